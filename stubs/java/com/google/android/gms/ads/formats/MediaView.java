/*
 * Stand-in for the Google Mobile Ads SDK (old, <= 19.x API) formats.MediaView: the slot of a native
 * ad's image or video; an empty FrameLayout here.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
