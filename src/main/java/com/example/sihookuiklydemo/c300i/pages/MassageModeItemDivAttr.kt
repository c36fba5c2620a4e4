/*
 * Styles each massage-mode cell as a column aligned to the top, with the theme's grey_1a
 * background read from the page when the cell is built.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.tencent.kuikly.core.views.DivAttr

internal class MassageModeItemDivAttr(private val ctx: MassageModeSettingPage) : ((DivAttr) -> Unit) {
    override fun invoke(divAttr: DivAttr) {
        divAttr.backgroundColor(ctx.theme.colors.grey_1a)
        divAttr.flexDirectionColumn()
        divAttr.justifyContentFlexStart()
    }

}
