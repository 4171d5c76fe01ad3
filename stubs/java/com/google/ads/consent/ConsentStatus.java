/*
 * Stand-in for the Google Ads Consent SDK ConsentStatus: the user's consent to ad personalisation.
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
