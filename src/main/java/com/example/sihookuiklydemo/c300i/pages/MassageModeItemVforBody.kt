/*
 * Loop body for the page list: each element becomes one View cell built by MassageModeItemDiv, and
 * index and total are ignored.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.c300i.c300iModle.C300iMassageItem
import com.tencent.kuikly.core.directives.LoopDirectivesView
import com.tencent.kuikly.core.views.View

class MassageModeItemVforBody(private val ctx: MassageModeSettingPage) : ((LoopDirectivesView<*>, Any?, Int, Int) -> Unit) {
    override fun invoke(loopView: LoopDirectivesView<*>, element: Any?, index: Int, total: Int) {
        // The cast throws ClassCastException if the looped list holds any other type.
        val item = element as C300iMassageItem
        loopView.View(MassageModeItemDiv(ctx, item))
    }
}
