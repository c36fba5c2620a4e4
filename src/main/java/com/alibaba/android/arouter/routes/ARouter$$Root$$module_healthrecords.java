/*
 * Maps the group name module_healthrecords to its group class, so routes under
 * /module_healthrecords are loaded when first requested.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_healthrecords implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("module_healthrecords", ARouter$$Group$$module_healthrecords.class);
  }
}
