package com.jalralor.b100i

import com.tencent.mmkv.MMKV

/**
 * B 系列首页工具栏顺序（工具 resId 列表）存入 MMKV
 */
object EditToolDataInMmkv {
    fun putBseriesToolData(ids: List<Int>) {
        MMKV.defaultMMKV().encode("KEY_BSERIES_TOOL_DATA", ids.joinToString(","))
    }
}
