/*
 * Moves a textured quad away from a touch target and spins it when the target lands close. When it
 * leaves the screen, it either wraps to the opposite edge or replays a timed glide in from the
 * right edge. setProjection must run first, since it creates the interpolator and random
 * generator. effectState must be set before drawFrame, and the listener before the quad first
 * leaves the screen. setTarget fixes direction and per-frame step, and onForce turns touch force
 * into a temporary speed boost. Each drawFrame checks bounds, advances phase 0 (drift) or phase 1
 * (bounce) and builds the model matrix.
 */
package com.lge.effect2;

import android.content.Context;
import android.opengl.GLES20;
import android.util.FloatMath;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.lge.gles.DisplayUtils;
import com.lge.gles.ModelMatrix;
import com.lge.gles.Projection;
import com.lge.gles.RenderObject;

import java.util.Random;

public class BounceObject extends RenderObject {
	private float speed = 0;
	private float alpha = 1;
	private int mMHandleAlpha = -1;

	/**
	 * drawFrame checks for leaving the screen only while pendingForce is below this value.
	 */
	private float threshold = 0.0f;
	private BounceListener listener = null;

	private float directionX = 1.0f;
	private float directionY = 1.0f;

	private float targetX = 0.0f;
	private float targetY = 0.0f;

	private EffectState effectState = null;

	private long startTime = 0;
	private boolean bounceActive = false;

	private Interpolator interpolator = null;
	private float previousForce = 0.0f;

	private float scaleX = 0.0f;
	private float scaleY = 0.0f;
	private float decay = 0.0f;
	private float rotation = 0.0f;
	/**
	 * Edge crossed at the last exit: 0 right, 1 left, 2 top, 3 bottom.
	 */
	private int edgeState = 0;

	private int phase = 0;
	private long gestureStartTime = 0L;
	private float factor = 0.0f;
	private float pendingForce = 0.0f;
	private Random random = null;

	private float baseScaleX = 1.0f;
	private float baseScaleY = 1.0f;
	private float bounceSpeed = 1.0f;
	private float posX = 0.0f;
	private float posY = 0.0f;

	private float waveAmplitude = 0.0f;

	public BounceObject(Context context, boolean a_Texture, boolean a_Color) {
		super(context, a_Texture, a_Color);
	}

	@Override
	public void draw() {
		ModelMatrix.enableBlendDefault(true);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getId());
		GLES20.glVertexAttribPointer(program.getPositionLocation(), 3, GLES20.GL_FLOAT,
				false, 12, vertexBuffer);
		GLES20.glEnableVertexAttribArray(program.getPositionLocation());

		if (hasTexCoords) {
			GLES20.glVertexAttribPointer(program.getTexCoordLocation(), 2,
					GLES20.GL_FLOAT, false, 8, texCoordBuffer);
			GLES20.glEnableVertexAttribArray(program.getTexCoordLocation());
		}
		//draw
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		GLES20.glDisableVertexAttribArray(program.getPositionLocation());

		ModelMatrix.disableBlend();
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setTarget(float x, float y, float aoe) {
		targetX = x;
		targetY = y;

		// Scales both the drift step and the spin rate in updateMotion.
		factor = 0.4f + aoe;

		float distance = FloatMath.sqrt((posX - targetX) * (posX - targetX) + (posY - targetY) * (posY - targetY));
		float distanceX = 0;
		float distanceY = 0;
		float ratio = 0;

		distanceX = Math.abs(posX - targetX);
		distanceY = Math.abs(posY - targetY);

		// Euclidean over axis distance lies between about 0.707 and 1. Example: offsets 3 and 4
		// give 5/7, about 0.714. If the position equals the target, ratio is 1.
		ratio = (distanceX + distanceY) > 0 ? distance / (distanceX + distanceY) : 1.0f;

		// The step grows as the axis distance shrinks. Example: width 720, distanceX 0, ratio 1 gives 10.
		scaleX = (ratio * (width - distanceX)) / (width 
				/ 10.0f);
		scaleY = (ratio * (height - distanceY)) / (height 
				/ 10.0f);

		// Each axis heads away from the target; when level with it, the direction is positive.
		if (x > posX) {
			directionX = -1.0f;
		} else {
			directionX = 1.0f;
		}

		if (y > posY) {
			directionY = -1.0f;
		} else {
			directionY = 1.0f;
		}

		// Spin starts only within 80 px. Example: height 1280 and distance 50 give decay 8.2.
		if (distance < 80.0f) {
			bounceActive = true;
			decay = (height - distance) / 150.0f;
		}
	}

	@Override
	public void setProjection(Projection projection, int width, int height) {
		super.setProjection(projection, width, height);
		// interpolator and random exist only after the first setProjection. randomizePosition
		// and drawFrame must not run before it.
		interpolator = new AccelerateInterpolator();
		random = new Random();
	}

	public void setListener(BounceListener listener) {
		this.listener = listener;
	}

	public void setEffectState(EffectState state) {
		effectState = state;
	}

	@Override
	protected void initShader() {
		program.use();
		mMHandleAlpha = program.getUniformLocation("uAlpha");
		GLES20.glUniform1f(mMHandleAlpha, 1);
	}

	public void setThreshold(float threshold) {
		this.threshold = threshold;
	}

	@Override
	public void drawFrame() {
		GLES20.glUniform1f(mMHandleAlpha, alpha);
		modelMatrix.loadIdentity();

		float focus = 0;

		if (pendingForce < threshold) {
			updateState();
		}

		// Converts top-left screen pixels to a centred frame with y up before
		// DisplayUtils.toQuarter.
		float x = DisplayUtils.toQuarter(posX - (width * 0.5f));
		float y = DisplayUtils.toQuarter((height * 0.5f) - posY);

		switch (phase) {
		case 0:
			updateMotion();
			focus = effectState.depth;
			focus = focus + 2.0f;
			modelMatrix.translate(x, y, focus);
			break;
		case 1:
			updateBounce();
			focus = effectState.depth;
			focus = waveAmplitude + focus + 2.0f;
			modelMatrix.translate(x, y, focus);
			break;
		}

		modelMatrix.rotate(rotation, 0, 0, 1);

		applyMatrix();		

	}

	public void onForce(float force) {
		float dist = FloatMath.sqrt((posX - targetX) * (posX - targetX) + (posY - targetY) * (posY - targetY));

		// Flooring at 10 keeps the force-to-distance ratio finite when the object sits on the
		// target.
		if (dist < 10.0f) dist = 10.0f;

		// A force jump of more than 10 restarts the 800 ms boost window in updateMotion.
		if ((force - previousForce) > 10.0f) {
			gestureStartTime = System.currentTimeMillis();
		}

		// Example: force 50 at distance 25 gives 2. A force of 0 clears it; a force at or below
		// the distance leaves it unchanged.
		if (dist < force && Float.compare(force, 0) != 0) {
			pendingForce = force / dist;
		} else if (Float.compare(force, 0) == 0) {
			pendingForce = 0.0f;
		}

		previousForce = force;
	}

	public void flipX() {
		directionX = -directionX;
	}

	public void flipY() {
		directionY = -directionY;
	}

	public float getDepth() {
		return effectState.depth;
	}

	public float getDirectionX() {
		return directionX;
	}

	public float getDirectionY() {
		return directionY;
	}

	public int getPhase() {
		return phase;
	}

	public float getRotation() {
		return rotation;
	}

	public float getPosX() {
		return posX;
	}

	public float getPosY() {
		return posY;
	}

	public float getWaveAmplitude() {
		return waveAmplitude;
	}

	public void resetScaleX() {
		scaleX = 1.0f;
	}

	public void resetScaleY() {
		scaleY = 1.0f;
	}

	public void randomizePosition() {
		// Picks a point in the central half of each axis; width 720 gives posX from 180 to 539.
		posX = random.nextInt((int) width / 2) + width * 0.25f;
		posY = random.nextInt((int) height / 2) + height * 0.25f;
	}

	private void startBounce() {
		randomizeStart();

		startTime = System.currentTimeMillis();
		waveAmplitude = 8.0f;
	}

	private void updateState() {
		if (isInBounds()) return;

		// Done: wrap to the opposite edge and keep drifting; otherwise start a bounce.
		if (listener.isDone()) {
			phase = 0;

			switch (edgeState) {
			case 0:
				posX = 0;
				break;
			case 1:
				posX = width;
				break;
			case 2:
				posY = height;
				break;
			case 3:
				posY = 0;
				break;
			}
		} else {
			phase = 1;

			startBounce();
		}
	}

	private boolean isInBounds() {
		boolean r = true;

		if (posX > (width + 20.0f)) {
			r = false;
			edgeState = 0;
		} else if (posX < (-20.0f)) {
			r = false;
			edgeState = 1;
		} else if (posY > (height + 20.0f)) {
			r = false;
			edgeState = 3;
		} else if (posY < (-20.0f)) {
			r = false;
			edgeState = 2;
		}

		return r;
	}

	private void updateBounce() {
		long elapsedTime = System.currentTimeMillis() - startTime;

		if (elapsedTime < 2500) {
			// Example: width 720 at 1250 ms, starting from the right edge, gives waveAmplitude 4
			// and posX 720 - 0.5 * 180 = 630.
			waveAmplitude = 8.0f * (1.0f - ((float) elapsedTime / 2500.0f));

			if (posX < 0.5f * width) {
				posX = ((float) elapsedTime / 2500) * speed;
			} else {
				posX = width - ((float) elapsedTime / 2500) * speed;
			}
		} else {
			// The step scales and spin decay are zeroed, and updateMotion raises the scales back
			// to 1 on its next frame. Phase then returns to drift and the listener gets the end
			// position.
			waveAmplitude = 0.0f;
			scaleX = 0.0f;
			scaleY = 0.0f;
			decay = 0.0f;

			phase = 0;

			listener.onPosition(posX, posY);
		}
	}

	private void randomizeStart() {
		// The result is not used; the call only advances the generator.
		random.nextInt(2);

		// Bounces always start at the right edge, with speed a quarter of the width.
		posX = width;
		posY = random.nextInt((int) height / 2) + height * 0.25f;

		speed = width * 0.25f;
	}

	private void updateMotion() {
		long elapsedTime = System.currentTimeMillis() - gestureStartTime;
		// t spans 800 ms. Once it passes 1, pendingForce is cleared, so boost becomes 1.
		float t = elapsedTime / 800.0f;

		float eased = 0.0f;

		if (t < 1.0f) {
			eased = interpolator.getInterpolation(1.0f - t);
		} else {
			pendingForce = 0.0f;
		}

		// With the default AccelerateInterpolator (x squared), pendingForce 2 at t 0.5 gives eased
		// 0.25 and boost 2 * 0.0625 + 1 = 1.125.
		float boost = pendingForce * interpolator.getInterpolation(eased) + 1.0f;

		float deltaX = scaleX * factor * boost * directionX;
		float deltaY = scaleY * factor * boost * directionY;

		posX += deltaX;
		posY += deltaY;

		// Step scales shrink each frame toward a floor of 1, y twice as fast as x.
		if (scaleX > 1.0f) {
			scaleX -= 0.1f;
		} else {
			scaleX = 1.0f;
		}

		if (scaleY > 1.0f) {
			scaleY -= 0.2f;
		} else {
			scaleY = 1.0f;
		}

		// Spin adds decay * factor per frame, with the sign set by the side of the target. It
		// stops once decay falls to 0 in 0.1 steps.
		if (bounceActive) {
			deltaY = decay * factor;

			if (posX > targetX) {
				rotation += deltaY;
			} else {
				rotation -= deltaY;
			}

			if (decay > 0.0f) {
				decay -= 0.1f;
			} else {
				decay = 0.0f;
				bounceActive = false;
			}
		}
	}
}
