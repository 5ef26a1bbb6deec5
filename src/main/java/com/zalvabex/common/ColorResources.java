/*
 * Fixed int constants naming five color entries, including the light and dark pattern paths, with
 * consecutive values.
 */
package com.zalvabex.common;

public final class ColorResources {
  public static final int alp_pattern_path_light = 0x7F070000;
  public static final int alp_pattern_path_dark = 0x7F070001;
  public static final int pincode_keyboard_item_color = 0x7F070002;
  public static final int pincode_keyboard_item_focused_color = 0x7F070003;
  public static final int font_color_default = 0x7F070004;
}
