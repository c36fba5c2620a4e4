/*
 * Holds a version; configType is declared outside the constructor, so equals, hashCode, toString
 * and copy ignore it.
 */
package com.jalralor.JalralorSmart.entiy

data class JsonCheck(
        val version: String?
) {
    var configType: String? = null
}
