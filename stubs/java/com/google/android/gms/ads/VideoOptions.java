/*
 * Stand-in for the Google Mobile Ads SDK (old, <= 19.x API) VideoOptions: video settings of a
 * native ad request (only start-muted).
 */
package com.google.android.gms.ads;

public final class VideoOptions {

    private final boolean mStartMuted;

    private VideoOptions(Builder builder) {
        mStartMuted = builder.mStartMuted;
    }

    public boolean getStartMuted() {
        return mStartMuted;
    }

    public static final class Builder {

        private boolean mStartMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            mStartMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(this);
        }
    }
}
