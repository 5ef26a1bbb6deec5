/*
 * Hands FinishListener callbacks to a queue, either normally or at the end.
 */
package com.lge.crystal;

import com.lge.widget.FinishListener;

public interface CrystalAnimationQueue {
	public abstract void enqueue(FinishListener listener);

	public abstract void enqueueLast(FinishListener listener);
}
