package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.norvelio.homeworkoutchallenge.activities.ActivityMain;
import com.norvelio.homeworkoutchallenge.alarm.AlarmReceiver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AlarmItemTest {

    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final Utc utc = new Utc();

    /** A day without a daylight-saving change: each day is 24 hours long. */
    public static final class Utc extends ExternalResource {
        private TimeZone zone;

        @Override
        protected void before() {
            zone = TimeZone.getDefault();
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        }

        @Override
        protected void after() {
            TimeZone.setDefault(zone);
        }
    }

    /** The first time hour:minute comes after now. */
    public static long nextTime(int hour, int minute) {
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (!next.after(now)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next.getTimeInMillis();
    }

    public static List<ScheduledAlarm> reminderAlarms(Context context) {
        List<ScheduledAlarm> alarms = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(AlarmReceiver.class.getName())) {
                alarms.add(alarm);
            }
        }
        return alarms;
    }

    public static long alarmId(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent().getLongExtra("alarmId", -1);
    }

    @Test
    public void seededReminderIsScheduledWhenTheAppFirstOpensItsDatabase() throws Exception {
        assertTrue(reminderAlarms(context).isEmpty());
        Robolectric.buildActivity(ActivityMain.class).setup();
        // the tabs' loaders open the database on a background thread
        for (int i = 0; i < 100 && reminderAlarms(context).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<ScheduledAlarm> alarms = reminderAlarms(context);
        assertEquals(1, alarms.size());
        assertEquals(AlarmManager.RTC_WAKEUP, alarms.get(0).type);
        assertEquals(nextTime(18, 0), alarms.get(0).triggerAtTime);
        AlarmItem seeded = AlarmItem.AlarmRepository.getAlarm(context, alarmId(alarms.get(0)));
        assertTrue(seeded.isEnabled());
        assertEquals(18, seeded.getHour());
    }

    @Test
    public void nextAlarmTimeIsTheNextOccurrenceOfItsHourAndMinute() {
        Calendar now = Calendar.getInstance();
        int[] offsetsInMinutes = {-60, 0, 60};
        for (int i = 0; i < offsetsInMinutes.length; i++) {
            Calendar time = (Calendar) now.clone();
            time.add(Calendar.MINUTE, offsetsInMinutes[i]);
            AlarmItem item = new AlarmItem();
            item.setId(100 + i);
            item.setHour(time.get(Calendar.HOUR_OF_DAY));
            item.setMinute(time.get(Calendar.MINUTE));
            item.scheduleAlarm(context);
            // setting it again replaces the pending alarm
            item.scheduleAlarm(context);
        }
        List<ScheduledAlarm> alarms = reminderAlarms(context);
        assertEquals(3, alarms.size());
        for (ScheduledAlarm alarm : alarms) {
            int i = (int) alarmId(alarm) - 100;
            Calendar time = (Calendar) now.clone();
            time.add(Calendar.MINUTE, offsetsInMinutes[i]);
            assertEquals("offset " + offsetsInMinutes[i], nextTime(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE)), alarm.triggerAtTime);
        }
    }
}
