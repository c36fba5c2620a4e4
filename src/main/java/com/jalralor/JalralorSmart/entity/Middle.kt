/*
 * Holds a nullable color string and transparency integer for the middle layer of MusicBlurBean.
 */
package com.jalralor.JalralorSmart.entity

data class Middle(
    val color: String?,
    val transparency: Int?
)
