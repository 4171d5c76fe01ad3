package app.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import app.data.WorkloadPoint;

import c.d.a.a.d.i;

import com.norvelio.homeworkoutchallenge.R;

import java.util.Locale;

/**
 * Chart marker showing a day number and a workload percentage.
 */
@SuppressLint("ViewConstructor")
public class DayWorkloadMarker extends c.d.a.a.c.e {

    private Context context;
    private TextView dayText;
    private TextView workloadText;
    private int screenWidth;

    public DayWorkloadMarker(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        dayText = (TextView) findViewById(R.id.day);
        workloadText = (TextView) findViewById(R.id.workload);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int a(float xpos) {
        // screenWidth / 2 is integer division: on a 1080 px screen, points left of 540 return 0
        // and the rest return minus this view's width.
        if (xpos < screenWidth / 2) {
            return 0;
        } else {
            return -(getWidth());
        }
    }

    @Override
    public void a(i e, c.d.a.a.f.c_2 highlight) {
        float workload = ((WorkloadPoint)e.g()).getPercent();
        // The shown day is one more than e.i(), so 0 displays as 1.
        int day = e.i() + 1;
        dayText.setText(String.format(Locale.getDefault(), context.getResources().getString(R.string.formatter_day_number), day));
        // One decimal in the default locale, e.g. 7.25 gives "7.3%", or "7,3%" where a comma is
        // the decimal separator.
        workloadText.setText(String.format(Locale.getDefault(), "%.1f%%", workload));
    }

    @Override
    public int b(float ypos) {
        return -(getHeight());
    }

}
