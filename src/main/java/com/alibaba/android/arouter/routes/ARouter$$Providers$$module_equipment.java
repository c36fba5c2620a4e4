/*
 * Registers six provider services of the module_equipment group in ARouter's provider index, so
 * that a lookup by service interface name resolves to the implementation class given here. Each
 * entry is a PROVIDER RouteMeta that carries its path and group. ARouter calls loadInto while it
 * builds its index.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.jalralor.JalralorSmart.iml.DeviceDialogServiceIml;
import com.jalralor.JalralorSmart.iml.HealthDataUploadServiceIml;
import com.jalralor.JalralorSmart.iml.ScanEquipmentIml;
import com.jalralor.equipment.iml.BleDataSendServiceIml;
import com.jalralor.equipment.iml.DeviceActionServiceIml;
import com.jalralor.equipment.iml.EquipmentServiceIml;

import java.util.Map;

public class ARouter$$Providers$$module_equipment implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key is the fully qualified name of the interface the caller looks up. The last three
    // arguments give no parameter types, priority -1 and extra Integer.MIN_VALUE.
    providers.put("com.ralravan.common.service.BleDataSendService", RouteMeta.build(RouteType.PROVIDER, BleDataSendServiceIml.class, "/module_equipment/BleDataSendServiceIml", "module_equipment", null, -1, -2147483648));
    providers.put("com.jalralor.JalralorSmart.service.DeviceActionService", RouteMeta.build(RouteType.PROVIDER, DeviceActionServiceIml.class, "/module_equipment/DeviceActionServiceIml", "module_equipment", null, -1, -2147483648));
    providers.put("com.jalralor.JalralorSmart.service.DeviceDialogService", RouteMeta.build(RouteType.PROVIDER, DeviceDialogServiceIml.class, "/module_equipment/DeviceDialogServiceIml", "module_equipment", null, -1, -2147483648));
    // Map.put replaces any entry already under this key, so a later registration of the same
    // interface elsewhere would override this one.
    providers.put("com.ralravan.common.service.EquipmentService", RouteMeta.build(RouteType.PROVIDER, EquipmentServiceIml.class, "/module_equipment/EquipmentServiceIml", "module_equipment", null, -1, -2147483648));
    providers.put("com.ralravan.common.service.HealthDataUploadService", RouteMeta.build(RouteType.PROVIDER, HealthDataUploadServiceIml.class, "/module_equipment/HealthDataUploadServiceIml", "module_equipment", null, -1, -2147483648));
    providers.put("com.ralravan.common.service.ScanEquipmentService", RouteMeta.build(RouteType.PROVIDER, ScanEquipmentIml.class, "/module_equipment/ScanEquipmentIml", "module_equipment", null, -1, -2147483648));
  }
}
