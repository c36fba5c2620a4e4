/*
 * Keep entries in the lamp page's button order, since ordinals follow it.
 */
package com.example.sihookuiklydemo.bean

/**
 * 台灯功能项，顺序与灯页功能按钮（上光源、下光源、背光源、色彩、色温、亮度、节律光、入座雷达）一致
 */
enum class LampOpEnum {
    UP_LIGHT,
    DOWN_LIGHT,
    BACK_LIGHT,
    COLOR_MODE,
    COLOR_TEMP,
    BRIGHTLNESS,
    RHY_LIGHT,
    RADAR_SWITCH
}
