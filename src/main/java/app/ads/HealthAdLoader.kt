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

object HealthAdLoader {

    @JvmStatic
    fun loadAd(context: Context, adContainer: ViewGroup, addListener: b_2) {

        val adLoader = c_2.a_2(context, "ca-app-pub-0000000000000000~0000000000")
                .a(j.a_2 { unifiedNativeAd ->
                    val adView = LayoutInflater.from(context)
                            .inflate(R.layout.ads_unified_health_list, null) as UnifiedNativeAdView
                    populateViews(unifiedNativeAd, adView)

                    // Clearing first keeps exactly one ad in the container, so a later callback
                    // replaces the earlier ad.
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

        // Handler() binds to the calling thread's Looper, so loadAd must run on a thread that has
        // one. Even at 0 ms the request waits until the current message finishes.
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
        }, 0L)
    }

    private fun populateViews(nativeAd: j, adView: UnifiedNativeAdView) {

        // The layout must have these ids with these view types, or the casts throw.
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
            // Null shows "GO!" here, while the other fields fall back to blank.
            text = nativeAd.c() ?: "GO!"
        }
        adView.mediaView = adView.findViewById<View>(R.id.ad_media) as MediaView

        // Assign every asset view before this call so those views are attached to the ad.
        adView.setNativeAd(nativeAd)
    }

}
