/*
 * Four nullable strings with no defaults, so every value must be passed when the object is built.
 */
package com.jalralor.JalralorSmart.entiy

data class AboutThirdBean(
    val facebook: String?,
    val x: String?,
    val youTube: String?,
    val tikTok: String?
)
