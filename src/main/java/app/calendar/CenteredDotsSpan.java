/*
 * Draws a horizontally centered row of filled circles, one per color, just below the bottom edge
 * of a text line, and restores the paint color afterwards.
 */
package app.calendar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

public class CenteredDotsSpan implements LineBackgroundSpan {

    private final float radius;
    private final float spacing;
    private final int[] colors;

    public CenteredDotsSpan(float radius, float spacing, int[] colors) {
        this.radius = radius;
        this.spacing = spacing;
        this.colors = colors;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint,
                               int left, int right, int top, int baseline, int bottom,
                               CharSequence charSequence, int start, int end, int lineNum) {
        int oldColor = paint.getColor();

        // Center the row of dots horizontally within the line
        final float contentSize = 2 * (radius * colors.length) + spacing * (colors.length - 1);
        // The row width is each dot's diameter plus the gaps. Radius 6, spacing 5 and three colors
        // give 36 + 10 = 46, so the row starts 23 px left of the integer midpoint.
        float startX = (left + right) / 2 - contentSize / 2;

        for (int color : colors) {
            // A color of 0 leaves the paint with its previous color, either the last dot's or the
            // caller's.
            if (color != 0) {
                paint.setColor(color);
            }
            canvas.drawCircle(startX + radius, bottom + radius, radius, paint);
            startX += radius * 2 + spacing;
        }

        paint.setColor(oldColor);
    }

}
