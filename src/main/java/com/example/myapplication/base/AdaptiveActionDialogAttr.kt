package com.example.myapplication.base

import com.example.sihookuiklydemo.common.JalralorBaseDialogViewAttr
import com.tencent.kuikly.core.reactive.handler.observable

open class AdaptiveActionDialogAttr : JalralorBaseDialogViewAttr() {
    /**
     * The dialog height the layout was designed for; adaptiveDialogHeight scales its gaps by
     * dialogHeight / designHeight.
     */
    var designHeight: Float by observable(434f)

    // Widest a centred dialog gets, in design width units
    var largeScreenMaxWidth: Float by observable(402f)

    @JvmName("designHeightOf")
    fun setDesignHeight(height: Float) {
        designHeight = height
    }
}
