/*
 * Floating label for a highlighted point on a chart of daily workload, showing the day number and
 * the point's workload percentage. The chart calls refreshContent with the touched entry and then
 * asks getXOffset and getYOffset where to draw the label, which places it above the point.
 */
package app.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import app.data.WorkloadPoint;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.norvelio.homeworkoutchallenge.R;

import java.util.Locale;

@SuppressLint("ViewConstructor")
public class DayWorkloadMarker extends MarkerView {

    private Context context;
    private TextView dayText;
    private TextView workloadText;
    private int screenWidth;

    public DayWorkloadMarker(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        dayText = (TextView) findViewById(R.id.day);
        workloadText = (TextView) findViewById(R.id.workload);
        // The display width is read once here and reused by getXOffset, so a later rotation does
        // not change the split point.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getXOffset(float xpos) {
        if (xpos < screenWidth / 2) {
            return 0;
        } else {
            return -(getWidth());
        }
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The entry's data must be a WorkloadPoint, or the cast throws ClassCastException.
        float workload = ((WorkloadPoint)e.getData()).getPercent();
        // The shown day is one more than e.getXIndex(), so 0 displays as 1.
        int day = e.getXIndex() + 1;
        dayText.setText(String.format(Locale.getDefault(), context.getResources().getString(R.string.formatter_day_number), day));
        // One decimal place then a literal percent sign, so 57.26 shows as "57.3%" in an English
        // locale; other locales may use a comma.
        workloadText.setText(String.format(Locale.getDefault(), "%.1f%%", workload));
    }

    @Override
    public int getYOffset(float ypos) {
        // A negative full height lifts the label so its bottom edge sits on the point.
        return -(getHeight());
    }

}
