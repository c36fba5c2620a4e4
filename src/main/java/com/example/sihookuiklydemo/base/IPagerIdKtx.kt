/*
 * Gives any IPagerId a bridgeModule property, delegated to one shared PagerIdLazyImpl built on
 * Utils.bridgeModule, and a setTimeout that forwards the receiver's pager id.
 */
package com.example.sihookuiklydemo.base

import com.tencent.kuikly.core.base.IPagerId
import com.tencent.kuikly.core.base.PagerIdLazyImpl
import com.tencent.kuikly.core.timer.setTimeout

private val bridgeModuleDelegate = PagerIdLazyImpl { Utils.bridgeModule(it) }
val IPagerId.bridgeModule by bridgeModuleDelegate


fun IPagerId.setTimeout(timeout: Int, callback: () -> Unit): String {
    return setTimeout(getPagerId(), timeout, callback)
}
