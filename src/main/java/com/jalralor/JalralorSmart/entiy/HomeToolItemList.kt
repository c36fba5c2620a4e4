package com.jalralor.JalralorSmart.entiy

/**
 * The tool ids of the home page: the upper row and the lower list.
 */
data class HomeToolItemList(
    val toolDataList: ArrayList<Int>,
    val toolBottomDataList: ArrayList<Int>
)
