// Stand-in for Kuikly's KuiklyRenderViewBaseDelegator (com.tencent.kuikly.core.render.android.expand): opens a page through the core entry and serves its module calls and the native views the host exports; draws nothing.
package com.tencent.kuikly.core.render.android.expand

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.tencent.kuikly.core.IKuiklyCoreEntry
import com.tencent.kuikly.core.base.DeclarativeBaseView
import com.tencent.kuikly.core.base.event.PAN
import com.tencent.kuikly.core.base.findIn
import com.tencent.kuikly.core.manager.PagerManager
import com.tencent.kuikly.core.nvi.NativeBridge
import com.tencent.kuikly.core.render.android.IKuiklyRenderExport
import com.tencent.kuikly.core.render.android.adapter.KuiklyRenderAdapterManager
import com.tencent.kuikly.core.render.android.expand.module.KRMemoryCacheModule
import com.tencent.kuikly.core.render.android.expand.module.KRNetworkModule
import com.tencent.kuikly.core.render.android.expand.module.KRNotifyModule
import com.tencent.kuikly.core.render.android.expand.module.KRRouterModule
import com.tencent.kuikly.core.render.android.expand.module.KRSharedPreferencesModule
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport
import com.tencent.kuikly.core.render.android.export.KuiklyRenderBaseModule
import com.tencent.kuikly.core.views.InputView

interface KuiklyRenderViewBaseDelegatorDelegate {
    /** Registers the host's own native modules. */
    fun registerExternalModule(kuiklyRenderExport: IKuiklyRenderExport) {}

    /** Registers the host's own native views. */
    fun registerExternalRenderView(kuiklyRenderExport: IKuiklyRenderExport) {}
}

open class KuiklyRenderViewBaseDelegator(private val delegate: KuiklyRenderViewBaseDelegatorDelegate) {
    private val creators = HashMap<String, () -> KuiklyRenderBaseModule>()
    private val modules = HashMap<String, KuiklyRenderBaseModule>()
    private val viewCreators = HashMap<String, (Context) -> IKuiklyRenderViewExport>()
    private val renderViews = HashMap<Int, IKuiklyRenderViewExport>()
    private var entry: IKuiklyCoreEntry? = null
    private var context: Context? = null
    private var rootView: View? = null
    private var backPressTaken = false
    private var resumed = false

    /** The id of the page instance this delegator shows. */
    var pagerId = ""
        private set

    fun onAttach(container: ViewGroup, contextCode: String, pageName: String, pageData: Map<String, Any>) {
        val ctx = container.context
        context = ctx
        val export = object : IKuiklyRenderExport {
            override fun moduleExport(moduleName: String, creator: () -> KuiklyRenderBaseModule) {
                creators[moduleName] = creator
            }

            override fun renderViewExport(viewName: String, creator: (Context) -> IKuiklyRenderViewExport) {
                viewCreators[viewName] = creator
            }
        }
        export.moduleExport(KRNotifyModule.MODULE_NAME) { KRNotifyModule() }
        export.moduleExport(KRRouterModule.MODULE_NAME) { KRRouterModule() }
        export.moduleExport(KRSharedPreferencesModule.MODULE_NAME) { KRSharedPreferencesModule() }
        export.moduleExport(KRNetworkModule.MODULE_NAME) { KRNetworkModule() }
        export.moduleExport(KRMemoryCacheModule.MODULE_NAME) { KRMemoryCacheModule() }
        delegate.registerExternalModule(export)
        delegate.registerExternalRenderView(export)

        val density = ctx.resources.displayMetrics.density
        // The page's plain root view; its tag leads a test back to this delegator.
        rootView = View(ctx).also {
            it.contentDescription = pageName
            it.tag = this
            container.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            it.addOnLayoutChangeListener { _, l, t, r, b, ol, ot, or, ob ->
                if (r - l != or - ol || b - t != ob - ot) {
                    callKotlin(NativeBridge.PAGER_EVENT, "rootViewSizeDidChanged", mapOf("width" to (r - l) / density, "height" to (b - t) / density))
                }
            }
        }

        val coreEntry = Class.forName("com.tencent.kuikly.core.android.KuiklyCoreEntry").getDeclaredConstructor().newInstance() as IKuiklyCoreEntry
        coreEntry.delegate = object : IKuiklyCoreEntry.Delegate {
            override fun callNative(type: Int, bridgeName: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?): Any? =
                onCallNative(type, arg1, arg2, arg3, arg4, arg5)
        }
        entry = coreEntry
        pagerId = "page_${++lastPagerId}"

        val metrics = ctx.resources.displayMetrics
        fun dp(px: Int) = px / density
        fun dimen(name: String) = ctx.resources.getIdentifier(name, "dimen", "android").let {
            if (it > 0) dp(ctx.resources.getDimensionPixelSize(it)) else 0f
        }
        val width = if (container.width > 0) dp(container.width) else dp(metrics.widthPixels)
        val height = if (container.height > 0) dp(container.height) else dp(metrics.heightPixels)
        val data = mapOf(
            "param" to pageData, "platform" to "android",
            "rootViewWidth" to width, "rootViewHeight" to height,
            "deviceWidth" to dp(metrics.widthPixels), "deviceHeight" to dp(metrics.heightPixels),
            "statusBarHeight" to dimen("status_bar_height"), "navigationBarHeight" to dimen("navigation_bar_height")
        )
        callKotlin(NativeBridge.CREATE_INSTANCE, pageName, data)
        if (resumed) callKotlin(NativeBridge.PAGER_EVENT, "pageDidAppear", emptyMap<String, Any>())
    }

    /** The host is shown: the page appears now, or as soon as it is attached. */
    fun onResume() {
        resumed = true
        callKotlin(NativeBridge.PAGER_EVENT, "pageDidAppear", emptyMap<String, Any>())
    }

    fun onPause() {
        resumed = false
        callKotlin(NativeBridge.PAGER_EVENT, "pageDidDisappear", emptyMap<String, Any>())
    }

    fun onDetach() {
        callKotlin(NativeBridge.DESTROY_INSTANCE)
        modules.values.forEach { it.onDestroy() }
        modules.clear()
        renderViews.clear()
        rootView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        rootView = null
        entry = null
    }

    /** Offers the back press to the page; true when the page took it. */
    fun onBackPressed(): Boolean {
        backPressTaken = false
        callKotlin(NativeBridge.BACK_PRESS)
        return backPressTaken
    }

    /** What the page shows: its view tree as indented lines of view name, props and handled events. */
    fun viewTree(): String {
        val out = StringBuilder()
        PagerManager.getPagerOrNull(pagerId)?.dump(out, "")
        return out.toString()
    }

    /**
     * Fires [eventName] ("click" by default) on the [nth] view down the page whose prop [propKey] is [value] (or ends
     * in "/[value]", for image paths) or else on the nearest of its parents that handles it, as a tap on a phone would:
     * with no [data], at the middle of the view found (or of its nearest parent with a size), in the handling view's place.
     */
    fun fireViewEvent(value: String, propKey: String = "text", eventName: String = "click", data: Map<String, Any> = emptyMap(), nth: Int = 1): Boolean {
        val found = find(value, propKey, nth) ?: return false
        val view = handler(found, eventName) ?: return false
        val box = generateSequence(found) { it.parent }.takeWhile { it !== view }.firstOrNull { size(it, "height") > 0f } ?: view
        val (x, y) = corner(view, box)
        val point = mapOf("x" to x + size(box, "width") / 2f, "y" to y + size(box, "height") / 2f)
        callKotlin(NativeBridge.FIRE_VIEW_EVENT, view.nativeRef, eventName, data.ifEmpty { point })
        return true
    }

    /**
     * Types [text] into the page's input that shows [value] as its text or placeholder ("Input": the first input),
     * as a keyboard does: the input shows it, and the page hears textDidChange.
     */
    fun typeText(value: String, text: String): Boolean {
        val pager = PagerManager.getPagerOrNull(pagerId) ?: return false
        val input = findIn(pager) { it is InputView && (value == "Input" || it.viewAttr.props["text"] == value || it.viewAttr.props["placeholder"] == value) }
            ?: return false
        input.viewAttr.setProp("text", text)
        callKotlin(NativeBridge.FIRE_VIEW_EVENT, input.nativeRef, "textDidChange", mapOf("text" to text))
        return true
    }

    /**
     * A finger put down at the middle of the view that [fireViewEvent] finds for [value] (a text, an image's file
     * name, or a view's name), or of the first view after it down the page that takes a drag, moved in small steps to
     * the point [x], [y] (percent of its width and height) and lifted there: the page's pan (start, move, end; x and y
     * in the view, pageX and pageY in the page), or the touches of the native view the host shows for it.
     */
    fun dragView(value: String, x: Float, y: Float): Boolean {
        val pager = PagerManager.getPagerOrNull(pagerId) ?: return false
        val all = ArrayList<DeclarativeBaseView<*, *>>()
        findIn(pager) { all.add(it); false }
        val from = all.indexOfFirst { shows(it, value, "text") || shows(it, value, "src") || it.viewName() == value }.takeIf { it >= 0 } ?: return false
        val view = all.drop(from).firstOrNull { it.viewEvent.handlers.containsKey(PAN) || renderViews[it.nativeRef] is View } ?: return false
        val (w, h) = view.frame.width to view.frame.height
        val points = (0..10).map { i -> w / 2f + (w * x / 100f - w / 2f) * i / 10f to h / 2f + (h * y / 100f - h / 2f) * i / 10f }
        val native = renderViews[view.nativeRef] as? View
        if (native != null) {
            val density = native.resources.displayMetrics.density
            val (pw, ph) = (w * density).toInt() to (h * density).toInt()
            native.measure(View.MeasureSpec.makeMeasureSpec(pw, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(ph, View.MeasureSpec.EXACTLY))
            native.layout(0, 0, pw, ph)
            val time = SystemClock.uptimeMillis()
            points.forEachIndexed { i, (px, py) ->
                val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; points.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
                native.dispatchTouchEvent(MotionEvent.obtain(time, time + 16L * i, action, px * density, py * density, 0))
            }
        } else {
            val (left, top) = corner(pager, view)
            points.forEachIndexed { i, (px, py) ->
                val state = when (i) { 0 -> "start"; points.lastIndex -> "end"; else -> "move" }
                callKotlin(NativeBridge.FIRE_VIEW_EVENT, view.nativeRef, PAN, mapOf("x" to px, "y" to py, "pageX" to left + px, "pageY" to top + py, "state" to state))
            }
        }
        return true
    }

    /**
     * Starts a long press on the view that [fireViewEvent] finds for it, as a finger held there does; the returned
     * function lifts the finger, ending the press on that same view however the page has restyled it meanwhile.
     */
    fun holdView(value: String, propKey: String = "text"): (() -> Unit)? {
        val ref = handling(value, propKey, "longPress")?.nativeRef ?: return null
        callKotlin(NativeBridge.FIRE_VIEW_EVENT, ref, "longPress", mapOf("state" to "start"))
        return { callKotlin(NativeBridge.FIRE_VIEW_EVENT, ref, "longPress", mapOf("state" to "end")) }
    }

    private fun handling(value: String, propKey: String, eventName: String): DeclarativeBaseView<*, *>? =
        find(value, propKey)?.let { handler(it, eventName) }

    private fun shows(view: DeclarativeBaseView<*, *>, value: String, propKey: String): Boolean {
        val prop = view.viewAttr.props[propKey]?.toString()
        return prop == value || prop?.endsWith("/$value") == true
    }

    private fun find(value: String, propKey: String, nth: Int = 1): DeclarativeBaseView<*, *>? {
        var left = nth
        return PagerManager.getPagerOrNull(pagerId)?.let { pager -> findIn(pager) { shows(it, value, propKey) && --left == 0 } }
    }

    private fun handler(found: DeclarativeBaseView<*, *>, eventName: String): DeclarativeBaseView<*, *>? {
        var view: DeclarativeBaseView<*, *>? = found
        while (view != null && !view.viewEvent.handlers.containsKey(eventName)) view = view.parent
        return view
    }

    private fun size(view: DeclarativeBaseView<*, *>, key: String) = (view.viewAttr.props[key] as? Number)?.toFloat() ?: 0f

    /**
     * Where [view]'s top left corner lies in [ancestor], as the page's flex layout places it: in each parent on the
     * way, at its left and top where it is positioned absolutely, else after the padding, its margin and the
     * siblings before it along the parent's direction.
     */
    private fun corner(ancestor: DeclarativeBaseView<*, *>, view: DeclarativeBaseView<*, *>): Pair<Float, Float> {
        var (x, y) = 0f to 0f
        var v = view
        while (v !== ancestor) {
            val parent = v.parent ?: break
            if (v.viewAttr.props["position"] == "absolute") {
                x += size(v, "left")
                y += size(v, "top")
            } else {
                val row = parent.viewAttr.props["flexDirection"]?.toString() == "ROW"
                val before = parent.children.takeWhile { it !== v }.filter { it.viewAttr.props["position"] != "absolute" }
                x += size(parent, "paddingLeft") + size(v, "marginLeft") +
                    if (row) before.sumOf { (size(it, "width") + size(it, "marginLeft") + size(it, "marginRight")).toDouble() }.toFloat() else 0f
                y += size(parent, "paddingTop") + size(v, "marginTop") +
                    if (row) 0f else before.sumOf { (size(it, "height") + size(it, "marginTop") + size(it, "marginBottom")).toDouble() }.toFloat()
            }
            v = parent
        }
        return x to y
    }

    private fun callKotlin(type: Int, arg1: Any? = null, arg2: Any? = null, arg3: Any? = null) {
        val coreEntry = entry ?: return
        try {
            coreEntry.callKotlinMethod(type, pagerId, arg1, arg2, arg3, null, null)
        } catch (t: Throwable) {
            val handler = KuiklyRenderAdapterManager.krUncaughtExceptionHandlerAdapter
            if (!coreEntry.catchException() || handler == null) throw t
            handler.uncaughtException(t)
        }
    }

    private fun onCallNative(type: Int, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?): Any? {
        when (type) {
            NativeBridge.CALL_MODULE -> {
                val name = arg1 as String
                val module = modules[name] ?: creators[name]?.invoke()?.also {
                    it.context = context
                    modules[name] = it
                } ?: return null
                val callbackRef = arg4 as String?
                val callback = callbackRef?.let { ref -> { result: Any? -> callKotlin(NativeBridge.FIRE_CALLBACK, ref, result) } }
                return module.call(arg2 as String, arg3 as String?, callback)
            }
            NativeBridge.BACK_PRESS_RESULT -> backPressTaken = arg1 == 1
            NativeBridge.SET_VIEW_PROPS -> {
                // The first props of a view whose name the host exports make its native view; the events the page
                // handles are handed to it as callbacks under their names.
                val ref = arg1 as Int
                val view = renderViews[ref] ?: viewCreators[arg2 as String]?.invoke(context ?: return null)?.also { created ->
                    renderViews[ref] = created
                    (arg4 as List<*>).forEach { name ->
                        created.setProp(name as String, { data: Map<String, Any> -> callKotlin(NativeBridge.FIRE_VIEW_EVENT, ref, name, data) })
                    }
                } ?: return null
                (arg3 as Map<*, *>).forEach { (key, value) -> if (value != null) view.setProp(key as String, value) }
            }
            NativeBridge.CALL_VIEW_METHOD -> return renderViews[arg1 as Int]?.call(arg2 as String, arg3 as String?, null)
        }
        return null
    }

    companion object {
        private var lastPagerId = 0
    }
}
