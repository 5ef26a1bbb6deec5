/*
 * Draws a touch-driven dew drop effect on a GL surface: a distorting ellipse over the lock image,
 * a hole overlay and a white hole sprite, with sounds on touch down and release. Setters only
 * store bitmaps and raise flags; the apply steps at the start of onDrawFrame consume those flags,
 * so textures are uploaded inside the frame callback. Touch callbacks set mAnimMode and
 * mAnimPhase: mode 1 starts a drop, mode 2 follows the finger through doAnimation, mode 3 runs
 * timed release animations, and mode 4 ends with everything hidden. Each frame, updateAnimation
 * turns elapsed time into radii. The frame then takes one of two draw lists, chosen by whether a
 * lock texture exists. onSurfaceCreated builds programs and density-scaled thresholds, and
 * onSurfaceChanged sizes the meshes and sets mIsSurfaceChanged, which touch input waits for.
 */
package com.lge.dewdrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;

import com.zalvabex.optimus.RootService;
import com.lge.effect.Logger;
import com.lge.effect2.FadeObject;
import com.lge.gles.DepthLevel;
import com.lge.gles.DisplayUtils;
import com.lge.gles.MeshType;
import com.lge.gles.Projection;
import com.lge.gles.SceneRenderer;
import com.lge.gles.SceneSurfaceView;
import com.lge.gles.ShaderProgram;
import com.lge.gles.Size;
import com.lge.gles.TransparencyMode;
import com.lge.chipset.ChipsetDetector;
import com.lge.whitehole.WhiteHoleSprite;
import com.zalvabex.optimus.R;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DewDropRenderer implements SceneRenderer {
    /**
     * Progress value seen on the first frame of the shrink phase; the alpha is rescaled from it,
     * so it starts at 1 on that frame even if the frame arrives late.
     */
    private float mFadeStartProgress = 0.0F;
    private float interpolation = 0.0F;
    private long mAnimStartTime;
    /**
     * Radius captured when a release animation starts; phases 2 and 3 interpolate away from it.
     */
    private float mStartEllipseScale;
    private BackgroundObject mBackgroundObject = null;
    private String DEWDROP_PLAIN_TEXTURE;
    private String DEWDROP_SOLID_COLOR_TEXTURE;
    private String DEWDROP_TRANS_TEXTURE;
    private int mProgramId;
    private Bitmap wallpaperBitmap = null;
    private Bitmap copyBitmap = null;
    private Bitmap mLockScreenImageDewDrop = null;
    private Bitmap maskBitmap = null;
    private Bitmap alphaIconBitmap = null;
    private Bitmap alphaTextureBitmap = null;
    private float mBaseSize = 0.0F;
    private DewDropTouchHandler mTouchHandler;
    private Context mContext = null;
    /**
     * Read only in mode 3: 2 shrinks the drop over 300 ms, 3 grows it towards mFartherStart over
     * 400 ms, and 4 fades it out over 550 ms.
     */
    private int mAnimPhase;
    private DewdropGrid mDewdropGrid = null;
    private DewDropSoundPlayer mSoundPlayer = null;
    /**
     * 0 after onResume, 1 on touch down, 2 while dragging, 3 during a timed release animation, 4
     * once finished and hidden.
     */
    private int mAnimMode;
    private Size mLockTexture;
    private SceneSurfaceView mSurfaceView = null;
    private float mCurDewSize = 0.0F;
    private float mTouchStartX = 0.0F;
    private float mTouchStartY = 0.0F;
    private float screenDensityFactor = 0.0F;
    private float mRadiusX;
    private float mRadiusY;
    private int mSurfaceHeight;
    private int mPartialIconHeight = 0;
    private PartialIconObject mPartialIconObject = null;
    private float mSegmentLength = 0.0F;
    private int mPartialIconWidth = 0;
    private float mCurrentIconTransX = 0.0F;
    private float mCurrentIconTransY = 0.0F;
    private boolean mIsTouch = false;
    private AccelerateInterpolator mAccelInterpolator = new AccelerateInterpolator();
    private boolean mFirstFadeFrame = true;
    private boolean mNewTexture = false;
    private boolean mNewBackground = false;
    private boolean mSurfaceRefreshed = false;
    private boolean mIsFadeOut = false;
    private boolean mNewIconTexture = false;
    private boolean mNewAlphaIconTexture = false;
    private boolean mIsIcon = false;
    private boolean mIsSetLockScreenImage = false;
    private boolean mIsSetAlphaIcon = false;
    private boolean mIsSurfaceChanged = false;
    private boolean mIsInCircle = false;
    /**
     * Horizontal radius at which 0.4 times the radius reaches mMaxRadiusY; the vertical radius is
     * capped from there on.
     */
    private float mCapRadiusX;
    private float mMaxRadiusY;
    private float mFartherStart = 0.0F;
    private float mBaseEllipseScale = 0.0F;
    /**
     * Set by beginRender and cleared by applyMask, so the grid texture is chosen once per touch
     * and not on every frame.
     */
    private boolean mIsSurfaceEvents = false;
    private boolean bSlideMode = false;
    private float mRadiusStep1 = 0.0F;
    private float mRadiusStep2 = 0.0F;
    private float mRadiusStep3 = 0.0F;
    private float mRadiusStep4 = 0.0F;
    private float mRadiusStep5 = 0.0F;
    private ShaderProgram mWhiteholeProgram;
    private ShaderProgram mDewdropProgram = null;
    private ShaderProgram mBackgroundProgram = null;
    private ShaderProgram mPartialIconProgram = null;
    private Size mMaskTexture;
    private long mLastTouchTime = 0L;
    private boolean mShowAlphaIcon = false;
    private float mAlpha = 1.0F;
    private float mAlphaDegree = 0.2F;
    private boolean mNewAlphaTexture = false;
    private long mAlphaThresholdTime = 300L;
    private float mArtHeight = 0.0F;
    private WholeIconObject mAlphaIconObject = null;
    private long mTouchDownTime = 0L;
    private float mArtWidth = 0.0F;
    private float mArtX = 0.0F;
    private float mArtY = 0.0F;
    private int mSurfaceWidth;
    private WhiteHoleSprite mWhiteHoleObject = null;
    /**
     * Set by a touch down when there is no lock texture; updateBelowViewFlags waits two frames and
     * then clears it.
     */
    private boolean calledSetInvisible;
    /**
     * Package-visible so that the three completion callbacks can write it.
     */
    boolean belowViewInvisible;
    private int invisibleCount;
    private FadeObject mWholeIconObject;

    public DewDropRenderer(Context context, float baseEllipseScale, float baseSize) {
        this.mContext = context;
        this.mDewdropGrid = new DewdropGrid(context, true, true, TransparencyMode.TRANPARENT);
        this.mPartialIconObject = new PartialIconObject(context, true, false, TransparencyMode.TRANPARENT);
        this.mBackgroundObject = new BackgroundObject(context, true, false, TransparencyMode.TRANPARENT);
        this.mAlphaIconObject = new WholeIconObject(context, true, false, TransparencyMode.TRANPARENT);
        this.mSoundPlayer = new DewDropSoundPlayer(context);
        this.mWhiteHoleObject = new WhiteHoleSprite(context, true, false, TransparencyMode.TRANPARENT);
        this.mWholeIconObject = new FadeObject(context, true, false, TransparencyMode.TRANPARENT);
        // Any other chipset leaves mProgramId at 0.
        switch(ChipsetDetector.getChipset(context)) {
        case CHIPSET_TI:
            this.mProgramId = 37168;
            break;
        case CHIPSET_NVIDIA:
            this.mProgramId = 35633;
            break;
        case CHIPSET_QUALCOMM:
            this.mProgramId = 34624;
            break;
        default:
            break;
        }

        // The texture name fields start as the plain names from DewdropNames.
        this.resetFileNames();
        this.mBaseEllipseScale = baseEllipseScale;
        this.mBaseSize = baseSize;
    }

    /**
     * Starts a drop: plays sound 0, zeroes the radii, restores full alpha on every layer, centres
     * the white hole on the start point and sets mode 1, so the next frame draws the drop at
     * mBaseEllipseScale.
     */
    private void beginRender(float x, float y) {
        this.mIsTouch = true;
        this.mIsSurfaceEvents = true;
        this.mSoundPlayer.playSound(0);
        this.mWholeIconObject.hide();
        // With no lock texture the white hole path is drawn, and updateBelowViewFlags reacts to
        // this flag on the following frames.
        if(this.isLockImageEmpty()) {
            this.calledSetInvisible = true;
        }

        // A touch after setIcon grows from the icon's centre rather than the finger, and makes
        // applyMask use the mask texture holding the icon.
        if(this.mIsIcon) {
            this.mIsIcon = false;
            this.mIsFadeOut = true;
            this.mTouchStartX = this.mCurrentIconTransX;
            this.mTouchStartY = this.mCurrentIconTransY;
            this.mWholeIconObject.show();
        } else {
            this.mIsFadeOut = false;
            this.mTouchStartX = x;
            this.mTouchStartY = y;
        }

        // The grid's distortion centre and the hole overlay both follow the chosen start point.
        this.mDewdropGrid.setDownPosition(this.mTouchStartX, this.mTouchStartY);
        this.mPartialIconObject.setOffset(this.mTouchStartX, this.mTouchStartY);
        this.mRadiusX = 0.0F;
        this.mRadiusY = 0.0F;
        this.mDewdropGrid.setEllipseRadii(this.mRadiusX, this.mRadiusY);
        this.mPartialIconObject.setScale(0.0F, 0.0F, 1.0F);
        // The shrink fade swaps in GL_SRC_ALPHA as the source factor.
        this.mPartialIconObject.setBlend(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        this.mDewdropGrid.setAlpha(1.0F);
        this.mPartialIconObject.setAlpha(1.0F);
        this.mBackgroundObject.setAlpha(1.0F);
        this.mWhiteHoleObject.setAlpha(1.0F);
        this.mWhiteHoleObject.setCenter(this.mTouchStartX, this.mTouchStartY);
        this.mWhiteHoleObject.setRadius(this.mBaseEllipseScale);
        // mRadiusX has just been zeroed, so the start scale is 0 here.
        this.mStartEllipseScale = this.mRadiusX;
        this.mAnimStartTime = System.currentTimeMillis();
        // updateAlpha measures its hold threshold from this time.
        this.mTouchDownTime = System.currentTimeMillis();
        this.resetRenderers();
        this.setMode(1);
    }

    private void setPhase(int phase) {
        this.mAnimPhase = phase;
    }

    // Piecewise-linear mapping from the dew drop radius to the scale of the hole overlay.
    private float getHoleScale(float radius) {
        float scale;
        // Each piece is linear in radius with density-scaled lengths, and the pieces meet at the
        // steps: at density factor 1, radius 47.342 gives 0.23, 123.865 gives about 0.60 and
        // 205.346 about 1.0. mSegmentLength is overwritten on every call as a side effect.
        if(radius >= 0.0F && radius <= this.mRadiusStep1) {
            this.mSegmentLength = this.mRadiusStep1;
            scale = 0.23F / this.mSegmentLength * radius;
        } else if(radius <= this.mRadiusStep2) {
            this.mSegmentLength = 76.522F * this.screenDensityFactor;
            scale = 0.00108987F + 0.37F / this.mSegmentLength * radius;
        } else if(radius <= this.mRadiusStep3) {
            this.mSegmentLength = 81.48F * this.screenDensityFactor;
            scale = 0.4F / this.mSegmentLength * radius - 0.00807484F;
        } else if(radius <= this.mRadiusStep4) {
            this.mSegmentLength = 142.103F * this.screenDensityFactor;
            scale = 0.7F / this.mSegmentLength * radius - 0.01016121F;
        } else if(radius <= this.mRadiusStep5) {
            this.mSegmentLength = 107.189F * this.screenDensityFactor;
            scale = 0.05934662F + 0.5F / this.mSegmentLength * radius;
        } else {
            this.mSegmentLength = 145.098F * this.screenDensityFactor;
            scale = 0.7F / this.mSegmentLength * radius - 0.000226446F;
        }

        return scale;
    }

    private void setMode(int mode) {
        this.mAnimMode = mode;
    }

    /**
     * Draws the icon into a copy of copyBitmap at (left, top). applyMask uploads the result as the
     * mask texture.
     */
    private void makeWholeIcon(Bitmap icon, float left, float top) {
        // A mutable ARGB_8888 copy is needed to draw on; it depends on copyBitmap, which
        // setLockImage provides.
        this.maskBitmap = this.copyBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(this.maskBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        canvas.drawBitmap(icon, left, top, paint);
        // Detaches the canvas from maskBitmap once drawing is done.
        canvas.setBitmap(null);
    }

    /**
     * Release within mBaseSize: phase 2 shrinks the drop from its current radius to zero and plays
     * sound 2, the release sound.
     */
    private void beginFadeOut() {
        this.setMode(3);
        this.setPhase(2);
        this.mAnimStartTime = System.currentTimeMillis();
        this.mStartEllipseScale = this.mRadiusX;
        this.mSoundPlayer.playSound(2);
    }

    /**
     * Uploads a bitmap from setLockScreenBitmap on the next frame. While the grid is in far view
     * (showing the icon mask) mNewTexture stays set, so the upload waits until far view ends.
     * Setting mIsSetLockScreenImage here lets touches through.
     */
    private void applyLockTexture() {
        if(!this.mDewdropGrid.isFarView() && this.mNewTexture) {
            this.mNewTexture = false;
            if(this.mLockScreenImageDewDrop != null) {
                Logger.logInfo("quilt DewDropRenderer", "start change textures " + SystemClock.uptimeMillis());
                this.mLockTexture = new Size(this.mLockScreenImageDewDrop);
                this.mDewdropGrid.setTexture(this.mLockTexture);
                this.mIsSetLockScreenImage = true;
                Logger.logInfo("quilt DewDropRenderer", "end change textures " + SystemClock.uptimeMillis());
            }
        }
    }

    private void applyBackground() {
        if(this.mNewBackground) {
            this.mNewBackground = false;
            this.mBackgroundObject.updateTexture(this.wallpaperBitmap);
            this.mWhiteHoleObject.updateTexture(this.wallpaperBitmap);
        }
    }

    /**
     * Uploads the icon from setIcon to mWholeIconObject once per setIcon call.
     */
    private void applyIcon() {
        if(this.mNewAlphaIconTexture) {
            this.mNewAlphaIconTexture = false;
            this.mWholeIconObject.updateTexture(this.alphaTextureBitmap);
        }
    }

    /**
     * Fades the alpha icon once per frame. While held, after mAlphaThresholdTime ms each frame
     * subtracts mAlphaDegree: at 300 ms and 0.2 it takes about five frames from 1, and after
     * setIcon (0 ms, 0.5) it goes 1, 0.5, 0. When not held it gains 0.1 per frame and snaps to 1
     * from 0.9.
     */
    private void updateAlpha() {
        long now = System.currentTimeMillis();
        if(this.mIsInCircle) {
            if(now - this.mTouchDownTime > this.mAlphaThresholdTime) {
                if(this.mAlpha > this.mAlphaDegree) {
                    this.mAlpha -= this.mAlphaDegree;
                    this.mAlphaIconObject.setAlpha(this.mAlpha);
                    // Asks for another frame so the next fade step runs.
                    this.mSurfaceView.requestRender();
                } else {
                    this.mAlpha = 0.0F;
                    this.mAlphaIconObject.setAlpha(this.mAlpha);
                }
            }
        } else if(this.mAlpha < 0.9F) {
            this.mAlpha += 0.1F;
            this.mAlphaIconObject.setAlpha(this.mAlpha);
            this.mSurfaceView.requestRender();
        } else {
            this.mAlpha = 1.0F;
            this.mAlphaIconObject.setAlpha(this.mAlpha);
        }

    }

    /**
     * Consumes setLockImage on the next frame: the wallpaper goes to the background and the white
     * hole, the lock image to the grid when one was given, and mMaskTexture is built from the
     * wallpaper; applyMask does nothing until both mLockTexture and mMaskTexture exist.
     */
    private void applyNewTextures() {
        if(this.mNewIconTexture) {
            Logger.logInfo("quilt DewDropRenderer", "start change textures " + SystemClock.uptimeMillis());
            this.mNewIconTexture = false;
            this.mBackgroundObject.updateTexture(this.wallpaperBitmap);
            this.mWhiteHoleObject.updateTexture(this.wallpaperBitmap);
            if(this.mLockScreenImageDewDrop != null) {
                this.mLockTexture = new Size(this.mLockScreenImageDewDrop);
                this.mDewdropGrid.setTexture(this.mLockTexture);
            }

            this.mMaskTexture = new Size(this.wallpaperBitmap);
            Logger.logInfo("quilt DewDropRenderer", "end change textures " + SystemClock.uptimeMillis());
        }
    }

    /**
     * A plain touch puts the lock texture back on the grid with far view off. A touch after
     * setIcon switches to the mask texture, writes maskBitmap (wallpaper with the icon drawn in)
     * into it from the origin, and turns far view on, which also holds off applyLockTexture.
     */
    private void applyMask() {
        if(this.mLockTexture != null && this.mMaskTexture != null && this.mIsSurfaceEvents) {
            this.mIsSurfaceEvents = false;
            if(!this.mIsFadeOut) {
                this.mDewdropGrid.setTexture(this.mLockTexture);
                this.mDewdropGrid.setFarView(false);
            } else {
                // This path follows a touch after setIcon, which built maskBitmap.
                this.mIsFadeOut = false;
                this.mDewdropGrid.setTexture(this.mMaskTexture);
                if(!this.maskBitmap.isRecycled()) {
                    this.mDewdropGrid.getTexture().updateRegion(0, 0, true, this.maskBitmap);
                }

                this.mDewdropGrid.setFarView(true);
            }
        }

    }

    private void applyAlphaTexture() {
        if(this.mNewAlphaTexture) {
            this.mNewAlphaTexture = false;
            this.mAlphaIconObject.updateTexture(this.alphaIconBitmap);
        }
    }

    /**
     * Runs from onSurfaceCreated. It deletes leftover dewdrop .dat files from the app's data
     * folder, then compiles the shader programs.
     */
    private void setupResources() {
        StringBuilder builder = new StringBuilder(Environment.getDataDirectory().getAbsolutePath());
        builder.append(File.separatorChar);
        builder.append("data");
        builder.append(File.separatorChar);
        builder.append(this.mContext.getPackageName());
        builder.append(File.separatorChar);

        try {
            String suffix = "_" + this.mContext.getPackageManager().getPackageInfo(this.mContext.getPackageName(), 0).versionName + ".dat";
            this.DEWDROP_PLAIN_TEXTURE = builder + this.DEWDROP_PLAIN_TEXTURE + suffix;
            this.DEWDROP_TRANS_TEXTURE = builder + this.DEWDROP_TRANS_TEXTURE + suffix;
            this.DEWDROP_SOLID_COLOR_TEXTURE = builder + this.DEWDROP_SOLID_COLOR_TEXTURE + suffix;
        } catch (Exception e) {
            // without package info the names stay unchanged
        }

        // The listing is null when the directory can't be read, hence the check before its length
        // is used.
        File dataDir = new File(new String(builder));
        if(dataDir.exists() && dataDir.listFiles() != null && dataDir.listFiles().length > 0) {
            File[] files = dataDir.listFiles();
            int count = files.length;

            for(int index = 0; index < count; ++index) {
                File file = files[index];
                String name = file.getName();
                // Any file starting with dewdrop and ending in dat is deleted, whatever its
                // version suffix.
                String extraName = name.substring(name.length() - 3);
                if(name.startsWith("dewdrop") && extraName.matches("dat")) {
                    file.delete();
                }
            }
        }

        // overlay_vs is shared by the partial icon program, which onSurfaceCreated also assigns to
        // the alpha icon, the background and the whole icon.
        this.mWhiteholeProgram = new ShaderProgram(this.mContext, false);
        this.mWhiteholeProgram.load(R.raw.whitehole_vs, R.raw.whitehole_fs);
        this.mDewdropProgram = new ShaderProgram(this.mContext, false);
        this.mDewdropProgram.load(R.raw.dewdrop_vs, R.raw.dewdrop_fs);
        this.mPartialIconProgram = new ShaderProgram(this.mContext, false);
        this.mPartialIconProgram.load(R.raw.overlay_vs, R.raw.dewdrop_transparent_fs);
        this.mBackgroundProgram = new ShaderProgram(this.mContext, false);
        this.mBackgroundProgram.load(R.raw.overlay_vs, R.raw.solid_fs);
        this.resetFileNames();
    }

    private void resetFileNames() {
        this.DEWDROP_PLAIN_TEXTURE = DewdropNames.plainName;
        this.DEWDROP_TRANS_TEXTURE = DewdropNames.transparentName;
        this.DEWDROP_SOLID_COLOR_TEXTURE = DewdropNames.solidName;
    }

    /**
     * Release beyond mBaseSize: phase 3 grows the drop towards mFartherStart and plays sound 1,
     * the unlock sound. bSlideMode lets phase 3 clear the touch handler's completion listener
     * once, after 10% progress.
     */
    private void beginFadeIn() {
        this.bSlideMode = true;
        this.setMode(3);
        this.setPhase(3);
        this.mAnimStartTime = System.currentTimeMillis();
        this.mStartEllipseScale = this.mRadiusX;
        this.mSoundPlayer.playSound(1);
    }

    /**
     * True before any lock texture has been uploaded, or when its width is 0; this test chooses
     * the white hole path throughout the class.
     */
    private boolean isLockImageEmpty() {
        return this.mLockTexture == null || this.mLockTexture.getWidth() <= 0;
    }

    /**
     * Mode 2 changes nothing here, because doAnimation has already applied the finger's radii;
     * every mode ends by copying mRadiusX to the white hole radius.
     */
    private void updateAnimation() {
        long now = System.currentTimeMillis();
        float progress;
        float scale;
        switch(this.mAnimMode) {
        case 1:
            // Mode 1 draws the drop at its base size: a base of 100 gives radii 100 and 40.
            this.mRadiusX = this.mBaseEllipseScale;
            this.mRadiusY = 0.4F * this.mRadiusX;
            this.mDewdropGrid.setEllipseRadii(this.mRadiusX, this.mRadiusY);
            scale = this.getHoleScale(this.mRadiusX);
            this.mPartialIconObject.setScale(scale, scale, 1.0F);
            this.mDewdropGrid.setAlpha(1.0F);
            break;
        case 3:
            switch(this.mAnimPhase) {
            case 2:
                // The accelerate curve makes the radius fall slowly at first: 150 ms of 300 gives
                // progress 0.5, AccelerateInterpolator's default t² gives 0.25, and the radius is
                // 0.75 of the start.
                progress = (now - this.mAnimStartTime) / 300.0F;
                if(progress <= 1.0F) {
                    this.interpolation = this.mAccelInterpolator.getInterpolation(progress);
                    this.mRadiusX = this.mStartEllipseScale * (1.0F - this.interpolation);
                    this.mRadiusY = 0.4F * this.mRadiusX;
                    if(this.mFirstFadeFrame) {
                        this.mFirstFadeFrame = false;
                        this.mFadeStartProgress = progress;
                    }

                    // If the first frame came at progress 0.2, progress 0.6 gives an alpha of 1 −
                    // 0.4 / 0.8 = 0.5.
                    float alpha = 1.0F - (progress - this.mFadeStartProgress) / (1.0F - this.mFadeStartProgress);
                    this.mDewdropGrid.setAlpha(alpha);
                    if(!this.isLockImageEmpty()) {
                        this.mPartialIconObject.setBlend(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                        this.mPartialIconObject.setAlpha(alpha);
                        // While the view below is hidden, register the listener that shows it
                        // again, and keep the background opaque; the new alpha only applies to the
                        // background, since the grid and overlay were already set.
                        if(this.belowViewInvisible) {
                            this.mTouchHandler.setBelowViewListener(new BelowViewShownCallback(this));
                            alpha = 1.0F;
                        }
                    } else {
                        this.mPartialIconObject.setBlend(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                    }

                    this.mBackgroundObject.setAlpha(alpha);
                } else {
                    // After 300 ms every layer is reset and the radii go to zero. With a lock
                    // texture everything is hidden; otherwise phase 4 fades the white hole, unless
                    // the view below is hidden.
                    this.mFirstFadeFrame = true;
                    this.mDewdropGrid.setAlpha(1.0F);
                    this.mPartialIconObject.setBlend(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                    this.mPartialIconObject.setAlpha(0.0F);
                    this.mBackgroundObject.setAlpha(0.0F);
                    this.mRadiusX = 0.0F;
                    this.mRadiusY = 0.0F;
                    if(!this.isLockImageEmpty()) {
                        this.setMode(4);
                        this.onPause();
                    } else if(!this.belowViewInvisible) {
                        this.setPhase(4);
                        this.mAnimStartTime = System.currentTimeMillis();
                    }

                    if(this.belowViewInvisible) {
                        this.mTouchHandler.setBelowViewListener(new BelowViewShownFadeCallback(this));
                    }
                }
                break;
            case 3:
                // Start 100 and mFartherStart 2000 at progress 0.5 give a radius of 100 + 1900 ×
                // 0.25 = 575.
                progress = (now - this.mAnimStartTime) / 400.0F;
                if(progress <= 1.0F) {
                    this.interpolation = this.mAccelInterpolator.getInterpolation(progress);
                    this.mRadiusX = this.mStartEllipseScale + (this.mFartherStart - this.mStartEllipseScale) * this.interpolation;
                    this.mRadiusY = 0.4F * this.mRadiusX;
                    // With mMaxRadiusY 90, cap 225 and mFartherStart 2000, a radius of 575 gives a
                    // vertical radius of 90 × 1425 / 1775 ≈ 72.3.
                    if(this.mRadiusY > this.mMaxRadiusY) {
                        this.mRadiusY = this.mMaxRadiusY * ((this.mFartherStart - this.mRadiusX) / (this.mFartherStart - this.mCapRadiusX));
                    }

                    if(this.bSlideMode && progress > 0.1F) {
                        this.bSlideMode = false;
                        this.mTouchHandler.setCompletionListener(null);
                    }
                } else if(this.isLockImageEmpty()) {
                    this.setPhase(0);
                    this.setMode(4);
                    this.onPause();
                } else {
                    this.setPhase(4);
                    this.mAnimStartTime = System.currentTimeMillis();
                    this.mTouchHandler.setCompletionListener(null);
                    this.mBackgroundObject.setAlpha(0.0F);
                    Logger.logInfo("quilt DewDropRenderer", "setAnimMode, DEWDROP_MODE_FADEOUT");
                }

                // Runs on every phase 3 frame, which keeps the alpha icon hidden while the drop
                // grows.
                this.mAlpha = 0.0F;
                this.mAlphaIconObject.setAlpha(this.mAlpha);
                this.mDewdropGrid.setAlpha(1.0F);
                break;
            case 4:
                // Fades the white hole when there is no lock texture, and the grid otherwise;
                // after 550 ms everything is hidden.
                progress = (now - this.mAnimStartTime) / 550.0F;
                if(progress <= 1.0F) {
                    if(this.isLockImageEmpty()) {
                        this.mWhiteHoleObject.setAlpha(1.0F - this.mAccelInterpolator.getInterpolation(progress));
                    } else {
                        this.mDewdropGrid.setAlpha(1.0F - this.mAccelInterpolator.getInterpolation(progress));
                        Logger.logInfo("quilt DewDropRenderer", "dewdrop alpha = " + (1.0F - this.mAccelInterpolator.getInterpolation(progress)));
                    }
                } else {
                    this.setMode(4);
                    this.onPause();
                }
            }

            // Each mode 3 frame pushes the new radii to the grid, the white hole and the overlay,
            // then asks for another frame so the timed animation keeps going.
            this.mDewdropGrid.setEllipseRadii(this.mRadiusX, this.mRadiusY);
            this.mWhiteHoleObject.setRadius(this.mRadiusX);
            scale = this.getHoleScale(this.mRadiusX);
            this.mPartialIconObject.setScale(scale, scale, 1.0F);
            this.mSurfaceView.requestRender();
            break;
        case 4:
            this.setMode(4);
            break;
        case 2:
        }

        this.mWhiteHoleObject.setRadius(this.mRadiusX);
    }

    /**
     * Counts frames after calledSetInvisible is raised. On the second one it clears
     * belowViewInvisible and registers BelowViewHiddenCallback, which sets the flag again when it
     * is invoked.
     */
    private void updateBelowViewFlags() {
        if(this.calledSetInvisible) {
            ++this.invisibleCount;
            if(this.invisibleCount >= 2) {
                this.belowViewInvisible = false;
                this.mTouchHandler.setCompletionListener(new BelowViewHiddenCallback(this));
                this.invisibleCount = 0;
                this.calledSetInvisible = false;
            }
        }

    }

    /**
     * Hides every drawable; it serves as the lifecycle pause and also ends each animation and each
     * surface setup.
     */
    @Override
    public void onPause() {
        this.mDewdropGrid.hide();
        this.mBackgroundObject.hide();
        this.mPartialIconObject.hide();
        this.mAlphaIconObject.hide();
        this.mWhiteHoleObject.hide();
        this.mWholeIconObject.hide();
    }

    /**
     * Sets both radii from a horizontal radius, the vertical one being 0.4 of it, scales the hole
     * overlay, and sets mode 2 so updateAnimation leaves these values alone.
     */
    public void doAnimation(float radius) {
        this.mRadiusX = radius;
        this.mRadiusY = 0.4F * this.mRadiusX;
        // past the cap the vertical radius shrinks towards zero at mFartherStart
        if(this.mRadiusY > this.mMaxRadiusY) {
            this.mRadiusY = this.mMaxRadiusY * ((this.mFartherStart - this.mRadiusX) / (this.mFartherStart - this.mCapRadiusX));
        }

        this.mDewdropGrid.setEllipseRadii(this.mRadiusX, this.mRadiusY);
        float scale = this.getHoleScale(this.mRadiusX);
        this.mPartialIconObject.setScale(scale, scale, 1.0F);
        this.setMode(2);
    }

    @Override
    public void onTouchDown(float x, float y, float pressure) {
        Logger.logInfo("touchDown", "mIsSurfaceChanged = " + this.mIsSurfaceChanged + ", mIsSetLockScreenImage = " + this.mIsSetLockScreenImage);
        // Touches are ignored until the surface has been sized and a lock image accepted;
        // mIsInCircle starts the alpha icon fade-out in updateAlpha.
        if(this.mIsSurfaceChanged && this.mIsSetLockScreenImage) {
            this.mIsInCircle = true;
            this.beginRender(x, y);
        }

    }

    /**
     * A null bitmap is logged and ignored, so the previous image stays; any other bitmap is
     * uploaded by applyLockTexture on the next frame.
     */
    public void setLockScreenBitmap(Bitmap lockImage) {
        if(lockImage == null) {
            Logger.logErrorMessage("quilt DewDropRenderer", "setLockScreenImageDewDrop() Bitmap is null");
        } else {
            this.mLockScreenImageDewDrop = lockImage;
            this.mNewTexture = true;
        }

    }

    /**
     * Prepares a touch that starts from the icon: it records the icon's centre, queues the icon
     * for mWholeIconObject, draws it into maskBitmap centred on (x, y), and makes the alpha fade
     * act at once (no delay, steps of 0.5). setLockImage must come first, because makeWholeIcon
     * copies copyBitmap.
     */
    public void setIcon(Bitmap icon, float x, float y) {
        if(this.mIsSurfaceChanged && this.mIsSetLockScreenImage) {
            if(icon == null) {
                Logger.logErrorMessage("quilt DewDropRenderer", "setIcon() Bitmap is null");
            } else {
                this.mIsIcon = true;
                this.mIsSurfaceEvents = false;
                this.mIsFadeOut = false;
                this.mCurrentIconTransX = x;
                this.mCurrentIconTransY = y;
                this.mWholeIconObject.setOffset(this.mCurrentIconTransX, this.mCurrentIconTransY);
                this.alphaTextureBitmap = icon;
                this.mNewAlphaIconTexture = true;
                // A 64×64 icon at (300, 500) is drawn with its top-left corner at (268, 468).
                this.makeWholeIcon(icon, x - icon.getWidth() / 2.0F, y - icon.getHeight() / 2.0F);
                this.mIsFadeOut = true;
                this.mAlphaThresholdTime = 0L;
                this.mAlphaDegree = 0.5F;
            }
        }

    }

    /**
     * A null wallpaper is rejected. The lock image is stored, and touch enabled, when it is not
     * null or RootService.hasRoot() is false; a null image with root leaves both unchanged. The
     * wallpaper and Bitmap.createBitmap(wallpaper) are queued for applyNewTextures.
     */
    public void setLockImage(Bitmap lockImage, Bitmap wallpaper) {
        if(wallpaper == null) {
            Logger.logErrorMessage("quilt DewDropRenderer", "setLockScreenImage() Bitmap is null");
        } else {
            if(lockImage != null || !RootService.hasRoot()) {
                this.mLockScreenImageDewDrop = lockImage;
                this.mIsSetLockScreenImage = true;
            }

            this.wallpaperBitmap = wallpaper;
            this.copyBitmap = Bitmap.createBitmap(wallpaper);
            this.mNewIconTexture = true;
        }

    }

    /**
     * Must be set before onResume, onTouchEvent or any animation, since they call the handler with
     * no null check.
     */
    public void setTouchHandler(DewDropTouchHandler touchHandler) {
        this.mTouchHandler = touchHandler;
    }

    /**
     * A null view is logged and ignored; updateAlpha and updateAnimation call requestRender on the
     * stored one.
     */
    @Override
    public void attachSurface(SceneSurfaceView surfaceView) {
        if(surfaceView == null) {
            Logger.logErrorMessage("quilt DewDropRenderer", "setSurfaceView() surfaceView is null");
        } else {
            this.mSurfaceView = surfaceView;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.mTouchHandler.onTouchEvent(event);
    }

    public void resetLockImageSet() {
        this.mIsSetLockScreenImage = false;
    }

    /**
     * A move with no active touch is treated as a touch down, which still has to pass the checks
     * in onTouchDown.
     */
    @Override
    public void onTouchMove(float x, float y, float pressure) {
        if(this.mIsSurfaceChanged && !this.mIsTouch) {
            this.onTouchDown(x, y, 0.0F);
        } else if(this.mIsTouch) {
            // Distance in pixels from the start point, which for a touch after setIcon is the
            // icon's centre.
            this.mCurDewSize = FloatMath.sqrt((x - this.mTouchStartX) * (x - this.mTouchStartX) + (y - this.mTouchStartY) * (y - this.mTouchStartY));
            // With a base ellipse scale of 50 and a base size of 150, distance 75 maps to 50 + 100
            // / 150 × 75 = 100, and distance 200 is used unchanged.
            if(this.mCurDewSize > this.mBaseSize) {
                this.doAnimation(this.mCurDewSize);
            } else {
                // distances up to mBaseSize map onto mBaseEllipseScale..mBaseSize
                this.doAnimation(this.mBaseEllipseScale + (this.mBaseSize - this.mBaseEllipseScale) / this.mBaseSize * this.mCurDewSize);
            }
        }
    }

    /**
     * Returns to the idle state: mode and phase 0, no active touch, radii zero, far view off, and
     * the below-view listener and flag cleared. Textures and mIsSetLockScreenImage are kept.
     */
    @Override
    public void onResume() {
        this.mTouchHandler.setBelowViewListener(null);
        this.belowViewInvisible = false;
        this.setMode(0);
        this.setPhase(0);
        this.mTouchStartX = 0.0F;
        this.mTouchStartY = 0.0F;
        this.mIsFadeOut = false;
        this.mIsTouch = false;
        this.mIsSurfaceEvents = false;
        this.mCurrentIconTransX = 0.0F;
        this.mCurrentIconTransY = 0.0F;
        this.mRadiusX = 0.0F;
        this.mRadiusY = 0.0F;
        this.mDewdropGrid.setEllipseRadii(this.mRadiusX, this.mRadiusY);
        this.mPartialIconObject.setScale(0.0F, 0.0F, 1.0F);
        this.mDewdropGrid.setFarView(false);
        this.mPartialIconObject.hide();
        this.mWholeIconObject.setOffset(this.mCurrentIconTransX, this.mCurrentIconTransY);
    }

    /**
     * Restores the slow alpha fade that setIcon replaced, and picks the release animation by drag
     * distance.
     */
    @Override
    public void onTouchUp(float x, float y, float pressure) {
        if(this.mIsTouch) {
            this.mIsInCircle = false;
            this.mAlphaThresholdTime = 300L;
            this.mAlphaDegree = 0.2F;
            this.mCurDewSize = FloatMath.sqrt((x - this.mTouchStartX) * (x - this.mTouchStartX) + (y - this.mTouchStartY) * (y - this.mTouchStartY));
            // With a base size of 150, a release 200 px from the start grows the drop, while one
            // at 120 px shrinks it back.
            if(this.mCurDewSize > this.mBaseSize) {
                this.beginFadeIn();
            } else {
                this.beginFadeOut();
            }
        }

    }

    /**
     * Shows the drawables for a new touch; the alpha icon is shown only when mShowAlphaIcon is
     * set.
     */
    public void resetRenderers() {
        this.mDewdropGrid.show();
        this.mSurfaceRefreshed = false;
        this.mBackgroundObject.show();
        this.mPartialIconObject.show();
        this.mWhiteHoleObject.show();
        if(this.mShowAlphaIcon) {
            this.mAlphaIconObject.show();
        }

    }

    /**
     * True once the surface is sized and either a lock image was accepted or RootService.hasRoot()
     * is false.
     */
    public boolean isReady() {
        return this.mIsSurfaceChanged && (this.mIsSetLockScreenImage || !RootService.hasRoot());
    }

    public void onHidden() {
    }

    /**
     * Pending textures are uploaded first, so an image set since the last frame is drawn in this
     * one; then come the below-view counter, the clear, the alpha and animation updates, and one
     * of two draw lists.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        this.applyLockTexture();
        this.applyBackground();
        this.applyMask();
        this.applyNewTextures();
        this.applyAlphaTexture();
        this.applyIcon();
        this.updateBelowViewFlags();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        this.updateAlpha();
        this.updateAnimation();
        // With a lock texture the background, alpha icon, grid and hole overlay are drawn in that
        // order.
        if(!this.isLockImageEmpty()) {
            Logger.logInfo("quilt DewDropRenderer", "onDrawFrame");
            this.mBackgroundObject.render();
            this.mAlphaIconObject.render();
            this.mDewdropGrid.render();
            this.mPartialIconObject.render();
        } else {
            // The white hole and overlay collapse to zero unless the view below is hidden and no
            // hide is pending, so they only show once belowViewInvisible holds and
            // calledSetInvisible is clear.
            if(this.calledSetInvisible || !this.belowViewInvisible) {
                this.mWhiteHoleObject.setRadius(0.0F);
                this.mPartialIconObject.setScale(0.0F, 0.0F, 1.0F);
            }

            Logger.logInfo("quilt DewDropRenderer", "onDrawFrame, scale = " + this.mWhiteHoleObject.getRadius() + ", " + this.mPartialIconObject.getScaleX() + ", mCalledSetInVisibleBelowView = " + this.calledSetInvisible + ", mBelowViewInvisible = " + this.belowViewInvisible);
            this.mWhiteHoleObject.render();
            this.mAlphaIconObject.render();
            this.mWholeIconObject.render();
            this.mPartialIconObject.render();
        }
    }

    /**
     * Sizes each drawable's projection and mesh to the surface: the grid and white hole use a
     * frustum, the rest orthographic planes. The overlay uses the hole bitmap's size from
     * onSurfaceCreated, and the whole icon a 64 by 64 plane. It then lets touches through, rereads
     * the sound setting and hides everything until a touch.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Logger.logInfo("quilt DewDropRenderer", "onSurfaceChanged");
        this.mSurfaceWidth = width;
        this.mSurfaceHeight = height;
        GLES20.glViewport(0, 0, this.mSurfaceWidth, height);
        this.mDewdropGrid.setProjection(Projection.FRUSTUM, this.mSurfaceWidth, this.mSurfaceHeight);
        this.mDewdropGrid.setMesh(MeshType.CUSTOM_MESH, 0.0F, 0.0F, this.mSurfaceWidth, this.mSurfaceHeight, 100);
        this.mPartialIconObject.setProjection(Projection.ORTHO, this.mSurfaceWidth, this.mSurfaceHeight);
        this.mPartialIconObject.setMesh(MeshType.PLANE, 0.0F, 0.0F, this.mPartialIconWidth, this.mPartialIconHeight, -1);
        this.mBackgroundObject.setProjection(Projection.ORTHO, this.mSurfaceWidth, this.mSurfaceHeight);
        this.mBackgroundObject.setMesh(MeshType.PLANE, 0.0F, 0.0F, this.mSurfaceWidth, this.mSurfaceHeight, -1);
        this.mWhiteHoleObject.setProjection(Projection.FRUSTUM, this.mSurfaceWidth, this.mSurfaceHeight);
        this.mWhiteHoleObject.setMesh(MeshType.PLANE_MESH, 0.0F, 0.0F, this.mSurfaceWidth, this.mSurfaceHeight, 100);
        this.mAlphaIconObject.setProjection(Projection.ORTHO, this.mSurfaceWidth, this.mSurfaceHeight);
        this.mAlphaIconObject.setMesh(MeshType.PLANE, 0.0F, 0.0F, this.mArtWidth, this.mArtHeight, -1);
        this.mAlphaIconObject.setOffset(this.mArtX, this.mArtY);
        this.mWholeIconObject.setProjection(Projection.ORTHO, this.mSurfaceWidth, this.mSurfaceHeight);
        this.mWholeIconObject.setMesh(MeshType.PLANE, 0.0F, 0.0F, 64.0F, 64.0F, -1);
        this.mIsSurfaceChanged = true;
        this.mSoundPlayer.refreshSoundState();
        this.mSurfaceRefreshed = true;
        this.onPause();
    }

    /**
     * Clears mIsSurfaceChanged so input is ignored until onSurfaceChanged.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Logger.logInfo("quilt DewDropRenderer", "onSurfaceCreated");
        this.mIsSurfaceChanged = false;
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glEnable(GLES20.GL_TEXTURE_2D);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glCullFace(GLES20.GL_BACK);
        this.setupResources();
        this.mDewdropGrid.setProgram(this.mDewdropProgram);
        // Each object gets a 16×16 filled placeholder texture until the apply steps deliver the
        // real bitmaps.
        Bitmap gridBitmap = DisplayUtils.createFilledBitmap(16, 16, Bitmap.Config.ARGB_8888, 0);
        this.mDewdropGrid.setTexture(gridBitmap, true);
        this.mPartialIconObject.setProgram(this.mPartialIconProgram);
        Bitmap holeBitmap = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.dewdrop_hole);
        // If the hole drawable fails to decode, the overlay size stays 0 and onSurfaceChanged
        // builds a zero-size mesh for it.
        if(holeBitmap == null) {
            Logger.logErrorMessage("quilt DewDropRenderer", "onSurfaceCreated() bitmap is null");
        } else {
            this.mPartialIconWidth = holeBitmap.getWidth();
            this.mPartialIconHeight = holeBitmap.getHeight();
            this.mPartialIconObject.setTexture(holeBitmap, true);
            this.mPartialIconObject.setDepthLevel(DepthLevel.LOW_LEVEL_DEPTH);
        }

        this.mAlphaIconObject.setProgram(this.mPartialIconProgram);
        Bitmap alphaIconPlaceholder = DisplayUtils.createFilledBitmap(16, 16, Bitmap.Config.ARGB_8888, 0);
        // mArtWidth is taken from the placeholder only while it is still 0, which makes the alpha
        // icon plane 16×16.
        if(Float.compare(this.mArtWidth, 0.0F) == 0) {
            this.mArtWidth = alphaIconPlaceholder.getWidth();
            this.mArtHeight = alphaIconPlaceholder.getHeight();
        }

        this.mAlphaIconObject.setTexture(alphaIconPlaceholder, true);
        this.mBackgroundObject.setProgram(this.mPartialIconProgram);
        Bitmap backgroundPlaceholder = DisplayUtils.createFilledBitmap(16, 16, Bitmap.Config.ARGB_8888, 0);
        this.mBackgroundObject.setTexture(backgroundPlaceholder, true);
        this.mBackgroundObject.setDepthLevel(DepthLevel.LOW_LEVEL_DEPTH);
        this.mWhiteHoleObject.setProgram(this.mWhiteholeProgram);
        Bitmap whiteHolePlaceholder = DisplayUtils.createFilledBitmap(16, 16, Bitmap.Config.ARGB_8888, 0);
        this.mWhiteHoleObject.setTexture(whiteHolePlaceholder, true);
        this.mWholeIconObject.setProgram(this.mPartialIconProgram);
        Bitmap wholeIconPlaceholder = DisplayUtils.createFilledBitmap(16, 16, Bitmap.Config.ARGB_8888, 0);
        this.mWholeIconObject.setTexture(wholeIconPlaceholder, true);
        DisplayMetrics metrics = this.mContext.getResources().getDisplayMetrics();
        // The density factor is dpi / 160, for example 2 at 320 dpi; every radius threshold below
        // scales by it.
        this.screenDensityFactor = metrics.densityDpi / 160.0F;
        // 1.3 × the screen diagonal × the density factor: 720×1280 at factor 2 gives √2,156,800 ≈
        // 1468.6, times 2.6 ≈ 3818.
        this.mFartherStart = FloatMath.sqrt(metrics.heightPixels * metrics.heightPixels + metrics.widthPixels * metrics.widthPixels) * 1.3F * this.screenDensityFactor;
        this.mRadiusStep1 = 47.342F * this.screenDensityFactor;
        this.mRadiusStep2 = 123.865F * this.screenDensityFactor;
        this.mRadiusStep3 = 205.346F * this.screenDensityFactor;
        this.mRadiusStep4 = 265.969F * this.screenDensityFactor;
        this.mRadiusStep5 = 373.158F * this.screenDensityFactor;
        // At factor 2 the vertical cap is 180, and mCapRadiusX is 180 / 0.4 = 450.
        this.mMaxRadiusY = 90.0F * this.screenDensityFactor;
        this.mCapRadiusX = this.mMaxRadiusY / 0.4F;
        this.onPause();
    }
}
