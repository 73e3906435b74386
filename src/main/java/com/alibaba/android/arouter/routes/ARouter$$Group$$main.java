/*
 * Registers the app's "main" screens with the ARouter library by mapping route paths to activity
 * classes. When loadInto runs, it adds one RouteMeta per path to the caller's map. Navigation code
 * can then find a screen by its path string rather than by importing the class. Each entry uses
 * the same group, priority and extra values; only the path and the target class change.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import hik.wireless.main.about.MainAboutUsActivity;
import hik.wireless.main.about.MainShareAppActivity;
import hik.wireless.main.addsuccess.MainAddDevSuccessActivity;
import hik.wireless.main.applylogout.MainApplyLogoutActivity;
import hik.wireless.main.applylogout.MainConfirmApplyLogoutActivity;
import hik.wireless.main.authorize.MainAuthorizeActivity;
import hik.wireless.main.cloud.messgecode.MainMessageCodeActivity;
import hik.wireless.main.cloud.mobilelogin.MainMobileLoginActivity;
import hik.wireless.main.cloud.newpwd.MainNewPwdActivity;
import hik.wireless.main.cloud.pwdlogin.MainPsdLoginActivity;
import hik.wireless.main.devicelist.MainDeviceListActivity;
import hik.wireless.main.devicelist.MainHowFindDevActivity;
import hik.wireless.main.license.MainSoftLicenseActivity;
import hik.wireless.main.manually.MainManuallyActivity;
import hik.wireless.main.needpermiss.loading.MainRepairDevLoadingActivity;
import hik.wireless.main.needpermiss.result.MainRepairDevResultActivity;
import hik.wireless.main.needpermiss.tips.MainRepairDevTipsActivity;
import hik.wireless.main.notice.MainDevEmptyNoticeActivity;
import hik.wireless.main.notice.MainDevTipsNoticeActivity;
import hik.wireless.main.personal.MainPersonalActivity;
import hik.wireless.main.scan.MainScanAddDevActivity;
import hik.wireless.main.suggestion.MainImagePreviewActivity;
import hik.wireless.main.suggestion.MainSuggestionActivity;
import hik.wireless.main.userinfo.MainUserInfoActivity;
import hik.wireless.main.web.MainCommonWebActivity;

import java.util.Map;

/**
 * Implements IRouteGroup, so the router looks up routes by group. This class supplies the group
 * "main", and every path it registers begins with "/main/".
 */
public class ARouter$$Group$$main implements IRouteGroup {
  /**
   * Load route meta.
   *
   * @param atlas metas
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The arguments to RouteMeta.build are, in order: route type, destination class, path, group,
    // parameter-type map (null, so no parameters are declared), priority (-1) and extra
    // (Integer.MIN_VALUE). The map key must match the path argument. If they differ, a lookup by
    // key would return metadata that reports a different path.
    atlas.put("/main/about_us_activity", RouteMeta.build(RouteType.ACTIVITY, MainAboutUsActivity.class, "/main/about_us_activity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/add_dev_success_activity", RouteMeta.build(RouteType.ACTIVITY, MainAddDevSuccessActivity.class, "/main/add_dev_success_activity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/apply_logout_activity", RouteMeta.build(RouteType.ACTIVITY, MainApplyLogoutActivity.class, "/main/apply_logout_activity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/authorize_activity", RouteMeta.build(RouteType.ACTIVITY, MainAuthorizeActivity.class, "/main/authorize_activity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/confirm_apply_logout_activity", RouteMeta.build(RouteType.ACTIVITY, MainConfirmApplyLogoutActivity.class, "/main/confirm_apply_logout_activity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/dev_empty_notice_activity", RouteMeta.build(RouteType.ACTIVITY, MainDevEmptyNoticeActivity.class, "/main/dev_empty_notice_activity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/dev_list_activity", RouteMeta.build(RouteType.ACTIVITY, MainDeviceListActivity.class, "/main/dev_list_activity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/dev_tips_notice_activity", RouteMeta.build(RouteType.ACTIVITY, MainDevTipsNoticeActivity.class, "/main/dev_tips_notice_activity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/how_find_dev_activity", RouteMeta.build(RouteType.ACTIVITY, MainHowFindDevActivity.class, "/main/how_find_dev_activity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/image_preview_activity", RouteMeta.build(RouteType.ACTIVITY, MainImagePreviewActivity.class, "/main/image_preview_activity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/manually_add_dev_activity", RouteMeta.build(RouteType.ACTIVITY, MainManuallyActivity.class, "/main/manually_add_dev_activity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/message_code_activity", RouteMeta.build(RouteType.ACTIVITY, MainMessageCodeActivity.class, "/main/message_code_activity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/mobile_phone_activity", RouteMeta.build(RouteType.ACTIVITY, MainMobileLoginActivity.class, "/main/mobile_phone_activity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/new_pwd_activity", RouteMeta.build(RouteType.ACTIVITY, MainNewPwdActivity.class, "/main/new_pwd_activity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/personal_activity", RouteMeta.build(RouteType.ACTIVITY, MainPersonalActivity.class, "/main/personal_activity", "main", null, -1, Integer.MIN_VALUE));
    // The path name and the class name differ here, unlike the other entries:
    // "/main/privacy_activity" opens MainCommonWebActivity. Callers must navigate by this path,
    // and renaming the class does not change the route.
    atlas.put("/main/privacy_activity", RouteMeta.build(RouteType.ACTIVITY, MainCommonWebActivity.class, "/main/privacy_activity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/pwd_login_activity", RouteMeta.build(RouteType.ACTIVITY, MainPsdLoginActivity.class, "/main/pwd_login_activity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/repair_dev_loading_activity", RouteMeta.build(RouteType.ACTIVITY, MainRepairDevLoadingActivity.class, "/main/repair_dev_loading_activity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/repair_dev_result_activity", RouteMeta.build(RouteType.ACTIVITY, MainRepairDevResultActivity.class, "/main/repair_dev_result_activity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/repair_dev_tips_activity", RouteMeta.build(RouteType.ACTIVITY, MainRepairDevTipsActivity.class, "/main/repair_dev_tips_activity", "main", null, -1, Integer.MIN_VALUE));
    // The group argument "main" has to match the path's first segment. If a new entry used a
    // different prefix, for example "/other/x", it would be filed under this group but requested
    // under "other", so it would not be found.
    atlas.put("/main/scan_add_dev_activity", RouteMeta.build(RouteType.ACTIVITY, MainScanAddDevActivity.class, "/main/scan_add_dev_activity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/share_app_activity", RouteMeta.build(RouteType.ACTIVITY, MainShareAppActivity.class, "/main/share_app_activity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/soft_license_activity", RouteMeta.build(RouteType.ACTIVITY, MainSoftLicenseActivity.class, "/main/soft_license_activity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/suggestion_activity", RouteMeta.build(RouteType.ACTIVITY, MainSuggestionActivity.class, "/main/suggestion_activity", "main", null, -1, Integer.MIN_VALUE));
    // The last entry completes the map for this group. Adding a screen means adding one more put
    // with a unique "/main/..." path, the same path repeated as the third argument, and the group
    // "main".
    atlas.put("/main/user_info_activity", RouteMeta.build(RouteType.ACTIVITY, MainUserInfoActivity.class, "/main/user_info_activity", "main", null, -1, Integer.MIN_VALUE));
  }
}
