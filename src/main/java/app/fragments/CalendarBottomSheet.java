/*
 * Bottom sheet that summarizes a list of workout records. newInstance stores the list in the
 * fragment arguments, onCreate reads it back, and onCreateView shows the first record's date, the
 * record count, the summed duration and the summed calories.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Workout;
import app.data.WorkoutRecord;
import app.util.TimeFormatter;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.views.RowViewInformation;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class CalendarBottomSheet extends BottomSheetDialogFragment {

    private ArrayList<WorkoutRecord> historyEvents;

    /**
     * Callers must build the sheet through this factory, because onCreate reads the list only from
     * the arguments under this key and a sheet made with the plain constructor has no arguments.
     */
    public static CalendarBottomSheet newInstance(ArrayList<WorkoutRecord> events) {
        CalendarBottomSheet fragment = new CalendarBottomSheet();
        Bundle args = new Bundle();
        args.putParcelableArrayList("historyEventList", events);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        historyEvents = getArguments().getParcelableArrayList("historyEventList");

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_calendar_item, container, false);

        // A null or empty list is rejected because the title below reads element 0.
        if (historyEvents == null || historyEvents.size() <= 0) {
            throw new IllegalStateException("List have no history items");
        }

        RowViewInformation rowWorkouts = view.findViewById(R.id.rowWorkouts);
        RowViewInformation rowEnergy = view.findViewById(R.id.rowEnergy);
        RowViewInformation rowDuration = view.findViewById(R.id.rowDuration);

        TextView dateTitle = view.findViewById(R.id.dateTitle);
        // The title shows only the first record's timestamp, whatever the other records hold.
        dateTitle.setText(TimeFormatter.formatDateWithYear(getContext(), historyEvents.get(0).getTimestamp()));

        rowWorkouts.bind(R.drawable.ic_workouts_pink_24dp, R.string.statistic_card_workout_completed, true, String.valueOf(historyEvents.size()));


        int energy = 0;
        int duration = 0;
        // Both totals are int sums; for example, durations 300 and 420 with calories 50 and 70
        // give 720 and 120.
        for (WorkoutRecord workoutRecord : historyEvents) {
            energy = energy + workoutRecord.getCalories();
            duration = duration + workoutRecord.getDuration();
        }

        // Duration is summed in seconds and converted to milliseconds for the formatter, so 720
        // becomes 720000.
        rowDuration.bind(R.drawable.ic_timer_pink_24dp, R.string.statistic_card_workout_time_total, true, TimeFormatter.formatDuration(getContext(), TimeUnit.SECONDS.toMillis(duration), 20));
        rowEnergy.bind(R.drawable.ic_calories_pink_24dp, R.string.workout_label_energy, false, Workout.WorkoutFormatter.formatEnergy(getContext(), energy));

        return view;
    }
}
