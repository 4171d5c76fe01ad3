package com.norvelio.homeworkoutchallenge.backup;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Drive calls for backup and restore. Each runs on one shared background thread and returns a
 * Task.
 */
public class DriveBackup {

    /**
     * With a single thread, calls run one at a time in the order they are submitted.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();


    private final Drive drive;

    public DriveBackup(Drive drive) {
        this.drive = drive;
    }

    public Task<String> createBackupFile() {
        return Tasks.call(executor, new Callable<String>() {
            @Override
            public String call() throws IOException {
                // "root" puts the file at the top of the user's Drive. text/plain matches the
                // filter in createOpenDocumentIntent, so the backup can be picked for restore.
                File metadata = new File()
                        .setParents(Collections.singletonList("root"))
                        .setMimeType("text/plain")
                        .setName("HomeWorkoutChallenge.db");

                // This creates the file with metadata only. The content is sent later by
                // uploadFile, using the returned id.
                File googleFile = drive.files().create(metadata).execute();
                if (googleFile == null) {
                    throw new IOException("Null result when requesting file creation.");
                }

                return googleFile.getId();
            }
        });
    }

    /**
     * Import with user selected file URI
     *
     * @param resolver content resolver
     * @param uri      uri of the file
     * @param currentDB the app's database file
     * @return Task<Void>
     */
    public Task<Void> restoreFromUri(final ContentResolver resolver, final Uri uri, final java.io.File currentDB) {
        return Tasks.call(executor, new Callable<Void>() {
            @Override
            public Void call() throws IOException {
                try {
                    InputStream inputStream = resolver.openInputStream(uri);
                    // The picked document is copied whole beside the database first, so a read
                    // that fails leaves the live database as it was. Then that copy overwrites
                    // the live database file in place.
                    java.io.File picked = new java.io.File(currentDB.getPath() + "-restore");
                    copyStream((FileInputStream) inputStream, picked);
                    copyStream(new FileInputStream(picked), currentDB);
                    picked.delete();
                } catch (IOException e) {
                    // The IOException is logged and rethrown, so the returned task fails.
                    Crashlytics.logException(e);
                    throw e;
                }
                return null;
            }
        });
    }

    public Task<Void> uploadFile(final String fileId, final String backupFileName, final java.io.File currentDB) {
        return Tasks.call(executor, new Callable<Void>() {
            @Override
            public Void call() throws IOException {
                // Only the name is sent with the update, so the parent and MIME type set at
                // creation stay unchanged.
                File metadata = new File()
                        .setName(backupFileName);

                FileContent content = new FileContent("text/plain", currentDB);

                drive.files()
                        .update(fileId, metadata, content)
                        .execute();

                return null;
            }
        });
    }

    /**
     * Copies the whole source into target and truncates whatever it held before. Copy errors
     * are printed and thrown, as are close failures. The nested finally still closes dst if
     * closing src throws.
     */
    public void copyStream(FileInputStream fileInputStream, java.io.File target) throws IOException {
        FileChannel src = null;
        FileChannel dst = null;
        try {
            src = fileInputStream.getChannel();
            dst = new FileOutputStream(target).getChannel();
            src.transferTo(0, src.size(), dst);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (src != null) {
                    src.close();
                }
            } finally {
                if (dst != null) {
                    dst.close();
                }
            }
        }
    }

    public Intent createOpenDocumentIntent() {
        Intent pickerIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        pickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // The picker offers only documents typed text/plain, the same type the backup is created
        // and uploaded with.
        pickerIntent.setType("text/plain");
        return pickerIntent;
    }
}
