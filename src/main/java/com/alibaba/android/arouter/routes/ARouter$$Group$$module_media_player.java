/*
 * Registers four routes for the module_media_player group, two activities and two providers, by
 * putting path-keyed RouteMeta entries into the supplied map. The keys are distinct, so the order
 * of insertion has no effect on the resulting map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalralor.music.favorite.FavoriteActivity;
import com.jalralor.music.iml.MusicInfoServiceIml;
import com.jalralor.music.iml.MusicPlayServiceIml;
import com.jalralor.music.music.MusicPlayActivity;

import java.util.Map;

public class ARouter$$Group$$module_media_player implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group "module_media_player" equals the first path segment. The null parameter types,
    // priority -1 and Integer.MIN_VALUE extra are the same for every route here.
    atlas.put("/module_media_player/FavoriteActivity", RouteMeta.build(RouteType.ACTIVITY, FavoriteActivity.class, "/module_media_player/favoriteactivity", "module_media_player", null, -1, Integer.MIN_VALUE));
    // This is a PROVIDER entry; the entries are listed in alphabetical order of key, so providers
    // sit between activities.
    atlas.put("/module_media_player/MusicInfoServiceIml", RouteMeta.build(RouteType.PROVIDER, MusicInfoServiceIml.class, "/module_media_player/musicinfoserviceiml", "module_media_player", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_media_player/MusicPlayActivity", RouteMeta.build(RouteType.ACTIVITY, MusicPlayActivity.class, "/module_media_player/musicplayactivity", "module_media_player", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_media_player/MusicPlayServiceIml", RouteMeta.build(RouteType.PROVIDER, MusicPlayServiceIml.class, "/module_media_player/musicplayserviceiml", "module_media_player", null, -1, Integer.MIN_VALUE));
  }
}
