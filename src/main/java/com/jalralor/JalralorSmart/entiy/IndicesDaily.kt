/*
 * One daily index entry; unlike Indice, level and type are nullable strings rather than Int.
 */
package com.jalralor.JalralorSmart.entiy

data class IndicesDaily(
        val category: String?,
        val date: String?,
        val level: String?,
        val name: String?,
        val text: String?,
        val type: String?
)
