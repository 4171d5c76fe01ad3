package app.ads

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norvelio.homeworkoutchallenge.R
import com.google.android.gms.ads.b_2
import com.google.android.gms.ads.c_2
import com.google.android.gms.ads.d_2
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.gms.ads.formats.j
import com.google.android.gms.ads.m

object PostWorkoutAdLoader {
    @JvmStatic
    fun loadAd(context: Context, adContainer: ViewGroup, addListener: b_2) {

        val adLoader = c_2.a_2(context, "ca-app-pub-0000000000000000~0000000000")
                .a(j.a_2 { unifiedNativeAd ->
                    val adView = LayoutInflater.from(context)
                            .inflate(R.layout.ads_unified_post_workout, null) as UnifiedNativeAdView
                    populateViews(unifiedNativeAd, adView)

                    // Clearing first keeps one ad in the container, and a later callback replaces
                    // the earlier one.
                    adContainer.removeAllViews()
                    adContainer.addView(adView)
                })
                .a(com.google.android.gms.ads.formats.c_2.a_2()
                        .a(m.a_2()
                                .a(true)
                                .a())
                        .a())
                .a(addListener)
                .a()

        // The request goes out 800 ms after loadAd returns. Handler() needs a Looper on the
        // calling thread. Each call builds its own loader and request.
        Handler().postDelayed({
            // Request registered with the test device ids
            val request = d_2.a_2()
                    .b("759E22472886F1B2AB5298F058888F38")
                    .b("C9248FE3C22BDD7D098CFFDCE0671834")
                    .b("8908E401925C18B55F9DBE68497E5E4B")
                    .b("A1F81414CF1A713E4BE79C2427146B07")
                    .b("B3EEABB8EE11C2BE770B684D95219ECB")
                    .a()
            adLoader.a(request)
        }, 800L)
    }

    private fun populateViews(nativeAd: j, adView: UnifiedNativeAdView) {

        // The layout must have headline, body, action and media ids with these types, or the casts
        // throw.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        with(adView.headlineView as TextView) {
            text = nativeAd.d() ?: ""
        }

        adView.bodyView = adView.findViewById(R.id.ad_body)
        with(adView.bodyView as TextView) {
            text = nativeAd.b() ?: ""
        }

        adView.callToActionView = adView.findViewById(R.id.ad_action)
        with(adView.callToActionView as TextView) {
            // Null leaves the button text blank.
            text = nativeAd.c() ?: ""
        }
        adView.mediaView = adView.findViewById<View>(R.id.ad_media) as MediaView
        // Assign every asset view before this call so those views are attached to the ad.
        adView.setNativeAd(nativeAd)
    }
}
