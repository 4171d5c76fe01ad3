/*
 * Floating label for a highlighted point on a weight chart, showing when the weight was logged and
 * the weight with its unit label. The chart calls refreshContent with the touched entry, and the
 * offset methods keep the label above the point, to its right or, past the middle of the display,
 * to its left.
 */
package app.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import app.data.WeightLog;
import app.util.TimeFormatter;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.content.BodyMetrics;

import java.util.Locale;

@SuppressLint("ViewConstructor")
public class WeightMarker extends MarkerView {

    private Context context;
    private TextView weightText;
    private TextView dateText;
    private int screenWidth;

    public WeightMarker(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        weightText = (TextView) findViewById(R.id.weight);
        dateText = (TextView) findViewById(R.id.date);
        // The display width is read once and reused by getXOffset.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getXOffset(float xpos) {
        // With a 1080-pixel display, a point at x 600 is past 540, so the label is moved left by
        // its own width.
        if (xpos < screenWidth / 2) {
            return 0;
        } else {
            return -(getWidth());
        }
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // getData() must hold a WeightLog for the date, while the number comes from getVal(), so
        // both must describe the same log.
        dateText.setText(TimeFormatter.formatDateAndTime(context, ((WeightLog) e.getData()).getTimestamp()));
        // Number formatting and any unit conversion are left to formatWeight; this method only
        // appends the unit label.
        String weightStr = WeightLog.WeightUnits.formatWeight(context, e.getVal());
        String unitLabel = BodyMetrics.ProfileUnitLabels.getWeightUnitLabel(context, false);
        weightText.setText(String.format(Locale.getDefault(),"%s %s", weightStr, unitLabel));
    }

    @Override
    public int getYOffset(float ypos) {
        // A negative full height draws the label above the point.
        return -(getHeight());
    }

}
