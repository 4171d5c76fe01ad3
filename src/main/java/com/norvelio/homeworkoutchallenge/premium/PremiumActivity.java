/*
 * Shows the premium offer for the "no_ads" product and drives its purchase through BillingManager.
 * onCreate binds the views and creates the manager with this activity as its PriceListener. The
 * button later shows the loaded price unless the product is already owned, in which case it shows
 * the active status. Clicking the button starts a purchase, or shows a toast if the product is
 * owned. The outcome comes back through onActivityResult, which updates the button and posts
 * PremiumPurchasedEvent on the default EventBus.
 */
package com.norvelio.homeworkoutchallenge.premium;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.core.app.model.PremiumPurchasedEvent;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.activities.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class PremiumActivity extends BaseActivity implements View.OnClickListener, PriceListener {

    private AppCompatButton purchaseButton;
    private BillingManager billingManager;
    private AppCompatImageView closeButton;

    @Override
    public void onPriceLoaded(String price) {
        // Arrives about 500 ms after billing is ready; the ownership check keeps the active-status
        // text from being replaced by a price.
        if (price != null) {
            if (purchaseButton != null) {
                if (!billingManager.isPurchased("no_ads")) {
                    purchaseButton.setText(price);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding first lets the billing library process the purchase before ownership is read
        // below; results it does not handle get the default handling.
        if (!billingManager.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Needs both a successful result and confirmed ownership before the button changes and
        // other screens are told through PremiumPurchasedEvent.
        if (resultCode == Activity.RESULT_OK && billingManager.isPurchased("no_ads")) {
            purchaseButton.setText(R.string.premium_statusActive);
            // EventBus notification
            EventBus.getDefault().post(new PremiumPurchasedEvent());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == purchaseButton.getId()) {
            // An owned product only shows the status toast, so no second purchase flow is started.
            if (billingManager.isPurchased("no_ads")) {
                Toast.makeText(this, getResources().getString(R.string.premium_statusActive), Toast.LENGTH_LONG).show();
            } else {
                billingManager.purchase(this, "no_ads");
            }
        }
        if (v.getId() == closeButton.getId()) {
            finish();
        }
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isTablet boolean resource fixes tablets to landscape and phones to portrait.
        if (getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_premium);

        purchaseButton = findViewById(R.id.purchaseButton);
        purchaseButton.setOnClickListener(this);

        View semiCircle = findViewById(R.id.semicircle);
        // 10000 is the top of the 0–10000 drawable level range.
        semiCircle.getBackground().setLevel(10000);

        closeButton = findViewById(R.id.ic_close);
        closeButton.setOnClickListener(this);

        //billing manager
        billingManager = new BillingManager(this, this);
        // Shows the active status at once for an owner; the ownership check in onPriceLoaded keeps
        // it from being overwritten later.
        if (billingManager.isPurchased("no_ads")) {
            purchaseButton.setText(R.string.premium_statusActive);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the billing processor before the activity's own teardown in super.onDestroy.
        billingManager.release();
        super.onDestroy();
    }
}
