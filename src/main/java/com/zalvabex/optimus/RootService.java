/*
 * Splits screenshot work between the app process and a root process. requestRoot launches main()
 * of this class under su, and main registers a ScreenshotBinder with the system service manager as
 * "rootservice" and then polls an exit flag file. The app side looks that binder up by name to
 * take screenshots, disable the status bar or stop it. takeScreenshot(Context, ...) is the app
 * entry: it captures at portrait size, rotates landscape captures back, scales the result to the
 * requested size and drops captures that are all dark. Hidden system APIs are reached by
 * reflection, and failures are logged and turned into null or false.
 */
package com.zalvabex.optimus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.lge.effect.Logger;
import com.zalvabex.common.settings.LockscreenSettings;
import com.zalvabex.common.settings.SystemUIActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RootService {
    private static final String TAG = "Screenshot";
    private static final String SERVICE_NAME = "rootservice";
    /**
     * One-byte flag file shared by both processes: setExit writes it, isExit reads it, and a first
     * byte of 1 ends the root loop in main.
     */
    private static final String TEMP_FILE_FLAG_EXIT = "/data/data/com.zalvabex.optimus/exit";

    /**
     * One token for the whole process, passed with every disable request made from this app.
     */
    private static final IBinder sToken = new Binder();

    /**
     * Registers a binder with the system service manager.
     */
    private static void addService(final String key, final IBinder service) {
        try {
            // ServiceManager is hidden API and is reached by reflection. Any failure is only
            // logged, so main keeps polling even when registration did not take.
            Class<?> smClass = Class.forName("android.os.ServiceManager");
            Method m = smClass.getDeclaredMethod("addService",
                    String.class, IBinder.class);
            m.invoke(null, key, service);
        }
        catch (final Exception e) {
            Logger.logErrorWithTrace("", "Exception", e);
        }
    }

    private static Rect createSrcRect(int srcWidth, int srcHeight,
                                      int dstWidth, int dstHeight,
                                      int actualWidth, int actualHeight, int top) {
        // Maps the shown area into capture pixels with integer division. For example, a 720x1280
        // capture, 720x1232 shown of a real 720x1280 display and top 48 give src_top =
        // 1280*48/1280 = 48, src_w = 720*720/720 = 720 and src_h = 1280*1232/1280 = 1232, so
        // Rect(0, 48, 720, 1232).
        int src_top = srcHeight * top / actualHeight;
        int src_w = srcWidth * dstWidth / actualWidth;
        int src_h = srcHeight * dstHeight / actualHeight;

        return new Rect(0, src_top, src_w, src_h);
    }

    static void disable(final int flag, final IBinder token, final String packageName) {
        try {
            // Looks up the statusbar binder, wraps it with the stub's asInterface and calls
            // disable(flag, token, packageName). A missing service or any reflection failure ends
            // in a log line only.
            Class<?> smClass = Class.forName("android.os.ServiceManager");
            Method m = smClass.getDeclaredMethod("getService",
                    String.class);
            final IBinder service = (IBinder) m.invoke(null, "statusbar");
            if (service == null) {
                Logger.logInfo("screenshot", "service not registered");
                return;
            }
            smClass = Class.forName("com.android.internal.statusbar.IStatusBarService$Stub");
            m = smClass.getDeclaredMethod("asInterface", IBinder.class);
            final Object obj = m.invoke(null, service);
            if (obj != null) {
                smClass = Class.forName("com.android.internal.statusbar.IStatusBarService");
                m = smClass.getMethod("disable", int.class, IBinder.class, String.class);
                m.invoke(obj, flag, token, packageName);
                Logger.logInfo(TAG, "disable ===========================> flag = " + flag);
            }
        }
        catch (final Exception e) {
            Logger.logErrorWithTrace("", "Exception", e);
        }
    }

    public static boolean disableStatusBar(final Context context, final int flag) {
        // Sends the request through the root binder. The result is true only when the binder was
        // found and the call threw nothing.
        final IScreenshotService service = getService(SERVICE_NAME);
        if (service != null) {
            try {
                service.disable(flag, sToken, context.getPackageName());
                return true;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static void exit() {
        // With no registered binder nothing happens; otherwise the binder is asked to stop.
        final IScreenshotService service = getService(SERVICE_NAME);
        if (service != null) {
            try {
                service.stop();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the root side off the UI thread: main() of this class under su, through app_process
     * with the app's code as class path. Without su the request only logs its failure.
     */
    public static void requestRoot(final Context context) {
        final String codePath = context.getPackageCodePath();
        new Thread() {
            @Override
            public void run() {
                try {
                    Process process = Runtime.getRuntime().exec("su");
                    OutputStream os = process.getOutputStream();
                    // CLASSPATH points app_process at the app's own code so it can load this
                    // class. exec replaces the su shell, and closing the stream ends its input.
                    os.write(("export CLASSPATH=" + codePath + "\n").getBytes());
                    os.write(("exec app_process /system/bin " + RootService.class.getName() + "\n").getBytes());
                    os.flush();
                    os.close();
                } catch (IOException e) {
                    Logger.logErrorWithTrace(TAG, "requestRoot", e);
                }
            }
        }.start();
    }

    private static void getRealSize(final Display display, final Point point) {
        // On failure the point keeps what getSize put there, so the real size then equals the app
        // size.
        try {
            Class<?> dClass = Class.forName("android.view.Display");
            Method m = dClass.getMethod("getRealSize", Point.class);
            m.invoke(display, point);
        }
        catch (Exception ignored) {
        }
    }

    private static IScreenshotService getService(String serviceName) {
        try {
            Class<?> smClass = Class.forName("android.os.ServiceManager");
            Method m = smClass.getDeclaredMethod("getService",
                    String.class);
            final IBinder service = (IBinder) m.invoke(null, serviceName);
            // A null binder is only logged here and is still handed to
            // ScreenshotStubs.asInterface, so callers get whatever that returns for null.
            if (service == null) {
                Logger.logInfo("screenshot", "service not registered");
            }
            return ScreenshotStubs.asInterface(service);
        }
        catch (final Exception e) {
            Logger.logErrorWithTrace("", "Exception", e);
        }
        Logger.logInfo("screenshot", "service not registered");
        return null;
    }

    private static void getSize(final Display display, final Point point) {
        display.getSize(point);
    }

    /**
     * Whether the root service is registered.
     */
    public static boolean hasRoot() {
        // The lookup is made fresh each time, so the answer follows the root process starting or
        // stopping.
        return getService(SERVICE_NAME) != null;
    }

    private static boolean isBlackScreen(final Bitmap screenShot) {

        // Null or zero-size bitmaps count as black. Otherwise all width*height pixels are read
        // (e.g. 720x1280 = 921,600 ints). The bitmap counts as black only if no red, green or blue
        // channel exceeds 100, so (100,100,100) stays black and a blue of 101 ends the scan; alpha
        // is ignored.
        if (screenShot == null || screenShot.getWidth() <= 0 || screenShot.getHeight() <= 0)
            return true;

        int[] pixels = new int[screenShot.getWidth() * screenShot.getHeight()];
        screenShot.getPixels(pixels, 0, screenShot.getWidth(),
                0, 0, screenShot.getWidth(), screenShot.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = (c & 0xff0000) >> 16;
            int g = (c & 0xff00) >> 8;
            int b = (c & 0xff);
            if (r > 100 || g > 100 || b > 100)
                return false;
        }
        Logger.logInfo(TAG, "screenshot is black screen");
        return true;
    }

    private static boolean isExit() {
        boolean result = false;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(TEMP_FILE_FLAG_EXIT);
            // Only a first byte of 1 means exit; a missing or empty file reads as false, and the
            // stream is always closed.
            result = (fis.read() == 1);
        } catch (Exception e) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }

        return result;
    }

    public static void main(String[] args) {
        // Writing 1 first lets a root process that is already running, which polls every 200 ms,
        // see the flag and leave. The 500 ms wait spans more than two of its polls before the flag
        // is cleared.
        setExit(true); // force kill first

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        setExit(false); // start Now

        addService(SERVICE_NAME, new ScreenshotBinder());
     
        // Keeps the process, and so the registered binder, alive until the flag file's first byte
        // is 1, as written by setExit(true).
        while (!isExit()) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        Logger.logInfo("screenshot", "exit screenshot service");
    }

    private static Bitmap screenShot(final int width, final int height, 
                                     final int minLayer, final int maxLayer) {
        Bitmap bitmap = null;

    	// SDK 17 and below have a static screenshot(int,int,int,int) on Surface, later versions on
    	// SurfaceControl. Either way it is reached by reflection, and any listed failure leaves
    	// null.
    	if (LockscreenSettings.getSdkVersion() <= 17) {
    		try {
    			final Class<?> langClass = Surface.class;
    			final Class[] args = new Class[4];
    			args[0] = Integer.TYPE;
    			args[1] = Integer.TYPE;
    			args[2] = Integer.TYPE;
                args[3] = Integer.TYPE;
    			final Method methodScreenShot = langClass.getDeclaredMethod("screenshot", args);
    			bitmap = (Bitmap) methodScreenShot.invoke(langClass, width, height, minLayer, maxLayer);
    		}
    		catch (NoSuchMethodException e) {
    			Logger.logErrorWithTrace("", "", e);
    		}
    		catch (IllegalArgumentException e) {
                Logger.logErrorWithTrace("", "", e);
    		}
    		catch (IllegalAccessException e) {
                Logger.logErrorWithTrace("", "", e);
    		}
    		catch (InvocationTargetException e) {
                Logger.logErrorWithTrace("", "", e);
    		} 
    	} else {
            try {
                Class<?> surfaceControl = Class.forName("android.view.SurfaceControl");
                Method takeScrnShot = surfaceControl.getDeclaredMethod("screenshot",
                        new Class[] {Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE});
                bitmap = (Bitmap) takeScrnShot.invoke(surfaceControl, width, height, minLayer, maxLayer);
            }
            catch (NoSuchMethodException e) {
                Logger.logErrorWithTrace("", "", e);
            }
            catch (IllegalArgumentException e) {
                Logger.logErrorWithTrace("", "", e);
            }
            catch (IllegalAccessException e) {
                Logger.logErrorWithTrace("", "", e);
            }
            catch (InvocationTargetException e) {
                Logger.logErrorWithTrace("", "", e);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
    	}
    	
        return bitmap;
    }

    private static Bitmap screenShotApplication(Context context, int targetWidth, int targetHeight) {
        new RuntimeException().fillInStackTrace();
        Logger.logInfo(TAG, "take screenshot");
        Bitmap bitmap = null;

        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            final Point screenSize = new Point();
            // getSize gives the size available to the app and getRealSize the full display. The
            // real size later decides whether scaling is skipped.
            getSize(wm.getDefaultDisplay(), screenSize);

            int width = screenSize.x;
            int height = screenSize.y;
            getRealSize(wm.getDefaultDisplay(), screenSize);

            int actualWidth = screenSize.x;
            int actualHeight = screenSize.y;

            boolean isRotation = false;
            // The capture is always requested in portrait size, so landscape swaps the two sizes:
            // 1280x720 requests 720x1280 and marks the result for rotation.
            if (width > height) {
                bitmap = takeScreenshot(height, width, 0, 30000);
                isRotation = true;
            } else {
                bitmap = takeScreenshot(width, height, 0, 30000);
            }
            if ( bitmap != null) {
                if (isRotation) {
                    final WindowManager mWindowManager = (WindowManager)
                            context.getSystemService(Context.WINDOW_SERVICE);
                    Display defaultDisplay = mWindowManager.getDefaultDisplay();
                    int rot = defaultDisplay.getRotation();
                    Bitmap bmp = Bitmap.createBitmap(width, height, bitmap.getConfig());
                    Matrix matrix = new Matrix();
                    // For ROTATION_90, rotating 270 degrees about the origin maps (x, y) to (y,
                    // -x), and shifting down by height brings it to (y, height - x) inside the
                    // landscape bitmap. ROTATION_270 is the mirror case, shifted right by width.
                    // Any other rotation draws the capture unchanged.
                    switch (rot) {
                        case Surface.ROTATION_90:
                            matrix.setRotate(270, 0, 0);
                            matrix.postTranslate(0, height);
                            break;
                        case Surface.ROTATION_270:
                            matrix.setRotate(90, 0, 0);
                            matrix.postTranslate(width, 0);
                            break;
                        default:
                            matrix.reset();
                            break;
                    }
                    Canvas canvas = new Canvas(bmp);
                    canvas.drawBitmap(bitmap, matrix, null);
                    // Detaches bmp from the canvas before bmp replaces the capture.
                    canvas.setBitmap(null);
                    bitmap = bmp;
                }

                // The bitmap is returned unscaled when no positive target size is given, when it
                // is empty, or when the target equals the full display size.
                if (targetWidth <= 0 || targetHeight <= 0 || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0 || (actualWidth == targetWidth && actualHeight == targetHeight))
                    return bitmap;

                Bitmap resized = Bitmap.createBitmap(targetWidth, targetHeight, bitmap.getConfig());
                Canvas canvas = new Canvas(resized);
                // The source rectangle starts below the status bar height, or at 0 when the status
                // bar is hidden, and is stretched over the whole target.
                canvas.drawBitmap(bitmap, createSrcRect(bitmap.getWidth(), bitmap.getHeight(), width, height, actualWidth, actualHeight, (SystemUIActivity.isHideStatusBar(context) ? 0 : LGLockscreenActivity.getStatusBarHeight(context))), new Rect(0, 0,targetWidth, targetHeight),
                        null);
                return resized;
            }
        }
        return null;
    }

    /**
     * Captures directly in the calling process without the binder; a missing or zero-size bitmap
     * becomes null.
     */
    static Bitmap screenShotFallback(final int width, final int height, 
                                     final int minLayer, final int maxLayer) {

        Logger.logInfo("screenshot", "start screenShotFallback " + SystemClock.uptimeMillis());
        Bitmap bm = screenShot(width, height, minLayer, maxLayer);

        if (bm == null || bm.getWidth() <= 0 || bm.getHeight() <= 0) {
            bm = null;
        } else {
            Logger.logInfo("screenshot", "start screenShotFallback " + SystemClock.uptimeMillis());
        }

        return bm;
    }

    static void setExit(boolean value) {
        // Overwrites the flag file with a single byte, 1 or 0. Failures are only printed, and the
        // stream is always closed.
        File file = new File(TEMP_FILE_FLAG_EXIT);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(value ? 1 : 0);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static Bitmap takeScreenshot(final int width, final int height, 
                                         final int minLayer, final int maxLayer) {
        Bitmap bitmap = null;

        Logger.logInfo("screenshot", "start takeScreenshot " + SystemClock.uptimeMillis());

        // The binder is looked up anew on every call, so a restarted root process is picked up.
        // Without a binder, or when the call throws, the result is null.
        final IScreenshotService service = getService(SERVICE_NAME);
        if (service != null) {
            try {
                bitmap = service.takeScreenshot(width, height, minLayer, maxLayer);
                Logger.logInfo("screenshot", "end takeScreenshot " + SystemClock.uptimeMillis());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    public static Bitmap takeScreenshot(Context context, final int targetWidth, final int targetHeight) {
        // Returns null when the capture failed or isBlackScreen judges it black, so callers only
        // get images with some visible content.
        Bitmap bitmap = screenShotApplication(context, targetWidth, targetHeight);

        return (isBlackScreen(bitmap) ? null : bitmap);
    }
}
