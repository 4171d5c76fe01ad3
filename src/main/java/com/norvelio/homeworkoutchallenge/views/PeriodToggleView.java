/*
 * Offers a week, month or year choice as three radio buttons and reports the choice as a duration
 * in milliseconds. Clicks from the user, and from selectPeriod through performClick, all go
 * through onClick. onClick maps the clicked button to its duration and passes it to the listener
 * if one is set. The durations are 7, 30 and 365 days, and selectPeriod accepts only those exact
 * values.
 */
package com.norvelio.homeworkoutchallenge.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.norvelio.homeworkoutchallenge.R;

public class PeriodToggleView extends FrameLayout implements View.OnClickListener {

    private PeriodListener listener;
    private AppCompatRadioButton weekButton;
    private AppCompatRadioButton monthButton;
    private AppCompatRadioButton yearButton;

    public PeriodToggleView(Context context) {
        super(context);
        initViews();
    }

    public PeriodToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PeriodToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View parentView = LayoutInflater.from(getContext()).inflate(R.layout.view_period_toggle, this);

        weekButton = (AppCompatRadioButton) parentView.findViewById(R.id.radio_week);
        // The same font asset path is loaded separately for each of the three buttons.
        weekButton.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf"));
        weekButton.setOnClickListener(this);

        monthButton = (AppCompatRadioButton) parentView.findViewById(R.id.radio_month);
        monthButton.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf"));
        monthButton.setOnClickListener(this);

        yearButton = (AppCompatRadioButton) parentView.findViewById(R.id.radio_year);
        yearButton.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf"));
        yearButton.setOnClickListener(this);
    }

    /**
     * performClick both checks the radio button and fires onClick, so a listener set earlier is
     * told of the programmatic choice. Called before setListener, it selects the button without
     * notifying anyone.
     */
    public void selectPeriod(long period) {
        if (period == DateUtils.WEEK_IN_MILLIS) {
            weekButton.performClick();
        } else if (period == 2592000000L) {
            monthButton.performClick();
        } else if (period == 31536000000L) {
            yearButton.performClick();
        } else {
            // Any other value, for example 29 days in milliseconds, is rejected with this
            // exception.
            throw new IllegalArgumentException("Argument value doesn't match any constant period");
        }
    }

    @Override
    public void onClick(View view) {
        // Matching is by view id, and each of the three checks runs independently of the others.
        if (view.getId() == weekButton.getId()) {
            // 7 days
            if (listener != null) {
                listener.onPeriodSelected(DateUtils.WEEK_IN_MILLIS);
            }
        }
        if (view.getId() == monthButton.getId()) {
            // 30 days
            if (listener != null) {
                // 2592000000 is 30 * 86,400,000 ms, a fixed 30 days rather than a calendar month.
                listener.onPeriodSelected(2592000000L);
            }
        }

        if (view.getId() == yearButton.getId()) {
            // 365 days
            if (listener != null) {
                listener.onPeriodSelected(31536000000L);
            }
        }
    }

    public interface PeriodListener {
        /**
         * @param selectedPeriod represent one of three periods. Week, month or year
         */
        void onPeriodSelected(long selectedPeriod);
    }

    public void setListener(PeriodListener listener) {
        // Only the first non-null listener is kept, and later calls are ignored once one is set. A
        // listener therefore cannot be replaced or cleared here, while passing null when none is
        // set leaves it null.
        if (this.listener == null) {
            this.listener = listener;
        }
    }
}
