/*
 * Mirrors styleable tables for obtainStyledAttributes: each array lists attribute IDs, and each
 * Name_attr int is an index into the resulting TypedArray, e.g. PagedView_paddingBottom = 3 reads
 * attribute 0x7f01000c.
 */
package com.zalvabex.common;

public final class StyleableIds
{
    
    public static final int Font[] = {
        0x7f01000e, 0x7f01000f, 0x7f010010
    };
    
    public static final int Font_assetPath = 1;
    
    public static final int Font_displayName = 0;
    
    public static final int Font_preferenceValue = 2;
    
    public static final int PagedView[] = {
        0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d
    };
    
    public static final int PagedView_paddingBottom = 3;
    
    public static final int PagedView_paddingLeft = 0;
    
    public static final int PagedView_paddingRight = 2;
    
    public static final int PagedView_paddingTop = 1;
    
    public static final int PagedView_space = 4;
    
    /**
     * Empty, so a TypedArray obtained with it has length 0.
     */
    public static final int Pincode_PinDot[] = new int[0];
}
