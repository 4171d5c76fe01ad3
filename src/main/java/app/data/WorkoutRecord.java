/*
 * Models one logged workout session (which workout, when, how long, kcal spent, exercises
 * completed and a difficulty value) and moves it between components as a Parcelable.
 * WorkoutRecordRepository reads and writes these records through the workout history content
 * provider. It converts rows with fromCursor and back with toContentValues under shared column
 * names. A lookup by id throws when nothing matches, while the latest-record and per-day queries
 * return null.
 */
package app.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.norvelio.homeworkoutchallenge.content.WorkoutHistoryUri;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class WorkoutRecord implements Parcelable {
    /**
     * Row id assigned by the provider; toContentValues leaves it out, and updateRecord uses it to
     * address the row.
     */
    private long id;
    private long workoutId;
    /**
     * Epoch milliseconds: toString builds a Date from it, and getRecordsForDay compares it with
     * Calendar millis.
     */
    private long timestamp;
    private int calories;
    private int exercisesCompleted;

    private int difficulty;
    private int duration;

    public WorkoutRecord() {
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setWorkoutId(long workoutId) {
        this.workoutId = workoutId;
    }

    public void setExercisesCompleted(int exercisesCompleted) {
        this.exercisesCompleted = exercisesCompleted;
    }

    public int getCalories() {
        return calories;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public int getDuration() {
        return duration;
    }

    public int getExercisesCompleted() {
        return exercisesCompleted;
    }

    public long getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getWorkoutId() {
        return workoutId;
    }

    @Override
    public String toString() {
        return "ItemId = " + getId() + " Date: " + new Date(getTimestamp()).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor, which reads values back by position in this
     * same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.workoutId);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.calories);
        dest.writeInt(this.difficulty);
        dest.writeInt(this.duration);
        dest.writeInt(this.exercisesCompleted);
    }

    protected WorkoutRecord(Parcel in) {
        this.id = in.readLong();
        this.workoutId = in.readLong();
        this.timestamp = in.readLong();
        this.calories = in.readInt();
        this.difficulty = in.readInt();
        this.duration = in.readInt();
        this.exercisesCompleted = in.readInt();
    }

    /**
     * The platform uses this static field to recreate WorkoutRecord objects and arrays from a
     * Parcel.
     */
    public static final Creator<WorkoutRecord> CREATOR = new Creator<WorkoutRecord>() {
        @Override
        public WorkoutRecord createFromParcel(Parcel source) {
            return new WorkoutRecord(source);
        }

        @Override
        public WorkoutRecord[] newArray(int size) {
            return new WorkoutRecord[size];
        }
    };

    public static class WorkoutRecordRepository {

        /**
         * The sort clause carries LIMIT 1, so only the row with the greatest timestamp is
         * requested. Returns null when there is no cursor or no row, closing the cursor either
         * way.
         */
        public static WorkoutRecord getLatestRecord(Context context) {
            String sortOrder = "timestamp_of_workout DESC LIMIT 1";
            Cursor cursor = context.getContentResolver().query(WorkoutHistoryUri.CONTENT_URI,
                    null, null, null, sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                WorkoutRecord record = fromCursor(cursor);
                cursor.close();
                return record;
            }
            if (cursor != null) cursor.close();
            return null;
        }

        /**
         * Unlike getLatestRecord, a missing row is an error here: the cursor is closed and
         * IllegalArgumentException is thrown.
         */
        public static WorkoutRecord getRecord(Context context, long itemId) {
            Uri uri = Uri.withAppendedPath(WorkoutHistoryUri.CONTENT_URI, String.valueOf(itemId));
            String selection = "_id = ?";
            String[] selectionArgs = {String.valueOf(itemId)};
            Cursor cursor = context.getContentResolver().query(uri, null,
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                WorkoutRecord record = fromCursor(cursor);
                cursor.close();
                return record;
            } else {
                if (cursor != null) cursor.close();
                throw new IllegalArgumentException("there is no item with such id");
            }
        }

        /**
         * Reads only the current row, so callers position the cursor first. The Workout_id column
         * name is capitalised the same way in toContentValues, which the round trip needs.
         */
        private static WorkoutRecord fromCursor(Cursor cursor) {
            WorkoutRecord record = new WorkoutRecord();
            record.setId(cursor.getLong(
                    cursor.getColumnIndex("_id")));
            record.setTimestamp(cursor.getLong(
                    cursor.getColumnIndex("timestamp_of_workout")));
            record.setWorkoutId(cursor.getLong(
                    cursor.getColumnIndex("Workout_id")));
            record.setDuration(cursor.getInt(
                    cursor.getColumnIndex("workout_duration")));
            record.setCalories(cursor.getInt(
                    cursor.getColumnIndex("calories_spent")));
            record.setExercisesCompleted(cursor.getInt(
                    cursor.getColumnIndex("exercises_completed")));
            record.setDifficulty(cursor.getInt(
                    cursor.getColumnIndex("workout_difficulty")));

            return record;
        }

        /**
         * Takes the calendar's time as the start of the day without resetting it, so callers pass
         * a Calendar already set to midnight. The range ends at start + 86,400,000 ms - 1000,
         * which is 23:59:59.000, and BETWEEN includes both ends. Returns null when no record falls
         * in the range, closing the cursor before returning.
         */
        public static ArrayList< WorkoutRecord > getRecordsForDay(
                Context context, Calendar day) {

            //we get lowerboundary of current day (previous midnight)
            long midnightStartOfDay = day.getTimeInMillis();

            //we get upper boundary of current day (next midnight minus 1 second)
            long midnightEndOfDay = midnightStartOfDay + TimeUnit.DAYS.toMillis(1) - 1000;

            String selection = "timestamp_of_workout BETWEEN ? AND ?";
            String[] selectionArgs
                    = {String.valueOf(midnightStartOfDay), String.valueOf(midnightEndOfDay)};
            Cursor cursor = context.getContentResolver()
                    .query(WorkoutHistoryUri.CONTENT_URI, null, selection, selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) {
                // cursorToRecords moves to the first row again itself, so the position left by the
                // check above does not matter.
                ArrayList< WorkoutRecord > records = cursorToRecords(cursor);
                cursor.close();
                return records;
            }
            if (cursor != null) cursor.close();
            return null;
        }

        /**
         * Addresses the row by getId, so the record should carry the id returned by insertRecord
         * or read by fromCursor.
         */
        public static void updateRecord(Context context, WorkoutRecord workout) {
            ContentValues values = toContentValues(workout);
            Uri uri = Uri.withAppendedPath(WorkoutHistoryUri.CONTENT_URI,
                    String.valueOf(workout.getId()));
            String selection = "_id = ?";
            String[] selectionArgs = {String.valueOf(workout.getId())};
            context.getContentResolver().update(uri, values, selection, selectionArgs);
        }

        /**
         * Returns the new row id, parsed from the last segment of the URI the provider returns.
         */
        public static long insertRecord(Context context, WorkoutRecord workout) {
            ContentValues values = toContentValues(workout);
            Uri newUri = context.getContentResolver()
                    .insert(WorkoutHistoryUri.CONTENT_URI, values);
            return ContentUris.parseId(newUri);
        }

        /**
         * The cursor stays open: its owner, such as a CursorLoader, closes it. With no rows, this
         * returns null.
         */
        public static ArrayList< WorkoutRecord > cursorToRecords(Cursor cursor) {
            ArrayList< WorkoutRecord > records = null;
            if(!isCursorEmpty(cursor)) {
                records = new ArrayList<>();
                do{
                    records.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
            return records;
        }

        /**
         * Also moves the cursor to its first row, which cursorToRecords relies on before its
         * do-while. There is no null check, so the cursor must not be null.
         */
        static boolean isCursorEmpty(Cursor cursor) {
            return (!cursor.moveToFirst() || cursor.getCount() == 0);
        }

        /**
         * No _id is included, so inserts get a provider-assigned id and updates never change a
         * row's id.
         */
        public static ContentValues toContentValues(WorkoutRecord workout) {
            ContentValues values = new ContentValues();

            // workout id
            values.put("Workout_id", workout.getWorkoutId());

            //timestamp
            values.put("timestamp_of_workout", workout.getTimestamp());

            // duration of workout
            values.put("workout_duration", workout.getDuration());

            // calories spent
            values.put("calories_spent", workout.getCalories());

            // workout subjective difficulty value
            values.put("workout_difficulty", workout.getDifficulty());

            // number of exercises completed
            values.put("exercises_completed",
                    workout.getExercisesCompleted());

            return values;
        }
    }
}
