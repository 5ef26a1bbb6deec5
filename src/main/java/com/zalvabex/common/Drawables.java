/*
 * Holds named int constants for images, backgrounds and button states, read by other classes as
 * Drawables.name, with no behaviour of its own. Each static final int with a constant initializer
 * is inlined by javac wherever it is used, so callers must be rebuilt after a value here changes.
 */
package com.zalvabex.common;

public final class Drawables {
	/**
	 * All 51 values in this class differ, spanning 2130837504 to 2130837595 with unused gaps such
	 * as 2130837531 to 2130837538.
	 */
	public final static int aosp_dialog_full_holo_dark = 2130837519;
	public final static int aosp_dialog_full_holo_light = 2130837520;
	
	public final static int add_shortcut = 2130837504;
	public final static int appwidget_item_bg = 2130837527;
	/**
	 * Pressed is 2130837529 and normal 2130837528, so the three appwidget_item_bg states are not
	 * numbered in the order they are declared.
	 */
	public final static int appwidget_item_bg_pressed = 2130837529;
	public final static int appwidget_item_bg_normal = 2130837528;
	
		/*开锁界面的添加组件*/
	public final static int keyguard_add_widget_disabled = 2130837544;
	public final static int keyguard_add_widget_normal = 2130837545;
	public final static int keyguard_add_widget_pressed = 2130837546;
	
	/**widget 框架**/
	public final static int widget_resize_frame_holo = 2130837591;
	public final static int widget_resize_handle_left = 2130837593;
	public final static int widget_resize_handle_right = 2130837594;
	public final static int widget_resize_handle_top = 2130837595;
	/**
	 * Bottom is 2130837592, below top at 2130837595, so the four handles cannot be walked by
	 * adding one to widget_resize_handle_left.
	 */
	public final static int widget_resize_handle_bottom = 2130837592;
	
	public final static int ic_volume = 2130837542;
	public final static int homescreen_menu_noti_bg = 2130837539;
		/*开锁界面的添加组件*/
	public final static int keyguard_add_widget = 2130837543;
	
	public final static int pincode_pin_dot_empty = 2130837578;
	public final static int pincode_pin_dot_has_digit = 2130837579;
	public final static int pincode_keyboard_button = 2130837577;
	
	
	public final static int keyguard_page_bouncer = 2130837547;
	
	/*---------------------------ic_action_lockpattern--------------*/
	public final static int alp_ic_action_lockpattern_light = 2130837514;
	public final static int alp_ic_action_lockpattern_dark = 2130837513;
	public final static int ic_lock_idle_alarm = 2130837541;
	
	public final static int keyguard_widget_camera_bg = 2130837548;
	public final static int keyguard_widget_camera_icon = 2130837549;
	
	public final static int broadcast = 2130837530;
	
	public final static int shortcut_icon_add = 2130837581;
	public final static int shortcut_icon_add_press = 2130837582;
	public final static int app_new = 2130837526;
	
	public final static int shortcut_remove = 2130837586;
	
	public final static int alp_btn_code_lock_default_holo_light = 2130837506;
	/**
	 * Each default and touched pair differs by two rather than one, for example 2130837506 and
	 * 2130837508, because the dark variants sit between them.
	 */
	public final static int alp_btn_code_lock_touched_holo_light = 2130837508;
	
	public final static int alp_btn_code_lock_default_holo_dark = 2130837505;
	public final static int alp_btn_code_lock_touched_holo_dark = 2130837507;
	public final static int alp_btn_group_disabled_holo_dark = 2130837509;
	
	
	
	public final static int alp_code_lock_top = 2130837512;
	public final static int alp_code_lock_left = 2130837511;
	public final static int alp_code_lock_bottom = 2130837510;
	
	public final static int aosp_indicator_code_lock_drag_direction_green_up = 2130837521;
	public final static int aosp_indicator_code_lock_drag_direction_red_up = 2130837522;
	
	public final static int alp_indicator_code_lock_point_area_default_holo_light = 2130837516;
	public final static int alp_indicator_code_lock_point_area_default_holo_dark = 2130837515;
	public final static int aosp_indicator_code_lock_point_area_green_holo = 2130837524;
	public final static int aosp_indicator_code_lock_point_area_red_holo = 2130837525;
	public final static int aosp_indicator_code_lock_point_area_blue_holo = 2130837523;
	public final static int aosp_background_holo_dark = 2130837517;
	public final static int aosp_background_holo_light = 2130837518;
	/**
	 * These three use public static final instead of final static; Java accepts the modifiers in
	 * either order with the same meaning.
	 */
	public static final int missed_eventbg = 2130837569;
	public static final int missed_call = 2130837568;
	public static final int missed_mms = 2130837570;

}
