/*
 * Wraps a single nullable file name, which equality and copy compare.
 */
package com.jalralor.JalralorSmart.entiy

data class UploadFileName(
    val fileName: String?
)
