package com.norvelio.homeworkoutchallenge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.norvelio.homeworkoutchallenge.activities.ActivityMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

import app.calendar.CenteredDotsSpan;
import app.data.WorkoutRecord;
import app.fragments.CalendarBottomSheet;
import app.util.PreferencesStore;
import app.util.TimeFormatter;

/**
 * The Statistics tab as a user meets it: the calendar and its day sheet, the period filter, the
 * charts and a workout that has just ended.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp-xhdpi")
public class StatisticsTabTest {

    private static final long HOUR = 3600_000L;
    private static final long DAY = 24 * HOUR;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void notFirstLaunch() {
        new PreferencesStore(context).setFirstLaunch(false);
    }

    @Test
    public void calendarMarksEachDayWithOneTwoOrThreeDots() throws Exception {
        int[] recordsOnDay = {1, 2, 3, 5, 0};
        for (int day = 1; day <= recordsOnDay.length; day++) {
            for (int i = 0; i < recordsOnDay[day - 1]; i++) {
                record(noonOfDay(day) + i * HOUR, 100, 12, 600);
            }
        }
        ActivityMain activity = openStatisticsTab();
        HealthTabTest.waitFor(() -> dots(activity, "1") > 0);
        assertArrayEquals(new int[]{1, 2, 3, 3, 0},
                new int[]{dots(activity, "1"), dots(activity, "2"), dots(activity, "3"), dots(activity, "4"), dots(activity, "5")});
    }

    @Test
    public void tappingADayShowsItsRecordsOrSaysItIsEmpty() throws Exception {
        long morning = noonOfDay(2) - 3 * HOUR;
        record(morning, 120, 12, 600);
        record(noonOfDay(2) + 6 * HOUR, 80, 13, 900);
        ActivityMain activity = openStatisticsTab();

        day(activity, "3").performClick();
        assertEquals(context.getString(R.string.bottom_sheet_label_empty), ShadowToast.getTextOfLatestToast());

        day(activity, "2").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CalendarBottomSheet) {
                sheet = fragment.getView();
            }
        }
        assertEquals(TimeFormatter.formatShortDate(context, morning), text(sheet, R.id.dateTitle));
        assertEquals("2", row(sheet, R.id.rowWorkouts));
        assertEquals("25 min 0 s", row(sheet, R.id.rowDuration));
        assertEquals("200 kcal", row(sheet, R.id.rowEnergy));
    }

    @Test
    public void periodFilterKeepsTheRecordsInsideTheLastWeekMonthOrYear() throws Exception {
        long now = System.currentTimeMillis();
        long[] ago = {HOUR, 7 * DAY - HOUR, 7 * DAY + HOUR, 30 * DAY - HOUR, 30 * DAY + HOUR, 365 * DAY - HOUR, 365 * DAY + HOUR};
        for (int i = 0; i < ago.length; i++) {
            record(now - ago[i], 1 << i, 12, 600);
        }
        ActivityMain activity = openStatisticsTab();

        assertPeriod(activity, null, "2", "3");
        assertPeriod(activity, activity.findViewById(R.id.radio_month), "4", "15");
        assertPeriod(activity, activity.findViewById(R.id.radio_year), "6", "63");
    }

    @Test
    public void energyChartInUserUnitAndDifficultyChartCountsLevels() throws Exception {
        new PreferencesStore(context).setUnitsForEnergy(109);
        long now = System.currentTimeMillis();
        record(now - 4 * HOUR, 100, 12, 600);
        record(now - 3 * HOUR, 50, 12, 600);
        record(now - 2 * HOUR, 200, 13, 600);
        long last = now - HOUR;
        record(last, 20, 10, 600);
        ActivityMain activity = openStatisticsTab();

        LineChart energy = activity.findViewById(R.id.chartEnergy);
        HealthTabTest.waitFor(() -> energy.getData() != null);
        assertEquals("1548", text(activity, R.id.tv_energy));
        assertEquals("kJ", text(activity, R.id.tv_energyLabel));
        float[] kj = new float[4];
        for (int i = 0; i < 4; i++) {
            kj[i] = energy.getData().getDataSetByIndex(0).getEntryForIndex(i).getVal();
        }
        assertArrayEquals(new float[]{418, 209, 836, 83}, kj, 0f);
        // a tap at the right end highlights the latest record
        tap(energy, energy.getWidth() - 2, energy.getHeight() / 2f);
        View energyMarker = marker(energy);
        assertEquals("83 kJ", text(energyMarker, R.id.energy));
        assertEquals(TimeFormatter.formatDateAndTime(context, last), text(energyMarker, R.id.date));

        PieChart difficulty = activity.findViewById(R.id.chartComplexity);
        HealthTabTest.waitFor(() -> difficulty.getData() != null);
        float[] counts = new float[5];
        for (int i = 0; i < 5; i++) {
            counts[i] = difficulty.getData().getDataSetByIndex(0).getEntryForIndex(i).getVal();
        }
        assertArrayEquals(new float[]{1, 0, 2, 1, 0}, counts, 0f);
        activity.findViewById(R.id.ic_complexHard).performClick();
        assertEquals(3, difficulty.getHighlighted()[0].getXIndex());
        assertEquals(context.getString(R.string.workout_difficulty_hard), text(marker(difficulty), R.id.name));
    }

    @Test
    public void withNoRecordsTheChartsShowTheirEmptyViews() throws Exception {
        ActivityMain activity = openStatisticsTab();
        View energyEmpty = ((View) activity.findViewById(R.id.chartEnergy).getParent()).findViewById(R.id.emptyView);
        View difficultyEmpty = ((View) activity.findViewById(R.id.chartComplexity).getParent()).findViewById(R.id.emptyView);
        HealthTabTest.waitFor(() -> energyEmpty.getVisibility() == View.VISIBLE && difficultyEmpty.getVisibility() == View.VISIBLE);
        assertEquals("0", text(activity, R.id.tv_energy));
        assertEquals("0", row(activity.getWindow().getDecorView(), R.id.rowWorkoutsCompleted));
    }

    @Test
    public void recordsOfEndedWorkoutsShowOnEachReload() throws Exception {
        record(System.currentTimeMillis() - 3 * HOUR, 100, 12, 600);
        ActivityMain activity = openStatisticsTab();
        View root = activity.getWindow().getDecorView();
        HealthTabTest.waitFor(() -> row(root, R.id.rowWorkoutsCompleted).equals("1"));

        record(System.currentTimeMillis() - 2 * HOUR, 50, 12, 600);
        HealthTabTest.waitFor(() -> row(root, R.id.rowWorkoutsCompleted).equals("2"));
        record(System.currentTimeMillis() - HOUR, 50, 12, 600);
        HealthTabTest.waitFor(() -> row(root, R.id.rowWorkoutsCompleted).equals("3"));
        assertEquals("200", text(activity, R.id.tv_energy));
    }

    private void assertPeriod(ActivityMain activity, View button, String workouts, String energy) throws Exception {
        if (button != null) {
            button.performClick();
        }
        View root = activity.getWindow().getDecorView();
        HealthTabTest.waitFor(() -> row(root, R.id.rowWorkoutsCompleted).equals(workouts)
                && text(activity, R.id.tv_energy).equals(energy));
        LineChart chart = activity.findViewById(R.id.chartEnergy);
        HealthTabTest.waitFor(() -> chart.getData() != null
                && chart.getData().getDataSetByIndex(0).getEntryCount() == Integer.parseInt(workouts));
    }

    private ActivityMain openStatisticsTab() {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        activity.findViewById(R.id.tab_statistic).performClick();
        // the ad slot fails to load after a second and leaves the list
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    private void record(long timestamp, int kcal, int difficulty, int seconds) {
        WorkoutRecord record = new WorkoutRecord();
        record.setWorkoutId(1);
        record.setTimestamp(timestamp);
        record.setCalories(kcal);
        record.setDifficulty(difficulty);
        record.setDuration(seconds);
        WorkoutRecord.WorkoutRecordRepository.insertRecord(context, record);
    }

    private static long noonOfDay(int dayOfMonth) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.MINUTE, 0);
        return day.getTimeInMillis();
    }

    /** The shown day of this month with that number. */
    private static CheckedTextView day(ActivityMain activity, String number) {
        CheckedTextView found = findDay(activity.findViewById(R.id.calendarView), number);
        assertEquals(number, found.getText().toString());
        return found;
    }

    private static CheckedTextView findDay(View view, String number) {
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
        if (!(label instanceof Spanned)) {
            return 0;
        }
        int[] circles = {0};
        Canvas canvas = new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                circles[0]++;
            }
        };
        for (CenteredDotsSpan span : ((Spanned) label).getSpans(0, label.length(), CenteredDotsSpan.class)) {
            span.drawBackground(canvas, new Paint(), 0, 90, 0, 40, 50, label, 0, label.length(), 0);
        }
        return circles[0];
    }

    private static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The marker view the chart draws at its highlighted value (the stand-in keeps it in this field). */
    private static View marker(Chart<?> chart) throws Exception {
        Field field = Chart.class.getDeclaredField("mMarkerView");
        field.setAccessible(true);
        return (View) field.get(chart);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(ActivityMain activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String row(View root, int rowId) {
        return text(root.findViewById(rowId), R.id.value);
    }
}
