/*
 * Fixed int constants naming three boolean entries, with consecutive values.
 */
package com.zalvabex.common;

public final class BoolResources {

  public static final int alp_pkey_sys_auto_save_pattern_default = 0x7F0A0000;
  public static final int alp_pkey_display_stealth_mode_default = 0x7F0A0001;
  public static final int allow_rotation = 0x7F0A0002;
}
