/*
 * Loads twenty-one module_equipment routes into the map given to loadInto: thirteen ACTIVITY, six
 * PROVIDER and two FRAGMENT entries. The classes span com.jalralor.JalralorSmart, several of its
 * subpackages and com.jalralor.equipment.iml, but each key is the group followed by the simple
 * class name. Each RouteMeta repeats that path in lowercase with group module_equipment, null
 * parameter types, priority -1 and extra Integer.MIN_VALUE. Puts run in key order, and because the
 * map keeps one value per key, a key reused by another loader of the same map would replace the
 * entry here or be replaced by it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalralor.JalralorSmart.EquipmentShowActivity;
import com.jalralor.JalralorSmart.deviceBind.AddDeviceActivity;
import com.jalralor.JalralorSmart.deviceBind.ConnectDeviceActivity;
import com.jalralor.JalralorSmart.deviceBind.WifiInfoActivity;
import com.jalralor.JalralorSmart.deviceManager.DMServiceActivity;
import com.jalralor.JalralorSmart.deviceManager.DeviceInfoActivity;
import com.jalralor.JalralorSmart.deviceManager.DmActivity;
import com.jalralor.JalralorSmart.deviceManager.HomeMassageFragment;
import com.jalralor.JalralorSmart.deviceManager.MassageActivity;
import com.jalralor.JalralorSmart.deviceManager.MoreSettingActivity;
import com.jalralor.JalralorSmart.deviceManager.VoiceCtrlActivity;
import com.jalralor.JalralorSmart.deviceManager.WeightCrcActivity;
import com.jalralor.JalralorSmart.healthMeasure.HealthMeasureActivity;
import com.jalralor.JalralorSmart.iml.DeviceDialogServiceIml;
import com.jalralor.JalralorSmart.iml.HealthDataUploadServiceIml;
import com.jalralor.JalralorSmart.iml.ScanEquipmentIml;
import com.jalralor.JalralorSmart.mainPage.devicePage.DeviceListFragment;
import com.jalralor.JalralorSmart.scan.DefinedActivity;
import com.jalralor.equipment.iml.BleDataSendServiceIml;
import com.jalralor.equipment.iml.DeviceActionServiceIml;
import com.jalralor.equipment.iml.EquipmentServiceIml;

import java.util.Map;

public class ARouter$$Group$$module_equipment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // AddDeviceActivity, ConnectDeviceActivity and WifiInfoActivity come from the deviceBind
    // subpackage yet share this group with the deviceManager classes.
    atlas.put("/module_equipment/AddDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, AddDeviceActivity.class, "/module_equipment/adddeviceactivity", "module_equipment", null, -1, Integer.MIN_VALUE));
    // BleDataSendServiceIml, DeviceActionServiceIml and EquipmentServiceIml come from
    // com.jalralor.equipment.iml. The other providers in this group come from
    // com.jalralor.JalralorSmart.iml. Both sets share the module_equipment group.
    atlas.put("/module_equipment/BleDataSendServiceIml", RouteMeta.build(RouteType.PROVIDER, BleDataSendServiceIml.class, "/module_equipment/bledatasendserviceiml", "module_equipment", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_equipment/ConnectDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, ConnectDeviceActivity.class, "/module_equipment/connectdeviceactivity", "module_equipment", null, -1, Integer.MIN_VALUE));
    // DMServiceActivity and DmActivity are separate routes; their keys differ in case and length,
    // and their lowercase paths stay distinct too, dmserviceactivity versus dmactivity.
    atlas.put("/module_equipment/DMServiceActivity", RouteMeta.build(RouteType.ACTIVITY, DMServiceActivity.class, "/module_equipment/dmserviceactivity", "module_equipment", null, -1, Integer.MIN_VALUE));
    // DefinedActivity is imported from the scan subpackage, which the key does not reflect.
    atlas.put("/module_equipment/DefinedActivity", RouteMeta.build(RouteType.ACTIVITY, DefinedActivity.class, "/module_equipment/definedactivity", "module_equipment", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_equipment/DeviceActionServiceIml", RouteMeta.build(RouteType.PROVIDER, DeviceActionServiceIml.class, "/module_equipment/deviceactionserviceiml", "module_equipment", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_equipment/DeviceDialogServiceIml", RouteMeta.build(RouteType.PROVIDER, DeviceDialogServiceIml.class, "/module_equipment/devicedialogserviceiml", "module_equipment", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_equipment/DeviceInfoActivity", RouteMeta.build(RouteType.ACTIVITY, DeviceInfoActivity.class, "/module_equipment/deviceinfoactivity", "module_equipment", null, -1, Integer.MIN_VALUE));
    // DeviceListFragment is one of the two FRAGMENT entries; its class sits under
    // mainPage.devicePage, yet its key has only two segments.
    atlas.put("/module_equipment/DeviceListFragment", RouteMeta.build(RouteType.FRAGMENT, DeviceListFragment.class, "/module_equipment/devicelistfragment", "module_equipment", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_equipment/DmActivity", RouteMeta.build(RouteType.ACTIVITY, DmActivity.class, "/module_equipment/dmactivity", "module_equipment", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_equipment/EquipmentServiceIml", RouteMeta.build(RouteType.PROVIDER, EquipmentServiceIml.class, "/module_equipment/equipmentserviceiml", "module_equipment", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_equipment/EquipmentShowActivity", RouteMeta.build(RouteType.ACTIVITY, EquipmentShowActivity.class, "/module_equipment/equipmentshowactivity", "module_equipment", null, -1, Integer.MIN_VALUE));
    // HealthDataUploadServiceIml and HealthMeasureActivity share a name prefix but are different
    // route types, PROVIDER and ACTIVITY.
    atlas.put("/module_equipment/HealthDataUploadServiceIml", RouteMeta.build(RouteType.PROVIDER, HealthDataUploadServiceIml.class, "/module_equipment/healthdatauploadserviceiml", "module_equipment", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_equipment/HealthMeasureActivity", RouteMeta.build(RouteType.ACTIVITY, HealthMeasureActivity.class, "/module_equipment/healthmeasureactivity", "module_equipment", null, -1, Integer.MIN_VALUE));
    // HomeMassageFragment, the other FRAGMENT, is imported from deviceManager alongside several
    // activities of this group; RouteType, not package, separates it from them.
    atlas.put("/module_equipment/HomeMassageFragment", RouteMeta.build(RouteType.FRAGMENT, HomeMassageFragment.class, "/module_equipment/homemassagefragment", "module_equipment", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_equipment/MassageActivity", RouteMeta.build(RouteType.ACTIVITY, MassageActivity.class, "/module_equipment/massageactivity", "module_equipment", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_equipment/MoreSettingActivity", RouteMeta.build(RouteType.ACTIVITY, MoreSettingActivity.class, "/module_equipment/moresettingactivity", "module_equipment", null, -1, Integer.MIN_VALUE));
    // ScanEquipmentIml lacks the ServiceIml suffix of the other providers, but its PROVIDER type,
    // not its name, marks it as a service entry.
    atlas.put("/module_equipment/ScanEquipmentIml", RouteMeta.build(RouteType.PROVIDER, ScanEquipmentIml.class, "/module_equipment/scanequipmentiml", "module_equipment", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_equipment/VoiceCtrlActivity", RouteMeta.build(RouteType.ACTIVITY, VoiceCtrlActivity.class, "/module_equipment/voicectrlactivity", "module_equipment", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_equipment/WeightCrcActivity", RouteMeta.build(RouteType.ACTIVITY, WeightCrcActivity.class, "/module_equipment/weightcrcactivity", "module_equipment", null, -1, Integer.MIN_VALUE));
    // Last in key order. The key and the stored path differ only in case, so under plain String
    // equality they are different strings.
    atlas.put("/module_equipment/WifiInfoActivity", RouteMeta.build(RouteType.ACTIVITY, WifiInfoActivity.class, "/module_equipment/wifiinfoactivity", "module_equipment", null, -1, Integer.MIN_VALUE));
  }
}
