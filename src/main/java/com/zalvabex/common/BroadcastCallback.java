/*
 * Holds a single Context, fixed at construction; the class adds no behaviour of its own.
 */
package com.zalvabex.common;

import android.content.Context;

/**
 * Hands the application's context to the "example_broadcast" service.
 */
public class BroadcastCallback {
	final Context context;

	public BroadcastCallback(Context context) {
		this.context = context;
	}
}
