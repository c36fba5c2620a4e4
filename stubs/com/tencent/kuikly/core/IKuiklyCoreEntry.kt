// Stand-in for Kuikly's IKuiklyCoreEntry (com.tencent.kuikly.core): what the native side calls into, and what it is called back through.
package com.tencent.kuikly.core

interface IKuiklyCoreEntry {
    var delegate: Delegate?

    fun catchException(): Boolean

    fun callKotlinMethod(type: Int, bridgeName: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?)

    fun triggerRegisterPages()

    interface Delegate {
        fun callNative(type: Int, bridgeName: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?): Any?
    }
}
