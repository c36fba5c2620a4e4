/*
 * Shows a settings sheet for the device's sitting reminder and sends each change to the device
 * through the imported BLE helpers. On creation it asks the device for the reminder switch,
 * duration and mode, and it registers a back-press callback. After the first layout it sets
 * animated to true, so the backdrop fades in and the panel springs into place. The panel is built
 * from body plus two builder properties, longSitDurationView and longSitRemindTypeView. These read
 * and write the selected values on the attr object and push them with sendDataToDevice or
 * sendNotifyList. Closing always goes through removeCallback, which clears animated; when the
 * backdrop's reverse animation ends, the host's cancelClickHandler is invoked.
 */
package com.example.sihookuiklydemo.c300i.component

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MySwitch
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.wdp
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.ble.sendNotifyList
import com.example.sihookuiklydemo.utils.getLanguage
import com.jalralor.module_c300i.ble.enableSitReminder
import com.jalralor.module_c300i.ble.setSitReminderTime
import com.jalralor.module_c300i.ble.setVibrationReminderMode
import com.jalralor.module_c300i.ble.sitReminderTime
import com.jalralor.module_c300i.ble.vibrationReminderMode
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.BackPressCallback
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.event.PanGestureParams
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

/**
 * Dialog component whose state lives in two places. Its own observable fields drive the animation,
 * the drag offset and the custom-duration picker. The switch state, the duration in minutes and
 * the mode index live on C300iLongSitRemindDialogViewAttr, which the host reads and writes. It
 * must be hosted by a BasePager, because created, removeCallback and body cast pager to it for the
 * back handler and the theme.
 */
internal class C300iLongSitRemindDialogView : ComposeView<C300iLongSitRemindDialogViewAttr, C300iLongSitRemindDialogViewEvent>() {
    /**
     * Finger y recorded at pan "start"; each "move" measures its distance from this value.
     */
    private var startY = 0f
    /**
     * Drives both entry and exit: true springs the backdrop to half-opaque black and the panel to
     * translateY, and false reverses both. It stays false until viewDidLayout.
     */
    var animated by observable(false)
    private var powerSelected by observable(true)
    /**
     * Controls the vif that mounts the custom-duration picker Modal. A tap on the custom entry
     * sets it, and either picker button clears it.
     */
    var showHotDurationDialog by observable(false)
    /**
     * Index into the picker's 30..300 list, not a minute count: index 0 is 30 minutes and index 90
     * is 120 minutes. It starts at 0 and changes only when the picker is confirmed.
     */
    var currentHotCustomTimeIndex: Int by observable(0)


    /**
     * Registered in created. On a system back it runs the same close path as a backdrop tap, and
     * because removeCallback unregisters it, it fires at most once per dialog.
     */
    private val singleShotBack = object : BackPressCallback() {
        override fun handleOnBackPressed() {
            removeCallback()
        }
    }


    // 关闭弹窗
    fun removeCallback() {
        // This only starts the exit animation. The dialog stays mounted until the container's
        // animationCompletion sees animated as false and calls cancelClickHandler, so the host has
        // to remove the dialog there.
        animated = false
        (pager as BasePager).backPressHandler.removeCallback(singleShotBack)
    }

    override fun created() {
        super.created()
        val userId = pagerData.params?.optInt("userId")
        val macAddress = pagerData.params?.optJSONObject("bindDeviceInfo")?.optString("macAddress")  // 设备标识
        // Requests the current switch, duration and mode from the device; the replies are not
        // handled in this class.
        getSitRemindInfo()

        (pager as BasePager).backPressHandler.addCallback(singleShotBack)

        KLog.i("C300iLongSitRemindDialogView", "打开久坐提醒弹窗：布局=${if (isCenteredLargeScreen()) "大屏居中" else "手机底部"}")

    }

    /**
     * Passes the three imported reminder commands to sendDataToDevice in one call, with this view
     * as the context.
     */
    fun getSitRemindInfo() {
        sendDataToDevice(
            this, enableSitReminder, sitReminderTime, vibrationReminderMode
        )
    }

    override fun createEvent(): C300iLongSitRemindDialogViewEvent = C300iLongSitRemindDialogViewEvent()

    override fun createAttr(): C300iLongSitRemindDialogViewAttr = C300iLongSitRemindDialogViewAttr()

    override fun body(): ViewBuilder {
        val ctx = this

        return {
            // 全屏容器：大屏时弹窗居中，否则贴底；点击空白处关闭
            attr {
                // Covers the whole page, so taps outside the panel reach the container's click
                // handler and close the dialog.
                absolutePositionAllZero()
                // On large screens the panel is centred; on phones it is pushed to the bottom edge
                // as a sheet.
                if (ctx.isCenteredLargeScreen()) {
                    allCenter()
                } else {
                    justifyContentFlexEnd()
                }
                alignItemsCenter()
                // The backdrop colour is bound to animated, so the animation below tweens between
                // transparent and 50% black in both directions.
                backgroundColor(if (ctx.animated) Color(0, 0, 0, 0.5f) else Color(0, 0, 0, 0.0f))
                animation(Animation.springEaseIn(0.50f, 0.92f, 1.00f), ctx.animated)
            }
            event {
                click {
                    ctx.removeCallback()
                }
                // Reacts to the container's own animation. Acting only when animated is false
                // skips the entry animation and reports the close once the fade-out has finished.
                animationCompletion {
                    if (!ctx.animated) {
                        ctx.event.cancelClickHandler?.invoke()
                    }
                }
            }

            View {

                // Small grey handle bar at the top of the panel. It is drawn even when
                // isCouldPanDismiss is false.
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
                        // 拦截点击，不传递给外层
                    }
                    pan {
                        // Drags are forwarded to panToDismiss only when the attr allows pan
                        // dismissal; otherwise the pan is ignored.
                        if ((ctx.attr as C300iLongSitRemindDialogViewAttr).isCouldPanDismiss) {
                            ctx.panToDismiss(it)
                        }
                    }
                }
                attr {
                    width(ctx.dialogWidth())
                    // Fixed at viewHeight (380). panToDismiss compares the drag against half of
                    // this same field, so changing it also moves the dismiss threshold.
                    height(ctx.viewHeight)
                    backgroundColor((pager as BasePager).theme.colors.background)
                    paddingBottom(66f)
                    // The last two radii are 16 only when the panel floats in the centre; the
                    // bottom sheet uses 0 there.
                    borderRadius(16f, 16f, if (ctx.isCenteredLargeScreen()) 16f else 0f, if (ctx.isCenteredLargeScreen()) 16f else 0f)
                    // While shown, the vertical offset follows translateY from dragging. While
                    // hidden, a fixed value of 1 (sheet) or 2 (centred) is used, and the spring
                    // below animates from and back to that resting position.
                    if (ctx.animated) {
                        transform(Translate(0f, offsetY = ctx.translateY))
                    } else {
                        transform(Translate(0f, if (ctx.isCenteredLargeScreen()) 2f else 1f))
                    }
                    animation(Animation.springEaseIn(0.5f, 0.92f, 1f), ctx.animated) // 回弹动画
                }

                Text {
                    attr {
                        text(getLanguage("device_sedentary", "久坐提醒"))
                        fontSize(getNewFloatPx(15f))
                        marginTop(getNewFloatPx(16f))
                        alignSelfCenter()
                        color((pager as BasePager).theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
                    }
                }

                //久坐提醒
                ctx.longSitDurationView.invoke(this)

                //提醒方式
                ctx.longSitRemindTypeView.invoke(this)

            }

        }
    }

    /**
     * Downward drag offset applied to the panel while animated. panToDismiss only ever stores
     * positive values, and the offset returns to 0 when a drag is released short of the threshold.
     */
    var translateY by observable(0f)

    /**
     * Panel height used both for layout and for the half-height dismiss threshold of 190.
     */
    private var viewHeight = 380f

    override fun viewDidLayout() {
        super.viewDidLayout()
        // Runs after the first layout rather than in created, so the panel and backdrop first
        // render in their hidden state and then animate to the shown state.
        animated = true
    }

    // 下拉关闭：超过一半高度则关闭，否则回弹
    fun panToDismiss(panGestureParams: PanGestureParams) {
        // Example: a start at y 100 followed by a move at y 140 with translateY 0 gives deltaY 40,
        // so translateY becomes 40. A move at y 80 instead gives -20, which is ignored, so the
        // panel never rises above its resting position.
        val y = panGestureParams.y
        val state = panGestureParams.state
        val pageY = panGestureParams.pageY
        if (state == "start") {
            startY = y
            return
        }
        if (state == "move") {
            val deltaY = translateY + y - startY
            KLog.i("deltaY", "$deltaY $y $pageY")
            if (deltaY > 0f) {
                translateY = deltaY
            }
            return
        }
        // Any state other than "start" or "move" is treated as the end of the gesture. Past 190
        // (half of 380) the dialog closes through removeCallback; otherwise translateY snaps back
        // to 0 and the spring returns the panel.
        if (translateY > viewHeight / 2f) {
            removeCallback()
            return
        }
        translateY = 0f
    }


    /**
     * Builds the first card: title and prompt, the on/off switch, three preset durations, the
     * custom-duration entry and the picker modal. It is a computed property, so each access builds
     * a fresh closure that captures this view as ctx.
     */
    val longSitDurationView: ViewBuilder
        get() {
            var ctx = this
            val pager = this.pager as BasePager
            return {
                View {
                    attr {
                        marginTop(getNewFloatPx(12f))
                        margin(left = 15f, right = 15f)
                        minHeight(168f)
                        width(ctx.dialogWidth() - 30f)
                        backgroundColor(pager.theme.colors.bg_2)
                        flexDirectionColumn()
                        borderRadius(24f)
                    }
                    View {
                        attr {
                            marginTop(22f)
                            flexDirectionRow()
                        }
                        View {
                            attr {
                                width(ctx.dialogWidth() - 60f - 70f)
                                marginLeft(getNewFloatPx(20f))
                                flexDirectionColumn()
                            }
                            Text {
                                attr {
                                    fontSize(getNewFloatPx(15f))
                                    text(getLanguage("device_sedentary", "久坐提醒"))
                                    color(pager.theme.colors.mainTextColor)
                                    useDpFontSizeDim(true)
                                }
                            }
                            Text {
                                attr {
                                    marginTop(10f)
                                    fontSize(getNewFloatPx(12f))
                                    // The prompt's {$} placeholder is replaced with the current
                                    // duration; with 90, for example, the placeholder becomes
                                    // "90".
                                    text(
                                        getLanguage("device_sit_prompt", "坐立{$}分钟以上会推送提醒至设备")
                                            .replace("{\$}", (ctx.attr as C300iLongSitRemindDialogViewAttr).currentgSitRemindTime.toString())
                                    )
                                    color(pager.theme.colors.grey_4)
                                    useDpFontSizeDim(true)
                                }
                            }
                        }
                        View {
                            attr {
                                flex(1f)
                            }
                        }
                        View {
                            attr {
                                flex(1f)
                            }
                        }
                        // 久坐提醒开关
                        MySwitch {
                            attr {
                                // Shows the attr's isOpen. The handler below writes the new value
                                // back to attr before anything else happens.
                                isOn((ctx.attr as C300iLongSitRemindDialogViewAttr).isOpen)
                                marginRight(16f)
                            }
                            event {
                                switchOnChanged {
                                    KLog.i("switch", it.toString())
                                    (ctx.attr as C300iLongSitRemindDialogViewAttr).isOpen = it
                                    // The host receives the new state through confirmClickHandler
                                    // first, then the device command is sent.
                                    // enableSitReminder(it) is converted to a list and put into a
                                    // JSONArray, which is sent with sendNotifyList under
                                    // "sendValueArray".
                                    ctx.event.confirmClickHandler?.invoke(it)
                                    val jsonArray = JSONArray().apply {
                                        put(enableSitReminder(it).toList())
                                    }
                                    sendNotifyList(ctx, "sendValueArray", jsonArray)
                                }
                            }
                        }
                    }
                    View {
                        attr {
                            height(71f)
                            width(ctx.dialogWidth() - 28f - 40f)
                            marginLeft(getNewFloatPx(20f))
                            flexDirectionRow()
                            justifyContentSpaceEvenly()
                            alignItemsCenter()
                        }
                        View {
                            attr {
                                // tab外圈
                                margin(left = 24f, right = 24f)
                                minHeight(44f)
                                alignSelfCenter()
                                width(ctx.dialogWidth() - 48f)
                                backgroundColor(Color.TRANSPARENT)
                                flexDirectionRow()
                                borderRadius(24f)
                                justifyContentSpaceEvenly()
                                alignItemsCenter()
                            }
                            // Three equal tabs share the row width minus 48 of margin and 30 of
                            // gaps; on a 375-wide phone each tab is (327 - 30) / 3 = 99.
                            val tabWidth = ((ctx.dialogWidth() - 48) - 15f * 2) / (3)

                            // Each preset tab is highlighted when the attr's duration equals its
                            // own minutes. A tap stores those minutes and sends them with
                            // setDeviceSitReminderTime. The 90 and 120 tabs below repeat this
                            // pattern.
                            View {
                                attr {
                                    alignItemsCenter()
                                    backgroundColor(
                                        if ((ctx.attr as C300iLongSitRemindDialogViewAttr).currentgSitRemindTime == 60) Color(0xFFFF3D00) else pager.theme.colors.grey_1a
                                    )
                                    size(tabWidth, 44f)
                                    borderRadius(24f)
                                    justifyContentCenter()
                                }
                                event {
                                    click {
                                        (ctx.attr as C300iLongSitRemindDialogViewAttr).currentgSitRemindTime = 60
                                        ctx.setDeviceSitReminderTime()
                                    }
                                }
                                Text {
                                    attr {
                                        fontSize(getNewFloatPx(12f))
                                        text(ctx.localizedMinutes(60))
                                        color(
                                            if ((ctx.attr as C300iLongSitRemindDialogViewAttr).currentgSitRemindTime == 60) Color.WHITE
                                            else pager.theme.colors.mainTextColor
                                        )
                                        useDpFontSizeDim(true)
                                        alignSelfCenter()
                                    }
                                }
                            }
                            View {
                                attr {
                                    alignItemsCenter()
                                    backgroundColor(
                                        if ((ctx.attr as C300iLongSitRemindDialogViewAttr).currentgSitRemindTime == 90) Color(0xFFFF3D00) else pager.theme.colors.grey_1a
                                    )
                                    size(tabWidth, 44f)
                                    borderRadius(24f)
                                    justifyContentCenter()
                                }
                                event {
                                    click {
                                        (ctx.attr as C300iLongSitRemindDialogViewAttr).currentgSitRemindTime = 90
                                        ctx.setDeviceSitReminderTime()
                                    }
                                }
                                Text {
                                    attr {
                                        fontSize(getNewFloatPx(12f))
                                        text(ctx.localizedMinutes(90))
                                        color(
                                            if ((ctx.attr as C300iLongSitRemindDialogViewAttr).currentgSitRemindTime == 90) Color.WHITE
                                            else pager.theme.colors.mainTextColor
                                        )
                                        useDpFontSizeDim(true)
                                        alignSelfCenter()
                                    }
                                }
                            }
                            View {
                                attr {
                                    alignItemsCenter()
                                    backgroundColor(
                                        if ((ctx.attr as C300iLongSitRemindDialogViewAttr).currentgSitRemindTime == 120) Color(0xFFFF3D00) else pager.theme.colors.grey_1a
                                    )
                                    size(tabWidth, 44f)
                                    borderRadius(24f)
                                    justifyContentCenter()
                                }
                                event {
                                    click {
                                        (ctx.attr as C300iLongSitRemindDialogViewAttr).currentgSitRemindTime = 120
                                        ctx.setDeviceSitReminderTime()
                                    }
                                }
                                Text {
                                    attr {
                                        fontSize(getNewFloatPx(12f))
                                        text(ctx.localizedMinutes(120))
                                        color(
                                            if ((ctx.attr as C300iLongSitRemindDialogViewAttr).currentgSitRemindTime == 120) Color.WHITE
                                            else pager.theme.colors.mainTextColor
                                        )
                                        useDpFontSizeDim(true)
                                        alignSelfCenter()
                                    }
                                }
                            }
                        }
                    }
                    Text {
                        attr {
                            marginTop(16f)
                            fontSize(getNewFloatPx(14f))
                            textAlignCenter()
                            useDpFontSizeDim(true)
                            alignSelfCenter()
                            marginBottom(16f)
                            // A duration that matches none of the presets can only come from the
                            // picker. In that case the label shows it in red as the selected
                            // value, so 45 shows "45" plus the minute word. Otherwise the label
                            // offers the custom-entry text in the main colour.
                            val isHotSeat = (ctx.attr as C300iLongSitRemindDialogViewAttr).currentgSitRemindTime in arrayOf(
                                60, 90, 120
                            )
                            color(if (isHotSeat) pager.theme.colors.mainTextColor else pager.theme.colors.red)
                            text(
                                if (isHotSeat) ctx.localizedCustomEntry()
                                else ctx.localizedMinutes((ctx.attr as C300iLongSitRemindDialogViewAttr).currentgSitRemindTime)
                            )
                        }
                        event {
                            click {
                                // Tapping either form of the label opens the picker.
                                ctx.showHotDurationDialog = true
                            }
                        }
                    }
                    View {
                        attr {
                            backgroundColor(pager.theme.colors.grey_2)
                            height(1f)
                            marginLeft(20f)
                            marginRight(20f)
                        }
                    }

                    // The picker Modal exists only while showHotDurationDialog is true, so each
                    // opening rebuilds it with the stored index.
                    vif({ ctx.showHotDurationDialog }) {

                        Modal {
                            C300iTimePickerSheetEvent {
                                attr {
                                    // The options are the strings "30" to "300", 271 entries in
                                    // all, so list index i means i + 30 minutes.
                                    val list = ArrayList<String>()
                                    for (i in 30..300) {
                                        list.add(i.toString())
                                    }
                                    dataList = list
                                    // The picker opens at the last confirmed picker index, not at
                                    // the current duration. After a preset is chosen, it still
                                    // opens at its previous custom value.
                                    currentIndex = ctx.currentHotCustomTimeIndex
                                    titleStr = getLanguage("device_sit_time", "久坐时长")
                                }
                                event {
                                    onCancelClick {
                                        ctx.showHotDurationDialog = false
                                    }
                                    // In this handler deviceName is the chosen string and deviceId
                                    // its index. Both are stored and the string is parsed to
                                    // minutes, so index 15 gives "45" and then 45; the value is
                                    // then sent. toInt succeeds because every entry is a decimal
                                    // string.
                                    onConfirmClick { deviceName, deviceId ->
                                        ctx.showHotDurationDialog = false
                                        KLog.i("close", deviceName)
                                        ctx.currentHotCustomTimeIndex = deviceId
                                        (ctx.attr as C300iLongSitRemindDialogViewAttr).currentgSitRemindTime = deviceName.toInt()
                                        ctx.setDeviceSitReminderTime()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }


    //设置久坐提醒时长
    fun setDeviceSitReminderTime() {
        // Passes two commands to sendDataToDevice: setSitReminderTime with the attr's current
        // minutes, then sitReminderTime, which getSitRemindInfo also sends. Every preset tap and
        // every picker confirm ends here.
        sendDataToDevice(
            this, setSitReminderTime((attr as C300iLongSitRemindDialogViewAttr).currentgSitRemindTime), sitReminderTime
        )
    }

    /**
     * Appends the localized minute word with no space, so 120 with the fallback text gives
     * "120分钟".
     */
    private fun localizedMinutes(time: Int): String {
        return time.toString() + getLanguage("common_minute", "分钟")
    }

    /**
     * Label for the custom-duration entry: the localized word followed by " >>".
     */
    private fun localizedCustomEntry(): String {
        return getLanguage("device_sit_time_diy", "自定义") + " >>"
    }


    // 设置久坐提醒方式
    fun setDeviceSitReminderType() {
        // The tab index is zero-based and the device mode is one-based: index 0 (lumbar vibration)
        // sends mode 1 and index 1 (lumbar massage) sends mode 2. vibrationReminderMode is passed
        // after it, as in getSitRemindInfo.
        sendDataToDevice(
            this,
            setVibrationReminderMode((attr as C300iLongSitRemindDialogViewAttr).currentRemidTypeIndex + 1),
            vibrationReminderMode
        )
    }


    /**
     * Builds the second card, a title and two mode tabs. Like longSitDurationView, each access
     * builds a new closure.
     */
    val longSitRemindTypeView: ViewBuilder
        get() {
            var ctx = this
            val pager = this.pager as BasePager
            return {
                View {
                    attr {
                        marginTop(getNewFloatPx(12f))
                        margin(left = 15f, right = 15f)
                        minHeight(100f)
                        width(ctx.dialogWidth() - 30f)
                        backgroundColor(pager.theme.colors.bg_2)
                        flexDirectionColumn()
                        borderRadius(24f)
                    }
                    View {
                        attr {
                            marginTop(16f)
                            flexDirectionRow()
                        }
                        View {
                            attr {
                                width(ctx.dialogWidth() - 60f - 70f)
                                marginLeft(getNewFloatPx(20f))
                                flexDirectionColumn()
                            }

                            Text {
                                attr {
                                    fontSize(getNewFloatPx(15f))
                                    text(getLanguage("device_sit_reminder_type", "提醒方式"))
                                    color(pager.theme.colors.mainTextColor)
                                    useDpFontSizeDim(true)
                                }
                            }
                        }
                        View {
                            attr {
                                flex(1f)
                            }
                        }
                    }
                    //提醒方式
                    View {
                        attr {
                            height(71f)
                            width(ctx.dialogWidth() - 28f - 40f)
                            marginLeft(getNewFloatPx(20f))
                            flexDirectionRow()
                            justifyContentSpaceEvenly()
                            alignItemsCenter()
                        }
                        View { // tab外圈
                            attr {
                                margin(left = 24f, right = 24f)
                                minHeight(44f)
                                alignSelfCenter()
                                width(ctx.dialogWidth() - 48f)
                                backgroundColor(Color.TRANSPARENT)
                                flexDirectionRow()
                                borderRadius(24f)
                                justifyContentSpaceEvenly()
                                alignItemsCenter()
                            }
                            // Two tabs share the row width minus 48 of margin and 24 of gaps; at
                            // width 375 each tab is (375 - 48 - 24) / 2 = 151.5.
                            val tabWidth = (ctx.dialogWidth() - 48f - 12f * 2) / (2)

                            // Highlighted when the attr's currentRemidTypeIndex is 0. A tap stores
                            // 0 and sends it through setDeviceSitReminderType.
                            View {
                                attr {
                                    alignItemsCenter()
                                    backgroundColor(
                                        if ((ctx.attr as C300iLongSitRemindDialogViewAttr).currentRemidTypeIndex == 0) Color(0xFFFF3D00)
                                        else pager.theme.colors.grey_1a
                                    )
                                    size(tabWidth, 44f)
                                    borderRadius(24f)
                                    justifyContentCenter()
                                }
                                event {
                                    click {
                                        (ctx.attr as C300iLongSitRemindDialogViewAttr).currentRemidTypeIndex = 0
                                        ctx.setDeviceSitReminderType()
                                    }
                                }
                                Text {
                                    attr {
                                        fontSize(getNewFloatPx(12f))
                                        text(getLanguage("device_lumbar_vibration", "腰部震动"))
                                        color(
                                            if ((ctx.attr as C300iLongSitRemindDialogViewAttr).currentRemidTypeIndex == 0) Color.WHITE
                                            else pager.theme.colors.mainTextColor
                                        )
                                        useDpFontSizeDim(true)
                                        alignSelfCenter()
                                    }
                                }
                            }

                            // Works the same way as the first tab, for index 1.
                            View {
                                attr {
                                    alignItemsCenter()
                                    backgroundColor(
                                        if ((ctx.attr as C300iLongSitRemindDialogViewAttr).currentRemidTypeIndex == 1) Color(0xFFFF3D00)
                                        else pager.theme.colors.grey_1a
                                    )
                                    size(tabWidth, 44f)
                                    borderRadius(24f)
                                    justifyContentCenter()
                                }
                                event {
                                    click {
                                        (ctx.attr as C300iLongSitRemindDialogViewAttr).currentRemidTypeIndex = 1
                                        ctx.setDeviceSitReminderType()
                                    }
                                }
                                Text {
                                    attr {
                                        fontSize(getNewFloatPx(12f))
                                        text(getLanguage("device_lumbar_massage", "腰部按摩"))
                                        color(
                                            if ((ctx.attr as C300iLongSitRemindDialogViewAttr).currentRemidTypeIndex == 1) Color.WHITE
                                            else pager.theme.colors.mainTextColor
                                        )
                                        useDpFontSizeDim(true)
                                        alignSelfCenter()
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }

    /**
     * Single source for the layout choice used by body, dialogWidth and the log in created, so all
     * of them agree on centred panel versus bottom sheet.
     */
    private fun isCenteredLargeScreen() = UIAdapter.isLargeScreen()

    /**
     * Width of the panel; every card, row and tab derives its width from it after fixed
     * subtractions. On large screens it is 402.wdp divided by UIAdapter.widthScale; otherwise it
     * is the full page width.
     */
    private fun dialogWidth(): Float {
        return if (isCenteredLargeScreen()) {
            402.wdp / UIAdapter.widthScale
        } else {
            pagerData.pageViewWidth
        }
    }


}
