/*
 * Declares one pixel-size query per clock field; DateFieldBinder casts the Application's provider
 * to this type and picks one method by field number. The methods are protected, yet
 * DateFieldBinder can call them because it shares this package.
 */
package com.zalvabex.common.clock;

import android.content.Context;

import com.zalvabex.common.theme.TextSizeProvider;

/**
 * Pixel sizes of the clock's texts; each version answers them from its own dimens.
 */
public abstract class ClockTextSizeProvider extends TextSizeProvider {
    protected abstract int getTimeTextSize(Context context);

    protected abstract int getDateTextSize(Context context);

    protected abstract int getYearTextSize(Context context);

    protected abstract int getMonthTextSize(Context context);

    protected abstract int getDayTextSize(Context context);

    protected abstract int getWeekTextSize(Context context);

    protected abstract int getAmPmTextSize(Context context);
}
