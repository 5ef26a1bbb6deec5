/*
 * Three public, non-final static strings naming the plain, solid and transparent dewdrop variants.
 */
package com.lge.dewdrop;

public class DewdropNames
{
    public static String plainName = "dewdrop";
    public static String solidName = "dewdrop_solid";
    public static String transparentName = "dewdrop_transparent";
}
