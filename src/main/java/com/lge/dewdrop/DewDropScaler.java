/*
 * Adds a helper that divides a value by 32, e.g. 64 becomes 2.
 */
package com.lge.dewdrop;

import com.lge.gles.DisplayUtils;

public class DewDropScaler extends DisplayUtils {
    public static float scaleDown(float value) {
        return value / 32.0f;
    }
}
