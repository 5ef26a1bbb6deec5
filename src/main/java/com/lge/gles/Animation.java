/*
 * Interpolates a float by elapsed uptime. Only isRunning advances it, so the caller must poll it
 * every frame. setTiming followed by setRange starts a run, and reset stops it without any
 * callback.
 */
package com.lge.gles;

import android.os.SystemClock;

/**
 * A value that moves linearly from one end of its range to the other. It is ticked on the GL
 * thread by isRunning: each call tells the listener the current value, and the call that reaches
 * the end tells it the last value and onFinished once.
 */
public class Animation {
	private final Renderable listener;
	private final AnimationValue current = new AnimationValue();
	private long delay;
	private long duration;
	private long startTime;
	private float from;
	private float to;
	private boolean running = false;

	public Animation(Renderable listener) {
		this.listener = listener;
	}

	public void setTiming(long delay, long duration) {
		this.delay = delay;
		this.duration = duration;
	}

	/**
	 * Starts the animation with the timing set before.
	 */
	public void setRange(float from, float to) {
		this.from = from;
		this.to = to;
		startTime = SystemClock.uptimeMillis();
		running = true;
	}

	public void reset() {
		running = false;
	}

	public boolean isRunning() {
		if (!running) {
			return false;
		}
		// For example, with delay 100, duration 400 and range 0 to 1, a poll 300 ms after setRange
		// gives elapsed 200 and a value of 0 + 1 * 200 / 400 = 0.5.
		long elapsed = SystemClock.uptimeMillis() - startTime - delay;
		if (elapsed < 0) {
			return true;
		}
		// A duration of 0 ends on the first poll after the delay, so the division below never
		// divides by zero.
		if (elapsed >= duration) {
			running = false;
			current.value = to;
			listener.onValueChanged(current);
			listener.onFinished();
			return false;
		}
		current.value = from + (to - from) * elapsed / duration;
		listener.onValueChanged(current);
		return true;
	}
}
