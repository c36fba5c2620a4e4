/*
 * Registers four third-party providers of the module_thirdauth group in ARouter's provider index:
 * auth, bind-init, bind and share. Each entry is keyed by its service interface's fully qualified
 * name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.jalralor.JalralorSmart.iml.ThirdAuthServiceIml;
import com.jalralor.JalralorSmart.iml.ThirdBindInitServiceIml;
import com.jalralor.JalralorSmart.iml.ThirdBindServiceIml;
import com.jalralor.JalralorSmart.iml.ThirdShareServiceIml;

import java.util.Map;

public class ARouter$$Providers$$module_thirdauth implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // All four entries share the group module_thirdauth and a path of the form
    // /module_thirdauth/<class name>. That group is also registered by the module_thirdauth root.
    providers.put("com.jalralor.JalralorSmart.service.ThirdAuthService", RouteMeta.build(RouteType.PROVIDER, ThirdAuthServiceIml.class, "/module_thirdauth/ThirdAuthServiceIml", "module_thirdauth", null, -1, -2147483648));
    providers.put("com.jalralor.JalralorSmart.service.ThirdBindInitService", RouteMeta.build(RouteType.PROVIDER, ThirdBindInitServiceIml.class, "/module_thirdauth/ThirdBindInitServiceIml", "module_thirdauth", null, -1, -2147483648));
    providers.put("com.jalralor.JalralorSmart.service.ThirdBindService", RouteMeta.build(RouteType.PROVIDER, ThirdBindServiceIml.class, "/module_thirdauth/ThirdBindServiceIml", "module_thirdauth", null, -1, -2147483648));
    // Each key is distinct, so adding a fifth service means adding another put with its own
    // interface name. Reusing a key would overwrite the earlier entry.
    providers.put("com.jalralor.JalralorSmart.service.ThirdShareService", RouteMeta.build(RouteType.PROVIDER, ThirdShareServiceIml.class, "/module_thirdauth/ThirdShareServiceIml", "module_thirdauth", null, -1, -2147483648));
  }
}
