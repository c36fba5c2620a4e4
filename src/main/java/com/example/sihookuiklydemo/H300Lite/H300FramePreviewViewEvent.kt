/*
 * Lets a caller register a handler that receives an integer index each time the "onFrameChanged"
 * event fires.
 */
package com.example.sihookuiklydemo.H300Lite

import com.tencent.kuikly.core.base.event.Event
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class H300FramePreviewViewEvent : Event() {
    fun onFrameChanged(handler: (Int) -> Unit) {
        // A payload that is not a JSONObject, or that lacks "index", reaches the handler as index
        // 0.
        register("onFrameChanged") { handler((it as? JSONObject ?: JSONObject()).optInt("index", 0)) }
    }

    companion object
}
