/*
 * Wraps a nullable ArrayList of Agreement, so callers must handle both null and empty.
 */
package com.jalralor.JalralorSmart.entiy

data class PrivacyList(
    val agreementList: ArrayList<Agreement>?
)
