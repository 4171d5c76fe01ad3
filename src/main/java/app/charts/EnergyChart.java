/*
 * Draws a history of energy burned per workout on a line chart. The constructor styles the chart
 * once. showConsumption then builds one entry and one x-axis label per record on a background
 * thread. It hands both lists to the main thread, which builds the data set, attaches a marker and
 * animates. Energy is converted into the unit stored in preferences before plotting, and an empty
 * or null list shows the empty view instead.
 */
package app.charts;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;

import app.data.Workout;
import app.data.WorkoutRecord;
import app.theme.ThemeUtils;
import app.util.PreferencesStore;
import app.util.TimeFormatter;

import com.norvelio.homeworkoutchallenge.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class EnergyChart {

    /**
     * Optional view shown when there are no records. It must be set before showConsumption for the
     * empty case to clear the chart.
     */
    private View emptyView;

    private Context context;
    private LineChart chart;
    private int pinkColor;
    private PreferencesStore preferences;

    public EnergyChart(Context context, LineChart chart) {
        this.context = context;
        this.chart = chart;
        pinkColor = context.getResources().getColor(R.color.pink);
        // Read when the background loop runs, so the energy unit is the one stored at that moment.
        preferences = new PreferencesStore(context);
        styleChart();
    }

    private void styleChart() {
        // Axis text takes the theme's hint text color, so the labels follow the current theme.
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
        // Left-axis labels step by at least 10 units.
        chart.getAxisLeft().setGranularity(10f);

        chart.getAxisRight().setDrawLabels(false);
        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisRight().setDrawAxisLine(false);

        // An empty no-data text leaves the chart blank instead of showing the library's default
        // message.
        chart.setNoDataText("");
        chart.setScaleXEnabled(true);
        // Only horizontal pinch zoom is allowed, and the y range cannot be zoomed.
        chart.setScaleYEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDescription(null);
        chart.setBackgroundColor(Color.TRANSPARENT);
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.getLegend().setEnabled(false);
        // A maximum of 0 visible values keeps value text off the points, and values show through
        // the marker instead.
        chart.setMaxVisibleValueCount(0);
        chart.setExtraBottomOffset(6);
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
    }

    public void showConsumption(final List<WorkoutRecord> workouts) {
        final ArrayList<Entry> entries = new ArrayList<>();
        final ArrayList<String> labels = new ArrayList<>();
        if (workouts != null && workouts.size() > 0) {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            // entries and labels are filled in doInBackground and read in onPostExecute. AsyncTask
            // runs onPostExecute on the main thread after the background work ends, so it sees the
            // complete lists.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    for (int i = 0; i < workouts.size(); i++) {
                        // The x index is the list position, and the record is attached as entry
                        // data for the marker. Calories pass through convertEnergy with the
                        // preferred unit.
                        entries.add(new Entry(Workout.WorkoutFormatter.convertEnergy(preferences.getUnitsForEnergy(),
                                workouts.get(i).getCalories()), i, workouts.get(i)));
                        // With more than 10 records, labels use the numeric date; otherwise
                        // they use date and time.
                        if (workouts.size() > 10) {
                            labels.add(TimeFormatter.formatNumericDate(context, workouts.get(i).getTimestamp()));
                        } else {
                            labels.add(TimeFormatter.formatDateAndTime(context, workouts.get(i).getTimestamp()));
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // A new marker is created and set on each call.
                    EnergyMarker mv = new EnergyMarker(context, R.layout.view_chart_marker_energy);
                    chart.setMarkerView(mv);
                    LineDataSet dataSet = new LineDataSet(entries, "Energy");
                    dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                    dataSet.setHighLightColor(pinkColor);
                    dataSet.setDrawHorizontalHighlightIndicator(false);
                    dataSet.setColor(pinkColor);
                    dataSet.setDrawFilled(false);
                    dataSet.setLineWidth(2.5f);

                    // Circles are drawn only when there are fewer than 15 records.
                    dataSet.setDrawCircles(workouts.size() < 15);
                    dataSet.setCircleColor(pinkColor);
                    dataSet.setCircleRadius(3f);
                    dataSet.setDrawCircleHole(false);

                    // Labels line up with entries by index, so both lists hold one item per
                    // record.
                    LineData data = new LineData(labels, dataSet);

                    data.setValueTextColor(ThemeUtils.getThemeColor(context, android.R.attr.textColorHint));
                    data.setValueTextSize(12f);

                    chart.setData(data);

                    chart.invalidate();
                    // animateX draws the line in from left to right over 400 ms.
                    chart.animateX(400);
                }
            }.execute();
        } else {
            // chart.clear() runs only when an empty view is set. Without one, the previous data
            // stays on the chart.
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                chart.clear();
            }
        }


    }
}
