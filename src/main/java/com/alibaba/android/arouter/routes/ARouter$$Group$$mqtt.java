/*
 * Registers MqttServiceIml as the only provider route of the "mqtt" group, under the key
 * "/mqtt/MqttServiceIml".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalralor.JalralorSmart.iml.MqttServiceIml;

import java.util.Map;

public class ARouter$$Group$$mqtt implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The stored path is lowercase; the parameter types are null and the priority is -1, as in the
    // other groups.
    atlas.put("/mqtt/MqttServiceIml", RouteMeta.build(RouteType.PROVIDER, MqttServiceIml.class, "/mqtt/mqttserviceiml", "mqtt", null, -1, Integer.MIN_VALUE));
  }
}
