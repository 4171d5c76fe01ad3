/*
 * Lists reminder alarms, each with its time, an on/off switch, seven weekday checkboxes and a
 * delete button. Each edit made in a row updates the matching AlarmItem in the list, saves it
 * through AlarmRepository and, where timing is affected, schedules or cancels the system alarm.
 * Tapping the time or card opens a time picker whose result comes back through onTimeSet on the
 * same holder. Day indices run 0–6 from Sunday in binding and toggling alike. setAlarms swaps in a
 * new list and refreshes every row.
 */
package app.workout.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.alarm.WeekdayNames;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import app.data.AlarmItem;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.ReminderViewHolder> {

    private List<AlarmItem> alarms;
    private final Context context;

    public ReminderAdapter(Context context, List<AlarmItem> alarms) {
        this.alarms = alarms;
        this.context = context;
    }

    /**
     * dayConstant is a 0-based index into the alarm's day array, from 0 for Sunday to 6 for
     * Saturday, the same index the day toggles write.
     */
    private void bindDay(AlarmItem alarm, CheckBox target, int dayConstant) {
        target.setChecked(alarm.getDays()[dayConstant]);
        target.setText(WeekdayNames.getNarrowName(dayConstant));
    }

    public class ReminderViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {

        public TextView timeText;
        private SwitchCompat enabledSwitch;
        private AppCompatCheckBox sundayBox;
        private AppCompatCheckBox mondayBox;
        private AppCompatCheckBox tuesdayBox;
        private AppCompatCheckBox wednesdayBox;
        private AppCompatCheckBox thursdayBox;
        private AppCompatCheckBox fridayBox;
        private AppCompatCheckBox saturdayBox;
        private CardView alarmCard;
        private AppCompatImageView deleteButton;

        public ReminderViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            timeText.setOnClickListener(this);
            alarmCard = (CardView) itemView.findViewById(R.id.alarmCard);
            alarmCard.setOnClickListener(this);
            deleteButton = (AppCompatImageView) itemView.findViewById(R.id.btn_delete);
            deleteButton.setOnClickListener(this);
            sundayBox = (AppCompatCheckBox) itemView.findViewById(R.id.cb_sunday);
            sundayBox.setOnClickListener(this);
            mondayBox = (AppCompatCheckBox) itemView.findViewById(R.id.cb_monday);
            mondayBox.setOnClickListener(this);
            tuesdayBox = (AppCompatCheckBox) itemView.findViewById(R.id.cb_tuesday);
            tuesdayBox.setOnClickListener(this);
            wednesdayBox = (AppCompatCheckBox) itemView.findViewById(R.id.cb_wednesday);
            wednesdayBox.setOnClickListener(this);
            thursdayBox = (AppCompatCheckBox) itemView.findViewById(R.id.cb_thursday);
            thursdayBox.setOnClickListener(this);
            fridayBox = (AppCompatCheckBox) itemView.findViewById(R.id.cb_friday);
            fridayBox.setOnClickListener(this);
            saturdayBox = (AppCompatCheckBox) itemView.findViewById(R.id.cb_saturday);
            saturdayBox.setOnClickListener(this);
            enabledSwitch = (SwitchCompat) itemView.findViewById(R.id.switch_toggle);
            enabledSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A switch has already flipped its state when its click listener runs, so
                    // isChecked is the new value.
                    boolean isChecked = ((SwitchCompat) view).isChecked();
                    // NO_POSITION means the holder is not tied to a row at the moment, for example
                    // while its item is being removed, so the click is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    AlarmItem alarm = alarms.get(getAdapterPosition());
                    alarm.setEnabled(isChecked);
                    // Saves the new flag, then schedules or cancels the pending alarm to match it.
                    AlarmItem.AlarmRepository.updateAlarm(context, alarm);
                    if (isChecked) {
                        alarm.scheduleAlarm(context);
                    } else {
                        alarm.cancelAlarm(context);
                    }
                }
            });
        }

        private void showTimePicker() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            AlarmItem alarm = alarms.get(getAdapterPosition());
            TimePickerDialog tpd = TimePickerDialog.newInstance(
                    this,
                    alarm.getHour(),
                    alarm.getMinute(),
                    !Locale.getDefault().getLanguage().contains("en")
            );
            // The adapter's context must be an AppCompatActivity, or this cast throws
            // ClassCastException. The chosen time comes back through onTimeSet on this holder.
            tpd.show(((AppCompatActivity) context).getFragmentManager(), "TAG_timePicker");
        }

        private void onDayToggled(View view, int dayConstant) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            boolean isChecked = ((CheckBox) view).isChecked();
            AlarmItem alarm = alarms.get(getAdapterPosition());
            // Only the stored day set changes here; no scheduling call is made.
            alarm.setDayEnabled(dayConstant, isChecked);
            AlarmItem.AlarmRepository.updateAlarm(context, alarm);
        }

        @Override
        public void onTimeSet(TimePickerDialog dialog, int hourOfDay, int minute, int second) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            AlarmItem alarm = alarms.get(getAdapterPosition());
            alarm.setHour(hourOfDay);
            alarm.setMinute(minute);
            AlarmItem.AlarmRepository.updateAlarm(context, alarm);
            // Only enabled alarms are rescheduled with the new time. Disabled ones just keep the
            // stored hour and minute.
            if (alarm.isEnabled()) {
                alarm.scheduleAlarm(context);
            }
            // Rebinds this row so its time text shows the newly picked time.
            notifyItemChanged(getAdapterPosition());
        }
        @Override
        public void onClick(View view) {
            if (view.getId() == deleteButton.getId()) {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                AlarmItem alarm = alarms.get(getAdapterPosition());
                // Cancels the pending alarm before dropping the item, using the object fetched
                // while the position was still valid. The stored record is then deleted by its id.
                alarm.cancelAlarm(context);
                alarms.remove(getAdapterPosition());
                notifyItemRemoved(getAdapterPosition());
                AlarmItem.AlarmRepository.deleteAlarm(context, alarm.getId());
            }
            // Tapping either the time text or the card opens the picker.
            if (view.getId() == timeText.getId() || view.getId() == alarmCard.getId()) {
                showTimePicker();
            }
            if (view.getId() == sundayBox.getId()) {
                // Calendar's day constants run from SUNDAY = 1 to SATURDAY = 7, so subtracting one
                // gives indices 0–6, matching bindDay.
                onDayToggled(view, Calendar.SUNDAY - 1);
            }
            if (view.getId() == mondayBox.getId()) {
                onDayToggled(view, Calendar.MONDAY - 1);
            }
            if (view.getId() == tuesdayBox.getId()) {
                onDayToggled(view, Calendar.TUESDAY - 1);
            }
            if (view.getId() == wednesdayBox.getId()) {
                onDayToggled(view, Calendar.WEDNESDAY - 1);
            }
            if (view.getId() == thursdayBox.getId()) {
                onDayToggled(view, Calendar.THURSDAY - 1);
            }
            if (view.getId() == fridayBox.getId()) {
                onDayToggled(view, Calendar.FRIDAY - 1);
            }
            if (view.getId() == saturdayBox.getId()) {
                onDayToggled(view, Calendar.SATURDAY - 1);
            }
        }
    }

    @Override
    public void onBindViewHolder(ReminderViewHolder holder, int position) {
        AlarmItem alarm = alarms.get(position);
        // Keeps today's date and sets only the hour and minute, giving the formatter a full time;
        // the date part is never shown.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, alarm.getHour());
        calendar.set(Calendar.MINUTE, alarm.getMinute());

        // This time format follows the device's 12/24-hour setting, so 18:30 prints as "6:30 PM"
        // or "18:30".
        java.text.DateFormat tf = DateFormat.getTimeFormat(context);
        holder.timeText.setText(tf.format(calendar.getTime()));

        holder.enabledSwitch.setChecked(alarm.isEnabled());

        // Indices 0–6 stand for Sunday to Saturday, the same values onClick derives from the
        // Calendar constants.
        bindDay(alarm, holder.sundayBox, 0);
        bindDay(alarm, holder.mondayBox, 1);
        bindDay(alarm, holder.tuesdayBox, 2);
        bindDay(alarm, holder.wednesdayBox, 3);
        bindDay(alarm, holder.thursdayBox, 4);
        bindDay(alarm, holder.fridayBox, 5);
        bindDay(alarm, holder.saturdayBox, 6);
    }

    @Override
    public int getItemCount() {
        return alarms == null ? 0 : alarms.size();
    }

    @Override
    public ReminderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_reminder, parent, false);
        return new ReminderViewHolder(v);
    }

    public void setAlarms(List<AlarmItem> alarms) {
        // Replaces the list reference and rebinds every row.
        this.alarms = alarms;
        notifyDataSetChanged();
    }
}
