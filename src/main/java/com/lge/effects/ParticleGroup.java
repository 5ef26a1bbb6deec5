/*
 * Builds a particle scene of four emitter kinds held in the inherited mObjects list. onDraw adds
 * eight objects per pass over the eight resource ids, so the list ends as sixteen TouchParticles,
 * then sixteen RingParticleEffect, then sixteen SparkParticles, then sixteen SpreadParticleEffect.
 * setAlpha, applyMode, setPosition and afterDraw walk the list with a running index and cast each
 * object by its band of sixteen. They therefore depend on that exact order, and an object of
 * another type inside a band makes its cast throw ClassCastException.
 */
package com.lge.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lge.gles.ParticleSet;
import com.lge.gles.RenderScene;
import com.lge.gles.Size;
import com.zalvabex.optimus.R;

import java.util.ArrayList;

public class ParticleGroup extends RenderScene {
	
    public ParticleGroup(Context context) {
        super(context);
    }
    
    @Override
    protected void onDraw() {
    	Context context;
		Bitmap smallBitmap = null;
		Bitmap largeBitmap = null;
		
		// Eight entries. Each loop indexes the count arrays by i, so those arrays need at least
		// eight entries or the loop throws.
		int[] particles = new int[] {
				R.drawable.particle_white_normal, R.drawable.particle_white_normal,
                R.drawable.particle_white_normal, R.drawable.particle_white_normal,
                R.drawable.particle_white_normal, R.drawable.particle_white_normal,
                R.drawable.particle_white_normal, R.drawable.particle_white_normal,
		};
	    
		// Every pass decodes its own bitmap for each entry. smallBitmap and largeBitmap differ
		// only in name, not in the resource decoded.
		context = mContext;
	    // The first two passes add indexes 0 to 15, TouchParticles sized by SMALL_COUNTS[i].
	    for (int i = 0; i < particles.length; i++) {
	    	smallBitmap = BitmapFactory.decodeResource(context.getResources(),
                    particles[i]);
	    	addObject(new TouchParticles(context, ParticleConfig.SMALL_COUNTS[i],
	    			new Size(smallBitmap, true)));
	    }
	
	    for (int i = 0; i < particles.length; i++) {
	    	smallBitmap = BitmapFactory.decodeResource(context.getResources(),
                    particles[i]);
	    	addObject(new TouchParticles(context, ParticleConfig.SMALL_COUNTS[i],
	    			new Size(smallBitmap, true)));
	    }
	
	    // Indexes 16 to 31 are RingParticleEffect, sized by LARGE_COUNTS.
	    for (int i = 0; i < particles.length; i++) {
	    	largeBitmap = BitmapFactory.decodeResource(context.getResources(),
                    particles[i]);
	    	addObject(new RingParticleEffect(context, ParticleConfig.LARGE_COUNTS[i],
	        		new Size(largeBitmap, true)));
	    }
	
	    for (int i = 0; i < particles.length; i++) {
	    	largeBitmap = BitmapFactory.decodeResource(context.getResources(),
                    particles[i]);
	        addObject(new RingParticleEffect(context, ParticleConfig.LARGE_COUNTS[i],
	        		new Size(largeBitmap, true)));
	    }
	
	    // Indexes 32 to 47 are SparkParticles, sized by DEFAULT_COUNTS.
	    for (int i = 0; i < particles.length; i++) {
	    	smallBitmap = BitmapFactory.decodeResource(context.getResources(),
                    particles[i]);
	    	addObject(new SparkParticles(context, ParticleConfig.DEFAULT_COUNTS[i],
	    			new Size(smallBitmap, true)));
	    }
	
	    for (int i = 0; i < particles.length; i++) {
	    	smallBitmap = BitmapFactory.decodeResource(context.getResources(),
                    particles[i]);
	    	addObject(new SparkParticles(context, ParticleConfig.DEFAULT_COUNTS[i],
	    			new Size(smallBitmap, true)));
	    }
	
	    // Indexes 48 to 63 are SpreadParticleEffect, sized by HOLD_COUNTS; the else branches of
	    // the walkers below treat every object from index 48 on as this type.
	    for (int i = 0; i < particles.length; i++) {
	    	largeBitmap = BitmapFactory.decodeResource(context.getResources(),
                    particles[i]);
	        addObject(new SpreadParticleEffect(context, ParticleConfig.HOLD_COUNTS[i],
	        		new Size(largeBitmap, true)));
	    }
	
	    for (int i = 0; i < particles.length; i++) {
	    	largeBitmap = BitmapFactory.decodeResource(context.getResources(),
                    particles[i]);
	        addObject(new SpreadParticleEffect(context, ParticleConfig.HOLD_COUNTS[i],
	        		new Size(largeBitmap, true)));
	    }
    }
    
    /**
     * Touch and spark emitters take the value as an alpha, while ring and spread emitters receive
     * it through setScale, so a fade value of 0.5 reaches those two bands as a scale of 0.5.
     */
    @Override
    public void setAlpha(float alpha) {
    	int idx = 0;

		final ArrayList<ParticleSet> objects = mObjects;
		for (ParticleSet object : objects) {
			if(idx < 16){
				((TouchParticles)object).setAlpha(alpha);
				idx++;
			}
			else if(idx < 32){
				((RingParticleEffect)object).setScale(alpha);
				idx++;
			}
			else if(idx < 48){
				((SparkParticles)object).setAlpha(alpha);
				idx++;
			}
			else{
				((SpreadParticleEffect)object).setScale(alpha);
				idx++;
			}
		}
	}
	
	/**
	 * Pushes the radius and drag state to every emitter. For CANCEL only the ring band is updated,
	 * while touch, spark and spread emitters keep their last radius and state. During a cancel
	 * animation, then, only the rings follow the falling radius through this call.
	 */
	public void applyMode(float radius, DragState dragState) {
		int idx = 0;

		final ArrayList<ParticleSet> objects = mObjects;
		for (ParticleSet object : objects) {
			if(idx < 16){
				if(dragState != DragState.CANCEL){
					((TouchParticles)object).setRadiusAndState(radius, dragState);
				}
				idx++;
			}
			else if(idx < 32){
				((RingParticleEffect)object).setTouchState(radius, dragState);
				idx++;
			}
			else if(idx < 48){
				if(dragState != DragState.CANCEL){
					((SparkParticles)object).setRadiusAndState(radius, dragState);
				}
				idx++;
			}
			else{
				if(dragState != DragState.CANCEL){
					((SpreadParticleEffect)object).setTouchState(radius, dragState);
				}
				idx++;
			}
		}
	}
	
	/**
	 * Moves every emitter to the same point. Spark emitters take it as an origin through
	 * setOrigin; the other bands take it as a center.
	 */
	public void setPosition(float centerX, float centerY){
		int idx = 0;

        final ArrayList<ParticleSet> objects = mObjects;
		for (ParticleSet object : objects) {
			if(idx < 16){
				((TouchParticles)object).setCenter(centerX, centerY);
				idx++;
			}
			else if(idx < 32){
				((RingParticleEffect)object).setCenter(centerX, centerY);
				idx++;
			}
			else if(idx < 48){
				((SparkParticles)object).setOrigin(centerX, centerY);
				idx++;
			}
			else{
				((SpreadParticleEffect) object).setCenter(centerX, centerY);
				idx++;
			}
		}
	}
	
	/**
	 * Per-emitter step after drawing: touch and spark bands rebind attributes, and ring and spread
	 * bands call initLocations.
	 */
	@Override
	protected void afterDraw() {
		int idx = 0;

		final ArrayList<ParticleSet> objects = mObjects;
		for (ParticleSet object : objects) {
			if(idx < 16){
				((TouchParticles)object).bindAttributes();
				idx++;
			}
			else if(idx < 32){
				((RingParticleEffect)object).initLocations();
				idx++;
			}
			else if(idx < 48){
				((SparkParticles)object).bindAttributes();
				idx++;
			}
			else{
				((SpreadParticleEffect) object).initLocations();
				idx++;
			}
		}
	}
    
}
