package com.jalralor.JalralorSmart.entiy

/**
 * 功能 　: 设备类型
 */
data class DeviceCategoryBean(
    val categoryType: List<CategoryType>?,
    val productType: List<ProductType>?,
    val spuType: List<SpuType>?,
    val version: String?
)
