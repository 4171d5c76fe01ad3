/*
 * A button that shifts its left or right compound drawable so the icon and text appear as one
 * group centered in the button. After each layout that changed size or position, onLayout measures
 * the text, computes the free width inside the padding and moves each drawable by half of what is
 * left.
 */
package com.norvelio.raterlibrary;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Index 0 of getCompoundDrawables is the left drawable and index 2 the right, as this class reads
 * them.
 */
public class CenteredIconButton extends AppCompatButton {

    /**
     * Reused on every layout to avoid allocating new rectangles each pass.
     */
    private Rect textBounds = new Rect();

    private Rect drawableBounds = new Rect();

    public CenteredIconButton(Context context) {
        this(context, null);
    }

    public CenteredIconButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CenteredIconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (!changed) { // no changes, nothing to do here
            return;
        }

        // Get text dimensions
        TextPaint textPaint = getPaint();
        CharSequence text = getText();
        // Empty text leaves zero-width bounds, so only the drawable's width is centered.
        if (!TextUtils.isEmpty(text)) {
            textPaint.getTextBounds(text.toString(), 0, text.length(), textBounds);
        } else {
            textBounds.setEmpty();
        }

        // Calculate width without padding
        int availableWidth = getWidth() - (getPaddingLeft() + getPaddingRight());
        Drawable[] drawables = getCompoundDrawables();

        // Update left and right drawable
        if (drawables[0] != null) { // left
            drawables[0].copyBounds(drawableBounds);
            // Example: available width 200, text 80, drawable 24, right offset 0, drawable padding
            // 8 gives (200 - 104) / 2 - 8 = 40, so the icon starts 40 px from its origin.
            int shift = (availableWidth - (textBounds.width() + drawableBounds.width()) + getRightPaddingOffset()) / 2 - getCompoundDrawablePadding();
            // The shift is measured from the drawable's origin, so a new layout does not add to it.
            drawableBounds.offsetTo(shift, drawableBounds.top);
            drawables[0].setBounds(drawableBounds);
        }
        if (drawables[2] != null) { // right
            drawables[2].copyBounds(drawableBounds);
            // The result is usually negative, moving the icon back toward the text; with the same
            // numbers (104 - 200) / 2 + 8 = -40.
            int shift = (textBounds.width() + drawableBounds.width() - availableWidth + getLeftPaddingOffset()) / 2 + getCompoundDrawablePadding();
            drawableBounds.offsetTo(shift, drawableBounds.top);
            drawables[2].setBounds(drawableBounds);
        }
    }
}
