package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.ble.toHexDString
import com.jalralor.module_c300i.ble.ParsedResult
import com.jalralor.module_c300i.ble.colorHsvArray
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class C300iMainControlPage : BasePager() {
    //智能陪伴灯

    fun showAmbientLight(parsedResult: ParsedResult) {
        // A null value leaves every state field unchanged.
        val dataValue = parsedResult.dataValue ?: return

        when (parsedResult.piid) {
            1 -> {
                //是否开启陪伴灯
                lightEnable = dataValue as Boolean
            }

            3 -> {
                //陪伴灯颜色
                parsedResult.sourceArray?.let { bytes ->
                    //设置颜色位置
                    val dstByte = ByteArray(4)
                    // Bytes 8 to 11 of the raw payload are the colour to match. Arrays shorter
                    // than 12 bytes make copyInto throw.
                    bytes.copyInto(dstByte, 0, 8, 12)
                    var selectedPosition = -1
                    // Every entry is compared, so the last matching index wins. The index stays -1
                    // when nothing matches.
                    diyColorArray.forEachIndexed { itemPosition, color ->
                        val hsbArray = color.colorHsvArray
                        KLog.i(
                            "设备信息", "showAmbientLightData:"
                                    + hsbArray.toHexDString() + " "
                                    + dstByte.toHexDString()
                        )
                        // The comparison uses hex strings, so both sides must give the same 4-byte
                        // layout.
                        if (hsbArray.toHexDString() == dstByte.toHexDString()) {
                            selectedPosition = itemPosition
                        }
                    }
                    // With no match the selection is cleared to -1, but ambientLightColor keeps
                    // its previous colour.
                    colorSelectedPosition = selectedPosition
                    if (selectedPosition >= 0) {
                        ambientLightColor = diyColorArray[selectedPosition]
                    }
                }
                KLog.i("设备信息", "showAmbientLightData: $dataValue")
            }

            4 -> {
                //陪伴灯模式
                lightMode = dataValue as Int
                // This maps the device mode to a tab index: 1 gives 0, 2 gives 1 and 4 gives 2.
                // Any other mode gives -1.
                modeSelectedPosition = arrayOf(1, 2, 4).indexOf(lightMode)
                KLog.i("设备信息", "showAmbientLightData:模式 $lightMode")

            }
        }
    }


    //按摩
    val massageSettingsView: (ViewContainer<*, *>.() -> Unit)
        get() {
            // 按摩面板宽度
            val panelWidth = c300BackgroundPanelWidth()
            val panelHeight = c300ControlPanelHeight(panelWidth)
            val gutter = c300PanelDp(30f)
            // innerWidth is the width shared by every row of the content.
            val innerWidth = panelWidth - gutter

            // 内容按内宽与设计稿宽度等比缩放，最大为 1
            val visualRatio = innerWidth / c300PanelDp(330f)
            // Content shrinks on narrow panels but never grows past design size. For example, an
            // inner width half of c300PanelDp(330) renders at 0.5 scale.
            val renderScale = visualRatio.coerceAtMost(1f)

            val actualPlayWidth = c300PanelDp(106f) * renderScale

            // 缩放后的按钮在 50 设计尺寸内居中所需的顶部偏移
            val buttonWidth = c300SquareSize(50f) * renderScale
            // This is half of the space left after scaling. At scale 0.8 the offset is one tenth
            // of the square size, and at scale 1 it is 0.
            val buttonOffset = (c300SquareSize(50f) - buttonWidth) / 2f

            // Sizes are computed each time the getter runs and captured by this block. Changing
            // panel metrics needs a new getter call before they apply.
            return {
                View {
                    attr {
                        width(panelWidth)
                        height(panelHeight)
                        marginTop(0f)
                        alignSelfCenter()
                        padding(
                            top = if (UIAdapter.isFold) getHdp(14) else getHdp(20),
                            left = getWdp(15),
                            bottom = getHdp(14),
                            right = getWdp(15)
                        )
                        backgroundImage(c300PanelBackgroundAsset()) {
                            resizeStretch()
                        }
                        // 横屏折叠屏不设圆角
                        if (!c300LandscapeFold()) {
                            borderRadius(c300PanelCornerRadius(panelWidth))
                        }
                        overflow(true)

                    }

                    // "按摩" 标题
                    Text {
                        attr {
                            text(getLanguage("device_massage", "按摩"))
                            color(theme.colors.mainTextColor)
                            fontSize(getWsp(20))
                            textAlignCenter()
                            alignSelfCenter()
                            useDpFontSizeDim(true)
                        }
                    }

                    // 未启动按摩：时长选择 + 操作行（舒缓 / 设置 / 播放）
                    vif({ !massageEnable }) {
                        massageDurationTrack(innerWidth).invoke(this)

                        View {
                            attr {
                                marginTop(if (UIAdapter.isFold) getHdp(8) else getHdp(16))
                                width(innerWidth)
                                flexDirectionRow()
                                alignItemsCenter()
                            }
                            // 左侧时长数字
                            massageDurationText().invoke(this)
                            View {
                                attr {
                                    flex(1f)
                                }
                            }
                            // 舒缓开关
                            massageComfortButton().invoke(this)
                            // 设置按钮
                            massageSettingsButton().invoke(this)
                            // 播放按钮
                            massagePlayButton().invoke(this)
                        }
                    }

                    // 已启动按摩：剩余时间 + 控制按钮
                    vif({ massageEnable }) {
                        massageCountdownText().invoke(this)
                        // 底部按钮区域
                        View {
                            attr {
                                marginTop(getHdp(12))
                                width(innerWidth)
                                height(c300SquareSize(50f))
                                alignItemsCenter()

                            }
                            // 播放 / 暂停按钮（水平居中）
                            View {
                                attr {
                                    // The left offset centres the scaled play button within
                                    // innerWidth.
                                    absolutePosition(buttonOffset, (innerWidth - actualPlayWidth) / 2)
                                    width(actualPlayWidth)
                                }
                                massagePlayButton(actualPlayWidth, renderScale).invoke(this)
                            }
                            // 舒缓开关 + 设置按钮，靠右
                            View {
                                attr {
                                    // This pins the right-hand group at the same top offset as the
                                    // play button so their tops line up.
                                    absolutePosition(top = buttonOffset, right = 0f)
                                    flexDirectionRow()
                                }
                                massageComfortButton(scale = renderScale).invoke(this)
                                massageSettingsButton(
                                    getWdp(6) * renderScale,
                                    renderScale
                                ).invoke(this)
                            }

                        }
                    }

                    // 遮罩层
                    addMaskView(if (c300LandscapeFold()) c300PanelCornerRadius(panelWidth) else 0f).invoke(this)
                }
            }
        }


    //热敷功能
    private val heatControlPanel: ViewContainer<*, *>.() -> Unit
        get() {
            // 热敷面板宽度
            val panelWidth = c300BackgroundPanelWidth()
            val panelHeight = c300ControlPanelHeight(panelWidth)
            val gutter = c300PanelDp(30f)
            val innerWidth = panelWidth - gutter

            return {
                View {
                    attr {
                        width(panelWidth)
                        height(panelHeight)
                        marginTop(0f)
                        alignSelfCenter()
                        padding(
                            top = if (UIAdapter.isFold) getHdp(14) else getHdp(20),
                            left = getWdp(15),
                            bottom = getHdp(14),
                            right = getWdp(15)
                        )
                        backgroundImage(c300PanelBackgroundAsset()) {
                            resizeStretch()
                        }
                        // 横屏折叠屏不设圆角
                        if (!c300LandscapeFold()) {
                            borderRadius(c300PanelCornerRadius(panelWidth))
                        }
                        overflow(true)
                    }

                    // 标题：热敷
                    Text {
                        attr {
                            text(
                                getLanguage(
                                    key = "device_c300i_hot_compress",
                                    fallback = "热敷"
                                )
                            )
                            // The title is greyed out while heating is on.
                            color(
                                if (isOpenHot) theme.colors.grey_4
                                else theme.colors.mainTextColor
                            )

                            fontSize(getWsp(20))
                            textAlignCenter()
                            alignSelfCenter()
                            useDpFontSizeDim(true)
                        }
                    }

                    // 未启动热敷：时长选择
                    vif({ !isOpenHot }) {
                        View {
                            heatDurationTrack(innerWidth).invoke(this)

                            View {
                                heatDurationIndicator(
                                    this@C300iMainControlPage,
                                    innerWidth,
                                    this
                                )
                            }
                        }
                    }

                    // 已启动热敷
                    vif({ isOpenHot }) {
                        heatOpenPanel(this@C300iMainControlPage, innerWidth, this)

                    }


                    // 遮罩层
                    addMaskView(if (c300LandscapeFold()) c300PanelCornerRadius(panelWidth) else 0f).invoke(this)
                }
            }
        }
}
