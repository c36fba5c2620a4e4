package com.jalralor.JalralorSmart.mainPage.entiy

/**
 * 主页历史列表中的一条测量记录
 */
class HomeHealthHistory(
    val measuringStatus: Int = 0, // 测量状态，0 为未完成
    val generateTime: String? = null, // 测量时间 yyyy-MM-dd...
    val weight: Int = 0, // 体重，0.1kg
    val bloodPressure: String = "", // 血压 "收缩压/舒张压"
    val bodyType: Int = 0, // 体型
    val height: Int = 0 // 身高 cm
)
