package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalralor.h300.H300ConnectGuideActivity;
import com.jalralor.h300.H300DialogServiceIml;
import com.jalralor.h300.HomeH300Fragment;

import java.util.Map;

import ota.H300OtaActivity;

/**
 * Mixes ACTIVITY, PROVIDER and FRAGMENT entries under module_h300. Three classes come from
 * com.jalralor.h300 and one from package ota.
 */
public class ARouter$$Group$$module_h300 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/module_h300/H300ConnectGuideActivity", RouteMeta.build(RouteType.ACTIVITY, H300ConnectGuideActivity.class, "/module_h300/h300connectguideactivity", "module_h300", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_h300/H300DialogServiceIml", RouteMeta.build(RouteType.PROVIDER, H300DialogServiceIml.class, "/module_h300/h300dialogserviceiml", "module_h300", null, -1, Integer.MIN_VALUE));
    // H300OtaActivity is imported from package ota, not com.jalralor.h300. Moving it changes only the
    // import, not this key.
    atlas.put("/module_h300/H300OtaActivity", RouteMeta.build(RouteType.ACTIVITY, H300OtaActivity.class, "/module_h300/h300otaactivity", "module_h300", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_h300/HomeH300Fragment", RouteMeta.build(RouteType.FRAGMENT, HomeH300Fragment.class, "/module_h300/homeh300fragment", "module_h300", null, -1, Integer.MIN_VALUE));
  }
}
