/*
 * Answers the home key, then always finishes so that it never stays on screen itself. If no
 * lockscreen activity has registered a key handler, it forwards the home intent to the preferred
 * launcher.
 */
package com.zalvabex.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.zalvabex.common.settings.LockHomeActivity;
import com.zalvabex.common.settings.LockscreenSettings;

/**
 * The HOME activity. While the lock screen is open (a LockscreenActivity holds the key handler)
 * home stays on it; otherwise home goes on to the launcher chosen in LockHomeActivity, or opens
 * that chooser while none is chosen.
 */
public class HomeLauncher extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A live LockscreenActivity sets the handler in onCreate and clears it in onDestroy, so a
        // non-null handler means the lockscreen is open.
        if (LockscreenActivity.getKeyHandler() == null) {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                    .setComponent(LockscreenSettings.getPreferredLauncher(this)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(this, LockHomeActivity.class));
            }
        }
        finish();
    }
}
