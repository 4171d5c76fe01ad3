/*
 * Edits a workout handed over in the launching intent. The fields start with its exercise time,
 * rest time and circuits, and Save writes the edited values back and closes the screen.
 * WorkoutSettingsNav puts the parcelable under "keyWorkoutParcel" and onCreate reads it back, so
 * the two keys must stay equal. Tapping a listed exercise opens that exercise's video screen.
 */
package com.norvelio.homeworkoutchallenge.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.Exercise;
import app.data.Workout;
import app.util.BmiFormatter;
import app.workout.adapter.SimpleExerciseAdapter;

import com.norvelio.homeworkoutchallenge.R;

/**
 * Edits a workout's exercise time, rest time and circuits, and lists its exercises.
 */
public class ActivityWorkoutSettings extends BaseActivity implements SimpleExerciseAdapter.ExerciseClickListener {

    private Workout workout;
    private EditText durationExerciseInput;
    private EditText durationRestInput;
    private EditText circuitsInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_settings);

        // Precondition: the intent must carry the workout. Without it this is null and the lines
        // below fail.
        workout = getIntent().getParcelableExtra("keyWorkoutParcel");

        TextView nameText = (TextView) findViewById(R.id.tv_workoutName);
        nameText.setText(workout.getWorkoutName());

        durationExerciseInput = (EditText) findViewById(R.id.et_durationExercise);
        durationRestInput = (EditText) findViewById(R.id.et_durationRest);
        circuitsInput = (EditText) findViewById(R.id.et_circuits);
        durationExerciseInput.setText(String.valueOf(workout.getExerciseTime()));
        durationRestInput.setText(String.valueOf(workout.getRestTime()));
        circuitsInput.setText(String.valueOf(workout.getCircuits()));

        RecyclerView exercisesList = (RecyclerView) findViewById(R.id.recyclerExercises);
        exercisesList.setLayoutManager(new LinearLayoutManager(this));
        // The exercise list is built once from the parcelled workout and does not follow later
        // changes.
        exercisesList.setAdapter(new SimpleExerciseAdapter(this, workout.getExercises(false), this));

        AppCompatButton saveButton = (AppCompatButton) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving comes before finish, so the update is issued while the activity is still
                // alive.
                save();
                finish();
            }
        });
    }

    /**
     * Empty or zero fields keep the workout's current values, as a parsed zero does when a custom
     * workout is created.
     */
    private void save() {
        // Each parsed value is cast to int, so any fraction is dropped: 30.7 would be stored as
        // 30.
        int duration = (int) BmiFormatter.parseValue(durationExerciseInput);
        int rest = (int) BmiFormatter.parseValue(durationRestInput);
        int circuits = (int) BmiFormatter.parseValue(circuitsInput);
        // For example, inputs "45", "" and "0" change only the exercise time to 45, and rest and
        // circuits keep their old values. Negative numbers are ignored the same way.
        if (duration > 0) {
            workout.setExerciseTime(duration);
        }
        if (rest > 0) {
            workout.setRestTime(rest);
        }
        if (circuits > 0) {
            workout.setCircuits(circuits);
        }
        // The whole workout object is written, including fields this screen does not edit.
        Workout.WorkoutRepository.updateWorkout(this, workout);
    }

    @Override
    public void onExerciseClick(Exercise exercise) {
        ActivityExerciseVideo.ExerciseVideoStarter.start(this, exercise);
    }

    public static class WorkoutSettingsNav {

        public static void start(Context context, Workout workout) {
            Intent intent = new Intent(context, ActivityWorkoutSettings.class);
            intent.putExtra("keyWorkoutParcel", workout);
            context.startActivity(intent);
        }
    }
}
