/*
 * Stand-in for Google Sign-In (play-services-auth) GoogleSignInClient: gives the intent that signs
 * the local account in (see GoogleSignIn and LocalSignInActivity).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Scope;

import java.util.List;

public class GoogleSignInClient {

    private final Context mContext;
    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        mContext = context;
        mOptions = options;
    }

    /** Starts LocalSignInActivity, which returns the requested scopes with RESULT_OK. */
    public Intent getSignInIntent() {
        List<Scope> scopes = mOptions.getScopes();
        String[] uris = new String[scopes.size()];
        for (int i = 0; i < uris.length; i++) {
            uris[i] = scopes.get(i).getScopeUri();
        }
        return new Intent(mContext, LocalSignInActivity.class).putExtra(GoogleSignIn.EXTRA_SCOPES, uris);
    }
}
