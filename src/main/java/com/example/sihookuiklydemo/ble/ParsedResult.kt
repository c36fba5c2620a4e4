/*
 * Holds one decoded reply: a function code, siid, piid and an optional data value. Equality, hash
 * and text form use only these four, so the raw bytes kept alongside never affect comparison.
 */
package com.example.sihookuiklydemo.ble

class ParsedResult(val funCode:Int,val siid:Int,val piid:Int,val dataValue:Any? = null) {
    /**
     * Set after construction and left out of equals and hashCode, so results decoded from
     * different raw bytes can still compare equal.
     */
    var sourceArray: ByteArray? = null
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParsedResult) return false
        if (funCode != other.funCode) return false
        if (siid != other.siid) return false
        if (piid != other.piid) return false
        // If dataValue is an array, this compares references, so two equal-content arrays make the
        // results unequal.
        if (dataValue != other.dataValue) return false
        return true
    }
    override fun hashCode(): Int {
        var result = funCode.hashCode()
        result = 31 * result + siid.hashCode()
        result = 31 * result + piid.hashCode()
        result = 31 * result + (dataValue?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String {
        return "ParsedResult(funCode=$funCode, siid=$siid, piid=$piid, dataValue=$dataValue)"
    }
}
