/*
 * Tracks launches and the user's answers so the rating prompt is offered at most until the user
 * answers it. Each launch calls onAppLaunch, which counts the launch, records the first-launch
 * time and recomputes the isEligibleToShow flag. UI code reads that flag through isEligibleToShow,
 * so onAppLaunch should run first in a session. dismissForever and markRated set dontshowagain,
 * which makes every later onAppLaunch return before writing, so the flag they clear stays false.
 */
package com.norvelio.raterlibrary;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the rating prompt's state in the private "apprater" preferences.
 * Writes use apply, so they reach disk asynchronously.
 */
public class AppRaterPrefs {

    /**
     * Launch threshold; with the value 3, the third counted launch makes the prompt eligible even
     * if fewer than three days have passed.
     */
    private static int minLaunches = 3;

    public static void onAppLaunch(Context context) {
        // The 3 is minDays: eligibility also comes once three days have passed since the first
        // launch.
        updateLaunchState(context, 3, minLaunches);
    }

    public static void dismissForever(Context context) {
        final SharedPreferences.Editor editor = context.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit();
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.putBoolean("clicked_cancel", true);
            editor.putBoolean("remindmelater", false);
            // Restarting the first-launch time and zeroing the count do not bring the prompt back,
            // because dontshowagain stops updateLaunchState from running its writes.
            editor.putLong("date_firstlaunch", System.currentTimeMillis());
            editor.putLong("launch_count", 0);
            editor.putBoolean("isEligibleToShow", false);
            editor.apply();
        }
    }

    public static void markRated(Context context) {
        final SharedPreferences.Editor editor = context.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit();
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.putBoolean("isEligibleToShow", false);
            editor.apply();
        }
    }

    public static boolean isEligibleToShow(Context context) {
        // Defaults to false when onAppLaunch has never stored the flag.
        return context.getSharedPreferences("apprater", Context.MODE_PRIVATE).getBoolean("isEligibleToShow", false);
    }

    private static void updateLaunchState(Context context, int minDays, int minLaunches) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        // Once the user has answered, nothing more is counted or recomputed.
        if (sharedPreferences.getBoolean("dontshowagain", false)) {
            return;
        }

        // Increment launch counter
        long launch_count = sharedPreferences.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = sharedPreferences.getLong("date_firstlaunch", 0);
        // Zero means no first launch is stored yet, so the current launch becomes the first.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Conditions to show rater
        if (launch_count >= minLaunches ||
                System.currentTimeMillis() >= date_firstLaunch +
                        (minDays * 24 * 60 * 60 * 1000)) {
            // Either test alone is enough; for example, 3 days is 3 × 86,400,000 = 259,200,000 ms
            // after the first launch, which still fits in an int.
            editor.putBoolean("isEligibleToShow", true);
        } else {
            editor.putBoolean("isEligibleToShow", false);
        }

        editor.apply();
    }
}
