package com.jalralor.JalralorSmart.entiy

/**
 * 健康记录实体类
 */
data class HealthHistoryBean(
    val pages: List<HealthMeasureBean>?, // 健康记录列表，可能为空
    val totalPages: Int?, // 总页数，可能为空
    val totalRecords: Int? // 总记录数，可能为空
)
