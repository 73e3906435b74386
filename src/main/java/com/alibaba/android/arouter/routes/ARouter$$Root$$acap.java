/*
 * Registers the group name "acap" against the ARouter$$Group$$acap class, storing the class itself
 * rather than an instance in the caller's map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$acap implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("acap", ARouter$$Group$$acap.class);
  }
}
