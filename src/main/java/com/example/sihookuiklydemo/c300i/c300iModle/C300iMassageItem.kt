package com.example.sihookuiklydemo.c300i.c300iModle

/**
 * C300i按摩Item
 */

data class C300iMassageItem(
    // 按摩
    var isMassageOpen: Boolean,     // 开关
    var massageLevel: Int,          // 按摩强度
    var massageMode: Int,           // 按摩模式
    var massageTime: Int,           // 按摩时长
    var airLevel: Int,              // 气压强度
    // 加热
    var isHeatOpen: Boolean,        // 开关
    var heatMode: Int,              // 模式
    var heatTime: Int,              // 加热时长
    var wheelIndex: Int = 0,        // 选择哪边的wheel
)
