/*
 * Holds a flat table of named int constants for sizes, margins, gaps and swipe thresholds, which
 * other classes read as Dimens.name. The class has no methods or state. Every field is static
 * final with a constant initializer, so javac copies each value into the classes that read it, and
 * a changed number takes effect there only after those classes are recompiled.
 */
package com.zalvabex.common;

/**
 * Declared final so it cannot be subclassed. With no explicit constructor Java still supplies a
 * public no-argument one, but an instance carries nothing.
 */
public final class Dimens {
	public final static int alp_separator_size = 2131230721;
	public final static int pincode_pin_dot_size = 2131230722;
	public final static int alp_lockpatternview_size = 2131230720;
	public final static int appwidget_preview_width = 2131230723;
	public final static int appwidget_preview_height = 2131230724;
	public final static int keyguard_appwidget_picker_margin_left = 2131230725;
	public final static int keyguard_appwidget_picker_margin_right = 2131230726;
	
	
	
	public final static int app_icon_size = 2131230729;
//------------------------------------------cell------------------------------------------------//
	public final static int keyguard_cell_width = 2131230727;
	public final static int keyguard_cell_height = 2131230728;
	
	/**
	 * The land and port pairs interleave: width_land is 2131230730, width_port 2131230731 and
	 * height_land 2131230732, so converting land to port by a fixed offset would reach the wrong
	 * constant.
	 */
	public final static int keyguard_cell_width_land = 2131230730;
	public final static int keyguard_cell_height_land = 2131230732;
	
	public final static int keyguard_cell_width_port = 2131230731;
	public final static int keyguard_cell_height_port = 2131230733;
	
	public final static int kg_status_line_font_right_margin = 2131230734;
	
	public final static int status_bar_height = 2131230735;
	public final static int keyguard_lockscreen_application_shortcut_padding_width = 2131230736;
//------------------------------------------shortcut------------------------------------------------//
	public final static int keyguard_lockscreen_application_shortcut_icon_width = 2131230737;
	public final static int keyguard_lockscreen_application_shortcut_icon_height = 2131230738;
	
	public final static int keyguard_lockscreen_application_shortcut_badge_fontsize_default = 2131230739;
	public final static int keyguard_lockscreen_application_shortcut_badge_fontsize_small = 2131230740;
	
	public final static int keyguard_lockscreen_application_shortcut_badge_icon_centerXOffset = 2131230741;
	public final static int keyguard_lockscreen_application_shortcut_badge_icon_topToTopOffset = 2131230742;
	
	public final static int keyguard_lockscreen_application_shortcut_margin_bottom = 2131230743;
	public final static int keyguard_lockscreen_show_statusbar_height = 2131230745;
	public final static int keyguard_cell_width_gap = 2131230754;
	public final static int keyguard_cell_height_gap = 2131230755;
	
	/**
	 * keyguard_cell_max_gap is numbered one below keyguard_cell_width_gap although declared after
	 * it; the 44 values here cover 2131230720 through 2131230763 with each used exactly once.
	 */
	public final static int keyguard_cell_max_gap = 2131230753;
	public final static int keyguard_appwidget_picker_max_width = 2131230752;
	public final static int paged_view_padding_left = 2131230756;
	public final static int paged_view_padding_top = 2131230757;
	public final static int paged_view_padding_right = 2131230758;
	public final static int paged_view_space = 2131230760;
	public final static int action_bar_switch_padding = 2131230761;
	public final static int default_battery_font_size = 2131230762;
//------------------------------------------bottom------------------------------------------------//
	public final static int paged_view_padding_bottom = 2131230759; 
	public final static int keyguard_status_bottom_padding = 2131230748; 
	
	/**
	 * The three swipe thresholds are declared in falling order, 2131230751, 2131230750,
	 * 2131230749, so look each one up by name, never by offset.
	 */
	public final static int keyguard_swipe_notification_slot_distance = 2131230751; 
	public final static int keyguard_swipe_notification_slot_velocity = 2131230750; 
	public final static int keyguard_swipe_notification_velocity = 2131230749; 
	public final static int show_statusbar_slot_distance = 2131230747; 
//------------------------------------------shortcut_config_switch_margin_right------------------------------------------------//
	public final static int shortcut_config_switch_margin_right = 2131230744; 
	public final static int show_statusbar_slot_velocity = 2131230746; 
	public final static int activity_horizontal_margin = 2131230763; 
	
}
