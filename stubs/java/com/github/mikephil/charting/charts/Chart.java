/*
 * Stand-in for MPAndroidChart 2.2.x Chart: base view of the charts. Keeps the data, the
 * highlighted value (a tap highlights the value under it, a second tap clears it), the marker
 * view, the description and the animator of the X/Y animation phases (the app's copy of the
 * library's ChartAnimator); draws the no-data text, the description and the marker, and leaves the
 * data to the subclasses. No legend drawing and no zoom, drag or fling gestures: those setters only
 * keep their flag.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {

    protected T mData;
    protected Highlight[] mIndicesToHighlight;
    protected MarkerView mMarkerView;
    protected final Legend mLegend = new Legend();
    protected String mNoDataText = "No chart data available.";
    protected String mDescription = "Description";
    protected float mExtraBottomOffset = 0f;
    protected ChartAnimator mAnimator = new ChartAnimator(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            invalidate();
        }
    });
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDownX;
    private float mDownY;

    public Chart(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** dp to px. */
    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Sets the data (clearing any highlight) and works out the axes. */
    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        if (data != null) {
            calcMinMax();
        }
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    public boolean isEmpty() {
        return mData == null || mData.getYValCount() <= 0;
    }

    protected void calcMinMax() {
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /** Null or "" shows no description. */
    public void setDescription(String desc) {
        mDescription = desc == null ? "" : desc;
    }

    /** Extra space (dp) below the chart content. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setMarkerView(MarkerView v) {
        mMarkerView = v;
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    /**
     * Highlights the value the highlight points at and refreshes the marker view with its entry.
     * Null, or a highlight that points at no entry, clears the highlight.
     */
    public void highlightValue(Highlight high) {
        Entry e = high == null || mData == null ? null : mData.getEntryForHighlight(high);
        mIndicesToHighlight = e == null ? null : new Highlight[]{high};
        if (e != null && mMarkerView != null) {
            mMarkerView.refreshContent(e, high);
        }
        invalidate();
    }

    /** The value under a touch point, or null. */
    public abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Where (px) the marker of a highlighted entry is anchored. */
    protected abstract float[] getMarkerPosition(Entry e, Highlight highlight);

    public void animateX(int durationMillis) {
        mAnimator.animateX(durationMillis);
    }

    public void animateY(int durationMillis) {
        mAnimator.animateY(durationMillis);
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        mAnimator.animateY(durationMillis, easing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(50f);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /** The area for the data: the view less padding, a 4 dp margin and the extra bottom offset. */
    protected RectF getContentRect() {
        return new RectF(getPaddingLeft() + dp(4f), getPaddingTop() + dp(4f), getWidth() - getPaddingRight() - dp(4f),
                getHeight() - getPaddingBottom() - dp(4f) - dp(mExtraBottomOffset));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        if (isEmpty()) {
            if (!TextUtils.isEmpty(mNoDataText)) {
                mTextPaint.setColor(Color.rgb(247, 189, 51));
                mTextPaint.setTextSize(dp(12f));
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        drawData(canvas, getContentRect());
        if (!TextUtils.isEmpty(mDescription)) {
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextSize(dp(9f));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - getPaddingRight() - dp(4f), getHeight() - getPaddingBottom() - dp(4f), mTextPaint);
        }
        Entry e = mIndicesToHighlight == null ? null : mData.getEntryForHighlight(mIndicesToHighlight[0]);
        if (mMarkerView != null && e != null && e.getXIndex() <= (mData.getXValCount() - 1) * mAnimator.getPhaseX()) {
            float[] pos = getMarkerPosition(e, mIndicesToHighlight[0]);
            mMarkerView.draw(canvas, pos[0], pos[1]);
        }
    }

    protected abstract void drawData(Canvas canvas, RectF content);

    /** A tap highlights the value under it; tapping the highlighted value again clears it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEmpty()) {
            return super.onTouchEvent(event);
        }
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - mDownX) < slop && Math.abs(event.getY() - mDownY) < slop) {
            Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
            boolean again = h != null && mIndicesToHighlight != null && h.equalTo(mIndicesToHighlight[0]);
            highlightValue(again ? null : h);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
