/*
 * Models a multi-day workout challenge linked to one workout by id, whose daily workload climbs
 * from 100 percent to an ending percent, and tracks days done and completion. ChallengeHelper
 * turns the settings into one WorkloadPoint per day and runs a card flip animation.
 * ChallengeRepository maps challenges to rows behind ChallengeUri through the ContentResolver.
 * Lookups come in two forms: requireChallenge throws when the row is missing, while findChallenge
 * and findChallengesByWorkout return null; readChallenges leaves closing the cursor to its caller.
 */
package app.data;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.norvelio.homeworkoutchallenge.content.ChallengeUri;

import java.util.ArrayList;
import java.util.List;

public class Challenge {

    private long id;
    private String name;
    /**
     * Defaults for a new challenge: seven days, ending at 125 percent of the starting workload,
     * nothing completed.
     */
    private int durationDays = 7;
    private long workoutId;
    private int endingWorkloadPercent = 125;
    private int daysCompleted = 0;
    private boolean completed = false;

    public int getDaysCompleted() {
        return daysCompleted;
    }

    public void setDaysCompleted(int daysCompleted) {
        this.daysCompleted = daysCompleted;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public int getDurationDays() {
        return durationDays;
    }

    public void setDurationDays(int durationDays) {
        this.durationDays = durationDays;
    }

    public void setWorkoutId(long workoutId) {
        this.workoutId = workoutId;
    }

    public int getEndingWorkloadPercent() {
        return endingWorkloadPercent;
    }

    public void setEndingWorkloadPercent(int endingWorkloadPercent) {
        this.endingWorkloadPercent = endingWorkloadPercent;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getWorkoutId() {
        return workoutId;
    }

    public boolean isCompleted() {
        return completed;
    }

    public static class ChallengeHelper {

        // linear ramp from 100% on day 1 to the ending workload on the last day
        public static ArrayList<WorkloadPoint> buildWorkloadPoints(Challenge challenge) {

            // Example with the defaults, 7 days ending at 125: endingWorkload is 25 and steps is
            // 25 / 6 ≈ 4.17, so days 1 to 7 get 100, 104.17, 108.33, 112.5, 116.67, 120.83 and
            // 125.
            int daysCount = challenge.getDurationDays();
            // Negative when the ending percent is below 100, which gives a falling ramp.
            int endingWorkload = challenge.getEndingWorkloadPercent() - 100;
            ArrayList<WorkloadPoint> workloadPoints = new ArrayList<>();
            float workloadPercent = 100;
            workloadPoints.add(new WorkloadPoint(1, workloadPercent));

            // Float division spreads the change over the daysCount - 1 gaps between day 1 and the
            // last day.
            float steps = (float) endingWorkload / (daysCount - 1);

            // Covers only the interior days 2 to daysCount - 1; the first and last points are
            // added outside the loop.
            for (int i = 2; i < daysCount; i++) {
                workloadPercent = workloadPercent + steps;
                workloadPoints.add(new WorkloadPoint(i, workloadPercent));
            }

            // The last point uses the configured percent directly, so float rounding accumulated
            // in the loop never shifts the final value.
            workloadPoints.add(new WorkloadPoint(daysCount, challenge.getEndingWorkloadPercent()));

            return workloadPoints;
        }

        public static void animateFlip(FrameLayout card) {
            AnimatorSet flipAnim = new AnimatorSet();
            float from = 0;
            float to = 180f;
            // Keyframes 0, 180, 190 and back to 180 degrees around the vertical axis give a slight
            // overshoot before the card settles. Both animators run together over the set's 600
            // ms.
            ObjectAnimator flipWorkoutCard = ObjectAnimator.ofFloat(card, View.ROTATION_Y, from, to, 190f, to);

            ObjectAnimator workoutCardAlpha = ObjectAnimator.ofFloat(card, View.ALPHA, 1f, 1f);

            flipAnim.setDuration(600);
            flipAnim.playTogether(flipWorkoutCard, workoutCardAlpha);
            flipAnim.start();
        }
    }

    public static class ChallengeRepository {

        /**
         * The row id is left out, so the same values serve insert and update; completed is stored
         * as 1 or 0 and read back as true only for 1.
         */
        public static ContentValues toContentValues(Challenge challenge) {

            ContentValues values = new ContentValues();
            values.put("challenge_name", challenge.getName());
            values.put("challenge_duration_days", challenge.getDurationDays());
            values.put("challenge_workout_id", challenge.getWorkoutId());
            values.put("challenge_ending_workload_percent", challenge.getEndingWorkloadPercent());
            values.put("challenge_days_completed", challenge.getDaysCompleted());
            values.put("challenge_is_completed", challenge.isCompleted() ? 1 : 0);

            return values;
        }

        /**
         * The id goes into both the URI path and the "_id = ?" selection, as in every single-row
         * call here.
         */
        public static void deleteChallenge(Context context, Challenge challenge) {
            Uri deleteUri = Uri.withAppendedPath(ChallengeUri.CONTENT_URI, String.valueOf(challenge.getId()));
            String selection = "_id = ?";
            String[] selectionArgs = {
                    String.valueOf(challenge.getId())
            };
            context.getContentResolver().delete(deleteUri, selection, selectionArgs);
        }

        public static void updateChallenge(Context context, Challenge challenge) {

            ContentValues values = toContentValues(challenge);

            Uri uri = Uri.withAppendedPath(ChallengeUri.CONTENT_URI, String.valueOf(challenge.getId()));
            String selection = "_id = ?";
            String[] selectionArgs = {
                    String.valueOf(challenge.getId())
            };

            context.getContentResolver().update(
                    uri,
                    values,
                    selection,
                    selectionArgs
            );
        }

        /**
         * For callers that expect the row to exist: the cursor is closed on both paths, and a
         * missing id throws IllegalArgumentException instead of returning null as findChallenge
         * does.
         */
        public static Challenge requireChallenge(Context context, long id) {

            Uri searchUri = Uri.withAppendedPath(ChallengeUri.CONTENT_URI, String.valueOf(id));
            String selection = "_id = ?";
            String[] selectionArgs = {
                    String.valueOf(id)
            };

            Cursor cursor = context.getContentResolver().query(
                    searchUri,
                    null,
                    selection,
                    selectionArgs,
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                Challenge challenge = Challenge.ChallengeRepository.fromCursor(cursor);
                cursor.close();
                return challenge;
            } else {
                if (cursor != null) cursor.close();
                throw new IllegalArgumentException("there is no challenge item with such id");
            }
        }

        /**
         * The caller owns and closes the cursor. isCursorEmpty moves it to the first row, which
         * the do-while reads before advancing. Null comes back instead of an empty list when there
         * are no rows.
         */
        public static List<Challenge> readChallenges(Cursor cursor) {
            List<Challenge> challengeItems = null;

            if (!Challenge.ChallengeRepository.isCursorEmpty(cursor)) {
                challengeItems = new ArrayList<>();
                do {
                    Challenge item = Challenge.ChallengeRepository.fromCursor(cursor);
                    challengeItems.add(item);
                } while (cursor.moveToNext());
            }

            return challengeItems;
        }

        /**
         * Also treats a null cursor as empty, and moves a non-null cursor to its first row as a
         * side effect.
         */
        static boolean isCursorEmpty(Cursor cursor) {
            return cursor == null || !cursor.moveToFirst() || cursor.getCount() == 0;
        }

        /**
         * Each column is found by name, so the column order of the provider's projection does not
         * matter.
         */
        private static Challenge fromCursor(Cursor cursor) {

            Challenge challenge = new Challenge();
            challenge.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            challenge.setName(cursor.getString(cursor.getColumnIndex("challenge_name")));
            challenge.setDurationDays(cursor.getInt(cursor.getColumnIndex("challenge_duration_days")));
            challenge.setEndingWorkloadPercent(cursor.getInt(cursor.getColumnIndex("challenge_ending_workload_percent")));
            challenge.setDaysCompleted(cursor.getInt(cursor.getColumnIndex("challenge_days_completed")));
            challenge.setWorkoutId(cursor.getLong(cursor.getColumnIndex("challenge_workout_id")));

            boolean isCompleted = cursor.getInt(cursor.getColumnIndex("challenge_is_completed")) == 1;
            challenge.setCompleted(isCompleted);

            return challenge;
        }

        /**
         * ContentUris.parseId reads the last path segment of the URI returned by insert as the new
         * row id.
         */
        public static long insertChallenge(Context context, Challenge item) {

            ContentValues values = toContentValues(item);

            Uri uri = context.getContentResolver().insert(ChallengeUri.CONTENT_URI, values);
            return ContentUris.parseId(uri);
        }

        /**
         * Queries the whole collection filtered by workout id. Returns null, not an empty list,
         * when nothing matches, and closes the cursor after readChallenges has read it.
         */
        public static List<Challenge> findChallengesByWorkout(Context context, long workoutId) {

            String selection = "challenge_workout_id = ?";
            String[] selectionArgs = {
                    String.valueOf(workoutId)
            };

            Cursor cursor = context.getContentResolver().query(
                    ChallengeUri.CONTENT_URI,
                    null,
                    selection,
                    selectionArgs,
                    null);

            List<Challenge> challenges;

            // moveToFirst here only tests whether rows exist; readChallenges moves back to the
            // first row itself.
            if (cursor != null && cursor.moveToFirst()) {
                challenges = Challenge.ChallengeRepository.readChallenges(cursor);
                cursor.close();
                return challenges;
            } else {
                if (cursor != null) cursor.close();
                return null;
            }

        }

        /**
         * Same query as requireChallenge, but a missing row yields null.
         */
        public static Challenge findChallenge(Context context, long challengeID) {

            Uri uri = Uri.withAppendedPath(ChallengeUri.CONTENT_URI, String.valueOf(challengeID));
            String selection = "_id = ?";
            String[] selectionArgs = {
                    String.valueOf(challengeID)
            };

            Cursor cursor = context.getContentResolver().query(
                    uri,
                    null,
                    selection,
                    selectionArgs,
                    null);

            Challenge challenge;

            if (cursor != null && cursor.moveToFirst()) {
                challenge = Challenge.ChallengeRepository.fromCursor(cursor);
                cursor.close();
                return challenge;
            } else {
                if (cursor != null) cursor.close();
                return null;
            }
        }

        /**
         * Counts rows whose completed flag is 1 without reading them; a null cursor yields 0.
         */
        public static int countCompleted(Context context) {

            String selection = "challenge_is_completed = ?";
            String[] selectionArgs = {
                    String.valueOf(1)
            };

            Cursor cursor = context.getContentResolver().query(
                    ChallengeUri.CONTENT_URI,
                    null,
                    selection,
                    selectionArgs,
                    null);

            int result = 0;

            if (cursor != null) {
                result = cursor.getCount();
                cursor.close();
            }

            return result;
        }
    }
}
