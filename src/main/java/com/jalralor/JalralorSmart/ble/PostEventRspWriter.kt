/*
 * Wraps a device's writePostEventRsp as a function value taking two ints.
 */
package com.jalralor.JalralorSmart.ble

/**
 * 封装 writePostEventRsp
 */
private class PostEventRspWriter(private val receiver: C300IDevice) : (Int, Int) -> Unit {
    override fun invoke(key: Int, transmit: Int) {
        receiver.writePostEventRsp(key, transmit)
    }
}
