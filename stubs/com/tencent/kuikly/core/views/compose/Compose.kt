// Stand-in for Kuikly's composed views (com.tencent.kuikly.core.views.compose): a button (title and image) and a paged slider.
package com.tencent.kuikly.core.views.compose

import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.base.ComposeEvent
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.ImageAttr
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.TextAttr
import com.tencent.kuikly.core.views.View

class ButtonAttr : ComposeAttr() {
    internal var titleInit: (TextAttr.() -> Unit)? by observable(null)
    internal var imageInit: (ImageAttr.() -> Unit)? by observable(null)

    fun titleAttr(init: TextAttr.() -> Unit) {
        titleInit = init
    }

    fun imageAttr(init: ImageAttr.() -> Unit) {
        imageInit = init
    }
}

class ButtonEvent : ComposeEvent()

/** Its title is a Text child and its image an Image child, each set from the button's attr. */
class ButtonView : ComposeView<ButtonAttr, ButtonEvent>() {
    override fun createAttr() = ButtonAttr()
    override fun createEvent() = ButtonEvent()
    override fun viewName() = "Button"

    override fun body(): ViewBuilder {
        val button = this
        return {
            Image { attr { button.attr.imageInit?.invoke(this) } }
            Text { attr { button.attr.titleInit?.invoke(this) } }
        }
    }
}

fun ViewContainer<*, *>.Button(init: ButtonView.() -> Unit) = addChild(ButtonView(), init)

class SliderPageAttr : ComposeAttr() {
    var horizontal = true
    var scrollEnable = true
    var defaultPageIndex = 0
    var pageItemWidth = 0f
    var pageItemHeight = 0f
    // This value is only stored: nothing here turns the pages on a timer, as Kuikly's slider does
    // when the interval is above zero.
    var loopPlayIntervalTimeMs = 0
    internal var items: List<Any?> = emptyList()
    internal var itemCreator: (ViewContainer<*, *>.(Any?) -> Unit)? = null

    @Suppress("UNCHECKED_CAST")
    fun <T> initSliderItems(items: List<T>, itemCreator: ViewContainer<*, *>.(item: T) -> Unit) {
        this.items = items
        this.itemCreator = itemCreator as ViewContainer<*, *>.(Any?) -> Unit
    }
}

class SliderPageEvent : ComposeEvent() {
    fun pageIndexDidChanged(handler: (Any?) -> Unit) = register("pageIndexDidChanged", handler)
}

/** Its pages are children side by side; showing another page only records its index. */
class SliderPageView : ComposeView<SliderPageAttr, SliderPageEvent>() {
    var currentPageIndex = 0
        private set

    override fun createAttr() = SliderPageAttr()
    override fun createEvent() = SliderPageEvent()
    override fun viewName() = "SliderPage"

    override fun body(): ViewBuilder {
        val slider = this
        currentPageIndex = attr.defaultPageIndex
        return {
            slider.attr.items.forEach { item ->
                View {
                    slider.attr.itemCreator?.invoke(this, item)
                }
            }
        }
    }

    /**
     * animated is ignored and nothing scrolls: the index is set and pageIndexDidChanged fires at
     * once.
     */
    fun scrollToPage(index: Int, animated: Boolean = false) {
        currentPageIndex = index
        event.fire("pageIndexDidChanged", JSONObject().put("index", index))
    }
}

fun ViewContainer<*, *>.SliderPage(init: SliderPageView.() -> Unit) = addChild(SliderPageView(), init)
