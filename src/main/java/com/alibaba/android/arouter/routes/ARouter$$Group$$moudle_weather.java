/*
 * Adds the two "moudle_weather" routes to the supplied map: WeatherActivity as an activity and
 * WeatherServiceIml as a provider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalralor.weather.WeatherActivity;
import com.jalralor.weather.iml.WeatherServiceIml;

import java.util.Map;

public class ARouter$$Group$$moudle_weather implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group string and the path prefix both read "moudle_weather", and a lookup by key must
    // use that exact spelling and case.
    atlas.put("/moudle_weather/WeatherActivity", RouteMeta.build(RouteType.ACTIVITY, WeatherActivity.class, "/moudle_weather/weatheractivity", "moudle_weather", null, -1, Integer.MIN_VALUE));
    atlas.put("/moudle_weather/WeatherServiceIml", RouteMeta.build(RouteType.PROVIDER, WeatherServiceIml.class, "/moudle_weather/weatherserviceiml", "moudle_weather", null, -1, Integer.MIN_VALUE));
  }
}
