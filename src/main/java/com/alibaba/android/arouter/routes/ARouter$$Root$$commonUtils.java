/*
 * Maps the group name commonUtils to its group class, so ARouter can load that group's routes when
 * a path under it is requested.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$commonUtils implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("commonUtils", ARouter$$Group$$commonUtils.class);
  }
}
