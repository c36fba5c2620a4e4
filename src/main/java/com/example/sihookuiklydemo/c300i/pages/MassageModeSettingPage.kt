/*
 * Builds a settings page for five chair massage modes. Their tab titles are waist support, siesta,
 * vitality, relaxing and custom, and each mode has a tab above a swipeable page list. created()
 * loads the stored mode list into the observable c300iMassageList, copies slot 4 into separate
 * diy* observables, and prepares the tabs, air-bag levels and theme. Every control works through
 * currentIndex: slot 4 reads and writes the diy* fields, and any other slot replaces its list
 * element with an edited copy. Saving writes the diy* fields back into slot 4, encodes the whole
 * list into shared preferences and posts a notification. showDialogType and showMsgDialog open the
 * time-picker and toast modals.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.DeviceResStrategy.DeviceResContext
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MySwitch
import com.example.sihookuiklydemo.base.MySwitchAttr
import com.example.sihookuiklydemo.base.MySwitchEvent
import com.example.sihookuiklydemo.base.MySwitchView
import com.example.sihookuiklydemo.base.ToastDialog
import com.example.sihookuiklydemo.base.ToastDialogAttr
import com.example.sihookuiklydemo.base.ToastDialogEvent
import com.example.sihookuiklydemo.base.ToastDialogView
import com.example.sihookuiklydemo.base.ToastGravity
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.ble.getMassageModeData
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.c300i.c300iModle.C300iMassageItem
import com.example.sihookuiklydemo.c300i.c300iModle.C300iMassageItemDecode
import com.example.sihookuiklydemo.c300i.component.C300iTimePickerSheetEvent
import com.example.sihookuiklydemo.log.configureNestedChairLogPageName
import com.example.sihookuiklydemo.log.logChairAction
import com.example.sihookuiklydemo.theme.ThemeManager
import com.example.sihookuiklydemo.utils.getLanguage
import com.example.sihookuiklydemo.utils.getMassageModeResArray
import com.example.sihookuiklydemo.utils.MassageModeBean
import com.tencent.kuikly.core.views.TabsView
import com.jalralor.module_c300i.ble.getSaveName
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.ClickParams
import com.tencent.kuikly.core.base.event.layoutFrameDidChange
import com.tencent.kuikly.core.directives.vfor
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.DivAttr
import com.tencent.kuikly.core.views.DivEvent
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.ImageAttr
import com.tencent.kuikly.core.views.ImageView
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.PageList
import com.tencent.kuikly.core.views.PageListView
import com.tencent.kuikly.core.views.ScrollParams
import com.tencent.kuikly.core.views.Scroller
import com.tencent.kuikly.core.views.TabItem
import com.tencent.kuikly.core.views.Tabs
import com.tencent.kuikly.core.views.TabsAttr
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.TextAttr
import com.tencent.kuikly.core.views.TextView
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button
import kotlin.jvm.internal.Ref

/**
 * Registered under the page name "MassageModeSettingPage". The pageData params hideWaistSceneMode
 * and LANGUAGE_NAME decide which tabs appear and which language the texts use.
 */
@Page("MassageModeSettingPage")
class MassageModeSettingPage : BasePager() {

    /**
     * Initial tab handed to the Tabs defaultInitIndex. created() leaves it at 0, so the first
     * visible tab starts selected.
     */
    var defaultIndex: Int = 0
    /**
     * True when the caller asked to hide the waist-support mode. The waist tab is then left out,
     * every later tab's pageIndex moves down by one, and visibleMassageList skips the first stored
     * mode.
     */
    var hideWaistSceneMode: Boolean = false
    /**
     * Last value applied by setAirBagTouching. It is kept so that repeated touch and pan events do
     * not switch page-list scrolling again and again.
     */
    private var isAirBagTouching: Boolean = false
    /**
     * Icon paths and names for the massage modes, looked up by massageMode - 10. It is assigned at
     * the very end of created() and read by the mode button's image and label.
     */
    lateinit var massageModeResArray: ArrayList<MassageModeBean>
    /**
     * Set when the PageList is built. setAirBagTouching goes through it to turn page swiping off
     * during an air-bag drag, and skips the toggle while it is still null.
     */
    var pageListRef: ViewRef<PageListView<*, *>>? = null

    /**
     * Scroll state handed to the tab bar's scrollParams. It is applied only when it is non-null.
     */
    var tabScrollParams by observable<ScrollParams?>(null)
    private var scrollParams1 by observable<ScrollParams?>(null)
    /**
     * Tab descriptors built in created(). index is the mode's slot in c300iMassageList, while
     * pageIndex is its position among the pages actually shown.
     */
    private var tabDataList by observableList<TabItemData>()
    /**
     * Pages shown in the PageList: the whole mode list, or the list without its first item when
     * hideWaistSceneMode is set, so that page i then shows slot i + 1.
     */
    private var visibleMassageList by observableList<C300iMassageItem>()
    /**
     * Edge length of each massage level icon and of the massage mode icon.
     */
    private val modePicSize = 60f
    /**
     * Air-bag levels 0 to 10, eleven entries. Its size decides how many equal bins updateByTrackX
     * splits the track width into.
     */
    var airBagLevelList by observableList<Int>()
    var showMassageDurationDialog by observable(false)
    /**
     * Controls the toast modal built by getMsgView. The save button sets it to true, and the
     * toast's dismiss handler sets it back to false.
     */
    var showMsgDialog by observable(false)
    /**
     * Text for the toast. It must be assigned before showMsgDialog turns true, because the dialog
     * reads it when it is built.
     */
    var toastMsg by observable("")
    //热敷
    private val hotItemWidth = 80f
    /**
     * Slot in c300iMassageList being edited, not the visible page position. 4 means the custom
     * mode, whose controls read and write the diy* fields instead of the list. It starts at 1 when
     * the waist mode is hidden.
     */
    var currentIndex by observable(0)
    /**
     * All stored modes in slot order. Edits replace an element with a copy so that the observable
     * list registers the change. Slot 4 is refreshed from the diy* fields only when saving.
     */
    var c300iMassageList by observableList<C300iMassageItem>()
    /**
     * Which time picker is open: 0 none, 1 massage duration (10 to 30 minutes), 2 heating duration
     * (10 to 20 minutes). Any non-zero value shows the modal.
     */
    var showDialogType by observable(0)
    /**
     * Working copy of the custom mode in slot 4. created() fills these fields from the list and
     * saveMassageModeData writes them back. The defaults here only hold until created() runs.
     */
    var diyOpenMassage by observable(true)
    var diyMassageLevel by observable(1)
    var diyMassageTime by observable(15)
    var diyMassageMode by observable(10)
    var diyHotOpen by observable(false)
    var diyHotTime by observable(15)
    var diyHotMode by observable(1)
    var diyAirLevel by observable(8)
    /**
     * Heating duration presets. getHotDurationView clears it and refills it with 10, 15 and 20
     * each time it is called.
     */
    var hotTimeList by observableList<Int>()

    /**
     * Preferences key returned by getSaveName("massageMode"). saveMassageModeData stores the
     * encoded mode list under this key.
     */
    private var saveMassageModeName: String = ""

    /**
     * The order of steps matters here. The theme and language are set up before the tab titles are
     * looked up with getLanguage. The stored mode list must be loaded before the diy* fields copy
     * slot 4, and the mode resources are loaded last.
     */
    override fun created() {
        super.created()
        configureNestedChairLogPageName("ModeSetting", "MoreSettingsPage")
        isNightMode()
        // optBoolean yields false when the param is absent, so all five tabs are shown by default.
        hideWaistSceneMode = pageData.params.optBoolean("hideWaistSceneMode")
        // When slot 0 has no page, editing starts at slot 1 (siesta), which keeps currentIndex on
        // a slot that is actually shown.
        currentIndex = if (hideWaistSceneMode) 1 else 0
        val colorScheme = if (isNightMode()) "dark" else "light"
        // An empty stored theme name falls back to "default". The same rule applies to typoTheme
        // below.
        val assetTheme = getPager().acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
            .getString("assetTheme").ifEmpty { null } ?: "default"
        val typoTheme = getPager().acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
            .getString("typoTheme").ifEmpty { null } ?: "default"
        // Applies the colour, asset and typography schemes, then caches the combined theme that
        // every view below reads for colours.
        ThemeManager.changeColorScheme(colorScheme)
        ThemeManager.changeAssetScheme(assetTheme)
        ThemeManager.changeTypoScheme(typoTheme)
        theme = ThemeManager.getTheme()
        // A LANGUAGE_NAME param overrides the current language only when it is non-empty.
        // initLanguage() then runs before any title is looked up.
        val languageName = pageData.params.optString("LANGUAGE_NAME")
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
        // index stays 1 to 4 for these tabs while pageIndex follows the visible order. For
        // example, with hideWaistSceneMode true, siesta gets pageIndex 0, vitality 1, relaxing 2
        // and custom 3. Otherwise pageIndex equals index.
        tabDataList.add(TabItemData(this).apply {
            tabTitle = getLanguage("device_c300i_mode_siesta", "\u5348\u7761\u6a21\u5f0f")
            index = 1
            pageIndex = if (!hideWaistSceneMode) 1 else 0
            pageBgColor = Color.RED
        })
        tabDataList.add(TabItemData(this).apply {
            tabTitle = getLanguage("device_c300i_mode_vitality", "\u6d3b\u529b\u6a21\u5f0f")
            index = 2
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

        // Fills levels 0 to 10. airBagLevelRow labels each one index * 10, so the two visible end
        // labels read 0 and 100.
        for (i in 0 until 11) {
            airBagLevelList.add(i)
        }

        saveMassageModeName = getSaveName("massageMode")
        // When stored data is present it replaces both lists. visibleMassageList drops slot 0 if
        // the waist mode is hidden, so it is one shorter than c300iMassageList.
        val massageModeData = getMassageModeData()
        if (massageModeData != null) {
            c300iMassageList.clear()
            c300iMassageList.addAll(massageModeData)
            visibleMassageList.clear()
            visibleMassageList.addAll(if (hideWaistSceneMode) massageModeData.drop(1) else massageModeData)
        }

        // The custom (DIY) mode is stored at index 4
        diyOpenMassage = c300iMassageList[4].isMassageOpen
        diyMassageLevel = c300iMassageList[4].massageLevel
        diyMassageTime = c300iMassageList[4].massageTime
        diyMassageMode = c300iMassageList[4].massageMode
        diyHotOpen = c300iMassageList[4].isHeatOpen
        diyHotTime = c300iMassageList[4].heatTime
        diyHotMode = c300iMassageList[4].heatMode
        diyAirLevel = c300iMassageList[4].airLevel
        // The mode icon and label index this array by massageMode - 10. For example, mode 10 uses
        // entry 0 and mode 14 uses entry 4.
        massageModeResArray = getMassageModeResArray()
    }

    override fun body(): ViewBuilder {
        val ctx = this
        // Top offset for the back button and the title block: the navigation bar height when
        // pagerData.isOhOs is set, otherwise the status bar height plus 8.
        var topHeight = if (pagerData.isOhOs) pagerData.navigationBarHeight else pagerData.statusBarHeight + 8f
        // Example: a 375-wide page gives 375 - 32 - 170 - 16 = 157. A very narrow page still gets
        // at least 100.
        val massageItemWidth = (pagerData.pageViewWidth - 32f - 170f - 16f).coerceAtLeast(100f)
        // The title texts beside the 170-wide chair picture take what is left of the width; the back button sits at topHeight.
        return { bodyContent(ctx, Ref.FloatRef().apply { element = topHeight }, massageItemWidth, this) }
    }

    /**
     * Lays out the fixed header (backdrop, back button, device picture, title and prompt). Below
     * it sits a rounded panel holding the tabs, the pages and the time-picker modal, and the toast
     * modal is appended last at the root. fl carries the header's top offset to every view that is
     * positioned from it.
     */
    private fun bodyContent(
        page: MassageModeSettingPage,
        fl: Ref.FloatRef,
        textWidth: Float,
        ctx: ViewContainer<*, *>,
    ) {
        // The 280-high header backdrop: a plain theme background in night mode, the header image
        // otherwise. It is positioned absolutely at 0,0 so the later views overlay it.
        ctx.Image {
            attr {
                size(page.pagerData.deviceWidth,280f)
                if(page.isNightMode()){
                    backgroundColor(page.theme.colors.background)
                }else{
                    src(ImageUri.commonAssets("healthrecords_topbg.png"))
                }
                absolutePosition(0f,0f)
            }
        }
        // Back button, 32 scaled by getNewFloatPx, tinted white in night mode. A tap logs the
        // action and closes the page through RouterModule. Edits that were not saved with the save
        // button are not written anywhere.
        ctx.Image {
            attr {
                size(getNewFloatPx(32f),getNewFloatPx(32f))
                src(ImageUri.commonAssets("ic_back.png"))
                if(page.isNightMode()){
                    tintColor(Color.WHITE)
                }
                resizeContain()
                absolutePosition(top = fl.element ,left = 15f)
            }
            event{
                click { params ->
                    page.logGlobalAction("Global_BackButtonClick")
                    (page.acquireModule(RouterModule.MODULE_NAME) as RouterModule).closePage()
                    KLog.i("MassageModeSettingPage","返回按钮点击事件")
                }
            }
        }

        // The device picture path comes from DeviceResContext for the current pager data. Both the
        // found path and the fallback are resolved through toUrl("c300iDeviceAbout").
        ctx.Image {
            attr {
                var deviceAssets =
                    DeviceResContext().getLocalDevicePic(page.pagerData)
                size(170f,170f)
                // 判断是否提供了空 URL
                if (deviceAssets == null || deviceAssets.isEmpty()) {
                    src(ImageUri.pageAssets("tc01_black.webp").toUrl("c300iDeviceAbout"))
                } else {
                    src(ImageUri.pageAssets(deviceAssets).toUrl("c300iDeviceAbout"))
                }
                top(fl.element)
                // alignSelfFlexEnd together with right(2f) pushes the 170 x 170 picture to the
                // right edge. That is why body() takes 170 off the width given to the title texts.
                alignSelfFlexEnd()

                right(2f)
            }
        }

        // The title and the prompt sit 54 and 100 below the back button's top, both 32 from the
        // left, in the column beside the picture.
        ctx.Text {
            attr {
                text(page.getLanguage("desk_mode_setting","模式设置"))
                fontSize(32f)
                width(textWidth)
                color(page.theme.colors.mainTextColor)
                absolutePosition(top = fl.element+54f, left = 32f)
            }
        }
        ctx.Text {
            attr {
                text(page.getLanguage("device_c300i_modesetting_promt","设置各模式的舒适度，座椅将根据各模式的设定提供服务"))
                fontSize(14f)
                width(textWidth)
                lineHeight(24f)
                color(page.theme.colors.mainTextColor)
                absolutePosition(top = fl.element+100f, left = 32f)
            }
        }

        // Bottom panel starting 250 from the top and filling the remaining page height. Its top
        // overlaps the 280-high backdrop by 30, so the rounded top corners sit on the header.
        ctx.View {
            attr {
                absolutePosition(250f,0f)
                size(page.pagerData.deviceWidth, page.pagerData.pageViewHeight-250f)
                positionAbsolute()
                borderRadius(20f,20f,0f,0f)
                backgroundColor(page.theme.colors.bg_2)
            }
            // The tab bar comes first, and the page list follows directly below it inside the same
            // panel.
            Tabs {
                tabsContent(page, this)

            }
            PageList {
                pageListContent(page, this)
            }

            // The picker exists only while showDialogType is non-zero. Setting it back to 0 on
            // cancel or confirm removes the modal.
            vif({page.showDialogType!=0}){
                Modal{
                    C300iTimePickerSheetEvent {
                        attr {
                            // The options are the strings "10" up to "30" for the massage picker,
                            // or up to "20" for the heating picker, one per minute. currentIndex
                            // is the current time's position in that list. For example,
                            // diyMassageTime 25 gives index 15, and a time outside the range gives
                            // -1.
                            var tempList = arrayListOf<String>()
                            var max = if(page.showDialogType==1)  30 else 20
                            for (i in 10..max) tempList.add("$i")
                            dataList = tempList
                            currentIndex = if(page.showDialogType==1) dataList.indexOf(page.diyMassageTime.toString()) else dataList.indexOf(page.diyHotTime.toString())
                            // The title follows the picker type: massage duration for type 1,
                            // heating duration otherwise.
                            titleStr = if(page.showDialogType==1) this.getLanguage("device_massage_time","按摩时长") else this.getLanguage("device_c300i_hot_compress_time","热敷时长")
                        }
                        event {
                            onCancelClick {
                                logChairAction(page,if(page.showDialogType==1) "ModeMassageCustomTimeCancelClick" else "ModeHeatingCustomTimeCancelClick")
                                page.showDialogType=0
                            }
                            // The chosen option arrives as a string and is parsed with toInt()
                            // before it is stored.
                            onConfirmClick { value,index->
                                logChairAction(page,if(page.showDialogType==1) "ModeMassageCustomTimeConfirmClick_MassageDurationTracking" else "ModeHeatingCustomTimeConfirmClick_HeatingDurationTracking", mapOf("Time" to "$value"))

                                KLog.i("close",value)
                                // On slot 4 the value goes into the diy field that matches the
                                // open picker. Any other slot gets its item copied with
                                // massageTime set to the value, and the element is replaced so
                                // that the observable list sees it.
                                if(page.currentIndex==4){
                                    // 更新数据源
                                    if (page.showDialogType==1) page.diyMassageTime = value.toInt() else page.diyHotTime = value.toInt()
                                    page.showDialogType = 0
                                }else{
                                    page.showDialogType = 0
                                    val targetIndex = page.currentIndex
                                    val oldItem = page.c300iMassageList[targetIndex] 
                                    val newItem = oldItem.copy(
                                        massageTime = value.toInt()
                                    )
                                    page.c300iMassageList[targetIndex] = newItem // 关键替换！
                                }


                            }
                        }
                    }
                }
            }
        }
        // The toast modal is built last, at the page root, so it is drawn above the panel.
        ctx.apply {
            page.getMsgView().invoke(this)
        }
    }
    // Tabs配置属性的直接实现
    private fun tabsAttrConfig(page: MassageModeSettingPage, attr: TabsAttr) {
        // Tab bar 50 high across the whole page width. The indicator is a 32 x 2 bar drawn inside
        // each tab item at left = pageViewWidth / 4 / 2 - 24. On a 375-wide page that is 375 / 4 /
        // 2 - 24 ≈ 22.9.
        attr.apply {
            marginTop(0f)
            backgroundColor(page.theme.colors.grey_1a)
            height(50f)
            width(page.pagerData.pageViewWidth)
            defaultInitIndex(page.defaultIndex)
            indicatorAlignCenter()


            indicatorInTabItem{
                View{
                    attr {
                        absolutePosition(top = (45f),left = page.pagerData.pageViewWidth / 4 /2 - 16f - 8f, bottom = 5f,right = 0f)
                        height(2f)
                        width(32f)
                        borderRadius(1f)
                        backgroundColor(
                            page.theme.colors.red_1
                        )
                    }
                }
            }
            // Scroll params are applied only once tabScrollParams holds a value.
            page.tabScrollParams?.let {
                scrollParams(it)
            }
        }
    }

    // PageList ref设置器
    private fun pageListRefSetter(page: MassageModeSettingPage, ref: ViewRef<PageListView<*, *>>) {
        // Keeps the PageList reference so that setAirBagTouching can reach its attributes after
        // the build.
        page.pageListRef = ref
    }

    // Tabs内容：属性配置 + 每个 tab 一项
    private fun tabsContent(page: MassageModeSettingPage, tabs: TabsView) {
        // Each tabDataList entry becomes one tab item, built by MassageModeTabVforBody with this
        // page. vforIndex keeps the tabs in step with the list.
        tabs.attr {
            tabsAttrConfig(page, this)
        }
        tabs.vforIndex({ page.tabDataList }) { item, index, count ->
            MassageModeTabVforBody(page).invoke(this, item, index, count)
        }
    }

    // PageList内容：ref、属性、事件 + 每个场景一页
    private fun pageListContent(page: MassageModeSettingPage, pageList: PageListView<*, *>) {
        // The reference is stored first, then the attributes and events from
        // MassageModePageListAttr and MassageModePageListEvent are applied. Finally one page is
        // built per visibleMassageList item by MassageModeItemVforBody.
        pageList.ref {
            pageListRefSetter(page, it)
        }
        pageList.attr(MassageModePageListAttr(page))
        pageList.event(MassageModePageListEvent(page))
        pageList.vforIndex({ page.visibleMassageList }) { item, index, count ->
            MassageModeItemVforBody(page).invoke(this, item, index, count)
        }
    }

    private fun toastDialogContent(ctx: Ref.ObjectRef<MassageModeSettingPage>, view: ToastDialogView) {
        // Runs msgToastSetup with the page as receiver, so the extension can read toastMsg and
        // clear showMsgDialog on that page.
        ctx.element.run {
            view.msgToastSetup()
        }
    }

    // 切换模态框
    fun getMsgView(): ViewContainer<*,*>.()->Unit {
        // The page is captured in a Ref, so the returned builder reads showMsgDialog from this
        // page on whatever container it is invoked.
        val ctx = Ref.ObjectRef<MassageModeSettingPage>()
        ctx.element = this // 捕获当前 MassageModeSettingPage 实例
        return {
            vif({ ctx.element.showMsgDialog }) {
                Modal {
                    ToastDialog {
                        toastDialogContent(ctx,this)
                    }

                }
            }
        }
    }

    companion object {
        private const val TAG: String = "MassageModeSettingPage"
    }

    /**
     * Toast默认设置
     */
    private fun ToastDialogView.msgToastSetup() {
        // Splits the toast setup into attributes and a dismiss handler. Both of them work on this
        // page's state.
        attr {
            msgToastAttrSetup(this)
        }

        event {
            msgToastEventSetup(this)
        }
    }


    /**
     * Toast属性
     */
    private fun msgToastAttrSetup(attr: ToastDialogAttr) {
        attr.apply {
            // toastMsg is read when the dialog is built, and the dialog is placed at the top of
            // the screen.
            msg = toastMsg
            toastGravity = ToastGravity.TOP
        }
    }


    /**
     * Toast事件
     */
    private fun msgToastEventSetup(event: ToastDialogEvent) {
        event.onDissMiss {
            // Clearing the flag removes the modal through the vif in getMsgView, so the next save
            // can show the toast again.
            showMsgDialog = false
        }
    }


    /**
     * Builds the scrollable settings for one page. Which cards appear depends on currentIndex, not
     * on the item passed in. Slot 0 shows the air bag only; slots 1 and 2 show massage and air
     * bag; slot 3 shows massage and heating; slot 4 shows every card, including both duration
     * cards. The save button closes every page.
     */
    fun c300iMassageModeSettingView(c300iMassageItem: C300iMassageItem): ViewBuilder {
        return {
            Scroller {
                attr {
                    flex(1f)
                }

                View {
                    attr {
                        marginTop(12f)
                        flexDirectionColumn()
                        justifyContentFlexStart()
                        borderRadius(24f)
                    }
                    vif({
                        currentIndex != 0
                    }) {
                        getMassageSettingsView(c300iMassageItem = c300iMassageItem).invoke(this)
                    }

                    vif({
                        currentIndex == 4
                    }) {
                        getMassageDurationView(c300iMassageItem).invoke(this)
                    }

                    vif({
                        currentIndex != 3
                    }) {
                        airBagSettingsView().invoke(this)
                    }

                    vif({
                        currentIndex == 3 || currentIndex == 4
                    }) {
                        hotSettingsView.invoke(this)
                    }

                    vif({
                        currentIndex == 4
                    }) {
                        getHotDurationView().invoke(this)
                    }

                    Button {
                        attr {
                            marginTop(24f)
                            marginBottom(30f)
                            height(44f)
                            // 60f / 2 is evaluated first, so the button is pageViewWidth - 30
                            // wide, which is 345 on a 375-wide page.
                            width(pagerData.pageViewWidth - 60f / 2)
                            borderRadius(22f)
                            alignSelfCenter()
                            backgroundColor(theme.colors.red_1)
                        }
                        event {
                            // Logs the mode as a 1-based number, saves every mode, then shows the
                            // confirmation toast. toastMsg is set before showMsgDialog, so the
                            // dialog picks up the new text.
                            click {
                                KLog.i(TAG, "保存按钮点击事件")
                                logChairAction(
                                    this@MassageModeSettingPage, "ModeSettingSaveClick_ModeSettingTracking", mapOf(
                                        "Mode" to (currentIndex + 1).toString()
                                    )
                                )
                                saveMassageModeData()
                                toastMsg = getLanguage("device_c300i_mode_save_toast", "模式设置已经保存")
                                showMsgDialog = true
                            }
                        }
                        Text {
                            attr {
                                fontSize(14f)
                                color(Color.WHITE)
                                text(this@MassageModeSettingPage.getLanguage("common_save", "保存"))
                            }
                        }
                    }
                }
                event {
                }
            }
        }
    }

    /**
     * 气囊滑动手势：触摸时禁用列表滑动。
     */
    private fun setAirBagTouching(isAirBagTouching: Boolean) {
        // Turns horizontal paging of the PageList off while a finger is on the air-bag track, and
        // back on afterwards. The early return keeps repeated start and move events from
        // reapplying scrollEnable.
        if (this.isAirBagTouching == isAirBagTouching) return
        this.isAirBagTouching = isAirBagTouching
        pageListRef?.view?.viewAttr?.apply {
            scrollEnable(!isAirBagTouching)
        }
        KLog.i(TAG, "气囊触摸手势：触摸中=$isAirBagTouching，Tab滑动=${!isAirBagTouching}")
    }

    /**
     * 更新当前模式的气囊档位
     */
    private fun updateModeAirBagLevel(level: Int) {
        // Clamps the level to 0..10 so it stays within airBagLevelList. An unchanged level returns
        // early, so a drag that stays inside one bin causes no update and no log line.
        val safeLevel = level.coerceIn(0, 10)
        when (currentIndex) {
            4 -> {
                if (diyAirLevel == safeLevel) return
                diyAirLevel = safeLevel
            }

            else -> {
                // getOrNull returns early for an index past the list end. The edited copy replaces
                // the element so that observers see the change.
                val currentItem = c300iMassageList.getOrNull(currentIndex) ?: return
                if (currentItem.airLevel == safeLevel) return
                c300iMassageList[currentIndex] = currentItem.copy(airLevel = safeLevel)
            }
        }
        KLog.i(TAG, "调节模式气囊档位：模式=$currentIndex，档位=$safeLevel")
    }

    /**
     *  气囊滑动设置视图。
     */
    fun airBagSettingsView(): ViewBuilder {
        // Track width shared by the two layout callbacks and updateByTrackX. It stays 0 until
        // layout, and until then updateByTrackX ignores input.
        var totalWidth = 0f

        // 按触摸横坐标换算气囊档位
        fun updateByTrackX(trackX: Float) {
            // Maps an x position to one of the equal-width bins. Example: width 300 with 11 levels
            // and x 150 gives progress 0.5, then 5.5, then level 5. x at 300 gives 11, which is
            // clamped to 10, and a negative x gives 0. A non-finite x is dropped.
            if (totalWidth <= 0f || !trackX.isFinite()) return
            val airBagListSize = airBagLevelList.size
            if (airBagListSize == 0) return
            val progress = (trackX.coerceIn(0f, totalWidth) / totalWidth)
            val targetIndex = (progress * airBagListSize).toInt()
                .coerceIn(0, airBagListSize - 1)
            updateModeAirBagLevel(targetIndex)
        }

        return {
            View {
                attr {
                    marginTop(12f)
                    margin(left = 15f, right = 15f)
                    minHeight(143f)
                    width(pagerData.pageViewWidth - 30f)
                    backgroundColor(theme.colors.bg_2a)
                    flexDirectionColumn()
                    borderRadius(24f)
                }

                View {
                    attr {
                        marginTop(22f)
                        flexDirectionRow()
                    }

                    View {
                        attr {
                            width(pagerData.pageViewWidth - 30f * 2 - 70f)
                            marginLeft(getNewFloatPx(20f))
                            flexDirectionColumn()
                        }

                        Text {
                            attr {
                                fontSize(getNewFloatPx(15f))
                                text(getLanguage("device_c300i_airbag", "气囊"))
                                color(theme.colors.mainTextColor)
                                useDpFontSizeDim(true)
                            }
                        }
                    }
                }

                // Stacked content: the tap and drag track with its level ticks, then the scale row
                // labelled 0 and 100.
                View {
                    attr {
                        height(109f)
                    }
                    View {
                        // The track reports its laid-out width into totalWidth and passes every
                        // tap or drag x position on to updateByTrackX.
                        airBagTrackContainer(
                            onTrackWidthChange = { totalWidth = it },
                            updateByTrackX = { updateByTrackX(it) }
                        )
                    }
                    airBagLevelRow()
                }

                // A second 109-high area with its own drag handling. Its layout width also
                // overwrites totalWidth, so whichever of the two frames reports last sets the
                // scale.
                View {
                    attr {
                        height(109f)
                    }
                    event {
                        layoutFrameDidChange { frame ->
                            totalWidth = frame.width
                        }
                        // Touching stays true until the state is end or cancel. A cancelled
                        // gesture does not move the level.
                        pan { params ->
                            setAirBagTouching(params.state != "end" && params.state != "cancel")
                            if (params.state != "cancel") {
                                updateByTrackX(params.x)
                            }
                        }
                    }
                }

                // Empty 35-high row that gives the card its bottom space.
                View {
                    attr {
                        flexDirectionRow()
                        width(pagerData.pageViewWidth - 30f)
                        height(35f)
                        justifyContentCenter()
                        alignItemsCenter()
                    }
                }
            }
        }
    }

    // onTrackWidthChange receives the laid-out width of the track; updateByTrackX maps an x position on it to a level.
    private fun DivView.airBagTrackContainer(
        onTrackWidthChange: (Float) -> Unit,
        updateByTrackX: (Float) -> Unit
    ) {
        // Outer column pageViewWidth - 28 wide. The track inside is 20 narrower, with 10 margin on
        // each side, and that inner width is what onTrackWidthChange receives.
        attr {
            marginTop(getNewFloatPx(12f))
            minHeight(24f)
            width(pagerData.pageViewWidth - 28)
            backgroundColor(Color.TRANSPARENT)
            flexDirectionColumn()
        }

        View {
            attr {
                // 1. 基础尺寸与布局
                height(24.getHdp())
                width(pagerData.pageViewWidth - 28 - 20f)

                // 2. 居中对齐整个滑块的点
                marginLeft(getNewFloatPx(10f))
                marginRight(getNewFloatPx(10f))
                flexDirectionRow()
                justifyContentSpaceEvenly()
                alignItemsCenter()
            }

            event {
                // Reports the width on every frame change, so the level bins follow the track's
                // actual laid-out size.
                layoutFrameDidChange { params ->
                    onTrackWidthChange(params.width)
                }
            }

            // Transparent overlay that takes taps and drags over the whole track
            View {
                // zIndex 1 keeps the overlay above the level cells, so it covers the full track
                // area.
                attr {
                    absolutePosition(.0f, .0f, .0f, .0f)
                    zIndex(1)
                    backgroundColor(Color.TRANSPARENT)
                }
                event {
                    // touchDown locks list scrolling before any pan begins. touchUp and
                    // touchCancel release the lock even when no pan event fired.
                    touchDown { setAirBagTouching(true) }
                    touchUp {  setAirBagTouching(false)}
                    touchCancel { setAirBagTouching(false) }
                    click {
                        // A single tap jumps straight to the level under the finger.
                        updateByTrackX(it.x)

                    }

                    // The level is updated on every state except cancel, including end, so the
                    // level under the finger at release is the one kept.
                    pan {
                        when {
                            // 1. 手指刚按下或开始拖动时，加锁！
                            it.state == "start" || it.state == "move" -> setAirBagTouching(true)
                        }

                        if (it.state != "cancel") {
                            updateByTrackX(it.x)
                        }
                        when {
                            // 2. 手指松开或手势被系统中断时，解锁！
                            it.state == "end" || it.state == "cancel" -> setAirBagTouching(false)
                        }
                    }
                }
            }

            // One cell per level. The cell for the selected level is 24 hdp tall and the others
            // are 12. On slot 4 the selection is diyAirLevel; otherwise it is the airLevel of
            // c300iMassageList[currentIndex].
            vforIndex({ airBagLevelList }) { _, targetLevelIndex, _ ->
                View {
                    attr {
                        flex(1f)
                        height(
                            if (currentIndex == 4)
                                if (diyAirLevel == targetLevelIndex) 24.getHdp() else 12.getHdp()
                            else
                                if (c300iMassageList[currentIndex].airLevel == targetLevelIndex) 24.getHdp() else 12.getHdp()
                        )
                        borderRadius(10f)
                        justifyContentCenter()
                        alignSelfCenter()
                        alignItemsCenter()
                        backgroundColor(Color.TRANSPARENT)
                    }

                    event {

                        click {

                            // Every pass of this loop assigns the same value, so the result is the
                            // current mode's level set to targetLevelIndex. On slot 4 it lands in
                            // diyAirLevel; otherwise a copy replaces the list element.
                            airBagLevelList.forEachIndexed { index, _ ->
                                if(index ==targetLevelIndex){
                                    if (currentIndex == 4) {
                                        diyAirLevel = targetLevelIndex
                                        KLog.i("TestAirBagLevel1", "点击的气囊等级 $targetLevelIndex")
                                    } else {

                                        c300iMassageList[currentIndex] =
                                            c300iMassageList[currentIndex].copy(airLevel = targetLevelIndex)
                                    }
                                }else  {
                                    if (currentIndex == 4) {
                                        diyAirLevel = targetLevelIndex
                                        KLog.i("TestAirBagLevel2", "点击的气囊等级 $targetLevelIndex")
                                    } else {

                                        c300iMassageList[currentIndex] =
                                            c300iMassageList[currentIndex].copy(airLevel = targetLevelIndex)
                                    }
                                }

                            }


                        }
                    }
                    View {
                        airBagLevelCell(targetLevelIndex)
                    }
                }

            }
        }
    }


    // 气囊等级格
    private fun ViewContainer<*, *>.airBagLevelCell(index: Int) {
        // Draws the 1-wide tick for one level. Its height doubles for the selected level, and it
        // is orange for every level at or below the selection, so the track reads as filled up to
        // the choice. Example: level 6 paints ticks 0 to 6 orange with tick 6 at 24, and ticks 7
        // to 10 grey at 12.
        View {
            attr {
                val scale = if (currentIndex == 4) {
                    if (diyAirLevel == index) 2f else 1f
                } else {
                    if (c300iMassageList[currentIndex].airLevel == index) 2f else 1f
                }
                size(1f, 12f * scale)
                borderRadius(10f)
                justifyContentCenter()
                val airLevelColor = if (currentIndex == 4) {
                    if (diyAirLevel >= index) Color(0xFFFF3D00) else theme.colors.grey_3
                } else {
                    if (c300iMassageList[currentIndex].airLevel >= index) Color(0xFFFF3D00) else theme.colors.grey_3
                }
                backgroundColor(airLevelColor)
            }

            event {
                click {
                    // A tap sets the current mode's air level to this tick's index. It uses the
                    // same slot 4 or list rule as the enclosing cell.
                    airBagLevelList.forEachIndexed { i, item ->
                        if (i == index) {
                            if (currentIndex == 4) {
                                diyAirLevel = index
                                KLog.i("TestAirBagLevel3", "click diyAirLevel=${diyAirLevel}")
                            } else {
                                c300iMassageList[currentIndex] =
                                    c300iMassageList[currentIndex].copy(airLevel = index)
                            }
                        } else {
                            if (currentIndex == 4) {
                                diyAirLevel = index
                                KLog.i("TestAirBagLevel4", "click diyAirLevel=${diyAirLevel}")
                            } else {
                                c300iMassageList[currentIndex] =
                                    c300iMassageList[currentIndex].copy(airLevel = index)
                            }
                        }
                    }
                }
            }
        }
    }

    // 气囊等级刻度行
    private fun ViewContainer<*, *>.airBagLevelRow() {
        // Uses the same width, margins and space-evenly spacing as the track, so each label sits
        // under its tick. All eleven Texts are created, but only levels 0 and 10 are visible,
        // reading 0 and 100.
        View {
            attr {
                height(21f)
                width(pagerData.pageViewWidth - 28f - 20f)
                marginLeft(getNewFloatPx(10f))
                marginRight(getNewFloatPx(10f))
                marginBottom(getNewFloatPx(21f))
                flexDirectionRow()
                justifyContentSpaceEvenly()
                alignItemsCenter()
            }

            vforIndex({ airBagLevelList }) { _, index, _ ->
                Text {
                    attr {
                        fontSize(getNewFloatPx(12f))
                        text((index * 10).toString())
                        color(theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
                        alignSelfCenter()
                        visibility(index == 0 || index == 10)
                    }
                }
            }
        }
    }

    // 按摩设置卡片
    fun getMassageSettingsView(c300iMassageItem: C300iMassageItem): ViewBuilder {
        // Massage card: a header row with an on/off switch, and a row placed 4 from the bottom
        // with three level buttons, a divider and the massage mode button. On slot 4 it reads the
        // diy fields. Elsewhere it reads c300iMassageList[currentIndex], except the switch, which
        // reads the item passed in.
        return {
            View {
                attr {
                    marginTop(getNewFloatPx(12f))
                    margin(left = 15f, right = 15f)
                    minHeight(160f)
                    width(pagerData.pageViewWidth - 30f)
                    backgroundColor(theme.colors.bg_2a)
                    flexDirectionRow()
                    borderRadius(24f)
                }

                View {
                    attr {
                        marginTop(22f)
                        flexDirectionRow()
                    }
                    View {
                        attr { 
                            width(pagerData.pageViewWidth - 60f - 70f)
                            marginLeft(getNewFloatPx(20f))
                            flexDirectionColumn()
                        }
                        Text {
                            attr {
                                fontSize(getNewFloatPx(15f))
                                text(
                                    getLanguage(
                                        "device_massage", "按摩"
                                    )
                                )
                                color(theme.colors.mainTextColor)
                                useDpFontSizeDim(true)
                            }
                        }
                    }
                    View {
                        attr {
                            flex(1f)
                        }
                    }
                    MySwitch {
                        attr {
                            isOn(if (currentIndex == 4) diyOpenMassage else c300iMassageItem.isMassageOpen)
                            marginRight(16f)
                        }
                        event {
                            // Both branches store the new state: slot 4 in diyOpenMassage, and
                            // other slots by replacing the list element with a copy.
                            switchOnChanged {
                                KLog.i("switch", "$it")
                                if (it) {
                                    if (currentIndex == 4) {
                                        diyOpenMassage = true
                                    } else {
                                        c300iMassageList[currentIndex] =
                                            c300iMassageList[currentIndex].copy(isMassageOpen = true)
                                    }

                                } else {
                                    if (currentIndex == 4) {
                                        diyOpenMassage = false
                                    } else {
                                        c300iMassageList[currentIndex] =
                                            c300iMassageList[currentIndex].copy(isMassageOpen = false)
                                    }
                                }
                            }
                        }
                    }
                }

                View {
                    attr {
                        flexDirectionRow()
                        absolutePosition(bottom = 4f)
                        marginLeft(0f)
                        marginRight(0f)
                        size(pagerData.pageViewWidth - 28f, 108f)
                        backgroundColor(Color.TRANSPARENT)
                        borderRadius(24f)
                        justifyContentSpaceEvenly()
                        alignItemsCenter()
                    }
                    // The page is wrapped in a Ref so that the helper functions below can read and
                    // write its state from inside nested builders.
                    val ref = Ref.ObjectRef<MassageModeSettingPage>()
                    ref.element = this@MassageModeSettingPage
                    View {
                        levelOneButton(ref, this)
                    }

                    View {
                        levelTwoButton(ref, this)
                    }

                    View {
                        levelThreeButton(ref, this)
                    }

                    View {
                        dividerView(this)
                    }

                    View {
                        strengthButton(ref, this)
                    }
                }
            }
        }
    }

    /**
     * 等级1按钮
     */
    private fun levelOneButton(ref: Ref.ObjectRef<MassageModeSettingPage>, view: DivView) {
        // Unlike levels 2 and 3, the image and label go into an extra inner View, while the click
        // handler sits on the outer view.
        view.View {
            levelOneContent(ref, this)
        }
        view.event {
            levelOneEvent(ref, this)
        }
    }

    /**
     * 等级1内容
     */
    private fun levelOneContent(ref: Ref.ObjectRef<MassageModeSettingPage>, view: DivView) {
        view.Image {
            levelOneImage(ref, this)
        }
        view.Text {
            levelOneText(ref, this)
        }
    }

    /**
     * 等级1图片
     */
    private fun levelOneImage(ref: Ref.ObjectRef<MassageModeSettingPage>, image: ImageView) {
        image.attr {
            levelOneImageAttr(ref, this)
        }
    }

    /**
     * 等级1图片属性
     */
    private fun levelOneImageAttr(ref: Ref.ObjectRef<MassageModeSettingPage>, attr: ImageAttr) {
        // Because this block reads currentIndex, diyMassageLevel and the list element, the icon
        // follows any change in the level or in the edited slot.
        attr.resizeStretch()
        attr.size(ref.element.modePicSize, ref.element.modePicSize)
        
        // 根据当前模式索引判断是否选中
        val isSelected = if (ref.element.currentIndex == 4) {
            // 自定义模式，根据diyMassageLevel判断
            ref.element.diyMassageLevel == 1
        } else {
            // 具体模式，根据c300iMassageList中的massageLevel判断
            ref.element.c300iMassageList[ref.element.currentIndex].massageLevel == 1
        }
        
        val massageImagePath = if (isSelected) "c300_massage_selected_lv1.png" else "c300_massage_normal_lv1.png"
        val imageUri = ImageUri.commonAssets(massageImagePath)
        attr.src(imageUri)
    }

    /**
     * 等级1文本
     */
    private fun levelOneText(ref: Ref.ObjectRef<MassageModeSettingPage>, text: TextView) {
        text.attr {
            levelOneTextAttr(ref, this)
        }
    }

    /**
     * 等级1文本属性
     */
    private fun levelOneTextAttr(ref: Ref.ObjectRef<MassageModeSettingPage>, attr: TextAttr) {
        // The label text comes from the page's getLanguage, while the colour comes from the theme
        // of the attr's own pager cast to BasePager.
        attr.marginTop(8f)
        attr.alignSelfCenter()
        attr.fontSize(attr.getNewFloatPx(14f))
        val levelOneText = ref.element.getLanguage("device_c300i_hot_compress_mode_1","舒缓")
        attr.text(levelOneText)
        attr.useDpFontSizeDim(true)
        attr.color((attr.pager as BasePager).theme.colors.mainTextColor)
    }

    /**
     * 等级1事件
     */
    private fun levelOneEvent(ref: Ref.ObjectRef<MassageModeSettingPage>, event: DivEvent) {
        event.click {
            levelOneClick(ref, it)
        }
    }

    /**
     * 等级1点击处理
     */
    private fun levelOneClick(ref: Ref.ObjectRef<MassageModeSettingPage>, params: ClickParams) {
        // params is not read. currentIndex alone decides whether level 1 goes to diyMassageLevel
        // or into a copy of the list element.
        if (ref.element.currentIndex == 4) {
            // 自定义模式，更新diyMassageLevel
            ref.element.diyMassageLevel = 1
            com.tencent.kuikly.core.log.KLog.i("MassageModeSettingPage", "自定义模式按摩强度切换为1档")
        } else {
            // 具体模式，更新c300iMassageList中的元素（Observable列表）
            val currentItem = ref.element.c300iMassageList[ref.element.currentIndex]
            val updatedItem = currentItem.copy(massageLevel = 1)
            ref.element.c300iMassageList[ref.element.currentIndex] = updatedItem
            com.tencent.kuikly.core.log.KLog.i("MassageModeSettingPage", 
                "场景${ref.element.currentIndex + 1}按摩强度切换为1档")
        }
    }

    /**
     * 等级2按钮
     */
    private fun levelTwoButton(ref: Ref.ObjectRef<MassageModeSettingPage>, view: DivView) {
        view.Image {
            levelTwoImage(ref, this)
        }
        view.Text {
            levelTwoText(ref, this)
        }
        view.event {
            levelTwoEvent(ref, this)
        }
    }

    /**
     * 等级2图片
     */
    private fun levelTwoImage(ref: Ref.ObjectRef<MassageModeSettingPage>, image: ImageView) {
        image.attr {
            levelTwoImageAttr(ref, this)
        }
    }

    /**
     * 等级2图片属性
     */
    private fun levelTwoImageAttr(ref: Ref.ObjectRef<MassageModeSettingPage>, attr: ImageAttr) {
        // Levels 2 and 3 use the control_windpower lv1 and lv2 icons, while level 1 uses the
        // c300_massage icons. Each icon is selected only when its level matches.
        attr.resizeStretch()
        attr.size(ref.element.modePicSize, ref.element.modePicSize)
        
        // 根据当前模式索引判断是否选中（等级2）
        val isSelected = if (ref.element.currentIndex == 4) {
            // 自定义模式，根据diyMassageLevel判断
            ref.element.diyMassageLevel == 2
        } else {
            // 具体模式，根据c300iMassageList中的massageLevel判断
            ref.element.c300iMassageList[ref.element.currentIndex].massageLevel == 2
        }
        
        val massageImagePath = if (isSelected) "control_windpower_on_lv1.png" else "control_windpower_lv1.png"
        val imageUri = ImageUri.commonAssets(massageImagePath)
        attr.src(imageUri)
    }

    /**
     * 等级2文本
     */
    private fun levelTwoText(ref: Ref.ObjectRef<MassageModeSettingPage>, text: TextView) {
        text.attr {
            levelTwoTextAttr(ref, this)
        }
    }

    /**
     * 等级2文本属性
     */
    private fun levelTwoTextAttr(ref: Ref.ObjectRef<MassageModeSettingPage>, attr: TextAttr) {
        attr.marginTop(8f)
        attr.alignSelfCenter()
        attr.fontSize(attr.getNewFloatPx(14f))
        val levelTwoText = ref.element.getLanguage("sitting_healthy_relax","放松")
        attr.text(levelTwoText)
        attr.useDpFontSizeDim(true)
        attr.color((attr.pager as BasePager).theme.colors.mainTextColor)
    }

    /**
     * 等级2事件
     */
    private fun levelTwoEvent(ref: Ref.ObjectRef<MassageModeSettingPage>, event: DivEvent) {
        event.click {
            levelTwoClick(ref, it)
        }
    }

    /**
     * 等级2点击处理
     */
    private fun levelTwoClick(ref: Ref.ObjectRef<MassageModeSettingPage>, params: ClickParams) {
        // Same rule as level 1 with value 2: slot 4 writes diyMassageLevel, and other slots
        // replace their element with a copy.
        if (ref.element.currentIndex == 4) {
            // 自定义模式，更新diyMassageLevel
            ref.element.diyMassageLevel = 2
            com.tencent.kuikly.core.log.KLog.i("MassageModeSettingPage", "自定义模式按摩强度切换为2档")
        } else {
            // 具体模式，更新c300iMassageList中的元素（Observable列表）
            val currentItem = ref.element.c300iMassageList[ref.element.currentIndex]
            val updatedItem = currentItem.copy(massageLevel = 2)
            ref.element.c300iMassageList[ref.element.currentIndex] = updatedItem
            com.tencent.kuikly.core.log.KLog.i("MassageModeSettingPage", 
                "场景${ref.element.currentIndex + 1}按摩强度切换为2档")
        }
    }

    /**
     * 等级3按钮
     */
    private fun levelThreeButton(ref: Ref.ObjectRef<MassageModeSettingPage>, view: DivView) {
        view.Image {
            levelThreeImage(ref, this)
        }
        view.Text {
            levelThreeText(ref, this)
        }
        view.event {
            levelThreeEvent(ref, this)
        }
    }

    /**
     * 等级3图片
     */
    private fun levelThreeImage(ref: Ref.ObjectRef<MassageModeSettingPage>, image: ImageView) {
        image.attr {
            levelThreeImageAttr(ref, this)
        }
    }

    /**
     * 等级3图片属性
     */
    private fun levelThreeImageAttr(ref: Ref.ObjectRef<MassageModeSettingPage>, attr: ImageAttr) {
        attr.resizeStretch()
        attr.size(ref.element.modePicSize, ref.element.modePicSize)
        
        // 根据当前模式索引判断是否选中（等级3）
        val isSelected = if (ref.element.currentIndex == 4) {
            // 自定义模式，根据diyMassageLevel判断
            ref.element.diyMassageLevel == 3
        } else {
            // 具体模式，根据c300iMassageList中的massageLevel判断
            ref.element.c300iMassageList[ref.element.currentIndex].massageLevel == 3
        }
        
        val massageImagePath = if (isSelected) "control_windpower_on_lv2.png" else "control_windpower_lv2.png"
        val imageUri = ImageUri.commonAssets(massageImagePath)
        attr.src(imageUri)
    }

    /**
     * 等级3文本
     */
    private fun levelThreeText(ref: Ref.ObjectRef<MassageModeSettingPage>, text: TextView) {
        text.attr {
            levelThreeTextAttr(ref, this)
        }
    }

    /**
     * 等级3文本属性
     */
    private fun levelThreeTextAttr(ref: Ref.ObjectRef<MassageModeSettingPage>, attr: TextAttr) {
        attr.marginTop(8f)
        attr.alignSelfCenter()
        attr.fontSize(attr.getNewFloatPx(14f))
        val levelThreeText = ref.element.getLanguage("device_c300i_massage_mode_strong","强劲")
        attr.text(levelThreeText)
        attr.useDpFontSizeDim(true)
        attr.color((attr.pager as BasePager).theme.colors.mainTextColor)
    }

    /**
     * 等级3事件
     */
    private fun levelThreeEvent(ref: Ref.ObjectRef<MassageModeSettingPage>, event: DivEvent) {
        event.click {
            levelThreeClick(ref, it)
        }
    }

    /**
     * 等级3点击处理
     */
    private fun levelThreeClick(ref: Ref.ObjectRef<MassageModeSettingPage>, params: ClickParams) {
        // Same rule with value 3 for the highest level.
        if (ref.element.currentIndex == 4) {
            // 自定义模式，更新diyMassageLevel
            ref.element.diyMassageLevel = 3
            com.tencent.kuikly.core.log.KLog.i("MassageModeSettingPage", "自定义模式按摩强度切换为3档")
        } else {
            // 具体模式，更新c300iMassageList中的元素（Observable列表）
            val currentItem = ref.element.c300iMassageList[ref.element.currentIndex]
            val updatedItem = currentItem.copy(massageLevel = 3)
            ref.element.c300iMassageList[ref.element.currentIndex] = updatedItem
            com.tencent.kuikly.core.log.KLog.i("MassageModeSettingPage", 
                "场景${ref.element.currentIndex + 1}按摩强度切换为3档")
        }
    }

    /**
     * 分隔线视图
     */
    private fun dividerView(view: DivView) {
        // A 1 x 50 vertical line between the three level buttons and the mode button.
        view.attr {
            dividerAttr(this)
        }
    }

    /**
     * 分隔线属性
     */
    private fun dividerAttr(attr: DivAttr) {
        attr.size(1f, 50f)
        attr.alignSelfCenter()

        attr.backgroundColor((attr.pager as BasePager).theme.colors.grey_1)
    }

    /**
     * 力度按钮
     */
    private fun strengthButton(ref: Ref.ObjectRef<MassageModeSettingPage>, view: DivView) {
        // ref is passed in, but the image, label and click all read the page directly. A tap
        // advances the massage mode.
        view.Image {
            strengthImage(ref, this)
        }
        view.Text {
            massageSettingsText(this)
        }
        view.event {
            massageSettingsClick(this)
        }
    }

    /**
     * 力度图片
     */
    private fun strengthImage(ref: Ref.ObjectRef<MassageModeSettingPage>, image: ImageView) {
        image.attr {
            massageSettingsImage(this)
        }
    }

     
    
    /**
     * massageMode values start at 10, so mode 12 picks massageModeResArray[2]. An index outside
     * the array falls back to control_catwalk_off_img.png.
     */
    private fun massageSettingsImage(attr: ImageAttr) {
        attr.resizeStretch()
        attr.size(modePicSize, modePicSize)
        val modeIndex = (if (currentIndex == 4) diyMassageMode else c300iMassageList[currentIndex].massageMode) - 10 // 按摩方式从10开始，需要-10
        val modeResBean = massageModeResArray.getOrNull(modeIndex)
        attr.src(ImageUri.commonAssets(modeResBean?.resPath ?: "control_catwalk_off_img.png"))
    }

    private fun massageSettingsText(attr: TextView) {
        attr.attr {
            massageSettingsTextAttr(this)
        }
    }

    /**
     * If no resource matches the mode, no text is set and the label keeps whatever it had.
     */
    private fun massageSettingsTextAttr(attr: TextAttr) {
        attr.marginTop(8f)
        attr.alignSelfCenter()
        attr.fontSize(attr.getNewFloatPx(14f))
        val modeIndex = (if (currentIndex == 4) diyMassageMode else c300iMassageList[currentIndex].massageMode) - 10 // 按摩方式从10开始，需要-10
        val modeResBean = massageModeResArray.getOrNull(modeIndex)
        modeResBean?.let {
            attr.text(it.name)
        }
        attr.useDpFontSizeDim(true)
        attr.color((attr.pager as BasePager).theme.colors.mainTextColor)
    }

    private fun massageSettingsClick(event: DivEvent) {
        event.click {
            massageSettingsClickAction(it)
        }
    }

    /**
     * Cycles the mode 10 → 11 → 12 → 13 → 14 → 10. Slot 4 increments diyMassageMode and wraps once
     * it reaches 15. Other slots compute the next value and replace the list element. The logged
     * Mode is the new value in both cases.
     */
    private fun massageSettingsClickAction(params: ClickParams) {
        if (currentIndex == 4) {
            diyMassageMode += 1
            if (diyMassageMode >= 15) {
                diyMassageMode = 10 // 修改4号按摩的按摩方式为默认值
            }
            logChairAction("ModeMassageModeClick_MassageModeTracking", mapOf("Mode" to "$diyMassageMode"))
            KLog.i("MassageModeSettingPage", "自定义模式按摩方式切换为$diyMassageMode")
            return
        }
        val originalItem = c300iMassageList[currentIndex]
        val massageMode = if (originalItem.massageMode < 14) originalItem.massageMode + 1 else 10
        c300iMassageList[currentIndex] = originalItem.copy(massageMode = massageMode) // 修改为新的按摩方式
        logChairAction("ModeMassageModeClick_MassageModeTracking", mapOf("Mode" to "$massageMode"))
        KLog.i("MassageModeSettingPage", "场景${currentIndex + 1}按摩方式切换为$massageMode")
    }


    /**
     * Massage duration card for the custom page: preset buttons for 15, 20 and 30 minutes, a
     * recommended badge, a divider, and an entry that opens the time picker. The selected preset
     * is found by comparing diyMassageTime on slot 4, or the passed item's massageTime elsewhere.
     */
    fun getMassageDurationView(c300iMassageItem: C300iMassageItem): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    marginTop(getNewFloatPx(12f))
                    margin(left = 15f, right = 15f)
                    minHeight(168f) // 设置最小高度
                    width(pagerData.pageViewWidth - 30f)
                    backgroundColor(theme.colors.bg_2a)
                    flexDirectionColumn()
                    borderRadius(24f)
                }

                View {// 标题
                    attr {
                        marginTop(22f)
                        flexDirectionRow()
                    }


                    View {
                        attr {
                            width(pagerData.pageViewWidth - 60f - 70f)
                            marginLeft(getNewFloatPx(20f))
                            flexDirectionColumn()
                        }
                        Text {
                            attr {
                                fontSize(getNewFloatPx(15f))
                                text(getLanguage("device_massage_time", "按摩时长"))
                                color(theme.colors.mainTextColor)
                                useDpFontSizeDim(true)
                            }
                        }
                    }

                    View {
                        attr {
                            flex(1f)
                        }
                    }
                }

                // 按摩时长选择
                View {
                    attr {
                        height(71f)
                        width(pagerData.pageViewWidth - 28f - 40f) // 设置宽度
                        marginLeft(getNewFloatPx(20f))
                        flexDirectionRow()
                        justifyContentSpaceEvenly()
                        alignItemsCenter()
                    }
                    // Each preset is a third of pageViewWidth - 78, which is 99 on a 375-wide
                    // page.
                    val durationWidth = (pagerData.pageViewWidth - 48f - 30f) / 3

                    // 时间选项大背景
                    View {
                        attr {
                            margin(left = 24f, right = 24f)
                            minHeight(44f) // 设置最小高度
                            alignSelfCenter()
                            width(pagerData.pageViewWidth - 48f) // 设置宽度
                            backgroundColor(Color.TRANSPARENT)
                            flexDirectionRow()
                            borderRadius(24f)
                            justifyContentSpaceEvenly()
                            alignItemsCenter()
                        }
                        // 15分钟
                        View {
                            attr {
                                alignItemsCenter()
                                backgroundColor(
                                    if (currentIndex == 4) {
                                        // On slot 4 the comparison is with diyMassageTime; on
                                        // other slots it is with the item passed in, not with the
                                        // current list element.
                                        if (diyMassageTime == 15) Color(0xFFFF3D00) else theme.colors.grey_1a
                                    } else {
                                        if (c300iMassageItem.massageTime == 15) Color(0xFFFF3D00) else theme.colors.grey_1a
                                    }
                                )
                                size(durationWidth, 44f)
                                borderRadius(24f)
                                justifyContentCenter()
                            }
                            event {
                                click {
                                    // Slot 4 stores the time in diyMassageTime and returns. Other
                                    // slots replace their list element with a copy holding 15.
                                    if (currentIndex == 4) {
                                        diyMassageTime = 15
                                        return@click
                                    }
                                    val index = currentIndex
                                    c300iMassageList[index] = c300iMassageList[index].copy(massageTime = 15)
                                }
                            }
                            Text {
                                attr {
                                    minute15TextAttr(c300iMassageItem)
                                }
                            }
                        }
                        View {
                            duration20View(c300iMassageItem, durationWidth)
                        }
                        View {
                            duration30View(c300iMassageItem, durationWidth)
                        }
                    }

                    // The badge is placed absolutely at durationWidth - 32 from the row's left and
                    // 5 down, which is 67 when a preset is 99 wide.
                    Button {
                        recommendButton(durationWidth)
                    }
                }

               View {
                   divider()
               }
               // Shows either the picker entry or a time that is not one of the presets. The
               // choice and its colour are made in customTimeText.
               Text {
                   customTimeText(c300iMassageItem)
               }
            }
        }
    }



    /**
     * Label of the 15-minute preset: white when selected, the theme text colour otherwise. It uses
     * the same selection test as the button's background.
     */
    fun TextAttr.minute15TextAttr(c300iMassageItem: C300iMassageItem) {
        fontSize(getNewFloatPx(12f))
        text (localizedMinutes(15))
        color(if (currentIndex == 4) {if (diyMassageTime == 15) Color.WHITE else theme.colors.mainTextColor} else {if (c300iMassageItem.massageTime == 15)  Color.WHITE else theme.colors.mainTextColor} )
        useDpFontSizeDim(true)
        alignSelfCenter()
    }

    /**
     * 20-minute preset: orange background and white text when selected, grey otherwise. A tap
     * stores 20 in diyMassageTime on slot 4, or in a copy of the current list element.
     */
    fun DivView.duration20View(c300iMassageItem: C300iMassageItem, itemWidth: Float) {

        attr {
            alignItemsCenter()
            backgroundColor(if (currentIndex == 4) {if (diyMassageTime == 20) Color(0xFFFF3D00) else theme.colors.grey_1a} else {if (c300iMassageItem.massageTime == 20)  Color(0xFFFF3D00) else theme.colors.grey_1a})
            size(itemWidth,44f)
            borderRadius(24f)
            justifyContentCenter()
        }

        event {
            click {

                if (currentIndex == 4) {

                    diyMassageTime = 20

                } else {

                    c300iMassageList[currentIndex]  = c300iMassageList[currentIndex].copy(
                    massageTime = 20
                )
                }
            }
        }

        Text {
            attr {
                fontSize(getNewFloatPx(12f))
                text (localizedMinutes(20))
                color(if (currentIndex == 4) {if (diyMassageTime == 20) Color.WHITE else theme.colors.mainTextColor} else {if (c300iMassageItem.massageTime == 20)  Color.WHITE else theme.colors.mainTextColor} )
                useDpFontSizeDim(true)
                alignSelfCenter()
            }
        }


    }

    /**
     * Same as duration20View with 30 minutes.
     */
    fun DivView.duration30View(c300iMassageItem: C300iMassageItem, itemWidth: Float) {


        attr {
            alignItemsCenter()
            backgroundColor(if (currentIndex == 4) {if (diyMassageTime == 30) Color(0xFFFF3D00) else theme.colors.grey_1a} else {if (c300iMassageItem.massageTime == 30)  Color(0xFFFF3D00) else theme.colors.grey_1a})
            size(itemWidth,44f)
            borderRadius(24f)
            justifyContentCenter()
        }

        event {
            click {
                if (currentIndex == 4) {
                    diyMassageTime = 30
                } else {
                    c300iMassageList[currentIndex]  = c300iMassageList[currentIndex].copy(
                    massageTime = 30
                )
                }
            }
        }

        Text {
            attr {
                fontSize(getNewFloatPx(12f))
                text (localizedMinutes(30))
                color(if (currentIndex == 4) {if (diyMassageTime == 30) Color.WHITE else theme.colors.mainTextColor} else {if (c300iMassageItem.massageTime == 30)  Color.WHITE else theme.colors.mainTextColor} )
                useDpFontSizeDim(true)
                alignSelfCenter()
            }
        }
    }

    /**
     * 40 x 20 badge titled "推荐" with a square bottom-right corner. Its background follows
     * isNightMode.
     */
    fun com.tencent.kuikly.core.views.compose.ButtonView.recommendButton(totalWidth: Float) {
        attr {
            absolutePosition(top= 5f, left = totalWidth - 32f)
            size(40f, 20f)
            borderRadius( 8f, 8f, 0f, 8f)
            alignSelfCenter()
            backgroundColor(if (isNightMode) theme.colors.t6_pannel_selectedColor else Color(0xFF202025))
            titleAttr {
                color(Color.WHITE)
                textAlignCenter()
                text("推荐")
            }
        }
    }

    /**
     * 1-high line in the theme's grey_2, inset 20 from both sides.
     */
    fun DivView.divider() {
        attr {
            backgroundColor(theme.colors.grey_2)
            height(1f)
            marginLeft(20f)
            marginRight(20f)
        }
    }

    // Shows the chosen time when it is not one of the preset durations, otherwise the custom entry label
    fun com.tencent.kuikly.core.views.TextView.customTimeText(c300iMassageItem: C300iMassageItem) {
        // isCustomSelected is true when diyMassageTime equals a preset. The text is then dimmed to
        // 0.4 and shows the custom entry label; otherwise it is red, fully opaque and shows the
        // minutes. Example: diyMassageTime 25 on slot 4 shows 25 followed by the minute word, in
        // red. On other slots the flag still comes from diyMassageTime while the minutes come from
        // the item.
        attr {
            marginTop(16f)
            fontSize(getNewFloatPx(14f))
            textAlignCenter()
            useDpFontSizeDim(true)
            alignSelfCenter()
            marginBottom(16f)
            val isCustomSelected = diyMassageTime in listOf(15, 20, 30)
            val textColor = if (!isCustomSelected) theme.colors.jalralor_red else theme.colors.mainTextColor
            color(textColor)
            opacity(if (!isCustomSelected) 1f else 0.4f)
            text(if (currentIndex == 4) { if (diyMassageTime == 15 || diyMassageTime == 20 || diyMassageTime == 30 ) {localizedCustomEntry()} else {diyMassageTime.toString() + getLanguage("common_minute", "分钟")}} else  if (isCustomSelected) {  localizedCustomEntry()} else {c300iMassageItem.massageTime.toString() +  getLanguage("common_minute", "分钟")  })


        }
        // A tap opens the massage picker with showDialogType 1, offering 10 to 30 minutes.
        event {
            click {
                logChairAction("ModeMassageCustomTimeClick")
                showDialogType = 1
            }
        }
    }


    /**
     * A getter, so every access builds a new builder. The page is held in an Any? Ref, and each
     * helper casts it back. The card has a header row with a switch and, 16 from the bottom, a row
     * with the level 1 and level 2 heating buttons.
     */
    val hotSettingsView: (com.tencent.kuikly.core.base.ViewContainer<*, *>.() -> Unit)
        get() = {
        val hotRef = Ref.ObjectRef<Any?>()
        hotRef.element = this@MassageModeSettingPage
        View {
            attr {
                marginTop(getNewFloatPx(12f))
                margin(left = 15f, right = 15f)
                minHeight( 180f)
                width(pagerData.pageViewWidth - 30f)
                backgroundColor(theme.colors.bg_2a)
                flexDirectionRow()
                borderRadius(24f)

            }

            View  {
                attr {
                    marginTop(22f)
                    flexDirectionRow()
                }

                View  { buildHotLabelColumn(hotRef, this) }

                View  { buildHotSpacer(this) }

                MySwitch { buildHotSwitch(hotRef, this) }

            }

            View  { buildHotRoot(hotRef, this) }
        }
    }

    /**
     * At the call site the receiver and view are the same container. This styles the button row
     * and adds the two heating level buttons into it.
     */
    private fun ViewContainer<*, *>.buildHotRoot(ref: Ref.ObjectRef<Any?>, view: DivView) {
          view.attr {
              this.styleHotRoot(ref, this)
          }
          view.View {
              this.buildHotLevelButton(ref, this)
          }
          view.View {
              this.buildHotLevel2Button(ref, this)
          }
      }

      /**
       * Row pinned 16 from the card bottom, pageViewWidth - 28 wide and 108 high, with the buttons
       * spaced evenly.
       */
      private fun DivAttr.styleHotRoot(ref: Ref.ObjectRef<Any?>, attr: DivAttr) {
          this.flexDirectionRow()
          this.absolutePosition(bottom = 16f)
          this.marginLeft(0f)
          this.marginRight(0f)
          this.size(
            ((ref.element as MassageModeSettingPage).pagerData.pageViewWidth - 28),
              108f
          )
          this.backgroundColor(Color.TRANSPARENT)
          this.borderRadius(24f)
          this.justifyContentSpaceEvenly()
          this.alignItemsCenter()
      }

      /**
       * Label column the same width as the massage card's, pageViewWidth - 130, holding the
       * heating title.
       */
      private fun ViewContainer<*, *>.buildHotLabelColumn(ref: Ref.ObjectRef<Any?>, view: DivView) {
          view.attr {
              this.styleHotLabelColumn(ref, this)
          }
          view.Text {
              this.buildHotLabelText(ref, this)
          }
      }

      private fun DivAttr.styleHotLabelColumn(ref: Ref.ObjectRef<Any?>, attr: DivAttr) {
          this.width((ref.element as MassageModeSettingPage).pagerData.pageViewWidth - 60f - 70f)
          this.marginLeft(getNewFloatPx(attr, 20f))
          this.flexDirectionColumn()
      }

      private fun TextView.buildHotLabelText(ref: Ref.ObjectRef<Any?>, view: TextView) {
          view.attr {
              this.styleHotLabelText(ref, this)
          }
      }

      /**
       * getNewFloatPx and getLanguage take the attr as their first argument here. The colour comes
       * from the page's theme.
       */
      private fun TextAttr.styleHotLabelText(ref: Ref.ObjectRef<Any?>, attr: TextAttr) {
          this.fontSize(getNewFloatPx(attr, 15f))
          this.text(getLanguage(attr, "device_c300i_hot_compress", "热敷"))
          this.color((ref.element as MassageModeSettingPage).theme.colors.mainTextColor)
          this.useDpFontSizeDim(true)
      }

      private fun ViewContainer<*, *>.buildHotSpacer(view: DivView) {
          view.attr {
              this.styleHotSpacer(this)
          }
      }

      /**
       * Flexible spacer that pushes the switch to the right edge of the header row.
       */
      private fun DivAttr.styleHotSpacer(attr: DivAttr) {
          this.flex(1f)
      }

      /**
       * Both the switch state and its change handler reach the page through ref.
       */
      private fun ViewContainer<*, *>.buildHotSwitch(ref: Ref.ObjectRef<Any?>, view: MySwitchView) {
          view.attr {
              this.styleHotSwitch(ref, this)
          }
          view.event {
              this.bindHotSwitchEvent(ref, this)
          }
      }

      /**
       * Shows diyHotOpen on slot 4, and isHeatOpen of c300iMassageList[currentIndex] otherwise.
       */
      private fun MySwitchAttr.styleHotSwitch(ref: Ref.ObjectRef<Any?>, attr: MySwitchAttr) {
          this.isOn(
              if ((ref.element as MassageModeSettingPage).currentIndex == 4) {
                  (ref.element as MassageModeSettingPage).diyHotOpen
              } else {
                  (ref.element as MassageModeSettingPage).c300iMassageList[(ref.element as MassageModeSettingPage).currentIndex].isHeatOpen
              }
          )
          this.marginRight(16f)
      }

      private fun MySwitchEvent.bindHotSwitchEvent(ref: Ref.ObjectRef<Any?>, event: MySwitchEvent) {
          event.switchOnChanged {
              onHotSwitchChanged(ref, it)
          }
      }

      // Index 4 is the custom mode, kept in the diy fields; other scenes live in the list
      private fun onHotSwitchChanged(ref: Ref.ObjectRef<Any?>, isOn: Boolean) {
          // Each branch returns after its single write. A list slot is replaced by a copy that
          // changes only isHeatOpen.
          KLog.i("switch", isOn.toString())
          if (isOn) {
              if ((ref.element as MassageModeSettingPage).currentIndex == 4) {
                  (ref.element as MassageModeSettingPage).diyHotOpen = true
                  KLog.i("MassageModeSettingPage", "自定义模式热敷已开启")
                  return
              }

              val index = (ref.element as MassageModeSettingPage).currentIndex
              val item = (ref.element as MassageModeSettingPage).c300iMassageList[index]
              (ref.element as MassageModeSettingPage).c300iMassageList[index] = item.copy(
                  isHeatOpen = true
              )
              KLog.i("MassageModeSettingPage", "场景${index + 1}热敷已开启")
              return
          }

          if ((ref.element as MassageModeSettingPage).currentIndex == 4) {
              (ref.element as MassageModeSettingPage).diyHotOpen = false
              KLog.i("MassageModeSettingPage", "自定义模式热敷已关闭")
              return
          }

          val index = (ref.element as MassageModeSettingPage).currentIndex
          val item = (ref.element as MassageModeSettingPage).c300iMassageList[index]
          (ref.element as MassageModeSettingPage).c300iMassageList[index] = item.copy(
              isHeatOpen = false
          )
          KLog.i("MassageModeSettingPage", "场景${index + 1}热敷已关闭")
      }

      /**
       * Level 1 heating button: the icon and label sit inside an inner View, and the click is
       * bound on the outer one.
       */
      private fun ViewContainer<*, *>.buildHotLevelButton(ref: Ref.ObjectRef<Any?>, view: DivView) {
          view.View {
              this.buildHotLevelContent(ref, this)
          }
          view.event {
              this.bindHotLevelButtonEvent(ref, this)
          }
      }
      private fun ViewContainer<*, *>.buildHotLevelContent(ref: Ref.ObjectRef<Any?>, view: DivView) {
          view.Image {
              this.buildHotIcon(ref, this)
          }
          view.Text {
              this.buildHotIconLabel(ref, this)
          }
      }

      private fun ImageView.buildHotIcon(ref: Ref.ObjectRef<Any?>, view: ImageView) {
          view.attr {
              this.styleHotIcon(ref, this)
          }
      }

      /**
       * The icon is highlighted only when heatMode is 1 and heating is on. Turning heating off
       * therefore greys both level icons, even though heatMode keeps its value.
       */
      private fun ImageAttr.styleHotIcon(ref: Ref.ObjectRef<Any?>, attr: ImageAttr) {
          this.resizeStretch()
          this.size(
              (ref.element as MassageModeSettingPage).hotItemWidth,
              (ref.element as MassageModeSettingPage).hotItemWidth
          )
          val src = if ((ref.element as MassageModeSettingPage).currentIndex == 4) {
              if ((ref.element as MassageModeSettingPage).diyHotMode == 1 && (ref.element as MassageModeSettingPage).diyHotOpen) {
                  "control_hotpower_lv1_selected.png"
              } else {
                  "control_hotpower_lv1.png"
              }
          } else {
              val item = (ref.element as MassageModeSettingPage).c300iMassageList[(ref.element as MassageModeSettingPage).currentIndex]
              if (item.heatMode == 1 && item.isHeatOpen) {
                  "control_hotpower_lv1_selected.png"
              } else {
                  "control_hotpower_lv1.png"
              }
          }
          this.src(ImageUri.commonAssets(src))
      }

      private fun TextView.buildHotIconLabel(ref: Ref.ObjectRef<Any?>, view: TextView) {
          view.attr {
              this.styleHotIconLabel(ref, this)
          }
      }

      private fun TextAttr.styleHotIconLabel(ref: Ref.ObjectRef<Any?>, attr: TextAttr) {
          this.marginTop(8f)
          this.alignSelfCenter()
          this.fontSize(getNewFloatPx(attr, 14f))
          this.text((ref.element as MassageModeSettingPage).getLanguage("", "舒适"))
          this.useDpFontSizeDim(true)
          this.color((attr.getPager() as BasePager).theme.colors.mainTextColor)
      }

      private fun DivEvent.bindHotLevelButtonEvent(ref: Ref.ObjectRef<Any?>, event: DivEvent) {
          event.click {
              onHotLevelButtonClick(ref, it)
          }
      }

      /**
       * Sets heatMode to 1 for the current slot without touching the switch. The icon lights up
       * only once heating is on as well.
       */
      private fun onHotLevelButtonClick(ref: Ref.ObjectRef<Any?>, params: ClickParams) {
          if ((ref.element as MassageModeSettingPage).currentIndex == 4) {
              (ref.element as MassageModeSettingPage).diyHotMode = 1
              KLog.i("MassageModeSettingPage", "自定义模式热敷档位切换为舒适")
              return
          }

          val index = (ref.element as MassageModeSettingPage).currentIndex
          val item = (ref.element as MassageModeSettingPage).c300iMassageList[index]
          (ref.element as MassageModeSettingPage).c300iMassageList[index] = item.copy(
              heatMode = 1
          )
          KLog.i("MassageModeSettingPage", "场景${index + 1}热敷档位切换为舒适")
      }

      /**
       * Level 2 heating button built directly on the view. Its label and click go through
       * hotSettingsTextAttr and hotSettingsEvent, which take the page as a parameter.
       */
      private fun ViewContainer<*, *>.buildHotLevel2Button(ref: Ref.ObjectRef<Any?>, view: DivView) {
          view.Image {
              this.buildHotLevel2Icon(ref, this)
          }
          view.Text {
              this.buildHotLevel2Label(ref, this)
          }
          view.event {
              this.bindHotLevel2ButtonEvent(ref, this)
          }
      }

      private fun ImageView.buildHotLevel2Icon(ref: Ref.ObjectRef<Any?>, view: ImageView) {
          view.attr {
              this.styleHotLevel2Icon(ref, this)
          }
      }

      /**
       * Same rule as the level 1 icon, using heatMode 2.
       */
      private fun ImageAttr.styleHotLevel2Icon(ref: Ref.ObjectRef<Any?>, attr: ImageAttr) {
          this.resizeStretch()
          this.size(
              (ref.element as MassageModeSettingPage).hotItemWidth,
              (ref.element as MassageModeSettingPage).hotItemWidth
          )
          val src = if ((ref.element as MassageModeSettingPage).currentIndex == 4) {
              if ((ref.element as MassageModeSettingPage).diyHotMode == 2 && (ref.element as MassageModeSettingPage).diyHotOpen) {
                  "control_hotpower_lv2_selected.png"
              } else {
                  "control_hotpower_lv2.png"
              }
          } else {
              val item = (ref.element as MassageModeSettingPage).c300iMassageList[(ref.element as MassageModeSettingPage).currentIndex]
              if (item.heatMode == 2 && item.isHeatOpen) {
                  "control_hotpower_lv2_selected.png"
              } else {
                  "control_hotpower_lv2.png"
              }
          }
          this.src(ImageUri.commonAssets(src))
      }

      private fun TextView.buildHotLevel2Label(ref: Ref.ObjectRef<Any?>, view: TextView) {
          view.attr {
              this.styleHotLevel2Label(ref, this)
          }
      }

      private fun DivEvent.bindHotLevel2ButtonEvent(ref: Ref.ObjectRef<Any?>, event: DivEvent) {
          hotSettingsEvent(ref.element as MassageModeSettingPage, event)
      }

      private fun TextAttr.styleHotLevel2Label(ref: Ref.ObjectRef<Any?>, attr: TextAttr) {
          hotSettingsTextAttr(ref.element as MassageModeSettingPage, attr)
      }

      /**
       * Slot 4 is updated in place from the diy fields before anything is encoded, so the stored
       * array and the notification both carry the custom edits. The stored value has the shape
       * {"massageMode": [one encoded object per slot]}, written under saveMassageModeName.
       */
      fun saveMassageModeData() {
          val sharedPreferencesModule = this
              .acquireModule<SharedPreferencesModule>(SharedPreferencesModule.MODULE_NAME)
          val massageMode = JSONObject()
          val massageModeList = JSONArray()
          // Slot 4 holds the custom mode; copy the diy fields into it before saving
          this.c300iMassageList[4].massageTime = diyMassageTime
          this.c300iMassageList[4].isMassageOpen = diyOpenMassage
          this.c300iMassageList[4].massageLevel = diyMassageLevel
          this.c300iMassageList[4].massageMode = diyMassageMode
          this.c300iMassageList[4].heatMode = diyHotMode
          this.c300iMassageList[4].isHeatOpen = diyHotOpen//热敷开启
          this.c300iMassageList[4].heatTime = diyHotTime
          this.c300iMassageList[4].airLevel = diyAirLevel

          // Encodes every slot in list order, so the saved array keeps the slot numbering that
          // currentIndex relies on.
          for (massageModeItem in this.c300iMassageList) {
              val massageModeItemJsonObject = C300iMassageItemDecode().encode(massageModeItem)
              massageModeList.put(massageModeItemJsonObject)
          }
          massageMode.put("massageMode", massageModeList)
          // The stored object replaces whatever was saved under this key before.
          sharedPreferencesModule.setObject(saveMassageModeName, massageMode)

          // Posted after the preferences write, carrying the same array under the same key, so
          // listeners get the list that was just stored.
          this.acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).postNotify(
              "saveC300MassageModeName",
              JSONObject().apply {
                  put("massageMode", massageModeList)
              },
          )
      }

    // 多语言工具函数
private fun localizedMinutes(_minutes: Int): String {
    // Example: 20 becomes "20" followed directly by the localized minute word, with no space.
    return "$_minutes${getLanguage("common_minute", "分钟")}"
}

private fun localizedCustomEntry(): String {
    // Localized custom label followed by " >>". The duration cards show it as the tap target that
    // opens a picker.
    return "${getLanguage("device_sit_time_diy", "自定义")} >>"
}

/**
 * 热敷“温暖”档文案。
 * 居中、字号 14、上边距 8；文字颜色取页面主题主文字色。
 */
private fun hotSettingsTextAttr(ctxVar: MassageModeSettingPage, attr: TextAttr) {
    // The text comes from ctxVar, while the theme colour is read from the pager of the attr
    // itself.
    attr.run {
        marginTop(8f)
        alignSelfCenter()
        fontSize(getNewFloatPx(14f))
        text(ctxVar.getLanguage("device_c300i_hot_compress_mode_2", "温暖"))
        useDpFontSizeDim(true)
        color((pager as BasePager).theme.colors.mainTextColor)
    }
}

/**
 * 热敷“温暖”档点击事件。
 * 自定义模式（currentIndex == 4）时设置 diyHotMode = 2；
 * 其它场景将 c300iMassageList[currentIndex] 的热敷档位改为 2。
 */
private fun hotSettingsEvent(ctxVar: MassageModeSettingPage, event: DivEvent) {
    event.run {
        click {
            if (ctxVar.currentIndex == 4) {
                ctxVar.diyHotMode = 2
                KLog.i("MassageModeSettingPage", "自定义模式热敷档位切换为温暖")
            } else {
                val currentIndex = ctxVar.currentIndex
                val item = ctxVar.c300iMassageList[currentIndex]
                val newItem = item.copy(heatMode = 2)
                ctxVar.c300iMassageList[currentIndex] = newItem
                KLog.i("MassageModeSettingPage", "场景${currentIndex + 1}热敷档位切换为温暖")
            }
        }
    }
}

    /**
     * Heating duration card for the custom page. Calling it resets hotTimeList to the presets.
     * Each preset button compares and writes diyHotTime directly, without checking currentIndex.
     * Each preset is (pageViewWidth - 78) / 3 wide, which is 99 on a 375-wide page.
     */
    fun getHotDurationView(): ViewContainer<*, *>.() -> Unit {
        val ctxVar = this
        val presetHotTimes = arrayOf(10, 15, 20)
        // Clearing before adding keeps exactly three entries however often this builder is
        // requested.
        hotTimeList.clear()
        hotTimeList.addAll(presetHotTimes)
        // 三个等宽时间档位：总宽度 = pageViewWidth - 48 - 30，按该宽度三等分
        val totalWidth = pagerData.pageViewWidth - 48f - 30f
        val itemWidth = totalWidth / 3
        return {
            View {
                attr {
                    marginTop(getNewFloatPx(12f))
                    margin(right = 15f,left = 15f)
                    minHeight(168f)
                    width(ctxVar.pagerData.pageViewWidth-30f)
                    backgroundColor(ctxVar.theme.colors.bg_2a)
                    flexDirectionColumn()
                    borderRadius(24f)
                }
                Text {
                    attr {
                        marginLeft(getNewFloatPx(20f))
                        marginTop(22f)
                        fontSize(getNewFloatPx(15f))
                        text(getLanguage("device_c300i_hot_compress_time", "热敷时长"))
                        color(ctxVar.theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
                    }
                }
                // 时间档位：并排的圆角矩形方块
                View {
                    attr {
                        margin(top = 16f,right = 20f,left = 20f)
                        flexDirectionRow()

                    }
                    // A tap stores the preset in diyHotTime. The matching preset turns orange with
                    // white text, and the others stay grey.
                    vforIndex({ ctxVar.hotTimeList }) { unit, _, _ ->
                        View {
                            event {
                                click {
                                    ctxVar.diyHotTime = unit
                                }
                            }
                            attr {
                                marginRight(8f)
                                alignItemsCenter()
                                backgroundColor(if (ctxVar.diyHotTime == unit) Color(0xFFFF3D00) else ctxVar.theme.colors.grey_1a)
                                size(itemWidth, 44f)
                                borderRadius(24f)
                                justifyContentCenter()
                            }

                            Text {
                                attr {
                                    color(if (ctxVar.diyHotTime == unit) Color.WHITE else ctxVar.theme.colors.mainTextColor)
                                    text("$unit${getLanguage("common_minute", "分钟")}")
                                    fontSize(getNewFloatPx(12f))

                                    textAlignCenter()
                                    useDpFontSizeDim(true)
                                    alignSelfCenter()
                                }
                            }
                        }
                    }
                    // Badge placed at itemWidth * 2 - 25 from the left and 10 above the row, which
                    // is 173 when itemWidth is 99.
                    Button {
                        attr {
                            absolutePosition(top = -10f, left = itemWidth*2-25f)
                            size(40f,20f)
                            borderRadius(8f,8f,0f,8f)
                            alignSelfCenter()
                            backgroundColor(if (ctxVar.isNightMode) ctxVar.theme.colors.t6_pannel_selectedColor else Color(0xFF202025))
                            titleAttr {
                                color(Color.WHITE)
                                textAlignCenter()
                                text("推荐")
                            }
                        }
                    }
                }
                View {
                    attr {
                        backgroundColor(ctxVar.theme.colors.grey_2)
                        height(1f)
                        marginLeft(20f)
                        marginRight(20f)
                        marginTop(16f)
                    }
                }
                // 自定义时长入口：diyHotTime 不在预设档位中时高亮并显示该时长，否则显示“自定义 >>”
                Text {
                    attr {
                        marginTop(16f)
                        marginBottom(16f)
                        fontSize(getNewFloatPx(14f))
                        alignSelfCenter()
                        textAlignCenter()
                        useDpFontSizeDim(true)
                        val isCustomSelected = !presetHotTimes.contains(ctxVar.diyHotTime)
                        // A time that is not a preset is shown with a space before the minute
                        // word, for example 12, a space, then the minute word.
                        text(if (isCustomSelected) "${ctxVar.diyHotTime} ${getLanguage("common_minute", "分钟")}" else ctxVar.localizedCustomEntry())
                        color(if(isCustomSelected) ctxVar.theme.colors.jalralor_red else ctxVar.theme.colors.mainTextColor)
                        opacity(if (isCustomSelected) 1f else 0.4f)
                    }
                    event {
                        // A tap opens the heating picker with showDialogType 2, offering 10 to 20
                        // minutes.
                        click {
                            ctxVar.logChairAction("ModeHeatingCustomTimeClick")
                            ctxVar.showDialogType = 2
                        }
                    }
                }
            }
        }
    }
}
