/*
 * Loads one Google Mobile Ads native ad into a container the caller supplies, and keeps the shown
 * ad until it is replaced or the lifecycle owner is destroyed. requestAd, which loadAd forwards
 * to, checks the hide flag and connectivity, stores the container and builds a new AdLoader. On
 * success, onAdLoaded inflates a NativeAdView, binds the ad's assets and swaps the view into the
 * container. On failure, AdLoadListener either hands the error to the caller's callback, or uses
 * the shared retryCount to retry once before hiding the container and calling failureCallback.
 */
package com.norvelio.homeworkoutchallenge.ads

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.norvelio.homeworkoutchallenge.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import utils.NetworkUtils
import utils.detach
import utils.hide

class AdNative @JvmOverloads constructor(
    private val context: Context,
    private val adUnitId: String,
    lifecycleOwner: LifecycleOwner? = null,
    val failureCallback: (() -> Unit)? = null
) : LifecycleObserver {

    /**
     * Rebuilt on every requestAd call, so the retry also gets a new loader tied to the current
     * container and listener.
     */
    private lateinit var adLoader: AdLoader
    private var retryCount = 0
    /**
     * Set by requestAd before loading. populateAd fills this container and the listener hides it,
     * so both act on the most recent request.
     */
    private var adContainer: ViewGroup? = null
    private var nativeAd: NativeAd? = null

    init {
        // Without an owner no observer is registered, so no lifecycle event ever calls destroyAd.
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun destroyAd() {
        nativeAd?.destroy()
    }

    private fun buildRequestConfig(): NativeAdOptions {
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()
        return NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()
    }

    private fun getLayoutResId(): Int {
        return when (adUnitId) {
            "" -> R.layout.ad_native_big_v2
            "" -> R.layout.ad_native_medium_v3
            "" -> R.layout.ad_native_medium_v1
            "" -> R.layout.ad_native_medium_v3
            "" -> R.layout.ad_native_big_v2
            else -> throw IllegalArgumentException("Unknown ad unit ID")
        }
    }

    private fun populateAd(ad: NativeAd) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with no parent. The layout is chosen by ad unit id, and an id with no match
        // throws IllegalArgumentException here, inside the ad-loaded callback.
        val adView = inflater.inflate(getLayoutResId(), null) as NativeAdView

        // Each asset is bound only if the chosen layout contains its view, so a layout may leave
        // out any of them.
        adView.findViewById<TextView>(R.id.ad_headline)?.also { headline ->
            headline.text = ad.headline
            adView.headlineView = headline
        }
        adView.findViewById<TextView>(R.id.ad_body)?.also { body ->
            body.text = ad.body
            adView.bodyView = body
        }
        adView.findViewById<TextView>(R.id.ad_action)?.also { cta ->
            cta.text = ad.callToAction
            adView.callToActionView = cta
        }
        adView.findViewById<MediaView>(R.id.ad_media)?.also { media ->
            adView.mediaView = media
        }

        // Assigned after the asset views are registered, so the SDK knows which views belong to
        // the ad.
        adView.nativeAd = ad
        // Clearing first keeps a single ad view in the container when a later load replaces an
        // earlier one.
        adContainer?.removeAllViews()
        adContainer?.addView(adView)
    }

    private fun onAdLoaded(ad: NativeAd) {
        populateAd(ad)
        // Stored only after the view is populated, so destroyAd releases the ad currently on
        // screen. The ad it replaces is released here.
        nativeAd?.destroy()
        nativeAd = ad
    }

    fun loadAd(adContainer: ViewGroup, hideAd: Boolean) {
        requestAd(adContainer, hideAd)
    }

    fun requestAd(
        adContainer: ViewGroup,
        hideAd: Boolean,
        onLoadFailed: ((LoadAdError) -> Unit)? = null
    ) {
        // This early return happens before anything is stored, so adContainer, nativeAd and
        // retryCount stay as they were.
        if (hideAd || !NetworkUtils.isConnected(context)) {
            adContainer.hide()
            return
        }

        (adContainer.parent as? ViewGroup)?.detach()
        this.adContainer = adContainer

        adLoader = AdLoader.Builder(context, adUnitId)
            .forNativeAd(::onAdLoaded)
            .withAdListener(AdLoadListener(onLoadFailed, this, adContainer, hideAd))
            .withNativeAdOptions(buildRequestConfig())
            .build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    class AdLoadListener(
        private val onLoadFailed: ((LoadAdError) -> Unit)?,
        private val owner: AdNative,
        private val adContainer: ViewGroup,
        private val hideAd: Boolean
    ) : AdListener() {
        /**
         * If the caller supplied onLoadFailed, it takes over fully, with no retry and no hiding.
         * Otherwise the first failure, with retryCount at 0, raises it to 1 and calls requestAd
         * again with the same container and flag. A second failure finds 1, which is not below 1,
         * so the container is hidden and failureCallback runs.
         */
        override fun onAdFailedToLoad(adError: LoadAdError) {
            super.onAdFailedToLoad(adError)
            if (onLoadFailed != null) {
                onLoadFailed.invoke(adError)
                return
            }
            if (owner.retryCount < 1) {
                owner.retryCount++
                // Retry once before hiding the ad
                owner.requestAd(adContainer, hideAd)
                return
            }
            owner.adContainer?.hide()
            owner.failureCallback?.invoke()
        }
    }
}
