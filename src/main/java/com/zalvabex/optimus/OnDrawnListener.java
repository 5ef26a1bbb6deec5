/*
 * Hook called after the overlay window view finishes a draw.
 */
package com.zalvabex.optimus;

public interface OnDrawnListener {
    void onDrawn();
}
