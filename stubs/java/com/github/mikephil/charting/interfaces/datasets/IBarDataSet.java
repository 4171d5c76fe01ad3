/*
 * Stand-in for MPAndroidChart 2.2.x IBarDataSet: a bar data set's spacing.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {

    /** Space between bars as a fraction (0..1) of one x slot. */
    float getBarSpace();
}
