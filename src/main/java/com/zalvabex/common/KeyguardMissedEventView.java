/*
 * Rebuilds its rows from scratch on each refresh. Call-log rows come first, then SMS rows, each
 * group in its query's sort order. A null cursor from either query simply adds no rows. The
 * call-log query asks for CACHED_NAME, NUMBER and DATE, and the SMS query for person, address,
 * date and body. Both match the column positions 0 to 3 that addRows reads.
 */
package com.zalvabex.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvabex.common.settings.LockscreenSettings;

/**
 * Lists the missed calls and the unread messages, one row each, from the phone's call log and SMS
 * inbox. Subclasses supply the icons and the item layouts (rows use ViewIds icon, name,
 * event_time and message). Refreshed when attached and when the window gains focus; hidden when
 * there is nothing to show or the notification setting is off.
 */
public abstract class KeyguardMissedEventView extends LinearLayout {
    /**
     * The SMS inbox content URI; the SMS framework offers no public constant for it.
     */
    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");

    public KeyguardMissedEventView(Context context) {
        super(context);
    }

    public KeyguardMissedEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyguardMissedEventView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected abstract int getMissedCallIcon();

    protected abstract int getMissedMmsIcon();

    protected abstract int getBroadcastIcon();

    protected abstract int getBroadcastItemLayout();

    protected abstract int getEventItemLayout();

    void updateEvents() {
        // Clearing first keeps repeated refreshes from doubling the rows, and with the setting off
        // the view ends empty.
        removeAllViews();
        if (LockscreenSettings.isShowNotification(getContext())) {
            ContentResolver cr = getContext().getContentResolver();
            // Only missed calls whose NEW column is 1 are listed, newest first.
            addRows(cr.query(CallLog.Calls.CONTENT_URI,
                    new String[] { CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE },
                    CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?",
                    new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE), "1" },
                    CallLog.Calls.DEFAULT_SORT_ORDER), getMissedCallIcon(), false);
            // Only unread inbox messages are listed, newest first.
            addRows(cr.query(SMS_INBOX, new String[] { "person", "address", "date", "body" },
                    "read=?", new String[] { "0" }, "date DESC"), getMissedMmsIcon(), true);
        }
        // An empty list, including the case where the setting is off, hides the whole view.
        setVisibility(getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /** Adds one row per cursor row: columns name, number, date, and the message body if withMessage. */
    private void addRows(Cursor cursor, int icon, boolean withMessage) {
        // No provider (or no permission on some systems) gives a null cursor: nothing to list.
        if (cursor == null) {
            return;
        }
        try {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            while (cursor.moveToNext()) {
                View item = inflater.inflate(getEventItemLayout(), this, false);
                ((ImageView) item.findViewById(ViewIds.icon)).setImageResource(icon);
                // The name falls back to the number (column 1), and then to the unknown-number
                // string when both are empty.
                String name = cursor.getString(0);
                if (TextUtils.isEmpty(name)) {
                    name = cursor.getString(1);
                }
                ((TextView) item.findViewById(ViewIds.name)).setText(TextUtils.isEmpty(name)
                        ? getContext().getString(StringIds.unknown_number) : name);
                ((TextView) item.findViewById(ViewIds.event_time)).setText(
                        DateFormat.getTimeFormat(getContext()).format(cursor.getLong(2)));
                TextView message = item.findViewById(ViewIds.message);
                if (withMessage) {
                    message.setText(cursor.getString(3));
                } else {
                    // Call rows have no body column, so the message line is hidden.
                    message.setVisibility(View.GONE);
                }
                addView(item);
            }
        } finally {
            // Runs even if inflation throws, so the cursor is never left open.
            cursor.close();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateEvents();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // Refreshing on focus gain picks up calls and messages that arrived while the
            // lockscreen was covered.
            updateEvents();
        }
    }
}
