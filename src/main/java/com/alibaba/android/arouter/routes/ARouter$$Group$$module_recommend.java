/*
 * Registers the two module_recommend routes into the supplied map, keyed by their mixed-case
 * paths.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalralor.recommend.RecommendHomeActivity;
import com.jalralor.recommend.RecommendMainActivity;

import java.util.Map;

public class ARouter$$Group$$module_recommend implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This entry is typed RouteType.FRAGMENT while the entry below is an activity, so navigation
    // treats this class as a fragment route; changing the type changes how it is resolved.
    atlas.put("/module_recommend/RecommendHomeActivity", RouteMeta.build(RouteType.FRAGMENT, RecommendHomeActivity.class, "/module_recommend/recommendhomeactivity", "module_recommend", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_recommend/RecommendMainActivity", RouteMeta.build(RouteType.ACTIVITY, RecommendMainActivity.class, "/module_recommend/recommendmainactivity", "module_recommend", null, -1, Integer.MIN_VALUE));
  }
}
