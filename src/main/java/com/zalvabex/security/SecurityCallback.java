/*
 * Two outcome calls: one for a completed unlock, one for a cancelled request.
 */
package com.zalvabex.security;

/**
 * Told how an unlock request ended.
 */
public interface SecurityCallback {
    void onUnlocked();

    void onUnlockCancelled();
}
