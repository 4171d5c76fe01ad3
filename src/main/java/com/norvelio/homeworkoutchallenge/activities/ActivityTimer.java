package com.norvelio.homeworkoutchallenge.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import app.data.Exercise;
import app.data.Workout;
import app.model.ItemDetails;
import app.model.ItemInfo;
import app.model.Placeholder;
import app.model.WorkoutCounters;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.services.ServiceTimer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the workout that ServiceTimer runs and controls it through ServiceTimer.WorkoutBinder.
 * BaseActivity registers this screen on EventBus for its whole life, so the methods marked
 * with Subscribe get the timer's events on the main thread.
 */
public class ActivityTimer extends BaseActivity {

    private ServiceTimer serviceTimer;
    private VideoView videoView;
    private TextView phaseText;
    private TextView exerciseNameText;
    private TextView exerciseNumberText;
    private TextView countdownText;
    private TextView pausedText;
    private ProgressBar workoutProgress;
    private TextView progressText;
    private Button pauseButton;
    private Button skipButton;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceTimer = ((ServiceTimer.WorkoutBinder) service).getService();
            // Events posted before this screen subscribed are gone (after a rotation or when it
            // is opened from the notification), so the state is read from the service.
            Exercise exercise = serviceTimer.getCurrentExercise();
            showExercise(exercise.getId(), exercise.getName(), serviceTimer.isResting());
            showPaused(serviceTimer.isPaused());
            pauseButton.setEnabled(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceTimer = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);

        videoView = findViewById(R.id.videoView);
        phaseText = findViewById(R.id.tv_phase);
        exerciseNameText = findViewById(R.id.tv_exerciseName);
        exerciseNumberText = findViewById(R.id.tv_exerciseNumber);
        countdownText = findViewById(R.id.tv_countdown);
        pausedText = findViewById(R.id.tv_paused);
        workoutProgress = findViewById(R.id.progressWorkout);
        progressText = findViewById(R.id.tv_progress);
        pauseButton = findViewById(R.id.btn_pause);
        skipButton = findViewById(R.id.btn_skip);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
            }
        });
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceTimer.setPaused(!serviceTimer.isPaused());
                showPaused(serviceTimer.isPaused());
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceTimer.nextExercise();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // No BIND_AUTO_CREATE: the screen joins the workout that is running and never starts an
        // empty service itself.
        bindService(new Intent(this, ServiceTimer.class), connection, 0);
    }

    @Override
    protected void onStop() {
        unbindService(connection);
        serviceTimer = null;
        super.onStop();
    }

    private void showExercise(int exerciseId, String name, boolean resting) {
        phaseText.setText(resting ? R.string.timer_label_next : R.string.timer_label_go);
        exerciseNameText.setText(name);
        int videoResId = Exercise.fromId(this, exerciseId).getVideoResId();
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + videoResId));
        videoView.start();
    }

    private void showPaused(boolean paused) {
        pauseButton.setText(paused ? R.string.timer_action_resume : R.string.timer_action_pause);
        pausedText.setVisibility(paused ? View.VISIBLE : View.GONE);
        // Skipping starts the next phase's ticks, so it waits until the workout is resumed.
        skipButton.setEnabled(!paused);
        if (paused) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }

    /**
     * Get-ready or rest begins: the event names the exercise that comes next.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemDetails(ItemDetails details) {
        countdownText.setText(String.valueOf(details.getCount()));
        showExercise(details.getItemId(), details.getTitle(), true);
    }

    /**
     * An exercise begins.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemInfo(ItemInfo info) {
        countdownText.setText(String.valueOf(info.getCount()));
        showExercise(info.getItemId(), info.getTitle(), false);
    }

    /**
     * Every tick: the seconds left in the phase, the exercise, and the time progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkoutCounters(WorkoutCounters counters) {
        countdownText.setText(String.valueOf(counters.getRemainingSeconds()));
        exerciseNumberText.setText(getString(R.string.formatter_timer_exerciseNumber,
                counters.getExerciseIndex() + 1, counters.getExerciseCount()));
        workoutProgress.setMax(counters.getTotalSeconds());
        workoutProgress.setProgress(counters.getElapsedSeconds());
        progressText.setText(Workout.WorkoutFormatter.formatTimeProgress(counters.getElapsedSeconds(), counters.getTotalSeconds()));
    }

    /**
     * The workout is over; ServiceTimer opens ActivityPostWorkout itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkoutFinished(Placeholder placeholder) {
        finish();
    }
}
