/*
 * Supplies pixel text sizes for the parts of the lockscreen digital clock by reading dimension
 * resources in the overrides of ClockTextSizeProvider. Two sizes depend on the date display mode
 * read from LGPersonalityActivity: the time size is scaled by getScaleForEffect, and the AM/PM
 * size chooses between two dimensions.
 */
package com.zalvabex.optimus;

import android.content.Context;
import android.content.res.Resources;

import com.zalvabex.common.clock.ClockTextSizeProvider;

public class ClockTextSizes extends ClockTextSizeProvider {
    @Override
    protected int getTimeTextSize(Context context) {
        Resources resources = context.getResources();
        // The cast truncates, so a 100 px dimension with mode 2 gives (int)(100 * 0.85) = 85.
        return (int) (resources.getDimensionPixelSize(R.dimen.lge_keyguard_viewstub_digital_clock_a_timeDisplay_textSize) * getScaleForEffect(LGPersonalityActivity.getDateDisplay(context)));
    }

    /**
     * Modes 2 and 100 shrink the time to 85%. Any other value, including an unknown one, keeps the
     * full size.
     */
    public static float getScaleForEffect(int i) {
        switch (i) {
            case 2:
            case 100:
                return 0.85f;
            default:
                return 1.0f;
        }
    }

    @Override
    protected int getDateTextSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.lge_keyguard_viewstub_digital_clock_a_align_center_date_textSize);
    }

    @Override
    protected int getYearTextSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.lge_keyguard_viewstub_digital_clock_a_year_textSize);
    }

    @Override
    protected int getMonthTextSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.lge_keyguard_viewstub_digital_clock_a_month_textSize);
    }

    @Override
    protected int getDayTextSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.lge_keyguard_viewstub_digital_clock_a_day_textSize);
    }

    @Override
    protected int getWeekTextSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.lge_keyguard_viewstub_digital_clock_a_week_textSize);
    }

    @Override
    protected int getAmPmTextSize(Context context) {
        Resources resources = context.getResources();
        // Mode 1 uses the plain AM/PM dimension, and every other mode uses the align-center one.
        return resources.getDimensionPixelSize(LGPersonalityActivity.getDateDisplay(context) == 1 ? R.dimen.lge_keyguard_viewstub_digital_clock_a_am_pm_textSize : R.dimen.lge_keyguard_viewstub_digital_clock_a_align_center_am_pm_textSize);
    }
}
