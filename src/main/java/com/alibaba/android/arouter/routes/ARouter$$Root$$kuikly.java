/*
 * Root that registers the group kuiklytest. The key, not this root's name, is the prefix that
 * paths must start with.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$kuikly implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("kuiklytest", ARouter$$Group$$kuiklytest.class);
  }
}
