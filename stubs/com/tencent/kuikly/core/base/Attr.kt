// Stand-in for Kuikly's attrs (com.tencent.kuikly.core.base): each style call stores a named prop on the view; nothing is drawn.
package com.tencent.kuikly.core.base

import com.tencent.kuikly.core.base.event.ANIMATION_COMPLETION
import com.tencent.kuikly.core.layout.FlexAlign
import com.tencent.kuikly.core.layout.FlexDirection
import com.tencent.kuikly.core.layout.FlexJustifyContent
import com.tencent.kuikly.core.layout.Frame
import com.tencent.kuikly.core.manager.BridgeManager
import com.tencent.kuikly.core.timer.setTimeout

open class Attr : BaseObject(), PagerScope {
    /** The props set so far, by name, in the order first set. */
    val props = LinkedHashMap<String, Any?>()
    internal var view: DeclarativeBaseView<*, *>? = null

    override fun getPagerId(): String = view?.pagerId ?: BridgeManager.getCurrentPageId()

    val pagerData get() = getPager().pageData

    /** A prop by name, as a custom view's attr sets it: "key" with value. */
    infix fun String.with(value: Any?) = setProp(this, value)

    @JvmName("withKey")
    fun with(key: String, value: Any?) = setProp(key, value)

    fun setProp(key: String, value: Any?) {
        props[key] = value
    }

    fun getProp(key: String): Any? = props[key]

    /** After a rerun of an attr block: an animated change ends (at once, as nothing is drawn) with animationCompletion. */
    internal fun updated() {
        val anim = props["animation"] as? Animation ?: return
        val target = view ?: return
        // Kuikly reports the end of a drawn animation from the native side, but this stub fires
        // animationCompletion from a timer of the animation's length instead. For example,
        // linear(0.3f) waits 300 ms. The event carries the animationKey, or an empty string if
        // none was set.
        setTimeout(pagerId, (anim.duration * 1000).toInt()) {
            target.viewEvent.fire(ANIMATION_COMPLETION, mapOf("animationKey" to (props["animationKey"] ?: "")))
        }
    }

    /**
     * Kuikly sizes views with its flex layout engine, but this stub reads only the position and
     * size props and ignores flex, margins and padding. In a 375-wide parent, left 10 and right 20
     * with no width give width 345. Height falls to 0 unless height, or top together with bottom,
     * is set.
     */
    internal fun frameIn(parent: Frame): Frame {
        fun f(key: String) = (props[key] as? Number)?.toFloat()
        val left = f("left")
        val top = f("top")
        val width = f("width") ?: f("right")?.let { parent.width - (left ?: 0f) - it } ?: parent.width
        val height = f("height") ?: f("bottom")?.let { b -> top?.let { parent.height - it - b } } ?: 0f
        return Frame(left ?: 0f, top ?: 0f, width, height)
    }

    fun size(width: Float, height: Float) {
        width(width)
        height(height)
    }

    fun width(width: Float) = setProp("width", width)
    fun height(height: Float) = setProp("height", height)
    fun minWidth(value: Float) = setProp("minWidth", value)
    fun minHeight(value: Float) = setProp("minHeight", value)
    fun maxWidth(value: Float) = setProp("maxWidth", value)
    fun maxHeight(value: Float) = setProp("maxHeight", value)
    fun flex(value: Float) = setProp("flex", value)

    fun margin(all: Float) = margin(all, all, all, all)
    fun margin(top: Float = 0f, left: Float = 0f, bottom: Float = 0f, right: Float = 0f) {
        marginTop(top)
        marginLeft(left)
        marginBottom(bottom)
        marginRight(right)
    }

    fun marginTop(value: Float) = setProp("marginTop", value)
    fun marginLeft(value: Float) = setProp("marginLeft", value)
    fun marginBottom(value: Float) = setProp("marginBottom", value)
    fun marginRight(value: Float) = setProp("marginRight", value)

    fun padding(all: Float) = padding(all, all, all, all)
    fun padding(top: Float = 0f, left: Float = 0f, bottom: Float = 0f, right: Float = 0f) {
        paddingTop(top)
        paddingLeft(left)
        paddingBottom(bottom)
        paddingRight(right)
    }

    fun paddingTop(value: Float) = setProp("paddingTop", value)
    fun paddingLeft(value: Float) = setProp("paddingLeft", value)
    fun paddingBottom(value: Float) = setProp("paddingBottom", value)
    fun paddingRight(value: Float) = setProp("paddingRight", value)

    fun positionAbsolute() = setProp("position", "absolute")
    fun positionRelative() = setProp("position", "relative")

    fun absolutePosition(top: Float? = null, left: Float? = null, bottom: Float? = null, right: Float? = null) {
        positionAbsolute()
        top?.let { top(it) }
        left?.let { left(it) }
        bottom?.let { bottom(it) }
        right?.let { right(it) }
    }

    fun absolutePositionAllZero() = absolutePosition(0f, 0f, 0f, 0f)

    fun top(value: Float) = setProp("top", value)
    fun left(value: Float) = setProp("left", value)
    fun bottom(value: Float) = setProp("bottom", value)
    fun right(value: Float) = setProp("right", value)

    fun alignSelfCenter() = setProp("alignSelf", FlexAlign.CENTER)
    fun alignSelfFlexStart() = setProp("alignSelf", FlexAlign.FLEX_START)
    fun alignSelfFlexEnd() = setProp("alignSelf", FlexAlign.FLEX_END)
    fun alignSelfStretch() = setProp("alignSelf", FlexAlign.STRETCH)

    fun backgroundColor(color: Color) = setProp("backgroundColor", color)
    fun backgroundColor(color: Long) = backgroundColor(Color(color))
    fun backgroundColorTransparent() = backgroundColor(Color.TRANSPARENT)
    fun backgroundImage(src: String, style: (BackgroundImageAttr.() -> Unit)? = null) =
        setProp("backgroundImage", BackgroundImageAttr(src).also { style?.invoke(it) })
    fun backgroundLinearGradient(direction: Direction, vararg colorStops: ColorStop) =
        setProp("backgroundImage", "linear-gradient($direction, ${colorStops.joinToString()})")

    fun borderRadius(radius: Float) = setProp("borderRadius", radius)
    fun borderRadius(topLeft: Float, topRight: Float, bottomLeft: Float, bottomRight: Float) =
        setProp("borderRadius", listOf(topLeft, topRight, bottomLeft, bottomRight))

    fun border(border: Border) = setProp("border", border)
    fun boxShadow(boxShadow: BoxShadow) = setProp("boxShadow", boxShadow)
    fun opacity(value: Float) = setProp("opacity", value)
    fun visibility(visible: Boolean) = setProp("visibility", visible)
    fun overflow(clip: Boolean) = setProp("overflow", clip)
    fun zIndex(value: Int) = setProp("zIndex", value)
    fun touchEnable(enable: Boolean) = setProp("touchEnable", enable)
    fun keepAlive(keep: Boolean) = setProp("keepAlive", keep)
    fun highlightBackgroundColor(color: Color) = setProp("highlightBackgroundColor", color)
    fun autoDarkEnable(enable: Boolean) = setProp("autoDarkEnable", enable)
    fun transform(translate: Translate) = setProp("transform", translate)
    fun transform(scale: Scale) = setProp("transform", scale)
    fun transform(scale: Scale, translate: Translate) = setProp("transform", listOf(scale, translate))

    fun animation(animation: Animation, value: Any) {
        setProp("animation", animation)
        setProp("animationKey", value)
    }

    fun animate(animation: Animation, value: Any) = animation(animation, value)
}

class BackgroundImageAttr(val src: String) {
    var resize = "cover"
        private set

    fun resizeStretch() { resize = "stretch" }
    fun resizeContain() { resize = "contain" }
    fun resizeCover() { resize = "cover" }

    override fun toString() = "$src ($resize)"
}

open class ContainerAttr : Attr() {
    fun flexDirection(direction: FlexDirection) = setProp("flexDirection", direction)
    fun flexDirectionRow() = flexDirection(FlexDirection.ROW)
    fun flexDirectionColumn() = flexDirection(FlexDirection.COLUMN)
    fun flexWrapWrap() = setProp("flexWrap", "wrap")

    fun alignItems(align: FlexAlign) = setProp("alignItems", align)
    fun alignItemsCenter() = alignItems(FlexAlign.CENTER)
    fun alignItemsFlexStart() = alignItems(FlexAlign.FLEX_START)
    fun alignItemsFlexEnd() = alignItems(FlexAlign.FLEX_END)
    fun alignItemsStretch() = alignItems(FlexAlign.STRETCH)

    fun justifyContent(justify: FlexJustifyContent) = setProp("justifyContent", justify)
    fun justifyContentCenter() = justifyContent(FlexJustifyContent.CENTER)
    fun justifyContentFlexStart() = justifyContent(FlexJustifyContent.FLEX_START)
    fun justifyContentFlexEnd() = justifyContent(FlexJustifyContent.FLEX_END)
    fun justifyContentSpaceBetween() = justifyContent(FlexJustifyContent.SPACE_BETWEEN)
    fun justifyContentSpaceAround() = justifyContent(FlexJustifyContent.SPACE_AROUND)
    fun justifyContentSpaceEvenly() = justifyContent(FlexJustifyContent.SPACE_EVENLY)

    fun allCenter() {
        alignItemsCenter()
        justifyContentCenter()
    }
}

open class ComposeAttr : ContainerAttr()

class Color(val argb: Long) {
    constructor(red: Int, green: Int, blue: Int, alpha: Float) :
        this(((alpha * 255).toLong() shl 24) or (red.toLong() shl 16) or (green.toLong() shl 8) or blue.toLong())

    /** [rgb]'s colour with the alpha given from 0 to 1. */
    constructor(rgb: Long, alpha: Float) : this(((alpha * 255).toLong() shl 24) or (rgb and 0xFFFFFFL))

    /** A colour written as hex text, as parseString16ToLong reads it. */
    constructor(hex: String) : this(parseString16ToLong(hex))

    val hexColor: Long get() = argb

    /** This colour with [alpha] (0 to 1) in place of its own. */
    fun opacity(alpha: Float) = Color(argb, alpha)

    override fun equals(other: Any?) = other is Color && other.argb == argb
    override fun hashCode() = argb.hashCode()
    override fun toString() = "#%08X".format(argb and 0xFFFFFFFFL)

    companion object {
        val WHITE = Color(0xFFFFFFFFL)
        val BLACK = Color(0xFF000000L)
        val TRANSPARENT = Color(0L)
        val RED = Color(0xFFFF0000L)
        val GREEN = Color(0xFF00FF00L)
        val GRAY = Color(0xFF999999L)
        val YELLOW = Color(0xFFFFFF00L)
        val BLUE = Color(0xFF0000FFL)

        /** "ffF6C57F" (alpha first) or "F6C57F" as an argb value. */
        fun parseString16ToLong(hex: String): Long {
            val digits = hex.removePrefix("#").removePrefix("0x")
            val value = digits.toLong(16)
            return if (digits.length <= 6) value or 0xFF000000L else value
        }
    }
}

class ColorStop(val color: Color, val stopIn01: Float) {
    override fun toString() = "$color $stopIn01"
}

enum class Direction { TO_TOP, TO_BOTTOM, TO_LEFT, TO_RIGHT }

enum class BorderStyle { SOLID, DASHED, DOTTED }

data class Border(val lineWidth: Float, val lineStyle: BorderStyle, val color: Color)

data class BoxShadow(val offsetX: Float, val offsetY: Float, val shadowRadius: Float, val shadowColor: Color)

data class Translate(val percentageX: Float, val percentageY: Float = 0f, val offsetX: Float = 0f, val offsetY: Float = 0f)

data class Scale(val x: Float, val y: Float)

class Animation private constructor(val kind: String, val duration: Float) {
    override fun toString() = "$kind($duration)"

    companion object {
        fun linear(durationS: Float) = Animation("linear", durationS)
        fun easeInOut(durationS: Float) = Animation("easeInOut", durationS)
        /**
         * Damping and velocity are ignored in this stub, though Kuikly's spring animation uses
         * them.
         */
        fun springEaseIn(durationS: Float, damping: Float, velocity: Float) = Animation("springEaseIn", durationS)
        /**
         * The curve argument is ignored in this stub.
         */
        fun keyboard(durationS: Float, curve: Int) = Animation("keyboard", durationS)
    }
}
