/*
 * Stand-in for MPAndroidChart 2.2.x PieDataSet: one entry per slice, coloured in turn by the
 * data set's colours.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<Entry> implements IPieDataSet {

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public float getSelectionShift() {
        return 12f;
    }
}
