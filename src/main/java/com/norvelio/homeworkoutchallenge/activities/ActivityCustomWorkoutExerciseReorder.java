package com.norvelio.homeworkoutchallenge.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.Exercise;
import app.data.Workout;
import app.workout.adapter.DraggableExerciseAdapter;
import app.workout.adapter.ReorderTouchCallback;

import com.norvelio.homeworkoutchallenge.R;

/**
 * Reorders and removes the exercises of a custom workout. Every change is saved at once.
 */
public class ActivityCustomWorkoutExerciseReorder extends BaseActivity
        implements DraggableExerciseAdapter.DraggableExerciseListener, DraggableExerciseAdapter.DragStartListener {

    private Workout workout;
    private ItemTouchHelper itemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_workout_exercise_reorder);

        workout = getIntent().getParcelableExtra("keyWorkoutParcel");

        TextView nameText = (TextView) findViewById(R.id.tv_workoutName);
        nameText.setText(workout.getWorkoutName());

        RecyclerView exercisesList = (RecyclerView) findViewById(R.id.recyclerExercises);
        exercisesList.setLayoutManager(new LinearLayoutManager(this));
        // DraggableExerciseAdapter needs an ArrayList, which is what the parcel rebuilt.
        DraggableExerciseAdapter adapter = new DraggableExerciseAdapter(this, workout.getExercises(false), this, this);
        exercisesList.setAdapter(adapter);

        ReorderTouchCallback callback = new ReorderTouchCallback();
        callback.setItemTouchAdapter(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(exercisesList);
    }

    @Override
    public void onExerciseClick(Exercise exercise) {
        ActivityExerciseVideo.ExerciseVideoStarter.start(this, exercise);
    }

    @Override
    public void onOrderChanged(String orderedIds) {
        workout.setExercisesFromIds(this, orderedIds);
        Workout.WorkoutRepository.updateWorkout(this, workout);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    public static void start(Context context, Workout workout) {
        Intent intent = new Intent(context, ActivityCustomWorkoutExerciseReorder.class);
        intent.putExtra("keyWorkoutParcel", workout);
        context.startActivity(intent);
    }
}
