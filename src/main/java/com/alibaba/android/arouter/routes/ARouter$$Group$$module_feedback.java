package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalralor.feedback.ui.OnlineActivity;

import java.util.Map;

/**
 * Holds one ACTIVITY route for the module_feedback group.
 */
public class ARouter$$Group$$module_feedback implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The class comes from the ui subpackage of com.jalralor.feedback, but the key uses only the
    // group and class name.
    atlas.put("/module_feedback/OnlineActivity", RouteMeta.build(RouteType.ACTIVITY, OnlineActivity.class, "/module_feedback/onlineactivity", "module_feedback", null, -1, Integer.MIN_VALUE));
  }
}
