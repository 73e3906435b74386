/*
 * Holds a fixed table of named int identifiers as compile-time constants, with no methods and no
 * state beyond the values themselves. A caller reads a field such as ViewIds.title and gets
 * 2131297625. Each field is static final and set from a literal, so javac copies the number into
 * every class that references it, and changing a value here only reaches code that is recompiled.
 * Fields appear in case-sensitive ordinal order of their names, and their values rise strictly
 * with that order, so no two fields share a value. The values are not contiguous: gaps between
 * runs of consecutive numbers belong to no field here.
 */
package app.ui.ids;

/**
 * Declared final, so it cannot be extended, and it has no instance members, so all use goes
 * through the static fields. Each field is a constant expression, so it can serve as a case label
 * in a switch on an int. Two labels taken from this class never collide, because no two values are
 * equal.
 */
public final class ViewIds {
    /**
     * The four names that start with an uppercase letter sort ahead of every lowercase name,
     * because ordinal comparison puts 'B' before any lowercase letter. Their values, 2131296257 to
     * 2131296260, are the lowest in the table and run consecutively.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131296257;
    public static final int BaseQuickAdapter_dragging_support = 2131296258;
    public static final int BaseQuickAdapter_swiping_support = 2131296259;
    public static final int BaseQuickAdapter_viewholder_support = 2131296260;
    /**
     * The next value after 2131296260 is 2131296318, so the 57 numbers strictly between them
     * belong to no field in this class. A loop over that numeric range would meet values that have
     * no name here.
     */
    public static final int access_text = 2131296318;
    public static final int accessibility_action_clickable_span = 2131296319;
    /**
     * The thirty-two accessibility_custom_action fields fill 2131296320 to 2131296351 with no gap
     * and no repeat. They are ordered by their names as text, not by the number in the suffix.
     */
    public static final int accessibility_custom_action_0 = 2131296320;
    public static final int accessibility_custom_action_1 = 2131296321;
    /**
     * Because the suffix is compared character by character, _10 through _19 (2131296322 to
     * 2131296331) sit between _1 and _2. A suffix cannot be added to 2131296320 to find a value;
     * look the field up by name.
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
     * Worked case: accessibility_custom_action_2 is 2131296332, not 2131296322, since ten names
     * beginning with _1 sort before it.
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
     * _3 follows _29 and precedes _30 and _31, again because '3' is compared before the next
     * character is looked at.
     */
    public static final int accessibility_custom_action_3 = 2131296343;
    public static final int accessibility_custom_action_30 = 2131296344;
    public static final int accessibility_custom_action_31 = 2131296345;
    public static final int accessibility_custom_action_4 = 2131296346;
    public static final int accessibility_custom_action_5 = 2131296347;
    public static final int accessibility_custom_action_6 = 2131296348;
    public static final int accessibility_custom_action_7 = 2131296349;
    public static final int accessibility_custom_action_8 = 2131296350;
    public static final int accessibility_custom_action_9 = 2131296351;
    /**
     * action0 sorts before action_bar because the digit '0' orders before '_'. The nineteen fields
     * from action0 to actions hold 2131296354 to 2131296372 without a gap.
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
    public static final int action_mode_bar = 2131296368;
    public static final int action_mode_bar_stub = 2131296369;
    public static final int action_mode_close_button = 2131296370;
    public static final int action_text = 2131296371;
    /**
     * actions comes after every action_ name because '_' orders before the lowercase 's'.
     */
    public static final int actions = 2131296372;
    public static final int activity_chooser_view_content = 2131296377;
    /**
     * From here the sequence has small holes. For example, add is 2131296379 and add_result_des_tv
     * is 2131296384, with nothing in between.
     */
    public static final int add = 2131296379;
    public static final int add_result_des_tv = 2131296384;
    public static final int add_result_iv = 2131296385;
    public static final int add_result_next_tv = 2131296386;
    public static final int add_result_tv = 2131296387;
    public static final int alertTitle = 2131296412;
    public static final int async = 2131296465;
    public static final int auto = 2131296466;
    public static final int bgaqrcode_camera_preview = 2131296486;
    public static final int blocking = 2131296503;
    public static final int bottom = 2131296506;
    public static final int btn_center_line = 2131296524;
    public static final int buttonPanel = 2131296526;
    public static final int cancel_action = 2131296547;
    public static final int cancel_btn = 2131296548;
    public static final int center = 2131296550;
    public static final int checkbox = 2131296599;
    public static final int checked = 2131296600;
    public static final int chronometer = 2131296602;
    public static final int close_img = 2131296607;
    public static final int close_iv = 2131296608;
    public static final int close_layout = 2131296609;
    /**
     * code1_tv to code6_tv take six consecutive values, 2131296611 to 2131296616. Each suffix is a
     * single digit, so name order and suffix order agree here, unlike the two-digit accessibility
     * run.
     */
    public static final int code1_tv = 2131296611;
    public static final int code2_tv = 2131296612;
    public static final int code3_tv = 2131296613;
    public static final int code4_tv = 2131296614;
    public static final int code5_tv = 2131296615;
    public static final int code6_tv = 2131296616;
    /**
     * code_edit follows code6_tv at 2131296617 because '_' orders after every digit. 2131296618 is
     * skipped before code_layout.
     */
    public static final int code_edit = 2131296617;
    public static final int code_layout = 2131296619;
    /**
     * comZxingView sorts before com_edit because uppercase 'Z' precedes '_'. A mixed-case name is
     * placed by character code, not by its spelling with case ignored.
     */
    public static final int comZxingView = 2131296623;
    public static final int com_edit = 2131296627;
    public static final int com_fake_status_bar_view = 2131296628;
    public static final int com_lis_empty_text = 2131296629;
    public static final int com_time_picker = 2131296630;
    public static final int com_translucent_view = 2131296631;
    public static final int conn_time_text = 2131296641;
    public static final int container = 2131296660;
    /**
     * content is a prefix of contentPanel, and under ordinal order a name always sorts before any
     * longer name it begins. This gives 2131296661 before 2131296662.
     */
    public static final int content = 2131296661;
    public static final int contentPanel = 2131296662;
    public static final int coordinator = 2131296668;
    public static final int custom = 2131296679;
    public static final int customPanel = 2131296680;
    public static final int dataBinding = 2131296681;
    public static final int decor_content_parent = 2131296686;
    public static final int default_activity_button = 2131296687;
    public static final int design_bottom_sheet = 2131296696;
    public static final int design_menu_item_action_area = 2131296697;
    public static final int design_menu_item_action_area_stub = 2131296698;
    public static final int design_menu_item_text = 2131296699;
    public static final int design_navigation_view = 2131296700;
    public static final int dialog_button = 2131296758;
    public static final int divider_line = 2131296770;
    public static final int dlg_layout = 2131296772;
    public static final int dlg_recycler = 2131296773;
    public static final int edit_query = 2131296800;
    public static final int edit_text = 2131296801;
    public static final int empty_hint_txt = 2131296805;
    public static final int empty_img = 2131296806;
    public static final int empty_title_txt = 2131296817;
    public static final int end = 2131296824;
    public static final int end_padder = 2131296827;
    public static final int error_img = 2131296835;
    public static final int error_text = 2131296836;
    public static final int expand_activities_button = 2131296839;
    public static final int expanded_menu = 2131296840;
    public static final int fill = 2131296849;
    public static final int filled = 2131296852;
    public static final int fixed = 2131296857;
    public static final int forever = 2131296860;
    public static final int fragment_container_view_tag = 2131296862;
    public static final int ghost_view = 2131296870;
    public static final int gone = 2131296873;
    public static final int group_divider = 2131296877;
    public static final int hint_click_tv = 2131296903;
    public static final int hint_txt = 2131296906;
    public static final int home = 2131296909;
    public static final int icon = 2131296913;
    public static final int icon_group = 2131296914;
    public static final int image = 2131296921;
    public static final int info = 2131296924;
    public static final int inside = 2131296933;
    public static final int invisible = 2131296946;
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
     * The line*_view values step by two: 2131297009, 2131297011, 2131297013 and so on up to
     * 2131297021. Only line1 and line3 fill slots in between, so 2131297010, 2131297014,
     * 2131297016, 2131297018 and 2131297020 belong to no field here.
     */
    public static final int line1 = 2131297008;
    public static final int line1_view = 2131297009;
    public static final int line2_view = 2131297011;
    public static final int line3 = 2131297012;
    public static final int line3_view = 2131297013;
    public static final int line4_view = 2131297015;
    public static final int line5_view = 2131297017;
    public static final int line6_view = 2131297019;
    public static final int line_view = 2131297021;
    public static final int listMode = 2131297023;
    public static final int list_item = 2131297025;
    public static final int list_view = 2131297026;
    /**
     * The four load_more fields hold consecutive values 2131297027 to 2131297030. The three
     * loading_ fields continue the run to 2131297033 with no hole.
     */
    public static final int load_more_load_complete_view = 2131297027;
    public static final int load_more_load_end_view = 2131297028;
    public static final int load_more_load_fail_view = 2131297029;
    public static final int load_more_loading_view = 2131297030;
    public static final int loading_img = 2131297031;
    public static final int loading_progress = 2131297032;
    public static final int loading_text = 2131297033;
    public static final int masked = 2131297086;
    public static final int media_actions = 2131297088;
    public static final int message = 2131297095;
    public static final int mini = 2131297108;
    public static final int mtrl_child_content_container = 2131297122;
    public static final int mtrl_internal_children_alpha_tag = 2131297123;
    public static final int multiply = 2131297128;
    public static final int nav_controller_view_tag = 2131297137;
    public static final int nav_host_fragment_container = 2131297140;
    public static final int navigation_header_container = 2131297141;
    public static final int navigation_home = 2131297142;
    public static final int navigation_tool = 2131297143;
    public static final int node_hint_txt = 2131297213;
    public static final int node_sn_txt = 2131297221;
    public static final int none = 2131297237;
    public static final int normal = 2131297238;
    public static final int not_upgrade_text = 2131297247;
    public static final int notification_background = 2131297249;
    public static final int notification_main_column = 2131297250;
    public static final int notification_main_column_container = 2131297251;
    public static final int off = 2131297256;
    public static final int ok_btn = 2131297258;
    public static final int on = 2131297262;
    /**
     * on is 2131297262, and the two longer names that begin with it follow at 2131297263 and
     * 2131297264. Uppercase 'A' sorts before uppercase 'D', which fixes their order.
     */
    public static final int onAttachStateChangeListener = 2131297263;
    public static final int onDateChanged = 2131297264;
    public static final int operate_again_text = 2131297276;
    public static final int outline = 2131297282;
    public static final int packed = 2131297283;
    public static final int parallax = 2131297285;
    public static final int parent = 2131297286;
    public static final int parentPanel = 2131297287;
    public static final int parent_matrix = 2131297290;
    public static final int percent = 2131297293;
    public static final int pin = 2131297300;
    public static final int progress_circular = 2131297342;
    public static final int progress_horizontal = 2131297343;
    public static final int psd_edit = 2131297344;
    public static final int radio = 2131297362;
    /**
     * The five rebot_ fields take consecutive values 2131297369 to 2131297373. Their order comes
     * only from their suffixes compared as text.
     */
    public static final int rebot_cancle = 2131297369;
    public static final int rebot_icon = 2131297370;
    public static final int rebot_lin_v = 2131297371;
    public static final int rebot_ok = 2131297372;
    public static final int rebot_text = 2131297373;
    public static final int right = 2131297397;
    public static final int right_icon = 2131297398;
    public static final int right_side = 2131297399;
    public static final int rou_arrow_right = 2131297400;
    public static final int save_image_matrix = 2131297409;
    public static final int save_non_transition_alpha = 2131297410;
    public static final int save_scale_type = 2131297411;
    public static final int scan_input_tv = 2131297416;
    public static final int scan_leb_iv = 2131297417;
    public static final int screen = 2131297419;
    /**
     * Capitalized continuations sort before lowercase ones, so scrollable (2131297425) comes after
     * scrollView (2131297423). A case-insensitive sort would put it first.
     */
    public static final int scrollIndicatorDown = 2131297421;
    public static final int scrollIndicatorUp = 2131297422;
    public static final int scrollView = 2131297423;
    public static final int scrollable = 2131297425;
    /**
     * The ten search_ fields occupy 2131297426 to 2131297435 in one unbroken run.
     */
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
    public static final int select_dialog_listview = 2131297443;
    public static final int selected = 2131297445;
    public static final int self_img = 2131297446;
    public static final int setting_btn = 2131297463;
    public static final int shortcut = 2131297466;
    public static final int smallLabel = 2131297478;
    public static final int snackbar_action = 2131297484;
    public static final int snackbar_img = 2131297485;
    public static final int snackbar_layout = 2131297486;
    public static final int snackbar_text = 2131297487;
    public static final int snackbar_txt = 2131297488;
    public static final int spacer = 2131297497;
    public static final int speed_text = 2131297505;
    public static final int split_action_bar = 2131297511;
    public static final int spread = 2131297512;
    public static final int spread_inside = 2131297513;
    public static final int src_atop = 2131297515;
    public static final int src_in = 2131297516;
    public static final int src_over = 2131297517;
    public static final int start = 2131297526;
    public static final int status_bar_latest_event_content = 2131297550;
    public static final int stretch = 2131297552;
    public static final int submenuarrow = 2131297553;
    public static final int submit_area = 2131297554;
    public static final int tabMode = 2131297573;
    /**
     * The eight tag_ fields take consecutive values 2131297575 to 2131297582.
     */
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
     * This group shows the full ordering rule: digit, then uppercase, then underscore, then
     * lowercase. That puts text2 (2131297601) before textSpacerNoButtons (2131297602), textWatcher
     * (2131297605) before text_input_password_toggle (2131297606), and that before
     * textinput_counter (2131297607).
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
    /**
     * title at 2131297625 is followed by titleDividerNoCustom at 2131297626 and then the title_
     * names. The capital 'D' sorts before '_', the same rule as scrollView.
     */
    public static final int title = 2131297625;
    public static final int titleDividerNoCustom = 2131297626;
    public static final int title_hint_text = 2131297630;
    public static final int title_icon = 2131297631;
    public static final int title_layout = 2131297632;
    public static final int title_left_btn = 2131297633;
    public static final int title_right_btn = 2131297636;
    public static final int title_template = 2131297638;
    public static final int title_text = 2131297639;
    public static final int title_tv = 2131297640;
    public static final int title_txt = 2131297641;
    public static final int toast_img = 2131297642;
    public static final int toast_layout = 2131297643;
    public static final int toast_txt = 2131297644;
    /**
     * top, topPanel, top_layout and touch_outside repeat the pattern: the bare prefix first, then
     * the uppercase continuation, then the underscore one, then a name differing at an earlier
     * character.
     */
    public static final int top = 2131297648;
    public static final int topPanel = 2131297649;
    public static final int top_layout = 2131297652;
    public static final int touch_outside = 2131297658;
    /**
     * The five transition_ fields run consecutively from 2131297661 to 2131297665.
     */
    public static final int transition_current_scene = 2131297661;
    public static final int transition_layout_save = 2131297662;
    public static final int transition_position = 2131297663;
    public static final int transition_scene_layoutid_cache = 2131297664;
    public static final int transition_transform = 2131297665;
    public static final int tv_prompt = 2131297670;
    public static final int unchecked = 2131297679;
    public static final int uniform = 2131297680;
    public static final int unlabeled = 2131297681;
    public static final int up = 2131297682;
    public static final int update_hint_txt = 2131297687;
    public static final int update_loading_img = 2131297688;
    public static final int update_tips_txt = 2131297690;
    public static final int upgrade_text = 2131297695;
    public static final int value_name_tv = 2131297706;
    public static final int view_offset_helper = 2131297732;
    public static final int visible = 2131297734;
    public static final int visible_removing_fragment_view_tag = 2131297735;
    /**
     * wrap at 2131297857 follows visible_removing_fragment_view_tag at 2131297735, leaving 121
     * numbers with no field. wrap_content is the largest value at 2131297858, still 16185789 below
     * Integer.MAX_VALUE, so every value here is a positive int.
     */
    public static final int wrap = 2131297857;
    public static final int wrap_content = 2131297858;
}
