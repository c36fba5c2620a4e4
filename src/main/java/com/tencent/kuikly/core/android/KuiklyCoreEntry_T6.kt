package com.tencent.kuikly.core.android

import com.jalralor.t6.T6ManagerDslPage
import com.tencent.kuikly.core.manager.BridgeManager

/**
 * Page routes of the T6 chair module.
 */
object KuiklyCoreEntry_T6 {

    fun triggerRegisterPages(): Unit {
        
        BridgeManager.registerPageRouter("T6ManagerDslPage"){
            T6ManagerDslPage()
        }
    }
}
