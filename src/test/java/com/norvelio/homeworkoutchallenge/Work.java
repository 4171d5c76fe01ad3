package com.norvelio.homeworkoutchallenge;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * WorkManager for tests: started through the manifest's start entry, as on a device (Robolectric
 * creates content providers only when they are used), and waited for.
 */
public final class Work {

    public static void start() {
        // Each test has a new application, while WorkManager and androidx.startup keep the first
        // test's in static fields: forget those, so that this test's application starts its own.
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        Robolectric.setupContentProvider(InitializationProvider.class, "com.norvelio.homeworkoutchallenge.androidx-startup");
    }

    /** Waits until no work is enqueued or running, for ten seconds at most. */
    public static void awaitIdle() throws Exception {
        WorkQuery pending = WorkQuery.Builder
                .fromStates(Arrays.asList(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING)).build();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (WorkManager.getInstance().getWorkInfos(pending).get().isEmpty()) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("work still pending");
    }
}
