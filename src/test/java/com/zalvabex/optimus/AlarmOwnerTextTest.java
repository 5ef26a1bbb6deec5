/*
 * Checks the alarm line and the owner text of the clock layout. line() shows a fresh copy of the
 * layout on every call, so each call reads the current state from a newly built view. A view kept
 * in a variable is used where the test expects live updates from a broadcast or a settings
 * observer.
 */
package com.zalvabex.optimus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmOwnerTextTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The "config" preferences file, into which the tests write the alarm switch and the
     * owner-info mode.
     */
    private final SharedPreferences config = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);

    private static TextView line(int id) {
        return (TextView) DateViewTest.show(R.layout.keyguard_screen_tab_unlock_clock_a).findViewById(id);
    }

    @Test
    public void alarmLineShowsOnlyWithAnAlarmAndTheSwitchOn() {
        // No alarm is set yet, so the line is hidden.
        assertEquals(View.GONE, line(R.id.alarm_status).getVisibility());

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm is set 3600000 ms, one hour, ahead, and the expected text is that time
        // formatted as "EEE h:mm aa".
        long at = System.currentTimeMillis() + 3600000L;
        alarms.setAlarmClock(new AlarmManager.AlarmClockInfo(at, null),
                PendingIntent.getBroadcast(context, 0, new Intent("alarm"), PendingIntent.FLAG_IMMUTABLE));
        TextView alarm = line(R.id.alarm_status);
        assertEquals(View.VISIBLE, alarm.getVisibility());
        assertEquals(DateFormat.format("EEE h:mm aa", at).toString(), alarm.getText().toString());

        config.edit().putBoolean("enable_alarm", false).commit();
        // After the switch is turned off, the alarm-changed broadcast must make the kept view hide
        // itself. Idling lets the receiver run.
        context.sendBroadcast(new Intent("android.intent.action.ALARM_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, alarm.getVisibility());
    }

    @Test
    public void ownerTextFollowsTheModeAndTheObservedSetting() {
        Settings.Secure.putString(context.getContentResolver(), "lock_screen_owner_info", "Owner A");
        TextView owner = line(R.id.owner_text);
        assertEquals("Owner A", owner.getText().toString());
        // Changing the secure setting must update the kept view after idling, with no new layout.
        Settings.Secure.putString(context.getContentResolver(), "lock_screen_owner_info", "Owner B");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Owner B", owner.getText().toString());

        // Mode 2 shows the custom text stored under owner_info_text, and mode 0 hides the line.
        // Both are checked on fresh views.
        config.edit().putInt("owner_info", 2).putString("owner_info_text", "Call 555 0100").commit();
        assertEquals("Call 555 0100", line(R.id.owner_text).getText().toString());
        config.edit().putInt("owner_info", 0).commit();
        assertEquals(View.GONE, line(R.id.owner_text).getVisibility());
    }
}
