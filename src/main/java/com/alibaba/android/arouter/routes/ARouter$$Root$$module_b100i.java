/*
 * Registers the group under the key module_B100i with a capital B. String keys are case-sensitive,
 * so paths must begin with /module_B100i.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_b100i implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("module_B100i", ARouter$$Group$$module_B100i.class);
  }
}
