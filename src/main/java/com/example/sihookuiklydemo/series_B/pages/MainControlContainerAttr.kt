/*
 * Applied as the main control page's container attributes: it fills the page view size, stacks
 * children vertically and turns overflow on.
 */
package com.example.sihookuiklydemo.series_B.pages

import com.tencent.kuikly.core.base.ContainerAttr

/** 主控页容器属性。 */
internal class MainControlContainerAttr(
    private val ctx: B300iMainControlPage,
) : (ContainerAttr) -> Unit {
    override fun invoke(attr: ContainerAttr) {
        attr.width(ctx.pagerData.pageViewWidth)
        attr.height(ctx.pagerData.pageViewHeight)
        attr.flexDirectionColumn()
        attr.overflow(true)
    }
}
