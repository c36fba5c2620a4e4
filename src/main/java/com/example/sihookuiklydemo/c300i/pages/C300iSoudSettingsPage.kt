/*
 * Shows a key-tone on/off switch and a three-step level selector for the C300i device, and keeps
 * them in step with the device over BLE. created registers a "BleData" listener and then sends a
 * query. Replies go through showBleData and resloveData to showDeviceInfo, which sets
 * isSoundEnabled, currentSelectedIndex and cachedSoundLevel. Taps on the switch or a level cell
 * change the same observable state and call setDeviceSoundLevel, which writes the level back to
 * the device. Level 0 means off and levels 1 to 3 match the three list entries, while
 * cachedSoundLevel keeps the last nonzero level.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.example.myapplication.base.NavBar
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MySwitch
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.log.configureNestedChairLogPageName
import com.example.sihookuiklydemo.log.logChairAction
import com.example.sihookuiklydemo.utils.getLanguage
import com.jalralor.module_c300i.ble.C300SIID
import com.jalralor.module_c300i.ble.ParsedResult
import com.jalralor.module_c300i.ble.buttonSoundLevel
import com.jalralor.module_c300i.ble.resloveData
import com.jalralor.module_c300i.ble.setButtonSoundLevel
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class C300iSoudSettingsPage : BasePager() {
    /**
     * The entry at list index i stands for device level i + 1, so the order of the adds in created
     * fixes which label each level gets.
     */
    private val list: ObservableList<String> by observableList<String>()// 按键音挡位列表
    private var showAlert: Boolean by observable(false)
    private var showDeviceNameDialog : Boolean by observable(false)
    private var showProgressDialog :Boolean by observable(false)
    /**
     * Holds a device level, not a list index: 0 means off, and 1 to 3 highlight the cell whose
     * index + 1 equals it, so a value of 2 highlights the middle label.
     */
    var currentSelectedIndex by observable(0)

    /**
     * Last nonzero level, starting at 1. Turning the switch back on restores it, so the previous
     * choice survives an off/on cycle.
     */
    var cachedSoundLevel by observable(1)
    var isSoundEnabled by observable(false)
    private var currentSelectedColor  by observable<Color>(Color(0xFFFF3D00))
    private var normalColor by observable<Color>(Color.TRANSPARENT)

    /**
     * Assigned in created and read in pageWillDestroy to remove the listener, so created must run
     * before the page is destroyed.
     */
    lateinit var eventCallbackRef: String // 蓝牙回调通知

    override fun created() {
        super.created()
        configureNestedChairLogPageName(this,"SoundSetting", "MoreSettingsPage")
        // 初始化按键音挡位列表
        list.add(getLanguage("device_c300i_voice_low", "低"))
        list.add(getLanguage("device_c300i_voice_middle", "中"))
        list.add(getLanguage("device_c300i_voice_high", "高"))
        val notifyModule = acquireModule<NotifyModule>("KRNotifyModule")
        // The listener is registered before queryDeviceSoundSettings sends anything, so it is
        // already in place when the device replies.
        this.eventCallbackRef= notifyModule.addNotify("BleData",false,{
            //注意在这里写监听的回调事件
            if (isCurrentPageBleDataNotify(it)) {
                val deviceValue:Any? = it?.optJSONObject("deviceValue")?.opt("value")
                KLog.i("C300iSoudSettingsPage","$it")
                if (deviceValue != null) {
                    showBleData(getHexData(deviceValue as String ))//数据解析
                }
            }
        })
        // Asks the device for its current level so that the switch and the selector show the
        // device's state rather than the defaults.
        queryDeviceSoundSettings()

    }
    fun queryDeviceSoundSettings() {
        KLog.i("C300iSoudSettingsPage", "进入声音设置页，查询按键音开关和挡位")
        // Sends the module's predefined query for the key-tone level; the answer arrives through
        // the BleData listener, not as a return value.
        sendDataToDevice(this, buttonSoundLevel)
    }
    /**
     * Null data is ignored. funCode 2 replies to a set command are only logged, and funCode 4 or 9
     * replies from the device-info service are passed to showDeviceInfo.
     */
    fun showBleData(data: ByteArray?) {
        data?.let {
            resloveData(this,data) { result: ParsedResult ->
                when (result.funCode) {
                    2 -> {
                        KLog.i(
                            "C300iSoudSettingsPage",
                            "按键音设置回复: siid=${result.siid} piid=${result.piid} result=${result.dataValue}"
                        )
                    }
                    4, 9 -> {
                        if (result.siid == C300SIID.SIID_DEVICE_INFO.siidValue) {
                            showDeviceInfo(result)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only piid 0x10 is read as the key-tone level. A value that is not an Int becomes 0, and Ints
     * are clamped to 0..3: a 5 becomes 3 (on, highest cell), while a 0 turns the switch off and
     * leaves cachedSoundLevel unchanged.
     */
    fun showDeviceInfo(parsedResult: ParsedResult) {
        var piid = parsedResult.piid
        parsedResult?.dataValue?.let {
            if (it != null && piid == 0x10) {
                var soundLevel = (it as? Int)?.coerceIn(0, 3) ?: 0
                if (soundLevel > 0) {
                    cachedSoundLevel = soundLevel
                }
                isSoundEnabled = soundLevel > 0
                currentSelectedIndex = soundLevel
                var soundLevelStr = "按键音查询结果: soundLevel=$soundLevel isSoundEnabled=$isSoundEnabled"
                KLog.i("设备信息", soundLevelStr)
            }
        }
    }

    /**
     * Removes the BleData listener by the reference stored in created, so no callbacks reach this
     * page after it is gone.
     */
    override fun pageWillDestroy() {
        super.pageWillDestroy()
        //注意在这里取消监听
        acquireModule<NotifyModule>("KRNotifyModule").removeNotify("BleData",eventCallbackRef)
    }

    override fun body(): ViewBuilder {
        val page = this
        return {
            // The back tap closes the page; the title falls back to the default text when
            // titleName is null.
            NavBar{
                attr {
                    title = page.titleName ?: "更多设置"
                    rightIconShow = false
                    isDarkMode = page.isNightMode()
                }
                event {
                    onClick {
                        page.acquireModule<RouterModule>("KRRouterModule").closePage()
                    }
                }
            }
            View{
                attr {
                    backgroundColor(page.theme.colors.grey_2)
                    height(1f)
                }
            }
            // Applies to the root container. On OHOS the navigation bar height is added as top
            // padding so that the content starts below the bar.
            attr {
                backgroundColor(page.theme.colors.background)
                if (page.pagerData.isOhOs()){
                    padding(page.pagerData.navigationBarHeight, 0f, 0f, 0f)
                }
            }
            View {
                attr {
                    marginTop(getNewFloatPx(18f))
                    backgroundColor(page.theme.colors.background)
                    height(1f)
                }
            }
            View {
                attr {
                    flexDirectionRow()
                    alignItemsCenter()
                    backgroundColor(page.theme.colors.background)
                    width(page.pagerData.pageViewWidth)
                    minHeight(getNewFloatPx(60f))
                }
                // The 24 px left margin lines the label up with the 24-unit margins used by the
                // selector bar below.
                Text {
                    attr {
                        margin(0f, getNewFloatPx(24f), 0f, 0f)
                        fontSize(getNewFloatPx(15f))
                        text(getLanguage("device_c300i_key_tone", "按键音"))
                        color(page.theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
                    }
                }
                // A flexible spacer takes the remaining width and pushes the switch to the right
                // edge.
                View {
                    attr {
                        flex(1f)
                    }
                }
                MySwitch {
                    attr {
                        isOn(page.isSoundEnabled)
                        alignSelfCenter()
                        marginRight(24f)
                    }
                    event {
                        // Turning the switch off saves the current level (if nonzero) into
                        // cachedSoundLevel and sets the index to 0. Turning it on restores the
                        // cached level clamped to 1..3, so level 2, then off, then on gives 2
                        // again. In both cases the result is sent to the device.
                        switchOnChanged { enable ->
                            page.isSoundEnabled = enable
                            logChairAction(page, "KeyToneSwitchClick_KeyToneTracking",
                                mapOf("isOpen" to if (enable) "1" else "0"))
                            if (enable) {
                                page.currentSelectedIndex = page.cachedSoundLevel.coerceIn(1, 3)
                            } else {
                                if (page.currentSelectedIndex > 0) {
                                    page.cachedSoundLevel = page.currentSelectedIndex
                                }
                                page.currentSelectedIndex = 0
                            }
                            KLog.i("C300iSoudSettingsPage", "点击按键音开关: enable=$enable")
                            page.setDeviceSoundLevel("点击按键音开关")
                        }
                    }
                }
            }
            // The bar's background switches to the disabled shade while key tone is off. Its
            // width, the page width minus 48, matches the 24-unit left and right margins.
            View {
                attr {
                    flexDirectionRow()
                    backgroundColor(
                        if (page.isSoundEnabled) page.theme.colors.grey_1a
                        else page.theme.colors.grey_1a_disable
                    )
                    borderRadius(24f)
                    margin(0f, 24f, 0f, 24f)
                    width(page.pagerData.pageViewWidth - 48f)
                    height(36f)
                }
                // One cell is built per label, and level converts the zero-based list index into
                // the device level that the cell sets.
                vforIndex({
                    return@vforIndex page.list
                }) { item, index, _ ->
                    var level = index + 1
                    KLog.i(
                        "当前选中1",
                        "index:${page.currentSelectedIndex}  itemIndex:${item}"
                    )
                    KLog.i(
                        "当前选中2",
                        "index:${page.pageData.activityWidth}  itemIndex:${item}"
                    )
                    KLog.i(
                        "当前选中3",
                        "index:${page.pagerData.pageViewWidth}  itemIndex:${item}"
                    )

                    View {
                        attr {
                            // Each cell takes a third of the bar width, so the three labels fill
                            // the bar exactly.
                            width((page.pagerData.pageViewWidth - 48f) / 3) // 设置固定宽度
                            height(36f) // 设置固定高度
                            // A cell is filled red only when key tone is on and its level equals
                            // currentSelectedIndex; otherwise it stays transparent.
                            backgroundColor(
                                when {
                                    !page.isSoundEnabled -> Color.TRANSPARENT
                                    page.currentSelectedIndex == level -> page.theme.colors.jalralor_red
                                    else -> Color.TRANSPARENT
                                }
                            )
                            borderRadius(24f) // 圆角效果
                            justifyContentCenter()
                            alignItemsCenter()

                        }
                        Text{
                            attr {
                                textAlignCenter()
                                width((page.pagerData.pageViewWidth - 48f) / 3)
                                fontSize(getNewFloatPx(14f))
                                text(item)
                                // The text is grey while the switch is off, white on the selected
                                // red cell, and the normal text colour otherwise.
                                color(
                                    when {
                                        !page.isSoundEnabled -> page.theme.colors.grey_4
                                        page.currentSelectedIndex == level -> Color.WHITE
                                        else -> page.theme.colors.mainTextColor
                                    }
                                )
                                useDpFontSizeDim(true)
                                alignSelfCenter()
                            }
                        }
                        event {
                            click {
                                // While key tone is off, cell taps are logged and ignored, so the
                                // level can only change after the switch is turned on.
                                if (!page.isSoundEnabled) {
                                    KLog.i("C300iSoudSettingsPage", "按键音关闭，忽略挡位点击: level=$level")
                                    return@click
                                }
                                page.currentSelectedIndex = level
                                page.cachedSoundLevel = level
                                logChairAction(page, "KeyToneLevelClick_KeyToneLevelTracking",
                                    mapOf("Level" to level.toString()))
                                KLog.i("C300iSoudSettingsPage", "点击按键音挡位: level=$level")
                                page.setDeviceSoundLevel("点击按键音挡位")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the level from the current state: while the switch is on the index is clamped to 1..3
     * (an index of 0 sends 1), and while it is off 0 is sent. The index is set to the sent value
     * so the UI matches what the device receives; reason is used only for logging.
     */
    fun setDeviceSoundLevel(reason: String) {
        val level = if (isSoundEnabled) currentSelectedIndex.coerceIn(1, 3) else 0
        currentSelectedIndex = level
        KLog.i("C300iSoudSettingsPage", "设置按键音挡位: reason=$reason level=$level")
        sendDataToDevice(this, setButtonSoundLevel(level))
    }

}
