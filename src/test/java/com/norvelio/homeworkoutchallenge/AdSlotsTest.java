/*
 * Robolectric tests that a free user's ad slots empty out without breaking the screens around
 * them. After each screen has run on the main looper long enough for its ad request to end without
 * an ad, the tests check several things. The main tabs and the pre-workout list each lose their ad
 * row, the post-workout container turns GONE, and the challenge banner stays empty, while lists,
 * start buttons and navigation keep working. startMain waits for the tab adapters, drainStarted
 * empties the record of started intents, and count reads an adapter's item count.
 */
package com.norvelio.homeworkoutchallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.Challenge;
import app.data.WorkoutRecord;

import com.google.android.gms.ads.AdView;
import com.norvelio.homeworkoutchallenge.activities.ActivityChallengeDetails;
import com.norvelio.homeworkoutchallenge.activities.ActivityMain;
import com.norvelio.homeworkoutchallenge.activities.ActivityPostWorkout;
import com.norvelio.homeworkoutchallenge.activities.ActivityPreWorkout;
import com.norvelio.homeworkoutchallenge.activities.ActivityTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Every ad slot of a free user asks the ad stand-in, which serves none: the slot goes away and the
 * screen works on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {

    @Test
    public void theMainTabsDropTheirAdRows() throws Exception {
        ActivityMain main = startMain();
        RecyclerView workouts = main.findViewById(R.id.recyclerWorkouts);
        RecyclerView health = main.findViewById(R.id.recyclerHealthStatus);
        RecyclerView stats = main.findViewById(R.id.recyclerStatistic);
        // The counts are taken before any ad request ends, so each later count should be exactly
        // one lower.
        int[] before = {count(workouts), count(health), count(stats)};
        // The Health ad row follows the weight card, the Statistics one the energy chart; both
        // lie below the fold of this small screen, and the user scrolls to them.
        health.scrollToPosition(1);
        stats.scrollToPosition(3);

        // Three seconds of main-looper time lets the delayed ad callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(before[0] - 1, count(workouts));
        assertEquals(before[1] - 1, count(health));
        assertEquals(before[2] - 1, count(stats));
        // No ads container is left anywhere in the main screen's view tree.
        assertNull(main.findViewById(R.id.adsContainer));
        // The first row is still the 7-minute workout's card, so the list binds correctly after
        // the removal.
        assertEquals(main.getString(R.string.workoutName_7min), ((TextView)
                workouts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void theWorkoutScreensAndTheChallengeBannerWorkOnWithoutAds() throws Exception {
        ActivityMain main = startMain();
        // A short idle lets the first layout happen, so view holders can be looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView workouts = main.findViewById(R.id.recyclerWorkouts);
        // Intents started so far are discarded, so the next getNextStartedActivity returns the one
        // from this click.
        drainStarted(main);
        workouts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.workoutCard).performClick();
        // The pre-workout screen is built from the intent the click started, so it receives the
        // same extras.
        ActivityPreWorkout pre = Robolectric.buildActivity(ActivityPreWorkout.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rows = pre.findViewById(R.id.recyclerPreWorkout);
        int withAd = count(rows);
        // The ad row is only bound, and so only makes its request, once it is scrolled into view.
        rows.scrollToPosition(withAd - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("the ad row, last, is gone", withAd - 1, count(rows));
        pre.findViewById(R.id.btn_start).performClick();
        // Start still opens the timer after the ad row is gone.
        assertEquals(ActivityTimer.class.getName(), shadowOf(pre).getNextStartedActivity().getComponent().getClassName());

        WorkoutRecord record = new WorkoutRecord();
        record.setWorkoutId(1);
        record.setTimestamp(System.currentTimeMillis());
        record.setDifficulty(11);
        // A stored workout record is in place before the post-workout screen is created.
        WorkoutRecord.WorkoutRecordRepository.insertRecord(main, record);
        ActivityPostWorkout post = Robolectric.buildActivity(ActivityPostWorkout.class).setup().get();
        View postAd = post.findViewById(R.id.adsContainer);
        // The container stays visible while the request is pending and turns GONE only when the
        // request ends without an ad.
        assertEquals(View.VISIBLE, postAd.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, postAd.getVisibility());

        Challenge challenge = new Challenge();
        challenge.setName("Plank");
        challenge.setWorkoutId(1);
        // The returned id is used to open that challenge's details.
        long id = Challenge.ChallengeRepository.insertChallenge(main, challenge);
        ActivityChallengeDetails details = Robolectric.buildActivity(ActivityChallengeDetails.class,
                ActivityChallengeDetails.Navigator.createIntent(main, id)).setup().get();
        AdView banner = details.findViewById(R.id.bannerAds);
        // A listener on the banner shows that an ad request was made.
        assertNotNull("the banner asks for an ad", banner.getAdListener());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("no ad shows", 0, banner.getChildCount());
        // With no child views, the banner takes no height.
        assertEquals(0, banner.getHeight());
        // Intents started while the details screen opened are discarded, so the check below sees
        // only the start button's.
        drainStarted(details);
        details.findViewById(R.id.btn_start).performClick();
        assertNotNull(shadowOf(details).getNextStartedActivity());
    }

    /**
     * Both adapters are set only after their loaders finish off the main thread, so the test polls
     * for them before using the lists.
     */
    private static ActivityMain startMain() throws InterruptedException {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        RecyclerView workouts = main.findViewById(R.id.recyclerWorkouts);
        RecyclerView stats = main.findViewById(R.id.recyclerStatistic);
        Waiting.until(() -> workouts.getAdapter() != null && stats.getAdapter() != null, 5);
        return main;
    }

    private static void drainStarted(Activity activity) {
        // Each call removes one recorded intent; the loop ends when none is left.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
    }

    private static int count(RecyclerView list) {
        // The count includes rows that are not on screen.
        return list.getAdapter().getItemCount();
    }
}
