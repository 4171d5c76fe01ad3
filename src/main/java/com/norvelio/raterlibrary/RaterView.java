/*
 * Shows a three-step rating prompt and records each answer. It starts on the "enjoying" panel: yes
 * swaps in the rate panel, and no swaps in the feedback panel and dismisses the prompt for good.
 * Each final button logs an analytics event, updates AppRaterPrefs and calls the callback. The
 * constructor inflates and wires the views, but bind must run before any final button is pressed,
 * since it supplies the callback and the app name.
 */
package com.norvelio.raterlibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.firebase.analytics.FirebaseAnalytics;

public class RaterView extends LinearLayout implements View.OnClickListener {

    private CenteredIconButton enjoyingYesButton;
    private CenteredIconButton enjoyingNoButton;

    private AppCompatButton rateYesButton;
    private AppCompatButton rateNoButton;

    private AppCompatButton feedbackYesButton;
    private AppCompatButton feedbackNoButton;

    private LinearLayout enjoyingContainer;
    private LinearLayout rateContainer;
    private LinearLayout feedbackContainer;

    private TextView rateTitle;
    private TextView feedbackTitle;

    private RaterCallback callback;

    /**
     * Used in the titles and passed along when the user sends feedback.
     */
    private String appName;

    public RaterView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's views as children of this
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(LayoutRes.rater_view_ayout, this);

        enjoyingContainer = (LinearLayout) findViewById(IdRes.raterContainerEnjoying);
        rateContainer = (LinearLayout) findViewById(IdRes.raterContainerRate);
        feedbackContainer = (LinearLayout) findViewById(IdRes.raterContainerFeedback);

        enjoyingYesButton = (CenteredIconButton) findViewById(IdRes.btnEnjoyingYes);
        enjoyingYesButton.setOnClickListener(this);
        enjoyingNoButton = (CenteredIconButton) findViewById(IdRes.btnEnjoyingNo);
        enjoyingNoButton.setOnClickListener(this);

        rateYesButton = (AppCompatButton) findViewById(IdRes.btnRateYes);
        rateYesButton.setOnClickListener(this);
        rateNoButton = (AppCompatButton) findViewById(IdRes.btnRateNo);
        rateNoButton.setOnClickListener(this);

        feedbackYesButton = (AppCompatButton) findViewById(IdRes.btnFeedbackYes);
        feedbackYesButton.setOnClickListener(this);
        feedbackNoButton = (AppCompatButton) findViewById(IdRes.btnFeedbackNo);
        feedbackNoButton.setOnClickListener(this);

        rateTitle=(TextView) findViewById(IdRes.tv_titleRate);
        feedbackTitle=(TextView) findViewById(IdRes.tv_titleFeedback);
    }

    /**
     * Sets both titles with String.format, which fills the string resources' format specifiers
     * with appName.
     */
    public void bind(String appName, RaterCallback callback) {
        this.callback=callback;
        this.appName=appName;
        rateTitle.setText(String.format(getResources().getString(StringRes.rater_lib_enjoying_title), this.appName));
        feedbackTitle.setText(String.format(getResources().getString(StringRes.rater_lib_feedback_title), this.appName));
    }

    @Override
    public void onClick(View v) {
        // Each branch below compares the clicked view's id with a button's id.
        final int viewID = v.getId();

        if (viewID == enjoyingYesButton.getId()) {
            enjoyingContainer.setVisibility(GONE);
            rateContainer.setVisibility(VISIBLE);
            FirebaseAnalytics.getInstance(getContext()).logEvent("rater_enjoy_yes", null);
        }
        if (viewID == enjoyingNoButton.getId()) {
            enjoyingContainer.setVisibility(GONE);
            feedbackContainer.setVisibility(VISIBLE);
            FirebaseAnalytics.getInstance(getContext()).logEvent("rater_enjoy_no", null);
            // The prompt is dismissed here already, so it will not return even if the user leaves
            // the feedback panel without choosing.
            AppRaterPrefs.dismissForever(getContext());
        }
        if (viewID == rateYesButton.getId()) {
            RaterActions.rateApp(getContext());
            FirebaseAnalytics.getInstance(getContext()).logEvent("rater_rate_yes", null);
            // Unlike dismissForever, this keeps the stored launch count and first-launch time.
            AppRaterPrefs.markRated(getContext());
            // The callback is null until bind runs, so a click here before bind throws a
            // NullPointerException.
            callback.onComplete();
        }
        if (viewID == rateNoButton.getId()) {
            FirebaseAnalytics.getInstance(getContext()).logEvent("rater_rate_no", null);
            AppRaterPrefs.dismissForever(getContext());
            callback.onComplete();
        }
        if (viewID == feedbackYesButton.getId()) {
            // The cast requires the view's context to be an AppCompatActivity; any other context
            // throws ClassCastException.
            RaterActions.sendFeedback((AppCompatActivity)getContext(),appName);
            FirebaseAnalytics.getInstance(getContext()).logEvent("rater_feedback_yes", null);
            AppRaterPrefs.dismissForever(getContext());
            callback.onComplete();

        }
        if (viewID == feedbackNoButton.getId()) {
            FirebaseAnalytics.getInstance(getContext()).logEvent("rater_feedback_no", null);
            AppRaterPrefs.dismissForever(getContext());
            callback.onComplete();
        }
    }
}
