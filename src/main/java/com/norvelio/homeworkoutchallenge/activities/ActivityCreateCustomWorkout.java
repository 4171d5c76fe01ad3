/*
 * Builds a user-defined workout from a chosen set of exercises and timing settings, then stores
 * it. onCreate restores the selected exercises after a recreation and prepares a Workout with
 * defaults: 30 exercise, 10 rest, 1 circuit, marked custom with a custom icon name. It then fills
 * the fields and the exercise grid from that workout. The grid adapter reports selection changes,
 * which are applied to selectedExercises, the same list the adapter was given. The plus and minus
 * buttons edit the text fields directly. Create rejects fewer than three exercises; otherwise it
 * parses the fields, replaces zeros with the defaults and inserts the workout. Back and close both
 * ask before quitting.
 */
package com.norvelio.homeworkoutchallenge.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.Exercise;
import app.data.Workout;
import app.theme.DeviceUtils;
import app.util.BmiFormatter;
import app.workout.adapter.ExercisesAdapter;

import com.norvelio.homeworkoutchallenge.R;

import java.util.ArrayList;

public class ActivityCreateCustomWorkout extends BaseActivity
        implements View.OnClickListener, ExercisesAdapter.ExerciseListener {

    private Workout workout;
    private ArrayList<Exercise> selectedExercises;

    private RecyclerView exercisesList;
    /**
     * It starts true to match the settings layout being hidden at start, and each expand click
     * flips it.
     */
    private boolean settingsHidden = true;
    private EditText workoutNameInput;
    private EditText durationExerciseInput;
    private EditText durationRestInput;
    private EditText circuitsInput;
    private AppCompatImageView closeButton;
    private AppCompatImageView expandButton;
    private AppCompatImageView durationExerciseMinus;
    private AppCompatImageView durationExercisePlus;
    private AppCompatImageView durationRestMinus;
    private AppCompatImageView durationRestPlus;
    private AppCompatImageView circuitsMinus;
    private AppCompatImageView circuitsPlus;
    private LinearLayout settingsLayout;
    private AppCompatButton createButton;


    /**
     * The text is parsed as on create, so non-numeric or empty text counts as 0. The result is
     * clamped to a minimum of 1 with no upper bound. For example, 1 minus one gives 0, which is
     * stored as 1.
     */
    private void adjustValue(TextView textView, boolean plus) {
        int value = (int) BmiFormatter.parseValue((EditText) textView);
        double newValue;
        if (plus) {
            newValue = value + 1;
        } else {
            newValue = value - 1;
        }
        if (newValue < 1) {
            newValue = 1;
        }
        textView.setText(String.valueOf((int) newValue));

    }

    private void initViews(Workout workout) {

        // Create button
        createButton = findViewById(R.id.btn_crateWorkout);
        createButton.setOnClickListener(this);

        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        // Workout name field
        workoutNameInput = (EditText) findViewById(R.id.et_workoutName);
        workoutNameInput.setText(workout.getWorkoutName());
        workoutNameInput.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));

        // Duration and circuits inputs
        durationExerciseInput = (EditText) findViewById(R.id.et_durationExercise);
        durationRestInput = (EditText) findViewById(R.id.et_durationRest);
        circuitsInput = (EditText) findViewById(R.id.et_circuits);

        durationExerciseInput.setText(String.valueOf(workout.getExerciseTime()));
        durationRestInput.setText(String.valueOf(workout.getRestTime()));
        circuitsInput.setText(String.valueOf(workout.getCircuits()));

        // Duration and circuits increments and decrements
        durationExerciseMinus = (AppCompatImageView) findViewById(R.id.btn_durationExerciseMinus);
        durationExerciseMinus.setOnClickListener(this);
        durationExercisePlus = findViewById(R.id.btn_durationExercisePlus);
        durationExercisePlus.setOnClickListener(this);
        durationRestMinus = findViewById(R.id.btn_durationRestMinus);
        durationRestMinus.setOnClickListener(this);
        durationRestPlus = findViewById(R.id.btn_durationRestPlus);
        durationRestPlus.setOnClickListener(this);
        circuitsMinus = findViewById(R.id.btn_circuitsMinus);
        circuitsMinus.setOnClickListener(this);
        circuitsPlus = findViewById(R.id.btn_circuitsPlus);
        circuitsPlus.setOnClickListener(this);

        // The expand/collapse control is set up unless both checks report landscape
        if (!DeviceUtils.isLandscape(this) || getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            expandButton = findViewById(R.id.btn_expandCollapse);
            expandButton.setOnClickListener(this);
            // Settings layout, it will be hidden at start
            settingsLayout = findViewById(R.id.settingsLayout);
        }
    }

    private void setupExercisesList() {
        exercisesList = (RecyclerView) findViewById(R.id.recyclerExercises);
        exercisesList.setNestedScrollingEnabled(true);
        exercisesList.setHasFixedSize(false);
        GridLayoutManager layoutManager;
        // A landscape tablet gets three columns, and every other case gets two.
        if (DeviceUtils.isTablet(this) && DeviceUtils.isLandscape(this)) {
            layoutManager = new GridLayoutManager(this, 3);
        } else {
            layoutManager = new GridLayoutManager(this, 2);
        }

        exercisesList.setLayoutManager(layoutManager);
        // The adapter receives the same selectedExercises list that onSelectionChanged edits.
        ExercisesAdapter adapter = new ExercisesAdapter(this, Exercise.getAll(this), selectedExercises, this);
        exercisesList.setAdapter(adapter);
    }

    private void confirmQuit() {

        // Quit finishes without inserting the workout, and cancel only dismisses the dialog.
        AlertDialog quitDialog = new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(getString(R.string.custom_workout_quit_msg))
                .setPositiveButton(getString(R.string.button_quit), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })

                .setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        quitDialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_custom_workout);

        // A fresh start begins with no selection. After a recreation, the list written by
        // onSaveInstanceState is read back under the same key.
        if (savedInstanceState == null) {
            selectedExercises = new ArrayList<>();
        } else {
            selectedExercises = savedInstanceState.getParcelableArrayList("selectedExercises");
        }

        workout = new Workout();
        // The default name numbers custom workouts by their existing count plus one. For example,
        // 2 custom workouts give the formatter 3.
        workout.setWorkoutName(String.format(getString(R.string.formatter_workout_name), Workout.WorkoutRepository.getCustomWorkoutCount(this) + 1));
        workout.setExerciseTime(30);
        workout.setRestTime(10);
        workout.setCircuits(1);
        workout.setCustomWorkout(true);
        workout.setResourcesIconName("ic_workout_custom");

        initViews(workout);
        setupExercisesList();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("selectedExercises", selectedExercises);
    }

    @Override
    public void onSelectionChanged(Exercise exercise, boolean isSelected) {
        if (isSelected) {
            selectedExercises.add(exercise);
        } else {
            // ArrayList.remove uses equals and drops only the first matching entry.
            selectedExercises.remove(exercise);
        }
        // Every cell is rebound after each change, so the whole grid reflects the updated
        // selection.
        exercisesList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onVideoClick(Exercise exercise) {
        ActivityExerciseVideo.ExerciseVideoStarter.start(this, exercise);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same quit dialog as the close button instead of leaving at once.
        confirmQuit();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // The null check is needed because the expand control is left unset when both landscape
        // checks hold.
        if (expandButton != null) {
            if (expandButton.getId() == viewId) {
                settingsHidden = !settingsHidden;
                settingsLayout.setVisibility(settingsHidden ? View.GONE : View.VISIBLE);
                expandButton.setImageResource(settingsHidden ? R.drawable.ic_expand_more : R.drawable.ic_expand_less);
            }
        }
        // Each control is tested with a separate if, so a click is compared against every id. This
        // works only while the ids differ.
        if (durationExerciseMinus.getId() == viewId) {
            adjustValue(durationExerciseInput, false);
        }
        if (durationExercisePlus.getId() == viewId) {
            adjustValue(durationExerciseInput, true);
        }
        if (durationRestMinus.getId() == viewId) {
            adjustValue(durationRestInput, false);
        }
        if (durationRestPlus.getId() == viewId) {
            adjustValue(durationRestInput, true);
        }
        if (circuitsMinus.getId() == viewId) {
            adjustValue(circuitsInput, false);
        }
        if (circuitsPlus.getId() == viewId) {
            adjustValue(circuitsInput, true);
        }
        if (createButton.getId() == viewId) {

            // At least three exercises are required. For example, two selected show the error
            // toast, and nothing is saved or closed.
            if (selectedExercises.size() < 3) {
                Toast.makeText(this, getString(R.string.custom_workout_create_error_msg), Toast.LENGTH_SHORT).show();
            } else {

                // Empty or non-numeric fields parse to 0, and a 0 falls back to the same defaults
                // onCreate used: 30, 10 and 1.
                int duration = (int) BmiFormatter.parseValue(durationExerciseInput);
                int rest = (int) BmiFormatter.parseValue(durationRestInput);
                int circuits = (int) BmiFormatter.parseValue(circuitsInput);

                if (duration == 0) {
                    duration = 30;
                }
                if (rest == 0) {
                    rest = 10;
                }
                if (circuits == 0) {
                    circuits = 1;
                }

                // A cleared name field falls back to the numbered default name, recounted at save
                // time.
                if (TextUtils.isEmpty(workoutNameInput.getText().toString())) {
                    workout.setWorkoutName(String.format(getString(R.string.formatter_workout_name), Workout.WorkoutRepository.getCustomWorkoutCount(this) + 1));
                } else {
                    workout.setWorkoutName(workoutNameInput.getText().toString());
                }
                workout.setExerciseTime(duration);
                workout.setRestTime(rest);
                workout.setCircuits(circuits);
                workout.setExercises(selectedExercises);
                workout.setCustomWorkout(true);
                // The workout is inserted and the screen closes, and the insert's result is not
                // used.
                Workout.WorkoutRepository.insertWorkout(this, workout);
                finish();
            }

        }
        if (closeButton.getId() == viewId) {
            confirmQuit();
        }

    }


    public static class Launcher {

        /**
         * No extras are needed, because onCreate builds every default itself.
         */
        public static void start(Context context) {
            Intent intent = new Intent(context, ActivityCreateCustomWorkout.class);
            context.startActivity(intent);
        }
    }
}
