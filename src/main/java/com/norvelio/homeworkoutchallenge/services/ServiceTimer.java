/*
 * Runs a workout as a started foreground service, stepping through a 10-second get-ready phase and
 * then alternating exercise and rest countdowns until the last exercise ends. Each phase creates a
 * TickTimer whose onTick publishes progress counters and plays countdown sounds, and whose
 * onFinish starts the next phase, so the phases chain through these callbacks. The phase methods
 * and finishWorkout share the fields exerciseIndex, currentExercise, remainingSeconds and
 * elapsedTime. onStartCommand must run first, because it loads the workout and exercise list that
 * every later call reads. Bound clients reach the running instance through WorkoutBinder to pause,
 * skip or read the current exercise, and the finished workout is saved as a record before the
 * post-workout screen opens.
 */
package com.norvelio.homeworkoutchallenge.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.audio.CountdownSoundPlayer;
import app.audio.SpeechHelper;
import app.data.Challenge;
import app.data.Challenge.ChallengeRepository;
import app.data.Exercise;
import app.data.Workout;
import app.data.WorkoutRecord;
import app.data.WorkoutRecord.WorkoutRecordRepository;
import app.model.ItemDetails;
import app.model.ItemInfo;
import app.model.Placeholder;
import app.model.WorkoutCounters;
import app.notification.NotificationHelper;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.activities.ActivityPostWorkout;
import com.norvelio.homeworkoutchallenge.workers.WorkerEndWorkoutCheering;
import com.norvelio.homeworkoutchallenge.workers.WorkerWidgetUpdateChallenge;
import com.norvelio.homeworkoutchallenge.workers.WorkerWidgetUpdateWeight;

import java.util.ArrayList;

/**
 * Service that timers an exercise, it triggers all relevant events.
 * Such as countdown to start and the time for doing an exercises.
 */
public class ServiceTimer extends Service {

    /**
     * Returned from onBind so bound clients can call setPaused, nextExercise and the getters on
     * this instance.
     */
    private final IBinder binder = new WorkoutBinder();
    /**
     * Set true in onStartCommand and false in finishWorkout, and passed to the notification
     * builder so the foreground notification matches the state.
     */
    private boolean workoutRunning = false;
    private boolean paused = false;
    private boolean isRestPhase = false;
    /**
     * Seconds counted so far across all phases; publishProgress adds one for each nonzero tick,
     * and nextExercise adds the seconds a skip jumps over.
     */
    private int elapsedTime = 0;
    /**
     * These defaults are replaced by the workout's own exercise and rest times in onStartCommand.
     */
    private int exerciseDuration = 30;
    private int restDuration = 10;
    /**
     * Index into exercises of currentExercise; it is advanced when an exercise ends or is skipped,
     * and reaching exercises.size() ends the workout.
     */
    private int exerciseIndex = 0;
    /**
     * Holds the last published tick, and setPaused(false) resumes from the tick after it.
     */
    private int remainingSeconds;
    /**
     * The timer of the phase now running, replaced at each phase start and used by setPaused,
     * nextExercise and onDestroy.
     */
    private TickTimer countDownTimer;
    private ArrayList<Exercise> exercises;
    private PowerManager.WakeLock wakeLock;
    private Workout workout;
    private Exercise currentExercise;
    private CountdownSoundPlayer audioNotifier;
    /**
     * Stays -1 for a plain workout; finishWorkout updates a challenge only when this is above
     * zero.
     */
    private long challengeId = -1;

    /**
     * Starts the service for a workout that is not part of a challenge, so challengeId keeps its
     * default of -1.
     */
    public static void startWorkout(Context context, Workout workout) {
        Intent serviceToStart = new Intent(context, ServiceTimer.class);
        serviceToStart.putExtra("keyWorkoutParcel", workout);
        context.startService(serviceToStart);
    }

    /**
     * Adds the challenge id so onStartCommand can validate it and finishWorkout can credit a
     * completed day to that challenge.
     */
    public static void startChallengeWorkout(final Context context, final Workout workout, final long challengeId) {
        Intent serviceToStart = new Intent(context, ServiceTimer.class);
        serviceToStart.putExtra("keyWorkoutParcel", workout);
        serviceToStart.putExtra("keyExtraChallengeId", challengeId);
        ContextCompat.startForegroundService(context.getApplicationContext(), serviceToStart);
    }

    /**
     * Acquires a partial wake lock only when none is held, so repeated calls do not stack locks,
     * and releases it only when it is held.
     */
    private void updateWakeLock(boolean lock) {
        if (lock) {
            if (wakeLock == null || !wakeLock.isHeld()) {
                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CPU_LOCK");
                wakeLock.acquire();
            }
        } else {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    /**
     * Called from every phase's onTick; it records the tick so a resume can continue after it and
     * posts a fresh WorkoutCounters snapshot on the default EventBus.
     */
    private void publishProgress(int timerProgress) {
        remainingSeconds = timerProgress;
        // Tick 0 ends a phase and is not a played second, so a 10-second phase emits ticks 10 down
        // to 0 and adds exactly 10 to elapsedTime.
        if (timerProgress != 0) {
            ++elapsedTime;
        }

        // The total includes the 10 s get-ready time.
        WorkoutCounters counters = new WorkoutCounters();
        counters.setRemainingSeconds(remainingSeconds);
        counters.setTotalSeconds(workout.getTotalTime()+10);
        counters.setExerciseIndex(exerciseIndex);
        counters.setExerciseCount(exercises.size());
        counters.setElapsedSeconds(elapsedTime);
        org.greenrobot.eventbus.EventBus.getDefault().post(counters);
    }

    private void startExercise() {
        isRestPhase = false;
        // The exercise countdown; when it ends, onFinish either moves into the rest before the
        // next exercise or ends the workout.
        countDownTimer = new TickTimer(exerciseDuration) {
            @Override
            public void onTick(int remaining) {
                publishProgress(remaining);
                audioNotifier.playWorkoutCountdown(remaining);

                // Integer division picks the halfway tick, so a 30 s exercise announces at 15 and
                // a 25 s exercise at 12.
                if (remaining == exerciseDuration / 2) {
                    SpeechHelper.getInstance().speak(getResources().getString(R.string.text_to_speak_halfTime), TextToSpeech.QUEUE_FLUSH);
                }
            }

            @Override
            public void onFinish() {
                // The index is advanced before the bounds check, so finishing the last exercise
                // makes it equal exercises.size() and takes the finish branch.
                exerciseIndex++;
                if (exerciseIndex < exercises.size()) {
                    currentExercise = exercises.get(exerciseIndex);
                    startRestPhase();
                } else {
                    WorkerEndWorkoutCheering.start();
                    finishWorkout();
                }

            }
        }.start();
        // Announces the exercise now starting with its id, duration and name.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ItemInfo(
                currentExercise.getId(),
                exerciseDuration,
                currentExercise.getName()));
        // Flushing the speech queue cuts off any rest announcement still being spoken, and the
        // exercise name is then queued after this phrase.
        SpeechHelper.getInstance().speak(getResources().getString(R.string.text_to_speak_exerciseDo), TextToSpeech.QUEUE_FLUSH);
        SpeechHelper.getInstance().speak(currentExercise.getName(), TextToSpeech.QUEUE_ADD);
    }

    /**
     * Reached from the last exercise's onFinish or from a skip past the last exercise; it stores
     * the workout record, credits any challenge and opens the post-workout screen.
     */
    private void finishWorkout() {
        workoutRunning = false;

        // Replaces the foreground notification with its not-running form, because workoutRunning
        // was just cleared.
        startForeground(1, NotificationHelper
                .createWorkoutNotification(this, false));
        org.greenrobot.eventbus.EventBus.getDefault().post(new Placeholder());

        final WorkoutRecord record = new WorkoutRecord();
        final long timestamp = System.currentTimeMillis();
        final int difficulty = 11;
        record.setTimestamp(timestamp);
        record.setWorkoutId(workout.getWorkoutId());
        record.setDuration(workout.getTotalTime());
        record.setDifficulty(difficulty);
        record.setCalories(workout.estimateEnergy(this));
        record.setExercisesCompleted(exercises.size());

        // The id returned for the inserted record is passed to the post-workout activity at the
        // end of this method.
        long workoutRecordId = WorkoutRecordRepository.insertRecord(this, record);

        // Each finished challenge workout adds one completed day.
        if (challengeId > 0) {
            final Challenge challenge = ChallengeRepository.requireChallenge(this, challengeId);
            challenge.setDaysCompleted(challenge.getDaysCompleted() + 1);
            // The challenge is marked completed exactly when the count reaches its duration; a
            // count past the duration throws before anything is saved.
            if (challenge.getDaysCompleted() == challenge.getDurationDays()) {
                challenge.setCompleted(true);
            } else if (challenge.getDaysCompleted() > challenge.getDurationDays()) {
                throw new IllegalStateException("completedDays is bigger than total challenge duration");
            }
            ChallengeRepository.updateChallenge(this, challenge);

            WorkerWidgetUpdateChallenge.start();
        }
        // The weight widget is refreshed after every finished workout, challenge or not.
        WorkerWidgetUpdateWeight.start();

        ActivityPostWorkout.PostWorkoutStarter.start(this, workoutRecordId);
    }

    /**
     * Runs once, from onStartCommand, as a fixed 10-second lead-in before the first exercise; it
     * is marked as a rest phase, so isResting reports true and a skip counts it like a rest.
     */
    private void startGetReadyPhase() {
        isRestPhase = true;
        final int getReadyDuration = 10;
        countDownTimer = new TickTimer(getReadyDuration) {
            @Override
            public void onTick(int remaining) {
                publishProgress(remaining);
                audioNotifier.playRestCountdown(remaining);
            }

            @Override
            public void onFinish() {
                startExercise();
            }
        }.start();
        // Announces the upcoming exercise with the get-ready duration, the same event type that
        // startRestPhase posts.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ItemDetails(
                currentExercise.getId(),
                getReadyDuration,
                currentExercise.getName()));

        // Both phrases are queued rather than flushed so neither cuts into speech already playing.
        SpeechHelper.getInstance().speak(getResources().getString(R.string.tts_timer_getReady), TextToSpeech.QUEUE_ADD);
        SpeechHelper.getInstance().speak(String.format(getString(R.string.formatter_text_to_speak_exerciseFirst), currentExercise.getName()), TextToSpeech.QUEUE_ADD);
    }

    /**
     * Rest before currentExercise, which the caller has already advanced to the next exercise; its
     * onFinish starts that exercise.
     */
    private void startRestPhase() {
        isRestPhase = true;
        countDownTimer = new TickTimer(restDuration) {
            @Override
            public void onTick(int remaining) {
                publishProgress(remaining);
                audioNotifier.playRestCountdown(remaining);
            }

            @Override
            public void onFinish() {
                startExercise();
            }
        }.start();
        org.greenrobot.eventbus.EventBus.getDefault().post(new ItemDetails(
                currentExercise.getId(),
                restDuration,
                currentExercise.getName()
        ));

        // Flushing cuts off the exercise speech, then the name of the next exercise is queued
        // after the rest phrase.
        SpeechHelper.getInstance().speak(getResources().getString(R.string.text_to_speak_rest), TextToSpeech.QUEUE_FLUSH);
        SpeechHelper.getInstance().speak(String.format(getString(R.string.formatter_text_to_speak_exerciseNext), currentExercise.getName()), TextToSpeech.QUEUE_ADD);
    }

    /**
     * During a rest or the get-ready phase this is the exercise about to start, not the one just
     * done.
     */
    public Exercise getCurrentExercise() {
        return currentExercise;
    }

    /**
     * Requires a timer started by onStartCommand. Resuming restarts one below remainingSeconds,
     * the last published tick, which was already counted and played.
     */
    public void setPaused(boolean isPaused) {
        if (isPaused) {
            paused = true;
            // Stopping leaves remainingSeconds at the last tick, which the resume branch below
            // depends on.
            countDownTimer.stop();
        } else {
            paused = false;
            countDownTimer.restart(remainingSeconds - 1);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isResting() {
        return isRestPhase;
    }

    /**
     * Skips ahead: it stops the running timer, credits elapsedTime with the seconds jumped over,
     * and starts the rest before the following exercise or finishes the workout.
     */
    public void nextExercise() {
        countDownTimer.stop();
        ++exerciseIndex;
        if (exerciseIndex < exercises.size()) {
            currentExercise = exercises.get(exerciseIndex);
            // From a rest, the exercise it led to is skipped too, so its whole duration is added;
            // with tick 6 already counted and 30 s exercises, 5 + 30 = 35 seconds are added.
            if (isRestPhase) {
                elapsedTime = elapsedTime + remainingSeconds + exerciseDuration - 1;
            } else {
                // During an exercise only its unplayed seconds are added: the tick 12 was counted,
                // so 11 are added.
                elapsedTime = elapsedTime + remainingSeconds - 1;
            }
            // A skip always lands in a rest phase, never directly in an exercise.
            startRestPhase();
        } else {
            // Unlike a normally ended last exercise, this path does not start the cheering worker.
            finishWorkout();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The same binder is handed to every client.
        return binder;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        // Removes the notification and releases the wake lock before stopping the timer;
        // countDownTimer is non-null only once onStartCommand has started a phase.
        stopForeground(true);
        updateWakeLock(false);
        countDownTimer.stop();
        countDownTimer = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("timer", "onStartCommand service");
        // The workout extra is required, because everything after this line reads the workout.
        if (!intent.hasExtra("keyWorkoutParcel")) {
            throw new IllegalStateException("no workout object was passed to the timer service");
        }

        // A challenge id, when present, must be non-negative, and a missing value falls back to
        // -1, which this check rejects.
        if (intent.hasExtra("keyExtraChallengeId")) {
            challengeId = intent.getLongExtra("keyExtraChallengeId", -1);
            if (challengeId < 0) {
                throw new IllegalStateException("Service was start as part of challenge, but there is no valid challenge id");
            }
        }

        // The workout, the exercise list, currentExercise and audioNotifier must all be set before
        // startGetReadyPhase, whose event and tick callbacks read them.
        workout = intent.getParcelableExtra("keyWorkoutParcel");
        exercises = workout.getExercises(true);
        currentExercise = exercises.get(exerciseIndex);
        audioNotifier = new CountdownSoundPlayer(this);
        exerciseDuration = workout.getExerciseTime();
        restDuration = workout.getRestTime();
        // One above the first tick, so a pause before it resumes with the full 10 s get-ready count.
        remainingSeconds = 11;
        workoutRunning = true;
        // Only the get-ready phase is started here; each later phase is started from the previous
        // timer's onFinish.
        startGetReadyPhase();
        startForeground(1, NotificationHelper
                .createWorkoutNotification(this, workoutRunning));
        updateWakeLock(true);
        // If the process is killed, the system restarts the service and redelivers this intent, so
        // the workout starts again from its get-ready phase.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * Gives bound clients a direct reference to the running service.
     */
    public class WorkoutBinder extends Binder {
        public ServiceTimer getService() {
            return ServiceTimer.this;
        }
    }

}
