// Stand-in for Kuikly's managers (com.tencent.kuikly.core.manager): page routes, live pages, and the bridge between pages and the native side.
package com.tencent.kuikly.core.manager

import android.os.Handler
import android.os.Looper
import com.tencent.kuikly.core.base.DeclarativeBaseView
import com.tencent.kuikly.core.base.findView
import com.tencent.kuikly.core.module.CallbackFn
import com.tencent.kuikly.core.module.ReturnValue
import com.tencent.kuikly.core.nvi.NativeBridge
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.nvi.serialization.json.fromOrg
import com.tencent.kuikly.core.pager.PageData
import com.tencent.kuikly.core.pager.Pager
import com.tencent.kuikly.core.reactive.ReactiveObserver

object PagerManager {
    private val pagers = LinkedHashMap<String, Pager>()

    init {
        ReactiveObserver.idleHook = { pagers.values.toList().forEach { it.layout() } }
    }

    fun getPager(pagerId: String): Pager = pagers[pagerId] ?: throw IllegalStateException("no page $pagerId")

    fun getPagerOrNull(pagerId: String): Pager? = pagers[pagerId]

    fun hasPager(pagerId: String): Boolean = pagers.containsKey(pagerId)

    fun getCurrentPager(): Pager = getPager(BridgeManager.getCurrentPageId())

    internal fun createPager(pagerId: String, pageName: String, pageData: PageData) {
        val pager = BridgeManager.newPage(pageName)
        pagers[pagerId] = pager
        pager.create(pagerId, pageName, pageData)
    }

    internal fun destroyPager(pagerId: String) {
        pagers.remove(pagerId)?.destroy()
    }
}

object BridgeManager {
    var catchException = false

    private val routers = HashMap<String, () -> Pager>()
    private val bridges = HashMap<String, NativeBridge>()
    private val callbacks = HashMap<String, Pair<CallbackFn, Boolean>>()
    private var currentPageId = ""
    private var lastCallbackRef = 0
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun registerPageRouter(pageName: String, creator: () -> Pager) {
        routers[pageName] = creator
    }

    fun registerNativeBridge(pagerId: String, bridge: NativeBridge) {
        bridges[pagerId] = bridge
    }

    fun getCurrentPageId(): String = currentPageId

    internal fun newPage(pageName: String): Pager =
        routers[pageName]?.invoke() ?: throw IllegalArgumentException("no page registered as $pageName")

    /** A call from the native side; it runs on the main looper, where every page lives. */
    fun callKotlinMethod(type: Int, bridgeName: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { callKotlinMethod(type, bridgeName, arg1, arg2, arg3, arg4, arg5) }
            return
        }
        val pagerId = bridgeName as String
        ReactiveObserver.batch {
            when (type) {
                NativeBridge.CREATE_INSTANCE -> {
                    currentPageId = pagerId
                    PagerManager.createPager(pagerId, arg1 as String, pageData(arg2 as Map<*, *>))
                }
                NativeBridge.PAGER_EVENT -> PagerManager.getPagerOrNull(pagerId)?.let {
                    if (arg1 == "pageDidAppear") currentPageId = pagerId
                    it.onPagerEvent(arg1 as String, toJSONObject(arg2) ?: JSONObject())
                }
                NativeBridge.DESTROY_INSTANCE -> {
                    PagerManager.destroyPager(pagerId)
                    bridges.remove(pagerId)
                }
                NativeBridge.FIRE_CALLBACK -> {
                    val ref = arg1 as String
                    val (callback, keepAlive) = callbacks[ref] ?: return@batch
                    if (!keepAlive) callbacks.remove(ref)
                    if (PagerManager.hasPager(pagerId)) callback(toJSONObject(arg2))
                }
                NativeBridge.FIRE_VIEW_EVENT -> PagerManager.getPagerOrNull(pagerId)?.findView(arg1 as Int)?.viewEvent
                    ?.fire(arg2 as String, (arg3 as? Map<*, *>)?.let { fromOrg(it) } ?: arg3)
                NativeBridge.BACK_PRESS -> {
                    val taken = PagerManager.getPagerOrNull(pagerId)?.backPressHandler?.onBackPressed() ?: false
                    bridges[pagerId]?.toNative(NativeBridge.BACK_PRESS_RESULT, pagerId, if (taken) 1 else 0, null, null, null, null)
                }
            }
        }
    }

    /** A module call to the native side; the callback, if any, waits for FIRE_CALLBACK. */
    internal fun callModule(
        pagerId: String, moduleName: String, method: String, params: String?,
        callback: CallbackFn?, keepCallbackAlive: Boolean, syncCall: Boolean
    ): ReturnValue {
        val ref = callback?.let { "callback_${++lastCallbackRef}" }
        if (ref != null) callbacks[ref] = callback to keepCallbackAlive
        val result = bridges[pagerId]?.toNative(NativeBridge.CALL_MODULE, pagerId, moduleName, method, params, ref, if (syncCall) 1 else 0)
        return ReturnValue(result, ref)
    }

    /** A view's props for its native counterpart, which the native side has only where the host exports one by that view's name. */
    internal fun setViewProps(view: DeclarativeBaseView<*, *>, props: Map<String, Any?>) {
        bridges[view.pagerId]?.toNative(
            NativeBridge.SET_VIEW_PROPS, view.pagerId, view.nativeRef, view.viewName(), props, view.viewEvent.handlers.keys.toList(), null
        )
    }

    internal fun callViewMethod(view: DeclarativeBaseView<*, *>, method: String, params: String?): Any? =
        bridges[view.pagerId]?.toNative(NativeBridge.CALL_VIEW_METHOD, view.pagerId, view.nativeRef, method, params, null, null)

    internal fun removeCallback(ref: String) {
        callbacks.remove(ref)
    }

    private fun pageData(map: Map<*, *>): PageData {
        fun f(key: String) = (map[key] as? Number)?.toFloat() ?: 0f
        val params = (map["param"] as? Map<*, *>)?.let { fromOrg(it) as JSONObject } ?: JSONObject()
        return PageData(
            params, f("rootViewWidth"), f("rootViewHeight"), f("statusBarHeight"), f("navigationBarHeight"),
            f("deviceWidth"), f("deviceHeight"), map["platform"] as? String ?: "android"
        )
    }
}

/** Data from the native side (a Map, JSON text or a JSONObject) as a Kuikly JSONObject; null when it is none of them. */
internal fun toJSONObject(data: Any?): JSONObject? = when (data) {
    is JSONObject -> data
    is Map<*, *> -> fromOrg(data) as JSONObject
    is org.json.JSONObject -> fromOrg(data) as JSONObject
    is String -> runCatching { JSONObject(data) }.getOrNull()
    else -> null
}
