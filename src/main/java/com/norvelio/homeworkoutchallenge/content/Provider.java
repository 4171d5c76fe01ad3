/*
 * Serves five SQLite tables (Workouts, WorkoutHistory, Challenge, Weight, Reminders) through
 * content URIs under one authority, each reachable as a collection path and as a numeric item
 * path. query, insert, update and delete all route through the shared static uriMatcher to pick a
 * table. They then run on the inner DatabaseHelper's database with the caller's selection and
 * notify the content resolver, so cursors registered in query can react. On first creation the
 * helper builds the schema and seeds six built-in workouts and one reminder; its upgrade path adds
 * the two workouts introduced at version 2 to databases made at version 1. The *Uri classes supply
 * the URIs that insert returns and that update and delete notify.
 */
package com.norvelio.homeworkoutchallenge.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.norvelio.homeworkoutchallenge.R;

import app.data.AlarmItem;
import app.data.Exercise;
import app.data.Workout;

public class Provider extends ContentProvider {

    /**
     * Set in onCreate and used by every CRUD method. SQLiteOpenHelper opens the database file
     * lazily, on the first getReadableDatabase or getWritableDatabase call.
     */
    private DatabaseHelper dbHelper;

    public static final UriMatcher uriMatcher;

    static {
        // -5 is the code given to the root node. No switch below has a case for it, and unmatched
        // URIs return UriMatcher.NO_MATCH, so both end in a RuntimeException.
        uriMatcher = new UriMatcher(-5);
        // Collection paths get the odd codes 3, 5, 7, 9 and 11, and each item path with "#" (one
        // numeric segment) gets the next even code. Every switch below depends on this numbering,
        // so a new table needs a new pair here and a case in each method.
        uriMatcher.addURI("com.norvelio.homeworkoutchallenge", "Workouts", 3);
        uriMatcher.addURI("com.norvelio.homeworkoutchallenge", "Workouts/#", 4);
        uriMatcher.addURI("com.norvelio.homeworkoutchallenge", "WorkoutHistory", 5);
        uriMatcher.addURI("com.norvelio.homeworkoutchallenge", "WorkoutHistory/#", 6);
        uriMatcher.addURI("com.norvelio.homeworkoutchallenge", "Challenge", 7);
        uriMatcher.addURI("com.norvelio.homeworkoutchallenge", "Challenge/#", 8);
        uriMatcher.addURI("com.norvelio.homeworkoutchallenge", "Weight", 9);
        uriMatcher.addURI("com.norvelio.homeworkoutchallenge", "Weight/#", 10);
        uriMatcher.addURI("com.norvelio.homeworkoutchallenge", "Reminders", 11);
        uriMatcher.addURI("com.norvelio.homeworkoutchallenge", "Reminders/#", 12);
    }

    @Override
    public boolean onCreate() {

        // Only builds the helper. No database is opened or created here, so schema creation and
        // seeding happen on the first query or write.
        dbHelper = new DatabaseHelper(getContext());
        Log.e("provider", "db was crated");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        // Item paths (even codes) run the same query as their collections because the id in the
        // URI is not added to the selection. A caller that wants one row must pass its own
        // selection, such as an _id filter.
        switch (uriMatcher.match(uri)) {

            case 3:
                cursor = dbHelper.getReadableDatabase().query("Workouts", projection, selection, selectionArgs, null, null, sortOrder);
                // Registers the cursor against the requested URI, so a later notifyChange covering
                // it reaches the cursor's observers.
                cursor.setNotificationUri(getContext().getContentResolver(), uri); //зарегистрировали
                break;
            case 4:
                cursor = dbHelper.getReadableDatabase().query("Workouts", projection, selection, selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(getContext().getContentResolver(), uri); //зарегистрировали
                break;
            case 5:
                cursor = dbHelper.getReadableDatabase().query("WorkoutHistory", projection, selection, selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(getContext().getContentResolver(), uri); //зарегистрировали
                break;
            case 6:
                cursor = dbHelper.getReadableDatabase().query("WorkoutHistory", projection, selection, selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(getContext().getContentResolver(), uri); //зарегистрировали
                break;
            case 7:
                cursor = dbHelper.getReadableDatabase().query("Challenge", projection, selection, selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(getContext().getContentResolver(), uri); //зарегистрировали
                break;
            case 8:
                cursor = dbHelper.getReadableDatabase().query("Challenge", projection, selection, selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(getContext().getContentResolver(), uri); //зарегистрировали
                break;
            case 9:
                cursor = dbHelper.getReadableDatabase().query("Weight", projection, selection, selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(getContext().getContentResolver(), uri); //зарегистрировали
                break;
            case 10:
                cursor = dbHelper.getReadableDatabase().query("Weight", projection, selection, selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(getContext().getContentResolver(), uri); //зарегистрировали
                break;
            case 11:
                cursor = dbHelper.getReadableDatabase().query("Reminders", projection, selection, selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            case 12:
                cursor = dbHelper.getReadableDatabase().query("Reminders", projection, selection, selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                break;

            default:
                // Unmatched URIs throw rather than returning a null cursor.
                throw new RuntimeException("Cant match Uri " + uri);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        // Only collection URIs are accepted. Item URIs and unmatched URIs fall out of the switch
        // to the exception below.
        switch (uriMatcher.match(uri)) {

            case 3:
                // SQLiteDatabase.insert returns -1 when the row cannot be written, and that value
                // would be appended as-is, giving a URI ending in /-1.
                long workoutRowID = dbHelper.getWritableDatabase().insert("Workouts", null, values);
                // Notifies the URI that was passed in, while update and delete notify the *Uri
                // constant.
                getContext().getContentResolver().notifyChange(uri, null); //уведомление!
                // The result is the table's CONTENT_URI plus the new row id, for example
                // .../Workouts/7, which itself matches code 4.
                return  Uri.withAppendedPath(WorkoutsUri.CONTENT_URI, String.valueOf(workoutRowID));
            case 5:
                long workoutHistoryRowId = dbHelper.getWritableDatabase().insert("WorkoutHistory", null, values);
                getContext().getContentResolver().notifyChange(uri, null); //уведомление!
                return  Uri.withAppendedPath(WorkoutHistoryUri.CONTENT_URI, String.valueOf(workoutHistoryRowId));
            case 7:
                long challengeRowId = dbHelper.getWritableDatabase().insert("Challenge", null, values);
                getContext().getContentResolver().notifyChange(uri, null); //уведомление!
                return  Uri.withAppendedPath(ChallengeUri.CONTENT_URI, String.valueOf(challengeRowId));
            case 9:
                long weightRowId = dbHelper.getWritableDatabase().insert("Weight", null, values);
                getContext().getContentResolver().notifyChange(uri, null); //уведомление!
                return  Uri.withAppendedPath(WeightUri.CONTENT_URI, String.valueOf(weightRowId));
            case 11:
                long reminderId = dbHelper.getWritableDatabase().insert("Reminders", null, values);
                getContext().getContentResolver().notifyChange(uri, null); //уведомление!
                return  Uri.withAppendedPath(RemindersUri.CONTENT_URI, String.valueOf(reminderId));


        }
        throw new RuntimeException("Cant match Uri " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowsDeleted;
        // Item codes delete with the caller's selection exactly as collection codes do. A null
        // selection deletes every row of the table, whichever form was matched.
        switch (uriMatcher.match(uri)) {

            case 3:
                rowsDeleted = dbHelper.getWritableDatabase().delete("Workouts", selection, selectionArgs);
                // Notification always goes to the table's collection URI, for item URIs as well.
                getContext().getContentResolver().notifyChange(WorkoutsUri.CONTENT_URI, null); //уведомление!
                break;
            case 4:
                rowsDeleted = dbHelper.getWritableDatabase().delete("Workouts", selection, selectionArgs);
                getContext().getContentResolver().notifyChange(WorkoutsUri.CONTENT_URI, null); //уведомление!
                break;
            case 5:
                rowsDeleted = dbHelper.getWritableDatabase().delete("WorkoutHistory", selection, selectionArgs);
                getContext().getContentResolver().notifyChange(WorkoutHistoryUri.CONTENT_URI, null); //уведомление!
                break;
            case 6:
                rowsDeleted = dbHelper.getWritableDatabase().delete("WorkoutHistory", selection, selectionArgs);
                getContext().getContentResolver().notifyChange(WorkoutHistoryUri.CONTENT_URI, null); //уведомление!

                break;
            case 7:
                rowsDeleted = dbHelper.getWritableDatabase().delete("Challenge", selection, selectionArgs);
                getContext().getContentResolver().notifyChange(ChallengeUri.CONTENT_URI, null); //уведомление!
                break;
            case 8:
                rowsDeleted = dbHelper.getWritableDatabase().delete("Challenge", selection, selectionArgs);
                getContext().getContentResolver().notifyChange(ChallengeUri.CONTENT_URI, null); //уведомление!
                break;
            case 9:
                rowsDeleted = dbHelper.getWritableDatabase().delete("Weight", selection, selectionArgs);
                getContext().getContentResolver().notifyChange(WeightUri.CONTENT_URI, null); //уведомление!
                break;
            case 10:
                rowsDeleted = dbHelper.getWritableDatabase().delete("Weight", selection, selectionArgs);
                getContext().getContentResolver().notifyChange(WeightUri.CONTENT_URI, null); //уведомление!
                break;
            case 11:
                rowsDeleted = dbHelper.getWritableDatabase().delete("Reminders", selection, selectionArgs);
                getContext().getContentResolver().notifyChange(RemindersUri.CONTENT_URI, null); //уведомление!
                break;
            case 12:
                rowsDeleted = dbHelper.getWritableDatabase().delete("Reminders", selection, selectionArgs);
                getContext().getContentResolver().notifyChange(RemindersUri.CONTENT_URI, null); //уведомление!
                break;

            default:
                throw new RuntimeException("Cant match Uri " + uri);
        }
        // The count reported by SQLiteDatabase.delete, which is 0 when the selection matches
        // nothing.
        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rowsUpdated;
        // Uses the same table routing as delete. Item URIs again rely on the caller's selection,
        // and a null selection updates every row.
        switch (uriMatcher.match(uri)) {

            case 3:
                rowsUpdated = dbHelper.getWritableDatabase().update("Workouts", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(WorkoutsUri.CONTENT_URI, null); //уведомление!
                break;
            case 4:
                rowsUpdated = dbHelper.getWritableDatabase().update("Workouts", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(WorkoutsUri.CONTENT_URI, null); //уведомление!
                break;
            case 5:
                rowsUpdated = dbHelper.getWritableDatabase().update("WorkoutHistory", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(WorkoutHistoryUri.CONTENT_URI, null); //уведомление!
                break;
            case 6:
                rowsUpdated = dbHelper.getWritableDatabase().update("WorkoutHistory", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(WorkoutHistoryUri.CONTENT_URI, null); //уведомление!
                break;
            case 7:
                rowsUpdated = dbHelper.getWritableDatabase().update("Challenge", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(ChallengeUri.CONTENT_URI, null); //уведомление!
                break;
            case 8:
                rowsUpdated = dbHelper.getWritableDatabase().update("Challenge", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(ChallengeUri.CONTENT_URI, null); //уведомление!
                break;
            case 9:
                rowsUpdated = dbHelper.getWritableDatabase().update("Weight", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(WeightUri.CONTENT_URI, null); //уведомление!
                break;
            case 10:
                rowsUpdated = dbHelper.getWritableDatabase().update("Weight", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(WeightUri.CONTENT_URI, null); //уведомление!
                break;
            case 11:
                rowsUpdated = dbHelper.getWritableDatabase().update("Reminders", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(RemindersUri.CONTENT_URI, null); //уведомление!
                break;
            case 12:
                rowsUpdated = dbHelper.getWritableDatabase().update("Reminders", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(RemindersUri.CONTENT_URI, null); //уведомление!
                break;

            default:
                throw new RuntimeException("Cant match Uri " + uri);
        }
        // The number of rows changed, as reported by SQLiteDatabase.update.
        return rowsUpdated;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }


    /**
     * Inner helper that owns the schema, the version and the seed data. It keeps the Context for
     * string resources and for alarm scheduling.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        private Context context;

        private DatabaseHelper(Context context) {
            // Version 2: fresh installs run only onCreate, while databases stored at version 1 run
            // onUpgrade instead. Each later version needs a case there that matches what onCreate
            // already does.
            super(context, "homeworkoutchallenge.db", null, 2);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {


            // The seed rows below are written with ContentValues from the repositories'
            // toContentValues, so their keys have to be columns created here.
            db.execSQL("CREATE TABLE Workouts (_id INTEGER PRIMARY KEY AUTOINCREMENT, workout_name TEXT, resources_icon_name TEXT, is_user_custom_workout INTEGER, time_of_exercise INTEGER, time_of_rest INTEGER, number_of_circuits INTEGER, exercises_ids INTEGER)");
            db.execSQL("CREATE TABLE WorkoutHistory (_id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp_of_workout INTEGER, Workout_id INTEGER, calories_spent INTEGER, workout_difficulty INTEGER, exercises_completed INTEGER, workout_duration INTEGER )");
            db.execSQL("CREATE TABLE Challenge (_id INTEGER PRIMARY KEY AUTOINCREMENT, challenge_name TEXT, challenge_workout_id INTEGER, challenge_duration_days INTEGER, challenge_ending_workload_percent INTEGER, challenge_days_completed INTEGER, challenge_is_completed INTEGER )");
            db.execSQL("CREATE TABLE Weight (_id INTEGER PRIMARY KEY AUTOINCREMENT, weight_log_timestamp INTEGER, logged_weight REAL )");
            db.execSQL("CREATE TABLE Reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, isEnabled INTEGER, hour INTEGER, minute INTEGER, alarmDays TEXT)");

            // The seed inserts share one transaction, and marking it successful before
            // endTransaction commits them together.
            db.beginTransaction();
            // insertDefaultWorkouts also calls insertExtraWorkouts, so a fresh database gets all
            // six built-in workouts at once.
            insertDefaultWorkouts(db);
            insertDefaultReminder(db);
            db.setTransactionSuccessful();
            db.endTransaction();

        }

        //Добавляем стандартную напоминалку
        private void insertDefaultReminder(SQLiteDatabase db){
            // An enabled reminder at 18:00; alarmDays is not set here.
            AlarmItem alarmItem = new AlarmItem();
            alarmItem.setEnabled(true);
            alarmItem.setHour(18);
            alarmItem.setMinute(0);
            ContentValues alarmcv = AlarmItem.AlarmRepository.toContentValues(alarmItem);
            // The row id returned by insert is stored on the item before scheduleAlarm runs, so
            // scheduling receives the saved id. If the insert failed, that id would be -1.
            long alarmId = db.insert("Reminders", null, alarmcv);
            alarmItem.setId(alarmId);
            alarmItem.scheduleAlarm(context);
        }
        //Добавляем стандартные тренировки
        private void insertDefaultWorkouts(SQLiteDatabase db){
            // Each built-in workout here is marked non-custom with 30 s of exercise, 10 s of rest
            // and one circuit. Only the name resource, the icon name and the exercise list differ.
            Workout workout7min = new Workout();
            workout7min.setWorkoutName(context.getResources().getString(R.string.workoutName_7min));
            workout7min.setResourcesIconName("ic_workout_7min");
            workout7min.setCustomWorkout(false);
            workout7min.setExerciseTime(30);
            workout7min.setRestTime(10);
            workout7min.setCircuits(1);
            workout7min.setExercises(context, Exercise.E1_JUMPING_JACKS, Exercise.E2_WALL_SIT,
                    Exercise.E3_PUSH_UPS, Exercise.E4_ABDOMINAL_CRUNCHES, Exercise.E5_STEPPING_ONTO_CHAIR,
                    Exercise.E6_SQUATS, Exercise.E7_TRICEPS_DIPS, Exercise.E8_PLANK,
                    Exercise.E9_HIGH_KNEES_RUNNING, Exercise.E22_FORWARD_LUNGES,
                    Exercise.E10_PUSH_UP_AND_ROTATION, Exercise.E11_SIDE_PLANK_LEFT,
                    Exercise.E12_SIDE_PLANK_RIGHT);
            ContentValues cv7min = Workout.WorkoutRepository.toContentValues(workout7min);
            // The returned row id is ignored. AUTOINCREMENT follows insertion order, so on a fresh
            // database the six seeds get ids 1 to 6 in the order written.
            db.insert("Workouts", null, cv7min);

            Workout workoutAbs = new Workout();
            workoutAbs.setWorkoutName(context.getResources().getString(R.string.workoutName_Abs));
            workoutAbs.setResourcesIconName("ic_workout_abs");
            workoutAbs.setCustomWorkout(false);
            workoutAbs.setExerciseTime(30);
            workoutAbs.setRestTime(10);
            workoutAbs.setCircuits(1);
            // Exercises are passed to setExercises in this order, and E8_PLANK is passed twice.
            workoutAbs.setExercises(context, Exercise.E13_CROSS_ARM_CRUNCHES, Exercise.E14_LEG_RAISES,
                    Exercise.E15_BIRD_DOG, Exercise.E16_REVERSE_CRUNCHES, Exercise.E8_PLANK,
                    Exercise.E17_MOUNTED_CLIMBER, Exercise.E18_BRIDGE, Exercise.E19_BICYCLE_CRUNCH,
                    Exercise.E20_SUPERMAN_PUSH_UP, Exercise.E8_PLANK);
            ContentValues cvAbs = Workout.WorkoutRepository.toContentValues(workoutAbs);
            db.insert("Workouts", null, cvAbs);

            Workout armsWorkout = new Workout();
            armsWorkout.setWorkoutName(context.getResources().getString(R.string.workoutName_Arm));
            armsWorkout.setResourcesIconName("ic_workout_arm");
            armsWorkout.setCustomWorkout(false);
            armsWorkout.setExerciseTime(30);
            armsWorkout.setRestTime(10);
            armsWorkout.setCircuits(1);
            armsWorkout.setExercises(context, Exercise.E3_PUSH_UPS, Exercise.E7_TRICEPS_DIPS,
                    Exercise.E32_ARM_CIRCLES, Exercise.E33_DIAMOND_PUSH_UP, Exercise.E8_PLANK,
                    Exercise.E17_MOUNTED_CLIMBER, Exercise.E10_PUSH_UP_AND_ROTATION, Exercise.E34_PUNCHES,
                    Exercise.E35_BOX_PUSH_UPS, Exercise.E36_ARMS_RAISES);
            ContentValues cvArms = Workout.WorkoutRepository.toContentValues(armsWorkout);
            db.insert("Workouts", null, cvArms);

            Workout legsAndButtsWorkout = new Workout();
            legsAndButtsWorkout.setWorkoutName(context.getResources().getString(R.string.workoutName_Butt_Legs));
            legsAndButtsWorkout.setResourcesIconName("ic_workout_butt_legs");
            legsAndButtsWorkout.setCustomWorkout(false);
            legsAndButtsWorkout.setExerciseTime(30);
            legsAndButtsWorkout.setRestTime(10);
            legsAndButtsWorkout.setCircuits(1);
            legsAndButtsWorkout.setExercises(context, Exercise.E2_WALL_SIT, Exercise.E6_SQUATS,
                    Exercise.E22_FORWARD_LUNGES, Exercise.E23_DONKEY_KICK_LEFT,
                    Exercise.E24_DONKEY_KICK_RIGHT, Exercise.E25_FIRE_HYDRANT_KICK_LEFT,
                    Exercise.E26_FIRE_HYDRANT_KICK_RIGHT, Exercise.E27_PLIE_SQUATS, Exercise.E28_CALF_RAISES,
                    Exercise.E29_SIDE_LUNGES, Exercise.E30_STRAIGHT_LEG_RAISES_LEFT,
                    Exercise.E31_STRAIGHT_LEG_RAISES_RIGHT, Exercise.E18_BRIDGE, Exercise.E21_SCISSORS,
                    Exercise.E20_SUPERMAN_PUSH_UP);
            ContentValues cvLegsAndButts = Workout.WorkoutRepository.toContentValues(legsAndButtsWorkout);
            db.insert("Workouts", null, cvLegsAndButts);
            // Called last so the two extra workouts follow the four originals, the same place
            // onUpgrade appends them in a version 1 database.
            insertExtraWorkouts(db);
        }
        //Добавляем новые стандартные тренировки
        private void insertExtraWorkouts(SQLiteDatabase db) {
            // Shared by onCreate (through insertDefaultWorkouts) and by onUpgrade case 2. This
            // plank workout uses 20 s of rest instead of 10.
            Workout superPlank = new Workout();
            superPlank.setWorkoutName(context.getResources().getString(R.string.workoutName_super_plank));
            superPlank.setResourcesIconName("ic_workout_plank");
            superPlank.setCustomWorkout(false);
            superPlank.setExerciseTime(30);
            superPlank.setRestTime(20);
            superPlank.setCircuits(1);
            superPlank.setExercises(context, Exercise.E55_HIGH_PLANK, Exercise.E8_PLANK,
                    Exercise.E53_PLANK_WITH_LEG_LIFTS, Exercise.E54_PLANK_AND_REACH,
                    Exercise.E52_HIGH_AND_LOW_PLANK, Exercise.E11_SIDE_PLANK_LEFT,
                    Exercise.E12_SIDE_PLANK_RIGHT);
            ContentValues cvSuperPlank = Workout.WorkoutRepository.toContentValues(superPlank);
            db.insert("Workouts", null, cvSuperPlank);

            Workout stretches = new Workout();
            stretches.setWorkoutName(context.getResources().getString(R.string.workoutName_stretches));
            stretches.setResourcesIconName("ic_workout_stretches");
            stretches.setCustomWorkout(false);
            // Stretches use 45 s of work with 5 s of rest.
            stretches.setExerciseTime(45);
            stretches.setRestTime(5);
            stretches.setCircuits(1);
            stretches.setExercises(context, Exercise.E43_SHOULDER_STRETCH, Exercise.E44_CHEST_STRETCH,
                    Exercise.E45_TRICEPS_STRETCH, Exercise.E46_SIDE_STRETCHES, Exercise.E47_QUAD_STRETCHES,
                    Exercise.E48_HAMSTRING_STRETCHES, Exercise.E49_TORSO_STRETCHES, Exercise.E50_CHILD_POSE,
                    Exercise.E51_ABDOMINAL_STRETCH);
            ContentValues cvStretches = Workout.WorkoutRepository.toContentValues(stretches);
            db.insert("Workouts", null, cvStretches);



        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Walks each version step after oldVersion up to newVersion in order. Going from 1 to
            // 2 runs only case 2, and steps without a case are passed over.
            int upgradeTo = oldVersion + 1;
            while (upgradeTo <= newVersion) {

                switch (upgradeTo) {
                    case 2:

                        // The two extra workouts are inserted in their own transaction and
                        // committed together.
                        db.beginTransaction();
                        insertExtraWorkouts(db);
                        db.setTransactionSuccessful();
                        db.endTransaction();
                        break;
                }
                upgradeTo++;
            }
        }
    }
}
