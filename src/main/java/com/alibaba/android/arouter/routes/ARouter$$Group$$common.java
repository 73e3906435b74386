/*
 * Registers the scan screen as the only Activity route of the common group in the map passed to
 * loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import hik.wireless.common.ScanActivity;

import java.util.Map;

public class ARouter$$Group$$common implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and stored path match, and null, -1 and Integer.MIN_VALUE fill the remaining build
    // arguments.
    atlas.put("/common/scan_activity", RouteMeta.build(RouteType.ACTIVITY, ScanActivity.class, "/common/scan_activity", "common", null, -1, Integer.MIN_VALUE));
  }
}
