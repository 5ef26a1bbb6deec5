/*
 * Sink for event tasks: the renderer posts ReadyListener, and ModeListener cancels
 * HideAllCallback.
 */
package com.lge.effects;

import com.lge.widget.EventTask;

public interface EventQueue {

	void post(EventTask task);

	void cancel(EventTask task);

}
