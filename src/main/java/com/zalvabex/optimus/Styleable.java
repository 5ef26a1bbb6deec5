/*
 * Attribute id arrays for custom views, with index constants into them. Each Name_attr constant is
 * that attribute's position in the array Name.
 */
package com.zalvabex.optimus;

public final class Styleable {
    /**
     * Empty, so this attribute set has no entries.
     */
    public static final int[] Pincode_PinDot = new int[0];
    public static final int[] Font = {2130771982, 2130771983, 2130771984};
    public static final int[] LockDragLayer = {2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992};
    public static final int[] PagedView = {2130771977, 2130771978, 2130771979, 2130771980, 2130771981};
    /**
     * Indexes into Font: 0 is displayName, 1 is assetPath, 2 is preferenceValue.
     */
    public static final int Font_assetPath = 1;
    public static final int Font_displayName = 0;
    public static final int Font_preferenceValue = 2;
    /**
     * Indexes into LockDragLayer's eight entries, 0 to 7. For example, pingCircleDrawable reads
     * the last entry.
     */
    public static final int LockDragLayer_bgAlphaOutOfBound = 3;
    public static final int LockDragLayer_innerRingStartRadius = 5;
    public static final int LockDragLayer_outerRingRadius = 0;
    public static final int LockDragLayer_outerRingWidth = 1;
    public static final int LockDragLayer_pingCircleDrawable = 7;
    public static final int LockDragLayer_statusBarHeight = 2;
    public static final int LockDragLayer_thresholdRingWidth = 4;
    public static final int LockDragLayer_unlockDefaultDrawable = 6;
    /**
     * Indexes into PagedView's five entries, 0 to 4. For example, paddingTop reads entry 1.
     */
    public static final int PagedView_paddingBottom = 3;
    public static final int PagedView_paddingLeft = 0;
    public static final int PagedView_paddingRight = 2;
    public static final int PagedView_paddingTop = 1;
    public static final int PagedView_space = 4;
}
