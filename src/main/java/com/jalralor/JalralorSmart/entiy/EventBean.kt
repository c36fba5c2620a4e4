/*
 * Carries a token, a user id, and settable source and params.
 */
package com.jalralor.JalralorSmart.entiy

data class EventBean(
    val token: String?,
    val userId: Int?
){
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var source: String? = null
    var params: ProParam? = null
}
