/*
 * Shows a rotatable product preview: a background image, a nav bar, a native frame-sequence view
 * fed with numbered webp frames, and a control strip with previous, reset and next buttons. The
 * observable position is the shared frame index. The frame view writes it back through
 * onFrameChanged. The buttons change it and then call changePic, which wraps it into the range
 * 0..maxSize. created must run before body, because it fills resName and sets maxSize, bgImgPath
 * and picHeight, which body reads.
 */
package com.example.sihookuiklydemo.H300Lite

import com.example.myapplication.base.H300NavBar
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.log.configureH300LogPageName
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.ImageRef
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

@Page("H3003DPreviewPage")
class H3003DPreviewPage : BasePager() {
    /**
     * Current frame index. It can briefly hold -1 or maxSize+1 after a button click, until
     * changePic wraps it.
     */
    private var position by observable(0)
    /**
     * Pixels of drag per frame handed to the frame view; the OHOS value below is used when
     * pagerData.isOhOs is true, this one otherwise.
     */
    private val androidFrameStepPx = 10f
    private val ohosFrameStepPx = 18f
    private val preloadRadius = 4

    private var framePreviewRef: ViewRef<H300FramePreviewView>? = null
    /**
     * Highest valid frame index, set in created as resName.size - 1.
     */
    private var maxSize = 0

    val resName by observableList<String>()

    private val imageCacheKeyMap = mutableMapOf<Any, Any>()
    private val requestedCacheSet = mutableSetOf<Any>()

    private var isCacheFinish by observable(false)

    private var bgImgPath = "h300_bg.png"
    private var picHeight = 600f
    private var picTop = 24f
    override fun created() {
        super .created()
        configureH300LogPageName(
            this,
            fullPageName = "ChairControlMainPage_H300_3DPreviewPage",
            localPageName = "3DPreviewPage",
        )

        // On a pad the page uses a separate background asset; any missing or false isPad flag
        // selects the phone image.
        bgImgPath = if (this.pagerData.params.optBoolean("isPad")) "h300_bg_pad.png" else "h300_bg.png"
        // The range 1 until 62 yields 1..61, so resName gets 61 names, from h300_pro_1.webp to
        // h300_pro_61.webp, matching the prefix and suffix given to the frame view.
        for (i in 1 until 62) {
            resName.add("h300_pro_$i.webp")
        }
        // With 61 names maxSize is 60; an empty list would make it -1, which normalizePosition
        // treats as a single frame 0.
        maxSize = resName.size - 1
        // Preview height is 62% of the device height, e.g. 800 gives 496.
        picHeight = pagerData.deviceHeight * 0.62f
    }

    override fun body(): ViewBuilder {

        return {
            Image {
                attr {
                    absolutePosition(0f, 0f, 0f, 0f)
                    val uri = ImageUri.pageAssets(bgImgPath)
                    src(uri.toUrl("H300LiteManangerPage"))
                }
            }
            H300NavBar {
                attr {
                    title = ""
                    backImgUri = ImageUri.pageAssets("h300_device_back.png").toUrl("H300LiteManangerPage")
                }
            }
            H300FramePreviewView {
                ref {
                    framePreviewRef = it
                }
                attr {
                    marginTop(picTop)
                    size(pagerData.pageViewWidth, picHeight)
                    // The page name is passed as the asset directory the frame view loads its
                    // frames from.
                    assetDir(pageName)
                    framePrefix("h300_pro_")
                    frameSuffix(".webp")
                    frameCount(resName.size)
                    // position is the only index the shown code hands to the frame view; it
                    // travels through this attribute.
                    initialIndex(position)
                    frameStepPx(if (pagerData.isOhOs) ohosFrameStepPx else androidFrameStepPx)
                }
                event {
                    // Drags inside the native view report the new index here, keeping position in
                    // step with what is shown.
                    onFrameChanged { index ->
                        position = index
                    }
                }
            }
            // opView returns a builder lambda, which is applied to the current container so the
            // control strip follows the preview.
            this@H3003DPreviewPage.opView()(this)
        }
    }
    fun changePic() {
        // position is passed as the delta, so the current index itself is wrapped rather than an
        // offset being added.
        val t = position
        updatePosition(t)
    }
    // 取模处理，使位置在帧范围内循环
    private fun normalizePosition(delta: Int): Int {
        // Guards the modulo against a zero count when there are no frames.
        if (maxSize < 0) return 0
        val count = maxSize + 1
        // Kotlin % keeps the sign of the dividend: with count 61, -1 % 61 is -1, so the next line
        // adds 61 to give 60; 61 % 61 gives 0.
        val r = delta % count
        return if (r < 0) r + count else r
    }

    private fun updatePosition(delta: Int) {
        val newPos = normalizePosition(delta)
        // Writes only when wrapping actually changed the index, e.g. -1 becomes 60.
        if (newPos != position) {
            position = newPos
        }
        KLog.i("changePic", "$position")
    }
    fun opView(): ViewBuilder {
        return {
            View {
                attr {
                    // A negative top margin pulls the control strip up so it overlaps the bottom
                    // of the preview.
                    marginTop(-32f)
                    width(pagerData.pageViewWidth)
                }
                Image {
                    attr {
                        positionAbsolute()
                        right(0f)
                        left(0f)
                        bottom(19f)
                        alignSelfCenter()
                        margin(
                            left = 12f,
                            right = 12f
                        )
                        resizeStretch()
                        height(101f)
                        src(ImageUri.pageAssets("h300_pre_ic.webp"))
                    }
                }
                View {
                    attr {
                        size(98f, 38f)
                        backgroundColor(Color.WHITE)
                        borderRadius(30f)
                        alignSelfCenter()
                        alignItemsCenter()
                        flexDirectionRow()
                        justifyContentCenter()
                    }
                    Button {
                        attr {
                            height(38f)
                            flex(1f)
                            imageAttr {
                                marginLeft(20f)
                                size(18f, 18f)
                                ImageRef("")
                                src(ImageUri.pageAssets("h300_pre_left.png"))
                            }
                        }
                        event {
                            click {
                                // Stepping below 0 gives -1, which changePic wraps to the last
                                // frame.
                                position--
                                changePic()
                            }
                        }
                    }
                    View {
                        attr {
                            backgroundColor(0xff84909d)
                            size(16f, 16f)
                            borderRadius(9f)
                        }
                        event {
                            click {
                                // On iOS the native view resets itself, and position is set to 0
                                // without going through changePic.
                                if (pagerData.isIOS) {
                                    //ios端特殊处理，由帧视图自行重置
                                    framePreviewRef?.view?.resetFrame()
                                    position = 0
                                    return@click
                                }
                                position = 0
                                changePic()
                            }
                        }
                    }
                    Button {
                        attr {
                            flex(1f)
                            height(38f)
                            imageAttr {
                                marginRight(20f)
                                size(18f, 18f)
                                src(ImageUri.pageAssets("h300_pre_right.png"))
                            }
                        }
                        event {
                            click {
                                // Stepping past maxSize gives 61, which changePic wraps back to 0.
                                position++
                                changePic()
                            }
                        }
                    }
                }

            }
        }
    }
}
