/*
 * A public factory for BroadcastService, whose constructor is closed to other packages; each call
 * makes a new instance.
 */
package com.zalvotix.lockscreen.common.broadcast;

import android.content.Context;

import com.zalvabex.common.BroadcastCallback;

public class BroadcastServices {
	public static BroadcastService create(Context context, BroadcastCallback callback) {
		return new BroadcastService(context, callback);
	}
}
