/*
 * Plots logged body weights over time on a line chart. The constructor styles the chart once.
 * showWeights builds entries and x-axis labels on a background thread. On the main thread it then
 * sets a marker, a y-axis formatter that prints weights in the user's unit, and the data set, and
 * animates the chart. Only a null list shows the empty view; an empty list still runs and sets an
 * empty data set.
 */
package app.charts;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;

import app.data.WeightLog;
import app.theme.ThemeUtils;
import app.util.TimeFormatter;

import com.norvelio.homeworkoutchallenge.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class WeightChart {

    private Context context;
    private LineChart chart;

    private int pinkColor;
    /**
     * Optional. When it is null, showWeights only skips toggling its visibility.
     */
    private View emptyView;

    public WeightChart(Context context, LineChart chart) {
        this.context = context;
        this.chart = chart;
        // The pink color is read once and used for the line, the circles and the highlight.
        pinkColor = context.getResources().getColor(R.color.pink);
        styleChart();
    }

    private void styleChart() {
        chart.getXAxis().setTextColor(ThemeUtils.getThemeColor(context, android.R.attr.textColorHint));
        chart.getXAxis().setTextSize(12f);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setDrawAxisLine(false);
        chart.getXAxis().setAvoidFirstLastClipping(true);

        chart.getAxisLeft().setTextColor(ThemeUtils.getThemeColor(context, android.R.attr.textColorHint));
        chart.getAxisLeft().setTextSize(12f);
        chart.getAxisLeft().setDrawGridLines(true);
        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getAxisLeft().setGridColor(context.getResources().getColor(R.color.dividerColor));
        chart.getAxisLeft().setDrawLabels(true);
        chart.getAxisLeft().setGranularityEnabled(true);
        // Granularity 1 keeps left-axis labels at least one weight unit apart.
        chart.getAxisLeft().setGranularity(1f);

        chart.getAxisRight().setDrawLabels(false);
        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisRight().setDrawAxisLine(false);

        // Blank no-data text, so the chart stays empty rather than printing the library's default
        // message.
        chart.setNoDataText("");
        chart.setScaleXEnabled(true);
        // Zoom is horizontal only.
        chart.setScaleYEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDescription(null);
        chart.setBackgroundColor(Color.TRANSPARENT);
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.getLegend().setEnabled(false);
        // A maximum of 0 visible values keeps value text off the points, and the marker shows
        // values when a point is highlighted.
        chart.setMaxVisibleValueCount(0);
        chart.setExtraBottomOffset(6);
    }

    public void showWeights(final List<WeightLog> weights) {
        final ArrayList<Entry> entries = new ArrayList<>();
        final ArrayList<String> labels = new ArrayList<>();
        // A null list shows the empty view and returns without touching the chart, so earlier data
        // stays drawn.
        if (weights != null) {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }

        // The lists are filled off the main thread and read only in onPostExecute, which runs on
        // the main thread after doInBackground returns.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // X index is list position, and each WeightLog is attached to its entry for the
                // marker. Labels switch to numeric dates above 10 entries.
                for (int i = 0; i < weights.size(); i++) {
                    // The weight is cast to float because chart entries store float values.
                    entries.add(new Entry((float) weights.get(i).getWeight(), i, weights.get(i)));
                    if (weights.size() > 10) {
                        labels.add(TimeFormatter.formatNumericDate(context, weights.get(i).getTimestamp()));
                    } else {
                        labels.add(TimeFormatter.formatDateAndTime(context, weights.get(i).getTimestamp()));
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // A new marker built from the weight marker layout is set on each call.
                WeightMarker mv = new WeightMarker(context, R.layout.view_chart_marker_weight);
                chart.setMarkerView(mv);
                // The formatter is replaced on each call, and each y-axis value goes through
                // formatWeight with the context.
                chart.getAxisLeft().setValueFormatter(new YAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, YAxis axis) {
                        return WeightLog.WeightUnits.formatWeight(context, value);
                    }
                });
                LineDataSet dataSet = new LineDataSet(entries, "Weight");
                dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                dataSet.setHighLightColor(pinkColor);
                dataSet.setDrawHorizontalHighlightIndicator(false);
                dataSet.setColor(pinkColor);
                dataSet.setDrawFilled(false);
                dataSet.setLineWidth(2.5f);

                // Circles are drawn only when there are fewer than 15 weights.
                dataSet.setDrawCircles(weights.size() < 15);
                dataSet.setCircleColor(pinkColor);
                dataSet.setCircleRadius(3f);
                dataSet.setDrawCircleHole(false);

                // Labels and entries share indices, one per weight, and the x axis relies on this.
                LineData data = new LineData(labels, dataSet);

                data.setValueTextColor(ThemeUtils.getThemeColor(context, android.R.attr.textColorHint));
                data.setValueTextSize(12f);

                chart.setData(data);

                chart.invalidate();
                // The line is drawn in from left to right over 400 ms.
                chart.animateX(400);
            }
        }.execute();


    }
}
