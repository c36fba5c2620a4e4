/*
 * Gives a spacer row its height straight from the entry's spacerHeight and sets nothing else.
 */
package com.jalralor.device.page

import com.jalralor.device.bean.RightListEntry
import com.tencent.kuikly.core.views.DivAttr

internal class SpacerAttr(
    private val entry: RightListEntry,
) : (DivAttr) -> Unit {
    /**
     * 行间占位样式。
     */
    override fun invoke(attr: DivAttr) {
        attr.height(entry.spacerHeight)
    }
}
