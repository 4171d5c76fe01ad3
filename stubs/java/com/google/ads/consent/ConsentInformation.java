/*
 * Stand-in for the Google Ads Consent SDK ConsentInformation. There is no consent server here:
 * requestConsentInfoUpdate always reports failure through its listener (posted on the main
 * looper), and isRequestLocationInEeaOrUnknown reads false unless the key
 * "is_request_in_eea_or_unknown" is set. The consent status the app sets is kept in the
 * SharedPreferences "ads_consent".
 */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    private static final String PREFS = "ads_consent";
    private static final String KEY_STATUS = "consent_status";
    private static final String KEY_IN_EEA = "is_request_in_eea_or_unknown";
    private static ConsentInformation sInstance;

    private final SharedPreferences mPrefs;

    private ConsentInformation(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConsentInformation(context);
        }
        return sInstance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailedToUpdateConsentInfo("No consent server here; consent info not updated.");
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return mPrefs.getBoolean(KEY_IN_EEA, false);
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        mPrefs.edit().putString(KEY_STATUS, consentStatus.name()).apply();
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(mPrefs.getString(KEY_STATUS, ConsentStatus.UNKNOWN.name()));
    }
}
