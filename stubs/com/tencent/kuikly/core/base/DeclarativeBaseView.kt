// Stand-in for Kuikly's view tree (com.tencent.kuikly.core.base): plain view objects holding attrs and event handlers; nothing is drawn.
package com.tencent.kuikly.core.base

import com.tencent.kuikly.core.base.event.Event
import com.tencent.kuikly.core.layout.FlexNode
import com.tencent.kuikly.core.manager.BridgeManager
import com.tencent.kuikly.core.layout.Frame
import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.pager.PageData
import com.tencent.kuikly.core.pager.Pager
import com.tencent.kuikly.core.reactive.Reaction
import com.tencent.kuikly.core.reactive.ReactiveObserver

abstract class DeclarativeBaseView<A : Attr, E : Event> : AbstractBaseView<A, E>(), PagerScope {
    /** Until the view is added to a parent, it belongs to the page being built or shown. */
    private var boundPagerId = BridgeManager.getCurrentPageId()
    private var attrObject: A? = null
    private var eventObject: E? = null
    internal val reactions = ArrayList<Reaction>()
    internal var laidOut = false

    /** Identifies the view to the native side (a render view's tag). */
    val nativeRef: Int = ++lastNativeRef

    var parent: ViewContainer<*, *>? = null
        internal set

    var frame = Frame(0f, 0f, 0f, 0f)
        internal set

    override fun getPagerId(): String = boundPagerId

    internal open fun bindPager(pagerId: String) {
        boundPagerId = pagerId
    }

    override fun getAttr(): A = attrObject ?: createAttr().also {
        attrObject = it
        it.view = this
    }

    override fun getEvent(): E = eventObject ?: createEvent().also {
        eventObject = it
        it.view = this
    }

    override fun getPagerData(): PageData = getPager().pageData

    val viewAttr: A get() = attr

    val viewEvent: E get() = event

    /** The view's layout node: here only the height its attrs ask for. */
    val flexNode: FlexNode? get() = FlexNode((attr.props["height"] as? Float) ?: Float.NaN)

    abstract fun createAttr(): A

    abstract fun createEvent(): E

    /** The attr block runs now and again whenever an observable it read changes. */
    open fun attr(init: A.() -> Unit) {
        var before: String? = null
        reactions += ReactiveObserver.reaction {
            val old = if (laidOut) LinkedHashMap(attr.props) else null
            attr.init()
            val after = attr.props.toString()
            if (before != null && before != after) attr.updated()
            before = after
            // Once the view is shown, what an attr block changes goes on to its native counterpart.
            old?.let { attr.props.filter { (k, v) -> !it.containsKey(k) || it[k] != v } }?.takeIf { it.isNotEmpty() }
                ?.let { BridgeManager.setViewProps(this, it) }
        }
    }

    open fun event(init: E.() -> Unit) {
        ReactiveObserver.untracked { event.init() }
    }

    /** Hands [ref] a reference by which this view can be found later. */
    fun <T : DeclarativeBaseView<*, *>> T.ref(ref: (viewRef: ViewRef<T>) -> Unit) {
        ref(ViewRef(pagerId, nativeRef))
    }

    open fun <T : Module> acquireModule(name: String): T = getPager().acquireModule(name)

    open fun viewName(): String = javaClass.simpleName

    /** There is no native view to wait for: a call is recorded, and reaches the native view where the host exports one. */
    val renderView: RenderView? get() = RenderView(this)

    fun performTaskWhenRenderViewDidLoad(task: () -> Unit) = task()

    open fun created() {}

    open fun viewDidLayout() {}

    open fun viewDestroyed() {}

    internal open fun didInit() {
        created()
    }

    internal open fun removed() {
        reactions.forEach { it.dispose() }
        reactions.clear()
        viewDestroyed()
    }

    /** The view's own subtree as indented lines: name, props, handled events. */
    internal open fun dump(out: StringBuilder, indent: String) {
        out.append(indent).append(viewName()).append(" #").append(nativeRef)
        attr.props.forEach { (k, v) -> out.append(' ').append(k).append('=').append(v) }
        if (event.handlers.isNotEmpty()) out.append(" on=").append(event.handlers.keys)
        out.append('\n')
    }

    companion object {
        private var lastNativeRef = 0
    }
}

/** A view's native counterpart; a method called on it is recorded in the view's props and goes to the native view, if any. */
class RenderView internal constructor(private val view: DeclarativeBaseView<*, *>) {
    fun callMethod(method: String, params: String?) {
        view.viewAttr.setProp("calledMethod", if (params == null) method else "$method($params)")
        BridgeManager.callViewMethod(view, method, params)
    }
}

/** A view found by its tag within its pager. */
class ViewRef<out T : DeclarativeBaseView<*, *>>(val pagerId: String, val nativeRef: Int) {
    @Suppress("UNCHECKED_CAST")
    val view: T?
        get() = com.tencent.kuikly.core.manager.PagerManager.getPagerOrNull(pagerId)?.findView(nativeRef) as T?
}

abstract class ViewContainer<A : ContainerAttr, E : Event> : DeclarativeBaseView<A, E>() {
    val children = ArrayList<DeclarativeBaseView<*, *>>()

    fun <T : DeclarativeBaseView<*, *>> addChild(child: T, init: T.() -> Unit) {
        child.parent = this
        child.bindPager(pagerId)
        children.add(child)
        ReactiveObserver.untracked {
            child.init()
            child.didInit()
        }
    }

    fun removeChild(child: DeclarativeBaseView<*, *>) {
        if (children.remove(child)) child.removed()
    }

    internal fun removeAllChildren() {
        val old = ArrayList(children)
        children.clear()
        old.forEach { it.removed() }
    }

    override fun removed() {
        removeAllChildren()
        super.removed()
    }

    override fun dump(out: StringBuilder, indent: String) {
        super.dump(out, indent)
        children.forEach { it.dump(out, "$indent  ") }
    }
}

abstract class ComposeView<A : ComposeAttr, E : ComposeEvent> : ViewContainer<A, E>() {
    abstract fun body(): ViewBuilder

    override fun didInit() {
        super.didInit()
        ReactiveObserver.untracked { body()(this) }
    }
}

/** Lays out what is new in [view]'s subtree: a frame from its size attrs, then viewDidLayout and layoutFrameDidChange. */
internal fun layoutPass(view: DeclarativeBaseView<*, *>, parentFrame: Frame) {
    if (!view.laidOut) {
        view.laidOut = true
        view.frame = view.viewAttr.frameIn(parentFrame)
        BridgeManager.setViewProps(view, view.viewAttr.props)
        view.viewDidLayout()
        view.viewEvent.fire(com.tencent.kuikly.core.base.event.LAYOUT_FRAME_DID_CHANGE, view.frame)
    }
    if (view is ViewContainer<*, *>) ArrayList(view.children).forEach { layoutPass(it, view.frame) }
}

internal fun Pager.findView(nativeRef: Int): DeclarativeBaseView<*, *>? = findIn(this) { it.nativeRef == nativeRef }

internal fun findIn(view: DeclarativeBaseView<*, *>, test: (DeclarativeBaseView<*, *>) -> Boolean): DeclarativeBaseView<*, *>? {
    if (test(view)) return view
    if (view is ViewContainer<*, *>) view.children.forEach { child -> findIn(child, test)?.let { return it } }
    return null
}
