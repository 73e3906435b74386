/*
 * Declares 247 int constants, one for each name, so code can refer to an entry by name instead of
 * by number. Each is a static final int set from a literal, so javac copies its value into every
 * class that reads it. A change here reaches callers only after they are recompiled. Values rise
 * strictly in declaration order, so no two fields share a value, and the names are listed in
 * ascending character order.
 */
package app.resource;

/**
 * Final, so the constants cannot be extended by subclassing; every member is static, so reading
 * them needs no instance.
 */
public final class ColorIds {
    /**
     * Begins the first consecutive run: five fields from 2131099648 to 2131099652, each one above
     * the field before it.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099648;

    public static final int abc_background_cache_hint_selector_material_light = 2131099649;

    public static final int abc_btn_colored_borderless_text_material = 2131099650;

    public static final int abc_btn_colored_text_material = 2131099651;

    public static final int abc_color_highlight_material = 2131099652;

    /**
     * The value skips from 2131099652 to 2131099655. The next 18 fields, through
     * abc_tint_switch_track, then run one by one up to 2131099672. Look values up by name rather
     * than working one out from a neighbour.
     */
    public static final int abc_hint_foreground_material_dark = 2131099655;

    public static final int abc_hint_foreground_material_light = 2131099656;

    public static final int abc_primary_text_disable_only_material_dark = 2131099657;

    public static final int abc_primary_text_disable_only_material_light = 2131099658;

    public static final int abc_primary_text_material_dark = 2131099659;

    public static final int abc_primary_text_material_light = 2131099660;

    public static final int abc_search_url_text = 2131099661;

    public static final int abc_search_url_text_normal = 2131099662;

    public static final int abc_search_url_text_pressed = 2131099663;

    public static final int abc_search_url_text_selected = 2131099664;

    public static final int abc_secondary_text_material_dark = 2131099665;

    public static final int abc_secondary_text_material_light = 2131099666;

    public static final int abc_tint_btn_checkable = 2131099667;

    public static final int abc_tint_default = 2131099668;

    public static final int abc_tint_edittext = 2131099669;

    public static final int abc_tint_seek_thumb = 2131099670;

    public static final int abc_tint_spinner = 2131099671;

    public static final int abc_tint_switch_track = 2131099672;

    /**
     * Jumps from 2131099672 to 2131099681; only accent_material_dark and accent_material_light
     * make up this two-value run.
     */
    public static final int accent_material_dark = 2131099681;

    public static final int accent_material_light = 2131099682;

    /**
     * Jumps from 2131099682 to 2131099685 and starts the longest consecutive run: 210 fields up to
     * ripple_material_light at 2131099894.
     */
    public static final int background_floating_material_dark = 2131099685;

    public static final int background_floating_material_light = 2131099686;

    public static final int background_material_dark = 2131099687;

    public static final int background_material_light = 2131099688;

    /**
     * bridge_colorAccent (2131099689) and colorAccent (2131099704) differ only by prefix but hold
     * different values, so using one in place of the other silently picks another entry.
     */
    public static final int bridge_colorAccent = 2131099689;

    public static final int bridge_colorPrimary = 2131099690;

    public static final int bridge_colorPrimaryDark = 2131099691;

    public static final int bright_foreground_disabled_material_dark = 2131099692;

    public static final int bright_foreground_disabled_material_light = 2131099693;

    public static final int bright_foreground_inverse_material_dark = 2131099694;

    public static final int bright_foreground_inverse_material_light = 2131099695;

    public static final int bright_foreground_material_dark = 2131099696;

    public static final int bright_foreground_material_light = 2131099697;

    public static final int button_material_dark = 2131099698;

    public static final int button_material_light = 2131099699;

    public static final int cardview_dark_background = 2131099700;

    public static final int cardview_light_background = 2131099701;

    public static final int cardview_shadow_end_color = 2131099702;

    public static final int cardview_shadow_start_color = 2131099703;

    public static final int colorAccent = 2131099704;

    /**
     * colorPrimary (2131099705) and colorPrimaryDark (2131099706) are separate from
     * com_colorPrimary and com_colorPrimaryDark, which hold 2131099745 and 2131099746.
     */
    public static final int colorPrimary = 2131099705;

    public static final int colorPrimaryDark = 2131099706;

    public static final int com_ap_channel_normal = 2131099707;

    public static final int com_ap_channel_warn = 2131099708;

    public static final int com_base_black = 2131099709;

    public static final int com_base_blue = 2131099710;

    public static final int com_base_blue_00 = 2131099711;

    public static final int com_base_blue_33 = 2131099712;

    public static final int com_base_blue_66 = 2131099713;

    public static final int com_base_blue_80 = 2131099714;

    public static final int com_base_green = 2131099715;

    public static final int com_base_red = 2131099716;

    public static final int com_base_white = 2131099717;

    public static final int com_bg_activate = 2131099718;

    public static final int com_bg_all = 2131099719;

    public static final int com_bg_dev_type_color = 2131099720;

    public static final int com_bg_item = 2131099721;

    public static final int com_bg_item_line = 2131099722;

    public static final int com_bg_line = 2131099723;

    public static final int com_bg_mesh = 2131099724;

    public static final int com_bg_nav_bottom = 2131099725;

    public static final int com_bg_snack_bar = 2131099726;

    public static final int com_black_12 = 2131099727;

    public static final int com_black_20 = 2131099728;

    public static final int com_black_21 = 2131099729;

    public static final int com_black_32 = 2131099730;

    public static final int com_black_4a = 2131099731;

    public static final int com_black_4d = 2131099732;

    public static final int com_black_50 = 2131099733;

    public static final int com_black_54 = 2131099734;

    public static final int com_black_60 = 2131099735;

    public static final int com_black_75 = 2131099736;

    /**
     * com_black_7575 has its own value, 2131099737, one above com_black_75 at 2131099736, despite
     * the shared prefix.
     */
    public static final int com_black_7575 = 2131099737;

    public static final int com_black_80 = 2131099738;

    public static final int com_blue_4194ff = 2131099739;

    public static final int com_blue_5aaf = 2131099740;

    public static final int com_blue_65a7 = 2131099741;

    public static final int com_blue_84ff = 2131099742;

    public static final int com_blue_94ff = 2131099743;

    public static final int com_blue_light = 2131099744;

    public static final int com_colorPrimary = 2131099745;

    public static final int com_colorPrimaryDark = 2131099746;

    public static final int com_colorPrimaryDarkTrans = 2131099747;

    public static final int com_color_479fff = 2131099748;

    public static final int com_color_4a90e2 = 2131099749;

    public static final int com_color_66000000 = 2131099750;

    public static final int com_color_74b925 = 2131099751;

    public static final int com_color_cfcfcf = 2131099752;

    public static final int com_color_d8d8d8 = 2131099753;

    public static final int com_color_f5f5f5 = 2131099754;

    public static final int com_color_f8b51e = 2131099755;

    public static final int com_color_ff4848 = 2131099756;

    public static final int com_color_ff9900 = 2131099757;

    public static final int com_curve_line_blue = 2131099758;

    public static final int com_gray_03 = 2131099759;

    public static final int com_gray_1a = 2131099760;

    public static final int com_gray_333 = 2131099761;

    public static final int com_gray_4d = 2131099762;

    public static final int com_gray_666 = 2131099763;

    public static final int com_gray_7f = 2131099764;

    public static final int com_gray_8f = 2131099765;

    public static final int com_gray_97 = 2131099766;

    public static final int com_gray_999 = 2131099767;

    public static final int com_gray_9b = 2131099768;

    public static final int com_gray_ad = 2131099769;

    public static final int com_gray_ba = 2131099770;

    public static final int com_gray_c3 = 2131099771;

    public static final int com_gray_ccc = 2131099772;

    public static final int com_gray_e0 = 2131099773;

    public static final int com_gray_e2 = 2131099774;

    public static final int com_gray_e5 = 2131099775;

    public static final int com_gray_ebeef5 = 2131099776;

    public static final int com_gray_f2 = 2131099777;

    public static final int com_gray_f5 = 2131099778;

    public static final int com_green_13 = 2131099779;

    public static final int com_green_1acc02 = 2131099780;

    public static final int com_green_4b = 2131099781;

    public static final int com_green_c749 = 2131099782;

    public static final int com_green_dark = 2131099783;

    public static final int com_green_online = 2131099784;

    public static final int com_line_chart_blue = 2131099785;

    public static final int com_line_chart_yellow = 2131099786;

    public static final int com_manual_tuning = 2131099787;

    public static final int com_navigationBarColor = 2131099788;

    public static final int com_pie_chart_normal = 2131099789;

    public static final int com_pie_chart_warn = 2131099790;

    public static final int com_psd_empty = 2131099791;

    public static final int com_psd_mid = 2131099792;

    public static final int com_psd_strong = 2131099793;

    public static final int com_psd_weak = 2131099794;

    public static final int com_pure_black = 2131099795;

    public static final int com_pure_blue = 2131099796;

    public static final int com_pure_green = 2131099797;

    public static final int com_pure_red = 2131099798;

    public static final int com_pure_white = 2131099799;

    public static final int com_pure_yellow = 2131099800;

    public static final int com_qr_code_border = 2131099801;

    public static final int com_tab_indicator_color = 2131099802;

    public static final int com_tips_bg = 2131099803;

    public static final int com_toast_fail = 2131099804;

    public static final int com_toast_success = 2131099805;

    public static final int com_tools_pre = 2131099806;

    public static final int com_trans = 2131099807;

    public static final int com_txt_black_list = 2131099808;

    public static final int com_txt_hint = 2131099809;

    public static final int com_txt_home_title = 2131099810;

    public static final int com_txt_loading = 2131099811;

    public static final int com_txt_speed_down = 2131099812;

    public static final int com_txt_speed_up = 2131099813;

    public static final int com_txt_title_btn = 2131099814;

    public static final int com_white_3f = 2131099815;

    public static final int com_white_40 = 2131099816;

    public static final int com_white_75 = 2131099817;

    public static final int com_white_f9 = 2131099818;

    public static final int com_white_fe = 2131099819;

    public static final int com_write_12 = 2131099820;

    public static final int design_bottom_navigation_shadow_color = 2131099821;

    /**
     * design_default_color_primary holds 2131099822, which is distinct from colorPrimary,
     * com_colorPrimary and bridge_colorPrimary.
     */
    public static final int design_default_color_primary = 2131099822;

    public static final int design_default_color_primary_dark = 2131099823;

    public static final int design_error = 2131099824;

    public static final int design_fab_shadow_end_color = 2131099825;

    public static final int design_fab_shadow_mid_color = 2131099826;

    public static final int design_fab_shadow_start_color = 2131099827;

    public static final int design_fab_stroke_end_inner_color = 2131099828;

    public static final int design_fab_stroke_end_outer_color = 2131099829;

    public static final int design_fab_stroke_top_inner_color = 2131099830;

    public static final int design_fab_stroke_top_outer_color = 2131099831;

    public static final int design_snackbar_background_color = 2131099832;

    public static final int design_tint_password_toggle = 2131099833;

    public static final int dim_foreground_disabled_material_dark = 2131099834;

    public static final int dim_foreground_disabled_material_light = 2131099835;

    public static final int dim_foreground_material_dark = 2131099836;

    public static final int dim_foreground_material_light = 2131099837;

    public static final int error_color_material_dark = 2131099838;

    public static final int error_color_material_light = 2131099839;

    public static final int foreground_material_dark = 2131099840;

    public static final int foreground_material_light = 2131099841;

    public static final int highlighted_text_material_dark = 2131099842;

    public static final int highlighted_text_material_light = 2131099843;

    public static final int material_blue_grey_800 = 2131099844;

    public static final int material_blue_grey_900 = 2131099845;

    public static final int material_blue_grey_950 = 2131099846;

    public static final int material_deep_teal_200 = 2131099847;

    public static final int material_deep_teal_500 = 2131099848;

    public static final int material_grey_100 = 2131099849;

    public static final int material_grey_300 = 2131099850;

    public static final int material_grey_50 = 2131099851;

    public static final int material_grey_600 = 2131099852;

    public static final int material_grey_800 = 2131099853;

    public static final int material_grey_850 = 2131099854;

    public static final int material_grey_900 = 2131099855;

    public static final int mtrl_bottom_nav_colored_item_tint = 2131099856;

    public static final int mtrl_bottom_nav_item_tint = 2131099857;

    public static final int mtrl_btn_bg_color_disabled = 2131099858;

    public static final int mtrl_btn_bg_color_selector = 2131099859;

    public static final int mtrl_btn_ripple_color = 2131099860;

    public static final int mtrl_btn_stroke_color_selector = 2131099861;

    public static final int mtrl_btn_text_btn_ripple_color = 2131099862;

    public static final int mtrl_btn_text_color_disabled = 2131099863;

    public static final int mtrl_btn_text_color_selector = 2131099864;

    public static final int mtrl_btn_transparent_bg_color = 2131099865;

    public static final int mtrl_chip_background_color = 2131099866;

    public static final int mtrl_chip_close_icon_tint = 2131099867;

    public static final int mtrl_chip_ripple_color = 2131099868;

    public static final int mtrl_chip_text_color = 2131099869;

    public static final int mtrl_fab_ripple_color = 2131099870;

    public static final int mtrl_scrim_color = 2131099871;

    public static final int mtrl_tabs_colored_ripple_color = 2131099872;

    public static final int mtrl_tabs_icon_color_selector = 2131099873;

    public static final int mtrl_tabs_icon_color_selector_colored = 2131099874;

    public static final int mtrl_tabs_legacy_text_color_selector = 2131099875;

    public static final int mtrl_tabs_ripple_color = 2131099876;

    public static final int mtrl_text_btn_text_color_selector = 2131099877;

    public static final int mtrl_textinput_default_box_stroke_color = 2131099878;

    public static final int mtrl_textinput_disabled_color = 2131099879;

    public static final int mtrl_textinput_filled_box_default_background_color = 2131099880;

    public static final int mtrl_textinput_hovered_box_stroke_color = 2131099881;

    public static final int notification_action_color_filter = 2131099882;

    public static final int notification_icon_bg_color = 2131099883;

    public static final int notification_material_background_media_default_color = 2131099884;

    public static final int primary_dark_material_dark = 2131099885;

    public static final int primary_dark_material_light = 2131099886;

    public static final int primary_material_dark = 2131099887;

    public static final int primary_material_light = 2131099888;

    public static final int primary_text_default_material_dark = 2131099889;

    public static final int primary_text_default_material_light = 2131099890;

    public static final int primary_text_disabled_material_dark = 2131099891;

    public static final int primary_text_disabled_material_light = 2131099892;

    public static final int ripple_material_dark = 2131099893;

    public static final int ripple_material_light = 2131099894;

    /**
     * Jumps from 2131099894 to 2131099902; the last 12 fields then run one by one to
     * tooltip_background_light.
     */
    public static final int secondary_text_default_material_dark = 2131099902;

    public static final int secondary_text_default_material_light = 2131099903;

    public static final int secondary_text_disabled_material_dark = 2131099904;

    public static final int secondary_text_disabled_material_light = 2131099905;

    public static final int switch_thumb_disabled_material_dark = 2131099906;

    public static final int switch_thumb_disabled_material_light = 2131099907;

    public static final int switch_thumb_material_dark = 2131099908;

    public static final int switch_thumb_material_light = 2131099909;

    public static final int switch_thumb_normal_material_dark = 2131099910;

    public static final int switch_thumb_normal_material_light = 2131099911;

    public static final int tooltip_background_dark = 2131099912;

    /**
     * Holds the highest value in the class, 2131099913; a field added after it keeps the ascending
     * order only if its value is larger.
     */
    public static final int tooltip_background_light = 2131099913;
}
