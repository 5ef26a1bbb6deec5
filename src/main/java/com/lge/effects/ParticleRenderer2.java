/*
 * Drives a touch-controlled particle unlock effect on an OpenGL ES 2.0 surface, layering a ripple
 * background, a hole sprite, an optional shortcut icon with its backing quad, and a ParticleGroup.
 * Touch callbacks check flags and queue DownTask, MoveTask or UpTask through queueOnGlThread;
 * those call onDown, onMove and onUp, which place and size the layers from mDistance and configure
 * four Animations. The animation listeners write back into package-private fields such as
 * mDistance, mAnimMode and the layer references. drawFrame applies pending bitmaps, steps the
 * start handshake and the fade stage, renders the layers, and keeps requesting frames while
 * touched or animating.
 */
package com.lge.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLES20;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;

import com.lge.effect.Logger;
import com.lge.gles.Animation;
import com.lge.gles.DepthLevel;
import com.lge.gles.DisplayUtils;
import com.lge.gles.MeshType;
import com.lge.gles.Projection;
import com.lge.gles.Renderable;
import com.lge.gles.ShaderProgram;
import com.lge.gles.TransparencyMode;
import com.lge.lockscreen.renderer.LockScreenRenderer;
import com.lge.whitehole.IconSprite;
import com.zalvabex.optimus.R;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;

/**
 * @class   ParticleRenderer2.java 
 * @brief this class draw for particle effect 
 */
public class ParticleRenderer2 extends LockScreenRenderer {
	/**
	 * 0 when idle and 1 while updateStage fades the ripple after a cancelled drag; HideAllCallback
	 * sets stage 1.
	 */
	private int stage;
	/**
	 * Wall-clock start of stage 1 in milliseconds; updateStage measures its 450 ms fade from here.
	 */
	long startTime;
	/**
	 * Set by setCallback. advanceStart dereferences it without a null check, so it must be set
	 * before the second frame after a down.
	 */
	EventQueue mEventQueue;
	private Renderable mAnimModeListener = null;
	/**
	 * NONE from a down until the release, then UNLOCK or CANCEL as chosen by onUp; the listeners
	 * branch on it.
	 */
	DragState mAnimMode = DragState.NONE;
	/**
	 * Drives mDistance after release, out to mMaxRadius on unlock and down to 0 on cancel.
	 */
	private Animation mAnimModeTiming = null;
	/**
	 * All four animations in creation order. onDown resets each one, and drawFrame counts the
	 * running ones to decide whether to keep redrawing.
	 */
	ArrayList<Animation> mAnims = new ArrayList<Animation>();
	
	// background bitmap
	RippleEffect mBackground = null;
	private Bitmap mLockImage = null;
	
	// the range of moving
	private float mUnlockDistance = 0.0f;
	private Animation mDragAnim = null;
	private Renderable mDragListener = null;
	/**
	 * Touch origin in pixels. onMove and onUp measure the drag length from here, and onTouchMove
	 * reuses it when no down was accepted.
	 */
	private float mAnchorX = 0.0f;
	private float mAnchorY = 0.0f;
	private float mDPI = 0.0f;
	// fill the gap of early drawn icon and background
	BlendedQuadEffect mHole = null;
	
	// for short cut sprite
	private IconSprite mShortcutSprite = null;
	private float mShortcutX = 0.0f;
	private float mShortcutY = 0.0f;
	/**
	 * Set by setIcon and cleared by onUp. While it is true, the next onDown anchors at the icon
	 * instead of the finger and shows the shortcut layers.
	 */
	private boolean mIsIconChanged4Touch = false;
	
	private boolean mRedrawFirst = true;
	/**
	 * Set by setLockScreenImage so that the next drawFrame uploads the texture in applyLockImage.
	 */
	private boolean mNeedLockImageUplod = false;
	/**
	 * Gates every touch: onTouchDown and onTouchUp do nothing until a non-null lock image has been
	 * given.
	 */
	private boolean mIsLockImageUploaded = false;
	/**
	 * True between an accepted down and its up; while it is true, drawFrame requests frames
	 * without pause.
	 */
	private boolean mIsTouched = false;
	// radius values
	private float mMaxRadius = 0.0f;
	/**
	 * 50 dp in pixels; the drag radius is never allowed below it while the finger is down.
	 */
	private float mMinRadius = 0.0f;
	/**
	 * Allows one extra redraw after touch and animations have stopped, so the final state gets
	 * drawn.
	 */
	private boolean mReDraw = true;
	
	private Animation mFadeAnim = null;
	private Renderable mFadeListener = null;
	
	private Renderable mScaleListener;
	private Animation mScaleAnim;
	
	// for particle effect 
	ParticleGroup mGroup = null;
	private int mWidth;
	private int mHeight;
	
	// Sound effect
	private UnlockSound mSound = null;
	/**
	 * Current effect radius in pixels. The touch handlers and every animation listener write it
	 * and read it back.
	 */
	float mDistance = 0.0f;
	
	private ShaderProgram mProgramBackground = null;
	private ShaderProgram mProgramParticles = null;
	private ShaderProgram mProgramTransparent = null;
	private ShaderProgram mProgramSolid = null;
	
	// shortcut background sprite
	ParticleRenderer mCapture = null;
	
	/**
	 * Set true only by ReadyListener and cleared by advanceStart; while it is false, drawFrame
	 * keeps the ripple, hole and particles hidden.
	 */
	boolean mIsReady = false;
	/**
	 * Set by onDown; advanceStart counts frames while it is true until the ready handshake is
	 * posted.
	 */
	private boolean mIsStart = false;
	private boolean mIsHide = false;
	/**
	 * Records that particle rendering was stopped, so it restarts exactly once when the renderer
	 * is ready.
	 */
	private boolean mPause = false;
	private int mIsStartCount = 0;
	
	/**
	 * Hands the bitmap from setIcon to applyIcon on the next frame.
	 */
	private boolean mIsIconRequest = false;
	private Bitmap mIconBitmap = null;
	private AccelerateInterpolator mInterpolator = new AccelerateInterpolator();

	/**
	 * Programs and textures are loaded later, in initGl. unlockDistance is kept as the release
	 * threshold that onUp tests.
	 */
	public ParticleRenderer2(Context context, float dpi, float unlockDistance) {
		super(context);
		this.context = context;
		
		mBackground = new RippleEffect(context, true, false, TransparencyMode.TRANPARENT);
		mHole = new BlendedQuadEffect(context, true, false, TransparencyMode.TRANPARENT);
		mGroup = new ParticleGroup(context);
		mCapture = new ParticleRenderer(context, true, false, TransparencyMode.TRANPARENT);
		mShortcutSprite = new IconSprite(context, true, false, TransparencyMode.TRANPARENT);
		
		// sound control
		mSound = new UnlockSound(context);
		// animation
		initAnimations();
		// radius of particle effect
		mMinRadius = DisplayUtils.dpToPx(context, 50.0f);
		// for unlocking check
		mUnlockDistance = unlockDistance;
	}
	
	// scale of the hole sprite for a given radius
	float getZForDistance(float distance) {
		// The result is linear in distance: z = 1.5 * distance / (234.21313 * one_dp). With one_dp
		// = 2 px and distance 100 px, z is about 0.3202.
		final float fovy = 0.5f;
		final float one_dp = DisplayUtils.dpToPx(context, 1.0f);
		float z = fovy / (234.21313f * one_dp) * distance;
		
		z *= 3f;
		
		return z;
	}

	// same as down event
	void onDown(float x, float y) {
		// Starts the ready handshake, so drawFrame hides the effect until advanceStart and
		// ReadyListener have both run.
		mIsStart = true;
		mCapture.hide();
		mShortcutSprite.hide();
		mIsTouched = true;
		mAnimMode = DragState.NONE;
		setStage(0);
		
		for (Animation anim : mAnims) {
			if (anim != null) {
				anim.reset();
			}
		}
		
		mDistance = mMinRadius;
		Logger.logInfo("quilt ParticleRenderer", "down, mIsIconChanged4Touch = "
				+ mIsIconChanged4Touch);
		// When an icon was set by setIcon, the effect starts at the icon position rather than at
		// the finger.
		if (!mIsIconChanged4Touch) {
			mAnchorX = x;
			mAnchorY = y;
		} else {
			mAnchorX = mShortcutX;
			mAnchorY = mShortcutY;
			
			// small icon
			float scaleValue = 0.1f * mDistance + 1.0f;
			
			// At the minimum radius, for example 150 px, the backing quad scale is 0.1 * 150 + 1 =
			// 16.
			mCapture.setScale(scaleValue, scaleValue, 1.0f);
			mCapture.show();
			mShortcutSprite.show();
		}
		
		// particle setting
		mGroup.setAlpha(1.0f);
		// set start position of particles spark to fingertip
		mGroup.setPosition(mAnchorX, mAnchorY);
		// Particles start at radius 0 in NONE state; DragListener then widens them.
		mGroup.applyMode(0.0f, DragState.NONE);
		// background circle
		mBackground.setDownPosition(mAnchorX, mAnchorY);
		mBackground.setRadius(mDistance);
		mBackground.setAlpha(1.0f);
		
		mHole.setPosition(mAnchorX, mAnchorY);
		float scaleValue = getZForDistance(mDistance);
		mHole.setScale(scaleValue, scaleValue, 1.0f);
		mHole.setAlpha(0.5f);
		
		mReDraw = true;
		mRedrawFirst = true;
		
		// fade-in
		mFadeAnim.setTiming(0L, 500L);
		mFadeAnim.setRange(0.0f, 1.0f);
		// drag radius
		mDragAnim.setTiming(0L, 300L);
		// DragListener carries the particle radius from 35 up to mMinRadius.
		mDragAnim.setRange(35.0f, mMinRadius);
		
		// prepare makes the ripple and hole visible and starts particle rendering again.
		prepare();
		onUpdate();
	}
	/**
	 * Only stage 1 has behavior in updateStage; any other value leaves the stage idle.
	 */
	void setStage(int stage) {
		this.stage = stage;
	}
	/**
	 * Recomputes the radius as the straight-line distance from the anchor, raised to mMinRadius if
	 * it is shorter, then resizes the particles, ripple, hole and shortcut quad to match. With the
	 * anchor at (100, 100) and the finger at (400, 500), mDistance becomes 500.
	 */
	final void onMove(float x, float y) {
		mDistance = (float) Math.hypot(x - mAnchorX, y - mAnchorY);
		
		// Float.compare is positive when mMinRadius is the larger value, so short drags are raised
		// to the minimum.
		if (Float.compare(mMinRadius, mDistance) > 0.0f) {
			mDistance = mMinRadius;
		}
		
		// particle set	
		mGroup.applyMode(mDistance, DragState.NONE);
		// background circle
		mBackground.setRadius(mDistance);
		float scaleValue = getZForDistance(mDistance);
		mHole.setScale(scaleValue, scaleValue, 1.0f);
		
		// The quad grows by 0.1 per pixel, so 500 px gives a scale of 51.
		scaleValue = 0.1f * mDistance + 1.0f;
		mCapture.setScale(scaleValue, scaleValue, 1.0f);
	}
	
	/**
	 * Decides the outcome from the final drag length. Above mUnlockDistance it plays the unlock
	 * sound and animates the radius out to mMaxRadius while fading; otherwise it animates the
	 * radius and the ripple down to 0 while fading. With mUnlockDistance at 300 px, a release 320
	 * px away unlocks, and one at 300 px cancels.
	 */
	final void onUp(float x, float y) {	
		// The icon anchor applies to a single touch only.
		mIsIconChanged4Touch = false;
		mDistance = (float) Math.hypot(x - mAnchorX, y - mAnchorY);
		
		if (mMinRadius > mDistance) {
			mDistance = mMinRadius;
		}
		
		// set the initial scale
		float scaleValue = getZForDistance(mDistance);
		mHole.setScale(scaleValue, scaleValue, 1.0f);
		
		if (mDistance > mUnlockDistance) {
			mAnimMode = DragState.UNLOCK;
			
			mSound.playSound(0);
			
			// scaling for all particle
			mAnimModeTiming.setTiming(0L, 400L);
			mAnimModeTiming.setRange(mDistance, mMaxRadius);
			
			// fade-out
			mFadeAnim.setTiming(0L, 400L);
			mFadeAnim.setRange(1.0f, 0.0f);
		} else {
			mAnimMode = DragState.CANCEL;
			
			// reduction for all particles
			mAnimModeTiming.setTiming(0L, 400L);
			mAnimModeTiming.setRange(mDistance, 0.0f);
			
			// fade-out
			mFadeAnim.setTiming(0L, 400L);
			mFadeAnim.setRange(1.0f, 0.0f);
			// ripple fade-out for release 
			mScaleAnim.setTiming(0L, 400L);
			mScaleAnim.setRange(mDistance, 0.0f);
		}
		mIsTouched = false;
	}

	/**
	 * Runs from drawFrame, so a bitmap given to setLockScreenImage reaches the ripple texture on
	 * the next frame, once per new bitmap.
	 */
	private void applyLockImage() {
		if (mNeedLockImageUplod) {
			mNeedLockImageUplod = false;
			mBackground.updateTexture(mLockImage, false, true);
		}
	}

	/**
	 * Counts drawFrame calls after onDown. On the second call it clears mIsReady, posts a
	 * ReadyListener through mEventQueue and ends the start phase; until that listener executes,
	 * drawFrame keeps the effect hidden.
	 */
	private void advanceStart() {
		if (mIsStart) {
			mIsStartCount++;
			if (mIsStartCount >= 2) {
				mIsReady = false;
				mEventQueue.post(new ReadyListener(this));
				mIsStartCount = 0;
				mIsStart = false;
				mIsHide = false;
			}
		}
	}

	/**
	 * Moves the bitmap from setIcon to the sprite during drawFrame, once per request.
	 */
	private void applyIcon() {
		if (mIsIconRequest) {
			mIsIconRequest = false;
			mShortcutSprite.setBitmap(mIconBitmap);
		}
	}
	
	/**
	 * Pairs each Animation with its listener. onDown and onUp call these fields without null
	 * checks, so this must run in the constructor.
	 */
	private void initAnimations() {
		// animations
		mDragListener = new DragListener(this);
		mDragAnim = new Animation(mDragListener);
		mAnims.add(mDragAnim);
		
		mAnimModeListener = new ModeListener(this);
		mAnimModeTiming = new Animation(mAnimModeListener);
		mAnims.add(mAnimModeTiming);
		
		mFadeListener = new FadeListener(this);
		mFadeAnim = new Animation(mFadeListener);
		mAnims.add(mFadeAnim);
		
		mScaleListener = new ScaleListener(this);
		mScaleAnim = new Animation(mScaleListener);
		mAnims.add(mScaleAnim);
	}
	
	/**
	 * The transparent program is later shared by the hole and the shortcut sprite.
	 */
	private void loadPrograms() {
		mProgramParticles = new ShaderProgram(context);
		mProgramParticles.load(R.raw.particle_vs, R.raw.particle_fs);
		mProgramBackground = new ShaderProgram(context);
		mProgramBackground.load(R.raw.particle_bg_vs, R.raw.particle_bg_fs);
		mProgramTransparent = new ShaderProgram(context);
		mProgramTransparent.load(R.raw.overlay_vs, R.raw.particle_transparent_fs);
		mProgramSolid = new ShaderProgram(context);
		mProgramSolid.load(R.raw.overlay_vs, R.raw.solid_fs);
	}
	
	/**
	 * In stage 1 the ripple alpha falls linearly over 450 ms, so 225 ms after startTime it is 0.5.
	 * Past 450 ms the stage returns to 0 and release hides everything. Each stage-1 frame requests
	 * another, which keeps the fade running.
	 */
	private void updateStage() {
		final long elapsedTime = System.currentTimeMillis();
		float progress;
		switch(stage){
			case 1:
				progress = (float) (elapsedTime - startTime) / 450.0f;
				
				if (progress <= 1) {
				    // Fade out the color
				    mBackground.setAlpha(1 - progress);
				}
				else {
					setStage(0);
					release();
				}
				requestRedraw();
				break;
		}
	}
	
	/**
	 * Calls the base release, then hides the ripple and every sprite and stops particle rendering.
	 * Unlike releaseSprites, it also hides the ripple background.
	 */
	@Override
	public void release() {
		super.release();
		if (null != mBackground) {
			mBackground.hide();
		}
		if (null != mHole) {
			mHole.hide();
		}
		if (null != mGroup) {
			mGroup.stopRendering();
		}
		if (null != mCapture) {
			mCapture.hide();
		}
		if (null != mShortcutSprite) {
			mShortcutSprite.hide();
		}
	}

	/**
	 * Ignored until a lock image has been set. The down is queued as a DownTask, but mIsTouched is
	 * set here at once so that a following move or up is accepted.
	 */
	@Override
	public void onTouchDown(float x, float y, float pressure) {
		if (!mIsLockImageUploaded) {
			return;
		}

		mIsTouched = true;
		queueOnGlThread(new DownTask(this, x, y));
		requestRedraw();
	}

	/**
	 * Always returns false; ParticleView routes hover events here, so they are never consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	/**
	 * Rebuilds every projection and mesh from the new size. The ripple plane covers the whole
	 * surface, the hole plane matches its texture's pixel size, and both shortcut planes are 64 by
	 * 64. It also refreshes the sound setting and hides the sprites until the next onDown calls
	 * prepare.
	 */
	@Override
	public void setViewport(int width, int height) {
		mWidth = width;
		mHeight = height;

		// viewport follows the surface size
		GLES20.glViewport(0, 0, width, height);

		// change projection matrix when surface size changed
		mBackground.setProjection(Projection.ORTHO, mWidth, mHeight);
		// ripple region should be set whole area
		mBackground.setMesh(MeshType.PLANE, 0, 0, mWidth, mHeight, -1);

		mGroup.setProjection(Projection.ORTHO, mWidth, mHeight);
		mGroup.drawAt(width, height);

		// fill gabs between icon shortcuts early showed and ripple
		float x = mHole.getTexture().getWidth();
		float y = mHole.getTexture().getHeight();
		mHole.setProjection(Projection.ORTHO, mWidth, mHeight);
		// same as image resolution
		mHole.setMesh(MeshType.PLANE, 0.0f, 0.0f, x, y, -1);

		mCapture.setProjection(Projection.ORTHO, mWidth, mHeight);
		mCapture.setMesh(MeshType.PLANE, 0.0f, 0.0f, 64, 64, -1);
		mCapture.setDepthLevel(DepthLevel.LOW_LEVEL_DEPTH);

		mShortcutSprite.setProjection(Projection.ORTHO, mWidth, mHeight);
		mShortcutSprite.setMesh(MeshType.PLANE, 0.0f, 0.0f, 64, 64, -1);

		mSound.refreshSoundEnabled();
		mGroup.setAlpha(1.0f);
		releaseSprites();
	}

	public void onIdle() {

	}

	/**
	 * A null bitmap is logged and ignored, which leaves touches disabled if none was set before.
	 * Otherwise touches are enabled at once, and the texture upload waits for the next drawFrame.
	 */
	public void setLockScreenImage(Bitmap bitmap) {
		if (null == bitmap) {
			Logger.logErrorMessage("quilt ParticleRenderer", "setLockScreenImage() Bitmap is null");			
			return;
		}
		
		mLockImage = bitmap;
		mNeedLockImageUplod = true;
		mIsLockImageUploaded = true;
		
		setBitmap(mLockImage);
	}

	/**
	 * Returns silently before the surface is ready. The position takes effect at once, the bitmap
	 * reaches the sprite on the next drawFrame, and the next onDown anchors at (x, y).
	 */
	public void setIcon(Bitmap bitmap, float x, float y) {
		if (!isSurfaceReady()) {
			return;
		}
		
		if (null == bitmap) {
			Logger.logErrorMessage("quilt ParticleRenderer", "setIcon() Bitmap is null");			
			return;
		}
		// set position of icon and fill gaps
		mShortcutX = x;
		mShortcutY = y;
		mShortcutSprite.setPosition(mShortcutX, mShortcutY);
		mCapture.setOffset(mShortcutX, mShortcutY);
		mIconBitmap = bitmap;
		mIsIconRequest = true;
		mIsIconChanged4Touch = true;
	}
	
	public void setCallback(EventQueue callback) {
		mEventQueue = callback;
	}
	
	/**
	 * Sets the GL state: a transparent clear color, a depth test with LEQUAL so layers at equal
	 * depth still draw, and back-face culling. It then loads the four shader programs and assigns
	 * them and placeholder 16 by 16 textures to the layers. A null bitmap is logged and leaves
	 * that layer's texture unset.
	 */
	@Override
	public void initGl(EGLConfig config) {
		Bitmap bgBitmap, maskBitmap, overlayBitmap;
		
		// background is transparent
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		GLES20.glEnable(GLES20.GL_TEXTURE_2D);
		// for overlapped sprites
		// depth test way
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		GLES20.glDepthFunc(GLES20.GL_LEQUAL);
		// clip invisible faces
		GLES20.glEnable(GLES20.GL_CULL_FACE);
		GLES20.glCullFace(GLES20.GL_BACK);
		
		// load shaders
		loadPrograms();
		// make shader correspond to the effect
		mBackground.setProgram(mProgramBackground);
		mGroup.setProgram(mProgramParticles);
		mHole.setProgram(mProgramTransparent);
		mCapture.setProgram(mProgramSolid);
		
		// generate size each other to register textures
		bgBitmap = DisplayUtils.createFilledBitmap(16, 16, Bitmap.Config.ARGB_8888, 0);
		maskBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.particle_hole);
		// Color.argb takes ParticleConfig.COLOR[3] as alpha and entries 0 to 2 as red, green and
		// blue.
		overlayBitmap = 
				DisplayUtils.createFilledBitmap(
						16,
						16,
						Bitmap.Config.ARGB_8888,
						Color.argb(ParticleConfig.COLOR[3], ParticleConfig.COLOR[0], ParticleConfig.COLOR[1],
								ParticleConfig.COLOR[2]));
		
		if (null == bgBitmap) {
			Logger.logErrorMessage("quilt ParticleRenderer",
					"onSurfaceCreated() bgBitmap is null");			
		} else {
			mBackground.setTexture(bgBitmap, true, true);
		}
		
		if (null == maskBitmap) {
			Logger.logErrorMessage("quilt ParticleRenderer",
					"onSurfaceCreated() holeBitmap is null");			
		} else  {
			mHole.setTexture(maskBitmap, true, true);
		}
		
		if (null == overlayBitmap) {
			Logger.logErrorMessage("quilt ParticleRenderer",
					"onSurfaceCreated() shortcutBGBitmap is null");			
		} else {
			mCapture.setTexture(overlayBitmap, true, true);
		}
		// sprite setting
		mShortcutSprite.setProgram(mProgramTransparent);
		
		Bitmap spriteBitmap;
		spriteBitmap = DisplayUtils.createFilledBitmap(16, 16, Bitmap.Config.ARGB_8888,  0);
		mShortcutSprite.setTexture(spriteBitmap, true);
		// setting for particles, blend factors
		mGroup.setBlend(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA,
				GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, false);

		// get Max radius
		mMaxRadius = (float) Math.hypot(DisplayUtils.getScreenWidth(context),
				DisplayUtils.getScreenHeight(context));
		
		// density scale relative to the 160 dpi baseline
		mDPI = context.getResources().getDisplayMetrics().densityDpi / 160.0f;
		
		// The hole, particles and shortcut layers start hidden until the first onDown shows them
		// through prepare.
		releaseSprites();
	}

	/**
	 * Hides the hole and shortcut layers and stops the particles but leaves the ripple visible, so
	 * the stage-1 fade in updateStage can still show it.
	 */
	public void releaseSprites() {
		if (null != mHole) {
			mHole.hide();
		}
		if (null != mGroup) {
			mGroup.stopRendering();
		}
		if (null != mCapture) {
			mCapture.hide();
		}
		if (null != mShortcutSprite) {
			mShortcutSprite.hide();
		}
	}

	/**
	 * Accepted only after an accepted down. mIsTouched is cleared before queueing, so a duplicate
	 * up is dropped.
	 */
	@Override
	public void onTouchUp(float x, float y, float pressure) {
		if (mIsTouched && mIsLockImageUploaded) {
			mIsTouched = false;
			queueOnGlThread(new UpTask(this, x, y));
			requestRedraw();
		}
	}

	/**
	 * A move with no accepted down starts a touch at the previous anchor rather than at (x, y),
	 * and this first move itself is not applied.
	 */
	@Override
	public void onTouchMove(float x, float y, float pressure) {
		if (!mIsTouched) {
			onTouchDown(mAnchorX, mAnchorY, 0.0f);
			if (!mIsLockImageUploaded) {
				Logger.logErrorMessage("quilt ParticleRenderer", "touchMove() LockScreenImage is not set");
			}
		} else {
			queueOnGlThread(new MoveTask(this, x, y));
			requestRedraw();
		}
	}

	/**
	 * Returns to the untouched state: radius 0, the hole zero-sized and hidden, and the shortcut
	 * layers moved to the origin.
	 */
	@Override
	public void reset() {
		mAnimMode = DragState.NONE;
		mReDraw = true;
		mIsTouched = false;
		mDistance = 0.0f;
		mCapture.setOffset(0.0f, 0.0f);
		mShortcutSprite.setPosition(0.0f, 0.0f);
		mHole.setScale(0.0f, 0.0f, 1.0f);
		mHole.hide();
		mBackground.setRadius(0);
		mRedrawFirst = true;
	}

	/**
	 * Pending bitmaps, the handshake and the stage update run before the running animations are
	 * counted and before any layer renders.
	 */
	@Override
	public void drawFrame() {
		advanceStart();
		applyLockImage();
		applyIcon();
		updateStage();
		int isAnimRunningCount = 0;
		for (Animation anim : mAnims) {
			if (null != anim && anim.isRunning()) {
				isAnimRunningCount++;
			}
		}
		
		// clear color and depth buffers
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		// While the start handshake is pending, the ripple radius and hole scale are forced to 0
		// and particles are stopped; once ready, particles restart exactly once.
		if (mIsStart || (!mIsReady)) {
			mBackground.setRadius(0.0f);
			mHole.setScale(0.0f, 0.0f, 1.0f);
			mGroup.stopRendering();
			mPause = true;
		} else {
			if (mPause) {
				mPause = false;
				mGroup.startRendering();
			}
		}
		
		mCapture.render();
		mBackground.render();
		mShortcutSprite.render();
		mHole.render();
		mGroup.drawAll();
		
		// Frames keep being requested while touched or animating. After that, one more redraw is
		// requested, guarded by mReDraw, and then frames stop until something else asks for one.
		if (!mIsTouched && isAnimRunningCount <= 0) {
			if (mReDraw) {
				mReDraw = false;
				requestRedraw();
			}
		} else {
			requestRedraw();
		}
	}

	/**
	 * Called from onDown. It shows the ripple and hole and restarts the particles; the shortcut
	 * layers are shown separately, only when an icon is in use.
	 */
	@Override
	public void prepare() {
		super.prepare();
		if (null != mBackground) {
			mBackground.show();
		}
		if (null != mHole) {
			mHole.show();
		}
		if (null != mGroup) {
			mGroup.startRendering();
		}
	}

	/**
	 * Reports the surface state, not mIsReady.
	 */
	public boolean isReady() {
		return isSurfaceReady();
	}
}
