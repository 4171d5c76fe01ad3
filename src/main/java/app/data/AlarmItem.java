/*
 * Holds one reminder alarm (id, on/off flag, hour, minute and seven per-day flags) and registers
 * it with AlarmManager as an exact wake-up that broadcasts to AlarmReceiver with the alarm id as
 * an extra. The item moves between components as a Parcelable. The nested AlarmRepository converts
 * it to and from rows behind RemindersUri through the ContentResolver. scheduleAlarm and
 * cancelAlarm both rebuild the PendingIntent from the id, so an alarm can only be replaced or
 * cancelled once its id matches the one it was scheduled with.
 */
package app.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.norvelio.homeworkoutchallenge.alarm.AlarmReceiver;
import com.norvelio.homeworkoutchallenge.content.RemindersUri;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlarmItem implements Parcelable {

    /**
     * Row id from the content provider; cast to int, it also becomes the PendingIntent request
     * code that tells alarms apart.
     */
    private long id;
    private boolean enabled = true;
    private int hour = 10;
    private int minute = 0;
    /**
     * One flag per weekday position, 0 to 6; a new item starts enabled at 10:00 with all seven
     * positions on.
     */
    private boolean[] days = {true, true, true, true, true, true, true};

    public AlarmItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    protected AlarmItem(Parcel in) {
        id = in.readLong();
        enabled = in.readByte() != 0;
        hour = in.readInt();
        minute = in.readInt();
        days = in.createBooleanArray();
    }

    public static final Creator<AlarmItem> CREATOR = new Creator<AlarmItem>() {
        @Override
        public AlarmItem createFromParcel(Parcel in) {
            return new AlarmItem(in);
        }

        @Override
        public AlarmItem[] newArray(int size) {
            return new AlarmItem[size];
        }
    };

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setDayEnabled(int index, boolean value) {
        days[index] = value;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Finds the registered alarm because createPendingIntent builds an equal PendingIntent, with
     * the same receiver and request code; if nothing was scheduled for this id, cancel does
     * nothing.
     */
    public void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createPendingIntent(context);

        alarmManager.cancel(pendingIntent);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void scheduleAlarm(Context context) {

        // Starts from today's date at the stored hour and minute, with seconds and milliseconds
        // zeroed so the trigger lands exactly on the minute.
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Log.d("myAlarms", "setAlarm() called with: time = [ H:" + hour + " M:" + minute + " ]");

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createPendingIntent(context);
        // Any earlier registration for this id is dropped before the new time is set, so an edited
        // time replaces the old one.
        alarmManager.cancel(pendingIntent);

        Calendar currentTime = Calendar.getInstance();

        // API 23 and up uses setExactAndAllowWhileIdle so the alarm can fire during Doze idle;
        // older releases use setExact. Both use RTC_WAKEUP, a wall-clock time that wakes the
        // device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If today's time has passed, the trigger moves 24 hours ahead: at 11:30, a 10:00
            // alarm fires at 10:00 tomorrow, while at 9:00 it fires today. A time equal to now
            // also counts as passed.
            if (calendar.getTimeInMillis() > currentTime.getTimeInMillis()) {
                alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), pendingIntent);
            } else {
                alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY, pendingIntent);
            }
        } else {
            if (calendar.getTimeInMillis() > currentTime.getTimeInMillis()) {
                alarmManager.setExact(
                        AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), pendingIntent);
            } else {
                alarmManager.setExact(
                        AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY, pendingIntent);
            }
        }
    }

    /**
     * Only the alarm id is passed to the receiver. FLAG_UPDATE_CURRENT keeps one PendingIntent per
     * request code and refreshes its extras instead of creating a second one.
     */
    private PendingIntent createPendingIntent(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("alarmId", id);
        return PendingIntent.getBroadcast(context, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the internal array itself, so a caller's writes change this item.
     */
    public boolean[] getDays() {
        return days;
    }

    public int getHour() {
        return hour;
    }

    public long getId() {
        return id;
    }

    public int getMinute(){
        return minute;}

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeBooleanArray(days);
    }

    /**
     * Maps AlarmItem to the RemindersUri provider. Calls that target one existing row address it
     * both by appending the id to the URI and by an "_id = ?" selection.
     */
    public static class AlarmRepository {

        /**
         * The row id is left out, so the same values serve insert and update; enabled is stored as
         * 1 or 0 and read back as true only for 1.
         */
        public static ContentValues toContentValues(AlarmItem item) {

            ContentValues values = new ContentValues();
            values.put("isEnabled", item.isEnabled() ? 1 : 0);
            values.put("hour", item.getHour());
            values.put("minute", item.getMinute());

            // days are stored as "1/0/1/..." flags, one per weekday
            String alarmDaysDB = "";
            // Every flag gets a trailing slash, e.g. flags true,true,true,true,true,false,false
            // give "1/1/1/1/1/0/0/".
            for (int i = 0; i < 7; i++) {
                alarmDaysDB = alarmDaysDB + TextUtils.concat(String.valueOf((item.getDays()[i] ? 1 : 0)), "/").toString();
            }
            values.put("alarmDays", alarmDaysDB);
            return values;
        }

        private static AlarmItem fromCursor(Cursor cursor) {

            AlarmItem item = new AlarmItem();

            item.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            item.setHour(cursor.getInt(cursor.getColumnIndex("hour")));
            item.setMinute(cursor.getInt(cursor.getColumnIndex("minute")));
            boolean isEnabled = cursor.getInt(cursor.getColumnIndex("isEnabled")) == 1;
            item.setEnabled(isEnabled);
            String dbAlarms = cursor.getString(cursor.getColumnIndex("alarmDays"));
            // split drops the empty piece after the final slash, leaving seven tokens; fewer than
            // seven throws ArrayIndexOutOfBoundsException and a non-numeric token throws
            // NumberFormatException.
            String[] temp = dbAlarms.split("/");

            for (int i = 0; i < 7; i++) {
                boolean enabledDays = (Integer.parseInt(temp[i]) == 1);
                item.setDayEnabled(i, enabledDays);
            }

            return item;
        }

        public static void deleteAlarm(Context context, long id) {
            Uri deleteUri = Uri.withAppendedPath(RemindersUri.CONTENT_URI, String.valueOf(id));
            String selection = "_id = ?";
            String[] selectionArgs = {
                    String.valueOf(id)
            };
            context.getContentResolver().delete(deleteUri, selection, selectionArgs);
        }

        public static void updateAlarm(Context context, AlarmItem item) {

            ContentValues values = toContentValues(item);

            Uri uri = Uri.withAppendedPath(RemindersUri.CONTENT_URI, String.valueOf(item.getId()));
            String selection = "_id = ?";
            String[] selectionArgs = {
                    String.valueOf(item.getId())
            };

            context.getContentResolver().update(
                    uri,
                    values,
                    selection,
                    selectionArgs
            );
        }

        public static Uri insertAlarm(Context context, AlarmItem item) {

            ContentValues values = AlarmItem.AlarmRepository.toContentValues(item);

            return context.getContentResolver().insert(RemindersUri.CONTENT_URI, values);
        }

        /**
         * A missing row is an error here: the cursor is closed on both paths and
         * IllegalArgumentException is thrown when no row matches.
         */
        public static AlarmItem getAlarm(Context context, long id) {

            Uri uri = Uri.withAppendedPath(RemindersUri.CONTENT_URI, String.valueOf(id));
            String selection = "_id = ?";
            String[] args = {
                    String.valueOf(id)
            };
            Cursor cursor = context.getContentResolver().query(
                    uri,
                    null,
                    selection,
                    args,
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                AlarmItem item = fromCursor(cursor);
                cursor.close();
                return item;
            } else {
                if (cursor != null) cursor.close();
                throw new IllegalArgumentException("there is no alarm item with such id");
            }
        }

        /**
         * The caller owns and closes the cursor. isCursorEmpty has already moved it to the first
         * row, which the do-while reads before advancing. The result is null, not an empty list,
         * when there are no rows.
         */
        public static List<AlarmItem> readAlarms(Cursor cursor) {
            List<AlarmItem> alarmItems = null;

            if (!isCursorEmpty(cursor)) {
                alarmItems = new ArrayList<>();
                do {
                    AlarmItem item = AlarmItem.AlarmRepository.fromCursor(cursor);
                    alarmItems.add(item);
                } while (cursor.moveToNext());
            }

            return alarmItems;
        }

        /**
         * Side effect: moves the cursor to its first row. A null cursor throws
         * NullPointerException here, unlike the Challenge version.
         */
        public static boolean isCursorEmpty(Cursor cursor) {
            return !cursor.moveToFirst() || cursor.getCount() == 0;
        }
    }
}
