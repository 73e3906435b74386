/*
 * Registers every screen of the acap group as an Activity route by filling the map passed to
 * loadInto with one RouteMeta per path. Each call writes the same twenty-nine entries. Each key
 * equals the path stored inside its RouteMeta, and the group argument is acap, which matches the
 * first path segment. No state is kept between calls, so calling loadInto twice on one map only
 * replaces each entry with an equal one. Any entry already in the map under one of these keys is
 * overwritten, because Map.put keeps the last value.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import hik.wireless.acap.ui.ac.ACAPACActivity;
import hik.wireless.acap.ui.acmore.ACAPACMoreActivity;
import hik.wireless.acap.ui.ap.ACAPAPActivity;
import hik.wireless.acap.ui.apactivate.ACAPAPActivateActivity;
import hik.wireless.acap.ui.apchain.ACAPAPChainActivity;
import hik.wireless.acap.ui.aplist.ACAPAPListActivity;
import hik.wireless.acap.ui.apmore.ACAPAPMoreActivity;
import hik.wireless.acap.ui.init.ac.ACAPInitACActivity;
import hik.wireless.acap.ui.init.ap.ACAPInitAPActivity;
import hik.wireless.acap.ui.init.net.ACAPInitNetCfgActivity;
import hik.wireless.acap.ui.init.wifi.ACAPInitWifiCfgActivity;
import hik.wireless.acap.ui.main.ACAPMainActivity;
import hik.wireless.acap.ui.power.ACAPChannelPowerActivity;
import hik.wireless.acap.ui.terminal.ACAPTerminalDetailsActivity;
import hik.wireless.acap.ui.terminallist.ACAPTerminalListActivity;
import hik.wireless.acap.ui.tool.diagnose.ACAPToolNetDiagnoseActivity;
import hik.wireless.acap.ui.tool.group.choice.ACAPToolGroupChoiceAPActivity;
import hik.wireless.acap.ui.tool.group.dateil.ACAPToolGroupDetailActivity;
import hik.wireless.acap.ui.tool.group.list.ACAPToolGroupListActivity;
import hik.wireless.acap.ui.tool.ipc.ACAPToolConnectIpcActivity;
import hik.wireless.acap.ui.tool.lan.ACAPToolLanCfgActivity;
import hik.wireless.acap.ui.tool.net.ACAPToolNetCfgActivity;
import hik.wireless.acap.ui.tool.optimize.ACAPToolOptimizeActivity;
import hik.wireless.acap.ui.tool.psd.ACAPToolAdminPsdActivity;
import hik.wireless.acap.ui.tool.speed.ACAPToolSpeedTestActivity;
import hik.wireless.acap.ui.tool.update.ACAPToolUpdateDevActivity;
import hik.wireless.acap.ui.tool.wifi.add.ACAPToolWifiAddActivity;
import hik.wireless.acap.ui.tool.wifi.cfg.ACAPToolWifiCfgActivity;
import hik.wireless.acap.ui.tool.wifi.group.ACAPToolWiFiGroupActivity;

import java.util.Map;

/**
 * Holds no fields, so one instance can serve any number of loadInto calls and fill different maps
 * without interference.
 */
public class ARouter$$Group$$acap implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteMeta.build takes the route type, destination class, path, group, parameter-type map,
    // priority and extra, in that order. Every entry in this group passes null, -1 and
    // Integer.MIN_VALUE for the last three, so none declares typed parameters and none differs
    // from another in those settings.
    atlas.put("/acap/ac_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPACActivity.class, "/acap/ac_activity", "acap", null, -1, Integer.MIN_VALUE));
    atlas.put("/acap/ac_more_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPACMoreActivity.class, "/acap/ac_more_activity", "acap", null, -1, Integer.MIN_VALUE));
    // Entries run in alphabetical key order, which is why the activate route comes before the
    // plain ap route. Since all keys are distinct, the order of the puts does not change the
    // resulting map.
    atlas.put("/acap/ap_activate_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPAPActivateActivity.class, "/acap/ap_activate_activity", "acap", null, -1, Integer.MIN_VALUE));
    atlas.put("/acap/ap_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPAPActivity.class, "/acap/ap_activity", "acap", null, -1, Integer.MIN_VALUE));
    atlas.put("/acap/ap_chain_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPAPChainActivity.class, "/acap/ap_chain_activity", "acap", null, -1, Integer.MIN_VALUE));
    atlas.put("/acap/ap_list_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPAPListActivity.class, "/acap/ap_list_activity", "acap", null, -1, Integer.MIN_VALUE));
    atlas.put("/acap/ap_more_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPAPMoreActivity.class, "/acap/ap_more_activity", "acap", null, -1, Integer.MIN_VALUE));
    atlas.put("/acap/channel_power_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPChannelPowerActivity.class, "/acap/channel_power_activity", "acap", null, -1, Integer.MIN_VALUE));
    // The four init_ keys map to classes from the ac, ap, net and wifi packages under ui.init.
    atlas.put("/acap/init_ac_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPInitACActivity.class, "/acap/init_ac_activity", "acap", null, -1, Integer.MIN_VALUE));
    atlas.put("/acap/init_ap_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPInitAPActivity.class, "/acap/init_ap_activity", "acap", null, -1, Integer.MIN_VALUE));
    atlas.put("/acap/init_net_cfg_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPInitNetCfgActivity.class, "/acap/init_net_cfg_activity", "acap", null, -1, Integer.MIN_VALUE));
    atlas.put("/acap/init_wifi_cfg_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPInitWifiCfgActivity.class, "/acap/init_wifi_cfg_activity", "acap", null, -1, Integer.MIN_VALUE));
    // The main route is an ordinary entry here, with the same build arguments as the rest and no
    // separate priority.
    atlas.put("/acap/main_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPMainActivity.class, "/acap/main_activity", "acap", null, -1, Integer.MIN_VALUE));
    atlas.put("/acap/terminal_details_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPTerminalDetailsActivity.class, "/acap/terminal_details_activity", "acap", null, -1, Integer.MIN_VALUE));
    atlas.put("/acap/terminal_list_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPTerminalListActivity.class, "/acap/terminal_list_activity", "acap", null, -1, Integer.MIN_VALUE));
    // From here to the end every key starts with tool_, and each destination class comes from a
    // package under ui.tool.
    atlas.put("/acap/tool_admin_psd_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPToolAdminPsdActivity.class, "/acap/tool_admin_psd_activity", "acap", null, -1, Integer.MIN_VALUE));
    atlas.put("/acap/tool_connect_ipc_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPToolConnectIpcActivity.class, "/acap/tool_connect_ipc_activity", "acap", null, -1, Integer.MIN_VALUE));
    // The three tool_group_ keys map to classes from the choice, dateil and list packages under
    // ui.tool.group.
    atlas.put("/acap/tool_group_choice_ap_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPToolGroupChoiceAPActivity.class, "/acap/tool_group_choice_ap_activity", "acap", null, -1, Integer.MIN_VALUE));
    atlas.put("/acap/tool_group_detail_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPToolGroupDetailActivity.class, "/acap/tool_group_detail_activity", "acap", null, -1, Integer.MIN_VALUE));
    atlas.put("/acap/tool_group_list_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPToolGroupListActivity.class, "/acap/tool_group_list_activity", "acap", null, -1, Integer.MIN_VALUE));
    atlas.put("/acap/tool_lan_cfg_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPToolLanCfgActivity.class, "/acap/tool_lan_cfg_activity", "acap", null, -1, Integer.MIN_VALUE));
    atlas.put("/acap/tool_net_cfg_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPToolNetCfgActivity.class, "/acap/tool_net_cfg_activity", "acap", null, -1, Integer.MIN_VALUE));
    atlas.put("/acap/tool_net_diagnose_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPToolNetDiagnoseActivity.class, "/acap/tool_net_diagnose_activity", "acap", null, -1, Integer.MIN_VALUE));
    atlas.put("/acap/tool_optimize_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPToolOptimizeActivity.class, "/acap/tool_optimize_activity", "acap", null, -1, Integer.MIN_VALUE));
    atlas.put("/acap/tool_speed_test_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPToolSpeedTestActivity.class, "/acap/tool_speed_test_activity", "acap", null, -1, Integer.MIN_VALUE));
    atlas.put("/acap/tool_update_dev_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPToolUpdateDevActivity.class, "/acap/tool_update_dev_activity", "acap", null, -1, Integer.MIN_VALUE));
    // The last three keys share the tool_wifi_ prefix and map to classes from the add, cfg and
    // group packages under ui.tool.wifi.
    atlas.put("/acap/tool_wifi_add_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPToolWifiAddActivity.class, "/acap/tool_wifi_add_activity", "acap", null, -1, Integer.MIN_VALUE));
    atlas.put("/acap/tool_wifi_cfg_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPToolWifiCfgActivity.class, "/acap/tool_wifi_cfg_activity", "acap", null, -1, Integer.MIN_VALUE));
    // No entry follows this one, so a path under the acap prefix that is missing from this list is
    // not registered by this group.
    atlas.put("/acap/tool_wifi_group_activity", RouteMeta.build(RouteType.ACTIVITY, ACAPToolWiFiGroupActivity.class, "/acap/tool_wifi_group_activity", "acap", null, -1, Integer.MIN_VALUE));
  }
}
