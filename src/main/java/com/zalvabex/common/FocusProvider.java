/*
 * setCallback(null) detaches; hasFocus lets unregister report a loss that is still owed.
 */
package com.zalvabex.common;

/**
 * A window owner whose focus AppFocusMonitor counts.
 */
public interface FocusProvider {
    void setCallback(FocusListener callback);

    boolean hasFocus();
}
