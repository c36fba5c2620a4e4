/*
 * Sizes the main control page's root container to the full page width and height, stacks its
 * children in a column and turns overflow on.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.tencent.kuikly.core.base.ContainerAttr

/**
 * c300i / 主控页 / body（根容器）属性；见 [C300iMainControlPage.body] 内 `attr { }`。
 * 根宽高为页面满铺。
 */
internal class C300iMainControlPageBodyAttr(
    private val page: C300iMainControlPage,
) : (ContainerAttr) -> Unit {
    override fun invoke(attr: com.tencent.kuikly.core.base.ContainerAttr) {
        with(attr) {
            width(page.pagerData.pageViewWidth)
            height(page.pagerData.pageViewHeight)
            flexDirectionColumn()
            overflow(true)
        }
    }
}
