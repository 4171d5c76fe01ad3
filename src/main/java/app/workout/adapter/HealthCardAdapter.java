/*
 * Builds the health screen as a RecyclerView list of cards: a weight card with a chart and recent
 * trend, a BMI card, a card of derived body information and a heart-rate zones card. Non-premium
 * users on devices allowed to show ads also get an ad card. The list of card types is fixed at
 * construction, and each stored type is also the view type, so onCreateViewHolder picks a holder
 * by type and onBindViewHolder fills it from the latest stored weight log and the body metrics.
 * The weight card's buttons change the shared chart period preference, open the weight entry
 * dialog or the history screen, and trigger rebinds through the adapter's notify methods. A failed
 * ad load removes the ad card from the list.
 */
package app.workout.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.activities.ActivityWeightHistory;
import com.norvelio.homeworkoutchallenge.content.BodyMetrics;
import com.norvelio.homeworkoutchallenge.views.BmiIndicatorView;
import com.norvelio.homeworkoutchallenge.views.PopupAnchorButton;
import com.norvelio.homeworkoutchallenge.views.PopupMenuHelper;
import com.norvelio.homeworkoutchallenge.views.RowViewHeartZones;
import com.norvelio.homeworkoutchallenge.views.RowViewInformation;
import com.norvelio.homeworkoutchallenge.workers.WorkerWidgetUpdateWeight;
import com.github.mikephil.charting.charts.LineChart;

import app.ads.AdManager;
import app.ads.HealthAdLoader;
import app.charts.WeightChart;
import app.data.WeightLog;
import app.settings.dialog.WeightEntryDialog;
import app.theme.DeviceUtils;
import app.util.BmiFormatter;
import app.util.PreferencesStore;
import app.util.TimeFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class HealthCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These constants are also the entries of cardTypes, so a position's view type is simply its
     * stored value; they must stay distinct.
     */
    private static final int VIEW_TYPE_CARD_WEIGHT = 100;
    private static final int VIEW_TYPE_CARD_BMI = 101;
    private static final int VIEW_TYPE_CARD_INFORMATION = 103;
    private static final int VIEW_TYPE_CARD_HEART_ZONES = 104;
    private static final int VIEW_TYPE_AD = 105;

    // Adapter content
    private AdManager adManager;
    /**
     * Read once at construction; it decides both whether the ad card is inserted and whether an
     * interstitial is shown after a weight is saved.
     */
    private boolean premium;
    /**
     * Supplies the chart period when logs are loaded for the weight chart and is also passed to
     * the unit conversion of the weight change; the weight card's period menu writes it.
     */
    private PreferencesStore chartPeriodPrefs;
    /**
     * Ordered list backing the adapter, where the index equals the adapter position; only the ad
     * entry is ever removed.
     */
    private ArrayList<Integer> cardTypes;
    private final Context context;

    public HealthCardAdapter(Context context, boolean isPremium) {
        this.context = context;
        adManager = new AdManager(context);
        premium = isPremium;
        chartPeriodPrefs = new PreferencesStore(context);
        cardTypes = new ArrayList<>();
        cardTypes.add(VIEW_TYPE_CARD_WEIGHT);
        cardTypes.add(VIEW_TYPE_CARD_BMI);
        cardTypes.add(VIEW_TYPE_CARD_INFORMATION);
        cardTypes.add(VIEW_TYPE_CARD_HEART_ZONES);

        // The ad card goes at index 1, after the weight card, so the weight card stays at position
        // 0 as applyChartPeriod assumes; the interstitial starts loading here so onSaved can show
        // it later.
        if (!premium && DeviceUtils.canShowAds(context)) {
            cardTypes.add(1, VIEW_TYPE_AD);
            adManager.loadInterstitial();
        }
    }

    @Override
    public int getItemCount() {
        return cardTypes.size();
    }

    /**
     * A viewType with no case falls through the switch and returns null; every type placed in
     * cardTypes has a case.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_CARD_WEIGHT:
                holder = new WeightViewHolder(inflater.inflate(R.layout.item_card_health_weight, parent, false));
                break;
            case VIEW_TYPE_CARD_BMI:
                holder = new BmiViewHolder(inflater.inflate(R.layout.item_card_health_bmi, parent, false));
                break;
            case VIEW_TYPE_CARD_INFORMATION:
                holder = new InformationViewHolder(inflater.inflate(R.layout.item_card_health_inforamtion, parent, false));
                break;
            case VIEW_TYPE_CARD_HEART_ZONES:
                holder = new HeartZonesViewHolder(inflater.inflate(R.layout.item_card_health_heart_zones, parent, false));
                break;
            case VIEW_TYPE_AD:
                holder = new AdsViewHolder(inflater.inflate(R.layout.ads_container, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Dispatches on the holder's view type rather than the position. The weight, BMI and
     * information branches read the latest weight log synchronously and return early when there is
     * none, leaving that card's views as inflated or as last bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_CARD_WEIGHT:
                final WeightViewHolder weightHolder = (WeightViewHolder) holder;
                // Queries the logs inside the stored chart period off the main thread, then fills
                // the chart and trend in onPostExecute on the main thread; the latest-weight
                // header below is set during this call, before that callback runs.
                AsyncTask<Void, Void, ArrayList<WeightLog>> task = new AsyncTask<Void, Void, ArrayList<WeightLog>>() {
                    @Override
                    protected ArrayList<WeightLog> doInBackground(Void... voids) {
                        return WeightLog.WeightLogStore.getSince(context, chartPeriodPrefs.getChartPeriod());
                    }

                    @Override
                    protected void onPostExecute(ArrayList<WeightLog> weightLogs) {
                        weightHolder.weightChart.showWeights(weightLogs);

                        // The trend needs two entries and treats the last as the latest and the
                        // one before it as the previous. With fewer than two, the chart still
                        // receives the list but the trend views are not touched.
                        if (weightLogs != null && weightLogs.size() >= 2) {
                            WeightLog latest = weightLogs.get(weightLogs.size() - 1);
                            WeightLog previous = weightLogs.get(weightLogs.size() - 2);

                            // Example: previous 71.2 and latest 70.5 give -0.7. The pattern
                            // "+#.#;-#.#" prints an explicit sign and at most one decimal, so if
                            // the display unit leaves the value unchanged, the card shows "-0.7".
                            double weightChange = latest.getWeight() - previous.getWeight();
                            DecimalFormat decimalFormat = new DecimalFormat("+#.#;-#.#");
                            weightHolder.weightChangeText.setText(decimalFormat.format(
                                    WeightLog.WeightUnits.toDisplayUnit(chartPeriodPrefs, weightChange)));

                            String units = BodyMetrics.ProfileUnitLabels.getWeightUnitLabel(context, false);
                            weightHolder.weightChangeUnitsText.setText(units);

                            String trendSinceText = String.format(context.getResources().getString(R.string.weight_trend_since),
                                    TimeFormatter.formatDate(context, previous.getTimestamp()));
                            weightHolder.weightChangeDateText.setText(trendSinceText);

                            // The colour is decided on the raw difference before unit conversion:
                            // a gain is orange, and a loss or no change is green.
                            if (weightChange > 0) {
                                weightHolder.weightChangeText.setTextColor(context.getResources().getColor(R.color.orange));
                            } else {
                                weightHolder.weightChangeText.setTextColor(context.getResources().getColor(R.color.green));
                            }
                        }
                    }
                };
                task.execute();
                Crashlytics.log("onBindViewHolder: VIEW_TYPE_CARD_WEIGHT");
                // The latest log is read separately from the chart query, so the header does not
                // depend on the selected chart period.
                WeightLog weightLog = WeightLog.WeightLogStore.getLatest(context);
                if (weightLog == null) {
                    return;
                }
                weightHolder.weightText.setText(WeightLog.WeightUnits.formatWeight(context, weightLog.getWeight()));
                weightHolder.weightUnitsText.setText(BodyMetrics.ProfileUnitLabels.getWeightUnitLabel(context, false));
                weightHolder.weightDateText.setText(TimeFormatter.formatDate(context, weightLog.getTimestamp()));
                break;
            case VIEW_TYPE_CARD_BMI:
                BmiViewHolder bmiHolder = (BmiViewHolder) holder;
                Crashlytics.log("onBindViewHolder: VIEW_TYPE_CARD_BMI");
                weightLog = WeightLog.WeightLogStore.getLatest(context);
                if (weightLog == null) {
                    return;
                }
                // BMI comes from the latest weight, with the other inputs taken from BodyMetrics
                // through the context; the same value drives both the text and the indicator.
                double bmi = BodyMetrics.calculateBmi(context, weightLog.getWeight());
                bmiHolder.bmiText.setText(BmiFormatter.format(bmi));
                bmiHolder.bmiIndicator.setBmi(bmi);
                break;
            case VIEW_TYPE_CARD_INFORMATION:
                InformationViewHolder infoHolder = (InformationViewHolder) holder;
                Crashlytics.log("onBindViewHolder: VIEW_TYPE_CARD_INFORMATION");
                weightLog = WeightLog.WeightLogStore.getLatest(context);
                if (weightLog == null) {
                    return;
                }

                // The ranges, excess weight, BMR and body fat all come from BodyMetrics; the
                // boolean argument is true for every row except the last one, body fat.
                infoHolder.healthyWeightRow.bind(R.drawable.ic_weight_healthy, R.string.health_label_weightNormal, true,
                        BodyMetrics.getHealthyWeightRange(context));
                infoHolder.idealWeightRow.bind(R.drawable.ic_weight_ideal, R.string.health_label_weightIdeal, true,
                        BodyMetrics.getIdealWeightRange(context));
                infoHolder.overweightRow.bind(R.drawable.ic_weight_overweight, R.string.health_label_weightOver, true,
                        BodyMetrics.getExcessWeightText(context, weightLog.getWeight()));
                // "%.0f" rounds the BMR to a whole number before the unit label is added, so
                // 1650.4 becomes "1650" followed by the unit string.
                String bmrLabel = String.format(Locale.getDefault(), "%.0f %s",
                        BodyMetrics.calculateBmr(context, weightLog.getWeight()),
                        context.getResources().getString(R.string.health_label_bmr_units));
                infoHolder.bmrRow.bind(R.drawable.ic_bmr, R.string.health_label_bmr, true, bmrLabel);
                infoHolder.bodyFatRow.bind(R.drawable.ic_body_fat, R.string.health_label_bodyFat, false,
                        BodyMetrics.formatBodyFatPercentage(context, weightLog.getWeight()));
                break;
            case VIEW_TYPE_CARD_HEART_ZONES:
                HeartZonesViewHolder zonesHolder = (HeartZonesViewHolder) holder;
                // This card needs no weight log, so it binds even when no weight has been stored.
                double maxHeartRate = BodyMetrics.calculateMaxHeartRate(context);
                zonesHolder.heartRateText.setText(String.format(Locale.getDefault(), "%.0f", maxHeartRate));
                // Each zone spans a percentage band of the maximum heart rate. With a maximum of
                // 190, the 50–60% zone covers 95 to 114 and the 90–100% zone covers 171 to 190.
                // The final flag is true for every zone except the last.
                zonesHolder.zone5060.bind(R.color.blue_gray, RowViewHeartZones.formatPercentRange(50, 60),
                        R.string.health_label_hearRateZone_5060, RowViewHeartZones.formatRange(maxHeartRate * 0.5, maxHeartRate * 0.6), true);
                zonesHolder.zone6070.bind(R.color.blue, RowViewHeartZones.formatPercentRange(60, 70),
                        R.string.health_label_hearRateZone_6070, RowViewHeartZones.formatRange(maxHeartRate * 0.6, maxHeartRate * 0.7), true);
                zonesHolder.zone7080.bind(R.color.green, RowViewHeartZones.formatPercentRange(70, 80),
                        R.string.health_label_hearRateZone_7080, RowViewHeartZones.formatRange(maxHeartRate * 0.7, maxHeartRate * 0.8), true);
                zonesHolder.zone8090.bind(R.color.orange, RowViewHeartZones.formatPercentRange(80, 90),
                        R.string.health_label_hearRateZone_8090, RowViewHeartZones.formatRange(maxHeartRate * 0.8, maxHeartRate * 0.9), true);
                zonesHolder.zone90100.bind(R.color.red, RowViewHeartZones.formatPercentRange(90, 100),
                        R.string.health_label_hearRateZone_90100, RowViewHeartZones.formatRange(maxHeartRate * 0.9, maxHeartRate * 1), false);

                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Both branches return the stored value, so the view type is always the card type kept at
        // that position.
        if (cardTypes.get(position) == VIEW_TYPE_AD) {
            return VIEW_TYPE_AD;
        }
        return cardTypes.get(position);
    }

    /**
     * Looks up the five zone rows and the maximum heart rate text once per inflated card.
     */
    private class HeartZonesViewHolder extends RecyclerView.ViewHolder {
        RowViewHeartZones zone5060;
        RowViewHeartZones zone6070;
        RowViewHeartZones zone7080;
        RowViewHeartZones zone8090;
        RowViewHeartZones zone90100;
        TextView heartRateText;

        private HeartZonesViewHolder(View itemView) {
            super(itemView);

            zone5060 = (RowViewHeartZones) itemView.findViewById(R.id.zone_5060);
            zone6070 = (RowViewHeartZones) itemView.findViewById(R.id.zone_6070);
            zone7080 = (RowViewHeartZones) itemView.findViewById(R.id.zone_7080);
            zone8090 = (RowViewHeartZones) itemView.findViewById(R.id.zone_8090);
            zone90100 = (RowViewHeartZones) itemView.findViewById(R.id.zone_90100);
            heartRateText = (TextView) itemView.findViewById(R.id.tv_mazHeartRate);
        }
    }

    /**
     * Looks up the five information rows once per inflated card.
     */
    private class InformationViewHolder extends RecyclerView.ViewHolder {
        private RowViewInformation healthyWeightRow, idealWeightRow, overweightRow, bmrRow, bodyFatRow;

        private InformationViewHolder(View itemView) {
            super(itemView);
            healthyWeightRow = (RowViewInformation) itemView.findViewById(R.id.rowHealthyWeight);
            idealWeightRow = (RowViewInformation) itemView.findViewById(R.id.rowIdealWeight);
            overweightRow = (RowViewInformation) itemView.findViewById(R.id.rowOverweight);
            bmrRow = (RowViewInformation) itemView.findViewById(R.id.rowBmr);
            bodyFatRow = (RowViewInformation) itemView.findViewById(R.id.rowBodyFat);
        }
    }

    /**
     * Looks up the BMI indicator and BMI text once per inflated card.
     */
    private class BmiViewHolder extends RecyclerView.ViewHolder {
        private BmiIndicatorView bmiIndicator;
        private TextView bmiText;

        private BmiViewHolder(View itemView) {
            super(itemView);
            bmiIndicator = (BmiIndicatorView) itemView.findViewById(R.id.viewBmiIndicator);
            bmiText = (TextView) itemView.findViewById(R.id.tv_bmi);

        }
    }

    /**
     * Also handles its card's buttons, the period popup and the weight dialog's save callback; as
     * an inner class it reaches the adapter's fields and notify methods directly.
     */
    public class WeightViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener,
            PopupMenuHelper.MenuItemListener,
            WeightEntryDialog.SaveCallback {

        // Buttons
        private PopupAnchorButton timelapseButton, historyButton;
        private AppCompatButton logWeightButton;

        //Text views
        private TextView weightText, weightUnitsText, weightDateText;
        private TextView weightChangeText, weightChangeUnitsText, weightChangeDateText;

        // Chart
        private WeightChart weightChart;

        public WeightViewHolder(View itemView) {
            super(itemView);
            // init views
            timelapseButton = (PopupAnchorButton) itemView.findViewById(R.id.btn_timelapse);
            timelapseButton.setOnClickListener(this);

            historyButton = (PopupAnchorButton) itemView.findViewById(R.id.btn_history);
            historyButton.setOnClickListener(this);

            logWeightButton = (AppCompatButton) itemView.findViewById(R.id.btn_logWeight);
            logWeightButton.setOnClickListener(this);

            weightText = (TextView) itemView.findViewById(R.id.tv_weight);
            weightUnitsText = (TextView) itemView.findViewById(R.id.tv_weightUnits);
            weightDateText = (TextView) itemView.findViewById(R.id.tv_weightDate);

            weightChangeText = (TextView) itemView.findViewById(R.id.tv_weightChange);
            weightChangeUnitsText = (TextView) itemView.findViewById(R.id.tv_weightChangeUnits);
            weightChangeDateText = (TextView) itemView.findViewById(R.id.tv_weightChangeDate);

            LineChart chart = (LineChart) itemView.findViewById(R.id.chartWeight);
            weightChart = new WeightChart(context, chart);
        }

        /**
         * The new period is stored first so that the rebind's background query reads it. Position
         * 0 is then rebound, where the weight card sits because the ad card is only ever inserted
         * at index 1.
         */
        private void applyChartPeriod(long period) {
            chartPeriodPrefs.setChartPeriod(period);
            // the weight card is always the first item
            notifyItemChanged(0);
        }

        // chart periods in milliseconds
        @Override
        public boolean onMenuItemSelected(MenuItem item) {
            // Each period entry stores its window length and reports the event as handled; the
            // week entry uses DateUtils.WEEK_IN_MILLIS, and any other id returns false.
            switch (item.getItemId()) {
                case R.id.period_all:
                    applyChartPeriod(157680000000L);
                    return true;
                case R.id.period_year:
                    applyChartPeriod(31536000000L);
                    return true;
                case R.id.period_months_6:
                    applyChartPeriod(15768000000L);
                    return true;
                case R.id.period_month:
                    applyChartPeriod(2592000000L);
                    return true;
                case R.id.period_week:
                    applyChartPeriod(DateUtils.WEEK_IN_MILLIS);
                    return true;
            }
            return false;
        }

        /**
         * Rebinds every card, because a new weight changes the weight, BMI and information cards.
         * It then starts the widget update worker and, for non-premium users, shows an
         * interstitial.
         */
        @Override
        public void onSaved() {
            // Refresh views
            notifyDataSetChanged();
            WorkerWidgetUpdateWeight.start();
            if (!premium) {
                adManager.showInterstitial();
            }
        }

        @Override
        public void onClick(View v) {
            // The three checks compare view ids in independent ifs, so one handler serves all
            // three buttons registered in the constructor.
            if (v.getId() == logWeightButton.getId()) {
                WeightEntryDialog dialog = new WeightEntryDialog(context, this);
                dialog.show();
            }

            if (v.getId() == timelapseButton.getId()) {
                PopupMenuHelper periodPopup = new PopupMenuHelper(context, this);
                periodPopup.showMenu(v, R.menu.menu_weight_chart_timelapse);
            }

            if (v.getId() == historyButton.getId()) {
                ActivityWeightHistory.WeightHistoryLauncher.launch(context);
            }
        }
    }

    /**
     * The ad starts loading when the holder is created, not on bind.
     */
    private class AdsViewHolder extends RecyclerView.ViewHolder {
        CardView adContainer;

        private AdsViewHolder(View itemView) {
            super(itemView);

            adContainer = (CardView) itemView.findViewById(R.id.adsContainer);
            com.google.android.gms.ads.AdListener callback = new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // The ad entry is looked up by value rather than by a cached position, since
                    // the list may have shifted. It is removed only if it is still present, so a
                    // second failure does nothing.
                    int index = cardTypes.indexOf(VIEW_TYPE_AD);
                    if (index >= 0) {
                        cardTypes.remove(index);
                        notifyItemRemoved(index);
                    }
                }
            };
            HealthAdLoader.loadAd(context, adContainer, callback);
        }
    }
}
