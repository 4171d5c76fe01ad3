/*
 * Typed getters and setters over the app's default SharedPreferences, each bound to one string
 * key, with a default returned until that key has been written. The constructor creates a single
 * Editor that every setter reuses. Each setter puts its value and calls apply, so later reads see
 * it at once while the disk write happens in the background. A getter and its setter must use the
 * same key string, which does not always match the method name.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.google.api.services.drive.Drive;

import java.util.Locale;

public class PreferencesStore {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Lint flags an edit() with no commit or apply; here the editor is kept, and each setter
     * applies it.
     */
    @SuppressLint("CommitPrefEdits")
    public PreferencesStore(Context context) {
        // Uses the application context so the store never holds on to a passed Activity.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        editor = prefs.edit();
    }

    /**
     * One key per widget id, e.g. widget 7 uses "widgetChallengeId_7"; -1 means no challenge has
     * been chosen for it.
     */
    public long getWidgetChallengeId(int appWidgetId) {
        return prefs.getLong("widgetChallengeId_" + appWidgetId, -1);
    }

    public void setWidgetChallengeId(int appWidgetId, long challengeId) {
        editor.putLong("widgetChallengeId_" + appWidgetId, challengeId);
        editor.apply();
    }

    /**
     * Despite the key name, the value is a full epoch-millisecond time, as written by
     * setUserBirthDate.
     */
    public long getUserBirthDate() {
        return prefs.getLong("user_birth_year", 631189450000L);
    }

    public void setUserBirthDate(long milliseconds) {
        editor.putLong("user_birth_year", milliseconds);
        editor.apply();
    }

    public boolean isFirstLaunch() {
        return prefs.getBoolean("firstLaunch", true);
    }

    public void setFirstLaunch(Boolean isFirstLaunch) {
        editor.putBoolean("firstLaunch", isFirstLaunch);
        editor.apply();
    }

    public String getPinCode() {
        return prefs.getString("pinCode", "");
    }

    public void setPinCode(String code) {
        editor.putString("pinCode", code);
        editor.apply();
    }

    /**
     * Defaults to one week in milliseconds.
     */
    public long getChartPeriod() {
        return prefs.getLong("currentChartPeriodHealth", DateUtils.WEEK_IN_MILLIS);
    }

    public void setChartPeriod(long value) {
        editor.putLong("currentChartPeriodHealth", value);
        editor.apply();
    }

    public String getDriveRootUrl() {
        // Where the Drive client sends its requests; the real Drive server unless set.
        return prefs.getString("driveRootUrl", Drive.DEFAULT_ROOT_URL);
    }

    public int getUserGender() {
        return prefs.getInt("user_gender", 106);
    }

    public void setUserGender(int value) {
        editor.putInt("user_gender", value);
        editor.apply();
    }

    public int getUserHeight() {
        return prefs.getInt("user_height", 175);
    }

    public void setUserHeight(int value) {
        editor.putInt("user_height", value);
        editor.apply();
    }

    public long getInterstitialTimeStamp() {
        return prefs.getLong("interstitialTimeStamp", 0);
    }

    public void setInterstitialTimeStamp(long predefinedTimeStamp) {
        editor.putLong("interstitialTimeStamp", predefinedTimeStamp);
        editor.apply();
    }

    /**
     * The key is spelled "userPriseTextToSpeech"; renaming it would leave values already saved
     * under the old key unread.
     */
    public int getTextToSpeechPraise() {
        return prefs.getInt("userPriseTextToSpeech", 1);
    }

    public void setTextToSpeechPraise(final int value) {
        editor.putInt("userPriseTextToSpeech", value);
        editor.apply();
    }

    /**
     * The default depends on the device's default locale: the country code "USA" selects a
     * different unit code than every other country, and a stored choice overrides either.
     */
    public int getUnitsForHeight() {
        int defaultUnit;
        if (Locale.getDefault().getISO3Country().equals("USA")){
            defaultUnit = 102;
        } else {
            defaultUnit = 101;
        }
        return prefs.getInt("user_units_for_height", defaultUnit);
    }

    public void setUnitsForHeight(final int value) {
        editor.putInt("user_units_for_height", value);
        editor.apply();
    }

    /**
     * Same locale rule as for height, with its own pair of codes.
     */
    public int getUnitsForWeight() {
        int defaultUnit;
        if (Locale.getDefault().getISO3Country().equals("USA")){
            defaultUnit = 104;
        } else {
            defaultUnit = 103;
        }
        return prefs.getInt("user_units_for_weight", defaultUnit);
    }

    public void setUnitsForWeight(final int value) {
        editor.putInt("user_units_for_weight", value);
        editor.apply();
    }

    public int getUnitsForEnergy() {
        return prefs.getInt("user_units_for_energy", 108);
    }

    public void setUnitsForEnergy(final int value) {
        editor.putInt("user_units_for_energy", value);
        editor.apply();
    }

    public int getSoundExerciseStart() {
        return prefs.getInt("soundExerciseStart",200);
    }

    public void setSoundExerciseStart(final int value) {
        editor.putInt("soundExerciseStart", value);
        editor.apply();
    }

    public int getSoundExerciseEnd() {
        return prefs.getInt("soundExerciseEnd",200);
    }

    public void setSoundExerciseEnd(final int value) {
        editor.putInt("soundExerciseEnd", value);
        editor.apply();
    }

    public int getSoundLast3sec() {
        return prefs.getInt("soundTheLast3sec",209);
    }

    public void setSoundLast3sec(final int value) {
        editor.putInt("soundTheLast3sec", value);
        editor.apply();
    }

    /**
     * The pin code and this flag are separate keys; the flag defaults to false.
     */
    public boolean isPinCodeEnabled() {
        return prefs.getBoolean("IsPinCodeEnabled", false);
    }

    public void setPinCodeEnabled(boolean value) {
        editor.putBoolean("IsPinCodeEnabled", value);
        editor.apply();
    }

    public boolean isSoundIndicatorsEnabled() {
        return prefs.getBoolean("IsSoundIndicatorsEnabled", true);
    }

    public boolean isTtsEnabled() {
        return prefs.getBoolean("IsTTSEnabled", true);
    }
}
