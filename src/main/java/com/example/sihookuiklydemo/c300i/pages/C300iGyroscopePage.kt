/*
 * A Kuikly page that walks the user through a gyroscope calibration of a chair over BLE. Pressing
 * the calibrate button sends an angle-offset frame and a calibration-start frame to the device,
 * then shows a progress modal. A "BleData" listener registered in created() turns each accepted
 * notification from hex into bytes and hands it to resloveData. A reply with funCode 0x06 on the
 * sedentary-reminder SIID and piid 0x01 hides the progress modal and shows a toast modal with a
 * success or failure message. The listener is removed in pageWillDestroy through the reference
 * saved when it was registered.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.example.myapplication.base.NavBar
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.ProgressDialog
import com.example.sihookuiklydemo.base.ToastDialog
import com.example.sihookuiklydemo.base.ToastGravity
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.ble.getValue
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.log.configureNestedChairLogPageName
import com.example.sihookuiklydemo.log.logChairAction
import com.jalralor.module_c300i.ble.C300SIID
import com.jalralor.module_c300i.ble.ParsedResult
import com.jalralor.module_c300i.ble.angleOffset
import com.jalralor.module_c300i.ble.resloveData
import com.jalralor.module_c300i.ble.setAccCalibStart
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

class C300iGyroscopePage : BasePager() {
    /**
     * Set in created() and read in pageWillDestroy; being lateinit, reading it before created()
     * has run throws.
     */
    lateinit var eventCallbackRef: String
    /**
     * Observable flag behind the progress vif: the button click sets it true, and only
     * showSedentaryData sets it back to false.
     */
    var showProgressDialog: Boolean by observable(false)
    var showMsgDialog: Boolean by observable(false)
    /**
     * Text shown by msgView; showSedentaryData assigns it before raising showMsgDialog, so the
     * modal opens with the new message.
     */
    var toastMsg by observable("")

    override fun created() {
        super.created()
        configureNestedChairLogPageName("GyroscopeCorrection", "MoreSettingsPage")
        val notifyModule = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
        // Only notifications accepted by isCurrentPageBleDataNotify are handled; the payload is
        // read from deviceValue.value, cast to String and converted by getHexData before parsing.
        eventCallbackRef = notifyModule.addNotify("BleData") { params ->
            if (isCurrentPageBleDataNotify(params)) {
                val deviceValues = params?.optJSONObject("deviceValue")?.opt("value")
                KLog.i("TestPage", "$params")
                deviceValues?.let {
                    showBleData(getHexData(deviceValues as String))
                }
            }
        }
    }

    override fun pageWillDestroy() {
        super.pageWillDestroy()
        // Uses the same event name and saved reference as the addNotify call, so this page's
        // callback no longer runs once the page is gone.
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify("BleData", eventCallbackRef)
    }

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            attr {
                backgroundColor(ctx.theme.colors.background)
                // Only on OhOs is the content pushed down by the navigation bar height.
                if (ctx.pagerData.isOhOs()) {
                    padding(top = ctx.pagerData.navigationBarHeight)
                }
            }

            NavBar {
                attr {
                    // Falls back to "关于设备" when titleName is null.
                    title = titleName ?: "关于设备"
                    rightIconShow = false
                    isDarkMode = isNightMode()
                }
                event {
                    onClick {
                        acquireModule<RouterModule>(RouterModule.MODULE_NAME).closePage()
                    }
                }
            }

            View {
                attr {
                    flexDirectionColumn()
                    alignItemsCenter()
                }
                event {

                }
                Image {
                    attr {
                        margin(10f)
                        size(180f, 180f)
                        src(
                            ImageUri.commonAssets("Gyroscope.png")
                        )
                    }
                }
                View {
                    attr {
                        // The tips column is 30 narrower than the page and keeps its texts
                        // left-aligned.
                        width(ctx.pagerData.pageViewWidth - 30f)
                        flexDirectionColumn()
                        alignItemsFlexStart()
                    }
                    Text {
                        attr {
                            margin(20f)
                            fontSize(14f)
                            color(ctx.theme.colors.mainTextColor)
                            text(
                                getLanguage("gyroscope_crc_tips1","1.请离座，将座椅保持空置状态；")
                            )
                        }
                    }

                    Text {
                        attr {
                            margin(20f)
                            fontSize(14f)
                            color(ctx.theme.colors.mainTextColor)
                            text(getLanguage("gyroscope_crc_tips2","2. 将座椅后仰档位调到一档；"))
                        }
                    }
                    Text {
                        attr {
                            margin(20f)
                            fontSize(14f)
                            lineHeight(30f)
                            color(ctx.theme.colors.mainTextColor)
                            text(
                                getLanguage("gyroscope_crc_tips3","3.点击“校准”，等待5s左右提示校准成功，即完成校准。")
                            )
                        }
                    }

                }

                Button {
                    attr {
                        marginTop(40f)
                        titleAttr {
                            text(getLanguage("device_correction", "校准"))
                            useDpFontSizeDim(true)
                            color(Color.WHITE)
                        }
                        // Width is the page width minus a scaled 48, and height is a scaled 45,
                        // both through getNewFloatPx.
                        size(
                            (ctx.pagerData.pageViewWidth - getNewFloatPx(48f)),
                            getNewFloatPx(45f)
                        )
                        marginRight(getNewFloatPx(16f))
                        marginLeft(getNewFloatPx(16f))
                        borderRadius(getNewFloatPx(25f))
                        backgroundColor((pager as BasePager).theme.colors.red_1)
                    }

                    event {
                        // Logs the click, sends the calibration frames, then shows progress;
                        // nothing on this page hides it again until a matching reply arrives.
                        click {
                            logChairAction("GyroscopeCorrectionStartClick")
                            setAccCalibVale()
                            showProgressDialog = true
                        }
                    }

                }

                // vif re-renders when showProgressDialog changes, adding or removing the modal.
                vif({ showProgressDialog }) {
                    Modal {
                        ProgressDialog {

                        }
                    }
                }
                msgView()
            }
        }
    }

    /**
     * 陀螺仪校准
     */
    fun setAccCalibVale() {
        // The spread passes two frames as varargs in this order: angleOffset() first, then
        // setAccCalibStart with the two bytes 0x5a and 0x00.
        sendDataToDevice(

            *arrayOf(
                angleOffset(),
                setAccCalibStart(byteArrayOf(0x5a.toByte(), 0x00.toByte()))
            )
        )
    }

    /**
     * A null array is ignored; in the resloveData callback, only responses with funCode 0x06 whose
     * siid equals SIID_Sedentary_Reminder's siidValue reach showSedentaryData, and all other
     * responses are dropped.
     */
    fun showBleData(parsedResult: ByteArray?) {
        parsedResult?.let {
            resloveData(
                it
            ) { response ->
                if (response.funCode == 0x06 && response.siid == C300SIID.SIID_Sedentary_Reminder.siidValue) {
                    showSedentaryData(response)
                }

            }
        }


    }

    fun showSedentaryData(parsedResult: ParsedResult) {
        // Responses with any other piid are ignored, so the progress modal stays up.
        if (parsedResult.piid == 0x01) {
            val value =
                parsedResult.sourceArray?.getOrNull((3))?.let {
                    getValue(it, 0)
                }
            // A value of 0 picks the success text; any other value, for example 1, picks the
            // failure text.
            if ((value as Int) == 0) {
                toastMsg = getLanguage("gyroscope_crc_success", "陀螺仪已校准成功")
                showMsgDialog = true
            } else {
                toastMsg = getLanguage("gyroscope_crc_failed", "校准失败，请参考校准步骤重试")
                showMsgDialog = true
            }
            // The progress modal is hidden whichever message was chosen.
            showProgressDialog = false
            KLog.i("陀螺仪校准", "久坐提醒 开关")
        }
    }





    /**
     * Each access builds a new ViewBuilder; the vif and attr blocks read showMsgDialog and
     * toastMsg through ctx, so they follow later changes.
     */
    val msgView: ViewBuilder
        get() {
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
                                // Clearing the flag removes the modal, so the next result can open
                                // it again.
                                onDissMiss { ctx.showMsgDialog = false }
                            }
                        }
                    }
                }
            }
        }
}
