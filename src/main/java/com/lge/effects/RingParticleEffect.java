/*
 * Animates a ring of point-sprite particles around a touch point that follows the drag radius, or
 * flies outward on cancel. onResize creates the particles and the direct buffers that hold
 * per-particle x, y, z, size and three colour floats. setCenter places the ring and scatters the
 * particles on a circle; setTouchState sets each particle's target radius; onUpdate steps every
 * particle toward its radius, then fades and respawns it; onInit draws the buffers as GL points.
 * onResize must run before the other methods touch the buffers or the particle list, and
 * initLocations must run before onInit so the colour attribute binds.
 */
package com.lge.effects;

import android.content.Context;
import android.opengl.GLES20;
import android.util.FloatMath;
import android.view.animation.AccelerateInterpolator;

import com.lge.gles.DisplayUtils;
import com.lge.gles.ParticleSet;
import com.lge.gles.ShaderProgram;
import com.lge.gles.Size;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class RingParticleEffect extends ParticleSet {
	
	private float centerX = 0, centerY = 0, radius = 0, ringRadius = 0,
			lowerBound = 0, ringPadding = 0, jitter = 0;
	private float originX = 0, originY = 0;
	/**
	 * damping scales every onUpdate step: it is 1 normally and 0.06 after a CANCEL touch.
	 * maxRadius is the quartered screen diagonal.
	 */
	private float scale = 1, damping = 1, maxRadius;
	
	private int particleCount = 0, attribLocation = 0, alphaLocation = -1;
	private FloatBuffer posBuffer = null, colBuffer = null;
	
	private float baseRadius = 0;
	private float sizeSmall = 0, sizeMedium = 0, sizeLarge = 0, tolerance = 0;
	
	/**
	 * Starts null, which setScale treats like any state other than NONE.
	 */
	private DragState currentDragState = null;
	private AccelerateInterpolator interpolator = new AccelerateInterpolator();
	
	public RingParticleEffect(Context context, int count, Size texture) {
		super(context, count, texture);
		
		tolerance = DisplayUtils.dpToPx(context, 2.0f);
		
		baseRadius = DisplayUtils.toQuarter(DisplayUtils.dpToPx(context, 50.0f));
		
		ringPadding = DisplayUtils.dpToPx(context, 30.0f);
		// ringRadius is the resting ring size: the quartered 50 dp base plus 30 dp of padding.
		ringRadius = baseRadius + ringPadding;
		
		sizeSmall = DisplayUtils.dpToPx(context, 4.0f);
		sizeMedium = DisplayUtils.dpToPx(context, 8.0f);
		sizeLarge = DisplayUtils.dpToPx(context, 12.0f);
		
		maxRadius = DisplayUtils.toQuarter((float) Math.hypot(
				DisplayUtils.getScreenWidth(context), 
					DisplayUtils.getScreenHeight(context)));
		
		// Each particle's radius is spread by up to plus or minus this 1.5 dp around the shared
		// touch radius.
		jitter = DisplayUtils.dpToPx(context, 1.0f) * 1.5f;
	}
	
	private float getRandomSize() {
		float size = 0;
		
		// Each size class has a one-in-three chance. The result is stored as sizeClass and later
		// matched by exact float equality to pick a speed band.
		switch(random.nextInt(3)) {
			case 0: size = sizeSmall; break;
			case 1: size = sizeMedium; break;
			default: size = sizeLarge;
		}
		
		return size;
	}
	
	private float getRandomSizePack() {
		float size = 0;
		
		switch(random.nextInt(3)) {
			case 0: size = sizeSmall; break;
			case 1: size = sizeMedium; break;
			default: size = sizeLarge;
		}
		
		// This is a separate draw from getRandomSize, so a particle's drawn size can come from a
		// different class than its sizeClass. The factor lies in 0.80–0.85, e.g. a 16 px class
		// gives 12.8 to 13.6 px.
		return size * (0.8f + 0.05f * random.nextFloat());
	}
	
	private void circle() {
		// Particles start outside the resting ring, at ringRadius plus one and a half base radii,
		// so onUpdate pulls them inward whenever their target radius is smaller.
		float distance = ringRadius + 1.5f * baseRadius;
		float startx = 0, endx = 0, starty = 0, endy  = 0, radianceAngle = 0;
		
		Particle p;
		
		for(int i = 0; i < particleCount; ++i) {
			int idx = i * 4;
			p = (Particle) particles.get(i);

			/* circle */
			
			radianceAngle = 6.283185f * random.nextFloat();
			
			startx = this.centerX;
			endx = startx + distance * FloatMath.cos(radianceAngle);
			
			starty = this.centerY;
			endy = starty + distance * FloatMath.sin(radianceAngle);
			
			float dist = (float) Math.hypot(endx - startx, endy - starty);
			
			// dist equals distance unless distance is 0; in that case the guard leaves a zero
			// direction instead of dividing by zero.
			float invDist = dist != 0 ? 1.0f / dist : 0;
			
			// dirX, dirY is the unit vector pointing outward from the centre. onUpdate moves along
			// it to grow the ring and against it to shrink it.
			p.dirX = (endx - startx) * invDist;
			p.dirY = (endy - starty) * invDist;
			
			/* Define the particle speed */
			
			if(p.sizeClass == sizeSmall) {
				// Small particles get 0.1–0.5, medium 0.3–0.7 and large 0.6–1.0, so larger sprites
				// travel faster.
				p.speed = 0.1f  + 0.4f * random.nextFloat();
			} else if (p.sizeClass == sizeMedium) {
				p.speed = 0.3f  + 0.4f * random.nextFloat();
			} else {
				p.speed = 0.6f  + 0.4f * random.nextFloat();
			}

			/* move to the calculated location */
			
			p.startTime = System.currentTimeMillis();
			
			// With startTime restarted above and 0 written into the size slot, each particle
			// begins a fresh life at zero size until onUpdate writes its size.
			posBuffer.put(idx + 0, endx);
			posBuffer.put(idx + 1, endy);
			
			posBuffer.put(idx + 3, 0.0f);
			
			// Colour slot 0 serves as the particle's alpha in onUpdate and is reset to full here.
			colBuffer.put(i * 3 + 0, 1.0f);
		}
	}

	private void resetRing() {
		/* Reset the ring radius */
		
		lowerBound = ringRadius;
		// Restoring damping to 1 undoes the 0.06 slowdown that a CANCEL applied.
		damping = 1.0f;
	}
	
	public void setScale(float scale) {
		// In NONE, scale is multiplied by 1.5 and capped at 1, e.g. 0.4 becomes 0.6 and 0.8
		// becomes 1.0. Any other state, including the initial null, passes scale through
		// unchanged, and onUpdate uploads it as uAlpha.
		if(currentDragState != DragState.NONE)
			this.scale = scale;
		else {
			float normalized = scale * 1.5f;
			this.scale = normalized >= 1.0f ? 1.0f : normalized;
		}
	}
	
	public void setTouchState(float radius, DragState state) {
		this.radius = DisplayUtils.toQuarter(radius);
		this.currentDragState = state;
		
		// This local shadows the ringRadius field and holds the amount later subtracted from that
		// field.
		float ringRadius = 0;
		
		if(this.currentDragState == DragState.CANCEL) {
			// CANCEL sets the target to ringRadius plus the screen diagonal, beyond any on-screen
			// point, and slows every step to 6%.
			ringRadius = -maxRadius;
			
			damping = 0.06f;
		} else {
			// Otherwise the offset is 0.3 times how far the touch radius exceeds baseRadius: a
			// touch of 40 with baseRadius 50 gives -3.
			ringRadius = 0.3f * (this.radius - baseRadius);
		}
		
		// Only a touch radius below lowerBound is remapped; a larger one is used as is. Example
		// with ringRadius 80 and lowerBound 80: a touch of 40 gives 80 - (-3) = 83, which becomes
		// the new lowerBound.
		if(Float.compare(this.radius, lowerBound) < 0) {
			this.radius = this.ringRadius - ringRadius;
			
			lowerBound = this.radius;
		}
		
		// Each particle's own target is the shared radius plus a uniform offset within plus or
		// minus jitter; onUpdate compares against this value using tolerance.
		for(int i = 0; i < particleCount; ++i)
			((Particle) particles.get(i)).radius = this.radius + (2.0f * random.nextFloat() - 1.0f) * jitter;
	}
	
	public void setCenter(float x, float y) {
		// Screen coordinates (origin top left, y down) become centred coordinates with y up,
		// matching the particle positions.
		this.centerX = DisplayUtils.toQuarter(x) - scaledWidth * 0.5f;
		this.centerY = scaledHeight * 0.5f - DisplayUtils.toQuarter(y);
		
		// The ring is reset before circle() so the new centre starts from the resting lower bound
		// and full damping.
		resetRing();
		circle();
	}
	
	@Override
	protected void onResize() {
		// originX, originY lies half a scaled screen beyond the top-right corner in the centred
		// coordinates; onUpdate parks every particle there while radius is 0.
		originX = getScaledWidth(); originY = getScaledHeight();

		particleCount = getCount();

		float[] positions = new float[particleCount * 4];
		float[] colors = new float[particleCount * 3];
		
		for(int i = 0; i < particleCount; ++i) {
			Particle p = new Particle(i);
			
			int idx = i * 4;
			
			p.sizeClass = getRandomSize();
			p.size = getRandomSizePack();
			// alpha is one of 0.2, 0.4, 0.6, 0.8 or 1.0.
			p.alpha = (1 + (int) (random.nextFloat() * 5)) * 0.2f;
			// fadeRate is the inverse of a lifetime of 600–1600 ms, so fadeRate times the elapsed
			// milliseconds reaches 1 when the life ends.
			p.fadeRate = 1.0f / (600.0f + random.nextFloat() * 1000.0f);
			
			// Each particle owns four floats: x, y, z and point size, matching the stride-16
			// attribute in onInit.
			positions[idx + 0] = 0;
			positions[idx + 1] = 0;
			positions[idx + 2] = p.z;
			positions[idx + 3] = p.size;
			
			float selector = random.nextFloat();
			
			int col = i * 3;
			
			colors[col + 0] = 1;
			// Colour slot 1 is 0.0 for about half the particles, 0.3 for 30% and 0.4 for 20%. Slot
			// 0 is later overwritten with alpha.
			colors[col + 1] = selector < 0.5f ? 0.0f : (selector < 0.8f? 0.3f : 0.4f);
			colors[col + 2] = 0;
			
			particles.add(p);
		}
		
		// Direct buffers in native byte order let GL read client-side arrays. position(0) rewinds
		// after the bulk put so reading starts at the first float.
		posBuffer = ByteBuffer.allocateDirect(positions.length * 4)
						.order(ByteOrder.nativeOrder()).asFloatBuffer();
		posBuffer.put(positions).position(0);
		
		colBuffer = ByteBuffer.allocateDirect(colors.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		colBuffer.put(colors).position(0);
	}
	
	@Override
	protected void onInit() {
		ShaderProgram shader = getShader();
		
		GLES20.glVertexAttribPointer(shader.getPositionLocation(), 4, GLES20.GL_FLOAT, 
					false, 16, posBuffer);
		GLES20.glEnableVertexAttribArray(shader.getPositionLocation());
		
		// attribLocation stays 0 until initLocations looks up aUserAttrib.
		GLES20.glVertexAttribPointer(attribLocation, 3, GLES20.GL_FLOAT, 
				false, 12, colBuffer);
		GLES20.glEnableVertexAttribArray(attribLocation);
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 );
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.getTexture().getId());
		GLES20.glDrawArrays(GLES20.GL_POINTS, 0, particleCount);
		
		GLES20.glDisableVertexAttribArray(shader.getPositionLocation());
		GLES20.glDisableVertexAttribArray(attribLocation);
		
		// The arrays are disabled and the texture unbound so that none of this draw's state stays
		// in effect.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}
	
	@Override
	protected void onUpdate() {
		// uAlpha goes to whichever program is current, so the effect's shader must be in use.
		GLES20.glUniform1f(alphaLocation, scale);
		
		long now = System.currentTimeMillis();
		
		Particle p = null;
		
		// With no touch radius, every particle is parked at originX, originY and the rest of the
		// update is skipped, leaving alpha and size unchanged.
		if(radius == 0) {
			for(int i = 0; i < particleCount; ++i) {
				int idx = i * 4;
				
				posBuffer.put(idx + 0, originX);
				posBuffer.put(idx + 1, originY);
			}
			
			posBuffer.position(0);
			
			return;
		}
		
		for(int i = 0; i < particleCount; ++i) {
			int idx = i * 4;
			p = (Particle) particles.get(i);
			
			float curx = posBuffer.get(idx + 0);
			float cury = posBuffer.get(idx + 1);
			
			float newx, newy;
			
			float distance = (float) Math.hypot(centerX - curx, centerY - cury);
			
			// A particle within tolerance of its radius only wobbles, by at most a quarter of its
			// speed either way. Otherwise it closes 10% of the gap per update, scaled by speed and
			// damping. Example: radius 100, distance 60, speed 0.5 and damping 1 move it 2 px
			// outward; after a CANCEL the same step is 0.12 px.
			if(Math.abs(distance - p.radius) < tolerance) {
				float diff = random.nextFloat() - 0.5f;
				
				newx = curx + p.dirX * p.speed * 0.5f * diff * damping;
				newy = cury + p.dirY * p.speed * 0.5f * diff * damping;
			} else if(distance < p.radius) {
				float diff = 0.1f * (p.radius - distance);
				
				newx = curx + p.dirX * p.speed * diff * damping;
				newy = cury + p.dirY * p.speed * diff * damping;
			} else {
				float diff = 0.1f * (distance - p.radius);
				
				newx = curx - p.dirX * p.speed * diff * damping;
				newy = cury - p.dirY * p.speed * diff * damping;
			}
			
			float alpha = p.alpha, size = p.size;
			
			// normalized is the fraction of the particle's life that has passed since startTime.
			float normalized = p.fadeRate * (now - p.startTime);
			
			if(normalized > 1.0f) {
				// An expired particle respawns at a random angle exactly on its own radius. It
				// gets full alpha and size, a fresh start time and a direction pointing outward
				// from the centre.
				float radianceAngle = 6.283185f * random.nextFloat();
				
				newx = centerX + p.radius * FloatMath.cos(radianceAngle);
				newy = centerY + p.radius * FloatMath.sin(radianceAngle);
				
				float dist = (float) Math.hypot(newx - centerX, newy - centerY);
				
				float invDist = dist != 0 ? 1.0f / dist : 0;
				
				p.dirX = (newx - centerX) * invDist;
				p.dirY = (newy - centerY) * invDist;
				
				alpha = 1;
				size = p.size;
				
				p.startTime = now;
			} else {
				// AccelerateInterpolator with its default factor returns t squared, so fading
				// starts slowly. At half life t is 0.25, alpha is 0.75 of p.alpha and size is
				// 0.825 of p.size.
				float normalizedInterpolated = interpolator.getInterpolation(normalized);

				alpha = (1.0f - normalizedInterpolated) * p.alpha;
				// The 0.1 floor keeps old particles faintly drawn, while size shrinks to 30% of
				// p.size at the end of life.
				if(alpha < 0.1f) alpha = 0.1f;
				
				size = (1.0f - (normalizedInterpolated * 0.7f)) * p.size;
			}
			
			posBuffer.put(idx + 0, newx);
			posBuffer.put(idx + 1, newy);
			
			posBuffer.put(idx + 3, size);

			colBuffer.put(i * 3 + 0, alpha);
		}
		
		posBuffer.position(0);
		colBuffer.position(0);
	}

	/**
	 * Call with the getShader() program current, because glUniform1f targets the program in use.
	 */
	public void initLocations() {
		ShaderProgram shader = getShader();
		
		attribLocation = GLES20.glGetAttribLocation(shader.getProgramId(), "aUserAttrib");
		alphaLocation = shader.getUniformLocation("uAlpha");
		
		GLES20.glUniform1f(alphaLocation, 1.0f);
	}
}
