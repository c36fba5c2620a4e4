/*
 * Registers one provider for the moudle_weather group, so a lookup of the WeatherService interface
 * name resolves to WeatherServiceIml.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.jalralor.weather.iml.WeatherServiceIml;

import java.util.Map;

public class ARouter$$Providers$$moudle_weather implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The group string moudle_weather matches the one registered by the moudle_weather root.
    providers.put("com.jalralor.JalralorSmart.service.WeatherService", RouteMeta.build(RouteType.PROVIDER, WeatherServiceIml.class, "/moudle_weather/WeatherServiceIml", "moudle_weather", null, -1, -2147483648));
  }
}
