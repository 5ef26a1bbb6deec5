/*
 * Setup hooks; LockScreenEffectView's constructor calls initialize, then refresh.
 */
package com.lge.effect;

/*package*/
interface EffectCallback {
    void refresh();

    void initialize();
}
