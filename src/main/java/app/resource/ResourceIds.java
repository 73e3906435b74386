/*
 * Defines a flat table of int constants that the app uses as identifiers, with no methods, shared
 * state or call order. Every field is public static final and set from an int literal, so each is
 * a compile-time constant. The Java compiler copies such values into every class that reads them,
 * so editing a number here only reaches callers once they are recompiled. Fields are listed
 * roughly by name, not by value, and the values have gaps, so no id can be derived from another by
 * adding an offset.
 */
package app.resource;

// View id constants referenced by the app's layouts.
public final class ResourceIds {
    /**
     * account_edit and account_txt hold 2131296352 and 2131296353, one apart. The action_* fields
     * after them keep rising by one through action_mode_bar at 2131296368. Each value is its own
     * literal, not derived from its position, so inserting a field between these lines shifts
     * nothing. Because these are constant expressions, they can serve as case labels in a switch.
     * Two labels with the same value in one switch will not compile.
     */
    public static final int account_edit = 2131296352;
    public static final int account_txt = 2131296353;
    /**
     * action0 (2131296354) sorts before action_bar (2131296355) because the character '0' has a
     * lower code than '_'. The ascending values here follow that character-code order of the
     * names.
     */
    public static final int action0 = 2131296354;
    public static final int action_bar = 2131296355;
    public static final int action_bar_activity_content = 2131296356;
    public static final int action_bar_container = 2131296357;
    public static final int action_bar_root = 2131296358;
    public static final int action_bar_spinner = 2131296359;
    public static final int action_bar_subtitle = 2131296360;
    public static final int action_bar_title = 2131296361;
    public static final int action_container = 2131296362;
    public static final int action_context_bar = 2131296363;
    public static final int action_divider = 2131296364;
    public static final int action_image = 2131296365;
    public static final int action_menu_divider = 2131296366;
    public static final int action_menu_presenter = 2131296367;
    /**
     * action_mode_bar ends the first action_* run at 2131296368. The run resumes at
     * action_mode_bar_stub with 2131296369. The access_* and accessibility_* fields placed between
     * them break the source order but not the numeric sequence of the action_* names.
     */
    public static final int action_mode_bar = 2131296368;
    /**
     * access_text is 2131296318, lower than every action_* value above it. Source order is
     * therefore not numeric order, and a scan for the smallest or largest id must read the whole
     * class rather than stop at the first or last field.
     */
    public static final int access_text = 2131296318;
    /**
     * accessibility_action_clickable_span takes 2131296319, one above access_text. The next
     * numbers go to the accessibility_custom_action_* fields starting at 2131296320.
     */
    public static final int accessibility_action_clickable_span = 2131296319;
    /**
     * The accessibility_custom_action_N values follow the text order of the names, not the number
     * N. The order is _0, _1, then _10 to _19, then _2, and so on. So _0 is 2131296320, _1 is
     * 2131296321, and _10 is 2131296322. Code that turns an index into an id must use an explicit
     * table. Adding N to the value of _0 gives the wrong field: 2131296320 + 2 = 2131296322, which
     * is _10, not _2.
     */
    public static final int accessibility_custom_action_0 = 2131296320;
    public static final int accessibility_custom_action_1 = 2131296321;
    /**
     * _10 through _19 take 2131296322 to 2131296331 in a row. This is why _2 ends up ten steps
     * later than a simple numeric order would place it.
     */
    public static final int accessibility_custom_action_10 = 2131296322;
    public static final int accessibility_custom_action_11 = 2131296323;
    public static final int accessibility_custom_action_12 = 2131296324;
    public static final int accessibility_custom_action_13 = 2131296325;
    public static final int accessibility_custom_action_14 = 2131296326;
    public static final int accessibility_custom_action_15 = 2131296327;
    public static final int accessibility_custom_action_16 = 2131296328;
    public static final int accessibility_custom_action_17 = 2131296329;
    public static final int accessibility_custom_action_18 = 2131296330;
    public static final int accessibility_custom_action_19 = 2131296331;
    /**
     * _2 is 2131296332, twelve above _0 at 2131296320. The ten entries _10 to _19 sort between _1
     * and _2 and so take the numbers in between. _20 follows at 2131296333.
     */
    public static final int accessibility_custom_action_2 = 2131296332;
    public static final int accessibility_custom_action_20 = 2131296333;
    public static final int accessibility_custom_action_21 = 2131296334;
    public static final int accessibility_custom_action_22 = 2131296335;
    public static final int accessibility_custom_action_23 = 2131296336;
    public static final int accessibility_custom_action_24 = 2131296337;
    public static final int accessibility_custom_action_25 = 2131296338;
    public static final int accessibility_custom_action_26 = 2131296339;
    public static final int accessibility_custom_action_27 = 2131296340;
    public static final int accessibility_custom_action_28 = 2131296341;
    public static final int accessibility_custom_action_29 = 2131296342;
    /**
     * _3 is 2131296343, reached only after _20 to _29 fill 2131296333 to 2131296342. _30 and _31
     * then take 2131296344 and 2131296345, and _4 resumes at 2131296346.
     */
    public static final int accessibility_custom_action_3 = 2131296343;
    public static final int accessibility_custom_action_30 = 2131296344;
    public static final int accessibility_custom_action_31 = 2131296345;
    public static final int accessibility_custom_action_4 = 2131296346;
    public static final int accessibility_custom_action_5 = 2131296347;
    public static final int accessibility_custom_action_6 = 2131296348;
    public static final int accessibility_custom_action_7 = 2131296349;
    public static final int accessibility_custom_action_8 = 2131296350;
    /**
     * _9 is 2131296351, one below account_edit at 2131296352, so this group runs straight into the
     * account_* fields. The 32 names _0 to _31 fill exactly the 32 values from 2131296320 to
     * 2131296351, one value per name.
     */
    public static final int accessibility_custom_action_9 = 2131296351;
    /**
     * action_mode_bar_stub continues the action_* run at 2131296369, directly after
     * action_mode_bar. action_mode_close_button, action_text and actions follow at 2131296370,
     * 2131296371 and 2131296372.
     */
    public static final int action_mode_bar_stub = 2131296369;
    public static final int action_mode_close_button = 2131296370;
    public static final int action_text = 2131296371;
    public static final int actions = 2131296372;
    /**
     * activate_layout is 2131296374, which skips 2131296373 after actions at 2131296372. Skips
     * like this recur through the table, so ids cannot be listed by stepping one at a time from a
     * known value.
     */
    public static final int activate_layout = 2131296374;
    public static final int activity_chooser_view_content = 2131296377;
    public static final int activity_layout = 2131296378;
    public static final int add = 2131296379;
    /**
     * The four add_result_* fields hold 2131296384 to 2131296387 in a row, ordered des, iv, next,
     * tv by name. add at 2131296379 sits four below the first of them.
     */
    public static final int add_result_des_tv = 2131296384;
    public static final int add_result_iv = 2131296385;
    public static final int add_result_next_tv = 2131296386;
    public static final int add_result_tv = 2131296387;
    /**
     * admin_ssid, admin_ssid_layout and admin_ssid_text are consecutive, from 2131296400 to
     * 2131296402. A shorter name sorts before any longer name that starts with it, so admin_ssid
     * comes first.
     */
    public static final int admin_ssid = 2131296400;
    public static final int admin_ssid_layout = 2131296401;
    public static final int admin_ssid_text = 2131296402;
    /**
     * alertTitle is 2131296412, a gap of ten after admin_ssid_text at 2131296402. async follows
     * only at 2131296465.
     */
    public static final int alertTitle = 2131296412;
    public static final int async = 2131296465;
    public static final int auto = 2131296466;
    public static final int average_band_width_layout = 2131296470;
    public static final int average_band_width_value_text = 2131296471;
    public static final int band_name_edit = 2131296475;
    public static final int band_psd_edit = 2131296476;
    public static final int band_width_result_recycler = 2131296477;
    public static final int band_width_unit1_text = 2131296478;
    public static final int band_width_unit2_text = 2131296479;
    public static final int bgaqrcode_camera_preview = 2131296486;
    public static final int blocking = 2131296503;
    public static final int body_layout = 2131296505;
    public static final int bottom = 2131296506;
    public static final int bottom_nav_view = 2131296508;
    public static final int bridge_info_layout = 2131296511;
    public static final int broad_band_hint = 2131296515;
    public static final int broad_band_layout = 2131296516;
    public static final int broad_band_select_img = 2131296517;
    public static final int broad_band_title = 2131296518;
    public static final int broad_tab_layout = 2131296519;
    public static final int btn_center_line = 2131296524;
    public static final int buttonPanel = 2131296526;
    public static final int camera_bridge_info_layout = 2131296530;
    public static final int camera_bridge_layout = 2131296531;
    /**
     * camera_bridge_layout1 to camera_bridge_layout4 run from 2131296532 to 2131296535, right
     * after camera_bridge_layout at 2131296531. Within this run, layoutN equals 2131296531 + N;
     * for example, layout3 is 2131296534. The rule holds only inside this run.
     */
    public static final int camera_bridge_layout1 = 2131296532;
    public static final int camera_bridge_layout2 = 2131296533;
    public static final int camera_bridge_layout3 = 2131296534;
    public static final int camera_bridge_layout4 = 2131296535;
    public static final int camera_bridge_name = 2131296536;
    public static final int camera_bridge_ssid_layout = 2131296537;
    /**
     * camera_bridge_tag1_img to tag4_img take 2131296538 to 2131296541, and camera_bridge_text1 to
     * text4 take 2131296542 to 2131296545. Single digits sort in the same order as their numbers,
     * so these runs step by one, unlike the accessibility_custom_action_* group that crosses 10.
     */
    public static final int camera_bridge_tag1_img = 2131296538;
    public static final int camera_bridge_tag2_img = 2131296539;
    public static final int camera_bridge_tag3_img = 2131296540;
    public static final int camera_bridge_tag4_img = 2131296541;
    public static final int camera_bridge_text1 = 2131296542;
    public static final int camera_bridge_text2 = 2131296543;
    public static final int camera_bridge_text3 = 2131296544;
    public static final int camera_bridge_text4 = 2131296545;
    public static final int cancel_action = 2131296547;
    public static final int cancel_btn = 2131296548;
    public static final int center = 2131296550;
    public static final int center_layout = 2131296552;
    public static final int central_bridge_layout = 2131296554;
    public static final int central_bridge_tag_img = 2131296555;
    public static final int central_bridge_text = 2131296556;
    /**
     * channel_arrow_img is 2131296586, a jump of 30 from central_bridge_text at 2131296556. No
     * field here holds a value in that range.
     */
    public static final int channel_arrow_img = 2131296586;
    public static final int channel_band_width = 2131296587;
    public static final int channel_band_width_arrow_img = 2131296588;
    public static final int channel_band_width_layout = 2131296589;
    public static final int channel_band_width_text = 2131296590;
    public static final int channel_layout = 2131296594;
    public static final int channel_name_text = 2131296595;
    public static final int channel_settings_title = 2131296596;
    public static final int channel_text = 2131296597;
    public static final int checkbox = 2131296599;
    public static final int checked = 2131296600;
    public static final int chronometer = 2131296602;
    public static final int close_img = 2131296607;
    public static final int close_iv = 2131296608;
    public static final int close_layout = 2131296609;
    /**
     * code1_tv to code6_tv are consecutive, so codeN_tv equals 2131296610 + N; for example,
     * code4_tv is 2131296614. code_edit follows at 2131296617, and code_layout follows at
     * 2131296619 after a gap of one.
     */
    public static final int code1_tv = 2131296611;
    public static final int code2_tv = 2131296612;
    public static final int code3_tv = 2131296613;
    public static final int code4_tv = 2131296614;
    public static final int code5_tv = 2131296615;
    public static final int code6_tv = 2131296616;
    public static final int code_edit = 2131296617;
    public static final int code_layout = 2131296619;
    /**
     * comZxingView (2131296623) comes before com_edit (2131296627) because the capital 'Z' has a
     * lower character code than '_'. Capitals sort ahead of the underscore throughout the table.
     */
    public static final int comZxingView = 2131296623;
    public static final int com_edit = 2131296627;
    public static final int com_fake_status_bar_view = 2131296628;
    public static final int com_lis_empty_text = 2131296629;
    public static final int com_time_picker = 2131296630;
    public static final int com_translucent_view = 2131296631;
    public static final int complete_diagnosis_layout = 2131296633;
    public static final int complete_diagnosis_text = 2131296634;
    public static final int conn_time_text = 2131296641;
    public static final int connect_link_layout = 2131296645;
    public static final int connect_type_layout = 2131296656;
    public static final int consecutive_failures_num_edit = 2131296657;
    public static final int consecutive_failures_num_layout = 2131296658;
    public static final int consecutive_failures_num_text = 2131296659;
    public static final int container = 2131296660;
    public static final int content = 2131296661;
    public static final int contentPanel = 2131296662;
    public static final int content_layout = 2131296664;
    public static final int coordinator = 2131296668;
    public static final int cpu_chart = 2131296670;
    public static final int cpu_text = 2131296671;
    public static final int cur_dev_running_time_text = 2131296675;
    public static final int current_version = 2131296676;
    public static final int current_version_layout = 2131296677;
    public static final int current_version_text = 2131296678;
    public static final int custom = 2131296679;
    public static final int customPanel = 2131296680;
    public static final int dataBinding = 2131296681;
    public static final int decor_content_parent = 2131296686;
    public static final int default_activity_button = 2131296687;
    public static final int del_txt = 2131296689;
    public static final int design_bottom_sheet = 2131296696;
    public static final int design_menu_item_action_area = 2131296697;
    public static final int design_menu_item_action_area_stub = 2131296698;
    public static final int design_menu_item_text = 2131296699;
    public static final int design_navigation_view = 2131296700;
    public static final int dev_details_list = 2131296701;
    public static final int dev_img = 2131296704;
    public static final int dev_model = 2131296709;
    public static final int dev_model_layout = 2131296710;
    public static final int dev_model_text = 2131296711;
    public static final int dev_name = 2131296714;
    public static final int dev_name_edit = 2131296715;
    public static final int dev_name_layout = 2131296716;
    public static final int dev_status_layout = 2131296723;
    public static final int dev_type_text = 2131296727;
    public static final int device_type_text = 2131296748;
    public static final int dial = 2131296752;
    public static final int dial_switch = 2131296753;
    public static final int dial_switch_layout = 2131296754;
    public static final int dial_up_center_layout = 2131296755;
    public static final int dial_up_next_btn = 2131296756;
    public static final int dial_up_top_tips_txt = 2131296757;
    public static final int dialog_button = 2131296758;
    public static final int digital_noise_text = 2131296759;
    public static final int digital_noise_unit_text = 2131296760;
    public static final int digital_noise_value_text = 2131296761;
    public static final int divider_line = 2131296770;
    public static final int dlg_layout = 2131296772;
    public static final int dlg_recycler = 2131296773;
    /**
     * The dns1_* and dns2_* fields interleave by number first: dns1_edit is 2131296774, dns1_txt
     * is 2131296775, dns2_edit is 2131296776, and dns2_txt is 2131296777. So each edit/txt pair
     * sits two apart from the next pair.
     */
    public static final int dns1_edit = 2131296774;
    public static final int dns1_txt = 2131296775;
    public static final int dns2_edit = 2131296776;
    public static final int dns2_txt = 2131296777;
    /**
     * The dynamic_ip_* fields hint, layout, select_img and title, plus dynamic_next_btn, fill
     * 2131296791 to 2131296795 in a row. The static_ip_* fields further down follow the same
     * pattern at 2131297545 to 2131297549.
     */
    public static final int dynamic_ip_hint = 2131296791;
    public static final int dynamic_ip_layout = 2131296792;
    public static final int dynamic_ip_select_img = 2131296793;
    public static final int dynamic_ip_title = 2131296794;
    public static final int dynamic_next_btn = 2131296795;
    public static final int edit_query = 2131296800;
    public static final int edit_text = 2131296801;
    public static final int empty_hint_txt = 2131296805;
    public static final int empty_img = 2131296806;
    public static final int empty_layout = 2131296807;
    public static final int empty_title_txt = 2131296817;
    public static final int encryption_layout = 2131296822;
    public static final int encryption_switch = 2131296823;
    public static final int end = 2131296824;
    public static final int end_padder = 2131296827;
    public static final int end_to_end_dev_text = 2131296831;
    public static final int error_img = 2131296835;
    public static final int error_text = 2131296836;
    public static final int expand_activities_button = 2131296839;
    public static final int expanded_menu = 2131296840;
    public static final int file_info_text = 2131296846;
    public static final int file_name_text = 2131296847;
    public static final int file_recycle = 2131296848;
    public static final int fill = 2131296849;
    public static final int filled = 2131296852;
    public static final int fixed = 2131296857;
    public static final int forever = 2131296860;
    public static final int fragment_container_view_tag = 2131296862;
    public static final int front_panel_net_default_img = 2131296863;
    public static final int gateway_edit = 2131296865;
    public static final int gateway_txt = 2131296869;
    public static final int ghost_view = 2131296870;
    public static final int gone = 2131296873;
    public static final int group_divider = 2131296877;
    public static final int hide_wifi_layout = 2131296898;
    public static final int hide_wifi_switch = 2131296899;
    public static final int hide_wifi_title = 2131296900;
    public static final int hint_click_tv = 2131296903;
    public static final int hint_info_text = 2131296904;
    public static final int hint_text = 2131296905;
    public static final int hint_txt = 2131296906;
    public static final int home = 2131296909;
    public static final int icon = 2131296913;
    public static final int icon_group = 2131296914;
    public static final int identifying_code = 2131296915;
    public static final int identifying_code_layout = 2131296916;
    public static final int identifying_code_text = 2131296917;
    public static final int image = 2131296921;
    public static final int in_progress_diagnosis = 2131296922;
    public static final int in_progress_diagnosis_text = 2131296923;
    public static final int info = 2131296924;
    public static final int input_ip_hint = 2131296929;
    public static final int inside = 2131296933;
    public static final int invisible = 2131296946;
    public static final int ip = 2131296947;
    public static final int ip_address_edit = 2131296949;
    public static final int ip_address_layout = 2131296950;
    public static final int ip_edit = 2131296952;
    public static final int ip_info_layout = 2131296953;
    public static final int ip_info_text = 2131296954;
    public static final int ip_static_layout = 2131296955;
    public static final int ip_tab_layout = 2131296956;
    public static final int ip_txt = 2131296958;
    public static final int italic = 2131296963;
    public static final int item_img = 2131296970;
    public static final int item_tool_img = 2131296974;
    public static final int item_tool_text = 2131296975;
    public static final int item_touch_helper_previous_elevation = 2131296976;
    public static final int item_txt = 2131296977;
    public static final int key_name_tv = 2131296986;
    public static final int labeled = 2131296987;
    public static final int largeLabel = 2131296999;
    public static final int left = 2131297005;
    /**
     * line1 to line6 alternate with their _view partners. lineN equals 2131297006 + 2N, and
     * lineN_view is one higher. For example, line3 is 2131297012 and line3_view is 2131297013;
     * line6 is 2131297018 and line6_view is 2131297019.
     */
    public static final int line1 = 2131297008;
    public static final int line1_view = 2131297009;
    public static final int line2 = 2131297010;
    public static final int line2_view = 2131297011;
    public static final int line3 = 2131297012;
    public static final int line3_view = 2131297013;
    public static final int line4 = 2131297014;
    public static final int line4_view = 2131297015;
    public static final int line5 = 2131297016;
    public static final int line5_view = 2131297017;
    public static final int line6 = 2131297018;
    public static final int line6_view = 2131297019;
    /**
     * line_view is 2131297021, not 2131297020, so it does not continue the lineN formula.
     * 2131297006 + 2 × 7 = 2131297020, and no field here holds that value.
     */
    public static final int line_view = 2131297021;
    public static final int listMode = 2131297023;
    public static final int list_item = 2131297025;
    public static final int list_view = 2131297026;
    /**
     * The four load_more_* fields hold 2131297027 to 2131297030 in text order: complete, end,
     * fail, loading. Any switch over them has to cover each literal.
     */
    public static final int load_more_load_complete_view = 2131297027;
    public static final int load_more_load_end_view = 2131297028;
    public static final int load_more_load_fail_view = 2131297029;
    public static final int load_more_loading_view = 2131297030;
    public static final int loading_img = 2131297031;
    public static final int loading_progress = 2131297032;
    public static final int loading_text = 2131297033;
    public static final int mac = 2131297040;
    public static final int mac_layout = 2131297045;
    public static final int mac_text = 2131297046;
    public static final int manage_ssid_text = 2131297083;
    public static final int masked = 2131297086;
    public static final int media_actions = 2131297088;
    public static final int memory_chart = 2131297089;
    public static final int memory_text = 2131297090;
    public static final int message = 2131297095;
    public static final int mini = 2131297108;
    public static final int minimum_band_width_layout = 2131297109;
    public static final int minimum_band_width_value_text = 2131297110;
    public static final int mtrl_child_content_container = 2131297122;
    public static final int mtrl_internal_children_alpha_tag = 2131297123;
    public static final int multiply = 2131297128;
    public static final int nav_controller_view_tag = 2131297137;
    public static final int nav_graph = 2131297138;
    public static final int nav_host_fragment = 2131297139;
    public static final int nav_host_fragment_container = 2131297140;
    public static final int navigation_header_container = 2131297141;
    public static final int navigation_home = 2131297142;
    public static final int navigation_tool = 2131297143;
    public static final int net_conn_layout = 2131297144;
    public static final int net_connect_type_layout = 2131297145;
    public static final int net_dial_up_layout = 2131297148;
    /**
     * net_dns1_tab and net_dns1_txt (2131297149 and 2131297150) come before net_dns2_tab and
     * net_dns2_txt (2131297151 and 2131297152). This is the same number-first pairing as dns1_edit
     * and dns2_edit above.
     */
    public static final int net_dns1_tab = 2131297149;
    public static final int net_dns1_txt = 2131297150;
    public static final int net_dns2_tab = 2131297151;
    public static final int net_dns2_txt = 2131297152;
    public static final int net_dynamic_layout = 2131297153;
    public static final int net_gateway_tab = 2131297154;
    public static final int net_gateway_txt = 2131297155;
    public static final int net_hint_text = 2131297156;
    public static final int net_info_layout = 2131297157;
    public static final int net_ip_tab = 2131297158;
    public static final int net_ip_txt = 2131297159;
    public static final int net_mask_edit = 2131297160;
    public static final int net_mask_txt = 2131297161;
    public static final int net_static_layout = 2131297162;
    public static final int net_status_img = 2131297163;
    public static final int net_status_layout = 2131297164;
    public static final int net_status_txt = 2131297165;
    public static final int net_subnet_mask_tab = 2131297166;
    public static final int net_subnet_mask_txt = 2131297167;
    /**
     * net_type_tab is 2131297174, seven above net_subnet_mask_txt at 2131297167. The net_* block
     * is not one continuous run.
     */
    public static final int net_type_tab = 2131297174;
    public static final int net_type_txt = 2131297175;
    public static final int new_psd_edit = 2131297191;
    public static final int next_btn = 2131297196;
    public static final int node_hint_txt = 2131297213;
    public static final int node_sn_txt = 2131297221;
    public static final int noise = 2131297227;
    public static final int noise_text = 2131297236;
    public static final int none = 2131297237;
    public static final int normal = 2131297238;
    public static final int not_started_diagnosis_layout = 2131297245;
    public static final int not_upgrade_text = 2131297247;
    public static final int notification_background = 2131297249;
    public static final int notification_main_column = 2131297250;
    public static final int notification_main_column_container = 2131297251;
    public static final int off = 2131297256;
    public static final int ok_btn = 2131297258;
    public static final int ok_txt = 2131297260;
    public static final int old_psd_edit = 2131297261;
    public static final int on = 2131297262;
    public static final int onAttachStateChangeListener = 2131297263;
    public static final int onDateChanged = 2131297264;
    public static final int operate_again_text = 2131297276;
    public static final int outline = 2131297282;
    public static final int packed = 2131297283;
    public static final int parallax = 2131297285;
    public static final int parent = 2131297286;
    public static final int parentPanel = 2131297287;
    public static final int parent_layout = 2131297289;
    public static final int parent_matrix = 2131297290;
    public static final int percent = 2131297293;
    public static final int pin = 2131297300;
    public static final int ping_switch = 2131297301;
    public static final int ping_switch_layout = 2131297302;
    public static final int progress_circular = 2131297342;
    public static final int progress_horizontal = 2131297343;
    public static final int psd_edit = 2131297344;
    public static final int psd_level_layout = 2131297345;
    public static final int psd_level_mid_img = 2131297346;
    public static final int psd_level_strong_img = 2131297347;
    public static final int psd_level_txt = 2131297348;
    public static final int psd_level_weak_img = 2131297349;
    public static final int psd_txt = 2131297350;
    public static final int qr_code_layout = 2131297360;
    public static final int radio = 2131297362;
    /**
     * The five rebot_* fields are consecutive, from 2131297369 to 2131297373. rebot_cancle sorts
     * before rebot_icon because 'c' has a lower character code than 'i'.
     */
    public static final int rebot_cancle = 2131297369;
    public static final int rebot_icon = 2131297370;
    public static final int rebot_lin_v = 2131297371;
    public static final int rebot_ok = 2131297372;
    public static final int rebot_text = 2131297373;
    public static final int received_signal_strength_text = 2131297374;
    public static final int receiving_rate = 2131297375;
    public static final int receiving_rate_text = 2131297376;
    public static final int refresh_layout = 2131297381;
    public static final int right = 2131297397;
    public static final int right_icon = 2131297398;
    public static final int right_side = 2131297399;
    public static final int rou_arrow_right = 2131297400;
    public static final int save_btn = 2131297407;
    public static final int save_btn_layout = 2131297408;
    public static final int save_image_matrix = 2131297409;
    public static final int save_non_transition_alpha = 2131297410;
    public static final int save_scale_type = 2131297411;
    public static final int scan_input_tv = 2131297416;
    public static final int scan_leb_iv = 2131297417;
    public static final int screen = 2131297419;
    public static final int scrollIndicatorDown = 2131297421;
    public static final int scrollIndicatorUp = 2131297422;
    public static final int scrollView = 2131297423;
    public static final int scroll_view = 2131297424;
    public static final int scrollable = 2131297425;
    public static final int search_badge = 2131297426;
    public static final int search_bar = 2131297427;
    public static final int search_button = 2131297428;
    public static final int search_close_btn = 2131297429;
    public static final int search_edit_frame = 2131297430;
    public static final int search_go_btn = 2131297431;
    public static final int search_mag_icon = 2131297432;
    public static final int search_plate = 2131297433;
    public static final int search_src_text = 2131297434;
    public static final int search_voice_btn = 2131297435;
    public static final int sel_broad_band_layout = 2131297440;
    public static final int sel_dynamic_ip_layout = 2131297441;
    public static final int sel_static_ip_layout = 2131297442;
    public static final int select_dialog_listview = 2131297443;
    public static final int select_status_iv = 2131297444;
    public static final int selected = 2131297445;
    public static final int self_img = 2131297446;
    public static final int sending_rate = 2131297447;
    public static final int sending_rate_text = 2131297448;
    public static final int serial_num = 2131297449;
    public static final int serial_num_layout = 2131297451;
    public static final int serial_num_text = 2131297452;
    public static final int set_grid_view = 2131297458;
    public static final int set_text = 2131297461;
    public static final int setting_btn = 2131297463;
    public static final int shortcut = 2131297466;
    public static final int signal = 2131297470;
    public static final int signalIntensity_img = 2131297471;
    public static final int signal_img = 2131297472;
    public static final int signal_scanning_list = 2131297475;
    public static final int signal_text = 2131297476;
    public static final int smallLabel = 2131297478;
    public static final int smart_app_grid_view = 2131297479;
    public static final int smart_app_text = 2131297480;
    public static final int snackbar_action = 2131297484;
    public static final int snackbar_img = 2131297485;
    public static final int snackbar_layout = 2131297486;
    public static final int snackbar_text = 2131297487;
    public static final int snackbar_txt = 2131297488;
    /**
     * space_edit, space_layout, space_text and spacer take 2131297494 to 2131297497. spacer comes
     * after space_text because 'r' has a higher character code than '_'.
     */
    public static final int space_edit = 2131297494;
    public static final int space_layout = 2131297495;
    public static final int space_text = 2131297496;
    public static final int spacer = 2131297497;
    public static final int speed_text = 2131297505;
    public static final int split_action_bar = 2131297511;
    public static final int spread = 2131297512;
    public static final int spread_inside = 2131297513;
    public static final int src_atop = 2131297515;
    public static final int src_in = 2131297516;
    public static final int src_over = 2131297517;
    public static final int ssid_name_edit = 2131297520;
    public static final int ssid_name_layout = 2131297521;
    public static final int start = 2131297526;
    public static final int start_diagnose_btn = 2131297531;
    public static final int start_test_btn = 2131297533;
    public static final int start_up_delay_edit = 2131297537;
    public static final int start_up_delay_layout = 2131297538;
    public static final int start_up_delay_text = 2131297539;
    public static final int static_ip_hint = 2131297545;
    public static final int static_ip_layout = 2131297546;
    public static final int static_ip_select_img = 2131297547;
    public static final int static_ip_title = 2131297548;
    public static final int static_next_btn = 2131297549;
    public static final int status_bar_latest_event_content = 2131297550;
    public static final int stretch = 2131297552;
    public static final int submenuarrow = 2131297553;
    public static final int submit_area = 2131297554;
    public static final int subnet_mask_edit = 2131297555;
    public static final int sure_psd_edit = 2131297564;
    public static final int sure_psd_txt = 2131297565;
    public static final int switch_net_type_layout = 2131297569;
    /**
     * tabMode is 2131297573. The eight tag_* fields then take 2131297575 to 2131297582 in a row,
     * skipping 2131297574.
     */
    public static final int tabMode = 2131297573;
    public static final int tag_accessibility_actions = 2131297575;
    public static final int tag_accessibility_clickable_spans = 2131297576;
    public static final int tag_accessibility_heading = 2131297577;
    public static final int tag_accessibility_pane_title = 2131297578;
    public static final int tag_screen_reader_focusable = 2131297579;
    public static final int tag_transition_group = 2131297580;
    public static final int tag_unhandled_key_event_manager = 2131297581;
    public static final int tag_unhandled_key_listeners = 2131297582;
    public static final int terminal_name_text = 2131297591;
    public static final int terminal_type = 2131297597;
    public static final int terminal_type_layout = 2131297598;
    /**
     * text (2131297600) and text2 (2131297601) come before textSpacerNoButtons (2131297602)
     * because '2' has a lower character code than 'S'. textWatcher (2131297605) comes before
     * text_input_password_toggle (2131297606) for the same reason: 'W' is lower than '_'.
     */
    public static final int text = 2131297600;
    public static final int text2 = 2131297601;
    public static final int textSpacerNoButtons = 2131297602;
    public static final int textSpacerNoTitle = 2131297603;
    public static final int textWatcher = 2131297605;
    public static final int text_input_password_toggle = 2131297606;
    public static final int textinput_counter = 2131297607;
    public static final int textinput_error = 2131297608;
    public static final int textinput_helper_text = 2131297609;
    public static final int time = 2131297610;
    public static final int tips1 = 2131297620;
    public static final int tips_txt = 2131297624;
    public static final int title = 2131297625;
    public static final int titleDividerNoCustom = 2131297626;
    public static final int title_del_btn = 2131297628;
    public static final int title_hint_text = 2131297630;
    public static final int title_icon = 2131297631;
    public static final int title_layout = 2131297632;
    public static final int title_left_btn = 2131297633;
    public static final int title_more_btn = 2131297634;
    public static final int title_right_btn = 2131297636;
    public static final int title_template = 2131297638;
    public static final int title_text = 2131297639;
    public static final int title_tv = 2131297640;
    public static final int title_txt = 2131297641;
    public static final int toast_img = 2131297642;
    public static final int toast_layout = 2131297643;
    public static final int toast_txt = 2131297644;
    public static final int tool_title_text = 2131297647;
    public static final int top = 2131297648;
    public static final int topPanel = 2131297649;
    public static final int top_bar_layout = 2131297650;
    public static final int top_layout = 2131297652;
    public static final int top_logo_img = 2131297654;
    public static final int top_tips_txt = 2131297657;
    public static final int touch_outside = 2131297658;
    /**
     * The five transition_* fields are consecutive, from 2131297661 to 2131297665. The value after
     * transition_transform jumps to 2131297670 at tv_prompt.
     */
    public static final int transition_current_scene = 2131297661;
    public static final int transition_layout_save = 2131297662;
    public static final int transition_position = 2131297663;
    public static final int transition_scene_layoutid_cache = 2131297664;
    public static final int transition_transform = 2131297665;
    public static final int tv_prompt = 2131297670;
    public static final int two_dimensional_code = 2131297671;
    public static final int two_dimensional_code_layout = 2131297672;
    public static final int two_dimensional_img = 2131297673;
    public static final int unchecked = 2131297679;
    public static final int uniform = 2131297680;
    public static final int unlabeled = 2131297681;
    public static final int up = 2131297682;
    public static final int update_hint_txt = 2131297687;
    public static final int update_loading_img = 2131297688;
    public static final int update_tips_txt = 2131297690;
    public static final int upgrade_btn = 2131297691;
    public static final int upgrade_files = 2131297692;
    public static final int upgrade_files_layout = 2131297693;
    public static final int upgrade_files_text = 2131297694;
    public static final int upgrade_text = 2131297695;
    public static final int value_name_tv = 2131297706;
    /**
     * view3 is 2131297711, and view_grey comes next at 2131297718. view_grey1 and view_grey2
     * follow at 2131297719 and 2131297720, then view_grey_view skips to 2131297722.
     */
    public static final int view3 = 2131297711;
    public static final int view_grey = 2131297718;
    public static final int view_grey1 = 2131297719;
    public static final int view_grey2 = 2131297720;
    public static final int view_grey_view = 2131297722;
    /**
     * view_line4 to view_line8 are consecutive, so view_lineN equals 2131297723 + N; for example,
     * view_line7 is 2131297730. No view_line1 to view_line3 appear, so the formula applies only
     * for N from 4 to 8.
     */
    public static final int view_line4 = 2131297727;
    public static final int view_line5 = 2131297728;
    public static final int view_line6 = 2131297729;
    public static final int view_line7 = 2131297730;
    public static final int view_line8 = 2131297731;
    public static final int view_offset_helper = 2131297732;
    public static final int visible = 2131297734;
    public static final int visible_removing_fragment_view_tag = 2131297735;
    public static final int wan_info_layout = 2131297761;
    public static final int wan_layout = 2131297762;
    /**
     * wan_switch is 2131297772, ten above wan_layout at 2131297762. warn_layout follows at
     * 2131297774.
     */
    public static final int wan_switch = 2131297772;
    public static final int warn_layout = 2131297774;
    public static final int wifi_edit_title_tv = 2131297823;
    public static final int wifi_name_text = 2131297827;
    public static final int wifi_psd_edit = 2131297831;
    public static final int wifi_pwd_layout = 2131297838;
    public static final int wifi_set = 2131297841;
    public static final int wireless_connect_duration_layout = 2131297847;
    public static final int wireless_connect_duration_text = 2131297848;
    public static final int working_mode = 2131297853;
    public static final int working_mode_arrow_img = 2131297854;
    public static final int working_mode_layout = 2131297855;
    public static final int working_mode_text = 2131297856;
    /**
     * wrap (2131297857) and wrap_content (2131297858) are the two largest values in the table.
     * Every value lies between 2131296257 and 2131297858, well below Integer.MAX_VALUE
     * (2147483647), so each fits in an int without overflow.
     */
    public static final int wrap = 2131297857;
    public static final int wrap_content = 2131297858;

    /**
     * The BaseQuickAdapter_* fields are listed last but hold the four smallest values, 2131296257
     * to 2131296260, in a row. Their capital 'B' sorts ahead of every lowercase name, which fits
     * their values being lowest, even though they appear at the end of the class.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131296257;
    public static final int BaseQuickAdapter_dragging_support = 2131296258;
    public static final int BaseQuickAdapter_swiping_support = 2131296259;
    public static final int BaseQuickAdapter_viewholder_support = 2131296260;
}
