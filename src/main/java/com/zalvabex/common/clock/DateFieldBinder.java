/*
 * Sets the text size of one clock TextView inside a lock screen layout. The caller names the view
 * by id and the kind of field by number, and the size comes from the Application's text size
 * provider. The text itself is left to the views.
 */
package com.zalvabex.common.clock;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zalvabex.common.LockscreenApplication;

/**
 * Sizes one clock field of the lock screen with the Application's text sizes. The fields fill
 * themselves (TextClock, DateView).
 */
public class DateFieldBinder {
    /**
     * field: 1 time, 3 am/pm, 4 day, 5 week, 6 month, 7 year, 100 date. A field the layout lacks is
     * skipped.
     */
    public static void bind(View root, int id, int field) {
        TextView view = root.findViewById(id);
        if (view == null) {
            return;
        }
        // A fresh provider is requested on every call. The cast requires the Application to be a
        // LockscreenApplication whose provider is a ClockTextSizeProvider.
        ClockTextSizeProvider sizes = (ClockTextSizeProvider) ((LockscreenApplication) root.getContext().getApplicationContext()).createTextSizeProvider();
        int size;
        switch (field) {
            case 1:
                size = sizes.getTimeTextSize(root.getContext());
                break;
            case 3:
                size = sizes.getAmPmTextSize(root.getContext());
                break;
            case 4:
                size = sizes.getDayTextSize(root.getContext());
                break;
            case 5:
                size = sizes.getWeekTextSize(root.getContext());
                break;
            case 6:
                size = sizes.getMonthTextSize(root.getContext());
                break;
            case 7:
                size = sizes.getYearTextSize(root.getContext());
                break;
            // Any number not listed, including 2 and 100, falls back to the date size.
            default:
                size = sizes.getDateTextSize(root.getContext());
                break;
        }
        // Pixel units, so the provider's values are applied with no further density scaling.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
