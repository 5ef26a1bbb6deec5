/*
 * One key at a time; true means the key is consumed.
 */
package com.zalvabex.common;

import android.view.KeyEvent;

/**
 * Handles the keys that reach the lockscreen's overlay window; true consumes the key.
 */
public interface KeyHandler {
    boolean handleKey(int keyCode, KeyEvent event);
}
