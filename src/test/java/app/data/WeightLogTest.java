package app.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PreferencesStore;

@RunWith(RobolectricTestRunner.class)
public class WeightLogTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final PreferencesStore prefs = new PreferencesStore(context);

    @Test
    public void weightsAreStoredInKilogramsAndShownInTheChosenUnit() {
        assertEquals(69.84, roundTrip(104, 154, "154.0"), 0.01);
        double stoneEntry = roundTrip(105, 11, "11.0");
        assertEquals(69.85, stoneEntry, 0.01);
        assertEquals(70.0, roundTrip(103, 70, "70.0"), 0.0001);
        // a unit chosen later shows the stored kilograms in that unit
        prefs.setUnitsForWeight(104);
        assertEquals("154.0", WeightLog.WeightUnits.formatWeight(context, stoneEntry));
    }

    /** Logs a typed value in the unit and checks it reads back the same; returns the stored value. */
    private double roundTrip(int unit, double typed, String shown) {
        prefs.setUnitsForWeight(unit);
        WeightLog.WeightLogStore.insertWeight(context, typed);
        double stored = WeightLog.WeightLogStore.getLatest(context).getWeight();
        assertEquals(shown, WeightLog.WeightUnits.formatWeight(context, stored));
        return stored;
    }
}
