/*
 * Registers one route in the app group: the key "/app/HomePageActivity" maps to an ACTIVITY
 * RouteMeta for HomePageActivity, with null parameter types, priority -1 and extra
 * Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalralor.JalralorSmart.mainPage.HomePageActivity;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/HomePageActivity", RouteMeta.build(RouteType.ACTIVITY, HomePageActivity.class, "/app/homepageactivity", "app", null, -1, Integer.MIN_VALUE));
  }
}
