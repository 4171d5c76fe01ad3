/*
 * Renders one heart-rate zone row with a tinted icon, a label, a value, a description and an
 * optional divider. The static helpers build the value strings that callers pass to bind. bind
 * applies the zone color by tinting the same drawable resource for every row. The child views are
 * cached in initViews from every constructor, so bind can be called right after construction.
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

import app.theme.ThemeUtils;

import androidx.core.content.ContextCompat;

import com.norvelio.homeworkoutchallenge.R;

import java.util.Locale;

public class RowViewHeartZones extends RelativeLayout {

    private AppCompatImageView icon;
    private TextView labelText;
    private TextView valueText;
    private TextView descriptionText;
    private View divider;

    public RowViewHeartZones(Context context) {
        super(context);
        initViews();
    }

    public RowViewHeartZones(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RowViewHeartZones(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public static String formatRange(double min, double max) {
        // %.0f rounds each bound to a whole number, so 120.4 and 150.6 become "120 - 151", with
        // digits following the default locale.
        return String.format(Locale.getDefault(), "%.0f - %.0f", min, max);
    }

    public static String formatPercentRange(int min, int max) {
        // %% prints a literal percent sign, so 50 and 60 become "50 - 60%".
        return String.format(Locale.getDefault(), "%d - %d%%", min, max);
    }

    private void initViews() {
        View parentView = LayoutInflater.from(getContext()).inflate(R.layout.view_row_heart_zones, this);
        icon = (AppCompatImageView) parentView.findViewById(R.id.icon);
        labelText = (TextView) parentView.findViewById(R.id.label);
        valueText = (TextView) parentView.findViewById(R.id.value);
        descriptionText = (TextView) parentView.findViewById(R.id.description);
        divider = parentView.findViewById(R.id.divider);
    }

    /**
     * colorRes and description are resource ids, while label and value arrive as ready strings,
     * such as those built by the helpers above.
     */
    public void bind(int colorRes, String label, int description, String value, boolean showDivider) {
        int color = getResources().getColor(colorRes);
        icon.setBackgroundDrawable(ThemeUtils.tintDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_tab_health), color));
        labelText.setText(label);
        valueText.setText(value);
        valueText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf"));
        descriptionText.setText(getContext().getResources().getString(description));
        // With showDivider false, the divider is GONE and frees its space.
        divider.setVisibility(showDivider ? VISIBLE : GONE);
    }

}
