package app.audio;

import android.content.Context;

import app.util.PreferencesStore;
import com.norvelio.homeworkoutchallenge.R;

/**
 * Class to run the countdown sounds
 */
public class CountdownSoundPlayer {

    Context context;
    PreferencesStore prefs;

    public CountdownSoundPlayer(Context context) {
        this.context = context;
        prefs = new PreferencesStore(context);
    }

    /**
     * Maps a stored sound constant to its raw resource. Codes 203 and 204 and any other unlisted
     * value throw. Keep this switch in step with getSoundName.
     */
    public static int getSoundResId(int constant) {
        switch (constant) {
            case 210:
                return R.raw.clock;
            case 200:
                return R.raw.whistle_short;
            case 201:
                return R.raw.whistle_double;
            case 202:
                return R.raw.whistle_long;
            case 205:
                return R.raw.horn_short;
            case 206:
                return R.raw.horn_long;
            case 208:
                return R.raw.ding;
            case 207:
                return R.raw.drumsticks;
            case 209:
                return R.raw.beep;
            default:
                throw new IllegalArgumentException("Sound constant doesn't have a match");
        }
    }

    /**
     * Uses the same constants as getSoundResId. A new sound must be added to both switches, or one
     * of them throws.
     */
    public static String getSoundName(Context context, int constant) {
        switch (constant) {
            case 210:
                return context.getResources().getString(R.string.sound_name_clock);
            case 200:
                return context.getResources().getString(R.string.sound_name_whistle_single);
            case 201:
                return context.getResources().getString(R.string.sound_name_whistle_double);
            case 202:
                return context.getResources().getString(R.string.sound_name_whistle_long);
            case 205:
                return context.getResources().getString(R.string.sound_name_airHorn_short);
            case 206:
                return context.getResources().getString(R.string.sound_name_airHorn_long);
            case 208:
                return context.getResources().getString(R.string.sound_name_ding);
            case 207:
                return context.getResources().getString(R.string.sound_name_drumsticks);
            case 209:
                return context.getResources().getString(R.string.sound_name_beep);
            default:
                throw new IllegalArgumentException("Sound constant doesn't have a match");
        }
    }

    /**
     * Method check the setting of the sound indicator and plays sounds.
     * It checks the setting every time it runs
     *
     * @param secondsLeft time left in exercise
     */
    public void playWorkoutCountdown(int secondsLeft) {
        //if the sound is disabled
        if (!prefs.isSoundIndicatorsEnabled()) {
            return;
        }
        //if time left less the 4 seconds play last 3 sec indicator sound
        if (secondsLeft < 4 && secondsLeft > 0) {
            // Plays for secondsLeft 3, 2 and 1 only; 4 and above stay silent. An unknown constant
            // in preferences throws here. getInstance returns null until
            // SoundPoolManager.createInstance has run.
            SoundPoolManager.getInstance().playSound(context,
                    getSoundResId(prefs.getSoundLast3sec()));
        }
        //play the sound of workout end
        else if (secondsLeft <= 0) {
            // Zero and any negative value both land here, so every call after the end replays the
            // sound.
            SoundPoolManager.getInstance().playSound(context,
                    getSoundResId(prefs.getSoundExerciseEnd()));
        }
    }

    /**
     * Method check the setting of the sound indicator and plays sounds.
     * It checks the setting every time it runs
     *
     * @param secondsLeft time left in rest
     */
    public void playRestCountdown(int secondsLeft) {
        //if the sound is disabled
        if (!prefs.isSoundIndicatorsEnabled()) {
            return;
        }
        //if time left less the 4 seconds play last 3 sec indicator sound
        if (secondsLeft < 4 && secondsLeft > 0) {
            // Same 3, 2, 1 window as the workout countdown.
            SoundPoolManager.getInstance().playSound(context,
                    getSoundResId(prefs.getSoundLast3sec()));
        }
        //play the sound of workout start
        else if (secondsLeft <= 0) {
            // The end of a rest plays the exercise-start sound, because the next exercise begins.
            SoundPoolManager.getInstance().playSound(context,
                    getSoundResId(prefs.getSoundExerciseStart()));
        }
    }


}
