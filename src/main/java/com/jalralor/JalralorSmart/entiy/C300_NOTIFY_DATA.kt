/*
 * Holds a notification addressed by SIID and PIID from one device address. The data, type, byte
 * arrays and function code are mutable and filled after construction.
 */
package com.jalralor.JalralorSmart.entiy

data class C300_NOTIFY_DATA(
    val SIID: Int?,
    val PIID: Int?,
    val deviceAddress: String?
){

    val siid: Int? get() = SIID
    val piid: Int? get() = PIID

    var  data  : Any? = null
    var  dataType: Int = 0
    var  dataValueArray: ByteArray? = null
    var  soucreValueArrar: ByteArray? = null
    var funCode  : Int = 0

    /**
     * Both ids must be equal; a null id matches only a null argument.
     */
    fun isTargetData(siid: Int?, piid: Int?): Boolean {
        return SIID == siid && PIID == piid
    }
}
