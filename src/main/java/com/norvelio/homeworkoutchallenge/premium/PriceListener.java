/*
 * Callback through which BillingManager hands the "no_ads" price text to PremiumActivity.
 */
package com.norvelio.homeworkoutchallenge.premium;

interface PriceListener {

    void onPriceLoaded(String price);

}
