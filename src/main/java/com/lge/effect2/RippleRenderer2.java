/*
 * Runs an OpenGL ES 2.0 lock-screen ripple scene. The scene has a ripple mesh layer, overlay,
 * alpha, fade and hole layers, and five bouncing drops, each paired with a rotating shadow object.
 * Touch callbacks store the touch point, radius and a state/anim-mode pair. On each onDrawFrame,
 * pending bitmaps are uploaded, the updateAnimation state machine advances, and the layers are
 * drawn in a fixed order. onSurfaceCreated builds shaders and textures; onSurfaceChanged then sets
 * projections and meshes and finally sets surfaceReady, which gates touch-down and setIcon. Shader
 * choice and first-run testing persist in the "ripple_config" shared preferences.
 */
package com.lge.effect2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLES20;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;

import com.lge.chipset.ChipsetDetector;
import com.lge.effect.Logger;
import com.lge.gles.DepthLevel;
import com.lge.gles.DisplayUtils;
import com.lge.gles.MeshType;
import com.lge.gles.Projection;
import com.lge.gles.SceneRenderer;
import com.lge.gles.SceneSurfaceView;
import com.lge.gles.ShaderProgram;
import com.lge.gles.Size;
import com.lge.gles.TransparencyMode;
import com.zalvabex.optimus.R;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Also acts as the BounceListener of every drop, so drop bounces come back through onPosition as
 * small ripples.
 */
public class RippleRenderer2 implements SceneRenderer, BounceListener{
		
	/**
	 * Last eased fraction from the interpolator during the timed cancel and unlock animations.
	 */
	private float interpolation = 0.0f;
	/**
	 * Radius captured when a timed animation starts; cancel shrinks from it to 0, unlock grows
	 * from it to fullRadius.
	 */
	private float startRadius = 0.0f;	
	private Bitmap iconBitmap = null;	
	private Bitmap lockScreenBitmap = null;
	private Bitmap overlayBitmap = null;
	/**
	 * Drag limit: setProgress clamps radius to it, onTouchUp compares the release distance to it
	 * to choose unlock or cancel, and the unlock animation hides drops beyond 1.5 times it and the
	 * overlay layers beyond 8 times it.
	 */
	private float maxRippleRadius = 0.0f;
	/**
	 * Set on touch down; updateUnlockDelay clears it two frames later, and while it is true
	 * onDrawFrame draws with zero drag distance.
	 */
	private boolean rippleRunning = false;
	/**
	 * Makes state 5 play its sound and remove the listener only once per timeline; cleared when
	 * state 5 ends and in updateUnlockDelay.
	 */
	private boolean unlockFinished = false;	
	private Context context = null;
	/**
	 * Distance from the touch start point to the latest move or up point.
	 */
	private float touchDistance = 0.0f;
	private float touchX = 0.0f;
	private float touchY = 0.0f;
	/**
	 * Current ripple radius; it drives the scene drag distance and, through scaleForRadius, the
	 * hole scale.
	 */
	private float radius = 0.0f;
	private int frameCounter = 0;
	/**
	 * Time of the latest addRipple call made with isCalledFromSetIcon true; used for the 2000 ms
	 * repeat in updateAnimation and the 300 ms tap check in onTouchUp.
	 */
	private long lastTouchTime = 0;
	/**
	 * 320 divided by densityDpi, set in onSurfaceCreated; for example, 480 dpi gives about 0.667.
	 */
	private float densityScale = 1.0f;
	/**
	 * Used as the x/y scale factor of alphaLayer, not as a colour alpha.
	 */
	private float alpha = 0.0f;
	private float iconX = 0.0f;
	private float iconY = 0.0f;
	/**
	 * Set by beginRipple and cleared only by onResume; onTouchUp and the drag branch of
	 * onTouchMove act only while it is true.
	 */
	private boolean touching = false;
	private AccelerateInterpolator interpolator = new AccelerateInterpolator();
	/**
	 * The pending flags hand bitmaps from the caller's thread to onDrawFrame, where the texture
	 * upload runs with the GL context current.
	 */
	private boolean iconPending = false;
	private boolean iconMode = false;
	private boolean lockScreenPending = false;
	/**
	 * False from onSurfaceCreated until the end of onSurfaceChanged; touch-down and setIcon are
	 * ignored while false.
	 */
	private boolean surfaceReady = false;
	/**
	 * Screen diagonal in pixels times densityDpi/160, the target radius of the unlock animation;
	 * for example, 1080x1920 at 480 dpi gives about 2202.9 times 3, about 6608.7.
	 */
	private float fullRadius = 0.0f;
	private float touchSlop = 0.0f;
	/**
	 * Both are set to 64 in onSurfaceCreated and used as the mesh size of the overlay, alpha and
	 * fade layers in onSurfaceChanged.
	 */
	private float planeHeight = 0.0f;
	private float planeWidth = 0.0f;
	/**
	 * Last force reported by a touch callback; reused when updateAnimation and onTouchUp fire
	 * their own ripples.
	 */
	private float pressure = 0.0f;
	/**
	 * Judging by the log text, 0 means no animation, 2 means the cancel shrink and 3 means the
	 * unlock expansion; only read while state is 3.
	 */
	private int animMode = 0;
	/**
	 * Values used: 0 after resume, 1 after touch down, 2 while dragging, 3 during a timed
	 * animation, 4 for teardown and 5 for the post-release fade; updateAnimation handles every
	 * value other than 3, 4 and 5 in its default branch.
	 */
	private int state = 0;
	private int surfaceWidth;
	private int surfaceHeight;
	private SceneSurfaceView glSurface = null;	
	private ShaderProgram alphaTestedShader = null;
	private ShaderProgram rippleShader = null;
	private ShaderProgram solidShader = null;
	private ShaderProgram transparentShader = null;
	private String rippleName;
	private String transparentName;
	private String alphaTestedName;
	private String solidName;
	/**
	 * Start of the 2300 ms state 5 timeline; addRipple sets it together with lastTouchTime.
	 */
	private long animStart = 0;
	private boolean useShadow = true;
	/**
	 * Current alpha of fadeLayer. fadeStep and fadeInterval control how fast it drops; setIcon
	 * sets them to 0.5 and 0, and onTouchUp restores 0.2 and 300.
	 */
	private float fadeAlpha = 1.0f;
	private float fadeStep = 0.2f;
	private boolean overlayPending = false;
	private long fadeInterval = 300;
	/**
	 * Touch-down time; fadeAlphaOverTime starts lowering fadeAlpha only fadeInterval ms after it.
	 */
	private long lastDownTime = 0;
	/**
	 * Offset applied to fadeLayer in onSurfaceChanged.
	 */
	private float planeOffsetX = 0.0f;
	private float planeOffsetY = 0.0f;
	private RippleInputHandler rippleController;
	/**
	 * While false, onDrawFrame draws every frame with zero drag distance and zero hole scale;
	 * updateUnlockDelay sets it to false.
	 */
	boolean restoreScale = false;
	private float savedDragDistance;
	private float savedHoleScale;
	private boolean scaleSaved;

    private int shaderType;

	/**
	 * Posted with a 10 second delay while the ripple shader is tested on first run, and removed
	 * once the load returns.
	 */
	private Runnable retryTask = new RippleTimeoutTask(this);
	/**
	 * Despite the name, the order is red, green, blue, alpha: onSurfaceCreated reads index 3 as
	 * alpha in both of its uses.
	 */
	private int []colorArgb = {70, 70, 70, 255};
	/**
	 * Parallel arrays: leaves[i] copies the position, rotation and depth of drops[i] every frame.
	 */
	private BounceObject []drops = new BounceObject[5];
	private RotatingObject []leaves = new RotatingObject[5];
	private long resetTime = 0;
	/**
	 * Sound ids used: 0 on touch down, 1 when the unlock animation starts, 2 at the start of the
	 * state 5 timeline.
	 */
	private RippleSoundPlayer effectPlayer = null;
	private RippleRenderer sceneLayer = null;
	private ScalableOverlay overlayLayer = null;
	private FadeObject alphaLayer = null;
	private FadeObject fadeLayer = null;
	private ScalableOverlay holeLayer = null;
	private boolean surfaceCreatedDone = false;

	/**
	 * Builds only the scene objects; shaders, textures and meshes are attached later, in
	 * onSurfaceCreated and onSurfaceChanged.
	 */
	public RippleRenderer2(Context context, float touchSlop, float maxRippleRadius){
		this.context = context;
		this.sceneLayer = new RippleRenderer(context, true, false);
		this.overlayLayer = new ScalableOverlay(context, true, false,  TransparencyMode.TRANPARENT);
		this.alphaLayer = new FadeObject(context, true, false,  TransparencyMode.TRANPARENT);
		this.fadeLayer = new FadeObject(context, true, false,  TransparencyMode.TRANPARENT);
		this.holeLayer = new ScalableOverlay(context, true, false, TransparencyMode.TRANPARENT);
		// drops and leaves have the same length, so one index serves both arrays.
		for(int i = 0; i < this.drops.length; i++){
			this.drops[i]= new BounceObject(context, true, false);
			this.leaves[i] = new RotatingObject(context, true, false, TransparencyMode.TRANPARENT);
			this.drops[i].setListener(this); 
		}	
		this.effectPlayer = new RippleSoundPlayer(context); 
		
		// Any other chipset leaves shaderType at 0.
		switch(ChipsetDetector.getChipset(context))
		{
		case CHIPSET_TI:
			this.shaderType = 37168;
			break;
		case CHIPSET_NVIDIA:
			this.shaderType = 35633;
			break;
		case CHIPSET_QUALCOMM:
			this.shaderType = 34624;
			break;
		default:
			break;
		}
		// Sets the base data-file names that initResources later extends.
		initRippleNames();  
		this.touchSlop = touchSlop;
		this.maxRippleRadius = maxRippleRadius;
		
	}
	
	/**
	 * The drops are retargeted at the stored touchX/touchY, not at x and y, and the force is
	 * reduced to one of three amplitude levels for the ripple.
	 */
	private void startRippleAt(float x, float y, float force, boolean isCalledFromSetIcon){
		this.moveDrops(this.touchX , this.touchY, force );
		this.addRipple( x, y, amplitudeLevel(force ), isCalledFromSetIcon );
	}
	
	/**
	 * Only calls with isCalledFromSetIcon true move the hole and restart lastTouchTime and
	 * animStart; onPosition passes false, so bounce ripples do not reset the 2000 ms repeat timer
	 * or the state 5 timeline.
	 */
	private void addRipple( float x , float y, AmplitudeLevel amplitudeLevel, boolean isCalledFromSetIcon){
		this.sceneLayer.addRipple(x, y, amplitudeLevel, isCalledFromSetIcon); //next ripple is created here
		if(isCalledFromSetIcon){
			this.holeLayer.setOffset(x, y);
			this.lastTouchTime = (this.animStart = System.currentTimeMillis());	
		}
		
	}
	
	/**
	 * Logs with a null message, so the log line begins with the text "null".
	 */
	private void setAnimMode(int mode) {
		this.animMode = mode;
		logAnimMode(null);
	}
	
	/**
	 * Alpha steps down only once fadeInterval has passed since touch down, or whenever msec is 0,
	 * and is clamped at 0. With step 0.2 it takes about five calls from 1.0. After setIcon (step
	 * 0.5) it takes two.
	 */
	private void fadeAlphaOverTime(long msec){
		if(msec - this.lastDownTime > this.fadeInterval || msec == 0){
			// Clamping with <= absorbs float drift: 1.0 minus 0.2 four times is close to but not
			// exactly 0.2, and this branch turns it into exactly 0.
			if(this.fadeAlpha <= this.fadeStep){
				this.fadeAlpha = 0.0f;
				this.fadeLayer.setAlpha(this.fadeAlpha);
			}else{
				this.fadeAlpha = this.fadeAlpha - this.fadeStep;
				this.fadeLayer.setAlpha(this.fadeAlpha);
			}
		}
	}

	/**
	 * For each axis separately: if both drops move in the same direction, the drop that is behind
	 * reverses, so the pair separates. For example, both moving left with affected to the left
	 * makes generator turn right. If the directions differ, only the generator resets its scale on
	 * that axis and reverses. Float.compare is an exact match, and it treats -0.0 and 0.0 as
	 * different.
	 */
	private void collideDrops(BounceObject affected, BounceObject generator){
	    final float x1 = affected.getPosX();
	    final float x2 = generator.getPosX();
	    final float y1 = affected.getPosY();
	    final float y2 = generator.getPosY();
	    if(Float.compare(affected.getDirectionX(), generator.getDirectionX()) == 0){
		    if(generator.getDirectionX() < 0.0f){
		    	if(x1 < x2){
		            generator.flipX();
		        }else{
		           affected.flipX();
		        }
		    }else if(x1 < x2){
		    	affected.flipX();
		    }else{
		    	generator.flipX();
		    }
	    }else{
	    	generator.resetScaleX();
	    	generator.flipX();
	    }
	    
	    if(Float.compare(affected.getDirectionY(), generator.getDirectionY()) == 0){
		    if(generator.getDirectionY()< 0.0f){
		    	if(y1 < y2){
		    		generator.flipY();
		        }else{
		        	affected.flipY();
		        }		    	
		    }else if(y1 < y2){
		    	affected.flipY();
		    }else{
		    	generator.flipY();
		    }	    	
	    }else{
	    	generator.resetScaleY();
	    	generator.flipY();
	    }
	}
	
	/**
	 * Modes other than 0, 2 and 3 produce no log line.
	 */
	private void logAnimMode( String message){
		
		switch(this.animMode){
		case 0:
			Logger.logDebug("ripple", message + " mRippleAnimMode=RIPPLE_MODE_NONE");
			break;
		case 2:
			Logger.logDebug("ripple", message + " mRippleAnimMode=RIPPLE_MODE_CANCEL");
			break;
		case 3:
			Logger.logDebug("ripple", message + " mRippleAnimMode=RIPPLE_MODE_UNLOCK");
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * commit writes synchronously; MODE_MULTI_PROCESS makes other processes reading
	 * "ripple_config" reload the value.
	 */
	void saveLeVersion(boolean useLe){
		final SharedPreferences prefs = context.getSharedPreferences("ripple_config", Context.MODE_MULTI_PROCESS); 
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("use_le_version", useLe);
		editor.commit();

	}
	
	/**
	 * For example, 0.1 gives LOW, 0.3 gives MED, and 0.5 or more gives HIGH; negative values give
	 * LOW.
	 */
	private AmplitudeLevel amplitudeLevel( float amplitude){
		
		if( amplitude < 0.2f )
		{
			return AmplitudeLevel.AMP_LEVEL_LOW;
		}else if( amplitude < 0.5f){
			return AmplitudeLevel.AMP_LEVEL_MED;
		}		
		return AmplitudeLevel.AMP_LEVEL_HIGH;
	}
	
	/**
	 * Calls onStateChanged after the change, and that method returns at once for every state.
	 */
	private void setState( int state){
		this.state = state;
		onStateChanged(null);
	}
	
	void saveFirstTime(boolean firstTime){
		final SharedPreferences prefs = context.getSharedPreferences("ripple_config", Context.MODE_MULTI_PROCESS); 
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("first_time", firstTime);
		editor.commit();

	}
	

	private void onStateChanged(String message){
		
		switch(this.state){
			default:
				return;
		}
	}
	
	
	/**
	 * Linear in distance: radius 100 at 320 dpi (densityScale 1) gives about 0.291, and at 160 dpi
	 * (densityScale 2) about 0.583.
	 */
	private float scaleForRadius(float distance){
		return 0.002913583f * distance * densityScale;
	}
	
	
	/**
	 * Hides the overlay and alpha layers first; icon mode shows them again, centres the ripple on
	 * the icon instead of the touch point and turns on shortcut mode. The radius is zeroed before
	 * startRippleAt, so each press starts from a flat surface.
	 */
	private void beginRipple(float x, float y, float force){
		this.overlayLayer.hide();
		this.alphaLayer.hide();
		
		this.sceneLayer.setShortcutMode(false);
		
		if (this.useShadow)
		{
			this.fadeLayer.show();
		}
		this.overlayLayer.setScale(1.0f, 1.0f, 1.0f);
		
		this.touching = true;
		this.rippleRunning = true;
		this.effectPlayer.playSound(0);
		this.sceneLayer.show();
		this.surfaceCreatedDone = false;
		
		if(!this.iconMode){
			this.touchX = x;
			this.touchY = y;
		}else{
			this.touchX = this.iconX;
			this.touchY = this.iconY;
			this.overlayLayer.show();
			this.alphaLayer.show();
			
			this.sceneLayer.setShortcutMode(true);
			this.alpha = 1.0f;
		}
		this.radius = 0.0f;
		this.sceneLayer.setDragDistance(this.radius);		
		this.holeLayer.hide();
		this.startRippleAt(this.touchX, this.touchY, force, true );
	}
	
	
	
	private void moveDrops(float x, float y, float force) {
		for (int i = 0; i < this.drops.length; i++) {
			this.drops[i].setTarget(x, y, force);
		}
	}
	
	/**
	 * Starts the cancel path: mode 2 in state 3 shrinks the current radius to 0 over 300 ms,
	 * starting from startTime.
	 */
	private void finishRipple(){
		this.setAnimMode(2);
		this.setState(3);
		this.startRadius = this.radius;
		this.startTime = System.currentTimeMillis();
	}
	
	/**
	 * Runs from onDrawFrame so the texture upload happens with the GL context current; setIcon
	 * only stores the bitmap.
	 */
	private void applyPendingIcon() {
		if (this.iconPending) {
			this.iconPending = false;
			this.alphaLayer.updateTexture(this.iconBitmap);
			this.sceneLayer.setShortcutMode(true);
		}
	}
	
	/**
	 * Counts frames while rippleRunning is set; on the second frame after touch down it registers
	 * a new RippleListener with the controller and clears the flags. It runs before the zero-scale
	 * check in onDrawFrame, so that check still sees rippleRunning on the first frame.
	 */
	private void updateUnlockDelay() {
		if (this.rippleRunning) {
			this.frameCounter = this.frameCounter + 1;
			if (this.frameCounter >= 2) {
				this.restoreScale = false;
				this.rippleController.addListener(new RippleListener(this));
				this.frameCounter = 0;
				this.rippleRunning = false;
				this.unlockFinished = false;
			}
		}
	}
	
	/**
	 * Checks each unordered pair once (10 pairs for five drops), only when both drops are in phase
	 * 0. For example, dx 60 and dy 80 give distance 100, which is under 120, so the pair collides.
	 */
	private void collideDropPairs(){
		for (int affected = 0; affected < this.drops.length; affected++) {
			if (this.drops[affected].getPhase() == 0) {
				for (int source = affected + 1; source < this.drops.length; source++) {
					if (this.drops[source].getPhase() == 0) {
						final float dx = this.drops[affected].getPosX() - this.drops[source].getPosX();
						final float dy = this.drops[affected].getPosY() - this.drops[source].getPosY();
						final float distance = android.util.FloatMath.sqrt(dx * dx + dy * dy);
						if (distance < 120f){
							this.collideDrops(this.drops[affected], this.drops[source]);
						}
					}
				}
			}
		}
	}
	private void applyLockScreenImage() {
		if (this.lockScreenPending) {
			this.lockScreenPending = false;
			this.sceneLayer.updateTexture(this.lockScreenBitmap);
		}
	}
	private void applyOverlayImage() {
		if (this.overlayPending) {
			this.overlayPending = false;
			this.fadeLayer.updateTexture(this.overlayBitmap);
		}
	}
	

	/**
	 * Builds the app data path from the data directory, "data" and the package name, then extends
	 * each base name to that path plus name, "_", the package versionName and ".dat". If the
	 * package lookup throws, the exception is swallowed and the names keep their earlier values.
	 */
	private void initResources(){
	  File file = null;
	  StringBuilder sb = new StringBuilder();
	  sb.append(Environment.getDataDirectory().getAbsolutePath());
	  sb.append(File.separatorChar);
	  sb.append("data");
	  sb.append(File.separatorChar);
	  sb.append(this.context.getPackageName());
	  sb.append(File.separatorChar);

	  try {
	    final StringBuilder builder = new StringBuilder();
	    final String version = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
	    builder.append("_");
	    builder.append(version);
	    builder.append(".dat");
	    builder.insert(0, this.rippleName);
	    builder.insert(0, sb);
	    this.rippleName = builder.toString();
	    builder.replace(0, builder.length(), "");
	    builder.append("_");
	    builder.append(version);
	    builder.append(".dat");
	    builder.insert(0, this.transparentName);
	    builder.insert(0, sb);
	    this.transparentName = builder.toString();
	    builder.replace(0, builder.length(), "");
	    builder.append("_");
	    builder.append(version);
	    builder.append(".dat");
	    builder.insert(0, this.alphaTestedName);
	    builder.insert(0, sb);
	    this.alphaTestedName = builder.toString();
	    builder.replace(0, builder.length(), "");
	    builder.append("_");
	    builder.append(version);
	    builder.append(".dat");
	    builder.insert(0, this.solidName);
	    builder.insert(0, sb);
	    this.solidName = builder.toString();
	    builder.replace(0, builder.length(), "");
	  } catch (Exception e) {
	  }
	  
	  //delete old ripple*.dat files in the application data directory
	  file = new File(new String(sb));
	  // listFiles returns null for a non-directory or on an I/O error, so it is null-checked
	  // before its length is read.
	  if (file.exists() && (file.listFiles() != null) && (file.listFiles().length > 0)) {
	    final File[] files = file.listFiles();
	    for (int i = 0; i < files.length; i++) {
	      final File dataFile = files[i];
	      final String fileName = dataFile.getName();
	      // The extension is the last three characters, and matches("dat") is a whole-string regex
	      // match, so only names ending exactly in "dat" and starting with "ripple" are deleted.
	      final String extension = fileName.substring(fileName.length() - 3);
	      if (!fileName.startsWith("ripple") || !extension.matches("dat")){
	       continue;
	      }
	      dataFile.delete();
	    }
	  }
	  
	  //on the first run the standard ripple shader is tried and the LE version is used if it fails
	  this.rippleShader = new ShaderProgram(this.context, false);
	  // On first run the standard vertex shader is tried under a 10 second posted retryTask. If
	  // load returns false, the LE choice is saved and the LE vertex shader is loaded instead.
	  // first_time is then cleared, so later runs read the saved choice without testing.
	  if (this.isFirstTime()){
	    Logger.logInfo("ripple", "first time create ripple. testing...");
	    this.glSurface.postDelayed(this.retryTask, 10000);
	    if (this.rippleShader.load(R.raw.ripple_vs, R.raw.ripple_fs) == false) {
	      this.saveLeVersion(true);
	      this.rippleShader.load(R.raw.ripple_vs_le, R.raw.ripple_fs, true);
	    }
	    this.glSurface.removeCallbacks(this.retryTask);
	    this.saveFirstTime(false);
	  }else if(this.usesLeVersion()) {
	  	this.rippleShader.load(R.raw.ripple_vs_le, R.raw.ripple_fs, true);
	  }else{
	    this.rippleShader.load(R.raw.ripple_vs, R.raw.ripple_fs);
	  }
	  // The three overlay programs share one vertex shader and differ only in the fragment shader.
	  this.transparentShader = new ShaderProgram(this.context, false);
	  this.transparentShader.load(R.raw.overlay_vs, R.raw.transparent_fs);
	  
	  this.alphaTestedShader = new ShaderProgram(this.context, false);
	  this.alphaTestedShader.load(R.raw.overlay_vs, R.raw.alpha_tested_fs);

	  this.solidShader = new ShaderProgram(this.context, false);
	  this.solidShader.load(R.raw.overlay_vs, R.raw.solid_fs);
	  // Restores the base names, so the next initResources call builds its paths from them again.
	  this.initRippleNames();
	}
	
	/**
	 * Defaults to false when the key has never been written.
	 */
	private boolean usesLeVersion(){ 
		return this.context.getSharedPreferences("ripple_config", Context.MODE_MULTI_PROCESS).getBoolean("use_le_version", false);
	}
	
	/**
	 * Defaults to true, so the shader test runs until saveFirstTime(false) has committed.
	 */
	private boolean isFirstTime(){
		return this.context.getSharedPreferences("ripple_config", Context.MODE_MULTI_PROCESS).getBoolean("first_time", true);
	}
	
	/**
	 * Leaf scale shrinks linearly with the drop's wave amplitude: 0 gives 1, 2 gives 0.5, and 4 or
	 * more gives 0. The leaves are drawn here, before the drops.
	 */
	private void updateLeaves() {
		for (int i = 0; i < this.drops.length; i++) {
			this.leaves[i].setOffset(this.drops[i].getPosX(), this.drops[i].getPosY());
			this.leaves[i].setRotation(this.drops[i].getRotation());
			final float animScale = this.drops[i].getWaveAmplitude();
			if (animScale < 4f) {
				final float scale = 1.0f - animScale / 4.0f;
				this.leaves[i].setScale(scale, scale, 1.0f);
			}else{
				this.leaves[i].setScale(0.0f, 0.0f, 1.0f);
			}
			leaves[i].setDepth(this.drops[i].getDepth());
			this.leaves[i].render();
		}
	}
	
	/**
	 * Called each unlock frame: radius 1000 gives alpha scale 0.55 and overlay scale 251.
	 */
	private void applyShrinkFade() {
		this.alpha = 0.8f - 0.00025f * this.radius;
		this.alphaLayer.setScale(alpha, alpha, 1.0F);
		float scaleToApply = 1.0F + 0.25f * this.radius;
		this.overlayLayer.setScale(scaleToApply, scaleToApply, 1.0f);
	}
	

	/**
	 * Grows the alpha scale by 0.00035 times radius per call. For example, 0.9 at radius 400
	 * becomes 1.04, so the layer is hidden and the value pinned at 1. At radius 0 nothing changes.
	 */
	private void restoreAlpha() {
		if (this.alpha < 1.0f) {
			this.alpha = (this.alpha + 0.00035f * this.radius);
			if (this.alpha <= 1.0f) {
				this.alphaLayer.setScale(alpha, alpha, 1.0f);
			} else {
				this.alphaLayer.hide();
				this.alpha = 1.0F;
				this.alphaLayer.setScale(alpha, alpha, 1.0F);
			}
		}
	}
	
	/**
	 * Always hides alphaLayer, then raises fadeAlpha by 0.1 per call up to 1; for example, 0.85
	 * becomes 0.95, and then the next call gives exactly 1.
	 */
	private void advanceAlphaFade(){
		this.alphaLayer.hide();
		if (this.fadeAlpha < 0.9f) {
			this.fadeAlpha = (this.fadeAlpha + 0.1f);
			this.fadeLayer.setAlpha(this.fadeAlpha);
		} else {
			this.fadeAlpha = 1.0f;
			this.fadeLayer.setAlpha(this.fadeAlpha);
		}
	}
	
	
	private void initRippleNames(){
		this.rippleName = "ripple";
		this.solidName = "ripple_solid";
		this.transparentName = "ripple_transparent";
		this.alphaTestedName = "ripple_alpha_tested";
	}
	
	/**
	 * Starts the unlock path: mode 3 in state 3 grows the radius from its current value to
	 * fullRadius over 600 ms.
	 */
	private void startUnlockAnim() {
		this.setState(3);
		this.setAnimMode(3);
		this.startTime = System.currentTimeMillis();
		this.startRadius = this.radius;
		this.effectPlayer.playSound(1);
	}
	
	/**
	 * Shared start time of both timed animations in state 3.
	 */
	private long startTime =0;
	
	/**
	 * Called once per frame from onDrawFrame.
	 */
	private void updateAnimation() {
		final long msec = System.currentTimeMillis();
		
		switch (this.state) {
		default:
	        // Because addRipple with true resets lastTouchTime, this fires at most once every 2000
	        // ms while the state stays outside 3, 4 and 5.
	        if (msec - this.lastTouchTime > 2000L) {
	          this.startRippleAt(this.touchX, this.touchY, this.pressure, true);
	        }	
	        this.fadeAlphaOverTime(msec);	
			break;
		
		case 3:
			switch(this.animMode){
			
			case 2: //fade back over 300 ms
				  // Linear 0..1 over 300 ms; the default AccelerateInterpolator squares it, so at
				  // 150 ms the fraction is 0.5, the eased value 0.25, and the radius 0.75 times
				  // startRadius.
				  final float cfactor = (msec - this.startTime) / 300.0f * 1.0f;
				  if(cfactor <= 1.0f){
					  this.interpolation = this.interpolator.getInterpolation(cfactor);  
					  this.radius = this.startRadius * (1.0f - this.interpolation);
					  final float scale_ = this.scaleForRadius(this.radius);
					  this.holeLayer.setScale(scale_, scale_, 1.0f);
					  this.restoreAlpha();
					  this.advanceAlphaFade();
					  for (int i = 0; i < this.drops.length; i++) {
						  this.drops[i].onForce(0.0f);
					  }
				  }else{
					  // On finishing, the radius snaps to 0, a fresh ripple fires and the state 5
					  // timeline starts at this moment.
					  this.radius = 0.0f;
					  this.holeLayer.hide();
					  this.overlayLayer.hide();
					  this.fadeLayer.setAlpha(1.0F);
					  this.fadeAlpha = 1.0F;
					  this.startRippleAt(this.touchX, this.touchY, this.pressure, true);
					  this.animStart = msec;
					  this.setState(5);
					  this.setAnimMode(0);	
					  this.glSurface.requestRender();					  
				  }				

				break;
				
			case 3: //expand to the full radius over 600 ms
			  // At 300 ms the fraction is 0.5 and the eased value 0.25, so the radius is
			  // startRadius plus a quarter of the gap to fullRadius. On the frame past 600 ms the
			  // radius is not advanced; state 4 is entered and onPause hides everything.
			  float cfactor2 = (msec - this.startTime) / 600.0f * 1.0f;
			  if (cfactor2 > 1.0f) {
				  this.setAnimMode(0);
				  this.setState(4);
				  this.onPause();
			  } else {
				  this.interpolation = this.interpolator.getInterpolation(cfactor2);  
				  this.radius = this.startRadius + (this.fullRadius - this.startRadius) * this.interpolation;
				  final float scale2 = this.scaleForRadius(this.radius);
				  this.holeLayer.setScale(scale2, scale2, 1.0f);
				  this.applyShrinkFade();
				  this.fadeAlphaOverTime(0L);
				  for (int i = 0; i < this.drops.length; i++) {
					  // Pushes drops harder as the ring grows: 10 times the radius.
					  this.drops[i].onForce(10.0f * this.radius);
				  }
			  }
			  // These thresholds are checked on every state 3 frame, including the cancel mode.
			  if (this.radius > 1.5f*this.maxRippleRadius){
				  for (int i = 0; i < this.drops.length; i++) {
					  this.drops[i].hide();
					  this.drops[i].onForce(0.0f);
					  this.leaves[i].hide();
				  }
			  }
			  
			  if (this.radius > this.maxRippleRadius*8.0f){
				  this.alphaLayer.hide();
				  this.overlayLayer.hide();
			  }
        	
			  break;
			default:
				break;
			}
			// Each state 3 frame hands the radius to the scene and asks for another frame, so the
			// timed animation keeps being drawn.
			this.sceneLayer.setDragDistance(this.radius);
			this.glSurface.requestRender();
			break;
		// Runs on every frame while the state stays 4: it cancels the controller, resets the alpha
		// scale, leaves shortcut mode, hides all layers and scatters the drops again. onTouchDown
		// or onResume moves out of it.
		case 4:   
			this.rippleController.cancel();
			this.alpha = 1.0F;			
			this.alphaLayer.setScale(alpha, alpha, 1.0F);
			this.alphaLayer.hide();
			
			this.sceneLayer.setShortcutMode(false);
			
			this.onPause();
			for (int i = 0; i < this.drops.length; i++) {
				this.drops[i].randomizePosition(); 
			}
			break;
			
		case 5:
		  // Milliseconds since animStart; the timeline lasts 2300 ms.
		  final float timetick = msec - this.animStart;
	      if (timetick < 2300.0f){
	    	  if(!this.unlockFinished){
	    		  this.effectPlayer.playSound(2);
	    		  this.rippleController.removeListener(null);
	    		  this.unlockFinished = true;
	    	  }	    	  
	    	  
	        this.alpha = 1.0f;
	        this.alphaLayer.setScale(alpha, alpha, 1.0f); 
	        this.alphaLayer.hide();
	        this.overlayLayer.hide();    	  
	        this.advanceAlphaFade();

			    //fade out during the last 690 ms
			    if(timetick > 1610.0f){
			       // 1610 plus 690 equals 2300, so factor reaches 1 exactly at the end; timetick
			       // 1955 gives factor 0.5 and alpha 0.5.
			       final float factor = (timetick-1610.0f)/690.0f;
				    for (int i = 0; i < this.drops.length; i++) {
				    	drops[i].setAlpha( 1.0f - factor);
				    	leaves[i].setAlpha(1.0f - factor);
				    }				    			    

			    	this.sceneLayer.setAlpha( 1.0f - factor);
				    
			    }

	    	  this.glSurface.requestRender();

	      }else{
	    	  // After the timeline, the state goes to 4 for teardown, and the drop, leaf and scene
	    	  // alphas go back to 1 for the next touch.
	    	  this.sceneLayer.setAlpha(1.0f);

	    	  this.setState(4);
	    	  this.onPause();
	    	  for (int i = 0; i < this.drops.length; i++) {
	    		  drops[i].setAlpha(1.0f);
	    		  leaves[i].setAlpha(1.0f);
	    	  }				    	
	    	  this.sceneLayer.setAlpha(1.0f);
	    	  unlockFinished = false; 
	      }
			break;
		}
	}
	
	/**
	 * Pending uploads run first so new textures are used in this frame, and updateUnlockDelay runs
	 * before the zero-scale check. Draw order is overlay, scene, leaves, drops, fade, hole, then
	 * alpha layer on top. Collisions are resolved after the drops render, so their effect appears
	 * from the next frame.
	 */
	@Override
	public void onDrawFrame(GL10 gl){
		this.applyLockScreenImage();
		this.applyOverlayImage();
		this.applyPendingIcon();
		this.updateUnlockDelay();
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT|GLES20.GL_DEPTH_BUFFER_BIT);
		this.updateAnimation();
		this.overlayLayer.render();
		
		// While a ripple is starting, or while restoreScale is false, this frame is drawn with
		// zero drag distance and zero hole scale. The previous values are recorded in
		// savedDragDistance and savedHoleScale first.
		if ((this.rippleRunning) || (!this.restoreScale)){
			savedDragDistance = this.sceneLayer.getDragDistance();
			savedHoleScale = this.holeLayer.getScale();
			Logger.logInfo("scale","set scale to 0, current : " + savedDragDistance + ", " + savedHoleScale);
			this.sceneLayer.setDragDistance(0.0f);
			this.holeLayer.setScale(0.0f,0.0f, 1.0f);
			scaleSaved = true;
		}else{
			if(scaleSaved){
				Logger.logInfo("scale","restore scale, " + savedDragDistance + ", " + savedHoleScale);
				scaleSaved = false;
			}
		}	
		// Logs on every frame.
		Logger.logInfo("ripple","onDrawFrame, current scale : " + this.sceneLayer.getDragDistance() + ", " + this.holeLayer.getScale() );
		this.sceneLayer.render();
		this.updateLeaves();

		for (int i = 0; i < this.drops.length; i++){
			this.drops[i].render();
		}
		this.collideDropPairs();
		this.fadeLayer.render();
		this.holeLayer.render();
		this.alphaLayer.render();
	}
	
	
	/**
	 * Does nothing; the layers are hidden by the onPause override.
	 */
	public void pause(){
		
	}
		
	/**
	 * Must be set before onTouchEvent, onResume or the first unlock frame, since all of them
	 * dereference the controller.
	 */
	public void setController(RippleInputHandler controller){
		this.rippleController = controller;
	}
		
	public boolean isSurfaceReady(){
		return this.surfaceReady;
	}
	
	/**
	 * For example, with maxRippleRadius 300, a drag of 450 gives radius 300 and, at 320 dpi, a
	 * hole scale of about 0.874. Drops receive the unclamped touchDistance only while it is below
	 * the maximum. Every call sets state 2.
	 */
	public void setProgress(float dragDistance){
		float currentRadius = dragDistance;
		
		if(currentRadius > this.maxRippleRadius){
			currentRadius = this.maxRippleRadius;
		}
	    this.radius = currentRadius;
	    this.sceneLayer.setDragDistance(this.radius);
	    this.holeLayer.show();
	    final float crater = this.scaleForRadius(currentRadius);
	    this.holeLayer.setScale(crater, crater, 1.0f);	    
	    if(this.maxRippleRadius > this.touchDistance){
	        for (int i = 0; i < this.drops.length; i++){
	          this.drops[i].onForce(this.touchDistance);
	        } 
	     }
	    this.setState(2);
		
	}
	
	/**
	 * Hides every layer and drop; called at the end of onSurfaceChanged, at the end of the unlock
	 * and state 5 timelines, and in state 4.
	 */
	@Override
	public void onPause(){
		this.sceneLayer.hide();
		this.overlayLayer.hide();
		this.alphaLayer.hide();
		this.holeLayer.hide();
		this.fadeLayer.hide();
		for (int i = 0; i < this.drops.length; i++) {
			this.drops[i].hide();
			this.leaves[i].hide();
		}
	}
	
	/**
	 * Bounce callback: a 0.1 force gives a LOW ripple that does not reset the timers. The second
	 * moveDrops overrides the target set inside startRippleAt with a point just off the bounce
	 * position and zero force.
	 */
	@Override
	public void onPosition(float x, float y){
		this.startRippleAt(x, y, 0.1f, false);
		this.moveDrops(x - 0.1f, y - 0.1f, 0.0f);
	}
	
	/**
	 * Ignored until surfaceReady. Every drop and leaf is shown at full alpha with no force before
	 * beginRipple starts the ripple.
	 */
	@Override
	public void onTouchDown(float x, float y, float force){
		Logger.logInfo("ripple", "touchDown, tid = " + Thread.currentThread().getId());
		if (this.surfaceReady){
			this.setState(1);
			for (int i = 0; i < this.drops.length; i++) {
				this.drops[i].show();
				this.drops[i].setAlpha(1.0f);
				this.drops[i].onForce(0.0f);
				this.leaves[i].show();
				this.leaves[i].setAlpha(1.0f);
			}
			this.sceneLayer.setAlpha(1.0f);
			this.lastDownTime = System.currentTimeMillis();
			this.pressure = force;
			this.beginRipple(x, y, force);
		}
	}
	
	@Override	
	public void onTouchMove(float x, float y, float gravity){
	    this.pressure = gravity;
	    
	    if ((this.surfaceReady) && (!this.touching)){
	      onTouchDown(x, y, gravity);
	    }else  {
		      if (this.touching){
		        final float dx = x - this.touchX;
		        final float dy = y - this.touchY;
		        this.touchDistance = android.util.FloatMath.sqrt(dx * dx + dy * dy);
		        if (this.iconMode){
		          return;
		        }
		        // Progress starts only beyond twice the slop; icon mode returned above, so an icon
		        // press never drags the ripple.
		        if (this.touchDistance >= this.touchSlop * 2.0F){
		          this.setProgress( this.touchDistance);
		        }
		      }
	        
		      // Applies only when slop < distance < 256. For example, with slop 20 and distance
		      // 30, the alpha scale is 0.97, the overlay scale 4 and setProgress(30) is called. At
		      // distance 100 both blocks call setProgress.
		      if (!(this.touchDistance >= 256.0f) && !(this.touchDistance <= this.touchSlop)){
		          this.alpha = (1.0f - 0.001f * this.touchDistance);
		          final float scale = 0.1f * this.touchDistance + 1.0f;
		          this.alphaLayer.setScale( this.alpha, this.alpha, 1.0f); 
		          this.overlayLayer.setScale(scale, scale, 1.0f);
		          if (this.touchDistance >= this.touchSlop){ 
		            this.setProgress( this.touchDistance);
		          }
		      }
	    }
	}	
	
	
	/**
	 * A null view is logged and ignored, keeping any earlier view; initResources, onSurfaceChanged
	 * and the requestRender calls all need one.
	 */
	@Override
	public void attachSurface(SceneSurfaceView surfaceView){
		if(surfaceView == null){
			Logger.logErrorMessage("ripple", "setSurfaceView() surfaceView is null");
		}else{
			this.glSurface = surfaceView;
		}
	}
	
	public void setInputHandlerTouch(){
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		return this.rippleController.handleTouch(event);
	}
	
	/**
	 * True as soon as any drop reports phase 1.
	 */
	@Override
	public boolean isDone() {
		boolean done = false;
		for (int i = 0; i < this.drops.length; i++) {
			if (drops[i].getPhase() == 1) {
				done = true;
				break;
			}
		}
		return done;
	}
	
	/**
	 * Returns to idle: state 0, no animation, zero radius, no icon, not touching, and the overlay
	 * and alpha layers offset to the origin.
	 */
	@Override
	public void onResume() {
		this.rippleController.removeListener(null);
		this.setState(0);   
		this.setAnimMode(0);
		this.radius = 0.0F;
		this.lastTouchTime = 0L;
		this.touchX = 0.0F;
		this.touchY = 0.0F;
		this.iconX = 0.0F;
		this.iconY = 0.0F;
		this.iconMode = false;
		this.touching = false;
		this.overlayLayer.setOffset(this.iconX, this.iconY);
		this.alphaLayer.setOffset(this.iconX, this.iconY);
		this.sceneLayer.setDragDistance(this.radius);
	}

	@Override
	public void onTouchUp(float x, float y, float force){
		if(this.touching){
		  this.pressure = force; 		
		  this.fadeInterval = 300;
		  this.fadeStep = 0.2f;
		  this.iconMode = false;
	      final float dx = x - this.touchX;
	      final float dy = y - this.touchY;
	      this.touchDistance = android.util.FloatMath.sqrt(dx * dx + dy * dy);	
	      // A tap is a release within the slop while still in state 1. lastTouchTime was just set
	      // by the touch-down ripple, so a release within 300 ms keeps that ripple's timeline,
	      // because animStart was set with it. A later release fires a new ripple and restarts the
	      // timeline.
	      if ((this.touchDistance < this.touchSlop) && (this.state == 1)){
	        final long msec = System.currentTimeMillis();
	        if (msec - this.lastTouchTime < 300L){
	          this.setState(5);
	        }else{
	          this.startRippleAt(this.touchX, this.touchY, this.pressure, true);
	          this.animStart = msec;
	          this.setState(5);
	          this.setAnimMode(0);
	          this.glSurface.requestRender();
	        }
	      }else{
	        // For example, with maxRippleRadius 300, a release at 350 starts the unlock and a
	        // release at 150 cancels.
	        if (this.touchDistance > this.maxRippleRadius){
	        	this.startUnlockAnim();
	        }else{
	        	finishRipple();
	        }
	      }
	    }
	}
	
	/**
	 * The scene uses a perspective frustum over a mesh the size of the surface. The overlay, alpha
	 * and fade layers use orthographic 64x64 planes.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Logger.logInfo("ripple", "onSurfaceChanged, start ==================> " + SystemClock.uptimeMillis());
		this.surfaceWidth = width;
		this.surfaceHeight = height;
		GLES20.glViewport(0, 0, this.surfaceWidth, this.surfaceHeight);

		this.sceneLayer.setProjection(Projection.FRUSTUM, this.surfaceWidth, this.surfaceHeight);
		this.sceneLayer.setMesh(MeshType.PLANE_MESH, 0.0F, 0.0F, this.surfaceWidth, this.surfaceHeight, 100);
		this.sceneLayer.setView(this.glSurface);
	
		this.overlayLayer.setProjection(Projection.ORTHO, this.surfaceWidth, this.surfaceHeight);
		this.overlayLayer.setMesh(MeshType.PLANE, 0, 0, planeWidth, planeHeight, -1);
		this.overlayLayer.setDepthLevel(DepthLevel.LOW_LEVEL_DEPTH); 
		
		this.alphaLayer.setProjection(Projection.ORTHO, this.surfaceWidth, this.surfaceHeight);
		this.alphaLayer.setMesh(MeshType.PLANE, 0.0F, 0.0F, this.planeWidth, this.planeHeight, -1);
		
		this.fadeLayer.setProjection(Projection.ORTHO, this.surfaceWidth, this.surfaceHeight); 
		this.fadeLayer.setMesh(MeshType.PLANE, 0.0F, 0.0F, planeWidth, planeHeight, -1);
		this.fadeLayer.setOffset(this.planeOffsetX, this.planeOffsetY);
		
		for(int i =0; i < this.drops.length; i++) {
			// Drop and leaf meshes take their size from the textures, so onSurfaceCreated must
			// have set those textures first.
			final Size dropSize = this.drops[i].getTexture();
			final Size leafSize = this.leaves[i].getTexture();
			this.drops[i].setProjection(Projection.FRUSTUM, this.surfaceWidth, this.surfaceHeight);
			this.drops[i].setMesh(MeshType.PLANE, 0.0f, 0.0f, dropSize.getWidth(), dropSize.getHeight(), -1);
			this.leaves[i].setProjection(Projection.FRUSTUM, this.surfaceWidth, this.surfaceHeight);
			this.leaves[i].setMesh(MeshType.PLANE, 0.0f, 0.0f, leafSize.getWidth(), leafSize.getHeight(), -1);
			this.drops[i].randomizePosition();
	      // Each drop is bound to the ripple mesh that was just created, so this must follow
	      // sceneLayer.setMesh.
	      this.drops[i].setEffectState(this.sceneLayer.currentDrop());
		}
		this.holeLayer.setProjection(Projection.ORTHO, this.surfaceWidth, this.surfaceHeight);
		final Size holeSize = this.holeLayer.getTexture();
		this.holeLayer.setMesh(MeshType.PLANE, 0.0f, 0.0f, holeSize.getWidth(), holeSize.getHeight(), -1);
		
		// Applies a lock-screen image that arrived before the surface existed, so it is present on
		// the first frame.
		if (this.lockScreenPending){
			this.lockScreenPending = false;
			this.sceneLayer.updateTexture(this.lockScreenBitmap);
		}
		// Marked ready only after every mesh is built; onPause then hides everything until the
		// next touch down.
		this.surfaceReady = true;
		this.effectPlayer.refreshEnabled();
		this.surfaceCreatedDone = true;
		this.onPause();
		Logger.logInfo("ripple", "onSurfaceChanged, end ==================> " + SystemClock.uptimeMillis());

	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Logger.logInfo("ripple", "onSurfaceCreated, start ==================> " + SystemClock.uptimeMillis() + ", tid = "+ Thread.currentThread().getId());
		// Touch-down and setIcon stay ignored until onSurfaceChanged completes.
		this.surfaceReady = false; 
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		GLES20.glEnable(GLES20.GL_TEXTURE_2D);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		GLES20.glDepthFunc(GLES20.GL_LEQUAL);	  
		GLES20.glEnable(GLES20.GL_CULL_FACE);
		GLES20.glCullFace(GLES20.GL_BACK);	
		
		// Shaders are created in initResources, so it must run before any setProgram call below.
		this.initResources();
		
		this.sceneLayer.setProgram(this.rippleShader);
		// Normalizes the colour to 0..1 per channel: 70 gives about 0.2745, and alpha 255 gives 1.
		this.sceneLayer.setShortcutColor(this.colorArgb[0] / 255.0f, this.colorArgb[1] / 255.0f, this.colorArgb[2] / 255.0f, this.colorArgb[3] / 255.0f);
		final DisplayMetrics displayMetrics =  this.context.getResources().getDisplayMetrics();
	    final Bitmap baseBitmap = DisplayUtils.createFilledBitmap(16, 16, Bitmap.Config.ARGB_8888, Color.TRANSPARENT);	
		this.sceneLayer.setTexture(baseBitmap, true);						
		// For example, 480 dpi gives 3 and 160 dpi gives 1.
		float densityFactor = displayMetrics.densityDpi / 160.0F; //dpi adaption according to the density of device
		this.fullRadius = android.util.FloatMath.sqrt(displayMetrics.widthPixels * displayMetrics.widthPixels+ displayMetrics.heightPixels * displayMetrics.heightPixels) * densityFactor;

	    this.planeWidth = 64;
	    this.planeHeight = 64;
		
		this.overlayLayer.setProgram(this.solidShader);
	    // Color.argb takes alpha first, so this is an opaque grey with alpha 255 and 70 on each
	    // colour channel.
	    final int fillColor = Color.argb(this.colorArgb[3], this.colorArgb[0], this.colorArgb[1], this.colorArgb[2]); 
	    final Bitmap enhancedBitmap = DisplayUtils.createFilledBitmap(16, 16, Bitmap.Config.ARGB_8888, fillColor);
	    this.overlayLayer.setTexture(enhancedBitmap, true);		
	  
		this.alphaLayer.setProgram(this.transparentShader);
	    final Bitmap backgroundBitmap = DisplayUtils.createFilledBitmap(16, 16, Bitmap.Config.ARGB_8888, Color.TRANSPARENT);
	    this.alphaLayer.setTexture(backgroundBitmap, true);
		
		this.fadeLayer.setProgram(this.transparentShader); 
	    final Bitmap bitmap = DisplayUtils.createFilledBitmap(16, 16, Bitmap.Config.ARGB_8888, Color.TRANSPARENT);
	    this.fadeLayer.setTexture(bitmap, true);
	      
	    Bitmap[] dropBitmaps = new Bitmap[this.drops.length];
	    Bitmap[] shadowBitmaps = new Bitmap[this.drops.length];
		
	    //load leaf and petal textures with their shadows
	    for (int i = 0; i < this.drops.length; i++) {	    	
	      // Each drop draws with the alpha-tested shader, its shadow with the transparent shader,
	      // and the drop takes maxRippleRadius as its threshold.
	      this.drops[i].setProgram(this.alphaTestedShader);
	      this.leaves[i].setProgram(this.transparentShader);
	      this.drops[i].setThreshold(this.maxRippleRadius);
	      switch (i) {
	      // The default branch serves index 0; indices 1 to 4 have their own bitmaps. A failed
	      // decode is logged and that texture is left unset.
	      default:
	        dropBitmaps[i] = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.leaf_01);
	        if (dropBitmaps[i] == null) {
	          Logger.logDebug("ripple", "onSurfaceCreated() leafBitmap[" + i + "] is null");
	        }else{
	          this.drops[i].setTexture(dropBitmaps[i], true);
	        }
	        shadowBitmaps[i] = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.leaf_s_01);
	        if (shadowBitmaps[i] == null) {
	        	Logger.logDebug("ripple", "onSurfaceCreated() leafShadowBitmap[" + i + "] is null");
	        }else{
	          this.leaves[i].setTexture(shadowBitmaps[i], true);
	        }
	        break;
	      case 1: 
	        dropBitmaps[i] = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.leaf_02);
	        if (dropBitmaps[i] == null) {
	          Logger.logDebug("ripple", "onSurfaceCreated() leafBitmap[" + i + "] is null");
	        }else{
	          this.drops[i].setTexture(dropBitmaps[i], true);
	        }
	        shadowBitmaps[i] = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.leaf_s_02);
	        if (shadowBitmaps[i] == null) {
	        	Logger.logDebug("ripple", "onSurfaceCreated() leafShadowBitmap[" + i + "] is null");
	        }else{
	          this.leaves[i].setTexture(shadowBitmaps[i], true);
	        }
	        break;
	      case 2: 
	        dropBitmaps[i] = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.leaf_03);
	        if (dropBitmaps[i] == null) {
	        	Logger.logDebug("ripple", "onSurfaceCreated() leafBitmap[" + i + "] is null");
	        }else{
	          this.drops[i].setTexture(dropBitmaps[i], true);
	        }
	        shadowBitmaps[i] = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.leaf_s_03);
	        if (shadowBitmaps[i] == null) {
	        	Logger.logDebug("ripple", "onSurfaceCreated() leafShadowBitmap[" + i + "] is null");
	        }else{
	          this.leaves[i].setTexture(shadowBitmaps[i], true);
	        }
	        break;
	      case 3: 
	        dropBitmaps[i] = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.petal_01);
	        if (dropBitmaps[i] == null) {
	        	Logger.logDebug("ripple", "onSurfaceCreated() leafBitmap[" + i + "] is null");
	        }else{
	          this.drops[i].setTexture(dropBitmaps[i], true);
	        }
	        shadowBitmaps[i] = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.petal_s_01);
	        if (shadowBitmaps[i] == null) {
	        	Logger.logDebug("ripple", "onSurfaceCreated() leafShadowBitmap[" + i + "] is null");
	        }else{
	          this.leaves[i].setTexture(shadowBitmaps[i], true);
	        }
	        break;
	      case 4: 
	        dropBitmaps[i] = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.petal_02);
	        if (dropBitmaps[i] == null) {
	        	Logger.logDebug("ripple", "onSurfaceCreated() leafBitmap[" + i + "] is null");
	        }else{
	          this.drops[i].setTexture(dropBitmaps[i], true);
	        }
	        shadowBitmaps[i] = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.petal_s_02);
	        if (shadowBitmaps[i] == null) {
	        	Logger.logDebug("ripple", "onSurfaceCreated() leafShadowBitmap[" + i + "] is null");
	        }else{
	          this.leaves[i].setTexture(shadowBitmaps[i], true);
	        }
	        break;
	      }
	    }
	  
		this.holeLayer.setProgram(this.transparentShader);
	    final Bitmap holeBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ripple_hole);
	    if (holeBitmap == null){
	    	Logger.logDebug("ripple", "onSurfaceCreated() holebitmap is null");
	    }else{
	    	this.holeLayer.setTexture(holeBitmap, true);
	    }
	    
	    // For example, 480 dpi gives about 0.667 and 320 dpi gives 1.
	    this.densityScale = 320.0F / this.context.getResources().getDisplayMetrics().densityDpi;
	    
		Logger.logInfo("ripple", "onSurfaceCreated, end ==================> " + SystemClock.uptimeMillis());

	}
	
	/**
	 * Ignored until surfaceReady, and a null bitmap is logged and ignored. Offsets are applied
	 * now, the texture on the next frame. With interval 0 and step 0.5, the fade layer goes 1.0,
	 * 0.5, 0 on successive frames once more than a millisecond has passed since touch down.
	 */
	public void setIcon(Bitmap bitmap, float x, float y){ 
		if(this.surfaceReady){			
			if(bitmap == null){ 
				Logger.logErrorMessage("ripple", "setIcon() Bitmap is null");
			}else{
				this.iconMode = true; 

				this.iconX = x;
				this.iconY = y;

				this.alphaLayer.setOffset(this.iconX, this.iconY);
				this.overlayLayer.setOffset(this.iconX, this.iconY);			
				this.iconBitmap = bitmap;

				this.iconPending = true;	
				this.fadeInterval = 0;
				this.fadeStep = 0.5f;
			}
		}  
	}
	
	/**
	 * Can be called before the surface exists; the bitmap is applied in onSurfaceChanged or on the
	 * next frame, whichever comes first.
	 */
	public void setLockScreenImage(Bitmap bitmap) {
		if(bitmap == null){
			Logger.logErrorMessage("ripple", "setLockScreenImage() Bitmap is null");
		}else{	
			this.lockScreenBitmap = bitmap;
			this.lockScreenPending = true;	
		}
	}
	
}
