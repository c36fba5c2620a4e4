package com.example.sihookuiklydemo.H300Lite

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.setTimeout
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.PAGView
import com.tencent.kuikly.core.views.Scroller
import com.tencent.kuikly.core.views.View
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.time.TimeMark
import kotlin.time.TimeSource

@Page("h300LiteManagerPager")
internal class H300LiteManangerPager : BasePager() {

    // Android 底部导航栏高度，底部卡片按此调整位置
    private var androidBottomBavBarHeight: Int = 0

    private var resettingDotsRunning = false
    private var resettingDotsAnimationToken = 0

    private var manualPutterOperationActive = false
    private var manualPutterOperationToken = 0
    private var lastManualPutterLimitStatus = 0
    private var deviceConnectedTimeMark: TimeMark? = null

    private var suppressManualSupportClick = false
    private var manualSupportPagPlayToken = 0
    private var manualSupportPagStartPending = false

    // 用来获取pag元素
    private var manualSupportPagRef: ViewRef<PAGView>? = null

    fun performBleOperationSafely(
        onLowBattery: (() -> Unit)? = null,
        onNormal: (() -> Unit)? = null,
    ) {
        // A battery level of 1 or below counts as low.
        val isLowBattery = batteryLevel <= 1
        // During the first 3 s after connecting, only the connecting prompt is shown and neither
        // callback runs.
        if (isLowBattery && isDeviceConnectionStabilizing()) {
            toastMsg = getLanguage("device_connecting_prompt", "正在连接设备中，请稍后")
            setShowMsgDialog(true)
            return
        }

        if (isLowBattery) {
            toastMsg = getLanguage(
                "device_low_battery_content",
                "设备电量过低，已进入低电保护状态,\n请及时给设备充电",
            )
            setShowMsgDialog(true)
            onLowBattery?.invoke()
        } else {
            onNormal?.invoke()
        }
    }

    private fun updateDeviceConnectionTime(oldState: DEVICESTATE, newState: DEVICESTATE) {
        // Only the change into CONNECTED sets the mark. A repeated CONNECTED report keeps the
        // earlier mark.
        if (newState == DEVICESTATE.CONNECTED && oldState != DEVICESTATE.CONNECTED) {
            deviceConnectedTimeMark = TimeSource.Monotonic.markNow()
            KLog.i(pageName, "设备已连接，开始3秒电量等待期")
        } else if (newState != DEVICESTATE.CONNECTED) {
            deviceConnectedTimeMark = null
        }
    }

    private fun isDeviceConnectionStabilizing(): Boolean {
        if (deviceConnectState != DEVICESTATE.CONNECTED) return false
        // With no mark there is no waiting period, so the low-battery check applies right away.
        val elapsedMs = deviceConnectedTimeMark?.elapsedNow()?.inWholeMilliseconds ?: return false
        val isStabilizing = elapsedMs < 3000L
        if (isStabilizing) {
            KLog.i(pageName, "设备连接未满3秒，暂缓低电判断，已连接：${elapsedMs}ms")
        }
        return isStabilizing
    }

    // 滑动卡片分页步长：卡片宽度加卡片间距，再减去左侧占位
    private fun slidePageItemWidth(): Float {
        // With a page width of 390 and getWdp(x) equal to x, the card is 256 wide, the leading
        // space is 43, and the step is 256 + 14 - 43 = 227.
        return secondarySlideCardWidth() + getWdp(14f)-manualSlideCardLeadingSpace()
    }

    private fun secondarySlideCardWidth(): Float {
        // The 240 floor is applied before subtracting getWdp(14), so the card never gets narrower
        // than 240 minus that amount.
        return (pagerData.pageViewWidth - getWdp(120f)).coerceAtLeast(240f) - getWdp(14f)
    }

    private fun manualSlideCardLeadingSpace(): Float {
        return ((pagerData.pageViewWidth - secondarySlideCardWidth()) / 2 - getWdp(24f)).coerceAtLeast(0f)
    }

    private fun helpSlideCardLeadingSpace(): Float {
        return (pagerData.pageViewWidth - getWdp(48f) - secondarySlideCardWidth()).coerceAtLeast(0f)
    }

    // 提交底部卡片吸附结果，离开的页面需要关闭各自的弹窗或面板
    private fun commitActiveSlidePage(index: Int) {
        // Re-committing the same page returns early, so its dialog or panel stays open.
        if (index == activeSlidePageIndex) return
        val oldValue = activeSlidePageIndex
        activeSlidePageIndex = index
        // Only pages 0 and 1 own something to close. Leaving page 2 closes nothing.
        when (oldValue) {
            0 -> closeSpineTimeDialog()
            1 -> closeLumbarAdjustmentPanel()
        }
        KLog.i(
            pageName,
            "底部卡片吸附完成：原页面=$oldValue，当前页=$activeSlidePageIndex",
        )
    }

    // 底部滑动卡片
    fun slidePage(): ViewBuilder {
        KLog.i(
            pageName,
            "底部滑动卡片布局：页面宽度=${pagerData.pageViewWidth}，" +
                "分页步长=${slidePageItemWidth()}，卡片宽度=${secondarySlideCardWidth()}，" +
                "前后追腰左侧占位=${manualSlideCardLeadingSpace()}，" +
                "帮助反馈左侧占位=${helpSlideCardLeadingSpace()}",
        )
        return {
            View {
                attr {
                    positionAbsolute()
                    // The card is lowered by the Android navigation bar height.
                    bottom(getHdp(62f) - androidBottomBavBarHeight)
                    overflow(true)
                    height(getHdp(150f))
                    width(pagerData.pageViewWidth)
                }
                Scroller {
                    // The step is computed once when the Scroller is built. Later width changes
                    // are not picked up until it is rebuilt.
                    val pageOffset = slidePageItemWidth()
                    var isDragging = false
                    // 滚动过程中离中心最近的页
                    var cachedIndex = 0
                    // 惯性结束后要吸附到的页
                    var snapTargetIndex = 0
                    // 缓存滚动距离，仅用于日志输出调试
                    var currentOffsetX = 0f
                    // 已提交的活动页
                    var committedIndex = activeSlidePageIndex
                    var isMomentumScrolling = false
                    var isAlignmentScrolling = false
                    // 横向滑动
                    attr {
                        flexDirectionRow()
                        width(pagerData.pageViewWidth)
                    }
                    event {
                        scroll { params ->
                            currentOffsetX = params.offsetX
                            // 共三张卡片，页下标为 0..2
                            cachedIndex = (params.offsetX / pageOffset).roundToInt().coerceIn(0, 2)
                            KLog.i(
                                pageName,
                                "底部卡片scroll：offsetX=$currentOffsetX，中心页=$cachedIndex，" +
                                    "提交页=$committedIndex，吸附目标页=$snapTargetIndex",
                            )
                        }

                        dragBegin {
                            isDragging = true
                            // A new drag cancels any snap in progress, so its later scrollEnd is
                            // not taken as a landing.
                            isAlignmentScrolling = false
                            committedIndex = activeSlidePageIndex
                            KLog.i(
                                pageName,
                                "底部卡片dragBegin：offsetX=$currentOffsetX，" +
                                    "pageItemWidth=$pageOffset，committedIndex=$committedIndex",
                            )
                        }

                        dragEnd {
                            isDragging = false
                            isMomentumScrolling = true
                            KLog.i(
                                pageName,
                                "底部卡片dragEnd：等待惯性结束吸附，offsetX=$currentOffsetX，" +
                                    "pageItemWidth=$pageOffset，committedIndex=$committedIndex，" +
                                    "isDragging=$isDragging，isMomentumScrolling=$isMomentumScrolling",
                            )
                        }

                        scrollEnd {
                            isMomentumScrolling = false
                            // Scrolling that ends while a finger is still down is ignored.
                            // Snapping waits for the release and momentum.
                            if (isDragging) return@scrollEnd
                            // The animated setContentOffset below causes another scrollEnd. This
                            // flag marks that one as the end of the snap, so it commits the page
                            // instead of snapping again.
                            if (isAlignmentScrolling) {
                                // 吸附滚动已停止，落地活动页
                                isAlignmentScrolling = false
                                committedIndex = snapTargetIndex
                                commitActiveSlidePage(snapTargetIndex)
                                return@scrollEnd
                            }
                            snapTargetIndex = cachedIndex
                            val targetOffset = snapTargetIndex * pageOffset
                            KLog.i(
                                pageName,
                                "底部卡片scrollEnd：offsetX=$currentOffsetX，" +
                                    "提交页=$committedIndex，吸附目标页=$snapTargetIndex",
                            )
                            // Within 1 unit of the target no snap scroll is started, so the page
                            // is committed here directly.
                            if (abs(currentOffsetX - targetOffset) < 1f) {
                                // 已停在目标页，无需再滚动
                                committedIndex = snapTargetIndex
                                commitActiveSlidePage(snapTargetIndex)
                                return@scrollEnd
                            }
                            isAlignmentScrolling = true
                            this@Scroller.setContentOffset(targetOffset, 0f, true)
                        }
                    }
                    // 占位空View
                    View { attr {size(getWdp(24f), getHdp(150f)) } }
                    spineStretchingView().invoke(this)
                    manualView().invoke(this)
                    helpView().invoke(this)
                }
            }
        }
    }

    // 格式化为 mm:ss
    fun formatSeconds(seconds: Int): String {
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        // 125 gives "02:05". Minutes are not capped, so 6000 gives "100:00".
        return "${if (minutes < 10) "0$minutes" else "$minutes"}:${if (remainingSeconds < 10) "0$remainingSeconds" else "$remainingSeconds"}"
    }

    // 推杆复位中：设备已连接、伸展模式为 1 且倒计时已归零
    private fun isPutterResetting(): Boolean {
        return deviceConnectState == DEVICESTATE.CONNECTED &&
            spineStretchingMode == 1 &&
            spineCountTime == 0
    }

    // 开始复位中省略号加载，从 . 到 ...，再到 .的动画，用于显示设备处于复位模式。
    private fun startResettingDotsAnimation() {
        // This guard stops a second timer chain from starting while one is already running.
        if (resettingDotsRunning || !isPutterResetting()) return
        resettingDotsRunning = true
        resettingDotCount = 1
        // Each start gets a new token, so timers left from an earlier run exit when they fire.
        val token = ++resettingDotsAnimationToken
        KLog.i("${pageName}复位提示", "倒计时结束，开始显示复位中动态提示")
        scheduleNextResettingDot(token)
    }

    // 每 500ms 更新一次省略号
    private fun scheduleNextResettingDot(token: Int) {
        setTimeout(500) {
            if (!resettingDotsRunning || token != resettingDotsAnimationToken) {
                return@setTimeout
            }
            if (!isPutterResetting()) {
                stopResettingDotsAnimation()
                return@setTimeout
            }
            // The dot count cycles 1, 2, 3, 1.
            resettingDotCount = if (resettingDotCount >= 3) 1 else resettingDotCount + 1
            scheduleNextResettingDot(token)
        }
    }

    // 退出复位状态时停止动态点动画
    private fun stopResettingDotsAnimation() {
        if (!resettingDotsRunning) return
        resettingDotsRunning = false
        // Bumping the token makes any timer that is already scheduled exit, even if the animation
        // is restarted before that timer fires.
        resettingDotsAnimationToken++
        resettingDotCount = 1
        KLog.i("${pageName}复位提示", "设备退出复位提示状态，停止动态点动画")
    }

    // 手动动画播放逻辑设置
    private fun playManualSupportPag(src: String, repeatCount: Int) {
        // 每次播放递增令牌，使之前的延迟播放任务失效
        val token = ++manualSupportPagPlayToken
        // 是否切换了动画资源
        val sourceChanged = manualSupportPagSrc != src
        // The pending flag lets stopManualSupportPag cancel a start that has not yet run.
        manualSupportPagStartPending = true
        if (sourceChanged) {
            // 暂时隐藏手动展示的 pag 动画
            showManualSupportPag = false
        }
        // 开始播放前先把动画原生层重置到首帧，避免复用 PAGView 时沿用上一轮进度或状态。
        manualSupportPagRef?.view?.stop()
        manualSupportPagRef?.view?.setProgress(0f)
        manualSupportPagSrc = src
        // 单独设置手动操作动画重复次数
        manualSupportPagRepeatCount = repeatCount
        KLog.i(
            "${pageName}手动动画",
            "准备播放手动腰靠PAG，资源=$src，重复次数=$repeatCount，切换资源=$sourceChanged，isAndroid=${pagerData.isAndroid}，isOhOs=${pagerData.isOhOs}",
        )
        // 延迟开始播放，等待原生视图就绪
        scheduleManualSupportPagStart(token, src, repeatCount, attempt = 0)
    }

    private fun scheduleManualSupportPagStart(token: Int, src: String, repeatCount: Int, attempt: Int) {
        // Runs 80 ms later and retries while the view is missing, so checks happen at about 80,
        // 160, 240 and 320 ms before giving up.
        setTimeout(80) {
            // A newer play call or a stop changes the token or clears the pending flag, so this
            // older task does nothing.
            if (token != manualSupportPagPlayToken || !manualSupportPagStartPending) {
                KLog.i("${pageName}手动动画", "忽略已过期手动PAG播放任务，资源=$src，任务=$token")
                return@setTimeout
            }
            // 手动 pag 未赋值，重试三次，拿不到视图则隐藏
            val pagView = manualSupportPagRef?.view
            // Attempts 0 to 2 reschedule. The fourth miss, at attempt 3, falls through to the
            // timeout branch.
            if (pagView == null && attempt < 3) {
                KLog.i("${pageName}手动动画", "手动PAG原生视图尚未就绪，第${attempt + 1}次等待，资源=$src")
                scheduleManualSupportPagStart(token, src, repeatCount, attempt + 1)
                return@setTimeout
            }
            if (pagView == null) {
                manualSupportPagStartPending = false
                showManualSupportPag = false
                KLog.i("${pageName}手动动画", "手动PAG原生视图等待超时，保留设备底图，资源=$src")
                return@setTimeout
            }
            // PAGView 是原生播放层，Kuikly 侧通过 repeatCount 控制单次/循环播放次数。
            pagView.setProgress(0f)
            pagView.play()
            KLog.i(
                "${pageName}手动动画",
                "已请求原生层播放手动腰靠PAG，资源=$src，${if (repeatCount == 0) "循环播放" else "单次播放"}",
            )
        }
    }

    // 停止手动PAG动画，重置状态
    private fun stopManualSupportPag() {
        // 使尚未执行的播放任务失效
        manualSupportPagPlayToken++
        manualSupportPagStartPending = false
        showManualSupportPag = false
        // 重置原生播放层到首帧
        manualSupportPagRef?.view?.stop()
        manualSupportPagRef?.view?.setProgress(0f)
        KLog.i("${pageName}手动动画", "停止手动腰靠PAG并恢复设备图片")
    }

    // 长按结束后抑制一次 click，避免长按抬起时误触发单击。
    private fun suppressClickAfterManualLongPress() {
        suppressManualSupportClick = true
        // The click is suppressed for 300 ms after a long press ends.
        setTimeout(300) {
            suppressManualSupportClick = false
            KLog.i("${pageName}手动动画", "手动腰靠长按后的点击抑制结束")
        }
    }

    // 开始本轮手动操作监听，传入时长时在该时长后结束监听
    private fun beginManualPutterOperation(timeoutMs: Int?) {
        // 令牌使旧的延迟任务失效
        val token = ++manualPutterOperationToken
        manualPutterOperationActive = true
        // Each operation starts from a cleared limit status.
        lastManualPutterLimitStatus = 0
        KLog.i(
            "${pageName}手动限位",
            "开始识别手动前后追腰限位状态，保留时长=$timeoutMs",
        )
        // With no timeout, the window stays open until endManualPutterOperation is called.
        if (timeoutMs != null) {
            // 在指定时间后关闭
            setTimeout(timeoutMs) {
                // A later begin or end call changes the token, and this timer then leaves that
                // newer operation untouched.
                if (token != manualPutterOperationToken) {
                    return@setTimeout
                }
                // token 相等，说明期间没有开始或结束新的手动操作
                manualPutterOperationActive = false
                KLog.i("${pageName}手动限位", "单击手动操作识别窗口结束")
            }
        }
    }

    // 结束当前手动操作状态，delayMs 为松手后限位上报可能滞后的等待窗口。
    private fun endManualPutterOperation(delayMs: Int = 0) {
        // 令牌使旧的延迟任务失效
        val token = ++manualPutterOperationToken
        // A delay of zero or less ends the operation at once. Any pending timer is already
        // invalidated by the token bump.
        if (delayMs <= 0) {
            manualPutterOperationActive = false
            lastManualPutterLimitStatus = 0
            return
        }
        setTimeout(delayMs) {
            if (token != manualPutterOperationToken) {
                return@setTimeout
            }
            manualPutterOperationActive = false
            lastManualPutterLimitStatus = 0
            KLog.i("${pageName}手动限位", "长按松手后的限位上报等待窗口结束")
        }
    }
}
