/*
 * Holds one device property value, keyed by siid and piid, with time.
 */
package com.jalralor.JalralorSmart.entiy

import java.util.ArrayList

data class ProParam(
    val equipmentId: Int?,
    val siid: Int?,
    val piid: Int?,
    val time: Long?,
    val value: Any?
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore eiid and arguments.
     */
    var eiid: Int? = null
    var arguments: ArrayList<ArgumentsEvent>? = null
}
