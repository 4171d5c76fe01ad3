/*
 * Fills a preference row that holds four promo items, each with a fixed icon, name string, rating
 * and tap action. The tap action opens a store page by package id and logs an analytics event
 * numbered by slot. The bound layout has to provide views app1 to app4 of type PromoAppItem,
 * because each non-nullable cast throws otherwise.
 */
package com.norvelio.homeworkoutchallenge.views.promo

import android.content.Context
import android.util.AttributeSet

import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.norvelio.homeworkoutchallenge.R
import com.google.firebase.analytics.FirebaseAnalytics

import app.theme.StoreUtils

class PromoAppPreference : Preference {

    constructor(context: Context): super(context)

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle)

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        // The base binding runs first, and the items are filled afterward on every bind, so a
        // reused holder gets its listeners set again.
        super.onBindViewHolder(holder)
        (holder.findViewById(R.id.app1) as PromoAppItem).apply {
            bind(R.drawable.ic_promoapp_medativo, R.string.promoter_app_name_medativo, 4.5f)
            // Inside apply, context alone would resolve to the item view, so the preference's
            // context is named explicitly.
            setClickListener {
                StoreUtils.openStorePage(this@PromoAppPreference.context, "com.norvelio.meditationapp")
                // Event names differ only by slot number, from 1 to 4.
                FirebaseAnalytics.getInstance(this@PromoAppPreference.context).logEvent("clicked_promo_app_1", null)
            }
        }
        (holder.findViewById(R.id.app2) as PromoAppItem).apply {
            bind(R.drawable.ic_promoapp_absbee, R.string.promoter_appName_absbee, 4.7f)
            setClickListener {
                StoreUtils.openStorePage(this@PromoAppPreference.context, "com.absbee.losebellyfat")
                FirebaseAnalytics.getInstance(this@PromoAppPreference.context).logEvent("clicked_promo_app_2", null)
            }
        }
        (holder.findViewById(R.id.app3) as PromoAppItem).apply {
            bind(R.drawable.ic_promoapp_weightlog, R.string.promoter_appName_weightlog, 4.4f)
            setClickListener {
                StoreUtils.openStorePage(this@PromoAppPreference.context, "com.norvelio.weight_loss_calculator")
                FirebaseAnalytics.getInstance(this@PromoAppPreference.context).logEvent("clicked_promo_app_3", null)
            }
        }

        (holder.findViewById(R.id.app4) as PromoAppItem).apply {
            // The fourth item follows the same pattern with its own package id and event name.
            bind(R.drawable.ic_promoapp_seven_min_workout, R.string.promoter_app_name_seven_minute_workout, 4.5f)
            setClickListener {
                StoreUtils.openStorePage(this@PromoAppPreference.context, "com.norvelio.sevenminuteworkout")
                FirebaseAnalytics.getInstance(this@PromoAppPreference.context).logEvent("clicked_promo_app_4", null)
            }
        }
    }
}
