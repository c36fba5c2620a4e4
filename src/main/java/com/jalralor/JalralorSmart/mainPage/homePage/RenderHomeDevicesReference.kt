/*
 * Bound reference to HomePageFragment.renderHomeDevices; invoking it casts the stored receiver and
 * the list, then forwards.
 */
package com.jalralor.JalralorSmart.mainPage.homePage

import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import kotlin.jvm.internal.FunctionReferenceImpl

private class RenderHomeDevicesReference(
    receiver: Any,
) : FunctionReferenceImpl(1, receiver, HomePageFragment::class.java, "renderHomeDevices", "renderHomeDevices(Ljava/util/List;)V", 0), Function1<List<*>, Any?> {
    /**
     * The list cast is unchecked, so an element that is not a BindDeviceResultBean fails only when
     * it is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(devices: List<*>): Any? =
        (receiver as HomePageFragment).renderHomeDevices(devices as List<BindDeviceResultBean>)
}
