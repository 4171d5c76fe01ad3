package com.norvelio.homeworkoutchallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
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

/**
 * The Health tab as a user meets it: the cards for a known profile, logging a weight, the weight
 * history and weights in pounds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp-xhdpi")
public class HealthTabTest {

    private static final long HOUR = 3600_000L;
    private final Context context = RuntimeEnvironment.getApplication();
    private final PreferencesStore prefs = new PreferencesStore(context);
    private ActivityController<ActivityMain> main;

    /** A man of 175 cm who turned 30 a month ago, in kilograms. */
    @Before
    public void profile() {
        Work.start();
        prefs.setFirstLaunch(false);
        prefs.setUnitsForWeight(103);
        prefs.setUserHeight(175);
        prefs.setUserGender(106);
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -30);
        birth.add(Calendar.MONTH, -1);
        prefs.setUserBirthDate(birth.getTimeInMillis());
    }

    @Test
    public void cardsShowWeightBmiBodyInformationAndHeartZones() throws Exception {
        storeKg(75.0, System.currentTimeMillis() - 20 * 24 * HOUR);
        storeKg(72.0, System.currentTimeMillis() - 3 * 24 * HOUR);
        storeKg(70.0, System.currentTimeMillis() - HOUR);
        ActivityMain activity = openHealthTab();

        // the chart covers the stored period, a week at first: two of the three weights
        waitFor(() -> chartEntries(activity) == 2);
        assertEquals("70.0", text(activity, R.id.tv_weight));
        assertEquals("kg", text(activity, R.id.tv_weightUnits));
        waitFor(() -> text(activity, R.id.tv_weightChange).equals("-2"));
        // 70 kg at 175 cm
        assertEquals("22.9", text(activity, R.id.tv_bmi));
        SeekBar indicator = activity.findViewById(R.id.seekBarIndicator);
        assertEquals(33, indicator.getProgress());
        assertEquals(activity.getResources().getColor(R.color.markedItemList),
                ((ColorDrawable) activity.findViewById(R.id.container_normal).getBackground()).getColor());
        assertEquals("56.7 - 76.6 kg", row(activity, R.id.rowHealthyWeight));
        assertEquals("70.5 kg", row(activity, R.id.rowIdealWeight));
        assertEquals("0.0 kg", row(activity, R.id.rowOverweight));
        assertEquals("1649 kcal/day", row(activity, R.id.rowBmr));
        assertEquals("18.1%", row(activity, R.id.rowBodyFat));
        // maximum heart rate at 30: 203.7 / (1 + e^(0.033 × (30 − 104.3))) = 187.6
        assertEquals("188", text(activity, R.id.tv_mazHeartRate));
        assertEquals("94 - 113", row(activity, R.id.zone_5060));
        assertEquals("131 - 150", row(activity, R.id.zone_7080));
        assertEquals("169 - 188", row(activity, R.id.zone_90100));

        // the chart menu: a month takes in the weight of 20 days ago, and the choice is kept
        activity.findViewById(R.id.btn_timelapse).performClick();
        idle();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getChildAt(1), 1, menu.getItemIdAtPosition(1));
        waitFor(() -> chartEntries(activity) == 3);
        assertEquals(2592000000L, prefs.getChartPeriod());
    }

    @Test
    public void loggedWeightIsCheckedThenShownInCardsChartAndWidget() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int widgetId = widgets.createWidget(WidgetWeightProvider.class, R.layout.widget_layout_weight);
        Work.awaitIdle();
        storeKg(72.0, System.currentTimeMillis() - 24 * HOUR);
        ActivityMain activity = openHealthTab();
        waitFor(() -> chartEntries(activity) == 1);

        activity.findViewById(R.id.btn_logWeight).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextInputLayout input = dialog.findViewById(R.id.inputLayout_weight);
        for (String refused : new String[]{"", "0"}) {
            ((EditText) dialog.findViewById(R.id.et_weight)).setText(refused);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(dialog.isShowing());
            assertEquals(context.getString(R.string.errorMassage_editText_validation), input.getError());
        }
        assertEquals(72.0, WeightLog.WeightLogStore.getLatest(context).getWeight(), 0.001);

        ((EditText) dialog.findViewById(R.id.et_weight)).setText("68.5");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        idle();
        assertEquals("68.5", text(activity, R.id.tv_weight));
        assertEquals("22.4", text(activity, R.id.tv_bmi));
        waitFor(() -> chartEntries(activity) == 2);
        waitFor(() -> text(activity, R.id.tv_weightChange).equals("-3.5"));

        Work.awaitIdle();
        waitFor(() -> text(widgets.getViewFor(widgetId), R.id.tv_weight).equals("68.5"));
    }

    @Test
    public void historyListsEditsAndDeletesEntriesAndTheCardsFollow() throws Exception {
        prefs.setUnitsForWeight(104);
        long older = System.currentTimeMillis() - 2 * 24 * HOUR;
        storeKg(71.0, older);
        storeKg(68.0, System.currentTimeMillis() - HOUR);
        ActivityMain activity = openHealthTab();
        activity.findViewById(R.id.btn_history).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityWeightHistory.class.getName(), started.getComponent().getClassName());
        main.pause();
        ActivityController<ActivityWeightHistory> history = Robolectric.buildActivity(ActivityWeightHistory.class, started).setup();
        RecyclerView list = history.get().findViewById(R.id.recyclerWeightHistory);

        // newest first, in the user's unit: 68 kg and 71 kg are 149.9 lb and 156.6 lb
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("149.9", rowText(list, 0, R.id.tvWeight));
        assertEquals("lb", rowText(list, 0, R.id.tvUnits));
        assertEquals("156.6", rowText(list, 1, R.id.tvWeight));
        assertEquals(TimeFormatter.formatMonthDay(context, older), rowText(list, 1, R.id.tvDate));

        list.getChildAt(0).findViewById(R.id.btnEdit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.et_weight);
        assertEquals("149.9", field.getText().toString());
        field.setText("150");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rowText(list, 0, R.id.tvWeight).equals("150.0"));
        assertEquals(68.03, WeightLog.WeightLogStore.getLatest(context).getWeight(), 0.01);

        list.getChildAt(1).findViewById(R.id.btnDelete).performClick();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("150.0", rowText(list, 0, R.id.tvWeight));

        history.pause().stop().destroy();
        main.resume();
        idle();
        assertEquals("150.0", text(activity, R.id.tv_weight));
        // 68.03 kg at 175 cm
        assertEquals("22.2", text(activity, R.id.tv_bmi));
    }

    @Test
    public void weightTypedInPoundsIsStoredInKilogramsAndShownInPounds() throws Exception {
        prefs.setUnitsForWeight(104);
        WeightLog.WeightLogStore.insertWeight(context, 160);
        ActivityMain activity = openHealthTab();

        activity.findViewById(R.id.btn_logWeight).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_weight)).setText("154");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // 154 lb is 69.84 kg: the BMI is worked out in kilograms, the cards show pounds
        assertEquals(69.84, WeightLog.WeightLogStore.getLatest(context).getWeight(), 0.01);
        assertEquals("154.0", text(activity, R.id.tv_weight));
        assertEquals("lb", text(activity, R.id.tv_weightUnits));
        assertEquals("22.8", text(activity, R.id.tv_bmi));
        assertEquals("124.9 - 168.8 lb", row(activity, R.id.rowHealthyWeight));
        waitFor(() -> text(activity, R.id.tv_weightChange).equals("-6"));
        assertEquals("lb", text(activity, R.id.tv_weightChangeUnits));
    }

    private ActivityMain openHealthTab() {
        main = Robolectric.buildActivity(ActivityMain.class).setup();
        main.get().findViewById(R.id.tab_health).performClick();
        // the ad slot fails to load after a second and leaves the list
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return main.get();
    }

    private void storeKg(double kg, long timestamp) {
        WeightLog log = new WeightLog();
        log.setWeight(kg);
        log.setTimestamp(timestamp);
        WeightLog.WeightLogStore.insertWeightValues(context, log);
    }

    private static int chartEntries(ActivityMain activity) {
        LineChart chart = activity.findViewById(R.id.chartWeight);
        return chart.getData() == null ? 0 : chart.getData().getDataSetByIndex(0).getEntryCount();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(ActivityMain activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String row(ActivityMain activity, int rowId) {
        return text(activity.findViewById(rowId), R.id.value);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return text(list.getChildAt(position), id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Background tasks (AsyncTask, loaders) post their results to the paused main looper. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
