/*
 * Wraps a nullable, mutable ArrayList of PushInfoData records for one message list.
 */
package com.jalralor.JalralorSmart.entiy

data class PushInfoList(
    val msgArray: ArrayList<PushInfoData>?
) {
}
