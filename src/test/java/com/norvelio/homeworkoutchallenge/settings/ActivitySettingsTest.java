/*
 * Drives ActivitySettings the way a user would: click finds a preference's row in the settings
 * list by key and taps it, and tap, type and save act on the latest dialog that row opened. The
 * tests check what each choice stores in PreferencesStore and the summary the row then shows. They
 * also check which dialogs refuse input, that a free user can save only the free sounds, and which
 * intents the sharing, help, premium and backup rows start. click and tap run the main looper
 * afterwards, so posted work is done before the next step.
 */
package com.norvelio.homeworkoutchallenge.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import org.robolectric.RuntimeEnvironment;

import com.anjlab.android.iab.v3.Purchases;
import com.google.android.material.textfield.TextInputLayout;
import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.activities.ActivityMain;
import com.norvelio.homeworkoutchallenge.backup.BackupDriveActivity;
import com.norvelio.homeworkoutchallenge.premium.PremiumActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import app.audio.CountdownSoundPlayer;
import app.audio.SoundPoolManager;
import app.util.PreferencesStore;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final PreferencesStore prefs = new PreferencesStore(context);

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds and resumes the settings screen, then runs posted tasks before click searches its
     * list.
     */
    public static ActivitySettings open() {
        ActivitySettings activity = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        idle();
        return activity;
    }

    /** Taps the row of the preference with this key in the settings list, as a user would. */
    public static void click(Activity activity, String key) {
        ListView list = activity.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        // Rows are matched by preference key rather than position; items that are not Preference
        // objects are skipped.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // The row view is built from the adapter, so the click goes through the list's
                // item-click path as a real tap would.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        fail("no row " + key);
    }

    public static Preference preference(Activity activity, String key) {
        // The settings are a framework PreferenceFragment held in R.id.container.
        return ((PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.container)).findPreference(key);
    }

    private static CharSequence summary(Activity activity, String key) {
        return preference(activity, key).getSummary();
    }

    private static AlertDialog dialog() {
        // The latest dialog shown in the test, which is the one the last clicked row opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void tap(int id) {
        dialog().findViewById(id).performClick();
        idle();
    }

    private static void type(int id, String text) {
        ((EditText) dialog().findViewById(id)).setText(text);
    }

    /**
     * Presses the positive button without running the looper; the assertions that follow read the
     * dialog and the store straight away.
     */
    private static void save() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        // A chooser intent is unwrapped to the intent it carries, so tests see the action and data
        // either way.
        return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    @Test
    public void mainMenuOpensTheSettingsList() {
        // Without this, the main screen would open the intro first, and the next started activity
        // would not be the settings screen.
        prefs.setFirstLaunch(false);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitySettings.class.getName(), intent.getComponent().getClassName());

        Activity settings = Robolectric.buildActivity(ActivitySettings.class, intent).setup().get();
        idle();
        assertTrue(settings.getFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);
        // On a fresh install the gender row's summary is the male label.
        assertEquals(context.getString(R.string.userProfileLabel_gender_male), summary(settings, "user_gender"));
    }

    @Test
    public void profileChoicesAreStoredAndShown() {
        Activity activity = open();
        click(activity, "user_gender");
        // Radio choices in these dialogs are stored on tap, with no save press.
        tap(R.id.radio_female);
        assertEquals(107, prefs.getUserGender());
        assertEquals(context.getString(R.string.userProfileLabel_gender_female), summary(activity, "user_gender"));

        click(activity, "user_units_for_height");
        tap(R.id.radio_cm);
        assertEquals(101, prefs.getUnitsForHeight());
        click(activity, "user_height");
        type(R.id.et_height_cm, "182");
        save();
        assertEquals(182, prefs.getUserHeight());
        assertEquals("182 cm", summary(activity, "user_height").toString());
        click(activity, "user_units_for_height");
        tap(R.id.radio_in);
        assertEquals(102, prefs.getUnitsForHeight());
        // Switching the height unit redraws the summary: 182 cm is about 71.65 inches, shown as 6'
        // 0''.
        assertEquals("6' 0''", summary(activity, "user_height").toString());

        click(activity, "user_units_for_weight");
        tap(R.id.radio_st);
        assertEquals(105, prefs.getUnitsForWeight());
        click(activity, "user_units_for_energy");
        tap(R.id.radio_kj);
        assertEquals(109, prefs.getUnitsForEnergy());
        // The energy choice leaves the weight row alone; it still shows the units_st_full label
        // for the earlier choice.
        assertEquals(context.getString(R.string.userProfileLabel_units_st_full), summary(activity, "user_units_for_weight"));

        click(activity, "user_birth_year");
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("TAG_datePricker");
        picker.onDayOfMonthSelected(1985, Calendar.MAY, 12);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle();
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(prefs.getUserBirthDate());
        // Months count from 0, so MAY reads back as 4.
        assertEquals("1985 4 12", birth.get(Calendar.YEAR) + " " + birth.get(Calendar.MONTH) + " " + birth.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void heightDialogRefusesAnEmptyValue() {
        prefs.setUnitsForHeight(101);
        Activity activity = open();
        click(activity, "user_height");
        type(R.id.et_height_cm, "");
        save();
        assertTrue(dialog().isShowing());
        assertNotNull(((TextInputLayout) dialog().findViewById(R.id.inputLayout_height_cm)).getError());
        // The refused save leaves the stored height at 175.
        assertEquals(175, prefs.getUserHeight());

        // feet and inches: feet are needed, empty inches count as 0
        prefs.setUnitsForHeight(102);
        // The unit is changed before the row is clicked again, so the reopened dialog shows the
        // feet and inches fields.
        dialog().dismiss();
        click(activity, "user_height");
        type(R.id.et_height_ft, "");
        save();
        assertTrue(dialog().isShowing());
        type(R.id.et_height_ft, "5");
        type(R.id.et_height_in, "");
        save();
        assertFalse(dialog().isShowing());
        // 5 feet and no inches is 60 inches, or 152.4 cm, stored as 152.
        assertEquals(152, prefs.getUserHeight());
    }

    @Test
    public void soundsArePreviewedAndAFreeUserSavesOnlyTheFreeOnes() {
        Activity activity = open();
        // The SoundPool inside SoundPoolManager is read by reflection, so its shadow can report
        // the three raw sounds as loaded and record which ones are played.
        SoundPool pool = ReflectionHelpers.getField(SoundPoolManager.getInstance(), "soundPool");
        shadowOf(pool).notifyResourceLoaded(R.raw.horn_long, true);
        shadowOf(pool).notifyResourceLoaded(R.raw.beep, true);
        shadowOf(pool).notifyResourceLoaded(R.raw.whistle_short, true);

        // the defaults are 200, 200 and 209: each choice saves the other free sound
        String[] keys = {"soundExerciseStart", "soundExerciseEnd", "soundTheLast3sec"};
        int[] radios = {R.id.radio_beep, R.id.radio_beep, R.id.radio_whistleSingle};
        int[] sounds = {R.raw.beep, R.raw.beep, R.raw.whistle_short};
        // codes holds the sound code each key is expected to save once its free radio is chosen.
        int[] codes = {209, 209, 200};
        for (int i = 0; i < keys.length; i++) {
            click(activity, keys[i]);
            tap(R.id.radio_airHornLong);
            assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.horn_long));
            save();
            // A free user's save of the horn is refused with the premium-only toast, and the
            // dialog stays open for another choice.
            assertEquals(context.getString(R.string.premium_premiumOnly_msg), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog().isShowing());
            tap(radios[i]);
            assertTrue(shadowOf(pool).wasResourcePlayed(sounds[i]));
            save();
            assertFalse(dialog().isShowing());
            assertEquals(CountdownSoundPlayer.getSoundName(context, codes[i]), summary(activity, keys[i]));
        }
        // getSoundLast3sec reads back the code the third key saved.
        assertEquals(200, prefs.getSoundLast3sec());

        click(activity, "IsSoundIndicatorsEnabled");
        click(activity, "IsTTSEnabled");
        // Each switch row flips on a click, so one click each turning them off shows that both
        // start enabled.
        assertFalse(prefs.isSoundIndicatorsEnabled());
        assertFalse(prefs.isTtsEnabled());
    }

    @Test
    public void aPremiumUserSavesAnySound() {
        // Owning no_ads before the screen opens lets the horn be saved, and 206 is the code stored
        // for it.
        Purchases.markOwned(context, "no_ads");
        Activity activity = open();
        click(activity, "soundExerciseEnd");
        tap(R.id.radio_airHornLong);
        save();
        assertFalse(dialog().isShowing());
        assertEquals(206, prefs.getSoundExerciseEnd());
    }

    @Test
    public void sharingAndHelpEntriesSendTheirIntents() {
        Activity activity = open();
        click(activity, "pref_share");
        Intent share = started(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(context.getPackageName()));
        click(activity, "pref_other_apps");
        assertEquals(Intent.ACTION_VIEW, started(activity).getAction());
        click(activity, "pref_send_feedback");
        assertEquals("mailto", started(activity).getData().getScheme());
        click(activity, "pref_policy");
        assertTrue(started(activity).getDataString().contains("privacy_policy"));
        click(activity, "ttsDownload");
        assertEquals("market://details?id=com.google.android.tts", started(activity).getDataString());
        click(activity, "ttsSettings");
        assertEquals("com.android.settings.TTS_SETTINGS", started(activity).getAction());

        click(activity, "pref_translation");
        // The pref_translation row opens a dialog, and its positive button sends the mail intent
        // checked below.
        save();
        Intent mail = started(activity);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("translations@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void removeAdsAndDriveBackupOpenTheirScreens() {
        Activity activity = open();
        click(activity, "remove_ads");
        Intent premium = started(activity);
        assertEquals(PremiumActivity.class.getName(), premium.getComponent().getClassName());
        // resolveActivity finds a match only if the manifest declares the screen, so a missing
        // declaration fails here.
        assertNotNull(context.getPackageManager().resolveActivity(premium, 0));
        click(activity, "key_drive_backup");
        Intent backup = started(activity);
        assertEquals(BackupDriveActivity.class.getName(), backup.getComponent().getClassName());
        assertNotNull(context.getPackageManager().resolveActivity(backup, 0));
    }
}
