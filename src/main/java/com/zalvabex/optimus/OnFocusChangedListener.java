/*
 * Hook receiving the overlay window's focus gains and losses.
 */
package com.zalvabex.optimus;

public interface OnFocusChangedListener {
    void onFocusChanged(boolean hasFocus);
}
