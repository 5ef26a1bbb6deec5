/*
 * When run, logs a shader-creation timeout, calls saveFirstTime(false) and saveLeVersion(true) on
 * the renderer, then ends the process with System.exit(0).
 */
package com.lge.effect2;

import com.lge.effect.Logger;

class RippleTimeoutTask implements Runnable {
    final RippleRenderer2 renderer;

    RippleTimeoutTask(RippleRenderer2 renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        Logger.logInfo("ripple",
                "create ripple shader timeout, kill myself and use le version.");
        this.renderer.saveFirstTime(false);
        this.renderer.saveLeVersion(true);
        System.exit(0);
    }
}
