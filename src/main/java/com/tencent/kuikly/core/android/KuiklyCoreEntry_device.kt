/*
 * Registers the device add and bind pages with Kuikly's BridgeManager, each under its class name
 * and with a lambda that builds a new pager. A page can be opened only by exactly these names, and
 * only after triggerRegisterPages has run.
 */
package com.tencent.kuikly.core.android

import com.jalralor.device.page.DeviceBleConnectPager
import com.jalralor.device.page.DeviceClassicBluetoothConnectPager
import com.jalralor.device.page.DeviceConnectGuidePager
import com.jalralor.device.page.DeviceScanPager
import com.jalralor.device.page.DeviceSingleSearchPager
import com.jalralor.device.page.DeviceWifiConfigPager
import com.jalralor.device.page.DeviceWifiProvisionPager
import com.tencent.kuikly.core.manager.BridgeManager

/**
 * Page routes of the device add/bind module.
 */
object KuiklyCoreEntry_device {

    fun triggerRegisterPages(): Unit {
        
        // Each call passes a lambda rather than a pager, so building the page is left to whoever
        // calls that lambda.
        BridgeManager.registerPageRouter("DeviceBleConnectPager"){
            DeviceBleConnectPager()
        }
        
        BridgeManager.registerPageRouter("DeviceClassicBluetoothConnectPager"){
            DeviceClassicBluetoothConnectPager()
        }
        
        BridgeManager.registerPageRouter("DeviceConnectGuidePager"){
            DeviceConnectGuidePager()
        }
        
        BridgeManager.registerPageRouter("DeviceScanPager"){
            DeviceScanPager()
        }
        
        BridgeManager.registerPageRouter("DeviceSingleSearchPager"){
            DeviceSingleSearchPager()
        }
        
        BridgeManager.registerPageRouter("DeviceWifiConfigPager"){
            DeviceWifiConfigPager()
        }
        
        BridgeManager.registerPageRouter("DeviceWifiProvisionPager"){
            DeviceWifiProvisionPager()
        }
    }
}
