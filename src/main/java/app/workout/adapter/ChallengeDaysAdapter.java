/*
 * Shows a challenge's days as cards, each labeled with its day number and styled by how the day
 * compares with currentDay. Days before currentDay get delayed flag and flip animations, posted on
 * one shared Handler with the holder as token. Later days are reset to the plain state. A tap on a
 * card sends that day's WorkloadPoint to the DaySelectListener.
 */
package app.workout.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvelio.homeworkoutchallenge.R;

import app.data.Challenge;
import app.data.WorkloadPoint;

import java.util.List;

public class ChallengeDaysAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<WorkloadPoint> days;
    private final Context context;
    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that built the adapter; every holder's delayed runnables go through this one instance.
     */
    private Handler handler;
    private DaySelectListener listener;
    /**
     * Day number that splits the list: an equal day gets the active card, a lower day gets the
     * past-day animation, and a higher day stays plain. It is fixed at construction.
     */
    private int currentDay;

    public ChallengeDaysAdapter(Context context, List<WorkloadPoint> days, int currentDay, DaySelectListener listener) {
        this.days = days;
        this.context = context;
        this.handler = new Handler();
        this.listener = listener;
        this.currentDay = currentDay;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        if (days == null) {
            return 0;
        }
        return days.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new DayViewHolder(inflater.inflate(R.layout.item_challengne_day, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only makes DayViewHolder instances.
        final DayViewHolder dayHolder = (DayViewHolder) holder;
        final WorkloadPoint workloadPoint = days.get(position);

        dayHolder.dayNumber.setText(String.valueOf(workloadPoint.getDay()));
        // With currentDay 5, day 5 gets the active background and white text; days 1 to 4 get the
        // normal background and also take the past-day branch below; day 6 and later stay plain.
        if (currentDay == workloadPoint.getDay()) {
            dayHolder.card.setBackground(context.getResources().getDrawable(R.drawable.challenge_day_card_background_active));
            dayHolder.dayNumber.setTextColor(context.getResources().getColor(R.color.app_color_white));
        } else {
            dayHolder.card.setBackground(context.getResources().getDrawable(R.drawable.challenge_day_card_background));
            dayHolder.dayNumber.setTextColor(context.getResources().getColor(R.color.textColorPrimary));
        }

        // Past days only: the flag replaces the number after 250 ms, and the card flips after 500
        // ms. Both are posted with the holder as token, so a rebind drops those of its last day.
        handler.removeCallbacksAndMessages(dayHolder);
        if (currentDay > workloadPoint.getDay()) {
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    Challenge.ChallengeHelper.animateFlip(dayHolder.card);
                }
            }, dayHolder, SystemClock.uptimeMillis() + 500);
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    dayHolder.dayNumber.setVisibility(View.INVISIBLE);
                    dayHolder.flagIcon.setVisibility(View.VISIBLE);
                }
            }, dayHolder, SystemClock.uptimeMillis() + 250);
        } else {
            // A reused holder may come from a past day: unflip it and show the number again.
            dayHolder.card.setRotationY(0f);
            dayHolder.flagIcon.setVisibility(View.INVISIBLE);
            dayHolder.dayNumber.setVisibility(View.VISIBLE);
        }

    }

    public interface DaySelectListener {
        void onDaySelected(WorkloadPoint workloadPoint);
    }

    private class DayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private FrameLayout card;
        private AppCompatImageView flagIcon;
        private TextView dayNumber;

        private DayViewHolder(View itemView) {
            super(itemView);

            card = (FrameLayout) itemView.findViewById(R.id.challengeDayCard);

            card.setOnClickListener(this);
            flagIcon = (AppCompatImageView) itemView.findViewById(R.id.iv_flag);
            dayNumber = (TextView) itemView.findViewById(R.id.tv_dayNumber);
            // Loads the font from assets again for each new holder.
            dayNumber.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
        }

        @Override
        public void onClick(View view) {
            // Only the card has this holder as its click listener, so this check passes only for
            // card taps.
            if (view.getId() == card.getId()) {
                if (listener != null) {
                    // Reads the day at the holder's current adapter position when the tap happens;
                    // with a null listener, taps do nothing.
                    listener.onDaySelected(days.get(getAdapterPosition()));
                }
            }
        }
    }
}
