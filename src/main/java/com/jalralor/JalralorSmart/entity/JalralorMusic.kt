/*
 * Describes one music plan entry with nullable link, picture, type, sort and color fields, and a
 * mutable key for multilingual titles.
 */
package com.jalralor.JalralorSmart.entity

import androidx.room.Ignore

/**
 *  音乐计划列表
 */
data class JalralorMusic(
    val isVip: Boolean?,
    val musicId: Int?,
    val musicLink: String?,
    val pictureDetail: String?,
    val pictureIndex: String?,
    val title: String?,
    val typeCode: String?,
    val isFullScreen: Boolean?,
    val sortNum: Int?,
    val pictureBackgroundColor: String?,
    val blurBackgroundColorJson: String?,

    //多语言处理
    var titleKey: String?
) {

    /**
     * Room skips both fields; they start as null and are set after creation.
     */
    @Ignore
    var maxP: Int? = null
    @Ignore
    var currentP: Int? = null
}
