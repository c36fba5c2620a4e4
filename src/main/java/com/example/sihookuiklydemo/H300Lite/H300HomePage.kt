/*
 * Drives a home screen for one Bluetooth device: it tracks the device's connection state, battery
 * and spine-stretching status, draws the device picture and a row of four tool buttons, and sends
 * stretching commands. State comes from two NotifyModule channels registered in created, one for
 * connection changes and one for raw BLE frames, plus starting values read from pagerData.params.
 * Frames are decoded by resloveData and routed by siid and piid into observable fields, and
 * changes to those fields re-render the views. Taps pass through doBleOp, which requires a
 * connected device, and then through performBleOperationSafely, which blocks actions when the
 * battery is at or below 1 and holds back that verdict for 3 seconds after connecting.
 */
package com.example.sihookuiklydemo.H300Lite

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.setTimeout
import com.example.sihookuiklydemo.ble.C300SIID
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.getPutterMassagerMode
import com.example.sihookuiklydemo.ble.getPutterMassagerTime
import com.example.sihookuiklydemo.ble.ParsedResult
import com.example.sihookuiklydemo.ble.resloveData
import com.example.sihookuiklydemo.ble.sendListToDevice
import com.example.sihookuiklydemo.ble.setPutterMassagerMode
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Canvas
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.List
import com.tencent.kuikly.core.views.Text
import kotlin.time.TimeMark
import kotlin.time.TimeSource

class H300HomePage : BasePager() {

    /**
     * Handles returned by addNotify in created; pageWillDestroy passes them back to removeNotify,
     * so created must run before destroy or reading these lateinit fields throws.
     */
    lateinit var bleDataCallbackRef: String
    lateinit var devcieConnectStatebackRef: String
    //推杆模式 0 关闭 1 开启
    var spineStretchingMode by observable(0)
    //推杆时间（分钟）
    var spineStretchingTime by observable(3)
    /**
     * Set only from bindDeviceInfo.macAddress; BleData frames whose macAddress differs from it are
     * dropped.
     */
    private var deviceMacAddress: String? = null
    /**
     * Monotonic mark of the moment the state last became CONNECTED, and null while not connected;
     * isDeviceConnectionStabilizing measures its 3-second window from this mark.
     */
    private var deviceConnectedTimeMark: TimeMark? = null
    // -1 代表计时循环到了恒定为闲置中
    // -1 代表没有设备数据还没显示
    var spineCountTime by observable(-1)
    /**
     * Click throttle for the stretching switch: it is true for 300 ms after an accepted tap, and
     * further taps during that time return early.
     */
    var spineStretchingSwitchClickLocked by observable(false)

    var deviceConnectState by  observable(DEVICESTATE.DISCONNECTED)

    /**
     * Clamped to at most 5 by deviceInfo. It stays 0 until a battery report arrives, so until then
     * performBleOperationSafely treats the device as low on battery.
     */
    var batteryLevel by observable(0)

    /**
     * Filled in created. A cell's index, not its name, selects its click behaviour in toolView.
     */
    val toolsArray by observableList<HomeListItem>()

    data class HomeListItem(val itemName: String, val bgResPath: String, private val iconResPath: String)

    companion object {}

    override fun created() {
        super.created()
        val businessDeviceInfo = this.pagerData.params?.optJSONObject("bindDeviceInfo")
        if (businessDeviceInfo != null) {
            deviceMacAddress = businessDeviceInfo.optString("macAddress")
        }
        KLog.i(this.pageName, "${this.pageName} ${deviceMacAddress} ")
        // Connection-state handler. The integer connectState is used as an ordinal into
        // DEVICESTATE.entries, so the sender and the enum must agree on declaration order.
        devcieConnectStatebackRef = acquireModule<NotifyModule>(
            NotifyModule.MODULE_NAME
        ).addNotify("DEVICE_CONNECT_STATE") { param ->
            // 非针对当前设备的通知直接忽略
            if (!isCurrentDeviceConnectStateNotify(param)) {
                return@addNotify
            }
            val connectState = param?.optInt("connectState")
            KLog.i(this.pageName, "当前设备连接状态变更：mac=${deviceMacAddress}，状态=${connectState}")
            if (connectState != null) {
                // The old state is captured before the assignment so updateDeviceConnectionTime
                // can detect the edge into CONNECTED.
                val oldState = deviceConnectState
                val newState = DEVICESTATE.entries[connectState]
                deviceConnectState = newState
                updateDeviceConnectionTime(oldState, newState)
            }
        }
        // Raw BLE frame handler. deviceValue.value is cast to a String and decoded by getHexData
        // before parsing; pageName is only logged.
        bleDataCallbackRef = acquireModule<NotifyModule>(
            NotifyModule.MODULE_NAME
        ).addNotify("BleData") { param ->
            val deviceValue = param?.optJSONObject("deviceValue")
            val hexData = deviceValue?.opt("value")
            val macAddress = deviceValue?.optString("macAddress")
            val pageName = param?.optString("pageName")
            KLog.i(this.pageName, "BleData $param $macAddress $pageName")
            if (this.deviceMacAddress != macAddress) {
                return@addNotify
            }
            if (hexData != null) {
                hexData as String
                showBleDeviceData(hexData.getHexData())
            }

        }
        // Starting state comes from the opening params. Passing DISCONNECTED as the old state
        // means a page opened while already connected starts the 3-second window at creation.
        val connectState = this.pagerData.params.optInt("connectState")
        val initState = DEVICESTATE.entries[connectState]
        this.deviceConnectState = initState
        updateDeviceConnectionTime(DEVICESTATE.DISCONNECTED, initState)

        (pagerData.params.optJSONArray("bleDeviceData"))?.toList()?.forEach {
            showBleDeviceData((it as String).getHexData())
        }
        // Order matters: toolView's click switch tests each entry's index (0 stretch switch, 1
        // support dialog, 2 device-name dialog, 3 firmware page).
        toolsArray.add(HomeListItem(getLanguage("h300_spine_stretch", "脊柱拉伸"),"h300_home_auto.webp",""))
        toolsArray.add(HomeListItem(getLanguage("h300_waist_pursuit", "前后追腰"),"h300_home_manual.webp",""))
        toolsArray.add(HomeListItem(getLanguage("device_device_name", "设备名称"),"h300_home_name.webp",""))
        toolsArray.add(HomeListItem(getLanguage("device_firmware_update", "固件更新"),"h300_home_ota.webp",""))
    }

    override fun body(): ViewBuilder {
        return {
            attr {
                backgroundColor(theme.colors.bg_2a)
                borderRadius(24.0f)
            }
            // Each helper returns a ViewBuilder, and the second () invokes it on this container.
            titleView()()
            devicePic()()
            toolView()()
        }
    }


    /**
     * Flips the mode locally before any reply, then queues command frames; a later piid 2 report
     * from the device overwrites this local value.
     */
    fun switchStretchingMode() {
        this.spineStretchingMode = if (this.spineStretchingMode == 1) {
            0
        } else {
            1
        }
        if(this.spineStretchingMode == 0){
            this.spineCountTime = -1
        }
        val jsonArray = JSONArray()
        // Only when switching on, the frame from getPutterMassagerTime goes first. The set-mode
        // and getPutterMassagerMode frames follow on both paths, so switching on sends three
        // frames and switching off sends two.
        if (this.spineStretchingMode == 1){
            jsonArray.put(getPutterMassagerTime().toList())
        }
        jsonArray.put(setPutterMassagerMode(this.spineStretchingMode).toList())
        jsonArray.put(getPutterMassagerMode().toList())

        KLog.i("H300HomePage","发送脊柱拉伸指令")
        this.sendListToDevice(jsonArray)
    }

    fun titleView(): ViewBuilder {
        return {
            Text {
                attr {
                    text("")
                    fontSize(14f)
                    marginLeft(18.0f)
                    marginTop(20f)
                    useDpFontSizeDim(true)

                }
            }
        }
    }

    fun devicePic(): ViewBuilder {
        return {
            Image {
                attr {
                    marginTop(10.0f)
                    size(180.0f, 232.0f)
                    alignSelfCenter()
                    src(ImageUri.pageAssets("h300_dm_device.webp").toUrl("H300LiteManangerPage"))
                }
            }
        }
    }

    fun toolView(): ViewBuilder {
        return {
            Text {
                attr {
                    marginTop(16f)
                    text(getLanguage("edit_tool_home_title", "快捷工具"))
                    color(theme.colors.mainTextColor)
                    marginLeft(18.0f)
                    fontSize(12f)
                    useDpFontSizeDim(true)
                }
            }
            List {
                attr {
                    margin(left = 0f, right = 0f)
                    marginTop(16.0f)
                    flex(1.0f)
                    bouncesEnable(false)
                    flexDirectionRow()
                }
                vforIndex({
                    toolsArray
                }) { item, i, j ->
                    View {
                        attr {
                            // Each cell gets an equal share of the page width; for example, 4
                            // items on a 360-wide page gives 90 per cell.
                            width(this@H300HomePage.pagerData.pageViewWidth / toolsArray.size)
                        }
                        // Index 0 renders the stretching switch with its progress ring instead of
                        // a plain icon.
                        if( i == 0){
                            spineStretchingToolItem(item)()
                        }else{
                            Image {
                                attr {
                                    size(48f, 48f)
                                    alignSelfCenter()
                                    src(
                                        ImageUri.pageAssets(item.bgResPath)
                                            .toUrl("H300LiteManangerPage")
                                    )
                                }
                                event {
                                    click {
                                        // Indices 1 and 3 go through doBleOp and need a connected
                                        // device with enough battery. Any other index, here 2,
                                        // opens the device-name dialog without a connection check.
                                        when (i) {
                                            1 -> {
                                                this@H300HomePage.doBleOp {
                                                    this@H300HomePage.showKuiklyDialog(isShowSupport = true)
                                                }
                                            }
                                            3 -> {
                                                this@H300HomePage.doBleOp {
                                                    // lastPageName is written into the same shared
                                                    // params object that is then handed to the firmware
                                                    // page.
                                                    this@H300HomePage.pagerData.params.put("lastPageName",this@H300HomePage.pageName)
                                                    this@H300HomePage.acquireModule<RouterModule>(RouterModule.MODULE_NAME).openPage(
                                                        "H300LiteOta",
                                                        this@H300HomePage.pagerData.params
                                                    )
                                                }
                                            } else -> {
                                                this@H300HomePage.showKuiklyDialog(true)
                                            }
                                        }

                                    }
                                }
                            }
                        }
                        Text {
                            attr {
                                alignSelfCenter()
                                textAlignCenter()
                                marginTop(8f)
                                fontSize(11.5f)
                                useDpFontSizeDim(true)
                                text(item.itemName)
                                color(theme.colors.fg_2)
                            }
                        }
                        View {
                            attr {
                                flex(1f)
                            }
                        }

                    }
                }

            }
        }
    }

    fun spineStretchingToolItem(item: HomeListItem): ViewBuilder {
        return {
            View {
                attr {
                    size(48f, 48f)
                    alignSelfCenter()
                    justifyContentCenter()
                    alignItemsCenter()
                }
                // Absolute 48x48 layer that stacks the tap target, the icon and the ring on the
                // same spot.
                View {
                    attr {
                        positionAbsolute()
                        size(48f, 48f)
                    }
                    event {
                        click {
                            if (this@H300HomePage.spineStretchingSwitchClickLocked) {
                                KLog.i("H300HomePage", "脊柱拉伸快捷开关点击被节流忽略")
                                return@click
                            }
                            // The lock is taken before doBleOp, so a tap that ends in a
                            // disconnected or low-battery prompt still starts the 300 ms throttle.
                            this@H300HomePage.spineStretchingSwitchClickLocked = true
                            setTimeout(300) {
                                this@H300HomePage.spineStretchingSwitchClickLocked = false
                                KLog.i("H300HomePage", "脊柱拉伸快捷开关节流结束")
                            }
                            this@H300HomePage.doBleOp {
                                this@H300HomePage.switchStretchingMode()
                            }
                        }
                    }
                    Image {
                        attr {
                            size(48f, 48f)
                            src(
                                ImageUri.pageAssets(item.bgResPath)
                                    .toUrl("H300LiteManangerPage")
                            )
                        }
                    }
                    // The ring is shown only while the device is connected and the mode is 1; it
                    // is re-evaluated whenever either observable changes.
                    vif({
                        this@H300HomePage.deviceConnectState == DEVICESTATE.CONNECTED && this@H300HomePage.spineStretchingMode == 1
                    }){
                        Canvas({
                            attr {
                                absolutePosition(0f, 0f, 0f, 0f)
                            }
                        }) { canvas, width, height ->
                            val center = 24f
                            // Radius (48 - 2) / 2 = 23 around centre 24, so the 2-wide stroke
                            // reaches exactly the edge of the 48 box.
                            val radius = ((kotlin.math.min(48f, 48f) - 2f) / 2f)

                            // 计算起始角度，从-90度开始（即12点钟方向）
                            val startAngle = -kotlin.math.PI.toFloat() / 2f

                            // 计算结束角度，根据计时进度计算
                            val progress = spineStretchingProgress()
                            // The angle is subtracted and the arc is drawn anticlockwise from 12
                            // o'clock. For example, progress 0.5 gives -π/2 - π = -3π/2, which is
                            // a half ring, and progress 1 gives a full ring.
                            val endAngle = startAngle - 2 * kotlin.math.PI.toFloat() * progress
                            KLog.i("spineStretchingToolItem",width.toString() + " "+ height.toString() + " "+ radius.toString())

                            // 绘制灰色完整圆环
                            canvas.beginPath()
                            canvas.strokeStyle(Color(0xffe5e6eb))
                            canvas.lineWidth(2.0f)
                            canvas.lineCapRound()
                            // The grey track spans from 0 to 0.01 rad short of a full turn.
                            canvas.arc(center, center, radius, 0.0f, 2 * kotlin.math.PI.toFloat() - 0.01f, false)
                            canvas.stroke()

                            // 绘制进度圆环（使用画笔颜色）
                            canvas.beginPath()
                            canvas.strokeStyle(Color(255, 45, 0, 1.0f))
                            canvas.lineWidth(2.0f)
                            canvas.lineCapRound()
                            canvas.arc(center, center, radius, startAngle, endAngle, true)
                            canvas.stroke()
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns the fraction of stretching time still remaining, from 0 to 1. totalSeconds is
     * minutes × 60, and spineCountTime is read as remaining seconds. Example: 3 minutes gives 180
     * s; a countdown of 90 gives 0.5, -1 gives 1, and 250 is clamped to 180, which also gives 1.
     */
    fun spineStretchingProgress(): Float {
        val totalSeconds = spineStretchingTime * 60
        // Guards the division when the reported duration is 0 or negative.
        if (totalSeconds <= 0) {
            return 0f
        }
        val remainingSeconds = if (spineCountTime == -1) {
            totalSeconds
        } else {
            spineCountTime.coerceIn(0, totalSeconds)
        }
        return remainingSeconds.toFloat() / totalSeconds.toFloat()
    }

    /**
     * Routes each parsed entry by siid; entries with a null dataValue or any other siid are
     * dropped.
     */
    fun showBleDeviceData(byteArray: ByteArray) {
        byteArray.resloveData { parsedResult ->
            if (parsedResult.siid == C300SIID.SIID_Putter_Massager.siidValue) {
                if (parsedResult.dataValue != null) {
                    this.putterMassagerInfo(parsedResult)
                }

            } else if (parsedResult.siid == C300SIID.SIID_DEVICE_INFO.siidValue) {
                if (parsedResult.dataValue != null) {
                    deviceInfo(parsedResult)
                }
            }
        }

    }

    /**
     * Handles only piid 5 (battery). The value is cast to Int and clamped: a report of 7 stores 5,
     * while 0 or 1 later triggers the low-battery guard.
     */
    fun deviceInfo(parsedResult: ParsedResult, sendNotify: Boolean = true){
        when (parsedResult.piid) {
            5 -> {
                val reportBattery = parsedResult.dataValue as Int
                this.batteryLevel = reportBattery.coerceAtMost(5)

                KLog.i(
                    "${this.pageName.toString()}${"showDeviceData"}",
                    "设备信息获取: 电量 $reportBattery"
                )
            }
        }
    }

    override fun pageDidAppear() {
        super.pageDidAppear()
    }

    /**
     * Maps stretching piids onto fields: 2 is the mode, 4 the countdown, and 6 the total minutes.
     * dataValue is cast to Int, and other piids are ignored.
     */
    fun putterMassagerInfo(parsedResult: ParsedResult){
        when (parsedResult.piid) {
            2 -> {
                this.spineStretchingMode = parsedResult.dataValue as Int
                // A device report of mode 0 clears the countdown, just as a local switch-off does.
                if(this.spineStretchingMode == 0){
                    this.spineCountTime = -1
                }
                KLog.i(
                    "${this.pageName}",
                    "设备信息获取: 推杆模式 ${parsedResult.funCode}  $spineStretchingMode"
                )
            }
            4 -> {
                this.spineCountTime = parsedResult.dataValue as Int
                KLog.i(
                    "${this.pageName}",
                    "倒计时 $spineCountTime"
                )
            }
            6 -> {
                this.spineStretchingTime = parsedResult.dataValue as Int
                KLog.i(
                    "${this.pageName}",
                    "倒计总时长 $spineStretchingTime"
                )
            }
        }
    }

    /**
     * Overwrites all four dialog keys in the shared pagerData.params on every call, replacing
     * values left by an earlier call, then opens H300HomeDialog with that same object.
     */
    fun showKuiklyDialog(isShowDeviceName: Boolean = false, isShowSupport: Boolean = false,
                                 showMsgDialog: Boolean? = false, toastMsg: String = ""){
        pagerData.params.put("isShowDeviceName",isShowDeviceName)
        pagerData.params.put("isShowSupport",isShowSupport)
        this.pagerData.params.put("showMsgDialog",showMsgDialog)
        this.pagerData.params.put("toastMsg",toastMsg)
        acquireModule<RouterModule>(RouterModule.MODULE_NAME).openPage("H300HomeDialog", this.pagerData.params)
    }


    /**
     * Removes both notify handlers using the refs saved in created.
     */
    override fun pageWillDestroy() {
        super.pageWillDestroy()
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify(
            "DEVICE_CONNECT_STATE",
            this.devcieConnectStatebackRef
        )
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify(
            "BleData",
            this.bleDataCallbackRef
        )
    }


    //缺电 不发送
    fun performBleOperationSafely(lowBatteryOperation: (() -> Unit)? = null, normalOperation: (() -> Unit)? = null) {
        // A battery level at or below 1 counts as low. During the first 3 seconds after
        // connecting, a connecting prompt is shown instead, and neither callback runs.
        if (batteryLevel <= 1) {
            if (isDeviceConnectionStabilizing()) {
                showKuiklyDialog(showMsgDialog = true, toastMsg = getLanguage("device_connecting_prompt", "正在连接设备中，请稍后"))
                return
            }
            showKuiklyDialog(showMsgDialog = true, toastMsg = getLanguage("device_low_battery_content", "设备电量过低，已进入低电保护状态,\n请及时给设备充电"))
            // lowBatteryOperation runs after the low-battery dialog if one is given; doBleOp never
            // passes one.
            lowBatteryOperation?.let { it() }
        } else {
            normalOperation?.let { it() }
        }
    }

    /**
     * 更新设备连接时间标记
     */
    private fun updateDeviceConnectionTime(oldState: DEVICESTATE, newState: DEVICESTATE) {
        // Only the edge into CONNECTED sets the mark, so repeated CONNECTED notifications do not
        // restart the window; any other new state clears the mark.
        if (newState == DEVICESTATE.CONNECTED && oldState != DEVICESTATE.CONNECTED) {
            // 设备刚刚连接成功，记录当前时间
            deviceConnectedTimeMark = TimeSource.Monotonic.markNow()
            KLog.i(this.pageName, "设备已连接，开始3秒电量等待期")
        } else if (newState != DEVICESTATE.CONNECTED) {
            // 设备断开连接，清除时间标记
            deviceConnectedTimeMark = null
        }
    }

    /**
     * 检查设备是否仍处于连接后3秒内的稳定期
     */
    private fun isDeviceConnectionStabilizing(): Boolean {
        // Returns false when the device is not connected or no mark was recorded, so the caller
        // falls through to the low-battery dialog.
        if (deviceConnectState != DEVICESTATE.CONNECTED) {
            return false
        }

        val connectedTime = deviceConnectedTimeMark
        if (connectedTime == null) {
            return false
        }

        val elapsedMillis = connectedTime.elapsedNow().inWholeMilliseconds
        // For example, 1200 ms elapsed gives true, and 3000 ms gives false.
        val isStabilizing = elapsedMillis < 3000L
        if (isStabilizing) {
            KLog.i(this.pageName, "设备连接未满3秒，暂缓低电判断，已连接：${elapsedMillis}ms")
        }
        return isStabilizing
    }
    /**
     * 带设备连接检查的操作
     */
    fun doBleOp(operation: () -> Unit) {
        // A tap while disconnected only shows a prompt. A tap while connected goes through the
        // battery guard, with operation as its normal path.
        if (this.deviceConnectState == DEVICESTATE.CONNECTED) {
            performBleOperationSafely(normalOperation = operation)
        } else {
            showKuiklyDialog(showMsgDialog = true, toastMsg = getLanguage("device_disconnected_prompt", "设备未连接"))
        }
    }
}
