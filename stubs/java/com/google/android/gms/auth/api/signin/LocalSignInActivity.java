/*
 * Part of the Google Sign-In stand-in (not a class of the real SDK): the target of
 * GoogleSignInClient.getSignInIntent(). It signs the one local account in by finishing at once
 * with RESULT_OK and the requested scopes. It must be declared in the app manifest:
 * <activity android:name="com.google.android.gms.auth.api.signin.LocalSignInActivity"
 *     android:exported="false" android:theme="@android:style/Theme.NoDisplay" />
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LocalSignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra(GoogleSignIn.EXTRA_SCOPES, getIntent().getStringArrayExtra(GoogleSignIn.EXTRA_SCOPES));
        setResult(RESULT_OK, result);
        finish();
    }
}
