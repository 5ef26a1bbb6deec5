/*
 * Fixed int constants, one per named animation entry, such as fades, pushes, slides and the
 * pin-code shake. The values run consecutively, so each name in the block has its own distinct
 * identifier.
 */
package com.zalvabex.common;

public final class AnimResources {

  public static final int empty = 0x7F040000;
  public static final int fadein = 0x7F040001;
  public static final int fadeout = 0x7F040002;
  public static final int pincode_anim_shake = 0x7F040003;
  public static final int pincode_anim_shake_interpolator = 0x7F040004;
  public static final int push_left_in = 0x7F040005;
  public static final int push_left_out = 0x7F040006;
  public static final int push_right_in = 0x7F040007;
  public static final int push_right_out = 0x7F040008;
  public static final int slide_in_bottom = 0x7F040009;
  public static final int slide_in_top = 0x7F04000A;
  public static final int slide_out_bottom = 0x7F04000B;
  public static final int slide_out_top = 0x7F04000C;
}
