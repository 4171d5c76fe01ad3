/*
 * Lists challenges as cards showing the challenge name, its workout's name, a progress bar with a
 * percent, and either the days left or a well-done label once completed. Each bind looks up the
 * workout by id through Workout.WorkoutRepository. Card taps and popup menu choices are handed to
 * a ChallengeActionListener with the Challenge at the holder's position; the delete choice also
 * removes that challenge from the shared list and animates the row away. The menu button's
 * visibility follows menuHidden, which is only read during binding.
 */
package app.workout.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.views.PopupAnchorButton;
import com.norvelio.homeworkoutchallenge.views.PopupMenuHelper;

import app.data.Challenge;
import app.data.Workout;

import java.util.List;
import java.util.Locale;

public class ChallengesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Challenge> challenges;
    private final Context context;
    private boolean menuHidden = false;
    private ChallengeActionListener listener;

    public ChallengesAdapter(Context context, List<Challenge> challenges, ChallengeActionListener listener) {
        this.challenges = challenges;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (challenges == null) {
            return 0;
        }
        return challenges.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ChallengeViewHolder(inflater.inflate(R.layout.item_challengne, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ChallengeViewHolder challengeHolder = (ChallengeViewHolder) holder;
        Challenge challenge = challenges.get(position);

        challengeHolder.name.setText(challenge.getName());

        // A repository lookup on every bind, keyed by the challenge's workout id.
        Workout workout = Workout.WorkoutRepository.getWorkout(context, challenge.getWorkoutId());
        challengeHolder.workoutName.setText(workout.getWorkoutName());

        int completedDays;
        int durationDays;
        int progress;
        if (challenge.isCompleted()) {
            progress = 100;
            // mutate() gives this bar's drawable its own state, so the pink tint stays on this row
            // instead of spreading to other bars that share the same drawable resource.
            challengeHolder.progressBar.getProgressDrawable().mutate().setColorFilter(context.getResources().getColor(R.color.pink), PorterDuff.Mode.SRC_IN);
            challengeHolder.currentProgress.setText(String.format(Locale.getDefault(), context.getResources().getString(R.string.formatter_challenge_progress), 100));
            challengeHolder.daysLeft.setText(R.string.workout_label_wellDone);
        } else {
            // A recycled holder may still carry the pink tint from a completed challenge, so the
            // tint is cleared for active ones.
            challengeHolder.progressBar.getProgressDrawable().mutate().clearColorFilter();
            completedDays = challenge.getDaysCompleted();
            durationDays = challenge.getDurationDays();
            // Percent by float division, truncated to int: 3 of 7 days gives 0.4286 * 100 = 42.86,
            // shown as 42.
            progress = (int) (((float) completedDays / (float) durationDays) * 100F);

            challengeHolder.currentProgress.setText(String.format(Locale.getDefault(), context.getResources().getString(R.string.formatter_challenge_progress), progress));
            // Days left is the plain difference, e.g. 7 - 3 = 4.
            challengeHolder.daysLeft.setText(String.format(Locale.getDefault(), context.getResources().getString(R.string.formatter_challenge_daysLeft), durationDays - completedDays));
        }

        // A zero result, as for a challenge with no days done, is drawn as 1 on the bar, while the
        // percent text set above still reads 0.
        if (progress == 0) {
            progress = 1;
        }
        challengeHolder.progressBar.setProgress(progress);

        challengeHolder.menuButton.setVisibility(menuHidden ? View.INVISIBLE : View.VISIBLE);

    }

    /**
     * Only stores the flag; rows already on screen keep their button state until they are bound
     * again.
     */
    public void setMenuHidden(boolean menuHidden) {
        this.menuHidden = menuHidden;
    }

    public interface ChallengeActionListener {
        void onItemClick(Challenge challenge);

        void onResetOrRepeat(Challenge challenge);

        void onDelete(Challenge challenge);
    }

    private class ChallengeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PopupMenuHelper.MenuItemListener {

        private CardView card;
        private TextView name;
        private TextView workoutName;
        private TextView currentProgress;
        private TextView daysLeft;
        private ProgressBar progressBar;
        private PopupAnchorButton menuButton;

        private ChallengeViewHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.challengeCard);
            card.setOnClickListener(this);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            name.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
            workoutName = (TextView) itemView.findViewById(R.id.tv_workoutName);
            currentProgress = (TextView) itemView.findViewById(R.id.tv_currentProgress);
            daysLeft = (TextView) itemView.findViewById(R.id.tv_daysLeft);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            menuButton = (PopupAnchorButton) itemView.findViewById(R.id.btn_cardMenu);
            menuButton.setOnClickListener(this);
        }

        @Override
        public boolean onMenuItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                // Reset leaves the list untouched; only the listener acts on it.
                case R.id.reset:
                    if (listener != null) {
                        listener.onResetOrRepeat(challenges.get(getAdapterPosition()));
                    }
                    return true;
                // The listener gets the challenge while it is still in the list. Only then is it
                // removed here and the removal announced at the same position, which has not
                // shifted yet because the adapter was not told of the change before
                // notifyItemRemoved.
                case R.id.delete:
                    if (listener != null) {
                        listener.onDelete(challenges.get(getAdapterPosition()));
                    }
                    challenges.remove(getAdapterPosition());
                    notifyItemRemoved(getAdapterPosition());
                    return true;
            }
            // Any other item id is left unhandled.
            return false;
        }

        @Override
        public void onClick(View view) {

            //handle menu button click
            if (view.getId() == menuButton.getId()) {

                // Completed and active challenges get different menu resources.
                if (challenges.get(getAdapterPosition()).isCompleted()) {
                    new PopupMenuHelper(context, this).showMenu(view, R.menu.menu_item_challenge_competed);
                } else {
                    new PopupMenuHelper(context, this).showMenu(view, R.menu.menu_item_challenge_active);
                }
            }

            //handle card click
            if (view.getId() == card.getId()) {

                if (listener != null) {
                    listener.onItemClick(challenges.get(getAdapterPosition()));
                }
            }
        }
    }
}
