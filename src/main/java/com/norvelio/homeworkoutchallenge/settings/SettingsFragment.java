/*
 * Shows the app's settings screen from the preferences XML and keeps the summary text under each
 * entry in step with stored user profile values. Clicks are routed by preference key either to
 * dialogs that edit a value and call back refreshSummaries, or to other activities and intents.
 * Changes to the PIN checkbox start PIN setup when it is enabled, and onResume re-reads the stored
 * flag. The host must be a BaseActivity, whose premium status decides which entries are shown and
 * passed to the sound dialogs.
 */
package com.norvelio.homeworkoutchallenge.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.audio.CountdownSoundPlayer;
import app.settings.dialog.EnergyUnitsDialog;
import app.settings.dialog.GenderDialog;
import app.settings.dialog.HeightDialog;
import app.settings.dialog.HeightUnitsDialog;
import app.settings.dialog.SoundDialog;
import app.settings.dialog.TranslationHelpDialog;
import app.settings.dialog.WeightUnitDialog;
import app.theme.StoreUtils;
import app.util.PreferencesStore;
import app.util.TimeFormatter;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.activities.ActivityPinCode;
import com.norvelio.homeworkoutchallenge.activities.BaseActivity;
import com.norvelio.homeworkoutchallenge.backup.BackupDriveActivity;
import com.norvelio.homeworkoutchallenge.content.BodyMetrics;
import com.norvelio.homeworkoutchallenge.premium.PremiumActivity;
import com.norvelio.raterlibrary.RaterActions;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, SummaryRefreshListener {
    /**
     * The hosting activity, set in onAttach and required by onCreate and every handler that
     * follows.
     */
    private Context context;
    private PreferencesStore userProfile;
    private CheckBoxPreference pinCodePreference;
    /**
     * Starts true and is replaced in onCreateView with the host's premium status, which the sound
     * dialogs receive.
     */
    private boolean isPremium = true;


    /**
     * Runs before onCreate, so context is ready when the profile store is built there.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    /**
     * "What is loaded from preferences.xml - summary text"
     */
    private void updateSummaries() {
        String gender;
        // A stored gender of 106 shows the male label; any other value shows the female label.
        if (userProfile.getUserGender() == 106) {
            gender = context.getResources().getString(R.string.userProfileLabel_gender_male);
        } else {
            gender = context.getResources().getString(R.string.userProfileLabel_gender_female);
        }

        findPreference("user_gender").setSummary(gender);
        findPreference("user_birth_year").setSummary(TimeFormatter.formatNumericDate(context,userProfile.getUserBirthDate()));
        findPreference("user_units_for_weight").setSummary(BodyMetrics.ProfileUnitLabels.getWeightUnitLabel(context, true));
        findPreference("user_units_for_height").setSummary(BodyMetrics.ProfileUnitLabels.getHeightUnitLabel(context, true));
        findPreference("user_units_for_energy").setSummary(BodyMetrics.ProfileUnitLabels.getEnergyUnitLabel(context, true));

        // With unit code 101 the stored height is shown as a whole number followed by the unit
        // label.
        if (userProfile.getUnitsForHeight() == 101) {
            final String summary = String.format(Locale.getDefault(),
                    "%d %s",
                    userProfile.getUserHeight(),
                    BodyMetrics.ProfileUnitLabels.getHeightUnitLabel(context, false));
            findPreference("user_height").setSummary(summary);
        }

        // With unit code 102 the stored height, read as centimetres, is shown as feet and inches
        // with the inches rounded up: 180 cm is 70.87 in, so 5 ft and ceil(10.87) = 11, giving 5'
        // 11''.
        if (userProfile.getUnitsForHeight() == 102) {
            final double cmHeight = userProfile.getUserHeight();
            final double inchHeight = cmHeight / 2.54;
            double feet = Math.floor(inchHeight/12);
            double inches = Math.ceil(inchHeight - feet * 12);
            // rounding up can reach a whole foot
            if (inches >= 12) {
                feet += 1;
                inches -= 12;
            }
            final String summary = String.format(Locale.getDefault(), "%d' %d''", (int) feet, (int) inches);
            findPreference("user_height").setSummary(summary);
        }

        // The three sound entries show the name of the sound currently stored for each.
        findPreference("soundExerciseStart").setSummary(CountdownSoundPlayer.getSoundName(context, userProfile.getSoundExerciseStart()));
        findPreference("soundExerciseEnd").setSummary(CountdownSoundPlayer.getSoundName(context, userProfile.getSoundExerciseEnd()));
        findPreference("soundTheLast3sec").setSummary(CountdownSoundPlayer.getSoundName(context, userProfile.getSoundLast3sec()));
    }

    /**
     * Called by the settings dialogs after they save a value so the summaries show it.
     */
    @Override
    public void refreshSummaries() {
        updateSummaries();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on context from onAttach, which runs before this.
        userProfile = new PreferencesStore(context);
        addPreferencesFromResource(R.xml.preferences);
        // All clickable entries share onPreferenceClick, which tells them apart by key.
        findPreference("pref_share").setOnPreferenceClickListener(this);
        findPreference("pref_other_apps").setOnPreferenceClickListener(this);
        findPreference("pref_send_feedback").setOnPreferenceClickListener(this);
        findPreference("remove_ads").setOnPreferenceClickListener(this);
        findPreference("key_drive_backup").setOnPreferenceClickListener(this);
        findPreference("pref_policy").setOnPreferenceClickListener(this);
        findPreference("user_gender").setOnPreferenceClickListener(this);
        findPreference("user_height").setOnPreferenceClickListener(this);
        findPreference("user_birth_year").setOnPreferenceClickListener(this);
        findPreference("user_units_for_weight").setOnPreferenceClickListener(this);
        findPreference("user_units_for_height").setOnPreferenceClickListener(this);
        findPreference("user_units_for_energy").setOnPreferenceClickListener(this);
        findPreference("ttsDownload").setOnPreferenceClickListener(this);
        findPreference("ttsSettings").setOnPreferenceClickListener(this);
        findPreference("soundExerciseStart").setOnPreferenceClickListener(this);
        findPreference("soundExerciseEnd").setOnPreferenceClickListener(this);
        findPreference("soundTheLast3sec").setOnPreferenceClickListener(this);
        findPreference("pref_translation").setOnPreferenceClickListener(this);
        // Only the PIN checkbox uses the change listener; the other entries react to clicks.
        pinCodePreference = (CheckBoxPreference) findPreference("IsPinCodeEnabled");
        pinCodePreference.setOnPreferenceChangeListener(this);
        // Fills every summary once the preferences are loaded.
        updateSummaries();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // The host must be a BaseActivity because the premium status comes from it; any other host
        // throws here.
        if (context instanceof BaseActivity) {
            isPremium = ((BaseActivity) context).isPremium();
        } else {
            throw new IllegalStateException("Parent activity is not BaseActivity");
        }
        // Premium users do not see the more-apps category, and the remove-ads entry shows the
        // active premium status instead.
        if (isPremium) {
            PreferenceScreen prefScreen = (PreferenceScreen) findPreference("preferenceScreen");
            prefScreen.removePreference(prefScreen.findPreference("key_more_aps_category"));
            findPreference("remove_ads").setSummary(context.getResources().getString(R.string.premium_statusActive));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // ActivityPinCode stores false when it is left without a PIN; show that here.
        pinCodePreference.setChecked(userProfile.isPinCodeEnabled());
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        // Enabling opens PIN setup, and returning true lets the checkbox store its new value;
        // disabling simply stores false.
        if (key.equals("IsPinCodeEnabled")) {
            boolean value = (boolean) newValue;
            if (value) {
                ActivityPinCode.PinCodeStarter.start(getActivity(), ActivityPinCode.MODE_SET);
            }
            return true;
        }

        // Any other key is refused, so its value is not stored.
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        String key = preference.getKey();

        // Opens a date picker preset to the stored birth date, showing the year list first.
        if (key.equals("user_birth_year")) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(userProfile.getUserBirthDate()));
            com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                    new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                            // Only year, month and day are replaced on the current time, so the
                            // saved timestamp keeps today's time of day.
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, monthOfYear);
                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            userProfile.setUserBirthDate(calendar.getTimeInMillis());
                            updateSummaries();
                        }
                    },
                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            dpd.showYearPickerFirst(true);
            // Casting to AppCompatActivity means this entry needs such a host.
            dpd.show(((AppCompatActivity) context).getFragmentManager(), "TAG_datePricker");
            return true;
        }

        if (key.equals("user_gender")) {
            // Each profile dialog gets this fragment as its refresh listener so it can update the
            // summaries after saving.
            new GenderDialog(context, this).show();
            return true;
        }

        if (key.equals("user_height")) {
            new HeightDialog(context, this).show();
            return true;
        }

        if (key.equals("user_units_for_height")) {
            new HeightUnitsDialog(context, this).show();
            return true;
        }

        if (key.equals("user_units_for_weight")) {
            new WeightUnitDialog(context, this).show();
            return true;
        }

        if (key.equals("user_units_for_energy")) {
            new EnergyUnitsDialog(context, this).show();
            return true;
        }

        // The translation dialog gets no listener because it changes no shown summary.
        if (key.equals("pref_translation")) {
            new TranslationHelpDialog(context).show();
            return true;
        }

        // Share, other-apps and feedback are handed to helpers with the host activity.
        if (key.equals("pref_share")) {
           StoreUtils.shareApp(getActivity());
            return true;
        }

        if (key.equals("pref_other_apps")) {
            StoreUtils.openOtherApps(getActivity());
            return true;
        }

        if (key.equals("pref_send_feedback")) {
            String appName = context.getResources().getString(R.string.app_name);
            RaterActions.sendFeedback(getActivity(), appName);
            return true;
        }

        // Opens the privacy policy page in whatever app handles web links.
        if (key.equals("pref_policy")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.developer.example/privacy_policy_home_workout_fit_challange.html"));
            startActivity(browserIntent);
            return true;
        }

        // Opens the premium screen with a slide transition.
        if (key.equals("remove_ads")) {
            startActivity(new Intent(getActivity(), PremiumActivity.class));
            getActivity().overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
            return true;
        }

        if (key.equals("key_drive_backup")) {
            startActivity(new Intent(getActivity(), BackupDriveActivity.class));
            return true;
        }

        // Tries the app-store page for the text-to-speech engine first.
        if (key.equals("ttsDownload")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + "com.google.android.tts"));
                context.startActivity(intent);
            } catch (Exception e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.google.android.tts")));
            }
            return true;
        }

        // Opens the system text-to-speech settings screen in a new task through its action string.
        if (key.equals("ttsSettings")) {
            Intent intent = new Intent();
            intent.setAction("com.android.settings.TTS_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }

        // Each sound dialog gets the preference key to save under, a title, the current value,
        // this fragment as listener and the premium status.
        if (key.equals("soundExerciseStart")) {
            new SoundDialog(
                    context,
                    "soundExerciseStart",
                    context.getResources().getString(R.string.pref_indicators_start),
                    userProfile.getSoundExerciseStart(),
                    this,
                    isPremium).show();
            return true;
        }

        if (key.equals("soundExerciseEnd")) {
            new SoundDialog(
                    context,
                    "soundExerciseEnd",
                    context.getResources().getString(R.string.pref_indicators_end),
                    userProfile.getSoundExerciseEnd(),
                    this,
                    isPremium).show();
            return true;
        }

        if (key.equals("soundTheLast3sec")) {
            new SoundDialog(
                    context,
                    "soundTheLast3sec",
                    context.getResources().getString(R.string.pref_indicators_3secBeep),
                    userProfile.getSoundLast3sec(),
                    this,
                    isPremium).show();
            return true;
        }

        // Unknown keys report the click as not handled.
        return false;
    }

}
