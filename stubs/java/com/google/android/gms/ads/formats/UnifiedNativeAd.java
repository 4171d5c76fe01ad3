/*
 * Stand-in for the Google Mobile Ads SDK (old, <= 19.x API) formats.UnifiedNativeAd: the text
 * assets of a native ad and the listener that receives one. No ad is ever created here.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
