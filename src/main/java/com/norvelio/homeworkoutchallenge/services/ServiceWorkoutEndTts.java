package com.norvelio.homeworkoutchallenge.services;

import android.app.IntentService;
import android.content.Intent;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.preferences.Preferences;
import com.norvelio.homeworkoutchallenge.speech.Speaker;

public class ServiceWorkoutEndTts extends IntentService {

    public ServiceWorkoutEndTts() {
        super("ServiceWorkoutEndTts");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Preferences prefs = new Preferences(this);

        int workoutStep = prefs.getWorkoutStep();
        // Any stored step outside 2..5, including 0 or negative values, speaks phrase 1.
        switch (workoutStep) {
            case 2:
                Speaker.getInstance().speak(getString(R.string.text_to_speak_workoutDone_2), 0);
                break;
            case 3:
                Speaker.getInstance().speak(getString(R.string.text_to_speak_workoutDone_3), 0);
                break;
            case 4:
                Speaker.getInstance().speak(getString(R.string.text_to_speak_workoutDone_4), 0);
                break;
            case 5:
                Speaker.getInstance().speak(getString(R.string.text_to_speak_workoutDone_5), 0);
                break;
            default:
                Speaker.getInstance().speak(getString(R.string.text_to_speak_workoutDone_1), 0);
                break;
        }
        // Cycle through the five phrases
        workoutStep++;
        // The spoken step plus one is stored for next time, e.g. 3 speaks phrase 3 and stores 4,
        // and 5 wraps to 1.
        if (workoutStep > 5) {
            workoutStep = 1;
        }
        prefs.setWorkoutStep(workoutStep);
    }
}
