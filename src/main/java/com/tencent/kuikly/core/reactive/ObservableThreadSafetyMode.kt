/*
 * Abstract type whose companion holds NONE, a single shared anonymous instance that adds no
 * members.
 */
package com.tencent.kuikly.core.reactive

abstract class ObservableThreadSafetyMode {
    companion object {
        val NONE: ObservableThreadSafetyMode = object : ObservableThreadSafetyMode() {}
    }
}
