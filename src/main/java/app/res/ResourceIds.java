/*
 * Defines a flat table of named int constants in one class, with no methods, no mutable state and
 * no required call order; other code reads them by name as fixed numbers. Every value shares the
 * upper half 0x7f09, and the lower half rises strictly in declaration order, so no two names share
 * a value. Names are ordered by character code, which puts all upper-case names first and sorts
 * digit suffixes as text, and the numbering skips values between some neighbours. Each field is a
 * compile-time constant, so Java copies its value into every class that uses it.
 */
package app.res;

/**
 * Holds only static constants, and nothing in the class reads or changes them, so callers depend
 * only on the numbers declared here. Because each field is a constant variable, a changed value
 * reaches a caller only after that caller is recompiled. The values may also serve as switch case
 * labels, and since all of them differ, two of them never clash as labels.
 */
public final class ResourceIds {
	/**
	 * These four names take consecutive values 0x7f090001 to 0x7f090004, but the next one,
	 * NO_DEBUG, jumps to 0x7f090008. That leaves 0x7f090005 to 0x7f090007 unassigned in this
	 * class, so the gap between two values does not tell how many names lie between them.
	 */
	public static final int BaseQuickAdapter_databinding_support = 0x7f090001;
	public static final int BaseQuickAdapter_dragging_support = 0x7f090002;
	public static final int BaseQuickAdapter_swiping_support = 0x7f090003;
	public static final int BaseQuickAdapter_viewholder_support = 0x7f090004;
	/**
	 * Upper-case names come before lower-case ones because ordering follows character codes. 'N'
	 * and 'S' sort below 'a', so SHOW_PROGRESS at 0x7f09000c precedes about_us_layout at
	 * 0x7f090012.
	 */
	public static final int NO_DEBUG = 0x7f090008;
	public static final int SHOW_ALL = 0x7f09000a;
	public static final int SHOW_PATH = 0x7f09000b;
	public static final int SHOW_PROGRESS = 0x7f09000c;
	public static final int about_us_layout = 0x7f090012;
	/**
	 * The gap here is wide: about_us_layout ends at 0x7f090012 and accelerate starts at
	 * 0x7f09003a, so 0x3a - 0x12 - 1 = 39 values are skipped between two adjacent names.
	 */
	public static final int accelerate = 0x7f09003a;
	public static final int access_text = 0x7f09003e;
	public static final int accessibility_action_clickable_span = 0x7f09003f;
	/**
	 * The numbered names sort as text, not by the number in their suffix. After _0 (0x7f090040)
	 * and _1 (0x7f090041) come _10 through _19 (0x7f090042 to 0x7f09004b), and only then _2 at
	 * 0x7f09004c. So a value cannot be found by adding the suffix to _0: _5 is 0x7f09005b, while
	 * 0x7f090045 belongs to _13.
	 */
	public static final int accessibility_custom_action_0 = 0x7f090040;
	public static final int accessibility_custom_action_1 = 0x7f090041;
	public static final int accessibility_custom_action_10 = 0x7f090042;
	public static final int accessibility_custom_action_11 = 0x7f090043;
	public static final int accessibility_custom_action_12 = 0x7f090044;
	public static final int accessibility_custom_action_13 = 0x7f090045;
	public static final int accessibility_custom_action_14 = 0x7f090046;
	public static final int accessibility_custom_action_15 = 0x7f090047;
	public static final int accessibility_custom_action_16 = 0x7f090048;
	public static final int accessibility_custom_action_17 = 0x7f090049;
	public static final int accessibility_custom_action_18 = 0x7f09004a;
	public static final int accessibility_custom_action_19 = 0x7f09004b;
	/**
	 * The same text ordering repeats here. _2 is followed by _20 to _29, and then _3 sits at
	 * 0x7f090057, ahead of _30 at 0x7f090058 and _31 at 0x7f090059.
	 */
	public static final int accessibility_custom_action_2 = 0x7f09004c;
	public static final int accessibility_custom_action_20 = 0x7f09004d;
	public static final int accessibility_custom_action_21 = 0x7f09004e;
	public static final int accessibility_custom_action_22 = 0x7f09004f;
	public static final int accessibility_custom_action_23 = 0x7f090050;
	public static final int accessibility_custom_action_24 = 0x7f090051;
	public static final int accessibility_custom_action_25 = 0x7f090052;
	public static final int accessibility_custom_action_26 = 0x7f090053;
	public static final int accessibility_custom_action_27 = 0x7f090054;
	public static final int accessibility_custom_action_28 = 0x7f090055;
	public static final int accessibility_custom_action_29 = 0x7f090056;
	public static final int accessibility_custom_action_3 = 0x7f090057;
	public static final int accessibility_custom_action_30 = 0x7f090058;
	public static final int accessibility_custom_action_31 = 0x7f090059;
	/**
	 * From _4 to _9 the values are consecutive, 0x7f09005a to 0x7f09005f, because no two-digit
	 * names beginning with 4 to 9 are declared between them.
	 */
	public static final int accessibility_custom_action_4 = 0x7f09005a;
	public static final int accessibility_custom_action_5 = 0x7f09005b;
	public static final int accessibility_custom_action_6 = 0x7f09005c;
	public static final int accessibility_custom_action_7 = 0x7f09005d;
	public static final int accessibility_custom_action_8 = 0x7f09005e;
	public static final int accessibility_custom_action_9 = 0x7f09005f;
	/**
	 * All accessibility names come before all action names because 'c' sorts below 't' at the
	 * third character. action0 precedes action_bar because '0' (0x30) sorts below '_' (0x5f).
	 * Values 0x7f090060 and 0x7f090061 are skipped on the way.
	 */
	public static final int action0 = 0x7f090062;
	public static final int action_bar = 0x7f090063;
	public static final int action_bar_activity_content = 0x7f090064;
	public static final int action_bar_container = 0x7f090065;
	public static final int action_bar_root = 0x7f090066;
	public static final int action_bar_spinner = 0x7f090067;
	public static final int action_bar_subtitle = 0x7f090068;
	public static final int action_bar_title = 0x7f090069;
	public static final int action_container = 0x7f09006a;
	public static final int action_context_bar = 0x7f09006b;
	public static final int action_divider = 0x7f09006c;
	public static final int action_image = 0x7f09006d;
	public static final int action_menu_divider = 0x7f09006e;
	public static final int action_menu_presenter = 0x7f09006f;
	public static final int action_mode_bar = 0x7f090070;
	public static final int action_mode_bar_stub = 0x7f090071;
	public static final int action_mode_close_button = 0x7f090072;
	public static final int action_text = 0x7f090073;
	public static final int actions = 0x7f090074;
	public static final int activity_chooser_view_content = 0x7f090079;
	public static final int add = 0x7f09007b;
	public static final int add_dev_to_account_text = 0x7f09007c;
	public static final int add_img = 0x7f09007f;
	public static final int add_result_des_tv = 0x7f090080;
	public static final int add_result_iv = 0x7f090081;
	public static final int add_result_next_tv = 0x7f090082;
	public static final int add_result_tv = 0x7f090083;
	public static final int add_success_hint_text = 0x7f090084;
	public static final int add_success_img = 0x7f090085;
	public static final int add_success_title_text = 0x7f090086;
	public static final int agree_btn = 0x7f090095;
	public static final int agreement_box = 0x7f090096;
	public static final int agreement_describe = 0x7f090097;
	public static final int agreement_hint_text = 0x7f090098;
	public static final int album_layout = 0x7f09009b;
	public static final int alertTitle = 0x7f09009c;
	public static final int aligned = 0x7f09009d;
	public static final int animateToEnd = 0x7f0900a3;
	public static final int animateToStart = 0x7f0900a4;
	public static final int ap_scroll_view = 0x7f0900b3;
	/**
	 * The six appLy_log_out_text names take consecutive values 0x7f0900c3 to 0x7f0900c8, so text1
	 * plus 5 gives text6. They sort before apply_log_off_layout at 0x7f0900c9 because upper-case
	 * 'L' (0x4c) is below lower-case 'l' (0x6c).
	 */
	public static final int appLy_log_out_text1 = 0x7f0900c3;
	public static final int appLy_log_out_text2 = 0x7f0900c4;
	public static final int appLy_log_out_text3 = 0x7f0900c5;
	public static final int appLy_log_out_text4 = 0x7f0900c6;
	public static final int appLy_log_out_text5 = 0x7f0900c7;
	public static final int appLy_log_out_text6 = 0x7f0900c8;
	public static final int apply_log_off_layout = 0x7f0900c9;
	public static final int arrow_down_img = 0x7f0900ca;
	public static final int arrow_right_img = 0x7f0900cb;
	public static final int arrow_up_img = 0x7f0900cd;
	public static final int asConfigured = 0x7f0900ce;
	public static final int async = 0x7f0900d1;
	public static final int auto = 0x7f0900d2;
	public static final int autoComplete = 0x7f0900d3;
	public static final int autoCompleteToEnd = 0x7f0900d4;
	public static final int autoCompleteToStart = 0x7f0900d5;
	/**
	 * Another gap: autoCompleteToStart ends at 0x7f0900d5 and baseline starts at 0x7f0900e1,
	 * leaving 11 values unassigned between them.
	 */
	public static final int baseline = 0x7f0900e1;
	public static final int bgaqrcode_camera_preview = 0x7f0900e6;
	public static final int blocking = 0x7f0900f7;
	public static final int body_layout = 0x7f0900f9;
	public static final int bottom = 0x7f0900fa;
	public static final int bounce = 0x7f0900fd;
	public static final int btn_center_line = 0x7f09010c;
	public static final int buttonPanel = 0x7f09010e;
	public static final int cache_size_text = 0x7f090110;
	public static final int caidan_text = 0x7f090111;
	public static final int cancel_action = 0x7f090123;
	public static final int cancel_btn = 0x7f090124;
	public static final int center = 0x7f090126;
	public static final int chain = 0x7f09012d;
	public static final int checkbox = 0x7f090157;
	public static final int checked = 0x7f090158;
	public static final int chronometer = 0x7f09015a;
	public static final int clear_cache_arrow_img = 0x7f09015b;
	public static final int clear_cache_layout = 0x7f09015c;
	public static final int close_img = 0x7f09015f;
	public static final int close_iv = 0x7f090160;
	public static final int close_layout = 0x7f090161;
	public static final int close_text = 0x7f090162;
	/**
	 * code1_tv to code6_tv occupy 0x7f090163 to 0x7f090168 with no gap, so among these six,
	 * codeN_tv equals code1_tv + (N - 1). For example, code4_tv is 0x7f090163 + 3 = 0x7f090166.
	 */
	public static final int code1_tv = 0x7f090163;
	public static final int code2_tv = 0x7f090164;
	public static final int code3_tv = 0x7f090165;
	public static final int code4_tv = 0x7f090166;
	public static final int code5_tv = 0x7f090167;
	public static final int code6_tv = 0x7f090168;
	public static final int code_edit = 0x7f090169;
	public static final int code_layout = 0x7f09016b;
	public static final int code_text = 0x7f09016c;
	/**
	 * comZxingView sorts before com_aim_qr_code_can_scan_text because at the fourth character 'Z'
	 * (0x5a) is below '_' (0x5f). Mixed-case names are therefore not grouped by their lower-case
	 * spelling.
	 */
	public static final int comZxingView = 0x7f09016f;
	public static final int com_aim_qr_code_can_scan_text = 0x7f090170;
	public static final int com_edit = 0x7f090173;
	public static final int com_fake_status_bar_view = 0x7f090174;
	public static final int com_lis_empty_text = 0x7f090175;
	public static final int com_time_picker = 0x7f090176;
	public static final int com_translucent_view = 0x7f090177;
	public static final int complete_btn = 0x7f090178;
	public static final int confirm_connect_dev_wifi_text = 0x7f09017b;
	public static final int confirm_pwd_edit = 0x7f09017c;
	public static final int confirm_pwd_layout = 0x7f09017d;
	public static final int confirm_pwd_text = 0x7f09017e;
	public static final int conn_time_text = 0x7f090181;
	public static final int container = 0x7f090194;
	public static final int content = 0x7f090195;
	public static final int contentPanel = 0x7f090196;
	public static final int coordinator = 0x7f09019c;
	public static final int cos = 0x7f09019d;
	public static final int cur_conn_text = 0x7f0901a2;
	public static final int custom = 0x7f0901a7;
	public static final int customPanel = 0x7f0901a8;
	public static final int dataBinding = 0x7f0901a9;
	public static final int decelerate = 0x7f0901ac;
	public static final int decelerateAndComplete = 0x7f0901ad;
	public static final int decor_content_parent = 0x7f0901ae;
	public static final int default_activity_button = 0x7f0901af;
	public static final int del_dev_text = 0x7f0901b0;
	public static final int deltaRelative = 0x7f0901b4;
	public static final int design_bottom_sheet = 0x7f0901b8;
	public static final int design_menu_item_action_area = 0x7f0901b9;
	public static final int design_menu_item_action_area_stub = 0x7f0901ba;
	public static final int design_menu_item_text = 0x7f0901bb;
	public static final int design_navigation_view = 0x7f0901bc;
	public static final int dev_img = 0x7f0901c0;
	public static final int dev_more_info_img = 0x7f0901c8;
	public static final int dev_more_info_layout = 0x7f0901c9;
	public static final int dev_name_edit = 0x7f0901cb;
	public static final int dev_name_layout = 0x7f0901cc;
	public static final int dev_name_text = 0x7f0901cd;
	public static final int dev_num_text = 0x7f0901cf;
	public static final int dev_type_text = 0x7f0901d7;
	public static final int device_list_recycler = 0x7f0901e3;
	public static final int device_list_view = 0x7f0901e4;
	public static final int device_not_activated_title = 0x7f0901e7;
	public static final int device_type_text = 0x7f0901ec;
	public static final int dialog_button = 0x7f0901f6;
	public static final int disagree_btn = 0x7f0901ff;
	public static final int divider_line = 0x7f090202;
	public static final int dlg_info_layout = 0x7f090203;
	public static final int dlg_layout = 0x7f090204;
	public static final int dlg_recycler = 0x7f090205;
	public static final int dragDown = 0x7f090211;
	public static final int dragEnd = 0x7f090212;
	public static final int dragLeft = 0x7f090213;
	public static final int dragRight = 0x7f090214;
	public static final int dragStart = 0x7f090215;
	public static final int dragUp = 0x7f090216;
	public static final int easeIn = 0x7f09021c;
	public static final int easeInOut = 0x7f09021d;
	public static final int easeOut = 0x7f09021e;
	public static final int edit_query = 0x7f090220;
	public static final int edit_text = 0x7f090221;
	public static final int empty_hint_txt = 0x7f090225;
	public static final int empty_img = 0x7f090226;
	public static final int empty_layout = 0x7f090227;
	public static final int empty_tips_txt = 0x7f090230;
	public static final int empty_title_txt = 0x7f090231;
	public static final int empty_view = 0x7f090232;
	public static final int end = 0x7f090238;
	public static final int end_padder = 0x7f09023b;
	public static final int error_hint_text = 0x7f090242;
	public static final int error_img = 0x7f090243;
	public static final int error_text = 0x7f090244;
	public static final int exit_btn = 0x7f090246;
	public static final int expand_activities_button = 0x7f090247;
	public static final int expanded_menu = 0x7f090248;
	public static final int fill = 0x7f090251;
	public static final int filled = 0x7f090254;
	public static final int fixed = 0x7f090259;
	public static final int flash_light_layout = 0x7f09025a;
	public static final int flip = 0x7f09025b;
	public static final int forever = 0x7f09025c;
	public static final int forget_pwd_text = 0x7f09025d;
	public static final int fragment_container_view_tag = 0x7f09025e;
	public static final int ghost_view = 0x7f090266;
	public static final int go_login_text = 0x7f090267;
	public static final int go_opera_text = 0x7f090268;
	public static final int gone = 0x7f090269;
	public static final int group_divider = 0x7f09026d;
	public static final int head_portrait_img = 0x7f09027f;
	public static final int hint_click_tv = 0x7f090287;
	public static final int hint_txt = 0x7f09028a;
	public static final int home = 0x7f09028d;
	public static final int honorRequest = 0x7f09028f;
	public static final int how_find_dev_text = 0x7f090290;
	public static final int icon = 0x7f090291;
	public static final int icon_group = 0x7f090292;
	public static final int ignore = 0x7f090297;
	public static final int ignoreRequest = 0x7f090298;
	public static final int image = 0x7f090299;
	public static final int info = 0x7f09029c;
	public static final int info_layout = 0x7f09029f;
	public static final int input_edit = 0x7f0902a0;
	public static final int input_layout = 0x7f0902a2;
	public static final int input_pwd_text = 0x7f0902a3;
	public static final int input_size_text = 0x7f0902a4;
	public static final int inside = 0x7f0902a5;
	public static final int invisible = 0x7f0902b2;
	public static final int italic = 0x7f0902c3;
	public static final int item_device_img = 0x7f0902c5;
	public static final int item_device_text = 0x7f0902c7;
	public static final int item_img = 0x7f0902ca;
	public static final int item_suggest_type_select = 0x7f0902cc;
	public static final int item_suggest_type_text = 0x7f0902cd;
	public static final int item_tool_img = 0x7f0902ce;
	public static final int item_tool_text = 0x7f0902cf;
	public static final int item_touch_helper_previous_elevation = 0x7f0902d0;
	public static final int item_txt = 0x7f0902d1;
	public static final int jumpToEnd = 0x7f0902d8;
	public static final int jumpToStart = 0x7f0902d9;
	public static final int key_name_tv = 0x7f0902da;
	public static final int labeled = 0x7f0902db;
	public static final int largeLabel = 0x7f0902e7;
	public static final int layout = 0x7f0902e8;
	public static final int left = 0x7f0902ed;
	public static final int license_tv = 0x7f0902ee;
	/**
	 * The lineN_view names do not step by one, because line1 and line3 and some skipped values sit
	 * between them. Here lineN_view equals 0x7f0902f1 + 2 * (N - 1); for example, line5_view is
	 * 0x7f0902f1 + 8 = 0x7f0902f9. This differs from the stride-one pattern of code1_tv to
	 * code6_tv.
	 */
	public static final int line1 = 0x7f0902f0;
	public static final int line1_view = 0x7f0902f1;
	public static final int line2_view = 0x7f0902f3;
	public static final int line3 = 0x7f0902f4;
	public static final int line3_view = 0x7f0902f5;
	public static final int line4_view = 0x7f0902f7;
	public static final int line5_view = 0x7f0902f9;
	public static final int line6_view = 0x7f0902fb;
	public static final int line_view = 0x7f0902fd;
	public static final int linear = 0x7f0902fe;
	public static final int listMode = 0x7f0902ff;
	public static final int list_item = 0x7f090301;
	public static final int list_view = 0x7f090302;
	public static final int load_more_load_complete_view = 0x7f090303;
	public static final int load_more_load_end_view = 0x7f090304;
	public static final int load_more_load_fail_view = 0x7f090305;
	public static final int load_more_loading_view = 0x7f090306;
	public static final int loading_img = 0x7f090307;
	public static final int loading_progress = 0x7f090308;
	public static final int loading_text = 0x7f090309;
	public static final int login_btn = 0x7f09030b;
	public static final int logout_text = 0x7f09030f;
	public static final int main_device_img = 0x7f090318;
	public static final int main_device_layout = 0x7f090319;
	public static final int main_device_txt = 0x7f09031a;
	public static final int main_hik_logo_img = 0x7f09031b;
	public static final int main_img_pre_image = 0x7f09031c;
	public static final int main_img_pre_root = 0x7f09031d;
	public static final int main_item_suggest_del = 0x7f09031e;
	public static final int main_item_suggest_img = 0x7f09031f;
	/**
	 * From main_repair_loading_describe at 0x7f090321 to main_wifi_setting_btn at 0x7f090339, the
	 * 25 names take every value with no gap, since 0x339 - 0x321 + 1 = 25. Value 0x7f090320, just
	 * before this run, is skipped.
	 */
	public static final int main_repair_loading_describe = 0x7f090321;
	public static final int main_repair_loading_progress = 0x7f090322;
	public static final int main_repair_loading_status = 0x7f090323;
	public static final int main_repair_loading_title_root = 0x7f090324;
	public static final int main_repair_result_again = 0x7f090325;
	public static final int main_repair_result_describe = 0x7f090326;
	public static final int main_repair_result_exit = 0x7f090327;
	public static final int main_repair_result_fail_root = 0x7f090328;
	public static final int main_repair_result_next = 0x7f090329;
	public static final int main_repair_result_status = 0x7f09032a;
	public static final int main_repair_result_success = 0x7f09032b;
	public static final int main_repair_result_title_root = 0x7f09032c;
	public static final int main_repair_tips_bg_1 = 0x7f09032d;
	public static final int main_repair_tips_bg_2 = 0x7f09032e;
	public static final int main_repair_tips_confirm = 0x7f09032f;
	public static final int main_repair_tips_describe = 0x7f090330;
	public static final int main_repair_tips_next = 0x7f090331;
	public static final int main_repair_tips_select = 0x7f090332;
	public static final int main_repair_tips_title_root = 0x7f090333;
	public static final int main_repair_tips_way_des_1 = 0x7f090334;
	public static final int main_repair_tips_way_des_2 = 0x7f090335;
	public static final int main_repair_tips_way_icon_1 = 0x7f090336;
	public static final int main_repair_tips_way_icon_2 = 0x7f090337;
	public static final int main_start_btn = 0x7f090338;
	public static final int main_wifi_setting_btn = 0x7f090339;
	public static final int manage_device_title_text = 0x7f09033a;
	public static final int manual_input_btn = 0x7f09033c;
	public static final int masked = 0x7f09033e;
	public static final int media_actions = 0x7f090340;
	public static final int message = 0x7f090347;
	public static final int message_code_hint_text = 0x7f090348;
	public static final int middle = 0x7f090353;
	public static final int mini = 0x7f090354;
	public static final int mobile_login_agreement = 0x7f090357;
	public static final int modify_dev_name_text = 0x7f090359;
	public static final int modify_pwd_img = 0x7f09035a;
	public static final int modify_pwd_info_text = 0x7f09035b;
	public static final int modify_pwd_layout = 0x7f09035c;
	public static final int more_info_content_layout = 0x7f09035f;
	public static final int motion_base = 0x7f090361;
	public static final int mtrl_child_content_container = 0x7f090362;
	public static final int mtrl_internal_children_alpha_tag = 0x7f090363;
	public static final int multiply = 0x7f090368;
	public static final int nav_controller_view_tag = 0x7f090371;
	public static final int nav_host_fragment_container = 0x7f090374;
	public static final int navigation_header_container = 0x7f090375;
	public static final int navigation_home = 0x7f090376;
	public static final int navigation_tool = 0x7f090377;
	public static final int new_pwd_agreement = 0x7f0903a8;
	public static final int new_version_point_tv = 0x7f0903aa;
	public static final int next_btn = 0x7f0903ac;
	public static final int next_step_text = 0x7f0903ad;
	public static final int no_activate_text = 0x7f0903ae;
	public static final int no_dev_hint_text = 0x7f0903af;
	public static final int no_dev_img = 0x7f0903b0;
	public static final int no_dev_layout = 0x7f0903b1;
	public static final int no_login_btn = 0x7f0903b4;
	public static final int node_hint_txt = 0x7f0903bd;
	public static final int node_sn_txt = 0x7f0903c5;
	public static final int none = 0x7f0903d5;
	public static final int normal = 0x7f0903d6;
	public static final int not_activated_recycler_view = 0x7f0903db;
	public static final int not_updated_text = 0x7f0903de;
	public static final int not_upgrade_text = 0x7f0903df;
	public static final int notification_background = 0x7f0903e1;
	public static final int notification_main_column = 0x7f0903e2;
	public static final int notification_main_column_container = 0x7f0903e3;
	public static final int off = 0x7f0903e8;
	public static final int ok_btn = 0x7f0903ea;
	public static final int ok_text = 0x7f0903eb;
	public static final int on = 0x7f0903ee;
	/**
	 * A name that is a prefix of another sorts first, so on (0x7f0903ee) precedes
	 * onAttachStateChangeListener. Upper-case 'A' and 'D' then sort before lower-case 'l', which
	 * places online_img after onDateChanged.
	 */
	public static final int onAttachStateChangeListener = 0x7f0903ef;
	public static final int onDateChanged = 0x7f0903f0;
	public static final int online_img = 0x7f0903f4;
	public static final int opera_layout = 0x7f0903fb;
	public static final int operate_again_text = 0x7f0903fc;
	public static final int operate_device_btn = 0x7f0903fd;
	public static final int outline = 0x7f090402;
	public static final int packed = 0x7f090403;
	public static final int page_title_text = 0x7f090404;
	public static final int parallax = 0x7f090405;
	public static final int parent = 0x7f090406;
	public static final int parentPanel = 0x7f090407;
	public static final int parentRelative = 0x7f090408;
	public static final int parent_matrix = 0x7f09040a;
	public static final int path = 0x7f09040b;
	public static final int pathRelative = 0x7f09040c;
	public static final int percent = 0x7f09040d;
	public static final int personal_btn = 0x7f09040e;
	public static final int phone_code = 0x7f09040f;
	public static final int phone_number_edit = 0x7f090411;
	public static final int pin = 0x7f090414;
	public static final int portrait_img = 0x7f09041d;
	public static final int position = 0x7f09041e;
	public static final int postLayout = 0x7f09041f;
	public static final int privacy_statement_layout = 0x7f09043d;
	public static final int progress_circular = 0x7f09043e;
	public static final int progress_horizontal = 0x7f09043f;
	public static final int psd_edit = 0x7f090440;
	public static final int pwd_edit = 0x7f09044b;
	public static final int pwd_layout = 0x7f09044c;
	public static final int pwd_login_text = 0x7f09044d;
	public static final int pwd_text = 0x7f09044e;
	public static final int quit_btn = 0x7f090451;
	public static final int radio = 0x7f090452;
	public static final int rebot_cancle = 0x7f090459;
	public static final int rebot_icon = 0x7f09045a;
	public static final int rebot_lin_v = 0x7f09045b;
	public static final int rebot_ok = 0x7f09045c;
	public static final int rebot_text = 0x7f09045d;
	public static final int rectangles = 0x7f090461;
	public static final int refresh_btn = 0x7f090464;
	public static final int refresh_layout = 0x7f090465;
	public static final int reverseSawtooth = 0x7f090474;
	public static final int right = 0x7f090475;
	public static final int right_icon = 0x7f090476;
	public static final int right_side = 0x7f090477;
	public static final int rou_arrow_right = 0x7f090478;
	public static final int save_btn = 0x7f09047f;
	public static final int save_image_matrix = 0x7f090481;
	public static final int save_non_transition_alpha = 0x7f090482;
	public static final int save_scale_type = 0x7f090483;
	public static final int sawtooth = 0x7f090485;
	public static final int scan_ablum_img = 0x7f090486;
	public static final int scan_flash_light_img = 0x7f090487;
	public static final int scan_input_tv = 0x7f090488;
	public static final int scan_leb_iv = 0x7f090489;
	public static final int screen = 0x7f09048b;
	public static final int scrollIndicatorDown = 0x7f09048d;
	public static final int scrollIndicatorUp = 0x7f09048e;
	public static final int scrollView = 0x7f09048f;
	public static final int scrollable = 0x7f090491;
	public static final int search_badge = 0x7f090492;
	public static final int search_bar = 0x7f090493;
	public static final int search_button = 0x7f090494;
	public static final int search_close_btn = 0x7f090495;
	public static final int search_edit_frame = 0x7f090496;
	public static final int search_go_btn = 0x7f090497;
	public static final int search_mag_icon = 0x7f090498;
	public static final int search_plate = 0x7f090499;
	public static final int search_src_text = 0x7f09049a;
	public static final int search_voice_btn = 0x7f09049b;
	public static final int select_dialog_listview = 0x7f0904a3;
	public static final int selected = 0x7f0904a5;
	public static final int self_img = 0x7f0904a6;
	public static final int serial_num_edit = 0x7f0904aa;
	public static final int serial_num_layout = 0x7f0904ab;
	public static final int serial_num_text = 0x7f0904ac;
	public static final int service_agreement_layout = 0x7f0904b0;
	public static final int set_new_pwd_text = 0x7f0904b3;
	public static final int setting_btn = 0x7f0904b7;
	public static final int shape_id = 0x7f0904b8;
	public static final int share_app_layout = 0x7f0904b9;
	public static final int shortcut = 0x7f0904ba;
	public static final int sin = 0x7f0904c5;
	public static final int smallLabel = 0x7f0904c6;
	public static final int snackbar_action = 0x7f0904cc;
	public static final int snackbar_img = 0x7f0904cd;
	public static final int snackbar_layout = 0x7f0904ce;
	public static final int snackbar_text = 0x7f0904cf;
	public static final int snackbar_txt = 0x7f0904d0;
	public static final int soft_license_layout = 0x7f0904d3;
	public static final int soft_version_text = 0x7f0904d5;
	public static final int spacer = 0x7f0904d9;
	public static final int speed_text = 0x7f0904e1;
	public static final int spline = 0x7f0904e6;
	public static final int split_action_bar = 0x7f0904e7;
	public static final int spread = 0x7f0904e8;
	public static final int spread_inside = 0x7f0904e9;
	public static final int square = 0x7f0904ea;
	public static final int src_atop = 0x7f0904eb;
	public static final int src_in = 0x7f0904ec;
	public static final int src_over = 0x7f0904ed;
	public static final int standard = 0x7f0904f2;
	public static final int start = 0x7f0904f6;
	public static final int startHorizontal = 0x7f0904f7;
	public static final int startVertical = 0x7f0904f8;
	public static final int staticLayout = 0x7f090507;
	public static final int staticPostLayout = 0x7f090508;
	public static final int status_bar_latest_event_content = 0x7f09050e;
	public static final int stop = 0x7f09050f;
	public static final int stretch = 0x7f090510;
	public static final int submenuarrow = 0x7f090511;
	public static final int submit_area = 0x7f090512;
	public static final int suggestion_image_list = 0x7f090514;
	public static final int suggestion_image_size = 0x7f090515;
	public static final int suggestion_layout = 0x7f090516;
	public static final int suggestion_text = 0x7f090517;
	public static final int suggestion_type_list = 0x7f090518;
	public static final int suggestion_type_text = 0x7f090519;
	public static final int suggestion_upload_log = 0x7f09051a;
	public static final int suggestion_upload_log_view = 0x7f09051b;
	public static final int switch_dev_txt = 0x7f09051f;
	public static final int tabMode = 0x7f090525;
	/**
	 * The eight tag_ names take consecutive values 0x7f090527 to 0x7f09052e in text order of their
	 * suffixes.
	 */
	public static final int tag_accessibility_actions = 0x7f090527;
	public static final int tag_accessibility_clickable_spans = 0x7f090528;
	public static final int tag_accessibility_heading = 0x7f090529;
	public static final int tag_accessibility_pane_title = 0x7f09052a;
	public static final int tag_screen_reader_focusable = 0x7f09052b;
	public static final int tag_transition_group = 0x7f09052c;
	public static final int tag_unhandled_key_event_manager = 0x7f09052d;
	public static final int tag_unhandled_key_listeners = 0x7f09052e;
	public static final int tel_edit = 0x7f09052f;
	public static final int tel_layout = 0x7f090530;
	public static final int tel_phone_layout = 0x7f090531;
	public static final int tel_phone_text = 0x7f090532;
	public static final int tel_text = 0x7f090533;
	public static final int terminal_name_text = 0x7f090537;
	public static final int terminal_type = 0x7f09053d;
	public static final int terminal_type_layout = 0x7f09053e;
	public static final int text = 0x7f090540;
	public static final int text2 = 0x7f090541;
	public static final int textSpacerNoButtons = 0x7f090542;
	public static final int textSpacerNoTitle = 0x7f090543;
	public static final int textWatcher = 0x7f090545;
	public static final int text_input_password_toggle = 0x7f090546;
	public static final int textinput_counter = 0x7f090547;
	public static final int textinput_error = 0x7f090548;
	public static final int textinput_helper_text = 0x7f090549;
	public static final int time = 0x7f09054a;
	/**
	 * tips1 and tips2 precede tips_txt because digits sort below '_'. The two values after tips2,
	 * 0x7f090556 and 0x7f090557, are skipped before tips_txt at 0x7f090558.
	 */
	public static final int tips1 = 0x7f090554;
	public static final int tips2 = 0x7f090555;
	public static final int tips_txt = 0x7f090558;
	public static final int title = 0x7f090559;
	public static final int titleDividerNoCustom = 0x7f09055a;
	public static final int title_hint_text = 0x7f09055e;
	public static final int title_icon = 0x7f09055f;
	public static final int title_layout = 0x7f090560;
	public static final int title_left_btn = 0x7f090561;
	public static final int title_right_btn = 0x7f090564;
	public static final int title_right_txt = 0x7f090565;
	public static final int title_template = 0x7f090566;
	public static final int title_text = 0x7f090567;
	public static final int title_tv = 0x7f090568;
	public static final int title_txt = 0x7f090569;
	public static final int toast_img = 0x7f09056a;
	public static final int toast_layout = 0x7f09056b;
	public static final int toast_txt = 0x7f09056c;
	public static final int top = 0x7f090570;
	public static final int topPanel = 0x7f090571;
	public static final int top_layout = 0x7f090574;
	public static final int touch_outside = 0x7f09057a;
	public static final int transition_current_scene = 0x7f09057d;
	public static final int transition_layout_save = 0x7f09057e;
	public static final int transition_position = 0x7f09057f;
	public static final int transition_scene_layoutid_cache = 0x7f090580;
	public static final int transition_transform = 0x7f090581;
	public static final int triangle = 0x7f090584;
	public static final int tv_prompt = 0x7f090586;
	public static final int unchecked = 0x7f09058f;
	public static final int uniform = 0x7f090590;
	public static final int unlabeled = 0x7f090591;
	public static final int up = 0x7f090592;
	public static final int update_content_text = 0x7f090596;
	public static final int update_hint_txt = 0x7f090597;
	public static final int update_loading_img = 0x7f090598;
	public static final int update_text = 0x7f090599;
	public static final int update_tips_txt = 0x7f09059a;
	public static final int upgrade_text = 0x7f09059f;
	public static final int user_arrow_img = 0x7f0905a7;
	public static final int user_info_layout = 0x7f0905a8;
	public static final int user_manage_text = 0x7f0905a9;
	public static final int value_name_tv = 0x7f0905aa;
	public static final int version_update_layout = 0x7f0905ac;
	/**
	 * view1 to view6 take consecutive values 0x7f0905ad to 0x7f0905b2, so viewN equals view1 + (N
	 * - 1). view_offset_helper then jumps to 0x7f0905c4, leaving 0x7f0905b3 to 0x7f0905c3, or 17
	 * values, unassigned.
	 */
	public static final int view1 = 0x7f0905ad;
	public static final int view2 = 0x7f0905ae;
	public static final int view3 = 0x7f0905af;
	public static final int view4 = 0x7f0905b0;
	public static final int view5 = 0x7f0905b1;
	public static final int view6 = 0x7f0905b2;
	public static final int view_offset_helper = 0x7f0905c4;
	public static final int visible = 0x7f0905c6;
	public static final int visible_removing_fragment_view_tag = 0x7f0905c7;
	/**
	 * The largest gap in the list follows web_view at 0x7f0905f8: wrap is 0x7f090641, so the 72
	 * values from 0x7f0905f9 to 0x7f090640 are unassigned here.
	 */
	public static final int web_view = 0x7f0905f8;
	/**
	 * wrap precedes wrap_content because a name that is a prefix of another sorts first.
	 */
	public static final int wrap = 0x7f090641;
	/**
	 * This is the largest value, 0x7f090642, which is 2131297858 in decimal. The smallest is
	 * 0x7f090001, or 2131296257. Both lie below Integer.MAX_VALUE (2147483647), so every constant
	 * is a positive int, and signed comparison orders them the same way as their declarations.
	 */
	public static final int wrap_content = 0x7f090642;
}
