/*
 * Checks that an animation's values follow the main looper's clock linearly over its timing, and
 * that onFinished is called once. Values are collected from onValueChanged, and finishes are
 * counted in a one-element array so the anonymous class can change it.
 */
package com.lge.gles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {

	@Test
	public void valuesFollowTimeAndTheEndIsToldOnce() {
		final List<Float> values = new ArrayList<Float>();
		final int[] finished = new int[1];
		Animation anim = new Animation(new Renderable() {
			@Override
			public void onValueChanged(AnimationValue value) {
				values.add(value.value);
			}

			@Override
			public void onFinished() {
				finished[0]++;
			}
		});
		// A 400 ms run over 35 to 235 at 100 ms gives 35 + 200 × 100/400 = 85.
		anim.setTiming(0L, 400L);
		anim.setRange(35.0f, 235.0f);

		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue(anim.isRunning());
		assertEquals(85.0f, values.get(values.size() - 1), 0.01f);
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertFalse(anim.isRunning());
		// Asking isRunning a second time after the end still returns false.
		assertFalse(anim.isRunning());
		assertEquals(235.0f, values.get(values.size() - 1), 0.01f);
		assertEquals(1, finished[0]);

		anim.setRange(1.0f, 0.0f);
		// A reset with a new range after the finish neither restarts the animation nor reports a
		// second finish.
		anim.reset();
		assertFalse(anim.isRunning());
		assertEquals(1, finished[0]);
	}

}
