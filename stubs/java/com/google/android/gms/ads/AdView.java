/*
 * Stand-in for the Google Mobile Ads SDK (old, <= 19.x API) AdView: a banner view, also usable in
 * XML with ads:adSize and ads:adUnitId (declared in stubs/res/values/ads_attrs.xml). Size and unit
 * can each be set once and must be set before loadAd. No ad ever shows: every load fails through
 * the listener (see AdService), and the view stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.norvelio.homeworkoutchallenge.R;

public final class AdView extends FrameLayout implements AdService.ListenerSource {

    private AdSize mAdSize;
    private String mAdUnitId;
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ads_AdView);
        String size = a.getString(R.styleable.ads_AdView_adSize);
        mAdUnitId = a.getString(R.styleable.ads_AdView_adUnitId);
        a.recycle();
        if (size != null) {
            mAdSize = AdSize.fromAttribute(size);
        }
    }

    public void setAdSize(AdSize adSize) {
        if (mAdSize != null) {
            throw new IllegalStateException("The ad size can only be set once on AdView.");
        }
        mAdSize = adSize;
    }

    public AdSize getAdSize() {
        return mAdSize;
    }

    public void setAdUnitId(String adUnitId) {
        if (mAdUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
        }
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    @Override
    public AdListener getAdListener() {
        return mAdListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (mAdSize == null || mAdUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        AdService.failLoad(this);
    }
}
