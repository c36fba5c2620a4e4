/*
 * Registers one provider for the module_h300 group, so a lookup of the H300DialogService interface
 * name resolves to H300DialogServiceIml.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.jalralor.h300.H300DialogServiceIml;

import java.util.Map;

public class ARouter$$Providers$$module_h300 implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key must equal the interface's fully qualified name, or a lookup by that class finds
    // nothing.
    providers.put("com.jalralor.JalralorSmart.service.H300DialogService", RouteMeta.build(RouteType.PROVIDER, H300DialogServiceIml.class, "/module_h300/H300DialogServiceIml", "module_h300", null, -1, -2147483648));
  }
}
