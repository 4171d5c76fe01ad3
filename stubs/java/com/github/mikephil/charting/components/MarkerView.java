/*
 * Stand-in for MPAndroidChart 2.2.x MarkerView: a RelativeLayout inflated from the given layout,
 * which a chart draws at the highlighted value. The chart calls refreshContent when a value is
 * highlighted and places the view by getXOffset/getYOffset.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Sizes the view to its content, then draws it with its top-left at pos + offsets. */
    public void draw(Canvas canvas, float posx, float posy) {
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.save();
        canvas.translate(posx + getXOffset(posx), posy + getYOffset(posy));
        draw(canvas);
        canvas.restore();
    }

    public abstract void refreshContent(Entry e, Highlight highlight);

    /** Horizontal offset (px) from the value's position to this view's left edge. */
    public abstract int getXOffset(float xpos);

    /** Vertical offset (px) from the value's position to this view's top edge. */
    public abstract int getYOffset(float ypos);
}
