package com.jalralor.module_c300i.home

/**
 * C300i 首页场景卡片回传的数据
 */
sealed class C300iHomeModeData {

    /** 点击了第 position 个场景 */
    data class HomeModeData(val position: Int) : C300iHomeModeData()

    /** 场景状态：是否开启、选中位置、剩余秒数 */
    data class HomeModeState(val isEnable: Boolean, val position: Int, val countTime: Int) : C300iHomeModeData()
}
