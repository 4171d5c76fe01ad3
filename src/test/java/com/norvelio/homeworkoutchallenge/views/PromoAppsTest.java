/*
 * Checks under Robolectric that tapping a "More apps" entry in Settings starts a view intent for
 * another app's store page. Both tests build ActivitySettings, bind the promo row through
 * promoRow, click one entry by its id and read the resulting intent from the activity's shadow.
 * The second test turns on activity checking and registers one browser that handles only https
 * view intents, so the web address is the one expected.
 */
package com.norvelio.homeworkoutchallenge.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.settings.ActivitySettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The "More apps" entries at the end of Settings open the named app's page in the store app, or on
 * the web where there is no store app.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoAppsTest {

    @Test
    public void aPromoEntryOpensItsAppsStorePage() {
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        // The first promo entry is expected to link the meditation app's package through a market:
        // URI.
        promoRow(settings).findViewById(R.id.promoApp_1).performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("market://details?id=com.norvelio.meditationapp", page.getDataString());
    }

    @Test
    public void withoutAStoreAppThePageOpensOnTheWeb() {
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        // With activity checking on, Robolectric makes startActivity throw for an intent that no
        // registered activity resolves, instead of recording it.
        shadowOf(settings.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(settings.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        // An implicit startActivity intent only matches filters that include CATEGORY_DEFAULT, so
        // without this the browser would not count as a handler.
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(settings.getPackageManager()).addIntentFilterForActivity(browser, web);

        promoRow(settings).findViewById(R.id.promoApp_4).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.norvelio.bmicalculator",
                shadowOf(settings).getNextStartedActivity().getDataString());
    }

    /** The promo row as the Settings list shows it, bound by the list's own adapter. */
    private static View promoRow(ActivitySettings settings) {
        // Runs the main-thread work posted during setup before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = settings.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The first item that is a PromoAppPreference is used; getView with a null convertView
            // builds a fresh row that is not attached to the list, but its click listeners still
            // run.
            if (adapter.getItem(i) instanceof PromoAppPreference) {
                return adapter.getView(i, null, list);
            }
        }
        // Fails the test rather than returning null when Settings has no promo entry.
        throw new AssertionError("no promo entry in Settings");
    }
}
