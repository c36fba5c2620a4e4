/*
 * Registers the two medal providers of the module_medal group in ARouter's provider index, so that
 * each service interface name resolves to its implementation class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.jalralor.JalralorSmart.iml.MedalQueryServiceIml;
import com.jalralor.JalralorSmart.iml.MedalShowServiceIml;

import java.util.Map;

public class ARouter$$Providers$$module_medal implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Query and show are separate keys, so each interface is looked up on its own. Both share the
    // module_medal group and path prefix.
    providers.put("com.ralravan.common.service.MedalQueryService", RouteMeta.build(RouteType.PROVIDER, MedalQueryServiceIml.class, "/module_medal/MedalQueryServiceIml", "module_medal", null, -1, -2147483648));
    providers.put("com.ralravan.common.service.MedalShowService", RouteMeta.build(RouteType.PROVIDER, MedalShowServiceIml.class, "/module_medal/MedalShowServiceIml", "module_medal", null, -1, -2147483648));
  }
}
