package app.ads;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.theme.DeviceUtils;
import app.util.PreferencesStore;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.activities.BaseActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

    private InterstitialAd interstitial;
    private Context context;

    public AdManager(Context context) {
        this.context = context;
    }

    /**
     * Requires a BaseActivity context, because the premium flag is read from it below. Any other
     * context throws before a request is built.
     */
    public static void showBanner(final Context context, final AdView adView) {
        if (!(context instanceof BaseActivity)) {
            throw new IllegalArgumentException("Context argument is not BaseActivity");
        }

        final AdRequest adRequest = buildAdRequest();

        // The listener is attached before any loadAd call, so it also sees the first load. In
        // onAdLoaded the banner plays the bottom-to-top animation.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Animation bottomToTopAnim = AnimationUtils.loadAnimation(context, R.anim.ads_anim_bottom_to_top);
                adView.startAnimation(bottomToTopAnim);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adView.loadAd(adRequest);
            }
        });

        // Premium users and offline devices never request an ad. Their banner is set to GONE
        // instead, so it takes no layout space.
        if (!((BaseActivity) context).isPremium() && DeviceUtils.isConnected(context)) {
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }

    }

    /**
     * Every banner and interstitial request from this class uses the same builder calls, so this
     * is the one place to change them.
     */
    private static AdRequest buildAdRequest() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("41953264F656D1F52571F72C1C1EE87A");
        adRequestBuilder.addTestDevice("8908E401925C18B55F9DBE68497E5E4B");
        adRequestBuilder.addTestDevice("23CDEB06C726547E8499E8F7FEE83C20");
        return adRequestBuilder.build();
    }

    /**
     * The interstitial is created once per AdManager and reused. Each call starts a new load and
     * attaches a listener that starts another load whenever onAdClosed fires.
     */
    public void loadInterstitial() {
        if (interstitial == null) {
            interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId("ca-app-pub-0000000000000000~0000000000");
        }

        interstitial.loadAd(buildAdRequest());
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitial.loadAd(buildAdRequest());
            }

        });
    }

    /**
     * Shows at most one interstitial per minute (60 * 1000 = 60000 ms since the stored timestamp).
     * It does nothing if loadInterstitial was never called or isLoaded() is false.
     */
    public void showInterstitial() {
        PreferencesStore preferences = new PreferencesStore(context);
        if (System.currentTimeMillis() - preferences.getInterstitialTimeStamp() > 60 * 1000) {
            if (interstitial != null) {
                if (interstitial.isLoaded()) {
                    // The timestamp is saved before show() is called, so the one-minute window
                    // starts even if showing does not complete.
                    preferences.setInterstitialTimeStamp(System.currentTimeMillis());
                    interstitial.show();
                }
            }
        }
    }

    /**
     * Holds one banner per process. The first loadBanner call fixes the context and ad unit, and
     * later calls with other values are ignored.
     */
    public static class AdLoader {

        private static com.google.android.gms.ads.AdView sharedAdView;

        /**
         * Returns null until loadBanner has been called.
         */
        public synchronized static com.google.android.gms.ads.AdView getBannerAd() {
            return sharedAdView;
        }

        private static com.google.android.gms.ads.AdView createBanner(Context context, String adUnit) {

            final com.google.android.gms.ads.AdView banner = new com.google.android.gms.ads.AdView(context);
            banner.setAdSize(AdSize.BANNER);
            banner.setAdUnitId(adUnit);

            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("2DBACCD68F1E3BB6D72FC328AF59D1F6");
            builder.addTestDevice("A1F81414CF1A713E4BE79C2427146B07");
            final AdRequest request = builder.build();

            banner.setAdListener(new AdListener() {
                // The count lives in this listener, so it applies to this banner only.
                int failCount = 0;

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    failCount++;

                    // Retry loading a limited number of times
                    if (failCount <= 5) {
                        banner.loadAd(request);
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
            banner.loadAd(request);
            return banner;

        }

        public static void loadBanner(Context context, String adUnit) {
            if (sharedAdView == null) {
                sharedAdView = createBanner(context, adUnit);
            }
        }
    }
}
