/*
 * Applies SpacerAttr to the empty div that RightListEntryLoop adds for each SPACER entry.
 */
package com.jalralor.device.page

import com.jalralor.device.bean.RightListEntry
import com.tencent.kuikly.core.views.DivView

internal class SpacerView(
    private val entry: RightListEntry,
) : (DivView) -> Unit {
    override fun invoke(view: DivView) {
        view.attr(SpacerAttr(entry = entry))
    }
}
