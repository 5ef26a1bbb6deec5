/*
 * Checks the preferred-launcher choice on the lock-home screen. Two home activities are registered
 * for the MAIN/HOME intent, one from the app's own package and one from another launcher. The test
 * opens the screen through the main settings entry, taps the preference, and expects a dialog that
 * lists only the other launcher. Picking that launcher must store its component and show its class
 * name as the summary.
 */
package com.zalvabex.common.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zalvabex.common.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class LockHomeActivityTest {
    /**
     * Builds a ResolveInfo by hand. The test expects its non-localized label to appear as the row
     * text.
     */
    private static ResolveInfo home(String pkg, String cls, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = cls;
        info.nonLocalizedLabel = label;
        return info;
    }

    @Test
    public void listsTheOtherHomeAppsAndStoresTheChoice() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        pm.addResolveInfoForIntent(intent, home("com.zalvabex.optimus", "com.zalvabex.optimus.LGHomeLauncher", "Optimus"));
        pm.addResolveInfoForIntent(intent, home("com.other.launcher", "com.other.launcher.Home", "Other"));
        // The other launcher is registered as an activity as well as a home resolve entry.
        pm.addActivityIfNotPresent(new ComponentName("com.other.launcher", "com.other.launcher.Home"));

        LockHomeActivity activity = ScreenTaps.open(LockHomeActivity.class, "force_lock_home");
        ScreenTaps.tap(activity, "preferred_launcher");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListAdapter apps = dialog.getListView().getAdapter();
        // One row only, because the app's own launcher is left out of the list.
        assertEquals(1, apps.getCount());
        assertEquals("Other", ((TextView) apps.getView(0, null, null).findViewById(ViewIds.file_name)).getText().toString());
        // Picks the single row. The choice is then read back through LockscreenSettings, and the
        // summary shows the class name, not the label.
        shadowOf(dialog).clickOnItem(0);

        assertEquals(new ComponentName("com.other.launcher", "com.other.launcher.Home"),
                LockscreenSettings.getPreferredLauncher(activity));
        assertEquals("com.other.launcher.Home", activity.launcherPref.getSummary().toString());
    }
}
