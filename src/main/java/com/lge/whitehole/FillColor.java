/*
 * A shared mutable array, so a change made by any caller is seen by every reader.
 */
package com.lge.whitehole;

/**
 * Colour of the white-hole fill sprite: r, g, b, a.
 */
public class FillColor
{
  public static int[] rgba = { 255, 255, 255, 255 };
}
