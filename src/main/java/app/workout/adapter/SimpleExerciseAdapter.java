/*
 * Shows a plain, non-editable list of exercises, each with a name and a thumbnail loaded through
 * Glide. Tapping a card looks up the exercise at the holder's current position and passes it to
 * the ExerciseClickListener. The list is held by reference and only read.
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

import app.data.Exercise;

import java.util.List;

public class SimpleExerciseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Exercise> exercises;
    private Context context;
    private ExerciseClickListener listener;

    public SimpleExerciseAdapter(Context context, List<Exercise> exercises, ExerciseClickListener listener) {
        this.context = context;
        this.exercises = exercises;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (exercises != null) {
            itemCount = exercises.size();
        }
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_exercise_simple, parent, false);
        return new SimpleExerciseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimpleExerciseViewHolder h = (SimpleExerciseViewHolder) holder;
        Exercise exercise = exercises.get(position);
        h.name.setText(exercise.getName());
        Glide.with(context)
                .load(exercise.getThumbResId())
                .into(h.thumb);
    }

    public interface ExerciseClickListener {
        void onExerciseClick(Exercise exercise);
    }

    private class SimpleExerciseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CardView card;
        TextView name;
        private AppCompatImageView thumb;

        private SimpleExerciseViewHolder(View itemView) {
            super(itemView);
            // Marks the holder as not reusable, so RecyclerView creates fresh holders instead of
            // rebinding this one to another item.
            setIsRecyclable(false);
            card = (CardView) itemView.findViewById(R.id.workoutCard);
            card.setOnClickListener(this);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            thumb = (AppCompatImageView) itemView.findViewById(R.id.ic_thumb);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == card.getId()) {
                // getAdapterPosition maps the tap to the exercise shown in this row now, rather
                // than the position it had when bound.
                listener.onExerciseClick(exercises.get(getAdapterPosition()));
            }
        }
    }
}
