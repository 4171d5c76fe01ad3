/*
 * Stand-in for MPAndroidChart 2.2.x PieChart: draws the pie data set as slices (sweep grown by the
 * Y animation phase) with an optional hole; the highlighted slice moves out by the selection
 * shift; a tap highlights the slice under it. No texts on the slices and no turning by touch:
 * setUsePercentValues, setDrawSliceText, setDrawCenterText and setRotationEnabled only keep a flag.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieChart extends Chart<PieData> {

    private boolean mUsePercentValues = false;
    private boolean mDrawHole = true;
    private boolean mDrawCenterText = true;
    private boolean mDrawSliceText = true;
    private boolean mRotationEnabled = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setDrawSliceText(boolean enabled) {
        mDrawSliceText = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    private float getRadius(RectF content) {
        return Math.min(content.width(), content.height()) / 2f - dp(mData.getDataSet().getSelectionShift());
    }

    /** Start angle and sweep (degrees) of each entry, in entry order. */
    private float[][] getAngles() {
        IPieDataSet set = mData.getDataSet();
        float total = mData.getYValueSum();
        float[][] angles = new float[set.getEntryCount()][];
        float angle = 270f;
        for (int i = 0; i < angles.length; i++) {
            float sweep = total == 0f ? 0f : set.getEntryForIndex(i).getVal() / total * 360f * mAnimator.getPhaseY();
            angles[i] = new float[]{angle, sweep};
            angle += sweep;
        }
        return angles;
    }

    private static float[] pointAt(RectF content, float r, float angle) {
        double rad = Math.toRadians(angle);
        return new float[]{(float) (content.centerX() + r * Math.cos(rad)), (float) (content.centerY() + r * Math.sin(rad))};
    }

    private float angleOf(float x, float y, RectF content) {
        return (float) Math.toDegrees(Math.atan2(y - content.centerY(), x - content.centerX()));
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        IPieDataSet set = mData.getDataSet();
        float radius = getRadius(content);
        float[][] angles = getAngles();
        Highlight h = mIndicesToHighlight == null ? null : mIndicesToHighlight[0];
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < angles.length; i++) {
            boolean shifted = h != null && h.getXIndex() == set.getEntryForIndex(i).getXIndex();
            float r = radius + (shifted ? dp(set.getSelectionShift()) : 0f);
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(new RectF(content.centerX() - r, content.centerY() - r, content.centerX() + r,
                    content.centerY() + r), angles[i][0], angles[i][1], true, mPaint);
        }
        if (mDrawHole) {
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(content.centerX(), content.centerY(), radius * 0.5f, mPaint);
        }
    }

    /** The slice under the point, or null outside the pie (or in the hole). */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (isEmpty()) {
            return null;
        }
        RectF content = getContentRect();
        float distance = (float) Math.hypot(x - content.centerX(), y - content.centerY());
        if (distance > getRadius(content) || (mDrawHole && distance < getRadius(content) * 0.5f)) {
            return null;
        }
        float[][] angles = getAngles();
        for (int i = 0; i < angles.length; i++) {
            if (((angleOf(x, y, content) - angles[i][0]) % 360f + 360f) % 360f < angles[i][1]) {
                return new Highlight(mData.getDataSet().getEntryForIndex(i).getXIndex(), 0);
            }
        }
        return null;
    }

    /** The marker is anchored in the middle of the highlighted slice. */
    @Override
    protected float[] getMarkerPosition(Entry e, Highlight highlight) {
        RectF content = getContentRect();
        float[][] angles = getAngles();
        int i = mData.getDataSet().getEntryCount() - 1;
        while (i > 0 && mData.getDataSet().getEntryForIndex(i) != e) {
            i--;
        }
        return pointAt(content, getRadius(content) * 0.75f, angles[i][0] + angles[i][1] / 2f);
    }
}
