// Stand-in for Kuikly's views (com.tencent.kuikly.core.views): plain view objects with the attrs and events the pages set; nothing is drawn.
package com.tencent.kuikly.core.views

import com.tencent.kuikly.core.base.Attr
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ContainerAttr
import com.tencent.kuikly.core.base.DeclarativeBaseView
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.Event
import com.tencent.kuikly.core.base.event.json
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.ReactiveObserver
import com.tencent.kuikly.core.reactive.handler.observable

open class DivAttr : ContainerAttr()

open class DivEvent : Event()

open class DivView : ViewContainer<DivAttr, DivEvent>() {
    override fun createAttr() = DivAttr()
    override fun createEvent() = DivEvent()
    override fun viewName() = "View"
}

fun ViewContainer<*, *>.View(init: DivView.() -> Unit) = addChild(DivView(), init)

open class TextAttr : ContainerAttr() {
    fun text(text: String): TextAttr = apply { setProp("text", text) }
    fun color(color: Color): TextAttr = apply { setProp("color", color) }
    fun color(color: Long): TextAttr = color(Color(color))
    fun fontSize(size: Float): TextAttr = apply { setProp("fontSize", size) }
    fun fontWeightBold(): TextAttr = apply { setProp("fontWeight", "bold") }
    fun fontWeightSemiBold(): TextAttr = apply { setProp("fontWeight", "600") }
    fun fontWeightMedium(): TextAttr = apply { setProp("fontWeight", "500") }
    fun fontWeight600(): TextAttr = fontWeightSemiBold()
    fun fontWeight700(): TextAttr = fontWeightBold()
    fun fontWeight400(): TextAttr = apply { setProp("fontWeight", "400") }
    fun lineHeight(height: Float): TextAttr = apply { setProp("lineHeight", height) }
    fun lines(lines: Int = 0): TextAttr = apply { setProp("lines", lines) }
    fun textAlignCenter(): TextAttr = apply { setProp("textAlign", "center") }
    fun textAlignLeft(): TextAttr = apply { setProp("textAlign", "left") }
    fun textAlignRight(): TextAttr = apply { setProp("textAlign", "right") }
    fun useDpFontSizeDim(use: Boolean = true): TextAttr = apply { setProp("useDpFontSizeDim", use) }
    fun textOverFlowTail(): TextAttr = apply { setProp("textOverflow", "tail") }
    fun fontWeightSemisolid(): TextAttr = fontWeightSemiBold()
}

open class TextEvent : Event()

open class TextView : DeclarativeBaseView<TextAttr, TextEvent>() {
    override fun createAttr() = TextAttr()
    override fun createEvent() = TextEvent()
    override fun viewName() = "Text"
}

fun ViewContainer<*, *>.Text(init: TextView.() -> Unit) = addChild(TextView(), init)

open class ImageAttr : Attr() {
    fun src(src: String) = setProp("src", src)
    fun src(uri: ImageUri) = src(uri.toUrl(getPager().pageName))
    fun resizeContain() = setProp("resize", "contain")
    fun resizeCover() = setProp("resize", "cover")
    fun resizeStretch() = setProp("resize", "stretch")
    fun tintColor(color: Color?) = setProp("tintColor", color)
}

open class ImageEvent : Event() {
    fun loadFailure(handler: (LoadFailureParams) -> Unit) = register("loadFailure") { handler(LoadFailureParams.from(json(it))) }
}

/** What a failed image load reports: the source and the loader's error code. */
data class LoadFailureParams(val src: String, val errorCode: Int) {
    companion object {
        internal fun from(data: JSONObject) = LoadFailureParams(data.optString("src"), data.optInt("errorCode"))
    }
}

open class ImageView : DeclarativeBaseView<ImageAttr, ImageEvent>() {
    override fun createAttr() = ImageAttr()
    override fun createEvent() = ImageEvent()
    override fun viewName() = "Image"
}

fun ViewContainer<*, *>.Image(init: ImageView.() -> Unit) = addChild(ImageView(), init)

class ScrollParams(
    val offsetX: Float, val offsetY: Float, val contentWidth: Float, val contentHeight: Float,
    val viewWidth: Float, val viewHeight: Float, val isDragging: Boolean
) {
    companion object {
        internal fun from(data: Any?) = data as? ScrollParams ?: json(data).let {
            ScrollParams(it.f("offsetX"), it.f("offsetY"), it.f("contentWidth"), it.f("contentHeight"),
                it.f("viewWidth"), it.f("viewHeight"), it.optBoolean("isDragging"))
        }
    }
}

private fun JSONObject.f(key: String) = optDouble(key).toFloat()

open class ScrollerAttr : ContainerAttr() {
    fun showScrollerIndicator(show: Boolean) = setProp("showScrollerIndicator", show)
    fun bouncesEnable(enable: Boolean) = setProp("bouncesEnable", enable)
    fun scrollEnable(enable: Boolean) = setProp("scrollEnable", enable)
    fun pagingEnable(enable: Boolean) = setProp("pagingEnable", enable)
    fun flingEnable(enable: Boolean) = setProp("flingEnable", enable)
}

open class ScrollerEvent : Event() {
    internal var dragging = false

    override fun fire(eventName: String, data: Any?): Boolean {
        if (eventName == "dragBegin") dragging = true
        if (eventName == "dragEnd") dragging = false
        return super.fire(eventName, data)
    }

    fun scroll(handler: (ScrollParams) -> Unit) = register("scroll") { handler(ScrollParams.from(it)) }
    fun scrollEnd(handler: (ScrollParams) -> Unit) = register("scrollEnd") { handler(ScrollParams.from(it)) }
    fun dragBegin(handler: (ScrollParams) -> Unit) = register("dragBegin") { handler(ScrollParams.from(it)) }
    fun dragEnd(handler: (ScrollParams) -> Unit) = register("dragEnd") { handler(ScrollParams.from(it)) }
}

open class ScrollerView<A : ScrollerAttr, E : ScrollerEvent> : ViewContainer<A, E>() {
    var contentOffsetX = 0f
        private set
    var contentOffsetY = 0f
        private set

    /** Between a dragBegin and a dragEnd (fired by a test: nothing is dragged here). */
    val isDragging: Boolean get() = event.dragging

    /**
     * The body is empty here, whereas Kuikly stops a content-offset animation that is running;
     * since setContentOffset below never animates, there is never one to stop.
     */
    fun abortContentOffsetAnimate() {}

    @Suppress("UNCHECKED_CAST")
    override fun createAttr() = ScrollerAttr() as A

    @Suppress("UNCHECKED_CAST")
    override fun createEvent() = ScrollerEvent() as E

    /** Nothing scrolls here: the offset is recorded and reported as one scroll event. */
    fun setContentOffset(offsetX: Float, offsetY: Float, animated: Boolean = false, springAnimation: SpringAnimation? = null) {
        contentOffsetX = offsetX
        contentOffsetY = offsetY
        // animated and springAnimation are ignored, so the new offset is reported in one event at
        // once rather than over an animation as in Kuikly. Both the content size and the view size
        // are reported as this view's frame size, and isDragging as false, whereas a Kuikly
        // scroller reports its real content size.
        event.fire("scroll", ScrollParams(offsetX, offsetY, frame.width, frame.height, frame.width, frame.height, false))
    }
}

fun ViewContainer<*, *>.Scroller(init: ScrollerView<ScrollerAttr, ScrollerEvent>.() -> Unit) =
    addChild(ScrollerView(), init)

class SpringAnimation(val durationMs: Int, val damping: Float, val velocity: Float)

open class ListAttr : ScrollerAttr() {
    fun preloadViewDistance(distance: Float) = setProp("preloadViewDistance", distance)
}

open class ListEvent : ScrollerEvent()

open class ListView<A : ListAttr, E : ListEvent> : ScrollerView<A, E>() {
    internal var firstVisiblePosition = 0 to 0f

    @Suppress("UNCHECKED_CAST")
    override fun createAttr() = ListAttr() as A

    @Suppress("UNCHECKED_CAST")
    override fun createEvent() = ListEvent() as E
}

fun ViewContainer<*, *>.List(init: ListView<ListAttr, ListEvent>.() -> Unit) = addChild(ListView(), init)

open class PageListAttr : ListAttr() {
    fun pageItemWidth(width: Float) = setProp("pageItemWidth", width)
    fun pageItemHeight(height: Float) = setProp("pageItemHeight", height)
    fun defaultPageIndex(index: Int) = setProp("defaultPageIndex", index)
    fun offscreenPageLimit(limit: Int) = setProp("offscreenPageLimit", limit)
    fun keepItemAlive(keep: Boolean) = setProp("keepItemAlive", keep)
    fun pageDirection(horizontal: Boolean) = setProp("pageDirection", horizontal)
}

open class PageListEvent : ListEvent() {
    fun pageIndexDidChanged(handler: (JSONObject) -> Unit) = register("pageIndexDidChanged") { handler(json(it)) }
}

open class PageListView<A : PageListAttr, E : PageListEvent> : ListView<A, E>() {
    var currentPageIndex = 0
        private set

    @Suppress("UNCHECKED_CAST")
    override fun createAttr() = PageListAttr() as A

    @Suppress("UNCHECKED_CAST")
    override fun createEvent() = PageListEvent() as E

    /**
     * Unlike Kuikly, which scrolls the list to the page, this leaves contentOffsetX and
     * contentOffsetY as they were and ignores animated. Only currentPageIndex changes, and
     * pageIndexDidChanged fires at once with an index key.
     */
    fun scrollToPageIndex(index: Int, animated: Boolean = false) {
        currentPageIndex = index
        event.fire("pageIndexDidChanged", JSONObject().put("index", index))
    }
}

fun ViewContainer<*, *>.PageList(init: PageListView<PageListAttr, PageListEvent>.() -> Unit) = addChild(PageListView(), init)

open class TabsAttr : ListAttr() {
    internal var indicator: (ViewContainer<*, *>.() -> Unit)? = null

    fun defaultInitIndex(index: Int) {
        setProp("defaultInitIndex", index)
        (view as? TabsView)?.selectedIndex = index
    }

    fun indicatorAlignCenter() = setProp("indicatorAlign", "center")

    /** The view that marks the selected tab; it is built once, after the tabs. */
    fun indicatorInTabItem(creator: ViewContainer<*, *>.() -> Unit) {
        indicator = creator
    }

    /** The scroll of the page list the tabs follow: it picks the selected tab. */
    fun scrollParams(params: ScrollParams) {
        setProp("scrollParams", params)
        (view as? TabsView)?.selectedIndex = if (params.viewWidth > 0f) Math.round(params.offsetX / params.viewWidth) else 0
    }
}

open class TabsView : ListView<TabsAttr, ListEvent>() {
    var selectedIndex by observable(0)

    override fun createAttr() = TabsAttr()
    override fun createEvent() = ListEvent()
    override fun viewName() = "Tabs"

    override fun didInit() {
        super.didInit()
        attr.indicator?.let { ReactiveObserver.untracked { it() } }
    }
}

fun ViewContainer<*, *>.Tabs(init: TabsView.() -> Unit) = addChild(TabsView(), init)

open class TabItemAttr : ContainerAttr()

open class TabItemEvent : Event()

open class TabItemView : ViewContainer<TabItemAttr, TabItemEvent>() {
    /** Whether this item is the one its Tabs has selected; reading it follows the selection. */
    inner class ItemState {
        val selected: Boolean
            get() {
                var tabs = parent
                while (tabs != null && tabs !is TabsView) tabs = tabs.parent
                val items = ArrayList<TabItemView>()
                tabs?.let { collectItems(it, items) }
                return (tabs as? TabsView)?.selectedIndex == items.indexOf(this@TabItemView)
            }
    }

    override fun createAttr() = TabItemAttr()
    override fun createEvent() = TabItemEvent()
    override fun viewName() = "TabItem"

    private fun collectItems(view: DeclarativeBaseView<*, *>, out: MutableList<TabItemView>) {
        if (view is TabItemView) out.add(view)
        else if (view is ViewContainer<*, *>) view.children.forEach { collectItems(it, out) }
    }
}

fun ViewContainer<*, *>.TabItem(itemCreator: TabItemView.(state: TabItemView.ItemState) -> Unit) {
    val item = TabItemView()
    addChild(item) { itemCreator(ItemState()) }
}

enum class ModalDismissReason { BackPressed, TouchOutside }

open class ModalEvent : Event() {
    fun willDismiss(handler: (ModalDismissReason) -> Unit) =
        register("willDismiss") { handler(it as? ModalDismissReason ?: ModalDismissReason.BackPressed) }
}

/** A full-page layer over the page; here simply a container in the tree. */
open class ModalView : ViewContainer<ContainerAttr, ModalEvent>() {
    override fun createAttr() = ContainerAttr()
    override fun createEvent() = ModalEvent()
    override fun viewName() = "Modal"
}

fun ViewContainer<*, *>.Modal(init: ModalView.() -> Unit) = addChild(ModalView(), init)

open class InputAttr : Attr() {
    fun text(text: String) = setProp("text", text)
    fun color(color: Color) = setProp("color", color)
    fun fontSize(size: Float) = setProp("fontSize", size)
    fun textAlignCenter() = setProp("textAlign", "center")
    fun autofocus(focus: Boolean) = setProp("autofocus", focus)
    fun placeholder(text: String) = setProp("placeholder", text)
    fun placeholderColor(color: Color) = setProp("placeholderColor", color)
    fun useDpFontSizeDim(use: Boolean = true) = setProp("useDpFontSizeDim", use)
}

class InputParams(val text: String) {
    companion object {
        internal fun from(data: Any?) = data as? InputParams ?: InputParams(json(data).optString("text"))
    }
}

class KeyboardParams(val height: Float, val duration: Float, val curve: Int)

open class InputEvent : Event() {
    fun textDidChange(handler: (InputParams) -> Unit) = register("textDidChange") { handler(InputParams.from(it)) }
    fun inputBlur(handler: (InputParams) -> Unit) = register("inputBlur") { handler(InputParams.from(it)) }
    fun keyboardHeightChange(handler: (KeyboardParams) -> Unit) = register("keyboardHeightChange") {
        handler(it as? KeyboardParams ?: json(it).let { j -> KeyboardParams(j.f("height"), j.f("duration"), j.optInt("curve")) })
    }
}

open class InputView : DeclarativeBaseView<InputAttr, InputEvent>() {
    override fun createAttr() = InputAttr()
    override fun createEvent() = InputEvent()
    override fun viewName() = "Input"

    /** Types [text] as a user would: the text prop changes and textDidChange fires. */
    fun setText(text: String) {
        attr.text(text)
        event.fire("textDidChange", InputParams(text))
    }

    fun focus() = attr.setProp("focus", true)

    fun blur() {
        attr.setProp("focus", false)
        event.fire("inputBlur", InputParams(attr.getProp("text") as? String ?: ""))
    }

    /** Gives the cursor position: the end of the text, where typing leaves it. */
    fun cursorIndex(callback: (Int) -> Unit) = callback((attr.getProp("cursorIndex") as? Int) ?: (attr.getProp("text") as? String ?: "").length)

    fun setCursorIndex(index: Int) = attr.setProp("cursorIndex", index)
}

fun ViewContainer<*, *>.Input(init: InputView.() -> Unit) = addChild(InputView(), init)

open class SliderAttr : Attr() {
    fun currentProgress(progress: Float) = setProp("currentProgress", progress)
    fun trackColor(color: Color) = setProp("trackColor", color)
    fun progressColor(color: Color) = setProp("progressColor", color)
    fun trackThickness(thickness: Float) = setProp("trackThickness", thickness)
    fun thumbColor(color: Color) = setProp("thumbColor", color)
}

open class SliderView : DeclarativeBaseView<SliderAttr, Event>() {
    override fun createAttr() = SliderAttr()
    override fun createEvent() = Event()
    override fun viewName() = "Slider"
}

fun ViewContainer<*, *>.Slider(init: SliderView.() -> Unit) = addChild(SliderView(), init)

open class ActivityIndicatorAttr : Attr() {
    fun isGrayStyle(gray: Boolean) = setProp("isGrayStyle", gray)
}

open class ActivityIndicatorView : DeclarativeBaseView<ActivityIndicatorAttr, Event>() {
    override fun createAttr() = ActivityIndicatorAttr()
    override fun createEvent() = Event()
    override fun viewName() = "ActivityIndicator"
}

fun ViewContainer<*, *>.ActivityIndicator(init: ActivityIndicatorView.() -> Unit) = addChild(ActivityIndicatorView(), init)

open class BlurAttr : Attr() {
    fun blurRadius(radius: Float) = setProp("blurRadius", radius)
}

open class BlurView : DeclarativeBaseView<BlurAttr, Event>() {
    override fun createAttr() = BlurAttr()
    override fun createEvent() = Event()
    override fun viewName() = "Blur"
}

fun ViewContainer<*, *>.Blur(init: BlurView.() -> Unit) = addChild(BlurView(), init)

/** Draw calls are taken and dropped: nothing is drawn. */
class CanvasContext {
    fun beginPath() {}
    fun closePath() {}
    fun moveTo(x: Float, y: Float) {}
    fun lineTo(x: Float, y: Float) {}
    fun arc(centerX: Float, centerY: Float, radius: Float, startAngle: Float, endAngle: Float, counterclockwise: Boolean) {}
    fun stroke() {}
    fun fill() {}
    fun strokeStyle(color: Color) {}
    fun fillStyle(color: Color) {}
    fun lineWidth(width: Float) {}
    fun lineCapRound() {}
}

open class CanvasView : DeclarativeBaseView<Attr, Event>() {
    internal var draw: ((CanvasContext, Float, Float) -> Unit)? = null

    override fun createAttr() = Attr()
    override fun createEvent() = Event()
    override fun viewName() = "Canvas"

    /** Draws once laid out, and again whenever what the drawing read changes. */
    override fun viewDidLayout() {
        super.viewDidLayout()
        reactions += ReactiveObserver.reaction { draw?.invoke(CanvasContext(), frame.width, frame.height) }
    }
}

fun ViewContainer<*, *>.Canvas(init: CanvasView.() -> Unit, draw: (context: CanvasContext, width: Float, height: Float) -> Unit) =
    addChild(CanvasView().also { it.draw = draw }, init)

enum class PAGScaleMode { LETTER_BOX }

open class PAGAttr : Attr() {
    fun src(src: String) = setProp("src", src)
    fun src(uri: ImageUri) = src(uri.toUrl(getPager().pageName))
    fun repeatCount(count: Int) = setProp("repeatCount", count)
    fun autoPlay(play: Boolean) = setProp("autoPlay", play)
    fun scaleMode(mode: PAGScaleMode) = setProp("scaleMode", mode)
}

open class PAGEvent : Event() {
    fun loadFailure(handler: (JSONObject) -> Unit) = register("loadFailure") { handler(json(it)) }
    fun animationStart(handler: (JSONObject) -> Unit) = register("animationStart") { handler(json(it)) }
    fun animationEnd(handler: (JSONObject) -> Unit) = register("animationEnd") { handler(json(it)) }
    fun animationCancel(handler: (JSONObject) -> Unit) = register("animationCancel") { handler(json(it)) }
}

open class PAGView : DeclarativeBaseView<PAGAttr, PAGEvent>() {
    override fun createAttr() = PAGAttr()
    override fun createEvent() = PAGEvent()
    override fun viewName() = "PAG"

    fun play() = attr.setProp("playing", true)
    fun stop() = attr.setProp("playing", false)
    fun setProgress(progress: Float) = attr.setProp("progress", progress)
}

fun ViewContainer<*, *>.PAG(init: PAGView.() -> Unit) = addChild(PAGView(), init)

open class RichTextAttr : TextAttr()

/** Text made of spans; each span is a Text (or Image) child. */
open class RichTextView : ViewContainer<RichTextAttr, Event>() {
    override fun createAttr() = RichTextAttr()
    override fun createEvent() = Event()
    override fun viewName() = "RichText"
}

fun ViewContainer<*, *>.RichText(init: RichTextView.() -> Unit) = addChild(RichTextView(), init)

fun RichTextView.Span(init: TextAttr.() -> Unit) = addChild(TextView()) { attr(init) }

fun RichTextView.ImageSpan(init: ImageAttr.() -> Unit) = addChild(ImageView()) { attr(init) }
