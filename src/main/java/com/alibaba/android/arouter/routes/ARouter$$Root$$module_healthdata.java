/*
 * Maps the group name module_healthdata to its group class, so routes under /module_healthdata are
 * loaded when first requested.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_healthdata implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("module_healthdata", ARouter$$Group$$module_healthdata.class);
  }
}
