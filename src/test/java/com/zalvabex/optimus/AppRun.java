/*
 * Runs the app's start-up path end to end with native graphics and writes PNG snapshots of the
 * main and lock screens to target/screens, printing class names and sizes. The steps follow one
 * another in order: the main screen is set up, then the service intent it sent is used to create
 * and start the service. Next a screen-off broadcast is sent, the activity the service started is
 * set up, and finally the controller's overlay window view is drawn.
 */
package com.zalvabex.optimus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: the manifest's Application, then the launcher activity, as Android creates them; then
 * the lock service it starts, a screen-off and the lock screen.
 * Run with `mvn -q -B test -Dtest=AppRun`; the normal test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    @Test
    public void start() throws Exception {
        // Prints the Application class that Robolectric built from the manifest.
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        save(main, "main");

        // The main screen started the lock service (the lock screen is on by default); the screen
        // goes off, and the service opens the lock screen.
        Intent serviceIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // startCommand(0, 1) passes flags 0 and start id 1.
        LGLockscreenService service = Robolectric.buildService(LGLockscreenService.class, serviceIntent).create().startCommand(0, 1).get();
        System.out.println("service: " + service.getClass().getName());
        service.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, this is the intent the service started in answer to screen-off.
        Intent lockIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LGLockscreenActivity lock = Robolectric.buildActivity(LGLockscreenActivity.class, lockIntent).setup().get();
        // One second of looper time lets posted and delayed main-looper work run before the
        // snapshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The lock screen lives in its overlay window; the activity's own content is its snapshot.
        LockscreenController controller = ReflectionHelpers.getField(lock, "controller");
        save(controller.mWindowView, "lockscreen", lock.getClass().getName());
    }

    static void save(Activity activity, String name) throws Exception {
        // Idles before drawing so pending work on the main screen has run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save(activity.getWindow().getDecorView(), name, activity.getClass().getName());
    }

    static void save(View v, String name, String what) throws Exception {
        // The bitmap takes the view's laid-out size; a width or height of zero would make
        // createBitmap throw, so the view must already be laid out.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // The result of mkdirs is not checked; a directory that already exists is left as it is.
        new File("target/screens").mkdirs();
        try (FileOutputStream o = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println(name + " screen: " + what + " " + v.getWidth() + "x" + v.getHeight()
                + " -> target/screens/" + name + ".png");
    }
}
