/*
 * Checks how the water renderer spreads drops over its slots. The renderer gets a shader, a
 * frustum camera, a 720x1280 plane mesh with 100 divisions and a small texture. Two ripples are
 * then added, one at a high level and one at a low level. Two frames drawn 230 ms apart in real
 * time let the drops spawn. Afterwards, the private drops array must show the first bank's three
 * slots and the second bank's single slot active at their set centres.
 */
package com.lge.effect2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.lge.gles.MeshType;
import com.lge.gles.Projection;
import com.lge.gles.ShaderProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RippleRendererTest {

	@Test
	public void eachBankSpawnsItsOwnCountOfDropsIntoItsOwnSlots() throws Exception {
		RippleRenderer water = new RippleRenderer(RuntimeEnvironment.getApplication(), true, false);
		water.setProgram(new ShaderProgram(RuntimeEnvironment.getApplication()));
		water.setProjection(Projection.FRUSTUM, 720, 1280);
		water.setMesh(MeshType.PLANE_MESH, 0.0f, 0.0f, 720, 1280, 100);
		water.setTexture(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888), true);

		// bank 1 (slots 3-5) gets three drops, then bank 2 (slots 6-8) one
		water.addRipple(100, 100, AmplitudeLevel.AMP_LEVEL_HIGH, true);
		water.addRipple(600, 1200, AmplitudeLevel.AMP_LEVEL_LOW, true);
		// Spawning follows the clock, so each frame waits 230 ms of real time first.
		for (int frame = 0; frame < 2; frame++) {
			Thread.sleep(230);
			water.draw();
		}

		EffectState[] drops = ReflectionHelpers.getField(water, "drops");
		for (int slot = 3; slot <= 5; slot++) {
			assertTrue(drops[slot].active);
			assertEquals(-65.0f, drops[slot].centerX, 0.001f);
		}
		assertTrue(drops[6].active);
		assertEquals(60.0f, drops[6].centerX, 0.001f);
		// Slot 7 stays inactive because bank 2 receives only one drop.
		assertFalse(drops[7].active);
	}
}
