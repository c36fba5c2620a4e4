/*
 * Fills the caller's route map with four kuiklytest entries, one FRAGMENT and three ACTIVITY
 * routes. Each is keyed by its mixed-case path and carries a lowercase copy of that path and the
 * group name inside its RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalralor.JalralorSmart.H300HomePageFragment;
import com.jalralor.JalralorSmart.KuiklyDeviceActivity;
import com.jalralor.JalralorSmart.KuiklyDialogActivity;
import com.jalralor.JalralorSmart.KuiklyRenderActivity;

import java.util.Map;

public class ARouter$$Group$$kuiklytest implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // H300HomePageFragment is registered as FRAGMENT, not ACTIVITY, so the metadata under this key
    // describes a fragment, while the other three entries describe activities.
    atlas.put("/kuiklytest/H300HomePageFragment", RouteMeta.build(RouteType.FRAGMENT, H300HomePageFragment.class, "/kuiklytest/h300homepagefragment", "kuiklytest", null, -1, Integer.MIN_VALUE));
    atlas.put("/kuiklytest/KuiklyDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, KuiklyDeviceActivity.class, "/kuiklytest/kuiklydeviceactivity", "kuiklytest", null, -1, Integer.MIN_VALUE));
    atlas.put("/kuiklytest/KuiklyDialogActivity", RouteMeta.build(RouteType.ACTIVITY, KuiklyDialogActivity.class, "/kuiklytest/kuiklydialogactivity", "kuiklytest", null, -1, Integer.MIN_VALUE));
    atlas.put("/kuiklytest/KuiklyRenderActivity", RouteMeta.build(RouteType.ACTIVITY, KuiklyRenderActivity.class, "/kuiklytest/kuiklyrenderactivity", "kuiklytest", null, -1, Integer.MIN_VALUE));
  }
}
