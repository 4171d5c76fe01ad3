/*
 * Checks the PIN screen in both of its uses: setting a PIN from the settings lock option, and
 * asking for it when the app opens. Each helper types a code and taps confirm, or sends the back
 * key, then idles with `ActivitySettingsTest`'s `idle`. The PIN screen is built from the request
 * intent a screen started for a result. Results are read from the stored preferences and from the
 * PIN screen's result code.
 */
package com.norvelio.homeworkoutchallenge.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.norvelio.homeworkoutchallenge.settings.ActivitySettingsTest.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.preference.CheckBoxPreference;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.settings.ActivitySettings;
import com.norvelio.homeworkoutchallenge.settings.ActivitySettingsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.util.PreferencesStore;

@RunWith(RobolectricTestRunner.class)
public class ActivityPinCodeTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Both tests and the screens share these preferences, so stored PIN state is checked directly.
     */
    private final PreferencesStore prefs = new PreferencesStore(context);

    private static void enter(Activity pin, String code) {
        ((EditText) pin.findViewById(R.id.et_pinCode)).setText(code);
        pin.findViewById(R.id.btn_pinConfirm).performClick();
        idle();
    }

    /** The system back key. */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back is sent as a key down followed by a key up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static String title(Activity pin) {
        return ((TextView) pin.findViewById(R.id.tv_pinTitle)).getText().toString();
    }

    /** Ticks the lock option in the settings list and opens the PIN screen it asks for. */
    private static Activity tickLock(Activity settings) {
        ActivitySettingsTest.click(settings, "IsPinCodeEnabled");
        assertTrue(((CheckBoxPreference) ActivitySettingsTest.preference(settings, "IsPinCodeEnabled")).isChecked());
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        // The request code tells the PIN screen which mode to run in; ticking the option asks for
        // setting a PIN.
        assertEquals(ActivityPinCode.MODE_SET, request.requestCode);
        return Robolectric.buildActivity(ActivityPinCode.class, request.intent).setup().get();
    }

    @Test
    public void tickingTheLockSetsAPinEnteredTwice() {
        Activity pin = tickLock(ActivitySettingsTest.open());
        assertEquals(context.getString(R.string.pin_code_new), title(pin));
        enter(pin, "1234");
        assertEquals(context.getString(R.string.pin_code_repeat), title(pin));
        enter(pin, "4321");
        // A second entry that differs from the first shows the mismatch toast and sends the user
        // back to entering a new PIN. Nothing is stored.
        assertEquals(context.getString(R.string.pin_code_mismatch), ShadowToast.getTextOfLatestToast());
        assertEquals(context.getString(R.string.pin_code_new), title(pin));
        assertFalse(pin.isFinishing());
        assertEquals("", prefs.getPinCode());

        enter(pin, "1234");
        enter(pin, "1234");
        // The same code twice finishes the screen with OK, stores the PIN and turns the lock on.
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        assertEquals("1234", prefs.getPinCode());
        assertTrue(prefs.isPinCodeEnabled());
    }

    @Test
    public void leavingWithoutAPinUnticksTheLock() {
        ActivityController<ActivitySettings> controller = Robolectric.buildActivity(ActivitySettings.class).setup();
        idle();
        Activity pin = tickLock(controller.get());
        // The settings screen is paused and stopped while the PIN screen covers it.
        controller.pause().stop();
        enter(pin, "1234");
        // Leaving after only the first entry stores nothing and leaves the lock off.
        pressBack(pin);
        assertTrue(pin.isFinishing());
        assertFalse(prefs.isPinCodeEnabled());
        // On return the settings screen shows the option unticked again.
        controller.restart().resume();
        assertFalse(((CheckBoxPreference) ActivitySettingsTest.preference(controller.get(), "IsPinCodeEnabled")).isChecked());
    }

    @Test
    public void theAppAsksForThePinAndClosesWithoutIt() {
        prefs.setFirstLaunch(false);
        prefs.setPinCode("1234");
        prefs.setPinCodeEnabled(true);
        // The first pass enters the right PIN; the second leaves with back.
        for (boolean right : new boolean[]{true, false}) {
            ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
            ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(ActivityPinCode.MODE_LOCK, request.requestCode);
            Activity pin = Robolectric.buildActivity(ActivityPinCode.class, request.intent).setup().get();
            assertEquals(context.getString(R.string.pin_code_enter), title(pin));
            // A wrong PIN shows a toast and keeps the screen open.
            enter(pin, "0000");
            assertEquals(context.getString(R.string.pin_code_wrong), ShadowToast.getTextOfLatestToast());
            assertFalse(pin.isFinishing());
            if (right) {
                enter(pin, "1234");
            } else {
                pressBack(pin);
            }
            assertTrue(pin.isFinishing());
            // The PIN screen's result is handed back to main, which finishes only when the PIN was
            // not entered.
            shadowOf(main).receiveResult(request.intent, shadowOf(pin).getResultCode(), null);
            assertEquals(!right, main.isFinishing());
        }
        // the lock off: no PIN is asked for
        prefs.setPinCodeEnabled(false);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // With the lock off, main starts no activity for a result.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }
}
