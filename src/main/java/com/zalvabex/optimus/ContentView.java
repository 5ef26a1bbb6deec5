/*
 * Full-screen view used as the activity's content that holds Callback objects until it has drawn
 * or its window stops being visible. Each draw posts a RedrawRunnable 200 ms later that runs and
 * clears the pending callbacks, so a callback fires no sooner than 200 ms after the next draw. A
 * change to any visibility other than VISIBLE runs and clears them at once.
 */
package com.zalvabex.optimus;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import com.lge.effect.Logger;

import java.util.ArrayList;

class ContentView extends View {
    /**
     * Raw list of pending Callback objects. RedrawRunnable reads and clears it directly.
     */
    ArrayList callbacks;

    public ContentView(Context context) {
        super(context);
        this.callbacks = new ArrayList();
    }

    // Runs the callback at once when the window is not visible, otherwise after the next draw.
    public void addCallback(Callback callback) {
        // A hidden window will not draw, so the callback runs at once.
        if (getWindowVisibility() != View.VISIBLE) {
            // A null callback is skipped rather than run.
            if (callback != null) {
                callback.onDone();
                return;
            }
            return;
        }
        this.callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        // ArrayList.remove drops only the first equal entry, so a callback added twice stays
        // queued once.
        this.callbacks.remove(callback);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Logger.logInfo("LGLockscreen", "contentView finish draw. alpha = " + getAlpha() + ", visibility = " + getWindowVisibility() + ", time = " + SystemClock.uptimeMillis());
        // Every draw schedules its own flush. Several draws within 200 ms post several runnables,
        // and the later ones find an empty list.
        postDelayed(new RedrawRunnable(this), 200L);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Logger.logInfo("LGLockscreen", "onWindowVisibilityChanged, visibility = " + visibility + ", time = " + SystemClock.uptimeMillis());
        if (visibility != View.VISIBLE) {
            for (int i = 0; i < this.callbacks.size(); i++) {
                ((Callback) this.callbacks.get(i)).onDone();
            }
            // Clearing after the loop keeps a pending RedrawRunnable from running the same
            // callbacks again.
            this.callbacks.clear();
        }
    }
}
