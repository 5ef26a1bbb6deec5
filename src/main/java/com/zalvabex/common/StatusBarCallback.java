/*
 * Two calls: one sets the flag with a show choice, the other clears it.
 */
package com.zalvabex.common;

/**
 * Shows (true) or hides the status bar over the lockscreen.
 */
public interface StatusBarCallback {
    void setFullscreenFlag(boolean show);

    void clearFullscreenFlag();
}
