/*
 * Stand-in for the Google Ads Consent SDK ConsentInfoUpdateListener: the result of a consent
 * information update.
 */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
