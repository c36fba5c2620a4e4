/*
 * Shows the detail screen for one of four preset lumbar health plans, picked by the index passed
 * in the page parameters, and runs a timed massage session on the connected chair. On creation the
 * page reads its parameters to build the plan name and storage key, loads saved completion records
 * to count finished days, and asks the device for its battery level. Battery replies arrive
 * through the BleData notification and gate the start button. Starting a session sends a
 * scene-mode packet set and starts a one-second timer; after 300 seconds it saves a record for
 * today and refreshes the completion state. Stopping early, leaving through the back button, or
 * destroying the page sends the same packets with the scene turned off.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.example.myapplication.base.NavBar
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MsgDialog
import com.example.sihookuiklydemo.base.ToastDialog
import com.example.sihookuiklydemo.base.ToastGravity
import com.example.sihookuiklydemo.bean.HealthPlanBean
import com.example.sihookuiklydemo.bean.HealthPlanBeanEncode
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.getMassageModeData
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.c300i.c300iModle.C300iHealthPlanItem
import com.example.sihookuiklydemo.c300i.c300iModle.C300iMassageItemDecode
import com.example.sihookuiklydemo.log.configureNestedChairLogPageName
import com.example.sihookuiklydemo.log.logChairAction
import com.example.sihookuiklydemo.utils.getLanguage
import com.jalralor.module_c300i.ble.C300SIID
import com.jalralor.module_c300i.ble.ParsedResult
import com.jalralor.module_c300i.ble.enableHeatingWaist
import com.jalralor.module_c300i.ble.enableSceneModel
import com.jalralor.module_c300i.ble.enableVibrationMassageWaist
import com.jalralor.module_c300i.ble.getBattery
import com.jalralor.module_c300i.ble.getSceneSwitch
import com.jalralor.module_c300i.ble.resloveData
import com.jalralor.module_c300i.ble.setAirbagWaistLevel
import com.jalralor.module_c300i.ble.setHeatingTime
import com.jalralor.module_c300i.ble.setMassageModel
import com.jalralor.module_c300i.ble.setIntensityAdjustment
import com.jalralor.module_c300i.ble.setTemperatureAdjustment
import com.jalralor.module_c300i.ble.setMassageTime
import com.jalralor.module_c300i.ble.setSceneModel
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.BackPressCallback
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ContainerAttr
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.coroutines.delay
import com.tencent.kuikly.core.coroutines.launch
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.CalendarModule
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.ImageSpan
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.RichText
import com.tencent.kuikly.core.views.Span
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Page("C300iHealthPlanDetailPage")
class C300iHealthPlanDetailPage : BasePager() {

    /**
     * Handle returned by addNotify in created; pageWillDestroy passes it to removeNotify, so it
     * must be set before the page can be destroyed.
     */
    lateinit var eventCallbackRef: String
    /**
     * Localized plan titles indexed by planPosition, used as the navigation bar title.
     */
    lateinit var healthPlanTitle: Array<String>
    /**
     * Icon file names indexed by planPosition for the recommended-mode cell in the scheme card.
     */
    lateinit var planRes: Array<String>
    /**
     * Localized mode names indexed by planPosition; entries 2 and 3 use the same key, matching the
     * shared value 1 at those positions in modeArray.
     */
    lateinit var modeNameArray: Array<String>
    /**
     * Seconds counted by startTimer in the current session; 300 or more counts as a finished
     * session, and it is reset to 0 when the timer loop ends.
     */
    var massageCount: Int = 0
    /**
     * Four plan items built in created in the same order as the other per-plan arrays.
     */
    var c300iHealthPlanList by observableList<C300iHealthPlanItem>()
    /**
     * True from startModeData(false) until startTimer reaches 300 seconds; it switches the button
     * label and icon, and the back handling, between start and stop.
     */
    var isMassaging by observable(false)
    /**
     * Plan index from the savePlanName page parameter (0 when absent); every per-plan array in
     * this class is read at this index.
     */
    private var planPosition = 0
    /**
     * Reminder time shown for each plan, indexed by planPosition.
     */
    private var timeArray: Array<String> = arrayOf( "09:30", "15:30", "19:30", "22:30")
    /**
     * Untranslated plan titles; the entry at planPosition becomes savePlanName, which names saved
     * records, so stored data matches whatever the UI language is.
     */
    private var healthPlanTitleCn: Array<String> = arrayOf("唤醒", "减压", "理疗","助眠")
    /**
     * Banner image for each plan, indexed by planPosition.
     */
    private var imageId : Array<String> = arrayOf("healthplan_1.webp", "healthplan_2.webp", "healthplan_3.webp", "healthplan_4.webp")
    /**
     * Controls the top toast modal built by getMsgView; set when the start button is pressed with
     * too low a battery.
     */
    var showMsgDialog by observable( false)
    var toastMsg by observable("")
    /**
     * Drives the exit-confirmation MsgDialog; set by the back callback, the nav bar back button,
     * or a stop before 300 seconds.
     */
    var showAlert by observable(false)
    /**
     * SharedPreferences key built by initHealthPlanName from user id and device mac address, so
     * each user and device pair keeps its own record list.
     */
    private var saveHealthPlanName = ""
    /**
     * Today's date as yyyy-MM-dd, filled by getTodayHealthPlan and written into the record by
     * saveHealthPlanData, so getTodayHealthPlan must run before any save.
     */
    private var todayString = ""
    /**
     * Plan name that saved records are filtered by and stored under; defaults to empty when the
     * parameter index is out of range.
     */
    private var savePlanName = ""
    /**
     * Number of distinct dates with a saved record for this plan, shown in the done-days card.
     */
    var finishCount: Int by observable(0)
    /**
     * True when a record for this plan exists for today; it swaps the start button for the
     * finished button.
     */
    var todayIsFinish: Boolean by observable(false)
    /**
     * Per-plan scene index: it selects the entry in getMassageModeData and, plus one, is sent with
     * setSceneModel. For example, planPosition 0 gives mode 2 and scene 3.
     */
    private var modeArray:Array<Int> = arrayOf(2, 3, 1, 1)
    /**
     * Battery level clamped to 0..4 by showDeviceInfo; it starts at 0, so the start button shows
     * the low-battery toast until a battery reply of at least 2 arrives.
     */
    private var batteryLevel = 0




    /**
     * Set true when a session starts and false when it stops or is cancelled.
     */
    var inEditMode: Boolean by observable(false)


    /**
     * Added only while a session runs, so the system back press opens the exit confirmation
     * instead of closing the page; cancelMassage and the 300-second completion remove it.
     */
    val singleShotBack = object : BackPressCallback() {
        override fun handleOnBackPressed() {
            showAlert = true
        }
    }

    override fun created() {
        super.created()

        // 使用工具类配置页面名称
        configureNestedChairLogPageName(
            this,
            "HealthPlanDetailPage",
            "HealthPlanPage"
        )

        // Page parameters are logged and checked for null here; plan and device values are read
        // separately in initHealthPlanName.
        val jsonObject = getPagerData().params
        KLog.i("deviceinfo", jsonObject.toString())
        jsonObject?.let {
            KLog.i("深色模式", "${it.optInt("NightMode")} ")
            it.optJSONObject("bindDeviceInfo")
        }

        // The four items follow the plan order 0..3 used by planPosition; the last two booleans
        // differ per item and are passed through to C300iHealthPlanItem unchanged.
        c300iHealthPlanList.add(C300iHealthPlanItem("healthplan_1.webp",
            getLanguage("device_c300i_healthplan_mode1_title", "唤醒"),
            getLanguage("device_c300i_healthplan_mode1_subtitle", "缓解疲劳、唤醒身体活力、缓解腰部疼痛、预防腰椎疾病"), false, false))
        c300iHealthPlanList.add(C300iHealthPlanItem("healthplan_2.webp",
            getLanguage("device_c300i_healthplan_mode2_title", "减压"),
            getLanguage("device_c300i_healthplan_mode2_subtitle", "镇静安神、缓解焦虑、预防抑郁、促进血液循环"), true, false))
        c300iHealthPlanList.add(C300iHealthPlanItem("healthplan_3.webp",
            getLanguage("device_c300i_healthplan_mode3_title", "理疗"),
            getLanguage("device_c300i_healthplan_mode3_subtitle", "缓解腰间盘突出症、改善腰肌劳损、减轻腰部炎症、缓解腰部疼痛"), false, true))
        c300iHealthPlanList.add(C300iHealthPlanItem("healthplan_4.webp",
            getLanguage("device_c300i_healthplan_mode4_title", "助眠"),
            getLanguage("device_c300i_healthplan_mode4_subtitle", "镇静安神、宁心静气、改善睡眠质量"), false, false))

        healthPlanTitle = arrayOf(
            getLanguage("device_c300i_healthplan_mode1_title", "唤醒"),
            getLanguage("device_c300i_healthplan_mode2_title", "减压"),
            getLanguage("device_c300i_healthplan_mode3_title", "理疗"),
            getLanguage("device_c300i_healthplan_mode4_title", "助眠")
        )

        modeNameArray = arrayOf(
            getLanguage("device_c300i_mode_vitality", "活力模式"),
            getLanguage("device_c300i_mode_relaxing", "舒缓模式"),
            getLanguage("device_c300i_mode_siesta", "午睡模式"),
            getLanguage("device_c300i_mode_siesta", "午睡模式")
        )

        // Must run before getTodayHealthPlan, because that reads records with saveHealthPlanName
        // and filters them by savePlanName, both set here.
        initHealthPlanName()
        getTodayHealthPlan();

        planRes = arrayOf(
            "device_home_lumbar_calms_icon.png",
            "device_home_lumbar_siesta_icon.png",
            "device_home_lumbar_vigor_icon.png",
            "device_home_lumbar_vigor_icon.png"
        )
        // The callback only drops events that isCurrentPageBleDataNotify rejects, then takes
        // deviceValue.value as a hex string and hands the bytes to showBleData.
        eventCallbackRef = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).addNotify("BleData") { it ->
            if (!isCurrentPageBleDataNotify(it)) {
                return@addNotify
            }
            val bleData = it?.optJSONObject("deviceValue")?.opt("value")
            KLog.i("TestPage", it.toString())
            bleData?.let { showBleData(getHexData(bleData as String)) }
        }
        // Battery query sent once at creation; the answer comes back asynchronously through the
        // BleData notification registered above.
        sendDataToDevice(getBattery())


    }

    /**
     * Passes raw bytes to resloveData and forwards only results with function code 4 or 9 and the
     * device-info siid to showDeviceInfo; null data is ignored.
     */
    fun showBleData(bleData: ByteArray?) {
        bleData?.let {
            resloveData(bleData) {
                if (it.funCode == 4 || it.funCode == 9) {
                    // 设备信息
                    if (it.siid == C300SIID.SIID_DEVICE_INFO.siidValue) {
                        showDeviceInfo(it)
                    }
                }
            }
        }
    }

    // 显示设备信息
    fun showDeviceInfo(parsedResult: ParsedResult) {
        val piid = parsedResult.piid
        // piid 5 为电量
        if (piid == 5) {
            if (parsedResult.dataValue != null) {
                // The device value is shifted down by one and clamped: 3 gives 2, 0 gives -1 and
                // then 0, 9 gives 8 and then 4. The start button needs a level of at least 1, so
                // the raw value must be at least 2.
                batteryLevel = (parsedResult.dataValue as Int) - 1
                batteryLevel = batteryLevel.coerceIn(0, 4)
                KLog.i("设备信息", "设备信息获取: 电量 ${batteryLevel}")
            }
        }
    }

    // 页面主体：纵向排列，背景为主题背景色
    private fun ContainerAttr.pageAttr(page: C300iHealthPlanDetailPage) {
        flexDirectionColumn()
        backgroundColor(page.theme.colors.background)
    }

    /**
     * Lays out top to bottom: nav bar, banner, done-days card, scheme card, reminder card, the two
     * dialogs and then one of two mutually exclusive bottom buttons chosen by todayIsFinish.
     */
    override fun body(): ViewBuilder {
        val ctx = this

        return {
            attr {
                this.pageAttr(ctx)
            }

            // 自定义顶部 NavigationBar 组件
            NavBar {
                attr {
                    // The title is read once with planPosition as set in created, so planPosition
                    // must be inside the four-entry arrays before body runs.
                    title = ctx.healthPlanTitle[ctx.planPosition]
                    rightIconShow = false
                    isDarkMode = ctx.isNightMode()
                }
                event {
                    onClick {
                        // Mirrors singleShotBack: during a session the nav back button asks for
                        // confirmation instead of closing.
                        if (ctx.isMassaging) {
                            ctx.showAlert = true
                        } else {
                            ctx.acquireModule<RouterModule>(RouterModule.MODULE_NAME).closePage()
                        }
                    }
                }
            }

            Image {
                attr {
                    height(150f)
                    width(ctx.pagerData.pageViewWidth - 30f)
                    borderRadius(20f)
                    src(ImageUri.commonAssets(ctx.imageId[ctx.planPosition]))
                }
            }

            ctx.healthPlanDoneDayView().invoke(this)

            ctx.healthPlanSchemeView().invoke(this)

            ctx.healthPlanRemindTimeView().invoke(this)

            // The confirm dialog and toast modal are always part of the tree, and their visibility
            // comes from showAlert and showMsgDialog.
            ctx.exiseDialog().invoke(this)

            ctx.getMsgView().invoke(this)

            // 开始按摩按钮
            vif({ !ctx.todayIsFinish }){
                // Shown while today's plan is not finished; once startTimer saves a record and
                // getTodayHealthPlan sets todayIsFinish, this button is replaced by the finished
                // button.
                Button {
                    attr {
                        marginTop(30f)
                        height(52f)
                        width(ctx.pagerData.pageViewWidth - 30f)
                        borderRadius(26f)
                        backgroundColor(ctx.theme.colors.red_1)
                        justifyContentCenter()
                        alignItemsCenter()
                        titleAttr {
                            text(
                                if (ctx.isMassaging) {getLanguage(this, "device_c300i_healthplan_stop_massage", "停止按摩")} else {getLanguage(this, "device_c300i_healthplan_start_massage", "开始按摩")}
                            )
                            color(Color.WHITE)
                        }
                        imageAttr {
                            size(24f, 24f)
                            src(
                                if (ctx.isMassaging) ImageUri.commonAssets("offerings_wellness_program_particulars_buttons_stop_icon.png")
                                else ImageUri.commonAssets("offerings_wellness_program_particulars_buttons_play_icon.png")
                            )
                        }
                    }
                    event {
                        click {
                            // A level of 0 means either a very low battery or no battery reply
                            // yet; either way the localized literal backslash-n sequences become
                            // real line breaks and the toast is shown instead of starting.
                            if (ctx.batteryLevel < 1) {
                                ctx.toastMsg = getLanguage(this, "device_low_battery_content", "电量过低，请接入电源或充电后再使用此功能").replace("\\n", "\n")
                                ctx.showMsgDialog = true
                            } else {
                                logChairAction(ctx, "HealthPlanStartSwitchClick_HealthPlanStartTracking", mapOf("isOpen" to if (ctx.isMassaging) "0" else "1"))
                                // isMassaging is passed as the current state: true means the user
                                // is stopping, false means starting; the log marks the same toggle
                                // with 0 or 1.
                                ctx.startModeData(ctx.isMassaging)
                            }
                        }
                    }
                }
            }

            // 完成按钮
            vif({ctx.todayIsFinish}){
                // Grey button shown after today's record exists; its click handler is empty.
                Button {
                    attr {
                        marginTop(30f)
                        height(52f)
                        width(ctx.pagerData.pageViewWidth - 30f)
                        borderRadius(26f)
                        backgroundColor(ctx.theme.colors.grey_1a)
                        justifyContentCenter()
                        alignItemsCenter()
                        titleAttr {
                            text(getLanguage(this, "device_c300i_healthplan_finish_tips", "今日计划已完成"))
                            color(ctx.theme.colors.mainTextColor)
                        }
                    }
                    event { click{

                    }
                    }
                }
            }
        }
    }

    /**
     * Wraps a top-aligned ToastDialog in a Modal only while showMsgDialog is true; dismissing it
     * clears the flag so the next low-battery press shows it again.
     */
    fun getMsgView(): ViewBuilder {
        val ctx = this
        return {
            vif({ctx.showMsgDialog}){
                Modal{
                    ToastDialog{
                        attr {
                            msg = ctx.toastMsg
                            toastGravity = ToastGravity.TOP
                        }
                        event{
                            onDissMiss {
                                ctx.showMsgDialog = false
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Card that shows how many distinct days this plan has been completed, with finishCount styled
     * larger between the localized text around it.
     */
    fun healthPlanDoneDayView(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    height(80f)
                    width(ctx.pagerData.pageViewWidth - 30f)
                    marginTop(10f)
                    borderRadius(20f)
                    flexDirectionRow()
                    alignItemsCenter()
                    justifyContentFlexStart()
                    backgroundColor(ctx.theme.colors.grey_1a)
                }

                Image{
                    attr {
                        height(30f)
                        width(30f)
                        marginLeft(20f)
                        src(ImageUri.commonAssets("device_home_ventilate_icon_1.png"))
                    }
                }

                RichText{
                    attr {
                        height(60f)
                        lineHeight(60f)
                        marginBottom(12f)
                        marginLeft(5f)
                    }
                    Span {
                        // The localized template is split on the {$} placeholder: the part before
                        // it goes here and the part after it goes in the third span. The string
                        // must contain the placeholder so that index 1 exists.
                        text(getLanguage(this, "device_c300i_healthplan_finish_days", "您已经进行了{\$}天唤醒按摩计划").split("{\$}")[0])
                            .fontSize(14f)
                            .color(ctx.theme.colors.mainTextColor)
                    }
                    Span {
                        text("${ctx.finishCount}")
                            .fontSize(30f)
                            .fontWeight600()
                            .color(ctx.theme.colors.mainTextColor)
                    }
                    Span {
                        text(getLanguage(this, "device_c300i_healthplan_finish_days", "您已经进行了{\$}天唤醒按摩计划").split("{\$}")[1])
                            .fontSize(14f)
                            .color(ctx.theme.colors.mainTextColor)
                    }
                }
            }
        }
    }

    /**
     * Fixed plan summary: 15 minutes, 5 days a week, and the recommended mode icon and name for
     * planPosition.
     */
    fun healthPlanSchemeView(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    height(153f)
                    width(ctx.pagerData.pageViewWidth - 30f)
                    marginTop(10f)
                    borderRadius(20f)
                    flexDirectionColumn()
                    alignItemsCenter()
                    justifyContentFlexStart()
                    backgroundColor(ctx.theme.colors.grey_1a)
                }
                Text{
                    attr {
                        height(40f)
                        width(ctx.pagerData.pageViewWidth - 30f - 20f)
                        marginTop(16f)
                        marginLeft(16f)
                        fontSize(14f)
                        color(ctx.theme.colors.mainTextColor)
                        text(getLanguage(this, "device_c300i_healthplan_plan_proposal", "计划方案"))
                    }
                }

                View {
                    attr {
                        height(40f)
                        width(ctx.pagerData.pageViewWidth - 30f - 20f)
                        marginTop(10f)
                        flexDirectionRow()
                        alignItemsCenter()
                        paddingLeft(15f)
                        paddingRight(15f)
                        justifyContentSpaceBetween()
                    }
                    View{
                        attr {
                            flexDirectionColumn()
                            alignItemsCenter()
                            marginTop(10f)
                        }

                        Image{
                            attr {
                                height(30f)
                                width(30f)
                                src(ImageUri.commonAssets("device_home_sedentary_icon.png"))
                            }
                        }
                        RichText{
                            Span {
                                text("15")
                                    .fontSize(20f)
                                    .fontWeight600()
                                    .lineHeight(34f)
                                    .color(ctx.theme.colors.mainTextColor)
                            }
                            Span {
                                text("Min")
                                    .fontSize(14f)
                                    .color(ctx.theme.colors.grey_4)
                            }
                        }
                        Text{
                            attr {
                                marginTop(4f)
                                fontSize(12f)
                                color(ctx.theme.colors.mainTextColor)
                                text(getLanguage(this, "device_massage_time", "按摩时长"))
                            }
                        }
                    }
                    View{
                        attr {
                            flexDirectionColumn()
                            alignItemsCenter()
                            marginTop(10f)
                        }

                        Image{
                            attr {
                                height(30f)
                                width(30f)
                                src(ImageUri.commonAssets("device_home_ventilate_icon_1.png"))
                            }
                        }
                        RichText{
                            Span {
                                text("5")
                                    .fontSize(20f)
                                    .fontWeight600()
                                    .lineHeight(34f)
                                    .color(ctx.theme.colors.mainTextColor)
                            }
                            Span {
                                text(getLanguage(this, "common_days", "天"))
                                    .fontSize(14f)
                                    .color(ctx.theme.colors.grey_4)
                            }
                        }
                        Text{
                            attr {
                                marginTop(4f)
                                fontSize(12f)
                                color(ctx.theme.colors.mainTextColor)
                                text(getLanguage(this, "device_c300i_healthplan_week_massage", "每周按摩"))
                            }
                        }
                    }
                    View{
                        attr {
                            flexDirectionColumn()
                            alignItemsCenter()
                            marginTop(10f)
                        }

                        Image{
                            attr {
                                height(30f)
                                width(30f)
                                // Unlike the other icons, this one loads from page assets, with
                                // the file name taken from planRes at planPosition.
                                src(ImageUri.pageAssets(ctx.planRes[ctx.planPosition]))
                            }
                        }
                        Text{
                            attr {
                                marginTop(4f)
                                fontSize(12f)
                                fontSize(14f)
                                lineHeight(34f)
                                color(ctx.theme.colors.mainTextColor)
                                text(ctx.modeNameArray[ctx.planPosition])
                            }
                        }
                        Text{
                            attr {
                                marginTop(4f)
                                fontSize(12f)
                                color(ctx.theme.colors.mainTextColor)
                                text(getLanguage(this, "device_c300i_healthplan_recommend_mode", "推荐模式"))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the reminder time for planPosition, the plan name from savePlanName as the goal text,
     * and a fixed localized key-acupoint list.
     */
    fun healthPlanRemindTimeView(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    height(200f)
                    width(ctx.pagerData.pageViewWidth - 30f)
                    marginTop(10f)
                    borderRadius(20f)
                    flexDirectionColumn()
                    alignItemsFlexStart()
                    justifyContentFlexStart()
                    backgroundColor(ctx.theme.colors.grey_1a)
                }
                RichText{
                    attr {
                        color(ctx.theme.colors.mainTextColor)
                        fontSize(14f)
                        marginTop(16f)
                        marginLeft(16f)
                    }
                    Span {
                        text(getLanguage(this, "records_reminder_time", "提醒时间 "))
                            .fontSize(14f)
                    }
                    Span {
                        text(":")
                            .fontSize(14f)
                    }
                    Span {
                        text(ctx.timeArray[ctx.planPosition])
                            .fontSize(14f)
                    }
                }
                RichText{
                    attr {
                        color(ctx.theme.colors.mainTextColor)
                        fontSize(14f)
                        marginTop(16f)
                        marginLeft(16f)
                    }
                    ImageSpan {
                        size(16f, 16f)
                        src(ImageUri.commonAssets("offerings_wellness_program_particulars_tab_icon.png"))
                    }
                    Span {
                        text(getLanguage(this, "device_c300i_healthplan_target", "方案目标"))
                            .fontSize(14f)
                            .color(ctx.theme.colors.mainTextColor)
                            .marginLeft(5f)
                    }
                }
                Text{
                    attr {
                        marginTop(8f)
                        marginLeft(16f)
                        fontSize(14f)
                        color(ctx.theme.colors.grey_4)
                        // Shows the untranslated plan title chosen in initHealthPlanName, not a
                        // translated string.
                        text(ctx.savePlanName)
                    }
                }

                RichText{
                    attr {
                        color(ctx.theme.colors.mainTextColor)
                        fontSize(14f)
                        marginTop(16f)
                        marginLeft(16f)
                    }
                    ImageSpan {
                        size(16f, 16f)
                        src(ImageUri.commonAssets("offerings_wellness_program_particulars_tab_icon.png"))
                    }
                    Span {
                        text(getLanguage(this, "device_c300i_healthplan_key_acupoints_title", "重点穴位"))
                            .fontSize(14f)
                            .color(ctx.theme.colors.mainTextColor)
                            .marginLeft(5f)
                    }
                }

                Text{
                    attr {
                        marginTop(8f)
                        marginLeft(16f)
                        fontSize(14f)
                        color(ctx.theme.colors.grey_4)
                        text(getLanguage(this, "device_c300i_healthplan_key_acupoints_subtitle", "命门穴、肾俞穴、腰阳关穴、腰眼穴、大肠俞穴、腰俞穴、腰奇穴"))
                    }
                }

            }
        }
    }

    /**
     * Recomputes todayIsFinish and finishCount from stored records; it runs in created and again
     * after a completed session saves a record.
     */
    fun getTodayHealthPlan() {
        val calendarModule =
            acquireModule<CalendarModule>(CalendarModule.MODULE_NAME)
        // 1. 获取今日时间戳并格式化为 yyyy-MM-dd
        val time = calendarModule.newCalendarInstance(0)
        val timeStamp = time.timeInMillis()
        // Formatted with the same pattern used for stored record dates, so the string equality
        // check below matches records saved earlier today.
        todayString = calendarModule.formatTime(timeStamp, "yyyy-MM-dd")

        // 2. 获取并过滤计划数据
        val healthPlanData = getHealthPlanData()

        // Only records whose name equals this plan's untranslated title count; records of other
        // plans under the same storage key are ignored.
        val filteredPlans = healthPlanData?.filter { it.name == savePlanName }

        // 3. 仅保留今日的计划
        val todayPlans = filteredPlans?.filter { it.date == todayString }
        todayIsFinish = !todayPlans.isNullOrEmpty()

        // 4. 按日期去重后统计完成天数
        val uniquePlans = filteredPlans?.distinctBy { it.date }
        if (uniquePlans != null) {
            finishCount = uniquePlans.size
        }

    }

    /**
     * Confirmation shown when a session is stopped before 300 seconds or back is pressed during
     * one; the message names the plan through the untranslated title.
     */
    fun exiseDialog(): ViewBuilder {
        val ctx = this
        return {
            MsgDialog{
                attr {
                    showAlert(ctx.showAlert)
                    title("温馨提示")
                    message("本次${ctx.healthPlanTitleCn[ctx.planPosition]}按摩时间较短，将不会记录数据，是否结束？")
                    actionButtons(
                        getLanguage(this, "c300i_plan_massage_continue", "继续按摩"),
                        getLanguage(this, "c300i_plan_massage_cancel", "结束按摩")
                    )
                }
                event {
                    clickActionButton {
                        ctx.showAlert = false
                        // Index 1 is the second action button, the end-massage label, which turns
                        // the scene off and closes the page; index 0 only hides the dialog so the
                        // session goes on.
                        if (it == 1) {
                            ctx.cancelMassage()
                        }
                        KLog.i("TAG", "exiseDialog: $it")
                    }
                }
            }
        }
    }

    /**
     * Ends a session without saving a record: it drops the back interception, sends the scene-off
     * packets and closes the page.
     */
    fun cancelMassage() {
        inEditMode = false
        backPressHandler.removeCallback(singleShotBack)
        setDeviceSceneModeData(false)
        acquireModule<RouterModule>(RouterModule.MODULE_NAME).closePage()
    }

    fun initHealthPlanName() {
        var userId = 0
        var macAddress = ""
        pageData.params?.run {
            // The parameter is an index into healthPlanTitleCn and is stored in planPosition
            // whether or not it is in range; an out-of-range value leaves savePlanName unchanged.
            savePlanName = healthPlanTitleCn.getOrNull(optInt("savePlanName").also { planPosition = it }) ?: savePlanName
            userId = optInt("userId")
            optJSONObject("bindDeviceInfo")?.optString("macAddress")?.let { macAddress = it }
        }
        // Missing parameters give a user id of 0 and an empty address, so the key falls back to
        // 0HealthPlan.
        saveHealthPlanName = "$userId$macAddress" + "HealthPlan"
    }

    fun getHealthPlanData() : ArrayList<HealthPlanBean>? {
        // A failing SharedPreferences read is treated the same as no stored data.
        val kuiklyRenderSPModule = try {
            acquireModule<SharedPreferencesModule>(SharedPreferencesModule.MODULE_NAME).getObject(saveHealthPlanName)
        } catch (e: Exception) {
            null
        }
        val healthPlanBeanArrayList: ArrayList<HealthPlanBean> = ArrayList()
        val kuiklyRenderExportJSONArray = kuiklyRenderSPModule?.optJSONArray("HealthPlan")
        if (kuiklyRenderExportJSONArray != null){
            // Walks the stored HealthPlan array and skips entries that are not JSON objects; with
            // nothing stored the result is an empty list, not null.
            for (i in 0..kuiklyRenderExportJSONArray.length()-1){
                val optJSONObject = kuiklyRenderExportJSONArray.optJSONObject(i)
                if (optJSONObject != null) {
                    // Each entry is also decoded as a massage item only for this log line; the
                    // decoded bean below is what gets returned.
                    KLog.i("getMassageModeData", " ${C300iMassageItemDecode().decode(optJSONObject)} ")
                    healthPlanBeanArrayList.add(HealthPlanBeanEncode().decode(optJSONObject))
                }
            }
        }
        return healthPlanBeanArrayList
    }

    fun saveHealthPlanData() {
        val kuiklyRenderExportJSONObject = JSONObject()
        val kuiklyRenderExportJSONArray = JSONArray()
        val list2 = getHealthPlanData()
        // Rewrites the whole stored list with today's record for this plan appended; it does not
        // check for an existing record on the same date, and getTodayHealthPlan removes duplicates
        // when counting.
        list2?.add(HealthPlanBean(todayString, savePlanName, true))
        list2?.forEach { kuiklyRenderExportJSONArray.put(HealthPlanBeanEncode().encode(it)) }
        kuiklyRenderExportJSONObject.put("HealthPlan", kuiklyRenderExportJSONArray)
        // Overwrites the object under saveHealthPlanName, so the read above and this write must
        // use the same key.
        acquireModule<SharedPreferencesModule>(SharedPreferencesModule.MODULE_NAME).setObject(saveHealthPlanName, kuiklyRenderExportJSONObject)

    }

    /**
     * Builds and sends one batch of packets from the stored massage settings for this plan's mode;
     * with isOpen false, massage and heating are both sent as disabled. If no settings exist at
     * that index, nothing is sent.
     */
    fun setDeviceSceneModeData(isOpen: Boolean) {
        val mode = modeArray[planPosition]
        val massageModeData = getMassageModeData()
        // getOrNull keeps an out-of-range mode from throwing; the whole send is then skipped.
        val item = massageModeData?.getOrNull(mode)
        if (item != null) {
            // Massage and heating turn on only when both the stored setting and the requested
            // state are on, so a stop request always disables them.
            val isMassagingChecked = item.isMassageOpen && isOpen
            val massageLevel = item.massageLevel
            val massageMode = item.massageMode
            val massageTime = item.massageTime
            val heatingChecked = item.isHeatOpen && isOpen
            val heatingTime = item.heatTime
            val heatingMode = item.heatMode
            val airLevel = item.airLevel
            val sendPackets = mutableListOf<ByteArray?>()
            // Enable or disable the scene first, then send the scene number, which is the stored
            // index plus one: mode 1 is sent as scene 2.
            sendPackets.add(enableSceneModel(isOpen))
            sendPackets.add(setSceneModel(mode + 1)) // 设置场景模式
            // 腰部震动按摩
            sendPackets.add(enableVibrationMassageWaist(isMassagingChecked)) // 设置震动按摩
            if (isMassagingChecked) {
                sendPackets.add(setIntensityAdjustment(massageLevel)) // 设置按摩强度
                sendPackets.add(setMassageModel(massageMode)) // 设置按摩模式
                // A stored time of 0 is sent as 15, matching the 15 minutes shown in the scheme
                // card; heating does the same below.
                sendPackets.add(setMassageTime(if(massageTime == 0) 15 else massageTime)) // 设置按摩时间
            }
            // 腰部热敷
            sendPackets.add(enableHeatingWaist(heatingChecked))
            if (heatingChecked) {
                sendPackets.add(setHeatingTime(if(heatingTime == 0) 15 else heatingTime))
                sendPackets.add(setTemperatureAdjustment(heatingMode))
            }
            // 腰部气囊力度
            if (mode != 3) {
                // The airbag level is left out when mode is 3, which is planPosition 1 in
                // modeArray.
                sendPackets.add(setAirbagWaistLevel(airLevel))
            }
            // Ends the batch with getSceneSwitch after the settings packets.
            sendPackets.add(getSceneSwitch())
            // Packet builders that returned null are dropped before the remaining packets are sent
            // in order.
            sendDataToDevice(*sendPackets.filterNotNull().toTypedArray())
        }
    }


    /**
     * isOpen is the current isMassaging state. A stop before 300 counted seconds asks for
     * confirmation; at or past 300 it cancels directly.
     */
    fun startModeData(isOpen: Boolean) {
        if (isOpen) {
            if (massageCount < 300) {
                showAlert = true
            } else {
                cancelMassage()
            }
        } else {
            // Start order: mark the session as running before the timer starts, because the timer
            // loop only runs while isMassaging is true, then install the back interception and
            // send the scene-on packets.
            isMassaging = true
            inEditMode = true
            backPressHandler.addCallback(singleShotBack)
            startTimer()
            setDeviceSceneModeData(true)
        }

    }
    /**
     * Guards massageCount between the per-second increment and the final read-and-reset.
     */
    private val mutex = Mutex()
    /**
     * Counts seconds in the page's lifecycle scope while isMassaging stays true; reaching 300
     * completes the plan, and leaving the loop resets the counter.
     */
    fun startTimer()  {
        lifecycleScope.launch(){
            while (isMassaging){
                delay(1000)
                mutex.withLock {
                    massageCount += 1
                }
                // 累计满 300 秒视为完成今日计划并保存记录
                if (massageCount >= 300) {
                    // Completion: back handling is restored, clearing isMassaging ends this loop
                    // after this pass, the record is saved and getTodayHealthPlan flips
                    // todayIsFinish so the finished button appears.
                    inEditMode = false
                    backPressHandler.removeCallback(singleShotBack)
                    isMassaging = false
                    saveHealthPlanData()
                    getTodayHealthPlan()
                }
            }
            // 协程停止时重置次数并打印
            val count = mutex.withLock {
                // Reading and zeroing in one locked block means the next session starts from 0 and
                // the logged value is the final count of this one.
                val count = massageCount
                massageCount = 0
                count
            }
            KLog.i("startTimer", count.toString())
        }
    }

    override fun pageWillDestroy() {
        super.pageWillDestroy()
        // Unregisters the BleData callback with the handle saved in created so later device
        // packets stop reaching this page.
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
            .removeNotify("BleData", eventCallbackRef)
        // Sends the scene-off packets when the page is destroyed, whether or not a session was
        // running.
        setDeviceSceneModeData(false)
        KLog.i("C300iHealthPlanDetailPage", "pageWillDestroy")
    }

    companion object
}
