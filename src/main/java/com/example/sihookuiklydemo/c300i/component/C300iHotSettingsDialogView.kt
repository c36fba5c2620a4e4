/*
 * Implements a bottom-sheet dialog that shows and controls a device's waist heating: its on/off
 * switch, two heat levels and the heating times the device reports. Device reports arrive through
 * the "BleData" notification registered in created(); showBleData parses them and passes
 * heating-service results to showHeatingInfo, which updates the observable fields the UI reads.
 * User actions go the other way: the switch and level buttons build byte-array commands with
 * enableHot, setDeviceHeatMode and addSceneArray, then send them with sendDataToDevice. The
 * observable animated flag drives both the slide-in after layout and the slide-out before the
 * cancel callback.
 */
package com.example.sihookuiklydemo.c300i.component

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MySwitch
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.utils.getLanguage
import com.jalralor.module_c300i.ble.C300SIID
import com.jalralor.module_c300i.ble.ParsedResult
import com.jalralor.module_c300i.ble.enableHeatingWaist
import com.jalralor.module_c300i.ble.enableSceneModel
import com.jalralor.module_c300i.ble.heatingWaistEnable
import com.jalralor.module_c300i.ble.resloveData
import com.jalralor.module_c300i.ble.setTemperatureAdjustment
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

/**
 * Every observable field below re-renders the parts of body() and hotBtnView that read it, so
 * device reports change the UI without any explicit refresh call.
 */
internal class C300iHotSettingsDialogView : ComposeView<C300iHotSettingsDialogViewAttr, C300iHotSettingsDialogViewEvent>() {
    /**
     * Assigned in created() and read in viewDestroyed(), so the listener is removed with the
     * handle it was registered under.
     */
    lateinit var eventCallbackRef: String
    /**
     * Set to true in viewDidLayout and back to false by a mask tap; the mask colour, the sheet
     * offset and the cancel callback all follow this one flag.
     */
    var animated by observable(false)
    /**
     * Changed only by a device report, in showHeatingInfo; toggling the switch sends a command but
     * waits for that report to update this value.
     */
    var isOpenHot by observable(false)
    /**
     * Zero-based index of the highlighted level button, where device level = index + 1; -1 means
     * heating was switched off and no button matches.
     */
    var hotLevelBtnSelectedPosition by observable(0)
    private var diyModeSelectedIndex by observable(0)
    var modeHeatMaxTime by observable(15)
    /**
     * Holds the value of a piid 6 report after it is clamped to 0..1439.
     */
    var hotTimeToday by observable(0)

    /**
     * 是否开启了场景模式
     */
    var isOpenMode by observable(false)

    private var modeSelected = false

    var massageEnable by observable(false)
        private set

    /**
     * 设定加热档位
     */
    fun setDeviceHeatMode(){
        // Builds the command list in order: the level command first, then the switch-on sequence
        // if heating is off.
        val order = arrayListOf<ByteArray>()
        // Converts the zero-based index to the device level; for example, index 1 sends
        // setTemperatureAdjustment(2).
        order.add(setTemperatureAdjustment(hotLevelBtnSelectedPosition+ 1)) // 加热档位
        if (!isOpenHot) {
            //打开加热
            order.addAll(enableHot(true))
        }
        sendDataToDevice(*order.toTypedArray())
    }

    fun showHeatingInfo(parsedResult: ParsedResult){

        // Dispatches on the property id within the heating service; any other piid is ignored.
        when (parsedResult.piid) {
            1 -> {
                // The cast throws if a piid 1 report carries anything other than a Boolean.
                isOpenHot = parsedResult.dataValue as Boolean
                // When funCode is 9, the newly reported state is also used to switch the scene
                // mode on or off; addSceneArray returns an empty list if isOpenMode already
                // agrees, so nothing is sent then.
                if (parsedResult.funCode == 9) {
                    val order = addSceneArray(massageEnable, isOpenHot)
                    sendDataToDevice(*order.toTypedArray())
                }
                KLog.i("设备信息", "加热开关 ${parsedResult.dataValue} ${parsedResult.funCode}")
            }
            2 -> {
                modeHeatMaxTime = parsedResult.dataValue as Int
                KLog.i("设备信息", "设备信息获取:加热时间 $modeHeatMaxTime ")
            }
            4 -> {
                // Maps the device level back to the button index; for example, a reported 2
                // selects index 1, the second button.
                hotLevelBtnSelectedPosition = (parsedResult.dataValue as Int) - 1
                KLog.i("设备信息", "加热强度 ${parsedResult.dataValue}")
            }
            6 -> {
                hotTimeToday = parsedResult.dataValue as Int
                // Clamps the reported value; for example, 2000 becomes 1439 and -5 becomes 0.
                hotTimeToday = hotTimeToday.coerceIn(0, 1439)
                KLog.i("设备信息", "设备信息获取:今日热敷 $hotTimeToday")
            }
        }
    }

    override fun created() {
        super.created()
        val notifyModule = acquireModule<NotifyModule>("KRNotifyModule")
        // Each notification is checked by the pager so that only data meant for this page reaches
        // the parser.
        eventCallbackRef = notifyModule.addNotify("BleData") { jsonObject ->
            if ((pager as BasePager).isCurrentPageBleDataNotify(jsonObject)) {
                val value = jsonObject?.optJSONObject("deviceValue")?.opt("value")
                KLog.i("TestPage", jsonObject.toString())
                if (value != null) {
                    // The payload's value field is cast to String and turned into bytes by
                    // getHexData; a non-String value would throw here.
                    showBleData(getHexData(value as String))
                }
            }
        }
    }

    override fun viewDestroyed() {
        super.viewDestroyed()
        val notifyModule = acquireModule<NotifyModule>("KRNotifyModule")
        // Must use the same event name and the handle saved in created(), or the callback would
        // keep firing after the view is gone.
        notifyModule.removeNotify("BleData", eventCallbackRef)
    }

    override fun createEvent(): C300iHotSettingsDialogViewEvent {
        return C300iHotSettingsDialogViewEvent()
    }
    override fun createAttr(): C300iHotSettingsDialogViewAttr {
        return C300iHotSettingsDialogViewAttr()
    }

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            attr {
                // 设置绝对位置，top、right、bottom、left
                absolutePosition(0f, 0f, 0f, 0f)
                // 设置主轴为底部，弹出的alert将在屏幕底部弹出
                justifyContentFlexEnd()
                // With animated false the mask is fully transparent; setting it true animates the
                // alpha to 0.5 with the same spring used for the sheet.
                if (ctx.animated) {
                    // 设置半透明蒙层
                    backgroundColor(Color(0, 0, 0, 0.5f))
                } else {
                    // 设置透明蒙层
                    backgroundColor(Color(0, 0, 0, 0f))
                }
                // 非线性的动画曲线设置
                animation(
                    Animation.springEaseIn(0.5f, 0.92f, 1f),
                    ctx.animated
                )
            }
            View {
                attr {
                    height(230f)
                    backgroundColor((pager as BasePager).theme.colors.background)
                    paddingBottom(30f)
                    borderRadius(16f, 16f, 0f, 0f)
                    // The sheet and the mask share one spring curve, so the slide and the fade run
                    // together in both directions.
                    if (ctx.animated) {
                        transform(Translate(0f, 0f))
                    } else {
                        // 弹框初始位置设置在弹框高度的下方，这样弹出时有个向上的动画效果；
                        transform(Translate(0f, 1f))
                    }
                    animation(
                        Animation.springEaseIn(0.5f, 0.92f, 1f),
                        ctx.animated
                    )
                    flexDirectionColumn()
                    alignItemsCenter()
                }
                event {
                    // 拦截点击，避免传递到遮罩层关闭弹窗
                    click {
                    }
                }

                // 提示条
                View {
                    attr {
                        // 居中
                        alignSelfCenter()
                        // 背景色
                        backgroundColor(0xFFE0E2E7)
                        size(40f, 3f)
                        marginTop(6f)
                        borderRadius(3f)
                    }
                }
                Text {
                    attr {
                        marginTop(getNewFloatPx(22f))
                        fontSize(getNewFloatPx(15f))
                        textAlignCenter()
                        text(getLanguage("device_c300i_hot_compress","热敷"))
                        color((pager as BasePager).theme.colors.mainTextColor)
                    }
                }
                // 功能开关
                View {
                    attr {
                        margin(left = 15f, right = 15f)
                        height(200f)
                        // Subtracts the 15 px left and right margins so the card fits the page
                        // width exactly.
                        width(ctx.pagerData.pageViewWidth - 30f)
                        backgroundColor((pager as BasePager).theme.colors.background)
                        borderRadius(24f)

                    }
                    View {
                        attr {
                            marginTop(12f)
                            flexDirectionRow()
                        }
                        View {
                            attr {
                                // Leaves 130 px of the row to the margins, the flexible spacer and
                                // the switch, so the title column cannot push the switch off
                                // screen.
                                width(ctx.pagerData.pageViewWidth - 60f - 70f)
                                marginLeft(getNewFloatPx(20f))
                                flexDirectionColumn()
                            }
                            Text {
                                attr {
                                    fontSize(getNewFloatPx(15f))

                                    text(getLanguage("device_c300i_hot_compress","热敷"))
                                    color((pager as BasePager).theme.colors.mainTextColor)
                                    useDpFontSizeDim(true)
                                }
                            }
                        }
                        View {
                            attr {
                                flex(1f)
                            }
                        }
                        MySwitch {
                            attr {
                                // Reflects the last device report, not the last tap.
                                isOn(ctx.isOpenHot)
                                marginRight(16f)
                            }
                            event {
                                switchOnChanged { isOn ->
                                    KLog.i("switch", isOn.toString())
                                    // Turning heating on preselects the first level and notifies
                                    // the host through selectClickHadler.
                                    if (isOn) {
                                        ctx.modeSelected = false
                                        ctx.hotLevelBtnSelectedPosition = 0
                                        ctx.event.selectClickHadler?.invoke()
                                    } else {
                                        // Turning heating off clears the selection, so no level
                                        // image is shown as selected.
                                        ctx.hotLevelBtnSelectedPosition = -1
                                    }

                                    // The same command sequence is built for both directions; only
                                    // the Boolean passed to enableHot differs.
                                    ctx.sendDataToDevice(*ctx.enableHot(isOn).toTypedArray())
                                }
                            }
                        }

                    }

                    //按鈕
                    ctx.hotBtnView.invoke(this)
                }
            }
            event {
                // 蒙层点击事件，点击后取消弹出
                click {
                    // Starts the slide-out; cancelClickHandler runs only after this animation has
                    // finished.
                    ctx.animated = false
                }
                // 动画结束回调
                animationCompletion {
                    // 如果是消失（animated: false）动画结束，执行相应的cancel 事件回调
                    if (!ctx.animated) {
                        // Runs only at the end of a hide animation; the end of the show animation
                        // leaves animated true and is skipped.
                        ctx.event.cancelClickHandler?.invoke()
                    }
                }
            }
        }
    }

    /**
     * Returns the switch command, then the fixed heatingWaistEnable entry, then any scene-mode
     * change, in that order.
     */
    fun enableHot(isOpen : Boolean) : ArrayList<ByteArray> {
        val order = arrayListOf<ByteArray>()
        order += enableHeatingWaist(isOpen)
        order += heatingWaistEnable
        // Passes the requested state, not isOpenHot, so the scene mode follows the command being
        // sent before the device confirms it.
        val modeArray = addSceneArray(massageEnable,isOpen)
        order += modeArray
        return order
    }

    /** 加热档位按钮 */
    val hotBtnView: ViewBuilder
        get() {
            var ctx = this
            return {
                View {
                    attr {
                        flexDirectionRow()
                        marginLeft(0f)
                        marginRight(0f)
                        size(ctx.pagerData.pageViewWidth - 28f, 108f)
                        backgroundColor(Color.TRANSPARENT)
                        borderRadius(24f)
                        justifyContentSpaceEvenly()
                        alignItemsCenter()
                    }

                    View {
                        View {
                            Image {
                                attr {
                                    resizeStretch()
                                    size(80f, 80f)
                                    // A level image shows as selected only when its index matches
                                    // and heating is reported on; with heating off, both images
                                    // stay unselected.
                                    src(ImageUri.commonAssets(if (ctx.hotLevelBtnSelectedPosition == 0 && ctx.isOpenHot) {
                                        "control_hotpower_lv1_selected.png"
                                    } else {
                                        "control_hotpower_lv1.png"
                                    }))
                                }
                            }
                            Text {
                                attr {
                                    marginTop(8f)
                                    alignSelfCenter()
                                    fontSize(getNewFloatPx(14f))
                                    text(ctx.getLanguage("","舒适"))
                                    useDpFontSizeDim(true)
                                    color((pager as BasePager).theme.colors.mainTextColor)
                                }
                            }
                        }
                        event {
                            click {
                                ctx.hotLevelBtnSelectedPosition = 0
                                // The index is set before setDeviceHeatMode because that method
                                // reads it to choose the level it sends.
                                ctx.setDeviceHeatMode()
                                ctx.event.selectClickHadler?.invoke()
                            }
                        }
                    }

                    View {
                        Image {
                            attr {
                                resizeStretch()
                                size(80f, 80f)
                                src(ImageUri.commonAssets(if (ctx.hotLevelBtnSelectedPosition == 1 && ctx.isOpenHot) {
                                    "control_hotpower_lv2_selected.png"
                                } else {
                                    "control_hotpower_lv2.png"
                                }))
                            }
                        }
                        Text {
                            attr {
                                marginTop(8f)
                                alignSelfCenter()
                                fontSize(getNewFloatPx(14f))
                                text(ctx.getLanguage("device_c300i_hot_compress_mode_2","温暖"))
                                useDpFontSizeDim(true)
                                color((pager as BasePager).theme.colors.mainTextColor)
                            }
                        }
                        event {
                            click {
                                // Same order as the first button: store index 1, send device level
                                // 2, then notify the host.
                                ctx.hotLevelBtnSelectedPosition = 1
                                ctx.setDeviceHeatMode()
                                ctx.event.selectClickHadler?.invoke()
                            }
                        }
                    }
                }
            }
        }

    /**
     * 初始状态
     */
    override fun viewDidLayout() {
        super.viewDidLayout()
        // Setting animated after the first layout lets the sheet start one height below the screen
        // and animate up to its place.
        animated = true
    }

    fun showBleData(data: ByteArray?) {
        data?.let {
            resloveData(it) { result ->
                when (result.funCode) {
                    // Only funCode 4 and 9 results for the heating-waist service are handled; all
                    // other parsed results are dropped.
                    4, 9 -> {
                        when (result.siid) {
                            C300SIID.SIID_Heating_Waist.siidValue -> {
                                showHeatingInfo(result)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns at most one scene-mode command and changes isOpenMode to match it. When massage or
     * heating is active and the mode is off, it enables the mode; when both are inactive and the
     * mode is on, it disables the mode. Any other case returns an empty list.
     */
    fun addSceneArray(isMassageEnable: Boolean,enable:Boolean) : ArrayList<ByteArray>{
        val modeArray =arrayListOf<ByteArray>()
        if (isMassageEnable || enable){
            // The flag is set before the command is sent, so a second call with the same inputs
            // adds nothing.
            if(!isOpenMode){
                //未开启模式
                isOpenMode = true
                modeArray.add(enableSceneModel(true))
                KLog.i("C300iHotSettingsDialogView","按摩或热敷已开启，开启C300I场景模式")
            }
        }else if(!isMassageEnable && !enable  ){
            //如果按摩和热敷都没开启，关闭c300I场景模式
            if (isOpenMode){
                // Clears the flag as the disable command is queued; the next enable request will
                // then add an enable command again.
                isOpenMode = false
                modeArray.add(enableSceneModel(false))
                KLog.i("C300iHotSettingsDialogView","按摩和热敷均已关闭，关闭C300I场景模式")
            }
        }
        return modeArray
    }

}
