/*
 * Shows a bottom sheet that asks for ad consent and offers a premium option instead. configure
 * must set the context and skip flag before requestConsent runs. requestConsent returns silently
 * when skipping, when consent is already stored, or when offline; otherwise it asks the consent
 * SDK and passes a boolean to the callback. The sheet's buttons write the answer to private shared
 * preferences and the SDK, log an analytics event, or call the premium listener, and both buttons
 * dismiss the sheet. ConsentPrefs is the small wrapper around the preferences file that these
 * steps share.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.norvelio.homeworkoutchallenge.R;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ConsentDialog extends BottomSheetDialogFragment {

    /**
     * Set by configure, then replaced by requireContext in onCreateView and by every ConsentPrefs
     * constructor, which writes the context it is given back into this field.
     */
    private Context context;
    /**
     * Starts as true, so requestConsent does nothing until configure passes false.
     */
    private boolean skipConsent = true;
    private PremiumListener listener;

    // Return Whether the Network is available
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A device with no active network gives a null NetworkInfo, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static ConsentDialog newInstance() {
        return new ConsentDialog();
    }

    /**
     * Must be called before requestConsent is used, because it reads this context. The shown
     * dialog takes its own.
     */
    public void configure(Context context, boolean skipConsent) {
        this.context = context;
        this.skipConsent = skipConsent;
    }

    public void requestConsent(final ConsentCallback callback) {
        // When any of these checks returns early the callback is never called, so callers must not
        // wait for it.
        if (skipConsent) return;

        ConsentPrefs preferences = new ConsentPrefs(context);
        // Consent stored by an earlier Yes tap in this preferences file ends the check before any
        // SDK request.
        if (preferences.isConsentGiven()) return;

        // Skip the consent check when there is no network connection
        if (!isNetworkAvailable(context)) return;


        final ConsentInformation consentInfo = ConsentInformation.getInstance(context);
        String[] publisherIds = {"pub-0000000000000000"};
        // The update runs asynchronously, and the result arrives through one of the two listener
        // methods below.
        consentInfo.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // The result passed on is isRequestLocationInEeaOrUnknown(), not consentStatus.
                // The status is written as PERSONALIZED only when the user agrees in the dialog.
                if (callback != null) {
                    Log.i("AdsConsent", "onConsentInfoUpdated() called with: consentStatus = [" + consentStatus + "]");
                    Log.i("AdsConsent", "fromEU = [" + consentInfo.isRequestLocationInEeaOrUnknown() + "]");
                    callback.onConsentResult(consentInfo.isRequestLocationInEeaOrUnknown());
                }

            }

            @Override
            public void onFailedToUpdateConsentInfo(String s) {
                if (callback != null) {
                    Log.i("AdsConsent", "onFailedToUpdateConsentInfo() called with: errorDescription = [" + s + "]");
                    // A failed update reports false. With a null callback nothing is reported or
                    // logged.
                    callback.onConsentResult(false);
                }
            }
        });
    }

    public void setPremiumListener(PremiumListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_sheet_consnt, container, false);
        // The view's own activity, also after a rotation or a restore that configure did not see.
        context = requireContext();
        TextView textView = v.findViewById(R.id.tv_learnMore);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("AdsConsent", "showPrivacyPolicy: ");
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://www.app-developer.example/privacy_policy.html"));
                // Opens the policy page with ACTION_VIEW through the fragment's own context.
                context.startActivity(i);
            }
        });
        AppCompatButton buttonYes = v.findViewById(R.id.btn_consent_yes);
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes go in this order: the flag, the time in milliseconds, then the SDK
                // status. Because the flag is stored, a later requestConsent returns early.
                ConsentPrefs settings = new ConsentPrefs(context);
                settings.setConsentGiven(true);
                settings.saveConsentTime(System.currentTimeMillis());
                ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);

                FirebaseAnalytics.getInstance(context)
                        .logEvent("consent_yes", null);

                dismiss();
            }
        });
        AppCompatButton buttonGoPremium = v.findViewById(R.id.btn_goPremium);
        buttonGoPremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The premium listener is optional. The analytics event and the dismissal happen
                // whether or not one was set.
                if (listener != null) {
                    listener.onPremiumSelected();
                }
                FirebaseAnalytics.getInstance(context)
                        .logEvent("consent_goPro", null);

                dismiss();
            }
        });


        // The fragment is retained across configuration changes, so the listener set by
        // setPremiumListener stays in place.
        setRetainInstance(true);

        return v;
    }

    public interface ConsentCallback {
        void onConsentResult(boolean result);
    }

    public interface PremiumListener {
        void onPremiumSelected();
    }

    /**
     * An inner class rather than a static one, which lets its constructor write the dialog's
     * context field. Each instance opens its own editor on the same preferences file, and apply
     * updates memory at once and saves to disk in the background.
     */
    private class ConsentPrefs {
        private SharedPreferences prefs;
        private SharedPreferences.Editor editor;

        private ConsentPrefs(Context context) {
            prefs = context.getSharedPreferences("adsUserConsentPreferences", Context.MODE_PRIVATE);
            editor = prefs.edit();
            ConsentDialog.this.context = context;
        }

        private void saveConsentTime(long consentTime) {
            editor.putLong("userConsentStatus", (consentTime));
            editor.apply();
        }

        private boolean isConsentGiven() {
            // Returns false when the flag was never written.
            return prefs.getBoolean("isConsentGiven", false);
        }

        public void setConsentGiven(boolean consentGiven) {
            editor.putBoolean("isConsentGiven", consentGiven);
            editor.apply();
        }

    }
}
