/*
 * Registers one provider for the module_healthdata group, so a lookup of the HistoryDataService
 * interface name resolves to HistoryDataServiceIml.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.jalralor.JalralorSmart.iml.HistoryDataServiceIml;

import java.util.Map;

public class ARouter$$Providers$$module_healthdata implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The path's first segment matches the group string, module_healthdata, which the matching
    // root file also registers.
    providers.put("com.jalralor.JalralorSmart.service.HistoryDataService", RouteMeta.build(RouteType.PROVIDER, HistoryDataServiceIml.class, "/module_healthdata/HistoryDataServiceIml", "module_healthdata", null, -1, -2147483648));
  }
}
