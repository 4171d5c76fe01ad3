/*
 * Floating label for a highlighted slice of the workout difficulty pie chart. refreshContent turns
 * the slice's difficulty constant into a localized name, and the offset methods keep the label
 * above the touched point, flipping it to the left once the point is past the middle of the
 * display.
 */
package app.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import com.norvelio.homeworkoutchallenge.R;

@SuppressLint("ViewConstructor")
public class DifficultyMarker extends MarkerView {

    private Context context;
    private TextView nameText;
    private int screenWidth;

    public DifficultyMarker(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        nameText = (TextView) findViewById(R.id.name);
        // The width is captured once at construction and compared with in getXOffset.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getXOffset(float xpos) {
        // Left of half the display width the label sits to the right of the point; otherwise it
        // shifts left by its own width so it stays visible.
        if (xpos < screenWidth / 2) {
            return 0;
        } else {
            return -(getWidth());
        }
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The entry's data must be a boxed Integer; WorkoutDifficultyChart stores the constants 10
        // to 14 there, one per slice.
        int difficulty = (int)e.getData();
        int nameId;
        // Only 10 to 14 have names; any other value throws here instead of showing a label.
        if (difficulty == 10) {
            nameId = R.string.workout_difficulty_veryEasy;
        } else if (difficulty == 11) {
            nameId = R.string.workout_difficulty_easy;
        } else if (difficulty == 12) {
            nameId = R.string.workout_difficulty_normal;
        } else if (difficulty == 13) {
            nameId = R.string.workout_difficulty_hard;
        } else if (difficulty == 14) {
            nameId = R.string.workout_difficulty_veryHard;
        } else {
            throw new IllegalArgumentException("No such constant");
        }

        nameText.setText(context.getResources().getString(nameId));
    }

    @Override
    public int getYOffset(float ypos) {
        // A negative full height places the label above the point.
        return -(getHeight());
    }

}
