/*
 * Groups nullable lists of medal categories, infos, subcategories and types under a version
 * string.
 */
package com.jalralor.JalralorSmart.entiy

import java.util.ArrayList

data class MedalConfigBean(
    val medalCategory: ArrayList<MedalCategory>?,
    val medalInfo: ArrayList<MedalInfo>?,
    val medalSubcategory: ArrayList<MedalSubcategory>?,
    val medalType: ArrayList<MedalType>?,
    val version: String?
)
