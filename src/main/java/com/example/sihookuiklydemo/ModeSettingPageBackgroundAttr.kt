/*
 * Applied as a container attribute block, it sets the background to the page theme's background
 * colour.
 */
package com.example.sihookuiklydemo

import com.tencent.kuikly.core.base.ContainerAttr

class ModeSettingPageBackgroundAttr(val page: ModeSettingPage) : (ContainerAttr) -> Unit {
    override fun invoke(attr: ContainerAttr) {
        attr.backgroundColor(page.theme.colors.background)
    }
}
