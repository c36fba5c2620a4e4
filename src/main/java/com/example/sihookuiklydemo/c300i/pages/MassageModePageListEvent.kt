/*
 * Sends page list events back to the page: scroll params are stored in tabScrollParams, and page
 * changes update currentIndex.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.views.PageListEvent

internal class MassageModePageListEvent(private val ctx: MassageModeSettingPage) : ((PageListEvent) -> Unit) {
    override fun invoke(event: PageListEvent) {
        event.scroll {
            ctx.tabScrollParams = it
        }
        event.pageIndexDidChanged {
            val index = (it as JSONObject).optInt("index")
            // When hideWaistSceneMode is set, the list index is shifted up by one, so list page 2
            // becomes currentIndex 3.
            ctx.currentIndex = if (ctx.hideWaistSceneMode) index + 1 else index
        }
        // This runs once, when the handlers are registered, not on every page change, so it logs
        // the currentIndex at setup time.
        KLog.i("MassageModeSettingPage", "pageIndexDidChanged ${ctx.currentIndex}")
    }
}
