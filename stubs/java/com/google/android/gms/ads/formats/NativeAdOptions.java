/*
 * Stand-in for the Google Mobile Ads SDK (old, <= 19.x API) formats.NativeAdOptions: native ad
 * request settings (only the video options).
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {

    private final VideoOptions mVideoOptions;

    private NativeAdOptions(Builder builder) {
        mVideoOptions = builder.mVideoOptions;
    }

    public VideoOptions getVideoOptions() {
        return mVideoOptions;
    }

    public static final class Builder {

        private VideoOptions mVideoOptions;

        public Builder setVideoOptions(VideoOptions videoOptions) {
            mVideoOptions = videoOptions;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
