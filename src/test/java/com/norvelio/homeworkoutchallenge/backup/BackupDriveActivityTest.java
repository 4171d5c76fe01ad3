/*
 * Drives BackupDriveActivity through sign-in, backup and restore against a local Drive server from
 * DriveStandIn, whose address is written to the driveRootUrl setting. Each test calls useDrive
 * first, then signedIn, clicks a button and reads the outcome from the latest toast. That toast
 * arrives after background work, so awaitToast polls for it. The backup tests compare the uploaded
 * file with the database on disk, and the restore tests feed a file back through the document
 * picker's result.
 */
package com.norvelio.homeworkoutchallenge.backup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.auth.api.signin.LocalSignInActivity;
import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.content.WeightUri;
import com.norvelio.homeworkoutchallenge.Waiting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import standin.drive.DriveStandIn;

/** Backup to the Drive stand-in and restore from a picked file, each after the stand-in sign-in. */
@RunWith(RobolectricTestRunner.class)
public class BackupDriveActivityTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final File dbFile = RuntimeEnvironment.getApplication().getDatabasePath("homeworkoutchallenge.db");
    /**
     * Set by useDrive, and stopDrive dereferences it after every test, so each test must call
     * useDrive first.
     */
    private DriveStandIn drive;

    @After
    public void stopDrive() {
        drive.stop();
    }

    @Test
    public void backupCreatesTheDriveFileAndUploadsTheDatabase() throws Exception {
        useDrive();
        weights(); // the provider creates and seeds the database
        BackupDriveActivity activity = signedIn();

        activity.findViewById(R.id.btnBackup).performClick();

        assertEquals(activity.getString(R.string.db_backup_success), awaitToast());
        assertTrue(activity.isFinishing());
        assertEquals(1, drive.files().size());
        Map.Entry<String, Map<String, Object>> file = drive.files().entrySet().iterator().next();
        assertEquals("HomeWorkoutChallenge.db", file.getValue().get("name"));
        assertEquals("text/plain", file.getValue().get("mimeType"));
        assertEquals(Collections.singletonList("root"), file.getValue().get("parents"));
        // The uploaded bytes must equal the database file as it is on disk after the backup.
        assertArrayEquals(Files.readAllBytes(dbFile.toPath()), drive.content(file.getKey()));
    }

    @Test
    public void backupFailsWhenDriveIsNotRunning() throws Exception {
        useDrive();
        // The server is stopped before the screen opens, so the upload cannot connect; stopDrive
        // calls stop again after the test.
        drive.stop();
        weights();
        BackupDriveActivity activity = signedIn();

        activity.findViewById(R.id.btnBackup).performClick();

        assertEquals(activity.getString(R.string.db_backup_failed), awaitToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void restoreReplacesTheDatabaseWithThePickedFile() throws Exception {
        useDrive();
        ContentValues weight = new ContentValues();
        weight.put("weight_log_timestamp", 1000L);
        weight.put("logged_weight", 71.5);
        resolver.insert(WeightUri.CONTENT_URI, weight);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.db");
        // The copy holds the one inserted row. Deleting the rows afterwards leaves the live table
        // empty, so a count of 1 after the restore can only come from the picked file.
        Files.copy(dbFile.toPath(), picked.toPath());
        resolver.delete(WeightUri.CONTENT_URI, null, null);
        assertEquals(0, weights());
        BackupDriveActivity activity = signedIn();

        activity.findViewById(R.id.btnRestore).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("text/plain", pick.getType());
        // Answers the picker with the copied file, as a user choosing it would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertEquals(activity.getString(R.string.db_backup_success), awaitToast());
        // the provider's open database reads the restored rows
        assertEquals(1, weights());
    }

    @Test
    public void restoreOfAnUnreadableFileFails() throws Exception {
        useDrive();
        BackupDriveActivity activity = signedIn();

        activity.findViewById(R.id.btnRestore).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The file is never created, so reading it fails; useDrive is called only so that
        // stopDrive has a server to stop.
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.db");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));

        assertEquals(activity.getString(R.string.db_backup_failed), awaitToast());
    }

    /**
     * Counts weight rows through the content provider; try-with-resources closes the cursor.
     */
    private int weights() {
        try (Cursor c = resolver.query(WeightUri.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    /** Starts the Drive stand-in on a free local port and points the app's Drive setting at it. */
    private void useDrive() throws Exception {
        drive = DriveStandIn.start(0);
        // commit writes synchronously, so the URL is stored before the activity is built and reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("driveRootUrl", drive.rootUrl()).commit();
    }

    /** Opens the screen; its sign-in request is answered by the sign-in stand-in's activity. */
    private static BackupDriveActivity signedIn() {
        BackupDriveActivity activity = Robolectric.buildActivity(BackupDriveActivity.class).setup().get();
        Intent signInIntent = shadowOf(activity).getNextStartedActivity();
        // The sign-in activity is started with the screen's own request intent. Its result code
        // and data are handed back to the screen, and the looper then runs the screen's reaction.
        Activity signIn = Robolectric.buildActivity(LocalSignInActivity.class, signInIntent).setup().get();
        shadowOf(activity).receiveResult(signInIntent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** DriveBackup works on its own thread; its results come back on the main looper. */
    private static String awaitToast() throws InterruptedException {
        // The latest toast text stays null until a toast is shown, so the wait ends with the first
        // one posted.
        Waiting.until(() -> ShadowToast.getTextOfLatestToast() != null, 10);
        return ShadowToast.getTextOfLatestToast();
    }
}
