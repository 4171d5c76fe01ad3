/*
 * Builds a statistics screen from a fixed sequence of cards: a calendar of workout days, a period
 * toggle, an energy chart, an optional ad, a difficulty pie chart and rows of totals. cardTypes
 * holds each card's view type in display order, so the item count and each position's view type
 * come from it. Choosing a period filters the full record list on a background thread into
 * filteredWorkouts, then rebinds the energy, difficulty and totals cards, which read only that
 * filtered list. The calendar card marks days from the full list, and a failed ad load removes the
 * ad card from cardTypes.
 */
package app.workout.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.content.BodyMetrics;
import com.norvelio.homeworkoutchallenge.views.PeriodToggleView;
import com.norvelio.homeworkoutchallenge.views.RowViewInformation;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.gms.ads.AdListener;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import app.ads.StatisticAdLoader;
import app.calendar.MoreThanTwoEventDecorator;
import app.calendar.OneEventDecorator;
import app.calendar.TwoEventDecorator;
import app.charts.EnergyChart;
import app.charts.WorkoutDifficultyChart;
import app.data.Workout;
import app.data.WorkoutRecord;
import app.fragments.CalendarBottomSheet;
import app.theme.DeviceUtils;
import app.util.PreferencesStore;
import app.util.TimeFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class StatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes. They are also the values stored in cardTypes, so each must be unique.
     */
    private static final int ITEM_CALENDAR = 100;
    private static final int ITEM_PERIOD = 105;
    private static final int ITEM_ENERGY_CHART = 101;
    private static final int ITEM_COMPLEXITY = 103;
    private static final int ITEM_STATS = 104;
    private static final int ITEM_ADS = 106;

    private final Context context;
    /**
     * All records, read by the calendar card and by period filtering.
     */
    private ArrayList<WorkoutRecord> workouts;
    /**
     * Subset of workouts inside the chosen period. It is empty until a period selection finishes
     * filtering, so the three data cards first bind with no records.
     */
    private ArrayList<WorkoutRecord> filteredWorkouts;
    private ArrayList<Integer> cardTypes;
    private PreferencesStore prefs;

    /**
     * isBasic set to true keeps the ad card out whatever DeviceUtils reports.
     */
    public StatsAdapter(Context context, ArrayList<WorkoutRecord> workouts, boolean isBasic) {

        this.workouts = null;
        this.filteredWorkouts = new ArrayList<>();
        this.context = context;
        this.prefs = new PreferencesStore(context);
        this.workouts = workouts;

        // Card order: with the ad card, complexity sits at position 4 and stats at 5; without it,
        // they sit at 3 and 4. Code that notifies a card looks up its position in cardTypes rather
        // than fixing it.
        cardTypes = new ArrayList<>();
        cardTypes.add(ITEM_CALENDAR);
        cardTypes.add(ITEM_PERIOD);
        cardTypes.add(ITEM_ENERGY_CHART);
        if (!isBasic && DeviceUtils.shouldShowAds(this.context)) {
            //insert ads here
            cardTypes.add(ITEM_ADS);
        }
        cardTypes.add(ITEM_COMPLEXITY);
        cardTypes.add(ITEM_STATS);


    }

    @Override
    public int getItemCount() {
        // Counts cards, not workout records.
        return cardTypes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder holder = null;
        // Each view type maps to one layout and one holder class.
        switch (viewType) {
            case ITEM_ADS:
                holder = new AdsViewHolder(inflater.inflate(R.layout.ads_container, parent, false));
                break;
            case ITEM_ENERGY_CHART:
                holder = new EnergyViewHolder(inflater.inflate(R.layout.item_card_stats_energy_chart, parent, false));
                break;
            case ITEM_CALENDAR:
                holder = new CalendarViewHolder(inflater.inflate(R.layout.item_card_stats_calendar, parent, false));
                break;
            case ITEM_COMPLEXITY:
                holder = new ComplexityViewHolder(inflater.inflate(R.layout.item_card_stats_workout_complexity, parent, false));
                break;
            case ITEM_STATS:
                holder = new StatsRowsViewHolder(inflater.inflate(R.layout.item_card_stats_time_statistics, parent, false));
                break;
            case ITEM_PERIOD:
                holder = new PeriodViewHolder(inflater.inflate(R.layout.item_card_period_buttons, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // There is no case for ITEM_ADS: the ad holder starts its load in its constructor and has
        // nothing to bind.
        switch (holder.getItemViewType()) {
            case ITEM_ENERGY_CHART:
                EnergyViewHolder energy = (EnergyViewHolder) holder;
                // The chart, the total and the label all come from the filtered list, so they
                // match the selected period.
                energy.energyChart.showConsumption(filteredWorkouts);
                int totalCalories = 0;
                // Sums calories as ints; e.g. records of 120 and 80 give 200 before unit
                // conversion.
                for (WorkoutRecord workoutRecord : filteredWorkouts) {
                    totalCalories += workoutRecord.getCalories();
                }
                energy.energyValue.setText(String.format(
                        Locale.getDefault(),
                        "%d",
                        Workout.WorkoutFormatter.convertEnergy(prefs.getUnitsForEnergy(), totalCalories))
                );
                energy.energyLabel.setText(BodyMetrics.ProfileUnitLabels.getEnergyUnitLabel(context, false));
                break;
            case ITEM_CALENDAR:
                final CalendarViewHolder calendar = (CalendarViewHolder) holder;
                // The calendar is decorated only when there are records, and it uses the full
                // list, not the period filter.
                if (workouts != null && workouts.size() > 0) {

                    //processing content at background thread
                    new AsyncTask<Void, Void, ArrayList<CalendarDay>>() {
                        @Override
                        protected ArrayList<CalendarDay> doInBackground(Void... voids) {
                            // Turns each record's timestamp into a CalendarDay in the device's
                            // default time zone, one entry per record, so a day with two workouts
                            // appears twice.
                            ArrayList<CalendarDay> dates = new ArrayList<>();
                            Calendar cal = Calendar.getInstance();
                            for (WorkoutRecord workoutRecord : workouts) {
                                cal.setTimeInMillis(workoutRecord.getTimestamp());
                                dates.add(CalendarDay.from(cal));
                            }
                            return dates;
                        }

                        @Override
                        protected void onPostExecute(final ArrayList<CalendarDay> dates) {
                            // onPostExecute runs on the main thread, so this Handler posts there;
                            // the decorators are added one second after the dates are ready.
                            final int greenColor = context.getResources().getColor(R.color.green);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // All three decorators receive the same dates and color.
                                    calendar.calendarView.addDecorator(new OneEventDecorator(dates, greenColor));
                                    calendar.calendarView.addDecorator(new TwoEventDecorator(dates, greenColor));
                                    calendar.calendarView.addDecorator(new MoreThanTwoEventDecorator(dates, greenColor));
                                }
                            }, 1000);
                        }
                    }.execute();


                }
                break;
            case ITEM_STATS:
                StatsRowsViewHolder statsRows = (StatsRowsViewHolder) holder;

                // The count is the number of filtered records in the period.
                long totalWorkouts = filteredWorkouts.size();

                // Durations are summed as seconds and converted to milliseconds only when
                // formatted.
                long totalDuration = 0;
                for (WorkoutRecord workoutRecord : filteredWorkouts) {
                    totalDuration += workoutRecord.getDuration();
                }
                // Whole-second average by integer division: 3 workouts totalling 1000 s give 333
                // s. An empty period leaves it at 0 and skips the division by zero.
                long averageDuration = 0;
                if (filteredWorkouts.size() > 0) {
                    averageDuration = totalDuration / filteredWorkouts.size();
                }

                statsRows.rowCompleted.bind(
                        R.drawable.ic_workouts_pink_24dp,
                        R.string.statistic_card_workout_completed,
                        true,
                        String.valueOf(totalWorkouts)
                );

                statsRows.rowTotalTime.bind(
                        R.drawable.ic_time_total,
                        R.string.statistic_card_workout_time_total,
                        true,
                        TimeFormatter.formatDuration(context, TimeUnit.SECONDS.toMillis(totalDuration), 21)
                );

                statsRows.rowAverageTime.bind(
                        R.drawable.ic_time_average,
                        R.string.statistic_card_workout_time_average,
                        false,
                        TimeFormatter.formatDuration(context, TimeUnit.SECONDS.toMillis(averageDuration), 21)
                );

                break;
            case ITEM_PERIOD:
                // Nothing to bind: the period state lives in the toggle view and reaches the
                // adapter through onPeriodSelected.
                PeriodViewHolder period = (PeriodViewHolder) holder;
                break;
            case ITEM_COMPLEXITY:
                ComplexityViewHolder complexity = (ComplexityViewHolder) holder;
                // The pie chart is rebuilt from the filtered records on each bind.
                complexity.complexityChart.updateData(filteredWorkouts);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Both branches return the stored value, which is the view type.
        if (cardTypes.get(position) == ITEM_ADS) {
            return ITEM_ADS;
        }
        return cardTypes.get(position);
    }

    public class CalendarViewHolder extends RecyclerView.ViewHolder implements OnDateSelectedListener {

        private MaterialCalendarView calendarView;

        public CalendarViewHolder(View itemView) {
            super(itemView);

            calendarView = (MaterialCalendarView) itemView.findViewById(R.id.calendarView);

            calendarView.setOnDateChangedListener(this);
            // Today starts selected when the holder is created.
            calendarView.setSelectedDate(Calendar.getInstance().getTime());

        }

        @Override
        public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {

            // Records are fetched for the tapped day. A null result shows a short toast, and any
            // other list opens a bottom sheet. The sheet is shown through the context's fragment
            // manager, which needs the adapter's context to be an AppCompatActivity for the cast
            // to hold.
            final ArrayList<WorkoutRecord> workouts = WorkoutRecord.WorkoutRecordRepository.getRecordsForDay(context, date.getCalendar());
            if (workouts == null) {
                Toast.makeText(context, context.getResources().getString(R.string.bottom_sheet_label_empty), Toast.LENGTH_SHORT).show();
            } else {
                CalendarBottomSheet fragment = CalendarBottomSheet.newInstance(workouts);
                fragment.show(((AppCompatActivity) context).getSupportFragmentManager(), fragment.getTag());
            }
        }
    }

    private class EnergyViewHolder extends RecyclerView.ViewHolder {

        private TextView emptyView;
        private TextView energyValue;
        private TextView energyLabel;
        private EnergyChart energyChart;

        private EnergyViewHolder(View itemView) {
            super(itemView);
            emptyView = (TextView) itemView.findViewById(R.id.emptyView);
            energyValue = (TextView) itemView.findViewById(R.id.tv_energy);
            energyLabel = (TextView) itemView.findViewById(R.id.tv_energyLabel);
            energyChart = new EnergyChart(context, (LineChart) itemView.findViewById(R.id.chartEnergy));
            // The chart receives the card's empty-state text view.
            energyChart.setEmptyView(emptyView);
        }

    }

    private class ComplexityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView emptyView;
        private WorkoutDifficultyChart complexityChart;

        private AppCompatImageView iconVeryEasy;
        private AppCompatImageView iconEasy;
        private AppCompatImageView iconNormal;
        private AppCompatImageView iconHard;
        private AppCompatImageView iconVeryHard;

        private ComplexityViewHolder(View itemView) {
            super(itemView);
            emptyView = (TextView) itemView.findViewById(R.id.emptyView);

            iconVeryEasy = (AppCompatImageView) itemView.findViewById(R.id.ic_complexVeryEasy);
            iconVeryEasy.setOnClickListener(this);
            iconEasy = (AppCompatImageView) itemView.findViewById(R.id.ic_complexEasy);
            iconEasy.setOnClickListener(this);
            iconNormal = (AppCompatImageView) itemView.findViewById(R.id.ic_complexNormal);
            iconNormal.setOnClickListener(this);
            iconHard = (AppCompatImageView) itemView.findViewById(R.id.ic_complexHard);
            iconHard.setOnClickListener(this);
            iconVeryHard = (AppCompatImageView) itemView.findViewById(R.id.ic_complexVeryHard);
            iconVeryHard.setOnClickListener(this);

            complexityChart = new WorkoutDifficultyChart(context, (PieChart) itemView.findViewById(R.id.chartComplexity));
            complexityChart.setEmptyView(emptyView);
        }

        @Override
        public void onClick(View v) {
            // Each of the five icons passes its own fixed number, 10 to 14, to highlightSlice.
            if (v.getId() == iconVeryEasy.getId()) {
                complexityChart.highlightSlice(10);
            }
            if (v.getId() == iconEasy.getId()) {
                complexityChart.highlightSlice(11);
            }
            if (v.getId() == iconNormal.getId()) {
                complexityChart.highlightSlice(12);
            }
            if (v.getId() == iconHard.getId()) {
                complexityChart.highlightSlice(13);
            }
            if (v.getId() == iconVeryHard.getId()) {
                complexityChart.highlightSlice(14);
            }
        }
    }

    private class PeriodViewHolder extends RecyclerView.ViewHolder implements PeriodToggleView.PeriodListener {

        private PeriodToggleView periodToggle;

        private PeriodViewHolder(final View itemView) {
            super(itemView);

            // The listener is set before the initial one-week selection, so any callback fired by
            // that selection reaches onPeriodSelected.
            periodToggle = (PeriodToggleView) itemView.findViewById(R.id.periodToggleView);
            periodToggle.setListener(this);
            periodToggle.selectPeriod(DateUtils.WEEK_IN_MILLIS);

        }

        @Override
        public void onPeriodSelected(final long period) {

            // Without records there is nothing to filter, and filteredWorkouts keeps its current
            // contents.
            if (workouts == null) {
                return;
            }

            //processing content at background thread; the cards read the new list only once it
            //is complete, on the main thread
            new AsyncTask<Void, Void, ArrayList<WorkoutRecord>>() {
                @Override
                protected ArrayList<WorkoutRecord> doInBackground(Void... voids) {
                    ArrayList<WorkoutRecord> periodWorkouts = new ArrayList<>();
                    // Keeps records at or after now minus the period: for a week, a record from
                    // six days ago stays and one from eight days ago is dropped.
                    final long periodStart = System.currentTimeMillis() - period;
                    for (WorkoutRecord workoutRecord : workouts) {
                        if (workoutRecord.getTimestamp() >= periodStart) {
                            periodWorkouts.add(workoutRecord);
                        }
                    }
                    return periodWorkouts;
                }

                @Override
                protected void onPostExecute(final ArrayList<WorkoutRecord> periodWorkouts) {
                    filteredWorkouts = periodWorkouts;
                    //notify
                    notifyItemChanged(cardTypes.indexOf(ITEM_ENERGY_CHART));
                    notifyItemChanged(cardTypes.indexOf(ITEM_COMPLEXITY));
                    notifyItemChanged(cardTypes.indexOf(ITEM_STATS));
                }
            }.execute();

        }
    }

    private class StatsRowsViewHolder extends RecyclerView.ViewHolder {

        private RowViewInformation rowCompleted;
        private RowViewInformation rowTotalTime;
        private RowViewInformation rowAverageTime;

        private StatsRowsViewHolder(View itemView) {
            super(itemView);
            rowCompleted = (RowViewInformation) itemView.findViewById(R.id.rowWorkoutsCompleted);
            rowTotalTime = (RowViewInformation) itemView.findViewById(R.id.rowWorkoutsTotalTime);
            rowAverageTime = (RowViewInformation) itemView.findViewById(R.id.rowWorkoutsAverageTime);
        }

    }

    private class AdsViewHolder extends RecyclerView.ViewHolder {

        private CardView card;

        private AdsViewHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.adsContainer);

            AdListener callback = new AdListener() {
                @Override
                public void onAdFailedToLoad(int error) {
                    // Finds the ad card by value. The i >= 0 check makes a second failure callback
                    // do nothing once the card is gone. Later cards shift up by one, which is why
                    // other code finds positions with indexOf.
                    int i = cardTypes.indexOf(ITEM_ADS);
                    if (i >= 0) {
                        cardTypes.remove(i);
                        notifyItemRemoved(i);
                    }
                }

            };
            // The ad load starts as soon as the holder is built, with the card as its container
            // and the listener above handling failures.
            StatisticAdLoader.loadAd(context, card, callback);
        }

    }
}
