/*
 * Registers one activity route, HealthRecordsActivity, under the module_healthrecords group by
 * adding a single path-to-RouteMeta entry to the map passed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalralor.module_healthrecords.HealthRecordsActivity;

import java.util.Map;

public class ARouter$$Group$$module_healthrecords implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key is mixed case and the stored path is lowercase; there is no parameter-type map and
    // the priority is -1.
    atlas.put("/module_healthrecords/HealthRecordsActivity", RouteMeta.build(RouteType.ACTIVITY, HealthRecordsActivity.class, "/module_healthrecords/healthrecordsactivity", "module_healthrecords", null, -1, Integer.MIN_VALUE));
  }
}
