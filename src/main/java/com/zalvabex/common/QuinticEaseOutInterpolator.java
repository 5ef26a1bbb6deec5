/*
 * Ease-out curve 1 + (t − 1)^5, which starts fast and flattens near 1.
 */
package com.zalvabex.common;

import android.view.animation.Interpolator;

class QuinticEaseOutInterpolator implements Interpolator {
    public QuinticEaseOutInterpolator() {
    }

    @Override
    public float getInterpolation(float t) {
        // For example, t = 0.5 gives 1 − 0.5^5 = 0.96875.
        t -= 1.0f;
        return 1.0f + t * (t * (t * (t * t)));
    }
}
