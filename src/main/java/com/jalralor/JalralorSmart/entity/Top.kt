package com.jalralor.JalralorSmart.entity

/**
 * @item color  软件主题色颜色
transparency  软件主题色透明度
 */
data class Top(
    val color: String?,
    val transparency: Int?
)
