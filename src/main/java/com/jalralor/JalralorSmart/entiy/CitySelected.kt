/*
 * Pairs a mutable nullable name with a separate three-slot integer array.
 */
package com.jalralor.JalralorSmart.entiy

data class CitySelected (
     var name: String?,
) {
    /**
     * Starts as three zeros. Because it is declared outside the constructor, equals, hashCode,
     * toString and copy all ignore it.
     */
    var currentItems: IntArray = IntArray(3)
}
