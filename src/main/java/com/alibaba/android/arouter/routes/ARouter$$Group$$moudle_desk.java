/*
 * Registers DeskDmActivity as the only route of the "moudle_desk" group, spelled the same way as
 * in its path, by adding one activity entry to the supplied map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalralor.JalralorSmart.deviceManager.desk.DeskDmActivity;

import java.util.Map;

public class ARouter$$Group$$moudle_desk implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The stored path is the lowercase form of the key.
    atlas.put("/moudle_desk/DeskDmActivity", RouteMeta.build(RouteType.ACTIVITY, DeskDmActivity.class, "/moudle_desk/deskdmactivity", "moudle_desk", null, -1, Integer.MIN_VALUE));
  }
}
