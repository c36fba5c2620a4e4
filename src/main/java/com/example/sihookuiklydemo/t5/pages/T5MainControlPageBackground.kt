/*
 * Paints a container with the page theme's background color, read from the page each time this is
 * applied.
 */
package com.example.sihookuiklydemo.t5.pages

import com.tencent.kuikly.core.base.ContainerAttr

internal class T5MainControlPageBackground(
    private val page: T5MainControlPage,
) : (ContainerAttr) -> Unit {
    override fun invoke(attr: ContainerAttr) {
        attr.backgroundColor(page.theme.colors.background)
    }
}
