/*
 * Maps the group name module_media_player to its group class, so routes under /module_media_player
 * are loaded when first requested.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_media_player implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("module_media_player", ARouter$$Group$$module_media_player.class);
  }
}
