/*
 * Registers a single PROVIDER route, AiDeviceControlServiceIml, under
 * "/module_ai/AiDeviceControlServiceIml", with a lowercase copy of that path and the group
 * module_ai stored in its RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalralor.ai.AiDeviceControlServiceIml;

import java.util.Map;

public class ARouter$$Group$$module_ai implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/module_ai/AiDeviceControlServiceIml", RouteMeta.build(RouteType.PROVIDER, AiDeviceControlServiceIml.class, "/module_ai/aidevicecontrolserviceiml", "module_ai", null, -1, Integer.MIN_VALUE));
  }
}
