// Stand-in for Kuikly's events (com.tencent.kuikly.core.base.event): handlers kept by event name, fired from the native side or a test.
package com.tencent.kuikly.core.base.event

import com.tencent.kuikly.core.base.BaseObject
import com.tencent.kuikly.core.base.DeclarativeBaseView
import com.tencent.kuikly.core.base.PagerScope
import com.tencent.kuikly.core.layout.Frame
import com.tencent.kuikly.core.manager.BridgeManager
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.nvi.serialization.json.fromOrg
import com.tencent.kuikly.core.reactive.ReactiveObserver

const val CLICK = "click"
const val LONG_PRESS = "longPress"
const val PAN = "pan"
const val ANIMATION_COMPLETION = "animationCompletion"
const val DID_APPEAR = "didAppear"
const val LAYOUT_FRAME_DID_CHANGE = "layoutFrameDidChange"

open class Event : BaseObject(), PagerScope {
    /** The handlers, by event name; each takes the event's data as the native side sends it. */
    val handlers = LinkedHashMap<String, (Any?) -> Unit>()
    internal var view: DeclarativeBaseView<*, *>? = null

    override fun getPagerId(): String = view?.pagerId ?: BridgeManager.getCurrentPageId()

    fun register(eventName: String, handler: (Any?) -> Unit) {
        handlers[eventName] = handler
    }

    /** Runs the handler for [eventName], if any, and returns whether there was one. */
    open fun fire(eventName: String, data: Any?): Boolean {
        val handler = handlers[eventName] ?: return false
        ReactiveObserver.batch { handler(data) }
        return true
    }

    fun click(handler: (ClickParams) -> Unit) = register(CLICK) { handler(ClickParams.from(it)) }

    fun longPress(handler: (LongPressParams) -> Unit) = register(LONG_PRESS) { handler(LongPressParams.from(it)) }

    fun pan(handler: (PanGestureParams) -> Unit) = register(PAN) { handler(PanGestureParams.from(it)) }

    /**
     * In this stub the data comes from Attr's duration timer rather than from a finished native
     * animation, so it holds only animationKey.
     */
    fun animationCompletion(handler: (JSONObject) -> Unit) = register(ANIMATION_COMPLETION) { handler(json(it)) }

    fun touchDown(handler: (JSONObject) -> Unit) = register("touchDown") { handler(json(it)) }

    fun touchUp(handler: (JSONObject) -> Unit) = register("touchUp") { handler(json(it)) }

    fun touchCancel(handler: (JSONObject) -> Unit) = register("touchCancel") { handler(json(it)) }
}

fun Event.didAppear(handler: () -> Unit) = register(DID_APPEAR) { handler() }

fun Event.layoutFrameDidChange(handler: (Frame) -> Unit) = register(LAYOUT_FRAME_DID_CHANGE) { handler(it as Frame) }

/** Event data from the native side (a Map or JSON text) as a Kuikly JSONObject. */
internal fun json(data: Any?): JSONObject = when (data) {
    is JSONObject -> data
    is String -> if (data.startsWith("{")) JSONObject(data) else JSONObject()
    is Map<*, *> -> fromOrg(data) as JSONObject
    else -> JSONObject()
}

private fun JSONObject.float(key: String) = optDouble(key).toFloat()

data class ClickParams(val x: Float, val y: Float, val params: Any? = null) {
    companion object {
        internal fun from(data: Any?) = json(data).let { ClickParams(it.float("x"), it.float("y"), data) }
    }
}

data class LongPressParams(val x: Float, val y: Float, val state: String) {
    companion object {
        internal fun from(data: Any?) = json(data).let { LongPressParams(it.float("x"), it.float("y"), it.optString("state", "start")) }
    }
}

data class PanGestureParams(val x: Float, val y: Float, val state: String, val pageX: Float, val pageY: Float) {
    companion object {
        internal fun from(data: Any?) = json(data).let {
            PanGestureParams(it.float("x"), it.float("y"), it.optString("state", "start"), it.float("pageX"), it.float("pageY"))
        }
    }
}
