package com.example.sihookuiklydemo.H300Lite

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.setTimeout
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.PAG
import com.tencent.kuikly.core.views.PAGScaleMode
import com.tencent.kuikly.core.views.PAGView
import kotlin.jvm.internal.Ref

class H300LiteManangerPager : BasePager() {

    private var h300ActivePagRef: ViewRef<PAGView>? = null
    private var h300CyclePagSwitchToken: Int = 0
    private var h300CyclePagFinished: Boolean = false
    private var h300AnimationPaused: Boolean = false
    private var h300AndroidHighPagRef: ViewRef<PAGView>? = null
    private var h300AndroidLowPagRef: ViewRef<PAGView>? = null
    private var pushRodStatus: Int = 0
    private var navBarTopInset: Float = 0f

    companion object

    private fun switchH300CyclePag(src: String, reason: String) {
        // Switching to the source that is already active does nothing, even when the stage is no
        // longer 5.
        if (h300ActivePagSrc == src) {
            return
        }
        // Every switch bumps the token, so a play timer queued by an earlier switch sees a
        // mismatch and does nothing.
        val switchToken = ++h300CyclePagSwitchToken
        val previousSrc = h300ActivePagSrc
        h300ActivePagRepeatCount = 1
        h300CyclePagFinished = false
        h300AnimationStage = 5
        if (pagerData.isAndroid) {
            // On Android each cycle source has its own view, so the outgoing one and the target
            // are both stopped, and the target is rewound before its delayed start.
            androidCyclePagRef(previousSrc)?.let { it.view?.stop() }
            androidCyclePagRef(src)?.let { it.view?.stop() }
            androidCyclePagRef(src)?.let { it.view?.setProgress(0f) }
            KLog.i(pageName + "动画", "Android切换常驻循环PAG，原资源=$previousSrc，目标=$src，任务=$switchToken，原因=$reason")
        }
        h300ActivePagSrc = src
        // 延迟后再启动播放，期间若发生新的切换则本次任务作废
        val playDelayMs = if (pagerData.isAndroid) 16 else 80
        setTimeout(playDelayMs) {
            // The stage check also drops the start if a stop (stage 0) or a rotation start (stage
            // 1) came in during the delay.
            if (switchToken != h300CyclePagSwitchToken || h300ActivePagSrc != src || h300AnimationStage != 5) {
                KLog.i(pageName + "动画", "忽略已过期循环PAG启动任务，目标=$src，任务=$switchToken，当前任务=$h300CyclePagSwitchToken")
                return@setTimeout
            }
            // While paused, the new source is recorded as active but not played.
            if (pauseRhythmMode == 1) {
                h300AnimationPaused = true
                KLog.i(pageName + "动画", "H300循环PAG已切换为$src，当前暂停暂不播放，原因=$reason")
            } else {
                h300AnimationPaused = false
                currentH300PagRef()?.let { pagRef ->
                    pagRef.view?.setProgress(0f)
                }
                currentH300PagRef()?.let { pagRef ->
                    pagRef.view?.play()
                }
                KLog.i(pageName + "动画", "H300循环PAG已切换并播放$src，原因=$reason")
            }
        }
    }

    private fun syncH300CyclePagWithPushRodStatus() {
        // Only push-rod statuses 1 and 3 select a cycle source. Any other value leaves the current
        // animation alone.
        val targetSrc = when (pushRodStatus) {
            1 -> "h300_cycle_low.pag"
            3 -> "h300_cycle_high.pag"
            else -> return
        }
        switchH300CyclePag(targetSrc, "缓存推杆位置状态$pushRodStatus")
    }

    private fun startH300RotationAnimation() {
        // The token is bumped with no new timer queued, so any pending cycle start or visibility
        // timer is dropped.
        h300CyclePagSwitchToken += 1
        h300AnimationPaused = false
        h300CyclePagFinished = false
        h300ActivePagSrc = h300RotationPagSrc()
        h300AndroidVisiblePagSrc = h300ActivePagSrc
        h300ActivePagRepeatCount = 1
        h300AnimationStage = 1
        h300ActivePagRef?.let { it.view?.setProgress(0f) }
        h300ActivePagRef?.let { it.view?.play() }
    }

    private fun startH300CycleAnimation() {
        h300AnimationPaused = false
        switchH300CyclePag("h300_cycle_high.pag", "旋转动画结束")
    }

    private fun showH300CycleAnimation() {
        h300CyclePagFinished = false
        h300AnimationStage = 2
    }

    private fun isH300CyclePag(src: String): Boolean {
        return src == "h300_cycle_high.pag" || src == "h300_cycle_low.pag"
    }

    private fun androidCyclePagRef(src: String): ViewRef<PAGView>? {
        return when (src) {
            "h300_cycle_high.pag" -> h300AndroidHighPagRef
            "h300_cycle_low.pag" -> h300AndroidLowPagRef
            else -> null
        }
    }

    private fun currentH300PagRef(): ViewRef<PAGView>? {
        // On Android the two cycle sources use their own views. Any other source plays in the
        // shared view.
        if (pagerData.isAndroid && isH300CyclePag(h300ActivePagSrc)) {
            return androidCyclePagRef(h300ActivePagSrc)
        }
        return h300ActivePagRef
    }

    private fun stopH300PagAnimation(resetProgress: Boolean) {
        h300CyclePagSwitchToken += 1
        h300ActivePagRef?.let { it.view?.stop() }
        if (pagerData.isAndroid) {
            h300AndroidHighPagRef?.let { it.view?.stop() }
            h300AndroidLowPagRef?.let { it.view?.stop() }
        }
        h300AnimationPaused = false
        h300CyclePagFinished = false
        if (resetProgress) {
            h300ActivePagRef?.let { it.view?.setProgress(0f) }
            h300AndroidHighPagRef?.let { it.view?.setProgress(0f) }
            h300AndroidLowPagRef?.let { it.view?.setProgress(0f) }
        }
        h300AnimationStage = 0
        if (pagerData.isOhOs) {
            KLog.i(pageName + "动画", "鸿蒙H300停止动画，切换到已预加载的停止态静态图")
        }
        // Without a reset, the source and visible source are kept, so the stopped view still shows
        // its current frame.
        if (resetProgress) {
            h300ActivePagRepeatCount = 1
            h300ActivePagSrc = h300RotationPagSrc()
            h300AndroidVisiblePagSrc = h300ActivePagSrc
        }
    }

    private fun h300RotationPagSrc(): String {
        return if (pagerData.isOhOs) {
            "h300_rotation_ohos.pag"
        } else {
            "h300_rotation.pag"
        }
    }

    /**
     * On Android a cycle PAG starts at opacity 0 (stage 5). It becomes visible only after this
     * callback and an 80 ms wait.
     */
    private fun onAndroidCyclePagStart(src: String) {
        if (h300ActivePagSrc != src || h300AnimationStage != 5) {
            KLog.i(pageName + "动画", "忽略Android非当前循环PAG开始回调，资源=$src，当前=$h300ActivePagSrc")
            return
        }
        KLog.i(pageName + "动画", "Android常驻循环PAG已在隐藏层开始播放，资源=$src")
        syncH300CyclePagWithPushRodStatus()
        // The sync above can switch to the other cycle source, which changes the active source.
        // The old target is then never shown.
        if (h300ActivePagSrc != src) {
            KLog.i(pageName + "动画", "Android隐藏层开播后已按缓存方向改为$h300ActivePagSrc，不显示旧目标=$src")
            return
        }
        // The token is read, not bumped, so any later switch or stop cancels the visibility timer
        // below.
        val switchToken = h300CyclePagSwitchToken
        KLog.i(pageName + "动画", "Android循环PAG等待首帧稳定，资源=$src，任务=$switchToken")
        setTimeout(80) {
            if (switchToken != h300CyclePagSwitchToken || h300ActivePagSrc != src || h300AnimationStage != 5) {
                KLog.i(pageName + "动画", "忽略已过期Android可见层切换，资源=$src，任务=$switchToken，当前任务=$h300CyclePagSwitchToken")
                return@setTimeout
            }
            h300AndroidVisiblePagSrc = src
            showH300CycleAnimation()
            KLog.i(pageName + "动画", "Android循环PAG首帧已稳定并切为可见，资源=$src")
        }
    }

    private fun onAndroidCyclePagEnd(src: String) {
        if (h300ActivePagSrc != src || h300AnimationStage != 2) {
            KLog.i(pageName + "动画", "忽略Android非当前循环PAG结束回调，资源=$src，当前=$h300ActivePagSrc")
            return
        }
        if (pauseRhythmMode == 1) {
            KLog.i(pageName + "动画", "Android循环PAG暂停期间收到结束回调，保持当前帧，资源=$src")
            return
        }
        // Once the device has stopped, the end frame is not pinned. The stop path handles the view
        // instead.
        if (!isH300StretchingRunning()) {
            KLog.i(pageName + "动画", "Android循环PAG结束时设备已停止，忽略末帧更新，资源=$src")
            return
        }
        h300CyclePagFinished = true
        h300AnimationPaused = false
        // With repeatCount 1, playback ends once. Progress 1 keeps the last frame on screen
        // instead of a reset.
        androidCyclePagRef(src)?.let { it.view?.setProgress(1f) }
        KLog.i(pageName + "动画", "Android常驻循环PAG自然结束并停留末帧，资源=$src")
    }

    private fun androidCyclePagView(src: String): ViewBuilder {
        return {
            PAG {
                ref { pagRef ->
                    if (src == "h300_cycle_high.pag") {
                        h300AndroidHighPagRef = pagRef
                    } else if (src == "h300_cycle_low.pag") {
                        h300AndroidLowPagRef = pagRef
                    }
                    // If this view mounts after a switch has already picked it, its ref starts
                    // playback here.
                    if (h300ActivePagSrc == src && h300AnimationStage == 5 && pauseRhythmMode == 0) {
                        pagRef.view?.setProgress(0f)
                        pagRef.view?.play()
                        KLog.i(pageName + "动画", "Android常驻循环PAG挂载后补启动，资源=$src")
                    }
                }
                attr {
                    absolutePosition(0f, 0f, 0f, 0f)
                    src(ImageUri.pageAssets(src))
                    repeatCount(1)
                    autoPlay(false)
                    scaleMode(PAGScaleMode.LETTER_BOX)
                    opacity(if (isH300StretchingRunning()) {
                        // During stage 5 the visible source is still the old one, so the old layer
                        // stays opaque while the new one plays hidden. The new one is shown when
                        // the visible source moves to it.
                        if (h300AndroidVisiblePagSrc == src && (h300AnimationStage == 5 || h300AnimationStage == 2)) 1f else 0f
                    } else {
                        0f
                    })
                }
                event {
                    animationStart { onAndroidCyclePagStart(src) }
                    animationEnd { onAndroidCyclePagEnd(src) }
                    animationCancel {
                        KLog.i(pageName + "动画", "Android常驻循环PAG收到取消回调，资源=$src")
                    }
                    loadFailure {
                        // A failed load changes the stage only when the failing source is the
                        // active one.
                        if (h300ActivePagSrc == src) {
                            h300AnimationStage = 4
                        }
                        KLog.i(pageName + "动画", "Android常驻循环PAG加载失败，资源=$src")
                    }
                }
            }
        }
    }

    override fun body(): ViewBuilder {
        val contentTop = Ref.FloatRef()
        // The top offset is fixed when body() runs. For example, on HarmonyOS a 40 status bar and
        // a 44 navigation bar give 40 + 82 + 44 = 166.
        contentTop.element = if (pagerData.isOhOs) {
            pagerData.statusBarHeight + 82f + pagerData.navigationBarHeight
        } else if (pagerData.isAndroid) {
            navBarTopInset + 66f
        } else {
            pagerData.statusBarHeight + 82f
        }
        return {
            h300BodyContent(contentTop, this)
        }
    }
}
