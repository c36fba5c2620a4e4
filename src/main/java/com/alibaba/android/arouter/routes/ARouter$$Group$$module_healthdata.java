/*
 * Registers the nine routes of the module_healthdata group by putting them into the map that
 * ARouter passes to loadInto, each keyed by a path and mapped to a RouteMeta that names the
 * destination class and its route type. Eight entries are activities and one,
 * HistoryDataServiceIml, is a provider. The method reads and keeps no state and only writes to the
 * given map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalralor.JalralorSmart.HealthShowActivity;
import com.jalralor.JalralorSmart.activityHistory.ActivityHistoryActivity;
import com.jalralor.JalralorSmart.dataDetail.DataDetailActivity;
import com.jalralor.JalralorSmart.healthHome.HealthHomeActivity;
import com.jalralor.JalralorSmart.history.HealthTrendActivity;
import com.jalralor.JalralorSmart.history.HistoryActivity;
import com.jalralor.JalralorSmart.iml.HistoryDataServiceIml;
import com.jalralor.JalralorSmart.offline.OffLineDataActivity;
import com.jalralor.JalralorSmart.report.ReportActivity;

import java.util.Map;

public class ARouter$$Group$$module_healthdata implements IRouteGroup {
  /**
   * Entries are added with Map.put, so calling this twice on the same map leaves the same
   * contents, and any entry already stored under one of these keys is replaced.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps mixed case while the path stored in the RouteMeta is its lowercase form,
    // so renaming a route means changing both strings. The group argument "module_healthdata"
    // equals the first path segment. null is the parameter-type map, -1 the priority and
    // Integer.MIN_VALUE the extra value, and these are the same for every entry in this group.
    atlas.put("/module_healthdata/ActivityHistoryActivity", RouteMeta.build(RouteType.ACTIVITY, ActivityHistoryActivity.class, "/module_healthdata/activityhistoryactivity", "module_healthdata", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_healthdata/DataDetailActivity", RouteMeta.build(RouteType.ACTIVITY, DataDetailActivity.class, "/module_healthdata/datadetailactivity", "module_healthdata", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_healthdata/HealthHomeActivity", RouteMeta.build(RouteType.ACTIVITY, HealthHomeActivity.class, "/module_healthdata/healthhomeactivity", "module_healthdata", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_healthdata/HealthShowActivity", RouteMeta.build(RouteType.ACTIVITY, HealthShowActivity.class, "/module_healthdata/healthshowactivity", "module_healthdata", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_healthdata/HealthTrendActivity", RouteMeta.build(RouteType.ACTIVITY, HealthTrendActivity.class, "/module_healthdata/healthtrendactivity", "module_healthdata", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_healthdata/HistoryActivity", RouteMeta.build(RouteType.ACTIVITY, HistoryActivity.class, "/module_healthdata/historyactivity", "module_healthdata", null, -1, Integer.MIN_VALUE));
    // This is the group's only PROVIDER entry; RouteType.PROVIDER marks the class as a service
    // object rather than an activity to launch.
    atlas.put("/module_healthdata/HistoryDataServiceIml", RouteMeta.build(RouteType.PROVIDER, HistoryDataServiceIml.class, "/module_healthdata/historydataserviceiml", "module_healthdata", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_healthdata/OffLineDataActivity", RouteMeta.build(RouteType.ACTIVITY, OffLineDataActivity.class, "/module_healthdata/offlinedataactivity", "module_healthdata", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_healthdata/ReportActivity", RouteMeta.build(RouteType.ACTIVITY, ReportActivity.class, "/module_healthdata/reportactivity", "module_healthdata", null, -1, Integer.MIN_VALUE));
  }
}
