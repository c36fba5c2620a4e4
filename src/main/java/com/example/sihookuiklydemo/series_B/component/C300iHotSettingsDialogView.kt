/*
 * Heating settings bottom sheet whose switch and three level buttons send heating commands over
 * BLE through sendDataToDevice. From created until viewDestroyed it listens for BleData
 * notifications and decodes them into ParsedResult. It routes each result by siid to
 * showHeatingInfo, showMassageInfo or showSceneData, which keep isOpenHot, massageEnable, the
 * level and the scene index current. enableHot and addSceneArray read that shared state to decide
 * on enableSceneModel(true) and to choose scene 4 or 5. viewDidLayout sets animated to open the
 * sheet, a mask tap clears it, and the dismiss callback runs when the closing animation ends.
 */
package com.example.sihookuiklydemo.series_B.component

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
import com.jalralor.module_c300i.ble.sceneSwitch
import com.jalralor.module_c300i.ble.setSceneModel
import com.jalralor.module_c300i.ble.setTemperatureAdjustment
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class C300iHotSettingsDialogView :
    ComposeView<C300iHotSettingsDialogViewAttr, C300iHotSettingsDialogViewEvent>() {
    //动画状态，默认是false，页面布局完成后会改成true，进入动画，关闭页面时再改成false，关闭动画


    var animated by observable(false)
    /**
     * Heating on/off as last reported by the device. enableHot does not change it; only
     * showHeatingInfo does.
     */
    var isOpenHot by observable(false)
    /**
     * Selected level button, 0 to 2. It becomes -1 when the switch is turned off, and the reported
     * level minus 1 after device reports.
     */
    var hotLevelBtnSelectedPosition by observable(0)
    var diyModeSelectedIndex by observable(0)
    /**
     * Updated from heating reports with piid 2; starts at 15.
     */
    var modeHeatMaxTime by observable(15)

    var hotTimeToday by observable(0)

    /**
     * Listener id from created, passed to removeNotify in viewDestroyed.
     */
    lateinit var eventCallbackRef: String

    private var modeSelected = false


    //设置加热强度，未开启加热时一并发送开启加热指令
    fun setDeviceHeatMode() {
        // Example: index 1 with heating reported off gives setTemperatureAdjustment(2), then the
        // enableHot(true) list. Since isOpenHot is not changed here, each tap before the device
        // reports sends that enable list again.
        var commandList = arrayListOf<ByteArray>()
        //设置加热强度
        commandList.add(setTemperatureAdjustment(hotLevelBtnSelectedPosition + 1))
        if (!isOpenHot) {
            commandList.addAll(enableHot(true))
        }
        sendDataToDevice(*commandList.toTypedArray())
    }


    /**
     * Applies heating reports: piid 1 is the on/off flag, 2 the max time, 4 the level and 6
     * hotTimeToday. Other piids are ignored, and each cast throws on a different type.
     */
    fun showHeatingInfo(parsedResult: ParsedResult) {
        when (parsedResult.piid) {
            1 -> {
                isOpenHot = parsedResult.dataValue as Boolean
                // A funCode 9 report re-checks the scene state with the new flag and sends any
                // scene-enable command.
                if (parsedResult.funCode == 9) {
                    sendDataToDevice(*addSceneArray(isOpenHot, massageEnable).toTypedArray())
                }
                KLog.i("设备信息", "加热开关 ${parsedResult.dataValue} ${parsedResult.funCode}")
            }

            2 -> {
                modeHeatMaxTime = parsedResult.dataValue as Int
                KLog.i("设备信息", "设备信息获取:加热时间 $modeHeatMaxTime ")

            }

            4 -> {//加热强度
                // Device levels 1 to 3 become indices 0 to 2. There is no clamp, so a report of 0
                // gives -1 and no button is highlighted.
                hotLevelBtnSelectedPosition = parsedResult.dataValue as Int - 1
                KLog.i("设备信息", "加热强度 ${parsedResult.dataValue}")
            }

            6 -> {
                hotTimeToday = parsedResult.dataValue as Int
                // Clamps into 0..1439; for example, 1500 becomes 1439 and -5 becomes 0.
                hotTimeToday = hotTimeToday.coerceIn(0, 1439)
                KLog.i("设备信息", "设备信息获取:今日热敷 $hotTimeToday")
            }
        }


    }

    /**
     * Scene-on flag, changed in this dialog only by addSceneArray.
     */
    var isOpenMode by observable(false)
    /**
     * Scene index from SIID_LINK piid 1 reports. enableHot sends scene 4 when it is 4, and scene 5
     * otherwise.
     */
    var currentSwitchModeSelectedIndex by observable(4)
    /**
     * Massage on/off mirrored from device reports, so addSceneArray knows whether the other
     * function still needs the scene.
     */
    var massageEnable by observable(false)
    override fun created() {
        super.created()
        // Notifications accepted by isCurrentPageBleDataNotify carry the payload in
        // deviceValue.value, which is turned into bytes for showBleData.
        eventCallbackRef =
            ((acquireModule("KRNotifyModule")) as NotifyModule).addNotify("BleData") { data ->
                if ((this.pager as BasePager).isCurrentPageBleDataNotify(data)) {
                    var deviceValue = data?.optJSONObject("deviceValue")
                    var value = deviceValue?.opt("value")
                    KLog.i("TestPage", data.toString())
                    if (value != null) {
                        // The cast throws if value is not a String.
                        showBleData(getHexData(value as String))
                    }
                }
            }
    }

    /**
     * Removes the listener using the id saved in created.
     */
    override fun viewDestroyed() {
        super.viewDestroyed()
        ((acquireModule("KRNotifyModule")) as NotifyModule).removeNotify(
            "BleData",
            eventCallbackRef
        )
    }

    override fun createEvent(): C300iHotSettingsDialogViewEvent {
        return C300iHotSettingsDialogViewEvent()
    }

    override fun createAttr(): C300iHotSettingsDialogViewAttr {
        return C300iHotSettingsDialogViewAttr()
    }

    override fun body(): ViewBuilder {

        return {



            attr {
                absolutePosition(0f, 0f, 0f, 0f)
                justifyContentFlexEnd()
                // The mask fades to 50 percent black as animated toggles, tweened by the animation
                // bound to it.
                if (animated) backgroundColor(Color(0, 0, 0, 0.5f))
                else backgroundColor(Color(0, 0, 0, 0f))
                animation(
                    Animation.springEaseIn(0.5f, 0.92f, 1f),
                    animated
                )
            }




            View {//弹框主体

                attr {
                    height(230f)
                    backgroundColor((pager as BasePager).theme.colors.background)
                    paddingBottom(30f)
                    borderRadius(16f, 16f, 0f, 0f)
                    // The sheet stays at Translate(0f, 1f) until animated is true, then springs
                    // into place; closing reverses this.
                    if (animated) transform(Translate(0f, 0f))
                    else transform(Translate(0f, 1f))
                    animation(
                        Animation.springEaseIn(0.5f, 0.92f, 1f),
                        animated
                    )
                    flexDirectionColumn()
                    alignItemsCenter()
                }
                event {
                    // 拦截点击，避免传递到遮罩层关闭弹窗
                    click {
                    }
                }

                View { //选择点背景条
                    attr {
                        alignSelfCenter()
                        backgroundColor(0xFFE0E2E7)
                        size(40f, 3f)
                        marginTop(6f)
                        borderRadius(3f)
                    }
                }


                Text {//选择模式标题
                    attr {
                        marginTop(getNewFloatPx(22f))
                        fontSize(getNewFloatPx(15f))
                        textAlignCenter()
                        text(
                            getLanguage(
                                this,
                                "device_c300i_hot_compress",
                                "热敷"
                            )
                        )
                        color((pager as BasePager).theme.colors.mainTextColor)
                    }
                }

                View {//弹框白色内容区域
                    attr {
                        margin(left = 15f, right = 15f)
                        height(200f)
                        // Page width less the 15 left and 15 right margins.
                        width(pagerData.pageViewWidth - 30f)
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
                                width(pagerData.pageViewWidth - 60f - 70f)
                                marginLeft(getNewFloatPx(20f))
                                flexDirectionColumn()
                            }
                            Text {
                                attr {
                                    fontSize(getNewFloatPx(15f))
                                    text(
                                        getLanguage(
                                            this,
                                            "device_c300i_hot_compress",
                                            "热敷"
                                        )
                                    )
                                    color((pager as BasePager).theme.colors.mainTextColor)
                                    useDpFontSizeDim(true)
                                }
                            }

                        }

                        View{//空白view撑满剩余空间
                            attr {
                                flex(1f)
                            }
                        }



                        MySwitch {
                            attr {
                                // Bound to isOpenHot, which only device reports change.
                                isOn(isOpenHot)
                                marginRight(16f)
                            }

                            event {
                                switchOnChanged {
                                    KLog.i("switch", it.toString())
                                    if (it) {//热敷开关打开
                                        // Turning on resets the level to the first button and
                                        // notifies the owner.
                                        modeSelected = false
                                        hotLevelBtnSelectedPosition = 0
                                        (event as C300iHotSettingsDialogViewEvent).selectClickHadler?.invoke()

                                    } else {
                                        // -1 matches none of the three buttons, so no level
                                        // appears selected after switching off.
                                        hotLevelBtnSelectedPosition = -1

                                    }
                                    // The on/off list is built before setDeviceHeatMode runs
                                    // because building it may flip isOpenMode and add the scene
                                    // enable. The nested enableHot(true) inside setDeviceHeatMode
                                    // then adds no second scene enable. When switching on, the level
                                    // command is sent first and the on/off list last.
                                    val commandList = enableHot(it)
                                    if (it) setDeviceHeatMode()
                                    sendDataToDevice(*commandList.toTypedArray())

                                }

                            }
                        }
                    }


                    // Adds the three level buttons, with this content area as receiver.
                    getHotBtnView().invoke(this)

                }




            }


            event {//整个区域消失的点击事件
                click {
                    animated = false
                }





                // Runs after both opening and closing; only the closing run, with animated false,
                // invokes the dismiss callback.
                animationCompletion {
                    if (!animated) {
                        (event as C300iHotSettingsDialogViewEvent).cancelClickHandler?.invoke()
                    }

                }
            }


        }
    }

    /**
     * Builds the on/off list: the heating command, heatingWaistEnable, any scene enable from
     * addSceneArray, then setSceneModel and sceneSwitch, whatever the value of boolean. It sets
     * neither isOpenHot nor the level. addSceneArray only tests whether either flag is true, so
     * the order of its two arguments does not change the result.
     */
    fun enableHot(boolean: Boolean):ArrayList<ByteArray> {
        var commandList = arrayListOf<ByteArray>()
        //加热开关
        commandList.add(enableHeatingWaist(boolean))
        commandList.add(heatingWaistEnable)


        //加热 更新加热状态
        commandList.addAll(addSceneArray(massageEnable, boolean))
        KLog.i("enableHot","当前场景模式: ${currentSwitchModeSelectedIndex}} ")
        //需要发送场景数据
            commandList.add(setSceneModel(if (currentSwitchModeSelectedIndex != 4) {
                5
            } else {
                4
            }))
            commandList.add(sceneSwitch)

        return commandList
    }


    /**
     * Builds the row of three level buttons; view refers to the dialog inside nested builders.
     * Each button sets its index, calls setDeviceHeatMode and notifies the owner.
     */
    fun getHotBtnView(): ViewBuilder {
        val view = this
        return {
            View {
                attr {
                    flexDirectionRow()
                    marginLeft(0f)
                    marginRight(0f)
                    size(view.pagerData.pageViewWidth - 28f, 108f)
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
                                size(80f,80f)
                                // The selected image needs both the matching index and heating
                                // reported on.
                                src(
                                    ImageUri.commonAssets(
                                        if (view.hotLevelBtnSelectedPosition == 0 && view.isOpenHot) "control_hotpower_lv1_selected.png" else "control_hotpower_lv1.png",
                                    )
                                )


                            }
                        }


                        Text {
                            attr {
                                marginTop(8f)
                                alignSelfCenter()
                                fontSize(getNewFloatPx(14f))
                                text(
                                    getLanguage(
                                        view,
                                        "device_b300i_hot_compress_mode_1",
                                        "舒适"
                                    )
                                )
                                useDpFontSizeDim(true)
                                color((pager as BasePager).theme.colors.mainTextColor)

                            }
                        }
                    }

                    event {
                        click {
                            // The index is set before setDeviceHeatMode, which reads it; index 0
                            // is sent as level 1.
                            view.hotLevelBtnSelectedPosition = 0
                            view.setDeviceHeatMode()

                            (view.event as C300iHotSettingsDialogViewEvent).selectClickHadler?.invoke()

                        }
                    }
                }

                View {
                    Image {
                        attr {
                            resizeStretch()
                            size(80f,80f)
                            src(
                                ImageUri.commonAssets(
                                    if (view.hotLevelBtnSelectedPosition == 1 && view.isOpenHot) "control_hotpower_lv3_selected.png" else "control_hotpower_lv3.png",
                                )
                            )


                        }
                    }

                    Text {
                        attr {
                            marginTop(8f)
                            alignSelfCenter()
                            fontSize(getNewFloatPx(14f))
                            text(
                                getLanguage(
                                    view,
                                    "device_c300i_hot_compress_mode_2",
                                    "温暖"
                                )
                            )
                            useDpFontSizeDim(true)
                            color((pager as BasePager).theme.colors.mainTextColor)

                        }
                    }

                    event {
                        click {
                            // Index 1 is sent as level 2.
                            view.hotLevelBtnSelectedPosition = 1
                            view.setDeviceHeatMode()

                            (view.event as C300iHotSettingsDialogViewEvent).selectClickHadler?.invoke()

                        }
                    }

                }


                View {
                    Image {
                        attr {
                            resizeStretch()
                            size(80f,80f)
                            src(
                                ImageUri.commonAssets(
                                    if (view.hotLevelBtnSelectedPosition == 2 && view.isOpenHot) "control_hotpower_lv2_selected.png" else "control_hotpower_lv2.png",
                                )
                            )

                        }
                    }
                    Text {
                        attr {
                            marginTop(8f)
                            alignSelfCenter()
                            fontSize(getNewFloatPx(14f))
                            text(
                                getLanguage(
                                    view,
                                    "device_c300i_hot_compress_mode_3",
                                    "较热"
                                )
                            )
                            useDpFontSizeDim(true)
                            color((pager as BasePager).theme.colors.mainTextColor)

                        }
                    }

                    event {
                        click {
                            // Index 2 is sent as level 3.
                            view.hotLevelBtnSelectedPosition = 2
                            view.setDeviceHeatMode()

                            (view.event as C300iHotSettingsDialogViewEvent).selectClickHadler?.invoke()

                        }
                    }


                }


            }
        }
    }

    override fun viewDidLayout() {
        super.viewDidLayout()
        //布局完成后开始弹出动画

        animated = true
    }

    /**
     * Ignores null input. Results with funCode 4 or 9 go to the heating, massage or scene handler
     * by siid, and everything else is dropped.
     */
    fun showBleData(bleMessage: ByteArray?) {
        if (bleMessage!= null){
            resloveData(bleMessage){
                when(it.funCode){
                    4,9 -> {
                        when(it.siid){
                            C300SIID.SIID_Heating_Waist.siidValue -> {
                                showHeatingInfo(it)
                            }
                            C300SIID.SIID_Vibration_Massage_Waist.siidValue ->{
                                showMassageInfo(it)
                            }
                            C300SIID.SIID_LINK.siidValue ->{
                                showSceneData(it)
                            }

                            else -> {}
                        }

                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * A null dataValue returns early and only piid 1, the scene index, is applied. Other piids are
     * ignored, so isOpenMode is never set from device reports here.
     */
    fun showSceneData(parsedResult: ParsedResult){
        var piid = parsedResult.piid
        val dataValue = parsedResult.dataValue
        if (dataValue == null){
            return
        }
        if (piid == 1){//场景id

            currentSwitchModeSelectedIndex =    dataValue as Int
            KLog.i("showSceneData", "showSceneData: 场景模式 $dataValue $currentSwitchModeSelectedIndex ")

        }

    }

    /**
     * Only the massage on/off flag is read. For funCode 9, the scene state is re-checked with the
     * new value, which queues enableSceneModel(true) if massage turned on while the scene was off.
     */
    fun showMassageInfo(parsedResult: ParsedResult){
        if (parsedResult.piid == 1){//按摩开关发过来的数据
            massageEnable = parsedResult.dataValue as Boolean
            if (parsedResult.funCode == 9){
                sendDataToDevice(*addSceneArray(isOpenHot, massageEnable).toTypedArray())
            }
            KLog.i("设备信息","按摩开关 $massageEnable ${parsedResult.funCode}")
        }
    }


    /**
     * When both are off, it sets isOpenMode false and returns no command. Otherwise it returns
     * enableSceneModel(true) only if isOpenMode was false, and sets the flag. Example: heat on,
     * massage off and isOpenMode false gives one command; a second call gives an empty list.
     */
    fun addSceneArray(hotEnable: Boolean, massageEnable: Boolean):ArrayList<ByteArray> {
        var commandList = arrayListOf<ByteArray>()
        if (!hotEnable && !massageEnable){//热敷和按摩都没开
            isOpenMode = false
        }else{
            if (!isOpenMode){//当前没开场景模式
                isOpenMode = true
                commandList.add(enableSceneModel(true))
            }
        }
        return commandList
    }


}

/**
 * 创建并添加加热设置弹窗
 */
fun ViewContainer<*, *>.B300iHotSettingsDialog(init: C300iHotSettingsDialogView.() -> Unit) {
    // Adds the heating dialog to the container; init configures it with the view as receiver.
    addChild(C300iHotSettingsDialogView(), init)
}
