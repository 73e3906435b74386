/*
 * Fills a route table that maps each "/router/..." path string to a RouteMeta describing an
 * Android activity class. Navigation code can then look up a screen by its path instead of naming
 * the class. The single loadInto method writes one entry per screen into a map the caller creates
 * and owns, and keeps no state of its own. Every entry has type ACTIVITY and sits in group
 * "router". Each entry also reuses its map key as the path stored inside the RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import hik.wireless.router.ui.init.activate.RouInitActivateActivity;
import hik.wireless.router.ui.init.net.RouInitNetCfgActivity;
import hik.wireless.router.ui.init.wifi.RouInitWifiCfgActivity;
import hik.wireless.router.ui.mesh.RouMeshMainActivity;
import hik.wireless.router.ui.node.RouMeshNodeDetailActivity;
import hik.wireless.router.ui.terminal.details.RouTerminalDetailsActivity;
import hik.wireless.router.ui.terminal.list.RouTerminalListActivity;
import hik.wireless.router.ui.tool.binding.create.RouToolCreateBindingActivity;
import hik.wireless.router.ui.tool.binding.list.RouToolBindingListActivity;
import hik.wireless.router.ui.tool.black.RouToolBlacklistActivity;
import hik.wireless.router.ui.tool.control.detail.RouWirelessControlDetailsActivity;
import hik.wireless.router.ui.tool.control.list.RouWirelessControlListActivity;
import hik.wireless.router.ui.tool.control.time.create.RouWirelessControlTimeActivity;
import hik.wireless.router.ui.tool.control.time.list.RouWirelessControlTimeListActivity;
import hik.wireless.router.ui.tool.control.website.create.RouToolCreateWebsiteActivity;
import hik.wireless.router.ui.tool.control.website.list.RouToolWebsiteListActivity;
import hik.wireless.router.ui.tool.dhcp.RouToolDHCPActivity;
import hik.wireless.router.ui.tool.firewall.RouToolFirewallActivity;
import hik.wireless.router.ui.tool.guest.RouToolGuestNetworkActivity;
import hik.wireless.router.ui.tool.info.RouToolDevInfoActivity;
import hik.wireless.router.ui.tool.info.details.RouToolDevDetailsActivity;
import hik.wireless.router.ui.tool.info.details.RouToolDevQRCodeActivity;
import hik.wireless.router.ui.tool.info.ezviz.RouEzvizCloudActivity;
import hik.wireless.router.ui.tool.ipc.RouToolConnectIpcActivity;
import hik.wireless.router.ui.tool.lan.RouToolLanActivity;
import hik.wireless.router.ui.tool.led.RouToolLedActivity;
import hik.wireless.router.ui.tool.meshtool.assistant.RouToolMeshAssistActivity;
import hik.wireless.router.ui.tool.meshtool.belt.RouToolMeshHighBeltActivity;
import hik.wireless.router.ui.tool.meshtool.control.createtime.RouToolMeshControlCreateTimeActivity;
import hik.wireless.router.ui.tool.meshtool.control.device.RouToolMeshControlDeviceActivity;
import hik.wireless.router.ui.tool.meshtool.control.group.RouToolMeshControlGroupActivity;
import hik.wireless.router.ui.tool.meshtool.control.grouplist.RouToolMeshControlActivity;
import hik.wireless.router.ui.tool.meshtool.control.timelist.RouToolMeshControlTimeListActivity;
import hik.wireless.router.ui.tool.meshtool.node.RouToolMeshNewNodeActivity;
import hik.wireless.router.ui.tool.meshtool.qos.RouToolMeshQosActivity;
import hik.wireless.router.ui.tool.meshtool.update.RouToolMeshUpdateActivity;
import hik.wireless.router.ui.tool.microsd.MicroSdActivity;
import hik.wireless.router.ui.tool.nat.RouToolNATActivity;
import hik.wireless.router.ui.tool.net.cfg.RouToolNetBridgeNoticeActivity;
import hik.wireless.router.ui.tool.net.cfg.RouToolNetCfgActivity;
import hik.wireless.router.ui.tool.net.info.RouToolNetInfoActivity;
import hik.wireless.router.ui.tool.psd.RouToolAdminPsdActivity;
import hik.wireless.router.ui.tool.relay.RouToolRelayActivity;
import hik.wireless.router.ui.tool.security.RouToolSecurityCheckActivity;
import hik.wireless.router.ui.tool.signal.RouToolSignalIntensityActivity;
import hik.wireless.router.ui.tool.speedup.RouToolSpeedUpWifiActivity;
import hik.wireless.router.ui.tool.speedup.result.RoutToolSpeedUpResultActivity;
import hik.wireless.router.ui.tool.timerlaunch.RouToolTimerLaunchActivity;
import hik.wireless.router.ui.tool.update.RouToolDevUpdateActivity;
import hik.wireless.router.ui.tool.wifiset.RouToolWifiCfgActivity;
import hik.wireless.router.ui.tool.wifiset.advanced.RouToolWifiAdvancedActivity;
import hik.wireless.router.ui.tool.wifiswitch.RouToolWifiTimerOpenActivity;
import hik.wireless.router.ui.tool.wifiswitch.RouToolWifiTimerSelectActivity;
import hik.wireless.router.ui.wireless.RouWirelessMainActivity;

import java.util.Map;

/**
 * Implements IRouteGroup, so any code that loads route groups through that interface can take an
 * instance. With no fields, every instance behaves the same, and a call to loadInto is its whole
 * contribution.
 */
public class ARouter$$Group$$router implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each put uses the path string twice: once as the map key and once as the RouteMeta path.
    // Renaming a route means changing both copies together, or a lookup by key returns an entry
    // that reports a different path. The arguments after the group name are the same in all 54
    // entries: null, -1 and -2147483648, which is Integer.MIN_VALUE.
    atlas.put("/router/activate_activity", RouteMeta.build(RouteType.ACTIVITY, RouInitActivateActivity.class, "/router/activate_activity", "router", null, -1, -2147483648));
    // Map.put replaces any earlier value under the same key, so if two lines here shared a path,
    // only the later one would remain. The keys below are all distinct and run in alphabetical
    // order, which makes a duplicate easy to spot when adding a route.
    atlas.put("/router/mesh_main_activity", RouteMeta.build(RouteType.ACTIVITY, RouMeshMainActivity.class, "/router/mesh_main_activity", "router", null, -1, -2147483648));
    atlas.put("/router/mesh_node_details_activity", RouteMeta.build(RouteType.ACTIVITY, RouMeshNodeDetailActivity.class, "/router/mesh_node_details_activity", "router", null, -1, -2147483648));
    // The path's top-level "mesh_" prefix does not follow the package: this target comes from the
    // tool.meshtool.update package, not ui.mesh. The package of a class says nothing about its
    // route.
    atlas.put("/router/mesh_update_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolMeshUpdateActivity.class, "/router/mesh_update_activity", "router", null, -1, -2147483648));
    // This route opens the class from the init.net package. The separate
    // "/router/tool_net_cfg_activity" entry further down opens RouToolNetCfgActivity, so the two
    // paths reach different screens.
    atlas.put("/router/network_cfg_activity", RouteMeta.build(RouteType.ACTIVITY, RouInitNetCfgActivity.class, "/router/network_cfg_activity", "router", null, -1, -2147483648));
    atlas.put("/router/terminal_details_activity", RouteMeta.build(RouteType.ACTIVITY, RouTerminalDetailsActivity.class, "/router/terminal_details_activity", "router", null, -1, -2147483648));
    atlas.put("/router/terminal_list_activity", RouteMeta.build(RouteType.ACTIVITY, RouTerminalListActivity.class, "/router/terminal_list_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_admin_psd_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolAdminPsdActivity.class, "/router/tool_admin_psd_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_blacklist_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolBlacklistActivity.class, "/router/tool_blacklist_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_connect_ipc_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolConnectIpcActivity.class, "/router/tool_connect_ipc_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_dev_update_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolDevUpdateActivity.class, "/router/tool_dev_update_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_guest_network_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolGuestNetworkActivity.class, "/router/tool_guest_network_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_led_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolLedActivity.class, "/router/tool_led_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_mesh_assistant_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolMeshAssistActivity.class, "/router/tool_mesh_assistant_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_mesh_controls_create_time_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolMeshControlCreateTimeActivity.class, "/router/tool_mesh_controls_create_time_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_mesh_controls_device_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolMeshControlDeviceActivity.class, "/router/tool_mesh_controls_device_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_mesh_controls_group_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolMeshControlGroupActivity.class, "/router/tool_mesh_controls_group_activity", "router", null, -1, -2147483648));
    // The key says "group_list", but the target is RouToolMeshControlActivity from the
    // control.grouplist package. Callers must use this exact path, since neither the key nor the
    // class name can be derived from the other.
    atlas.put("/router/tool_mesh_controls_group_list_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolMeshControlActivity.class, "/router/tool_mesh_controls_group_list_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_mesh_controls_time_list_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolMeshControlTimeListActivity.class, "/router/tool_mesh_controls_time_list_activity", "router", null, -1, -2147483648));
    // The path segment and the class name differ here ("intelligent_pos" against
    // RouToolMeshQosActivity). Lookups go only by the key string.
    atlas.put("/router/tool_mesh_intelligent_pos_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolMeshQosActivity.class, "/router/tool_mesh_intelligent_pos_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_mesh_new_node_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolMeshNewNodeActivity.class, "/router/tool_mesh_new_node_activity", "router", null, -1, -2147483648));
    // Another entry where the path ("standby") and the class (RouToolMeshHighBeltActivity) share
    // no wording. Search by the quoted path when tracing where this screen is opened.
    atlas.put("/router/tool_mesh_standby_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolMeshHighBeltActivity.class, "/router/tool_mesh_standby_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_net_bridge_notice_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolNetBridgeNoticeActivity.class, "/router/tool_net_bridge_notice_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_net_cfg_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolNetCfgActivity.class, "/router/tool_net_cfg_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_net_info_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolNetInfoActivity.class, "/router/tool_net_info_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_security_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolSecurityCheckActivity.class, "/router/tool_security_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_signal_intensity_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolSignalIntensityActivity.class, "/router/tool_signal_intensity_activity", "router", null, -1, -2147483648));
    // The target class is spelled RoutToolSpeedUpResultActivity, with "Rout", as imported above. A
    // rename of that class must be matched in the import and in this Class literal.
    atlas.put("/router/tool_speed_up_result_activity", RouteMeta.build(RouteType.ACTIVITY, RoutToolSpeedUpResultActivity.class, "/router/tool_speed_up_result_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_speed_up_wifi_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolSpeedUpWifiActivity.class, "/router/tool_speed_up_wifi_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_timer_launch_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolTimerLaunchActivity.class, "/router/tool_timer_launch_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_wifi_advanced_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolWifiAdvancedActivity.class, "/router/tool_wifi_advanced_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_wifi_cfg_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolWifiCfgActivity.class, "/router/tool_wifi_cfg_activity", "router", null, -1, -2147483648));
    // This entry and the next both take classes from the wifiswitch package but are separate keys,
    // so each screen must be requested by its own path.
    atlas.put("/router/tool_wifi_timer_open_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolWifiTimerOpenActivity.class, "/router/tool_wifi_timer_open_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_wifi_timer_select_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolWifiTimerSelectActivity.class, "/router/tool_wifi_timer_select_activity", "router", null, -1, -2147483648));
    // This list screen and the "create_binding_list" entry further down come from different
    // packages (binding.list and binding.create) and resolve to different classes.
    atlas.put("/router/tool_wireless_binding_list_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolBindingListActivity.class, "/router/tool_wireless_binding_list_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_wireless_control_details_activity", RouteMeta.build(RouteType.ACTIVITY, RouWirelessControlDetailsActivity.class, "/router/tool_wireless_control_details_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_wireless_control_list_activity", RouteMeta.build(RouteType.ACTIVITY, RouWirelessControlListActivity.class, "/router/tool_wireless_control_list_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_wireless_control_time_activity", RouteMeta.build(RouteType.ACTIVITY, RouWirelessControlTimeActivity.class, "/router/tool_wireless_control_time_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_wireless_control_time_list_activity", RouteMeta.build(RouteType.ACTIVITY, RouWirelessControlTimeListActivity.class, "/router/tool_wireless_control_time_list_activity", "router", null, -1, -2147483648));
    // Although the path ends in "create_binding_list_activity", the target is
    // RouToolCreateBindingActivity from the binding.create package, not the list screen registered
    // under "/router/tool_wireless_binding_list_activity".
    atlas.put("/router/tool_wireless_create_binding_list_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolCreateBindingActivity.class, "/router/tool_wireless_create_binding_list_activity", "router", null, -1, -2147483648));
    // Same pattern as the binding entries: this "create_website_list" path opens the create
    // screen, while the website list screen is registered under
    // "/router/tool_wireless_website_list_activity".
    atlas.put("/router/tool_wireless_create_website_list_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolCreateWebsiteActivity.class, "/router/tool_wireless_create_website_list_activity", "router", null, -1, -2147483648));
    // This entry and the QR code entry two lines down both take classes from the info.details
    // package. The device info screen in between comes from the parent info package.
    atlas.put("/router/tool_wireless_dev_details_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolDevDetailsActivity.class, "/router/tool_wireless_dev_details_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_wireless_dev_info_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolDevInfoActivity.class, "/router/tool_wireless_dev_info_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_wireless_dev_qr_code_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolDevQRCodeActivity.class, "/router/tool_wireless_dev_qr_code_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_wireless_dhcp_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolDHCPActivity.class, "/router/tool_wireless_dhcp_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_wireless_ezviz_cloud_activity", RouteMeta.build(RouteType.ACTIVITY, RouEzvizCloudActivity.class, "/router/tool_wireless_ezviz_cloud_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_wireless_firewall_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolFirewallActivity.class, "/router/tool_wireless_firewall_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_wireless_lan_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolLanActivity.class, "/router/tool_wireless_lan_activity", "router", null, -1, -2147483648));
    // MicroSdActivity is the only target here without a "Rou" prefix. Nothing in this method
    // depends on class names, only on the Class literal passed in.
    atlas.put("/router/tool_wireless_microsd_activity", RouteMeta.build(RouteType.ACTIVITY, MicroSdActivity.class, "/router/tool_wireless_microsd_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_wireless_nat_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolNATActivity.class, "/router/tool_wireless_nat_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_wireless_relay_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolRelayActivity.class, "/router/tool_wireless_relay_activity", "router", null, -1, -2147483648));
    atlas.put("/router/tool_wireless_website_list_activity", RouteMeta.build(RouteType.ACTIVITY, RouToolWebsiteListActivity.class, "/router/tool_wireless_website_list_activity", "router", null, -1, -2147483648));
    atlas.put("/router/wifi_cfg_activity", RouteMeta.build(RouteType.ACTIVITY, RouInitWifiCfgActivity.class, "/router/wifi_cfg_activity", "router", null, -1, -2147483648));
    // After this last put, the map holds all 54 "router" entries plus whatever the caller had put
    // in it before.
    atlas.put("/router/wireless_main_activity", RouteMeta.build(RouteType.ACTIVITY, RouWirelessMainActivity.class, "/router/wireless_main_activity", "router", null, -1, -2147483648));
  }
}
