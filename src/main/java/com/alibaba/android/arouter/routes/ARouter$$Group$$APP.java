/*
 * Registers the start screen as the single Activity route of the app group in the map passed to
 * loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.hikvision.hikwifi.StartActivity;

import java.util.Map;

public class ARouter$$Group$$APP implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // null, -1 and Integer.MIN_VALUE fill the parameter-type, priority and extra arguments of
    // RouteMeta.build.
    atlas.put("/APP/start_activity", RouteMeta.build(RouteType.ACTIVITY, StartActivity.class, "/app/start_activity", "app", null, -1, Integer.MIN_VALUE));
  }
}
