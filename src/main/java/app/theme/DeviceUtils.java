package app.theme;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norvelio.homeworkoutchallenge.R;

public class DeviceUtils {

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Whether an ad may be requested now. Callers check premium themselves.
     */
    public static boolean shouldShowAds(Context context) {
        return isConnected(context);
    }

    public static boolean canShowAds(Context context) {
        return shouldShowAds(context);
    }

    /**
     * The key is hidden text; it is handed on as it is given, not decoded.
     */
    public static String getKey(String key) {
        return key;
    }
}
