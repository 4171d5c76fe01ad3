/*
 * Drives the first-launch profile flow: ActivityMain sends a new user to IntroActivity, whose
 * profile slide refuses to finish until height and weight are filled in. Finishing stores the
 * profile in PreferencesStore and the weight in WeightLog. profileSlide opens the intro and pages
 * to that slide with the chosen unit spinners; type fills a field and done presses the finish
 * button. Finishing also clears the first-launch flag, after which ActivityMain starts no other
 * screen.
 */
package com.norvelio.homeworkoutchallenge.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;
import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.activities.ActivityMain;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import app.data.WeightLog;
import app.util.PreferencesStore;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final PreferencesStore prefs = new PreferencesStore(context);

    /**
     * Runs everything posted to the main looper, so the effects of a click or selection are in
     * place before the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the intro and pages on to the profile slide with the given unit spinner positions. */
    private static Activity profileSlide(Intent intent, int heightUnit, int weightUnit) {
        Activity intro = Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
        idle();
        intro.findViewById(R.id.appintro_next).performClick();
        idle();
        ((Spinner) intro.findViewById(R.id.spinner_height)).setSelection(heightUnit);
        ((Spinner) intro.findViewById(R.id.spinner_weight)).setSelection(weightUnit);
        idle();
        return intro;
    }

    private static void type(Activity intro, int id, String text) {
        ((EditText) intro.findViewById(id)).setText(text);
    }

    private static void done(Activity intro) {
        intro.findViewById(R.id.appintro_done).performClick();
        idle();
    }

    @Test
    public void firstLaunchSavesTheProfileAndLaterLaunchesGoStraightToTheMainScreen() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intent.getComponent().getClassName());
        Activity intro = profileSlide(intent, 0, 0);

        intro.findViewById(R.id.radio_female).performClick();
        intro.findViewById(R.id.btn_birthday).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) intro.getFragmentManager().findFragmentByTag("TAG_datePricker");
        picker.onDayOfMonthSelected(1992, Calendar.MARCH, 3);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle();
        type(intro, R.id.et_height_cm, "168");
        done(intro);
        // With no weight typed, the slide stays open, marks the weight field and leaves the
        // first-launch flag set.
        assertFalse(intro.isFinishing());
        assertNotNull(((TextInputLayout) intro.findViewById(R.id.inputLayout_weight)).getError());
        assertTrue(prefs.isFirstLaunch());

        type(intro, R.id.et_weight, "61.5");
        done(intro);
        assertTrue(intro.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());
        assertFalse(prefs.isFirstLaunch());
        assertEquals(61.5, WeightLog.WeightLogStore.getLatest(context).getWeight(), 0.001);
        assertEquals(168, prefs.getUserHeight());
        assertEquals(101, prefs.getUnitsForHeight());
        assertEquals(103, prefs.getUnitsForWeight());
        assertEquals(107, prefs.getUserGender());
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(prefs.getUserBirthDate());
        // Calendar months count from 0, so the MARCH chosen above reads back as 2.
        assertEquals("1992 2 3", birth.get(Calendar.YEAR) + " " + birth.get(Calendar.MONTH) + " " + birth.get(Calendar.DAY_OF_MONTH));

        ActivityMain next = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // With the flag cleared, the main screen no longer opens the intro.
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    @Test
    public void theProfileSlideRefusesAnEmptyHeight() {
        Intent intent = new Intent(context, IntroActivity.class);
        // This first intro uses centimetres, and only the weight is typed.
        Activity intro = profileSlide(intent, 0, 0);
        type(intro, R.id.et_weight, "80");
        done(intro);
        assertFalse(intro.isFinishing());
        assertNotNull(((TextInputLayout) intro.findViewById(R.id.inputLayout_height_cm)).getError());

        // feet and inches, in pounds: the feet are needed, empty inches count as 0
        intro = profileSlide(intent, 1, 1);
        type(intro, R.id.et_weight, "176");
        done(intro);
        // The feet field is still empty, so the slide refuses again.
        assertFalse(intro.isFinishing());
        type(intro, R.id.et_height_ft, "6");
        done(intro);
        assertTrue(intro.isFinishing());
        // 6 feet and 0 inches is 72 inches, or 182.88 cm; the expected 182 shows the fraction is
        // dropped.
        assertEquals(182, prefs.getUserHeight());
        assertEquals(102, prefs.getUnitsForHeight());
        assertEquals(104, prefs.getUnitsForWeight());
        assertFalse(prefs.isFirstLaunch());
    }
}
