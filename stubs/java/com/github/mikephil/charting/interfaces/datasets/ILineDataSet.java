/*
 * Stand-in for MPAndroidChart 2.2.x ILineDataSet: the line, circle, fill and highlight-line
 * settings a LineChart draws with (fill uses the line colour, circle holes are white).
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {

    float getLineWidth();

    boolean isDrawCirclesEnabled();

    float getCircleRadius();

    int getCircleColor(int index);

    boolean isDrawCircleHoleEnabled();

    boolean isDrawFilledEnabled();

    int getHighLightColor();

    boolean isHorizontalHighlightIndicatorEnabled();
}
