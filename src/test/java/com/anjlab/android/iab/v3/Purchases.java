package com.anjlab.android.iab.v3;

import android.content.Context;

/**
 * There is no store here: a test marks a product as owned in the billing library's own purchase
 * cache, where BillingProcessor.isPurchased looks.
 */
public final class Purchases {

    public static void markOwned(Context context, String productId) {
        new BillingCache(context, ".products.cache.v2_6").put(productId, "{\"productId\":\"" + productId + "\"}", "");
    }
}
