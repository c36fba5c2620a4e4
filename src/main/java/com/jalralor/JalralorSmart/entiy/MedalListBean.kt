/*
 * Wraps a nullable list of Medal records under the medalList field.
 */
package com.jalralor.JalralorSmart.entiy

import java.util.ArrayList

data class MedalListBean(
        val medalList: ArrayList<Medal>?
)
