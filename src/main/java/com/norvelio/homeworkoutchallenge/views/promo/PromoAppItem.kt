/*
 * Inflates a card layout into this frame and fills its icon, name and rating views, routing taps
 * on the card to a callback. The views are looked up once during construction, so bind and
 * setClickListener can be called right after the item is created; each call does nothing for a
 * view that the lookup returned as null.
 */
package com.norvelio.homeworkoutchallenge.views.promo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.norvelio.homeworkoutchallenge.R
import com.google.android.material.card.MaterialCardView

class PromoAppItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private var icon: AppCompatImageView? = null
    private var name: TextView? = null
    private var rating: TextView? = null
    private var rootView: MaterialCardView? = null

    init {
        initViews()
    }

    private fun initViews() {
        // Passing this as the root attaches the inflated layout as a child of this frame.
        LayoutInflater.from(context).inflate(R.layout.view_promoapp_item, this)
        icon = findViewById(R.id.ivIcon)
        name = findViewById(R.id.tvName)
        rating = findViewById(R.id.tvRating)
        rootView = findViewById(R.id.rootView)
    }

    fun setClickListener(click: () -> Unit) {
        // A later call replaces the earlier listener.
        rootView?.setOnClickListener { click() }
    }

    fun bind(iconRes: Int, nameRes: Int, ratingValue: Float) {
        icon?.setImageResource(iconRes)
        name?.text = context.resources.getString(nameRes)
        // The rating is shown through Float.toString, so 4.5f displays as "4.5".
        rating?.text = ratingValue.toString()
    }
}
