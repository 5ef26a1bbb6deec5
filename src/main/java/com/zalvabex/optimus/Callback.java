/*
 * One-shot hook that ContentView runs after a draw or when hidden.
 */
package com.zalvabex.optimus;

interface Callback {
    void onDone();
}
