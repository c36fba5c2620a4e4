/*
 * Carries user id and token; version is set after construction and is left out of equals and
 * hashCode.
 */
package com.jalralor.JalralorSmart.entity

data class MusicQuery(
    val userId: Int?,
    val token:String?
) {
    var version:String?=null
}
