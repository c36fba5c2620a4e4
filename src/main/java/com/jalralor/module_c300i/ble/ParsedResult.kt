/*
 * Holds one decoded device message: function code, siid, piid and value, plus the raw bytes it was
 * decoded from.
 */
package com.jalralor.module_c300i.ble

class ParsedResult (
    val funCode:Int,
    val siid:Int,
    val piid:Int,
    val dataValue: Any?
) {
    /**
     * 字节数据
     * */
    var sourceArray: ByteArray? = null

    /**
     * sourceArray is left out, so results from different raw bytes compare equal when the other
     * four fields match; hashCode uses the same four fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParsedResult) return false

        if (funCode != other.funCode) return false
        if (siid != other.siid) return false
        if (piid != other.piid) return false
        return dataValue == other.dataValue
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
