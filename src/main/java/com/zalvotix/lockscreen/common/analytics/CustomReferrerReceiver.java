/*
 * Hands the Play Store install-referrer broadcast to both the Google Analytics campaign receiver
 * and the AppBrain receiver, after logging every extra as a key=value line. Any other action is
 * ignored.
 */
package com.zalvotix.lockscreen.common.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.appbrain.ReferrerReceiver;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.zalvabex.common.LockscreenLog;

public class CustomReferrerReceiver extends BroadcastReceiver {

	private static final String TAG = CustomReferrerReceiver.class
			.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
			Bundle extras = intent.getExtras();
			// Stays null when the intent has no extras, and the log line then shows "null".
			StringBuilder strBuilder = null;
			if (extras != null) {
				strBuilder = new StringBuilder(200);
				for (String key : extras.keySet()) {
					strBuilder.append(key).append('=').append(extras.get(key))
							.append('\n');
				}
			}

			LockscreenLog.info(TAG, "CustomReferrerReceiver.onReceiver(). extra: "
					+ strBuilder);

			// Each receiver gets the same context and intent, and a new instance is created for
			// every broadcast.
			new CampaignTrackingReceiver().onReceive(context, intent);
			LockscreenLog.info(TAG, "Google analytics receiver called.");

			new ReferrerReceiver().onReceive(context, intent);
			LockscreenLog.info(TAG, "Appbrain receiver called.");
		}
	}
}
