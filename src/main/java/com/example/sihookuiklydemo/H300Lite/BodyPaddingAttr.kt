/*
 * Pads a container by the pager's navigation bar height, but only when the pager data reports
 * isOhOs.
 */
package com.example.sihookuiklydemo.H300Lite

import com.tencent.kuikly.core.base.ContainerAttr

internal class BodyPaddingAttr(private val pager: H300LiteManangerPager) : (ContainerAttr) -> Unit {
    override fun invoke(attr: ContainerAttr) {
        if (pager.pagerData.isOhOs) {
            attr.padding(pager.pagerData.navigationBarHeight)
        }
    }
}
