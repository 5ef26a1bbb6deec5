// Stand-in for the AppBrain SDK's install-referrer receiver: receives and does nothing more.
package com.appbrain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReferrerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
