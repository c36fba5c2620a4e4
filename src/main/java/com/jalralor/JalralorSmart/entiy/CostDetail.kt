/*
 * Holds the same two nullable string fields as CommonData, word and word_name, as a separate type.
 */
package com.jalralor.JalralorSmart.entiy

data class CostDetail(val word: String?,
                      val word_name: String?)
