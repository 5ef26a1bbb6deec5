/*
 * Shows the next-alarm text in a marquee TextView that hides itself when the alarm setting is off
 * or no alarm text exists. The text is filled once after inflation. While the view is attached, an
 * ALARM_CHANGED receiver (AlarmChangeReceiver, given this view) is registered, and detach
 * unregisters that same instance, so attach and detach must come in pairs.
 */
package com.zalvabex.optimus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalvabex.common.NextAlarmInfo;

public class AlarmText extends TextView {

    private NextAlarmInfo alarmInfo;
    private BroadcastReceiver alarmReceiver = new AlarmChangeReceiver(this);

    public AlarmText(Context context) {
        this(context, null);
    }

    public AlarmText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlarmText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        alarmInfo = new NextAlarmInfo(context);
    }

    final void updateText() {
        String next = alarmInfo.getNextAlarmText();
        // The view is visible only when the app setting allows alarms and the text is non-empty;
        // the text is still set while hidden, so it is already in place when the view shows again.
        boolean show = LGPersonalityActivity.isAlarmEnabled(getContext())
            && !TextUtils.isEmpty(next);

        setText(next);
        setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        IntentFilter filter = new IntentFilter(
                "android.intent.action.ALARM_CHANGED");
        getContext().registerReceiver(alarmReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        getContext().unregisterReceiver(alarmReceiver);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        updateText();
        // enable marquee
        setSelected(true);
    }
}
