/*
 * Holds a medal's display data: code, titles, type and two pictures.
 */
package com.jalralor.JalralorSmart.entiy

data class MedalInfoItem(
    val code: String?,
    val mainTitle: String?,
    val pictureEnabled: String?,
    val subTitle: String?,
    val type: String?,
    val pictureDisabled: String?
) {
    /**
     * Only constructor fields count in data-class equality and copy.
     */
    var mainTitleKey: String? = null
    val subTitleKey: String? = null
    var createTime: String? = null
    var createTimeUtc: Long? = null
    var userRank: Int? = null
    var medal: Medal? = null
}
