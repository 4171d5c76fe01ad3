/*
 * Drives the statistics tab of the main screen under Robolectric against records inserted through
 * WorkoutRecordRepository: calendar dots and the day sheet, the week, month and year filter, the
 * energy and difficulty charts with their markers, empty states and reloads. Each test inserts
 * records with record(), opens the tab through HealthTabTest.openTab, then polls with waitFor,
 * because the tab fills its views from loads that finish later on the main looper. Chart values
 * are read from the charting library's data, and markers from a private field.
 */
package com.norvelio.homeworkoutchallenge;

import static com.norvelio.homeworkoutchallenge.HealthTabTest.idle;
import static com.norvelio.homeworkoutchallenge.HealthTabTest.openTab;
import static com.norvelio.homeworkoutchallenge.HealthTabTest.row;
import static com.norvelio.homeworkoutchallenge.HealthTabTest.text;
import static com.norvelio.homeworkoutchallenge.HealthTabTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.norvelio.homeworkoutchallenge.activities.ActivityMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collections;

import app.calendar.CenteredDotsSpan;
import app.charts.WorkoutDifficultyChart;
import app.data.WorkoutRecord;
import app.fragments.CalendarBottomSheet;
import app.util.PreferencesStore;
import app.util.TimeFormatter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp-xhdpi")
public class StatisticsTabTest {

    /**
     * HOUR and DAY are in milliseconds, the unit of record timestamps and of
     * System.currentTimeMillis().
     */
    private static final long HOUR = 3600_000L;
    private static final long DAY = 24 * HOUR;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so every test opens the main screen with the first launch marked as
     * done.
     */
    @Before
    public void notFirstLaunch() {
        new PreferencesStore(context).setFirstLaunch(false);
    }

    @Test
    public void calendarMarksEachDayWithOneTwoOrThreeDots() throws Exception {
        // Days 1 to 5 of this month get 1, 2, 3, 5 and 0 records, an hour apart from noon; five
        // records still draw only three dots, and an empty day draws none.
        int[] recordsOnDay = {1, 2, 3, 5, 0};
        for (int day = 1; day <= 5; day++) {
            for (int i = 0; i < recordsOnDay[day - 1]; i++) {
                record(noonOfDay(day) + i * HOUR, 100, 12);
            }
        }
        ActivityMain activity = openStatisticsTab();
        // The days are decorated after an asynchronous load, so this waits for day 1's dot before
        // counting.
        waitFor(() -> dots(activity, "1") > 0);
        assertArrayEquals(new int[]{1, 2, 3, 3, 0},
                new int[]{dots(activity, "1"), dots(activity, "2"), dots(activity, "3"), dots(activity, "4"), dots(activity, "5")});
    }

    @Test
    public void tappingADayShowsItsRecordsOrSaysItIsEmpty() throws Exception {
        // Two records on day 2, at 9:00 and 18:00, of 600 s each: the sheet sums them to 2
        // workouts, 20 min 0 s and 120 + 80 = 200 kcal.
        long morning = noonOfDay(2) - 3 * HOUR;
        record(morning, 120, 12);
        record(noonOfDay(2) + 6 * HOUR, 80, 13);
        ActivityMain activity = openStatisticsTab();

        // Day 3 has no records, so a tap shows only a toast, not a sheet.
        day(activity, "3").performClick();
        assertEquals(context.getString(R.string.bottom_sheet_label_empty), ShadowToast.getTextOfLatestToast());

        day(activity, "2").performClick();
        // Lets the sheet fragment be added and get its view before it is looked up.
        idle();
        View sheet = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CalendarBottomSheet).findFirst().get().getView();
        assertEquals(TimeFormatter.formatDateWithYear(context, morning), text(sheet, R.id.dateTitle));
        assertEquals("2", row(sheet, R.id.rowWorkouts));
        assertEquals("20 min 0 s", row(sheet, R.id.rowDuration));
        assertEquals("200 kcal", row(sheet, R.id.rowEnergy));
    }

    @Test
    public void periodFilterKeepsTheRecordsInsideTheLastWeekMonthOrYear() throws Exception {
        long now = System.currentTimeMillis();
        // Each offset lies one hour inside or outside the 7, 30 or 365 day bound, and record i
        // gets 2^i kcal, so each energy sum names the records kept: the week keeps two (1 + 2 =
        // 3), the month four (15), the year six (63); the last is in none.
        long[] ago = {HOUR, 7 * DAY - HOUR, 7 * DAY + HOUR, 30 * DAY - HOUR, 30 * DAY + HOUR, 365 * DAY - HOUR, 365 * DAY + HOUR};
        for (int i = 0; i < ago.length; i++) {
            record(now - ago[i], 1 << i, 12);
        }
        View tab = openStatisticsTab().getWindow().getDecorView();

        // No button is tapped first, so this checks the period the tab opens with.
        assertPeriod(tab, null, 2, "3");
        assertPeriod(tab, R.id.radio_month, 4, "15");
        assertPeriod(tab, R.id.radio_year, 6, "63");
    }

    @Test
    public void energyChartInUserUnitAndDifficultyChartCountsLevels() throws Exception {
        // Four records of 370 kcal in all, difficulties 12, 12, 13 and 10, all within the last
        // four hours.
        new PreferencesStore(context).setUnitsForEnergy(109);
        long now = System.currentTimeMillis();
        record(now - 4 * HOUR, 100, 12);
        record(now - 3 * HOUR, 50, 12);
        record(now - 2 * HOUR, 200, 13);
        record(now - HOUR, 20, 10);
        View tab = openStatisticsTab().getWindow().getDecorView();

        LineChart energy = tab.findViewById(R.id.chartEnergy);
        waitFor(() -> energy.getData() != null);
        // With the unit set above, totals come out in kJ: 370 × 4.184 = 1548.08 shows as 1548, and
        // each point is cut to a whole number, so 100 kcal is 418 and 20 kcal is 83.
        assertEquals("1548 kJ", text(tab, R.id.tv_energy) + " " + text(tab, R.id.tv_energyLabel));
        assertArrayEquals(new float[]{418, 209, 836, 83}, values(energy, 4), 0f);
        // a tap at the right end highlights the latest record
        long time = android.os.SystemClock.uptimeMillis();
        float y = energy.getHeight() / 2f;
        // A down and an up at one spot, 50 ms apart, make a tap; the marker then shows the newest
        // point's 83 kJ and its record's time.
        energy.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, energy.getWidth() - 2, y, 0));
        energy.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, energy.getWidth() - 2, y, 0));
        assertEquals("83 kJ", text(marker(energy), R.id.energy));
        assertTrue(text(marker(energy), R.id.date).contains(DateUtils.formatDateTime(context, now - HOUR, DateUtils.FORMAT_SHOW_TIME)));

        PieChart difficulty = tab.findViewById(R.id.chartComplexity);
        waitFor(() -> difficulty.getData() != null);
        // Slice i counts the records of difficulty 10 + i, so 10, 12, 12 and 13 give {1, 0, 2, 1,
        // 0}; the hard icon highlights slice 3, difficulty 13.
        assertArrayEquals(new float[]{1, 0, 2, 1, 0}, values(difficulty, 5), 0f);
        tab.findViewById(R.id.ic_complexHard).performClick();
        assertEquals(3, difficulty.getHighlighted()[0].getXIndex());
        assertEquals(context.getString(R.string.workout_difficulty_hard), text(marker(difficulty), R.id.name));
    }

    @Test
    public void aDifficultyLoadStartedBeforeTheLastEndedDrawsFiveSlices() throws Exception {
        WorkoutRecord hard = new WorkoutRecord();
        hard.setDifficulty(13);
        PieChart pie = new PieChart(context);
        WorkoutDifficultyChart chart = new WorkoutDifficultyChart(context, pie);

        // The second load starts before the first delivers; waiting for data, then 200 ms more and
        // an idle, lets both land, and the pie must still have five entries.
        chart.updateData(Collections.singletonList(hard));
        chart.updateData(Collections.singletonList(hard));
        waitFor(() -> pie.getData() != null);
        Thread.sleep(200);
        idle();
        assertEquals(5, pie.getData().getDataSet().getEntryCount());
    }

    @Test
    public void withNoRecordsTheChartsShowTheirEmptyViews() throws Exception {
        View tab = openStatisticsTab().getWindow().getDecorView();
        // Each chart's empty view is found through the chart's parent, because both are called
        // emptyView.
        View energyEmpty = ((View) tab.findViewById(R.id.chartEnergy).getParent()).findViewById(R.id.emptyView);
        View difficultyEmpty = ((View) tab.findViewById(R.id.chartComplexity).getParent()).findViewById(R.id.emptyView);
        waitFor(() -> energyEmpty.isShown() && difficultyEmpty.isShown());
        assertEquals("0", text(tab, R.id.tv_energy));
        assertEquals("0", row(tab, R.id.rowWorkoutsCompleted));
    }

    @Test
    public void recordsOfEndedWorkoutsShowOnEachReload() throws Exception {
        record(System.currentTimeMillis() - 3 * HOUR, 100, 12);
        View tab = openStatisticsTab().getWindow().getDecorView();
        // The tab is already open when later records are inserted, so the counts 2 and 3 come from
        // its own reloads; energy sums 100 + 50 + 50 = 200.
        waitFor(() -> row(tab, R.id.rowWorkoutsCompleted).equals("1"));

        record(System.currentTimeMillis() - 2 * HOUR, 50, 12);
        waitFor(() -> row(tab, R.id.rowWorkoutsCompleted).equals("2"));
        record(System.currentTimeMillis() - HOUR, 50, 12);
        waitFor(() -> row(tab, R.id.rowWorkoutsCompleted).equals("3"));
        assertEquals("200", text(tab, R.id.tv_energy));
    }

    /**
     * Taps the period button if one is given, then waits until the workouts row, the energy total
     * and the energy chart's point count agree with that period at the same time.
     */
    private static void assertPeriod(View tab, Integer button, int workouts, String energy) throws Exception {
        if (button != null) {
            tab.findViewById(button).performClick();
        }
        // a changed card may come back in a new view: look it up each time
        waitFor(() -> row(tab, R.id.rowWorkoutsCompleted).equals(String.valueOf(workouts))
                && text(tab, R.id.tv_energy).equals(energy)
                && entries(tab.findViewById(R.id.chartEnergy)) == workouts);
    }

    private static int entries(LineChart chart) {
        // A chart with no data yet counts as zero points, so waitFor can poll it before the load
        // ends.
        return chart.getData() == null ? 0 : chart.getData().getDataSetByIndex(0).getEntryCount();
    }

    private static ActivityMain openStatisticsTab() {
        return openTab(R.id.tab_statistic).get();
    }

    /**
     * A finished run of workout 1 lasting 600 s; only time, energy and difficulty vary between
     * tests.
     */
    private void record(long timestamp, int kcal, int difficulty) {
        WorkoutRecord record = new WorkoutRecord();
        record.setWorkoutId(1);
        record.setTimestamp(timestamp);
        record.setCalories(kcal);
        record.setDifficulty(difficulty);
        record.setDuration(600);
        WorkoutRecord.WorkoutRecordRepository.insertRecord(context, record);
    }

    private static long noonOfDay(int dayOfMonth) {
        // Calendar.getInstance() gives this month in the default time zone; seconds and
        // milliseconds keep the current time's values.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.MINUTE, 0);
        return day.getTimeInMillis();
    }

    private static float[] values(Chart<?> chart, int count) {
        // Reads the first count entries of the first data set; count must not exceed its entries.
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = chart.getData().getDataSetByIndex(0).getEntryForIndex(i).getVal();
        }
        return values;
    }

    /** The marker view the chart draws at its highlighted value. */
    private static View marker(Chart<?> chart) throws Exception {
        // Chart keeps its marker view in the private field mMarkerView, read by reflection to
        // check the marker's text after a highlight.
        Field field = Chart.class.getDeclaredField("mMarkerView");
        field.setAccessible(true);
        return (View) field.get(chart);
    }

    /** The shown day of this month with that number. */
    private static CheckedTextView day(ActivityMain activity, String number) {
        return findDay(activity.findViewById(R.id.calendarView), number);
    }

    private static CheckedTextView findDay(View view, String number) {
        // Depth-first; only a shown view counts, so a hidden view with the same number is passed
        // over, and null comes back when nothing matches.
        if (view instanceof CheckedTextView && view.isShown() && ((CheckedTextView) view).getText().toString().equals(number)) {
            return (CheckedTextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CheckedTextView found = findDay(((ViewGroup) view).getChildAt(i), number);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The dots the day's decorations draw. */
    private static int dots(ActivityMain activity, String number) {
        CharSequence label = day(activity, number).getText();
        int[] circles = {0};
        // A Canvas that draws nothing and only counts drawCircle calls, one per dot.
        Canvas canvas = new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                circles[0]++;
            }
        };
        if (label instanceof Spanned) {
            for (CenteredDotsSpan span : ((Spanned) label).getSpans(0, label.length(), CenteredDotsSpan.class)) {
                // The bounds are fixed and arbitrary; only the number of circles matters, and a
                // label without spans has zero dots.
                span.drawBackground(canvas, new Paint(), 0, 90, 0, 40, 50, label, 0, label.length(), 0);
            }
        }
        return circles[0];
    }
}
