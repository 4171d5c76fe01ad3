/*
 * Lists exercises as cards with a name, a thumbnail loaded through Glide, and a badge showing the
 * exercise's place in the selection order. The selection list is read here but never changed. Card
 * taps report a toggle to the ExerciseListener, and play-button taps ask it to show the video, so
 * the owner must update the list and rebind for the badges to change.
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
import com.norvelio.homeworkoutchallenge.views.ExerciseNumber;

import app.data.Exercise;

import java.util.List;

public class ExercisesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Exercise> exercises;
    /**
     * Order matters: an exercise's badge is its index in this list plus one. Entries are matched
     * to rows by id during binding.
     */
    private List<Exercise> selectedExercises;
    private ExerciseListener listener;

    public ExercisesAdapter(Context mContext, List<Exercise> exercises, List<Exercise> selectedExercises, ExerciseListener listener) {
        this.context = mContext;
        this.exercises = exercises;
        this.selectedExercises = selectedExercises;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (exercises == null) {
            return 0;
        }
        return exercises.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ExerciseViewHolder(inflater.inflate(R.layout.item_exercise, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ExerciseViewHolder exerciseHolder = (ExerciseViewHolder) holder;
        Exercise exercise = exercises.get(position);
        exerciseHolder.name.setText(exercise.getName());
        Glide.with(context).load(exercise.getThumbResId()).into(exerciseHolder.thumb);

        // Cleared first so an unselected exercise shows no number; the loop sets a number only on
        // a match.
        exerciseHolder.exerciseNumber.reset();
        for (Exercise selectedExercise : selectedExercises) {
            if (exercise.getId() == selectedExercise.getId()) {
                // If the selection holds C then A, row A shows 2 and row C shows 1.
                exerciseHolder.exerciseNumber.setNumber(selectedExercises.indexOf(selectedExercise) + 1);
            }
        }

    }


    public interface ExerciseListener {

        void onSelectionChanged(Exercise exercise, boolean isSelected);

        void onVideoClick(Exercise exercise);
    }

    private class ExerciseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CardView card;
        private TextView name;
        private AppCompatImageView thumb;
        private AppCompatImageView playButton;
        private ExerciseNumber exerciseNumber;

        private ExerciseViewHolder(View itemView) {
            super(itemView);
            // Holders are never put back in the pool for reuse, so new positions get newly created
            // holders.
            setIsRecyclable(false);
            card = (CardView) itemView.findViewById(R.id.workoutCard);
            card.setOnClickListener(this);

            name = (TextView) itemView.findViewById(R.id.tv_name);
            thumb = (AppCompatImageView) itemView.findViewById(R.id.ic_thumb);
            playButton = (AppCompatImageView) itemView.findViewById(R.id.btn_playVideo);
            playButton.setOnClickListener(this);
            exerciseNumber = (ExerciseNumber) itemView.findViewById(R.id.exerciseNumber);

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == card.getId()) {

                // A tap can arrive while the row has no adapter position, such as during a
                // removal; the tap is then ignored.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }

                Exercise selectedExercise = exercises.get(getAdapterPosition());
                // contains() uses equals, so the reported flag is false for an exercise already in
                // the selection and true otherwise.
                if (selectedExercises.contains(selectedExercise)) {
                    listener.onSelectionChanged(selectedExercise, false);
                } else {
                    listener.onSelectionChanged(selectedExercise, true);
                }
            }
            if (v.getId() == playButton.getId()) {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // The video request carries the exercise at the holder's current position.
                listener.onVideoClick(exercises.get(getAdapterPosition()));
            }
        }
    }
}
