package com.norvelio.homeworkoutchallenge.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.core.app.model.PremiumPurchasedEvent;
import com.norvelio.homeworkoutchallenge.premium.BillingManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens: tells whether the "no_ads" product is owned, and rebuilds the screen
 * when it is bought.
 */
public class BaseActivity extends AppCompatActivity {

    private BillingManager billingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    public boolean isPremium() {
        // Made on the first question, so screens that never ask do not bind to the billing service.
        if (billingManager == null) {
            billingManager = new BillingManager(this);
        }
        return billingManager.isPurchased("no_ads");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPremiumPurchased(PremiumPurchasedEvent event) {
        recreate();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (billingManager != null) {
            billingManager.release();
        }
        super.onDestroy();
    }
}
