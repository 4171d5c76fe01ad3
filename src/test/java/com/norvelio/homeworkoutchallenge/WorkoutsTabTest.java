/*
 * Drives the Workouts tab through Robolectric as a user would: each test builds a screen, taps
 * views by id, and follows the intents each screen starts by building the next screen from them.
 * The list loads in the background, so `await` polls `names`, which reads the workout cards the
 * list has bound, until the expected state appears. Helpers write custom workouts straight through
 * the repository and read exercise ids back from it, so tests can check what a screen saved. Tests
 * also inspect toasts, dialogs, popup menus, started services and content resolver notifications.
 */
package com.norvelio.homeworkoutchallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.Purchases;
import com.norvelio.homeworkoutchallenge.activities.*;
import com.norvelio.homeworkoutchallenge.content.WorkoutsUri;
import com.norvelio.homeworkoutchallenge.premium.PremiumActivity;
import com.norvelio.homeworkoutchallenge.services.ServiceTimer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.data.Challenge;
import app.data.Exercise;
import app.data.Workout;
import app.util.PreferencesStore;

/** The Workouts tab as a user meets it: the list on the main screen and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class WorkoutsTabTest {

    /**
     * Exercise ids used to build custom workouts, in the order they are passed to `insertCustom`.
     */
    private static final int JACKS = Exercise.E1_JUMPING_JACKS, PUSH = Exercise.E3_PUSH_UPS, SQUAT = Exercise.E6_SQUATS, PLANK = Exercise.E8_PLANK;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pastTheIntro() {
        // Runs before every test, so each `ActivityMain` built below starts with the first launch
        // already marked done.
        new PreferencesStore(app).setFirstLaunch(false);
    }

    @Test
    public void listShowsSeededWorkoutsAndReloadsOnChange() {
        ActivityMain main = main();
        // The seeded list holds six workouts. The count is only reliable once the loader has
        // delivered, hence the wait.
        await(() -> names(main).size() == 6);
        assertTrue(names(main).contains(app.getString(R.string.workoutName_7min)));
        // The workout is written while `main` is already open, so the second wait passes only if
        // the list reloads by itself.
        insertCustom("My mix", JACKS, PUSH, SQUAT);
        await(() -> names(main).contains("My mix"));
    }

    @Test
    public void openWorkoutShowsRowsAndStarts() {
        // The header's energy text is checked below only for its " kJ" ending, which follows from
        // this stored unit setting.
        new PreferencesStore(app).setUnitsForEnergy(109);
        ActivityMain main = main();
        // the Abs workout has the plank twice
        row(main, app.getString(R.string.workoutName_Abs)).findViewById(R.id.workoutCard).performClick();
        // `next` takes the intent the card tap started. Its parcel is the workout the pre-workout
        // screen will show.
        Intent open = next(main);
        Workout workout = open.getParcelableExtra("keyWorkoutParcel");
        List<Exercise> exercises = workout.getExercises(false);
        int n = exercises.size();
        // Building the screen from that same intent makes it show the workout read above.
        ActivityPreWorkout pre = open(ActivityPreWorkout.class, open);
        RecyclerView rows = pre.findViewById(R.id.recyclerPreWorkout);
        // header, n exercises, n - 1 rests, the ad row of the free version
        assertEquals(2 * n + 1, rows.getAdapter().getItemCount());
        // Child index equals adapter position here only because the list has not been scrolled
        // yet.
        View header = rows.getChildAt(0);
        assertEquals(Workout.WorkoutFormatter.formatDurationMinutes(pre, workout.getTotalTime()), text(header, R.id.tv_duration));
        assertTrue(text(header, R.id.tv_energy).endsWith(" kJ"));
        assertEquals(String.valueOf(workout.getCircuits()), text(header, R.id.tv_circuits));
        assertEquals(exercises.get(0).getName(), text(rows.getChildAt(1), R.id.tv_name));
        assertEquals("1/" + n, text(rows.getChildAt(1), R.id.tv_position));
        assertTrue(text(rows.getChildAt(2), R.id.tv_rest).length() > 0);
        rows.getChildAt(1).findViewById(R.id.workoutCard).performClick();
        Intent video = next(pre);
        assertEquals(ActivityExerciseVideo.class.getName(), video.getComponent().getClassName());
        assertEquals(exercises.get(0).getId(), ((Exercise) video.getParcelableExtra("keyExerciseParcel")).getId());
        // Exercise k sits at adapter position 2k - 1 (header at 0, a rest after each exercise but
        // the last), so the last exercise of n = 5 is at 9.
        assertEquals(n + "/" + n, text(at(rows, 2 * n - 1), R.id.tv_position));
        // the ad row, once shown, loads; the load fails and the row goes
        at(rows, 2 * n);
        // `idleFor` advances the main looper's clock, so delayed messages such as the ad's failed
        // load run before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2 * n, rows.getAdapter().getItemCount());

        Intent service = start(pre);
        assertEquals(workout.getWorkoutId(), ((Workout) service.getParcelableExtra("keyWorkoutParcel")).getWorkoutId());
        // Opened from the list, the workout carries no challenge id into the timer service.
        assertFalse(service.hasExtra("keyExtraChallengeId"));
    }

    @Test
    public void challengeDayStartsTheChallengeWorkout() {
        ActivityMain main = main();
        // Starts the screen with challenge id 7. The default of -1 makes a missing extra fail the
        // assertion rather than read as 0.
        ActivityPreWorkout.PreWorkoutNav.start(main, Workout.WorkoutRepository.getAllWorkouts(app).get(0), 7);
        assertEquals(7, start(open(ActivityPreWorkout.class, next(main))).getLongExtra("keyExtraChallengeId", -1));
    }

    @Test
    public void premiumPreWorkoutHasNoAdRow() {
        // Marked owned before `ActivityMain` is built, so the screens built after it already see
        // the premium purchase.
        Purchases.markOwned(app, "no_ads");
        ActivityMain main = main();
        row(main, app.getString(R.string.workoutName_Arm)).findViewById(R.id.workoutCard).performClick();
        Intent open = next(main);
        RecyclerView rows = open(ActivityPreWorkout.class, open).findViewById(R.id.recyclerPreWorkout);
        int n = ((Workout) open.getParcelableExtra("keyWorkoutParcel")).getExercises(false).size();
        // Same layout as the free version minus the ad row: 1 + n + (n - 1) = 2n.
        assertEquals(2 * n, rows.getAdapter().getItemCount());
    }

    @Test
    public void settingsAreSavedAndShownBeforeTheWorkout() {
        ActivityMain main = main();
        String name = app.getString(R.string.workoutName_Abs);
        // Opens the Abs card's popup menu and taps its settings item.
        menu(row(main, name), R.id.workout_settings);
        ActivityWorkoutSettings settings = open(ActivityWorkoutSettings.class, next(main));
        ((RecyclerView) settings.findViewById(R.id.recyclerExercises)).getChildAt(0).findViewById(R.id.workoutCard).performClick();
        assertEquals(ActivityExerciseVideo.class.getName(), next(settings).getComponent().getClassName());
        ((EditText) settings.findViewById(R.id.et_durationExercise)).setText("45");
        ((EditText) settings.findViewById(R.id.et_durationRest)).setText("15");
        ((EditText) settings.findViewById(R.id.et_circuits)).setText("3");
        // Saving closes the settings screen right away. The list update is checked afterwards.
        settings.findViewById(R.id.btn_save).performClick();
        assertTrue(settings.isFinishing());

        // the list reloads; the workout then opens with the new values
        Workout[] opened = new Workout[1];
        // The list may still show the old workout until it reloads, so each pass taps the card
        // again and takes the newest intent. `opened` is an array so the lambda can hand the
        // workout out.
        await(() -> {
            row(main, name).findViewById(R.id.workoutCard).performClick();
            opened[0] = next(main).getParcelableExtra("keyWorkoutParcel");
            return opened[0].getCircuits() == 3;
        });
        assertEquals(45, opened[0].getExerciseTime());
        assertEquals(15, opened[0].getRestTime());
        // Reopens the pre-workout screen directly with the saved workout to check the header it
        // computes.
        ActivityPreWorkout.Navigator.start(main, opened[0]);
        View header = ((RecyclerView) open(ActivityPreWorkout.class, next(main)).findViewById(R.id.recyclerPreWorkout)).getChildAt(0);
        assertEquals("3", text(header, R.id.tv_circuits));
        // (10 * 45 + 9 * 15) * 3 + 2 * 15 = 1785 s
        assertEquals(Workout.WorkoutFormatter.formatDurationMinutes(app, 1785), text(header, R.id.tv_duration));
    }

    @Test
    public void renameShowsTheNewNameAndRefusesAnEmptyOne() {
        // Inserted before `main` is built, so the first load already contains it.
        insertCustom("Old name", JACKS, PUSH, SQUAT);
        ActivityMain main = main();
        menu(row(main, "Old name"), R.id.workout_rename);
        // The rename item shows the dialog; Robolectric keeps the latest one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.et_name);
        field.setText("");
        // With an empty name the positive button must leave the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        field.setText("New name");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        // Both conditions together show the row was renamed, not duplicated.
        await(() -> names(main).contains("New name") && !names(main).contains("Old name"));
    }

    @Test
    public void deleteRemovesACustomWorkoutAndUndoBringsItBack() {
        insertCustom("Short one", JACKS, PUSH, SQUAT);
        ActivityMain main = main();
        // Notifications sent to the workouts URI so far, so the delete's own notification can be
        // counted.
        long told = toldWorkouts();
        menu(row(main, "Short one"), R.id.workout_delete);
        // Only the six seeded workouts remain once the custom one is gone.
        await(() -> names(main).size() == 6);
        assertEquals(0, Workout.WorkoutRepository.getCustomWorkoutCount(app));
        // the list's loader is told
        assertEquals(told + 1, toldWorkouts());
        // The snackbar's action is the undo. Tapping it must restore the workout to the list.
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        await(() -> names(main).contains("Short one"));
    }

    @Test
    public void dragReordersAndSavesACustomWorkout() {
        // Four exercises, so the reorder has rows to move and the workout stays above three.
        long id = insertCustom("Mix", JACKS, PUSH, SQUAT, PLANK);
        ActivityMain main = main();
        menu(row(main, "Mix"), R.id.workout_reorder);
        RecyclerView list = open(ActivityCustomWorkoutExerciseReorder.class, next(main)).findViewById(R.id.recyclerExercises);
        View handle = list.getChildAt(0).findViewById(R.id.btn_drag);
        int[] l = new int[2], h = new int[2];
        list.getLocationInWindow(l);
        handle.getLocationInWindow(h);
        // Window coordinates of handle and list are subtracted to get the handle's centre in the
        // list's own coordinates, where the touch events are dispatched.
        float x = h[0] - l[0] + handle.getWidth() / 2f, y = h[1] - l[1] + handle.getHeight() / 2f;
        // Six moves totalling 1.4 row heights carry the first row past the second. With a 100 px
        // row, each step is about 23.3 px and the drag ends 140 px down.
        float step = list.getChildAt(0).getHeight() * 1.4f / 6;
        // Every event of one gesture shares this down time.
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 6; i++) {
            touch(list, down, MotionEvent.ACTION_MOVE, x, y + step * i);
        }
        touch(list, down, MotionEvent.ACTION_UP, x, y + step * 6);
        // Lets the drop settle and the new order be saved before reading it back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first two exercises swapped places. The rest keep their order.
        assertEquals(List.of(PUSH, JACKS, SQUAT, PLANK), ids(id));
    }

    @Test
    public void createFromTheListCardSavesAndListsTheWorkout() {
        ActivityMain main = main();
        // The custom card is tapped only after the first load, so the count later reflects the new
        // workout.
        await(() -> names(main).size() == 6);
        main.findViewById(R.id.containerCustomCard).performClick();
        Activity create = open(ActivityCreateCustomWorkout.class, next(main));
        // Three is the fewest exercises a workout may have.
        pick(create, 3);
        // a cleared field counts from nothing
        EditText duration = create.findViewById(R.id.et_durationExercise);
        duration.setText("");
        create.findViewById(R.id.btn_durationExercisePlus).performClick();
        // An empty field counts as 0, so one tap of plus gives 1.
        assertEquals("1", duration.getText().toString());
        create.findViewById(R.id.btn_crateWorkout).performClick();
        assertTrue(create.isFinishing());
        // A new custom workout gets the formatted default name. It is the first one, so the number
        // is 1.
        await(() -> names(main).contains(String.format(app.getString(R.string.formatter_workout_name), 1)));
    }

    @Test
    public void videoShowsTheExerciseAndPlaysItsClip() {
        // A null intent is enough here; the create screen needs no extras.
        Activity create = open(ActivityCreateCustomWorkout.class, null);
        ((RecyclerView) create.findViewById(R.id.recyclerExercises)).getChildAt(0).findViewById(R.id.btn_playVideo).performClick();
        Intent open = next(create);
        Exercise exercise = open.getParcelableExtra("keyExerciseParcel");
        Activity video = open(ActivityExerciseVideo.class, open);
        // The grid's first card is the first exercise of `Exercise.getAll`. Its name is read from
        // the whole window.
        assertEquals(Exercise.getAll(app).get(0).getName(), text(video.getWindow().getDecorView(), R.id.tv_name));
        // The clip must be a raw resource, since the player addresses it by resource id.
        assertEquals("raw", app.getResources().getResourceTypeName(exercise.getVideoResId()));
        VideoView view = video.findViewById(R.id.videoView);
        assertEquals("android.resource://" + app.getPackageName() + "/" + exercise.getVideoResId(), shadowOf(view).getVideoURIString());
        assertTrue(view.isPlaying());
    }

    // rules

    @Test
    public void aWorkoutNeedsThreeExercises() {
        Activity create = open(ActivityCreateCustomWorkout.class, null);
        pick(create, 2);
        create.findViewById(R.id.btn_crateWorkout).performClick();
        // Two picks are refused with the error toast, the screen stays open and nothing is stored.
        assertEquals(app.getString(R.string.custom_workout_create_error_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        assertEquals(0, Workout.WorkoutRepository.getCustomWorkoutCount(app));

        long id = insertCustom("Four", JACKS, PUSH, SQUAT, PLANK);
        // The reorder screen is started from the create screen only to reuse it as a launcher.
        ActivityCustomWorkoutExerciseReorder.start(create, Workout.WorkoutRepository.getWorkout(app, id));
        RecyclerView list = open(ActivityCustomWorkoutExerciseReorder.class, next(create)).findViewById(R.id.recyclerExercises);
        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        // Lets the deletion reach storage before the ids are read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(PUSH, SQUAT, PLANK), ids(id));
        // The second refusal shows the same text as earlier toasts, so clearing them makes the
        // check see a new toast.
        ShadowToast.reset();
        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        assertEquals(app.getString(R.string.custom_workout_create_error_msg), ShadowToast.getTextOfLatestToast());
        // At three exercises, deleting is refused and all three stay stored.
        assertEquals(3, ids(id).size());
    }

    @Test
    public void aFreeUserGetsOneCustomWorkout() {
        insertCustom("Mine", JACKS, PUSH, SQUAT);
        ActivityMain free = main();
        await(() -> names(free).contains("Mine"));
        free.findViewById(R.id.btn_createWorkout).performClick();
        // A free user who already has one custom workout gets the limit toast and is sent to the
        // premium screen.
        assertEquals(app.getString(R.string.custom_workout_limit_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(PremiumActivity.class.getName(), next(free).getComponent().getClassName());

        Purchases.markOwned(app, "no_ads");
        // A new `ActivityMain`, built after the purchase, reads the premium state.
        ActivityMain premium = main();
        await(() -> names(premium).contains("Mine"));
        premium.findViewById(R.id.btn_createWorkout).performClick();
        assertEquals(ActivityCreateCustomWorkout.class.getName(), next(premium).getComponent().getClassName());
    }

    @Test
    public void deleteIsOnlyForCustomWorkoutsThatNoChallengeUses() {
        Challenge challenge = new Challenge();
        challenge.setName("Week");
        // The challenge points at the custom workout, which makes the workout undeletable.
        challenge.setWorkoutId(insertCustom("Used", JACKS, PUSH, SQUAT));
        Challenge.ChallengeRepository.insertChallenge(app, challenge);
        ActivityMain main = main();
        row(main, app.getString(R.string.workoutName_7min)).findViewById(R.id.btn_cardMenu).performClick();
        ListView items = popup();
        // A seeded workout's menu holds only the settings item.
        assertEquals(1, items.getAdapter().getCount());
        assertEquals(R.id.workout_settings, ((MenuItem) items.getAdapter().getItem(0)).getItemId());

        menu(row(main, "Used"), R.id.workout_delete);
        // Deleting a workout that a challenge uses is refused with a toast, and the workout stays
        // both in the list and in storage.
        assertEquals(app.getString(R.string.challenge_delete_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(names(main).contains("Used"));
        assertEquals(1, Workout.WorkoutRepository.getCustomWorkoutCount(app));
    }

    // helpers

    private ActivityMain main() {
        return open(ActivityMain.class, null);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // `setup` takes the activity through create, start and resume, so its views exist and are
        // laid out on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent next(Activity from) {
        // Takes the next intent the activity started off Robolectric's queue, so repeated calls
        // see newer intents.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Taps Start: checks the timer service and the timer screen started, and returns the service intent. */
    private Intent start(ActivityPreWorkout pre) {
        // Clearing first makes `getNextStartedService` return the service started by this tap.
        shadowOf(app).clearStartedServices();
        pre.findViewById(R.id.btn_start).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ServiceTimer.class.getName(), service.getComponent().getClassName());
        assertEquals(ActivityTimer.class.getName(), next(pre).getComponent().getClassName());
        assertTrue(pre.isFinishing());
        return service;
    }

    private long toldWorkouts() {
        // Counts `notifyChange` calls made on exactly the workouts URI.
        return shadowOf(app.getContentResolver()).getNotifiedUris().stream().filter(u -> u.uri.equals(WorkoutsUri.CONTENT_URI)).count();
    }

    private long insertCustom(String name, int... exerciseIds) {
        Workout workout = new Workout();
        workout.setWorkoutName(name);
        // 30 s of exercise and 10 s of rest per exercise.
        workout.setExerciseTime(30);
        workout.setRestTime(10);
        workout.setCustomWorkout(true);
        workout.setResourcesIconName("ic_workout_custom");
        workout.setExercises(app, exerciseIds);
        Workout.WorkoutRepository.insertWorkout(app, workout);
        List<Workout> all = Workout.WorkoutRepository.getAllWorkouts(app);
        // The new workout's id is taken from the last entry of the full list, which relies on the
        // repository returning it last.
        return all.get(all.size() - 1).getWorkoutId();
    }

    private List<Integer> ids(long workoutId) {
        List<Integer> ids = new ArrayList<>();
        // Reads the stored order fresh from the repository, not from any screen.
        for (Exercise e : Workout.WorkoutRepository.getWorkout(app, workoutId).getExercises(false)) {
            ids.add(e.getId());
        }
        return ids;
    }

    /** Taps the first exercises of the create screen's grid. */
    private static void pick(Activity create, int count) {
        RecyclerView grid = create.findViewById(R.id.recyclerExercises);
        for (int i = 0; i < count; i++) {
            // Child index equals grid position because the grid is never scrolled. Idling after
            // each tap lets the selection take effect before the next.
            grid.getChildAt(i).findViewById(R.id.workoutCard).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Names on the list's workout cards. */
    private static List<String> names(Activity main) {
        RecyclerView list = main.findViewById(R.id.recyclerWorkouts);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only views with an icon are workout cards. Other rows, such as the create card, are
            // skipped. Only bound children count, which the tall screen set in `@Config` keeps to
            // the whole list.
            if (list.getChildAt(i).findViewById(R.id.iv_icon) != null) {
                names.add(text(list.getChildAt(i), R.id.tv_name));
            }
        }
        return names;
    }

    private static View row(Activity main, String name) {
        // The loop below has no bound; this wait guarantees a matching row exists, so the loop
        // ends.
        await(() -> names(main).contains(name));
        RecyclerView list = main.findViewById(R.id.recyclerWorkouts);
        for (int i = 0; ; i++) {
            View child = list.getChildAt(i);
            if (child.findViewById(R.id.iv_icon) != null && name.equals(text(child, R.id.tv_name))) {
                return child;
            }
        }
    }

    /** The row at that position, scrolled to. */
    private static View at(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling lets the list lay out at the new position, so the view holder exists when asked
        // for.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static ListView popup() {
        // Idling lets the popup show before Robolectric is asked for it. Its content view is the
        // menu's list.
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens the card's menu and taps the item. */
    private static void menu(View row, int itemId) {
        row.findViewById(R.id.btn_cardMenu).performClick();
        ListView items = popup();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                // The item click runs the menu's handler. Idling lets its results, such as starts
                // or deletes, happen.
                items.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when the popup lacks the item, for example on a seeded workout's card.
        fail("no menu item " + itemId);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void touch(View view, long downTime, int action, float x, float y) {
        // Each event gets the current time as its event time and the shared down time of its
        // gesture.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Events come from a pool, so each one is returned after it is dispatched.
        event.recycle();
        // A 20 ms gap between events gives the drag helper time to react to each move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Waits a bounded time for the loader's background query and its delivery. */
    private static void await(BooleanSupplier condition) {
        // Polls the condition with a bound, so a list that never updates fails the test instead of
        // hanging it.
        Waiting.until(condition, 10);
    }
}
