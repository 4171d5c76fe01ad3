package app.theme;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norvelio.homeworkoutchallenge.R;

/**
 * Store pages and sharing: an app's page in the store app, or on the web where no store app is
 * installed.
 */
public class StoreUtils {

    private static final String WEB_PAGE = "https://play.google.com/store/apps/details?id=";

    public static void openStorePage(Context context, String packageName) {
        open(context, "market://details?id=" + packageName, WEB_PAGE + packageName);
    }

    public static void openOtherApps(Activity activity) {
        open(activity, "market://search?q=pub:Norvelio", "https://play.google.com/store/search?q=pub:Norvelio");
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, WEB_PAGE + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.send_via)));
    }

    private static void open(Context context, String storeUri, String webUri) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
        }
    }
}
