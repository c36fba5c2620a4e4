package com.example.sihookuiklydemo.ble

/**
 * 埋点需要单独属性下发
 */
internal data class C300iTrackProperty(val siid: Int,val piid: Int,val value: Any)
