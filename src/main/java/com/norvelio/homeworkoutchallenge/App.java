package com.norvelio.homeworkoutchallenge;

import android.app.Application;

import app.audio.SoundPoolManager;
import app.audio.SpeechHelper;

import java.util.Arrays;

/**
 * Sets up speech and the countdown sounds once per process.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SpeechHelper.init(this);
        SoundPoolManager.createInstance();
        SoundPoolManager soundPoolManager = SoundPoolManager.getInstance();
        // Every sound CountdownSoundPlayer.getSoundResId can name.
        soundPoolManager.setSoundIds(Arrays.asList(R.raw.clock, R.raw.whistle_short, R.raw.whistle_double,
                R.raw.whistle_long, R.raw.horn_short, R.raw.horn_long, R.raw.ding, R.raw.drumsticks, R.raw.beep));
        soundPoolManager.load(this, new SoundPoolManager.LoadListener() {
            @Override
            public void onLoaded() {
            }
        });
    }
}
