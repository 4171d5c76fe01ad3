/*
 * Shows one bar per challenge day, with each bar's height taken from the point's percentage. The
 * constructor fixes the chart's look, hides all axis labels and sets a day marker. showEntries
 * rebuilds the data and keeps the entries so that highlightBar can later select a day by its
 * index.
 */
package app.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import app.data.WorkloadPoint;

import com.norvelio.homeworkoutchallenge.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;

public class WorkdaysChart {

    private Context context;
    private BarChart chart;
    private BarDataSet dataSet;
    private Resources resources;
    /**
     * Holds the entries from the latest showEntries call. It is null before that call and is read
     * by highlightBar.
     */
    private ArrayList<BarEntry> entries;

    public WorkdaysChart(Context context, BarChart chart) {
        this.context = context;
        this.chart = chart;
        resources = context.getResources();
        setupChart();
    }

    private void setupChart() {
        // getDimension returns pixels while the chart's setTextSize takes dp, so the size is
        // divided by density: 24 px at density 2 gives 12.
        float labelSize = resources.getDimension(R.dimen.chartLabelsSize) / resources.getDisplayMetrics().density;

        chart.getXAxis().setTextSize(labelSize);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setAvoidFirstLastClipping(true);
        chart.getXAxis().setDrawAxisLine(false);
        chart.getXAxis().setDrawLabels(false);

        chart.getAxisLeft().setTextSize(labelSize);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getAxisLeft().setDrawLabels(false);
        // The left axis is fixed to the 75–200 range whatever the data, so bar heights are drawn
        // against that range.
        chart.getAxisLeft().setAxisMaxValue(200f);
        chart.getAxisLeft().setAxisMinValue(75f);

        chart.getAxisRight().setDrawLabels(false);
        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisRight().setDrawAxisLine(false);

        chart.setNoDataText("");
        chart.setScaleXEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDescription("");
        chart.setBackgroundColor(Color.TRANSPARENT);
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.getLegend().setEnabled(false);
        // A maximum of 0 visible values hides value text on bars, and the marker shows the point
        // instead.
        chart.setMaxVisibleValueCount(0);

        chart.setMarkerView(new DayWorkloadMarker(context, R.layout.view_chart_marker_challenge_workdays));

    }

    /**
     * Uses the entries from the latest showEntries call, and does nothing before the first call or
     * when that list is empty. dayNumber must be a valid index into it. A bar is highlighted only
     * when its value is positive.
     */
    public void highlightBar(int dayNumber) {
        if (entries != null) {
            if (entries.size() > 0) {
                if (entries.get(dayNumber).getVal() > 0) {
                    // The Highlight takes the x index and data set 0, the only set that
                    // showEntries adds.
                    chart.highlightValue(new Highlight(dayNumber, 0));
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void showEntries(ArrayList<WorkloadPoint> points, boolean animate) {
        // A new list replaces the old one, so highlightBar works on these entries from now on.
        entries = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();

        for (int i = 0; i < points.size(); i++) {
            // The x index is the position in points, and the WorkloadPoint is attached for the
            // marker. The label is the day number.
            entries.add(new BarEntry(points.get(i).getPercent(), i, points.get(i)));
            labels.add(String.valueOf(points.get(i).getDay()));
        }

        dataSet = new BarDataSet(entries, "Days");
        dataSet.setColor(context.getResources().getColor(R.color.green));
        dataSet.setBarSpacePercent(5f);

        BarData data = new BarData(labels);
        data.addDataSet(dataSet);
        chart.setData(data);
        if (animate) {
            // animateY grows the bars over 800 ms and redraws them. Without animation, invalidate
            // is enough to redraw.
            chart.animateY(800);
        } else {
            chart.invalidate();
        }
    }
}
