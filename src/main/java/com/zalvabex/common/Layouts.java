/*
 * Maps names of screens, list items and dialogs to int constants read as Layouts.name, with no
 * logic. Its 26 values, 2130903040 through 2130903073, are all distinct and are inlined into
 * callers at compile time.
 */
package com.zalvabex.common;

public final class Layouts {
	public final static int lockscreen = 2130903063;
	public final static int volume_panel = 2130903073;
	public final static int missed_event_item = 2130903066;
	public final static int home_item = 2130903049;
	public final static int app_select_item = 2130903042;
	public final static int broadcast_item = 2130903043;
	public final static int home_chooser_main = 2130903048;
	public final static int config_main = 2130903044;// 设置主布局
	public final static int dialog_color_picker = 2130903045;// 颜色
	public final static int shortcut_item = 2130903070;
	public final static int font_size_dialog = 2130903046;// 字体
	public final static int seekbar_dialog = 2130903069;
	public final static int value_adjuster_dialog = 2130903072;
	
	public final static int layout_app_select = 2130903057;
	public final static int shortcut_main = 2130903071;

	public final static int keyguard_shortcut_item = 2130903055;
	public final static int keyguard_secured_view = 2130903054;
	/**
	 * keyguard_message_area, keyguard_status_area and pincode_keyboard also exist in ViewIds with
	 * other values, so the class qualifier decides which number a caller receives.
	 */
	public final static int keyguard_message_area = 2130903052;
	public final static int keyguard_status_area = 2130903056;

	public final static int keyguard_appwidget_item = 2130903050;
	public final static int keyguard_appwidget_picker_layout = 2130903051;

	public final static int alp_lock_pattern_activity = 2130903040;
	public final static int alp_lock_pattern_activity_land = 2130903041;
	public final static int fragment_activity = 2130903047;

	public final static int pincode_keyboard = 2130903068;
	public final static int pin_security_view = 2130903067;

}
