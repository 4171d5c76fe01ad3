/*
 * A settings preference whose bound layout carries four PromoAppItem rows. Each time the
 * preference's view is bound, onBindView fills each row with a fixed icon, name and rating. It
 * also attaches a click listener that opens the store page for a fixed package name and logs a
 * matching analytics event. The bound layout must contain PromoAppItem views with the ids
 * promoApp_1 to promoApp_4, or the casts and calls fail.
 */
package com.norvelio.homeworkoutchallenge.views;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import app.theme.StoreUtils;

import com.norvelio.homeworkoutchallenge.R;
import com.google.firebase.analytics.FirebaseAnalytics;

public class PromoAppPreference extends Preference {

    public PromoAppPreference(Context context) {
        super(context);
    }

    public PromoAppPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromoAppPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindView(View view) {
        // The base binding keeps the standard preference views filled, and the rows below are
        // looked up in the same bound view.
        super.onBindView(view);

        PromoAppItem promoApp1 = (PromoAppItem) view.findViewById(R.id.promoApp_1);
        promoApp1.setData(
                R.drawable.ic_promoapp_1,
                R.string.promoter_appName_1,
                4.5f);
        // A view holds a single click listener, so binding again replaces the earlier one and
        // repeated binds never stack handlers.
        promoApp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreUtils.openStorePage(getContext(), "com.norvelio.meditationapp");
                // The null bundle logs the event with no parameters, and the event name alone
                // tells which of the four rows was tapped.
                FirebaseAnalytics.getInstance(getContext()).logEvent("clicked_promo_app_1", null);
            }
        });

        PromoAppItem promoApp2 = (PromoAppItem) view.findViewById(R.id.promoApp_2);
        promoApp2.setData(
                R.drawable.ic_promoapp_2,
                R.string.promoter_appName_2,
                4.5f);
        promoApp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreUtils.openStorePage(getContext(), "com.norvelio.quitzilla");
                FirebaseAnalytics.getInstance(getContext()).logEvent("clicked_promo_app_2", null);
            }
        });

        PromoAppItem promoApp3 = (PromoAppItem) view.findViewById(R.id.promoApp_3);
        promoApp3.setData(
                R.drawable.ic_promoapp_3,
                R.string.promoter_appName_3,
                4.4f);
        promoApp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreUtils.openStorePage(getContext(), "com.norvelio.weight_loss_calculator");
                FirebaseAnalytics.getInstance(getContext()).logEvent("clicked_promo_app_3", null);
            }
        });

        PromoAppItem promoApp4 = (PromoAppItem) view.findViewById(R.id.promoApp_4);
        promoApp4.setData(
                R.drawable.ic_promoapp_4,
                R.string.promoter_appName_4,
                4.4f);
        promoApp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreUtils.openStorePage(getContext(), "com.norvelio.bmicalculator");
                FirebaseAnalytics.getInstance(getContext()).logEvent("clicked_promo_app_4", null);
            }
        });

    }

}
