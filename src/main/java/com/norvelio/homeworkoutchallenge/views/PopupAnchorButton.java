/*
 * An image button that answers every requestRectangleOnScreen call with false without asking its
 * parents to scroll, so requests to bring it into view do not move the surrounding content.
 */
package com.norvelio.homeworkoutchallenge.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

public class PopupAnchorButton extends AppCompatImageButton {
    public PopupAnchorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean requestRectangleOnScreen(Rect rectangle, boolean immediate) {
        return false;
    }
}
