/*
 * A ViewPager whose swipe paging can be switched off: while pagingEnabled is false, both touch
 * hooks return false without reaching the pager, so drags neither intercept child touches nor
 * change pages.
 */
package com.norvelio.homeworkoutchallenge.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        return (this.pagingEnabled && super.onInterceptTouchEvent(event));

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return this.pagingEnabled && super.onTouchEvent(event);

    }

    public void setPagingEnabled(boolean enabled) {
        // Takes effect from the next touch event; paging starts enabled.
        this.pagingEnabled = enabled;
    }
}
