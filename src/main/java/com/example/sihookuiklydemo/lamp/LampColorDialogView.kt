/*
 * Shows a bottom-sheet dialog that controls a lamp's RGB light through a dimmed backdrop, an
 * on/off button, a color picker, a row of recent colors and four animated mode tiles. Each control
 * sends a BLE byte command through the notify module. created() builds a storage key for this user
 * and device, loads the saved color list, sends two read requests and starts one frame-stepping
 * coroutine. viewDidLayout() sets animated to true so the sheet springs in, and a backdrop tap
 * sets it back to false. The mode tiles register their lists in refs, and the coroutine scrolls
 * the selected list until viewDestroyed() sets destroyed.
 */
package com.example.sihookuiklydemo.lamp

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.ble.enableLampRgb
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.ble.readData
import com.example.sihookuiklydemo.ble.sendNotifyList
import com.example.sihookuiklydemo.ble.setLampRgbColor
import com.example.sihookuiklydemo.ble.setLampRgbMode
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.Border
import com.tencent.kuikly.core.base.BorderStyle
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ColorStop
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Direction
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.coroutines.Job
import com.tencent.kuikly.core.coroutines.delay
import com.tencent.kuikly.core.coroutines.launch
import com.tencent.kuikly.core.directives.scrollToPosition
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.layout.FlexDirection
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.List
import com.tencent.kuikly.core.views.ListView
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

/**
 * The dialog reads and writes its state on attr, which is shared with its owner: colorLightEnable,
 * currentLampColor and modeSelectedPosition. It reports closing only through
 * event.cancelClickHandler.
 */
class LampColorDialogView : ComposeView<LampColorDialogViewAttr, LampColorDialogViewEvent>() {

    /**
     * Set only by viewDestroyed(); the animation loop in startAnim checks it before each step.
     */
    var destroyed: Boolean = false
        private set
    /**
     * Non-null once startAnim has launched its loop; nothing shown resets it, so the loop is
     * launched at most once.
     */
    private var currentAnimationJob: Job? = null
    /**
     * Frame count for each mode, in the same order as modeImagePathArray and colorModeNameArray
     * (index 0..3); it sets both the images built per tile and the wrap point of the animation.
     */
    val modeMaxSizeArray = arrayOf(127, 81, 81, 90)
    /**
     * Frame file prefixes; frame n of mode i loads from this prefix + n + ".webp", with n starting
     * at 1.
     */
    private val modeImagePathArray =
        arrayOf("light/flight/flight_", "light/breath/breath_", "light/gradient/gradient_", "light/music/music_")
    /**
     * Filled once in created(); its four entries drive the four mode tiles in lampColorModeView.
     */
    val colorModeNameArray by observableList<String>()
    var animated by observable(false)
    /**
     * Recent custom colors shown as swatches, newest first; holds seven defaults until a saved
     * list replaces them.
     */
    val diyColorArray by observableList<Color>()
    /**
     * Shared-preferences key, built in created() before getColorList() reads with it.
     */
    private var saveColorListName = ""
    private var maxSize = 81
    private var imageIndex by observable(1)

    /**
     * One slot per mode tile; each slot is filled by the List ref callback and stays null until
     * that list is built, so startAnim skips scrolling until then.
     */
    val refs = Array<ViewRef<ListView<*, *>>?>(4) { null }
    override fun created() {
        super.created()

        // The key joins userId (or 0) and macAddress (or empty) with the suffix; for example,
        // userId 12 with no bind info gives "12ColorList".
        saveColorListName = "${pagerData.params?.optInt("userId") ?: 0}${
            pagerData.params?.optJSONObject("bindDeviceInfo")?.optString("macAddress") ?: ""
        }ColorList"

        // Must run after the key above is set, or the lookup would use the empty initial name.
        getColorList()

        colorModeNameArray.addAll(arrayOf("流光", "呼吸", "单色渐变", "声音律动"))
        // Sends both read requests in one batch as byte lists.
        sendNotifyList(
            "sendValueArray",
            JSONArray().apply {

                put(readData(0xF100).toList())


                put(readData(0xF112).toList())
            },
        )

        // Starts the frame loop at once, so the selected mode's preview plays as soon as its list
        // ref exists.
        startAnim()
    }

    override fun createEvent(): LampColorDialogViewEvent {
        return LampColorDialogViewEvent()
    }

    override fun createAttr(): LampColorDialogViewAttr {
        return LampColorDialogViewAttr()
    }

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            attr {
                absolutePosition(0f, 0f, 0f, 0f)
                justifyContentFlexEnd()
                // The backdrop fades between 0 and 0.5 alpha as animated flips; the same flag
                // drives the sheet's slide, so the two animate together.
                if (ctx.animated) {
                    backgroundColor(Color(0, 0, 0, 0.5f))
                } else {
                    backgroundColor(Color(0, 0, 0, 0.0f))
                }
                animation(Animation.springEaseIn(0.5f, 0.92f, 1.0f), ctx.animated)
            }
            event {
                click {
                    // A backdrop tap starts the closing animation but does not close right away;
                    // the close is reported from animationCompletion.
                    ctx.animated = false
                }
                // Completion fires after both opening and closing, so the flag check reports only
                // the closing one.
                animationCompletion {
                    if (!ctx.animated) {
                        ctx.event.cancelClickHandler?.invoke()
                    }
                }
            }
            View {
                View {
                    attr {
                        positionAbsolute()
                        right(20f)
                        marginTop(16f)
                        // The button is filled with the main text color while the RGB light is on
                        // and grey while it is off.
                        backgroundColor(if (ctx.attr.colorLightEnable) ((pager as BasePager).theme.colors.mainTextColor) else ((pager as BasePager).theme.colors.grey_3))
                        size(34f, 34f)
                        borderRadius(24f)
                        allCenter()
                    }
                    Image {
                        attr {
                            alignSelfCenter()
                            src(ImageUri.commonAssets("de_home_offn.png"))
                            size(20f, 20f)
                            resizeStretch()
                        }
                    }

                    event {
                        click {
                            // Toggles the shared flag first, so the command below sends the new
                            // state.
                            ctx.attr.colorLightEnable = !ctx.attr.colorLightEnable
                            ctx.sendNotify("sendValue", enableLampRgb(ctx.attr.colorLightEnable))
                        }
                    }
                }
                View {
                    attr {
                        alignSelfCenter()
                        backgroundColor(0xFFE0E2E7)
                        size(40f, 3f)
                        marginTop(6f)
                        borderRadius(3f)
                    }
                }
                event {
                    click {
                    }
                }
                attr {
                    height(434f)
                    backgroundColor((pager as BasePager).theme.colors.background)
                    paddingBottom(30f)
                    borderRadius(16f, 16f, 0f, 0f)
                    // Translate(0f, 1f) holds the sheet one full height down, out of view, until
                    // animated becomes true.
                    if (ctx.animated) {
                        transform(Translate(0f, 0f))
                    } else {
                        transform(Translate(0f, 1f))
                    }
                    animation(Animation.springEaseIn(0.5f, 0.92f, 1.0f), ctx.animated)
                }
                Text {
                    attr {
                        text(getLanguage("lamp_color", "色彩"))
                        fontSize(getNewFloatPx(16f))
                        marginTop(getNewFloatPx(16f))
                        alignSelfCenter()
                        color((pager as BasePager).theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
                    }
                }
                // Each helper returns a ViewBuilder, and the extra call runs it so its views are
                // added inside this sheet.
                ctx.colorPickerView()()
                ctx.diyColorListView()()
                ctx.lampColorModeView()()
            }
        }
    }

    fun colorPickerView(): ViewBuilder {
        val ctx = this
        return {
            ColorPickView {
                attr {
                    marginTop(14f)
                    size(160f, 160f)
                    setCurrentColor("ssssss")
                    alignSelfCenter()
                }
                event {
                    colorChanged {
                        val colorValue = it.color
                        KLog.i("colorValue", "$colorValue")
                        // Newest color first, keeping at most six earlier ones
                        val colorList = listOf(Color(colorValue.toLong())) + ctx.diyColorArray.take(6)
                        // The whole list is replaced rather than edited, so vforIndex rebuilds the
                        // swatches in the new order; e.g. picking a color with seven stored keeps
                        // the new one plus the first six.
                        ctx.diyColorArray.clear()
                        ctx.diyColorArray.addAll(
                            colorList
                        )
                        // Only the picked color is marked current; the swatch highlight also needs
                        // modeSelectedPosition to be 4.
                        ctx.attr.currentLampColor = (Color((colorValue.toLong()))).hexColor

                        // Saves the list as {"colors": [hexColor, ...]} in the same order as the
                        // swatches, which getColorList reads back with Color(Long).
                        val jsObject = JSONObject()
                        val jsArray = JSONArray()
                        colorList.forEach {
                            jsArray.put(it.hexColor)
                        }
                        jsObject.put("colors", jsArray)
                        ctx.saveColorList(jsObject)

                        // Sends the new color and a 0xF112 read in one batch, the same pair that
                        // the swatch tap sends.
                        ctx.sendNotifyList("sendValueArray", JSONArray().apply {
                            put(setLampRgbColor(Color((colorValue.toLong()))).toList())
                            put(readData(0xF112).toList())
                        })
                        KLog.i("loadSuccess", "$it")
                    }
                }
            }
        }
    }

    fun diyColorListView(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    marginTop(16f)
                    flexDirection(FlexDirection.ROW)
                    height(30f)
                    justifyContentSpaceEvenly()
                    // The row spans the full page width, and justifyContentSpaceEvenly spreads the
                    // swatches across it.
                    width(pagerData.pageViewWidth)
                }
                vforIndex({
                    ctx.diyColorArray
                }) { color, index, _ ->
                    View {
                        View {
                            attr {
                                // A swatch is highlighted only when its color, in the low 32 bits,
                                // matches currentLampColor and modeSelectedPosition is 4, a value
                                // none of the four mode tiles (0..3) sets. The highlighted swatch
                                // grows from 20 to 22 and gets a colored ring.
                                val size =
                                    if ((color.hexColor and 0xFFFFFFFFL) == ctx.attr.currentLampColor && ctx.attr.modeSelectedPosition == 4) 22f else 20f
                                borderRadius(8f)
                                size(size, size)
                                backgroundColor(color)
                            }
                        }
                        attr {
                            allCenter()
                            border(
                                Border(
                                    1f,
                                    BorderStyle.SOLID,
                                    if ((color.hexColor and 0xFFFFFFFFL) == ctx.attr.currentLampColor && ctx.attr.modeSelectedPosition == 4) Color(
                                        Color.parseString16ToLong("ffF6C57F")
                                    ) else Color.TRANSPARENT
                                )
                            )
                            borderRadius(10f)
                            size(26f, 26f)
                        }
                        event {
                            click {
                                // Stores the unmasked hexColor, while the highlight test above
                                // masks the swatch side to 32 bits.
                                ctx.attr.currentLampColor = color.hexColor
                                KLog.i("", "diyColorListView:currentLampColor ${ctx.attr.currentLampColor} ${color}")
                                // A swatch tap sends the color command but does not change
                                // modeSelectedPosition or the saved list.
                                ctx.sendNotifyList("sendValueArray", JSONArray().apply {
                                    put(setLampRgbColor(color).toList())
                                    put(readData(0xF112).toList())
                                })
                            }
                        }
                    }
                }
            }
        }
    }

    fun lampColorModeView(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    flexWrapWrap()
                    flexDirectionRow()
                    marginLeft(16f)
                    marginRight(16f)
                    allCenter()
                }

                vforIndex({
                    ctx.colorModeNameArray
                }) { colorModeName, i, _ ->

                    View {
                        attr {
                            flexDirectionColumn()
                            borderRadius(12f)
                            allCenter()
                            // Tiles are half the width minus 40 and wrap two per row, so only even
                            // indices get the 8f gap. For example, a 375 page width gives 167.5 +
                            // 8 + 167.5 = 343, which fits inside the 16f side margins.
                            marginRight(if ((i + 1) % 2 == 0) 0f else 8f)
                            marginTop(8f)
                        }
                        // Only the selected tile shows the faint blue gradient; its plain
                        // background turns transparent below so the gradient shows through.
                        vif({
                            i == ctx.attr.modeSelectedPosition
                        }) {
                            Image {
                                attr {
                                    positionAbsolute()
                                    borderRadius(12f)
                                    size((pagerData.pageViewWidth - 40) / 2, 51f)
                                    opacity(0.34f)
                                    backgroundLinearGradient(
                                        Direction.TO_RIGHT, ColorStop(Color(0xFF74AFF2), 0f), ColorStop(Color(0xFF69D1EB), 1f)
                                    )
                                }
                            }
                        }
                        View {
                            attr {
                                borderRadius(12f)
                                size((pagerData.pageViewWidth - 40) / 2, 51f)
                                backgroundColor(
                                    if (i == ctx.attr.modeSelectedPosition) Color.TRANSPARENT else Color(0xFFF3F6F9)
                                )
                            }

                            List {
                                // Stores the list under the tile's index so startAnim can scroll
                                // it; a rebuilt tile overwrites its slot.
                                ref({
                                    ctx.refs[i] = it
                                })
                                attr {
                                    scrollEnable(false)
                                    absolutePositionAllZero()
                                    marginLeft(16f)
                                    marginRight(16f)
                                    preloadViewDistance(250f)
                                    showScrollerIndicator(false)
                                }

                                // i is 0..3 here, matching the four names, so the array lookups
                                // stay in bounds.
                                val modeImagePath = ctx.modeImagePathArray[i]

                                // Builds one image per frame in a list that cannot be scrolled by
                                // hand; the animation plays by scrolling to frame positions from
                                // code, e.g. 127 images for mode 0.
                                for (frame in 1..ctx.modeMaxSizeArray[i]) {
                                    Image {
                                        attr {
                                            // Subtracting 32 matches the list's 16f left and right
                                            // margins, so each frame fills the visible list area.
                                            size((pagerData.pageViewWidth - 40) / 2 - 32, 51f)
                                            src(ImageUri.pageAssets("$modeImagePath$frame.webp"))
                                            // Only frames 1 to 4 are kept alive.
                                            if (frame < 5) {
                                                keepAlive(true)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        event {
                            click {
                                ctx.startAnim()
                                // -1 never equals a 32-bit masked swatch color, so picking a mode
                                // clears every swatch highlight.
                                ctx.attr.currentLampColor = -1L
                                // Setting the shared position moves the gradient to this tile, and
                                // the frame loop switches to this mode's list on its next step.
                                ctx.attr.modeSelectedPosition = i
                                ctx.sendNotify("sendValue", setLampRgbMode(i))
                            }
                        }
                        Text {
                            attr {
                                textAlignCenter()
                                text(colorModeName)
                                fontSize(12f)
                                marginTop(6f)
                                useDpFontSizeDim(true)
                                width((ctx.pagerData.pageViewWidth - 40) / 2)
                            }
                        }
                    }
                }
            }
        }
    }

    fun startAnim() {
        // A second call while the loop exists does nothing, so mode taps never start parallel
        // loops.
        if (currentAnimationJob != null) {
            return
        }
        // Steps through the frames of the selected mode's list every 100 ms
        currentAnimationJob = pager.lifecycleScope.launch {
            // This local counter is separate from the imageIndex property; it holds the frame
            // position of the list being played.
            var imageIndex = 0
            while (!destroyed) {
                // Positions outside 0..3 are clamped, so a position of 4 plays the last mode's
                // frames; the lookup below then always finds a count.
                val selectedIndex = attr.modeSelectedPosition.coerceIn(0, 3)
                modeMaxSizeArray.getOrNull(selectedIndex).let { maxsize ->
                    maxsize?.let {
                        // Advances one frame and wraps at the mode's count; with 81 frames the
                        // index runs 1, 2, ... 80, 0, 1.
                        imageIndex = (imageIndex + 1) % it
                        KLog.i("imageIndex", "$imageIndex")
                        delay(100)
                        // If the selection changed during the delay, the old list is scrolled back
                        // to frame 0 before the loop moves to the new mode, which then starts from
                        // frame 1.
                        if (selectedIndex != attr.modeSelectedPosition) {
                            imageIndex = 0
                        }
                        selectedIndex.let {
                            // Only scrolls once the tile's List has reported its ref; until then
                            // the step just waits.
                            if (it < refs.size) {
                                refs[it]?.view?.scrollToPosition(imageIndex)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun viewDidLayout() {
        super.viewDidLayout()
        // Setting the flag after layout lets the backdrop fade and the sheet slide start from
        // their hidden state.
        animated = true
    }

    override fun viewDestroyed() {
        super.viewDestroyed()
        // The loop sees this after its current 100 ms delay and ends.
        destroyed = true
    }

    /**
     * Overwrites the whole saved object under this dialog's user-and-device key.
     */
    fun saveColorList(content: JSONObject) {
        (acquireModule("KRSharedPreferencesModule") as SharedPreferencesModule).setObject(this.saveColorListName, content)
    }

    fun getColorList() {
        // The seven defaults stay only when nothing is saved under the key.
        diyColorArray.addAll(
            arrayOf(Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.GRAY, Color.BLACK, Color.BLACK)
        )
        val sharedPreferencesModule = acquireModule("KRSharedPreferencesModule") as SharedPreferencesModule
        val obj = sharedPreferencesModule.getObject(this.saveColorListName)
        // A saved object without a "colors" array leaves the list empty after the clear below.
        obj?.let {
            val array = it.optJSONArray("colors")
            KLog.i("getColorList", "$array")
            diyColorArray.clear()
            array?.toList()?.forEach {
                // Each entry goes back through its string form to a Long color value, so an entry
                // that is not a decimal integer makes toLong throw.
                diyColorArray.add(Color(it.toString().toLong()))
            }
        }
    }

    /**
     * Posts the "BLE_OP" event with a payload of {opName: bytes as a list}; the button and mode
     * taps send a single command this way.
     */
    fun sendNotify(opName: String, value: ByteArray) {
        (acquireModule("KRNotifyModule") as NotifyModule).postNotify("BLE_OP", JSONObject().apply {
            put(opName, value.toList())
        })
    }
}
