/*
 * Bound reference to HomePageFragment.selectHomeDevice; the name and signature strings identify
 * the target method for reflection and reference equality.
 */
package com.jalralor.JalralorSmart.mainPage.homePage

import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import kotlin.jvm.internal.FunctionReferenceImpl

private class SelectHomeDeviceReference(
    receiver: Any,
) : FunctionReferenceImpl(1, receiver, HomePageFragment::class.java, "selectHomeDevice", "selectHomeDevice(Lcom/jalralor/JalralorSmart/entiy/BindDeviceResultBean;)V", 0), Function1<BindDeviceResultBean, Any?> {
    /**
     * The receiver must be a HomePageFragment, or this cast throws ClassCastException.
     */
    override fun invoke(device: BindDeviceResultBean): Any? =
        (receiver as HomePageFragment).selectHomeDevice(device)
}
