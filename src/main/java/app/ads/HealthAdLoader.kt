/*
 * Fetches a single native ad, inflates the health list layout for it, binds its headline, body,
 * call to action and media, and makes that view the sole child of the caller's container. loadAd
 * configures the loader with muted video and the caller's listener, then schedules the request.
 * The loaded callback runs populateViews before it attaches the view.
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

object HealthAdLoader {

    @JvmStatic
    fun loadAd(context: Context, adContainer: ViewGroup, adListener: AdListener) {

        val adLoader = AdLoader.Builder(context, "ca-app-pub-0000000000000000~0000000000")
                .forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener { unifiedNativeAd ->
                    val adView = LayoutInflater.from(context)
                            .inflate(R.layout.ads_unified_health_list, null) as UnifiedNativeAdView
                    populateViews(unifiedNativeAd, adView)

                    // Clearing first makes a repeat load replace the earlier ad instead of
                    // stacking a second one beside it.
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

        // Handler() binds to the calling thread's looper, so the calling thread must have one.
        // Even with zero delay, the request runs only after the current message on that looper
        // finishes.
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
        }, 0L)
    }

    /**
     * Each asset view is registered on the ad view before setNativeAd. The layout must hold
     * ad_headline, ad_body and ad_action as TextViews and ad_media as a MediaView, otherwise a
     * cast throws.
     */
    private fun populateViews(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {

        adView.headlineView = adView.findViewById(R.id.ad_headline)
        with(adView.headlineView as TextView) {
            text = nativeAd.headline ?: ""
        }

        adView.bodyView = adView.findViewById(R.id.ad_body)
        with(adView.bodyView as TextView) {
            text = nativeAd.body ?: ""
        }
        adView.callToActionView = adView.findViewById(R.id.ad_action)
        with(adView.callToActionView as TextView) {
            // Unlike the headline and body, a missing call to action is shown as "GO!".
            text = nativeAd.callToAction ?: "GO!"
        }
        adView.mediaView = adView.findViewById<View>(R.id.ad_media) as MediaView

        adView.setNativeAd(nativeAd)
    }

}
