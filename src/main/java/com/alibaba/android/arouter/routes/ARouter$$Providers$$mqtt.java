/*
 * Registers one provider for the mqtt group, so a lookup of the MqttService interface name
 * resolves to MqttServiceIml.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.jalralor.JalralorSmart.iml.MqttServiceIml;

import java.util.Map;

public class ARouter$$Providers$$mqtt implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The path /mqtt/MqttServiceIml begins with the group name mqtt, which the mqtt root also
    // registers.
    providers.put("com.jalralor.JalralorSmart.service.MqttService", RouteMeta.build(RouteType.PROVIDER, MqttServiceIml.class, "/mqtt/MqttServiceIml", "mqtt", null, -1, -2147483648));
  }
}
