/*
 * Supplies a fixed table of int constants for use as identifiers elsewhere; the class is final and
 * has no methods, so it only carries values.
 */
package app.resource2;

public final class CommonResIds {
    /**
     * Values rise by one in declaration order from this first entry to the last, so every constant
     * is distinct; a new entry needs a value not already taken, or two names would resolve to the
     * same identifier.
     */
    public static final int com_24g_channel= 0x7f030009;
    public static final int com_5g1_channel_thin= 0x7f03000a;
    public static final int com_5g2_channel_thin= 0x7f03000b;
    public static final int com_5g_channel_thin= 0x7f03000c;
    public static final int com_5g_high_channel= 0x7f03000d;
    public static final int com_5g_low_channel= 0x7f03000e;
    public static final int com_internet_access_length= 0x7f03000f;
    public static final int com_lan_time_text= 0x7f030010;
    public static final int com_power= 0x7f030011;
    public static final int com_terminal_img= 0x7f030012;
    public static final int com_visitor_sharing_speed= 0x7f030013;
    public static final int com_week_cn= 0x7f030014;
    public static final int com_week_en= 0x7f030015;
    public static final int com_week_num= 0x7f030016;
    public static final int rou_mesh_routing_img= 0x7f030017;
    public static final int rou_mesh_routing_text= 0x7f030018;
    public static final int rou_mesh_smart_app_img= 0x7f030019;
    public static final int rou_mesh_smart_app_text= 0x7f03001a;
    public static final int rou_progress_shadow_colors= 0x7f03001b;
    public static final int rou_wireless_routing_img= 0x7f03001c;
    public static final int rou_wireless_routing_text= 0x7f03001d;
    public static final int rou_wireless_smart_app_img= 0x7f03001e;
    public static final int rou_wireless_smart_app_text= 0x7f03001f;
}
