/*
 * Stand-in for MPAndroidChart 2.2.x IPieDataSet: a pie's slices (one entry per slice).
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IPieDataSet extends IDataSet<Entry> {

    /** How far (dp) a highlighted slice moves out of the pie. */
    float getSelectionShift();
}
