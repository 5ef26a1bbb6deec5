/*
 * Application base that answers the "example_broadcast" service name with one broadcast service,
 * built on first lookup and kept for later calls, and passes every other name to the platform
 * lookup.
 */
package com.zalvabex.common;

import android.app.Application;

import com.zalvotix.lockscreen.common.broadcast.BroadcastService;
import com.zalvotix.lockscreen.common.broadcast.BroadcastServices;
import com.zalvabex.common.theme.TextSizeProvider;

public abstract class LockscreenApplication extends Application {

	// Our broadcast service
	private BroadcastService		broadcastService;

	/*
	 * @see android.content.ContextWrapper#getSystemService(String)
	 */
	@Override
	public Object getSystemService(String name) {
		Object result = null;

		// Calling equals on the constant means a null name goes to the superclass instead of
		// throwing here.
		if ("example_broadcast".equals(name)) {
			// Created lazily on first lookup
			if (broadcastService == null) {
				broadcastService = BroadcastServices.create(this, new BroadcastCallback(this));
			}

			result = broadcastService;
		}
		else {
			result = super.getSystemService(name);
		}

		return result;
	}

	/**
	 * Each concrete application supplies its own text size provider.
	 */
	public abstract TextSizeProvider createTextSizeProvider();

}
