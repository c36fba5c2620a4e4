/*
 * Fills one massage-mode page cell by applying the shared column layout from
 * MassageModeItemDivAttr, then running the page's c300iMassageModeSettingView builder for this
 * item on the same DivView.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.c300i.c300iModle.C300iMassageItem
import com.tencent.kuikly.core.views.DivView

internal class MassageModeItemDiv(
    private val ctx: MassageModeSettingPage,
    private val item: C300iMassageItem,
) : ((DivView) -> Unit) {
    override fun invoke(divView: DivView) {
        divView.attr(MassageModeItemDivAttr(ctx))
        ctx.c300iMassageModeSettingView(item).invoke(divView)
    }
}
