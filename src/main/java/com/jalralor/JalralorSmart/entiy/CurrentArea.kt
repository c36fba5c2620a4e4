/*
 * Holds a required-position isoCode plus two mutable name properties that start as null.
 */
package com.jalralor.JalralorSmart.entiy

data class CurrentArea(val isoCode: String?
) {

    /**
     * Declared in the body, so enName and cnName are left out of equals, hashCode, copy and
     * toString.
     */
    var enName: String? = null
    var cnName: String? = null

}
