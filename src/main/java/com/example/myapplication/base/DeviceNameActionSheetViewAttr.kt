/*
 * Attribute holder for the device name sheet, with a device name and a name tag, both empty by
 * default.
 */
package com.example.myapplication.base

import com.tencent.kuikly.core.base.ComposeAttr

class DeviceNameActionSheetViewAttr : ComposeAttr() {
    var deviceName: String = ""
    var nameTag: String = ""
}
