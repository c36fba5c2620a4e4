/*
 * Carries one nullable image string as the payload of an OCR query.
 */
package com.jalralor.JalralorSmart.entiy

data class OcrQueryBean(
    val image: String?,

)
