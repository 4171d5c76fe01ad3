/*
 * Runs workouts end to end under Robolectric, doing the system's part itself: start() taps Start
 * on ActivityPreWorkout, builds ServiceTimer from the intent that tap started, hands the service's
 * binder to bindService and opens ActivityTimer from the started activity. The tests then read the
 * timer screen's countdown and labels, polling through Waiting.until while ticks arrive on the
 * main looper, and check the notification, wake lock, sounds, speech, saved records and the
 * summary screen. setUp makes speech and the sounds ready and starts WorkManager; tearDown
 * destroys the service and every screen a test built.
 */
package com.norvelio.homeworkoutchallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.norvelio.homeworkoutchallenge.activities.ActivityPostWorkout;
import com.norvelio.homeworkoutchallenge.activities.ActivityPreWorkout;
import com.norvelio.homeworkoutchallenge.activities.ActivityTimer;
import com.norvelio.homeworkoutchallenge.content.BodyMetrics;
import com.norvelio.homeworkoutchallenge.services.ServiceTimer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.audio.SoundPoolManager;
import app.audio.SpeechHelper;
import app.data.Challenge;
import app.data.Exercise;
import app.data.Workout;
import app.data.WeightLog;
import app.data.WorkoutRecord;
import app.data.WorkoutRecord.WorkoutRecordRepository;
import app.util.PreferencesStore;

/**
 * A workout run as a user runs it: Start on the workout's screen, the timer service and its
 * screen, the sounds and speech, the end and the summary. The service's ticks come from TickTimer's
 * own thread, one a second.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutRunTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferencesStore prefs = new PreferencesStore(app);
    /**
     * Every activity a test builds, so tearDown can destroy each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private ServiceController<ServiceTimer> service;
    /**
     * Set by a test that destroys the service itself, so tearDown doesn't destroy it a second
     * time.
     */
    private boolean serviceDestroyed;
    private ActivityController<ActivityTimer> timer;
    /**
     * The pool inside SoundPoolManager, read by reflection; loads are reported and plays checked
     * on its shadow.
     */
    private SoundPool soundPool;

    @Before
    public void setUp() {
        // SpeechHelper is a singleton of the process; each test has an application of its own.
        ReflectionHelpers.setStaticField(SpeechHelper.class, "instance", null);
        SpeechHelper.init(app);
        // What the device's engines report: speech ready in the user's language, every sound loaded.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        // The latest TextToSpeech, the one the tests read spoken text from, reports a successful
        // start.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        soundPool = ReflectionHelpers.getField(SoundPoolManager.getInstance(), "soundPool");
        // Each of the nine raw sounds is reported to the pool as loaded successfully.
        for (int sound : Arrays.asList(R.raw.clock, R.raw.whistle_short, R.raw.whistle_double, R.raw.whistle_long,
                R.raw.horn_short, R.raw.horn_long, R.raw.ding, R.raw.drumsticks, R.raw.beep)) {
            shadowOf(soundPool).notifyResourceLoaded(sound, true);
        }
        // WorkManager is started for this test's application; Work.awaitIdle relies on it.
        Work.start();
    }

    @After
    public void tearDown() {
        // The system ends the service (and so its tick thread) when it is stopped.
        if (service != null && !serviceDestroyed) {
            service.destroy();
        }
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
    }

    @Test
    public void startRunsTheServiceInTheForegroundAndTheTimerScreenFollowsIt() throws Exception {
        // Exercises of 30 s and rests of 10 s; the run opens with a 10 s get-ready counting down
        // from 10.
        Workout workout = workout(1, 30, 10);
        start(preWorkout(workout));

        // The service runs in the foreground with the in-progress notification, whose tap opens
        // ActivityTimer, and holds a wake lock.
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.notification_msg_workout_progress), shadowOf(notification).getContentTitle());
        assertEquals(ActivityTimer.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Waits up to 3 s for the first tick; if the count shows 9, the progress reads 2 s of the
        // total plus 10.
        waitFor(() -> countdown() < 10, 3);
        int left = countdown();
        Exercise first = workout.getExercises(true).get(0);
        assertEquals(app.getString(R.string.timer_label_next), text(timer.get(), R.id.tv_phase));
        assertEquals(first.getName(), text(timer.get(), R.id.tv_exerciseName));
        int count = workout.getExercises(true).size();
        assertEquals(app.getString(R.string.formatter_timer_exerciseNumber, 1, count), text(timer.get(), R.id.tv_exerciseNumber));
        // the get-ready ticks from 10 down to this one, out of the exercises, the rests and those 10 s
        assertEquals(Workout.WorkoutFormatter.formatTimeProgress(11 - left, workout.getTotalTime() + 10),
                text(timer.get(), R.id.tv_progress));
    }

    @Test
    public void pauseStopsTheTicksSurvivesRotationAndSkipMovesToTheNextExerciseCountingPlayedSeconds() throws Exception {
        Workout workout = workout(1, 30, 5);
        start(preWorkout(workout));
        waitFor(() -> countdown() < 10, 3);

        // The count read after idling must not move for 1.5 s, longer than one tick.
        timer.get().findViewById(R.id.btn_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int held = countdown();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(held, countdown());

        // Recreated as on rotation, the new screen still shows the pause: resume label, paused
        // notice, skip disabled, the same count.
        timer = timer.recreate();
        assertEquals(app.getString(R.string.timer_action_resume), text(timer.get(), R.id.btn_pause));
        assertEquals(View.VISIBLE, timer.get().findViewById(R.id.tv_paused).getVisibility());
        assertFalse(timer.get().findViewById(R.id.btn_skip).isEnabled());
        assertEquals(held, countdown());

        timer.get().findViewById(R.id.btn_pause).performClick();
        assertEquals(View.GONE, timer.get().findViewById(R.id.tv_paused).getVisibility());
        waitFor(() -> countdown() == held - 1, 3);
        // the held second is not counted again
        assertEquals(Workout.WorkoutFormatter.formatTimeProgress(11 - (held - 1), workout.getTotalTime() + 10),
                text(timer.get(), R.id.tv_progress));

        // Skipping the get-ready phase goes to the rest before the second exercise.
        timer.get().findViewById(R.id.btn_skip).performClick();
        // The 5 s rest starts at once with the second exercise's name; its number is checked once
        // the rest has ticked to 4.
        assertEquals(5, countdown());
        assertEquals(workout.getExercises(true).get(1).getName(), text(timer.get(), R.id.tv_exerciseName));
        waitFor(() -> countdown() == 4, 3);
        assertEquals(app.getString(R.string.formatter_timer_exerciseNumber, 2, workout.getExercises(true).size()),
                text(timer.get(), R.id.tv_exerciseNumber));

        // A skip during the second exercise credits its whole length: get-ready, two exercises,
        // a rest, and two seconds of the next rest.
        waitFor(() -> countdown() == 29, 9);
        timer.get().findViewById(R.id.btn_skip).performClick();
        waitFor(() -> countdown() == 4, 3);
        assertEquals(Workout.WorkoutFormatter.formatTimeProgress(10 + 30 + 5 + 30 + 2, workout.getTotalTime() + 10),
                text(timer.get(), R.id.tv_progress));
    }

    @Test
    public void soundsAndSpeechFollowTheirSettingsAndPlayTheChosenSounds() throws Exception {
        // Picks the sounds for the last seconds and the exercise start, then switches speech and
        // sound indicators off through the default preferences.
        prefs.setSoundLast3sec(205);
        prefs.setSoundExerciseStart(208);
        setting("IsTTSEnabled", false);
        setting("IsSoundIndicatorsEnabled", false);
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        Workout workout = workout(1, 30, 3);
        start(preWorkout(workout));
        // Skipping the get-ready goes to the 3 s rest before exercise 2; with both switches off,
        // nothing is spoken and horn_short doesn't play by the time number 2 shows.
        waitFor(() -> countdown() <= 10, 3);
        timer.get().findViewById(R.id.btn_skip).performClick();
        String second = app.getString(R.string.formatter_timer_exerciseNumber, 2, workout.getExercises(true).size());
        waitFor(() -> second.equals(text(timer.get(), R.id.tv_exerciseNumber)), 3);
        assertTrue(speech.getSpokenTextList().isEmpty());
        assertFalse(shadowOf(soundPool).wasResourcePlayed(R.raw.horn_short));

        // Both switches go on during that rest; by the time go shows, horn_short has played, ding
        // has played once, and only the do-exercise line and the second exercise's name were
        // spoken.
        setting("IsTTSEnabled", true);
        setting("IsSoundIndicatorsEnabled", true);
        waitFor(() -> app.getString(R.string.timer_label_go).equals(text(timer.get(), R.id.tv_phase)), 5);
        // the last seconds of the rest, then the start of the exercise
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.horn_short));
        assertEquals(1, shadowOf(soundPool).getResourcePlaybacks(R.raw.ding).size());
        assertEquals(Arrays.asList(app.getString(R.string.text_to_speak_exerciseDo), workout.getExercises(true).get(1).getName()),
                speech.getSpokenTextList());
    }

    @Test
    public void theWorkoutRunsGetReadyExerciseRestInOrderAndEndsWithCheeringAndTheSummary() throws Exception {
        // Two exercises with 1 s exercise and rest times; the 25 s poll records each change of
        // phase and name, skipping repeats, until the timer screen finishes.
        Workout workout = workout(1, 1, 1);
        workout.setExercises(app, 2001, 2003);
        start(preWorkout(workout));

        List<String> shown = new ArrayList<>();
        waitFor(() -> {
            String now = text(timer.get(), R.id.tv_phase) + " " + text(timer.get(), R.id.tv_exerciseName);
            if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(now)) {
                shown.add(now);
            }
            return timer.get().isFinishing();
        }, 25);
        String next = app.getString(R.string.timer_label_next) + " ";
        String go = app.getString(R.string.timer_label_go) + " ";
        String a = Exercise.fromId(app, 2001).getName();
        String b = Exercise.fromId(app, 2003).getName();
        // Get-ready and the rest both show the next label with the coming exercise; go shows while
        // it runs.
        assertEquals(Arrays.asList(next + a, go + a, next + b, go + b), shown);

        // Waits until no WorkManager work is queued or running, then checks the cheer spoken last
        // and the summary started with the latest record's id; -1 would mean the extra is missing.
        Work.awaitIdle();
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(app.getString(R.string.text_to_speak_workoutDone_1), speech.getLastSpokenText());
        Intent summary = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityPostWorkout.class.getName(), summary.getComponent().getClassName());
        assertEquals(WorkoutRecordRepository.getLatestRecord(app).getId(), summary.getLongExtra("keyExtraWorkoutRecordId", -1));
    }

    @Test
    public void skipOnTheLastExerciseEndsAChallengeDayAndTheSummaryRatesIt() throws Exception {
        prefs.setUnitsForEnergy(109);
        // A weight of 70 is logged, and the challenge is saved to get the id the intent carries.
        WeightLog.WeightLogStore.insertWeight(app, 70);
        Challenge challenge = new Challenge();
        challenge.setName("Plank week");
        challenge.setWorkoutId(1);
        long challengeId = Challenge.ChallengeRepository.insertChallenge(app, challenge);
        Workout workout = workout(1, 30, 10);
        start(preWorkout(workout).putExtra("keyExtraChallengeId", challengeId));
        // With n exercises, n − 1 skips leave the run going; the n-th ends it, switches the
        // notification to its end title and completes one challenge day.
        for (int i = 1; i < workout.getExercises(true).size(); i++) {
            timer.get().findViewById(R.id.btn_skip).performClick();
        }
        assertFalse(timer.get().isFinishing());
        timer.get().findViewById(R.id.btn_skip).performClick();
        assertTrue(timer.get().isFinishing());
        assertEquals(app.getString(R.string.notification_msg_workout_end),
                shadowOf(shadowOf(service.get()).getLastForegroundNotification()).getContentTitle());
        assertEquals(1, Challenge.ChallengeRepository.findChallenge(app, challengeId).getDaysCompleted());

        // The summary is built from the activity the end started; the service was asked to stop,
        // and destroying it as the system would drops the foreground state and releases the wake
        // lock.
        ActivityController<ActivityPostWorkout> post = Robolectric.buildActivity(ActivityPostWorkout.class,
                shadowOf(app).getNextStartedActivity()).setup();
        screens.add(post);
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(ServiceTimer.class.getName(), stopped.getComponent().getClassName());
        service.destroy();
        serviceDestroyed = true;
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        WorkoutRecord record = WorkoutRecordRepository.getLatestRecord(app);
        assertTrue(record.getCalories() > 0);
        // The summary shows the workout's planned total time although every exercise was skipped,
        // the energy in kJ cut to an int, and the exercise count.
        assertEquals(Workout.WorkoutFormatter.formatDurationMinutes(app, workout.getTotalTime()), text(post.get(), R.id.tv_duration));
        assertEquals(String.format(app.getString(R.string.formatter_workout_energy_kilojoules),
                (int) BodyMetrics.UnitConversions.kcalToKj(record.getCalories())),
                text(post.get(), R.id.tv_energy));
        assertEquals(String.valueOf(workout.getExercises(true).size()), text(post.get(), R.id.tv_exercises));
        // Easy is checked at first; tapping hard saves difficulty 13 to the record.
        assertTrue(((RadioButton) post.get().findViewById(R.id.rb_easy)).isChecked());
        post.get().findViewById(R.id.rb_hard).performClick();
        assertEquals(13, WorkoutRecordRepository.getRecord(app, record.getId()).getDifficulty());

        // The ad row waits for an ad that never comes.
        assertEquals(View.VISIBLE, post.get().findViewById(R.id.adsContainer).getVisibility());
        // Two seconds on the main looper are enough for the ad row to hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, post.get().findViewById(R.id.adsContainer).getVisibility());
    }

    @Test
    public void theFirstEventsShowTheFirstExerciseAndTheTenSecondCount() {
        // Super plank rests 20 s between exercises.
        Workout workout = Workout.WorkoutRepository.getWorkout(app, 5);
        ActivityController<ActivityPreWorkout> pre = Robolectric.buildActivity(ActivityPreWorkout.class, preWorkout(workout)).setup();
        screens.add(pre);
        pre.get().findViewById(R.id.btn_start).performClick();
        Intent started = startedTimerService();
        // The timer screen is up before the service gets its start command.
        shadowOf(app).declareComponentUnbindable(started.getComponent());
        timer = Robolectric.buildActivity(ActivityTimer.class, shadowOf(app).getNextStartedActivity()).setup();
        screens.add(timer);
        service = Robolectric.buildService(ServiceTimer.class, started).create();
        // onStartCommand is called directly after create, with flags 0 and start id 1.
        service.get().onStartCommand(started, 0, 1);

        Exercise first = workout.getExercises(true).get(0);
        assertEquals(10, countdown());
        assertEquals(first.getName(), text(timer.get(), R.id.tv_exerciseName));
        // The video view plays the first exercise's video resource, whose id ends the URI.
        assertTrue(shadowOf((VideoView) timer.get().findViewById(R.id.videoView)).getVideoURIString()
                .endsWith("/" + first.getVideoResId()));
    }

    /** A seeded workout with the times the user set in its settings. */
    private Workout workout(long id, int exerciseTime, int restTime) {
        // Loads the seeded workout by id; the times are set on the object the intent then carries
        // as a parcel.
        Workout workout = Workout.WorkoutRepository.getWorkout(app, id);
        workout.setExerciseTime(exerciseTime);
        workout.setRestTime(restTime);
        return workout;
    }

    private Intent preWorkout(Workout workout) {
        return new Intent(app, ActivityPreWorkout.class).putExtra("keyWorkoutParcel", workout);
    }

    /**
     * Taps Start on the workout's screen, then does what the system does: runs the service it
     * started and opens the timer screen, which binds to it.
     */
    private void start(Intent preWorkout) {
        ActivityController<ActivityPreWorkout> pre = Robolectric.buildActivity(ActivityPreWorkout.class, preWorkout).setup();
        screens.add(pre);
        pre.get().findViewById(R.id.btn_start).performClick();
        // The started ServiceTimer intent is handed to the built service, with flags 0 and start
        // id 1.
        Intent started = startedTimerService();
        service = Robolectric.buildService(ServiceTimer.class, started).create().startCommand(0, 1);
        // Registering the service's binder makes the timer screen's bindService connect to this
        // very service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ServiceTimer.class), service.get().onBind(started));
        timer = Robolectric.buildActivity(ActivityTimer.class, shadowOf(app).getNextStartedActivity()).setup();
        screens.add(timer);
    }

    /** The billing library binds its store service too; this is the timer's start. */
    private Intent startedTimerService() {
        Intent started = null;
        // Keeps the last started intent for ServiceTimer, or null if none was started.
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (intent.getComponent() != null && ServiceTimer.class.getName().equals(intent.getComponent().getClassName())) {
                started = intent;
            }
        }
        return started;
    }

    /** The timer screen's countdown, 99 while it shows none. */
    private int countdown() {
        String shown = text(timer.get(), R.id.tv_countdown);
        // 99 is above any count, so conditions such as countdown() < 10 keep waiting while nothing
        // is shown.
        return shown.isEmpty() ? 99 : Integer.parseInt(shown);
    }

    private void setting(String key, boolean on) {
        // commit writes synchronously, before the next line runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, on).commit();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the main thread run the posted ticks until the screen shows what is awaited. */
    private static void waitFor(BooleanSupplier shown, int seconds) {
        // Waiting.until idles the main looper every 50 ms and fails with timed out after the given
        // seconds.
        Waiting.until(shown, seconds);
    }
}
