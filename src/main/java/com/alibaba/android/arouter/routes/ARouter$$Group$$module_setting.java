/*
 * Fills the module_setting group map with eight routes: five activities, two providers and one
 * fragment. Each call adds one RouteMeta per key under "/module_setting/", storing the lowercase
 * form of the key as the path and repeating the group name "module_setting". The method keeps no
 * state and only writes to the given map, so repeated calls leave the same contents.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalralor.JalralorSmart.SettingShowActivity;
import com.jalralor.JalralorSmart.iml.CharIml;
import com.jalralor.JalralorSmart.iml.ScoreDialogServiceIml;
import com.jalralor.JalralorSmart.language.RegionSelectActivity;
import com.jalralor.JalralorSmart.mainPage.settingPage.SettingPageFragment;
import com.jalralor.JalralorSmart.notifyInfo.PushInfoActivity;
import com.jalralor.JalralorSmart.support.FeedBackActivity;
import com.jalralor.JalralorSmart.support.HelpActivity;

import java.util.Map;

public class ARouter$$Group$$module_setting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // CharIml is registered as a PROVIDER, the same type as ScoreDialogServiceIml below, so both
    // are looked up as service objects rather than launched.
    atlas.put("/module_setting/CharIml", RouteMeta.build(RouteType.PROVIDER, CharIml.class, "/module_setting/chariml", "module_setting", null, -1, Integer.MIN_VALUE));
    // Like every entry in this group, this one has a null parameter-type map, priority -1 and an
    // extra value of Integer.MIN_VALUE.
    atlas.put("/module_setting/FeedBackActivity", RouteMeta.build(RouteType.ACTIVITY, FeedBackActivity.class, "/module_setting/feedbackactivity", "module_setting", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_setting/HelpActivity", RouteMeta.build(RouteType.ACTIVITY, HelpActivity.class, "/module_setting/helpactivity", "module_setting", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_setting/PushInfoActivity", RouteMeta.build(RouteType.ACTIVITY, PushInfoActivity.class, "/module_setting/pushinfoactivity", "module_setting", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_setting/RegionSelectActivity", RouteMeta.build(RouteType.ACTIVITY, RegionSelectActivity.class, "/module_setting/regionselectactivity", "module_setting", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_setting/ScoreDialogServiceIml", RouteMeta.build(RouteType.PROVIDER, ScoreDialogServiceIml.class, "/module_setting/scoredialogserviceiml", "module_setting", null, -1, Integer.MIN_VALUE));
    // This is the only FRAGMENT entry in the group; navigating to this path yields a fragment
    // instead of starting an activity.
    atlas.put("/module_setting/SettingPageFragment", RouteMeta.build(RouteType.FRAGMENT, SettingPageFragment.class, "/module_setting/settingpagefragment", "module_setting", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_setting/SettingShowActivity", RouteMeta.build(RouteType.ACTIVITY, SettingShowActivity.class, "/module_setting/settingshowactivity", "module_setting", null, -1, Integer.MIN_VALUE));
  }
}
