package com.example.myapplication

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.log.logDeskAction
import com.example.sihookuiklydemo.theme.ThemeManager
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import kotlin.math.min

class TestPage : BasePager() {
    private var dialogPageName: String = ""
    private var deskMarginRight = 0f

    companion object {
        private const val DESIGN_HEADER_FADE_TOP = 68f
        private const val DESIGN_TITLE_TOP = 71f
        private const val DESIGN_BT_IMAGE_TOP = 99f
        private const val DESIGN_MORE_TOP = 68f
        private const val DESIGN_ALARM_TOP = 138f
        private const val DESIGN_LANGUAGE_TOP = 208f
        private const val DESIGN_BOTTOM_HEIGHT = 102f
    }

    private fun designDeskVerticalOffset(): Float {
        // The centered layout pushes desk content down by 135 hdp, and the full-width layout adds
        // no offset.
        return if (useCenteredDesignLayout()) getHdp(135) else 0f
    }

    private fun designBottom(height: Float): Float {
        if (androidBottomNavigationInset() != 0f) {
            androidBottomNavigationInset()
        }
        // The bottom band grows by the Android navigation inset, so content above it is laid out
        // higher on such devices.
        return getHdp(height) + androidBottomNavigationInset()
    }

    private fun designDeskImageTop(imageHeight: Float): Float {
        // Subtracts the same inset that designBottom adds, so the image moves up together with the
        // bottom band.
        return designTop(imageHeight) + getHdp(20) - androidBottomNavigationInset()
    }

    private fun designDeskButtonsTop(): Float {
        val relativeTop = designTop(380f)
        // The panel top is the page height minus the bottom band, including the Android inset, and
        // minus a further 193 hdp.
        val panelTop = pagerData.pageViewHeight - designBottom(DESIGN_BOTTOM_HEIGHT) - getHdp(193)
        // Takes the lower of the design position and the highest top that still leaves the whole
        // button stack plus a 12 hdp gap above the bottom panel. On short screens the buttons move
        // up instead of overlapping the panel.
        val resolvedTop = min(relativeTop, panelTop - deskButtonsTotalHeight() - getHdp(12))
        // Logs only when the buttons were actually moved up from the design position.
        if (resolvedTop < relativeTop) {
            KLog.i(
                "升降桌布局",
                "屏幕高度不足，升降按键上移：原顶部=$relativeTop，实际顶部=$resolvedTop，面板顶部=$panelTop"
            )
        }
        return resolvedTop
    }

    private fun deskButtonWidth(): Float {
        // On fold devices every desk button size scales with height instead of width, so the
        // buttons keep their proportions on the wide screen.
        return if (UIAdapter.isFold()) getHdp(50) else getWdp(50)
    }

    private fun deskButtonHeight(): Float {
        return if (UIAdapter.isFold()) {
            getHdp(79)
        } else {
            getWdp(79)
        }
    }

    private fun deskButtonRadius(): Float {
        return if (UIAdapter.isFold()) getHdp(25) else getWdp(25)
    }

    private fun deskButtonSmallRadius(): Float {
        return if (UIAdapter.isFold()) getHdp(8) else getWdp(8)
    }

    private fun deskButtonsTotalHeight(): Float {
        return if (UIAdapter.isFold()) {
            getHdp(166)
        } else {
            getWdp(166)
        }
    }

    private fun designNavigationWidth(): Float {
        // Outside the centered layout the navigation spans the page minus 42 wdp of total side
        // margin.
        return if (useCenteredDesignLayout()) designControlWidth() else pagerData.pageViewWidth - getWdp(42)
    }

    /**
     * Android 底部导航栏高度扣除 20 后的补偿值，非 Android 或无导航栏时为 0。
     */
    private fun androidBottomNavigationInset(): Float {
        // A missing or negative bar height is clamped to 0, so this returns 0 in that case rather
        // than -20.
        if (pagerData.isAndroid.not()) {
            return 0f
        }
        val bottomBarHeight = pagerData.params.optDouble("androidBottomBavBarHeight", 0.0)
            .toFloat()
            .coerceAtLeast(0f)
        if (bottomBarHeight == 0f) {
            return 0f
        }
        val appInset = 20f.coerceAtLeast(0f)
        // Subtracts 20 from the reported bar height; for example, 48 gives 28. A bar shorter than
        // 20 gives a negative value.
        return bottomBarHeight - appInset
    }

    /**
     * 绘制升降桌设计稿的标题区。
     */
    private fun designHeaderView(): ViewBuilder {
        return {
            Image {
                attr {
                    absolutePosition(designTop(DESIGN_HEADER_FADE_TOP), getWdp(24))
                    size(getWdp(50), if (UIAdapter.isFold()) getHdp(50) else getWdp(50))
                    src(
                        ThemeManager.getAssetUri("t6_back.png")
                            .toUrl("T6ManagerDslPage")
                    )
                    resizeContain()
                }
                event {
                    click {
                        closeDesignPage()
                    }
                }
            }
            Text {
                attr {
                    absolutePosition(
                        top = designTop(DESIGN_TITLE_TOP),
                        left = getWdp(100),
                        right = getWdp(100)
                    )
                    height(getHdp(24))
                    // An empty device name falls back to a fixed title rather than showing a blank
                    // header.
                    text(titleDeviceName.ifEmpty { "D07 Smart Desk" })
                    color(theme.colors.mainTextColor)
                    fontSize(getWsp(18))
                    textAlignCenter()
                    useDpFontSizeDim(true)
                    lines(1)
                }
            }
            View {
                attr {
                    absolutePosition(top = designTop(DESIGN_BT_IMAGE_TOP), left = 0f, right = 0f)
                    height(getHdp(16))
                    flexDirectionRow()
                    justifyContentCenter()
                    alignItemsCenter()
                }
                Image {
                    attr {
                        size(getWdp(16), if (UIAdapter.isFold()) getHdp(16) else getWdp(16))
                        src(
                            ImageUri.commonAssets(
                                if (connectState == DEVICESTATE.CONNECTED) {
                                    "tp_bluetooth_hover.png"
                                } else {
                                    "tp_bluetooth_disconnect.png"
                                }
                            )
                        )
                        resizeContain()
                    }
                }
                Text {
                    attr {
                        marginLeft(getWdp(4))
                        text(
                            if (connectState == DEVICESTATE.CONNECTED) {
                                getLanguage("device_connected", "Connected")
                            } else {
                                getLanguage("device_disconnected", "Disconnected")
                            }
                        )
                        color(
                            if (connectState == DEVICESTATE.CONNECTED) {
                                Color(0xFF3491FA)
                            } else {
                                Color(0xFF6A7178)
                            }
                        )
                        fontSize(getWsp(12))
                        useDpFontSizeDim(true)
                    }
                }
            }
            Image {
                attr {
                    absolutePosition(top = designTop(DESIGN_MORE_TOP), right = deskMarginRight)
                    size(getWdp(50), if (UIAdapter.isFold()) getHdp(50) else getWdp(50))
                    src(
                        ThemeManager.getAssetUri("t6_more.png")
                            .toUrl("T6ManagerDslPage")
                    )
                    resizeContain()
                }
                event {
                    click {
                        logDeskAction(this@TestPage, "MoreSettingClick")
                        KLog.i(
                            "升降桌首页",
                            "点击更多设置入口"
                        )
                        openNameWithTitle(
                            "Setting",
                            getLanguage("device_more_setting", "更多设置")
                        )
                    }
                }
            }
            maskableImageButton(
                deskMarginRight,
                designTop(DESIGN_ALARM_TOP),
                getWdp(50),
                if (UIAdapter.isFold()) getHdp(50) else getWdp(50),
                pathName("t6_alarm.png", true),
                clickCallback = {
                    logDeskAction(this@TestPage, "AlarmReminderClick")
                    showAlarmDialog = true
                    dialogPageName = startDialogLog(buildChildLogPageName("AlarmReminderPage"))
                    KLog.i("升降桌首页", "打开闹钟提醒弹窗")
                }
            ).invoke(this)
            maskableImageButton(
                deskMarginRight,
                designTop(DESIGN_LANGUAGE_TOP),
                getWdp(50),
                if (UIAdapter.isFold()) getHdp(50) else getWdp(50),
                ThemeManager.getAssetUri("device_desk_language.png").toUrl("common"),
                clickCallback = {
                    logDeskAction(this@TestPage, "SwitchLanguageClick")
                    showLanguageDialog = true
                    dialogPageName = startDialogLog(buildChildLogPageName("SwitchLanguagePage"))
                    KLog.i("升降桌首页", "打开语言切换弹窗")
                }
            ).invoke(this)
        }
    }

    fun pathName(
        fileName: String,
        useTheme: Boolean = false,
        pageName: String = "T6ManagerDslPage"
    ): String {
        // With the theme flag set, the asset resolves through ThemeManager under pageName.
        // Otherwise it is a page asset under "common" and pageName is ignored.
        if (useTheme) {
            KLog.i(
                "升降桌首页",
                "使用主题资源路径：${ThemeManager.getAssetUri(fileName)} ${ThemeManager.getAssetUri(fileName).toUrl(pageName)}"
            )
            return ThemeManager.getAssetUri(fileName).toUrl(pageName)
        }
        return ImageUri.pageAssets(fileName).toUrl("common")
    }

    /**
     * 绘制升降桌设计稿的桌面主体区。
     */
    private fun designDeskView(): ViewBuilder {
        return {
            designDeskContent(this)
        }
    }

    private fun maskableImageButton(
        right: Float,
        top: Float,
        width: Float,
        height: Float,
        imageUrl: String,
        clickCallback: () -> Unit
    ): ViewBuilder {
        return {
            View {
                attr {
                    absolutePosition(top = top, right = right)
                    size(width, height)
                    // A radius of half the width makes the button round when width and height are
                    // equal.
                    borderRadius(width / 2f)
                }

                Image {
                    attr {
                        size(width, height)
                        src(imageUrl)
                        resizeContain()
                        // Dark-mode colour adjustment is turned off, so the icon is drawn with its
                        // own colours.
                        autoDarkEnable(false)
                    }
                    event {
                        // The click is attached to the image, not to the container.
                        click {
                            clickCallback()
                        }
                    }
                }

                // The mask is added after the image, so it is drawn on top of the icon.
                addMaskView().invoke(this)
            }
        }
    }

}
