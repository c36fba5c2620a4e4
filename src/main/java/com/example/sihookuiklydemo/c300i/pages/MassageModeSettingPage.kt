package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.ble.getMassageModeData
import com.example.sihookuiklydemo.c300i.c300iModle.C300iMassageItem
import com.example.sihookuiklydemo.log.configureNestedChairLogPageName
import com.example.sihookuiklydemo.theme.ThemeManager
import com.example.sihookuiklydemo.utils.getMassageModeResArray
import com.jalralor.module_c300i.ble.getSaveName
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.directives.vfor
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.PageList
import com.tencent.kuikly.core.views.PageListView
import com.tencent.kuikly.core.views.ScrollParams
import com.tencent.kuikly.core.views.TabItem
import com.tencent.kuikly.core.views.Tabs
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class MassageModeSettingPage : BasePager() {

    private var defaultIndex: Int = 0
    private var hideWaistSceneMode: Boolean = false
    private var isAirBagTouching: Boolean = false
    lateinit var massageModeResArray: ArrayList<String>
    private var pageListRef: ViewRef<PageListView<*, *>>? = null

    private var tabScrollParams by observable<ScrollParams?>(null)
    private var scrollParams1 by observable<ScrollParams?>(null)
    private var tabDataList by observableList<TabItemData>()
    private var visibleMassageList by observableList<C300iMassageItem>()
    private val modePicSize = 60f
    var airBagLevelList by observableList<Int>()
    var showMassageDurationDialog by observable(false)
    var showMsgDialog by observable(false)
    var toastMsg by observable("")
    private val hotItemWidth = 80f
    var currentIndex by observable(0)
    var c300iMassageList by observableList<C300iMassageItem>()
    var showDialogType by observable(0)
    var diyOpenMassage by observable(true)
    var diyMassageLevel by observable(1)
    var diyMassageTime by observable(15)
    var diyMassageMode by observable(10)
    var diyHotOpen by observable(false)
    var diyHotTime by observable(15)
    var diyHotMode by observable(1)
    var diyAirLevel by observable(8)
    var hotTimeList by observableList<Int>()

    private var saveMassageModeName: String = ""

    override fun created() {
        super.created()
        configureNestedChairLogPageName("ModeSetting", "MoreSettingsPage")
        isNightMode()
        hideWaistSceneMode = pageData.params.optBoolean("hideWaistSceneMode")
        // Tab index values are not renumbered when a tab is hidden. 1 is the siesta tab, which
        // becomes the first tab when the waist tab is absent.
        currentIndex = if (hideWaistSceneMode) 1 else 0
        val colorScheme = if (isNightMode()) "dark" else "light"
        // An empty stored value becomes null, so the elvis operator falls back to "default".
        val assetTheme = getPager().acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
            .getString("assetTheme").ifEmpty { null } ?: "default"
        val typoTheme = getPager().acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
            .getString("typoTheme").ifEmpty { null } ?: "default"
        // All three schemes are set before getTheme() so the returned theme includes them.
        ThemeManager.changeColorScheme(colorScheme)
        ThemeManager.changeAssetScheme(assetTheme)
        ThemeManager.changeTypoScheme(typoTheme)
        theme = ThemeManager.getTheme()
        val languageName = pageData.params.optString("LANGUAGE_NAME")
        // The language is replaced only by a non-empty parameter. initLanguage() then loads
        // strings for whichever language is current.
        if (languageName.isNotEmpty()) {
            currentLanguage = languageName
        }
        initLanguage()

        // Page indexes shift down by one when the waist support tab is hidden
        if (!hideWaistSceneMode) {
            tabDataList.add(TabItemData(this).apply {
                tabTitle = getLanguage("device_c300i_mode_waist_support", "\u62a4\u8170\u6a21\u5f0f")
                index = 0
                pageIndex = 0
                pageBgColor = Color.WHITE
            })
        }
        tabDataList.add(TabItemData(this).apply {
            tabTitle = getLanguage("device_c300i_mode_siesta", "\u5348\u7761\u6a21\u5f0f")
            index = 1
            pageIndex = if (!hideWaistSceneMode) 1 else 0
            pageBgColor = Color.RED
        })
        tabDataList.add(TabItemData(this).apply {
            tabTitle = getLanguage("device_c300i_mode_vitality", "\u6d3b\u529b\u6a21\u5f0f")
            index = 2
            // With the waist tab hidden, pages run siesta 0, vitality 1, relaxing 2, custom 3.
            // Otherwise they run 0 to 4.
            pageIndex = if (hideWaistSceneMode) 1 else 2
            pageBgColor = Color.YELLOW
        })
        tabDataList.add(TabItemData(this).apply {
            tabTitle = getLanguage("device_c300i_mode_relaxing", "\u8212\u7f13\u6a21\u5f0f")
            index = 3
            pageIndex = if (!hideWaistSceneMode) 3 else 2
            pageBgColor = Color.GREEN
        })
        tabDataList.add(TabItemData(this).apply {
            tabTitle = getLanguage("device_c300i_mode_diy", "\u81ea\u5b9a\u4e49\u6a21\u5f0f")
            index = 4
            pageIndex = if (!hideWaistSceneMode) 4 else 3
            pageBgColor = Color.GREEN
        })

        // Air bag levels 0 to 10 inclusive, eleven entries.
        for (i in 0 until 11) {
            airBagLevelList.add(i)
        }

        saveMassageModeName = getSaveName("massageMode")
        val massageModeData = getMassageModeData()
        // When no saved data is returned, both lists stay empty. The index-4 reads below need at
        // least five saved items.
        if (massageModeData != null) {
            c300iMassageList.clear()
            c300iMassageList.addAll(massageModeData)
            visibleMassageList.clear()
            // Dropping the first saved item keeps page i aligned with tab i when the waist support
            // tab is not added. c300iMassageList keeps every item, so index 4 still reads the same
            // entry.
            visibleMassageList.addAll(if (hideWaistSceneMode) massageModeData.drop(1) else massageModeData)
        }

        // The custom (DIY) mode is stored at index 4
        diyOpenMassage = c300iMassageList[4].isMassageOpen
        // This reads c300iMassageList, not visibleMassageList, so hiding the waist tab does not
        // move this entry.
        diyMassageLevel = c300iMassageList[4].massageLevel
        diyMassageTime = c300iMassageList[4].massageTime
        diyMassageMode = c300iMassageList[4].massageMode
        diyHotOpen = c300iMassageList[4].isHeatOpen
        diyHotTime = c300iMassageList[4].heatTime
        diyHotMode = c300iMassageList[4].heatMode
        diyAirLevel = c300iMassageList[4].airLevel
        massageModeResArray = getMassageModeResArray()
    }

    override fun body(): ViewBuilder {
        val ctx = this
        // HarmonyOS pads by the navigation bar height. Other platforms pad by the status bar
        // height plus 8.
        var topHeight = if (pagerData.isOhOs) pagerData.navigationBarHeight else pagerData.statusBarHeight + 8f
        // 218 is subtracted from the page width, with 100 as the lower bound. A 390 wide page
        // gives 172, and any page narrower than 318 gives 100.
        val massageItemWidth = (pagerData.pageViewWidth - 32f - 170f - 16f).coerceAtLeast(100f)
        return {
            View {
                attr {
                    flex(1f)
                    paddingTop(topHeight)
                }
                Tabs {
                    attr {
                        height(44f)
                        ctx.scrollParams1?.also { scrollParams(it) }
                    }
                    vfor({ ctx.tabDataList }) { tabItem ->
                        TabItem { _ ->
                            Text {
                                attr {
                                    text(tabItem.tabTitle)
                                }
                            }
                        }
                    }
                }
                PageList {
                    attr {
                        flex(1f)
                        pagingEnable(true)
                    }
                    ref {
                        ctx.pageListRef = it
                    }
                    event {
                        scroll {
                            // Passing the page scroll offsets to Tabs lets the tab indicator
                            // follow the swipe.
                            ctx.scrollParams1 = it
                        }
                    }
                    // One page per visible item. This count must match the number of tabs so each
                    // tab has a page.
                    vfor({ ctx.visibleMassageList }) { _ ->
                        View {
                            attr {
                                size(ctx.pagerData.pageViewWidth, massageItemWidth)
                            }
                        }
                    }
                }
            }
        }
    }
}
