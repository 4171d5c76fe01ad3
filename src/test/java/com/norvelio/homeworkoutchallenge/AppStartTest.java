/*
 * Starts whatever activity the package manager names as the launcher and gives it three seconds of
 * main-looper time. It then walks the window's views depth first, prints the texts that are shown
 * and saves a PNG of the window. The printing and the picture come before the assertions, so a
 * failing run still leaves both behind. With the configured 360×640 dp screen at xhdpi (2 px per
 * dp), the picture is 720×1280 pixels.
 */
package com.norvelio.homeworkoutchallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvelio.homeworkoutchallenge.activities.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a launcher does (the manifest's launcher intent), prints the texts on its
 * screen and writes a picture of it to target/start.png. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void startsOnTheMainScreenWithTheSeededWorkouts() throws Exception {
        // This is the MAIN/LAUNCHER intent from the manifest. If no activity declared it, the
        // result would be null and the next line would fail.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The launch intent is passed in, so the activity sees the same intent a launcher would
        // send.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The list's rows fade in one after another.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View root = activity.getWindow().getDecorView();

        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen " + launcher.getSimpleName() + ":");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // The class's NATIVE graphics mode is what makes root.draw paint real pixels into this
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // the target directory does not exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());

        // The assertions run only after the output is written.
        assertEquals(ActivityMain.class, launcher);
        assertTrue(texts.contains(activity.getString(R.string.workoutName_7min)));
        assertTrue(texts.contains(activity.getString(R.string.workoutName_super_plank)));
        // the six seeded workouts, the promo card of the free version and the create card
        RecyclerView list = activity.findViewById(R.id.recyclerWorkouts);
        assertEquals(8, list.getAdapter().getItemCount());
        assertTrue(texts.contains(activity.getString(R.string.main_tab_workouts)));
    }

    private static void collectTexts(View view, List<String> texts) {
        // getGlobalVisibleRect is false for views that are wholly off screen or have no size. So
        // rows scrolled out of view are skipped, and a hidden parent removes its whole subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are skipped so only shown words are listed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited by index, so the texts come out in view-tree order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
