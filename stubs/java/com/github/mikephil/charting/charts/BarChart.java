/*
 * Stand-in for MPAndroidChart 2.2.x BarChart: one slot per x-index with the bars of all data sets
 * side by side (less the bar space), grown by the Y animation phase from the axis base; the
 * highlighted bar gets a translucent black overlay.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getXPixel(float xIndex, RectF content) {
        return content.left + (xIndex + 0.5f) * content.width() / Math.max(1, mData.getXValCount());
    }

    @Override
    protected int getXIndex(float x, RectF content) {
        int count = Math.max(1, mData.getXValCount());
        return Math.max(0, Math.min(count - 1, (int) ((x - content.left) * count / content.width())));
    }

    private RectF getBarRect(int dataSetIndex, Entry e, RectF content) {
        IBarDataSet set = mData.getDataSetByIndex(dataSetIndex);
        YAxis axis = getAxis(set.getAxisDependency());
        float group = content.width() / Math.max(1, mData.getXValCount()) * (1f - set.getBarSpace());
        float width = group / mData.getDataSetCount();
        float left = getXPixel(e.getXIndex(), content) - group / 2f + dataSetIndex * width;
        float base = getYPixel(Math.max(axis.getAxisMinValue(), Math.min(axis.getAxisMaxValue(), 0f)), axis, content, 1f);
        float top = getYPixel(e, set, content);
        return new RectF(left, Math.min(top, base), left + width, Math.max(top, base));
    }

    @Override
    protected void drawValues(Canvas canvas, RectF content) {
        canvas.save();
        canvas.clipRect(content);
        mPaint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(getBarRect(s, set.getEntryForIndex(i), content), mPaint);
            }
        }
        canvas.restore();
        // Only the first highlight is drawn, always in translucent black; MPAndroidChart's
        // BarChart draws every highlight, using each data set's highlight colour and alpha.
        Highlight h = mIndicesToHighlight == null ? null : mIndicesToHighlight[0];
        Entry e = h == null ? null : mData.getEntryForHighlight(h);
        if (e != null) {
            mPaint.setColor(Color.argb(120, 0, 0, 0));
            canvas.drawRect(getBarRect(h.getDataSetIndex(), e, content), mPaint);
        }
    }

    /** The marker sits on the middle of the bar's top edge. */
    @Override
    protected float[] getMarkerPosition(Entry e, Highlight highlight) {
        RectF bar = getBarRect(highlight.getDataSetIndex(), e, getContentRect());
        return new float[]{bar.centerX(), bar.top};
    }
}
