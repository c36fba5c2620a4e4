/*
 * Configures the test page's root container as a vertical column that fills the page's view width
 * and height.
 */
package com.example.myapplication

import com.tencent.kuikly.core.base.ContainerAttr

internal class TestPageBodyAttr(private val page: TestPage) : (ContainerAttr) -> Unit {
    override fun invoke(attr: ContainerAttr) {
        attr.flexDirectionColumn()
        attr.width(page.pagerData.pageViewWidth)
        attr.height(page.pagerData.pageViewHeight)
        attr.overflow(true)
    }
}
