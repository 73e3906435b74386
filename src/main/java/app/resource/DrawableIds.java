/*
 * Declares 18 int constants whose values fill the range 2130903045 to 2130903062 with no gaps. As
 * compile-time constants, they are copied into callers when those are built.
 */
package app.resource;

public final class DrawableIds {
    public static final int com_24g_channel = 2130903049;

    public static final int com_5g1_channel_thin = 2130903050;

    public static final int com_5g2_channel_thin = 2130903051;

    public static final int com_5g_channel_thin = 2130903052;

    public static final int com_5g_high_channel = 2130903053;

    public static final int com_5g_low_channel = 2130903054;

    public static final int com_internet_access_length = 2130903055;

    public static final int com_lan_time_text = 2130903056;

    public static final int com_power = 2130903057;

    public static final int com_terminal_img = 2130903058;

    public static final int com_visitor_sharing_speed = 2130903059;

    public static final int com_week_cn = 2130903060;

    public static final int com_week_en = 2130903061;

    public static final int com_week_num = 2130903062;

    /**
     * The four bri_ fields hold the lowest values, 2130903045 to 2130903048, yet are listed after
     * the com_ fields, so declaration order here does not follow value order.
     */
    public static final int bri_routing_img = 2130903045;

    public static final int bri_routing_text = 2130903046;

    public static final int bri_smart_app_img = 2130903047;

    public static final int bri_smart_app_text = 2130903048;
}
