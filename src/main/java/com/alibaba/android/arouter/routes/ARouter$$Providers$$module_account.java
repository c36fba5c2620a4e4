/*
 * Adds three provider entries for module_account to the supplied map. Each is keyed by the fully
 * qualified name of a service interface rather than by a path, so a service can be found by its
 * type name. The RouteMeta holds the implementing class and a "/module_account/" path, kept in
 * mixed case here.
 */
package com.alibaba.android.arouter.routes;

import com.ralravan.account.iml.AccountUserServiceIml;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.jalralor.JalralorSmart.iml.AccountTokenServiceIml;
import com.jalralor.JalralorSmart.iml.HistoryDialogShowServiceIml;

import java.util.Map;

public class ARouter$$Providers$$module_account implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.ralravan.common.service.AccountTokenService", RouteMeta.build(RouteType.PROVIDER, AccountTokenServiceIml.class, "/module_account/AccountTokenServiceIml", "module_account", null, -1, Integer.MIN_VALUE));
    // This implementation comes from a different package than the other two entries; only the key
    // string ties it to its interface.
    providers.put("com.ralravan.common.service.AccountUserService", RouteMeta.build(RouteType.PROVIDER, AccountUserServiceIml.class, "/module_account/AccountUserServiceIml", "module_account", null, -1, Integer.MIN_VALUE));
    providers.put("com.jalralor.JalralorSmart.service.HistoryDialogShowService", RouteMeta.build(RouteType.PROVIDER, HistoryDialogShowServiceIml.class, "/module_account/HistoryDialogShowServiceIml", "module_account", null, -1, Integer.MIN_VALUE));
  }
}
