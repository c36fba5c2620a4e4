/*
 * Registers four provider routes for the module_thirdauth group into the supplied map, one for
 * each service class, all keyed by "/module_thirdauth/" paths. No activity or fragment routes
 * belong to this group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalralor.JalralorSmart.iml.ThirdAuthServiceIml;
import com.jalralor.JalralorSmart.iml.ThirdBindInitServiceIml;
import com.jalralor.JalralorSmart.iml.ThirdBindServiceIml;
import com.jalralor.JalralorSmart.iml.ThirdShareServiceIml;

import java.util.Map;

public class ARouter$$Group$$module_thirdauth implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // All four entries use RouteType.PROVIDER, store the lowercase form of their key as the path,
    // and share null parameter types, priority -1 and the Integer.MIN_VALUE extra value. A new
    // service added to this group follows the same pattern with its own distinct key.
    atlas.put("/module_thirdauth/ThirdAuthServiceIml", RouteMeta.build(RouteType.PROVIDER, ThirdAuthServiceIml.class, "/module_thirdauth/thirdauthserviceiml", "module_thirdauth", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_thirdauth/ThirdBindInitServiceIml", RouteMeta.build(RouteType.PROVIDER, ThirdBindInitServiceIml.class, "/module_thirdauth/thirdbindinitserviceiml", "module_thirdauth", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_thirdauth/ThirdBindServiceIml", RouteMeta.build(RouteType.PROVIDER, ThirdBindServiceIml.class, "/module_thirdauth/thirdbindserviceiml", "module_thirdauth", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_thirdauth/ThirdShareServiceIml", RouteMeta.build(RouteType.PROVIDER, ThirdShareServiceIml.class, "/module_thirdauth/thirdshareserviceiml", "module_thirdauth", null, -1, Integer.MIN_VALUE));
  }
}
