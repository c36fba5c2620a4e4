/*
 * Pairs nullable lists of added and updated PrivacyDetail entries; only addList can be reassigned.
 */
package com.jalralor.JalralorSmart.entiy

data class PrivacyUpdateBean(
    var addList:MutableList<PrivacyDetail>?,
    val updateList:MutableList<PrivacyDetail>?
)
