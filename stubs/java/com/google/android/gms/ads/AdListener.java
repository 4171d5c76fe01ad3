/*
 * Stand-in for the Google Mobile Ads SDK (old, <= 19.x API) AdListener: ad lifecycle callbacks,
 * all empty by default. Here only onAdFailedToLoad is ever called (see AdService).
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
