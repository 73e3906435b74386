package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root index of group "router": ARouter loads ARouter$$Group$$router the first time a path of the group
 * is asked for. CustomApp registers this table at the start.
 */
public class ARouter$$Root$$router implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("router", ARouter$$Group$$router.class);
  }
}
