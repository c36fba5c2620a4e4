/*
 * Registers the device_setting group's route. loadInto adds one entry keyed by the path
 * /device_setting/OtaSettingActivity. Its RouteMeta names OtaSettingActivity as an activity in
 * group device_setting, so navigating to that path opens it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalralor.module_c300i.deviceOta.OtaSettingActivity;

import java.util.Map;

public class ARouter$$Group$$device_setting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/device_setting/OtaSettingActivity", RouteMeta.build(RouteType.ACTIVITY, OtaSettingActivity.class, "/device_setting/otasettingactivity", "device_setting", null, -1, Integer.MIN_VALUE));
  }
}
