/*
 * Registers AiDeviceControlServiceIml as the provider for the AiDeviceControlService interface
 * name in the supplied map, with the route path kept in mixed case.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.jalralor.ai.AiDeviceControlServiceIml;

import java.util.Map;

public class ARouter$$Providers$$module_ai implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key is the interface name as a string, so it must match that type's fully qualified name
    // exactly.
    providers.put("com.jalralor.JalralorSmart.service.AiDeviceControlService", RouteMeta.build(RouteType.PROVIDER, AiDeviceControlServiceIml.class, "/module_ai/AiDeviceControlServiceIml", "module_ai", null, -1, Integer.MIN_VALUE));
  }
}
