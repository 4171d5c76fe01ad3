/*
 * Stand-in for MPAndroidChart 2.2.x YAxis: a left or right value axis. From the data range (or the
 * fixed min/max) it works out its range and round label values, honouring the granularity, and
 * formats labels through its YAxisValueFormatter.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency mAxisDependency;
    private YAxisValueFormatter mValueFormatter;
    private boolean mGranularityEnabled = false;
    private float mGranularity = 1f;
    private float[] mEntries = new float[0];
    private DecimalFormat mDefaultFormat = new DecimalFormat("0");

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    /** Null restores the default number format. */
    public void setValueFormatter(YAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    /** Smallest step between two labels while granularity is enabled. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    /**
     * Sets the range from the data range (a fixed min/max wins, otherwise 10% room is added on
     * that side), then about six label values on round steps.
     */
    public void calculate(float dataMin, float dataMax) {
        float min = Float.isNaN(mCustomAxisMin) ? dataMin : mCustomAxisMin;
        float max = Float.isNaN(mCustomAxisMax) ? dataMax : mCustomAxisMax;
        float room = Math.max(Math.abs(max - min) * 0.1f, max == min ? 1f : 0f);
        mAxisMinimum = Float.isNaN(mCustomAxisMin) ? min - room : min;
        mAxisMaximum = Float.isNaN(mCustomAxisMax) ? max + room : max;
        double range = mAxisMaximum - mAxisMinimum;
        if (range <= 0) {
            mEntries = new float[]{mAxisMinimum};
            return;
        }
        double raw = range / 5;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude;
        double step = (n > 5 ? 10 : n > 2 ? 5 : n > 1 ? 2 : 1) * magnitude;
        if (mGranularityEnabled) {
            step = Math.max(step, mGranularity);
        }
        double first = Math.ceil(mAxisMinimum / step) * step;
        int count = (int) Math.max(0, Math.min(100, Math.floor((mAxisMaximum - first) / step + 1e-6) + 1));
        mEntries = new float[count];
        for (int i = 0; i < count; i++) {
            mEntries[i] = (float) (first + i * step);
        }
        int digits = step < 1 ? (int) Math.ceil(-Math.log10(step)) : 0;
        mDefaultFormat = new DecimalFormat(digits == 0 ? "0" : "0." + "0".repeat(digits));
    }

    /** The label values from the last calculate. */
    public float[] getEntries() {
        return mEntries;
    }

    public String getFormattedLabel(int index) {
        return mValueFormatter != null ? mValueFormatter.getFormattedValue(mEntries[index], this)
                : mDefaultFormat.format(mEntries[index]);
    }
}
