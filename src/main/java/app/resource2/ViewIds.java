/*
 * Supplies named int view ids that other classes read as plain fields; there are no methods, no
 * mutable state and no call order to respect. Each field is either a hex literal held in this
 * class or a copy of an R.id field, and neighbouring names often mix the two kinds, so check each
 * field's kind before relying on its value staying fixed. Every literal here begins with 0x7f09
 * and is positive, so none can equal View.NO_ID, which is -1.
 */
package app.resource2;

import com.hikvision.hikwifi.R;

/**
 * Maps view names to int ids. Entries come in two kinds. Hex literals are compile-time constants,
 * so Java copies their values into every class that reads them, and changing one takes effect only
 * after those classes are rebuilt. The other entries read a field of R.id. R is the app's R. Literal entries keep their value
 * even if the generated ids move. Aliased entries pick up whatever R.id holds when they are
 * compiled.
 */
public final class ViewIds {
  /**
   * These four literals run consecutively from 0x7f090001 to 0x7f090004, so
   * BaseQuickAdapter_databinding_support + 3 equals BaseQuickAdapter_viewholder_support. That sum
   * holds only while all four stay literals with these exact values; turning one into an R.id
   * alias breaks any code that steps through them by offset.
   */
  public static final int BaseQuickAdapter_databinding_support = 0x7f090001;
  public static final int BaseQuickAdapter_dragging_support = 0x7f090002;
  public static final int BaseQuickAdapter_swiping_support = 0x7f090003;
  public static final int BaseQuickAdapter_viewholder_support = 0x7f090004;
  /**
   * First aliased entry. If R.id.abnormal_loading_icon is a constant variable, its number is
   * inlined here and then into every reader at compile time. If it is not, the first read of this
   * field runs the static initialization of ViewIds and R.id. In both cases the name is checked
   * when compiling, so removing that resource breaks the build rather than failing at runtime.
   */
  public static final int abnormal_loading_icon = R.id.abnormal_loading_icon;
  public static final int abnormal_msg_desc = R.id.abnormal_msg_desc;
  public static final int abnormal_msg_icon = R.id.abnormal_msg_icon;
  public static final int abnormal_msg_layout = R.id.abnormal_msg_layout;
  /**
   * Literal ids here leave gaps. access_internet_layout is 0x7f09003b, access_server_ip_layout is
   * 0x7f09003c, and the next literal, accessibility_action_clickable_span, is 0x7f09003f. This
   * class reserves nothing for the skipped values, so never derive one id from another across such
   * a gap.
   */
  public static final int access_internet_layout = 0x7f09003b;
  public static final int access_server_ip_layout = 0x7f09003c;
  /**
   * This entry is aliased while its neighbours are literals. A regenerated R.id can move
   * access_text alone, leaving access_internet_layout and access_server_ip_layout where they are.
   */
  public static final int access_text = R.id.access_text;
  public static final int accessibility_action_clickable_span = 0x7f09003f;
  /**
   * These ids follow the string order of their names, not the numeric suffix. _0 is 0x7f090040 and
   * _1 is 0x7f090041, but the next value, 0x7f090042, belongs to _10 rather than _2. So
   * accessibility_custom_action_0 + 2 yields _10. Code that maps an index to one of these ids
   * needs a table listing the fields, not an offset added to _0.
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
   * accessibility_custom_action_2 is 0x7f09004c, one above _19 (0x7f09004b) and one below _20
   * (0x7f09004d). This confirms that the suffix 2 sorts after 19 and before 20.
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
   * _9 closes the run at 0x7f09005f. 0x7f09005f - 0x7f090040 = 31, which covers the 32 names _0 to
   * _31 with no hole. The run is contiguous as a whole even though index and value disagree inside
   * it.
   */
  public static final int accessibility_custom_action_9 = 0x7f09005f;
  /**
   * account_edit is aliased and account_txt is a literal. Whether the two stay distinct depends
   * only on what R.id.account_edit holds, because this class compares nothing.
   */
  public static final int account_edit = R.id.account_edit;
  public static final int account_txt = 0x7f090061;
  /**
   * action0 through actions form one unbroken literal run from 0x7f090062 to 0x7f090074: nineteen
   * values for nineteen names, each one above the last.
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
  /**
   * Between actions (0x7f090074) and activity_chooser_view_content (0x7f090079) four literal
   * values go unassigned. This class does not fix whether R.id.activate_layout falls in that
   * range.
   */
  public static final int activate_layout = R.id.activate_layout;
  public static final int activity_chooser_view_content = 0x7f090079;
  public static final int activity_layout = R.id.activity_layout;
  /**
   * add is only an id number, like the other one-word entries further down such as auto, none or
   * on. It carries no behaviour and no operation, only an int to compare against a view's id.
   */
  public static final int add = 0x7f09007b;
  public static final int add_device_btn = 0x7f09007d;
  public static final int add_device_layout = R.id.add_device_layout;
  public static final int add_result_des_tv = 0x7f090080;
  public static final int add_result_iv = 0x7f090081;
  public static final int add_result_next_tv = 0x7f090082;
  public static final int add_result_tv = 0x7f090083;
  /**
   * Each address field appears as a triple: a literal base name, an aliased _edit and a literal
   * _layout. For address_lease_term the literals are 0x7f090087 and 0x7f090089. The _edit between
   * them is read from R.id, and no literal here defines 0x7f090088.
   */
  public static final int address_lease_term = 0x7f090087;
  public static final int address_lease_term_edit = R.id.address_lease_term_edit;
  public static final int address_lease_term_layout = 0x7f090089;
  /**
   * The pool end and start triples keep the same shape. address_pool_end_ip is 0x7f09008a and its
   * layout is 0x7f09008c; address_pool_start_ip is 0x7f09008d and its layout is 0x7f09008f. Each
   * _edit comes from R.id.
   */
  public static final int address_pool_end_ip = 0x7f09008a;
  public static final int address_pool_end_ip_edit = R.id.address_pool_end_ip_edit;
  public static final int address_pool_end_ip_layout = 0x7f09008c;
  public static final int address_pool_start_ip = 0x7f09008d;
  public static final int address_pool_start_ip_edit = R.id.address_pool_start_ip_edit;
  public static final int address_pool_start_ip_layout = 0x7f09008f;
  /**
   * The 2.4 GHz and 5 GHz advanced layouts are both aliased, so a resource change moves them
   * together with R.id, not with the literal entries around them.
   */
  public static final int advanced_setting_layout = R.id.advanced_setting_layout;
  public static final int advanced_setting_layout_5g = R.id.advanced_setting_layout_5g;
  /**
   * camelCase names such as alertTitle, buttonPanel and contentPanel sit beside snake_case ones.
   * Only an aliased entry must match its R.id field name exactly, and a mismatch there fails
   * compilation. A literal entry's name is free.
   */
  public static final int alertTitle = 0x7f09009c;
  public static final int already_connect_layout = R.id.already_connect_layout;
  public static final int already_connect_ssid_text = R.id.already_connect_ssid_text;
  /**
   * arrow_right_img is 0x7f0900cb and arrow_right_img2 is 0x7f0900cc, so the second equals the
   * first plus one for as long as both stay literals.
   */
  public static final int arrow_right_img = 0x7f0900cb;
  public static final int arrow_right_img2 = 0x7f0900cc;
  public static final int assistant_cur_mod_text = R.id.assistant_cur_mod_text;
  public static final int assistant_tips_text_detail = 0x7f0900d0;
  /**
   * async and auto are plain ids at 0x7f0900d1 and 0x7f0900d2. Their values carry no threading or
   * sizing meaning, so treat them only as keys to match against views.
   */
  public static final int async = 0x7f0900d1;
  public static final int auto = 0x7f0900d2;
  public static final int back_left_btn = R.id.back_left_btn;
  public static final int band_name_edit = R.id.band_name_edit;
  public static final int band_psd_edit = R.id.band_psd_edit;
  public static final int basic_info_layout = R.id.basic_info_layout;
  /**
   * bg_layout (0x7f0900e5) and bgaqrcode_camera_preview (0x7f0900e6) are adjacent literals despite
   * their unrelated names. Adjacency here reflects value order only, not any grouping of views.
   */
  public static final int bg_layout = 0x7f0900e5;
  public static final int bgaqrcode_camera_preview = 0x7f0900e6;
  /**
   * The ten binding_ entries from binding_delect_select to binding_state_text all come from R.id,
   * so a resource change moves them together. binding_top_bar_layout below stays fixed at
   * 0x7f0900f1.
   */
  public static final int binding_delect_select = R.id.binding_delect_select;
  public static final int binding_delete_iv = R.id.binding_delete_iv;
  public static final int binding_delete_parent_layout = R.id.binding_delete_parent_layout;
  public static final int binding_delete_total_num = R.id.binding_delete_total_num;
  public static final int binding_item_swipe_root = R.id.binding_item_swipe_root;
  public static final int binding_select_all = R.id.binding_select_all;
  public static final int binding_select_cancle = R.id.binding_select_cancle;
  public static final int binding_state_img = R.id.binding_state_img;
  public static final int binding_state_select = R.id.binding_state_select;
  public static final int binding_state_text = R.id.binding_state_text;
  public static final int binding_top_bar_layout = 0x7f0900f1;
  public static final int black_img = R.id.black_img;
  public static final int black_list = 0x7f0900f3;
  public static final int black_name_tv = R.id.black_name_tv;
  public static final int black_recycler = R.id.black_recycler;
  public static final int blacklist_btn = R.id.blacklist_btn;
  /**
   * blocking is a literal at 0x7f0900f7 and carries no meaning for threads or calls; it is an int
   * id like any other.
   */
  public static final int blocking = 0x7f0900f7;
  public static final int blue_top_layout = 0x7f0900f8;
  public static final int body_layout = R.id.body_layout;
  /**
   * bottom is 0x7f0900fa, not Gravity.BOTTOM (0x50). The same holds for top, left, right, center,
   * start and end further down, so none of them may be passed to setGravity or used as a layout
   * gravity.
   */
  public static final int bottom = 0x7f0900fa;
  public static final int bottom_nav_view = R.id.bottom_nav_view;
  public static final int bridge_hint = 0x7f0900fe;
  public static final int bridge_layout = R.id.bridge_layout;
  public static final int bridge_tips = R.id.bridge_tips;
  public static final int bridge_title = 0x7f090102;
  public static final int broad_band_hint = 0x7f090103;
  public static final int broad_band_layout = R.id.broad_band_layout;
  public static final int broad_band_title = 0x7f090106;
  public static final int broad_tab_layout = 0x7f090107;
  public static final int browsing_anti_hijacking_layout = 0x7f090108;
  public static final int browsing_anti_hijacking_text = 0x7f090109;
  /**
   * btn_center_line is a literal at 0x7f09010c, while btn_layout on the next line is aliased, so
   * the two need not stay near each other in value.
   */
  public static final int btn_center_line = 0x7f09010c;
  public static final int btn_layout = R.id.btn_layout;
  public static final int buttonPanel = 0x7f09010e;
  public static final int can_be_hidden_layout = R.id.can_be_hidden_layout;
  /**
   * cancel_action is a literal at 0x7f090123, while cancel_btn and cancel_txt are aliases. Code
   * that tells these apart must compare against the field, never against a number copied from one
   * of them.
   */
  public static final int cancel_action = 0x7f090123;
  public static final int cancel_btn = R.id.cancel_btn;
  public static final int cancel_txt = R.id.cancel_txt;
  /**
   * center is 0x7f090126, whereas Gravity.CENTER is 0x11. center_layout follows two values later
   * at 0x7f090128.
   */
  public static final int center = 0x7f090126;
  public static final int center_layout = 0x7f090128;
  public static final int channel_text = R.id.channel_text;
  /**
   * checked (0x7f090158) and unchecked (0x7f09058f) are both non-zero ints. A test such as id != 0
   * is therefore true for either one; neither encodes a boolean state.
   */
  public static final int checkbox = 0x7f090157;
  public static final int checked = 0x7f090158;
  public static final int choice_img = R.id.choice_img;
  /**
   * chronometer is a literal at 0x7f09015a, two values below close_img at 0x7f09015f with a gap
   * between them.
   */
  public static final int chronometer = 0x7f09015a;
  public static final int close_img = 0x7f09015f;
  public static final int close_iv = R.id.close_iv;
  public static final int close_layout = 0x7f090161;
  /**
   * code1_tv to code6_tv run from 0x7f090163 to 0x7f090168, so code1_tv + i for i from 0 to 5
   * gives the matching field. code_edit follows at 0x7f090169, so an index of 6 would land
   * silently on code_edit instead of failing. A loop over these must stop at 5.
   */
  public static final int code1_tv = 0x7f090163;
  public static final int code2_tv = 0x7f090164;
  public static final int code3_tv = 0x7f090165;
  public static final int code4_tv = 0x7f090166;
  public static final int code5_tv = 0x7f090167;
  public static final int code6_tv = 0x7f090168;
  /**
   * code_edit, code_iv and code_layout continue the same run at 0x7f090169, 0x7f09016a and
   * 0x7f09016b. Any offset arithmetic across the code_ names depends on all of them staying
   * literals.
   */
  public static final int code_edit = 0x7f090169;
  public static final int code_iv = 0x7f09016a;
  public static final int code_layout = 0x7f09016b;
  public static final int collapsing_toolbar = 0x7f09016e;
  /**
   * comZxingView is camelCase and a literal at 0x7f09016f. Its neighbours com_del_all_iv and
   * com_del_total_num_tv are aliases.
   */
  public static final int comZxingView = 0x7f09016f;
  public static final int com_del_all_iv = R.id.com_del_all_iv;
  public static final int com_del_total_num_tv = R.id.com_del_total_num_tv;
  public static final int com_edit = R.id.com_edit;
  /**
   * Among the com_ entries, com_fake_status_bar_view, com_time_picker and com_translucent_view are
   * literals, and the other four are aliases. A resource change therefore shifts only part of this
   * prefix group.
   */
  public static final int com_fake_status_bar_view = 0x7f090174;
  public static final int com_lis_empty_text = R.id.com_lis_empty_text;
  public static final int com_time_picker = 0x7f090176;
  public static final int com_translucent_view = 0x7f090177;
  public static final int complete_btn = R.id.complete_btn;
  public static final int conn_time_text = R.id.conn_time_text;
  /**
   * connect_state (0x7f090186) and connect_state_layout (0x7f090187) are literals, while
   * connect_state_text and connect_status are aliased, even though all four share one prefix.
   */
  public static final int connect_state = 0x7f090186;
  public static final int connect_state_layout = 0x7f090187;
  public static final int connect_state_text = R.id.connect_state_text;
  public static final int connect_status = R.id.connect_status;
  public static final int connect_terminal_layout_txt = R.id.connect_terminal_layout_txt;
  public static final int connect_terminal_size_txt = R.id.connect_terminal_size_txt;
  public static final int connect_time_text = R.id.connect_time_text;
  public static final int connect_type_layout = R.id.connect_type_layout;
  /**
   * container, content and contentPanel are app ids at 0x7f090194 to 0x7f090196. This content is
   * separate from android.R.id.content, so a lookup with it does not return the framework's window
   * content view.
   */
  public static final int container = 0x7f090194;
  public static final int content = 0x7f090195;
  public static final int contentPanel = 0x7f090196;
  public static final int content_empty_layout = R.id.content_empty_layout;
  public static final int content_layout = R.id.content_layout;
  public static final int content_normal_layout = R.id.content_normal_layout;
  public static final int control_switch = R.id.control_switch;
  public static final int control_switch_layout = R.id.control_switch_layout;
  /**
   * coordinator is a literal at 0x7f09019c, while control_switch and control_switch_layout just
   * above it are aliases.
   */
  public static final int coordinator = 0x7f09019c;
  public static final int create_top_left_img = R.id.create_top_left_img;
  public static final int create_website_btn = R.id.create_website_btn;
  public static final int custom = 0x7f0901a7;
  public static final int customPanel = 0x7f0901a8;
  /**
   * dataBinding is a literal int at 0x7f0901a9. Like BaseQuickAdapter_databinding_support it is
   * only a number; reading it enables no binding.
   */
  public static final int dataBinding = 0x7f0901a9;
  public static final int data_rate_img = R.id.data_rate_img;
  public static final int data_rate_text = R.id.data_rate_text;
  public static final int decor_content_parent = 0x7f0901ae;
  public static final int default_activity_button = 0x7f0901af;
  public static final int delete_layout = R.id.delete_layout;
  public static final int delete_opr_layout = R.id.delete_opr_layout;
  /**
   * The five design_ entries occupy 0x7f0901b8 to 0x7f0901bc without a gap, so their order and
   * spacing stay fixed until one of those literals is edited.
   */
  public static final int design_bottom_sheet = 0x7f0901b8;
  public static final int design_menu_item_action_area = 0x7f0901b9;
  public static final int design_menu_item_action_area_stub = 0x7f0901ba;
  public static final int design_menu_item_text = 0x7f0901bb;
  public static final int design_navigation_view = 0x7f0901bc;
  public static final int dev_details_text = 0x7f0901be;
  public static final int dev_ip_txt = R.id.dev_ip_txt;
  public static final int dev_mac_txt = R.id.dev_mac_txt;
  /**
   * dev_model (0x7f0901c5) and dev_model_layout (0x7f0901c6) are literals, while dev_model_text is
   * aliased. dev_name (0x7f0901ca) and dev_version (0x7f0901da) repeat the same split with their
   * own _text entries.
   */
  public static final int dev_model = 0x7f0901c5;
  public static final int dev_model_layout = 0x7f0901c6;
  public static final int dev_model_text = R.id.dev_model_text;
  public static final int dev_name = 0x7f0901ca;
  public static final int dev_name_edit = R.id.dev_name_edit;
  public static final int dev_name_layout = R.id.dev_name_layout;
  public static final int dev_text = R.id.dev_text;
  public static final int dev_type = R.id.dev_type;
  public static final int dev_version = 0x7f0901da;
  public static final int dev_version_layout = 0x7f0901db;
  public static final int dev_version_text = R.id.dev_version_text;
  /**
   * device1_img, device1_name_text, device2_img and device2_name_text are all aliases, so their
   * spacing is whatever R.id assigns. Pick between them by field, not by adding an offset.
   */
  public static final int device1_img = R.id.device1_img;
  public static final int device1_name_text = R.id.device1_name_text;
  public static final int device2_img = R.id.device2_img;
  public static final int device2_name_text = R.id.device2_name_text;
  /**
   * device_layout is a literal at 0x7f0901e2, surrounded by aliased device_ entries.
   */
  public static final int device_layout = 0x7f0901e2;
  public static final int device_location_tv = R.id.device_location_tv;
  public static final int device_more_layout = R.id.device_more_layout;
  public static final int device_one_layout = R.id.device_one_layout;
  public static final int device_recycler_view = R.id.device_recycler_view;
  public static final int device_title_text = R.id.device_title_text;
  public static final int device_two_layout = R.id.device_two_layout;
  public static final int device_type_text = R.id.device_type_text;
  public static final int dhcp_switch = R.id.dhcp_switch;
  public static final int dhcp_switch_layout = R.id.dhcp_switch_layout;
  /**
   * dial_up_center_layout (0x7f0901f3) and dial_up_top_tips_txt (0x7f0901f5) are literals, with
   * the aliased dial_up_next_btn listed between them.
   */
  public static final int dial_up_center_layout = 0x7f0901f3;
  public static final int dial_up_next_btn = R.id.dial_up_next_btn;
  public static final int dial_up_top_tips_txt = 0x7f0901f5;
  public static final int dialog_button = 0x7f0901f6;
  public static final int divider_line = R.id.divider_line;
  /**
   * dlg_layout is a literal at 0x7f090204, while dlg_recycler is aliased, so the dialog's
   * container and its list may come from different sources.
   */
  public static final int dlg_layout = 0x7f090204;
  public static final int dlg_recycler = R.id.dlg_recycler;
  public static final int dns1_edit = R.id.dns1_edit;
  /**
   * dns1_txt is 0x7f090207 and dns2_txt is 0x7f090209, two apart, with dns2_edit's R.id entry
   * listed between them. dns1_txt + 1 is therefore not dns2_txt.
   */
  public static final int dns1_txt = 0x7f090207;
  public static final int dns2_edit = R.id.dns2_edit;
  public static final int dns2_txt = 0x7f090209;
  public static final int down_speed_layout = R.id.down_speed_layout;
  /**
   * down_unit is a literal at 0x7f09020d, next to the aliased down_speed_layout. The wan2_ entries
   * further down have their own down_unit counterpart.
   */
  public static final int down_unit = 0x7f09020d;
  public static final int download_rate_layout = 0x7f09020e;
  public static final int download_rate_limit_edit = R.id.download_rate_limit_edit;
  public static final int download_rate_text = 0x7f090210;
  /**
   * dynamic_ip_hint (0x7f090217) and dynamic_ip_title (0x7f09021a) are literals, while
   * dynamic_ip_layout and dynamic_next_btn are aliases.
   */
  public static final int dynamic_ip_hint = 0x7f090217;
  public static final int dynamic_ip_layout = R.id.dynamic_ip_layout;
  public static final int dynamic_ip_title = 0x7f09021a;
  public static final int dynamic_next_btn = R.id.dynamic_next_btn;
  /**
   * edit_query (0x7f090220) and edit_text (0x7f090221) are literals. edit_txt on the next line but
   * one is an alias with a different field, so swapping edit_text for edit_txt changes which view
   * is found.
   */
  public static final int edit_query = 0x7f090220;
  public static final int edit_text = 0x7f090221;
  public static final int edit_txt = R.id.edit_txt;
  public static final int effective_duration_layout = R.id.effective_duration_layout;
  public static final int effective_duration_text = R.id.effective_duration_text;
  public static final int empty_hint_txt = R.id.empty_hint_txt;
  public static final int empty_img = 0x7f090226;
  public static final int empty_layout = R.id.empty_layout;
  /**
   * The eight empty_line_ entries for the 2.4 GHz, 5 GHz, hidden, MIMO and TWT rows all come from
   * R.id. None of them is fixed by this class.
   */
  public static final int empty_line_blow_24pwd = R.id.empty_line_blow_24pwd;
  public static final int empty_line_blow_5pwd = R.id.empty_line_blow_5pwd;
  public static final int empty_line_blow_hidden = R.id.empty_line_blow_hidden;
  public static final int empty_line_blow_hidden_5g = R.id.empty_line_blow_hidden_5g;
  public static final int empty_line_mimo = R.id.empty_line_mimo;
  public static final int empty_line_mimo_5g = R.id.empty_line_mimo_5g;
  public static final int empty_line_twt = R.id.empty_line_twt;
  public static final int empty_line_twt_5g = R.id.empty_line_twt_5g;
  public static final int empty_title_txt = 0x7f090231;
  public static final int empty_view_top = R.id.empty_view_top;
  public static final int enable_switch = R.id.enable_switch;
  /**
   * end is 0x7f090238, unrelated to Gravity.END (0x00800005). end_arrow_right_img and end_padder
   * follow at 0x7f090239 and 0x7f09023b.
   */
  public static final int end = 0x7f090238;
  public static final int end_arrow_right_img = 0x7f090239;
  public static final int end_padder = 0x7f09023b;
  public static final int end_time_layout = R.id.end_time_layout;
  public static final int end_time_select_tv = R.id.end_time_select_tv;
  public static final int end_time_text = R.id.end_time_text;
  /**
   * error_img (0x7f090243) and error_text (0x7f090244) are adjacent literals.
   */
  public static final int error_img = 0x7f090243;
  public static final int error_text = 0x7f090244;
  public static final int expand_activities_button = 0x7f090247;
  public static final int expanded_menu = 0x7f090248;
  public static final int ezivz_cloud_access_layout = R.id.ezivz_cloud_access_layout;
  public static final int family_group_text = R.id.family_group_text;
  public static final int family_layout = R.id.family_layout;
  public static final int family_title = 0x7f09024d;
  /**
   * fill is 0x7f090251, not ViewGroup.LayoutParams.MATCH_PARENT (-1). filled is a separate id at
   * 0x7f090254.
   */
  public static final int fill = 0x7f090251;
  public static final int filled = 0x7f090254;
  public static final int firewall_switch = R.id.firewall_switch;
  /**
   * first_dns_server (0x7f090256) and first_dns_server_layout (0x7f090258) are literals around the
   * aliased first_dns_server_edit, following the same triple pattern as the address fields.
   */
  public static final int first_dns_server = 0x7f090256;
  public static final int first_dns_server_edit = R.id.first_dns_server_edit;
  public static final int first_dns_server_layout = 0x7f090258;
  public static final int fixed = 0x7f090259;
  public static final int forever = 0x7f09025c;
  /**
   * If fragment_container_view_tag is used as a key for View.setTag(int, Object), it passes that
   * method's check. 0x7f09025e >>> 24 is 0x7f, which is at least 2, so no IllegalArgumentException
   * is thrown.
   */
  public static final int fragment_container_view_tag = 0x7f09025e;
  /**
   * The gateway literals are gateway 0x7f090260, gateway_layout 0x7f090263 and gateway_txt
   * 0x7f090265, while gateway_edit is aliased. Values are not evenly spaced across this prefix.
   */
  public static final int gateway = 0x7f090260;
  public static final int gateway_edit = R.id.gateway_edit;
  public static final int gateway_layout = 0x7f090263;
  public static final int gateway_txt = 0x7f090265;
  public static final int ghost_view = 0x7f090266;
  /**
   * gone is 0x7f090269, not View.GONE (8). Passing it to setVisibility does not hide a view in the
   * way View.GONE does.
   */
  public static final int gone = 0x7f090269;
  public static final int group_divider = 0x7f09026d;
  public static final int group_list_layout = R.id.group_list_layout;
  public static final int group_list_recycler_view = R.id.group_list_recycler_view;
  public static final int group_name_text = R.id.group_name_text;
  /**
   * guess_layout (0x7f090279) and guess_network_pwd_layout (0x7f09027a) are literals, while
   * guess_network_switch and guest_pwd_edit are aliased.
   */
  public static final int guess_layout = 0x7f090279;
  public static final int guess_network_pwd_layout = 0x7f09027a;
  public static final int guess_network_switch = R.id.guess_network_switch;
  public static final int guest_pwd_edit = R.id.guest_pwd_edit;
  /**
   * Both hidden-SSID layouts, for 2.4 GHz and 5 GHz, are aliased. A resource change moves them
   * together with the rest of R.id.
   */
  public static final int hidden_24g_layout = R.id.hidden_24g_layout;
  public static final int hidden_5g_layout = R.id.hidden_5g_layout;
  public static final int high_belt_des_tv = R.id.high_belt_des_tv;
  public static final int high_belt_switch = R.id.high_belt_switch;
  /**
   * hint_click_tv (0x7f090287) and hint_txt (0x7f09028a) are literals, while hint_info_text and
   * hint_text are aliases. hint_text and hint_txt are different fields.
   */
  public static final int hint_click_tv = 0x7f090287;
  public static final int hint_info_text = R.id.hint_info_text;
  public static final int hint_text = R.id.hint_text;
  public static final int hint_txt = 0x7f09028a;
  /**
   * home is an app id at 0x7f09028d. The action bar's up button reports android.R.id.home, so
   * comparing a menu item id with this field does not match that button.
   */
  public static final int home = 0x7f09028d;
  /**
   * icon (0x7f090291) and icon_group (0x7f090292) are adjacent. image (0x7f090299) and info
   * (0x7f09029c) follow with gaps.
   */
  public static final int icon = 0x7f090291;
  public static final int icon_group = 0x7f090292;
  public static final int image = 0x7f090299;
  public static final int info = 0x7f09029c;
  public static final int info_congestion_img = R.id.info_congestion_img;
  public static final int info_congestion_text = R.id.info_congestion_text;
  public static final int input_edit = R.id.input_edit;
  public static final int inside = 0x7f0902a5;
  public static final int internet_time_control_layout = R.id.internet_time_control_layout;
  public static final int internet_time_control_switch = R.id.internet_time_control_switch;
  /**
   * internet_time_empty_img (0x7f0902ae) and internet_time_empty_text (0x7f0902af) are literals,
   * while internet_time_empty_tips is aliased.
   */
  public static final int internet_time_empty_img = 0x7f0902ae;
  public static final int internet_time_empty_text = 0x7f0902af;
  public static final int internet_time_empty_tips = R.id.internet_time_empty_tips;
  public static final int internet_time_limit_layout = R.id.internet_time_limit_layout;
  /**
   * invisible is 0x7f0902b2, not View.INVISIBLE (4), so it must not be given to setVisibility.
   */
  public static final int invisible = 0x7f0902b2;
  /**
   * ip_address (0x7f0902b4), ip_address_layout (0x7f0902b6) and ip_address_text (0x7f0902b7) are
   * literals. Only ip_address_edit is aliased.
   */
  public static final int ip_address = 0x7f0902b4;
  public static final int ip_address_edit = R.id.ip_address_edit;
  public static final int ip_address_layout = 0x7f0902b6;
  public static final int ip_address_text = 0x7f0902b7;
  public static final int ip_edit = R.id.ip_edit;
  public static final int ip_static_layout = R.id.ip_static_layout;
  /**
   * ip_tab_layout (0x7f0902bc), ip_txt (0x7f0902be) and ipc_img (0x7f0902bf) are literals, while
   * ipc_ip, ipc_model and ipc_recycler_view are aliases.
   */
  public static final int ip_tab_layout = 0x7f0902bc;
  public static final int ip_txt = 0x7f0902be;
  public static final int ipc_img = 0x7f0902bf;
  public static final int ipc_ip = R.id.ipc_ip;
  public static final int ipc_model = R.id.ipc_model;
  public static final int ipc_recycler_view = R.id.ipc_recycler_view;
  /**
   * italic is 0x7f0902c3, not Typeface.ITALIC (2). It names an id, not a text style.
   */
  public static final int italic = 0x7f0902c3;
  public static final int item_device_img = R.id.item_device_img;
  public static final int item_device_name_text = R.id.item_device_name_text;
  public static final int item_device_text = 0x7f0902c7;
  /**
   * item_face_image (0x7f0902c8) and item_face_text (0x7f0902c9) are adjacent literals, and
   * item_layout follows at 0x7f0902cb.
   */
  public static final int item_face_image = 0x7f0902c8;
  public static final int item_face_text = 0x7f0902c9;
  public static final int item_img = R.id.item_img;
  public static final int item_layout = 0x7f0902cb;
  /**
   * If item_touch_helper_previous_elevation is used as a setTag key, 0x7f0902d0 >>> 24 is 0x7f, so
   * View.setTag(int, Object) accepts it.
   */
  public static final int item_touch_helper_previous_elevation = 0x7f0902d0;
  public static final int item_tool_img = R.id.item_tool_img;
  public static final int item_tool_text = R.id.item_tool_text;
  public static final int item_txt = R.id.item_txt;
  public static final int item_web_create_root = 0x7f0902d4;
  public static final int item_web_site_text = R.id.item_web_site_text;
  public static final int join_in_blacklist_btn = R.id.join_in_blacklist_btn;
  /**
   * key_name_tv (0x7f0902da) and labeled (0x7f0902db) are adjacent by value only. value_name_tv,
   * which sits far below at 0x7f0905aa, is not near key_name_tv.
   */
  public static final int key_name_tv = 0x7f0902da;
  public static final int labeled = 0x7f0902db;
  public static final int lan_ip = R.id.lan_ip;
  /**
   * lan_ip_tips is 0x7f0902de, and lan_line, lan_line_1 and lan_line_2 run from 0x7f0902df to
   * 0x7f0902e1, so lan_line + 2 equals lan_line_2. lan_ip, lan_model and lan_subnet_mask are
   * aliases.
   */
  public static final int lan_ip_tips = 0x7f0902de;
  public static final int lan_line = 0x7f0902df;
  public static final int lan_line_1 = 0x7f0902e0;
  public static final int lan_line_2 = 0x7f0902e1;
  public static final int lan_model = R.id.lan_model;
  public static final int lan_save_btn = R.id.lan_save_btn;
  public static final int lan_subnet_mask = R.id.lan_subnet_mask;
  public static final int lan_subnet_mask_tips = 0x7f0902e5;
  public static final int lan_top_layout = 0x7f0902e6;
  /**
   * largeLabel is a literal at 0x7f0902e7. smallLabel sits much further on at 0x7f0904c6, so the
   * two are not adjacent.
   */
  public static final int largeLabel = 0x7f0902e7;
  public static final int led_img = R.id.led_img;
  public static final int led_layout = 0x7f0902ea;
  public static final int led_switch = R.id.led_switch;
  public static final int led_switch_layout = R.id.led_switch_layout;
  /**
   * left is 0x7f0902ed, whereas Gravity.LEFT is 3.
   */
  public static final int left = 0x7f0902ed;
  /**
   * line1 and line2 come from R.id, while line3 to line6 are literals at 0x7f0902f4, 0x7f0902f6,
   * 0x7f0902f8 and 0x7f0902fa, each two apart with its lineN_view in between. lineN_view = lineN +
   * 1 therefore holds for N from 3 to 6 but is not guaranteed for 1 and 2.
   */
  public static final int line1 = R.id.line1;
  public static final int line1_view = 0x7f0902f1;
  public static final int line2 = R.id.line2;
  public static final int line2_view = 0x7f0902f3;
  public static final int line3 = 0x7f0902f4;
  public static final int line3_view = 0x7f0902f5;
  public static final int line4 = 0x7f0902f6;
  public static final int line4_view = 0x7f0902f7;
  public static final int line5 = 0x7f0902f8;
  public static final int line5_view = 0x7f0902f9;
  public static final int line6 = 0x7f0902fa;
  public static final int line6_view = 0x7f0902fb;
  public static final int line_view = 0x7f0902fd;
  /**
   * listMode (0x7f0902ff), list_item (0x7f090301) and list_view (0x7f090302) are literals, with
   * one gap after listMode.
   */
  public static final int listMode = 0x7f0902ff;
  public static final int list_item = 0x7f090301;
  public static final int list_view = 0x7f090302;
  /**
   * The four load_more_ ids and the three loading_ ids form one unbroken run from 0x7f090303 to
   * 0x7f090309: seven names, seven consecutive values.
   */
  public static final int load_more_load_complete_view = 0x7f090303;
  public static final int load_more_load_end_view = 0x7f090304;
  public static final int load_more_load_fail_view = 0x7f090305;
  public static final int load_more_loading_view = 0x7f090306;
  public static final int loading_img = 0x7f090307;
  public static final int loading_progress = 0x7f090308;
  public static final int loading_text = 0x7f090309;
  public static final int lock_img = R.id.lock_img;
  public static final int login_pwd_check_result_iv = R.id.login_pwd_check_result_iv;
  public static final int login_pwd_check_result_layout = R.id.login_pwd_check_result_layout;
  /**
   * mac_address (0x7f090311), mac_address_layout (0x7f090313) and mac_address_text (0x7f090314)
   * are literals. mac_address_edit is aliased.
   */
  public static final int mac_address = 0x7f090311;
  public static final int mac_address_edit = R.id.mac_address_edit;
  public static final int mac_address_layout = 0x7f090313;
  public static final int mac_address_text = 0x7f090314;
  public static final int main_node_tips_tv = R.id.main_node_tips_tv;
  /**
   * masked (0x7f09033e) and media_actions (0x7f090340) are literals with one value between them.
   */
  public static final int masked = 0x7f09033e;
  public static final int media_actions = 0x7f090340;
  /**
   * mesh_control_desc (0x7f090344) and mesh_node_layout (0x7f090346) are literals, while
   * mesh_line_view between them is aliased.
   */
  public static final int mesh_control_desc = 0x7f090344;
  public static final int mesh_line_view = R.id.mesh_line_view;
  public static final int mesh_node_layout = 0x7f090346;
  public static final int message = 0x7f090347;
  public static final int micsd_clear_all = R.id.micsd_clear_all;
  public static final int micsd_connect_state_text = R.id.micsd_connect_state_text;
  /**
   * Among the micsd_ entries, micsd_line_1 (0x7f09034b), micsd_top_bar_layout (0x7f09034e) and
   * micsd_view_grey (0x7f090352) are literals. The progress bars and the count and percent texts
   * come from R.id.
   */
  public static final int micsd_line_1 = 0x7f09034b;
  public static final int micsd_progress_bar = R.id.micsd_progress_bar;
  public static final int micsd_progress_bar_shadow = R.id.micsd_progress_bar_shadow;
  public static final int micsd_top_bar_layout = 0x7f09034e;
  public static final int micsd_total_num = R.id.micsd_total_num;
  public static final int micsd_used_num = R.id.micsd_used_num;
  public static final int micsd_used_percent = R.id.micsd_used_percent;
  public static final int micsd_view_grey = 0x7f090352;
  public static final int mini = 0x7f090354;
  public static final int model_text = R.id.model_text;
  public static final int more_device_btn = R.id.more_device_btn;
  public static final int more_info_tv = R.id.more_info_tv;
  /**
   * If mtrl_internal_children_alpha_tag (0x7f090363) is used as a setTag key, it passes
   * View.setTag(int, Object)'s check because its top byte is 0x7f.
   */
  public static final int mtrl_child_content_container = 0x7f090362;
  public static final int mtrl_internal_children_alpha_tag = 0x7f090363;
  public static final int mu_mimo_layout = R.id.mu_mimo_layout;
  public static final int mu_mimo_layout_5g = R.id.mu_mimo_layout_5g;
  public static final int mu_mimo_switch = R.id.mu_mimo_switch;
  public static final int mu_mimo_switch_5g = R.id.mu_mimo_switch_5g;
  /**
   * multiply is an int id, not PorterDuff.Mode.MULTIPLY. The enum and this int cannot be swapped
   * without a compile error.
   */
  public static final int multiply = 0x7f090368;
  public static final int name_edit = R.id.name_edit;
  public static final int name_text = R.id.name_text;
  /**
   * name_txt is a literal at 0x7f09036d, while name_edit and name_text are aliases with similar
   * names.
   */
  public static final int name_txt = 0x7f09036d;
  public static final int nat_hint = 0x7f09036e;
  public static final int nat_switch = R.id.nat_switch;
  public static final int nat_switch_layout = 0x7f090370;
  /**
   * nav_controller_view_tag (0x7f090371) and nav_graph (0x7f090372) are adjacent literals.
   * nav_host_fragment is aliased, but nav_host_fragment_container is a literal at 0x7f090374.
   */
  public static final int nav_controller_view_tag = 0x7f090371;
  public static final int nav_graph = 0x7f090372;
  public static final int nav_host_fragment = R.id.nav_host_fragment;
  public static final int nav_host_fragment_container = 0x7f090374;
  public static final int navigation_header_container = 0x7f090375;
  public static final int navigation_home = R.id.navigation_home;
  /**
   * navigation_tool is a literal at 0x7f090377, while navigation_home above it is aliased, so the
   * two navigation entries may move apart after a resource change.
   */
  public static final int navigation_tool = 0x7f090377;
  public static final int net_connect_type_layout = R.id.net_connect_type_layout;
  public static final int net_dial_up_layout = R.id.net_dial_up_layout;
  /**
   * The _tab literals are uneven: net_dns1_tab 0x7f09037d, net_dns2_tab 0x7f09037f,
   * net_gateway_tab 0x7f090382, net_ip_tab 0x7f090386, net_subnet_mask_tab 0x7f09038e,
   * net_type_tab 0x7f090396. net_time_tab is aliased, so tabs cannot be reached by index
   * arithmetic.
   */
  public static final int net_dns1_tab = 0x7f09037d;
  public static final int net_dns1_txt = R.id.net_dns1_txt;
  public static final int net_dns2_tab = 0x7f09037f;
  public static final int net_dns2_txt = R.id.net_dns2_txt;
  public static final int net_dynamic_layout = R.id.net_dynamic_layout;
  public static final int net_gateway_tab = 0x7f090382;
  public static final int net_gateway_txt = R.id.net_gateway_txt;
  public static final int net_ip_tab = 0x7f090386;
  public static final int net_ip_txt = R.id.net_ip_txt;
  public static final int net_mask_edit = R.id.net_mask_edit;
  /**
   * net_mask_txt is a literal at 0x7f090389, while net_mask_edit is aliased. Other net_*_txt
   * entries such as net_ip_txt are aliases, so this one stands apart.
   */
  public static final int net_mask_txt = 0x7f090389;
  public static final int net_static_layout = R.id.net_static_layout;
  public static final int net_status_img = R.id.net_status_img;
  public static final int net_status_layout = R.id.net_status_layout;
  public static final int net_status_txt = R.id.net_status_txt;
  public static final int net_subnet_mask_tab = 0x7f09038e;
  public static final int net_subnet_mask_txt = R.id.net_subnet_mask_txt;
  public static final int net_time_tab = R.id.net_time_tab;
  public static final int net_time_txt = R.id.net_time_txt;
  public static final int net_type_bridge_iv = R.id.net_type_bridge_iv;
  public static final int net_type_call_iv = R.id.net_type_call_iv;
  public static final int net_type_dynamic_iv = R.id.net_type_dynamic_iv;
  public static final int net_type_static_iv = R.id.net_type_static_iv;
  public static final int net_type_tab = 0x7f090396;
  public static final int net_type_txt = R.id.net_type_txt;
  /**
   * network_speed_down_img (0x7f090398), network_speed_icon (0x7f09039b), network_speed_layout
   * (0x7f09039c) and network_speed_up_img (0x7f09039d) are literals. The speed texts and units are
   * aliases.
   */
  public static final int network_speed_down_img = 0x7f090398;
  public static final int network_speed_down_txt = R.id.network_speed_down_txt;
  public static final int network_speed_down_unit = R.id.network_speed_down_unit;
  public static final int network_speed_icon = 0x7f09039b;
  public static final int network_speed_layout = 0x7f09039c;
  public static final int network_speed_up_img = 0x7f09039d;
  public static final int network_speed_up_txt = R.id.network_speed_up_txt;
  public static final int network_speed_up_unit = R.id.network_speed_up_unit;
  public static final int new_binding_btn = R.id.new_binding_btn;
  public static final int new_group_layout = R.id.new_group_layout;
  public static final int new_node_img = R.id.new_node_img;
  public static final int new_node_tips_des = R.id.new_node_tips_des;
  /**
   * new_node_tips_layout is a literal at 0x7f0903a5 among aliased new_node_ and new_ entries.
   */
  public static final int new_node_tips_layout = 0x7f0903a5;
  public static final int new_node_tips_title = R.id.new_node_tips_title;
  public static final int new_psd_edit = R.id.new_psd_edit;
  public static final int new_time_period_btn = R.id.new_time_period_btn;
  public static final int new_version_point_tv = R.id.new_version_point_tv;
  public static final int new_website_recycle = R.id.new_website_recycle;
  public static final int next_btn = R.id.next_btn;
  public static final int no_internet_time_text = 0x7f0903b3;
  public static final int no_net_img = 0x7f0903b5;
  public static final int no_time_layout = R.id.no_time_layout;
  /**
   * node_0_layout to node_5_layout all come from R.id. Unlike code1_tv to code6_tv, their spacing
   * is whatever R.id assigns, so indexing them needs an array of these fields.
   */
  public static final int node_0_layout = R.id.node_0_layout;
  public static final int node_1_layout = R.id.node_1_layout;
  public static final int node_2_layout = R.id.node_2_layout;
  public static final int node_3_layout = R.id.node_3_layout;
  public static final int node_4_layout = R.id.node_4_layout;
  public static final int node_5_layout = R.id.node_5_layout;
  /**
   * node_hint_txt, node_img and node_info_layout run consecutively from 0x7f0903bd to 0x7f0903bf.
   * node_sn_txt (0x7f0903c5) and node_title_iv (0x7f0903c7) are the only other literal node_
   * entries.
   */
  public static final int node_hint_txt = 0x7f0903bd;
  public static final int node_img = 0x7f0903be;
  public static final int node_info_layout = 0x7f0903bf;
  public static final int node_name_tv = R.id.node_name_tv;
  public static final int node_recycler = R.id.node_recycler;
  public static final int node_serialnumber_tv = R.id.node_serialnumber_tv;
  public static final int node_signal_level_iv = R.id.node_signal_level_iv;
  public static final int node_signal_level_tv = R.id.node_signal_level_tv;
  public static final int node_sn_txt = 0x7f0903c5;
  public static final int node_soft_version_tv = R.id.node_soft_version_tv;
  public static final int node_title_iv = 0x7f0903c7;
  public static final int node_txt = R.id.node_txt;
  public static final int node_type_tv = R.id.node_type_tv;
  public static final int node_version_tv = R.id.node_version_tv;
  /**
   * none (0x7f0903d5) and normal (0x7f0903d6) are adjacent ids. none is non-zero, so it cannot
   * serve as an "absent" marker the way 0 or View.NO_ID can.
   */
  public static final int none = 0x7f0903d5;
  public static final int normal = 0x7f0903d6;
  public static final int not_upgrade_text = R.id.not_upgrade_text;
  /**
   * notification_background, notification_main_column and notification_main_column_container run
   * consecutively from 0x7f0903e1 to 0x7f0903e3.
   */
  public static final int notification_background = 0x7f0903e1;
  public static final int notification_main_column = 0x7f0903e2;
  public static final int notification_main_column_container = 0x7f0903e3;
  public static final int ofdma_layout = R.id.ofdma_layout;
  public static final int ofdma_layout_5g = R.id.ofdma_layout_5g;
  public static final int ofdma_switch = R.id.ofdma_switch;
  public static final int ofdma_switch_5g = R.id.ofdma_switch_5g;
  /**
   * off (0x7f0903e8) and on (0x7f0903ee) are both non-zero and unrelated to true or false.
   * Comparing a switch state with them always compares against an id.
   */
  public static final int off = 0x7f0903e8;
  public static final int ok_btn = R.id.ok_btn;
  public static final int old_psd_edit = R.id.old_psd_edit;
  public static final int on = 0x7f0903ee;
  /**
   * onAttachStateChangeListener (0x7f0903ef) and onDateChanged (0x7f0903f0) are ints, not
   * callbacks. Used as setTag keys they pass View.setTag(int, Object)'s top-byte check.
   */
  public static final int onAttachStateChangeListener = 0x7f0903ef;
  public static final int onDateChanged = 0x7f0903f0;
  public static final int onLine_status_tv = R.id.onLine_status_tv;
  /**
   * open_wan2_hint_txt (0x7f0903f7) and open_wan2_title_txt (0x7f0903fa) are literals, while the
   * switch and its layout between them are aliased.
   */
  public static final int open_wan2_hint_txt = 0x7f0903f7;
  public static final int open_wan2_switch = R.id.open_wan2_switch;
  public static final int open_wan2_switch_layout = R.id.open_wan2_switch_layout;
  public static final int open_wan2_title_txt = 0x7f0903fa;
  public static final int operate_again_text = 0x7f0903fc;
  public static final int operate_device_btn = 0x7f0903fd;
  /**
   * operation_code (0x7f0903fe) and operation_code_layout (0x7f0903ff) are adjacent literals.
   * operation_code_text is aliased.
   */
  public static final int operation_code = 0x7f0903fe;
  public static final int operation_code_layout = 0x7f0903ff;
  public static final int operation_code_text = R.id.operation_code_text;
  /**
   * outline, packed, parallax, parent and parentPanel hold 0x7f090402, 0x7f090403, 0x7f090405,
   * 0x7f090406 and 0x7f090407, with one gap after packed.
   */
  public static final int outline = 0x7f090402;
  public static final int packed = 0x7f090403;
  public static final int parallax = 0x7f090405;
  public static final int parent = 0x7f090406;
  public static final int parentPanel = 0x7f090407;
  public static final int parent_layout = R.id.parent_layout;
  /**
   * parent_matrix is 0x7f09040a, while parent_layout just above it is aliased. parent_matrix and
   * parent are separate ids four values apart.
   */
  public static final int parent_matrix = 0x7f09040a;
  public static final int percent = 0x7f09040d;
  public static final int pin = 0x7f090414;
  /**
   * platform_access_mode, platform_access_mode_layout and platform_access_mode_text are
   * consecutive literals from 0x7f090417 to 0x7f090419, all three fixed in this class.
   */
  public static final int platform_access_mode = 0x7f090417;
  public static final int platform_access_mode_layout = 0x7f090418;
  public static final int platform_access_mode_text = 0x7f090419;
  /**
   * power_24g_info_layout is 0x7f090421 and power_5g_info_layout is 0x7f09042a. The two seek bars
   * are aliased, so band-matched pairs differ in kind.
   */
  public static final int power_24g_info_layout = 0x7f090421;
  public static final int power_24g_seek_bar = R.id.power_24g_seek_bar;
  public static final int power_5g_info_layout = 0x7f09042a;
  public static final int power_5g_seek_bar = R.id.power_5g_seek_bar;
  public static final int power_mode_text = R.id.power_mode_text;
  /**
   * progress_circular (0x7f09043e) and progress_horizontal (0x7f09043f) are adjacent literals.
   */
  public static final int progress_circular = 0x7f09043e;
  public static final int progress_horizontal = 0x7f09043f;
  public static final int psd_edit = R.id.psd_edit;
  public static final int psd_level_layout = 0x7f090441;
  public static final int psd_level_mid_img = R.id.psd_level_mid_img;
  public static final int psd_level_strong_img = R.id.psd_level_strong_img;
  public static final int psd_level_txt = R.id.psd_level_txt;
  public static final int psd_level_weak_img = R.id.psd_level_weak_img;
  public static final int psd_txt = 0x7f090446;
  public static final int public_network_img = R.id.public_network_img;
  public static final int pwd_anti_crack_des_tv = R.id.pwd_anti_crack_des_tv;
  /**
   * pwd_anti_crack_layout (0x7f090449) and pwd_anti_crack_text (0x7f09044a) are adjacent literals.
   * pwd_anti_crack_des_tv is aliased.
   */
  public static final int pwd_anti_crack_layout = 0x7f090449;
  public static final int pwd_anti_crack_text = 0x7f09044a;
  public static final int qos_switch_layout = R.id.qos_switch_layout;
  public static final int qr_code_layout = R.id.qr_code_layout;
  public static final int radio = 0x7f090452;
  /**
   * The five rebot_ entries, from rebot_cancle to rebot_text, are consecutive literals from
   * 0x7f090459 to 0x7f09045d.
   */
  public static final int rebot_cancle = 0x7f090459;
  public static final int rebot_icon = 0x7f09045a;
  public static final int rebot_lin_v = 0x7f09045b;
  public static final int rebot_ok = 0x7f09045c;
  public static final int rebot_text = 0x7f09045d;
  public static final int reduce_device_btn = 0x7f090462;
  public static final int reduce_device_layout = R.id.reduce_device_layout;
  public static final int refresh_layout = R.id.refresh_layout;
  public static final int relay_state_text = R.id.relay_state_text;
  public static final int relay_switch = R.id.relay_switch;
  /**
   * relay_switch_layout is a literal at 0x7f090468, while relay_switch itself is aliased, so a
   * switch and its row need not stay close in value.
   */
  public static final int relay_switch_layout = 0x7f090468;
  public static final int repeat_arrow_right_img = 0x7f090469;
  public static final int repeat_layout = R.id.repeat_layout;
  public static final int repeat_select_tv = R.id.repeat_select_tv;
  public static final int repeat_text = R.id.repeat_text;
  public static final int result_info_text = R.id.result_info_text;
  public static final int result_text = R.id.result_text;
  public static final int return_connect_txt = R.id.return_connect_txt;
  public static final int return_net_sel_layout = R.id.return_net_sel_layout;
  /**
   * right is 0x7f090475, whereas Gravity.RIGHT is 5. right_icon and right_side follow at
   * 0x7f090476 and 0x7f090477.
   */
  public static final int right = 0x7f090475;
  public static final int right_icon = 0x7f090476;
  public static final int right_side = 0x7f090477;
  public static final int rou_arrow_right = R.id.rou_arrow_right;
  /**
   * rou_bcak_img (0x7f090479) and rou_bg_layout (0x7f09047a) are adjacent. rou_speed_up_img
   * (0x7f09047d) and rou_terminal_type (0x7f09047e) form a second adjacent pair.
   */
  public static final int rou_bcak_img = 0x7f090479;
  public static final int rou_bg_layout = 0x7f09047a;
  public static final int rou_connect_btn = R.id.rou_connect_btn;
  public static final int rou_hint_text = R.id.rou_hint_text;
  public static final int rou_speed_up_img = 0x7f09047d;
  public static final int rou_terminal_type = 0x7f09047e;
  public static final int save_btn = R.id.save_btn;
  public static final int save_btn_layout = 0x7f090480;
  /**
   * save_image_matrix, save_non_transition_alpha and save_scale_type are consecutive literals from
   * 0x7f090481 to 0x7f090483, right after save_btn_layout at 0x7f090480.
   */
  public static final int save_image_matrix = 0x7f090481;
  public static final int save_non_transition_alpha = 0x7f090482;
  public static final int save_scale_type = 0x7f090483;
  public static final int save_signal_btn = R.id.save_signal_btn;
  public static final int scan_input_tv = 0x7f090488;
  public static final int scan_leb_iv = 0x7f090489;
  public static final int score_text = R.id.score_text;
  public static final int screen = 0x7f09048b;
  public static final int scrollIndicatorDown = 0x7f09048d;
  public static final int scrollIndicatorUp = 0x7f09048e;
  /**
   * scrollView (0x7f09048f) and scroll_view (0x7f090490) are two different ids whose names differ
   * only in case and an underscore. Using one in place of the other finds a different view or
   * none.
   */
  public static final int scrollView = 0x7f09048f;
  public static final int scroll_view = 0x7f090490;
  public static final int scrollable = 0x7f090491;
  /**
   * The ten search_ entries run without a gap from 0x7f090492 to 0x7f09049b, so search_badge + 9
   * equals search_voice_btn while all stay literals.
   */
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
  public static final int security_des_tv = R.id.security_des_tv;
  public static final int seek_5g_layout = R.id.seek_5g_layout;
  public static final int sel_all_txt = R.id.sel_all_txt;
  public static final int sel_bridge_layout = R.id.sel_bridge_layout;
  public static final int sel_broad_band_layout = R.id.sel_broad_band_layout;
  public static final int sel_dynamic_ip_layout = R.id.sel_dynamic_ip_layout;
  public static final int sel_static_ip_layout = R.id.sel_static_ip_layout;
  public static final int select_dialog_listview = 0x7f0904a3;
  public static final int select_status_iv = R.id.select_status_iv;
  public static final int selected = 0x7f0904a5;
  public static final int self_img = R.id.self_img;
  /**
   * serial_num is 0x7f0904a9 and serial_num_layout is 0x7f0904ab. serial_num_text is aliased,
   * keeping the literal base, aliased text and literal layout pattern.
   */
  public static final int serial_num = 0x7f0904a9;
  public static final int serial_num_layout = 0x7f0904ab;
  public static final int serial_num_text = R.id.serial_num_text;
  public static final int server_ip = 0x7f0904ae;
  public static final int server_ip_text = R.id.server_ip_text;
  public static final int set_grid_view = R.id.set_grid_view;
  public static final int set_text = 0x7f0904b5;
  public static final int setting_body_layout = R.id.setting_body_layout;
  public static final int setting_btn = R.id.setting_btn;
  public static final int shortcut = 0x7f0904ba;
  public static final int signal_quality_img = R.id.signal_quality_img;
  public static final int signal_quality_text = R.id.signal_quality_text;
  /**
   * smallLabel is a literal at 0x7f0904c6, far from largeLabel at 0x7f0902e7.
   */
  public static final int smallLabel = 0x7f0904c6;
  public static final int smart_app_grid_view = R.id.smart_app_grid_view;
  public static final int smart_app_text = 0x7f0904c8;
  public static final int smart_down_speed_ed = R.id.smart_down_speed_ed;
  public static final int smart_open_switch = R.id.smart_open_switch;
  public static final int smart_up_speed_ed = R.id.smart_up_speed_ed;
  /**
   * snackbar_text (0x7f0904cf) and snackbar_txt (0x7f0904d0) are adjacent but separate ids.
   * snackbar_layout is aliased.
   */
  public static final int snackbar_action = 0x7f0904cc;
  public static final int snackbar_img = 0x7f0904cd;
  public static final int snackbar_layout = R.id.snackbar_layout;
  public static final int snackbar_text = 0x7f0904cf;
  public static final int snackbar_txt = 0x7f0904d0;
  public static final int spacer = 0x7f0904d9;
  public static final int speed_down_text = R.id.speed_down_text;
  public static final int speed_layout = R.id.speed_layout;
  public static final int speed_mesh_layout = R.id.speed_mesh_layout;
  public static final int speed_rou_layout = R.id.speed_rou_layout;
  public static final int speed_set_layout = 0x7f0904df;
  public static final int speed_set_text = R.id.speed_set_text;
  public static final int speed_text = R.id.speed_text;
  public static final int speed_up_btn = R.id.speed_up_btn;
  public static final int speed_up_hint_text = R.id.speed_up_hint_text;
  public static final int speed_up_text = R.id.speed_up_text;
  public static final int speed_upload_text = R.id.speed_upload_text;
  /**
   * split_action_bar, spread and spread_inside are consecutive literals from 0x7f0904e7 to
   * 0x7f0904e9.
   */
  public static final int split_action_bar = 0x7f0904e7;
  public static final int spread = 0x7f0904e8;
  public static final int spread_inside = 0x7f0904e9;
  /**
   * src_atop, src_in and src_over are ints from 0x7f0904eb to 0x7f0904ed, not PorterDuff.Mode
   * values. Code expecting the enum will not accept them.
   */
  public static final int src_atop = 0x7f0904eb;
  public static final int src_in = 0x7f0904ec;
  public static final int src_over = 0x7f0904ed;
  public static final int ssid_24g_text = R.id.ssid_24g_text;
  public static final int ssid_5g_text = R.id.ssid_5g_text;
  /**
   * standby_dns_server (0x7f0904f3) and standby_dns_server_layout (0x7f0904f5) are literals, and
   * the _edit between them is aliased, matching first_dns_server's layout.
   */
  public static final int standby_dns_server = 0x7f0904f3;
  public static final int standby_dns_server_edit = R.id.standby_dns_server_edit;
  public static final int standby_dns_server_layout = 0x7f0904f5;
  /**
   * start is 0x7f0904f6, whereas Gravity.START is 0x00800003. start_arrow_right_img follows at
   * 0x7f0904f9.
   */
  public static final int start = 0x7f0904f6;
  public static final int start_arrow_right_img = 0x7f0904f9;
  public static final int start_btn = R.id.start_btn;
  public static final int start_time_layout = R.id.start_time_layout;
  public static final int start_time_select_tv = R.id.start_time_select_tv;
  public static final int start_time_text = R.id.start_time_text;
  public static final int start_use_layout = 0x7f090504;
  public static final int start_use_switch = R.id.start_use_switch;
  /**
   * static_ip_hint (0x7f090509) and static_ip_title (0x7f09050c) are literals, while
   * static_ip_layout and static_next_btn are aliased.
   */
  public static final int static_ip_hint = 0x7f090509;
  public static final int static_ip_layout = R.id.static_ip_layout;
  public static final int static_ip_title = 0x7f09050c;
  public static final int static_next_btn = R.id.static_next_btn;
  public static final int status_bar_latest_event_content = 0x7f09050e;
  public static final int stretch = 0x7f090510;
  public static final int subnet_mask_edit = R.id.subnet_mask_edit;
  /**
   * submenuarrow (0x7f090511) and submit_area (0x7f090512) continue the rising literal values
   * after stretch (0x7f090510). subnet_mask_edit, listed between stretch and submenuarrow, is an
   * alias.
   */
  public static final int submenuarrow = 0x7f090511;
  public static final int submit_area = 0x7f090512;
  public static final int sure_psd_edit = R.id.sure_psd_edit;
  public static final int sure_psd_txt = 0x7f09051d;
  public static final int switch_location_layout = R.id.switch_location_layout;
  public static final int switch_net_type_layout = R.id.switch_net_type_layout;
  public static final int system_anti_attack_layout = R.id.system_anti_attack_layout;
  /**
   * system_anti_attack_text is a literal at 0x7f090523, while system_anti_attack_layout is
   * aliased.
   */
  public static final int system_anti_attack_text = 0x7f090523;
  public static final int system_attack_check_result_iv = R.id.system_attack_check_result_iv;
  public static final int tabMode = 0x7f090525;
  /**
   * The eight tag_ entries run from 0x7f090527 to 0x7f09052e. 0x7f090527 >>> 24 is 0x7f, at least
   * 2, so each passes View.setTag(int, Object)'s check if used as a key.
   */
  public static final int tag_accessibility_actions = 0x7f090527;
  public static final int tag_accessibility_clickable_spans = 0x7f090528;
  public static final int tag_accessibility_heading = 0x7f090529;
  public static final int tag_accessibility_pane_title = 0x7f09052a;
  public static final int tag_screen_reader_focusable = 0x7f09052b;
  public static final int tag_transition_group = 0x7f09052c;
  public static final int tag_unhandled_key_event_manager = 0x7f09052d;
  public static final int tag_unhandled_key_listeners = 0x7f09052e;
  public static final int terminal_ip_text = R.id.terminal_ip_text;
  public static final int terminal_mac_text = R.id.terminal_mac_text;
  public static final int terminal_name_text = R.id.terminal_name_text;
  public static final int terminal_recycler_view = R.id.terminal_recycler_view;
  public static final int terminal_status_text = R.id.terminal_status_text;
  public static final int terminal_title_name = R.id.terminal_title_name;
  public static final int terminal_type = R.id.terminal_type;
  /**
   * terminal_type_layout (0x7f09053e) and terminal_type_text (0x7f09053f) are literals, while
   * terminal_type and the other terminal_ texts are aliased.
   */
  public static final int terminal_type_layout = 0x7f09053e;
  public static final int terminal_type_text = 0x7f09053f;
  /**
   * text (0x7f090540) and text2 (0x7f090541) are app ids, separate from android.R.id.text1 and
   * android.R.id.text2, so framework list item layouts do not carry them.
   */
  public static final int text = 0x7f090540;
  public static final int text2 = 0x7f090541;
  public static final int textSpacerNoButtons = 0x7f090542;
  public static final int textSpacerNoTitle = 0x7f090543;
  /**
   * textWatcher is an int at 0x7f090545, not a TextWatcher object. It can only serve as an id or
   * tag key.
   */
  public static final int textWatcher = 0x7f090545;
  /**
   * text_input_password_toggle and the three textinput_ entries run consecutively from 0x7f090546
   * to 0x7f090549.
   */
  public static final int text_input_password_toggle = 0x7f090546;
  public static final int textinput_counter = 0x7f090547;
  public static final int textinput_error = 0x7f090548;
  public static final int textinput_helper_text = 0x7f090549;
  public static final int time = 0x7f09054a;
  public static final int time_info_text = R.id.time_info_text;
  public static final int time_limit_layout = R.id.time_limit_layout;
  /**
   * time_list_hint_text (0x7f09054d) and time_name_layout (0x7f09054f) are literals, while
   * time_list_layout between them is aliased.
   */
  public static final int time_list_hint_text = 0x7f09054d;
  public static final int time_list_layout = R.id.time_list_layout;
  public static final int time_name_layout = 0x7f09054f;
  public static final int time_name_text = R.id.time_name_text;
  public static final int time_recycler_view = R.id.time_recycler_view;
  public static final int time_text = R.id.time_text;
  public static final int timer_launch_switch = R.id.timer_launch_switch;
  public static final int tips1 = 0x7f090554;
  public static final int tips_detail_layout = 0x7f090556;
  public static final int tips_layout = R.id.tips_layout;
  public static final int tips_txt = R.id.tips_txt;
  /**
   * title is an app id at 0x7f090559, separate from android.R.id.title. titleDividerNoCustom
   * follows at 0x7f09055a.
   */
  public static final int title = 0x7f090559;
  public static final int titleDividerNoCustom = 0x7f09055a;
  public static final int title_del_btn = R.id.title_del_btn;
  public static final int title_edit_btn = R.id.title_edit_btn;
  public static final int title_hint_text = R.id.title_hint_text;
  public static final int title_icon = 0x7f09055f;
  public static final int title_layout = R.id.title_layout;
  public static final int title_left_btn = R.id.title_left_btn;
  public static final int title_more_btn = R.id.title_more_btn;
  public static final int title_refresh_btn = R.id.title_refresh_btn;
  public static final int title_right_btn = R.id.title_right_btn;
  public static final int title_template = 0x7f090566;
  public static final int title_text = R.id.title_text;
  /**
   * title_tv (0x7f090568) is a literal, while title_text and title_txt are aliases. These three
   * near-identical names are separate fields whose values need not match.
   */
  public static final int title_tv = 0x7f090568;
  public static final int title_txt = R.id.title_txt;
  /**
   * toast_img, toast_layout and toast_txt are consecutive literals from 0x7f09056a to 0x7f09056c.
   */
  public static final int toast_img = 0x7f09056a;
  public static final int toast_layout = 0x7f09056b;
  public static final int toast_txt = 0x7f09056c;
  public static final int tool_title_text = R.id.tool_title_text;
  /**
   * top is 0x7f090570, whereas Gravity.TOP is 0x30. topPanel is 0x7f090571.
   */
  public static final int top = 0x7f090570;
  public static final int topPanel = 0x7f090571;
  public static final int top_bar_layout = R.id.top_bar_layout;
  public static final int top_layout = R.id.top_layout;
  public static final int top_list_layout = R.id.top_list_layout;
  public static final int top_logo_img = R.id.top_logo_img;
  public static final int top_security_layout = R.id.top_security_layout;
  public static final int top_tips_txt = R.id.top_tips_txt;
  public static final int touch_outside = 0x7f09057a;
  /**
   * The five transition_ entries run without a gap from 0x7f09057d to 0x7f090581.
   */
  public static final int transition_current_scene = 0x7f09057d;
  public static final int transition_layout_save = 0x7f09057e;
  public static final int transition_position = 0x7f09057f;
  public static final int transition_scene_layoutid_cache = 0x7f090580;
  public static final int transition_transform = 0x7f090581;
  /**
   * tv_prompt (0x7f090586) and two_dimensional_code (0x7f090587) are adjacent literals, while
   * two_dimensional_code_layout and two_dimensional_img are aliased.
   */
  public static final int tv_prompt = 0x7f090586;
  public static final int two_dimensional_code = 0x7f090587;
  public static final int two_dimensional_code_layout = R.id.two_dimensional_code_layout;
  public static final int two_dimensional_img = R.id.two_dimensional_img;
  public static final int twt_layout = R.id.twt_layout;
  public static final int twt_layout_5g = R.id.twt_layout_5g;
  public static final int twt_switch = R.id.twt_switch;
  public static final int twt_switch_5g = R.id.twt_switch_5g;
  /**
   * unchecked, uniform, unlabeled and up are consecutive literals from 0x7f09058f to 0x7f090592.
   */
  public static final int unchecked = 0x7f09058f;
  public static final int uniform = 0x7f090590;
  public static final int unlabeled = 0x7f090591;
  public static final int up = 0x7f090592;
  public static final int up_speed_layout = R.id.up_speed_layout;
  public static final int up_unit = 0x7f090594;
  public static final int update_btn = R.id.update_btn;
  /**
   * update_hint_txt (0x7f090597), update_loading_img (0x7f090598) and update_tips_txt (0x7f09059a)
   * are literals, while update_btn is aliased.
   */
  public static final int update_hint_txt = 0x7f090597;
  public static final int update_loading_img = 0x7f090598;
  public static final int update_tips_txt = 0x7f09059a;
  public static final int upgrade_text = R.id.upgrade_text;
  public static final int upload_rate_layout = R.id.upload_rate_layout;
  public static final int upload_rate_limit_edit = R.id.upload_rate_limit_edit;
  /**
   * upload_rate_text is a literal at 0x7f0905a2, while upload_rate_layout and
   * upload_rate_limit_edit are aliases. The download_ counterparts split the same way.
   */
  public static final int upload_rate_text = 0x7f0905a2;
  public static final int value_name_tv = 0x7f0905aa;
  public static final int version_tv = R.id.version_tv;
  /**
   * view1, view2 and view3 are consecutive literals from 0x7f0905ad to 0x7f0905af.
   */
  public static final int view1 = 0x7f0905ad;
  public static final int view2 = 0x7f0905ae;
  public static final int view3 = 0x7f0905af;
  public static final int view_empty_1 = R.id.view_empty_1;
  /**
   * view_empty_2 is a literal at 0x7f0905b4, while view_empty_1 is aliased, so view_empty_1 + 1 is
   * not guaranteed to equal view_empty_2.
   */
  public static final int view_empty_2 = 0x7f0905b4;
  public static final int view_empty_line = R.id.view_empty_line;
  /**
   * view_grey, view_grey1 and view_grey2 run from 0x7f0905b6 to 0x7f0905b8. view_grey_view is
   * 0x7f0905ba, after a gap of one.
   */
  public static final int view_grey = 0x7f0905b6;
  public static final int view_grey1 = 0x7f0905b7;
  public static final int view_grey2 = 0x7f0905b8;
  public static final int view_grey_view = 0x7f0905ba;
  /**
   * view_line is 0x7f0905bb and view_line1 to view_line3 are aliased. view_line4 to view_line8 run
   * from 0x7f0905bf to 0x7f0905c3, so view_line4 + k equals view_line(4 + k) only for k from 0 to
   * 4.
   */
  public static final int view_line = 0x7f0905bb;
  public static final int view_line1 = R.id.view_line1;
  public static final int view_line2 = R.id.view_line2;
  public static final int view_line3 = R.id.view_line3;
  public static final int view_line4 = 0x7f0905bf;
  public static final int view_line5 = 0x7f0905c0;
  public static final int view_line6 = 0x7f0905c1;
  public static final int view_line7 = 0x7f0905c2;
  public static final int view_line8 = 0x7f0905c3;
  public static final int view_offset_helper = 0x7f0905c4;
  /**
   * visible is 0x7f0905c6, whereas View.VISIBLE is 0, so passing this id to setVisibility does not
   * make a view visible in the usual sense.
   */
  public static final int visible = 0x7f0905c6;
  /**
   * visible_removing_fragment_view_tag (0x7f0905c7) passes View.setTag(int, Object)'s top-byte
   * check if used as a key.
   */
  public static final int visible_removing_fragment_view_tag = 0x7f0905c7;
  public static final int visitor_sharing_speed_layout = R.id.visitor_sharing_speed_layout;
  public static final int wan1_text = R.id.wan1_text;
  public static final int wan1_title = R.id.wan1_title;
  public static final int wan2_all_layout = R.id.wan2_all_layout;
  public static final int wan2_band_name_edit = R.id.wan2_band_name_edit;
  public static final int wan2_band_psd_edit = R.id.wan2_band_psd_edit;
  public static final int wan2_broad_band_layout = R.id.wan2_broad_band_layout;
  public static final int wan2_dns1_edit = R.id.wan2_dns1_edit;
  public static final int wan2_dns2_edit = R.id.wan2_dns2_edit;
  /**
   * wan2_down_speed_layout (0x7f0905d1) and wan2_down_unit (0x7f0905d2) are adjacent literals,
   * while most wan2_ edit fields are aliased.
   */
  public static final int wan2_down_speed_layout = 0x7f0905d1;
  public static final int wan2_down_unit = 0x7f0905d2;
  public static final int wan2_gateway_edit = R.id.wan2_gateway_edit;
  public static final int wan2_ip_address_edit = R.id.wan2_ip_address_edit;
  public static final int wan2_ip_static_layout = R.id.wan2_ip_static_layout;
  public static final int wan2_net_type_layout = R.id.wan2_net_type_layout;
  public static final int wan2_net_type_txt = R.id.wan2_net_type_txt;
  public static final int wan2_smart_down_speed_ed = R.id.wan2_smart_down_speed_ed;
  public static final int wan2_smart_up_speed_ed = R.id.wan2_smart_up_speed_ed;
  public static final int wan2_subnet_mask_edit = R.id.wan2_subnet_mask_edit;
  /**
   * wan2_text, wan2_title, wan2_up_speed_layout and wan2_up_unit are consecutive literals from
   * 0x7f0905db to 0x7f0905de. wan1_text and wan1_title are aliases, so WAN1 and WAN2 ids differ in
   * kind.
   */
  public static final int wan2_text = 0x7f0905db;
  public static final int wan2_title = 0x7f0905dc;
  public static final int wan2_up_speed_layout = 0x7f0905dd;
  public static final int wan2_up_unit = 0x7f0905de;
  public static final int wan2_view = R.id.wan2_view;
  public static final int wan_arrow_img = R.id.wan_arrow_img;
  public static final int wan_info_layout = R.id.wan_info_layout;
  public static final int wan_list_layout = R.id.wan_list_layout;
  public static final int wan_recycler = R.id.wan_recycler;
  public static final int wan_sel_layout = R.id.wan_sel_layout;
  public static final int wan_txt = R.id.wan_txt;
  public static final int warn_layout = R.id.warn_layout;
  public static final int web_check_result_iv = R.id.web_check_result_iv;
  public static final int web_index = R.id.web_index;
  public static final int web_site_layout = R.id.web_site_layout;
  public static final int web_site_recycler_view = R.id.web_site_recycler_view;
  public static final int web_site_tips = R.id.web_site_tips;
  /**
   * website_img is a literal at 0x7f0905f9. It is the only website_ entry here; the web_ and
   * web_site_ entries are all aliases.
   */
  public static final int website_img = 0x7f0905f9;
  public static final int week_text = R.id.week_text;
  public static final int wifi_24g_edit = R.id.wifi_24g_edit;
  public static final int wifi_24g_function_layout = R.id.wifi_24g_function_layout;
  /**
   * wifi_24g_layout (0x7f0905fd) and wifi_24g_name_layout (0x7f0905fe) are literals, while their 5
   * GHz counterparts, wifi_5g_layout and wifi_5g_name_layout, are aliased.
   */
  public static final int wifi_24g_layout = 0x7f0905fd;
  public static final int wifi_24g_name_layout = 0x7f0905fe;
  public static final int wifi_24g_psd = R.id.wifi_24g_psd;
  public static final int wifi_24g_psd_layout = R.id.wifi_24g_psd_layout;
  public static final int wifi_24g_show_switch = R.id.wifi_24g_show_switch;
  public static final int wifi_24g_switch = R.id.wifi_24g_switch;
  public static final int wifi_24g_switch_layout = R.id.wifi_24g_switch_layout;
  public static final int wifi_24g_text = R.id.wifi_24g_text;
  public static final int wifi_24g_type = R.id.wifi_24g_type;
  public static final int wifi_24g_type_layout = R.id.wifi_24g_type_layout;
  /**
   * wifi_4g_edit_title_tv is 0x7f090608 and wifi_5g_edit_title_tv is 0x7f09060d. There is no 24g
   * title entry, so code handling bands must name each field directly.
   */
  public static final int wifi_4g_edit_title_tv = 0x7f090608;
  public static final int wifi_5g_edit = R.id.wifi_5g_edit;
  public static final int wifi_5g_edit_title_tv = 0x7f09060d;
  public static final int wifi_5g_function_layout = R.id.wifi_5g_function_layout;
  public static final int wifi_5g_layout = R.id.wifi_5g_layout;
  public static final int wifi_5g_name_layout = R.id.wifi_5g_name_layout;
  public static final int wifi_5g_psd = R.id.wifi_5g_psd;
  public static final int wifi_5g_pwd_layout = R.id.wifi_5g_pwd_layout;
  public static final int wifi_5g_show_switch = R.id.wifi_5g_show_switch;
  public static final int wifi_5g_switch = R.id.wifi_5g_switch;
  /**
   * wifi_5g_switch_layout is a literal at 0x7f090615, while wifi_24g_switch_layout is aliased. The
   * two bands split differently, so a change to R.id affects only one side.
   */
  public static final int wifi_5g_switch_layout = 0x7f090615;
  /**
   * wifi_5g_text is a literal at 0x7f090616, whereas wifi_24g_text is aliased, the reverse of what
   * a band-symmetric reading of the names suggests.
   */
  public static final int wifi_5g_text = 0x7f090616;
  public static final int wifi_5g_type = R.id.wifi_5g_type;
  public static final int wifi_5g_type_layout = R.id.wifi_5g_type_layout;
  public static final int wifi_disturb_img = R.id.wifi_disturb_img;
  public static final int wifi_disturb_txt = R.id.wifi_disturb_txt;
  public static final int wifi_double_mix = R.id.wifi_double_mix;
  public static final int wifi_double_mix_layout = R.id.wifi_double_mix_layout;
  public static final int wifi_img = R.id.wifi_img;
  public static final int wifi_name_24g_text = R.id.wifi_name_24g_text;
  public static final int wifi_off_period_layout = R.id.wifi_off_period_layout;
  /**
   * wifi_off_period_text is a literal at 0x7f090626, while wifi_off_period_layout above it is
   * aliased.
   */
  public static final int wifi_off_period_text = 0x7f090626;
  public static final int wifi_pwd_anti_cracking_des_tv = R.id.wifi_pwd_anti_cracking_des_tv;
  public static final int wifi_pwd_anti_cracking_layout = R.id.wifi_pwd_anti_cracking_layout;
  /**
   * wifi_pwd_anti_cracking_text is a literal at 0x7f09062c, while the layout and description for
   * the same row come from R.id.
   */
  public static final int wifi_pwd_anti_cracking_text = 0x7f09062c;
  public static final int wifi_pwd_check_result_iv = R.id.wifi_pwd_check_result_iv;
  public static final int wifi_security_level_tv = R.id.wifi_security_level_tv;
  public static final int wifi_switch_period_text = R.id.wifi_switch_period_text;
  public static final int wifi_time_switch = R.id.wifi_time_switch;
  public static final int wifi_timer_switch_layout = R.id.wifi_timer_switch_layout;
  /**
   * wifi_up_img is a literal at 0x7f090636, among aliased wifi_ and wireless_ entries.
   */
  public static final int wifi_up_img = 0x7f090636;
  public static final int wireless_network_recycler = R.id.wireless_network_recycler;
  public static final int wireless_network_text = R.id.wireless_network_text;
  public static final int wireless_search_wifi = R.id.wireless_search_wifi;
  /**
   * wrap (0x7f090641) and wrap_content (0x7f090642) are the highest literals here. wrap_content is
   * not ViewGroup.LayoutParams.WRAP_CONTENT, which is -2, so it cannot size a view.
   */
  public static final int wrap = 0x7f090641;
  public static final int wrap_content = 0x7f090642;
}
