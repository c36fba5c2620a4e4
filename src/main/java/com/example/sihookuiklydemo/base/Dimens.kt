package com.example.sihookuiklydemo.base

/**
 * Design sizes scaled for the current screen through UIAdapter: wdp for widths, hdp for heights
 * and wsp for font sizes. Each takes the design value in dp, e.g. getWdp(50) or 50.wdp.
 */
fun getWdp(value: Number): Float = UIAdapter.wdp(value.toFloat())

fun getHdp(value: Number): Float = UIAdapter.hdp(value.toFloat())

fun getWsp(value: Number): Float = UIAdapter.wsp(value.toFloat())

@JvmName("getWdpOf")
fun Number.getWdp(): Float = getWdp(this)

@JvmName("getHdpOf")
fun Number.getHdp(): Float = getHdp(this)

@JvmName("getWspOf")
fun Number.getWsp(): Float = getWsp(this)

val Number.wdp: Float
    @JvmName("wdpOf") get() = getWdp(this)

val Number.hdp: Float
    @JvmName("hdpOf") get() = getHdp(this)

val Number.wsp: Float
    @JvmName("wspOf") get() = getWsp(this)
