package com.jalralor.device

/**
 * 扫描到的 BLE 设备信息。
 */
data class FoundBleDevice(
    /** 设备广播名称。 */
    val name: String,
    /** 原生 BLE MAC 地址。 */
    val address: String,
    /** 原生返回的广播包。 */
    val advertisePacket: String = "",
    /** 原生虚拟 MAC。 */
    val virtualAddress: String = "",
    /** 原生 UUID 标识。 */
    val uuidString: String = ""
)
