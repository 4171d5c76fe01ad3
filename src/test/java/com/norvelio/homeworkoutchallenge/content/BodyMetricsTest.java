package com.norvelio.homeworkoutchallenge.content;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import app.util.PreferencesStore;

@RunWith(RobolectricTestRunner.class)
public class BodyMetricsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A woman of 165 cm who turned 40 a month ago, in pounds: the sums run in kg and cm. */
    @Test
    public void womanInPoundsGetsHerFormulasAndRangesInPounds() {
        PreferencesStore prefs = new PreferencesStore(context);
        prefs.setUnitsForWeight(104);
        prefs.setUserHeight(165);
        prefs.setUserGender(107);
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -40);
        birth.add(Calendar.MONTH, -1);
        prefs.setUserBirthDate(birth.getTimeInMillis());

        assertEquals(22.04, BodyMetrics.calculateBmi(context, 60), 0.01);
        assertEquals(1270.25, BodyMetrics.calculateBmr(context, 60), 0.01);
        assertEquals("30.2%", BodyMetrics.formatBodyFatPercentage(context, 60));
        assertEquals(181.66, BodyMetrics.calculateBodyFatLimit(context), 0.01);
        assertEquals("111.1 - 150.1 lb", BodyMetrics.getHealthyWeightRange(context));
        assertEquals("125.5 lb", BodyMetrics.getIdealWeightRange(context));
        assertEquals("0.0 lb", BodyMetrics.getExcessWeightText(context, 60));
        assertEquals("26.3 lb", BodyMetrics.getExcessWeightText(context, 80));
    }
}
