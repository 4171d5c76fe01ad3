/*
 * Drives the challenges feature end to end in Robolectric: the Challenges tab of the main
 * activity, the create and accepted screens, the details screen, the pre-workout screen with the
 * timer service, the card menus and the details banner. Each test puts its challenges straight
 * into the repository through insert, which always uses the first workout. It then builds real
 * activities and advances the main looper until the loaded data appears, using idle, waitFor and
 * the delay in openDetails. Tests that expect widget refreshes or workout results call Work.start
 * first. Marking "no_ads" as owned switches the premium checks before the next main activity is
 * built.
 */
package com.norvelio.homeworkoutchallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import app.data.Challenge;
import app.data.Workout;

import com.anjlab.android.iab.v3.Purchases;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.norvelio.homeworkoutchallenge.activities.ActivityChallengeAccepted;
import com.norvelio.homeworkoutchallenge.activities.ActivityChallengeCreate;
import com.norvelio.homeworkoutchallenge.activities.ActivityChallengeDetails;
import com.norvelio.homeworkoutchallenge.activities.ActivityMain;
import com.norvelio.homeworkoutchallenge.activities.ActivityPreWorkout;
import com.norvelio.homeworkoutchallenge.content.ChallengeUri;
import com.norvelio.homeworkoutchallenge.premium.PremiumActivity;
import com.norvelio.homeworkoutchallenge.services.ServiceTimer;
import com.norvelio.homeworkoutchallenge.workers.WorkerWidgetUpdateChallenge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ChallengesTest {

    /**
     * The application context used for strings, colours, repositories and the shadows of started
     * activities and services.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tabListsChallengesWithProgressOrShowsTheEmptyView() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tab is switched.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        RecyclerView list = openChallengesTab(main);
        View empty = main.findViewById(R.id.list_empty);
        // The list is filled asynchronously, so the empty-state check waits until an adapter is
        // attached.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // 3 of 7 days done gives 3 / 7 = 42.86 %, which the card shows truncated as "42%" and as
        // progress 42, with 7 − 3 = 4 days left.
        insert("Summer", 7, 3, false);
        // A completed challenge shows "100%" and the well-done label in place of the days left.
        insert("Done", 7, 7, true);
        // Both counts must reach 2: the adapter may already know both rows before the RecyclerView
        // has laid out their child views.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals(View.GONE, empty.getVisibility());
        View first = list.getChildAt(0);
        assertEquals("Summer", text(first, R.id.tv_name));
        // The name shown is that of the workout insert picked, the first one from getAllWorkouts.
        assertEquals(app.getString(R.string.workoutName_7min), text(first, R.id.tv_workoutName));
        assertEquals("42%", text(first, R.id.tv_currentProgress));
        assertEquals("4 days left", text(first, R.id.tv_daysLeft));
        assertEquals(42, ((ProgressBar) first.findViewById(R.id.progressBar)).getProgress());
        View done = list.getChildAt(1);
        assertEquals("100%", text(done, R.id.tv_currentProgress));
        assertEquals(app.getString(R.string.workout_label_wellDone), text(done, R.id.tv_daysLeft));
        // Clears intents already recorded, so that the next one read is the one this click starts.
        shadowOf(main).clearNextStartedActivities();
        first.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityChallengeDetails.class.getName(), details.getComponent().getClassName());
    }

    @Test
    public void newChallengeIsCreatedAcceptedAndOpened() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        openChallengesTab(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab).getVisibility());
        main.findViewById(R.id.fab).performClick();
        Intent create = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityChallengeCreate.class.getName(), create.getComponent().getClassName());

        ActivityChallengeCreate screen = Robolectric.buildActivity(ActivityChallengeCreate.class, create).setup().get();
        EditText name = screen.findViewById(R.id.et_challengeName);
        // With no challenges stored, the create screen proposes "Challenge 1" as the name.
        assertEquals("Challenge 1", name.getText().toString());
        BarChart chart = screen.findViewById(R.id.chartChallengeWorkload);
        idle();
        // The default duration charts one bar per day, 7 in all.
        assertEquals(7, chart.getData().getXValCount());
        ((Spinner) screen.findViewById(R.id.spinner_duration)).setSelection(1);
        Spinner workouts = screen.findViewById(R.id.spinner_workout);
        // Duration position 1 and workout position 2 give a 21-day chart, so the x values grow
        // from 7 to 21.
        workouts.setSelection(2);
        idle();
        assertEquals(21, chart.getData().getXValCount());
        ((SeekBar) screen.findViewById(R.id.seekBar)).setProgress(20);
        // With the seek bar at 20 the label reads "200%". The bar at x index 20, the last of the
        // 21 days, carries that full ending workload.
        assertEquals("200%", text(screen.getWindow().getDecorView(), R.id.tv_workloadPercent));
        assertEquals(200f, chart.getData().getDataSetByIndex(0).getEntryForXIndex(20).getVal(), 0.01f);
        // The name is cleared before accepting; the saved challenge still gets "Challenge 1", so
        // an empty name falls back to the proposed one.
        name.setText("");
        screen.findViewById(R.id.btn_acceptChallenge).performClick();
        // Accepting finishes the create screen and opens the accepted screen, with the new row's
        // id under keyExtraChallengeId.
        assertTrue(screen.isFinishing());

        Intent accepted = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityChallengeAccepted.class.getName(), accepted.getComponent().getClassName());
        Challenge saved = Challenge.ChallengeRepository.requireChallenge(app, accepted.getLongExtra("keyExtraChallengeId", -1));
        assertEquals("Challenge 1", saved.getName());
        assertEquals(21, saved.getDurationDays());
        assertEquals(200, saved.getEndingWorkloadPercent());
        // The workout saved is the one at index 2 of getAllWorkouts, the same position chosen in
        // the spinner.
        assertEquals(Workout.WorkoutRepository.getAllWorkouts(app).get(2).getWorkoutId(), saved.getWorkoutId());

        Activity celebration = Robolectric.buildActivity(ActivityChallengeAccepted.class, accepted).setup().get();
        celebration.findViewById(R.id.btn_confirm).performClick();
        Intent details = shadowOf(celebration).getNextStartedActivity();
        assertEquals(ActivityChallengeDetails.class.getName(), details.getComponent().getClassName());
        // The confirm button passes the same challenge id on to the details screen, which is then
        // built to check that it sets up with it.
        assertEquals(saved.getId(), details.getLongExtra("keyExtraChallengeId", -1));
        Robolectric.buildActivity(ActivityChallengeDetails.class, details).setup();
    }

    @Test
    public void freeUserWithACompletedChallengeIsSentToPremiumAndCloseSavesNothing() throws Exception {
        // An active challenge with no days done; by itself it does not trigger the limit.
        insert("Active", 7, 0, false);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        openChallengesTab(main);
        // only a completed challenge sets the limit
        main.findViewById(R.id.fab).performClick();
        Intent create = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityChallengeCreate.class.getName(), create.getComponent().getClassName());
        ActivityChallengeCreate screen = Robolectric.buildActivity(ActivityChallengeCreate.class, create).setup().get();
        // Closing the create screen stores nothing, so the count stays at the single inserted
        // challenge.
        screen.findViewById(R.id.btn_close).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(1, challengeCount());

        // Once a completed challenge exists, the free user's FAB shows the limit toast and opens
        // PremiumActivity instead of the create screen.
        insert("Done", 7, 7, true);
        main.findViewById(R.id.fab).performClick();
        assertEquals(app.getString(R.string.challenge_limit_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(PremiumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Purchases.markOwned(app, "no_ads");
        // After "no_ads" is marked owned, a newly built main activity's FAB opens the create
        // screen despite the completed challenge.
        ActivityMain premium = Robolectric.buildActivity(ActivityMain.class).setup().get();
        openChallengesTab(premium);
        premium.findViewById(R.id.fab).performClick();
        assertEquals(ActivityChallengeCreate.class.getName(), shadowOf(premium).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailsShowTheDaysAndTheFinishedWorkoutAdvancesTheChallenge() throws Exception {
        Work.start();
        // 3 of 7 days done, so the details screen shows 42 % as well.
        long id = insert("Summer", 7, 3, false);
        Activity details = openDetails(id);
        assertEquals("42%", text(details.getWindow().getDecorView(), R.id.tv_currentProgress));
        assertEquals(42, ((ProgressBar) details.findViewById(R.id.progressBar)).getProgress());
        RecyclerView days = details.findViewById(R.id.recyclerChallengeDays);
        assertEquals(7, days.getAdapter().getItemCount());
        // Day 2 (index 1) is past and shows its flag. Day 4 (index 3), the current day, has no
        // flag and a white number, which day 5 does not have.
        assertEquals(View.VISIBLE, days.getChildAt(1).findViewById(R.id.iv_flag).getVisibility());
        assertEquals(View.INVISIBLE, days.getChildAt(3).findViewById(R.id.iv_flag).getVisibility());
        int white = app.getColor(R.color.app_color_white);
        assertEquals(white, ((TextView) days.getChildAt(3).findViewById(R.id.tv_dayNumber)).getCurrentTextColor());
        assertFalse(white == ((TextView) days.getChildAt(4).findViewById(R.id.tv_dayNumber)).getCurrentTextColor());

        // Tapping a day shows a custom toast: a past day gets the short completed description,
        // while a future day (day 6) hides the description.
        days.getChildAt(1).performClick();
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("Day 2", text(toast, R.id.day));
        assertEquals(app.getString(R.string.challenge_label_completed_short), text(toast, R.id.description));
        days.getChildAt(5).performClick();
        toast = ShadowToast.getLatestToast().getView();
        assertEquals("Day 6", text(toast, R.id.day));
        assertEquals(View.GONE, toast.findViewById(R.id.description).getVisibility());

        // Start finishes the details screen and opens the pre-workout screen for the current day.
        details.findViewById(R.id.btn_start).performClick();
        assertTrue(details.isFinishing());
        // day 4 of 7 ending at 125 %: 112.5 % of 30 s, rounded up
        runDayWorkout(shadowOf(details).getNextStartedActivity(), id, 34);

        // The finished workout moves days done from 3 to 4. That is not yet all 7, and 4 / 7 =
        // 57.1 % is shown as "57%".
        Challenge advanced = Challenge.ChallengeRepository.requireChallenge(app, id);
        assertEquals(4, advanced.getDaysCompleted());
        assertFalse(advanced.isCompleted());
        assertEquals("57%", text(openDetails(id).getWindow().getDecorView(), R.id.tv_currentProgress));
    }

    @Test
    public void theLastDaysWorkoutCompletesTheChallenge() throws Exception {
        Work.start();
        // 6 of 7 days done, so the current day is the last one, at index 6.
        long id = insert("Summer", 7, 6, false);
        RecyclerView days = openDetails(id).findViewById(R.id.recyclerChallengeDays);
        // a tap on the current day starts it too; the last day runs at the full 125 %
        days.getChildAt(6).performClick();
        // 125 % of 30 s is 37.5 s, rounded up to 38.
        runDayWorkout(shadowOf((Activity) days.getContext()).getNextStartedActivity(), id, 38);

        Challenge done = Challenge.ChallengeRepository.requireChallenge(app, id);
        assertEquals(7, done.getDaysCompleted());
        // Completing day 7 of 7 also marks the challenge completed.
        assertTrue(done.isCompleted());
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        RecyclerView list = openChallengesTab(main);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("100%", text(list.getChildAt(0), R.id.tv_currentProgress));
        assertEquals(app.getString(R.string.workout_label_wellDone), text(list.getChildAt(0), R.id.tv_daysLeft));
        shadowOf(main).clearNextStartedActivities();
        // A tap on a completed card only shows the completed toast and starts no activity.
        list.getChildAt(0).performClick();
        assertEquals(app.getString(R.string.challenge_label_completed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // its widget still opens the details, with every day done
        Activity details = openDetails(id);
        assertEquals("100%", text(details.getWindow().getDecorView(), R.id.tv_currentProgress));
        assertEquals(View.VISIBLE, ((RecyclerView) details.findViewById(R.id.recyclerChallengeDays)).getChildAt(6).findViewById(R.id.iv_flag).getVisibility());
    }

    @Test
    public void cardMenusResetRepeatAndDeleteAndRefreshTheWidget() throws Exception {
        Work.start();
        long active = insert("Summer", 7, 3, false);
        insert("Done", 7, 7, true);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        RecyclerView list = openChallengesTab(main);
        waitFor(() -> list.getChildCount() == 2);
        int before = widgetUpdates();

        // Reset brings the active challenge back to 0 % with all 7 days left.
        chooseFromMenu(list.getChildAt(0), R.string.challenge_menu_reset);
        waitFor(() -> "0%".equals(text(list.getChildAt(0), R.id.tv_currentProgress)));
        assertEquals("7 days left", text(list.getChildAt(0), R.id.tv_daysLeft));
        assertEquals(before + 1, widgetUpdates());

        // Repeat restarts the completed challenge at 0 % with 7 days left.
        chooseFromMenu(list.getChildAt(1), R.string.challenge_menu_repeat);
        waitFor(() -> "0%".equals(text(list.getChildAt(1), R.id.tv_currentProgress)));
        assertEquals("7 days left", text(list.getChildAt(1), R.id.tv_daysLeft));
        assertEquals(before + 2, widgetUpdates());

        // After the first card is deleted, "Done" moves to index 0 and findChallenge returns null
        // for the deleted id.
        chooseFromMenu(list.getChildAt(0), R.string.challenge_menu_delete);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("Done", text(list.getChildAt(0), R.id.tv_name));
        assertNull(Challenge.ChallengeRepository.findChallenge(app, active));
        assertEquals(before + 3, widgetUpdates());
        chooseFromMenu(list.getChildAt(0), R.string.challenge_menu_delete);
        // Deleting the last challenge brings back the empty view.
        waitFor(() -> main.findViewById(R.id.list_empty).getVisibility() == View.VISIBLE);
        assertEquals(before + 4, widgetUpdates());
    }

    @Test
    public void detailsBannerIsRequestedForFreeUsersOnlineOnly() throws Exception {
        long id = insert("Summer", 7, 0, false);
        // A one-element array lets the anonymous listener add to a count that the test can read.
        int[] failures = new int[1];
        AdView banner = watchBanner(openDetails(id), failures);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Two seconds of main-looper time are enough for the free, online banner to report at
        // least one failed load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(failures[0] > 0);
        // the screen works on without an ad
        Activity details = (Activity) banner.getContext();
        details.findViewById(R.id.btn_start).performClick();
        assertEquals(ActivityPreWorkout.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // With no active network the banner is hidden.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int[] offline = new int[1];
        banner = watchBanner(openDetails(id), offline);
        assertEquals(View.GONE, banner.getVisibility());
        // Connectivity is restored before premium is checked, so only the purchase explains the
        // hidden banner.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Purchases.markOwned(app, "no_ads");
        int[] premium = new int[1];
        banner = watchBanner(openDetails(id), premium);
        assertEquals(View.GONE, banner.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Neither the offline screen nor the premium screen logs a single failed load, so neither
        // requested an ad.
        assertEquals(0, offline[0] + premium[0]);
    }

    /** Counts the banner's failed loads; AdManager's listener still reloads after each. */
    private static AdView watchBanner(Activity details, int[] failures) {
        AdView banner = details.findViewById(R.id.bannerAds);
        // The listener already set is kept and called after counting, so whatever it does on a
        // failure still happens.
        AdListener shown = banner.getAdListener();
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int error) {
                failures[0]++;
                shown.onAdFailedToLoad(error);
            }
        });
        return banner;
    }

    /** The pre-workout screen of a challenge day, its Start, and the timer run to the end. */
    private void runDayWorkout(Intent pre, long challengeId, int exerciseTime) throws Exception {
        // The exercise time in the workout parcel is checked against the value the challenge day
        // should scale to.
        assertEquals(ActivityPreWorkout.class.getName(), pre.getComponent().getClassName());
        assertEquals(exerciseTime, ((Workout) pre.getParcelableExtra("keyWorkoutParcel")).getExerciseTime());
        Activity preWorkout = Robolectric.buildActivity(ActivityPreWorkout.class, pre).setup().get();
        preWorkout.findViewById(R.id.btn_start).performClick();
        Intent timer = shadowOf(app).getNextStartedService();
        // Started services without a component are skipped until the explicit ServiceTimer intent
        // comes up.
        while (timer.getComponent() == null) { // the billing library binds its store service
            timer = shadowOf(app).getNextStartedService();
        }
        // The challenge id must travel on to the timer, which is how the finished workout reaches
        // the challenge.
        assertEquals(challengeId, timer.getLongExtra("keyExtraChallengeId", -1));
        // The service is created and receives one start command (flags 0, start id 1), as the
        // system would deliver it.
        ServiceTimer service = Robolectric.buildService(ServiceTimer.class, timer).create().startCommand(0, 1).get();
        int exercises = ((Workout) timer.getParcelableExtra("keyWorkoutParcel")).getExercises(true).size();
        // nextExercise is called once per exercise returned by getExercises(true), which runs the
        // timer to the end of the workout.
        for (int i = 0; i < exercises; i++) {
            service.nextExercise();
        }
        // The looper and the background work are both drained, so the stored challenge is updated
        // before the caller reads it.
        idle();
        Work.awaitIdle();
    }

    private static void chooseFromMenu(View card, int title) {
        // The menu button opens a popup window whose content holds a ListView of the menu titles.
        card.findViewById(R.id.btn_cardMenu).performClick();
        ListView items = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are matched by their text against the title string, so the order of the menu
            // does not matter.
            if (items.getAdapter().getItem(i).toString().equals(card.getContext().getString(title))) {
                // The click is sent with no view and with position and id both i.
                items.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // No matching title fails the test instead of returning quietly.
        throw new AssertionError("no menu item " + card.getContext().getString(title));
    }

    /**
     * Depth-first search that returns the first ListView under view, or null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // A view that is not a ViewGroup ends the loop at once, because of the instanceof check in
        // the condition.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int widgetUpdates() throws Exception {
        // Counts every work item tagged with the widget worker's class name, whatever its state.
        // Items that have finished still count, so the total grows by one for each scheduled
        // update.
        return WorkManager.getInstance().getWorkInfosByTag(WorkerWidgetUpdateChallenge.class.getName()).get().size();
    }

    private Activity openDetails(long id) {
        // The details screen is opened through its own Navigator intent, the same path other
        // callers take.
        Activity details = Robolectric.buildActivity(ActivityChallengeDetails.class,
                ActivityChallengeDetails.Navigator.createIntent(app, id)).setup().get();
        // past days turn to flags a moment after they are shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        return details;
    }

    /**
     * Stores a challenge with the given counts and returns the id from insertChallenge.
     */
    private long insert(String name, int days, int done, boolean completed) {
        Challenge c = new Challenge();
        c.setName(name);
        c.setDurationDays(days);
        c.setDaysCompleted(done);
        c.setCompleted(completed);
        c.setWorkoutId(Workout.WorkoutRepository.getAllWorkouts(app).get(0).getWorkoutId());
        return Challenge.ChallengeRepository.insertChallenge(app, c);
    }

    private int challengeCount() {
        // Counts every row behind ChallengeUri; try-with-resources closes the cursor.
        try (Cursor c = app.getContentResolver().query(ChallengeUri.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    private RecyclerView openChallengesTab(ActivityMain main) throws Exception {
        ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.bottomBar))
                .setSelectedItemId(R.id.tab_challenges);
        idle();
        return main.findViewById(R.id.recyclerChallenges);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Delegates to Waiting.until with a limit of 5.
        Waiting.until(condition, 5);
    }
}
