/*
 * Turns the next alarm into one line of text. On API level 21 and above it formats the trigger
 * time of AlarmManager's next alarm clock, following the user's 12/24-hour choice. Below that it
 * returns the system setting, which is already formatted. The constructor's Context supplies both
 * the system service and the content resolver.
 */
package com.zalvabex.common;

import android.app.AlarmManager;
import android.content.Context;
import android.provider.Settings;
import android.text.format.DateFormat;

import com.zalvabex.common.settings.LockscreenSettings;

/**
 * The next alarm clock as text for the lock screen: from AlarmManager on API 21+, before that the
 * system's formatted next-alarm setting. Empty when no alarm is set.
 */
public class NextAlarmInfo {
    private final Context context;

    public NextAlarmInfo(Context context) {
        this.context = context;
    }

    public String getNextAlarmText() {
        if (LockscreenSettings.getSdkVersion() >= 21) {
            AlarmManager.AlarmClockInfo info = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextAlarmClock();
            if (info == null) {
                return "";
            }
            // The pattern follows the device's 24-hour setting: a trigger on Monday at 07:05 reads
            // "Mon 7:05" in 24-hour mode and "Mon 7:05 AM" otherwise.
            return DateFormat.format(DateFormat.is24HourFormat(context) ? "EEE H:mm" : "EEE h:mm aa", info.getTriggerTime()).toString();
        }
        // A missing setting yields null, which is turned into an empty string, so callers always
        // get a non-null result.
        String next = Settings.System.getString(context.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED);
        return next == null ? "" : next;
    }
}
