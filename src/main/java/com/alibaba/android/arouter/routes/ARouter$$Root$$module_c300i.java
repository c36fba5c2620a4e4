/*
 * Maps the group name module_c300i to its group class, so routes under /module_c300i can be loaded
 * on demand.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_c300i implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("module_c300i", ARouter$$Group$$module_c300i.class);
  }
}
