package com.zalvabex.optimus;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LGKeyguardMissedEventViewTest {
    /** The phone's call log and SMS providers: each answers the rows a test put under its authority. */
    public static class PhoneProvider extends ContentProvider {
        /**
         * The map is static and shared by both registrations and both tests, so the empty case
         * clears it first instead of relying on test order.
         */
        static final Map<String, Object[][]> rows = new HashMap<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns are whatever projection the caller asked for, so each stored
            // row must match that projection in length and order; the call row has 3 values and
            // the SMS row 4.
            MatrixCursor cursor = new MatrixCursor(projection);
            // An authority with no stored rows answers with an empty cursor.
            for (Object[] row : rows.getOrDefault(uri.getAuthority(), new Object[0][])) cursor.addRow(row);
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static ViewGroup showEvents() {
        Robolectric.setupContentProvider(PhoneProvider.class, "call_log");
        Robolectric.setupContentProvider(PhoneProvider.class, "sms");
        return (ViewGroup) DateViewTest.show(R.layout.keyguard_screen_tab_unlock_clock_a).findViewById(R.id.missed_events);
    }

    @Test
    public void listsMissedCallAndUnreadMessage() {
        PhoneProvider.rows.put("call_log", new Object[][] { { "Alice", "5551234", 1000L } });
        // The SMS row has a null first value; the test expects its number shown as the name
        // instead.
        PhoneProvider.rows.put("sms", new Object[][] { { null, "5559876", 2000L, "See you" } });
        ViewGroup events = showEvents();
        assertEquals(View.VISIBLE, events.getVisibility());
        // Two children, the call first and then the message.
        assertEquals(2, events.getChildCount());
        assertEquals("Alice", ((TextView) events.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // A call has no message line.
        assertEquals(View.GONE, events.getChildAt(0).findViewById(R.id.message).getVisibility());
        assertEquals("5559876", ((TextView) events.getChildAt(1).findViewById(R.id.name)).getText().toString());
        assertEquals("See you", ((TextView) events.getChildAt(1).findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void showsNothingWhenThereAreNoEvents() {
        PhoneProvider.rows.clear();
        ViewGroup events = showEvents();
        assertEquals(0, events.getChildCount());
        assertEquals(View.GONE, events.getVisibility());
    }
}
