/*
 * Holds fixed integer IDs of the app's string resources, for passing to Resources.getString or
 * Context.getString. Each field is a compile-time constant, so Java copies its value into every
 * class that reads it, and a changed value only reaches those classes after they are recompiled.
 * Each value must match the resource table packaged with the app; otherwise a lookup returns a
 * different string or throws Resources.NotFoundException.
 */
package com.zalvabex.common;

public final class StringIds
{
    
    /**
     * Fields are ordered by name, not value: this one is 2131296315, yet
     * abbrev_wday_month_day_no_year two entries below is 2131296309, so neighbouring lines do not
     * mean neighbouring IDs.
     */
    public static final int abbrev_wday_abbrev_month_day_no_year = 2131296315;
    
    public static final int abbrev_wday_day_abbrev_month_no_year = 2131296314;
    
    public static final int abbrev_wday_month_day_no_year = 2131296309;
    
    /**
     * action_lockscreen and action_personality hold 2131296430 and 2131296431, directly below the
     * preference_key_ block that starts at 2131296432.
     */
    public static final int action_lockscreen = 2131296430;
    
    public static final int action_personality = 2131296431;
    
    public static final int activity_not_found = 2131296395;
    
    public static final int ads_free = 2131296404;
    
    public static final int ads_free_summary = 2131296406;
    
    public static final int advance = 2131296331;
    
    /**
     * The alp_ strings fill 2131296256 to 2131296282 with no gaps; the seven alp_pkey_ entries,
     * 2131296256 to 2131296262, are the lowest values in the class.
     */
    public static final int alp_activity_title_choose_your_pattern = 2131296263;
    
    public static final int alp_activity_title_confirm_captcha_pattern = 2131296265;
    
    public static final int alp_activity_title_confirm_your_pattern = 2131296264;
    
    public static final int alp_cmd_confirm = 2131296266;
    
    public static final int alp_cmd_continue = 2131296267;
    
    public static final int alp_cmd_forgot_pattern = 2131296268;
    
    public static final int alp_cmd_retry = 2131296269;
    
    public static final int alp_lockscreen_access_pattern_cell_added = 2131296270;
    
    public static final int alp_lockscreen_access_pattern_cleared = 2131296271;
    
    public static final int alp_lockscreen_access_pattern_detected = 2131296272;
    
    public static final int alp_lockscreen_access_pattern_start = 2131296273;
    
    public static final int alp_msg_confirm_saved_pattern = 2131296282;
    
    public static final int alp_msg_connect_4dots = 2131296274;
    
    public static final int alp_msg_draw_an_unlock_pattern = 2131296275;
    
    public static final int alp_msg_draw_pattern_to_unlock = 2131296276;
    
    public static final int alp_msg_pattern_recorded = 2131296277;
    
    public static final int alp_msg_redraw_pattern_to_confirm = 2131296278;
    
    public static final int alp_msg_release_finger_when_done = 2131296279;
    
    public static final int alp_msg_try_again = 2131296280;
    
    public static final int alp_msg_your_new_unlock_pattern = 2131296281;
    
    public static final int alp_pkey_display_captcha_wired_dots = 2131296262;
    
    public static final int alp_pkey_display_max_retry = 2131296261;
    
    public static final int alp_pkey_display_min_wired_dots = 2131296260;
    
    public static final int alp_pkey_display_stealth_mode = 2131296259;
    
    public static final int alp_pkey_sys_auto_save_pattern = 2131296257;
    
    public static final int alp_pkey_sys_encrypter_class = 2131296258;
    
    public static final int alp_pkey_sys_pattern = 2131296256;
    
    /**
     * app_name (2131296308) lies between pincode_num_del at 2131296307 and
     * abbrev_wday_month_day_no_year at 2131296309.
     */
    public static final int app_name = 2131296308;
    
    public static final int battery = 2131296408;
    
    public static final int battery_font_color = 2131296411;
    
    public static final int battery_font_size = 2131296410;
    
    public static final int billing_error = 2131296405;
    
    public static final int cancel = 2131296338;
    
    public static final int carrier_text = 2131296375;
    
    public static final int choose_preferred_home = 2131296347;
    
    public static final int choose_system_locker = 2131296390;
    
    public static final int clear_me_preferred_launcher = 2131296429;
    
    public static final int clear_preferred_home = 2131296346;
    
    public static final int clock = 2131296414;
    
    public static final int clock_color = 2131296417;
    
    public static final int clock_font = 2131296415;
    
    public static final int clock_size = 2131296416;
    
    public static final int date = 2131296419;
    
    public static final int date_color = 2131296422;
    
    public static final int date_font = 2131296420;
    
    public static final int date_size = 2131296421;
    
    /**
     * Both size factors are string resources, so getString returns text and any numeric use must
     * parse it, e.g. with Float.parseFloat; they hold 2131296448 and 2131296449.
     */
    public static final int default_clock_size_factor = 2131296448;
    
    public static final int default_date_size_factor = 2131296449;
    
    public static final int developer = 2131296399;
    
    public static final int disable_nav_bar = 2131296403;
    
    public static final int disable_system_locker = 2131296325;
    
    public static final int done = 2131296350;
    
    public static final int enable_alarm = 2131296418;
    
    public static final int enable_battery = 2131296409;
    
    /**
     * A label such as enable_lockscreen (2131296321) and its preference_key_ counterpart
     * (2131296432) are distinct IDs, so passing one where the other is read resolves a different
     * string.
     */
    public static final int enable_lockscreen = 2131296321;
    
    public static final int enable_notification = 2131296376;
    
    public static final int enable_shortcut = 2131296322;
    
    public static final int enable_sound = 2131296382;
    
    /**
     * first_step, second_step and third_step are consecutive at 2131296343 to 2131296345, so
     * first_step + n gives step n, e.g. 2131296343 + 2 = 2131296345 = third_step.
     */
    public static final int first_step = 2131296343;
    
    public static final int font_custom = 2131296413;
    
    public static final int font_system = 2131296412;
    
    public static final int force_disable_system_locker = 2131296389;
    
    public static final int force_lock_home = 2131296341;
    
    public static final int generic = 2131296330;
    
    public static final int go_to_system_lockscreen_settings = 2131296324;
    
    public static final int help_text = 2131296373;
    
    public static final int hide_and_transparent = 2131296362;
    
    public static final int hide_foreground_notification_icon = 2131296402;
    
    public static final int hide_nav_bar = 2131296407;
    
    public static final int hide_status_bar = 2131296363;
    
    public static final int keep_alive = 2131296400;
    
    /**
     * kg_text_message_separator through lockscreen_sim_puk_locked_message span 2131296310 to
     * 2131296320, except 2131296314 and 2131296315, which hold two of the abbrev_wday_ formats.
     */
    public static final int kg_text_message_separator = 2131296310;
    
    public static final int lockscreen_carrier_default = 2131296316;
    
    public static final int lockscreen_charged = 2131296312;
    
    public static final int lockscreen_effect = 2131296427;
    
    public static final int lockscreen_low_battery = 2131296313;
    
    public static final int lockscreen_missing_sim_message_short = 2131296318;
    
    public static final int lockscreen_network_locked_message = 2131296317;
    
    public static final int lockscreen_plugged_in = 2131296311;
    
    public static final int lockscreen_sim_locked_message = 2131296319;
    
    public static final int lockscreen_sim_puk_locked_message = 2131296320;
    
    public static final int lockscreen_wallpaper = 2131296329;
    
    public static final int message_preview = 2131296378;
    
    public static final int message_preview_summary = 2131296379;
    
    public static final int missed_call_count = 2131296366;
    
    public static final int mms_none = 2131296370;
    
    public static final int mms_subject = 2131296369;
    
    public static final int more = 2131296351;
    
    public static final int more_advance_settings = 2131296397;
    
    public static final int more_developer_apps = 2131296388;
    
    public static final int more_free_apps = 2131296352;
    
    public static final int multiple_char = 2131296384;
    
    public static final int nav_bar_transparent = 2131296328;
    
    public static final int next = 2131296349;
    
    public static final int no_app_store = 2131296359;
    
    public static final int no_share_app = 2131296354;
    
    public static final int notification_summary = 2131296377;
    
    public static final int ok = 2131296337;
    
    public static final int other = 2131296372;
    
    public static final int owner_info = 2131296426;
    
    public static final int personalization = 2131296339;
    
    /**
     * The pincode_ group covers 2131296283 to 2131296307 with no gaps, from the two pincode_key_
     * entries up to pincode_num_del.
     */
    public static final int pincode_change_pincode = 2131296290;
    
    public static final int pincode_enter_old_pincode = 2131296287;
    
    public static final int pincode_enter_pincode = 2131296286;
    
    public static final int pincode_key_change_pincode = 2131296284;
    
    public static final int pincode_key_turn_pincode_on_off = 2131296283;
    
    public static final int pincode_manage = 2131296285;
    
    /**
     * The ten digit IDs are consecutive from 2131296296 to 2131296305, so pincode_num_0 + d gives
     * digit d, e.g. 2131296296 + 7 = 2131296303 = pincode_num_7; clr and del follow at 2131296306
     * and 2131296307.
     */
    public static final int pincode_num_0 = 2131296296;
    
    public static final int pincode_num_1 = 2131296297;
    
    public static final int pincode_num_2 = 2131296298;
    
    public static final int pincode_num_3 = 2131296299;
    
    public static final int pincode_num_4 = 2131296300;
    
    public static final int pincode_num_5 = 2131296301;
    
    public static final int pincode_num_6 = 2131296302;
    
    public static final int pincode_num_7 = 2131296303;
    
    public static final int pincode_num_8 = 2131296304;
    
    public static final int pincode_num_9 = 2131296305;
    
    public static final int pincode_num_clr = 2131296306;
    
    public static final int pincode_num_del = 2131296307;
    
    public static final int pincode_preference_title = 2131296293;
    
    public static final int pincode_re_enter_pincode = 2131296288;
    
    public static final int pincode_set = 2131296291;
    
    public static final int pincode_turn_off = 2131296294;
    
    public static final int pincode_turn_on = 2131296295;
    
    public static final int pincode_verify_pincode = 2131296289;
    
    public static final int pincode_wrong_pincode = 2131296292;
    
    public static final int prevent_from_being_killed = 2131296401;
    
    public static final int prevent_home_unlock = 2131296342;
    
    public static final int prevent_multi_locker = 2131296326;
    
    /**
     * The sixteen preference_key_ IDs run with no gaps from 2131296432 (enable_lockscreen) to
     * 2131296447 (swipe_show_statusbar); they are listed alphabetically, not by value.
     */
    public static final int preference_key_carrier_text = 2131296445;
    
    public static final int preference_key_disable_system_locker = 2131296437;
    
    public static final int preference_key_enable_lockscreen = 2131296432;
    
    public static final int preference_key_enable_notification = 2131296435;
    
    public static final int preference_key_enable_shortcut = 2131296434;
    
    public static final int preference_key_enable_sound = 2131296436;
    
    public static final int preference_key_force_lock_home = 2131296439;
    
    public static final int preference_key_help_text = 2131296444;
    
    public static final int preference_key_hide_status_bar = 2131296446;
    
    public static final int preference_key_lockscreen_wallpaper = 2131296443;
    
    public static final int preference_key_more_free_apps = 2131296440;
    
    public static final int preference_key_personality = 2131296433;
    
    public static final int preference_key_rate_this_app = 2131296442;
    
    public static final int preference_key_share_this_app = 2131296441;
    
    public static final int preference_key_swipe_show_statusbar = 2131296447;
    
    public static final int preference_key_system_ui = 2131296438;
    
    /**
     * The four rate_ strings hold 2131296355 to 2131296358 in the value order rate_this_app,
     * rate_this_app_msg, rate_later, rate_now, which differs from the order listed here.
     */
    public static final int rate_later = 2131296357;
    
    public static final int rate_now = 2131296358;
    
    public static final int rate_this_app = 2131296355;
    
    public static final int rate_this_app_msg = 2131296356;
    
    public static final int screen_time_out = 2131296398;
    
    public static final int second_step = 2131296344;
    
    /**
     * security_none, security_pattern and security_pin are consecutive, 2131296392 to 2131296394,
     * directly after security_settings at 2131296391.
     */
    public static final int security_none = 2131296392;
    
    public static final int security_pattern = 2131296393;
    
    public static final int security_pin = 2131296394;
    
    public static final int security_settings = 2131296391;
    
    public static final int select_font_file = 2131296423;
    
    public static final int select_shortcut = 2131296336;
    
    /**
     * seporator (2131296371) and kg_text_message_separator (2131296310) are separate IDs, each
     * resolving its own resource.
     */
    public static final int seporator = 2131296371;
    
    /**
     * Each success/failure pair is adjacent with success first: set_font_success 2131296424 then
     * set_font_failed 2131296425, and set_wallpaper_success 2131296332 then set_wallpaper_failed
     * 2131296333.
     */
    public static final int set_font_failed = 2131296425;
    
    public static final int set_font_success = 2131296424;
    
    public static final int set_me_preferred_launcher = 2131296428;
    
    public static final int set_personalization_info = 2131296340;
    
    public static final int set_wallpaper_failed = 2131296333;
    
    public static final int set_wallpaper_success = 2131296332;
    
    public static final int share_this_app = 2131296353;
    
    public static final int shortcut_config_desc = 2131296334;
    
    public static final int shortcut_config_desc_secondary = 2131296335;
    
    public static final int shortcut_summary = 2131296323;
    
    public static final int show_help_text = 2131296374;
    
    public static final int sound = 2131296380;
    
    public static final int sound_and_volume = 2131296381;
    
    public static final int sound_volume = 2131296383;
    
    public static final int status_bar = 2131296361;
    
    public static final int statusbar_navbar = 2131296360;
    
    public static final int status_bar_transparent = 2131296327;
    
    public static final int stream_type = 2131296385;
    
    public static final int swipe_show_statusbar = 2131296364;
    
    public static final int swipe_show_statusbar_summary = 2131296365;
    
    public static final int thank_list = 2131296386;
    
    public static final int thank_list_msg = 2131296387;
    
    public static final int third_step = 2131296345;
    
    public static final int unknown_number = 2131296368;
    
    public static final int unlock_home_key = 2131296348;
    
    public static final int unread_mms_count = 2131296367;
    
    /**
     * Last by name but not by value; the highest IDs here are the two size factors.
     */
    public static final int widget_picker_title = 2131296396;
}
