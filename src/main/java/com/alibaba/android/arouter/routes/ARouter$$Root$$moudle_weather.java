/*
 * Maps the group name moudle_weather, spelled as in its paths, to its group class so those routes
 * can load.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$moudle_weather implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("moudle_weather", ARouter$$Group$$moudle_weather.class);
  }
}
