package com.jalralor.JalralorSmart.entiy

/**
 * A frame received from a lamp, with the address of the lamp that sent it.
 */
data class LampBleData(
    val macAddress: String?,
    val byteArray: ByteArray?
)
