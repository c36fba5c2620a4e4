/*
 * Builds and sends chair action tracking events. Pages and dialogs pass an action and its values.
 * The event name is formed from a model tag, which is read from the page's bindDeviceInfo. The
 * values are turned into strings before they reach the app log module. logSceneAction maps scene
 * indices to fixed action and parameter names.
 */
package com.example.sihookuiklydemo.log

import com.example.myapplication.base.AdaptiveActionDialogView
import com.example.sihookuiklydemo.base.BasePager
import com.tencent.kuikly.core.log.KLog

/**
 * T6 智能椅运动操作统一埋点入口。
 * 各页面只传入命令含义和参数，事件名由当前设备型号 + 命令自动拼出。
 */
fun BasePager.logChairAction(action: String, values: Map<String, Any?> = emptyMap()) {
    // Example: model tag T6 and action Start give ChairControl_T6_Start.
    val actionName = "ChairControl_${resolveT6ActionModel(this)}_$action"
    KLog.i("T6ActionLog", "记录T6智能椅行为埋点：actionName=$actionName values=$values")
    // Each value is turned into a string, and a null value becomes "null". If getAppLogModule
    // returns null, the event is only written to the log line above.
    getAppLogModule()?.event(actionName, values.mapValues { it.value.toString() })
}

/** 弹窗可以直接调用这个入口，埋点交给所属页面处理。 */
fun AdaptiveActionDialogView<*, *>.logChairAction(action: String, values: Map<String, Any?> = emptyMap()) {
    (pager as BasePager).logChairAction(action, values)
}

private fun resolveT6ActionModel(pager: BasePager): String {
    // bindDeviceInfo may be absent; the null fallbacks below then leave spu empty.
    val bindDeviceInfo = pager.pageData.params.optJSONObject("bindDeviceInfo")
    // 优先使用 realSpu，为空时退回 spu
    val spu = (bindDeviceInfo?.optString("realSpu") ?: "").ifBlank { bindDeviceInfo?.optString("spu") ?: "" }
    // When resolveKnownDeviceModelTag returns null, the tag is T6.
    return resolveKnownDeviceModelTag(spu) ?: "T6"
}

/** 场景点击埋点：按场景序号选择事件名与参数名，开关状态以 "1"/"0" 上报。 */
fun BasePager.logSceneAction(sceneIndex: Int, enabled: Boolean) {
    val pair = when (sceneIndex) {
        0 -> "OfficeSceneClick" to "OfficeSceneTracking"
        1 -> "NapSceneClick" to "NapSceneTracking"
        2 -> "ShoulderRelaxationSceneClick" to "ShoulderRelaxationTracking"
        3 -> "WaistSoothingSceneClick" to "WaistSoothingTracking"
        4 -> "SportsRecoverySceneClick" to "SportsRecoveryTracking"
        5 -> "WakeUpSceneClick" to "WakeUpTracking"
        6 -> "BedtimeSoothingSceneClick" to "BedtimeSoothingTracking"
        else -> return
    }
    // Example: sceneIndex 1 with enabled true logs NapSceneClick with NapSceneTracking = "1". An
    // index outside 0..6 returned above without logging.
    logChairAction(pair.first, mapOf(pair.second to if (enabled) "1" else "0"))
}
