/*
 * Floating label for a highlighted point on an energy chart. refreshContent reads the
 * WorkoutRecord held in the entry, then shows its date and time and its calories converted to the
 * energy unit stored in preferences, followed by that unit's label. The offset methods put the
 * label above the point, to its right on the left half of the display and to its left otherwise.
 */
package app.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import app.data.Workout;
import app.data.WorkoutRecord;
import app.util.PreferencesStore;
import app.util.TimeFormatter;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.content.BodyMetrics;

import java.util.Locale;

@SuppressLint("ViewConstructor")
public class EnergyMarker extends MarkerView {

    private Context context;
    private PreferencesStore prefs;
    private TextView energyText;
    private TextView dateText;
    private int screenWidth;

    public EnergyMarker(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        energyText = (TextView) findViewById(R.id.energy);
        dateText = (TextView) findViewById(R.id.date);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The unit is looked up through prefs on each refresh rather than once here, so the
        // current setting is used for every highlight.
        prefs = new PreferencesStore(context);
    }

    @Override
    public int getXOffset(float xpos) {
        // The label goes right of points on the left half of the display and is shifted left by
        // its width elsewhere, so it is not clipped.
        if (xpos < screenWidth / 2) {
            return 0;
        } else {
            return -(getWidth());
        }
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Both casts require the entry's getData() value to be a WorkoutRecord; any other type
        // throws ClassCastException.
        dateText.setText(TimeFormatter.formatDateAndTime(context, ((WorkoutRecord) e.getData()).getTimestamp()));
        // The converted value is turned into text with String.valueOf, so no rounding or locale
        // formatting is applied here.
        String energyStr = String.valueOf(Workout.WorkoutFormatter.convertEnergy(prefs.getUnitsForEnergy(), ((WorkoutRecord) e.getData()).getCalories()));
        String unitLabel = BodyMetrics.ProfileUnitLabels.getEnergyUnitLabel(context, false);
        // Number and unit label are joined with a single space, for example "250 kcal".
        energyText.setText(String.format(Locale.getDefault(),"%s %s", energyStr, unitLabel));
    }

    @Override
    public int getYOffset(float ypos) {
        // A negative full height lifts the label above the point.
        return -(getHeight());
    }

}
