/*
 * Wraps a BillingProcessor for in-app purchases and reports the price of the "no_ads" product. The
 * constructor creates and initializes the processor, with this object as its event handler. Once
 * the library signals readiness, onBillingInitialized waits 500 ms on a Handler and then passes
 * the listing's price text to the optional PriceListener. The remaining public methods forward
 * straight to the processor, and release frees it when the owner is done, as PremiumActivity does
 * in onDestroy.
 */
package com.norvelio.homeworkoutchallenge.premium;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import app.theme.DeviceUtils;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import com.crashlytics.android.Crashlytics;

public class BillingManager implements BillingProcessor.IBillingHandler {

    private BillingProcessor billingProcessor;
    /**
     * Optional; it stays null with the one-argument constructor, in which case no price is
     * reported.
     */
    private PriceListener listener;

    public BillingManager(Context context) {
        String key = DeviceUtils.getKey("miibiJAnbGKQHKIg9W0bAqefAAocAq8AmiibcGkcAqeAQia40CQvZzQ/Xp/GGPcOPw5BF+AEgqSeBG28UEc1/dkl4hNBcCzgspJhW1QfbWjLceYQo9VPfqv7kqG7xMZWsGU2enoHsmTEuxN2OnYhORUbbpwCRaO6Ry8l5r+3A2my75sdkeR3jSGxLfM4mHumSefmmkEgmRK1q1LPrn5Sfiw4hjOAnFZqXFTe+BKUWPoYB3haBF2np5MJ6Zv48Q+WViHhsx+lpCYLXBoiyTTaguN2YNTBx3Z3banp0f53vvayQN1RfpngKna3gGLxNPNMS+OOFSKDOTLcjSB77ZVXdEOuxW5mBHl/O9Hgv2kz/CfbsP565beWEyyLN4yKxKtrHqidAqAb");
        // Passing this as the handler routes the processor's callbacks to the methods below.
        billingProcessor = new BillingProcessor(context, key, this);
        billingProcessor.initialize();
    }

    public BillingManager(Context context, PriceListener listener) {
        this(context);
        // Assigned after this(context) has already called initialize(). The delayed runnable reads
        // the field only when it runs, so it sees the listener set here.
        this.listener = listener;
    }

    /**
     * Left empty; PremiumActivity checks ownership with isPurchased after forwarding the activity
     * result.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onBillingInitialized() {
        // Report the price of the "no_ads" product to the listener once billing is ready
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Any failure, such as a null listing result, is caught and sent to
                    // Crashlytics instead of reaching the listener.
                    try {
                        listener.onPriceLoaded(billingProcessor.getPurchaseListingDetails("no_ads").priceText);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.log(Log.ERROR, "onBillingInitialized Exception", e.getMessage());
                        Crashlytics.logException(e);
                    }
                }
            }
        }, 500L);

    }

    public void purchase(Activity activity, String sku) {
        billingProcessor.purchase(activity, sku);
    }

    public boolean isPurchased(String sku) {
        return billingProcessor.isPurchased(sku);
    }

    /**
     * Returns true when the billing library consumed the result; PremiumActivity passes the result
     * to super only otherwise.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return billingProcessor.handleActivityResult(requestCode, resultCode, data);
    }

    public void release() {
        if (billingProcessor != null)
            billingProcessor.release();
    }

}
