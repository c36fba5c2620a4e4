/*
 * Maps the group name module_homepage to its group class, so routes under /module_homepage can be
 * loaded on demand.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_homepage implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("module_homepage", ARouter$$Group$$module_homepage.class);
  }
}
