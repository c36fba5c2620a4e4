/*
 * Groups the bottom, middle and top layer settings with a version string, and every field may be
 * null.
 */
package com.jalralor.JalralorSmart.entity

data class MusicBlurBean(
    val bottom: Bottom?,
    val middle: Middle?,
    val top: Top?,
    val version: String?
)
