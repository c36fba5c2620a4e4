/*
 * Registers two groups, module_desk and moudle_desk, each with its own group class, so paths under
 * either prefix resolve.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_desk implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("module_desk", ARouter$$Group$$module_desk.class);
    routes.put("moudle_desk", ARouter$$Group$$moudle_desk.class);
  }
}
