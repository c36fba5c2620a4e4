/*
 * Wraps ActivityBseriesOtaBinding.inflate as a one-argument function object, so code that expects
 * a LayoutInflater-to-binding function can build the OTA screen's view binding.
 */
package com.jalralor.b100i

import com.jalralor.deviceb100i.databinding.ActivityBseriesOtaBinding

/** ViewBinding inflater reference */
internal object BSeriesOtaActivityInflater :
    kotlin.jvm.functions.Function1<android.view.LayoutInflater, ActivityBseriesOtaBinding>,
    kotlin.jvm.internal.FunctionReferenceImpl(
        1, ActivityBseriesOtaBinding::class.java, "inflate",
        "inflate(Landroid/view/LayoutInflater;)Lcom/jalralor/deviceb100i/databinding/ActivityBseriesOtaBinding;", 0
    ) {
    /**
     * Delegates to the generated static inflate, which inflates the layout with no parent view.
     */
    override fun invoke(inflater: android.view.LayoutInflater): ActivityBseriesOtaBinding =
        ActivityBseriesOtaBinding.inflate(inflater)
}
