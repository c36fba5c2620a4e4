/*
 * Applies the detail page body styling: theme background and a centred column, plus, on OhOs, top
 * padding equal to the navigation bar height.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.tencent.kuikly.core.base.ContainerAttr

internal class C300iHealthPlanDetailPageBodyAttr(
    private val page: C300iHealthPlanDetailPage
) : (ContainerAttr) -> Unit {
    override fun invoke(attr: ContainerAttr) {
        attr.backgroundColor(page.theme.colors.background)
        attr.flexDirectionColumn()
        attr.alignItemsCenter()
        if (page.pagerData.isOhOs) {
            attr.padding(top = page.pagerData.navigationBarHeight)
        }
    }
}
