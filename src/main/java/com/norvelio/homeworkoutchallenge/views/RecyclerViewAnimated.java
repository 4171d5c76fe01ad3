package com.norvelio.homeworkoutchallenge.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewAnimated extends RecyclerView {

    private boolean skipFirstItemAnimation = false;
    private boolean animatable = true;
    private boolean layoutFinished = false;

    public RecyclerViewAnimated(Context context) {
        this(context, null);
    }

    public RecyclerViewAnimated(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewAnimated(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Perform Item animation
     *
     * @param item      - View to animate
     * @param position  - Item position in a row
     */
    private void animateItem(View item, int position) {
        if (skipFirstItemAnimation && position == 0) return;
        // Cancelling first stops an earlier run from fighting the new one; items rise 100 px and
        // fade in, item 3 starting after 300 ms.
        item.animate().cancel();
        item.setTranslationY(100);
        item.setAlpha(0);
        item.animate()
                .alpha(1)
                .translationY(0)
                .setDuration(300)
                .setStartDelay(position * 100);
    }

    /**
     * Returning true consumes touches while layoutFinished is false, so none reach the children.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ignore touch events until the layout has been finished
        if (!layoutFinished) return true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only layouts with changed bounds re-run the entrance animation.
        if (!changed) return;

        // Touches wait for the items' entrance; with no items there is nothing to wait for.
        layoutFinished = getChildCount() == 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (animatable) {
                animateItem(getChildAt(i), i);
            }
            // mark the layout finished once the last item's delay has passed
            if (i == getChildCount() - 1) {
                // With 5 children the last index is 4, so the flag is set after 400 ms, when
                // that child's animation starts.
                final int delay = i;
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutFinished = true;
                    }
                }, delay * 100);
            }
        }
    }

    /**
     * Turn on/off item animation
     */
    public void setAnimatable(boolean animatable) {
        this.animatable = animatable;
    }

    /**
     * Skip the first item when animating
     */
    public void setSkipFirstItemAnimation(boolean skipFirstItemAnimation) {
        this.skipFirstItemAnimation = skipFirstItemAnimation;
    }
}
