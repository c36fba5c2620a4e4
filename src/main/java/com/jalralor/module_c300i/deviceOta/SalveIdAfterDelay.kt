package com.jalralor.module_c300i.deviceOta

import kotlinx.coroutines.delay

/**
 * filePath must be non-null, or this throws.
 */
suspend fun C300IOtaActivity.setSalveIdAfterDelay(
    delayTime: Long,
    filePath: String?,
    id: Int
) {
    delay(delayTime)
    // 根据固件文件生成OTA配置
    val otaSetting = getOtaSetting(filePath!!)
    // 指定要升级的从机
    mOtaController!!.setSalveId(id.toByte(), otaSetting)
}
