/*
 * Maps the group name mqtt to its group class, so routes whose path begins with /mqtt can be
 * loaded.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$mqtt implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("mqtt", ARouter$$Group$$mqtt.class);
  }
}
