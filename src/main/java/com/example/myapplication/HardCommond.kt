package com.example.myapplication

import com.example.sihookuiklydemo.ble.enableLock

/**
 * 升降桌硬件指令
 */
object HardCommond {
    /**
     * 解除童锁
     */
    fun lockOffCommond(): ByteArray = enableLock(false)
}
