/*
 * Lets the user set up a new challenge and save it. onCreate loads all workouts and builds one
 * Challenge with defaults: the first workout, 7 days, a 125% ending workload, no days completed
 * and not completed. setupViews then binds the controls, with this activity as their listener. The
 * spinners and the seek bar change that single Challenge in place and redraw the workload chart
 * from it. The confirm button fills in a name if the field is blank, inserts the challenge and
 * opens the accepted screen with the returned id.
 */
package com.norvelio.homeworkoutchallenge.activities;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;

import app.charts.WorkdaysChart;
import app.data.Challenge;
import app.data.Workout;

import com.norvelio.homeworkoutchallenge.R;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.Locale;

public class ActivityChallengeCreate extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener {

    private EditText nameField;
    private TextView workloadText;
    private Spinner durationSpinner;
    private Spinner workoutSpinner;
    private AppCompatSeekBar seekBar;
    private AppCompatButton confirmButton;
    private AppCompatImageView closeButton;

    private Challenge challenge;
    private ArrayList<Workout> workouts;
    private WorkdaysChart workloadChart;

    private void setupViews(Challenge challenge) {

        // Close button
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        // Confirm button
        confirmButton = findViewById(R.id.btn_acceptChallenge);
        confirmButton.setOnClickListener(this);

        // Challenge workload selector
        seekBar = findViewById(R.id.seekBar);
        // With a max of 20 and progress 5, onProgressChanged maps the bar to 100% through 200%,
        // starting at 125% to match the default. The progress is set before the listener is
        // attached, so no callback fires for it.
        seekBar.setMax(20);
        seekBar.setProgress(5);
        seekBar.setOnSeekBarChangeListener(this);

        // Challenge name
        nameField = findViewById(R.id.et_challengeName);
        nameField.setText(challenge.getName());
        nameField.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));

        // Workload percent label
        workloadText = findViewById(R.id.tv_workloadPercent);
        // The label shows the challenge's default ending percent until the seek bar moves.
        workloadText.setText(String.format(Locale.getDefault(), "%d%%", challenge.getEndingWorkloadPercent()));

        // Challenge duration spinner
        durationSpinner = findViewById(R.id.spinner_duration);
        ArrayAdapter<CharSequence> adapterDuration = ArrayAdapter.createFromResource(this,
                R.array.array_challengeDuration, android.R.layout.simple_spinner_item);
        adapterDuration.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        durationSpinner.setAdapter(adapterDuration);
        durationSpinner.setOnItemSelectedListener(this);

        // Workout spinner
        workoutSpinner = findViewById(R.id.spinner_workout);
        // Names are copied in list order, so a spinner position indexes the same Workout in
        // workouts, which onItemSelected relies on.
        String[] workoutNames = new String[workouts.size()];
        for (int i = 0; i < workouts.size(); i++) {
            workoutNames[i] = workouts.get(i).getWorkoutName();
        }
        ArrayAdapter<String> adapterWorkouts = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, workoutNames);
        adapterWorkouts.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        workoutSpinner.setAdapter(adapterWorkouts);
        workoutSpinner.setOnItemSelectedListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == confirmButton.getId()) {
            // A blank field falls back to the numbered default name, built from the
            // completed-challenge count plus one. For example, 2 completed challenges give the
            // number 3.
            if (TextUtils.isEmpty(nameField.getText().toString())) {
                challenge.setName(String.format(getString(R.string.formatter_challenge_name),
                        Challenge.ChallengeRepository.countCompleted(this) + 1));
            } else {
                challenge.setName(nameField.getText().toString());
            }
            // The insert returns the stored id, which the accepted screen passes on to the details
            // screen.
            long challengeId = Challenge.ChallengeRepository.insertChallenge(this, challenge);
            ActivityChallengeAccepted.Starter.start(this, challengeId);

            finish();
        }
        if (v.getId() == closeButton.getId()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_create_challenge);

        // The list must not be empty, because the default challenge takes its first workout and
        // get(0) would throw.
        workouts = (ArrayList<Workout>) Workout.WorkoutRepository.getAllWorkouts(this);

        challenge = new Challenge();
        challenge.setName(String.format(getString(R.string.formatter_challenge_name), Challenge.ChallengeRepository.countCompleted(this) + 1));
        challenge.setWorkoutId(workouts.get(0).getWorkoutId());
        challenge.setDurationDays(7);
        challenge.setEndingWorkloadPercent(125);
        challenge.setDaysCompleted(0);
        challenge.setCompleted(false);

        // The chart has to exist before setupViews attaches listeners, since the spinner and seek
        // bar callbacks redraw it.
        workloadChart = new WorkdaysChart(this, (BarChart) findViewById(R.id.chartChallengeWorkload));

        setupViews(challenge);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == durationSpinner.getId()) {
            // Spinner positions map to 7, 21 and 30 days, so the entries in
            // array_challengeDuration must be in that order. Any other position throws.
            if (position == 0) {
                challenge.setDurationDays(7);
            } else if (position == 1) {
                challenge.setDurationDays(21);
            } else if (position == 2) {
                challenge.setDurationDays(30);
            } else {
                throw new IllegalArgumentException("possition of the spinner doesn't match duration constant");
            }
            // A new duration changes the whole set of day points, so the chart is rebuilt from the
            // updated challenge and bar 1 is highlighted.
            workloadChart.showEntries(Challenge.ChallengeHelper.buildWorkloadPoints(challenge), true);
            workloadChart.highlightBar(1);
        }
        if (parent.getId() == workoutSpinner.getId()) {
            // The position indexes workouts directly, because the spinner names were built in the
            // same order.
            long currentWorkoutId = workouts.get(position).getWorkoutId();
            challenge.setWorkoutId(currentWorkoutId);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each step adds 5 percent to a 100% base. For example, progress 0 gives 100%, 5 gives
        // 125% and 20 gives 200%.
        int percent = progress * 5 + 100;
        workloadText.setText(String.format(Locale.getDefault(), "%d%%", percent));
        challenge.setEndingWorkloadPercent(percent);
        workloadChart.showEntries(Challenge.ChallengeHelper.buildWorkloadPoints(challenge), false);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
