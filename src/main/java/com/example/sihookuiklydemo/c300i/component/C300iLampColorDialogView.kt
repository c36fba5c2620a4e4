/*
 * Builds a bottom-sheet dialog that controls a device's ambient light: a color picker, a short row
 * of recent colors, three light modes and an on/off switch. Each user action updates observable
 * state that the view tree reads reactively, and sends command byte arrays through
 * sendDataToDevice, usually a setter followed by the matching read command. On creation it loads
 * the stored color list, asks the device for its switch, color and mode, and registers a
 * back-press callback. After layout it sets animated so the sheet springs into view. Pressing
 * back, or dragging the sheet down past half its height, clears animated and unregisters that
 * callback.
 */
package com.example.sihookuiklydemo.c300i.component

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.ToastDialog
import com.example.sihookuiklydemo.base.ToastGravity
import com.example.sihookuiklydemo.base.setTimeout
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.lamp.ColorPickView
import com.example.sihookuiklydemo.log.logChairAction
import com.example.sihookuiklydemo.utils.getLanguage
import com.jalralor.module_c300i.ble.ambientLightModel
import com.jalralor.module_c300i.ble.ambientLightSwitch
import com.jalralor.module_c300i.ble.color
import com.jalralor.module_c300i.ble.enableAmbientLight
import com.jalralor.module_c300i.ble.getColorList
import com.jalralor.module_c300i.ble.setAmbientLightModel
import com.jalralor.module_c300i.ble.setColor
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.BackPressCallback
import com.tencent.kuikly.core.base.Border
import com.tencent.kuikly.core.base.BorderStyle
import com.tencent.kuikly.core.base.BoxShadow
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.PanGestureParams
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.layout.FlexDirection
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

/**
 * Selection state lives in attr (modeSelectedPosition, colorSelectedPosition, colorLightEnable,
 * isCouldPanDismiss), so the host can read and preset it. The host is notified through the
 * confirmClickHandler and onInitClickHandler callbacks on event.
 */
class C300iLampColorDialogView : ComposeView<C300IColorDialogViewAttr, C300IColorDialogViewEvent>() {

    /**
     * Finger y recorded when a pan starts; each move measures its offset from this baseline.
     */
    private var startY = 0f

    private val colorModeNameArray by observableList<String>()
    /**
     * Stays false until viewDidLayout. While false, body shifts the sheet down by its own full
     * height. Flipping it in either direction plays the spring animation bound to it.
     */
    var animated by observable(false)
    /**
     * Bottom tab index. 0 shows the color picker and the recent-color row; 1 shows the mode cards.
     */
    var bottomBtnSelectedPosition by observable(0)
    /**
     * Set to true together with toastMsg to show the top toast in getMsgView. The toast's dismiss
     * handler sets it back to false.
     */
    var showMsgDialog by observable(false)
    var toastMsg by observable("")

    /**
     * Recent colors shown as swatches. A picker change puts the new color first and keeps five
     * older ones, so the row holds at most six entries.
     */
    val diyColorArray by observableList<Color>()
    /**
     * Shared-preferences key built in created as userId + macAddress + "ColorList". saveColorList
     * writes under it.
     */
    private var saveColorListName = ""
    /**
     * Maps modeSelectedPosition (0, 1, 2) to the mode value sent to the device (1, 2, 4). Any code
     * that indexes it needs modeSelectedPosition to stay in 0..2.
     */
    private val modeArrays = arrayOf(1, 2, 4)

    /**
     * Incremented on every picker change. A delayed log only fires if no newer change has bumped
     * it since.
     */
    private var colorTrackingVersion = 0
    /**
     * Registered in created. On a back press it calls removeCallback, which slides the sheet away
     * and unregisters this callback, so it handles one press.
     */
    private val singleShotBack = object : BackPressCallback() {
        override fun handleOnBackPressed() {
            removeCallback()
        }
    }

    /**
     * Downward drag offset in points. It is applied to the sheet only while animated is true and
     * is never set below 0 by a drag.
     */
    var translateY by observable(0f)
    /**
     * Sheet height. panToDismiss closes the sheet once the drag passes half of it, which is 244.
     */
    private var viewHeight = 488f
    private val modePicSize = 50f


    /**
     * Sends four commands in one batch: mode 1, the default color, and then the same
     * ambientLightModel and color commands that getColorInfo sends. It does not touch any local
     * state; the reset click handler updates that itself.
     */
    fun resetLight() {
        val commands = ArrayList<ByteArray>()
        val defaultColor = Color(0xFF6BFFFBL)
        commands.add(setAmbientLightModel(1))
        commands.add(setColor(defaultColor))
        commands.add(ambientLightModel)
        commands.add(color)
        sendDataToDevice(*commands.toTypedArray())
    }

    /**
     * Sets the light color. If the current mode index maps to 4, it first queues a switch to mode
     * 1, resets the index to 0 and shows the toast. For example, with modeSelectedPosition 2,
     * modeArrays[2] is 4, so the batch is setAmbientLightModel(1), ambientLightModel,
     * setColor(color), color. In any other mode only the last two are sent.
     */
    fun setDeviceColor(color: Color) {
        val commands = ArrayList<ByteArray>()
        if (modeArrays[attr.modeSelectedPosition] == 4) {
            commands.add(setAmbientLightModel(1))
            commands.add(ambientLightModel)
            attr.modeSelectedPosition = 0
            toastMsg = getLanguage("device_c300i_light_change_toast", "\u6c1b\u56f4\u706f\u5df2\u5207\u6362\u4e3a\u5355\u8272\u6a21\u5f0f")
            showMsgDialog = true
        }
        commands.add(setColor(color))
        // Fully qualified because the parameter named color hides the imported color command.
        commands.add(com.jalralor.module_c300i.ble.color)
        sendDataToDevice(*commands.toTypedArray())
    }

    override fun createEvent() = C300IColorDialogViewEvent()

    override fun createAttr() = C300IColorDialogViewAttr()

    private val modeItemWidth = 100f
    private val modeItemHeight = 150f

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            attr {
                // Attribute and event setup is delegated to helper builders that receive this
                // component as ctx.
                C300iLampColorDialogBodyAttrInit(ctx)(this)
            }
            event {
                C300iLampColorDialogBodyEventInit(ctx)(this)
            }
            // The sheet itself. Its children stack vertically: the reset button, drag handle,
            // title, picker, swatch row, mode cards, bottom bar and toast.
            View {
                View {
                    // The reset button is positioned absolutely, so it sits at the top-right
                    // corner without pushing the drag handle or title down.
                    attr {
                        positionAbsolute()
                        right(14f)
                        marginTop(16f)
                        backgroundColor((pager as BasePager).theme.colors.background)
                        size(64f, 28f)
                        borderRadius(24f)
                        border(Border(1f, BorderStyle.SOLID, Color(0xFFFF3D00L)))
                        allCenter()
                    }
                    event {
                        // Order matters. resetLight puts the device in mode 1 with the default
                        // color, and the index is then set to 0 so the UI matches. The following
                        // send repeats modeArrays[0], which is 1. recoveryColorList then restores
                        // and saves the default swatches, switches to tab 0 and shows its toast.
                        // Only after all that is the host notified.
                        click {
                            (ctx.pager as BasePager).logChairAction("AmbientLightResetClick")
                            ctx.resetLight()
                            ctx.attr.modeSelectedPosition = 0
                            ctx.sendDataToDevice(setAmbientLightModel(ctx.modeArrays[ctx.attr.modeSelectedPosition]))
                            ctx.recoveryColorList()
                            ctx.event.confirmClickHandler?.invoke()
                        }
                    }

                    Text {
                        attr {
                            text(getLanguage("device_light_reset", "\u6062\u590d\u9ed8\u8ba4"))
                            fontSize(getNewFloatPx(12f))
                            marginTop(getNewFloatPx(2f))
                            alignSelfCenter()
                            textAlignCenter()
                            color(Color(0xFFFF3D00L))
                            useDpFontSizeDim(true)
                        }
                    }
                }
                // Small grey bar drawn as a drag handle.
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
                    // Dragging only moves or dismisses the sheet when the host enabled it through
                    // isCouldPanDismiss.
                    pan {
                        if (ctx.attr.isCouldPanDismiss) {
                            ctx.panToDismiss(it)
                        }
                    }
                }
                attr {
                    height(ctx.viewHeight)
                    backgroundColor((pager as BasePager).theme.colors.background)
                    paddingBottom(30f)
                    borderRadius(16f,16f,0f,0f)
                    // Translate takes a percentage pair and then an offset pair. When animated is
                    // true the sheet is moved down by translateY points; when false it is shifted
                    // by 100% of its own height, out of view below.
                    if (ctx.animated) {
                        transform(Translate(0f, 0f, 0f, ctx.translateY))
                    } else {
                        transform(Translate(0f, 1f, 0f, 0f))
                    }
                    // The spring runs whenever animated changes, so both the slide-in and the
                    // slide-out in removeCallback are animated.
                    animation(Animation.springEaseIn(0.5f, 0.92f, 1f), ctx.animated)
                }
                Text {
                    attr {
                        text(getLanguage("device_c300i_light", "\u6c1b\u56f4\u706f"))
                        fontSize(getNewFloatPx(16f))
                        marginTop(getNewFloatPx(16f))
                        alignSelfCenter()
                        color((pager as BasePager).theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
                    }
                }
                /**  颜色选择器  */
                ctx.colorPickerView()()
                /**  颜色选择器列表 **/
                ctx.diyColorListView()()
                /**  选择效果色 **/
                ctx.selectedModeView()()
                /**  底部按钮 **/
                ctx.lampColorModeView()()
                // Added last so the toast modal is layered above the other sheet content.
                ctx.getMsgView()()
            }
        }
    }

    /**
     * Moves the sheet with a downward drag, then either closes it or snaps it back on release.
     */
    fun panToDismiss(panGestureParams: PanGestureParams) {
        // 下拉滑动关闭
        val y = panGestureParams.y
        when (panGestureParams.state) {
            "start" -> {
                // Only the start position is stored; translateY is left as it is.
                startY = y
            }

            "move" -> {
                // Example: startY 100, y 130 and translateY 0 give 30. A result of 0 or less is
                // ignored, so the sheet never rises above its resting place.
                val translateYDelta = translateY + y - startY
                KLog.i("deltaY", "$translateYDelta $y ${panGestureParams.pageY}")

                if (translateYDelta > 0F) {
                    translateY = translateYDelta
                }

            }

            else -> {
                // Any state other than start and move ends the drag. Past 244 points (half of
                // viewHeight) the sheet is dismissed through removeCallback; otherwise translateY
                // returns to 0 and the sheet springs back.
                if (translateY > viewHeight / 2F) {
                    removeCallback()
                } else {
                    translateY = 0F
                }
            }
        }
    }

    /**
     * Shows a top-gravity ToastDialog in a Modal while showMsgDialog is true. The dismiss handler
     * clears the flag so that setting it true again shows the next message.
     */
    fun getMsgView(): ViewBuilder {
        val ctx = this
        return {
            vif({ ctx.showMsgDialog }) {
                Modal {
                    ToastDialog {
                        attr {
                            msg = ctx.toastMsg
                            toastGravity = ToastGravity.TOP
                        }
                        event {
                            onDissMiss {
                                ctx.showMsgDialog = false
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * The color wheel, visible only on tab 0. Each change updates the swatch row, saves it, sends
     * the color and notifies the host.
     */
    fun colorPickerView(): ViewBuilder {
        val ctx = this
        return {
            ColorPickView {
                attr {
                    marginTop(14f)
                    size(220f, 220f)
                    setCurrentColor("ssssss")
                    alignSelfCenter()
                    visibility(ctx.bottomBtnSelectedPosition == 0)
                }
                event {
                    colorChanged {
                        val newColor = it.color
                        // Example: with swatches [a, b, c, d, e, f] and a new color n, the result
                        // is [n, a, b, c, d, e]. The oldest swatch drops off once six are present.
                        val newColorArray = listOf(Color(newColor.toLong())) + ctx.diyColorArray.take(5)
                        ctx.diyColorArray.clear()

                        ctx.diyColorArray.addAll(newColorArray)
                        // The new color is now at index 0, so index 0 is marked as selected.
                        ctx.attr.colorSelectedPosition = 0

                        val colorJson = JSONObject()
                        val colorJsonArray = JSONArray()
                        newColorArray.forEach {
                            colorJsonArray.put(it)
                        }
                        // Stored as a JSON object whose "colors" entry is the swatch list.
                        // saveColorList writes it under saveColorListName.
                        colorJson.put("colors", newColorArray)
                        ctx.saveColorList(colorJson)

                        if (ctx.attr.modeSelectedPosition == 2) {
                            ctx.attr.colorSelectedPosition = -1 // 防止选中色设置渐变模式下无法选中的颜色块
                        }
                        ctx.attr.colorSelectedPosition = 0

                        // setDeviceColor may also switch the device out of mode 4 and show a toast
                        // before the color is sent.
                        ctx.setDeviceColor(Color(newColor.toLong()))
                        // 只上报 300ms 内最后一次颜色变化
                        val currentVersion = ++ctx.colorTrackingVersion
                        // 埋点操作
                        ctx.setTimeout(300) {
                            // Example: changes at 0 ms and 100 ms produce versions 1 and 2. When
                            // the first timer fires it sees version 2, not 1, and skips logging.
                            // Only the timer holding version 2 logs.
                            if (currentVersion == ctx.colorTrackingVersion) {
                                (ctx.pager as BasePager).logChairAction("AmbientLightColorPicker_ColorTracking", mapOf("Color" to newColor))
                            }
                        }
                        // The host is told about every picker change, with no debounce.
                        KLog.i("loadSuccess", it.toString())
                        ctx.event.confirmClickHandler?.invoke()
                    }
                }
            }
        }
    }

    /**
     * 颜色圈
     */
    fun diyColorListView(): ViewBuilder {
        // Row of recent-color swatches, visible only on tab 0. It is rebuilt by vforIndex whenever
        // diyColorArray changes.
        val ctx = this
        return {
            View {
                attr {
                    marginTop(16f)
                    flexDirection(FlexDirection.ROW)
                    height(34f)
                    justifyContentSpaceEvenly()
                    width(pagerData.pageViewWidth)
                    visibility(ctx.bottomBtnSelectedPosition == 0)
                }
                vforIndex({ ctx.diyColorArray }) { item, index, _ ->
                    View {
                        View {
                            attr {
                                // The selected swatch is drawn at 36 points instead of 34, so it
                                // stands out slightly from its neighbours.
                                val itemBoxSize = if (ctx.attr.colorSelectedPosition == index) 36f else 34f
                                borderRadius(8f)
                                size(itemBoxSize, itemBoxSize)
                                backgroundColor(item)
                                justifyContentCenter()
                            }
                            Image {
                                attr {
                                    size(20f, 20f)
                                    alignSelfCenter()
                                    borderRadius(10f)
                                    src(ImageUri.commonAssets("device_home_checkbox_fill_icon.png"))
                                    // The check mark appears on the selected swatch, except when
                                    // mode index 2 is active.
                                    visibility(ctx.attr.colorSelectedPosition == index && ctx.attr.modeSelectedPosition != 2)
                                }
                            }
                        }
                        attr {
                            allCenter()
                            borderRadius(10f)
                            size(34f, 34f)
                        }
                        event {
                            click {
                                // Marks this swatch as selected and sends its color.
                                // setDeviceColor may first move the device from mode 4 to mode 1.
                                ctx.attr.colorSelectedPosition = index
                                ctx.setDeviceColor(item)
                                (ctx.pager as BasePager).logChairAction("AmbientLightColorClick_AmbientLightColorTracking", mapOf("Color" to item.toString()))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the swatches with six fixed default colors and saves them under a key built the
     * same way as in created. It then switches to tab 0 and shows the reset toast.
     */
    fun recoveryColorList() {
        KLog.i("TAG", "recoveryColorList: ")
        diyColorArray.clear()
        val newColorArray = arrayOf(Color(0xFFFE0000L), Color(0xFFFF7F00L), Color(0xFFFFFF00L), Color(0xFF00B51AL), Color(0xFF6BFFFBL), Color(0xFFAE00FFL)).toMutableList()
        diyColorArray.addAll(newColorArray)
        // Missing params fall back to 0 and an empty string. For example, userId 7 and macAddress
        // "m1" give the key "7m1ColorList".
        val userId = pagerData.params?.optInt("userId") ?: 0
        val macAddress = pagerData.params?.optJSONObject("bindDeviceInfo")?.optString("macAddress") ?: ""
        val colorListName = "$userId$macAddress" + "ColorList"
        KLog.i("TAG", "recoveryColorList: ${colorListName}")
        val colorJson = JSONObject()
        colorJson.put("colors", newColorArray)
        // The key is rebuilt here rather than read from saveColorListName, and it uses the same
        // formula as created.
        acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule").setObject(colorListName, colorJson)
        toastMsg = getLanguage("device_c300i_light_reset_toast", "\u6062\u590d\u9ed8\u8ba4\u8bbe\u7f6e\u6210\u529f\uff0c\u6c1b\u56f4\u706f\u5df2\u5207\u6362\u4e3a\u5355\u8272\u6a21\u5f0f")
        bottomBtnSelectedPosition = 0
        showMsgDialog = true
    }

    /**
     * Wraps bottomBtnView so body can treat the bottom bar like its other sections.
     */
    fun lampColorModeView(): ViewBuilder {
        val ctx = this
        return {
            ctx.bottomBtnView()()
        }
    }

    /**
     * Bottom bar pinned 32 points above the sheet's bottom and pageViewWidth - 30 wide. It holds
     * the light switch, a divider and the two tab buttons.
     */
    fun bottomBtnView(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    flexDirectionRow()
                    absolutePosition(bottom = 32f)
                    marginLeft(16f)
                    marginRight(16f)
                    size(ctx.pagerData.pageViewWidth - 30f, 88f)
                    backgroundColor((pager as BasePager).theme.colors.bg_2)
                    boxShadow(BoxShadow(0f, 4f, 16f, Color(0x0D000000L)))
                    borderRadius(24f)
                    justifyContentSpaceEvenly()
                    alignItemsCenter()
                }
                View {
                    View {
                        attr {
                            size(60f, 60f)
                            alignItemsCenter()
                            justifyContentCenter()
                            borderRadius(8f)
                        }
                        Image {
                            attr {
                                resizeStretch()
                                size(ctx.modePicSize, ctx.modePicSize)
                                // The icon follows colorLightEnable, so it updates as soon as the
                                // click handler flips the flag.
                                src(ImageUri.commonAssets(if (ctx.attr.colorLightEnable) "device_paradigm_toggle_facepiece_switchgear_on_img.png" else "device_paradigm_toggle_facepiece_switchgear_off_img.png"))
                            }
                        }
                    }
                    event {
                        click {
                            // The flag is flipped first, so both the log entry and
                            // enableAmbientLight receive the new state.
                            ctx.attr.colorLightEnable = !ctx.attr.colorLightEnable
                            (ctx.pager as BasePager).logChairAction("AmbientLightSwitchClick_AmbientLightTracking", mapOf("isOpen" to if (ctx.attr.colorLightEnable) "1" else "0"))
                            ctx.sendDataToDevice(enableAmbientLight(ctx.attr.colorLightEnable))
                        }
                    }
                }
                // Thin vertical divider between the switch and the tab buttons.
                View {
                    attr {
                        size(1f, 50f)
                        alignSelfCenter()
                        backgroundColor((pager as BasePager).theme.colors.grey_1)
                    }
                }
                View {
                    Image {
                        attr {
                            resizeStretch()
                            size(ctx.modePicSize, ctx.modePicSize)
                            src(ImageUri.commonAssets(if (ctx.bottomBtnSelectedPosition == 0) "device_paradigm_toggle_colorfilter_on_icon.png" else "device_paradigm_toggle_colorfilter_off_icon.png"))
                        }
                    }
                    event {
                        click {
                            // Tab 0 shows the picker and swatch row and hides the mode cards.
                            ctx.bottomBtnSelectedPosition = 0
                            (ctx.pager as BasePager).logChairAction("AmbientLightTabClick_LightTabTracking", mapOf("Tab" to "0"))
                        }
                    }
                }
                View {
                    Image {
                        attr {
                            resizeStretch()
                            size(ctx.modePicSize, ctx.modePicSize)
                            src(ImageUri.commonAssets(if (ctx.bottomBtnSelectedPosition == 1) "device_paradigm_toggle_theme_on_icon.png" else "device_paradigm_toggle_theme_off_icon.png"))
                        }
                    }
                    event {
                        click {
                            // Tab 1 hides the picker and swatch row and shows the mode cards.
                            ctx.bottomBtnSelectedPosition = 1
                            (ctx.pager as BasePager).logChairAction("AmbientLightTabClick_LightTabTracking", mapOf("Tab" to "1"))
                        }
                    }
                }

            }
        }
    }

    /**
     * 选择效果
     */
    fun selectedModeView(): ViewBuilder {
        // Three mode cards. Tapping card 0, 1 or 2 sets modeSelectedPosition and sends modeArrays
        // at that index (1, 2 or 4). The selected card gets a 2-point red border. The row is
        // absolutely positioned 124 points from the top, in the area the picker uses, and is shown
        // only on tab 1.
        val ctx = this
        return {
            View {
                attr {
                    absolutePosition(top = 124f)
                    flexDirectionRow()
                    marginLeft(15f)
                    marginRight(15f)
                    size(ctx.pagerData.pageViewWidth - 30f, 150f)
                    backgroundColor((pager as BasePager).theme.colors.background)
                    justifyContentSpaceEvenly()
                    alignItemsCenter()
                    visibility(ctx.bottomBtnSelectedPosition == 1)
                }
                View {
                    event {
                        click {
                            ctx.attr.modeSelectedPosition = 0
                            (ctx.pager as BasePager).logChairAction("AmbientLightModeClick_AmbientLightModeTracking", mapOf("Mode" to "1"))
                            // The index is set before the send because modeArrays is read with the
                            // updated value.
                            ctx.sendDataToDevice(setAmbientLightModel(ctx.modeArrays[ctx.attr.modeSelectedPosition]))
                        }
                    }
                    View {
                        attr {
                            border(Border(if (ctx.attr.modeSelectedPosition == 0) 2f else 0f, BorderStyle.SOLID, Color.RED))
                            size(100f, 150f)
                            alignItemsCenter()
                            justifyContentCenter()
                            borderRadius(16f)
                        }
                        Image {
                            attr {
                                resizeStretch()
                                size(ctx.modeItemWidth, ctx.modeItemHeight)
                                src(ImageUri.commonAssets("device_paradigm_toggle_monochromatic_img.png"))
                            }
                        }
                    }
                    Text {
                        attr {
                            marginTop(16f)
                            alignSelfCenter()
                            fontSize(getNewFloatPx(14f))
                            text(ctx.getLanguage("device_c300i_light_monochromatic_mode", "\u5355\u8272\u6a21\u5f0f"))
                            useDpFontSizeDim(true)
                            color((pager as BasePager).theme.colors.mainTextColor)
                        }
                    }
                }
                View {
                    event {
                        click {
                            ctx.attr.modeSelectedPosition = 1
                            (ctx.pager as BasePager).logChairAction("AmbientLightModeClick_AmbientLightModeTracking", mapOf("Mode" to "2"))
                            ctx.sendDataToDevice(setAmbientLightModel(ctx.modeArrays[ctx.attr.modeSelectedPosition]))
                        }
                    }
                    View {
                        attr {
                            border(Border(if (ctx.attr.modeSelectedPosition == 1) 2f else 0f, BorderStyle.SOLID, Color.RED))
                            size(100f, 150f)
                            alignItemsCenter()
                            justifyContentCenter()
                            borderRadius(16f)
                        }
                        Image {
                            attr {
                                resizeStretch()
                                size(ctx.modeItemWidth, ctx.modeItemHeight)
                                src(ImageUri.commonAssets("device_paradigm_toggle_respiratory_img.png"))
                            }
                        }
                    }
                    Text {
                        attr {
                            marginTop(16f)
                            alignSelfCenter()
                            fontSize(getNewFloatPx(14f))
                            text(ctx.getLanguage("device_c300i_light_breath_mode", "\u547c\u5438\u6a21\u5f0f"))
                            useDpFontSizeDim(true)
                            color((pager as BasePager).theme.colors.mainTextColor)
                        }
                    }
                }
                View {
                    event {
                        click {
                            ctx.attr.modeSelectedPosition = 2
                            (ctx.pager as BasePager).logChairAction("AmbientLightModeClick_AmbientLightModeTracking", mapOf("Mode" to "4"))
                            ctx.sendDataToDevice(setAmbientLightModel(ctx.modeArrays[ctx.attr.modeSelectedPosition]))
                            // Only this card also fires onInitClickHandler, after its mode command
                            // has been sent.
                            ctx.event.onInitClickHandler?.invoke()
                        }
                    }
                    View {
                        attr {
                            border(Border(if (ctx.attr.modeSelectedPosition == 2) 2f else 0f, BorderStyle.SOLID, Color.RED))
                            size(100f, 150f)
                            alignItemsCenter()
                            justifyContentCenter()
                            borderRadius(16f)
                        }
                        Image {
                            attr {
                                resizeStretch()
                                size(ctx.modeItemWidth, ctx.modeItemHeight)
                                src(ImageUri.commonAssets("device_paradigm_toggle_fade_img.png"))
                            }
                        }
                    }
                    Text {
                        attr {
                            marginTop(16f)
                            alignSelfCenter()
                            fontSize(getNewFloatPx(14f))
                            text(ctx.getLanguage("device_c300i_light_gradient_mode", "\u6e10\u53d8\u6a21\u5f0f"))
                            useDpFontSizeDim(true)
                            color((pager as BasePager).theme.colors.mainTextColor)
                        }
                    }
                }
            }
        }
    }


    /**
     * Builds the storage key, loads any stored swatches, asks the device for its current state and
     * registers the single-use back handler.
     */
    override fun created() {
        super.created()
        val userId = pagerData.params?.optInt("userId") ?: 0
        val macAddress = pagerData.params?.optJSONObject("bindDeviceInfo")?.optString("macAddress") ?: ""
        saveColorListName = "$userId$macAddress" + "ColorList"
        // If getColorList returns null, the swatch row stays empty until the picker or a reset
        // fills it.
        val colorList = getColorList(pager)
        colorList?.let {
            diyColorArray.addAll(it)
        }
        // Sends the switch, color and mode read commands in one batch.
        getColorInfo()
        (pager as BasePager).backPressHandler.addCallback(singleShotBack)
    }

    /**
     * Clearing animated slides the sheet back out of view, and the back handler is unregistered.
     * This runs for both a back press and a drag past half height.
     */
    fun removeCallback() {
        animated = false
        (pager as BasePager).backPressHandler.removeCallback(singleShotBack)
    }

    /**
     * Setting animated only after layout lets the spring start from the out-of-view position.
     */
    override fun viewDidLayout() {
        super.viewDidLayout()
        animated = true
    }

    /**
     * Writes to the key set in created. That key is only filled there, so saves should happen
     * after creation.
     */
    fun saveColorList(content: JSONObject) {
        acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule").setObject(saveColorListName, content)
    }

    /**
     * Sends the switch, color and mode read commands together.
     */
    fun getColorInfo() {
        sendDataToDevice(ambientLightSwitch, color, ambientLightModel)
    }
}
