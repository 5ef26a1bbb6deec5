/*
 * Drives a touch-driven unlock effect in which a hole sprite grows from the touch point, two
 * sparkle trails rotate over it, and icon glow, fill and flash sprites overlay it.
 * onSurfaceCreated builds the programs and textures, onSurfaceChanged sizes the meshes and marks
 * the surface ready, and each onDrawFrame applies pending bitmaps, advances updateAnimation and
 * renders. Touch callbacks move state from 0 (set by onResume) through 1 and 2 (pressed, dragging)
 * to 3, where phase 2 collapses the hole or phase 3 opens it, and then to 4, which hides
 * everything. The hole and trails stay hidden until the touch listener calls back through
 * RenderReadyCallback.
 */
package com.lge.whitehole;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLES20;
import android.os.Environment;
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

public class WhiteHoleRenderer
  implements SceneRenderer
{
  private ShaderProgram normalProgram;
  private ShaderProgram traslucentProgram;
  private ShaderProgram shrinkProgram;
  /**
   * Sub-stage of state 3: 2 collapses, 3 opens, 4 fades the hole after a collapse.
   */
  private int phase;
  /**
   * 0 after onResume, 1 on touch down, 2 while dragging, 3 while collapsing or opening, 4 when
   * finished.
   */
  private int state;
  private SceneSurfaceView surfaceView;
  private int viewWidth;
  /**
   * The hole radius and trail scales are stashed while drawing is held back and restored once
   * readyToDraw is set; scaleSaved marks a stash.
   */
  private float savedHoleRadius;
  private float savedLeftScale;
  private float savedRightScale;
  private boolean scaleSaved;
  /**
   * Start time in milliseconds of the current timed phase.
   */
  private long phaseStartTime;
  /**
   * Radius at which a collapse or open began; the phase interpolates from it.
   */
  private float savedRadius;
  private String alphaTestedTexName;
  private String normalTexName;
  private String traslucentTexName;
  private String baseTexName;
  private TouchDispatcher touchListener;
  private long touchDownTime;
  private int viewHeight;
  /**
   * Ring radius: follows radius while below touchUpMaxRadius and is set to the drag distance on
   * every move.
   */
  private float holdRadius = 0.0F;
  private float interpolation = 0.0F;
  private Bitmap iconBitmap = null;
  private Bitmap lockScreenBitmap = null;
  private Bitmap blankBitmap = null;
  /**
   * Release threshold: a radius beyond it opens the effect, anything else collapses it.
   */
  private float touchUpMaxRadius = 0.0F;
  /**
   * Set on touch down; updateReadyCount counts two frames before registering RenderReadyCallback.
   */
  private boolean waiting = false;
  /**
   * Package-private so AnimationDoneCallback can set it.
   */
  boolean stageDone = false;
  private float touchX = 0.0F;
  private float touchY = 0.0F;
  private float radius = 0.0F;
  private int frameCount = 0;
  /**
   * 320 divided by the display density, so the trails match their look at 320 dpi.
   */
  private float densityScale = 1.0F;
  private IconSprite glowSprite = null;
  private float ringScale = 0.0F;
  private float iconX = 0.0F;
  private float iconY = 0.0F;
  private boolean touching = false;
  private AccelerateInterpolator interpolator = new AccelerateInterpolator();
  private boolean sizeReady = false;
  private boolean iconPending = false;
  /**
   * True after setIcon: presses centre on the icon instead of the touch point until touch up or
   * onResume.
   */
  private boolean useLocalCenter = false;
  private boolean lockImagePending = false;
  private boolean surfaceReady = false;
  /**
   * Opening grows the radius toward this screen diagonal in pixels.
   */
  private float screenDiagonal = 0.0F;
  private float baseRadius = 0.0F;
  private float density = 0.0F;
  private TextureSprite fillSprite = null;
  private TextureSprite trailLeftSprite = null;
  private TextureSprite trailRightSprite = null;
  private float rotation = 0.0F;
  private float dragDistance = 0.0F;
  private boolean useFlash = true;
  private float overlayAlpha = 1.0F;
  private WhiteHoleSprite mainSprite = null;
  private SoundPlayer soundPlayer = null;
  private float flashAlpha = 1.0F;
  /**
   * Alpha removed per fade step of the flash; setIcon raises it to 0.5 and touch up restores 0.2.
   */
  private float flashStep = 0.2F;
  private boolean flashPending = false;
  /**
   * Milliseconds after touch down before the flash starts fading; setIcon sets 0 and touch up
   * restores 300.
   */
  private long fadeDelay = 300L;
  private IconSprite flashSprite = null;
  private float offsetX = 0.0F;
  private float offsetY = 0.0F;
  /**
   * Package-private so RenderReadyCallback can set it.
   */
  boolean readyToDraw = false;
  private Context context;
  private int shaderType;
  
  public WhiteHoleRenderer(Context context, float baseRadius, float touchUpMaxRadius)
  {
    this.context = context;
    this.mainSprite = new WhiteHoleSprite(context, true, false, TransparencyMode.TRANPARENT);
    this.trailLeftSprite = new TextureSprite(context, true, false, TransparencyMode.TRANPARENT);
    this.trailRightSprite = new TextureSprite(context, true, false, TransparencyMode.TRANPARENT);
    this.fillSprite = new TextureSprite(context, true, false, TransparencyMode.TRANPARENT);
    this.glowSprite = new IconSprite(context, true, false, TransparencyMode.TRANPARENT);
    this.flashSprite = new IconSprite(context, true, false, TransparencyMode.TRANPARENT);
    this.soundPlayer = new SoundPlayer(context);
    // shader type depends on the detected chipset
    switch (ChipsetDetector.getChipset(context))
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
    this.baseRadius = baseRadius;
    this.touchUpMaxRadius = touchUpMaxRadius;
    initTextureNames();
  }
  
  /**
   * Zero until the radius passes half of baseRadius, then linear in radius and densityScale; e.g.
   * baseRadius 100, radius 200 and densityScale 1 give about 0.475, while radius 40 gives 0.
   */
  private float trailScaleForRadius(float value)
  {
    return value > 0.5F * this.baseRadius ? 0.002374056F * value * this.densityScale : 0.0F;
  }
  
  /**
   * Resets the effect for a new press: shows the hole at full alpha and baseRadius, zeroes radius
   * and holdRadius, resets the flash to alpha 1 and shows both trails. With an icon set, the
   * centre is the icon position and the fill and glow show at ring scale 1; otherwise the centre
   * is the touch point.
   */
  private void startTouch(float x, float y)
  {
    this.fillSprite.hide();
    this.glowSprite.hide();
    if (this.useFlash) {
      this.flashSprite.show();
    }
    this.fillSprite.setScale(1.0F, 1.0F, 1.0F);
    this.touching = true;
    this.waiting = true;
    this.mainSprite.show();
    this.mainSprite.setAlpha(1.0F);
    this.sizeReady = false;
    if (!this.useLocalCenter)
    {
      this.touchX = x;
      this.touchY = y;
    }
    else
    {
      this.touchX = this.iconX;
      this.touchY = this.iconY;
      this.fillSprite.show();
      this.glowSprite.show();
      this.ringScale = 1.0F;
    }
    this.trailLeftSprite.setOffset(this.touchX, this.touchY);
    this.trailRightSprite.setOffset(this.touchX, this.touchY);
    this.mainSprite.setCenter(this.touchX, this.touchY);
    this.mainSprite.setRadius(this.baseRadius);
    // The sprite keeps baseRadius until updateAnimation sets a computed radius on the next frame.
    this.radius = 0.0F;
    this.holdRadius = 0.0F;
    this.flashAlpha = 1.0F;
    this.flashSprite.setAlpha(this.flashAlpha);
    this.trailLeftSprite.show();
    this.trailRightSprite.show();
  }
  
  private void setPhase(int phase)
  {
    this.phase = phase;
  }
  
  /**
   * Once fadeDelay has passed since touch down, each call lowers the flash alpha by flashStep and
   * clamps it at zero. A time of 0 skips the delay check, which the open phase relies on. With
   * step 0.5, alpha goes 1.0, 0.5, then 0.
   */
  private void updateFlashAlpha(long time)
  {
    if (time - this.touchDownTime > this.fadeDelay || time == 0L)
    {
      if (this.flashAlpha > this.flashStep)
      {
        this.flashAlpha -= this.flashStep;
        this.flashSprite.setAlpha(this.flashAlpha);
      }
      else
      {
        this.flashAlpha = 0.0F;
        this.flashSprite.setAlpha(this.flashAlpha);
      }
    }
  }
  
  private void setState(int state)
  {
    this.state = state;
  }
  
  /**
   * Enters state 3 phase 2 and records the start time and radius for the 300 ms shrink in
   * updateAnimation.
   */
  private void startCollapse()
  {
    setState(3);
    setPhase(2);
    this.phaseStartTime = System.currentTimeMillis();
    this.savedRadius = this.radius;
  }
  
  /**
   * Setters only store bitmaps and raise flags; they are applied here at the start of onDrawFrame,
   * where GL calls are made, and each flag is cleared so each bitmap is uploaded once.
   */
  private void applyPendingBitmaps()
  {
    if (this.lockImagePending)
    {
      this.lockImagePending = false;
      Size texture = new Size(this.lockScreenBitmap, GLES20.GL_CLAMP_TO_EDGE, false);
      this.mainSprite.setTexture(texture);
    }
    if (this.iconPending)
    {
      this.iconPending = false;
      this.glowSprite.setBitmap(this.iconBitmap);
    }
    if (this.flashPending)
    {
      this.flashPending = false;
      this.flashSprite.setBitmap(this.blankBitmap);
    }
  }
  
  /**
   * Two frames after a touch down, clears readyToDraw and registers a RenderReadyCallback, so the
   * hole and trails are held back until it fires. It also clears stageDone for the next stage.
   * touchListener must be set by then.
   */
  private void updateReadyCount()
  {
    if (this.waiting)
    {
      this.frameCount++;
      if (this.frameCount >= 2)
      {
        this.readyToDraw = false;
        this.touchListener.setListener(new RenderReadyCallback(this));
        this.frameCount = 0;
        this.waiting = false;
        this.stageDone = false;
      }
    }
  }
  
  /**
   * Builds the app's data directory path and turns the texture names into versioned .dat paths
   * there. It deletes ripple .dat files in that directory, then compiles the three shader
   * programs.
   */
  private void loadTextures()
  {
    StringBuilder builder = new StringBuilder(Environment.getDataDirectory().getAbsolutePath());
    builder.append(File.separatorChar);
    builder.append("data");
    builder.append(File.separatorChar);
    builder.append(this.context.getPackageName());
    builder.append(File.separatorChar);
    try
    {
      // The suffix is an underscore, the package version name and .dat; if the lookup throws, the
      // names keep their bare values.
      String suffix = "_" + this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName + ".dat";
      this.baseTexName = builder + this.baseTexName + suffix;
      this.traslucentTexName = builder + this.traslucentTexName + suffix;
      this.alphaTestedTexName = builder + this.alphaTestedTexName + suffix;
      this.normalTexName = builder + this.normalTexName + suffix;
    }
    catch (Exception exception) {}
    // remove stale "ripple*.dat" files from the app data directory
    File directory = new File(new String(builder));
    if ((directory.exists()) && (directory.listFiles() != null) && (directory.listFiles().length > 0))
    {
      for (File child : directory.listFiles())
      {
        String name = child.getName();
        // The last three characters serve as the extension, matched against dat.
        String extension = name.substring(name.length() - 3);
        if ((name.startsWith("ripple")) && (extension.matches("dat"))) {
          child.delete();
        }
      }
    }
    // shrinkProgram draws the hole, traslucentProgram the trails, glow and flash, and
    // normalProgram the fill, as assigned in onSurfaceCreated.
    this.shrinkProgram = new ShaderProgram(this.context, false);
    this.shrinkProgram.load(R.raw.whitehole_vs, R.raw.whitehole_fs);
    this.traslucentProgram = new ShaderProgram(this.context, false);
    this.traslucentProgram.load(R.raw.overlay_vs, R.raw.transparent_fs);
    this.normalProgram = new ShaderProgram(this.context, false);
    this.normalProgram.load(R.raw.overlay_vs, R.raw.solid_fs);
    initTextureNames();
  }
  
  /**
   * While opening, shrinks the glow ring and enlarges the fill as the radius grows; e.g. radius
   * 400 gives ring scale 0.7 and fill scale 101.
   */
  private void updateOpenScale()
  {
    this.ringScale = 0.8F - 0.00025F * this.radius;
    this.glowSprite.setScale(this.ringScale, this.ringScale, 1.0F);
    float fillScale = 0.25F * this.radius + 1.0F;
    this.fillSprite.setScale(fillScale, fillScale, 1.0F);
  }
  
  /**
   * Grows the ring scale back toward 1 by an amount proportional to the radius, hiding the glow
   * once it passes 1; e.g. ring 0.9 and radius 200 give 0.97.
   */
  private void restoreRingScale()
  {
    if (this.ringScale < 1.0F)
    {
      this.ringScale += 0.00035F * this.radius;
      if (this.ringScale > 1.0F)
      {
        this.glowSprite.hide();
        this.ringScale = 1.0F;
        this.glowSprite.setScale(this.ringScale, this.ringScale, 1.0F);
      }
      else
      {
        this.glowSprite.setScale(this.ringScale, this.ringScale, 1.0F);
      }
    }
  }
  
  /**
   * Hides the glow and raises the flash alpha by 0.1 per call during a collapse, snapping to 1
   * once it reaches 0.9.
   */
  private void updateGlowSprite()
  {
    this.glowSprite.hide();
    if (this.flashAlpha < 0.9F)
    {
      this.flashAlpha = 0.1F + this.flashAlpha;
      this.flashSprite.setAlpha(this.flashAlpha);
    }
    else
    {
      this.flashAlpha = 1.0F;
      this.flashSprite.setAlpha(this.flashAlpha);
    }
  }
  
  private void initTextureNames()
  {
    this.baseTexName = "whitehole";
    this.normalTexName = "whitehole_solid";
    this.traslucentTexName = "whitehole_transparent";
    this.alphaTestedTexName = "whitehole_alpha_tested";
  }
  
  /**
   * Enters state 3 phase 3, records the start time and radius for the 400 ms growth toward
   * screenDiagonal, and plays the unlock sound.
   */
  private void startOpen()
  {
    setState(3);
    setPhase(3);
    this.phaseStartTime = System.currentTimeMillis();
    this.savedRadius = this.radius;
    this.soundPlayer.playSound(0);
  }
  
  private void updateAnimation()
  {
    long currentTimeMillis = System.currentTimeMillis();
    switch (this.state)
    {
    case 1:
    case 2:
      {
        // States 1 and 2: the base radius eases in over 150 ms from touch down.
        float progress = (currentTimeMillis - this.touchDownTime) / 150.0F;
        float clamped = progress > 1.0F ? 1.0F : progress;
        this.interpolation = this.interpolator.getInterpolation(clamped);
        // A drag beyond touchUpMaxRadius sets the radius directly; otherwise the eased baseRadius
        // adds a share of the drag. Example: baseRadius 50, touchUpMaxRadius 200, full ease and
        // drag 100 give 50 + 150/200 * 100 = 125.
        this.radius = this.dragDistance > this.touchUpMaxRadius ? this.dragDistance : this.interpolation * this.baseRadius + (this.touchUpMaxRadius - this.baseRadius) / this.touchUpMaxRadius * this.dragDistance;
        // Once holdRadius reaches touchUpMaxRadius, it keeps its value until the next move sets
        // it.
        if (this.holdRadius < this.touchUpMaxRadius) {
          this.holdRadius = this.radius;
        }
        this.mainSprite.setRadius(this.radius);
        this.mainSprite.setRingRadius(this.holdRadius);
        this.savedRadius = this.holdRadius;
        // Rotation advances 0.12 degrees per frame and wraps to 0 past 360; the two trails turn in
        // opposite directions.
        if (this.rotation > 360.0F) {
          this.rotation = 0.0F;
        } else {
          this.rotation += 0.12F;
        }
        this.trailLeftSprite.setTranslation(0.0F, 0.0F, this.rotation);
        this.trailRightSprite.setTranslation(0.0F, 0.0F, -this.rotation);
        float trailScale = trailScaleForRadius(this.radius);
        this.trailLeftSprite.setScale(trailScale, trailScale, 1.0F);
        this.trailRightSprite.setScale(trailScale, trailScale, 1.0F);
        updateFlashAlpha(currentTimeMillis);
        // From 200 ms after touch down, the overlay alpha eases from 1 down to 0.8 over the next
        // 200 ms.
        long fadeStart = 200L + this.touchDownTime;
        if (currentTimeMillis > fadeStart)
        {
          float fadeProgress = (currentTimeMillis - fadeStart) / 200.0F;
          if (fadeProgress <= 1.0F)
          {
            this.interpolation = this.interpolator.getInterpolation(fadeProgress) * 0.2F;
            this.overlayAlpha = 1.0F - this.interpolation;
            this.mainSprite.setOverlayAlpha(this.overlayAlpha);
          }
        }
        // Requests the next frame so the animation keeps running while pressed.
        this.surfaceView.requestRender();
        break;
      }
    case 3:
      switch (this.phase)
      {
      case 2:
        {
          // Phase 2, collapse: the radius eases from savedRadius to 0 over 300 ms while the ring,
          // flash and overlay recover.
          float progress = (currentTimeMillis - this.phaseStartTime) / 300.0F;
          if (progress <= 1.0F)
          {
            this.interpolation = this.interpolator.getInterpolation(progress);
            this.radius = this.savedRadius * (1.0F - this.interpolation);
            float trailScale = trailScaleForRadius(this.radius);
            this.trailLeftSprite.setScale(trailScale, trailScale, 1.0F);
            this.trailRightSprite.setScale(trailScale, trailScale, 1.0F);
            this.mainSprite.setRadius(this.radius);
            this.mainSprite.setRingRadius(this.radius);
            restoreRingScale();
            updateGlowSprite();
            if (this.overlayAlpha < 1.0F)
            {
              this.overlayAlpha += 0.01F;
              this.mainSprite.setOverlayAlpha(this.overlayAlpha);
            }
          }
          else
          {
            // When the collapse ends, the glow, fill and trails are hidden and phase 4 starts with
            // a fresh start time.
            this.radius = 0.0F;
            this.mainSprite.setRadius(this.radius);
            this.mainSprite.setRingRadius(this.radius);
            this.glowSprite.hide();
            this.fillSprite.hide();
            this.trailLeftSprite.hide();
            this.trailRightSprite.hide();
            setPhase(4);
            this.phaseStartTime = System.currentTimeMillis();
          }
          break;
        }
      case 3:
        {
          // Phase 3, open: the radius eases from savedRadius to screenDiagonal over 400 ms while
          // the flash fades without delay. After that, state 4 is set and onPause hides every
          // sprite.
          float progress = (currentTimeMillis - this.phaseStartTime) / 400.0F;
          if (progress <= 1.0F)
          {
            this.interpolation = this.interpolator.getInterpolation(progress);
            this.radius = this.savedRadius + (this.screenDiagonal - this.savedRadius) * this.interpolation;
            this.mainSprite.setRadius(this.radius);
            float trailScale = trailScaleForRadius(this.radius);
            this.trailLeftSprite.setScale(trailScale, trailScale, 1.0F);
            this.trailRightSprite.setScale(trailScale, trailScale, 1.0F);
            updateOpenScale();
            updateFlashAlpha(0L);
          }
          else
          {
            setPhase(0);
            setState(4);
            onPause();
          }
          // Past eight times touchUpMaxRadius, the glow and fill are hidden early.
          if (this.radius > 8.0F * this.touchUpMaxRadius)
          {
            this.glowSprite.hide();
            this.fillSprite.hide();
          }
          break;
        }
      case 4:
        // Phase 4: over 800 ms the hole's alpha eases from 1 to 0. While stageDone is false it is
        // set back to 1, and the listener is asked to remove an AnimationDoneCallback.
        if ((currentTimeMillis - this.phaseStartTime) / 800.0F <= 1.0F)
        {
          float progress = (currentTimeMillis - this.phaseStartTime) / 800.0F;
          if (progress <= 1.0F)
          {
            float alpha = 1.0F - this.interpolator.getInterpolation(progress);
            this.mainSprite.setAlpha(alpha);
          }
          if (!this.stageDone)
          {
            this.mainSprite.setAlpha(1.0F);
            this.touchListener.removeListener(new AnimationDoneCallback(this));
          }
        }
        else
        {
          // After 800 ms, state 4 is set and the next frame handles it.
          setState(4);
        }
        break;
      default:
        break;
      }
      // Requests a frame for every sub-phase of state 3.
      this.surfaceView.requestRender();
      break;
    // State 4 resets the overlay alpha and hides all sprites, and requests no further frame.
    case 4:
      setState(4);
      this.mainSprite.setOverlayAlpha(1.0F);
      onPause();
      break;
    default:
      break;
    }
  }
  
  /**
   * Hides all six sprites. The renderer also calls this when an open finishes, in state 4 and at
   * the end of onSurfaceChanged.
   */
  @Override
  public void onPause()
  {
    if (this.mainSprite != null) {
      this.mainSprite.hide();
    }
    if (this.trailLeftSprite != null) {
      this.trailLeftSprite.hide();
    }
    if (this.trailRightSprite != null) {
      this.trailRightSprite.hide();
    }
    if (this.flashSprite != null) {
      this.flashSprite.hide();
    }
    if (this.glowSprite != null) {
      this.glowSprite.hide();
    }
    if (this.fillSprite != null) {
      this.fillSprite.hide();
    }
  }
  
  @Override
  public void onTouchDown(float x, float y, float z)
  {
    Logger.logInfo("WhiteHole", "touchDown().");
    // Ignored until onSurfaceChanged has set surfaceReady.
    if (this.surfaceReady)
    {
      setState(1);
      this.touchDownTime = System.currentTimeMillis();
      startTouch(x, y);
    }
  }
  
  /**
   * Stores the bitmap for applyPendingBitmaps to upload as the hole texture on the next frame;
   * null is logged and ignored.
   */
  public void setLockScreenImage(Bitmap bitmap)
  {
    if (bitmap == null)
    {
      Logger.logErrorMessage("WhiteHole", "setLockScreenImage() Bitmap is null");
    }
    else
    {
      this.lockScreenBitmap = bitmap;
      this.lockImagePending = true;
    }
  }
  
  /**
   * Accepted only once the surface is ready. Places the glow and fill at the icon and queues the
   * bitmap. Later presses centre on the icon, and the flash fades at once in 0.5 steps.
   */
  public void setIcon(Bitmap bitmap, float x, float y)
  {
    if (this.surfaceReady)
    {
      if (bitmap == null)
      {
        Logger.logErrorMessage("WhiteHole", "setIcon() Bitmap is null");
      }
      else
      {
        this.iconX = x;
        this.iconY = y;
        this.glowSprite.setOffset(this.iconX, this.iconY);
        this.fillSprite.setOffset(this.iconX, this.iconY);
        this.iconBitmap = bitmap;
        this.iconPending = true;
        this.useLocalCenter = true;
        this.fadeDelay = 0L;
        this.flashStep = 0.5F;
      }
    }
  }
  
  @Override
  public void attachSurface(SceneSurfaceView surfaceView)
  {
    if (surfaceView == null)
    {
      Logger.logErrorMessage("WhiteHole", "setSurfaceView() surfaceView is null");
    }
    else
    {
      this.surfaceView = surfaceView;
    }
  }
  
  public void setTouchListener(TouchDispatcher touchListener)
  {
    this.touchListener = touchListener;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    return this.touchListener.handleTouch(event);
  }
  
  @Override
  public void onTouchMove(float x, float y, float z)
  {
    Logger.logInfo("WhiteHole", "touchMove().");
    // A move with no press in progress acts as a touch down once the surface is ready.
    if ((this.surfaceReady) && (!this.touching))
    {
      onTouchDown(x, y, z);
    }
    else if (this.touching)
    {
      setState(2);
      // Distance from the effect centre; e.g. 30 and 40 pixels away give 50.
      this.dragDistance = (float)Math.hypot(x - this.touchX, y - this.touchY);
      this.holdRadius = this.dragDistance;
      // Between baseRadius and 256, the ring shrinks and the fill grows with the radius; e.g.
      // radius 100 gives ring 0.9 and fill 11.
      if ((this.radius < 256.0F) && (this.radius > this.baseRadius))
      {
        this.ringScale = 1.0F - 0.001F * this.radius;
        float fillScale = 0.1F * this.radius + 1.0F;
        this.glowSprite.setScale(this.ringScale, this.ringScale, 1.0F);
        this.fillSprite.setScale(fillScale, fillScale, 1.0F);
      }
    }
  }
  
  public boolean isSurfaceReady()
  {
    return this.surfaceReady;
  }
  
  /**
   * Returns to state 0 and clears the radius, centre, icon position and icon centring.
   * touchListener must be set before this runs.
   */
  @Override
  public void onResume()
  {
    this.touchListener.removeListener(null);
    setState(0);
    setPhase(0);
    this.radius = 0.0F;
    this.touchX = 0.0F;
    this.touchY = 0.0F;
    this.iconX = 0.0F;
    this.iconY = 0.0F;
    this.useLocalCenter = false;
    this.touching = false;
    this.fillSprite.setOffset(this.iconX, this.iconY);
    this.glowSprite.setOffset(this.iconX, this.iconY);
    this.mainSprite.setRadius(this.radius);
  }
  
  /**
   * Chooses the end of the press: a release farther than touchUpMaxRadius from the centre, or a
   * radius already larger, opens; anything else collapses. E.g. with threshold 200, a release 250
   * away sets radius 250 and opens. The flash settings changed by setIcon are then restored.
   */
  @Override
  public void onTouchUp(float x, float y, float z)
  {
    Logger.logInfo("WhiteHole", "touchUp().");
    if (this.touching)
    {
      this.useLocalCenter = false;
      this.dragDistance = FloatMath.sqrt((x - this.touchX) * (x - this.touchX) + (y - this.touchY) * (y - this.touchY));
      if (this.dragDistance > this.touchUpMaxRadius) {
        this.radius = this.dragDistance;
      }
      if (this.radius > this.touchUpMaxRadius) {
        startOpen();
      } else {
        startCollapse();
      }
      this.dragDistance = 0.0F;
      this.fadeDelay = 300L;
      this.flashStep = 0.2F;
    }
  }
  
  public void release() {}
  
  /**
   * Pending bitmaps and the ready count are handled before the clear, and updateAnimation sets
   * this frame's values before any sprite renders.
   */
  @Override
  public void onDrawFrame(GL10 gl)
  {
    applyPendingBitmaps();
    updateReadyCount();
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    updateAnimation();
    // The fill renders before the hold-back check, so it shows even while the hole and trails are
    // held back.
    this.fillSprite.render();
    // keep the effect invisible until the touch listener reports it is ready
    if ((!this.waiting) && (this.readyToDraw))
    {
      if (this.scaleSaved)
      {
        Logger.logInfo("scale", "restore scale, " + this.savedHoleRadius + ", " + this.savedLeftScale + ", " + this.savedRightScale);
        this.mainSprite.setRadius(this.savedHoleRadius);
        this.trailLeftSprite.setScale(this.savedLeftScale, this.savedLeftScale, 1.0F);
        this.trailRightSprite.setScale(this.savedRightScale, this.savedRightScale, 1.0F);
        this.scaleSaved = false;
      }
    }
    else
    {
      // Each held-back frame saves the values now on the sprites and then zeroes them for drawing,
      // so the latest values come back when drawing resumes.
      Logger.logInfo("scale", "set scale to 0");
      this.savedHoleRadius = this.mainSprite.getRadius();
      this.savedLeftScale = this.trailLeftSprite.getScaleX();
      this.savedRightScale = this.trailRightSprite.getScaleX();
      this.mainSprite.setRadius(0.0F);
      this.trailLeftSprite.setScale(0.0F, 0.0F, 1.0F);
      this.trailRightSprite.setScale(0.0F, 0.0F, 1.0F);
      this.scaleSaved = true;
    }
    // Draw order is hole, trails, glow, then flash on top.
    this.mainSprite.render();
    this.trailLeftSprite.render();
    this.trailRightSprite.render();
    this.glowSprite.render();
    this.flashSprite.render();
  }
  
  /**
   * Sizes the sprites for the new view. The hole gets a full-view plane mesh with a frustum
   * projection. The trails use the sparkle texture's size and the icon sprites use 64 by 64
   * planes, all with orthographic projections. Then it computes densityScale, refreshes the sound
   * setting, marks the surface ready and hides all sprites until a touch.
   */
  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height)
  {
    this.viewWidth = width;
    this.viewHeight = height;
    GLES20.glViewport(0, 0, width, height);
    this.mainSprite.setProjection(Projection.FRUSTUM, this.viewWidth, this.viewHeight);
    this.mainSprite.setMesh(MeshType.PLANE_MESH, 0.0F, 0.0F, this.viewWidth, this.viewHeight, 100);
    this.mainSprite.show();
    this.trailLeftSprite.setProjection(Projection.ORTHO, this.viewWidth, this.viewHeight);
    // Both trails take their mesh size from the left trail's texture.
    Size texture = this.trailLeftSprite.getTexture();
    this.trailLeftSprite.setMesh(MeshType.PLANE, 0.0F, 0.0F, texture.getWidth(), texture.getHeight(), 100);
    this.trailLeftSprite.show();
    this.trailRightSprite.setProjection(Projection.ORTHO, this.viewWidth, this.viewHeight);
    this.trailRightSprite.setMesh(MeshType.PLANE, 0.0F, 0.0F, texture.getWidth(), texture.getHeight(), 100);
    this.trailRightSprite.show();
    this.fillSprite.setProjection(Projection.ORTHO, this.viewWidth, this.viewHeight);
    this.fillSprite.setMesh(MeshType.PLANE, 0.0F, 0.0F, 64.0F, 64.0F, -1);
    this.fillSprite.setDepthLevel(DepthLevel.LOW_LEVEL_DEPTH);
    this.glowSprite.setProjection(Projection.ORTHO, this.viewWidth, this.viewHeight);
    this.glowSprite.setMesh(MeshType.PLANE, 0.0F, 0.0F, 64.0F, 64.0F, -1);
    this.flashSprite.setProjection(Projection.ORTHO, this.viewWidth, this.viewHeight);
    this.flashSprite.setMesh(MeshType.PLANE, 0.0F, 0.0F, 64.0F, 64.0F, -1);
    this.flashSprite.setOffset(this.offsetX, this.offsetY);
    this.density = this.context.getResources().getDisplayMetrics().densityDpi;
    // E.g. densityDpi 240 gives densityScale about 1.333.
    this.densityScale = 320.0F / this.density;
    this.soundPlayer.refreshEnabled();
    this.surfaceReady = true;
    this.sizeReady = true;
    onPause();
  }
  
  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config)
  {
    // Touches stay ignored until onSurfaceChanged runs after this.
    this.surfaceReady = false;
    GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
    GLES20.glEnable(GLES20.GL_DEPTH_TEST);
    // LEQUAL lets sprites at equal depth pass the depth test.
    GLES20.glDepthFunc(GLES20.GL_LEQUAL);
    GLES20.glEnable(GLES20.GL_CULL_FACE);
    GLES20.glCullFace(GLES20.GL_BACK);
    // Must come before setProgram, because it creates the programs.
    loadTextures();
    this.mainSprite.setProgram(this.shrinkProgram);
    // Starts as a transparent 16x16 bitmap until applyPendingBitmaps sets the real image.
    Bitmap mainBitmap = DisplayUtils.createFilledBitmap(16, 16, Bitmap.Config.ARGB_8888, Color.TRANSPARENT);
    this.mainSprite.setTexture(mainBitmap, true);
    this.trailLeftSprite.setProgram(this.traslucentProgram);
    Bitmap sparkleBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.sparkle);
    this.trailLeftSprite.setTexture(sparkleBitmap, true);
    this.trailRightSprite.setProgram(this.traslucentProgram);
    Bitmap sparkleBitmap2 = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.sparkle_01);
    this.trailRightSprite.setTexture(sparkleBitmap2, true);
    this.fillSprite.setProgram(this.normalProgram);
    // FillColor.rgba holds red, green, blue and alpha at indices 0 to 3.
    Bitmap fillBitmap = DisplayUtils.createFilledBitmap(16, 16, Bitmap.Config.ARGB_8888, Color.argb(FillColor.rgba[3], FillColor.rgba[0], FillColor.rgba[1], FillColor.rgba[2]));
    this.fillSprite.setTexture(fillBitmap, true);
    this.glowSprite.setProgram(this.traslucentProgram);
    Bitmap glowBitmap = DisplayUtils.createFilledBitmap(16, 16, Bitmap.Config.ARGB_8888, Color.TRANSPARENT);
    this.glowSprite.setTexture(glowBitmap, true);
    this.flashSprite.setProgram(this.traslucentProgram);
    Bitmap flashBitmap = DisplayUtils.createFilledBitmap(16, 16, Bitmap.Config.ARGB_8888, Color.TRANSPARENT);
    this.flashSprite.setTexture(flashBitmap, true);
    // Uses the full screen size, not the view size.
    this.screenDiagonal = (float)Math.hypot(DisplayUtils.getScreenWidth(this.context), DisplayUtils.getScreenHeight(this.context));
    this.mainSprite.setMaxRadius(this.touchUpMaxRadius);
  }
}
