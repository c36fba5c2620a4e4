/*
 * Maps the group name module_equipment to its group class, so routes under /module_equipment are
 * loaded on first request.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_equipment implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("module_equipment", ARouter$$Group$$module_equipment.class);
  }
}
