/*
 * Runs a screenshot service as its own process through main and lets app code request bitmaps from
 * it through the system service manager. main first writes 1 to the exit flag file and waits 500
 * ms so that an instance already polling that file stops. It then clears the flag, registers a
 * ScreenshotBinder under "screenshot" and polls the flag every 200 ms until it reads 1 again. On
 * the client side, takeScreenshot(Context, ...) asks the service for a portrait-sized capture,
 * rotates it for landscape, redraws it onto the requested size and drops results that are almost
 * entirely dark.
 */
package com.zalvabex.optimus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.lge.effect.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ScreenshotService {
    private static final String SERVICE_NAME = "screenshot";

    private static final String TAG = "Screenshot";

    /**
     * One-byte flag shared between a running service and the next launch: byte 1 means stop, byte
     * 0 means keep running.
     */
    private static final String TEMP_FILE_FLAG_EXIT = "/data/data/com.zalvabex.optimus/exit";

    private static void addService(String name, IBinder service) {
        try {
            Class<?> serviceManager = Class
                    .forName("android.os.ServiceManager");
            Method addService = serviceManager
                    .getDeclaredMethod("addService", String.class,
                            IBinder.class);
            // addService is static, so the receiver is null; a failed registration is only logged,
            // and main keeps polling anyway.
            addService.invoke(null, name, service);
        } catch (Exception e1) {
            Logger.logErrorWithTrace("", "Exception" , e1);
        }

    }

    public static void exit() {
        // When nothing is registered under the name, this does nothing.
        final IScreenshotService service = getService(SERVICE_NAME);
        if (service != null) {
            try {
                service.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void getRealSize(Display display, Point size) {
        Class<?> displayClass = null;
        try {
            displayClass = Class.forName("android.view.Display");
            Method getRealSizeMethod = displayClass.getMethod("getRealSize", Point.class);
            // Fills size with the full display size; on any failure size stays at 0,0, which then
            // flows into the capture request.
            getRealSizeMethod.invoke(display, size);
        } catch (Exception e) {
        }
    }

    private static IScreenshotService getService(String serviceName) {
        IScreenshotService service = null;
        try {
            Class<?> serviceManager = Class
                    .forName("android.os.ServiceManager");
            Method getService = serviceManager.getDeclaredMethod("getService",
                    String.class);
            IBinder binder = (IBinder) getService.invoke(null, serviceName);
            if (binder == null)
                Logger.logInfo(SERVICE_NAME, "service not registered");
            service = ScreenshotStubs.asInterface(binder);
        } catch (Exception e) {
            Logger.logErrorWithTrace("", "Exception" , e);
            Logger.logInfo(SERVICE_NAME, "service not registered");
        }

        return service;
    }

    public static boolean hasRoot() {
        // True whenever getService returns a non-null interface from ScreenshotStubs.asInterface.
        return (getService(SERVICE_NAME) != null);
    }

    private static boolean isBlackScreen(Bitmap bitmap) {

        // Null or empty captures count as black, so takeScreenshot turns them into null.
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return true;
        }

        // One int per pixel; a 1080x1920 capture allocates 2,073,600 ints.
        int[] data = new int[bitmap.getWidth()*bitmap.getHeight()];
        bitmap.getPixels(data, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < data.length; i++) {
            // Example: pixel 0xFF203040 gives r=32, g=48, b=64, all at most 100, so it still
            // counts as dark.
            int r = (data[i] & 0x00ff0000) >> 16;
            int g = (data[i] & 0x0000ff00) >> 8;
            int b = (data[i] & 0x000000ff) >> 0;
            // The first pixel with any channel above 100 ends the scan early as not black.
            if (r > 100 || g > 100 || b > 100) {
                return false;
            }
        }
        Logger.logInfo(TAG, "screenshot is black screen");
        return true;
    }

    private static boolean isExit() {
        // Every path reassigns this: a missing file, a read error or end of file (-1) yields false
        // and keeps the service running.
        boolean exit = true;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(TEMP_FILE_FLAG_EXIT);
            // Only a first byte of exactly 1 means stop.
            exit = inputStream.read() == 1;
        } catch (Exception e) {
            exit = false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return exit;
    }

    public static void main(String[] args) {
        // The 500 ms wait is longer than the 200 ms poll interval, giving an earlier instance time
        // to see the flag and leave.
        setExit(true);
        try {
            Thread.sleep(500);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        // Cleared before registering so this process's own loop does not exit at once.
        setExit(false);
        ScreenshotBinder binder = new ScreenshotBinder();
        addService(SERVICE_NAME, binder);
        // Keep the process alive until the exit flag file is set
        while (true) {
            if (isExit()) {
                break;
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Logger.logInfo(SERVICE_NAME, "exit screenshot service");
    }

    @SuppressWarnings("deprecation")
    private static Bitmap screenShotApplication(Context context, int width,
            int height) {
        Exception ex = new RuntimeException();
        ex.fillInStackTrace();
        Logger.logInfo(TAG, "take screenshot");
        WindowManager mgr = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        if (mgr == null) {
            return null;
        }

        Bitmap bm;
        Point size = new Point();
        // Real size includes the system bars; for example, 1920x1080 in landscape.
        getRealSize(mgr.getDefaultDisplay(), size);

        boolean rotated = false;
        // Width greater than height means landscape; the service is asked for swapped portrait
        // dimensions, for example 1080x1920, over layers 0 through 30000.
        if (size.x > size.y) {
            // Swap width and height in landscape
            bm = takeScreenshot(size.y, size.x, 0, 30000);
            rotated = true;
        } else {
            bm = takeScreenshot(size.x, size.y, 0, 30000);
        }

        if (bm == null) {
            return null;
        } else {
            if (rotated) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                int rot = wm.getDefaultDisplay().getRotation();

                // Target bitmap has the landscape dimensions of the display.
                Bitmap rotatedBitmap = Bitmap.createBitmap(size.x, size.y, bm.getConfig());
                Matrix matrix = new Matrix();

                switch (rot) {
                    case Surface.ROTATION_0:
                        matrix.reset();
                        break;
                    case Surface.ROTATION_90:
                        // Rotating 270 degrees maps portrait point (x,y) to (y,-x), and shifting
                        // by size.y brings it into range; portrait corner (1080,0) lands at (0,0).
                        matrix.setRotate(270, 0, 0);
                        matrix.postTranslate(0, size.y);
                        break;
                    case Surface.ROTATION_180:
                        break;
                    case Surface.ROTATION_270:
                        // Rotating 90 degrees maps (x,y) to (-y,x), and shifting by size.x brings
                        // x back into 0..size.x.
                        matrix.setRotate(90, 0, 0);
                        matrix.postTranslate(size.x, 0);
                        break;
                }

                Canvas canvas = new Canvas(rotatedBitmap);
                canvas.drawBitmap(bm, matrix, null);
                // Detaches the canvas from the target bitmap once drawing is done.
                canvas.setBitmap(null);

                bm = rotatedBitmap;
            }

            // Runs only when both requested sizes are positive and differ from the capture; the
            // capture is drawn at the origin without a matrix, so 1080x1920 into 540x960 keeps its
            // top-left 540x960 region.
            if (width > 0 && height > 0 && (bm.getWidth() != width || bm.getHeight() != height) ) {
                Bitmap scaledBitmap = Bitmap.createBitmap(width, height, bm.getConfig());
                Canvas canvas = new Canvas(scaledBitmap);
                canvas.drawBitmap(bm, 0, 0, null);
                return scaledBitmap;
            }
        }
        return bm;
    }

    /**
     * Calls the hidden static Surface.screenshot by reflection in the caller's own process; it
     * returns null on a reflection failure or a zero-sized bitmap.
     */
    static Bitmap screenShotFallback(int width, int height, int minLayer,
            int maxLayer) {
        Logger.logInfo(SERVICE_NAME, "start screenShotFallback " + SystemClock.uptimeMillis());
        Bitmap bitmap = null;
        Class<?> surface = Surface.class;
        Method screenshotMethod;
		try {
			screenshotMethod = surface.getDeclaredMethod("screenshot",
					int.class, int.class, int.class, int.class);
			// The method is static, so the receiver passed to invoke is ignored.
			bitmap = (Bitmap) screenshotMethod.invoke(surface, width,
					height, minLayer, maxLayer);
		} catch (NoSuchMethodException e) {
			Logger.logErrorWithTrace("", "", e);
		} catch (IllegalArgumentException e) {
			Logger.logErrorWithTrace("", "", e);
		} catch (IllegalAccessException e) {
			Logger.logErrorWithTrace("", "", e);
		} catch (InvocationTargetException e) {
			Logger.logErrorWithTrace("", "", e);
		}
		if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
			Logger.logInfo(SERVICE_NAME, "start screenShotFallback "
					+ SystemClock.uptimeMillis());
		} else {
			bitmap = null;
		}
		return bitmap;
    }

    private static void setExit(boolean exit) {
        FileOutputStream outputStream = null;
        try {
            File exitFlagFile = new File(TEMP_FILE_FLAG_EXIT);
            outputStream = new FileOutputStream(exitFlagFile);
            // Writes a single byte, replacing the file's contents, which isExit reads back.
            outputStream.write(exit?1:0);
            outputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Private overload that goes through the registered binder; it returns null when the service
     * is absent or the remote call throws.
     */
    private static Bitmap takeScreenshot(int width, int height, int minLayer,
            int maxLayer) {
        Logger.logInfo(SERVICE_NAME, "start takeScreenshot " + SystemClock.uptimeMillis());
        Bitmap bmp = null;
        IScreenshotService service = getService(SERVICE_NAME);
        if (service != null) {
            try {
                bmp = service.takeScreenshot(width, height, minLayer, maxLayer);
                Logger.logInfo(SERVICE_NAME, "end takeScreenshot " + SystemClock.uptimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bmp;
    }

    public static Bitmap takeScreenshot(Context context, int width, int height) {
        Bitmap bitmap = screenShotApplication(context, width, height);
        // Dark or empty captures are dropped, so callers get null both for a failed capture and
        // for a black screen.
        if (isBlackScreen(bitmap)) {
            bitmap = null;
        }
        return bitmap;
    }

}
