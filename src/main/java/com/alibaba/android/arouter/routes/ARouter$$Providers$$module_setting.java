/*
 * Registers two providers for the module_setting group: one under the TOSChatService key and one
 * under the ScoreDialogService key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.jalralor.JalralorSmart.iml.CharIml;
import com.jalralor.JalralorSmart.iml.ScoreDialogServiceIml;

import java.util.Map;

public class ARouter$$Providers$$module_setting implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key, not the class name, decides which lookup returns CharIml. Here that is a lookup by
    // the TOSChatService interface name.
    providers.put("com.jalralor.JalralorSmart.service.TOSChatService", RouteMeta.build(RouteType.PROVIDER, CharIml.class, "/module_setting/CharIml", "module_setting", null, -1, -2147483648));
    providers.put("com.ralravan.common.service.ScoreDialogService", RouteMeta.build(RouteType.PROVIDER, ScoreDialogServiceIml.class, "/module_setting/ScoreDialogServiceIml", "module_setting", null, -1, -2147483648));
  }
}
