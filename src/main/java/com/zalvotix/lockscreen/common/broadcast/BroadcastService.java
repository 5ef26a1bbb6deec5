/*
 * A holder pairing a Context with a BroadcastCallback. Its constructor is package-private, so
 * other packages get instances from BroadcastServices.create.
 */
package com.zalvotix.lockscreen.common.broadcast;

import android.content.Context;

import com.zalvabex.common.BroadcastCallback;

/**
 * The application's "example_broadcast" service: one per application, holding its callback.
 */
public class BroadcastService {
	final Context context;
	final BroadcastCallback callback;

	BroadcastService(Context context, BroadcastCallback callback) {
		this.context = context;
		this.callback = callback;
	}
}
