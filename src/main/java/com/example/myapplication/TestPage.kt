package com.example.myapplication

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.hdp
import com.example.sihookuiklydemo.base.wdp
import com.example.sihookuiklydemo.bean.CustomDeskModeJson
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Image
import kotlin.math.min

class TestPage : BasePager() {
    lateinit var eventCallbackRef: String
    lateinit var devcieUnbindbackRef: String
    lateinit var devcieConnectStatebackRef: String
    lateinit var deskModeListCallbackRef: String

    private var dialogPageName: String? = null

    private var initialModeSelectionApplied = false
    private var initialModeSetHeight: Int? = null
    private var modeSelected = false
    var viewWidth by observable(0f)
        private set
    var heightValue by observable(0)
    var isLock by observable(false)

    var showAlarmDialog by observable(false)

    var showLanguageDialog by observable(false)
    var showDeskModeDialog by observable(false)
    var diyModeSelectedIndex by observable(0)
    var currentMode by observable(0)
    val deskModeList by observableList<CustomDeskModeJson>()
    var seletedDeskMode by observable<CustomDeskModeJson?>(null)
    var showAlert by observable(false)
    var currentLanuage by observable(0)
    var isClockEnableText by observable("未开启")
    var clockMin by observable(0)

    var deskTop by observable(25f)

    private var deskBmHeight = 275f
    private var deskBmWidth = 220f
    private var deskTopHeight = 286f

    private var buttonWidth = 32f
    private var buttonAllWidth = 36f
    private var buttonAllHeight = 100f

    var showMsgDialog by observable(false)
    var toastMsg by observable("")

    var titleDeviceName by observable("")

    var deskUpButtonPressed by observable(false)
    var deskDownButtonPressed by observable(false)
    private var designTabIndex by observable(0)
    private var deskMarginRight = 24.wdp
    private var modePicSize = 50f
    private var modeViewSize = 70f

    var connectState by observable(DEVICESTATE.DISCONNECTED)

    companion object

    private fun designTop(rawTop: Float): Float {
        // rawTop is in design units measured from 48, so a rawTop of 48 lands exactly at
        // topBarTop(), and 100 lands 52.hdp below it.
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

    private fun useCenteredDesignLayout(): Boolean {
        // Either the "isPad" page parameter or a large screen selects the centered layout, and
        // every design* size below switches on this one check.
        return pagerData.params.optBoolean("isPad") || UIAdapter.isLargeScreen()
    }

    private fun designControlWidth(): Float {
        val contentWidth = pagerData.pageViewWidth - 36.wdp
        return if (useCenteredDesignLayout()) {
            // On centered layouts the width is capped at 360.wdp; narrower pages still get the
            // full content width.
            min(contentWidth, 360.wdp)
        } else {
            contentWidth
        }
    }

    private fun designControlLeft(): Float {
        // Splits the leftover width evenly. When not centered this is always 18.wdp, half of the
        // 36.wdp taken off in designControlWidth().
        return (pagerData.pageViewWidth - designControlWidth()) / 2f
    }

    private fun designDeskLeft(): Float {
        return if (useCenteredDesignLayout()) {
            ((pagerData.pageViewWidth - designDeskImageWidth()) / 2f) - 24.hdp
        } else {
            0f
        }
    }

    private fun designDeskImageWidth(): Float {
        return if (useCenteredDesignLayout()) {
            // Keeps a 24.wdp margin on each side, but never grows past 457.5.wdp.
            min(pagerData.pageViewWidth - 48.wdp, 457.5f.wdp)
        } else {
            413.wdp
        }
    }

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

    override fun body(): ViewBuilder {
        return {
            attr {
                // viewWidth has a private setter and is assigned only here.
                viewWidth = this@TestPage.pagerData.pageViewWidth
            }
            // Children are added in drawing order: the background first, then desk, header and
            // panels over it, and dialogs and the message view last so they sit on top.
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
            msgView.invoke(this)
        }
    }
}
