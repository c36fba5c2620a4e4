package com.example.sihookuiklydemo.H300Lite

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.hdp
import com.example.sihookuiklydemo.log.logH300Action
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.PAG
import com.tencent.kuikly.core.views.PAGScaleMode
import com.tencent.kuikly.core.views.PAGView
import com.tencent.kuikly.core.views.View

class H300LiteManangerPager: BasePager() {
    companion object

    private var bgImgPath: String = ""

    // 保存当前 H300 动画 PAG 的 ViewRef，用于设备状态变化时同步暂停/继续动画
    private var h300ActivePagRef: ViewRef<PAGView>? = null

    // 标记 H300 PAG 是否因设备状态变化被暂停，便于停留在当前帧，恢复运动时继续播放
    private var h300AnimationPaused = false

    // 标记 H300 单向 PAG 是否已播放完成；完成后停留在末帧
    private var h300CyclePagFinished = false

    override fun body(): ViewBuilder {
        // 3D 预览入口的顶部位置
        var navStatusBarHeight = pagerData.navigationBarHeight
        return {
            // 初始化适配器（使用 pagerData 初始化正确的屏幕尺寸）
            UIAdapter.init(pagerData)

            Image {
                attr {
                    absolutePosition(0f, 0f, 0f, 0f)
                    src(ImageUri.pageAssets(bgImgPath))
                }
            }

            attr{
                PagerLifeObventAttr(this@H300LiteManangerPager)
            }
            deviceNav()(this)

            View {
                attr {
                    alignSelfCenter()
                    marginTop(12f.hdp)
                    width(pagerData.pageViewWidth)
                    height(pagerData.pageViewHeight * 0.63f)
                    positionRelative()
                }
                // 抽屉静态图始终保留，PAG 只作为顶层蒙版按 stage 切换。
                // stage=4 PAG 加载失败时回退到静态设备图。
                vif({!pagerData.isOhOs}) {
                    Image {
                        attr {
                            absolutePosition(0f, 0f, 0f, 0f)
                            src(ImageUri.pageAssets(h300DeviceImagePath()))
                            resizeContain()
                            // The image is hidden through opacity rather than removed, so it stays
                            // in the tree under the PAG layer.
                            opacity(if (shouldShowH300StaticImage()) 1f else 0f)
                        }
                    }
                }
                vif ({pagerData.isOhOs}){
                    Image {
                        attr {
                            absolutePosition(0f, 0f, 0f, 0f)
                            src(ImageUri.pageAssets("h300_dm_device_2.webp"))
                            resizeContain()
                            // On OhOs exactly one of these two fixed images is visible while the
                            // static image is shown, chosen by whether stretching is running.
                            opacity(if (shouldShowH300StaticImage() && isH300StretchingRunning()) 1f else 0f)
                        }
                    }
                    Image {
                        attr {
                            absolutePosition(0f, 0f, 0f, 0f)
                            src(ImageUri.pageAssets("h300_dm_device_low.webp"))
                            resizeContain()
                            opacity(if (shouldShowH300StaticImage() && !isH300StretchingRunning()) 1f else 0f)
                        }
                    }
                }

                // ==================== PAG SDK 动画支持（H300精简版） ====================
                PAG {
                    ref {
                        // 把当前 ViewRef 保存到 h300ActivePagRef，后续循环播放/暂停/恢复都通过它控制。
                        h300ActivePagRef = it

                        // Android 仅在旋转阶段(stage=1)重启，其它平台在 stage=1/5/2 时重启。
                        val shouldRestartH300Animation = if (pagerData.isAndroid) {
                            h300AnimationStage == 1
                        } else {
                            // Other platforms play every stage from this single view, so stages 5
                            // and 2 also need a restart.
                            h300AnimationStage == 1 || h300AnimationStage == 5 || h300AnimationStage == 2
                        }
                        if (shouldRestartH300Animation) {
                            // 如果当前循环动画已播完，停留在末帧
                            if (h300CyclePagFinished && isH300CyclePag(h300ActivePagSrc)) {
                                it.view?.setProgress(1f)
                                return@ref
                            }

                            // 检查暂停标志
                            if (pauseRhythmMode == 1) {
                                h300AnimationPaused = true
                                return@ref
                            }
                            // PAG 从头播放
                            it.view?.setProgress(0f)
                            it.view?.play()
                        }
                    }

                    attr {
                        absolutePosition(0f, 0f, 0f, 0f)
                        // On Android the main PAG only ever loads the rotation source. The cycle
                        // sources are played by the two separate views added below.
                        src(ImageUri.pageAssets(if (pagerData.isAndroid) h300RotationPagSrc() else h300ActivePagSrc))
                        // 按动画阶段控制播放次数
                        repeatCount(h300ActivePagRepeatCount)
                        // Playback is never automatic. It only starts from the ref callback above,
                        // so the stage check, the finished check and the pause check always run
                        // first.
                        autoPlay(false)
                        scaleMode(PAGScaleMode.LETTER_BOX)
                        // The PAG is hidden whenever stretching is not running. On Android it is
                        // visible only during rotation, or in stage 5 while the rotation source is
                        // still the visible one.
                        opacity(if (when {
                            !isH300StretchingRunning() -> false
                            pagerData.isAndroid -> {
                                h300AnimationStage == 1 ||
                                    (h300AnimationStage == 5 && h300AndroidVisiblePagSrc == h300RotationPagSrc())
                            }
                            else -> h300AnimationStage == 1 || h300AnimationStage == 5 || h300AnimationStage == 2
                        }) 1f else 0f)
                    }
                    event {
                        // PAG 动画开始播放 - 记录日志
                        animationStart {
                            // On Android this view plays only rotation, so start callbacks from
                            // other stages are ignored.
                            if (pagerData.isAndroid && h300AnimationStage != 1) {
                                KLog.i(pageName + "动画", "忽略Android主PAG非旋转阶段的开始回调")
                                return@animationStart
                            }
                            if (h300AnimationStage == 5 && isH300CyclePag(h300ActivePagSrc)) {
                                showH300CycleAnimation()
                                KLog.i(pageName + "动画", "H300单PAG开始播放循环动画")
                                syncH300CyclePagWithPushRodStatus()
                            } else if (h300AnimationStage == 1) {
                                KLog.i(pageName + "动画", "H300单PAG开始播放旋转动画")
                            }
                        }
                        // PAG 动画播放完成 - 根据设备状态决定行为
                        animationEnd {
                            // The order of these branches matters. The pause check comes first so
                            // an end callback during a pause never switches or stops anything. The
                            // stage-5 check comes before the rotation check so a stale end
                            // callback during cycle preparation is not mistaken for the rotation
                            // finishing.
                            if (pauseRhythmMode == 1) {
                                // 暂停期间的结束回调 → 保持当前帧所见即所得
                                KLog.i(pageName + "动画", "H300暂停期间收到结束回调，保持当前暂停帧")
                            } else if (h300AnimationStage == 5 && isH300StretchingRunning()) {
                                // 循环PAG切换准备阶段的旧结束回调直接忽略
                                KLog.i(pageName + "动画", "忽略循环PAG切换准备阶段的旧结束回调，当前资源=$h300ActivePagSrc")
                            } else if (h300ActivePagSrc == h300RotationPagSrc() && isH300StretchingRunning()) {
                                // 旋转PAG播完后切换到循环资源
                                startH300CycleAnimation()
                                KLog.i(pageName + "动画", "H300旋转PAG播放结束，同PAG切换到循环资源")
                            } else if (h300AnimationStage == 2 && isH300CyclePag(h300ActivePagSrc) && isH300StretchingRunning()) {
                                // 单向 PAG 播放完成：停留在末帧
                                h300CyclePagFinished = true
                                h300AnimationPaused = false
                                h300ActivePagRef?.view?.setProgress(1f)
                                KLog.i(pageName + "动画", "H300单向PAG播放完成并停留末帧，资源=$h300ActivePagSrc")
                            } else {
                                // 设备已停止，播放结束后恢复初始图
                                stopH300PagAnimation(true)
                                KLog.i(pageName + "动画", "H300单PAG结束时设备已停止，恢复初始图")
                            }
                        }
                        // PAG 资源加载失败 - 记录失败及后续处理
                        loadFailure {
                            // On Android a failure outside stage 1 comes from the hidden rotation
                            // PAG and must not force the static fallback.
                            if (pagerData.isAndroid && h300AnimationStage != 1) {
                                KLog.i(pageName + "动画", "忽略Android隐藏旋转PAG的加载失败回调")
                                return@loadFailure
                            }
                            // Stage 4 makes shouldShowH300StaticImage switch the device image back
                            // in.
                            h300AnimationStage = 4
                            KLog.i(pageName + "动画", "H300 PAG加载失败，回退到静态设备图")
                        }
                    }
                }
                vif({ pagerData.isAndroid }) {
                    androidCyclePagView("h300_cycle_high.pag")(this)
                    androidCyclePagView("h300_cycle_low.pag")(this)
                }
            }
            View {
                attr {
                    top(navStatusBarHeight)
                    positionAbsolute()
                    right(24f)
                }
                Image {
                    attr {
                        size(50f,50f)
                        src(ImageUri.pageAssets("h300_device_3d.png"))
                    }
                    event {
                        click {
                            logH300Action("ChairControl_H300_3DPreviewClick")
                            // 准备页面日志参数
                            prepareLogPageParams(pagerData.params)
                            val routerModule= acquireModule<RouterModule>("KRRouterModule")
                            routerModule.openPage("H3003DPreviewPage", pagerData.params)
                        }
                    }
                }
            }
            // 滑动档位条
            slidePage()(this)

            //时间选择
            timeSetView()(this)

            //手动支撑连接
            manualSupportDevice()(this)

            lowBatteryDialog()(this)

            otaUpdateDialog()(this)

            progressDialog()(this)

            getMsgView()(this)
        }
    }

    /**
     * This is a full-size overlay that exists only while showMsgDialog is true. It is added last
     * in body so it sits above the other content.
     */
    fun getMsgView(): ViewBuilder {
        val ctx = this
        return {
            vif({
                ctx.showMsgDialog
            }){
                View {
                    attr {
                        absolutePosition(0f, 0f, 0f, 0f)
                    }
                }
            }
        }
    }


}
