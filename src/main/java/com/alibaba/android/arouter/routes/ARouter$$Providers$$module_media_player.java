/*
 * Registers the two music providers of the module_media_player group, keyed by interface name, so
 * info and playback lookups each resolve to their implementation.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.jalralor.music.iml.MusicInfoServiceIml;
import com.jalralor.music.iml.MusicPlayServiceIml;

import java.util.Map;

public class ARouter$$Providers$$module_media_player implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The path prefix and group string are both module_media_player, the same group the media
    // player root registers.
    providers.put("com.ralravan.common.service.MusicInfoService", RouteMeta.build(RouteType.PROVIDER, MusicInfoServiceIml.class, "/module_media_player/MusicInfoServiceIml", "module_media_player", null, -1, -2147483648));
    providers.put("com.ralravan.common.service.MusicPlayService", RouteMeta.build(RouteType.PROVIDER, MusicPlayServiceIml.class, "/module_media_player/MusicPlayServiceIml", "module_media_player", null, -1, -2147483648));
  }
}
