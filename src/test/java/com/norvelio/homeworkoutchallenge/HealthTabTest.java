/*
 * Tests the Health tab in Robolectric: the weight, BMI, body-information and heart-zone cards, the
 * chart's period menu, the log-weight dialog with its validation, the weight widget, the history
 * screen and pound units. @Before sets one user profile for every test, and each test stores its
 * weights directly with timestamps in the past before opening the tab through openTab. Results
 * computed in the background reach the views only when the paused main looper is advanced, which
 * waitFor does in rounds.
 */
package com.norvelio.homeworkoutchallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.textfield.TextInputLayout;
import com.norvelio.homeworkoutchallenge.activities.ActivityMain;
import com.norvelio.homeworkoutchallenge.activities.ActivityWeightHistory;
import com.norvelio.homeworkoutchallenge.widget.WidgetWeightProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import app.data.WeightLog;
import app.util.PreferencesStore;
import app.util.TimeFormatter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp-xhdpi")
public class HealthTabTest {

    /**
     * One hour in milliseconds, used to date stored weights back from now.
     */
    private static final long HOUR = 3600_000L;
    private final Context context = RuntimeEnvironment.getApplication();
    private final PreferencesStore prefs = new PreferencesStore(context);

    /** A man of 175 cm who turned 30 a month ago, in kilograms. */
    @Before
    public void profile() {
        Work.start();
        prefs.setFirstLaunch(false);
        prefs.setUnitsForWeight(103);
        prefs.setUserHeight(175);
        prefs.setUserGender(106);
        // Going back 30 years and one more month keeps the age at 30 whatever today's date is.
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -30);
        birth.add(Calendar.MONTH, -1);
        prefs.setUserBirthDate(birth.getTimeInMillis());
    }

    @Test
    public void cardsShowWeightBmiBodyInformationAndHeartZones() throws Exception {
        // Weights from 20 days, 3 days and 1 hour ago. A week's chart holds only the last two, and
        // the change is 70 − 72 = −2.
        storeKg(75, 20 * 24 * HOUR);
        storeKg(72, 3 * 24 * HOUR);
        storeKg(70, HOUR);
        View tab = openTab(R.id.tab_health).get().getWindow().getDecorView();

        // the chart covers the stored period, a week at first
        waitFor(() -> chartEntries(tab) == 2 && text(tab, R.id.tv_weightChange).equals("-2"));
        assertEquals("70.0 kg", text(tab, R.id.tv_weight) + " " + text(tab, R.id.tv_weightUnits));
        // BMI = 70 / 1.75² = 70 / 3.0625 = 22.86, shown as 22.9.
        assertEquals("22.9", text(tab, R.id.tv_bmi));
        assertEquals(33, ((SeekBar) tab.findViewById(R.id.seekBarIndicator)).getProgress());
        // The normal-range container is the one marked.
        assertEquals(context.getResources().getColor(R.color.markedItemList),
                ((ColorDrawable) tab.findViewById(R.id.container_normal).getBackground()).getColor());
        // The BMI bounds 18.5 and 25 times 3.0625 give 56.66 and 76.56 kg.
        assertEquals("56.7 - 76.6 kg", row(tab, R.id.rowHealthyWeight));
        assertEquals("70.5 kg", row(tab, R.id.rowIdealWeight));
        assertEquals("0.0 kg", row(tab, R.id.rowOverweight));
        // 10 × 70 + 6.25 × 175 − 5 × 30 + 5 = 1648.75, rounded to 1649.
        assertEquals("1649 kcal/day", row(tab, R.id.rowBmr));
        // 1.2 × 22.86 + 0.23 × 30 − 16.2 = 18.13, shown as 18.1.
        assertEquals("18.1%", row(tab, R.id.rowBodyFat));
        // maximum heart rate at 30: 203.7 / (1 + e^(0.033 × (30 − 104.3))) = 187.5
        assertEquals("188", text(tab, R.id.tv_mazHeartRate));
        // Percentages of 187.5 rounded half up: 50–60 % gives 93.75–112.5, or 94–113, and 90–100 %
        // gives 168.75–187.5, or 169–188.
        assertEquals("94 - 113", row(tab, R.id.zone_5060));
        assertEquals("131 - 150", row(tab, R.id.zone_7080));
        assertEquals("169 - 188", row(tab, R.id.zone_90100));

        // the chart menu: a month takes in the weight of 20 days ago, and the choice is kept
        tab.findViewById(R.id.btn_timelapse).performClick();
        idle();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Item 1 of the popup is the month period.
        menu.performItemClick(menu.getChildAt(1), 1, menu.getItemIdAtPosition(1));
        waitFor(() -> chartEntries(tab) == 3);
        // 30 days × 86,400,000 ms = 2,592,000,000 ms, kept in preferences.
        assertEquals(2592000000L, prefs.getChartPeriod());
    }

    @Test
    public void loggedWeightIsCheckedThenShownInCardsChartAndWidget() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // The widget exists before any weight is logged; awaitIdle lets its first update finish so
        // a later update is what shows 68.5.
        int widgetId = widgets.createWidget(WidgetWeightProvider.class, R.layout.widget_layout_weight);
        Work.awaitIdle();
        storeKg(72, 24 * HOUR);
        View tab = openTab(R.id.tab_health).get().getWindow().getDecorView();
        waitFor(() -> chartEntries(tab) == 1);

        tab.findViewById(R.id.btn_logWeight).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // An empty entry and "0" both keep the dialog open with the validation error, and the
        // stored latest weight stays at 72.
        for (String refused : new String[]{"", "0"}) {
            save(dialog, refused);
            assertTrue(dialog.isShowing());
            assertEquals(context.getString(R.string.errorMassage_editText_validation),
                    ((TextInputLayout) dialog.findViewById(R.id.inputLayout_weight)).getError());
        }
        assertEquals(72.0, WeightLog.WeightLogStore.getLatest(context).getWeight(), 0.001);

        save(dialog, "68.5");
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("68.5", text(tab, R.id.tv_weight));
        // 68.5 / 3.0625 = 22.37, shown as 22.4; the change against 72 kg is −3.5.
        assertEquals("22.4", text(tab, R.id.tv_bmi));
        waitFor(() -> chartEntries(tab) == 2 && text(tab, R.id.tv_weightChange).equals("-3.5"));
        Work.awaitIdle();
        waitFor(() -> text(widgets.getViewFor(widgetId), R.id.tv_weight).equals("68.5"));
    }

    @Test
    public void historyListsEditsAndDeletesEntriesAndTheCardsFollow() throws Exception {
        prefs.setUnitsForWeight(104);
        long older = storeKg(71, 48 * HOUR);
        storeKg(68, HOUR);
        ActivityController<ActivityMain> main = openTab(R.id.tab_health);
        View tab = main.get().getWindow().getDecorView();
        tab.findViewById(R.id.btn_history).performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ActivityWeightHistory.class.getName(), started.getComponent().getClassName());
        // The main activity is paused while the history screen is on top, then resumed after that
        // screen is destroyed, so the cards reload.
        main.pause();
        ActivityController<ActivityWeightHistory> history = Robolectric.buildActivity(ActivityWeightHistory.class, started).setup();
        RecyclerView list = history.get().findViewById(R.id.recyclerWeightHistory);

        // newest first, in pounds: 68 kg and 71 kg
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("149.9 lb", text(list.getChildAt(0), R.id.tvWeight) + " " + text(list.getChildAt(0), R.id.tvUnits));
        assertEquals("156.6", text(list.getChildAt(1), R.id.tvWeight));
        assertEquals(TimeFormatter.formatDateWithYearAndTime(context, older), text(list.getChildAt(1), R.id.tvDate));

        list.getChildAt(0).findViewById(R.id.btnEdit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("149.9", ((EditText) dialog.findViewById(R.id.et_weight)).getText().toString());
        // 150 lb is stored in kilograms, about 68.04 kg.
        save(dialog, "150");
        waitFor(() -> text(list.getChildAt(0), R.id.tvWeight).equals("150.0"));
        assertEquals(68.03, WeightLog.WeightLogStore.getLatest(context).getWeight(), 0.01);

        // Deleting the older 71 kg row leaves only the edited entry.
        list.getChildAt(1).findViewById(R.id.btnDelete).performClick();
        waitFor(() -> list.getChildCount() == 1);

        history.pause().stop().destroy();
        main.resume();
        idle();
        assertEquals("150.0", text(tab, R.id.tv_weight));
        // 68.04 / 3.0625 = 22.22, shown as 22.2.
        assertEquals("22.2", text(tab, R.id.tv_bmi));
    }

    @Test
    public void weightTypedInPoundsIsStoredInKilogramsAndShownInPounds() throws Exception {
        prefs.setUnitsForWeight(104);
        WeightLog.WeightLogStore.insertWeight(context, 160);
        View tab = openTab(R.id.tab_health).get().getWindow().getDecorView();

        tab.findViewById(R.id.btn_logWeight).performClick();
        save((AlertDialog) ShadowDialog.getLatestDialog(), "154");
        idle();

        // 154 lb is 69.84 kg: the BMI is worked out in kilograms, the cards show pounds
        assertEquals(69.84, WeightLog.WeightLogStore.getLatest(context).getWeight(), 0.01);
        assertEquals("154.0 lb", text(tab, R.id.tv_weight) + " " + text(tab, R.id.tv_weightUnits));
        assertEquals("22.8", text(tab, R.id.tv_bmi));
        // The kilogram bounds 56.66 and 76.56 appear in pounds as 124.9 and 168.8.
        assertEquals("124.9 - 168.8 lb", row(tab, R.id.rowHealthyWeight));
        // 154 − 160 gives a change of −6, shown in pounds.
        waitFor(() -> text(tab, R.id.tv_weightChange).equals("-6"));
        assertEquals("lb", text(tab, R.id.tv_weightChangeUnits));
    }

    /**
     * Stores a weight dated ago milliseconds back and returns that timestamp for the history date
     * check.
     */
    private long storeKg(double kg, long ago) {
        WeightLog log = new WeightLog();
        log.setWeight(kg);
        log.setTimestamp(System.currentTimeMillis() - ago);
        WeightLog.WeightLogStore.insertWeightValues(context, log);
        return log.getTimestamp();
    }

    /**
     * Types the text and presses the dialog's positive button, as a user saving an entry would.
     */
    private static void save(AlertDialog dialog, String typed) {
        ((EditText) dialog.findViewById(R.id.et_weight)).setText(typed);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static int chartEntries(View tab) {
        LineChart chart = tab.findViewById(R.id.chartWeight);
        // Reads 0 while the chart has no data yet.
        return chart.getData() == null ? 0 : chart.getData().getDataSetByIndex(0).getEntryCount();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The value of a row view (information, heart zone). */
    static String row(View root, int rowId) {
        return text(root.findViewById(rowId), R.id.value);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Background tasks (AsyncTask, loaders, work) post their results to the paused main looper. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds, each a 50 ms sleep for background threads followed by 100 ms of looper
        // time, before the final assertion.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Opens the tab as a user does; the ad slot fails to load after a second and leaves. */
    static ActivityController<ActivityMain> openTab(int tab) {
        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup();
        main.get().findViewById(tab).performClick();
        // Two seconds of looper time let the tab load and the ad slot fail and go.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return main;
    }
}
