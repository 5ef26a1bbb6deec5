/*
 * While punch-hole mode is on, the view clears its whole canvas to fully transparent instead of
 * drawing normally.
 */
package com.zalvabex.optimus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.view.View;

import com.lge.effect.Logger;

public class PunchHoleView extends View {
    private boolean mPunchHole;

    public PunchHoleView(Context context) {
        super(context);
        this.mPunchHole = false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Logger.logInfo("WholeHoleView", "dispatchDraw, mPunchHole = " + this.mPunchHole);
        if (this.mPunchHole) {
            // Color 0 with SRC replaces the pixels rather than blending with them, so the area
            // becomes see-through.
            canvas.drawColor(0, PorterDuff.Mode.SRC);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    public void setPunchHole(boolean punchHole) {
        this.mPunchHole = punchHole;
        // Invalidates so the new mode takes effect on the next draw.
        invalidate();
    }
}
