/*
 * Speaks one of five workout-done phrases through the shared SpeechHelper and saves which phrase
 * comes next, so successive runs rotate through them. The step stored in PreferencesStore picks
 * the string, and any value other than 2 to 5 falls to the first phrase.
 */
package com.norvelio.homeworkoutchallenge.services;

import android.app.IntentService;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import app.audio.SpeechHelper;
import app.util.PreferencesStore;

import com.norvelio.homeworkoutchallenge.R;

public class ServiceWorkoutEndTts extends IntentService {

    public ServiceWorkoutEndTts() {
        super("ServiceWorkoutEndTts");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PreferencesStore prefs = new PreferencesStore(this);

        int workoutStep = prefs.getTextToSpeechPraise();
        switch (workoutStep) {
            case 2:
                // QUEUE_FLUSH drops any speech still queued, so the phrase is heard at once.
                SpeechHelper.getInstance().speak(getString(R.string.text_to_speak_workoutDone_2), TextToSpeech.QUEUE_FLUSH);
                break;
            case 3:
                SpeechHelper.getInstance().speak(getString(R.string.text_to_speak_workoutDone_3), TextToSpeech.QUEUE_FLUSH);
                break;
            case 4:
                SpeechHelper.getInstance().speak(getString(R.string.text_to_speak_workoutDone_4), TextToSpeech.QUEUE_FLUSH);
                break;
            case 5:
                SpeechHelper.getInstance().speak(getString(R.string.text_to_speak_workoutDone_5), TextToSpeech.QUEUE_FLUSH);
                break;
            default:
                SpeechHelper.getInstance().speak(getString(R.string.text_to_speak_workoutDone_1), TextToSpeech.QUEUE_FLUSH);
                break;
        }
        // Cycle through the five phrases
        workoutStep++;
        // For example, step 5 speaks phrase 5, becomes 6 and wraps to 1. A stored 0 speaks phrase
        // 1 but saves 1, so phrase 1 is spoken again next time.
        if (workoutStep > 5) {
            workoutStep = 1;
        }
        prefs.setTextToSpeechPraise(workoutStep);
    }
}
