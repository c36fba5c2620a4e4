/*
 * Lamp operation entry; isEnable and isCoudleOp live in the body, so equals and hashCode ignore
 * them.
 */
package com.example.sihookuiklydemo.bean

data class LampOpBean(val title: String, val srcId: String, val selectedId: String, val lampOpEnum: LampOpEnum){
    var isEnable = false
    var isCoudleOp = true
}
