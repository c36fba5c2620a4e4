package com.jalralor.equipment.iml

/**
 * 已保存的模式配置，各项配置均可为空。
 */
internal data class SavedModeConfig(
    val modeMassage: SavedMassage? = null,       // 按摩模式设置
    val modeHeating: SavedHeating? = null,       // 加热模式设置
    val modeSupportWaist: SavedSupport? = null   // 腰部支撑模式设置
)
