package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root index of group "bridge": ARouter loads ARouter$$Group$$bridge the first time a path of the group
 * is asked for. CustomApp registers this table at the start.
 */
public class ARouter$$Root$$bridge implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("bridge", ARouter$$Group$$bridge.class);
  }
}
