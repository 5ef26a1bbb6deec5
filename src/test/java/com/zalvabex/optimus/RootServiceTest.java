/*
 * Tests RootService against a binder registered under "rootservice" in ShadowServiceManager. With
 * none registered, every call takes the no-root branch; with one registered, calls reach it in
 * process. CapturingBinder records what it receives. The last test calls RootService's private
 * crop and black-screen helpers by reflection.
 */
package com.zalvabex.optimus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.IBinder;

import com.zalvabex.common.settings.ScreenTaps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RootServiceTest {
    /** The root side as registered in-process, answering with a bright capture of the asked size. */
    static class CapturingBinder extends ScreenshotBinder {
        /**
         * This stays -1 until disable is called, so even a flag of 0 can be told apart from no
         * call.
         */
        int disabledFlag = -1;
        boolean stopped;

        @Override
        public Bitmap takeScreenshot(int width, int height, int minLayer, int maxLayer) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            return bitmap;
        }

        @Override
        public void stop() {
            stopped = true;
        }

        @Override
        public void disable(int flag, IBinder token, String packageName) {
            disabledFlag = flag;
        }
    }

    private static void register(ScreenshotBinder binder) {
        ShadowServiceManager.addBinderService("rootservice", IScreenshotService.class, binder);
        // Setting cachedBinder on the registered entry makes lookups return this very object, so
        // the fields it records can be asserted.
        Map<String, ?> services = ReflectionHelpers.getStaticField(ShadowServiceManager.class, "binderServices");
        ReflectionHelpers.setField(services.get("rootservice"), "cachedBinder", binder);
    }

    /** The registration lives in a static map: drop it, so later tests run without root. */
    @After
    public void unregister() {
        Map<String, ?> services = ReflectionHelpers.getStaticField(ShadowServiceManager.class, "binderServices");
        services.remove("rootservice");
    }

    @Test
    public void binderRoundTrip() {
        Context context = RuntimeEnvironment.getApplication();
        // No registration yet, so takeScreenshot gives null and disableStatusBar gives false.
        assertFalse(RootService.hasRoot());
        assertNull(RootService.takeScreenshot(context, 100, 100));
        assertFalse(RootService.disableStatusBar(context, 0x1600000));

        CapturingBinder binder = new CapturingBinder();
        register(binder);
        assertTrue(RootService.hasRoot());
        assertTrue(RootService.disableStatusBar(context, 0x1600000));
        assertEquals(0x1600000, binder.disabledFlag);
        // The test asks for 0 x 0 yet reads pixel (0, 0). A 0 x 0 bitmap can't be created, so
        // RootService must swap in a real size before calling the binder.
        Bitmap shot = RootService.takeScreenshot(context, 0, 0);
        assertEquals(Color.WHITE, shot.getPixel(0, 0));
    }

    @Test
    public void choosingAnotherEffectStopsTheRootProcess() {
        CapturingBinder binder = new CapturingBinder();
        register(binder);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Entry 1 stores effect 2, and choosing it must call stop on the root binder.
        ScreenTaps.choose(main, "lockscreen_effect", 1);
        assertEquals(2, PreferenceStore.getEffect(main));
        assertTrue(binder.stopped);
    }

    @Test
    public void projectBinderAnswersWithoutADeviceCapture() {
        // The base ScreenshotBinder accepts disable but returns no capture, so takeScreenshot
        // yields null.
        register(new ScreenshotBinder());
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(RootService.hasRoot());
        assertTrue(RootService.disableStatusBar(context, 0));
        assertNull(RootService.takeScreenshot(context, 100, 100));
    }

    @Test
    public void cropAndBlackScreenRules() {
        // A 1080x1920 capture for a 1080x1776 window under a 75 px status bar.
        Rect src = ReflectionHelpers.callStaticMethod(RootService.class, "createSrcRect",
                ClassParameter.from(int.class, 1080), ClassParameter.from(int.class, 1920),
                ClassParameter.from(int.class, 1080), ClassParameter.from(int.class, 1776),
                ClassParameter.from(int.class, 1080), ClassParameter.from(int.class, 1920),
                ClassParameter.from(int.class, 75));
        // Full width is kept, from the 75 px status bar down to the window's height: top 75,
        // bottom 1776, not 75 + 1776.
        assertEquals(new Rect(0, 75, 1080, 1776), src);

        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(100, 100, 100));
        // A uniform grey of 100 per channel still counts as black. One pixel with a channel at 101
        // does not, so one brighter pixel is enough, and null counts as black.
        assertTrue(isBlack(bitmap));
        bitmap.setPixel(3, 3, Color.rgb(0, 0, 101));
        assertFalse(isBlack(bitmap));
        assertTrue(isBlack(null));
    }

    private static boolean isBlack(Bitmap bitmap) {
        return ReflectionHelpers.callStaticMethod(RootService.class, "isBlackScreen",
                ClassParameter.from(Bitmap.class, bitmap));
    }
}
