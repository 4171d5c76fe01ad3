/*
 * Builds the pre-workout screen as one flat list of rows. The rows are a summary header, the
 * workout's exercises with a rest row between each pair, and an optional trailing ad slot.
 * buildItems fills items once at construction. getItemViewType reads each entry, Integer markers
 * and Exercise objects, to pick the view type, and onBindViewHolder fills each row from items and
 * the Workout. If the ad fails to load, its row is removed from items. Exercise card taps go to
 * the PreWorkoutListener.
 */
package app.workout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvelio.homeworkoutchallenge.R;
import com.google.android.gms.ads.AdListener;

import app.ads.PreWorkoutAdLoader;
import app.data.Exercise;
import app.data.Workout;
import app.theme.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PreWorkoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These codes serve both as view types and as the boxed marker values stored in items for
     * header, rest and ad rows. Exercises are stored as Exercise objects instead.
     */
    private static final int TYPE_HEADER = 100;
    private static final int TYPE_EXERCISE = 101;
    private static final int TYPE_REST = 102;
    private static final int TYPE_AD = 104;

    /**
     * A copy of the constructor argument, so later changes to the caller's list do not alter the
     * rows.
     */
    private List<Exercise> exercises;
    /**
     * Row model indexed by adapter position, mixing Integer markers with Exercise objects.
     */
    private ArrayList<Object> items;
    private final Context context;
    private Workout workout;
    private PreWorkoutListener listener;
    private boolean noAds;

    public PreWorkoutAdapter(Context context, List<Exercise> exercises, Workout workout, PreWorkoutListener listener, boolean noAds) {
        this.exercises = new ArrayList<>(exercises);
        this.context = context;
        this.workout = workout;
        this.listener = listener;
        this.noAds = noAds;
        buildItems();
    }

    /**
     * Three exercises give header, E1, rest, E2, rest, E3: six rows, or seven when the ad row is
     * added.
     */
    private void buildItems(){
        items = new ArrayList<>();
        // Add header
        items.add(TYPE_HEADER);
        // Add items: exercises + rests
        for (int i = 0; i < exercises.size() ; i++) {
            items.add(exercises.get(i));
            items.add(TYPE_REST);
        }
        // Remove last item
        items.remove(items.size() - 1);
        // Add ad slot when ads are allowed
        if (!noAds && DeviceUtils.shouldShowAds(context)) {
            // The ad slot always goes after the last exercise, so it never shifts the exercise and
            // rest positions the binding arithmetic relies on.
            items.add(TYPE_AD);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_HEADER:
                viewHolder = new PreWorkoutHeaderViewHolder(inflater.inflate(R.layout.item_preworkout_header, parent, false));
                break;
            case TYPE_EXERCISE:
                viewHolder = new PreWorkoutExerciseViewHolder(inflater.inflate(R.layout.item_preworkout_exercise, parent, false));
                break;
            case TYPE_REST:
                viewHolder = new PreWorkoutRestViewHolder(inflater.inflate(R.layout.item_preworkout_rest, parent, false));
                break;
            case TYPE_AD:
                viewHolder = new AdsViewHolder(inflater.inflate(R.layout.ads_container_preworkout_item, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                PreWorkoutHeaderViewHolder h = (PreWorkoutHeaderViewHolder) holder;
                // The header shows totals for the whole workout: duration in minutes, estimated
                // energy and circuit count.
                h.duration.setText(Workout.WorkoutFormatter.formatDurationMinutes(context, workout.getTotalTime()));
                h.energy.setText(Workout.WorkoutFormatter.formatEnergy(context, workout.estimateEnergy(context)));
                h.circuits.setText(String.valueOf(workout.getCircuits()));
                break;
            case TYPE_EXERCISE:
                PreWorkoutExerciseViewHolder h1 = (PreWorkoutExerciseViewHolder) holder;
                // The exercise is read from items rather than exercises, because positions also
                // count the header and rest rows.
                Exercise exercise = (Exercise) items.get(position);
                h1.name.setText(exercise.getName());
                h1.duration.setText(Workout.WorkoutFormatter.formatDurationSeconds(context, workout.getExerciseTime()));
                Glide.with(context)
                        .load(exercise.getThumbResId())
                        .into(h1.thumb);
                // Converts a row position to the exercise's ordinal. Rows 1, 3 and 5 hold
                // exercises, and (p - 1) / 2 + 1 maps them to 1, 2 and 3. The total is taken from
                // the workout, not from this list.
                h1.position.setText(String.format(Locale.getDefault(), "%d/%d", (position - 1) / 2 + 1, workout.getExercises(false).size()));
                break;
            case TYPE_REST:
                PreWorkoutRestViewHolder h2 = (PreWorkoutRestViewHolder) holder;
                String restTime = Workout.WorkoutFormatter.formatDurationSeconds(context, workout.getRestTime());
                // Every rest row shows the same workout-wide rest time inserted into the localized
                // template.
                h2.restText.setText(String.format(context.getString(R.string.formatter_workout_rest), restTime));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is always treated as the header without inspecting the stored marker.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (items.get(position) == Integer.valueOf(TYPE_AD)){
            return TYPE_AD;
        } else if (items.get(position) instanceof Exercise) {
            return TYPE_EXERCISE;
        } else {
            // Any remaining entry, which buildItems only ever fills with the rest marker, becomes
            // a rest row.
            return TYPE_REST;
        }
    }

    public class PreWorkoutHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView duration;
        private TextView energy;
        private TextView circuits;

        public PreWorkoutHeaderViewHolder(View itemView) {
            super(itemView);
            duration = (TextView) itemView.findViewById(R.id.tv_duration);
            energy = (TextView) itemView.findViewById(R.id.tv_energy);
            circuits = (TextView) itemView.findViewById(R.id.tv_circuits);
        }
    }

    public class PreWorkoutRestViewHolder extends RecyclerView.ViewHolder {
        private TextView restText;

        public PreWorkoutRestViewHolder(View itemView) {
            super(itemView);
            restText = (TextView) itemView.findViewById(R.id.tv_rest);
        }
    }

    private class PreWorkoutExerciseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CardView card;
        private TextView name;
        private TextView duration;
        private TextView position;
        private AppCompatImageView thumb;

        private PreWorkoutExerciseViewHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.workoutCard);
            card.setOnClickListener(this);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            duration = (TextView) itemView.findViewById(R.id.tv_duration);
            thumb = (AppCompatImageView) itemView.findViewById(R.id.ic_thumb);
            position = (TextView) itemView.findViewById(R.id.tv_position);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == card.getId()) {
                // The item at the current adapter position is cast to Exercise. Only exercise rows
                // create this holder, so the entry is always an Exercise.
                Exercise exercise = (Exercise) items.get(getAdapterPosition());
                listener.onExerciseClick(exercise);
            }
        }
    }

    private class AdsViewHolder extends RecyclerView.ViewHolder {
        private CardView adsContainer;

        /**
         * The ad starts loading when the holder is created, not on each bind.
         */
        AdsViewHolder(View itemView) {
            super(itemView);
            adsContainer = (CardView) itemView.findViewById(R.id.adsContainer);
            AdListener adsListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(int error) {
                    // indexOf boxes TYPE_AD and compares by equals, so it finds the ad marker
                    // wherever it sits. The index check makes a repeated failure do nothing once
                    // the row is gone.
                    int index = items.indexOf(TYPE_AD);
                    if (index >= 0) {
                        items.remove(index);
                        // The outer adapter is named explicitly because this code runs inside an
                        // anonymous listener nested in the holder.
                        PreWorkoutAdapter.this.notifyItemRemoved(index);
                    }
                }
            };
            PreWorkoutAdLoader.loadAd(context, adsContainer, adsListener);
        }
    }


    public interface PreWorkoutListener {
        void onExerciseClick(Exercise exercise);
    }
}
