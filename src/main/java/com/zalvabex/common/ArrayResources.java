/*
 * Fixed int constants for named array entries. The vibrate pattern comes first, then the eight
 * ..._entries names, then the eight ..._values names in the same order. Each entries constant
 * therefore differs from its values constant by exactly 8; for example, stream_type_entries is
 * 0x7F0E0003 and stream_type_values is 0x7F0E000B.
 */
package com.zalvabex.common;

public final class ArrayResources {

  public static final int pincode_anim_shake_vibrate_pattern = 0x7F0E0000;
  public static final int lockscreen_wallpaper_entries = 0x7F0E0001;
  public static final int carrier_text_entries = 0x7F0E0002;
  public static final int stream_type_entries = 0x7F0E0003;
  public static final int screen_time_out_entries = 0x7F0E0004;
  public static final int clock_font_entries = 0x7F0E0005;
  public static final int date_font_entries = 0x7F0E0006;
  public static final int date_display_entries = 0x7F0E0007;
  public static final int owner_info_entries = 0x7F0E0008;
  public static final int lockscreen_wallpaper_values = 0x7F0E0009;
  public static final int carrier_text_values = 0x7F0E000A;
  public static final int stream_type_values = 0x7F0E000B;
  public static final int screen_time_out_values = 0x7F0E000C;
  public static final int clock_font_values = 0x7F0E000D;
  public static final int date_font_values = 0x7F0E000E;
  public static final int date_display_values = 0x7F0E000F;
  public static final int owner_info_values = 0x7F0E0010;
}
