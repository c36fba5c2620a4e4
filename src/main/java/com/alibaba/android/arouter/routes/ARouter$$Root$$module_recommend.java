/*
 * Maps the group name module_recommend to its group class, so routes under /module_recommend are
 * loaded when first requested.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_recommend implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("module_recommend", ARouter$$Group$$module_recommend.class);
  }
}
