/*
 * Fills the module_medal group map with five routes: two activities, two providers and one
 * fragment, all keyed by mixed-case paths under "/module_medal/". The method only writes to the
 * map it is passed and holds no state.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalralor.JalralorSmart.iml.MedalQueryServiceIml;
import com.jalralor.JalralorSmart.iml.MedalShowServiceIml;
import com.jalralor.JalralorSmart.medal.MedalDetailActivity;
import com.jalralor.JalralorSmart.medal.MedalListActivity;
import com.jalralor.JalralorSmart.medal.SharePlatformFragment;

import java.util.Map;

public class ARouter$$Group$$module_medal implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each RouteMeta repeats the group name "module_medal" and stores the lowercase form of its
    // key as its path, so both must change together with the key when a route is renamed.
    atlas.put("/module_medal/MedalDetailActivity", RouteMeta.build(RouteType.ACTIVITY, MedalDetailActivity.class, "/module_medal/medaldetailactivity", "module_medal", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_medal/MedalListActivity", RouteMeta.build(RouteType.ACTIVITY, MedalListActivity.class, "/module_medal/medallistactivity", "module_medal", null, -1, Integer.MIN_VALUE));
    // These are the provider entries for the two service classes; RouteType.PROVIDER marks them as
    // service objects rather than screens.
    atlas.put("/module_medal/MedalQueryServiceIml", RouteMeta.build(RouteType.PROVIDER, MedalQueryServiceIml.class, "/module_medal/medalqueryserviceiml", "module_medal", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_medal/MedalShowServiceIml", RouteMeta.build(RouteType.PROVIDER, MedalShowServiceIml.class, "/module_medal/medalshowserviceiml", "module_medal", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_medal/SharePlatformFragment", RouteMeta.build(RouteType.FRAGMENT, SharePlatformFragment.class, "/module_medal/shareplatformfragment", "module_medal", null, -1, Integer.MIN_VALUE));
  }
}
