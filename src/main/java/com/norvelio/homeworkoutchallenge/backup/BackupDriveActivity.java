/*
 * Lets the user back up the app's database to Google Drive or restore it from a picked document.
 * On creation it starts Google sign-in; a successful result builds a Drive client and wraps it in
 * DriveBackup, and until then both buttons do nothing. Backup is two Drive calls in sequence:
 * create an empty file in the root, then upload the database file into that file's id. Restore
 * opens a document picker and copies the chosen document over the database file. Every success or
 * failure ends the activity with a toast.
 */
package com.norvelio.homeworkoutchallenge.backup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norvelio.homeworkoutchallenge.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import java.util.Collections;

import app.util.PreferencesStore;

public class BackupDriveActivity extends AppCompatActivity {

    /**
     * Shown while a backup or restore runs and hidden again only on success.
     */
    private ProgressBar progressBar;
    /**
     * Null until sign-in succeeds; openFilePicker and startBackup check it and do nothing before
     * then.
     */
    private DriveBackup driveBackup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_drive);

        progressBar = findViewById(R.id.progressBarDrive);
        findViewById(R.id.btnRestore)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFilePicker();
                    }
                });
        findViewById(R.id.btnBackup)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startBackup();
                    }
                });


        // Runs on every onCreate, so a recreated activity starts the sign-in flow again and
        // rebuilds driveBackup.
        requestSignIn();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Request code 1 is the sign-in screen and 2 is the document picker. A cancelled or empty
        // result is ignored, which for sign-in leaves driveBackup null.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK
                        && resultData != null) {
                    handleSignInResult(resultData);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK
                        && resultData != null) {
                    Uri uri = resultData.getData();
                    if (uri != null) {
                        importFromUri(uri);
                    }
                }
                break;
        }

        // Called for every request code, including ones this activity does not handle.
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    private void requestSignIn() {
        Log.d("BackupDriveActivity", "Requesting sign-in");
        GoogleSignInOptions.Builder signInOptionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        signInOptionsBuilder.requestEmail();
        // Both DRIVE_FILE and DRIVE_APPDATA are requested at sign-in, though the Drive credential
        // built later uses only DRIVE_FILE.
        signInOptionsBuilder.requestScopes(new Scope(DriveScopes.DRIVE_FILE),
                new Scope(DriveScopes.DRIVE_APPDATA));
        GoogleSignInClient client = GoogleSignIn.getClient(this, signInOptionsBuilder.build());
        startActivityForResult(client.getSignInIntent(), 1);
    }


    private void handleSignInResult(Intent result) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result);
        task.addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
            @Override
            public void onSuccess(GoogleSignInAccount googleSignInAccount) {
                Log.d("BackupDriveActivity", "Signed in as " + googleSignInAccount.getEmail());

                // Use the authenticated account to sign in to the Drive service.
                GoogleAccountCredential credential =
                        GoogleAccountCredential.usingOAuth2(
                                BackupDriveActivity.this, Collections.singleton(DriveScopes.DRIVE_FILE));
                // Binds the credential to the signed-in account so Drive calls are authorised as
                // that user.
                credential.setSelectedAccount(googleSignInAccount.getAccount());
                Drive googleDriveService =
                        new Drive.Builder(
                                AndroidHttp.newCompatibleTransport(),
                                new GsonFactory(),
                                credential)
                                .setApplicationName(getResources().getString(R.string.app_name))
                                .setRootUrl(new PreferencesStore(BackupDriveActivity.this).getDriveRootUrl())
                                .build();

                driveBackup = new DriveBackup(googleDriveService);

            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failure is only logged; driveBackup stays null and both buttons keep doing
                // nothing.
                Log.e("BackupDriveActivity", "Unable to sign in.", e);
            }
        });
    }


    private void openFilePicker() {
        if (driveBackup != null) {
            Log.d("BackupDriveActivity", "Opening file picker.");

            Intent pickerIntent = driveBackup.createOpenDocumentIntent();
            // The picker result comes back through onActivityResult with code 2.
            startActivityForResult(pickerIntent, 2);
        }
    }


    /**
     * Import from file and replace current DB with data in it
     */
    private void importFromUri(Uri uri) {
        // Reached only through the picker, which opens only after driveBackup is set, so the check
        // below holds on this path.
        progressBar.setVisibility(View.VISIBLE);

        if (driveBackup != null) {
            // The restore overwrites the same database file that startBackup uploads.
            Task<Void> task = driveBackup.restoreFromUri(getContentResolver(), uri, getDatabasePath("homeworkoutchallenge.db"));
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    progressBar.setVisibility(View.INVISIBLE);
                    // The toast uses the application context, so it still shows after the activity
                    // has finished.
                    finish();
                    Toast.makeText(getApplicationContext(), R.string.db_backup_success, Toast.LENGTH_SHORT).show();
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // On failure the progress bar is left visible, since the activity closes
                    // anyway.
                    finish();
                    Toast.makeText(getApplicationContext(), R.string.db_backup_failed, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }


    /**
     * Create backup and store to Google Drive
     */
    private void startBackup() {
        if (driveBackup == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // createBackupFile yields the new Drive file's id, and only after it succeeds is that id
        // passed to uploadFile. If the first step fails, no upload is tried.
        driveBackup
                .createBackupFile()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {

                        if (!task.isSuccessful()) {
                            finish();
                            Toast.makeText(getApplicationContext(), R.string.db_backup_failed, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Matches the name createBackupFile gives the empty file, so the update
                        // keeps that name.
                        String backupFileName = "HomeWorkoutChallenge.db";

                        java.io.File currentDB = getDatabasePath("homeworkoutchallenge.db");

                        Task<Void> taskUpload =
                                driveBackup.uploadFile(task.getResult(),
                                        backupFileName,
                                        currentDB);
                        taskUpload.addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                progressBar.setVisibility(View.INVISIBLE);
                                finish();
                                Toast.makeText(getApplicationContext(), R.string.db_backup_success, Toast.LENGTH_SHORT).show();
                            }
                        });
                        taskUpload.addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                finish();
                                Toast.makeText(getApplicationContext(), R.string.db_backup_failed, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }


}
