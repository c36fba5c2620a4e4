/*
 * Massage settings bottom sheet with an on/off switch, three strength buttons and a cycling
 * swing-mode button, each sending BLE command byte arrays through sendDataToDevice. From created
 * until viewDestroyed it listens for BleData notifications. It turns each payload into bytes and
 * routes the parsed results by siid to showHeatingInfo, showMassageInfo or showSceneData. Those
 * handlers update the observable fields the UI is bound to. massageEnable, isOpenHot, isOpenMode
 * and currentSwitchModeSelectedIndex are shared with addSceneArray, which decides whether
 * enableSceneModel(true) must be sent. viewDidLayout sets animated to start the slide-in, a mask
 * tap clears it, and the dismiss callback runs when that animation ends.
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
import com.jalralor.module_c300i.ble.enableSceneModel
import com.jalralor.module_c300i.ble.enableVibrationMassageWaist
import com.jalralor.module_c300i.ble.resloveData
import com.jalralor.module_c300i.ble.sceneSwitch
import com.jalralor.module_c300i.ble.setMassageModel
import com.jalralor.module_c300i.ble.setIntensityAdjustment
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

/**
 * The observable fields drive the body, so a change from either a tap or a device report
 * re-renders the bound attributes.
 */
class B300iModeSettingsDialogView : ComposeView<B300iModeSettingsDialogViewAttr, B300iModeSettingsDialogViewEvent>() {
    // 背景透明度渐变动画
    var animated by  observable(false)

    //按摩开关
    var massageEnable by  observable(false)

    //加热开关
    var isOpenHot by  observable(false)

    //联动是否已开启
    var isOpenMode by  observable(false)

    //当前联动模式
    var currentSwitchModeSelectedIndex by  observable(4)

    //摇摆强度设置
    var massageLevelBtnSelectedPosition by  observable(0)

    //摇摆方式设置
    var massageModeBtnSelectedPosition by  observable(10)

    /**
     * Holds the id returned by addNotify in created, which viewDestroyed hands back to
     * removeNotify. Because it is lateinit, reading it before created has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var eventCallbackRef: String

    //摇摆方式本地图片
    lateinit var massageImgArrays: Array<String>
    /**
     * Off-state images, index-aligned with massageImgArrays and massageModeNameArray. Entry i
     * belongs to swing mode 10 + i, so only modes 10 to 14 have an entry.
     */
    lateinit var massageOffImgArrays: Array<String>

    //摇摆方式本地图片名称
    lateinit var massageModeNameArray: Array<String>
    /**
     * Sends the swing-mode command first, followed by the enable sequence when massage is off, so
     * one tap both picks a mode and starts massage. Example: with massage off and position 12, it
     * sends setMassageModel(12) and then the enableMassage(true) commands, and massageEnable
     * becomes true.
     */
    fun setDeviceMassageModel() {
        val array = mutableListOf<ByteArray>()
        array.add(setMassageModel(massageModeBtnSelectedPosition))
        if (!massageEnable) {
            enableMassage(true).let {
                array.addAll(it)
            }
        }
        // The spread passes every queued command in one call, in the order they were added.
        sendDataToDevice(*array.toTypedArray())
    }

    /**
     * Same pattern as setDeviceMassageModel but for strength: the level command goes first, and
     * the enable sequence follows it when massage is off.
     */
    fun setDeviceMassageStrength() {
        val array = mutableListOf<ByteArray>()
        // Button indices 0 to 2 map to device levels 1 to 3. showMassageInfo subtracts 1 again, so
        // position 2 is sent as level 3, and a report of 3 selects position 2.
        array.add(setIntensityAdjustment(massageLevelBtnSelectedPosition + 1))
        if (!massageEnable) {
            enableMassage(true).let {
                array.addAll(it)
            }
        }

        sendDataToDevice(*array.toTypedArray())
    }

    /**
     * Only piid 1, the heating on/off flag, is read here, and dataValue must be a Boolean or the
     * cast throws. isOpenHot must stay current because addSceneArray and enableMassage read it.
     */
    fun showHeatingInfo(parsedResult: ParsedResult) {
        if (parsedResult.piid == 1) {
            isOpenHot = parsedResult.dataValue as Boolean
            // For funCode 9 reports, the scene state is re-checked with the new flags, so heating
            // switched on at the device can queue enableSceneModel(true). When nothing is queued,
            // sendDataToDevice is called with no arguments.
            if (parsedResult.funCode == 9) {
                sendDataToDevice(*addSceneArray(massageEnable, isOpenHot).toTypedArray())
            }
        }
    }


    /**
     * Applies massage reports: piid 1 is the on/off flag, 2 the strength level and 4 the swing
     * mode. Other piids are ignored, and each cast throws if dataValue has another type.
     */
    fun showMassageInfo(parsedResult: ParsedResult) {
        when (parsedResult.piid) {
            1 -> {
                massageEnable = parsedResult.dataValue as Boolean
                // As in showHeatingInfo, a funCode 9 report re-checks the scene state with the
                // updated massageEnable and sends any resulting command.
                if (parsedResult.funCode == 9) {
                    sendDataToDevice(*addSceneArray(massageEnable, isOpenHot).toTypedArray())
                }
            }
            // Device levels start at 1, so subtracting 1 gives the button index. coerceAtLeast(0)
            // maps a report of 0 to index 0 instead of -1.
            2 -> massageLevelBtnSelectedPosition =
                    ((parsedResult.dataValue as Int) - 1).coerceAtLeast(0)

            // Values below 10 are raised to 10, the first mode. Values above 14 are kept, and the
            // image and name lookups then find no entry.
            4 -> massageModeBtnSelectedPosition =
                    (parsedResult.dataValue as Int).coerceAtLeast(10)

        }
    }



    override fun created() {
        super.created()
        // This must run before the body renders, because massageBtnView reads the lateinit arrays
        // it fills.
        initMassageMode()
        //注册蓝牙回调
        eventCallbackRef = (acquireModule<NotifyModule>("KRNotifyModule")).addNotify("BleData") {
            // A payload that is not a JSONObject becomes null. Anything rejected by
            // isCurrentPageBleDataNotify is dropped before parsing.
            val jsonObject = it as? JSONObject?
            if(!(pager as BasePager).isCurrentPageBleDataNotify(jsonObject))return@addNotify
            // The payload is read from deviceValue.value; if it is missing, opt is null and
            // nothing is parsed.
            val opt = jsonObject?.optJSONObject("deviceValue")?.opt("value")
            KLog.i("TestPage", jsonObject.toString())
            // The value must be a String or the cast throws. getHexData's ByteArray result goes to
            // showBleData.
            opt?.let { data -> showBleData(getHexData((data as String))) }
        }
    }

    /**
     * Unregisters the BleData listener using the id saved in created, so device reports stop
     * updating this view after it is destroyed.
     */
    override fun viewDestroyed() {
        super.viewDestroyed()
        (acquireModule<NotifyModule>("KRNotifyModule")).removeNotify("BleData", eventCallbackRef)
    }

    override fun createEvent(): B300iModeSettingsDialogViewEvent {
        return B300iModeSettingsDialogViewEvent()
    }

    override fun createAttr(): B300iModeSettingsDialogViewAttr {
        return B300iModeSettingsDialogViewAttr()
    }

    override fun body(): ViewBuilder {
        // ctx keeps a reference to the dialog, because inside nested builder blocks the implicit
        // receiver is the child view being built.
        val ctx = this
        return {
           attr {
               absolutePosition(0f, 0f, 0f, 0f)
               justifyContentFlexEnd()
               // The mask fades between transparent and 50 percent black as animated toggles.
               if (ctx.animated) {
                   backgroundColor(Color(0x00, 0x00, 0x00, 0.5f))
               } else {
                   backgroundColor(Color(0x00, 0x00, 0x00, 0f))
               }
               // Binding the animation to animated makes every toggle of that flag tween the
               // background colour.
               animation(
                   Animation.springEaseIn(0.5f, 0.92f, 1f), ctx.animated
               )
            }

            //弹窗内容view
            View {
                attr {
                    height(230f)
                    backgroundColor((pager as BasePager).theme.colors.background)
                    paddingBottom(30f)
                    borderRadius(16f, 16f, 0f, 0f)
                    // The sheet stays at Translate(0f, 1f) until animated becomes true. The spring
                    // then moves it to Translate(0f, 0f), and back again when closing.
                    if (ctx.animated) {
                        transform(Translate(0f, 0f))
                    } else {
                        transform(Translate(0f, 1f))
                    }
                    animation(Animation.springEaseIn(0.5f, 0.92f, 1f), ctx.animated);
                    flexDirectionColumn()
                    alignItemsCenter()
                }
                // The empty click handler keeps taps on the sheet from reaching the mask's click
                // handler, which would close the dialog.
                event {
                    click {
                    }
                }

                //顶部拖动栏
                View {
                    attr {
                        alignSelfCenter()
                        backgroundColor(0xFFE0E2E7)
                        size(40f, 3f)
                        marginTop(6f)
                        borderRadius(3f)
                    }
                }

                //顶部标题
                Text {
                    attr {
                        marginTop(getNewFloatPx(22f))
                        fontSize(getNewFloatPx(15f))
                        textAlignCenter()
                        text(getLanguage("device_massage", "按摩"))
                        color((pager as BasePager).theme.colors.mainTextColor)
                    }
                }

                //按摩模块
                View {
                    attr {
                        margin(left = 15f, right = 15f)
                        height(200f)
                        // Full page width less 30, matching the 15 left and 15 right margins.
                        width(ctx.pagerData.pageViewWidth - 30f)
                        backgroundColor((pager as BasePager).theme.colors.background)
                        borderRadius(24f)
                    }

                    // 按摩模块标题
                    View {
                        attr {
                            marginTop(22f)
                            flexDirectionRow()
                        }
                        View {
                            attr {
                                width(ctx.pagerData.pageViewWidth - 60f - 70f)
                                marginLeft(getNewFloatPx(20f))
                                flexDirectionColumn()
                            }
                            Text {
                                attr {
                                    fontSize(getNewFloatPx(15f))
                                    text(getLanguage("device_massage", "按摩"))
                                    color((pager as BasePager).theme.colors.mainTextColor)
                                    useDpFontSizeDim(true)
                                }
                            }
                        }
                        // Flexible spacer that pushes the switch to the right end of the row.
                        View {
                            attr {
                                flex(1f)
                            }
                        }

                        MySwitch {
                            attr {
                                // Bound to massageEnable, which both the switch handler and device
                                // reports update.
                                isOn(ctx.massageEnable)
                                marginRight(16f)
                            }
                            event {
                                switchOnChanged {
                                    // Only turning massage on notifies the owner through
                                    // selectClickHadler; turning it off does not.
                                    if (it) {
                                        ctx.event.selectClickHadler?.invoke()
                                    }
                                    // enableMassage sets massageEnable at once, so the switch and
                                    // buttons change before any device report arrives. Its command
                                    // list is then sent.
                                    ctx.sendDataToDevice(*ctx.enableMassage(it).toTypedArray())
                                }
                            }
                        }
                    }
                    // Adds the strength and swing-mode button row into this module, with the
                    // module as receiver.
                    ctx.massageBtnView.invoke(this)
                }
            }
            // A tap on the mask starts the closing animation; the dismiss callback waits for that
            // animation to end.
            event {
                click {
                    ctx.animated = false
                }
                // animationCompletion also fires after the opening animation, when animated is
                // true. This check lets only the closing run invoke cancelClickHandler.
                animationCompletion {
                    if (!ctx.animated) {
                        ctx.event.cancelClickHandler?.invoke()
                    }
                }

            }
        }
    }

    /**
     * Builds the row of three strength buttons, a divider and the swing-mode button. The getter
     * returns a new builder on each access.
     */
    val massageBtnView: ViewBuilder
        get() {
            val ctx = this
            return {
                View {
                    attr {
                        flexDirectionRow()
                        marginTop(10f)
                        marginLeft(0f)
                        marginRight(0f)
                        // The row spans the page width less 28 at a fixed height of 108, with the
                        // buttons spaced evenly.
                        size(ctx.pagerData.pageViewWidth - 28f, 108f)
                        backgroundColor(Color.TRANSPARENT)
                        borderRadius(24f)
                        justifyContentSpaceEvenly()
                        alignItemsCenter()
                    }
                    View { // 舒缓
                        Image {
                            attr {
                                resizeStretch()
                                size(50f, 50f)
                                // The selected image needs both a matching index and massage on,
                                // so every button shows its normal image while massage is off.
                                src(
                                    ImageUri.commonAssets(
                                        if (ctx.massageLevelBtnSelectedPosition == 0 && ctx.massageEnable) "c300_massage_selected_lv1.png" else "c300_massage_normal_lv1.png"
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
                                    ctx.getLanguage(
                                        "device_c300i_hot_compress_mode_1",
                                        "Soothe"
                                    )
                                )
                                useDpFontSizeDim(true)
                                color((pager as BasePager).theme.colors.mainTextColor)
                            }
                        }
                        event {
                            click {
                                // The index is set before setDeviceMassageStrength because that
                                // method reads it; index 0 is sent as level 1.
                                ctx.massageLevelBtnSelectedPosition = 0
                                ctx.setDeviceMassageStrength()
                                ctx.event.selectClickHadler?.invoke()
                            }
                        }
                    }
                    View { // 放松
                        Image {
                            attr {
                                resizeStretch()
                                size(50f, 50f)
                                src(
                                    ImageUri.commonAssets(
                                        if (ctx.massageLevelBtnSelectedPosition == 1 && ctx.massageEnable) "control_windpower_on_lv1.png" else "control_windpower_lv1.png"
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
                                    ctx.getLanguage(
                                        "sitting_healthy_relax",
                                        "Relax"
                                    )
                                )
                                useDpFontSizeDim(true)
                                color((pager as BasePager).theme.colors.mainTextColor)
                            }
                        }
                        event {
                            click {
                                // Index 1 is sent as level 2.
                                ctx.massageLevelBtnSelectedPosition = 1
                                ctx.setDeviceMassageStrength()
                                ctx.event.selectClickHadler?.invoke()
                            }
                        }
                    }
                    View { // 强劲
                        Image {
                            attr {
                                resizeStretch()
                                size(50f, 50f)
                                src(
                                    ImageUri.commonAssets(
                                        if (ctx.massageLevelBtnSelectedPosition == 2 && ctx.massageEnable) "control_windpower_on_lv2.png" else "control_windpower_lv2.png"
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
                                    ctx.getLanguage(
                                        "device_c300i_massage_mode_strong",
                                        "Strong"
                                    )
                                )
                                useDpFontSizeDim(true)
                                color((pager as BasePager).theme.colors.mainTextColor)
                            }
                        }
                        event {
                            click {
                                // Index 2 is sent as level 3.
                                ctx.massageLevelBtnSelectedPosition = 2
                                ctx.setDeviceMassageStrength()
                                ctx.event.selectClickHadler?.invoke()
                            }
                        }
                    }

                    // Thin vertical divider between the strength buttons and the swing-mode
                    // button.
                    View {
                        attr {
                            size(1f, 50f)
                            alignSelfCenter()
                            backgroundColor((pager as BasePager).theme.colors.grey_1)
                        }
                    }

                    // 摇摆方式切换
                    View {
                        // The image is taken from the on or off array according to massageEnable,
                        // at index massageModeBtnSelectedPosition - 10. Outside modes 10 to 14,
                        // getOrNull gives null and no src is set.
                        Image {
                            attr {
                                resizeStretch()
                                size(50f, 50f)
                                (if (ctx.massageEnable)
                                    ctx.massageImgArrays
                                else ctx.massageOffImgArrays
                                        ).getOrNull(ctx.massageModeBtnSelectedPosition - 10)?.let {
                                    src(ImageUri.commonAssets(it))
                                }
                            }
                        }

                        Text {
                            attr {
                                marginTop(8f)
                                alignSelfCenter()
                                fontSize(getNewFloatPx(14f))
                                // The label uses the same index as the image, so mode 13 shows
                                // massageModeNameArray[3].
                                ctx.massageModeNameArray.getOrNull(ctx.massageModeBtnSelectedPosition - 10)?.let {
                                    text(it)
                                }
                                useDpFontSizeDim(true)
                                color((pager as BasePager).theme.colors.mainTextColor)
                            }
                        }
                        event {
                            click {
                                // Tapping cycles through modes 10 to 14: from 14 the increment
                                // gives 15, which wraps back to 10.
                                ctx.massageModeBtnSelectedPosition += 1
                                if (ctx.massageModeBtnSelectedPosition >= 15) ctx.massageModeBtnSelectedPosition =
                                        10
                                // Sends the new mode, followed by the enable sequence when massage
                                // was off.
                                ctx.setDeviceMassageModel()
                                ctx.event.selectClickHadler?.invoke()
                            }
                        }
                    }
                }
            }
        }


    /**
     * Fills the three parallel arrays. Their order must match swing modes 10 to 14, since every
     * lookup uses position - 10.
     */
    fun initMassageMode() {
        massageImgArrays = arrayOf(
            "control_catwalk_on_img.png",
            "control_extension_on_img.png",
            "control_serpentine_on_img.png",
            "control_butterfly_on_img.png",
            "control_wavy_on_img.png"
        )
        massageOffImgArrays = arrayOf(
            "control_catwalk_off_img.png",
            "control_extension_off_img.png",
            "control_serpentine_off_img.png",
            "control_butterfly_off_img.png",
            "control_wavy_off_img.png"
        )

        massageModeNameArray = arrayOf(
            getLanguage(
                "device_c300i_massage_mode_1",
                "猫步"
            ),
            getLanguage(
                "device_c300i_massage_mode_2",
                "犀奔"
            ),
            getLanguage(
                "device_c300i_massage_mode_3",
                "蛇行"
            ),
            getLanguage(
                "device_c300i_massage_mode_4",
                "蝶舞"
            ),
            getLanguage(
                "device_c300i_massage_mode_5",
                "海浪"
            )
        )
    }


    /**
     * Builds the list that turns massage on or off and sets massageEnable immediately. The order
     * is the vibration command, then any scene enable from addSceneArray, then sceneSwitch only
     * when enabling. Example: enable true with isOpenMode false gives three commands and sets
     * isOpenMode to true. Enable false with heating off gives only the vibration command.
     */
    fun enableMassage(enable: Boolean): ArrayList<ByteArray> {
        val array = arrayListOf<ByteArray>()
        array.add(enableVibrationMassageWaist(enable))
        massageEnable = enable
        // The heating state is passed in so the scene mode stays on while either function is on.
        array.addAll(addSceneArray(enable, isOpenHot))
         if(enable){
             array.add(sceneSwitch)
         }
        return array
    }

    /**
     * Returns at most one command, enableSceneModel(true). It does so only when massage or heating
     * is on and isOpenMode was false, then sets the flag; later calls add nothing while it stays
     * true. With both off it returns an empty list. It clears isOpenMode only when
     * currentSwitchModeSelectedIndex is not 0, so with index 0 the flag stays set.
     */
    fun addSceneArray(enable: Boolean, hotEnable: Boolean): ArrayList<ByteArray> {
        val array = arrayListOf<ByteArray>()
        KLog.i("addSceneArray","$enable $hotEnable $isOpenMode $currentSwitchModeSelectedIndex")
        if(enable||hotEnable){
            if(!isOpenMode){
                isOpenMode = true
                array.add(enableSceneModel(true))
            }
        }else{
            if (currentSwitchModeSelectedIndex != 0) {
                isOpenMode = false
            }
        }

        return array;
    }


    override fun viewDidLayout() {
        super.viewDidLayout()
        // Setting animated after the first layout starts the fade-in and slide-up from their
        // initial values.
        animated = true
    }


    fun showBleData(data: ByteArray?) {
        // Null data is ignored; resloveData passes parsed results to the callback below.
        data?.let { byteArray ->
            resloveData(byteArray) {
                when(it.funCode){
                    // 只处理功能码 4 和 9 的数据
                    4, 9->{
                        // Heating, massage and scene reports go to their handlers; any other siid
                        // is ignored.
                        when(it.siid){
                            C300SIID.SIID_Heating_Waist.siidValue ->{
                                showHeatingInfo(it)
                            }
                            C300SIID.SIID_Vibration_Massage_Waist.siidValue ->{
                                showMassageInfo(it)
                            }
                            C300SIID.SIID_LINK.siidValue ->{
                                showSceneData(it)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null dataValue is ignored. piid 1 stores the scene index and piid 3 the scene-on flag,
     * which addSceneArray reads to decide whether enableSceneModel(true) is still needed.
     */
    fun showSceneData(parsedResult:ParsedResult){
        val value = parsedResult.dataValue ?:return
        when(parsedResult.piid){
            1 ->{
                 currentSwitchModeSelectedIndex = value as Int
            }
            3 ->{
                 isOpenMode = value as Boolean
            }
        }
    }
}

/**
 * 创建并添加模式设置弹窗
 */
fun ViewContainer<*, *>.B300iModeSettingsDialog(init: B300iModeSettingsDialogView.() -> Unit) {
    // init runs with the new dialog as receiver, so callers set its attr and event handlers there.
    addChild(B300iModeSettingsDialogView(), init)
}
