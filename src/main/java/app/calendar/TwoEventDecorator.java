/*
 * Marks calendar days that occur exactly twice in the given date collection with two dots of one
 * color.
 */
package app.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class TwoEventDecorator implements DayViewDecorator {

    private int color;
    private ArrayList<CalendarDay> dates;

    public TwoEventDecorator(Collection<CalendarDay> dates, int color) {
        this.color = color;
        this.dates = new ArrayList<>(dates);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new CenteredDotsSpan(6, 5, new int[]{color, color}));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Counts by CalendarDay equality over the copied list. A day listed twice gets two dots,
        // and a third entry moves it to the three-dot decorator.
        return Collections.frequency(dates, day) ==2;
    }
}
