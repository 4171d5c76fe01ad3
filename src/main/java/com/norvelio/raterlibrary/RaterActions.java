/*
 * Opens this app's store page, looked up by the package name. It can also start a feedback email
 * whose subject is the app name, letting the user pick the mail app through a chooser.
 */
package com.norvelio.raterlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.theme.StoreUtils;

import com.norvelio.homeworkoutchallenge.R;

public class RaterActions {

    public static void rateApp(Context context) {
        StoreUtils.openStorePage(context, context.getPackageName());
    }

    public static void sendFeedback(Activity activity, String appName) {
        // ACTION_SENDTO with a mailto URI is offered only to apps that handle email.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@support.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.send_via)));
    }
}
