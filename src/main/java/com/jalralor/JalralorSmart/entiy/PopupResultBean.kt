/*
 * Holds one mutable popup string and adds no behavior of its own.
 */
package com.jalralor.JalralorSmart.entiy

data class PopupResultBean(
    var popup:String
)
