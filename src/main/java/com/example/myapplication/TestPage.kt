/*
 * Renders and drives the control page for a height-adjustable desk: a themed background, a desk
 * picture whose top part moves with the reported height, header buttons, a bottom panel that
 * switches between height presets, mode cells and a child lock, a three-slot tab bar, and modal
 * dialogs. Device commands leave through sendNotify or sendNotifyList. Device replies come back
 * through the "BleData" notification into resloveData, which updates observable fields that the
 * view blocks read. created registers four notification listeners, loads the cached mode list and
 * height, asks the device for its state and fetches the mode list over HTTP; pageWillDestroy
 * removes the listeners again. Preset selection is spread across diyModeSelectedIndex,
 * modeSelected and seletedDeskMode, and checkModeHeight reconciles them whenever a height arrives.
 */
package com.example.myapplication

import com.example.myapplication.base.DeskClockDialog
import com.example.myapplication.base.DeskLanguageDialog
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.BridgeModule
import com.example.sihookuiklydemo.base.MsgDialog
import com.example.sihookuiklydemo.base.ToastDialog
import com.example.sihookuiklydemo.base.ToastGravity
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.base.hdp
import com.example.sihookuiklydemo.base.setTimeout
import com.example.sihookuiklydemo.base.wdp
import com.example.sihookuiklydemo.base.wsp
import com.example.sihookuiklydemo.bean.CustomDeskModeJson
import com.example.sihookuiklydemo.bean.getDeskModeList
import com.example.sihookuiklydemo.ble.byteToIntValue
import com.example.sihookuiklydemo.ble.changeLanguage
import com.example.sihookuiklydemo.ble.changeModeHeight0
import com.example.sihookuiklydemo.ble.changeModeHeight1
import com.example.sihookuiklydemo.ble.changeModeHeight2
import com.example.sihookuiklydemo.ble.enableLock
import com.example.sihookuiklydemo.ble.getDataType
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.getValue
import com.example.sihookuiklydemo.ble.readData
import com.example.sihookuiklydemo.ble.sendNotify
import com.example.sihookuiklydemo.ble.sendNotifyList
import com.example.sihookuiklydemo.ble.setHeightMode
import com.example.sihookuiklydemo.log.logDeskAction
import com.example.sihookuiklydemo.net.Api
import com.example.sihookuiklydemo.theme.ThemeManager
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.example.sihookuiklydemo.utils.getCancelText
import com.example.sihookuiklydemo.utils.getConfirmText
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.Border
import com.tencent.kuikly.core.base.BorderStyle
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.Scale
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.LongPressParams
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.layout.Frame
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.manager.PagerManager
import com.tencent.kuikly.core.module.CallbackRef
import com.tencent.kuikly.core.module.NetworkModule
import com.tencent.kuikly.core.module.NetworkResponse
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.DivEvent
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.ImageView
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.ModalDismissReason
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import kotlin.math.min

/**
 * Registered with the page router under the name "TestPage".
 */
@Page("TestPage")
class TestPage : BasePager() {
    /**
     * Handles returned by addNotify in created and passed back to removeNotify in pageWillDestroy.
     * They are lateinit, so pageWillDestroy relies on created having run first.
     */
    lateinit var eventCallbackRef: CallbackRef
    lateinit var devcieUnbindbackRef : CallbackRef
    lateinit var devcieConnectStatebackRef: CallbackRef
    lateinit var deskModeListCallbackRef : CallbackRef

    // 弹框埋点使用的页面名
    private var dialogPageName: String? = null

    /**
     * One-shot latch for applyInitialModeSelection. It is set once the height from the launch
     * parameters has either been matched or found absent, so later mode-list refreshes do not redo
     * the initial match.
     */
    private var initialModeSelectionApplied = false

    // 设备信息中记录的模式高度，只在模式列表就绪后匹配一次
    private var initialModeSetHeight: Int? = null
    /**
     * True between choosing a preset and the device reporting that preset's height. While it is
     * set, checkModeHeight keeps diyModeSelectedIndex instead of recomputing it from each
     * intermediate height. Every arrow tap and long press clears it.
     */
    private var modeSelected = false
    /**
     * Written on the first body pass and recomputed by updateViewWidth on layout changes; only
     * this class can assign it.
     */
    var viewWidth by observable(0f)
        private set

    /**
     * Last desk height in whole centimetres. It stays 72 until the cached DEVICE_HEIGHT or a
     * device reply replaces it. The arrow buttons, the limit checks and the preset highlighting
     * all read it.
     */
    var heightValue by observable(72)
    // 是否开启童锁
    var isLock by observable(false)

    /**
     * Each dialog flag drives a vif in designDialogLayer, and the dialog's own callbacks set it
     * back to false.
     */
    var showAlarmDialog by observable(false)

    var showLanguageDialog by observable(false)
    var showDeskModeDialog by observable(false)
    /**
     * Which height preset is highlighted: 1 sit, 2 stand, 3 custom, 0 none. It is set by
     * applyModeSelection or derived from the reported height by checkModeHeight.
     */
    var diyModeSelectedIndex by observable(0)
    /**
     * Index of the chosen entry in deskModeList. It is handed to the mode dialog so the dialog
     * opens on that entry.
     */
    var currentMode by observable(0)
    /**
     * Holds the parsed mode list. seletedDeskMode is the entry flagged isSelected, or the one
     * confirmed in the mode dialog, and it supplies the sit, stand and custom heights used by the
     * presets.
     */
    val deskModeList by observableList<CustomDeskModeJson>()
    var seletedDeskMode by observable<CustomDeskModeJson?>(null)
    /**
     * Visibility of the child-lock alert. Any command blocked while isLock is true sets it, and
     * either alert callback clears it.
     */
    var showAlert by observable(false)
    // 1-中文 2-英文
    var currentLanuage by observable(0)
    /**
     * Raw reminder value from a 0xd40c/0xd40e reply, passed to the alarm dialog as its current
     * value.
     */
    var clockMin by observable(0)

    /**
     * Vertical offset for the desk-top picture. It goes from 30 at 72 cm down to 0 at 117 cm or
     * more; see showDeskHeight.
     */
    var deskTop by observable(30f)

    /**
     * These size defaults are replaced in created only when the page runs as a pad on iOS.
     */
    private var deskBmHeight = 275f
    private var deskBmWidth = 220f
    private var deskTopHeight = 286f

    private var buttonWidth = 32f
    private var buttonAllWidth = 36f
    private var buttonAllHeight = 100f

    /**
     * Together with toastMsg, this drives the top toast built by getMsgView.
     */
    var showMsgDialog by observable(false)
    var toastMsg by observable("")

    var titleDeviceName by observable("")

    /**
     * A pressed flag swaps its arrow button to the pressed image and scales it to 0.92. A tap
     * clears the flag after 100 ms; a long press clears it on its end state.
     */
    var deskUpButtonPressed by observable(false)
    var deskDownButtonPressed by observable(false)
    /**
     * Bottom panel tab: 0 is height presets, 1 is modes, 2 is child lock. The same value also
     * positions the selected-tab indicator.
     */
    private var designTabIndex by observable(0)
    /**
     * Right inset shared by the more, alarm and language buttons, the height readout and the arrow
     * column.
     */
    private var deskMarginRight = 24.wdp
    private var modePicSize = 50f
    private var modeViewSize = 70f

    // 0-使用中 1-离线中 2-未绑定
    var connectState by observable(DEVICESTATE.DISCONNECTED)

    //持有外部参数
    companion object {
        // Vertical positions from the design layout. designTop turns each one into a screen offset
        // below the top inset.
        private const val DESIGN_HEADER_FADE_TOP = 68f
        private const val DESIGN_TITLE_TOP = 71f
        private const val DESIGN_BT_IMAGE_TOP = 99f
        private const val DESIGN_MORE_TOP = 68f
        private const val DESIGN_ALARM_TOP = 138f
        private const val DESIGN_LANGUAGE_TOP = 208f
        private const val DESIGN_BOTTOM_HEIGHT = 102f

        // Page name passed to pathName for the inactive tab icons. The active icons come from
        // common assets instead.
        private const val DESK_MODE_PAGE = "common"
        private const val DESK_TAB_HEIGHT_ICON = "desk_tab_height.png"
        private const val DESK_TAB_HEIGHT_ICON_ACTIVE = "desk_tab_height_active.png"
        private const val DESK_TAB_MODE_ICON = "desk_tab_mode.png"
        private const val DESK_TAB_MODE_ICON_ACTIVE = "desk_tab_mode_active.png"
        // Sizes in design units, scaled by getWdp or getHdp where they are used.
        private const val DESK_TAB_ICON_SIZE = 30
        private const val DESK_HEIGHT_ICON_SIZE = 69
        private const val DESK_LOCK_BUTTON_WIDTH = 83
        private const val DESK_LOCK_BUTTON_HEIGHT = 50
        private const val DESK_LOCK_BUTTON_GAP = 8

        // The tab bar is 66 tall. The selected pill is 58 tall with a 4 offset on each side, and a
        // radius of 29 makes it a full capsule.
        private const val DESK_NAV_HEIGHT = 66
        private const val DESK_TAB_SELECTED_HEIGHT = 58
        private const val DESK_TAB_SELECTED_OFFSET = 4
        private const val DESK_TAB_SELECTED_RADIUS = 29

        //默认作为创建Page时可选创建参数
        const val PARAM_KEY_PARAM = "param"
    }

    /**
     * Maps a design top, measured from a 48-unit baseline, onto the screen below the top inset.
     * For example, DESIGN_TITLE_TOP 71 gives topBarTop() + 23.hdp.
     */
    private fun designTop(rawTop: Float): Float {
        return topBarTop() + (rawTop - 48f).hdp
    }

    private fun topBarTop(): Float {
        return topSafePadding()
    }

    // System bar inset, falling back to 24dp when unknown and capped at 30dp
    private fun topSafePadding(): Float {
        val safeAreaInset = if (pagerData.isOhOs) {
            pagerData.navigationBarHeight
        } else {
            pagerData.statusBarHeight
        }
        return (safeAreaInset.takeIf { it > 0f } ?: 24.hdp).coerceAtMost(30.hdp)
    }

    /**
     * The centered layout is used when the host passes isPad or UIAdapter reports a large screen.
     * It narrows the controls and swaps in the tablet desk pictures.
     */
    private fun useCenteredDesignLayout(): Boolean {
        return pagerData.params.optBoolean("isPad") || UIAdapter.isLargeScreen()
    }

    /**
     * The control width is the page width less 36wdp of margin. In the centered layout it is
     * capped at 360wdp so panels do not stretch across a wide screen.
     */
    private fun designControlWidth(): Float {
        val contentWidth = pagerData.pageViewWidth - 36.wdp
        return if (useCenteredDesignLayout()) {
            min(contentWidth, 360.wdp)
        } else {
            contentWidth
        }
    }

    /**
     * Left edge that centers a control of designControlWidth on the page. On a phone this leaves
     * 18wdp on each side.
     */
    private fun designControlLeft(): Float {
        return (pagerData.pageViewWidth - designControlWidth()) / 2f
    }

    /**
     * In the centered layout the desk picture is centered and then moved 24hdp left. On phones it
     * starts at the left edge, and its width is a fixed 413wdp.
     */
    private fun designDeskLeft(): Float {
        return if (useCenteredDesignLayout()) {
            ((pagerData.pageViewWidth - designDeskImageWidth()) / 2f) - 24.hdp
        } else {
            0f
        }
    }

    /**
     * The centered layout uses the smaller of 457.5wdp and the page width less 48wdp.
     */
    private fun designDeskImageWidth(): Float {
        return if (useCenteredDesignLayout()) {
            min(pagerData.pageViewWidth - 48.wdp, 457.5f.wdp)
        } else {
            413.wdp
        }
    }

    /**
     * The top and bottom desk pictures share these heights: 500hdp in the centered layout, 480hdp
     * otherwise.
     */
    private fun designDeskTopImageHeight(): Float {
        return if (useCenteredDesignLayout()) {
            500.hdp
        } else {
            480.hdp
        }
    }

    private fun designDeskBottomImageHeight(): Float {
        return if (useCenteredDesignLayout()) {
            500.hdp
        } else {
            480.hdp
        }
    }

    /**
     * Layers are added in painting order: background, desk, header, height panel and tab bar, then
     * the dialogs and the toast last so they cover the controls.
     */
    override fun body(): ViewBuilder {
        return {
            attr {
                // Seeds viewWidth with the full page width; layoutFrameDidChanged later replaces
                // it with the half-width value.
                viewWidth = this@TestPage.pagerData.pageViewWidth
            }
            Image {
                attr {
                    absolutePositionAllZero()
                    src(pathName("t6_dm_bg.webp", true))
                    autoDarkEnable(false)
                    resizeCover()
                }
            }
            designDeskView().invoke(this)
            designHeaderView().invoke(this)
            designHeightPanel().invoke(this)
            designBottomNavigation().invoke(this)
            designDialogLayer().invoke(this)
            getMsgView().invoke(this)
        }
    }

    private fun designDeskVerticalOffset(): Float {
        return if (useCenteredDesignLayout()) getHdp(135) else 0f
    }

    /**
     * Converts a design bottom distance to hdp and adds the Android navigation inset, so every
     * bottom-anchored panel rises together when the host reports a bottom bar. With a 48 bar,
     * designBottom(24f) is 24.hdp + 28.
     */
    private fun designBottom(height: Float): Float {
        if (androidBottomNavigationInset() != 0f) {
            androidBottomNavigationInset()
        }
        return getHdp(height) + androidBottomNavigationInset()
    }

    /**
     * The desk pictures move up by the same inset that lifts the bottom panels, which keeps the
     * gap between desk and panel.
     */
    private fun designDeskImageTop(imageHeight: Float): Float {
        return designTop(imageHeight) + getHdp(20) - androidBottomNavigationInset()
    }

    /**
     * Places the arrow column at design top 380 unless that would overlap the height panel.
     * panelTop repeats designHeightPanel's geometry (bottom designBottom(102), 193hdp tall), and
     * the column must end 12hdp above it. On a short screen the smaller value wins and the shift
     * is logged.
     */
    private fun designDeskButtonsTop(): Float {
        val relativeTop = designTop(380f)
        val panelTop = pagerData.pageViewHeight - designBottom(DESIGN_BOTTOM_HEIGHT) - getHdp(193)
        val resolvedTop = min(relativeTop, panelTop - deskButtonsTotalHeight() - getHdp(12))
        if (resolvedTop < relativeTop) {
            KLog.i(
                "升降桌布局",
                "屏幕高度不足，升降按键上移：原顶部=$relativeTop，实际顶部=$resolvedTop，面板顶部=$panelTop"
            )
        }
        return resolvedTop
    }

    /**
     * Fold devices scale these button sizes with getHdp, all others with getWdp. The total height
     * of 166 equals two 79-unit buttons plus the 8-unit spacer between them.
     */
    private fun deskButtonWidth(): Float {
        return if (UIAdapter.isFold()) getHdp(50) else getWdp(50)
    }

    private fun deskButtonHeight(): Float {
        return if (UIAdapter.isFold()) {
            getHdp(79)
        } else {
            getWdp(79)
        }
    }

    /**
     * The large radius rounds the outer ends and the small radius the inner ends. The upper button
     * is rounded big at the top and the lower one at the bottom, so the pair forms one split
     * capsule.
     */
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

    /**
     * Tab bar width: the same as the controls in the centered layout, otherwise the page width
     * less 42wdp.
     */
    private fun designNavigationWidth(): Float {
        return if (useCenteredDesignLayout()) designControlWidth() else pagerData.pageViewWidth - getWdp(42)
    }

    /**
     * Android 底部导航栏高度扣除 20 后的补偿值，非 Android 或无导航栏时为 0。
     */
    private fun androidBottomNavigationInset(): Float {
        // Non-Android platforms return 0 here, so they get no bottom adjustment.
        if (pagerData.isAndroid.not()) {
            return 0f
        }
        // The host passes the bar height under the key androidBottomBavBarHeight. A missing or
        // negative value becomes 0, and 0 means no adjustment. For a bar of 48 the result is 28.
        val bottomBarHeight = pagerData.params.optDouble("androidBottomBavBarHeight", 0.0)
            .toFloat()
            .coerceAtLeast(0f)
        if (bottomBarHeight == 0f) {
            return 0f
        }
        val appInset = 20f.coerceAtLeast(0f)
        return bottomBarHeight - appInset
    }

    /**
     * 绘制升降桌设计稿的标题区。
     */
    private fun designHeaderView(): ViewBuilder {
        // Places the back button at the left, a centered title and a connection row, then stacks
        // the more, alarm and language buttons along the right edge at design tops 68, 138 and
        // 208.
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
                    // Falls back to a fixed product title while no device name is known.
                    // pageDidAppear and created fill titleDeviceName.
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
                    // The icon, label and colour follow connectState: the blue connected look
                    // appears only for DEVICESTATE.CONNECTED, and every other state shows grey.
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
            // Unlike the back and more buttons, the alarm and language buttons go through
            // maskableImageButton. They are therefore covered and blocked while the device is not
            // connected.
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

    /**
     * Themed files resolve through ThemeManager under pageName. All other files resolve as page
     * assets under "common" and ignore pageName. Both paths return the URL string passed to src.
     */
    fun pathName(
        fileName: String,
        useTheme: Boolean = false,
        pageName: String = "T6ManagerDslPage"
    ): String {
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
            designDeskViewContent(this@TestPage)
        }
    }

    /**
     * Builds a circular wrapper whose image takes the click. The mask from addMaskView is added
     * after the image, so it lies on top and absorbs taps while disconnected.
     */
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
                    borderRadius(width / 2f)
                }

                Image {
                    attr {
                        size(width, height)
                        src(imageUrl)
                        resizeContain()
                        autoDarkEnable(false)
                    }
                    event {
                        click {
                            clickCallback()
                        }
                    }
                }

                addMaskView().invoke(this)
            }
        }
    }

    /**
     * Extension on the container so the desk drawing can live outside body. It reads all page
     * state through the page argument.
     */
    private fun ViewContainer<*, *>.designDeskViewContent(page: TestPage) {
        // 显示桌面顶面
        Image {
            attr {
                // The top picture sits at deskTop + 115 in design units, so it rises by up to 30
                // as the desk rises. The bottom picture stays fixed at 240.
                absolutePosition(top = page.designDeskImageTop(page.deskTop + 115f), left = page.designDeskLeft())
                size(page.designDeskImageWidth(), page.designDeskTopImageHeight())
                src(ImageUri.commonAssets(if (page.useCenteredDesignLayout()) "device_desk_tablet_top.webp" else "bg_desk_top.webp"))
                resizeContain()
            }
        }
        // 显示桌面底面
        Image {
            attr {
                absolutePosition(top = page.designDeskImageTop(240f), left = page.designDeskLeft())
                size(page.designDeskImageWidth(), page.designDeskBottomImageHeight())
                src(ImageUri.commonAssets(if (page.useCenteredDesignLayout()) "device_desk_tablet_bottom.webp" else "bg_desk_bottom.webp"))
                // 图片完整展示不被裁剪
                resizeContain()
            }
        }

        // 显示桌面当前高度，单位：cm
        View {
            attr {
                // The height readout is right-aligned above the arrow column. In the centered
                // layout it is moved a further 50wdp in from the right.
                absolutePosition(top = page.designTop(275f), right = page.deskMarginRight + if (page.useCenteredDesignLayout()) 50.wdp else 0f)
                width(130.wdp)
                height(63.hdp)
                flexDirectionRow()
                alignItemsFlexEnd()
                justifyContentFlexEnd()
            }
            Text {
                attr {
                    text("${page.heightValue}")
                    color(page.theme.colors.mainTextColor)
                    fontSize(48.wsp)
                    useDpFontSizeDim(true)
                    lines(1)
                }
            }
            Text {
                attr {
                    margin(left = 4.wdp, bottom = 7.hdp)
                    text("CM")
                    color(page.theme.colors.mainTextColor)
                    fontSize(20.wsp)
                    useDpFontSizeDim(true)
                    lines(1)
                }
            }
        }

        View {
            attr {
                absolutePosition(top = page.designDeskButtonsTop(), right = page.deskMarginRight)
                size(page.deskButtonWidth(), page.deskButtonsTotalHeight())
                flexDirectionColumn()
                alignItemsCenter()
            }
            // 桌面"升高"按钮
            View {
                attr {
                    autoDarkEnable(false)
                    size(page.deskButtonWidth(), page.deskButtonHeight())
                    borderRadius(
                        page.deskButtonRadius(),
                        page.deskButtonRadius(),
                        page.deskButtonSmallRadius(),
                        page.deskButtonSmallRadius()
                    )
                    transform(if (page.deskUpButtonPressed) Scale(0.92f, 0.92f) else Scale(1f, 1f))
                    animate(Animation.easeInOut(0.08f), page.deskUpButtonPressed)
                    allCenter()
                }
                event {
                    // A single tap asks for heightValue + 2 through the lock and limit checks with
                    // the default opMode 1, so at 120 or above it shows the maximum toast instead
                    // of sending. Tapping also clears modeSelected so the next height report
                    // recomputes the highlight.
                    click {
                        logDeskAction(page, "UpButtonClick")
                        page.deskUpButtonPressed = true
                        page.modeSelected = false
                        KLog.i("升降桌按钮", "点击升高，切换升高按钮按压资源")
                        page.changeHeightWithLockCheck("sendValue", changeModeHeight2(page.heightValue + 2))
                        // The press feedback ends 100 ms later, whatever happened to the command.
                        setTimeout(100) {
                            page.deskUpButtonPressed = false
                            KLog.i("升降桌按钮", "升高点击反馈结束，恢复按钮原色")
                        }
                    }
                    // On start, setHeightMode(1) is sent with opMode 1. On end, setHeightMode(0)
                    // is sent with opMode 0, which skips the limit checks so the stop still goes
                    // out at a limit, though the lock still blocks it. Move only logs.
                    longPress {
                        val state = it.state
                        KLog.i("长按", "state $it")
                        page.modeSelected = false
                        if (state == "start") {
                            logDeskAction(page, "UpButtonLongPress")
                            KLog.i("长按", "start")
                            page.deskUpButtonPressed = true
                            KLog.i("升降桌按钮", "长按升高开始，切换升高按钮按压资源")
                            page.changeHeightWithLockCheck("sendValue", setHeightMode(1))

                        } else if (state == "end") {
                            KLog.i("长按", "end")
                            page.deskUpButtonPressed = false
                            KLog.i("升降桌按钮", "长按升高结束，恢复升高按钮原色")
                            page.changeHeightWithLockCheck("sendValue", setHeightMode(0), 0)
                        } else if (state == "move") {
                            KLog.i("长按", "move")
                        }
                    }
                }
                Image {
                    attr {
                        size(page.deskButtonWidth(), page.deskButtonHeight())
                        resizeStretch()
                        autoDarkEnable(false)
                        // 根据按压状态展示不同按钮图标
                        src(ImageUri.commonAssets(if (page.deskUpButtonPressed) "device_desk_rise_pressed.png" else "device_desk_rise.png"))
                    }
                }
                // The mask is added last so it covers the button while disconnected.
                page.addMaskView().invoke(this)
            }
            View {
                attr {
                    size(page.deskButtonWidth(), if (UIAdapter.isFold()) 8.hdp else 8.wdp)
                }
            }
            // 桌面"降低"按钮
            View {
                attr {
                    autoDarkEnable(false)
                    size(page.deskButtonWidth(), page.deskButtonHeight())
                    borderRadius(
                        page.deskButtonSmallRadius(),
                        page.deskButtonSmallRadius(),
                        page.deskButtonRadius(),
                        page.deskButtonRadius()
                    )
                    transform(if (page.deskDownButtonPressed) Scale(0.92f, 0.92f) else Scale(1f, 1f))
                    animate(Animation.easeInOut(0.08f), page.deskDownButtonPressed)
                    allCenter()
                }
                event {
                    click {
                        logDeskAction(page, "DownButtonClick")
                        page.deskDownButtonPressed = true
                        page.modeSelected = false
                        KLog.i("升降桌按钮", "点击降低，切换降低按钮按压资源")
                        KLog.i(
                            "点击","start"
                        )
                        // The down tap passes opMode 2, so at 67 or below the minimum toast
                        // appears instead of a command.
                        page.changeHeightWithLockCheck("sendValue", changeModeHeight2(page.heightValue - 2), 2)
                        setTimeout(100) {
                            page.deskDownButtonPressed = false
                            KLog.i("升降桌按钮", "降低点击反馈结束，恢复按钮原色")
                        }
                    }
                    // Follows the same pattern as the up button, with setHeightMode(2) on start
                    // and opMode 2 for the limit check.
                    longPress {
                        val state = it.state
                        KLog.i("长按", "state $it")
                        page.modeSelected = false
                        if (state == "start") {
                            logDeskAction(page, "DownButtonLongPress")
                            KLog.i("长按", "start")
                            page.deskDownButtonPressed = true
                            KLog.i("升降桌按钮", "长按降低开始，切换降低按钮按压资源")
                            page.changeHeightWithLockCheck("sendValue", setHeightMode(2), 2)
                        } else if (state == "end") {
                            KLog.i("长按", "end")
                            page.deskDownButtonPressed = false
                            KLog.i("升降桌按钮", "长按降低结束，恢复降低按钮原色")
                            page.changeHeightWithLockCheck("sendValue", setHeightMode(0), 0)
                        } else if (state == "move") {
                            KLog.i("长按", "move")
                        }
                    }
                }
                Image {
                    attr {
                        size(page.deskButtonWidth(), page.deskButtonHeight())
                        resizeStretch()
                        autoDarkEnable(false)
                        // 根据按压状态展示不同按钮图标
                        src(ImageUri.commonAssets(if (page.deskDownButtonPressed) "device_desk_fall_pressed.png" else "device_desk_fall.png"))
                    }
                }
                page.addMaskView().invoke(this)
            }
        }
    }

    /**
     * Draws the shared panel background once, then exactly one of the three tab contents chosen by
     * designTabIndex. Each vif rebuilds its content when the tab changes.
     */
    private fun designHeightPanel(): (ViewContainer<*, *>.() -> Unit) = {
        //高度
        View {
            attr {
                absolutePosition(left = designControlLeft(), bottom = designBottom(102f))
                size(width = designControlWidth(), height = 193.hdp)
                backgroundImage(pathName("t6_panel_bg.png", true))
                autoDarkEnable(false)
                border(Border(1f, BorderStyle.SOLID, theme.colors.deskPanelBorderColor))
                borderRadius(38.wdp)
            }
        }
        vif({ designTabIndex == 0 }) {
            designHeightContent()()
        }
        vif({ designTabIndex == 1 }) {
            designModeContent()()
        }
        vif({ designTabIndex == 2 }) {
            designLockContent()()
        }
    }

    /**
     * Shows the mode name above three preset buttons. Indices 1, 2 and 3 map to sit, stand and
     * custom in changeHeight.
     */
    private fun designHeightContent(): (ViewContainer<*, *>.() -> Unit) = {
        val itemLeft = designControlLeft()
        val itemWidth = designControlWidth()
        Text {
            attr {
                absolutePosition(left = itemLeft, bottom = designBottom(250f))
                size(width = itemWidth, height = 25.hdp)
                // An empty name, or the literal "智能模式", is replaced by the localized label for
                // that same string.
                text(seletedDeskMode?.name.orEmpty().takeIf {
                    it.isNotEmpty() && it != "智能模式"
                } ?: getLanguage("desk_auto_mode", "智能模式"))
                color(theme.colors.deskPanelTextColor)
                fontSize(19.wsp)
                textAlignCenter()
                useDpFontSizeDim(true)
            }
        }
        View {
            attr {
                // The row is inset 36wdp on each side, and its buttons are spread evenly.
                absolutePosition(left = itemLeft + 36.wdp, bottom = designBottom(139f))
                size(width = itemWidth - 72.wdp, height = 69.hdp)
                alignItemsCenter()
                justifyContentSpaceEvenly()
                flexDirectionRow()
            }
            //坐高
            designHeightPresetButton(position = 0, 69f, "lanhu_desk_715_17149.png", 1)()

            //站高
            designHeightPresetButton(position = 1, 69f, "lanhu_desk_715_17153.png", 2)()

            //自定义
            designHeightPresetButton(position = 2, 69f, "lanhu_desk_715_17147.png", 3)()
        }
    }

    /**
     * Builds one round preset button. It is red with a tinted icon when diyModeSelectedIndex
     * equals modeIndex. modeIndex must be 1 to 3, because clickName is indexed with modeIndex - 1.
     */
    private fun designHeightPresetButton(
        position: Int,
        height: Float,
        imageName: String,
        modeIndex: Int,
    ): (ViewContainer<*, *>.() -> Unit) {
        var clickName = arrayOf("SittingHeightClick", "StanceHeightClick", "CustomHeightClick")
        return {
            View {
                attr {
                    val selected = diyModeSelectedIndex == modeIndex
                    val padding = 26.wdp
                    size(width = 69.wdp, height = if (UIAdapter.isFold()) 69.hdp else 69.wdp)
                    borderRadius(34.5f.wdp)
                    backgroundColor(if (selected) theme.colors.jalralor_red else Color.WHITE)
                    autoDarkEnable(false)

                }
                Image {
                    attr {
                        autoDarkEnable(false)
                        size(width = 69.wdp, height = if (UIAdapter.isFold()) 69.hdp else 69.wdp)
                        src(ImageUri.commonAssets(imageName))
                        resizeContain()
                        tintColor(if (diyModeSelectedIndex == modeIndex) theme.colors.controlOnAccentColor else null)
                    }
                }
                // The mask comes after the image, so taps are swallowed while disconnected.
                addMaskView()()
                event {
                    click {
                        KLog.i("升降桌高度", "点击设计稿预设高度，position=$modeIndex")
                        logDeskAction(clickName[modeIndex - 1])
                        changeHeight(modeIndex)
                    }
                }
            }
        }
    }

    /**
     * Splits the control width into three equal cells that show the selected mode's sit, stand and
     * custom heights, with 105, 120 and 72 shown before a mode is loaded. It also adds a centered
     * button that opens the mode dialog.
     */
    private fun designModeContent(): (ViewContainer<*, *>.() -> Unit) = {
        val itemWidth = designControlWidth()
        val cellWidth = itemWidth / 3f
        designModeHeightItem(0, cellWidth, "lanhu_desk_715_17149.png") {
            seletedDeskMode?.sit ?: 105
        }()
        designModeHeightItem(1, cellWidth, "lanhu_desk_715_17153.png") {
            seletedDeskMode?.stand ?: 120
        }()
        designModeHeightItem(2, cellWidth, "lanhu_desk_715_17147.png") {
            seletedDeskMode?.custom ?: 72
        }()
        View {
            attr {
                // The button is 124wdp wide and centered in the control area.
                absolutePosition(left = designControlLeft() + (itemWidth - 124.wdp) / 2f, bottom = designBottom(118f))
                size(width = 124.wdp, height = 50.hdp)
                borderRadius(25.wdp)
                backgroundColor(theme.colors.bg_2)
                allCenter()
            }
            Text {
                attr {
                    text(getLanguage("desk_change_mode", "切换模式"))
                    color(theme.colors.deskPanelButtonTextColor)
                    fontSize(16.wsp)
                    useDpFontSizeDim(true)
                }
            }
            event {
                // Opening the dialog also starts a dialog log session. Its name is kept in
                // dialogPageName for the matching endDialogLog.
                click {
                    showDeskModeDialog = true
                    dialogPageName = startDialogLog(buildChildLogPageName("SwithModePage"))
                    logDeskAction("SwitchModeClick")
                    KLog.i("升降桌模式", "从模式面板打开模式选择")
                }
            }
        }
    }
    /**
     * Handles the down long press the same way as the down button in designDeskViewContent,
     * written as a when on the state string.
     */
    private fun deskDownLongPress(longPressParams: LongPressParams) {
        modeSelected = false
        when (longPressParams.state) {
            "start" -> {
                logDeskAction("DownButtonLongPress")
                KLog.i("长按", "start")
                deskDownButtonPressed = true
                KLog.i("升降桌按钮", "长按降低开始，切换降低按钮按压资源")
                changeHeightWithLockCheck("sendValue", setHeightMode(2), 2)
            }

            "move" -> KLog.i("长按", "move")
            "end" -> {
                KLog.i("长按", "end")
                deskDownButtonPressed = false
                KLog.i("升降桌按钮", "长按降低结束，恢复降低按钮原色")
                changeHeightWithLockCheck("sendValue", setHeightMode(0), 0)
            }
        }
    }

    /**
     * Sets a down-button image from the decline assets, swapping to the pressed file while
     * deskDownButtonPressed is true.
     */
    private fun deskDownImage(imageView: ImageView) {
        imageView.attr {
            size(deskButtonWidth(), deskButtonHeight())
            resizeStretch()
            autoDarkEnable(false)
            src(
                ImageUri.commonAssets(
                    if (deskDownButtonPressed) {
                        "device_desk_decline_pressed.png"
                    } else {
                        "device_desk_decline.png"
                    }
                )
            )
        }
    }

    /**
     * left centers the icon in its cell. For example, with a 339 control width each cell is 113,
     * and the 69 icon starts 22 into it. The label shares the same left and width. value is a
     * function, so the number is read inside attr.
     */
    private fun designModeHeightItem(
        index: Int,
        itemWidth: Float,
        iconName: String,
        value: () -> Int
    ): (ViewContainer<*, *>.() -> Unit) {
        return {
            val left = designControlLeft() + index * itemWidth + (itemWidth - getWdp(DESK_HEIGHT_ICON_SIZE)) / 2f
            Image {
                attr {
                    autoDarkEnable(false)
                    absolutePosition(left = left, bottom = designBottom(195f))
                    size(
                        getWdp(DESK_HEIGHT_ICON_SIZE),
                        if (UIAdapter.isFold()) getHdp(DESK_HEIGHT_ICON_SIZE) else getWdp(DESK_HEIGHT_ICON_SIZE)
                    )
                    src(ImageUri.commonAssets(iconName))
                    resizeContain()
                }
            }

            Text {
                attr {
                    absolutePosition(left = left, bottom = designBottom(188f))
                    size(getWdp(DESK_HEIGHT_ICON_SIZE), getHdp(24))
                    text("${value()}cm")
                    color(theme.colors.deskPanelTextColor)
                    fontSize(getWsp(16))
                    textAlignCenter()
                    useDpFontSizeDim(true)
                    autoDarkEnable(false)
                    lines(1)
                }
            }
        }
    }

    /**
     * Shows a title, two lock buttons and a description line, all positioned against the same
     * control area as the other tabs.
     */
    private fun designLockContent(): ViewContainer<*, *>.() -> Unit {
        return {
            val left = designControlLeft()
            val width = designControlWidth()

            Text {
                attr {
                    absolutePosition(left = left, bottom = designBottom(250f))
                    size(width, getHdp(25))
                    text(getLanguage("desk_lock", "童锁"))
                    color(theme.colors.deskPanelTextColor)
                    fontSize(getWsp(19))
                    textAlignCenter()
                    autoDarkEnable(false)
                    useDpFontSizeDim(true)
                }
            }

            designLockButton(0, false).invoke(this)
            designLockButton(1, true).invoke(this)

            Text {
                attr {
                    val descText = getLanguage("desk_lock_desc", "停止操作后3s自动锁定升降桌按键")
                    // single short line sits lower than wrapped text
                    val descBottom = if (!descText.contains('\n') && descText.length <= 18) 130f else 118f
                    absolutePosition(left = getWdp(22) + left, bottom = designBottom(descBottom))
                    width(width - getWdp(44))
                    minHeight(getHdp(24))
                    text(descText)
                    autoDarkEnable(false)
                    color(theme.colors.deskPanelTextColor)
                    fontSize(getWsp(16))
                    textAlignCenter()
                    useDpFontSizeDim(true)
                }
            }
        }
    }

    /**
     * The pair is centered as one block of two 83-wide buttons with an 8 gap between them. Index 0
     * sits at the block's left, and index 1 sits one button plus the gap to its right. A button is
     * red when isLock equals its locked value, so exactly one of the two is highlighted.
     */
    private fun designLockButton(index: Int, locked: Boolean): ViewContainer<*, *>.() -> Unit {
        return {
            View {
                attr {
                    val buttonWidth = getWdp(DESK_LOCK_BUTTON_WIDTH)
                    val gap = getWdp(DESK_LOCK_BUTTON_GAP)
                    val buttonLeft = designControlLeft() + (designControlWidth() - (buttonWidth * 2f + gap)) / 2f +
                            index * (gap + buttonWidth)
                    val selected = isLock == locked
                    absolutePosition(left = buttonLeft, bottom = designBottom(175f))
                    size(buttonWidth, getHdp(DESK_LOCK_BUTTON_HEIGHT))
                    borderRadius(getWdp(25))
                    backgroundColor(if (selected) theme.colors.jalralor_red else Color.WHITE)
                    allCenter()
                    autoDarkEnable(false)
                }
                Text {
                    attr {
                        text(
                            if (locked) getLanguage("desk_lock_locked", "锁定")
                            else getLanguage("desk_lock_unlocked", "解锁")
                        )
                        color(if (isLock == locked) theme.colors.controlOnAccentColor else Color(0xFF1D2129))
                        autoDarkEnable(false)
                        fontSize(getWsp(16))
                        useDpFontSizeDim(true)
                    }
                }
                event {
                    click {
                        // The click updates isLock at once and sends the command; see
                        // setDeskLockFromDesign.
                        setDeskLockFromDesign(locked)
                    }
                }
                addMaskView().invoke(this)
            }
        }
    }

    /**
     * Builds a capsule bar with three equal flex slots. The absolutely placed indicator sits under
     * the slot at designTabIndex.
     */
    private fun designBottomNavigation(): ViewContainer<*, *>.() -> Unit {
        return {
            val navWidth = designNavigationWidth()
            val itemWidth = navWidth / 3f

            View {
                attr {
                    absolutePosition(left = (pagerData.pageViewWidth - navWidth) / 2f, bottom = designBottom(24f))
                    size(navWidth, getHdp(DESK_NAV_HEIGHT))
                    borderRadius(getWdp(DESK_NAV_HEIGHT / 2))
                    backgroundColor(theme.colors.bg_2)
                    flexDirectionRow()
                }

                // selected tab indicator
                View {
                    attr {
                        // The indicator's left edge is 4 plus the tab index times the slot width.
                        // With a 333 bar each slot is 111, so tab 2 starts at 226.
                        val indicatorLeft = getWdp(DESK_TAB_SELECTED_OFFSET) + designTabIndex * itemWidth
                        absolutePosition(top = getHdp(DESK_TAB_SELECTED_OFFSET), left = indicatorLeft)
                        size(
                            itemWidth - getWdp(DESK_TAB_SELECTED_OFFSET * 2),
                            getHdp(DESK_TAB_SELECTED_HEIGHT)
                        )
                        borderRadius(getWdp(DESK_TAB_SELECTED_RADIUS))
                        backgroundColor(theme.colors.deskTabSelectedBackground)
                    }
                }

                View {
                    attr {
                        flex(1f)
                        height(getHdp(DESK_NAV_HEIGHT))
                        allCenter()
                    }
                    Image {
                        attr {
                            size(
                                getWdp(DESK_TAB_ICON_SIZE),
                                if (UIAdapter.isFold()) getHdp(DESK_TAB_ICON_SIZE) else getWdp(DESK_TAB_ICON_SIZE)
                            )
                            // Active icons come from common assets; inactive ones go through
                            // pathName with the theme.
                            if (designTabIndex == 0) src(ImageUri.commonAssets(DESK_TAB_HEIGHT_ICON_ACTIVE)) else src(pathName(DESK_TAB_HEIGHT_ICON, true, DESK_MODE_PAGE))
                            autoDarkEnable(false)
                            resizeContain()
                        }
                    }
                    event {
                        click {
                            designTabIndex = 0
                            KLog.i("升降桌首页", "切换到底部高度控制")
                        }
                    }
                }

                View {
                    attr {
                        flex(1f)
                        height(getHdp(DESK_NAV_HEIGHT))
                        allCenter()
                    }
                    Image {
                        attr {
                            size(
                                getWdp(DESK_TAB_ICON_SIZE),
                                if (UIAdapter.isFold()) getHdp(DESK_TAB_ICON_SIZE) else getWdp(DESK_TAB_ICON_SIZE)
                            )
                            if (designTabIndex == 1) src(ImageUri.commonAssets(DESK_TAB_MODE_ICON_ACTIVE)) else src(pathName(DESK_TAB_MODE_ICON, true, DESK_MODE_PAGE))
                            autoDarkEnable(false)
                            resizeContain()
                        }
                    }
                    event {
                        click {
                            designTabIndex = 1
                        }
                    }
                }

                // The third slot shows the child lock icon and selects tab 2.
                View {
                    attr {
                        flex(1f)
                        height(getHdp(DESK_NAV_HEIGHT))
                        allCenter()
                    }
                    Image { image(this@TestPage) }
                    event {
                        click {
                            designTabIndex = 2
                        }
                    }
                }
            }
        }
    }

    /**
     * Selects tab 1 on click and logs the switch.
     */
    private fun DivView.modeTabEvent(self: TestPage, event: DivEvent) {
        event.click {
            // 切换到底部模式控制 Tab
            self.designTabIndex = 1
            KLog.i("升降桌首页", "切换到底部模式控制")
        }
    }

    /**
     * Builds a lock tab slot: a flex cell 66hdp tall, the lock icon from image, and a click that
     * selects tab 2 through lockTabEvent.
     */
    private fun DivView.bottomTabView(self: TestPage, e: DivView) {
        attr {
            this.flex(1f)
            this.height(66.hdp)
            this.allCenter()
        }

        Image {
            image(self)
        }
        event {
            lockTabEvent(self, this)
        }
    }

    /**
     * Uses the active lock asset from common assets while tab 2 is shown, and otherwise the themed
     * file through pathName.
     */
    private fun ImageView.image(self: TestPage) {
        attr {
            this.size(
                30.wdp,
                if (UIAdapter.isFold()) {
                    30.hdp
                } else {
                    30.wdp
                }
            )
            val uri =
                if (self.designTabIndex == 2) ImageUri.commonAssets("desk_tab_lock_active.png").toUrl("common") else self.pathName("desk_tab_lock.png", true, "common")
            this.src(uri)
            this.autoDarkEnable(false)
            this.resizeContain()
        }
    }


    /**
     * 童锁tab
     */
    private fun lockTabEvent(self: TestPage, event: DivEvent) {
        event.click {
            // 切换到底部童锁控制 Tab
            self.designTabIndex = 2
            KLog.i("升降桌首页", "切换到底部童锁控制")

        }
    }

    // 添加弹框UI
    private fun designDialogLayer(): (ViewContainer<*, *>.() -> Unit) {
        // Each dialog exists only while its flag is true. Its dismissal paths reset the flag and
        // close the log session opened when the flag was set.
        return {

            vif({ showAlarmDialog }) {
                Modal {
                    DeskClockDialog {
                        attr {
                            // Reading clockMin inside attr gives the dialog the value from the
                            // latest reminder reply.
                            val time = clockMin
                            setCurrentClockValue(time)
                        }
                        event {
                            onDismiss {
                                endDialogLog(dialogPageName)
                                showAlarmDialog = false
                            }
                        }
                    }
                }
            }

            vif({ showLanguageDialog }) {
                Modal {
                    DeskLanguageDialog {
                        attr {
                            this.setCurrentIndex(currentLanuage)
                        }
                        event {
                            onCancelClick { // 取消按钮点击

                                endDialogLog(dialogPageName)
                                showLanguageDialog = false
                            }
                            // position is stored as currentLanuage, so the dialog reopens on it,
                            // and is also encoded by changeLanguage. A later 0xd404/0xd406 reply
                            // overwrites currentLanuage in resloveData.
                            onConfirmClick { name, position -> // 确认按钮点击
                                endDialogLog(dialogPageName)
                                showLanguageDialog = false
                                currentLanuage = position


                                KLog.i("升降桌语言", "确认切换设备语言，name=$name，position=$position")

                                val sendDeviceLanguage = changeLanguage(position)
                                // Language changes go out on the "sendValue" channel.
                                sendNotify(this@TestPage, "sendValue", sendDeviceLanguage)


                            }
                        }
                    }
                }
            }

            vif({ showDeskModeDialog }) {
                Modal {
                    // 可以通过DeskModeActionSheetViewEvent设置attr和event属性
                    DeskModeActionSheetViewEvent {
                        attr {
                            this.currentMode = this@TestPage.currentMode
                        }
                        event {
                            onCancelClick {  // 取消按钮点击
                                showDeskModeDialog = false
                                designTabIndex = 1

                                endDialogLog(dialogPageName)
                            }
                            // seletedDeskMode must be set before checkModeHeight, so the current
                            // height is compared with the new mode's sit, stand and custom values.
                            // updateDeskMode sends the list with only position marked as selected.
                            onConfirmClick { mode, position ->  // 确认按钮点击
                                currentMode = position
                                // 获取到选中的模式
                                seletedDeskMode = mode
                                // 隐藏弹窗
                                showDeskModeDialog = false
                                designTabIndex = 1

                                endDialogLog(dialogPageName)

                                updateDeskMode(position)
                                checkModeHeight(heightValue)

                                //埋点
                                val map = HashMap<String, String>()
                                mode.name?.let { name ->
                                    map["ModeTracking"] = name
                                }
                                logDeskAction(this@TestPage, "SelectModeClick", map)

                                KLog.i(
                                    "升降桌模式",
                                    "确认模式选择，position=$position，name=${mode.name}，sit=${mode.sit}，stand=${mode.stand}，custom=${mode.custom}"
                                )

                            }
                        }
                    }
                }
            }
            // The alert exists only while the desk is locked, and showAlert decides whether it is
            // visible. A command blocked by changeHeightWithLockCheck or changeHeight sets
            // showAlert.
            vif({ isLock }) {
                MsgDialog {
                    attr {
                        showAlert(this@TestPage.showAlert)
                        title(getLanguage("desk_lock_prompt", "智能电动升降桌童锁已锁定，当前不可控制，是否解锁？"))
                        inWindow(true)

                        actionButtonsCustomAttr({
                            this.text(getCancelText(this@TestPage)).color(theme.colors.fg_3)

                        }, {
                            this.text(getConfirmText(this@TestPage)).color(theme.colors.mainTextColor)
                        })

                    }
                    event {
                        clickActionButton { index -> // 弹窗按钮点击
                            onLockAlertClick(index)
                        }
                        willDismiss { reason -> // 弹窗即将关闭时的回调
                            onLockAlertDismiss(reason)

                        }
                    }

                }
            }
        }
    }

    // Button result of the child-lock alert: index 1 confirms unlocking
    private fun onLockAlertClick(index: Int) {
        showAlert = false
        if (index == 1) {
            // Sends the unlock together with a read of the type that resloveData maps to isLock.
            // isLock stays true until that read's reply arrives.
            val dataList = JSONArray()
            dataList.put(enableLock(false).toList())
            dataList.put(readData(0xD402).toList())
            sendNotifyList("sendValueArray", dataList)
            KLog.i("升降桌童锁", "用户确认解除童锁")
        }
    }

    /**
     * Any dismissal only hides the alert and leaves the lock state as it is.
     */
    private fun onLockAlertDismiss(reason: Int) {
        showAlert = false
    }

    /**
     * Listeners are registered before the device reads and the HTTP request go out. The cached
     * mode list and height are applied before either answer arrives.
     */
    override fun created() {
        super.created()
        setLogPageName("DeskControlMainPage")
        KLog.i("升降桌布局", "初始化页面：页面高度=${pagerData.pageViewHeight}，Android底部安全区=${androidBottomNavigationInset()}")
        configureDeviceLogPageName()
        KLog.i("onCreate", "")
        val bridge = acquireModule<BridgeModule>("HRBridgeModule")
        bridge.updatePopup("BIND")
        clockEnableText = getLanguage(
            "common_closed",
            "未开启"
        )
        // A device reply arrives as JSON whose deviceValue.value is a hex string; onDeviceValue
        // decodes it.
        eventCallbackRef = acquireModule<NotifyModule>("KRNotifyModule").addNotify("BleData") { data ->
            val obj = data as JSONObject
            onDeviceValue(this, obj)
        }

        devcieUnbindbackRef = acquireModule<NotifyModule>("KRNotifyModule").addNotify("DeviceUnbind") { data ->
            val obj = data as JSONObject
            KLog.i("ĺŤ‡DeviceUnbind", "DeviceUnbind: obj=$obj");
            KLog.i("ĺŤ‡DeviceUnbind", "closePage: isBind=${pagerData.params.optBoolean("isBind")}");
            // Unbinding closes the page and passes on the isBind flag received at launch.
            acquireModule<BridgeModule>("HRBridgeModule").closePage("isBind", pagerData.params.optBoolean("isBind"))
        }

        // Mode lists pushed by the host follow the same path as the HTTP result, through
        // onDeskListInfo into updateDeskListInfo.
        deskModeListCallbackRef = acquireModule<NotifyModule>("KRNotifyModule").addNotify("DeskModeList") { data ->
            KLog.i("ĺŤ‡DeskModeList", "ć”¶ĺ?°äş‹ä»¶ `DeskModeList`")
            val obj = data as JSONObject
            onDeskListInfo(this, obj)
        }

        devcieConnectStatebackRef = acquireModule<NotifyModule>("KRNotifyModule").addNotify("DEVICE_CONNECT_STATE") { data ->

            KLog.i("ĺŤ‡DEVICE_CONNECT_STATE", "ć”¶ĺ?°äş‹ä»¶ `DEVICE_CONNECT_STATE`")

            val obj = data as JSONObject
            onConnectState(this, obj)
        }

        val deviceInfoJson = pagerData.params.optJSONObject("bindDeviceInfo")
        // modeSetHeight is kept only when the key exists. applyInitialModeSelection treats null, 0
        // and negative values alike and restores no highlight.
        initialModeSetHeight = if (pagerData.params?.has("modeSetHeight") == true) {
            pagerData.params.optInt("modeSetHeight")
        } else {
            null
        }
        KLog.i("升降桌模式初始化", "设备信息 modeSetHeight=$initialModeSetHeight")

        // The cached list is applied first. If modeSetHeight is set, it can already match here;
        // otherwise matching waits for a later list.
        updateDeskListInfo(acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule").getObject("DeskModeList"))
        // A cached height of 0 or less is ignored, and the default 72 stays.
        acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule").getInt("DEVICE_HEIGHT").takeIf { it > 0 }?.let { heightValue = it }

        getDeskInfo()

        queryDeskModeList()

        val pageWidth = pageData.pageViewWidth
        val pageHeight = pagerData.pageViewHeight
        KLog.i("Width",pageHeight.toString())
        val isPad = pagerData.params.optBoolean("isPad")
        KLog.i(
            "升降桌大屏适配",
            "页面宽=${pageWidth}，页面高=${pageHeight}，isPad=${isPad}，isLargeScreen=${UIAdapter.isLargeScreen()}，居中布局=${useCenteredDesignLayout()}，桌体下移=${designDeskVerticalOffset()}"
        )

        val lastLinkState = pagerData.params.optInt("connectState")
        // The launch parameter is an ordinal into DEVICESTATE. A missing key gives 0, and the
        // value must lie within the enum's range.
        connectState = DEVICESTATE.values()[lastLinkState]

        // The title and the cached DEVICE_NAME come from nameV2. getDeviceShowName localizes it
        // when it is a placeholder.
        deviceInfoJson?.let{
            it.optString("nameV2")?.let { nameV2 ->
                getDeviceShowName(it.optString("name"), nameV2)?.let {
                    titleDeviceName = it
                    saveDeviceName(it)
                }
            }
            KLog.i("deviceinfoJson", it.toString())
        }
        if(isPad&&pagerData.isIOS){
            // scale the desk and button sizes from the 375-wide design to the page width
            val ratio = pageWidth / 375f
            // With a 768-wide page the ratio is 2.048, so deskHeight is about 525.9.
            val deskHeight = 256.79f * ratio
            deskBmHeight = deskHeight
            deskBmWidth = deskHeight - 30f
            deskTopHeight = deskHeight + 20f
            buttonWidth = 50f * ratio
            buttonAllWidth = 54f * ratio
            buttonAllHeight = ratio * 140f
        }
        // Replays device replies captured before the page opened. Each hex string goes through the
        // same parser as live BleData.
        pagerData.params.optJSONArray("bleDeviceData")?.toList()?.forEach {
            resloveData((it as String).getHexData())
        }
    }

    /**
     * Mini-program (is_wx_mp) and OHOS hosts close through the router module. Others ask the
     * bridge to close and pass isBind.
     */
    private fun closeDesignPage() {
        logGlobalAction("Global_BackButtonClick")
        KLog.i("升降桌首页", "点击设计稿返回按钮，platform=${pagerData.platform}")
        if ( pageData.params.optBoolean("is_wx_mp") ){
            acquireModule<RouterModule>("KRRouterModule").closePage()
        }else{
            if ( pagerData.isOhOs ){
                acquireModule<RouterModule>("KRRouterModule").closePage()
            }else{
                acquireModule<BridgeModule>("HRBridgeModule").closePage("isBind", pagerData.params.optBoolean("isBind"))
            }
        }
    }

    /**
     * Updates isLock before the device answers, so the buttons react at once. The command array
     * sets the lock and re-reads the types that resloveData maps to isLock and heightValue, so the
     * device's reply corrects this early value. Locking first drops a preset highlight that no
     * longer matches the current height. The tracking value is "1" or "0", following the new
     * isLock.
     */
    private fun setDeskLockFromDesign(locked: Boolean) {
        designTabIndex = 2
        if (locked) {
            clearModeSelectionIfHeightMismatchWhenLock()
        }
        isLock = locked
        KLog.i("升降桌童锁", "童锁按钮即时更新选中态，target=$locked")

        val dataList = JSONArray()
        dataList.put(enableLock(locked).toList())
        dataList.put(readData(0xD402).toList())
        dataList.put(readData(0xD416).toList())

        sendNotifyList("sendValueArray",dataList)

        val params = hashMapOf<String, String>()
        params.put("ChildLockStateTracking", if (isLock) "1" else "0")
        logDeskAction("ChildLockSwitchClick", params)

        KLog.i("升降桌童锁", "童锁面板设置状态，target=$locked")
        designTabIndex = 2
    }

    /**
     * Persists the object as the cached DeskModeList before parsing it, so created can restore it
     * next time. If several entries are flagged selected, the last one wins; if none is,
     * seletedDeskMode and currentMode keep their previous values. The lock check and the one-time
     * initial match then run against the new list.
     */
    fun updateDeskListInfo(deskModeObject: JSONObject?) {
        if ( deskModeObject == null ) return
        acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule").setObject("DeskModeList", deskModeObject)

        KLog.i("设备主页DeskModeList", deskModeObject.toString())

        deskModeList.clear()
        deskModeList.addAll(deskModeObject.getDeskModeList())

        deskModeList.forEachIndexed { index, item ->
            item?.let { item ->
                if (item.isSelected == true) {
                    seletedDeskMode = item
                    currentMode = index
                }
            }
        }
        if (isLock) {
            clearModeSelectionIfHeightMismatchWhenLock()
        }
        applyInitialModeSelection()
    }

    /**
     * Sends the whole mode list back with isSelected true only at itemIndex, plus account fields
     * from the launch parameters; a missing userId or equipmentId becomes 0. A successful reply
     * refreshes the host's scene popup, while a failure is only logged.
     */
    fun updateDeskMode(itemIndex: Int) {
        val params = pagerData.params
        if (params != null) {
            val token = params.optString("token")
            val userId = params.optInt("userId")
            val equipmentId = params.optInt("equipmentId",)
            val MediaType = "application/json"
            val map = JSONObject()
            map.put("equipmentId", equipmentId)
            map.put("token", token)
            map.put("userId", userId)
            val customDeskModeJson = JSONArray()
            deskModeList.forEachIndexed { index, item ->
                val jsObject = JSONObject()
                jsObject.put("custom",item.custom)
                jsObject.put("isAuto",item.isAuto)
                jsObject.put("isSelected",index == itemIndex)
                jsObject.put("name",item.name)
                jsObject.put("sit",item.sit)
                jsObject.put("stand",item.stand)

                customDeskModeJson.put(jsObject)
            }
            map.put("customDeskModeJson",customDeskModeJson)
            val headers = JSONObject()
            headers.put("Content-Type", MediaType)
            acquireModule<NetworkModule>("KRNetworkModule").httpRequest(
                Api.baseUrl + "app/equipment/electricDesk/updateConfig",
                true,map,headers
            ) { data: JSONObject, success: Boolean, errorMsg: String, response: NetworkResponse ->
                 KLog.i("ĺŤ‡updateDeskMode", "successďĽš$success")
                 KLog.i("ĺŤ‡updateDeskMode", "errorMsgďĽš${errorMsg}")
                if ( success ) {
                    updateNativePopupForSCENE()
                }
            }
        }
    }

    /**
     * Returns an overlay that fills its parent while connectState is not CONNECTED; its empty
     * click handler consumes taps. Callers add it after the tappable child so it stacks above.
     */
    fun addMaskView(): (ViewContainer<*, *>.() -> Unit) {
        return {
            vif({ connectState != DEVICESTATE.CONNECTED }) {
                View {
                    attr {
                        absolutePosition(0f, 0f, 0f, 0f)
                        backgroundColor(theme.colors.bg_2a)
                        autoDarkEnable(false)
                    }
                    event {
                        click {
                            KLog.i("设备断连遮罩", "设备未连接，已拦截按钮点击")
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows toastMsg at the top while showMsgDialog is true. The toast's own dismiss resets the
     * flag, so each new message needs showMsgDialog set again.
     */
    fun getMsgView(): (ViewContainer<*, *>.() -> Unit) {
        return {
            vif({showMsgDialog}) {
                Modal {
                    ToastDialog {
                        attr {
                            msg = toastMsg
                            toastGravity = ToastGravity.TOP
                        }
                        event {
                            onDissMiss {
                                showMsgDialog = false
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks every arrow command before sending; opMode 1 is up, 2 is down and 0 is stop. The lock
     * blocks everything and raises the alert. Up at 120 or above, or down at 67 or below, shows a
     * limit toast and sends nothing; for example, heightValue 121 with opMode 1 shows the maximum
     * toast. Stop (0) passes the limit checks and is sent.
     */
    fun changeHeightWithLockCheck(
        name: String,
        sendValue: ByteArray,
        opMode :Int = 1
    ) {
        if (isLock){
            KLog.i("升降桌控制", "童锁已开启，拦截升降指令，opMode=$opMode")
            showAlert = true
            return
        }
        if (heightValue >= 120 && opMode == 1 || heightValue<= 67 && opMode == 2){
            KLog.i("升降桌控制", "达到高度边界，height=${heightValue}，opMode=$opMode")
            toastMsg = if(opMode == 1){
                getLanguage("desk_max_height_reached", "已到达最大高度")
            }else{
                getLanguage("desk_min_height_reached", "已到达最小高度")
            }
            showMsgDialog = true
            return
        }
        val msg = when (heightValue) {
            120 -> if (opMode == 1) getLanguage("desk_max_height_reached", "已到达最大高度") else null
            67 -> if (opMode == 2) getLanguage("desk_min_height_reached", "已到达最小高度") else null
            else -> null
        }
        if (!msg.isNullOrEmpty()) {
            toastMsg = msg
            showMsgDialog = true
            return
        }
        KLog.i("升降桌控制", "发送升降指令，name=${name}，opMode=${opMode}，height=${heightValue}")
        sendNotify(name, sendValue)
    }

    /**
     * Tells the host bridge to refresh its popup with INTELLIGENT_SCENE after a preset tap or a
     * saved mode change.
     */
    private fun updateNativePopupForSCENE(){
        KLog.i("${getPageName()}","updateNativePopupForSCENE: ")
        acquireModule<BridgeModule>("HRBridgeModule").updatePopup("INTELLIGENT_SCENE")
    }

    // 0-未开启
    var clockEnableText by observable(getLanguage("common_closed", "未开启"))

    // 从原生侧获取的升降桌样式信息
    private  var deskListInfo by observable<CustomDeskModeJson?>(null)



    /**
     * Sends one of seletedDeskMode's three heights: 1 is sit, 2 is stand and 3 is custom. The lock
     * raises the alert, indices outside 1 to 3 are ignored, and a missing mode shows a loading
     * toast. The highlight is latched before sending, and unlike the arrows no 67/120 limit check
     * applies. A null height in the mode sends nothing.
     */
    fun changeHeight (postion: Int) {
        if (this.isLock) {
            KLog.i("模式控制","童锁已开启，拦截模式切换，position=${postion}")

            this.showAlert = true
            return
        }

        if (postion < 1 || postion >= 4) {
            KLog.i("模式控制","收到非法模式下标，position=${postion}")
            return
        }

        if (seletedDeskMode == null) {
            KLog.i("模式控制","模式数据尚未加载，忽略模式切换，position=${postion}")
            toastMsg = getLanguage("desk_mode_loading", "模式加载中，请稍后再试")
            showMsgDialog = true
            return
        }

        updateNativePopupForSCENE()
        applyModeSelection(postion, "手动点击")

        KLog.i("选择模式","${seletedDeskMode?.sit} ${seletedDeskMode?.stand} ${seletedDeskMode?.custom}")
        val height =  when (postion) {
            1 -> seletedDeskMode?.sit?.let { h ->
                sendNotify("sendValue", changeModeHeight0(h))
            }
            2 ->  seletedDeskMode?.stand?.let { h ->
                sendNotify("sendValue", changeModeHeight1(h))
            }
            else -> seletedDeskMode?.custom?.let { h ->
                sendNotify("sendValue", changeModeHeight2(h))
            }
        }
        KLog.i("模式控制","模式指令已发送，position=${postion}，height=${height}")
    }



    // 读取设备当前状态
    fun getDeskInfo() {
        // All five reads go out as one array on sendValueArray. Their replies return one by one
        // through BleData into resloveData.
        val dataArray = JSONArray()
        dataArray.put(readData(0xd406).toList()) // 获取当前语言
        dataArray.put(readData(0xd416).toList()) // 获取当前高度
        dataArray.put(readData(0xd402).toList()) // 获取当前锁状态
        dataArray.put(readData(0xd42c).toList())
        dataArray.put(readData(0xd40e).toList()) // 获取闹钟提醒
        KLog.i("获取设备信息", dataArray.toString())
        sendNotifyList("sendValueArray", dataArray)
    }

    /**
     * Expects message.deviceValue.value to be a hex string. A null message or a missing value is
     * ignored, and a non-string value would fail the cast.
     */
    private fun onDeviceValue (page: TestPage, message:JSONObject?) {
        val deviceValue = message?.optJSONObject("deviceValue")
        val any = deviceValue?.opt("value")
        KLog.i("TestPage", "$message")
        if (any != null) {
            page.resloveData(getHexData(any as String))
        }
    }

    /**
     * Closes the page through the router module; the message is not read.
     */
    private fun onCloseRouter (page: TestPage, message:JSONObject?) {
        val routerModule: RouterModule = page.acquireModule<RouterModule>(RouterModule.MODULE_NAME)
        // 关闭页面
        routerModule.closePage()
    }

    private fun onDeskListInfo (page: TestPage, message:JSONObject?) {
        val content = message?.optJSONObject("content")
        page.updateDeskListInfo(content)
    }


    /**
     * Notifications for another device are dropped. connectState is used as an ordinal into
     * DEVICESTATE, and changing it updates every mask and the header indicator.
     */
    private fun onConnectState (page: TestPage, message:JSONObject?) {
        if (!page.isCurrentDeviceConnectStateNotify(message)) {
            return
        }
        val connectState = message?.optInt("connectState")
        KLog.i("设备链接状态", "$connectState")
        connectState?.let {
            page.connectState =  DEVICESTATE.values()[connectState]
        }
    }

    /**
     * A nameV2 wrapped as {#...} or {$...} is a language key, and its localized text is returned
     * with name as the fallback. Any other nameV2 is returned unchanged.
     */
    fun getDeviceShowName (name :String, nameV2 :String) : String{
        if ((nameV2.startsWith("{#") && nameV2.endsWith("}")) || (nameV2.startsWith("{$") && nameV2.endsWith("}"))) {
            return   getLanguage(getLanguageKey(nameV2), name)
        }
        return nameV2
    }

    /**
     * Drops the two-character opening and the closing brace, so "{#abc}" becomes "abc".
     */
    fun getLanguageKey(nameV2 : String?) : String {
        return nameV2?.subSequence(2 , nameV2.length-1).toString()
    }

    /**
     * Parses one device reply: getDataType picks the branch, byteToIntValue(13) gives readInt, and
     * the byte at index 9 gives value, so data needs at least ten bytes. A null array matches no
     * branch. Height arrives in tenths: readInt 725 sets heightValue to 72 by integer division.
     */
    fun resloveData (data :ByteArray ?) {
        KLog.i("TestPage resloveData", "$data")
        val dataType = data?.getDataType()
        val pos = data?.get(9)
        val value = pos?.getValue(0)
        val readInt = data?.byteToIntValue(13) ?: 0
        when (dataType) {
            0xd416 -> {
                heightValue = readInt / 10
                showDeskHeight(heightValue)
                KLog.i("高度", heightValue.toString())
            }
            0xd400, 0xd402 -> {
                this.isLock = readInt == 1
                KLog.i("开关", readInt.toString())
            }
            0xd404, 0xd406 -> {
                // For language and reminder replies, a value of 32 ends handling without changing
                // any state.
                if (value == 32) {
                    return
                }
                KLog.i("语言", readInt.toString())

                currentLanuage = readInt
            }
            0xd40c, 0xd40e -> {
                if (value == 32) {
                    return
                }
                KLog.i("闹钟提醒", readInt.toString())

                // 0 reads as closed and any other value as open; the raw number also goes to
                // clockMin.
                clockEnableText = readInt.let {
                    if (it == 0) getLanguage("common_closed", "未开启") else  getLanguage("common_open", "已开启")
                }
                clockMin = readInt
            }
        }
    }


    /**
     * Page被销毁触发
     * 可在此做降级处理或资源回收等操作
     */
    override fun pageWillDestroy() {
        // Removes the four listeners registered in created, using the stored refs.
        super.pageWillDestroy()
        //请确保acquireModule的module同pageDidCreate生命周期调用acquireModule一致
        (acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)).removeNotify("BleData", eventCallbackRef)
        (acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)).removeNotify("DeviceUnbind", devcieUnbindbackRef)
        (acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)).removeNotify("DeskModeList", deskModeListCallbackRef)
        (acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)).removeNotify(
            "DEVICE_CONNECT_STATE",
            devcieConnectStatebackRef
        )
    }

    /**
     * Page不可见通知
     */
    override fun pageDidDisappear() {
        // Stores the last height so created can show it before the device answers next time.
        super.pageDidDisappear()
        KLog.i("pageDidDisappear", "")
        (acquireModule<SharedPreferencesModule>(SharedPreferencesModule.MODULE_NAME)).setInt(
            "DEVICE_HEIGHT",
            heightValue
        )

    }

    override fun pageDidAppear() {
        super.pageDidAppear()
        // Restores the name saved by saveDeviceName; an empty value makes the header fall back to
        // its default title.
        titleDeviceName = (acquireModule<SharedPreferencesModule>(SharedPreferencesModule.MODULE_NAME)).getString(
            "DEVICE_NAME"
        )
    }

    override fun layoutFrameDidChanged(frame: Frame) {
        super.layoutFrameDidChanged(frame)
        updateViewWidth(frame.width)
    }

    fun saveDeviceName(name :String) {
        (acquireModule<SharedPreferencesModule>(SharedPreferencesModule.MODULE_NAME)).setString(
            "DEVICE_NAME",
            name
        )
    }

    private fun updateViewWidth(width: Float) {
        // Half of the width left after 15wdp of padding on both sides and a 2wdp gap. With a width
        // of 375 and unscaled wdp, this is 171.5.
        viewWidth = (width - getWdp(15f) * 2 - getWdp(2f)) / 2
    }

    // 同步模式信息
    fun queryDeskModeList() {
        // A non-empty BaseUrl parameter replaces the shared Api.baseUrl before the request, and
        // updateDeskMode uses that same base. The reply is accepted only when the HTTP status is
        // 200 or absent, code is 0 and content exists. The list is then applied, and the full
        // payload is forwarded through the bridge as DeskModeList.
        val params= pagerData.params
        if (params != null) {
            val baseUrl = params.optString("BaseUrl")
            if (baseUrl != null && !baseUrl.isEmpty()) {
                Api.baseUrl = baseUrl
            }
            val token = params.optString("token")
            val userId =  params.optInt("userId")
            val equipmentId = params.optInt("equipmentId")

            val requestParams =  JSONObject()
            requestParams.put("equipmentId", equipmentId)
            requestParams.put("token", token)
            requestParams.put("userId", userId)


            KLog.i("baseUrl",Api.baseUrl  + " " + userId+ " " + equipmentId)
            var headers = JSONObject()
            headers.put("Content-Type", "application/json")
            val url = Api.baseUrl  + "app/equipment/info/query"
            (acquireModule<NetworkModule>(NetworkModule.MODULE_NAME)).httpRequest(
                url,
                true,
                requestParams,
                headers
            ) { data, success, errorMsg, netResponse ->
                val content = data.optJSONObject("content")
                val code = data.optInt("code", -1)
                val statusOk = netResponse.statusCode == null || netResponse.statusCode == 200

                if (statusOk && code == 0 && content != null) {
                    updateDeskListInfo(content)
                    PagerManager.getCurrentPager().getModule<BridgeModule>("HRBridgeModule")?.sendNotify("DeskModeList", data)
                    KLog.i("content","queryDeskModeList:$content ")
                }

                KLog.i("ss", "$data $success $errorMsg $netResponse")
            }
        }
    }

    // 设置下降高度
    fun showDeskHeight(value: Int) {
        // Checks the presets first, then maps height to the desk-top offset: 72 gives 30, 95 gives
        // about 14.7, and 117 or more gives 0. Heights below 72 stay at 30.
        checkModeHeight(value)
        deskTop = 30 - ((value - 72) / 45.0f).coerceIn(0.0f, 1.0f) * 30
    }

    // 高度 和 降模式 高度对比
    fun checkModeHeight (value: Int) {
        // With modes sit 105, stand 120 and custom 72, and no preset latched, a reported 120
        // highlights 2 and 100 clears the highlight to 0. While modeSelected is true, heights
        // along the way keep the chosen highlight, and the latch is released only when the height
        // equals the chosen preset. If two presets share a height, the first one wins. Without a
        // loaded mode nothing changes.
        KLog.i("检查高度", "$value ${seletedDeskMode} ${seletedDeskMode?.sit} ${seletedDeskMode?.stand} ${modeSelected}")
        seletedDeskMode?.let { mode ->
            val modes = arrayOf(
                mode.sit,
                mode.stand,
                mode.custom
            )
            if (modeSelected) {
                val selectedHeight = modes.indexOf(value) + 1
                if (selectedHeight == diyModeSelectedIndex) {
                    modeSelected = false
                }
            } else {
                diyModeSelectedIndex =  modes.indexOf(value) + 1

            }

        }
    }

    /**
     * If seletedDeskMode is still null, it returns without setting the latch, so the next
     * updateDeskListInfo retries. For example, modeSetHeight 120 with stand 120 highlights 2 and
     * latches modeSelected; a height that matches no preset leaves nothing highlighted.
     */
    private fun applyInitialModeSelection() {
        if (initialModeSelectionApplied) {
            return
        }


        val modeHeight = initialModeSetHeight
        if (modeHeight == null || modeHeight <= 0) {
            diyModeSelectedIndex = 0
            modeSelected = false
            initialModeSelectionApplied = true
            KLog.i("升降桌模式初始化", "未恢复模式选中态，modeSetHeight=${modeHeight}")
            return
        }

        val mode = seletedDeskMode

        if (mode == null) {
            KLog.i("升降桌模式初始化", "模式列表未就绪，等待匹配 modeSetHeight=${modeHeight}")
            return
        }

        val heights = listOf(mode.sit, mode.stand, mode.custom)
        val selectedIndex = heights.indexOf(modeHeight) + 1
        if (selectedIndex > 0) {
            applyModeSelection(selectedIndex, "设备信息初始化")
        } else {
            diyModeSelectedIndex = 0
            modeSelected = false
        }
        initialModeSelectionApplied = true
        KLog.i("升降桌模式初始化", "模式高度匹配完成，modeSetHeight=${modeHeight}，heights=${heights}，selectedIndex=${selectedIndex}")
    }

    /**
     * Latches a preset highlight; positions outside 1 to 3 are logged and ignored. source only
     * labels the log.
     */
    private fun applyModeSelection(position: Int, source: String) {
        if (position < 1 || position >= 4) {
            KLog.i("升降桌模式选中", "忽略非法模式下标，source=${source}，position=${position}")
            return
        }

        modeSelected = true
        diyModeSelectedIndex = position
        KLog.i("升降桌模式选中", "更新模式选中态，source=${source}，position=${position}")
    }

    /**
     * Keeps the highlight only if its preset height equals heightValue; for example, stand 120
     * highlighted while the desk reports 118 is cleared. A missing mode or an index outside 1 to 3
     * also clears it, while no selection at all leaves the state untouched.
     */
    fun clearModeSelectionIfHeightMismatchWhenLock() {
        val selectedIndex = diyModeSelectedIndex
        if (selectedIndex <= 0) {
            KLog.i("童锁模式校验", "开启童锁时无选中的模式高度")
            return
        }

        val currentMode = seletedDeskMode
        if (currentMode == null) {
            diyModeSelectedIndex = 0
            modeSelected = false
            KLog.i("童锁模式校验", "开启童锁时模式数据为空，取消模式选中态")
            return
        }

        val selectedHeight = arrayOf(
            currentMode.sit,
            currentMode.stand,
            currentMode.custom
        ).getOrNull(selectedIndex - 1)

        if (selectedHeight == null) {
            diyModeSelectedIndex = 0
            modeSelected = false
            KLog.i("童锁模式校验", "开启童锁时选中模式下标异常：${selectedIndex}，取消模式选中态")
            return
        }

        if (selectedHeight != heightValue) {
            diyModeSelectedIndex = 0
            modeSelected = false
            KLog.i(
                "童锁模式校验",
                "开启童锁时高度不一致，实际高度：${heightValue}，模式高度：${selectedHeight}，取消模式选中态"
            )
            return
        }

        KLog.i("童锁模式校验", "开启童锁时高度一致，保持模式选中态：${selectedHeight}")
    }

    // 更新 切换模式状态
    private fun onDeskModeUpdated (page: TestPage, message: JSONObject?, params: JSONObject, success: Boolean, errorMsg: String, netResponse: NetworkResponse) {
        // Reads code from params rather than message. Code 0 triggers a fresh mode-list query, and
        // message is only logged.
        val code = params.optInt("code", -1)
        val content = params.optJSONObject("content")
        if (code == 0) {
            page.queryDeskModeList()
        }
        KLog.i("content","updateDeskMode:$message ")
    }
}
