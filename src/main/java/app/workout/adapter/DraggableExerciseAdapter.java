/*
 * Shows a reorderable list of exercises, each with a name, a thumbnail, a drag handle and a delete
 * button. Touching a handle asks the DragStartListener to start a drag. The touch helper then
 * calls onItemMoved for each step and saveOrder once the gesture ends. Reordering and deletion
 * change the caller's list in place. After either, the listener receives the new order as a joined
 * ID string, and card taps are forwarded as the tapped exercise.
 */
package app.workout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvelio.homeworkoutchallenge.R;

import app.data.Exercise;
import app.data.Workout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DraggableExerciseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchAdapter{

    /**
     * The caller's list is held by reference rather than copied, so drags and deletions reorder or
     * shrink it directly. saveOrder and the delete path cast it to ArrayList, so it must be one at
     * runtime.
     */
    private List<Exercise> exercises;
    private Context context;
    private DraggableExerciseListener listener;
    private DragStartListener dragStarter;

    public DraggableExerciseAdapter(Context context, List<Exercise> exercises, DraggableExerciseListener listener, DragStartListener dragStarter) {
        this.context = context;
        this.exercises = exercises;
        this.listener = listener;
        this.dragStarter = dragStarter;
    }

    @Override
    public void saveOrder() {
        // The touch helper calls this when a drag ends, so the listener receives the final order
        // as joined exercise IDs rather than every intermediate step.
        listener.onOrderChanged(Workout.WorkoutFormatter.joinExerciseIds((ArrayList) exercises));
    }

    @Override
    public void onItemDismissed(int position) {
        // Swiping an item does nothing here
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Moves the item one slot at a time with adjacent swaps, so every item in between shifts
        // by one. Moving from 1 to 4 swaps (1,2), (2,3) and (3,4), which puts the dragged item at
        // 4 and the old items 2–4 at 1–3.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(exercises, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(exercises, i, i - 1);
            }
        }
        // One move notification describes the net effect of all the swaps, so RecyclerView
        // animates a single row travelling instead of rebinding the list.
        notifyItemMoved(fromPosition, toPosition);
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
        View v = inflater.inflate(R.layout.item_exercise_draggable, parent, false);
        return new DraggableExerciseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final DraggableExerciseViewHolder h = (DraggableExerciseViewHolder) holder;
        Exercise exercise = exercises.get(position);
        // The drag starts on ACTION_DOWN, so touching the handle begins reordering at once without
        // a long press. Returning true consumes the down event so the gesture stays with the
        // handle.
        h.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    dragStarter.onStartDrag(holder);
                    return true;
                }
                return false;
            }
        });
        h.name.setText(exercise.getName());
        Glide.with(context)
                .load(exercise.getThumbResId())
                .into(h.thumb);
    }

    private class DraggableExerciseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CardView card;
        private TextView name;
        private AppCompatImageView thumb;
        private AppCompatImageView dragHandle;
        private AppCompatImageView deleteButton;

        private DraggableExerciseViewHolder(View itemView) {
            super(itemView);
            // Marks the holder as not reusable, so RecyclerView creates fresh holders instead of
            // rebinding this one to another item.
            setIsRecyclable(false);
            card = (CardView) itemView.findViewById(R.id.workoutCard);
            card.setOnClickListener(this);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            thumb = (AppCompatImageView) itemView.findViewById(R.id.ic_thumb);
            dragHandle = (AppCompatImageView) itemView.findViewById(R.id.btn_drag);
            deleteButton = (AppCompatImageView) itemView.findViewById(R.id.btn_delete);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == card.getId()) {
                // getAdapterPosition gives the row's current index after any drags, so the click
                // maps to the exercise now shown there.
                listener.onExerciseClick(exercises.get(getAdapterPosition()));
            }
            if (v.getId() == deleteButton.getId()) {
                // Keeps at least three exercises. With exactly three, delete only shows an error
                // toast. With four, one is removed and three remain.
                if (exercises.size() <= 3){
                    Toast.makeText(context, R.string.custom_workout_create_error_msg, Toast.LENGTH_SHORT).show();
                } else {
                    exercises.remove(getAdapterPosition());
                    // Rebinds every row after the removal, then reports the new ID order so the
                    // stored order drops the deleted exercise too.
                    notifyDataSetChanged();
                    listener.onOrderChanged(Workout.WorkoutFormatter.joinExerciseIds((ArrayList) exercises));
                }
            }
        }
    }

    public interface DraggableExerciseListener {
        void onExerciseClick(Exercise exercise);

        void onOrderChanged(String orderedIds);
    }

    public interface DragStartListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }
}
