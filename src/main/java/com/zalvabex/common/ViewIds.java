/*
 * Gives named int constants for individual views, tags and containers, read by other classes as
 * ViewIds.name, with no methods or state. No two fields here share a value, and like every
 * compile-time constant each one is copied into its callers, so changing one requires rebuilding
 * those callers.
 */
package com.zalvabex.common;

public final class ViewIds {
	public final static int message = 2131689506;
	public final static int icon = 2131689502;
	public final static int alarm_status = 2131689527;
	public final static int name_time = 2131689503;
	public final static int date = 2131689532;
	public final static int name = 2131689504;
	public final static int event_time = 2131689505;
	public final static int seek_bar = 2131689564;
	public final static int event_item = 2131689501;
	public final static int label = 2131689517; // 标签
	public final static int root_view = 2131689545;
	public final static int content_view = 2131689546;
	/**
	 * DragLayer
	 */
	public final static int wallpaper = 2131689547;
	public final static int unlock_layer = 2131689548;
	/**
	 * drag_layer is 2131689550 and drop_target 2131689551, and keyguard_host_view at 2131689549
	 * falls between wallpaper's group and these, so the DragLayer ids are not numbered in
	 * declaration order.
	 */
	public final static int drop_target = 2131689551;
	public final static int drag_layer = 2131689550;
	public final static int foreground_layer = 2131689553;
	/**
	 * 开锁界面控件
	 */
	public final static int keyguard_host_view = 2131689549;
	public final static int keyguard_paged_view = 2131689552;
	public final static int keyguard_show_statusbar_view = 2131689554;
	public final static int shortcut_container = 2131689563;
	
	public final static int AdLinearLayout = 2131689507;
	public final static int color_picker_view = 2131689508;
	public final static int hex_val = 2131689510;
	
	public final static int old_color_panel = 2131689511;
	public final static int new_color_panel = 2131689512;
	
	/**
	 * seekbar (2131689513) and seek_bar (2131689564) are separate constants; using the wrong
	 * spelling still compiles but yields the other number.
	 */
	public final static int seekbar = 2131689513;
	public final static int font_size = 2131689514;
	
	
	public final static int value = 2131689562;
	
	
	public final static int file_icon = 2131689499;
	public final static int file_name = 2131689500;
	public final static int alp_textview_info = 2131689493;
	public final static int alp_view_lock_pattern = 2131689494;
	public final static int alp_viewgroup_footer_divider = 2131689495;
	
	public final static int alp_viewgroup_footer = 2131689496;
	public final static int alp_button_cancel = 2131689497;
	public final static int alp_button_confirm = 2131689498;
	public final static int tag_source = 2131689491; // tag
	public final static int tag_serial_number = 2131689492;

	public final static int pincode_keyboard = 2131689478;
	/**
	 * Digits 1 to 9 are consecutive, so pincode_keyboard_5 equals pincode_keyboard_1 + 4 =
	 * 2131689484, but pincode_keyboard_0 is 2131689479, one below 1, and any digit-to-id
	 * arithmetic has to treat 0 separately.
	 */
	public final static int pincode_keyboard_1 = 2131689480;
	public final static int pincode_keyboard_2 = 2131689481;
	public final static int pincode_keyboard_3 = 2131689482;
	public final static int pincode_keyboard_4 = 2131689483;
	public final static int pincode_keyboard_5 = 2131689484;
	public final static int pincode_keyboard_6 = 2131689485;
	public final static int pincode_keyboard_7 = 2131689486;
	public final static int pincode_keyboard_8 = 2131689487;
	public final static int pincode_keyboard_9 = 2131689488;
	public final static int pincode_keyboard_0 = 2131689479;
	/**
	 * clr and del follow directly after 9, at 2131689489 and 2131689490.
	 */
	public final static int pincode_keyboard_clr = 2131689489;
	public final static int pincode_keyboard_del = 2131689490;

	public final static int pincode_user_message = 2131689472;
	public final static int pincode_pin_dot_group = 2131689473;

	/**
	 * The four dots run consecutively from 2131689474 to 2131689477, right after
	 * pincode_pin_dot_group at 2131689473.
	 */
	public final static int pincode_pin_dot_1 = 2131689474;
	public final static int pincode_pin_dot_2 = 2131689475;
	public final static int pincode_pin_dot_3 = 2131689476;
	public final static int pincode_pin_dot_4 = 2131689477;
	public final static int widget_list = 2131689519;
	public final static int text_hex_wrapper = 2131689509;
	/**
	 * This 2131689520 is the view constant; the same name in Layouts holds 2130903052.
	 */
	public final static int keyguard_message_area = 2131689520;
	public final static int fragment_container = 2131689515;
	public final static int progress_bar = 2131689533;
	public final static int keyguard_status_area = 2131689531;
	public final static int keyguard_security_view = 2131689529;
	public final static int layout_root = 2131689518;
	public static final int list_view = 2131689516;
	/**
	 * 锁屏界面控件
	 */
	public final static int shortcut_item_root = 2131689530;

}
