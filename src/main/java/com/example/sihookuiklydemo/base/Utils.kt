/*
 * Fetches the BridgeModule registered as "HRBridgeModule" on a pager, either by a given pager id
 * or on the pager that BridgeManager reports as current.
 */
package com.example.sihookuiklydemo.base

import com.tencent.kuikly.core.base.BaseObject
import com.tencent.kuikly.core.manager.BridgeManager
import com.tencent.kuikly.core.manager.PagerManager

object Utils : BaseObject() {
    fun bridgeModule(pager: String): BridgeModule =
        PagerManager.getPager(pager).acquireModule<BridgeModule>("HRBridgeModule")


    fun currentBridgeModule(): BridgeModule =
        PagerManager.getPager(BridgeManager.getCurrentPageId()).acquireModule<BridgeModule>("HRBridgeModule")


}
