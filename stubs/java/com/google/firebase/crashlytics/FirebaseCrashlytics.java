/*
 * Stand-in for Firebase Crashlytics FirebaseCrashlytics. The real SDK needs the Crashlytics Gradle
 * plugin's build id and a Firebase project to start, which this build has not; this one writes
 * breadcrumbs and non-fatal exceptions to android.util.Log (tag "Crashlytics") and keeps nothing.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "Non-fatal exception", throwable);
    }
}
