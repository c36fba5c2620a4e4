/*
 * Wraps a nullable, mutable list of User objects in a single field.
 */
package com.jalralor.JalralorSmart.entiy

data class MemberArray(
        val memberArray: MutableList<User>?
)
