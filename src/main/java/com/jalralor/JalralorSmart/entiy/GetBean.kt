/*
 * Holds a list of H5TestBeanItem entries together with a user id and token.
 */
package com.jalralor.JalralorSmart.entiy

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class GetBean(
    val params: ArrayList<H5TestBeanItem>?,
    val userId: Int?,
    val token: String?
)
