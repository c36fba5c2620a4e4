/*
 * Fills the map passed to loadInto with nine module_c300i routes, eight activities and one
 * fragment, keyed by mixed-case path with lowercase path and group copies inside each RouteMeta.
 * The classes come from the module_c300i package and its deviceOta, healthPlan, home and
 * moreSetting subpackages, yet every key is just the group plus the simple class name, so a class
 * can move between subpackages without changing its route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalralor.module_c300i.AssembleChairActivity;
import com.jalralor.module_c300i.C300ConnectGuideActivity;
import com.jalralor.module_c300i.C300IManagerActivity;
import com.jalralor.module_c300i.deviceOta.C300IOtaActivity;
import com.jalralor.module_c300i.healthPlan.HealthPlanDetailActivity;
import com.jalralor.module_c300i.healthPlan.HealthPlanListActivity;
import com.jalralor.module_c300i.home.HomeC300iFragment;
import com.jalralor.module_c300i.home.HomeToolEditActivity;
import com.jalralor.module_c300i.moreSetting.ModeSettingActivity;

import java.util.Map;

public class ARouter$$Group$$module_c300i implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/module_c300i/AssembleChairActivity", RouteMeta.build(RouteType.ACTIVITY, AssembleChairActivity.class, "/module_c300i/assemblechairactivity", "module_c300i", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_c300i/C300ConnectGuideActivity", RouteMeta.build(RouteType.ACTIVITY, C300ConnectGuideActivity.class, "/module_c300i/c300connectguideactivity", "module_c300i", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_c300i/C300IManagerActivity", RouteMeta.build(RouteType.ACTIVITY, C300IManagerActivity.class, "/module_c300i/c300imanageractivity", "module_c300i", null, -1, Integer.MIN_VALUE));
    // C300IOtaActivity is imported from the deviceOta subpackage; only the import, not this key,
    // ties the route to that location.
    atlas.put("/module_c300i/C300IOtaActivity", RouteMeta.build(RouteType.ACTIVITY, C300IOtaActivity.class, "/module_c300i/c300iotaactivity", "module_c300i", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_c300i/HealthPlanDetailActivity", RouteMeta.build(RouteType.ACTIVITY, HealthPlanDetailActivity.class, "/module_c300i/healthplandetailactivity", "module_c300i", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_c300i/HealthPlanListActivity", RouteMeta.build(RouteType.ACTIVITY, HealthPlanListActivity.class, "/module_c300i/healthplanlistactivity", "module_c300i", null, -1, Integer.MIN_VALUE));
    // The only FRAGMENT entry in this group; all the others are ACTIVITY routes.
    atlas.put("/module_c300i/HomeC300iFragment", RouteMeta.build(RouteType.FRAGMENT, HomeC300iFragment.class, "/module_c300i/homec300ifragment", "module_c300i", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_c300i/HomeToolEditActivity", RouteMeta.build(RouteType.ACTIVITY, HomeToolEditActivity.class, "/module_c300i/hometooleditactivity", "module_c300i", null, -1, Integer.MIN_VALUE));
    // A put with a key already present in the map replaces that entry, because Map.put keeps one
    // value per key.
    atlas.put("/module_c300i/ModeSettingActivity", RouteMeta.build(RouteType.ACTIVITY, ModeSettingActivity.class, "/module_c300i/modesettingactivity", "module_c300i", null, -1, Integer.MIN_VALUE));
  }
}
