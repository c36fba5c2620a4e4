/*
 * Holds one desk mode with its sit and stand heights.
 */
package com.jalralor.JalralorSmart.entiy

data class DeskMode(
    var custom: Int?,
    val isAuto: Boolean?,
    var name: String?,//桌面模式名称
    var sit: Int?,//坐姿高度
    var stand: Int?//站姿高度
){
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var isSelected: Boolean? = false//是否选中
}
