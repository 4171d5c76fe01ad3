/*
 * Loads a native ad for the workouts list, inflates its layout, and shows only the headline and
 * media before placing the view as the container's single child. loadAd configures muted video and
 * the caller's listener, then waits 800 ms on the calling thread's looper before sending the
 * request. The loaded callback binds the view first and then attaches it.
 */
package app.ads

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norvelio.homeworkoutchallenge.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

object WorkoutsAdLoader {

    @JvmStatic
    fun loadAd(context: Context, adContainer: ViewGroup, adListener: AdListener) {

        val adLoader = AdLoader.Builder(context, "ca-app-pub-0000000000000000~0000000000")
                .forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener { unifiedNativeAd ->
                    val adView = LayoutInflater.from(context)
                            .inflate(R.layout.ads_unified_workouts_list, null) as UnifiedNativeAdView
                    populateViews(unifiedNativeAd, adView)

                    // A later successful load replaces this ad, since the container is cleared
                    // first.
                    adContainer.removeAllViews()
                    adContainer.addView(adView)
                })
                .withNativeAdOptions(NativeAdOptions.Builder()
                        .setVideoOptions(VideoOptions.Builder()
                                .setStartMuted(true)
                                .build())
                        .build())
                .withAdListener(adListener)
                .build()

        // The Handler is not stored, so the 800 ms request cannot be cancelled from here and runs
        // even if the caller no longer needs it.
        Handler().postDelayed({
            // Request registered with the test device ids
            val request = AdRequest.Builder()
                    .addTestDevice("75052A6393D38C2748EACCA2A16CFEBB")
                    .addTestDevice("C9B367E00031BD47EAC6244BB2895B53")
                    .addTestDevice("892A1B299FD00B8C304B0CEB8B507F85")
                    .addTestDevice("A1D4745D40ECDEA4E85E3A3C68AF3AED")
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build()
            adLoader.loadAd(request)
        }, 800L)
    }

    /**
     * Only the headline and media are registered before setNativeAd. The layout needs ad_headline
     * as a TextView and ad_media as a MediaView.
     */
    private fun populateViews(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {

        adView.headlineView = adView.findViewById(R.id.ad_headline)
        with(adView.headlineView as TextView) {
            text = nativeAd.headline ?: ""
        }

        adView.mediaView = adView.findViewById<View>(R.id.ad_media) as MediaView
        adView.setNativeAd(nativeAd)
    }

}
