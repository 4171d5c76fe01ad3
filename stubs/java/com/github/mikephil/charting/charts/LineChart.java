/*
 * Stand-in for MPAndroidChart 2.2.x LineChart: draws each line data set as a path (optionally
 * filled, with circles), cut at the X animation phase, and the highlight lines of the highlighted
 * value.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawValues(Canvas canvas, RectF content) {
        float maxX = (mData.getXValCount() - 1) * mAnimator.getPhaseX();
        for (ILineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            int drawn = 0;
            while (drawn < set.getEntryCount() && set.getEntryForIndex(drawn).getXIndex() <= maxX) {
                Entry e = set.getEntryForIndex(drawn);
                float x = getXPixel(e.getXIndex(), content);
                float y = getYPixel(e, set, content);
                if (drawn++ == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            if (drawn == 0) {
                continue;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(getXPixel(set.getEntryForIndex(drawn - 1).getXIndex(), content), content.bottom);
                fill.lineTo(getXPixel(set.getEntryForIndex(0).getXIndex(), content), content.bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor());
                // The fill here always uses the line colour at a fixed alpha of 85, unlike the
                // library's LineChart, which takes the data set's own fill colour and fill alpha.
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor());
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            float radius = dp(set.getCircleRadius());
            for (int i = 0; i < drawn; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = getXPixel(e.getXIndex(), content);
                float y = getYPixel(e, set, content);
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setColor(set.getCircleColor(i));
                    canvas.drawCircle(x, y, radius, mPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        mPaint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, radius / 2f, mPaint);
                    }
                }
            }
        }
        Highlight h = mIndicesToHighlight == null ? null : mIndicesToHighlight[0];
        ILineDataSet set = h == null ? null : mData.getDataSetByIndex(h.getDataSetIndex());
        Entry e = set == null ? null : set.getEntryForXIndex(h.getXIndex());
        if (e != null && e.getXIndex() <= maxX) {
            float x = getXPixel(e.getXIndex(), content);
            float y = getYPixel(e, set, content);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1f));
            mPaint.setColor(set.getHighLightColor());
            // This stub always draws the vertical highlight line at a fixed 1 dp. The library's
            // LineChart checks the set's vertical-indicator flag first and uses the set's
            // highlight line width.
            canvas.drawLine(x, content.top, x, content.bottom, mPaint);
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                canvas.drawLine(content.left, y, content.right, y, mPaint);
            }
        }
    }
}
