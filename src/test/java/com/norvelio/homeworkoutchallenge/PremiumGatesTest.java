package com.norvelio.homeworkoutchallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.preference.PreferenceFragment;

import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.Purchases;
import com.norvelio.homeworkoutchallenge.activities.ActivityMain;
import com.norvelio.homeworkoutchallenge.settings.ActivitySettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The ads (list rows and the Health tab's interstitial) and the promo apps in Settings are for free
 * users; the "no_ads" purchase takes them away. The other gates are tested by their screens' tests.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumGatesTest {

    @Test
    public void adsTheInterstitialAndThePromoAppsAreForFreeUsersOnly() throws Exception {
        ActivityMain free = startMain();
        assertEquals("workouts, promo card, ad row, create card", 9, itemCount(free, R.id.recyclerWorkouts));
        assertEquals("four health cards and the ad row", 5, itemCount(free, R.id.recyclerHealthStatus));
        assertNotNull(interstitial(free));
        assertNotNull(settings().findPreference("key_more_aps_category"));

        Purchases.markOwned(RuntimeEnvironment.getApplication(), "no_ads");
        ActivityMain paid = startMain();
        assertEquals("workouts and the create card", 7, itemCount(paid, R.id.recyclerWorkouts));
        assertEquals(4, itemCount(paid, R.id.recyclerHealthStatus));
        assertNull(interstitial(paid));
        assertNull(settings().findPreference("key_more_aps_category"));
    }

    private static ActivityMain startMain() throws InterruptedException {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        RecyclerView workouts = main.findViewById(R.id.recyclerWorkouts);
        // The list comes from a loader; the clock stays put, so no ad fails meanwhile.
        Waiting.until(() -> workouts.getAdapter() != null, 5);
        return main;
    }

    private static int itemCount(ActivityMain main, int listId) {
        return ((RecyclerView) main.findViewById(listId)).getAdapter().getItemCount();
    }

    /** The interstitial the Health tab prepares for after a weight entry. */
    private static Object interstitial(ActivityMain main) {
        RecyclerView health = main.findViewById(R.id.recyclerHealthStatus);
        return ReflectionHelpers.getField(ReflectionHelpers.getField(health.getAdapter(), "adManager"), "interstitial");
    }

    private static PreferenceFragment settings() {
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.container);
    }
}
