package com.norvelio.homeworkoutchallenge.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.Exercise;
import app.data.Workout;
import app.workout.adapter.PreWorkoutAdapter;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.services.ServiceTimer;

/**
 * Shows a workout's exercises before it starts. Start runs the timer service, for a challenge day
 * when the intent carries a challenge id, and opens the timer screen.
 */
public class ActivityPreWorkout extends BaseActivity implements PreWorkoutAdapter.PreWorkoutListener {

    private Workout workout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_workout);

        workout = getIntent().getParcelableExtra("keyWorkoutParcel");

        TextView nameText = (TextView) findViewById(R.id.tv_workoutName);
        nameText.setText(workout.getWorkoutName());

        RecyclerView exercisesList = (RecyclerView) findViewById(R.id.recyclerPreWorkout);
        exercisesList.setLayoutManager(new LinearLayoutManager(this));
        exercisesList.setAdapter(new PreWorkoutAdapter(this, workout.getExercises(false), workout, this, isPremium()));

        AppCompatButton startButton = (AppCompatButton) findViewById(R.id.btn_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().hasExtra("keyExtraChallengeId")) {
                    ServiceTimer.startChallengeWorkout(ActivityPreWorkout.this, workout,
                            getIntent().getLongExtra("keyExtraChallengeId", -1));
                } else {
                    ServiceTimer.startWorkout(ActivityPreWorkout.this, workout);
                }
                startActivity(new Intent(ActivityPreWorkout.this, ActivityTimer.class));
                finish();
            }
        });
    }

    @Override
    public void onExerciseClick(Exercise exercise) {
        ActivityExerciseVideo.ExerciseVideoStarter.start(this, exercise);
    }

    public static class Navigator {

        public static void start(Context context, Workout workout) {
            Intent intent = new Intent(context, ActivityPreWorkout.class);
            intent.putExtra("keyWorkoutParcel", workout);
            context.startActivity(intent);
        }
    }

    public static class PreWorkoutNav {

        public static void start(Context context, Workout workout, long challengeId) {
            Intent intent = new Intent(context, ActivityPreWorkout.class);
            intent.putExtra("keyWorkoutParcel", workout);
            intent.putExtra("keyExtraChallengeId", challengeId);
            context.startActivity(intent);
        }
    }
}
