/*
 * Renders one information row with an icon, a label, a value and an optional divider. bind takes
 * the icon and label as resource ids and the value as a finished string. It applies a medium font
 * to the value and shows or removes the divider. The child views are cached in initViews from
 * every constructor.
 */
package com.norvelio.homeworkoutchallenge.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.core.content.ContextCompat;

import com.norvelio.homeworkoutchallenge.R;

public class RowViewInformation extends RelativeLayout {

    private AppCompatImageView icon;
    private TextView labelText;
    private TextView valueText;
    private View divider;

    public RowViewInformation(Context context) {
        super(context);
        initViews();
    }

    public RowViewInformation(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RowViewInformation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View parentView = LayoutInflater.from(getContext()).inflate(R.layout.view_row_information, this);
        icon = (AppCompatImageView) parentView.findViewById(R.id.icon);
        labelText = (TextView) parentView.findViewById(R.id.label);
        valueText = (TextView) parentView.findViewById(R.id.value);
        divider = parentView.findViewById(R.id.divider);
    }

    public void bind(int icon, int label, boolean showDivider, String value) {
        // The drawable goes into the background, so it stretches to the icon view's size instead
        // of being scaled as image content.
        this.icon.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), icon));
        labelText.setText(getContext().getResources().getString(label));
        valueText.setText(value);
        valueText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf"));
        // GONE rather than INVISIBLE, so a hidden divider leaves no gap below the row.
        divider.setVisibility(showDivider ? VISIBLE : GONE);
    }

}
