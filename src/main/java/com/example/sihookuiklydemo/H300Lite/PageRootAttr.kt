package com.example.sihookuiklydemo.H300Lite

import com.tencent.kuikly.core.base.ContainerAttr

/**
 * The root attr of the H300 page: it fills the page and takes the theme's background colour.
 */
internal class PageRootAttr(private val pager: H300LiteManangerPager) : (ContainerAttr) -> Unit {
    override fun invoke(attr: ContainerAttr) {
        attr.size(pager.pagerData.pageViewWidth, pager.pagerData.pageViewHeight)
        attr.backgroundColor(pager.theme.colors.background)
    }
}
