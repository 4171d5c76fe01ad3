/*
 * Stand-in for MPAndroidChart 2.2.x BarDataSet: bar entries plus the space between bars.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private float mBarSpace = 0.15f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** Space between bars in percent (0..100) of one x slot. */
    public void setBarSpacePercent(float percent) {
        mBarSpace = Math.max(0f, Math.min(100f, percent)) / 100f;
    }

    @Override
    public float getBarSpace() {
        return mBarSpace;
    }
}
