/*
 * Adds one ACTIVITY route for WebViewActivity to the map passed to loadInto. The key spells the
 * group commonUtils, while the path and group stored inside RouteMeta are all lowercase.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalralor.JalralorSmart.WebViewActivity;

import java.util.Map;

public class ARouter$$Group$$commonUtils implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/commonUtils/WebViewActivity", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/commonutils/webviewactivity", "commonutils", null, -1, Integer.MIN_VALUE));
  }
}
