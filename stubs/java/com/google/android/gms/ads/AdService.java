/*
 * Part of the Google Mobile Ads stand-in, not a class of the real SDK: there is no ad service
 * here, so every load fails with ERROR_CODE_NO_FILL. The failure reaches the ad's listener (the
 * one it has by then) on the main looper LOAD_MILLIS later, about a network round trip, so that a
 * caller which reloads on failure does not spin the main looper.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class AdService {

    static final long LOAD_MILLIS = 1000L;

    interface ListenerSource {
        AdListener getAdListener();
    }

    private AdService() {
    }

    static void failLoad(final ListenerSource ad) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ad.getAdListener() != null) {
                    ad.getAdListener().onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        }, LOAD_MILLIS);
    }
}
