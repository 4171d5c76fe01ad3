/*
 * Models one weight entry (row id, timestamp in milliseconds and weight) and reads and writes
 * these entries through the content provider at WeightUri.CONTENT_URI. WeightUnits converts
 * between the unit chosen in PreferencesStore and the unit values are stored in, using the
 * BodyMetrics conversions. WeightLogStore maps entries to and from the weight_log_timestamp and
 * logged_weight columns and runs insert, query, update and delete calls. insertWeight converts a
 * display-unit value before storing it, while insertWeightValues and updateWeight store the
 * entry's weight as it is.
 */
package app.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import app.util.BmiFormatter;
import app.util.PreferencesStore;
import com.norvelio.homeworkoutchallenge.content.BodyMetrics;
import com.norvelio.homeworkoutchallenge.content.WeightUri;

import java.util.ArrayList;

public class WeightLog {

    /**
     * Milliseconds since the epoch, as produced by System.currentTimeMillis in insertWeight.
     */
    private long timestamp;
    /**
     * Weight in storage units, which is the value toDisplayUnit converts from with kgToLb or
     * kgToStone.
     */
    private double weight;
    /**
     * Provider row id read from the _ID column. It stays 0 for entries not read from a cursor, and
     * update and delete use it to target a row.
     */
    private long id;

    public long getId() {
        return id;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public double getWeight() {
        return weight;
    }

    public static class WeightUnits {

        public static String formatWeight(Context context, double weightInStorageUnits) {
            return formatWeight(new PreferencesStore(context), weightInStorageUnits);
        }

        public static String formatWeight(PreferencesStore settings,
                                          double weightInStorageUnits) {
            return BmiFormatter.format(toDisplayUnit(settings, weightInStorageUnits));
        }

        /**
         * Converts according to the unit setting: 103 returns the value unchanged, 104 passes it
         * through kgToLb, 105 passes it through kgToStone, and any other setting throws.
         */
        public static double toDisplayUnit(PreferencesStore settings, double weightInStorageUnits) {
            if (settings.getUnitsForWeight() == 103) {
                // Nothing to do
            } else if (settings.getUnitsForWeight() == 104) {
                weightInStorageUnits = BodyMetrics.UnitConversions.kgToLb(weightInStorageUnits);
            } else if (settings.getUnitsForWeight() == 105) {
                weightInStorageUnits = BodyMetrics.UnitConversions.kgToStone(weightInStorageUnits);
            } else {
                throw new IllegalStateException("Weight constants doesn't match");
            }
            return weightInStorageUnits;
        }

        /**
         * Inverse of toDisplayUnit with the same three settings, using lbToKg and stoneToKg. It
         * builds its own PreferencesStore from the Context.
         */
        public static double toStorageUnit(Context context, double weightInDisplayUnits) {
            PreferencesStore settings = new PreferencesStore(context);
            double storageUnits = weightInDisplayUnits;

            if (settings.getUnitsForWeight() == 103) {
                // Nothing to do
            } else if (settings.getUnitsForWeight() == 104) {
                storageUnits = BodyMetrics.UnitConversions.lbToKg(storageUnits);
            } else if (settings.getUnitsForWeight() == 105) {
                storageUnits = BodyMetrics.UnitConversions.stoneToKg(storageUnits);
            } else {
                throw new IllegalStateException("Weight constants doesn't match");
            }
            return storageUnits;
        }
    }

    public static class WeightLogStore {

        /**
         * Converts the entered value to storage units and stamps it with the current time before
         * inserting, then returns the new row id.
         */
        public static long insertWeight(Context context, double weightInDisplayUnits) {
            WeightLog weightLog = new WeightLog();
            weightLog.setWeight(WeightUnits.toStorageUnit(context, weightInDisplayUnits));
            weightLog.setTimestamp(System.currentTimeMillis());
            ContentValues values = WeightLogStore.toContentValues(weightLog);
            Uri item = context.getContentResolver().insert(WeightUri.CONTENT_URI, values);
            // A parsed id of -1 is treated as a failed insert and throws instead of being
            // returned.
            if (ContentUris.parseId(item) == -1) {
                throw new IllegalStateException("Fail to insert the item");
            }
            return ContentUris.parseId(item);
        }

        /**
         * Only the timestamp and weight are put, not the id. Inserts therefore let the provider
         * assign the id, and updates leave it unchanged.
         */
        public static ContentValues toContentValues(WeightLog weightLog) {
            ContentValues values = new ContentValues();
            values.put("weight_log_timestamp", weightLog.getTimestamp());
            values.put("logged_weight", weightLog.getWeight());

            return values;
        }

        /**
         * LIMIT 1 is appended to the sort order, so the provider is asked only for the newest row
         * by timestamp. Returns null when there are no rows or the query returns no cursor.
         */
        public static WeightLog getLatest(Context context) {
            Cursor cursor = context.getContentResolver().query(
                    WeightUri.CONTENT_URI,
                    null, //default projection
                    null,
                    null,
                    "weight_log_timestamp DESC LIMIT 1");

            WeightLog item = null;

            if (cursor != null && cursor.moveToFirst()) {
                item = fromCursor(cursor);
            }
            if (cursor != null) {
                cursor.close();
            }
            return item;
        }

        /**
         * Reads columns by name. The queries pass a null projection, so every column the provider
         * returns is available.
         */
        private static WeightLog fromCursor(Cursor c) {
            WeightLog result = new WeightLog();
            result.setId(c.getLong(c.getColumnIndex(BaseColumns._ID)));
            result.setTimestamp(c.getLong(c.getColumnIndex("weight_log_timestamp")));
            result.setWeight(c.getDouble(c.getColumnIndex("logged_weight")));

            return result;
        }

        /**
         * Selects rows whose timestamp lies between now minus the given span and now, with both
         * ends included, oldest first. For example, 604800000 ms covers the last seven days.
         * Returns null, not an empty list, when nothing matches.
         */
        public static ArrayList<WeightLog> getSince(Context context, long milliseconds) {
            String selection = "weight_log_timestamp BETWEEN ? AND ?";
            String[] selectionArgs = new String[]{
                    String.valueOf(System.currentTimeMillis() - milliseconds),
                    String.valueOf(System.currentTimeMillis())
            };

            String sortOrder = "weight_log_timestamp ASC";

            Cursor cursor = context.getContentResolver().query(
                    WeightUri.CONTENT_URI,
                    null, //default projection
                    selection,
                    selectionArgs,
                    sortOrder);

            if (cursor != null && cursor.moveToFirst()) {
                ArrayList<WeightLog> items = toWeightList(cursor);
                cursor.close();
                return items;
            }
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }

        /**
         * Targets the row both by appending its id to the URI and by an _ID selection; how these
         * combine is up to the provider.
         */
        public static void deleteWeight(Context context, WeightLog weightLog) {
            Uri uri = Uri.withAppendedPath(WeightUri.CONTENT_URI, String.valueOf(weightLog.getId()));
            String selection = BaseColumns._ID + " = ?";
            String[] selectionArgs = new String[]{
                    String.valueOf(weightLog.getId())
            };

            context.getContentResolver().delete(uri, selection, selectionArgs);
        }

        /**
         * Reads all rows of the cursor, starting from the first one.
         *
         * @param c Cursor over weight log rows.
         * @return Weight logs, or null if the cursor is empty.
         */
        public static ArrayList<WeightLog> toWeightList(Cursor c) {
            ArrayList<WeightLog> result = null;

            if (!isCursorEmpty(c)) {
                result = new ArrayList<WeightLog>();
                do {
                    result.add(fromCursor(c));
                } while (c.moveToNext());
            }

            return result;
        }

        /**
         * Writes the timestamp and weight exactly as held in the WeightLog, with no unit
         * conversion, so the weight must already be in storage units.
         */
        public static void updateWeight(Context context, WeightLog weightLog) {
            ContentValues values = WeightLogStore.toContentValues(weightLog);
            Uri item = Uri.withAppendedPath(WeightUri.CONTENT_URI, String.valueOf(weightLog.getId()));
            String selection = BaseColumns._ID + " = ?";
            String[] selectionArgs = new String[]{
                    String.valueOf(weightLog.getId())
            };

            context.getContentResolver().update(item, values, selection, selectionArgs);
        }

        /**
         * Unlike insertWeight, this inserts without converting units or checking the result, and
         * the new row id is neither returned nor set on weightLog.
         */
        public static void insertWeightValues(Context context, WeightLog weightLog) {
            ContentValues values = WeightLogStore.toContentValues(weightLog);
            context.getContentResolver().insert(WeightUri.CONTENT_URI, values);
        }

        /**
         * Calls moveToFirst as a side effect, so a non-empty cursor is left on its first row.
         * toWeightList relies on this to start its do-while loop at the first row.
         */
        static boolean isCursorEmpty(Cursor c) {
            return ((c == null) || (c.moveToFirst() == false) || (c.getCount() == 0));
        }
    }
}
