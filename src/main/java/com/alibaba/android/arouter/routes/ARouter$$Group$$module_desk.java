package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalralor.JalralorSmart.HomeDeskFragment;

import java.util.Map;

/**
 * Holds one FRAGMENT route for the module_desk group.
 */
public class ARouter$$Group$$module_desk implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The class lives in com.jalralor.JalralorSmart, not in a desk package. The key prefix alone places
    // it in module_desk.
    atlas.put("/module_desk/HomeDeskFragment", RouteMeta.build(RouteType.FRAGMENT, HomeDeskFragment.class, "/module_desk/homedeskfragment", "module_desk", null, -1, Integer.MIN_VALUE));
  }
}
