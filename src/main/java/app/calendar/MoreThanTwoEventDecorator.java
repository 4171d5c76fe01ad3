/*
 * Marks calendar days that appear three or more times in the given date collection with three dots
 * of one color.
 */
package app.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class MoreThanTwoEventDecorator implements DayViewDecorator {

    private int color;
    private ArrayList<CalendarDay> dates;

    public MoreThanTwoEventDecorator(Collection<CalendarDay> dates, int color) {
        this.color = color;
        // The dates are copied into a new list, so later changes to the caller's collection do not
        // alter decoration.
        this.dates = new ArrayList<>(dates);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new CenteredDotsSpan(6, 5, new int[]{color, color, color}));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Counts equal CalendarDay entries. Days counted once or twice go to the one- and two-dot
        // decorators.
        return Collections.frequency(dates, day) > 2;
    }
}
