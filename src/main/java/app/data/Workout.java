/*
 * Models a workout routine (name, icon name, exercise and rest durations in seconds, circuit
 * count, custom flag and an ordered exercise list) and derives its total time and an energy
 * estimate from those values. Instances travel between Android components as Parcelables, and
 * writeToParcel and the Parcel constructor share one field order. WorkoutFormatter turns seconds
 * and kcal into display strings and flattens the exercise list into a comma-separated id string.
 * WorkoutRepository maps rows of the workouts content provider to Workout objects and back through
 * ContentValues, rebuilding exercises from that id string. Both getTotalTime and estimateEnergy
 * need a non-empty exercise list.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.content.BodyMetrics;
import com.norvelio.homeworkoutchallenge.content.WorkoutsUri;

import app.util.PreferencesStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Workout implements Parcelable {
    private long workoutId;
    private String workoutName;
    private String resourcesIconName;
    private int exerciseTime;
    private int restTime;
    /**
     * Starts at 1 so a workout built without setCircuits runs one pass; getTotalTime and
     * estimateEnergy multiply by it and getExercises(true) repeats the list by it.
     */
    private int circuits = 1;
    /**
     * Holds one circuit only; repetition across circuits is produced on demand by
     * getExercises(true), and the repository persists this list as comma-separated ids.
     */
    private ArrayList<Exercise> exercises;

    private boolean isCustomWorkout = false;

    public Workout() {

    }

    /**
     * Returns estimated kcal for the whole workout, or 0 when no weight has been logged. BMR from
     * the latest weight is divided by 24 for a per-hour rate, scaled by each exercise's MET and
     * its duration in hours, and truncated per exercise. Each gap between exercises adds the rate
     * times 3.8 times restTime in hours, and the sum is multiplied by circuits. Example: BMR 2400
     * gives 100 per hour; three exercises with MET 8 at 45 s give 10 each, 30 in all; two 15 s
     * rests give 3; with 2 circuits the result is 66.
     */
    public int estimateEnergy(Context context) {
        WeightLog weightLog = WeightLog.WeightLogStore.getLatest(context);
        if (weightLog == null) {
            return 0;
        }
        double bmr = BodyMetrics.calculateBmr(context, weightLog.getWeight());

        int energyWorkout = 0;
        if (exercises.size() > 0) {
            for (Exercise exercise : exercises) {
                double met = exercise.getMet();
                energyWorkout += (int) (bmr / 24.0 * met * (exerciseTime / 3600f));
            }
        } else {
            throw new IllegalStateException("This workout has no exercises in it");
        }
        // Rests sit only between exercises, so n exercises give n - 1 of them.
        int energyRest = (int) (bmr / 24.0 * 3.8f * (restTime / 3600f) * (exercises.size() - 1));
        return (energyWorkout + energyRest) * circuits;
    }

    /**
     * When circuits are off or circuits is 1 or less, returns the stored list itself, not a copy,
     * so changes to it change this workout. Otherwise returns a new list of the same Exercise
     * objects repeated circuits times: exercises A,B with 3 circuits give A,B,A,B,A,B.
     */
    public ArrayList<Exercise> getExercises(boolean isCircuitEnabled) {
        if (!isCircuitEnabled) {
            return exercises;
        }
        if (circuits <= 1) {
            return exercises;
        }
        // Seeding the copy with one pass and looping from 1 yields exactly circuits passes.
        ArrayList<Exercise> circuitedExercises = new ArrayList<>(exercises);
        for (int i = 1; i < circuits; i++) {
            circuitedExercises.addAll(exercises);
        }

        return circuitedExercises;
    }

    public void setCircuits(int circuits) {
        this.circuits = circuits;
    }

    public void setWorkoutId(long id) {
        this.workoutId = id;
    }

    /**
     * Parses a comma-separated id list such as "3,7,12", the format joinExerciseIds writes, and
     * rebuilds the exercise list from it. Null or empty input throws IllegalArgumentException. Any
     * part that is not a plain integer, such as the empty segment in "3,,7" or a padded " 7",
     * makes Integer.valueOf throw NumberFormatException. A trailing comma passes because split
     * drops trailing empty strings.
     */
    public void setExercisesFromIds(Context context, String exercisesIdString) {
        if (exercisesIdString == null || exercisesIdString.length() == 0) {
            throw new IllegalArgumentException("exercisesList string is empty or not valid");
        }
        String[] exerciseIdStrings = exercisesIdString.split(",");
        int[] exerciseIds = new int[exerciseIdStrings.length];
        for (int i = 0; i < exerciseIdStrings.length; i++) {
            exerciseIds[i] = Integer.valueOf(exerciseIdStrings[i]);
        }
        setExercises(context, exerciseIds);
    }

    /**
     * Replaces the current list with a new one in the order of the given ids, resolving each
     * through Exercise.fromId; duplicate ids give repeated entries.
     */
    public void setExercises(Context context, int... exerciseIds) {
        exercises = new ArrayList<>();
        for (int i : exerciseIds) {
            Exercise exercise = Exercise.fromId(context, i);
            exercises.add(exercise);
        }
    }

    public void setResourcesIconName(String resourcesIconName) {
        this.resourcesIconName = resourcesIconName;
    }

    public void setExercises(ArrayList<Exercise> exercises) {
        this.exercises = exercises;
    }

    public void setExerciseTime(int exerciseTime) {
        this.exerciseTime = exerciseTime;
    }

    public void setWorkoutName(String workoutName) {
        this.workoutName = workoutName;
    }

    public void setCustomWorkout(boolean customWorkout) {
        isCustomWorkout = customWorkout;
    }

    public void setRestTime(int restTime) {
        this.restTime = restTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCircuits() {
        return circuits;
    }

    public String getResourcesIconName() {
        return resourcesIconName;
    }

    public long getWorkoutId() {
        return workoutId;
    }

    public String getWorkoutName() {
        return workoutName;
    }

    public int getExerciseTime() {
        return exerciseTime;
    }

    public int getRestTime() {
        return restTime;
    }

    /**
     * Returns seconds for the whole workout. Each circuit counts every exercise plus the n - 1
     * rests between them; that is multiplied by circuits, and one rest is added between each pair
     * of circuits. Example: 3 exercises of 30 s with 10 s rest and 2 circuits give (90 + 20) × 2 +
     * 10 = 230.
     */
    public int getTotalTime() {
        int totalWorkoutTime;
        if (exercises.size() > 0) {
            totalWorkoutTime = (exercises.size() * exerciseTime) + (restTime * (exercises.size() - 1));
        } else {
            throw new IllegalStateException("This workout has no exercises in it");
        }
        totalWorkoutTime *= circuits;

        int circuitsRestTime = restTime * (circuits - 1);

        return totalWorkoutTime + circuitsRestTime;
    }

    public boolean isCustomWorkout() {
        return isCustomWorkout;
    }

    /**
     * Field order here must match the Parcel constructor exactly, since values are read back by
     * position; a new field has to go at the same point in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.workoutId);
        dest.writeString(this.workoutName);
        dest.writeString(this.resourcesIconName);
        dest.writeInt(this.exerciseTime);
        dest.writeInt(this.restTime);
        dest.writeInt(this.circuits);
        // The boolean goes out as one byte, 1 or 0, and the constructor treats any non-zero byte
        // as true.
        dest.writeByte(this.isCustomWorkout ? (byte) 1 : (byte) 0);
        // Read back with Exercise.CREATOR in the constructor, so Exercise has to stay Parcelable.
        dest.writeTypedList(this.exercises);
    }

    protected Workout(Parcel in) {
        this.workoutId = in.readLong();
        this.workoutName = in.readString();
        this.resourcesIconName = in.readString();
        this.exerciseTime = in.readInt();
        this.restTime = in.readInt();
        this.circuits = in.readInt();
        this.isCustomWorkout = in.readByte() != 0;
        this.exercises = in.createTypedArrayList(Exercise.CREATOR);
    }

    /**
     * The platform looks up this static field to rebuild Workout objects and arrays from a Parcel.
     */
    public static final Creator<Workout> CREATOR = new Creator<Workout>() {
        @Override
        public Workout createFromParcel(Parcel source) {
            return new Workout(source);
        }

        @Override
        public Workout[] newArray(int size) {
            return new Workout[size];
        }
    };

    /**
     * Static helpers only; every formatted string uses the device's default locale.
     */
    public static class WorkoutFormatter {

        // energy unit 108 is calories, 109 is kilojoules
        public static int convertEnergy(int targetUnit, int kcal) {
            // The kilojoule value is cast to int, so fractions are dropped; any other unit throws.
            switch (targetUnit) {
                case 108:
                    return kcal;
                case 109:
                    return (int) BodyMetrics.UnitConversions.kcalToKj(kcal);
                default:
                    throw new IllegalArgumentException("there is no such energy constant");
            }
        }

        public static String formatTimeProgress(int timeSecondsCurrent, int timeSecondsTotal) {
            // The % 3600 discards hours, so only minutes and seconds within the hour appear: 3725
            // s (1 h 2 min 5 s) prints as 02:05.
            int minutesProgress = ((timeSecondsCurrent % 3600) / 60);
            int secondsProgress = (timeSecondsCurrent % 60);

            int minutesTotal = ((timeSecondsTotal % 3600) / 60);
            int secondsTotal = (timeSecondsTotal % 60);

            return String.format(Locale.getDefault(), "%02d:%02d / %02d:%02d", minutesProgress,
                    secondsProgress, minutesTotal, secondsTotal);
        }

        public static String formatDurationSeconds(Context c, int seconds) {
            String format
                    = c.getResources().getString(R.string.formatter_workout_duration_seconds);
            return String.format(Locale.getDefault(), format, seconds);
        }

        /**
         * Adding 30 before the truncating minute conversion rounds to the nearest minute, halves
         * up: 89 s gives 119 / 60 = 1, and 90 s gives 120 / 60 = 2.
         */
        public static String formatDurationMinutes(Context c, int seconds) {
            String format
                    = c.getResources().getString(R.string.formatter_workout_duration_minutes);
            return String.format(Locale.getDefault(), format,
                    TimeUnit.SECONDS.toMinutes(seconds + 30)
            );
        }

        /**
         * Picks the format from the stored energy unit preference and converts kcal to truncated
         * kilojoules for unit 109. A stored unit other than 108 or 109 throws
         * IllegalArgumentException. Each call creates a new PreferencesStore.
         */
        public static String formatEnergy(Context c, int kcal) {
            PreferencesStore preferencesStore = new PreferencesStore(c);
            if (preferencesStore.getUnitsForEnergy() == 108) {
                String format
                        = c.getResources().getString(R.string.formatter_workout_energy_calories);
                return String.format(Locale.getDefault(), format, kcal);
            } else if (preferencesStore.getUnitsForEnergy() == 109) {
                String format
                        = c.getResources().getString(R.string.formatter_workout_energy_kilojoules);
                int kjoule = (int) BodyMetrics.UnitConversions.kcalToKj(kcal);
                return String.format(Locale.getDefault(), format, kjoule);
            } else {
                throw new IllegalArgumentException("there is no such energy constant");
            }
        }

        /**
         * Appends each id with a comma, then removes the final comma: ids 3, 7, 12 become
         * "3,7,12", which setExercisesFromIds parses back. The list must not be empty, since
         * deleteCharAt(-1) then throws StringIndexOutOfBoundsException.
         */
        public static String joinExerciseIds(ArrayList<Exercise> exercises) {
            StringBuilder builder = new StringBuilder();
            for (Exercise exercise : exercises) {
                builder.append(String.valueOf(exercise.getId())).append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
            return builder.toString();
        }
    }

    /**
     * Static bridge between the workouts content provider and Workout objects; the column names in
     * fromCursor and toContentValues must stay in step.
     */
    public static class WorkoutRepository {

        /**
         * Returns null, not an empty list, when the provider gives no cursor or no rows; the
         * cursor is closed here after conversion.
         */
        public static List<Workout> getAllWorkouts(Context context) {
            Cursor cursor = context.getContentResolver().query(WorkoutsUri.CONTENT_URI,
                    null, null, null, null);
            List<Workout> workouts = cursorToWorkouts(context, cursor);
            if (cursor != null) cursor.close();
            return workouts;
        }

        /**
         * isCursorEmpty also moves the cursor to its first row, which the do-while depends on to
         * read from the start. The cursor is left open for the caller to close.
         */
        public static List<Workout> cursorToWorkouts(Context context, Cursor cursor) {
            List<Workout> allWorkouts = null;
            if (!isCursorEmpty(cursor)) {
                allWorkouts = new ArrayList<>();
                do {
                    allWorkouts.add(fromCursor(context, cursor));
                } while (cursor.moveToNext());
            }
            return allWorkouts;
        }

        /**
         * Calling moveToFirst repositions the cursor as a side effect. A null cursor counts as
         * empty.
         */
        static boolean isCursorEmpty(Cursor cursor) {
            return (cursor == null || !cursor.moveToFirst() || cursor.getCount() == 0);
        }

        /**
         * Counts rows whose custom flag is stored as 1, as toContentValues writes it; a null
         * cursor yields 0.
         */
        public static int getCustomWorkoutCount(Context context) {
            String selection = "is_user_custom_workout = ?";
            String[] selectionArgs = {String.valueOf(1)};
            Cursor cursor = context.getContentResolver().query(WorkoutsUri.CONTENT_URI, null,
                    selection, selectionArgs, null);
            int count = 0;
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
            return count;
        }

        /**
         * Addresses the row both by the id appended to the URI and by an _id selection. The cursor
         * is closed on both branches, before returning or before throwing IllegalArgumentException
         * when no row matches.
         */
        public static Workout getWorkout(Context context, long itemId) {
            Uri uri = Uri.withAppendedPath(WorkoutsUri.CONTENT_URI, String.valueOf(itemId));
            String selection = "_id = ?";
            String[] selectionArgs = {String.valueOf(itemId)};
            Cursor cursor = context.getContentResolver().query(uri, null,
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                Workout workout = fromCursor(context, cursor);
                cursor.close();
                return workout;
            } else {
                if (cursor != null) cursor.close();
                throw new IllegalArgumentException("there is no Workout item with such id");
            }
        }

        /**
         * Reads the cursor's current row, so the caller must position it first. The custom flag is
         * true only for a stored 1. Exercises are rebuilt through setExercisesFromIds, so a row
         * with a null or empty exercises_ids value throws.
         */
        private static Workout fromCursor(Context context, Cursor cursor) {
            Workout workout = new Workout();
            workout.setWorkoutId(cursor.getLong(
                    cursor.getColumnIndex("_id")));
            workout.setWorkoutName(cursor.getString(
                    cursor.getColumnIndex("workout_name")));
            workout.setResourcesIconName(cursor.getString(
                    cursor.getColumnIndex("resources_icon_name")));
            workout.setCustomWorkout((cursor.getInt(
                    cursor.getColumnIndex("is_user_custom_workout")) == 1));
            workout.setExerciseTime(cursor.getInt(
                    cursor.getColumnIndex("time_of_exercise")));
            workout.setRestTime(cursor.getInt(
                    cursor.getColumnIndex("time_of_rest")));
            workout.setCircuits(cursor.getInt(
                    cursor.getColumnIndex("number_of_circuits")));
            workout.setExercisesFromIds(context, cursor.getString(
                    cursor.getColumnIndex("exercises_ids")));

            return workout;
        }

        /**
         * No _id goes into the values, so the provider picks the new row's id; this workout's
         * workoutId is ignored and the returned URI is discarded.
         */
        public static void insertWorkout(Context context, Workout workout) {
            ContentValues values = toContentValues(workout);
            context.getContentResolver().insert(WorkoutsUri.CONTENT_URI, values);
        }

        /**
         * Matches the row by workoutId, so the object must have been read from the provider, for
         * example through getWorkout, for its id to name a stored row.
         */
        public static void updateWorkout(Context context, Workout workout) {
            ContentValues values = toContentValues(workout);
            Uri uri = Uri.withAppendedPath(WorkoutsUri.CONTENT_URI,
                    String.valueOf(workout.getWorkoutId()));
            String selection = "_id = ?";
            String[] selectionArgs = {String.valueOf(workout.getWorkoutId())};
            context.getContentResolver().update(uri, values, selection, selectionArgs);
        }

        /**
         * Stores one circuit's comma-joined ids via getExercises(false), so circuit repetition is
         * never written out; number_of_circuits carries it instead. An empty exercise list throws
         * through joinExerciseIds.
         */
        public static ContentValues toContentValues(Workout workout) {
            ContentValues values = new ContentValues();
            // insert workout name
            values.put("workout_name", workout.getWorkoutName());
            // insert icon resource name
            values.put("resources_icon_name", workout.getResourcesIconName());

            // Written as 1 or 0 because fromCursor and getCustomWorkoutCount both test for 1.
            values.put("is_user_custom_workout", workout.isCustomWorkout() ? 1 : 0);

            values.put("time_of_exercise", workout.getExerciseTime());

            // insert rest time
            values.put("time_of_rest", workout.getRestTime());

            // insert circuit number
            values.put("number_of_circuits", workout.getCircuits());

            // insert array of exercises
            values.put("exercises_ids", WorkoutFormatter
                    .joinExerciseIds(workout.getExercises(false)));

            return values;
        }

        /**
         * Deletes by workoutId using the same URI-plus-selection pattern as updateWorkout.
         */
        public static void deleteWorkout(Context context, Workout workout){
            Uri uri = Uri.withAppendedPath(WorkoutsUri.CONTENT_URI,
                    String.valueOf(workout.getWorkoutId()));
            String selection = "_id = ?";
            String[] selectionArgs = {String.valueOf(workout.getWorkoutId())};
            context.getContentResolver().delete(uri, selection, selectionArgs);
        }
    }
}
