/*
 * Holds one ripple bank's schedule: the touch point, style and timing that let RippleRenderer
 * spawn up to maxSpawns drops over time.
 */
package com.lge.effect2;

class PendingRipple {
    boolean active;
    long durationMs;
    int maxSpawns;
    int spawnCount;
    float x;
    float y;
    AmplitudeLevel style;
    long lastSpawnTime;
    final RippleRenderer owner;

    PendingRipple(RippleRenderer rippleRenderer) {
        owner = rippleRenderer;
        spawnCount = 0;
        active = false;
        x = 0.0F;
        y = 0.0F;
        maxSpawns = 3;
    }

    /**
     * Makes the bank inactive again with three spawns allowed; style and durationMs keep their old
     * values.
     */
    void reset() {
        active = false;
        maxSpawns = 3;
        spawnCount = 0;
        x = 0.0F;
        y = 0.0F;
        lastSpawnTime = 0L;
    }
}
