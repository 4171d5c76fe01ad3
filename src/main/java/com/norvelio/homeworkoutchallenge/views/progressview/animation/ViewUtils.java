package com.norvelio.homeworkoutchallenge.views.progressview.animation;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Provides some common utility methods for the progress view
 */
public class ViewUtils {

    /**
     * 得到一个值保留小数点位数的float
     *
     * @param value   当前值
     * @param decimal 需要的小数位数
     * @return 格式化的值
     */
    public static float roundToPlaces(float value, int decimal) {

        // Example: decimal 2 gives power 100, so 3.146 becomes 314.6, then 315, then 3.15.
        int power = 10;
        for (int i = 1; i < decimal; i++) {
            power = power * 10;
        }
        float input = value * power, decimalPlaces = input - (int) input;
        int poweredAllowingDecimalWithoutRounding;
        // A fractional part of exactly .5 rounds up.
        if (decimalPlaces >= 0.5) {
            poweredAllowingDecimalWithoutRounding = (int) input + 1;
        } else {
            poweredAllowingDecimalWithoutRounding = (int) input;
        }
        return (float) poweredAllowingDecimalWithoutRounding / power;
    }

    /**
     * 检查两个点x,y之间的差距是否在距离阈值内
     *
     * @param distance 距离
     * @param firstX   第一点x
     * @param secondX  第二点x
     * @param firstY   第一点y
     * @param secondY  第二点y
     * @return true or false
     */
    public static boolean isWithinThreshold(int distance, float firstX, float secondX, float firstY, float secondY) {
        float xPointDistance = Math.abs(firstX - secondX), yPointDistance = Math.abs(firstY - secondY);
        // Each axis is tested on its own, so the region is a square, not a circle. A gap equal to
        // distance still counts as within. Example: distance 10, dx 10 and dy 3 gives true.
        return !(xPointDistance > distance || yPointDistance > distance);
    }

    public static boolean assetExists(Context c, String path) {
        boolean assetExists = false;
        // A null context reports false. An asset counts as present only if opening it succeeds.
        if (c != null) {
            AssetManager am = c.getResources().getAssets();
            try {
                InputStream stream = am.open(path);
                if (stream != null) {
                    stream.close();
                }
                assetExists = true;
            } catch (IOException e) {
                assetExists = false;
            }
        }
        return assetExists;
    }

}
