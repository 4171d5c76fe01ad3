/*
 * Stand-in for MPAndroidChart 2.2.x BarLineChartBase: a chart with an x axis and a left and right
 * y axis. Works out the axis ranges from the data, maps x-index/value to pixels, draws the grid
 * background, grid lines, axis lines and labels, and finds the value nearest to a tap; subclasses
 * draw the values. Value texts are not drawn: setMaxVisibleValueCount and the data sets' value
 * settings are only kept, like the zoom flags.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected int mMaxVisibleCount = 100;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mDrawGridBackground = true;
    protected boolean mDrawBorders = false;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /** Each axis spans its own data sets; an axis without any follows the other one. */
    @Override
    protected void calcMinMax() {
        float[] left = {mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT)};
        float[] right = {mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT)};
        float[] none = {0f, 0f};
        float[] l = Float.isNaN(left[0]) ? (Float.isNaN(right[0]) ? none : right) : left;
        float[] r = Float.isNaN(right[0]) ? l : right;
        mAxisLeft.calculate(l[0], l[1]);
        mAxisRight.calculate(r[0], r[1]);
    }

    /** Pixel x of an x-index: from the left to the right edge of the content. */
    protected float getXPixel(float xIndex, RectF content) {
        int count = mData.getXValCount();
        return count <= 1 ? content.centerX() : content.left + xIndex * content.width() / (count - 1);
    }

    /** The x-index nearest to a pixel x. */
    protected int getXIndex(float x, RectF content) {
        int count = mData.getXValCount();
        return count <= 1 ? 0 : Math.round((x - content.left) * (count - 1) / content.width());
    }

    /** Pixel y of a value, moved towards the axis minimum by the Y phase (1 = no animation). */
    protected float getYPixel(float value, YAxis axis, RectF content, float phase) {
        float min = axis.getAxisMinValue();
        float range = axis.getAxisMaxValue() - min;
        // The animation phase here scales the distance above the axis minimum, so bars and lines
        // rise from the bottom of the content; the library instead multiplies the value itself by
        // the phase, which moves it towards zero.
        return range == 0f ? content.bottom : content.bottom - (value - min) * phase / range * content.height();
    }

    protected float getYPixel(Entry e, IDataSet<?> set, RectF content) {
        return getYPixel(e.getVal(), getAxis(set.getAxisDependency()), content, mAnimator.getPhaseY());
    }

    private boolean hasLabels(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private boolean xLabelsAt(boolean top) {
        XAxis.XAxisPosition p = mXAxis.getPosition();
        return mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() && (p == XAxis.XAxisPosition.BOTH_SIDED
                || (top ? p == XAxis.XAxisPosition.TOP || p == XAxis.XAxisPosition.TOP_INSIDE
                : p == XAxis.XAxisPosition.BOTTOM || p == XAxis.XAxisPosition.BOTTOM_INSIDE));
    }

    /** The base content area less the room the axis labels need. */
    @Override
    protected RectF getContentRect() {
        RectF content = super.getContentRect();
        content.left += hasLabels(mAxisLeft) ? widestLabel(mAxisLeft) + dp(6f) : 0f;
        content.right -= hasLabels(mAxisRight) ? widestLabel(mAxisRight) + dp(6f) : 0f;
        float xLabelHeight = dp(mXAxis.getTextSize()) + dp(6f);
        content.bottom -= xLabelsAt(false) ? xLabelHeight : 0f;
        content.top += xLabelsAt(true) ? xLabelHeight : 0f;
        return content;
    }

    private float widestLabel(YAxis axis) {
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        float widest = 0f;
        for (int i = 0; i < axis.getEntries().length; i++) {
            widest = Math.max(widest, mTextPaint.measureText(axis.getFormattedLabel(i)));
        }
        return widest;
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1f));
        drawYAxis(canvas, content, mAxisLeft, content.left, Paint.Align.RIGHT, -dp(4f));
        drawYAxis(canvas, content, mAxisRight, content.right, Paint.Align.LEFT, dp(4f));
        if (mXAxis.isEnabled()) {
            drawXAxis(canvas, content);
        }
        if (mDrawBorders) {
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(content, mPaint);
        }
        drawValues(canvas, content);
    }

    protected abstract void drawValues(Canvas canvas, RectF content);

    private void drawYAxis(Canvas canvas, RectF content, YAxis axis, float lineX, Paint.Align align, float shift) {
        if (!axis.isEnabled()) {
            return;
        }
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(align);
        mPaint.setColor(axis.getGridColor());
        for (int i = 0; i < axis.getEntries().length; i++) {
            float y = getYPixel(axis.getEntries()[i], axis, content, 1f);
            if (axis.isDrawGridLinesEnabled()) {
                canvas.drawLine(content.left, y, content.right, y, mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                canvas.drawText(axis.getFormattedLabel(i), lineX + shift, y + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            // The axis line is always drawn grey in this stub, whereas the library draws it in the
            // axis's own axis-line colour, which is grey only by default.
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(lineX, content.top, lineX, content.bottom, mPaint);
        }
    }

    /** Labels every n-th x value so that they do not overlap. */
    private void drawXAxis(Canvas canvas, RectF content) {
        List<String> labels = mData.getXVals();
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float widest = 0f;
        for (String label : labels) {
            widest = Math.max(widest, mTextPaint.measureText(label));
        }
        float slot = labels.size() > 1 ? Math.abs(getXPixel(1, content) - getXPixel(0, content)) : content.width();
        int step = Math.max(1, (int) Math.ceil((widest + dp(8f)) / Math.max(1f, slot)));
        mPaint.setColor(mXAxis.getGridColor());
        for (int i = 0; i < labels.size(); i += step) {
            float x = getXPixel(i, content);
            if (mXAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, content.top, x, content.bottom, mPaint);
            }
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                float half = mTextPaint.measureText(labels.get(i)) / 2f;
                x = Math.min(Math.max(x, getPaddingLeft() + half), getWidth() - getPaddingRight() - half);
            }
            if (xLabelsAt(false)) {
                canvas.drawText(labels.get(i), x, content.bottom + dp(4f) + mTextPaint.getTextSize(), mTextPaint);
            }
            if (xLabelsAt(true)) {
                canvas.drawText(labels.get(i), x, content.top - dp(4f), mTextPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            // As for the y axes, a fixed grey here rather than the x axis's own axis-line colour
            // used by the library.
            mPaint.setColor(Color.GRAY);
            float y = xLabelsAt(true) && !xLabelsAt(false) ? content.top : content.bottom;
            canvas.drawLine(content.left, y, content.right, y, mPaint);
        }
    }

    /** Of the entries at the tapped x-index, the one drawn nearest to the tap. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (isEmpty()) {
            return null;
        }
        RectF content = getContentRect();
        int xIndex = getXIndex(x, content);
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            Entry e = set.getEntryForXIndex(xIndex);
            if (e != null && Math.abs(getYPixel(e, set, content) - y) < bestDistance) {
                bestDistance = Math.abs(getYPixel(e, set, content) - y);
                best = new Highlight(xIndex, i);
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight highlight) {
        RectF content = getContentRect();
        return new float[]{getXPixel(e.getXIndex(), content),
                getYPixel(e, mData.getDataSetByIndex(highlight.getDataSetIndex()), content)};
    }
}
