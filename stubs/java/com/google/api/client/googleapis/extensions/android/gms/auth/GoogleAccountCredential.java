/*
 * Stand-in for google-api-client-android GoogleAccountCredential (the real one asks Play services
 * for OAuth tokens). No token server here: every request it initializes gets the header
 * "Authorization: Bearer local-<account name>" for the selected account; with no account selected
 * the request fails with an IOException.
 */
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.io.IOException;
import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer, HttpExecuteInterceptor {

    private final String mScope;
    private Account mSelectedAccount;

    public GoogleAccountCredential(Context context, String scope) {
        mScope = scope;
    }

    /** The scope string is "oauth2:" followed by the scopes joined with spaces. */
    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential(context, "oauth2:" + String.join(" ", scopes));
    }

    public final GoogleAccountCredential setSelectedAccount(Account selectedAccount) {
        mSelectedAccount = selectedAccount;
        return this;
    }

    public final Account getSelectedAccount() {
        return mSelectedAccount;
    }

    /** The local token of the selected account. */
    public String getToken() throws IOException {
        if (mSelectedAccount == null) {
            throw new IOException("No account selected for " + mScope);
        }
        return "local-" + mSelectedAccount.name;
    }

    @Override
    public void initialize(HttpRequest request) {
        request.setInterceptor(this);
    }

    @Override
    public void intercept(HttpRequest request) throws IOException {
        request.getHeaders().setAuthorization("Bearer " + getToken());
    }
}
