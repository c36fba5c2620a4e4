/*
 * Registers three module_B100i routes in the given map, two activities and one fragment, each with
 * null parameter types, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalralor.b100i.B100IManagerActivity;
import com.jalralor.b100i.BSeriesOtaActivity;
import com.jalralor.b100i.HomeB100iFragment;

import java.util.Map;

public class ARouter$$Group$$module_B100i implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/module_B100i/B100IManagerActivity", RouteMeta.build(RouteType.ACTIVITY, B100IManagerActivity.class, "/module_b100i/b100imanageractivity", "module_b100i", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_B100i/BSeriesOtaActivity", RouteMeta.build(RouteType.ACTIVITY, BSeriesOtaActivity.class, "/module_b100i/bseriesotaactivity", "module_b100i", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_B100i/HomeB100iFragment", RouteMeta.build(RouteType.FRAGMENT, HomeB100iFragment.class, "/module_b100i/homeb100ifragment", "module_b100i", null, -1, Integer.MIN_VALUE));
  }
}
