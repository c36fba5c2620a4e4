/*
 * Holds one parsed T5 BLE result: a function code, siid, piid and the decoded value, plus an
 * optional raw byte array. Equality, hashing and toString use only the four constructor values, so
 * the raw bytes never affect comparisons or set membership.
 */
package com.example.sihookuiklydemo.t5.ble

class T5ParsedResult(
    val funCode: Int,
    val siid: Int,
    val piid: Int,
    val dataValue: Any?
) {
    //原始数组
    private var sourceArray: ByteArray? = null

    /**
     * Set after construction and left out of equals and hashCode.
     */
    fun setSourceArray(sourceArray: ByteArray?) {
        this.sourceArray = sourceArray
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is T5ParsedResult) return false

        if (funCode != other.funCode) return false
        if (siid != other.siid) return false
        if (piid != other.piid) return false
        if (dataValue != other.dataValue) return false

        return true
    }

    override fun hashCode(): Int {
        var result = funCode.hashCode()
        result = 31 * result + siid.hashCode()
        result = 31 * result + piid.hashCode()
        // A null dataValue adds 0, which matches equals, where two null values compare equal.
        result = 31 * result + (dataValue?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "T5ParsedResult(funCode=$funCode, siid=$siid, piid=$piid, dataValue=$dataValue)"
    }


}
