/*
 * Read-only holder of two nullable strings, word and word_name, with data-class equality and copy.
 */
package com.jalralor.JalralorSmart.entiy

data class CommonData(val word: String?, val word_name: String?)
