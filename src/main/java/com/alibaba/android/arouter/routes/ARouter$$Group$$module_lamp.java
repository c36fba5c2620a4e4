/*
 * Registers the single module_lamp route, MainLampFragment, as a fragment-type entry keyed by
 * "/module_lamp/MainLampFragment" in the map given to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalralor.lamp.ui.mainlamp.MainLampFragment;

import java.util.Map;

public class ARouter$$Group$$module_lamp implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The stored path is the lowercase form of the key; the parameter map is null and the priority
    // is -1.
    atlas.put("/module_lamp/MainLampFragment", RouteMeta.build(RouteType.FRAGMENT, MainLampFragment.class, "/module_lamp/mainlampfragment", "module_lamp", null, -1, Integer.MIN_VALUE));
  }
}
