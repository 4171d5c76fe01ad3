/*
 * Inflates a row with an icon, a name and a rating, and fills them through setData. The icon and
 * name arrive as resource ids resolved against this view's context, while the rating is a float
 * shown as text. initViews runs in every constructor, so setData can be called right after
 * construction.
 */
package com.norvelio.homeworkoutchallenge.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.core.content.ContextCompat;

import com.norvelio.homeworkoutchallenge.R;

public class PromoAppItem extends FrameLayout {

    private AppCompatImageView icon;
    private TextView nameText;
    private TextView ratingText;

    public PromoAppItem(Context context) {
        super(context);
        initViews();
    }

    public PromoAppItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PromoAppItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View parentView = LayoutInflater.from(getContext()).inflate(R.layout.view_promoapp_item, this);
        icon = (AppCompatImageView) parentView.findViewById(R.id.icon);
        nameText = (TextView) parentView.findViewById(R.id.name);
        ratingText = (TextView) parentView.findViewById(R.id.rating);
    }

    public void setData(int icon, int nameRes, float rating) {
        // The drawable is set as the background, not the image source, so it stretches to the
        // view's bounds.
        this.icon.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), icon));
        nameText.setText(getContext().getResources().getString(nameRes));
        // String.valueOf prints the float directly, so 4.5f shows as "4.5" and 4.0f as "4.0".
        ratingText.setText(String.valueOf(rating));
    }

}
