/*
 * Runs a lock-screen unlock effect. Touch callbacks on the view side check flags and queue tasks
 * for the GL thread, and setters only store bitmaps and raise pending flags. Each drawFrame first
 * applies the pending textures, then moves a state machine forward and renders the layers back to
 * front. While the finger drags, the distance from the touch-down point, remapped between
 * startRadius and maxRadius, sets the radius, rotation and scale of the five crystal layers. On
 * release, a drag of at least maxRadius starts the 400 ms expand-and-fade with a sound and a
 * delayed unlock callback; a shorter drag starts a 300 ms return, after which CrystalDrawListener
 * fades the background. initGl must run before setViewport, because setViewport sizes meshes from
 * values that initGl computes.
 */
package com.lge.crystal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;

import com.lge.dewdrop.BackgroundObject;
import com.lge.effect.Logger;
import com.lge.gles.DisplayUtils;
import com.lge.gles.MeshType;
import com.lge.gles.Projection;
import com.lge.gles.ShaderProgram;
import com.lge.gles.Size;
import com.lge.gles.TransparencyMode;
import com.lge.lockscreen.renderer.LockScreenRenderer;
import com.zalvabex.optimus.R;

import javax.microedition.khronos.egl.EGLConfig;

public class CrystalRenderer extends LockScreenRenderer {

	/**
	 * The mode picks the state-3 animation: 2 is the return, 3 is the unlock expand, 4 is the
	 * background fade, and 0 means no animation.
	 */
	private int mode;
	/**
	 * The state values are: 0 after onResume, 1 on touch-down, 2 while dragging, 3 while animating
	 * by mode, and 4 when finished.
	 */
	private int state;
	/**
	 * This field is package-visible so CrystalDrawListener can restart the timer that the mode-4
	 * fade measures from.
	 */
	long stateStartTime;

	private ShaderProgram crystalProgram;
	private ShaderProgram backgroundProgram;
	private ShaderProgram overlayProgram;

	private Bitmap backgroundBitmap = null;
	private Bitmap lockScreenBitmap = null;

	/**
	 * Both are set in the constructor. Touch distances are remapped so that a raw drag of 0 maps
	 * to startRadius and a raw drag of maxRadius maps to maxRadius.
	 */
	private float startRadius = 0.0f;
	private float maxRadius = 0.0f;

	private CustomMesh backgroundMesh = null;

	private ImageLayer mainLayer;
	private BackgroundObject backgroundLayer;
	/**
	 * Package-visible so that CrystalDrawListener can hide it.
	 */
	BackgroundObject overlayLayer;

	private ShapeLayer crystalLayer;

	private OrbitSprite lightingLayer1;
	private CrystalLayer lightingLayer2;
	private FlatSprite shadowLayer;

	private com.lge.whitehole.IconSprite iconLayer;

	private int viewWidth;
	private int viewHeight;

	/**
	 * The constructor multiplies this by density / 1.5. At density 3.0 it becomes 2.5, and
	 * lightScale becomes about 3.33. These factors size the crystal and lighting meshes in initGl.
	 */
	private float density = 1.25f;

	private float crystalHeight = 0;
	private float crystalWidth = 0;

	private float touchX = 0.f;
	private float touchY = 0.f;

	private long touchDownTime;
	/**
	 * While dragging, this holds the remapped drag length. During state 3 it is animated from
	 * startValue.
	 */
	private float distance = 0;
	/**
	 * The distance at release, which is where the return or expand animation starts.
	 */
	private float startValue;
	private float alpha = 1.f;

	private float interpolation = 0.f;
	private float iconX = 0;
	private float iconY = 0;

	/**
	 * With the default factor, getInterpolation(t) returns t * t.
	 */
	private AccelerateInterpolator interpolator = new AccelerateInterpolator();

	/**
	 * The pending flags are raised by the public setters and consumed on the GL thread at the
	 * start of drawFrame.
	 */
	private boolean lockScreenPending = false;

	private boolean backgroundPending = false;
	private boolean iconPending = false;

	/**
	 * Touch-down and touch-up are ignored until this is true. It is set by applyPendingImage or
	 * setBackgroundImages.
	 */
	private boolean imageReady = false;
	/**
	 * Set by setIcon. While it is true, applyPendingImage holds back the pending lock-screen
	 * image. The next touch clears it and shows the background bitmap on the main layer.
	 */
	private boolean iconSet = false;

	private boolean touchActive = false;

	private float lightingWidth = 0;
	private float lightingHeight = 0;

	private float lightScale = 1.666667f;

	/**
	 * The target of the unlock expand, set in initGl to 1.3 times the screen diagonal.
	 */
	private float maxDistance = 0;

	/**
	 * Must be set through setListener before an animation completes, because updateCounter and the
	 * return animation call it directly.
	 */
	private CrystalAnimationQueue listener;

	private boolean touchDown = false;

	private CrystalSoundPlayer sound = null;

	/**
	 * 0 means placeholders, 1 means the lock-screen bitmap is on the main layer, and 2 means the
	 * background bitmap is. applyTouchTexture compares against this to skip uploading a texture
	 * that is already in place.
	 */
	private int textureState = 0;

	/**
	 * The background, overlay and icon layers keep their own alpha.
	 */
	private void setLayersAlpha(float alpha) {
		mainLayer.setAlpha(alpha);
		crystalLayer.setAlpha(alpha);
		lightingLayer1.setAlpha(alpha);
		lightingLayer2.setAlpha(alpha);
		shadowLayer.setAlpha(alpha);
	}

	/**
	 * Returns 0 up to startRadius, then grows linearly with radius and is not clamped at 1. The
	 * divisor scales with dpToPx(1), so the ramp depends on screen density.
	 */
	private float scaleFor(float radius) {
		// The factors 0.5 and 2 cancel, so the result is radius / (229.27676 * dpToPx(1)). With
		// dpToPx(1) = 3, a radius of 687.8 gives 1.0.
		if (radius > startRadius) {
			float result = 0.5f / (229.27676f * DisplayUtils.dpToPx(context, 1.f)) * radius;

			return 2.0f * result;
		}

		return 0;
	}

	void setState(int state) {
		this.state = state;
	}

	void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Once startAnimation sets finishing, this waits two drawn frames before queueing
	 * CrystalUnlockListener, which sets unlocked back to true. It then clears the finishing flags
	 * so the callback is queued once per unlock.
	 */
	private void updateCounter() {
		if (finishing) {
			finishCounter++;

			if (finishCounter >= 2) {
				unlocked = false;

				listener.enqueue(new CrystalUnlockListener(this));
				finishCounter = 0;
				finishing = false;
				pendingFinish = false;
			}
		}
	}

	private void setRadius(float radius) {
		mainLayer.setRadius(radius);
		crystalLayer.setRadius(radius);
	
		lightingLayer1.setRadius(radius);
		
		
		lightingLayer2.setRadius(radius);
		shadowLayer.setRadius(radius);
	}

	private void applyPendingImage() {
		// If an icon was set, the pending image stays pending, because lockScreenPending is not
		// cleared until a touch has cleared iconSet.
		if ((!iconSet) && (lockScreenPending)) {
			lockScreenPending = false;

			if (lockScreenBitmap != null) {
				Logger.logInfo("quilt CrystalRenderer", "start change textures " + SystemClock.uptimeMillis());

				mainLayer.setTexture(new Size(lockScreenBitmap));

				overlayLayer.setTexture(new Size(lockScreenBitmap));

				// Getting a real lock-screen texture here is what makes touches start being
				// accepted.
				this.imageReady = true;
				textureState = 1;

				Logger.logInfo("quilt CrystalRenderer", "end change textures " + SystemClock.uptimeMillis());
			}
		}
	}

	/**
	 * Runs on the GL thread. It uploads the stored bitmaps to the background, main and overlay
	 * layers, and gives the main layer the background bitmap as its second texture.
	 */
	private void applyBackground() {
		if (backgroundPending) {
			backgroundPending = false;

			textureState = 1;

			backgroundLayer.updateTexture(backgroundBitmap, false, false);
			mainLayer.updateTexture(lockScreenBitmap, false, false);
			overlayLayer.updateTexture(lockScreenBitmap, false, false);
			mainLayer.updateBackgroundTexture(backgroundBitmap, false);
		}
	}

	/**
	 * Runs only on the first frame after a GL-side touch-down. If an icon had been set, the main
	 * layer switches to the background bitmap; otherwise it switches to the lock-screen bitmap.
	 * textureState skips the upload when that bitmap is already there.
	 */
	private void applyTouchTexture() {
		if (this.touchDown) {
			this.touchDown = false;

			if (this.iconSet) {
				iconSet = false;

				if (textureState != 2) {
					mainLayer.updateTexture(backgroundBitmap, false, true);
					textureState = 2;
				}
			} else {
				if (textureState != 1) {
					mainLayer.updateTexture(lockScreenBitmap, false, true);
					textureState = 1;
				}

			}
		}
	}

	boolean unlocked = false;
	private boolean finishing = false;
	private boolean pendingFinish = false;
	private int finishCounter = 0;

	private void updateState() {
		long now = System.currentTimeMillis();

		float progress = 0.0f;

		int rotation = 90;

		// Rotation is -90 degrees times distance over the view width. A distance of 540 in a
		// 1080-wide view gives -45 degrees. viewWidth is only set by setViewport.
		setRotation(-rotation * (distance / this.viewWidth));

		int state = this.state;

		Logger.logInfo("quilt CrystalRenderer", "updateState, mState = " + this.state + ", mMode = " + this.mode);

		switch (state) {
		// In states 1 and 2 the layers follow the drag distance directly, with no timing.
		case 1:
		case 2:

			setRadius(distance);

			progress = scaleFor(distance);

			applyScale(progress);

			break;
		case 3:
			switch (mode) {
			case 2:
				// The return lasts 300 ms: distance = startValue * (1 - t * t). Starting from 400,
				// at 150 ms t is 0.5, so the distance is 300.
				progress = (now - stateStartTime) / 300.f;
				if (progress <= 1) {
					interpolation = interpolator.getInterpolation(progress);
					distance = startValue * (1 - interpolation);

					setRadius(distance);
					progress = scaleFor(distance);
					applyScale(progress);
				} else {
					setMode(0);
					setState(4);
					distance = 0;
					setRadius(distance);

					// Queued last so that CrystalDrawListener runs after the other queued work; it
					// then starts mode 4.
					listener.enqueueLast(new CrystalDrawListener(this));
				}

				break;

			case 3:
				// The expand lasts 400 ms and grows the distance from startValue toward
				// maxDistance while the layer alpha falls as 1 - t. The background is hidden once
				// t passes 0.6, which is after 240 ms.
				progress = (now - stateStartTime) / 400.f;
				if (progress <= 1) {
					interpolation = interpolator.getInterpolation(progress);
					distance = this.startValue + interpolation * (this.maxDistance - this.startValue);

					setRadius(distance);
					applyScale(scaleFor(distance));

					setLayersAlpha(1.0f - progress);
					
					if (progress > 0.6f) {
						backgroundLayer.hide();
					}
				} else {
					applyScale(0);

					// onPause hides every layer once the expand completes.
					onPause();

					setMode(0);
					setState(4);
				}

				break;

			case 4:
				// Fades only the background layer over 450 ms, then hides everything through
				// onPause.
				progress = (now - stateStartTime) / 450.f;

				if (progress <= 1) {
					this.backgroundLayer.setAlpha(1 - progress);
				} else {
					setState(4);
					setMode(0);

					onPause();
				}
				break;
			}

			// The state-3 animations are timed against the clock, so every frame asks for the next
			// one until the mode reaches 0.
			requestRedraw();

			break;
		case 4:
			setState(4);
			break;
		default:
			break;
		}
	}

	/**
	 * Only CPU-side objects are created here; shaders and textures need the GL context and are set
	 * up in initGl.
	 */
	public CrystalRenderer(Context context, float startRadius, float maxRadius) {
		super(context);

		this.context = context;

		
		mainLayer = new ImageLayer(context, true, true, TransparencyMode.TRANPARENT);
		backgroundLayer = new BackgroundObject(context, true, false, TransparencyMode.TRANPARENT);
		overlayLayer = new BackgroundObject(context, true, false, TransparencyMode.TRANPARENT);
		
		crystalLayer = new ShapeLayer(context, true, false, TransparencyMode.TRANPARENT);
		
		lightingLayer1 = new OrbitSprite(context, true, false, TransparencyMode.TRANPARENT);
		lightingLayer2 = new CrystalLayer(context, true, false, TransparencyMode.TRANPARENT);
		
		shadowLayer = new FlatSprite(context, true, false, TransparencyMode.TRANPARENT);

		iconLayer = new com.lge.whitehole.IconSprite(context, true, false, TransparencyMode.TRANPARENT);
		
		sound = new CrystalSoundPlayer(context);

		this.startRadius = startRadius;
		this.maxRadius = maxRadius;

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		lightScale *= metrics.density / 1.5f;
		density *= metrics.density / 1.5f;
	}

	/**
	 * lightingLayer1 and shadowLayer take the scale through setOffset, while lightingLayer2 takes
	 * it through setScale.
	 */
	private void applyScale(float scale) {
		lightingLayer1.setOffset(scale, scale, 1);
		lightingLayer2.setScale(scale, scale, 1);

		shadowLayer.setOffset(scale, scale, 1);
	}

	/**
	 * Runs on the GL thread so the icon bitmap is uploaded while the context is current.
	 */
	private void applyIcon() {
		if (iconDirty) {
			iconDirty = false;

			iconLayer.updateIcon(iconBitmap);
		}
	}

	/**
	 * backgroundProgram is shared by the background, overlay, lighting, shadow and icon layers.
	 */
	private void initShaders() {
		crystalProgram = new ShaderProgram(context);
		crystalProgram.load(R.raw.crystal_vs, R.raw.crystal_fs);

		backgroundProgram = new ShaderProgram(context);
		backgroundProgram.load(R.raw.overlay_vs, R.raw.crystal_bg_fs);

		overlayProgram = new ShaderProgram(context);
		overlayProgram.load(R.raw.crystal_overlay_vs, R.raw.crystal_overlay_fs);
	}

	/**
	 * Uses the same remap as updateDistance. With startRadius 50 and maxRadius 500, a raw drag of
	 * 500 maps to 500 and unlocks, while a raw drag of 400 maps to 410 and returns. In effect, the
	 * raw drag must reach maxRadius.
	 */
	final void onTouchUp(float x, float y) {
		distance = (float) Math.hypot(x - touchX, y - touchY);
		distance = startRadius + (this.maxRadius - startRadius) / maxRadius * distance;

		if (distance >= maxRadius) {
			startAnimation();
		} else {
			beginReturn();
		}
	}

	/**
	 * The GL-thread half of touch-down. prepare shows the layers, the state becomes 1, and each
	 * crystal layer is reset to startRadius and full alpha at the anchor point.
	 */
	void onTouchDown(float x, float y) {
		Logger.logInfo("quilt CrystalRenderer", "down, x = " + x + ", y = " + y);

		prepare();

		this.touchX = x;
		this.touchY = y;

		this.touchDown = true;

		this.touchDownTime = System.currentTimeMillis();

		this.setState(1);
		this.distance = startRadius;

		iconLayer.hide();

		// When an icon is pending, the effect is anchored at the icon position rather than at the
		// finger, and the icon is shown for this one touch.
		if (iconPending) {
			iconPending = false;
			touchX = iconX;
			touchY = iconY;
			iconLayer.show();
		} else {
			touchX = x;
			touchY = y;
		}

		mainLayer.setPosition(this.touchX, this.touchY);
		mainLayer.setRadius(startRadius);
		mainLayer.setAlpha(1.0f);

		crystalLayer.setPosition(this.touchX, this.touchY);
		crystalLayer.setRadius(startRadius);
		crystalLayer.setAlpha(1.0f);

		lightingLayer1.setPosition(this.touchX, this.touchY);
		lightingLayer1.setRadius(startRadius);
		lightingLayer1.setAlpha(1.0f);

		// CrystalLayer centres itself on offsetX/offsetY in drawFrame, so setOffset acts as
		// its position.
		lightingLayer2.setOffset(this.touchX, this.touchY);
		lightingLayer2.setRadius(startRadius);
		lightingLayer2.setAlpha(1.0f);

		shadowLayer.setPosition(this.touchX, this.touchY);
		shadowLayer.setRadius(startRadius);
		shadowLayer.setAlpha(1.0f);

		backgroundLayer.setAlpha(1.0f);

		overlayLayer.setAlpha(1.0f);

		// The touch fields are rewritten after the start of this method, so the touch and anchor
		// fields written later in this method take the icon or finger position set just above.
		onUpdate();

	}

	/**
	 * The raw distance is measured from the anchor, which may be the icon position rather than the
	 * finger's start point.
	 */
	final void updateDistance(float x, float y) {
		this.distance = (float) Math.hypot(x - touchX, y - touchY);
		this.distance = this.distance * ((this.maxRadius - this.startRadius) / maxRadius) + this.startRadius;

		this.setState(2);
	}

	private void setRotation(float rotation) {
		mainLayer.setRotation(rotation);
		crystalLayer.setRotation(rotation);

		shadowLayer.setRotation(rotation);
		lightingLayer1.setRotation(rotation);
		lightingLayer2.setRotation(rotation);
	}

	/**
	 * Sets finishing so that updateCounter queues the unlock callback two frames later, and plays
	 * the unlock sound if sound is enabled.
	 */
	private void startAnimation() {

	
		finishing = true;
	
		this.setState(3);
		this.setMode(3);

		stateStartTime = System.currentTimeMillis();
		startValue = distance;

		sound.playSound(0);

	}

	private void beginReturn() {
		this.setState(3);
		setMode(2);

		stateStartTime = System.currentTimeMillis();
		startValue = distance;
	}

	public boolean isReady() {
		return (isSurfaceReady() && imageReady);
	}

	/**
	 * Returns to state 0 with radius 0 and zero scales, so the layers have no size until the next
	 * drag. The null checks allow this to run before the layers exist.
	 */
	@Override
	public void onResume() {
		this.setState(0);
		this.setMode(0);

		this.distance = 0;

		this.touchDown = false;
		this.touchActive = false;

		if (mainLayer != null) {
			mainLayer.setRadius(distance);
			mainLayer.setAlpha(1.0f);
		}

		if (crystalLayer != null) {
			crystalLayer.setRadius(distance);
			crystalLayer.setAlpha(1.0f);
		}

		if (lightingLayer1 != null) {
			lightingLayer1.setRadius(distance);
			lightingLayer1.setOffset(0, 0, 1);
			lightingLayer1.setAlpha(1.0f);
		}

		if (lightingLayer2 != null) {
			lightingLayer2.setRadius(distance);
			lightingLayer2.setScale(0, 0, 1);
			lightingLayer2.setAlpha(1.0f);
		}

		if (shadowLayer != null) {
			shadowLayer.setRadius(distance);
			shadowLayer.setOffset(0, 0, 1);
			shadowLayer.setAlpha(1.0f);
		}

		if (backgroundLayer != null) {
			backgroundLayer.setAlpha(1.0f);
		}

		if (overlayLayer != null) {
			overlayLayer.setAlpha(1.0f);
		}

		if (iconLayer != null) {
			iconLayer.setPosition(0,0);
		}
	}

	@Override
	public void onTouchMove(float x, float y, float pressure) {
		// A move with no active touch is treated as a touch-down with pressure 0. That call
		// returns early, and only the error is logged, when no image is ready.
		if (!this.touchActive) {
			onTouchDown(x, y, 0.0f);

			if (!imageReady)
				Logger.logErrorMessage("quilt CrystalRenderer", "touchMove() LockScreenImage is not set");
		} else {
			// The state change is handed to the GL thread through queueOnGlThread, instead of
			// changing layer state from the touch thread.
			queueOnGlThread(new TouchMoveTask(this, x, y));
			requestRedraw();
		}
	}

	@Override
	public void onTouchDown(float x, float y, float pressure) {
		if (!imageReady) {
			return;
		}

		touchActive = true;
		queueOnGlThread(new TouchDownTask(this, x, y));
		requestRedraw();
	}

	@Override
	public void onTouchUp(float x, float y, float pressure) {
		// The release is ignored unless a touch-down was accepted, and touchActive is cleared
		// before queueing so that a second release is dropped.
		if (!touchActive || !imageReady) {
			return;
		}

		touchActive = false;

		queueOnGlThread(new TouchUpTask(this, x, y));
		requestRedraw();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves every MotionEvent unhandled, including the hover events that
		// CrystalView forwards here.
		return false;
	}

	/**
	 * The background and overlay layers stay visible; onPause hides those as well.
	 */
	public void hideLayers() {
		if (mainLayer != null) {
			mainLayer.hide();
		}

		if (crystalLayer != null) {
			crystalLayer.hide();
		}

		if (lightingLayer1 != null) {
			lightingLayer1.hide();
		}

		if (lightingLayer2 != null) {
			lightingLayer2.hide();
		}

		if (shadowLayer != null) {
			shadowLayer.hide();
		}

		if (iconLayer != null) {
			iconLayer.hide();
		}
	}

	public void setListener(CrystalAnimationQueue listener) {
		this.listener = listener;
	}

	@Override
	public void initGl(EGLConfig config) {
		GLES20.glClearColor(0f, 0f, 0f, 0f);

		GLES20.glEnable(GLES20.GL_TEXTURE_2D);

		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		GLES20.glDepthFunc(GLES20.GL_LEQUAL);

		GLES20.glEnable(GLES20.GL_CULL_FACE);
		GLES20.glCullFace(GLES20.GL_BACK);

		initShaders();

		mainLayer.setProgram(crystalProgram);
		backgroundLayer.setProgram(backgroundProgram);
		overlayLayer.setProgram(backgroundProgram);
		crystalLayer.setProgram(overlayProgram);
		lightingLayer1.setProgram(backgroundProgram);

		
		lightingLayer2.setProgram(backgroundProgram);

		
		shadowLayer.setProgram(backgroundProgram);

		// 16x16 placeholders filled with 0 stand in until the real bitmaps arrive through
		// applyPendingImage and applyBackground.
		Bitmap placeholder = DisplayUtils.createFilledBitmap(16, 16, Bitmap.Config.ARGB_8888, 0);

		Bitmap backgroundPlaceholder = DisplayUtils.createFilledBitmap(16, 16, Bitmap.Config.ARGB_8888, 0);

		Bitmap overlayPlaceholder = DisplayUtils.createFilledBitmap(16, 16, Bitmap.Config.ARGB_8888, 0);

		mainLayer.setTexture(placeholder, true, false);
		mainLayer.setBackgroundTexture(backgroundPlaceholder, false);

		backgroundLayer.setTexture(backgroundPlaceholder, true, false);

		overlayLayer.setTexture(overlayPlaceholder, true, false);

		Bitmap lighting1, lighting2, shadow;

		Bitmap crystalShape = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.crystal_main_layer);

		// The crystal and lighting sizes computed here are read by setViewport to size the meshes.
		crystalWidth = density * crystalShape.getWidth();
		crystalHeight = density * crystalShape.getHeight();

		crystalLayer.setTexture(crystalShape, true, false);

		lighting1 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.crystal_lighting_1);

		lightingWidth = lightScale * lighting1.getWidth();
		lightingHeight = lightScale * lighting1.getHeight();

		lightingLayer1.setTexture(lighting1, true, true);

		lighting2 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.crystal_lighting_2);

		lightingLayer2.setTexture(lighting2, true, true);

		shadow = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.crystal_shadow_layer);

		shadowLayer.setTexture(shadow, true, true);

		iconLayer.setProgram(backgroundProgram);

		Bitmap iconPlaceholder = DisplayUtils.createFilledBitmap(16, 16, Bitmap.Config.ARGB_8888, 0);

		iconLayer.setIconTexture(iconPlaceholder, true);

		// On a 1080x1920 screen the diagonal is about 2203, which gives a maxDistance of about
		// 2864.
		this.maxDistance = 1.3f * (float) Math.hypot(DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenHeight(context));

		mainLayer.setMaxRadius(maxRadius);
		mainLayer.setMaxDistance(maxDistance);

		crystalLayer.setMaxRadius(maxRadius);
		crystalLayer.setMaxDistance(maxDistance);

		lightingLayer1.setWidth(maxRadius);
		lightingLayer1.setHeight(maxDistance);

		// lightingLayer2 receives these values as pivots, which setPivotX and setPivotY pass
		// through toQuarter.
		lightingLayer2.setPivotX(maxRadius);
		lightingLayer2.setPivotY(maxDistance);

		shadowLayer.setWidth(maxRadius);
		shadowLayer.setHeight(maxDistance);

		// Resetting this forces the next touch to upload its texture again over the placeholder.
		textureState = 0;
	}

	@Override
	public void setViewport(int width, int height) {

		viewWidth = width;
		viewHeight = height;

		GLES20.glViewport(0, 0, width, height);

		// One mesh built for the view size is shared by the main and crystal layers.
		backgroundMesh = new CustomMesh(width, height);

		mainLayer.setProjection(Projection.FRUSTUM, viewWidth, viewHeight);
		mainLayer.setMesh(MeshType.CUSTOM_MESH, 0, 0, viewWidth, viewHeight, 100);
		mainLayer.setCustomMesh(backgroundMesh);

		backgroundLayer.setProjection(Projection.ORTHO, width, height);
		backgroundLayer.setMesh(MeshType.PLANE, 0, 0, width, height, -1);

		overlayLayer.setProjection(Projection.ORTHO, width, height);
		overlayLayer.setMesh(MeshType.PLANE, 0, 0, width, height, -1);

		crystalLayer.setProjection(Projection.FRUSTUM, width, height);
		crystalLayer.setMesh(MeshType.CUSTOM_MESH, 0, 0, crystalWidth, crystalHeight, -1);
		
		crystalLayer.setCustomMesh(backgroundMesh);

		lightingLayer1.setProjection(Projection.ORTHO, width, height);
		lightingLayer1.setMesh(MeshType.PLANE, 0, 0, lightingWidth, lightingHeight, -1);

		lightingLayer2.setProjection(Projection.ORTHO, width, height);
		lightingLayer2.setMesh(MeshType.PLANE, 0, 0, lightingWidth, lightingHeight, -1);

		shadowLayer.setProjection(Projection.ORTHO, width, height);
		shadowLayer.setMesh(MeshType.PLANE, 0, 0, crystalWidth, crystalHeight, -1);

		iconLayer.setProjection(Projection.ORTHO, viewWidth, viewHeight);
		// The icon is always drawn on a 64x64 plane, whatever the size of its bitmap.
		iconLayer.setMesh(MeshType.PLANE, 0, 0, 64, 64, -1);

		// The layers stay hidden until a touch-down calls prepare.
		hideLayers();

		// The sound setting is read again each time the viewport changes.
		sound.refreshEnabled();
	}

	@Override
	public void drawFrame() {
		// Pending textures and the icon are applied before the state update and the draw, so
		// changes made on the setter side appear in this frame.
		updateCounter();

		applyIcon();
		applyPendingImage();
		applyTouchTexture();
		applyBackground();

		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

		updateState();

		// The layers are drawn back to front: overlay, background, main, icon, crystal, shadow,
		// then the two lighting layers.
		overlayLayer.render();
		backgroundLayer.render();
		mainLayer.render();

		iconLayer.render();

		crystalLayer.render();
		shadowLayer.render();

		lightingLayer1.render();
		lightingLayer2.render();
	}

	/**
	 * The bitmap is only stored and flagged; applyPendingImage uploads it on the GL thread and
	 * sets imageReady there.
	 */
	public void setLockScreenBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			Logger.logErrorMessage("quilt CrystalRenderer", "setLockScreenImageCrystal() Bitmap is null");
		} else {
			lockScreenBitmap = bitmap;
			lockScreenPending = true;
		}

	}

	private Bitmap iconBitmap = null;

	private boolean iconDirty = false;

	/**
	 * Ignored before the surface exists. The stored position becomes the anchor for the next
	 * touch-down, and iconSet makes that touch show the background bitmap.
	 */
	public void setIcon(Bitmap bitmap, float x, float y) {
		if (!isSurfaceReady())
			return;

		if (bitmap == null)
			Logger.logErrorMessage("quilt ParticleRenderer", "setIcon() Bitmap is null");
		else {
			iconSet = true;
			iconX = x;
			iconY = y;
			iconLayer.setPosition(iconX, iconY);
			iconBitmap = bitmap;

			iconDirty = true;
			iconPending = true;
		}
	}

	/**
	 * bg is required and image is optional. Unlike setLockScreenBitmap, this sets imageReady at
	 * once, before any texture has been uploaded.
	 */
	public void setBackgroundImages(Bitmap image, Bitmap bg) {
		if (bg == null) {
			Logger.logErrorMessage("quilt CrystalRenderer", "setLockScreenImage() Bitmap is null");
			return;
		}

		if (image != null) {
			lockScreenBitmap = image;
			imageReady = true;
		}

		backgroundBitmap = bg;
		backgroundPending = true;

		setBitmap(bg);
	}

	public void onRelease() {
	}

	/**
	 * Shows every layer except the icon, which only touch-down shows, and only when an icon is
	 * pending.
	 */
	@Override
	public void prepare() {
		super.prepare();

		if (mainLayer != null) {
			mainLayer.show();
		}

		if (crystalLayer != null) {
			crystalLayer.show();
		}

		if (lightingLayer1 != null) {
			lightingLayer1.show();
		}

		if (lightingLayer2 != null) {
			lightingLayer2.show();
		}

		if (shadowLayer != null) {
			shadowLayer.show();
		}

		if (backgroundLayer != null) {
			backgroundLayer.show();
		}

		if (overlayLayer != null) {
			overlayLayer.show();
		}
	}

	/**
	 * Hides all eight layers, the icon included.
	 */
	@Override
	public void onPause() {
		Logger.logInfo("quilt CrystalRenderer", "hideAll =======");
		super.onPause();

		if (mainLayer != null) {
			mainLayer.hide();
		}

		if (crystalLayer != null) {
			crystalLayer.hide();
		}

		if (lightingLayer1 != null) {
			lightingLayer1.hide();
		}

		if (lightingLayer2 != null) {
			lightingLayer2.hide();
		}

		if (shadowLayer != null) {
			shadowLayer.hide();
		}

		if (backgroundLayer != null) {
			backgroundLayer.hide();
		}

		if (overlayLayer != null) {
			overlayLayer.hide();
		}

		if (iconLayer != null) {
			iconLayer.hide();
		}
	}
}
