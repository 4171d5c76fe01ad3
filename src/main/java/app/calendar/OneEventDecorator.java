/*
 * Marks calendar days that occur exactly once in the given date collection with a single dot of
 * one color.
 */
package app.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class OneEventDecorator implements DayViewDecorator {

    private int color;
    private ArrayList<CalendarDay> dates;

    public OneEventDecorator(Collection<CalendarDay> dates, int color) {
        this.color = color;
        this.dates = new ArrayList<>(dates);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Dot radius 6 and spacing 5 match the two- and three-dot decorators, so all their rows
        // share one style.
        view.addSpan(new CenteredDotsSpan(6, 5, new int[]{color}));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return Collections.frequency(dates, day) == 1;
    }

}
