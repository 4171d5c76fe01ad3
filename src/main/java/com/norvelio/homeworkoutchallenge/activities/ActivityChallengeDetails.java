/*
 * Shows one stored challenge, loaded by the id in the launching intent, as a progress bar and a
 * grid of its days, and starts the workout for the current day. The day points come from
 * Challenge.ChallengeHelper.buildWorkloadPoints, each with a day number and a workload percent.
 * The start button and the grid's day callback both pick the point whose day equals currentDay and
 * pass it to startWorkoutForDay. That method scales the workout's exercise time by the point's
 * percent, opens the pre-workout screen and closes this one. Earlier or later days only show a
 * toast. A banner ad is requested on each resume.
 */
package com.norvelio.homeworkoutchallenge.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.data.Challenge;
import app.data.WorkloadPoint;
import app.data.Workout;
import app.theme.DeviceUtils;
import app.workout.adapter.ChallengeDaysAdapter;

import com.norvelio.homeworkoutchallenge.R;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

public class ActivityChallengeDetails extends BaseActivity implements ChallengeDaysAdapter.DaySelectListener {

    private Workout workout;
    private Challenge challenge;
    private AppCompatButton startButton;
    private RecyclerView daysList;

    private int currentDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_details);

        if (!getIntent().hasExtra("keyExtraChallengeId")) {
            throw new IllegalArgumentException("No extras challenge Id");
        }
        long challengeId = getIntent().getLongExtra("keyExtraChallengeId", -1);
        challenge = Challenge.ChallengeRepository.requireChallenge(this, challengeId);

        // Days are 1-based, and the current day is the one after those already completed. For
        // example, 3 completed days make day 4 current. A current day past the duration is
        // rejected unless the challenge is completed, when every day shows as done.
        currentDay = challenge.getDaysCompleted() + 1;
        if (currentDay > challenge.getDurationDays() && !challenge.isCompleted()) {
            throw new IllegalStateException("current challenge day can NOT be bigger than challenge duration");
        }

        // The workout is loaded after the challenge because its id comes from the challenge.
        workout = Workout.WorkoutRepository.getWorkout(this, challenge.getWorkoutId());

        setupToolbar(challenge.getName());
        updateProgress();
        setupDaysList();

        startButton = (AppCompatButton) findViewById(R.id.btn_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The points are rebuilt from the challenge on each click, and only a point whose
                // day equals currentDay starts a workout. If no point matches, the click does
                // nothing.
                ArrayList<WorkloadPoint> points = Challenge.ChallengeHelper.buildWorkloadPoints(challenge);
                for (WorkloadPoint p : points) {
                    if (p.getDay() == currentDay) {
                        startWorkoutForDay(p);
                    }
                }
            }
        });

    }

    @Override
    public void onDaySelected(WorkloadPoint day) {
        // Days before the current one get a toast with the completed label, and later days get a
        // toast without it.
        if (day.getDay() == currentDay) {
            startWorkoutForDay(day);
        } else if (day.getDay() < currentDay) {
            showDayToast(day, true);
        } else if (day.getDay() > currentDay) {
            showDayToast(day, false);
        }
    }

    private void showDayToast(WorkloadPoint day, boolean completed) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.view_challenge_toast, (ViewGroup) findViewById(R.id.root));

        TextView dayText = (TextView) layout.findViewById(R.id.day);
        TextView workloadText = (TextView) layout.findViewById(R.id.workload);
        TextView descriptionText = (TextView) layout.findViewById(R.id.description);

        dayText.setText(String.format(Locale.getDefault(), getResources().getString(R.string.formatter_day_number), day.getDay()));
        // The percent is shown with one decimal in the default locale, so 112.5 appears as 112.5%.
        workloadText.setText(String.format(Locale.getDefault(), "%.1f%%", day.getPercent()));
        if (completed) {
            descriptionText.setText(R.string.challenge_label_completed_short);
        } else {
            descriptionText.setVisibility(View.GONE);
        }

        Toast toast = new Toast(getApplicationContext());
        // The toast is centred and shifted down by a y offset of 100.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 100);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    private void startWorkoutForDay(WorkloadPoint p) {

        float percent = p.getPercent();
        // The exercise time is scaled by the day's percent and rounded up. For example, 30 at
        // 112.5% gives 33.75, which is stored as 34.
        int exerciseTime = (int) Math.ceil((workout.getExerciseTime() * percent) / 100);
        workout.setExerciseTime(exerciseTime);
        ActivityPreWorkout.PreWorkoutNav.start(ActivityChallengeDetails.this, workout, challenge.getId());
        finish();

    }

    private void updateProgress() {
        ProgressBar progressBar = findViewById(R.id.progressBar);
        TextView progressText = findViewById(R.id.tv_currentProgress);
        int percent;
        if (challenge.isCompleted()) {
            percent = 100;
            // A completed challenge always reads 100%, and its bar is tinted. mutate gives this
            // bar its own drawable state, so the tint is not shared with other views that use the
            // same drawable.
            progressBar.getProgressDrawable().mutate().setColorFilter(getResources().getColor(R.color.pink), PorterDuff.Mode.SRC_IN);
            progressText.setText(String.format(
                    Locale.getDefault(),
                    getResources().getString(R.string.formatter_challenge_progress),
                    percent
            ));
        } else {
            // Progress is the completed share truncated to a whole percent. For example, 2 of 7
            // days gives 28.57, shown as 28.
            percent = (int) (((float) challenge.getDaysCompleted() / (float) challenge.getDurationDays()) * 100);
            progressText.setText(String.format(
                    Locale.getDefault(),
                    getResources().getString(R.string.formatter_challenge_progress),
                    percent
            ));
        }
        // The raise to 1 happens after the text is set, so the label still reads 0% while the bar
        // shows a minimal fill.
        if (percent == 0) {
            percent = 1;
        }

        progressBar.setProgress(percent);
    }

    private void setupDaysList() {
        daysList = (RecyclerView) findViewById(R.id.recyclerChallengeDays);
        int spanCount;
        // Tablets show 7 day cells per row, and phones show 4.
        if (DeviceUtils.isTablet(this)) {
            spanCount = 7;
        } else {
            spanCount = 4;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);

        daysList.setLayoutManager(layoutManager);
        ArrayList<WorkloadPoint> points = Challenge.ChallengeHelper.buildWorkloadPoints(challenge);
        ChallengeDaysAdapter adapter = new ChallengeDaysAdapter(this, points, currentDay, this);
        daysList.setAdapter(adapter);
    }

    private void setupToolbar(String name) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Without a toolbar in the layout, the title and back navigation are skipped.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
            getSupportActionBar().setTitle(name);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.showBanner(this, (AdView) findViewById(R.id.bannerAds));
    }

    public static class Navigator {

        /**
         * createIntent builds the same intent that start sends, but returns it without launching
         * it.
         */
        public static Intent createIntent(Context context, long challengeId) {
            Intent intent = new Intent(context, ActivityChallengeDetails.class);
            intent.putExtra("keyExtraChallengeId", challengeId);
            return intent;
        }

        public static void start(Context context, long challengeId) {
            Intent intent = new Intent(context, ActivityChallengeDetails.class);
            intent.putExtra("keyExtraChallengeId", challengeId);
            context.startActivity(intent);
        }
    }
}
