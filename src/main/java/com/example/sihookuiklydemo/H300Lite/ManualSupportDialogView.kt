/*
 * Shows a dialog for moving a support part forward or back by hand, over a product image with a
 * transparent PAG animation on top. Each tap or long press on the two direction buttons sends
 * putter-massager commands to the device through sendDataToDevice and starts the matching
 * animation. A BleData notification listener, registered in created and removed in viewDestroyed,
 * does two things: it mirrors motion the device reports by itself, and it shows a toast when a
 * limit is reached. Two counters, manualSupportPagPlayToken and manualOperationToken, let each
 * newer request cancel delayed setTimeout work that an older request scheduled.
 */
package com.example.sihookuiklydemo.H300Lite

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.wdp
import com.example.sihookuiklydemo.base.setTimeout
import com.example.sihookuiklydemo.ble.C300SIID
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.resloveData
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.ble.setPutterMassagerStatus
import com.example.sihookuiklydemo.common.JalralorBaseDialogView
import com.example.sihookuiklydemo.common.JalralorBaseDialogViewEvent
import com.example.sihookuiklydemo.common.JalralorBaseDialogViewAttr
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ColorStop
import com.tencent.kuikly.core.base.Direction
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.PAG
import com.tencent.kuikly.core.views.PAGScaleMode
import com.tencent.kuikly.core.views.PAGView
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

/**
 * All UI is built in diyView; the observable fields below re-render the buttons and the PAG
 * overlay when they change, while the plain fields only coordinate callbacks and timers.
 */
class ManualSupportDialogView: JalralorBaseDialogView<JalralorBaseDialogViewAttr, JalralorBaseDialogViewEvent>() {
    // 左键（后退）按下高亮状态。
    var manualBackPressed: Boolean by observable(false)
    // 右键（前进）按下高亮状态。
    var manualFrontPressed: Boolean by observable(false)
    // 透明原生 PAG 的资源文件名，按钮按下后切换到当前动作。
    private var manualSupportPagSrc: String by observable("h300_manual_high.pag")
    // PAG 重复次数：0 表示无限循环，1 表示只播放一次。
    private var manualSupportPagRepeatCount: Int by observable(1)
    // 控制透明 PAG 是否可见；失败时保留页面底图，避免出现空白叠层。
    private var showManualSupportPag: Boolean by observable(false)
    /**
     * Filled by the PAG ref block; the native view behind it can still be null when a play is
     * requested, which is why starting is retried in scheduleManualSupportPagStart.
     */
    private var manualSupportPagRef: ViewRef<PAGView>? = null
    /**
     * Incremented by every play request, every stop and every load failure; each delayed start
     * captures the value it was scheduled with and does nothing if the counter has moved on, so
     * only the latest request can call play().
     */
    private var manualSupportPagPlayToken: Int = 0
    /**
     * True from a play request until the first animationStart; the overlay is only revealed at
     * that moment, and any animationEnd that arrives while this is set is treated as a side effect
     * of stop() and ignored.
     */
    private var manualSupportPagStartPending: Boolean = false
    // 长按结束后短暂屏蔽随后的 click 回调，避免误触。
    private var suppressManualSupportClick: Boolean = false
    /**
     * True only while a long press is held; viewDestroyed checks it to send a stop command if the
     * dialog closes mid-press.
     */
    private var manualLongPressActive: Boolean = false
    /**
     * Bumped by beginManualOperation and endManualOperation (and on destroy) so that a timeout
     * from an earlier operation cannot close the window of a newer one.
     */
    private var manualOperationToken: Int = 0
    /**
     * Gate for showManualLimitTip: limit reports are handled only while an operation window is
     * open.
     */
    private var manualOperationActive: Boolean = false
    /**
     * Last limit status that produced a toast, so repeated reports of the same status toast once;
     * 0 means none, and it is reset at each begin and when the end window closes.
     */
    private var lastManualLimitStatus: Int = 0
    /**
     * Key returned by addNotify; it is kept only so the same listener can be passed to
     * removeNotify.
     */
    private var bleDataCallbackRef: String? = null
    /**
     * Left empty when the page params carry no bindDeviceInfo.macAddress, in which case the
     * BleData filter accepts packets from any device.
     */
    private var deviceMacAddress: String = ""

    override fun created() {
        super.created()
        // For example, params {"bindDeviceInfo":{"macAddress":"AA:BB"}} give "AA:BB"; a missing
        // bindDeviceInfo object gives "".
        deviceMacAddress = pagerData.params.optJSONObject("bindDeviceInfo")?.optString("macAddress") ?: ""
        bindManualLimitNotify()
        KLog.i("ManualSupportDialogView","手动前后追腰弹窗创建，夜间模式=${(pager as BasePager).isNightMode()}")
    }

    /**
     * Teardown order: stop the animation and invalidate its pending start, close the operation
     * window, stop the device if a press is still held, then drop the BLE listener before the base
     * class cleanup.
     */
    override fun viewDestroyed() {
        // 退出弹窗时停止动画；若长按尚未结束，则下发设备停止指令。
        stopManualSupportPag()
        // Invalidates any pending begin/end timeout so none of them touches state after
        // destruction.
        manualOperationToken++
        manualOperationActive = false
        if (manualLongPressActive) {
            manualLongPressActive = false
            setDevicePutterMassagerMode(0)
            KLog.i("ManualSupportDialogView", "弹窗销毁时检测到长按操作未结束，已发送设备停止指令")
        }
        bleDataCallbackRef?.let {
            (pager.acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).removeNotify("BleData", it)
        }
        bleDataCallbackRef = null
        super.viewDestroyed()
    }

    /**
     * Lays out, top to bottom: the image stack with the PAG overlay, a row of the back and front
     * buttons, and a full-width return button.
     */
    override fun diyView(): ViewBuilder {
        val dialogHeight = attr.dialogHeight
        // Image height scales with the dialog height, for example a 540 high dialog gives an image
        // about 330 high, while the width is fixed at 244 wdp.
        val imageHeight = dialogHeight * 0.6111111f
        val imageWidth = 244f.wdp
        return {
            View {
                attr {
                    width(pagerData.pageViewWidth)
                    positionAbsolute()
                    alignItemsCenter()
                    height(this@ManualSupportDialogView.attr.dialogHeight)
                }

                // Relative container so the base image, the PAG overlay and the gradient can all
                // be placed absolutely over the same box.
                View {
                    attr {
                        marginTop(this@ManualSupportDialogView.attr.dialogHeight * 0.037037037f)
                        size(imageWidth, imageHeight)
                        positionRelative()
                    }

                    // Static base image; it is what shows whenever the PAG overlay has opacity 0.
                    Image {
                        attr {
                            positionAbsolute()
                            left(0f)
                            top(0f)
                            resizeContain()
                            size(imageWidth, imageHeight)
                            src(
                                ImageUri.pageAssets(
                                    "h300_manual_support_device.png"
                                ).toUrl("H300LiteManangerPage")
                            )
                        }
                    }

                    // The overlay reads manualSupportPagSrc and manualSupportPagRepeatCount, so
                    // setting them in playManualSupportPag re-renders this view with the new asset
                    // and loop mode.
                    PAG {
                        ref { 
                            manualSupportPagRef = it
                        }
                        attr {
                            // 叠加在底图之上；按钮按下时只替换 PAG 源和播放次数。
                            positionAbsolute()
                            left(0f)
                            top(0f)
                            size(imageWidth, imageHeight)
                            src(
                                ImageUri.pageAssets(
                                    manualSupportPagSrc
                                ).toUrl("H300LiteManangerPage")
                            )
                            repeatCount(manualSupportPagRepeatCount)
                            // Playback starts only through play() in
                            // scheduleManualSupportPagStart, after the view has been stopped and
                            // rewound to progress 0.
                            autoPlay(false)
                            scaleMode(PAGScaleMode.LETTER_BOX)
                            // Hidden by opacity rather than removed, so the native view and
                            // manualSupportPagRef stay alive between plays.
                            opacity(if (showManualSupportPag) 1f else 0f)
                        }
                        event {
                            animationStart {
                                // Only the first start after a play request reveals the overlay,
                                // so a frame left from the previous asset is not shown while the
                                // new one loads.
                                if (manualSupportPagStartPending) {
                                    manualSupportPagStartPending = false
                                    showManualSupportPag = true
                                }
                                KLog.i("ManualSupportDialogView动画", "手动腰靠PAG开始播放，资源=${manualSupportPagSrc}")
                            }
                            animationEnd {
                                // End events caused by stop() during a new request, or arriving
                                // while the overlay is already hidden, must not change visibility.
                                if (manualSupportPagStartPending || !showManualSupportPag) {
                                    KLog.i("ManualSupportDialogView动画", "忽略非自然结束回调，资源=${manualSupportPagSrc}，待启动=${manualSupportPagStartPending}，可见=${showManualSupportPag}")
                                    return@animationEnd
                                }
                                // 单次模式播完后隐藏覆盖层，露出产品底图。
                                if (manualSupportPagRepeatCount == 1) {
                                    // A looping play (repeat count 0) is not hidden here; it stays
                                    // visible until stopManualSupportPag runs.
                                    showManualSupportPag = false
                                    KLog.i("ManualSupportDialogView动画", "手动腰靠单次PAG播放结束，恢复产品底图")
                                }
                            }
                            loadFailure {
                                // 加载失败时回退到页面底图。
                                manualSupportPagStartPending = false
                                showManualSupportPag = false
                                // Moves the token on so a start still waiting in
                                // scheduleManualSupportPagStart does not call play() on the asset
                                // that failed.
                                manualSupportPagPlayToken++
                                KLog.i("ManualSupportDialogView动画", "手动腰靠PAG加载失败，保留产品底图，资源=${manualSupportPagSrc}")
                            }
                        }
                    }

                    // Gradient layer that fades the top and bottom of the image stack into the
                    // page background; it spans the full page width, wider than the 244 wdp stack.
                    View {
                        attr {
                            positionAbsolute()
                            width(pagerData.pageViewWidth)
                            top(0f)
                            bottom(0f)
                            backgroundLinearGradient(
                                Direction.TO_BOTTOM,
                                ColorStop(colors.background, 0.07f),
                                ColorStop(Color(colors.background.hexColor, 0f), 0.5f),
                                ColorStop(colors.background, 0.9f)
                            )
                        }
                    }
                }

                View {
                    attr {
                        flexDirectionRow()
                        marginLeft(80f)
                        marginRight(80f)
                        marginTop(12f)
                    }

                    // Back button: tap sends mode 2 then 0 with the high animation played once;
                    // long press keeps mode 2 with the animation looping until release.
                    Button {
                        attr {
                            marginRight(8f)
                            width(117f)
                            borderRadius(50f, 8f, 50f, 8f)
                            // Red while manualBackPressed is set by a long press or by a device
                            // report, grey otherwise.
                            backgroundColor(
                                if (manualBackPressed) colors.jalralor_red else Color(
                                    0xFFA9B8C8
                                )
                            )
                            highlightBackgroundColor(colors.jalralor_red)
                            alignSelfCenter()
                            height(50f)
                            imageAttr {
                                size(32f, 24f)
                                resizeCover()
                                src(
                                    ImageUri.pageAssets(
                                        "h300_manual_back.png"
                                    ).toUrl("H300LiteManangerPage")
                                )
                            }
                        }
                        event {
                            click {
                                // A long press ending is followed by a click callback; for 300 ms
                                // after release that click is dropped so it does not send a second
                                // command.
                                if (suppressManualSupportClick) {
                                    KLog.i("ManualSupportDialogView动画", "忽略左键长按结束后的点击回调")
                                    return@click
                                }
                                manualBackPressed = false
                                // A tap opens a 1500 ms window in which limit reports from the
                                // device can still produce a toast.
                                beginManualOperation(1500)
                                playManualSupportPag("h300_manual_high.pag", 1)
                                KLog.i("ManualSupportDialogView动画", "单击左键，播放一次手动high动画")
                                // Start and stop are sent back to back, with nothing between them.
                                setDevicePutterMassagerMode(2)
                                setDevicePutterMassagerMode(0)
                            }
                            longPress {
                                when (it.state) {
                                    "start" -> {
                                        manualBackPressed = true
                                        manualLongPressActive = true
                                        // Passing null keeps the limit window open with no timeout
                                        // until the press ends.
                                        beginManualOperation(null)
                                        playManualSupportPag("h300_manual_high.pag", 0)
                                        KLog.i("ManualSupportDialogView动画", "长按左键开始，循环播放手动high动画")
                                        setDevicePutterMassagerMode(2)
                                    }
                                    "move" -> {
                                        // 按住期间维持当前命令，不在每次 move 事件中重复下发。
                                    }
                                    "end" -> {
                                        manualBackPressed = false
                                        manualLongPressActive = false
                                        // The window stays open 500 ms after release so a limit
                                        // report that arrives after the stop command is still
                                        // shown.
                                        endManualOperation(500)
                                        stopManualSupportPag()
                                        // Must run here, before the platform delivers the click
                                        // that follows this end event.
                                        suppressClickAfterManualLongPress()
                                        KLog.i("ManualSupportDialogView动画", "长按左键结束，停止手动high动画")
                                        setDevicePutterMassagerMode(0)
                                    }
                                }
                            }
                        }
                    }

                    // Front button; it mirrors the back button but uses the low animation and mode
                    // 1.
                    Button {
                        attr {
                            borderRadius(8f, 50f, 8f, 50f)
                            backgroundColor(
                                if (manualFrontPressed) colors.jalralor_red else Color(
                                    0xFFA9B8C8
                                )
                            )
                            highlightBackgroundColor(colors.jalralor_red)
                            width(117f)
                            height(50f)

                            imageAttr {
                                size(32f, 24f)
                                resizeCover()
                                src(
                                    ImageUri.pageAssets(
                                        "h300_manual_front.png"
                                    ).toUrl("H300LiteManangerPage")
                                )
                            }
                        }
                        event {
                            click {
                                if (suppressManualSupportClick) {
                                    KLog.i("ManualSupportDialogView动画", "忽略右键长按结束后的点击回调")
                                    return@click
                                }
                                // Clears any highlight left by a device report before the tap is
                                // handled.
                                manualFrontPressed = false
                                beginManualOperation(1500)
                                playManualSupportPag("h300_manual_low.pag", 1)
                                KLog.i("ManualSupportDialogView动画", "单击右键，播放一次手动low动画")
                                setDevicePutterMassagerMode(1)
                                setDevicePutterMassagerMode(0)
                            }
                            longPress {
                                when (it.state) {
                                    "start" -> {
                                        manualFrontPressed = true
                                        manualLongPressActive = true
                                        // Same open-ended limit window as the back button's long
                                        // press.
                                        beginManualOperation(null)
                                        playManualSupportPag("h300_manual_low.pag", 0)
                                        KLog.i("ManualSupportDialogView动画", "长按右键开始，循环播放手动low动画")
                                        setDevicePutterMassagerMode(1)
                                    }
                                    "move" -> {
                                        // 按住期间维持当前命令，不在每次 move 事件中重复下发。
                                    }
                                    "end" -> {
                                        manualFrontPressed = false
                                        manualLongPressActive = false
                                        // Same 500 ms window after release as the back button.
                                        endManualOperation(500)
                                        stopManualSupportPag()
                                        suppressClickAfterManualLongPress()
                                        KLog.i("ManualSupportDialogView动画", "长按右键结束，停止手动low动画")
                                        setDevicePutterMassagerMode(0)
                                    }
                                }
                            }
                        }
                    }
                }

                // Return button: stops the overlay and clears animated; a long press still held at
                // that point is stopped by the device command in viewDestroyed.
                Button {
                    attr {
                        margin(24f, 24f, right = 24f)
                        width(pagerData.pageViewWidth - 48f)
                        height(60f)
                        borderRadius(30f)
                        backgroundColor(colors.btnCancel_press_color)
                        highlightBackgroundColor(colors.btnCancel_color)
                        titleAttr {
                            text(getLanguage(this, "common_back", "返回"))
                            fontSize(20f)
                            useDpFontSizeDim(true)
                            color(colors.mainTextColor)
                        }
                    }
                    event {
                        click {
                            stopManualSupportPag()
                            animated = false
                        }
                    }
                }
            }
        }
    }

    // 前后追腰模式：1=前，2=后，0=停止。
    fun setDevicePutterMassagerMode(mode: Int) {
        // Encodes the mode with setPutterMassagerStatus and sends the resulting payload to the
        // device.
        sendDataToDevice(setPutterMassagerStatus(mode))
    }

    private fun playManualSupportPag(src: String, repeatCount: Int) {
        // Taking a new token makes every earlier pending start stale.
        val playToken = ++manualSupportPagPlayToken
        // The overlay is hidden only when the asset changes; replaying the same asset keeps it
        // visible, rewound to frame 0.
        val srcChanged = manualSupportPagSrc != src
        // Set before stop() below, so the animationEnd that stop() may fire is ignored instead of
        // hiding the overlay.
        manualSupportPagStartPending = true
        if (srcChanged) {
            showManualSupportPag = false
        }
        manualSupportPagRef?.view?.stop()
        manualSupportPagRef?.view?.setProgress(0f)
        // Changing these observables re-renders the PAG attributes with the new source and repeat
        // count before the delayed start fires.
        manualSupportPagSrc = src
        manualSupportPagRepeatCount = repeatCount
        KLog.i("ManualSupportDialogView动画", "准备播放手动腰靠PAG，资源=${src}，重复次数=${repeatCount}，切换资源=${srcChanged}")
        scheduleManualSupportPagStart(playToken, src, repeatCount, 0)
    }

    // 原生 PAG 视图可能尚未就绪，延迟后重试，最多等待 3 次。
    private fun scheduleManualSupportPagStart(playToken: Int, src: String, repeatCount: Int, attempt: Int) {
        // Each check runs 80 ms after the previous one; attempts 0 to 3 mean checks at about 80,
        // 160, 240 and 320 ms, after which the start is abandoned.
        setTimeout(80) {
            // Stale if a newer play, a stop or a load failure has moved the token, or if the
            // pending flag was already cleared.
            if (playToken != manualSupportPagPlayToken || !manualSupportPagStartPending) {
                KLog.i("ManualSupportDialogView动画", "忽略过期PAG播放任务，资源=${src}，任务=${playToken}")
                return@setTimeout
            }
            val pagView = manualSupportPagRef?.view
            if (pagView == null) {
                if (attempt < 3) {
                    KLog.i("ManualSupportDialogView动画", "PAG原生视图未就绪，第${attempt + 1}次等待，资源=${src}")
                    scheduleManualSupportPagStart(playToken, src, repeatCount, attempt + 1)
                    return@setTimeout
                }
                // Giving up leaves the base image showing, the same result as a load failure.
                manualSupportPagStartPending = false
                showManualSupportPag = false
                KLog.i("ManualSupportDialogView动画", "PAG原生视图等待超时，保留产品底图，资源=${src}")
                return@setTimeout
            }
            // Rewound again because the rewind in playManualSupportPag is skipped when the view
            // was still null at that time.
            pagView.setProgress(0f)
            pagView.play()
            KLog.i("ManualSupportDialogView动画", "已请求播放手动腰靠PAG，资源=${src}，${if (repeatCount == 0) "循环播放" else "单次播放"}")
        }
    }

    /**
     * Every stop path goes through here (long press end, return button, limit toast, device stop
     * report, destroy); bumping the token cancels any start still waiting.
     */
    private fun stopManualSupportPag() {
        manualSupportPagPlayToken++
        manualSupportPagStartPending = false
        showManualSupportPag = false
        manualSupportPagRef?.view?.stop()
        manualSupportPagRef?.view?.setProgress(0f)
        KLog.i("ManualSupportDialogView动画", "停止手动腰靠PAG并恢复产品底图")
    }

    /**
     * Suppression lasts 300 ms after a long press ends and is cleared by the timer alone;
     * overlapping calls each schedule their own reset.
     */
    private fun suppressClickAfterManualLongPress() {
        suppressManualSupportClick = true
        setTimeout(300) {
            suppressManualSupportClick = false
            KLog.i("ManualSupportDialogView动画", "长按结束后的点击抑制已解除")
        }
    }

    private fun bindManualLimitNotify() {
        val notifyModule = pager.acquireModule(NotifyModule.MODULE_NAME) as NotifyModule
        // Listener chain: a JSON packet with deviceValue, then a matching MAC, then a string
        // value, then hex decoding by getHexData, then resloveData, which hands each parsed item
        // to the block below.
        bleDataCallbackRef = notifyModule.addNotify("BleData") { res ->
            res?.let { json ->
                val deviceValue = json.optJSONObject("deviceValue") ?: return@let
                val macAddress = deviceValue.optString("macAddress")
                // Packets from other devices are skipped only when this dialog's own MAC is known.
                if (deviceMacAddress.isNotBlank() && macAddress != deviceMacAddress) {
                    return@let
                }
                // A value that is not a String stops processing of this packet without error.
                val value = deviceValue.opt("value") as? String ?: return@let
                resloveData(getHexData(value)) { item ->
                    if (item.siid != C300SIID.SIID_Putter_Massager.siidValue) {
                        return@resloveData
                    }
                    // piid 1 with funCode 9 carries the motion the device reports; piid 11 carries
                    // limit status. A dataValue that is not an Int arrives as null.
                    when (item.piid) {
                        1 -> {
                            if (item.funCode == 9) {
                                syncDeviceManualOperation(item.dataValue as? Int)
                            }
                        }
                        11 -> showManualLimitTip(item.dataValue as? Int)
                    }
                }
            }
        }
        KLog.i("ManualSupportDialogView限位","已注册手动前后追腰限位监听，mac=${deviceMacAddress}")
    }

    /**
     * Mirrors motion the device reports into the UI. The guards skip redundant work, for example
     * after a front long press sets manualFrontPressed, a report of 1 finds front true and back
     * false and does not restart the loop.
     */
    private fun syncDeviceManualOperation(operation: Int?) {
        when (operation) {
            // Reported motions keep the limit window open with no timeout, like a long press.
            1 -> {
                if (!manualFrontPressed || manualBackPressed) {
                    manualBackPressed = false
                    manualFrontPressed = true
                    beginManualOperation(null)
                    playManualSupportPag("h300_manual_low.pag", 0)
                    KLog.i("ManualSupportDialogView同步", "收到设备前进上报，右键高亮并循环播放low动画")
                }
            }
            2 -> {
                if (!manualBackPressed || manualFrontPressed) {
                    manualBackPressed = true
                    manualFrontPressed = false
                    beginManualOperation(null)
                    playManualSupportPag("h300_manual_high.pag", 0)
                    KLog.i("ManualSupportDialogView同步", "收到设备后退上报，左键高亮并循环播放high动画")
                }
            }
            // Also clears manualLongPressActive, so viewDestroyed will not send another stop for a
            // press the device already ended.
            0 -> {
                manualBackPressed = false
                manualFrontPressed = false
                manualLongPressActive = false
                stopManualSupportPag()
                // A delay of 0 still goes through setTimeout, so the window closes on the next
                // timer tick unless a new begin comes first.
                endManualOperation(0)
                KLog.i("ManualSupportDialogView同步", "收到设备停止上报，清除按钮高亮并停止手动动画")
            }
            else -> KLog.i("ManualSupportDialogView同步", "忽略未知设备手动动作状态：${operation}")
        }
    }

    /**
     * Opens the window in which limit reports are handled; with a timeout it closes by itself
     * unless a newer begin or end moves the token first.
     */
    private fun beginManualOperation(timeoutMs: Int?) {
        val token = ++manualOperationToken
        manualOperationActive = true
        // Reset so a limit already toasted in an earlier operation can be toasted again.
        lastManualLimitStatus = 0
        KLog.i("ManualSupportDialogView限位","开始识别手动限位状态，保留时长=${timeoutMs}")
        if (timeoutMs != null) {
            setTimeout(timeoutMs) {
                if (token == manualOperationToken) {
                    manualOperationActive = false
                    KLog.i("ManualSupportDialogView限位","单击手动操作限位识别窗口结束")
                }
            }
        }
    }

    /**
     * Keeps the window open for delayMs more and then closes it; a begin in the meantime moves the
     * token and cancels this close.
     */
    private fun endManualOperation(delayMs: Int) {
        val token = ++manualOperationToken
        setTimeout(delayMs) {
            if (token == manualOperationToken) {
                manualOperationActive = false
                lastManualLimitStatus = 0
                KLog.i("ManualSupportDialogView限位","长按松手后的限位回包等待窗口结束")
            }
        }
    }

    private fun showManualLimitTip(status: Int?) {
        // Limit reports outside an operation window are ignored.
        if (!manualOperationActive) {
            return
        }
        // Only statuses 2 and 4 produce a toast; any other value clears the remembered status, so
        // for example the reports 2, 3, 2 toast twice while 2, 2 toasts once.
        if (status == null || (status != 2 && status != 4)) {
            lastManualLimitStatus = 0
            return
        }
        if (lastManualLimitStatus == status) {
            return
        }
        lastManualLimitStatus = status
        // Stops the animation and clears both highlights but sends no command to the device.
        stopManualSupportPag()
        manualBackPressed = false
        manualFrontPressed = false
        // The toast is shown through fields of H300HomeDialogPage, so nothing is shown when the
        // pager is any other type.
        val homePage = pager as? H300HomeDialogPage
        if (homePage == null) {
            KLog.i("ManualSupportDialogView限位","未找到H300弹窗容器，无法显示限位提示，状态=${status}")
            return
        }
        // Status 2 picks the max-height text and status 4 the min-height text, each with a
        // built-in Chinese fallback.
        val text = if (status == 2) {
            getLanguage(this, "h300_manual_max_height", "腰靠已到最前，支撑力已拉满~")
        } else {
            getLanguage(this, "h300_manual_min_height", "腰靠已到最后，腰部完全放松~")
        }
        homePage.toastMsg = text
        homePage.showMsgDialog = true
        KLog.i("ManualSupportDialogView限位","手动前后追腰已到${if (status == 2) "顶部" else "底部"}，停止动画并显示提示")
    }
}
