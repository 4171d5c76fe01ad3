package com.norvelio.homeworkoutchallenge.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

import app.ads.PostWorkoutAdLoader;
import app.data.Workout;
import app.data.WorkoutRecord;
import app.data.WorkoutRecord.WorkoutRecordRepository;
import app.theme.DeviceUtils;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.services.ServiceTimer;

/**
 * Summary of a finished workout, where the user rates how hard it was.
 */
public class ActivityPostWorkout extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_workout);

        // Nothing else stops the timer service: this ends its notification and its wake lock.
        stopService(new Intent(this, ServiceTimer.class));

        // The notification of a finished workout opens this screen without an id; the latest
        // record is that workout's.
        final WorkoutRecord record = getIntent().hasExtra("keyExtraWorkoutRecordId")
                ? WorkoutRecordRepository.getRecord(this, getIntent().getLongExtra("keyExtraWorkoutRecordId", -1))
                : WorkoutRecordRepository.getLatestRecord(this);

        ((TextView) findViewById(R.id.tv_duration)).setText(Workout.WorkoutFormatter.formatDurationMinutes(this, record.getDuration()));
        ((TextView) findViewById(R.id.tv_energy)).setText(Workout.WorkoutFormatter.formatEnergy(this, record.getCalories()));
        ((TextView) findViewById(R.id.tv_exercises)).setText(String.valueOf(record.getExercisesCompleted()));

        // Each button's tag is its difficulty level, 10 (very easy) to 14 (very hard). The record
        // holds 11 until the user picks one.
        RadioGroup difficultyGroup = findViewById(R.id.rg_difficulty);
        ((RadioButton) difficultyGroup.findViewWithTag(String.valueOf(record.getDifficulty()))).setChecked(true);
        difficultyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                record.setDifficulty(Integer.parseInt((String) group.findViewById(checkedId).getTag()));
                WorkoutRecordRepository.updateRecord(ActivityPostWorkout.this, record);
            }
        });

        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final ViewGroup adsContainer = findViewById(R.id.adsContainer);
        if (!isPremium() && DeviceUtils.shouldShowAds(this)) {
            adsContainer.setVisibility(View.VISIBLE);
            PostWorkoutAdLoader.loadAd(this, adsContainer, new AdListener() {
                @Override
                public void onAdFailedToLoad(int error) {
                    adsContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Called by ServiceTimer, so the activity gets a task of its own.
     */
    public static class PostWorkoutStarter {
        public static void start(Context context, long workoutRecordId) {
            Intent intent = new Intent(context, ActivityPostWorkout.class);
            intent.putExtra("keyExtraWorkoutRecordId", workoutRecordId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
