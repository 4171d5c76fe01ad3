/*
 * Stand-in for the Google Mobile Ads SDK (old, <= 19.x API) AdLoader: loads native ads for one ad
 * unit. No ad is ever delivered to the native-ad listener here; every load fails through the ad
 * listener (see AdService).
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader implements AdService.ListenerSource {

    private final Builder mBuilder;

    private AdLoader(Builder builder) {
        mBuilder = builder;
    }

    public void loadAd(AdRequest adRequest) {
        AdService.failLoad(this);
    }

    @Override
    public AdListener getAdListener() {
        return mBuilder.mAdListener;
    }

    public static class Builder {

        private final Context mContext;
        private final String mAdUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener mNativeListener;
        private NativeAdOptions mOptions;
        private AdListener mAdListener;

        public Builder(Context context, String adUnitID) {
            mContext = context;
            mAdUnitId = adUnitID;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            mNativeListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            mOptions = options;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
