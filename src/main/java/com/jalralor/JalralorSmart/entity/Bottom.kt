/*
 * Holds a nullable color string and transparency integer for the bottom layer of MusicBlurBean.
 */
package com.jalralor.JalralorSmart.entity

data class Bottom(
    val color: String?,
    val transparency: Int?
)
