/*
 * Adds the two module_homepage routes, one activity and one fragment, to the supplied map, each
 * keyed by its mixed-case path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalralor.JalralorSmart.mainPage.editPage.FuncationEditActivity;
import com.jalralor.JalralorSmart.mainPage.homePage.HomePageFragment;

import java.util.Map;

public class ARouter$$Group$$module_homepage implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/module_homepage/FuncationEditActivity", RouteMeta.build(RouteType.ACTIVITY, FuncationEditActivity.class, "/module_homepage/funcationeditactivity", "module_homepage", null, -1, Integer.MIN_VALUE));
    // RouteType.FRAGMENT registers HomePageFragment as a fragment route, so navigating to this
    // path produces a fragment object instead of starting an activity.
    atlas.put("/module_homepage/HomePageFragment", RouteMeta.build(RouteType.FRAGMENT, HomePageFragment.class, "/module_homepage/homepagefragment", "module_homepage", null, -1, Integer.MIN_VALUE));
  }
}
