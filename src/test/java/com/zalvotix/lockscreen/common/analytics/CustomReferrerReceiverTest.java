/*
 * Checks that the app has a receiver for the install-referrer broadcast. That receiver must take
 * the broadcast both with a referrer extra and without one, and passing means neither delivery
 * throws once the looper runs.
 */
package com.zalvotix.lockscreen.common.analytics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomReferrerReceiverTest {
    @Test
    public void handlesReferrerWithAndWithoutExtras() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bare = new Intent("com.android.vending.INSTALL_REFERRER");
        assertTrue(shadowOf(app).hasReceiverForIntent(bare));
        // new Intent(bare) copies the intent, so the later send still carries no extra.
        app.sendBroadcast(new Intent(bare).putExtra("referrer", "utm_source=test"));
        app.sendBroadcast(bare);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
