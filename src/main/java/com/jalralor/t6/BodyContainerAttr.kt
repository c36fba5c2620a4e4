/*
 * Attribute block for the page body. It sizes the container to the page view's width and height
 * from pagerData and turns overflow on.
 */
package com.jalralor.t6

import com.tencent.kuikly.core.base.ContainerAttr

internal class BodyContainerAttr(private val ctx: T6ManagerDslPage) : (ContainerAttr) -> Unit {
    override fun invoke(attr: ContainerAttr) {
        with(attr) {
            width(ctx.pagerData.pageViewWidth)
            height(ctx.pagerData.pageViewHeight)
            overflow(true)
        }
    }

}
