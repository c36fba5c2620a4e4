/*
 * Holds optional heating, light, massage and waist-support mode settings under a name. Equality,
 * hash code and string form use only the name, so two beans with the same name but different modes
 * compare equal.
 */
package com.jalralor.module_c300i.moreSetting

class C300ModeDataBean(private val name: String) {
    var modeHeating: ModeHeating? = null
    var modeLight: ModeLight? = null
    var modeMassage: ModeMassage? = null
    var modeSupportWaist: ModeSupportWaist? = null

    /**
     * The mode fields are not compared, so a set or map keyed by these beans keeps only one bean
     * per name.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is C300ModeDataBean) return false

        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    override fun toString(): String {
        return "C300ModeDataBean(name=$name)"
    }
}
