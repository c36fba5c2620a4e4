package com.jalralor.JalralorSmart.entiy

/**
 * 生活指数
 */
data class Indice(
        val category: String?,
        val date: String?,
        val level: Int?,
        val name: String?,
        val type: Int?
)
