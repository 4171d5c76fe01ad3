/*
 * Stand-in for the (discontinued) Fabric Crashlytics SDK class Crashlytics: its static logging
 * calls hand on to FirebaseCrashlytics (which writes to android.util.Log here).
 */
package com.crashlytics.android;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class Crashlytics {

    private Crashlytics() {
    }

    public static void log(String msg) {
        FirebaseCrashlytics.getInstance().log(msg);
    }

    /** The priority (an android.util.Log level) is not kept; tag and message are joined. */
    public static void log(int priority, String tag, String msg) {
        FirebaseCrashlytics.getInstance().log(tag + ": " + msg);
    }

    public static void logException(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
