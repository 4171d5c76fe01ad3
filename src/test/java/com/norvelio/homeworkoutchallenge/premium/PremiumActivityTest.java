/*
 * Checks that buying the no_ads product makes an already open ActivityMain premium. With no store
 * present the purchase flow answers unpaid, so the product is then marked owned and the purchase
 * result is delivered to PremiumActivity by hand. The resulting event must recreate the main
 * screen as premium, with a workout list that has no promo or ad rows. The buy button then turns
 * into a status label.
 */
package com.norvelio.homeworkoutchallenge.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.Purchases;
import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.activities.ActivityMain;
import com.norvelio.homeworkoutchallenge.Waiting;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest {

    /** The billing library's request code for its purchase flow. */
    private static final int PURCHASE_FLOW = 32459;

    @Test
    public void buyingNoAdsTurnsTheOpenAppPremiumWithoutARestart() throws Exception {
        // Earlier tests' screens stay registered on the process-wide EventBus: start a new one.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain before = main.get();
        assertFalse(before.isPremium());
        ActivityController<PremiumActivity> screen = Robolectric.buildActivity(PremiumActivity.class).setup();
        // Moves the main looper clock on by one second, so tasks the two screens post with a delay
        // have run before the button is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Button buy = screen.get().findViewById(R.id.purchaseButton);
        // No store here: the library gives no price, so the button keeps its text.
        assertEquals(screen.get().getString(R.string.premium_buy), buy.getText().toString());

        // The library's purchase flow starts; without a store it answers unpaid.
        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.get().isPremium());

        Purchases.markOwned(screen.get(), "no_ads");
        // The product is marked owned first, so the screen finds it owned when the purchase flow's
        // result arrives with its request code.
        shadowOf(screen.get()).callOnActivityResult(PURCHASE_FLOW, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        // PremiumPurchasedEvent rebuilt the open screens as premium.
        assertNotSame(before, main.get());
        assertTrue(main.get().isPremium());
        // The rebuilt screen sets its adapter once its list loads, so the item count is read only
        // after an adapter is present.
        RecyclerView workouts = main.get().findViewById(R.id.recyclerWorkouts);
        Waiting.until(() -> workouts.getAdapter() != null, 5);
        assertEquals("six workouts and the create card, no promo or ad row", 7, workouts.getAdapter().getItemCount());
        buy = screen.get().findViewById(R.id.purchaseButton);
        String active = screen.get().getString(R.string.premium_statusActive);
        assertEquals(active, buy.getText().toString());
        // Clicking the button once the user is premium shows the status text as a toast.
        buy.performClick();
        assertEquals(active, ShadowToast.getTextOfLatestToast());
    }
}
