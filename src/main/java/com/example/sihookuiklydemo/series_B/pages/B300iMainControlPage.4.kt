package com.example.sihookuiklydemo.series_B.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.theme.ThemeManager
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.View

class B300iMainControlPage : BasePager() {

    var sitReminderMode by observable(0)
    var sitRemindTimeToday by observable(0)
    var currentSwitchModeSelectedIndex by observable(0)
    private val sceneBackgroundCacheKeys by observableList<String>()

    var currentAirBagLevel by observable(0)
    var waistSupportEnable by observable(false)

    var isOpenMode by observable(false)

    var batteryLevel by observable(-1)
    var isCharge by observable(false) // 是否处于充电中

    var lightEnable by observable(false) // 是否打开氛围灯

    var lightMode by observable(3) // 氛围灯模式

    // 氛围灯颜色
    private var ambientLightColor by observable(Color(0xFF17E0FC))
    private val ambientLightRecentColors by observableList<Color>()
    var showLampColorDialog by observable(false)

    var sceneCountTime by observable(0) // 场景模式计时

    // 版本信息
    var currentVersion by observable("")
    var latestVersion by observable("")
    var updateContent by observable("")

    // 最近使用的氛围灯颜色：同色（忽略透明度）移到最前，最多保留 6 个
    private fun rememberB300AmbientLightColor(color: Color) {
        // Colors match on RGB only, because alpha is masked off. 0x8017E0FC and 0xFF17E0FC count
        // as the same entry.
        val sameColorIndex = ambientLightRecentColors.indexOfFirst {
            (it.hexColor and 0xFFFFFF) == (color.hexColor and 0xFFFFFF)
        }
        if (sameColorIndex >= 0) {
            ambientLightRecentColors.removeAt(sameColorIndex)
        }
        // The newest color goes to the front, so any earlier copy must be removed first to keep
        // entries unique.
        ambientLightRecentColors.add(0, color)
        // The list is capped at 6 entries, and the oldest entries are dropped from the tail.
        while (ambientLightRecentColors.size > 6) {
            ambientLightRecentColors.removeAt(ambientLightRecentColors.lastIndex)
        }
    }

    lateinit var massageImgArrays: Array<String>
    lateinit var massageOffImgArrays: Array<String>
    lateinit var massageModeNameArray: Array<String>
    private val batteryIcons = emptyArray<String>()
    private val chargeIcons = emptyArray<String>()

    private fun isB300Device(): Boolean {
        val deviceInfo = pagerData.params.optJSONObject("bindDeviceInfo")
        // This uses the first non-blank value in the order realSpu, spu, spuCode. If all three are
        // blank or absent, the result is an empty string and the page is not treated as B300.
        val spu =
            listOf(
                deviceInfo?.optString("realSpu"),
                deviceInfo?.optString("spu"),
                pagerData.params.optString("spuCode"),
            ).firstOrNull { it.isNullOrBlank().not() }.orEmpty()
        return spu == "C05A01A14"
    }

    private fun batteryIconAsset(index: Int, isCharging: Boolean): ImageUri {
        val safeIndex = index.coerceIn(batteryIcons.indices)
        return if (isCharging) {
            ImageUri.commonAssets(chargeIcons[safeIndex])
        } else if (isNightMode()) {
            ThemeManager.getAssetUri("dark", "battery_$safeIndex.webp")
        } else {
            ImageUri.commonAssets(batteryIcons[safeIndex])
        }
    }

    override fun body(): ViewBuilder {
        return {
            attr {
                backgroundColor(if (isNightMode()) ThemeManager.G7_Background else Color(0xfff3f5f5))
                allCenter()
            }

            Image {
                attr {
                    absolutePosition(0f, 0f, 0f, 0f)
                    src(
                        ThemeManager.getAssetUri(
                            if (isNightMode()) "dark" else "light",
                            "c300i_device_home_bg.png",
                        ),
                    )
                    // Both background images stay mounted. Tab 2 hides this home background and
                    // shows the scene image below, which is switched by opacity rather than
                    // removed.
                    opacity(if (getControlPanelTab() == 2) 0f else 1f)
                }
            }
            Image {
                attr {
                    absolutePositionAllZero()
                    // The index is clamped to 1..4 and then shifted by one, so scene assets 2..5
                    // are the only ones used. Index 0 maps to scene 2 and index 7 maps to scene 5.
                    val pageIndex = currentSwitchModeSelectedIndex.coerceIn(1, 4)
                    val imageName = bSeriesSceneBackgroundAsset(pageIndex + 1)
                    // iOS and HarmonyOS always use the bundled scene image. Other platforms use
                    // the cached key at pageIndex when it is non-blank, and fall back to the
                    // bundled image otherwise.
                    val pageImageUrl = if (pagerData.isIOS() || pagerData.isOhOs()) {
                        ""
                    } else {
                        sceneBackgroundCacheKeys.getOrNull(pageIndex).orEmpty()
                    }
                    src(pageImageUrl.takeIf { it.isNotBlank() } ?: imageName)
                    resizeCover()
                    touchEnable(false)
                    opacity(if (getControlPanelTab() == 2) 1f else 0f)
                }
                event {
                    loadFailure {
                        KLog.i(
                            "B300iMainControlPage",
                            "B/C场景背景加载失败：主题=${if (isNightMode()) "dark" else "light"}，" +
                                "场景=${currentSwitchModeSelectedIndex.coerceIn(1, 4) + 1}，" +
                                "错误码=${it.errorCode}，资源=${it.src}",
                        )
                    }
                }
            }
            bSeriesTopBar().invoke(this)

            View {
                attr {
                    width(pagerData.pageViewWidth)
                    flex(1f)
                }
                View {
                    attr {
                        flex(1f)
                    }
                    // Tab 2 swaps the chair hero and selected panel for the scene hero and scene
                    // panel. Exactly one of the two branches is rendered.
                    vif({ getControlPanelTab() != 2 }) {
                        View {
                            attr {
                                width(bSeriesPageWidth())
                                flex(1f)
                                alignSelfCenter()
                            }
                            bSeriesChairHero().invoke(this)
                            bSeriesSelectedControlPanel().invoke(this)
                        }
                    }
                    vif({ getControlPanelTab() == 2 }) {
                        bSeriesSceneHero().invoke(this)
                        bSeriesSceneControlPanel().invoke(this)
                    }
                }

                bSeriesFunctionTabBar().invoke(this)
                View {
                    // This is a fixed 24 dp spacer below the function tab bar.
                    attr {
                        height(getHdp(24))
                    }
                }
            }

            bSeriesDialogs().invoke(this)

            getMsgView().invoke(this)

            lowBatteryDialog().invoke(this)
        }
    }

    /**
     * 大屏手机按402dp计算
     * */
    private fun bSeriesPageWidth(): Float = if (UIAdapter.isLargeScreen)
        getWdp(402) / UIAdapter.widthScale else pagerData.pageViewWidth

    /**
     * The width is the page width minus 36, kept at least 1 and capped at 366. For example, 360
     * gives 324, 430 gives 366, and 20 gives 1.
     */
    private fun bSeriesBackgroundPanelWidth(): Float = minOf(
        (pagerData.pageViewWidth - 36f).coerceAtLeast(1f),
        366f,
    ).also {
        KLog.i(
            "B300iMainControlPage",
            "计算B系列控制区：页面=${pagerData.pageViewWidth}x${pagerData.pageViewHeight}，" +
                "卡片和Tab=$it，横屏展开=${bSeriesLandscapeFold()}",
        )
    }

    private fun bSeriesLandscapeFold(): Boolean {
        // A fold device counts as landscape only when its width is strictly greater than its
        // height. A square window counts as not landscape.
        return UIAdapter.isFold && pagerData.pageViewWidth > pagerData.pageViewHeight
    }

    private fun bSeriesSquareSize(valueOnG7: Float): Float {
        // Fold devices scale square sizes by height, and other devices scale them by width.
        return if (UIAdapter.isFold) getHdp(valueOnG7) else getWdp(valueOnG7)
    }

    private fun bSeriesAsset(name: String): ImageUri {
        return ImageUri.pageAssets(name)
    }

    /**
     * B300 场景页面背景使用 C300 的 webp 大图，加载路径为 common。
     */
    private fun bSeriesSceneBackgroundAsset(sceneIndex: Int): String {
        val theme = if (isNightMode()) "scene_dark_" else "scene_background_"
        val imageName = "$theme$sceneIndex.webp"
        return ImageUri.commonAssets("C300SceneBackground/$imageName").toUrl("common")
    }

    private fun bSeriesPanelBackgroundAsset(): String {
        return bSeriesAsset(
            if (isNightMode()) "control_panel_background_dark.png" else "control_panel_background.png",
        ).toUrl("B300iMainControlPage")
    }
    private fun bSeriesTopSafePadding(): Float {
        val statusBar = pagerData.statusBarHeight
        // A null or non-positive status bar height falls back to 24 height-scaled dp.
        return if (statusBar != null && statusBar > 0f) statusBar else getHdp(24)
    }

    private fun bSeriesTopBarExtraPadding(): Float {
        // The extra top padding is 16 on iOS and 25 on other platforms, added on top of the safe
        // padding.
        return getHdp(if (pagerData.isIOS()) 16 else 25)
    }

    private fun bSeriesTopBar(): ViewBuilder {
        // The button size uses the same rule as bSeriesSquareSize: height scaling on fold devices
        // and width scaling otherwise.
        val squareButtonSize = if (UIAdapter.isFold) getHdp(50) else getWdp(50)
        return {
            View {
                attr {
                    width(bSeriesPageWidth())
                    paddingTop(bSeriesTopSafePadding() + bSeriesTopBarExtraPadding())
                    flexDirectionRow()
                    alignItemsCenter()
                }
                View {
                    attr {
                        size(squareButtonSize, squareButtonSize)
                    }
                }
            }
        }
    }
}
