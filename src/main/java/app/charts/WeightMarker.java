package app.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import app.data.WeightLog;
import app.util.TimeFormatter;

import c.d.a.a.d.i;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.content.BodyMetrics;

import java.util.Locale;

/**
 * Marker showing a weight log's date and weight.
 */
@SuppressLint("ViewConstructor")
public class WeightMarker extends c.d.a.a.c.e {

    private Context context;
    private TextView weightText;
    private TextView dateText;
    private int screenWidth;

    public WeightMarker(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        weightText = (TextView) findViewById(R.id.weight);
        dateText = (TextView) findViewById(R.id.date);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int a(float xpos) {
        if (xpos < screenWidth / 2) {
            return 0;
        } else {
            return -(getWidth());
        }
    }

    @Override
    public void a(i e, c.d.a.a.f.c_2 highlight) {
        // g() must hold a WeightLog for the date, while the number comes from h(), so both must
        // describe the same log.
        dateText.setText(TimeFormatter.formatDateAndTime(context, ((WeightLog) e.g()).getTimestamp()));
        String weightStr = WeightLog.WeightUnits.formatWeight(context, e.h());
        String unitLabel = BodyMetrics.ProfileUnitLabels.getWeightUnitLabel(context, false);
        // Formatted value and unit label are joined by a single space.
        weightText.setText(String.format(Locale.getDefault(),"%s %s", weightStr, unitLabel));
    }

    @Override
    public int b(float ypos) {
        return -(getHeight());
    }

}
