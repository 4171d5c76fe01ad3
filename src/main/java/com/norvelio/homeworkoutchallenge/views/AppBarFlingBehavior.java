/*
 * Adjusts how an app bar inside a CoordinatorLayout reacts to flings from nested scrolling
 * content. onNestedPreScroll records the direction of the latest pre-scroll. onNestedFling uses
 * that record to correct the fling's sign and, for upward flings from a RecyclerView, to decide
 * the consumed flag it hands to the base behavior.
 */
package com.norvelio.homeworkoutchallenge.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Behavior that disallows the fling on the AppBarLayout when the RecyclerView
 * is scrolled past its first items, and keeps the fling direction in line with
 * the last scroll direction.
 */
public class AppBarFlingBehavior extends AppBarLayout.Behavior {

    private boolean scrollingDown;

    public AppBarFlingBehavior() {
    }

    public AppBarFlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl,
                                  View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed);
        // A dy of zero counts as not scrolling down, so a following positive fling is treated as
        // upward.
        scrollingDown = dy > 0;
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                 View target, float velocityX, float velocityY,
                                 boolean consumed) {
        // Forces the fling sign to agree with the last pre-scroll: a velocity of 800 after an
        // upward drag becomes -800, and a zero velocity is left unchanged.
        if ((velocityY > 0 && !scrollingDown) || (velocityY < 0 && scrollingDown)) {
            velocityY = velocityY * -1;
        }
        boolean disableFLing = consumed;
        if (target instanceof RecyclerView && velocityY < 0) {
            RecyclerView recyclerView = (RecyclerView) target;
            final int firstPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
            // Replaces the incoming consumed flag: an upward fling from a list whose first
            // attached child has adapter position 5 reports consumed, while position 2 reports not
            // consumed even if the content consumed it.
            disableFLing = firstPosition > 3;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY,
                disableFLing);
    }

}
