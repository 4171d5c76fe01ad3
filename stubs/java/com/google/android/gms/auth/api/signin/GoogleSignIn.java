/*
 * Stand-in for Google Sign-In (play-services-auth) GoogleSignIn. No sign-in service here: one local
 * account is signed in. getClient gives a client whose sign-in intent starts LocalSignInActivity,
 * which returns RESULT_OK at once; getSignedInAccountFromIntent turns that result into a completed
 * Task holding GoogleSignInAccount.createDefault() (from the real play-services-base) with the
 * scopes the options asked for. Any other intent gives a failed Task (ApiException 12501,
 * sign-in cancelled).
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    static final String EXTRA_SCOPES = "com.google.android.gms.auth.api.signin.LOCAL_SCOPES";
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String[] scopes = data == null ? null : data.getStringArrayExtra(EXTRA_SCOPES);
        if (scopes == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "No sign-in result")));
        }
        Scope[] granted = new Scope[scopes.length];
        for (int i = 0; i < scopes.length; i++) {
            granted[i] = new Scope(scopes[i]);
        }
        return Tasks.forResult(GoogleSignInAccount.createDefault().requestExtraScopes(granted));
    }
}
