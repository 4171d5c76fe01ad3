/*
 * Sets up and fills a pie chart with how many workouts fall into each of five difficulty levels.
 * The constructor styles the chart and attaches a DifficultyMarker. updateData counts the levels
 * on a background AsyncTask, then on the main thread puts the new lists into the fields and draws
 * them with an animation. highlightSlice selects a slice by its difficulty constant once a load
 * has finished. setEmptyView has to be called before updateData for the empty state to be shown.
 */
package app.charts;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;

import com.norvelio.homeworkoutchallenge.R;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import app.data.WorkoutRecord;

import java.util.ArrayList;
import java.util.List;

public class WorkoutDifficultyChart {

    private Context context;
    private View emptyView;
    private PieChart chart;
    /**
     * Slice values in the fixed order of constants 10 to 14; each entry's data holds its constant,
     * which the marker reads.
     */
    private ArrayList<Entry> entries;
    /**
     * Slice names, matched to entries by index.
     */
    private ArrayList<String> labels;
    /**
     * Slice colours, matched to entries by index.
     */
    private ArrayList<Integer> colors;

    public WorkoutDifficultyChart(Context context, PieChart chart) {
        this.context = context;
        this.chart = chart;
        initChart();
    }

    private void initChart() {
        // An unfilled chart shows no text; the separate empty view covers the case with no
        // workouts.
        chart.setNoDataText("");
        // Slices keep raw counts rather than percentages; the values are not drawn anyway, since
        // updateData turns value drawing off.
        chart.setUsePercentValues(false);
        chart.setDescription(null);
        chart.setBackgroundColor(Color.TRANSPARENT);
        // The legend is off, so slice names appear only through the marker.
        chart.getLegend().setEnabled(false);

        chart.setDrawHoleEnabled(false);
        chart.setExtraBottomOffset(6f);
        chart.setDrawCenterText(false);
        chart.setRotationEnabled(true);
        chart.setDrawSliceText(false);
        // Tapping a slice shows this marker with that difficulty's name.
        chart.setMarkerView(new DifficultyMarker(context, R.layout.view_chart_marker_complexity));
    }

    public void highlightSlice(int difficulty) {
        // difficulty constants 10..14 map to slice indexes 0..4
        int x = 0;
        if (difficulty == 10) {
            x = 0;
        } else if (difficulty == 11) {
            x = 1;
        } else if (difficulty == 12) {
            x = 2;
        } else if (difficulty == 13) {
            x = 3;
        } else if (difficulty == 14) {
            x = 4;
        } else {
            throw new IllegalArgumentException("no such constant ");
        }

        // entries is null before the first updateData and is replaced by a new empty list at the
        // start of each updateData and by the full list when that load ends, so a call before or
        // during a load returns here.
        if (entries == null
                || entries.size() <= 0) {
            return;
        }

        // Zero-count slices are still added to keep positions fixed, so they are skipped here by
        // their value.
        if (!(entries.get(x).getVal() > 0)) {
            return;
        }

        // Highlight(x, 0) selects slice x in data set 0, the only one the chart holds.
        chart.highlightValue(new Highlight(x, 0));
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void updateData(final List<WorkoutRecord> workouts) {

        entries = new ArrayList<>();
        labels = new ArrayList<>();
        colors = new ArrayList<>();
        // Each load fills its own lists and hands them to the fields only when it is done.
        final ArrayList<Entry> loadedEntries = new ArrayList<>();
        final ArrayList<String> loadedLabels = new ArrayList<>();
        final ArrayList<Integer> loadedColors = new ArrayList<>();

        // For null or empty input the lists stay empty; the empty view is shown and chart.clear()
        // is called only when an empty view was set.
        if (workouts == null
                || workouts.size() <= 0) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                chart.clear();
            }
            return;
        }

        // With data present, the empty view is hidden before counting starts.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        // Counting and resource lookups run off the main thread; onPostExecute runs back on the
        // main thread, where the chart may be changed.
        new AsyncTask<Void,Void,Void>(){

            @Override
            protected Void doInBackground(Void... params) {

                float veryEasy = 0;
                float easy = 0;
                float normal = 0;
                float hard = 0;
                float veryHard = 0;

                // Each workout adds one to its level's counter. For example, difficulties 10, 12
                // and 12 give counts 1, 0, 2, 0 and 0.
                for (int i = 0; i < workouts.size(); i++) {
                    if (workouts.get(i).getDifficulty() == 10) {
                        veryEasy++;
                    } else if (workouts.get(i).getDifficulty() == 11) {
                        easy++;
                    } else if (workouts.get(i).getDifficulty() == 12) {
                        normal++;
                    } else if (workouts.get(i).getDifficulty() == 13) {
                        hard++;
                    } else if (workouts.get(i).getDifficulty() == 14) {
                        veryHard++;
                    } else {
                        // An unknown difficulty throws on the background thread, so onPostExecute
                        // does not run for this load.
                        throw new IllegalArgumentException("No such constant");
                    }
                }

                // The arguments are count, slice index and difficulty constant; the constant
                // becomes the data that DifficultyMarker reads.
                loadedEntries.add(new Entry(veryEasy, 0, 10));
                loadedLabels.add(context.getResources().getString(R.string.workout_difficulty_veryEasy));
                loadedColors.add(context.getResources().getColor(R.color.colorWorkoutDifficulty_veryEasy));

                loadedEntries.add(new Entry(easy, 1, 11));
                loadedLabels.add(context.getResources().getString(R.string.workout_difficulty_easy));
                loadedColors.add(context.getResources().getColor(R.color.colorWorkoutDifficulty_easy));

                loadedEntries.add(new Entry(normal, 2, 12));
                loadedLabels.add(context.getResources().getString(R.string.workout_difficulty_normal));
                loadedColors.add(context.getResources().getColor(R.color.colorWorkoutDifficulty_normal));

                loadedEntries.add(new Entry(hard, 3, 13));
                loadedLabels.add(context.getResources().getString(R.string.workout_difficulty_hard));
                loadedColors.add(context.getResources().getColor(R.color.colorWorkoutDifficulty_hard));

                loadedEntries.add(new Entry(veryHard, 4, 14));
                loadedLabels.add(context.getResources().getString(R.string.workout_difficulty_veryHard));
                loadedColors.add(context.getResources().getColor(R.color.colorWorkoutDifficulty_veryHard));

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // If updateData is called again before this runs, each task still publishes its
                // own lists, so the chart shows whichever load reaches this point last.
                entries = loadedEntries;
                labels = loadedLabels;
                colors = loadedColors;

                // The set label is not shown, because the legend is disabled.
                PieDataSet dataSet = new PieDataSet(entries, "Complexity");
                dataSet.setColors(colors);
                dataSet.setDrawValues(false);

                // PieData pairs labels[i] with the entry at x index i.
                PieData data = new PieData(labels, dataSet);

                chart.setData(data);

                // The slices animate in over 1000 ms.
                chart.animateY(1000, Easing.EasingOption.EaseInOutQuad);
            }
        }.execute();

    }
}
