/*
 * Animates point-sprite particles that start on a small circle around a touch point and move
 * toward one shared radius set by the drag. onResize creates the particles and the direct buffers
 * of x, y, z, size and three colour floats. setCenter clears the restart and tackle flags and
 * scatters particles on a 35 dp circle. setTouchState picks the shared radius and, in the NONE
 * state, the respawn radius; onUpdate steps, fades and respawns particles; onInit draws the
 * buffers as GL points. onResize must run before setCenter or onUpdate, and initLocations before
 * onInit.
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

public class SpreadParticleEffect extends ParticleSet {

	/**
	 * targetRadius is the respawn radius while restart is true. It stays 0 until setTouchState
	 * records one.
	 */
	private float scale = 1.0f, originX = 0, originY = 0, targetRadius = 0;
	
	private int particleCount = 0, userAttribLocation = 0, alphaLocation = -1;
	private float centerX = 0, centerY = 0, radius = 0;
	private DragState currentState = DragState.NONE;
	/**
	 * restart stays true until a NONE touch passes radiusInner. tackle makes resetRadius run only
	 * once per setCenter.
	 */
	private boolean restart = true, tackle = false;
	
	private FloatBuffer posBuffer = null, colBuffer = null;
	private AccelerateInterpolator interpolator = new AccelerateInterpolator();
	
	private float strokeWidth = 0, sizeLarge = 0, radiusInner = 0, 
			radiusOuter = 0, sizeMed = 0, sizeSmall = 0, radiusContinuous = 0;
	
	public SpreadParticleEffect(Context context, int count, Size texture) {
		super(context, count, texture);
		
		strokeWidth = DisplayUtils.dpToPx(context, 2.0f);
		// These radii are quartered like the touch radius in setTouchState, so the two compare
		// directly.
		radiusInner = DisplayUtils.toQuarter(DisplayUtils.dpToPx(context, 50.0f));
		radiusOuter = DisplayUtils.toQuarter(DisplayUtils.dpToPx(context, 128.0f));
		sizeSmall = DisplayUtils.dpToPx(context, 3.0f);
		sizeMed = DisplayUtils.dpToPx(context, 7.0f);
		sizeLarge = DisplayUtils.dpToPx(context, 11.0f);
		radiusContinuous = DisplayUtils.toQuarter(DisplayUtils.dpToPx(context, 35.0f));
	}
	
	private float getRandomSize() {
		float size = 0;
		
		// Each class has an equal one-in-three chance. The result is stored as sizeClass and
		// matched by exact float equality when speeds are chosen.
		switch(random.nextInt(3)) {
			case 0: size = sizeSmall; break;
			case 1: size = sizeMed; break;
			default: size = sizeLarge;
		}
		
		return size;
	}
	
	private float getRandomSizePack() {
		float size = 0;
		
		switch(random.nextInt(3)) {
			case 0: size = sizeSmall; break;
			case 1: size = sizeMed; break;
			default: size = sizeLarge;
		}
		
		// This is an independent draw from getRandomSize, so the drawn size may come from a
		// different class than sizeClass. The factor is 0.80 to 0.85.
		return size * (0.8f + 0.05f * random.nextFloat());
	}
	
	private void circle() {
		float startx = 0, endx = 0, starty = 0, endy  = 0, radianceAngle = 0;
		// Particles start at the quartered 35 dp distance from the centre at random angles, each
		// with a unit direction pointing outward.
		float distance = radiusContinuous;
		
		Particle p = null;
		
		for(int i = 0; i < particleCount; ++i) {
			p = (Particle) particles.get(i);
			
			int idx = i * 4;
			
			/* circle */
			
			radianceAngle = 6.283185f * random.nextFloat();
			
			startx = this.centerX;
			endx = startx + distance * FloatMath.cos(radianceAngle);
			
			starty = this.centerY;
			endy = starty + distance * FloatMath.sin(radianceAngle);
			
			float dist = (float) Math.hypot(endx - startx, endy - starty);
			
			// When radiusContinuous is 0, the guard leaves a zero direction instead of dividing by
			// zero.
			float invDist = dist != 0 ? 1.0f / dist : 0;
			
			p.dirX = (endx - startx) * invDist;
			p.dirY = (endy - starty) * invDist;
			
			/* Define the particle speed */
			
			if(p.sizeClass == sizeLarge) {
				// Speeds here are five times the resetRadius bands and reversed by class: large
				// 0.5–2.5, medium 1.5–3.5, small 3.0–5.0.
				p.speed = (0.1f  + 0.4f * random.nextFloat()) * 5;
			} else if (p.sizeClass == sizeMed) {
				p.speed = (0.3f  + 0.4f * random.nextFloat()) * 5;
			} else {
				p.speed = (0.6f  + 0.4f * random.nextFloat()) * 5;
			}
			
			/* move to the calculated location */
			
			p.startTime = System.currentTimeMillis();
			
			// Unlike the ring effect, the size slot is left untouched, so each particle keeps the
			// size written at its last update.
			posBuffer.put(idx + 0, endx);
			posBuffer.put(idx + 1, endy);
			
			// Colour slot 0 serves as alpha in onUpdate and restarts at full.
			colBuffer.put(i * 3 + 0, 1.0f);
		}
	}
	
	private void reset() {
		// setCenter calls this, so each new centre starts in restart mode with resetRadius ready
		// to run again.
		restart = true;
		tackle = false;
		currentState = DragState.NONE;
	}

	private void resetRadius() {
		// After its first run since the last setCenter, later calls return at once.
		if(tackle) return;
		
		Particle p;
		
		for(int i = 0; i < particleCount; ++i) {
			p = (Particle) particles.get(i);
			
			// Speeds drop back to the unscaled bands: small 0.1–0.5, medium 0.3–0.7 and large
			// 0.6–1.0, so larger particles now move faster.
			if(p.sizeClass == sizeSmall) {
				p.speed = 0.1f  + 0.4f * random.nextFloat();
			} else if (p.sizeClass == sizeMed) {
				p.speed = 0.3f  + 0.4f * random.nextFloat();
			} else {
				p.speed = 0.6f  + 0.4f * random.nextFloat();
			}
		}
		
		tackle = true;
	}
	
	public void setScale(float scale) {
		// The value is uploaded unchanged as uAlpha in onUpdate, with no clamping.
		this.scale = scale;
	}
	
	public void setTouchState(float radius, DragState state) {
		this.radius = DisplayUtils.toQuarter(radius);
		this.currentState = state;
		
		// Only NONE does more than store the radius and state; other states keep the raw quartered
		// radius.
		switch(state) {
			case NONE:
				// While restart holds and the touch is inside radiusInner, the touch radius
				// becomes the respawn radius and particles aim at radiusInner instead. Example
				// with radiusInner 100: a touch of 60 gives targetRadius 60 and radius 100.
				if(this.radius <= radiusInner && restart) {
					this.targetRadius = this.radius;
					this.radius = radiusInner;
					restart = true;
				} else {
					// Once a touch passes radiusInner, restart stays false until the next
					// setCenter, so later small touches are clamped up to radiusInner. Example: a
					// touch of 130 and then one of 60 give radius 130 and then 100.
					restart = false;
				
					if(this.radius < radiusInner) this.radius = radiusInner; 
					
					resetRadius();
				}
				
				break;
			default: break;
		}
	}
	
	public void setCenter(float x, float y) {
		// Screen coordinates (origin top left, y down) become centred coordinates with y up.
		centerX = DisplayUtils.toQuarter(x) - scaledWidth * 0.5f;
		centerY = scaledHeight * 0.5f - DisplayUtils.toQuarter(y);
		
		// The flags are cleared before circle() so the new scatter starts in restart mode with
		// resetRadius ready to run.
		reset();
		circle();
	}
	
	@Override
	protected void onResize() {
		// onUpdate parks every particle at originX, originY while radius is 0.
		originX = getScaledWidth(); originY = getScaledHeight();
		
		particleCount = getCount();

		float[] positions = new float[particleCount * 4];
		float[] colors = new float[particleCount * 3];
		
		for(int i = 0; i < particleCount; ++i) {
			Particle p = new Particle(i);
			
			int idx = i * 4;
			
			p.sizeClass = getRandomSize();
			p.size = getRandomSizePack();
			// alpha is one of 0.2, 0.4, 0.6, 0.8 or 1.0, and fadeRate is the inverse of a life of
			// 600–1600 ms.
			p.alpha = (1 + (int) (random.nextFloat() * 5)) * 0.2f;
			p.fadeRate = 1.0f / (600.0f + random.nextFloat() * 1000.0f);
			
			// Each particle has four floats, x, y, z and point size, read with stride 16 in
			// onInit.
			positions[idx + 0] = 0;
			positions[idx + 1] = 0;
			positions[idx + 2] = 0;
			positions[idx + 3] = p.size;
			
			float selector = random.nextFloat();
			
			int col = i * 3;
			
			colors[col + 0] = 1;
			// Slot 1 is 0.0, 0.3 or 0.4 with chances of about 50%, 30% and 20%. Slot 0 is later
			// overwritten with alpha.
			colors[col + 1] = selector < 0.5f ? 0.0f : (selector < 0.8f? 0.3f : 0.4f);
			colors[col + 2] = 0;
			
			particles.add(p);
		}
		
		// Direct native-order buffers let GL read client-side arrays; each is rewound after the
		// bulk put.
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
		
		// userAttribLocation stays 0 until initLocations runs.
		GLES20.glVertexAttribPointer(userAttribLocation, 3, GLES20.GL_FLOAT, 
				false, 12, colBuffer);
		GLES20.glEnableVertexAttribArray(userAttribLocation);
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 );
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.getTexture().getId());
		// One sprite is drawn per particle.
		GLES20.glDrawArrays(GLES20.GL_POINTS, 0, particleCount);
		
		GLES20.glDisableVertexAttribArray(shader.getPositionLocation());
		GLES20.glDisableVertexAttribArray(userAttribLocation);
		
		// Unbinding leaves texture unit 0 empty for whatever draws next.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}
	
	@Override
	protected void onUpdate() {
		GLES20.glUniform1f(alphaLocation, scale);
		
		long now = System.currentTimeMillis();
		
		Particle p = null;
		
		// With no radius, every particle is parked at originX, originY and fading is skipped.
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
			
			// All particles share one target radius, and each closes 10% of the gap per update
			// times its speed. Example: radius 100, distance 60 and speed 2 move a particle 8 px
			// outward.
			if(distance < radius) {
				float diff = 0.1f * (radius - distance);
				
				newx = curx + p.dirX * p.speed * diff;
				newy = cury + p.dirY * p.speed * diff;
			} else {
				float diff = 0.1f * (distance - radius);
				
				newx = curx - p.dirX * p.speed * diff;
				newy = cury - p.dirY * p.speed * diff;
			}
			
			float alpha = p.alpha, size = p.size;
			
			// normalized is the fraction of the particle's life that has passed.
			float normalized = p.fadeRate * (now - p.startTime);
			
			if(normalized > 1.0f) {
				// In restart mode an expired particle respawns on the targetRadius circle,
				// otherwise on the current radius. If targetRadius is still 0, the particle
				// respawns at the centre with a zero direction and stays there until its next
				// respawn.
				if((restart)) {
					float radianceAngle = 6.283185f * random.nextFloat();
					
					newx = centerX + targetRadius * FloatMath.cos(radianceAngle);
					newy = centerY + targetRadius * FloatMath.sin(radianceAngle);
					
					float dist = (float) Math.hypot(newx - centerX, newy - centerY);
					
					float invDist = dist != 0 ? 1.0f / dist : 0;
					
					p.dirX = (newx - centerX) * invDist;
					p.dirY = (newy - centerY) * invDist;
				} else {
					float radianceAngle = 6.283185f * random.nextFloat();
					
					newx = centerX + radius * FloatMath.cos(radianceAngle);
					newy = centerY + radius * FloatMath.sin(radianceAngle);
					
					float dist = (float) Math.hypot(newx - centerX, newy - centerY);
					
					float invDist = dist != 0 ? 1.0f / dist : 0;
					
					p.dirX = (newx - centerX) * invDist;
					p.dirY = (newy - centerY) * invDist;
				}
				
				// A respawned particle starts at full alpha and size with a new start time.
				alpha = 1;
				size = p.size;
				
				p.startTime = now;
			} else {
				// The default AccelerateInterpolator gives t squared. At half life alpha is 0.75
				// of p.alpha (never below 0.1) and size is 0.825 of p.size, shrinking to 30% at
				// the end.
				float normalizedInterpolated = interpolator.getInterpolation(normalized);

				alpha = (1.0f - normalizedInterpolated) * p.alpha;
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
	 * glUniform1f acts on the program in use, so call this while the getShader() program is
	 * current and before onUpdate sets uAlpha.
	 */
	public void initLocations() {
		ShaderProgram shader = getShader();
		
		// glGetAttribLocation returns -1 if the linked program has no active aUserAttrib.
		userAttribLocation = GLES20.glGetAttribLocation(shader.getProgramId(), "aUserAttrib");
		alphaLocation = shader.getUniformLocation("uAlpha");
		
		GLES20.glUniform1f(alphaLocation, 1.0f);
	}
}
