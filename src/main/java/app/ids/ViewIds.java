/*
 * Declares a flat table of named int constants and nothing else: there are no methods, no instance
 * state and no mutable fields. Every value lies between 0x7f090001 and 0x7f090642, and the values
 * rise strictly from the first declaration to the last, so no two names share a number. Each field
 * is a static final int initialized with a literal, which makes it a constant variable under the
 * Java language rules. The compiler copies such values into every class that reads them, so a
 * changed number only reaches callers after they are recompiled too.
 */
package app.ids;

/**
 * Only static constants live here, so callers read them as ViewIds.name without creating an
 * instance. Marking the class final also stops a subclass from declaring a same-named field that
 * would hide one of these values.
 */
public final class ViewIds {
    /**
     * Every value in this class has 0x7f09 as its upper sixteen bits, and 0x7f is below 0x80, so
     * the sign bit is clear and each int is positive. This first one is 0x7f090000 + 1 =
     * 2130706432 + 589824 + 1 = 2131296257 in decimal. That is also the smallest value the class
     * holds.
     */
    public static final int BaseQuickAdapter_databinding_support = 0x7f090001;

    /**
     * The literal sits on the following line, but the declaration is still a single constant
     * expression, so callers get the number inlined as before. The four names that start with
     * BaseQuickAdapter take 0x7f090001 through 0x7f090004 with no gap.
     */
    public static final int BaseQuickAdapter_dragging_support =
            0x7f090002;

    public static final int BaseQuickAdapter_swiping_support =
            0x7f090003;

    public static final int BaseQuickAdapter_viewholder_support =
            0x7f090004;

    /**
     * The value jumps from 0x7f090004 to 0x7f09000e here. The nine numbers from 0x7f090005 to
     * 0x7f09000d are held by no constant in this class. The four abnormal_ names that follow then
     * run on consecutively from 0x0e to 0x11.
     */
    public static final int abnormal_loading_icon = 0x7f09000e;

    public static final int abnormal_msg_desc = 0x7f09000f;

    public static final int abnormal_msg_icon = 0x7f090010;

    public static final int abnormal_msg_layout = 0x7f090011;

    /**
     * 0x7f090012 is skipped before this one. The five ac_ names then take 0x13 through 0x17.
     * Because acap_ sorts after ac_, the acap_ run starts at 0x18, right after ac_name.
     */
    public static final int ac_device_health = 0x7f090013;

    public static final int ac_device_reflection_img = 0x7f090014;

    public static final int ac_img = 0x7f090015;

    public static final int ac_layout = 0x7f090016;

    public static final int ac_name = 0x7f090017;

    public static final int acap_bg_layout = 0x7f090018;

    public static final int acap_dev_type_text = 0x7f090019;

    /**
     * Names with acap_group_ap_ sort before the plain acap_group_ delete names because the letter
     * a comes before d. That ordering is why the ap set sits at 0x1a–0x1f and the other set at
     * 0x20–0x28. The two sets share their suffixes but never their numbers.
     */
    public static final int acap_group_ap_delete_iv = 0x7f09001a;

    public static final int acap_group_ap_delete_num = 0x7f09001b;

    public static final int acap_group_ap_delete_root = 0x7f09001c;

    public static final int acap_group_ap_select_all = 0x7f09001d;

    /**
     * This name ends in cancel, while the matching constant in the wider acap_group_ set ends in
     * cancle. They hold 0x7f09001e and 0x7f090027. The exact spelling a caller writes therefore
     * decides which of the two numbers it gets.
     */
    public static final int acap_group_ap_select_cancel = 0x7f09001e;

    public static final int acap_group_ap_select_group = 0x7f09001f;

    public static final int acap_group_delete_iv = 0x7f090020;

    public static final int acap_group_delete_num = 0x7f090021;

    public static final int acap_group_delete_root = 0x7f090022;

    public static final int acap_group_num = 0x7f090023;

    public static final int acap_group_recycler = 0x7f090024;

    public static final int acap_group_refresh = 0x7f090025;

    public static final int acap_group_select_all = 0x7f090026;

    /**
     * This is the cancle spelling that pairs with acap_group_ap_select_cancel. Mixing the two
     * spellings yields a different value rather than a compile error, because both names exist.
     */
    public static final int acap_group_select_cancle = 0x7f090027;

    public static final int acap_group_select_group = 0x7f090028;

    /**
     * The twelve acap_item_group_ names fill 0x29 through 0x34 without a hole (0x34 − 0x29 + 1 =
     * 12). Adding a name that sorts among them would not fit without shifting the numbers after
     * it.
     */
    public static final int acap_item_group_ap_root = 0x7f090029;

    public static final int acap_item_group_ap_select = 0x7f09002a;

    public static final int acap_item_group_arrow = 0x7f09002b;

    public static final int acap_item_group_content = 0x7f09002c;

    public static final int acap_item_group_delete = 0x7f09002d;

    public static final int acap_item_group_img = 0x7f09002e;

    public static final int acap_item_group_info = 0x7f09002f;

    public static final int acap_item_group_line = 0x7f090030;

    public static final int acap_item_group_name = 0x7f090031;

    public static final int acap_item_group_right = 0x7f090032;

    public static final int acap_item_group_root = 0x7f090033;

    public static final int acap_item_group_select = 0x7f090034;

    /**
     * The three acap_lan_line_ names take 0x35–0x37. They are separate from the dns1_, dns2_ and
     * gateway_ constants further down, for example dns1_edit at 0x7f090206. Code that looks up one
     * of these never reaches those.
     */
    public static final int acap_lan_line_dns1 = 0x7f090035;

    public static final int acap_lan_line_dns2 = 0x7f090036;

    public static final int acap_lan_line_gateway = 0x7f090037;

    public static final int acap_wifi_group_recycler = 0x7f090038;

    public static final int acap_wifi_group_refresh = 0x7f090039;

    /**
     * 0x7f09003a through 0x7f09003c are left unused before access_terminal_details_title. That gap
     * sits between the last acap_wifi_ value, 0x39, and this 0x3d.
     */
    public static final int access_terminal_details_title = 0x7f09003d;

    public static final int access_text = 0x7f09003e;

    public static final int accessibility_action_clickable_span = 0x7f09003f;

    /**
     * The thirty-two accessibility_custom_action_ names cover 0x40 through 0x5f, ordered by string
     * comparison and not by number. Adding n to action_0 therefore does not give action_n. For
     * example, 0x7f090040 + 2 = 0x7f090042, which is action_10, while action_2 is 0x7f09004c.
     */
    public static final int accessibility_custom_action_0 = 0x7f090040;

    public static final int accessibility_custom_action_1 = 0x7f090041;

    /**
     * _10 through _19 come straight after _1 because the character 1 followed by 0 sorts before 2.
     * This puts them at 0x42–0x4b, ahead of _2.
     */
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
     * _2 lands at 0x4c only after all ten two-digit names starting with 1. _20 to _29 then follow
     * it at 0x4d–0x56 before _3 appears at 0x57.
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

    public static final int accessibility_custom_action_4 = 0x7f09005a;

    public static final int accessibility_custom_action_5 = 0x7f09005b;

    public static final int accessibility_custom_action_6 = 0x7f09005c;

    public static final int accessibility_custom_action_7 = 0x7f09005d;

    public static final int accessibility_custom_action_8 = 0x7f09005e;

    /**
     * _9 closes the block at 0x7f09005f. Counting 0x5f − 0x40 + 1 gives 32, one for each suffix 0
     * to 31, so the block has no hole.
     */
    public static final int accessibility_custom_action_9 = 0x7f09005f;

    /**
     * 0x7f090060 is unused, so account_txt starts at 0x61 rather than right after the last
     * accessibility constant.
     */
    public static final int account_txt = 0x7f090061;

    /**
     * action0 precedes every action_ name because the digit 0 (0x30) is below the underscore
     * (0x5f) in character order. It therefore holds 0x62, while action_bar follows at 0x63.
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

    /**
     * actions comes after action_text, because the s is compared with the underscore and the
     * underscore is lower. It takes 0x74, one past action_text's 0x73.
     */
    public static final int actions = 0x7f090074;

    public static final int activate_btn = 0x7f090075;

    public static final int activate_layout = 0x7f090076;

    public static final int activate_recycler = 0x7f090077;

    public static final int activate_text = 0x7f090078;

    public static final int activity_chooser_view_content = 0x7f090079;

    public static final int activity_layout = 0x7f09007a;

    public static final int add = 0x7f09007b;

    /**
     * The four add_result_ values run from 0x80 to 0x83. add sits at 0x7b, so four numbers,
     * 0x7c–0x7f, lie between them unused.
     */
    public static final int add_result_des_tv = 0x7f090080;

    public static final int add_result_iv = 0x7f090081;

    public static final int add_result_next_tv = 0x7f090082;

    public static final int add_result_tv = 0x7f090083;

    /**
     * From add_result_tv at 0x83 the next value here is 0x99. That leaves 0x99 − 0x83 − 1 = 21
     * numbers with no constant in this class.
     */
    public static final int alarm_info = 0x7f090099;

    public static final int alarm_info_text = 0x7f09009a;

    public static final int alertTitle = 0x7f09009c;

    public static final int all_ap_list_recycler_view = 0x7f09009f;

    public static final int ap_activate_img = 0x7f0900a5;

    public static final int ap_activate_reflection_img = 0x7f0900a6;

    public static final int ap_bg_layout = 0x7f0900a7;

    public static final int ap_device_health = 0x7f0900a8;

    public static final int ap_device_img = 0x7f0900a9;

    public static final int ap_device_reflection_img = 0x7f0900aa;

    public static final int ap_group = 0x7f0900ab;

    public static final int ap_group_recycler = 0x7f0900ac;

    public static final int ap_group_refresh = 0x7f0900ad;

    public static final int ap_ic = 0x7f0900ae;

    public static final int ap_img = 0x7f0900af;

    public static final int ap_model_text = 0x7f0900b0;

    public static final int ap_name = 0x7f0900b1;

    public static final int ap_name_text = 0x7f0900b2;

    public static final int ap_scroll_view = 0x7f0900b3;

    public static final int ap_type_img = 0x7f0900b4;

    public static final int ap_type_layout = 0x7f0900b5;

    public static final int ap_type_mounting_layout = 0x7f0900b6;

    /**
     * The mounting, outdoor and panel variants each have a layout, a no_activate_img and a text
     * constant. Alphabetical order spreads them over 0xb6–0xc2, interleaved with the
     * ap_type_online_ texts at 0xba–0xbc, rather than placing the three sets side by side.
     */
    public static final int ap_type_mounting_no_activate_img = 0x7f0900b7;

    public static final int ap_type_mounting_text = 0x7f0900b8;

    public static final int ap_type_name = 0x7f0900b9;

    public static final int ap_type_online_mounting_text = 0x7f0900ba;

    public static final int ap_type_online_outdoor_text = 0x7f0900bb;

    public static final int ap_type_online_panel_text = 0x7f0900bc;

    public static final int ap_type_outdoor_layout = 0x7f0900bd;

    public static final int ap_type_outdoor_no_activate_img = 0x7f0900be;

    public static final int ap_type_outdoor_text = 0x7f0900bf;

    public static final int ap_type_panel_layout = 0x7f0900c0;

    public static final int ap_type_panel_no_activate_img = 0x7f0900c1;

    public static final int ap_type_panel_text = 0x7f0900c2;

    /**
     * The up and down arrow constants are not adjacent, 0xca and 0xcd. The two numbers between
     * them, 0xcb and 0xcc, belong to no constant in this class.
     */
    public static final int arrow_down_img = 0x7f0900ca;

    public static final int arrow_up_img = 0x7f0900cd;

    public static final int async = 0x7f0900d1;

    public static final int auto = 0x7f0900d2;

    public static final int average_net_speed_tag = 0x7f0900d8;

    public static final int average_net_speed_text = 0x7f0900d9;

    public static final int band_name_edit = 0x7f0900db;

    public static final int band_psd_edit = 0x7f0900dc;

    public static final int bg_layout = 0x7f0900e5;

    public static final int bgaqrcode_camera_preview = 0x7f0900e6;

    public static final int blocking = 0x7f0900f7;

    public static final int body_layout = 0x7f0900f9;

    public static final int bottom = 0x7f0900fa;

    public static final int bottom_line = 0x7f0900fb;

    public static final int bottom_nav_view = 0x7f0900fc;

    public static final int broad_band_hint = 0x7f090103;

    public static final int broad_band_layout = 0x7f090104;

    public static final int broad_band_title = 0x7f090106;

    public static final int broad_tab_layout = 0x7f090107;

    public static final int btn_center_line = 0x7f09010c;

    public static final int btn_layout = 0x7f09010d;

    public static final int buttonPanel = 0x7f09010e;

    public static final int cancel_action = 0x7f090123;

    public static final int cancel_btn = 0x7f090124;

    public static final int center = 0x7f090126;

    public static final int center_layout = 0x7f090128;

    /**
     * The 24g chain names sit at 0x12e–0x130, the 5g2 ones at 0x131–0x134 and the 5g ones at
     * 0x135–0x137. 5g2 sorts before 5g because the digit 2 is below the underscore. Only the 5g2
     * set has a _root constant here.
     */
    public static final int chain_24g_disturb = 0x7f09012e;

    public static final int chain_24g_name = 0x7f09012f;

    public static final int chain_24g_num = 0x7f090130;

    public static final int chain_5g2_disturb = 0x7f090131;

    public static final int chain_5g2_name = 0x7f090132;

    public static final int chain_5g2_num = 0x7f090133;

    public static final int chain_5g2_root = 0x7f090134;

    public static final int chain_5g_disturb = 0x7f090135;

    public static final int chain_5g_name = 0x7f090136;

    public static final int chain_5g_num = 0x7f090137;

    public static final int chain_interference_layout = 0x7f090138;

    public static final int chain_layout = 0x7f090139;

    public static final int chain_result_layout = 0x7f09013a;

    public static final int chain_result_text = 0x7f09013b;

    public static final int chain_right_img = 0x7f09013c;

    public static final int chain_text = 0x7f09013d;

    /**
     * The channel_ constants follow the same 24g, 5g2, 5g order as the chain_ ones. The members
     * differ by band, though: 5g2 has a _line and 5g has a _name, so the three sets are not
     * parallel.
     */
    public static final int channel_24g_layout = 0x7f09013f;

    public static final int channel_24g_right_arrow = 0x7f090140;

    public static final int channel_24g_text = 0x7f090141;

    public static final int channel_5g2_layout = 0x7f090142;

    public static final int channel_5g2_line = 0x7f090143;

    public static final int channel_5g2_right_arrow = 0x7f090144;

    public static final int channel_5g2_text = 0x7f090145;

    public static final int channel_5g_layout = 0x7f090146;

    public static final int channel_5g_name = 0x7f090147;

    public static final int channel_5g_right_arrow = 0x7f090148;

    public static final int channel_5g_text = 0x7f090149;

    public static final int channel_interference_data_layout = 0x7f09014f;

    public static final int channel_interference_layout = 0x7f090150;

    public static final int channel_interference_title = 0x7f090151;

    public static final int channel_text = 0x7f090155;

    public static final int check_speed_frame = 0x7f090156;

    public static final int checkbox = 0x7f090157;

    public static final int checked = 0x7f090158;

    public static final int chronometer = 0x7f09015a;

    public static final int close_img = 0x7f09015f;

    public static final int close_iv = 0x7f090160;

    public static final int close_layout = 0x7f090161;

    public static final int close_text = 0x7f090162;

    /**
     * code1_tv through code6_tv are six consecutive values, 0x163 to 0x168. That adjacency comes
     * only from the sort order. Nothing in the class ties them together, so code that steps from
     * code1_tv by an offset depends on that spacing staying as it is.
     */
    public static final int code1_tv = 0x7f090163;

    public static final int code2_tv = 0x7f090164;

    public static final int code3_tv = 0x7f090165;

    public static final int code4_tv = 0x7f090166;

    public static final int code5_tv = 0x7f090167;

    public static final int code6_tv = 0x7f090168;

    public static final int code_edit = 0x7f090169;

    public static final int code_layout = 0x7f09016b;

    /**
     * The capital Z (0x5a) sorts below the underscore (0x5f). That is why comZxingView holds 0x16f
     * and precedes com_edit at 0x173, even though both start with com.
     */
    public static final int comZxingView = 0x7f09016f;

    public static final int com_edit = 0x7f090173;

    public static final int com_fake_status_bar_view = 0x7f090174;

    public static final int com_lis_empty_text = 0x7f090175;

    public static final int com_time_picker = 0x7f090176;

    public static final int com_translucent_view = 0x7f090177;

    public static final int conn_ipc_right_arrow_img = 0x7f09017f;

    public static final int conn_ipc_text = 0x7f090180;

    public static final int conn_time_text = 0x7f090181;

    public static final int connect_ap_num_layout = 0x7f090182;

    public static final int connect_ap_num_text = 0x7f090183;

    public static final int connect_ipc_btn = 0x7f090184;

    public static final int connect_link_layout = 0x7f090185;

    public static final int connect_terminal_layout = 0x7f09018a;

    public static final int connect_terminal_size_txt = 0x7f09018c;

    public static final int connect_terminal_text = 0x7f09018d;

    public static final int connect_terminal_unit = 0x7f09018e;

    public static final int connect_time_text = 0x7f09018f;

    public static final int container = 0x7f090194;

    public static final int content = 0x7f090195;

    public static final int contentPanel = 0x7f090196;

    public static final int content_layout = 0x7f090198;

    public static final int coordinator = 0x7f09019c;

    public static final int custom = 0x7f0901a7;

    public static final int customPanel = 0x7f0901a8;

    /**
     * dataBinding (0x7f0901a9) and BaseQuickAdapter_databinding_support (0x7f090001) are unrelated
     * numbers. A lookup using one will not match a view tagged with the other.
     */
    public static final int dataBinding = 0x7f0901a9;

    public static final int decor_content_parent = 0x7f0901ae;

    public static final int default_activity_button = 0x7f0901af;

    public static final int delete_layout = 0x7f0901b2;

    public static final int desc1 = 0x7f0901b6;

    public static final int desc_text = 0x7f0901b7;

    public static final int design_bottom_sheet = 0x7f0901b8;

    public static final int design_menu_item_action_area = 0x7f0901b9;

    public static final int design_menu_item_action_area_stub = 0x7f0901ba;

    public static final int design_menu_item_text = 0x7f0901bb;

    public static final int design_navigation_view = 0x7f0901bc;

    public static final int dev_details_text = 0x7f0901be;

    public static final int dev_err_txt = 0x7f0901bf;

    public static final int dev_loading_img = 0x7f0901c2;

    public static final int dev_logo_img = 0x7f0901c3;

    public static final int dev_name_txt = 0x7f0901ce;

    public static final int dev_recycle = 0x7f0901d0;

    public static final int dev_serial_txt = 0x7f0901d1;

    public static final int dev_status_img = 0x7f0901d2;

    public static final int dev_status_txt = 0x7f0901d4;

    public static final int dev_text = 0x7f0901d5;

    public static final int dev_type = 0x7f0901d6;

    public static final int dev_type_text = 0x7f0901d7;

    public static final int dev_type_txt = 0x7f0901d8;

    public static final int dev_update_status_img = 0x7f0901d9;

    public static final int dev_version_txt = 0x7f0901dd;

    public static final int device_type_text = 0x7f0901ec;

    public static final int dhcp_layout = 0x7f0901ed;

    public static final int dial_up_center_layout = 0x7f0901f3;

    public static final int dial_up_next_btn = 0x7f0901f4;

    public static final int dial_up_top_tips_txt = 0x7f0901f5;

    public static final int dialog_button = 0x7f0901f6;

    public static final int disturb_recycler_view = 0x7f090200;

    public static final int disturb_title_text = 0x7f090201;

    public static final int divider_line = 0x7f090202;

    public static final int dlg_layout = 0x7f090204;

    public static final int dlg_recycler = 0x7f090205;

    /**
     * dns1_edit and dns1_txt at 0x206–0x207 are distinct from first_dns_server_edit at 0x257. Each
     * name resolves to its own number, so they cannot stand in for one another.
     */
    public static final int dns1_edit = 0x7f090206;

    public static final int dns1_txt = 0x7f090207;

    public static final int dns2_edit = 0x7f090208;

    public static final int dns2_txt = 0x7f090209;

    public static final int down_speed_img = 0x7f09020a;

    public static final int down_speed_text = 0x7f09020c;

    public static final int dynamic_ip_hint = 0x7f090217;

    public static final int dynamic_ip_layout = 0x7f090218;

    public static final int dynamic_ip_title = 0x7f09021a;

    public static final int dynamic_next_btn = 0x7f09021b;

    public static final int edit_btn = 0x7f09021f;

    public static final int edit_query = 0x7f090220;

    public static final int edit_text = 0x7f090221;

    public static final int empty_hint_txt = 0x7f090225;

    public static final int empty_img = 0x7f090226;

    public static final int empty_layout = 0x7f090227;

    public static final int empty_title_txt = 0x7f090231;

    public static final int enable_switch = 0x7f090234;

    public static final int encrypt_switch = 0x7f090235;

    public static final int end = 0x7f090238;

    /**
     * end_edit at 0x23a and start_edit at 0x4fc are far apart, because placement follows the name
     * and not any pairing between them.
     */
    public static final int end_edit = 0x7f09023a;

    public static final int end_padder = 0x7f09023b;

    public static final int error_img = 0x7f090243;

    public static final int error_text = 0x7f090244;

    public static final int expand_activities_button = 0x7f090247;

    public static final int expanded_menu = 0x7f090248;

    public static final int expendable_list_view = 0x7f090249;

    public static final int fill = 0x7f090251;

    public static final int filled = 0x7f090254;

    public static final int first_dns_server = 0x7f090256;

    public static final int first_dns_server_edit = 0x7f090257;

    public static final int first_dns_server_layout = 0x7f090258;

    public static final int fixed = 0x7f090259;

    public static final int forever = 0x7f09025c;

    public static final int fragment_container_view_tag = 0x7f09025e;

    public static final int gateway = 0x7f090260;

    public static final int gateway_edit = 0x7f090261;

    public static final int gateway_ic = 0x7f090262;

    public static final int gateway_layout = 0x7f090263;

    public static final int gateway_status_img = 0x7f090264;

    public static final int gateway_txt = 0x7f090265;

    public static final int ghost_view = 0x7f090266;

    public static final int gone = 0x7f090269;

    public static final int group_choice_refresh = 0x7f09026c;

    public static final int group_divider = 0x7f09026d;

    /**
     * The six group_item_ names fill 0x26e–0x273 consecutively, with the child_ ones first since c
     * sorts before g.
     */
    public static final int group_item_child_checkbox = 0x7f09026e;

    public static final int group_item_child_icon = 0x7f09026f;

    public static final int group_item_child_name = 0x7f090270;

    public static final int group_item_child_type = 0x7f090271;

    public static final int group_item_group_close = 0x7f090272;

    public static final int group_item_group_name = 0x7f090273;

    public static final int handle_suggestion = 0x7f09027d;

    public static final int handle_suggestion_text = 0x7f09027e;

    public static final int hint_click_tv = 0x7f090287;

    public static final int hint_txt = 0x7f09028a;

    public static final int hold_time_layout = 0x7f09028b;

    public static final int hold_time_txt = 0x7f09028c;

    public static final int home = 0x7f09028d;

    public static final int icon = 0x7f090291;

    public static final int icon_group = 0x7f090292;

    public static final int image = 0x7f090299;

    public static final int info = 0x7f09029c;

    public static final int inside = 0x7f0902a5;

    public static final int interfere_channel_layout = 0x7f0902a6;

    public static final int interfere_strong_num_text = 0x7f0902a7;

    public static final int internet_ic = 0x7f0902a8;

    public static final int internet_img = 0x7f0902a9;

    public static final int internet_layout = 0x7f0902aa;

    public static final int internet_status_img = 0x7f0902ab;

    public static final int invisible = 0x7f0902b2;

    /**
     * ip_address_edit, ip_edit, ip_text and ip_txt hold four different values: 0x2b5, 0x2b8, 0x2bd
     * and 0x2be. Choosing the wrong one silently addresses a different number.
     */
    public static final int ip_address_edit = 0x7f0902b5;

    public static final int ip_address_layout = 0x7f0902b6;

    public static final int ip_address_text = 0x7f0902b7;

    public static final int ip_edit = 0x7f0902b8;

    public static final int ip_info_layout = 0x7f0902b9;

    public static final int ip_tab_layout = 0x7f0902bc;

    public static final int ip_text = 0x7f0902bd;

    public static final int ip_txt = 0x7f0902be;

    public static final int italic = 0x7f0902c3;

    public static final int item_ap_list_root = 0x7f0902c4;

    public static final int item_img = 0x7f0902ca;

    public static final int item_tool_img = 0x7f0902ce;

    public static final int item_tool_text = 0x7f0902cf;

    /**
     * The value continues onto the next line. As with every field here, it is a constant
     * expression that the compiler inlines at each use.
     */
    public static final int item_touch_helper_previous_elevation =
            0x7f0902d0;

    public static final int item_txt = 0x7f0902d1;

    public static final int item_wan_img = 0x7f0902d2;

    public static final int item_wan_name_txt = 0x7f0902d3;

    public static final int item_wifi_list_root = 0x7f0902d6;

    public static final int key_name_tv = 0x7f0902da;

    public static final int labeled = 0x7f0902db;

    public static final int lan_grey_img = 0x7f0902dc;

    public static final int largeLabel = 0x7f0902e7;

    public static final int left = 0x7f0902ed;

    public static final int line = 0x7f0902ef;

    /**
     * The line names interleave with their _view partners: line1 is 0x2f0, line1_view is 0x2f1 and
     * line2 is 0x2f2. Stepping by one from line1 therefore reaches line1_view, and reaching line2
     * takes a step of two.
     */
    public static final int line1 = 0x7f0902f0;

    public static final int line1_view = 0x7f0902f1;

    public static final int line2 = 0x7f0902f2;

    public static final int line2_view = 0x7f0902f3;

    public static final int line3 = 0x7f0902f4;

    public static final int line3_view = 0x7f0902f5;

    public static final int line4 = 0x7f0902f6;

    public static final int line4_view = 0x7f0902f7;

    public static final int line5 = 0x7f0902f8;

    public static final int line5_view = 0x7f0902f9;

    public static final int line6 = 0x7f0902fa;

    public static final int line6_view = 0x7f0902fb;

    public static final int line_chart = 0x7f0902fc;

    public static final int line_view = 0x7f0902fd;

    public static final int listMode = 0x7f0902ff;

    public static final int list_header_layout = 0x7f090300;

    public static final int list_item = 0x7f090301;

    public static final int list_view = 0x7f090302;

    /**
     * The four load_more_ names are consecutive, 0x303 to 0x306, in the alphabetical order
     * complete, end, fail, loading.
     */
    public static final int load_more_load_complete_view = 0x7f090303;

    public static final int load_more_load_end_view = 0x7f090304;

    public static final int load_more_load_fail_view = 0x7f090305;

    public static final int load_more_loading_view = 0x7f090306;

    public static final int loading_img = 0x7f090307;

    public static final int loading_progress = 0x7f090308;

    public static final int loading_text = 0x7f090309;

    public static final int logo_layout = 0x7f09030e;

    public static final int mac_address_layout = 0x7f090313;

    public static final int mac_address_text = 0x7f090314;

    public static final int mac_text = 0x7f090316;

    public static final int main_content_layout = 0x7f090317;

    public static final int mask_edit = 0x7f09033d;

    public static final int masked = 0x7f09033e;

    public static final int max_net_speed_text = 0x7f09033f;

    public static final int media_actions = 0x7f090340;

    public static final int menu_layout = 0x7f090343;

    public static final int message = 0x7f090347;

    public static final int mini = 0x7f090354;

    public static final int more_btn = 0x7f09035d;

    public static final int mtrl_child_content_container = 0x7f090362;

    public static final int mtrl_internal_children_alpha_tag = 0x7f090363;

    public static final int multiply = 0x7f090368;

    public static final int my_angle = 0x7f090369;

    public static final int my_blur_angle = 0x7f09036a;

    public static final int name_edit = 0x7f09036b;

    public static final int name_txt = 0x7f09036d;

    public static final int nat_switch_layout = 0x7f090370;

    public static final int nav_controller_view_tag = 0x7f090371;

    public static final int nav_graph = 0x7f090372;

    public static final int nav_host_fragment = 0x7f090373;

    /**
     * nav_host_fragment (0x373) and nav_host_fragment_container (0x374) are different values,
     * though one name is a prefix of the other.
     */
    public static final int nav_host_fragment_container = 0x7f090374;

    public static final int navigation_header_container = 0x7f090375;

    public static final int navigation_home = 0x7f090376;

    public static final int navigation_tool = 0x7f090377;

    public static final int net_connect_type_layout = 0x7f090379;

    public static final int net_delay_tag = 0x7f09037a;

    public static final int net_delay_text = 0x7f09037b;

    public static final int net_dial_up_layout = 0x7f09037c;

    public static final int net_dynamic_layout = 0x7f090381;

    public static final int net_mask_edit = 0x7f090388;

    public static final int net_mask_txt = 0x7f090389;

    public static final int net_static_layout = 0x7f09038a;

    public static final int net_type_txt = 0x7f090397;

    public static final int new_psd_edit = 0x7f0903a7;

    public static final int next_btn = 0x7f0903ac;

    public static final int no_info_img = 0x7f0903b2;

    public static final int node_hint_txt = 0x7f0903bd;

    public static final int node_sn_txt = 0x7f0903c5;

    /**
     * These bands are spelled 5g_2, unlike the 5g2 form in the chain_, channel_ and power_ names.
     * The underscore also moves their place in the order, so 5g_2 sorts before 5g_desc: 24g at
     * 0x3cc–0x3cd, 5g_2 at 0x3ce–0x3d1, 5g at 0x3d2–0x3d3.
     */
    public static final int noise_24g_desc = 0x7f0903cc;

    public static final int noise_24g_result = 0x7f0903cd;

    public static final int noise_5g_2_desc = 0x7f0903ce;

    public static final int noise_5g_2_line = 0x7f0903cf;

    public static final int noise_5g_2_result = 0x7f0903d0;

    public static final int noise_5g_2_root = 0x7f0903d1;

    public static final int noise_5g_desc = 0x7f0903d2;

    public static final int noise_5g_result = 0x7f0903d3;

    public static final int none = 0x7f0903d5;

    public static final int normal = 0x7f0903d6;

    public static final int normal_channel_layout = 0x7f0903d7;

    public static final int normal_layout = 0x7f0903d8;

    public static final int normal_num_text = 0x7f0903d9;

    public static final int normal_title_text = 0x7f0903da;

    public static final int not_active_ap_list_recycler_view = 0x7f0903dc;

    public static final int not_upgrade_text = 0x7f0903df;

    public static final int note_text = 0x7f0903e0;

    public static final int notification_background = 0x7f0903e1;

    public static final int notification_main_column = 0x7f0903e2;

    public static final int notification_main_column_container = 0x7f0903e3;

    public static final int off = 0x7f0903e8;

    public static final int offline_ap_list_recycler_view = 0x7f0903e9;

    public static final int ok_btn = 0x7f0903ea;

    public static final int ok_text = 0x7f0903eb;

    public static final int old_psd_edit = 0x7f0903ed;

    public static final int on = 0x7f0903ee;

    /**
     * Capital A and D sort below the lowercase e. onAttachStateChangeListener at 0x3ef and
     * onDateChanged at 0x3f0 therefore come before one_key_conn_ipc_layout at 0x3f2.
     */
    public static final int onAttachStateChangeListener = 0x7f0903ef;

    public static final int onDateChanged = 0x7f0903f0;

    public static final int one_key_conn_ipc_layout = 0x7f0903f2;

    public static final int online_ap_list_recycler_view = 0x7f0903f3;

    public static final int online_terminal_num = 0x7f0903f5;

    public static final int online_terminal_num_layout = 0x7f0903f6;

    public static final int operate_again_text = 0x7f0903fc;

    public static final int optimize_switch = 0x7f090401;

    public static final int outline = 0x7f090402;

    public static final int packed = 0x7f090403;

    public static final int parallax = 0x7f090405;

    public static final int parent = 0x7f090406;

    public static final int parentPanel = 0x7f090407;

    public static final int parent_matrix = 0x7f09040a;

    public static final int percent = 0x7f09040d;

    public static final int phone_ic = 0x7f090410;

    public static final int pie_chart = 0x7f090412;

    public static final int pie_chart_top_view = 0x7f090413;

    public static final int pin = 0x7f090414;

    public static final int port_state_img = 0x7f09041a;

    public static final int port_status_details = 0x7f09041b;

    public static final int port_text = 0x7f09041c;

    public static final int post_state_name_text = 0x7f090420;

    public static final int power_24g_layout = 0x7f090422;

    public static final int power_24g_right_arrow = 0x7f090423;

    /**
     * 0x7f090424 is skipped between the 24g right arrow and this text. The power_5g2_ block that
     * follows starts at 0x426.
     */
    public static final int power_24g_text = 0x7f090425;

    public static final int power_5g2_layout = 0x7f090426;

    public static final int power_5g2_line = 0x7f090427;

    public static final int power_5g2_right_arrow = 0x7f090428;

    public static final int power_5g2_text = 0x7f090429;

    public static final int power_5g_layout = 0x7f09042b;

    public static final int power_5g_line = 0x7f09042c;

    public static final int power_5g_name = 0x7f09042d;

    public static final int power_5g_right_arrow = 0x7f09042e;

    public static final int power_5g_text = 0x7f090430;

    public static final int power_allocation_text = 0x7f090431;

    public static final int power_layout = 0x7f090432;

    public static final int power_right_img = 0x7f090434;

    /**
     * The three switch names run 0x435 to 0x437 in the order 24g, 5g, 5g2. Here the 5g name is a
     * prefix of 5g2, so the shorter name sorts first. This differs from the chain_ and channel_
     * sets, where 5g2_ beats 5g_.
     */
    public static final int power_switch_24g = 0x7f090435;

    public static final int power_switch_5g = 0x7f090436;

    public static final int power_switch_5g2 = 0x7f090437;

    public static final int power_switch_5g2_line = 0x7f090438;

    public static final int power_switch_5g2_root = 0x7f090439;

    public static final int power_switch_root = 0x7f09043a;

    public static final int power_switch_tips_5g = 0x7f09043b;

    public static final int power_value_text = 0x7f09043c;

    public static final int progress_circular = 0x7f09043e;

    public static final int progress_horizontal = 0x7f09043f;

    public static final int psd_edit = 0x7f090440;

    public static final int psd_level_layout = 0x7f090441;

    /**
     * The psd_level_ images take their order from their names, not from strength. Mid is 0x442,
     * strong is 0x443 and weak is 0x445, with psd_level_txt at 0x444 between them. A strength
     * index cannot be added to a base value to find them.
     */
    public static final int psd_level_mid_img = 0x7f090442;

    public static final int psd_level_strong_img = 0x7f090443;

    public static final int psd_level_txt = 0x7f090444;

    public static final int psd_level_weak_img = 0x7f090445;

    public static final int psd_txt = 0x7f090446;

    public static final int pwd_anti_crack_layout = 0x7f090449;

    public static final int pwd_anti_crack_text = 0x7f09044a;

    public static final int radio = 0x7f090452;

    public static final int rate_down_text = 0x7f090453;

    public static final int rate_layout = 0x7f090454;

    public static final int rate_up_text = 0x7f090455;

    public static final int real_time_speed_text = 0x7f090457;

    public static final int real_yimr = 0x7f090458;

    /**
     * The five rebot_ constants are consecutive, 0x459 to 0x45d.
     */
    public static final int rebot_cancle = 0x7f090459;

    public static final int rebot_icon = 0x7f09045a;

    public static final int rebot_lin_v = 0x7f09045b;

    public static final int rebot_ok = 0x7f09045c;

    public static final int rebot_text = 0x7f09045d;

    public static final int refresh_layout = 0x7f090465;

    public static final int reset_btn = 0x7f09046d;

    public static final int reset_layout = 0x7f09046e;

    public static final int reset_line = 0x7f09046f;

    public static final int return_connect_txt = 0x7f090472;

    public static final int return_net_sel_layout = 0x7f090473;

    public static final int right = 0x7f090475;

    public static final int right_icon = 0x7f090476;

    public static final int right_side = 0x7f090477;

    public static final int rou_arrow_right = 0x7f090478;

    public static final int rou_speed_up_img = 0x7f09047d;

    public static final int save_btn = 0x7f09047f;

    public static final int save_image_matrix = 0x7f090481;

    public static final int save_non_transition_alpha = 0x7f090482;

    public static final int save_scale_type = 0x7f090483;

    public static final int scan_input_tv = 0x7f090488;

    public static final int scan_leb_iv = 0x7f090489;

    public static final int screen = 0x7f09048b;

    /**
     * scrollIndicatorDown, scrollIndicatorUp, scrollView and scroll_view hold 0x48d through 0x490.
     * Capitals come before the underscore, so scrollView (0x48f) and scroll_view (0x490) are
     * separate neighbouring values.
     */
    public static final int scrollIndicatorDown = 0x7f09048d;

    public static final int scrollIndicatorUp = 0x7f09048e;

    public static final int scrollView = 0x7f09048f;

    public static final int scroll_view = 0x7f090490;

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

    public static final int serial_num_layout = 0x7f0904ab;

    public static final int serial_text = 0x7f0904ad;

    public static final int set_channel_text = 0x7f0904b1;

    public static final int set_grid_view = 0x7f0904b2;

    public static final int set_power_text = 0x7f0904b4;

    public static final int set_text = 0x7f0904b5;

    public static final int setting_btn = 0x7f0904b7;

    public static final int shortcut = 0x7f0904ba;

    public static final int smallLabel = 0x7f0904c6;

    public static final int smart_app_grid_view = 0x7f0904c7;

    public static final int smart_app_text = 0x7f0904c8;

    public static final int snackbar_action = 0x7f0904cc;

    public static final int snackbar_img = 0x7f0904cd;

    public static final int snackbar_layout = 0x7f0904ce;

    /**
     * snackbar_text (0x4cf) and snackbar_txt (0x4d0) are different numbers. Code must use the one
     * its target was tagged with.
     */
    public static final int snackbar_text = 0x7f0904cf;

    public static final int snackbar_txt = 0x7f0904d0;

    public static final int soft_version_layout = 0x7f0904d4;

    public static final int soft_version_text = 0x7f0904d5;

    public static final int spacer = 0x7f0904d9;

    public static final int special_controls_not_display_view = 0x7f0904da;

    public static final int speed_down_text = 0x7f0904db;

    public static final int speed_layout = 0x7f0904dc;

    public static final int speed_text = 0x7f0904e1;

    public static final int speed_upload_text = 0x7f0904e5;

    public static final int split_action_bar = 0x7f0904e7;

    public static final int spread = 0x7f0904e8;

    public static final int spread_inside = 0x7f0904e9;

    public static final int src_atop = 0x7f0904eb;

    public static final int src_in = 0x7f0904ec;

    public static final int src_over = 0x7f0904ed;

    /**
     * The standby_dns_server_ trio at 0x4f3–0x4f5 mirrors the first_dns_server_ trio at
     * 0x256–0x258 by suffix, but the two sets are far apart in value.
     */
    public static final int standby_dns_server = 0x7f0904f3;

    public static final int standby_dns_server_edit = 0x7f0904f4;

    public static final int standby_dns_server_layout = 0x7f0904f5;

    public static final int start = 0x7f0904f6;

    public static final int start_btn = 0x7f0904fa;

    public static final int start_edit = 0x7f0904fc;

    public static final int state_text = 0x7f090506;

    public static final int static_ip_hint = 0x7f090509;

    public static final int static_ip_layout = 0x7f09050a;

    public static final int static_ip_title = 0x7f09050c;

    public static final int static_next_btn = 0x7f09050d;

    public static final int status_bar_latest_event_content = 0x7f09050e;

    public static final int stretch = 0x7f090510;

    public static final int submenuarrow = 0x7f090511;

    public static final int submit_area = 0x7f090512;

    public static final int subnet_mask_edit = 0x7f090513;

    public static final int sure_psd_edit = 0x7f09051c;

    public static final int sure_psd_txt = 0x7f09051d;

    public static final int swipe_refresh_layout = 0x7f09051e;

    public static final int switch_net_type_layout = 0x7f090521;

    public static final int tabMode = 0x7f090525;

    public static final int tab_layout = 0x7f090526;

    /**
     * The eight tag_ constants fill 0x527–0x52e with no gap.
     */
    public static final int tag_accessibility_actions = 0x7f090527;

    public static final int tag_accessibility_clickable_spans = 0x7f090528;

    public static final int tag_accessibility_heading = 0x7f090529;

    public static final int tag_accessibility_pane_title = 0x7f09052a;

    public static final int tag_screen_reader_focusable = 0x7f09052b;

    public static final int tag_transition_group = 0x7f09052c;

    public static final int tag_unhandled_key_event_manager = 0x7f09052d;

    public static final int tag_unhandled_key_listeners = 0x7f09052e;

    public static final int terminal_health = 0x7f090534;

    public static final int terminal_name_text = 0x7f090537;

    public static final int terminal_num_text = 0x7f090538;

    public static final int terminal_recycler_view = 0x7f090539;

    public static final int terminal_status_img = 0x7f09053a;

    public static final int terminal_title_name = 0x7f09053c;

    public static final int terminal_type = 0x7f09053d;

    public static final int terminal_type_layout = 0x7f09053e;

    /**
     * text (0x540) and text2 (0x541) are adjacent. The digit 2 also sorts before the capital S of
     * textSpacerNoButtons, which takes 0x542.
     */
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

    public static final int tips1 = 0x7f090554;

    public static final int tips_txt = 0x7f090558;

    /**
     * title_text, title_tv and title_txt are three consecutive but distinct values, 0x567 to
     * 0x569.
     */
    public static final int title = 0x7f090559;

    public static final int titleDividerNoCustom = 0x7f09055a;

    public static final int title_back_btn = 0x7f09055b;

    public static final int title_del_btn = 0x7f09055c;

    public static final int title_hint_text = 0x7f09055e;

    public static final int title_icon = 0x7f09055f;

    public static final int title_layout = 0x7f090560;

    public static final int title_left_btn = 0x7f090561;

    public static final int title_more_btn = 0x7f090562;

    public static final int title_right_btn = 0x7f090564;

    public static final int title_right_txt = 0x7f090565;

    public static final int title_template = 0x7f090566;

    public static final int title_text = 0x7f090567;

    public static final int title_tv = 0x7f090568;

    public static final int title_txt = 0x7f090569;

    public static final int toast_img = 0x7f09056a;

    public static final int toast_layout = 0x7f09056b;

    public static final int toast_txt = 0x7f09056c;

    public static final int tool_title_layout = 0x7f09056e;

    public static final int tool_title_text = 0x7f09056f;

    public static final int top = 0x7f090570;

    public static final int topPanel = 0x7f090571;

    public static final int top_bar_layout = 0x7f090572;

    public static final int top_connect_type_layout = 0x7f090573;

    public static final int top_layout = 0x7f090574;

    public static final int top_net_speed_tag = 0x7f090577;

    public static final int top_tips_txt = 0x7f090579;

    public static final int touch_outside = 0x7f09057a;

    /**
     * The five transition_ names run from 0x57d to 0x581 without a hole.
     */
    public static final int transition_current_scene = 0x7f09057d;

    public static final int transition_layout_save = 0x7f09057e;

    public static final int transition_position = 0x7f09057f;

    public static final int transition_scene_layoutid_cache = 0x7f090580;

    public static final int transition_transform = 0x7f090581;

    public static final int trend_of_export_rate = 0x7f090582;

    public static final int trend_of_export_rate_layout = 0x7f090583;

    public static final int tuning_btn = 0x7f090585;

    public static final int tv_prompt = 0x7f090586;

    public static final int type_text = 0x7f09058e;

    public static final int unchecked = 0x7f09058f;

    public static final int uniform = 0x7f090590;

    public static final int unlabeled = 0x7f090591;

    public static final int up = 0x7f090592;

    public static final int update_btn = 0x7f090595;

    public static final int update_hint_txt = 0x7f090597;

    public static final int update_loading_img = 0x7f090598;

    public static final int update_tips_txt = 0x7f09059a;

    public static final int upgrade_text = 0x7f09059f;

    public static final int upload_speed_img = 0x7f0905a3;

    public static final int upload_speed_text = 0x7f0905a4;

    public static final int url_edit = 0x7f0905a5;

    public static final int value_name_tv = 0x7f0905aa;

    public static final int view1 = 0x7f0905ad;

    public static final int view_grey = 0x7f0905b6;

    public static final int view_grey1 = 0x7f0905b7;

    public static final int view_grey2 = 0x7f0905b8;

    public static final int view_grey3 = 0x7f0905b9;

    public static final int view_offset_helper = 0x7f0905c4;

    public static final int view_pager = 0x7f0905c5;

    public static final int visible = 0x7f0905c6;

    /**
     * The literal again continues onto the next line. This is the last value before the jump to
     * 0x7f0905e0, and it leaves 0x5c8 through 0x5df unused here.
     */
    public static final int visible_removing_fragment_view_tag =
            0x7f0905c7;

    public static final int wan_arrow_img = 0x7f0905e0;

    public static final int wan_list_layout = 0x7f0905e3;

    public static final int wan_list_recycler_view = 0x7f0905e4;

    public static final int wan_name_text = 0x7f0905e5;

    public static final int wan_point_arrow_img = 0x7f0905e6;

    public static final int wan_port_desc_recycler_view = 0x7f0905e7;

    public static final int wan_port_rate_layout = 0x7f0905e8;

    public static final int wan_rate_recycler_view = 0x7f0905e9;

    public static final int wan_recycler = 0x7f0905ea;

    public static final int wan_sel_layout = 0x7f0905eb;

    public static final int wan_txt = 0x7f0905ed;

    public static final int warn_layout = 0x7f0905ee;

    public static final int warn_msg_img = 0x7f0905ef;

    public static final int warn_msg_time = 0x7f0905f0;

    public static final int warn_msg_title = 0x7f0905f1;

    public static final int warn_msg_title_text = 0x7f0905f2;

    public static final int web_view = 0x7f0905f8;

    public static final int wifi_24g_type_layout = 0x7f090606;

    /**
     * The switch constants spread out: wifi_2g_switch is 0x607, wifi_5g2_switch is 0x60b and
     * wifi_5g_switch is 0x614. 5g2 precedes 5g_ because the digit 2 sorts below the underscore.
     */
    public static final int wifi_2g_switch = 0x7f090607;

    public static final int wifi_5g2_line = 0x7f090609;

    public static final int wifi_5g2_linear = 0x7f09060a;

    public static final int wifi_5g2_switch = 0x7f09060b;

    public static final int wifi_5g_switch = 0x7f090614;

    public static final int wifi_5g_tips = 0x7f090617;

    public static final int wifi_arrow = 0x7f09061a;

    public static final int wifi_img = 0x7f090620;

    public static final int wifi_name_edit = 0x7f090622;

    public static final int wifi_name_text = 0x7f090623;

    public static final int wifi_name_txt = 0x7f090624;

    public static final int wifi_psd_layout = 0x7f090628;

    public static final int wifi_psd_top_line = 0x7f090629;

    public static final int wifi_recycler = 0x7f09062f;

    public static final int wifi_show_switch = 0x7f090632;

    public static final int wrap = 0x7f090641;

    /**
     * This is the largest value in the class, 0x7f090642. In decimal it is 2131296256 + 1602 =
     * 2131297858, still far below the int limit of 2147483647.
     */
    public static final int wrap_content = 0x7f090642;
}
