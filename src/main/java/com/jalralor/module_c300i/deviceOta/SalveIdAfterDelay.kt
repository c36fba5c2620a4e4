package com.jalralor.module_c300i.deviceOta

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

/**
 * filePath must hold a non-null String and id an Int, or the casts throw.
 */
suspend fun C300IOtaActivity.setSalveIdAfterDelay(
    delayTime: Ref.LongRef,
    filePath: Ref.ObjectRef<*>,
    id: Ref.ObjectRef<*>
) {
    delay(delayTime.element)
    // 根据固件文件生成OTA配置
    val otaSetting = getOtaSetting(filePath.element!! as String)
    // 指定要升级的从机
    mOtaController!!.setSalveId((id.element as Int).toByte(), otaSetting)
}
