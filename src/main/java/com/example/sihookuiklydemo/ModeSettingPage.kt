/*
 * Shows and edits the list of desk height modes for one piece of equipment, each with sitting,
 * standing and custom heights. created() fills deskModeList first from the SharedPreferences cache
 * and then from the server through queryDeskModeList(). Every edit goes through updateDeskMode():
 * renames, height changes, adds and deletes. It posts the whole list to the server and, on
 * success, queries again so the server's copy replaces the local rows. Observable flags open and
 * close the modal sheets and dialogs drawn in body(): showDeskIndex, showNameIndex,
 * showProgressDialog and showMsgDialog. Auto modes get a tips banner and no rename or height
 * editing.
 */
package com.example.sihookuiklydemo

import com.example.myapplication.base.DeskHeightActionSheetEvent
import com.example.myapplication.base.DeviceNameActionSheetEvent
import com.example.myapplication.base.NavBar
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.BridgeModule
import com.example.sihookuiklydemo.base.ProgressDialog
import com.example.sihookuiklydemo.base.ToastDialog
import com.example.sihookuiklydemo.bean.CustomDeskModeJson
import com.example.sihookuiklydemo.bean.getDeskModeList
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.log.logDeskAction
import com.example.sihookuiklydemo.net.Api
import com.example.sihookuiklydemo.utils.feetInchesToCentimeters
import com.example.sihookuiklydemo.utils.getLanguage
import com.example.sihookuiklydemo.utils.getNetErrorText
import com.example.sihookuiklydemo.utils.getShowHeightString
import com.example.sihookuiklydemo.utils.toFeetInches
import com.tencent.kuikly.core.base.Border
import com.tencent.kuikly.core.base.BorderStyle
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ContainerAttr
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.manager.PagerManager
import com.tencent.kuikly.core.module.NetworkModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.List
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.Scroller
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

/**
 * Kuikly pager whose requests and labels depend on the token, userId, equipmentId and HeightUnit
 * entries of pagerData.params.
 */
class ModeSettingPage : BasePager() {

    /**
     * Modes as last received from the cache or the server; rows are drawn from it by index, and
     * that index is what showDeskPosition, showNameIndex and deleteDeskMode refer to.
     */
    val deskModeList by observableList<CustomDeskModeJson>()
    /**
     * Which height the height sheet edits: -1 hides the sheet, 0 is sitting, 1 standing, 2 custom;
     * the same value indexes titleArray and picks the branch in checkHeight.
     */
    var showDeskIndex by observable(-1)
    /**
     * List index of the mode whose height is being edited; only read while showDeskIndex is not
     * -1.
     */
    var showDeskPosition by observable(-1)
    /**
     * Height of the tapped cell, truncated with toInt(), which the picker starts on in both of its
     * forms.
     */
    var currentValue by observable(0)
    /**
     * List index of the mode being renamed, or -1 while the name sheet is hidden.
     */
    var showNameIndex by observable(-1)
    /**
     * Unit code from the HeightUnit page parameter, set in created() and passed to
     * getShowHeightString for every height label.
     */
    private var heightUnit = 0

    /**
     * Sheet titles for sitting, standing and custom, indexed by showDeskIndex; being lateinit, it
     * must be filled in created() before any sheet can open.
     */
    private lateinit var titleArray: Array<String>
    /**
     * Row height for auto modes, larger than diyHeight because those cards also hold the tips
     * banner.
     */
    var autoHeight: Float = 210f
        private set
    var diyHeight: Float = 160f
        private set
    /**
     * Raised at the start of updateDeskMode and lowered by queryDeskModeList's reply or by a
     * failed update.
     */
    var showProgressDialog by observable(false)
    /**
     * Message dialog flag; toastMsg is set just before it wherever a prompt or error is shown, and
     * the dialog's dismiss event clears it.
     */
    var showMsgDialog by observable(false)
    var toastMsg by observable("")

    /**
     * Default names handed to new modes by list size; replaced with localized strings in
     * created().
     */
    private var defalutModeName = arrayOf("模式一", "模式二", "模式三", "模式四")

    // 页面背景：主题背景色铺满页面
    private fun ContainerAttr.pageBackgroundAttrs(page: ModeSettingPage) {
        backgroundColor(page.theme.colors.background)
    }

    /**
     * Builds the nav bar, the mode list, the two edit sheets and the add button with the dialogs
     * nested in it; sheets and dialogs are toggled by vif on observable flags, so setting a flag
     * is all it takes to open or close one.
     */
    override fun body(): ViewBuilder {
        // Keeps a handle to the pager for the nested builder lambdas, where this refers to the
        // view being built.
        val ctx = this
        return {
            NavBar {
                attr {
                    // Falls back to the fixed title when titleName is null or empty.
                    title = if (!ctx.titleName.isNullOrEmpty()) {
                        ctx.titleName!!
                    } else {
                        "模式设置"
                    }
                    rightIconShow = false
                    isDarkMode = this@ModeSettingPage.isNightMode()
                    // 鸿蒙沉浸式下适配顶部安全区
                    if (ctx.pagerData.isOhOs) {
                        padding(ctx.pagerData.navigationBarHeight)
                    }
                }
                event {
                    // The back icon only closes the page; each edit has already been sent when it
                    // was confirmed.
                    onClick {
                        (acquireModule<RouterModule>(RouterModule.MODULE_NAME)).closePage()
                    }
                }
            }
            attr {
                pageBackgroundAttrs(ctx)
            }
            List {
                attr {
                    flex(1f)
                }
                // One row per mode; i is the list index every edit action in the row acts on.
                vforIndex({ ctx.deskModeList }) { item, i, _ ->
                    var isDragging = false
                    View {
                        attr {
                            marginLeft(24f)
                            marginRight(24f)
                            marginTop(18f)
                            width(ctx.pagerData.pageViewWidth - 48f)
                        }
                        View {
                            attr {
                                flexDirectionRow()
                            }
                            Text {
                                attr {
                                    color(ctx.theme.colors.mainTextColor)
                                    // Auto modes show a localized fixed label instead of their
                                    // stored name; a null name shows empty text.
                                    text(if (item.isAuto == true) getLanguage("desk_auto_mode", "智能模式") else item.name ?: "")
                                    useDpFontSizeDim(true)
                                    fontSize(17f)
                                }
                            }
                            // Rename icon only for non-auto modes.
                            vif({ item.isAuto == false }) {
                                Image {
                                    attr {
                                        size(20f, 20f)
                                        src(ImageUri.commonAssets("ic_ms.png"))
                                    }
                                    event {
                                        click {
                                            logDeskAction(ctx, "EditModeNameClick")
                                            // Opens the name sheet, which reads and writes
                                            // deskModeList at this index.
                                            ctx.showNameIndex = i
                                        }
                                    }
                                }
                            }
                        }
                        // Horizontal scroller holding the full-width card followed by an 80-wide
                        // delete button, so the button comes into view when the row is dragged
                        // sideways.
                        Scroller {
                            attr {
                                flexDirectionRow()
                                showScrollerIndicator(false)
                                // 210 for auto rows and 160 for the rest, from autoHeight and
                                // diyHeight.
                                height(if (item.isAuto == true) ctx.autoHeight else ctx.diyHeight)
                            }
                            event {
                                dragBegin {
                                    isDragging = true
                                }
                                dragEnd {
                                    isDragging = false
                                }
                            }
                            View {
                                attr {
                                    marginTop(4f)
                                    flexDirectionColumn()
                                    alignItemsStretch()
                                    width(ctx.pagerData.pageViewWidth - 48f)
                                    backgroundColor(ctx.theme.colors.grey_1a)
                                    borderRadius(20f)
                                    border(Border(1f, BorderStyle.SOLID, Color(0xFFE0E2E7L)))
                                }
                                // tipsView returns a builder, so it is invoked here to add its
                                // content, the banner, which appears only for auto modes.
                                tipsView(item)()
                                View {
                                    attr {
                                        flexDirectionRow()
                                        alignItemsCenter()
                                        flex(1f)
                                        justifyContentSpaceEvenly()
                                    }
                                    View {
                                        attr {
                                            alignSelfCenter()
                                            // Auto cards already have the banner above, so the
                                            // icons sit 8 from the top instead of 36.
                                            marginTop(if (item.isAuto == true) 8f else 36f)
                                        }
                                        Image {
                                            attr {
                                                alignSelfCenter()
                                                size(60f, 60f)
                                                src(ImageUri.commonAssets("sittingposture_1.png"))
                                            }
                                        }
                                        Text {
                                            attr {
                                                color(0xFF98A2ACL)
                                                marginTop(4f)
                                                textAlignCenter()
                                                maxWidth(100f)
                                                marginBottom(16f)
                                                // Each mode is expected to carry sit, stand and
                                                // custom; the !! here and in the two cells below
                                                // throws while rendering if one is null.
                                                text(getShowHeightString(item.sit!!, ctx.heightUnit).toString())
                                                useDpFontSizeDim(true)
                                                alignSelfCenter()
                                            }
                                        }
                                        // Every mode presets currentValue on tap, but only
                                        // non-auto modes open the sheet, with 0 selecting the
                                        // sitting title and the sitting check.
                                        event {
                                            click {
                                                item.sit?.also {
                                                    ctx.currentValue = it.toInt()
                                                }
                                                if (item.isAuto == false) {
                                                    logDeskAction(ctx, "EditSittingHeightClick")
                                                    ctx.showDeskIndex = 0
                                                    ctx.showDeskPosition = i
                                                }
                                            }
                                        }
                                    }
                                    View {
                                        attr {
                                            marginTop(6f)
                                            backgroundColor(ctx.theme.colors.grey_2)
                                            size(1f, 60f)
                                        }
                                    }
                                    View {
                                        attr {
                                            alignSelfCenter()
                                        }
                                        Image {
                                            attr {
                                                alignSelfCenter()
                                                marginTop(if (item.isAuto == true) 8f else 36f)
                                                size(60f, 60f)
                                                src(ImageUri.commonAssets("sittingposture_2.png"))
                                            }
                                        }
                                        Text {
                                            attr {
                                                color(0xFF98A2ACL)
                                                marginTop(4f)
                                                marginBottom(16f)
                                                textAlignCenter()
                                                maxWidth(100f)
                                                text(getShowHeightString(item.stand!!, ctx.heightUnit).toString())
                                                alignSelfCenter()
                                                useDpFontSizeDim(true)
                                            }
                                        }
                                        event {
                                            click {
                                                item.stand?.also {
                                                    ctx.currentValue = it.toInt()
                                                }
                                                // Same as the sitting cell, with 1 selecting the
                                                // standing title and check.
                                                if (item.isAuto == false) {
                                                    logDeskAction(ctx, "EditStanceHeightClick")
                                                    ctx.showDeskIndex = 1
                                                    ctx.showDeskPosition = i
                                                }
                                            }
                                        }
                                    }
                                    View {
                                        attr {
                                            marginTop(if (item.isAuto == true) 0f else 6f)
                                            backgroundColor(ctx.theme.colors.grey_2)
                                            size(1f, 60f)
                                        }
                                    }
                                    View {
                                        attr {
                                            alignSelfCenter()
                                        }
                                        Image {
                                            attr {
                                                alignSelfCenter()
                                                marginTop(if (item.isAuto == true) 8f else 36f)
                                                size(60f, 60f)
                                                src(ImageUri.commonAssets("sittingposture_3.png"))
                                            }
                                        }
                                        Text {
                                            attr {
                                                marginTop(4f)
                                                marginBottom(16f)
                                                color(0xFF98A2ACL)
                                                textAlignCenter()
                                                maxWidth(100f)
                                                marginBottom(16f)
                                                text(getShowHeightString(item.custom!!, ctx.heightUnit).toString())
                                                alignSelfCenter()
                                                useDpFontSizeDim(true)
                                            }
                                        }
                                        event {
                                            click {
                                                item.custom?.also {
                                                    ctx.currentValue = it.toInt()
                                                }
                                                // 2 selects the custom title; checkHeight stores
                                                // custom heights without comparing them to sit or
                                                // stand.
                                                if (item.isAuto == false) {
                                                    logDeskAction(ctx, "EditCustomHeightClick")
                                                    ctx.showDeskIndex = 2
                                                    ctx.showDeskPosition = i
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Delete button reached by scrolling the row; deleteDeskMode sends the
                            // list without row i.
                            Button {
                                attr {
                                    backgroundColor(Color.RED)
                                    borderRadius(4f)
                                    marginLeft(16f)
                                    marginTop(12f)
                                    marginBottom(8f)
                                    alignSelfStretch()
                                    width(80f)
                                    titleAttr {
                                        text(getLanguage("health_history_delete", "删除"))
                                        useDpFontSizeDim(true)
                                        color(Color.WHITE)
                                    }
                                }
                                event {
                                    click {
                                        logDeskAction(ctx, "DeleteModeClick")
                                        ctx.deleteDeskMode(i)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Height sheet, present while showDeskIndex is 0, 1 or 2.
            vif({ ctx.showDeskIndex != -1 }) {
                Modal {
                    DeskHeightActionSheetEvent {
                        attr {
                            title = ctx.titleArray[ctx.showDeskIndex]
                            currentValue = ctx.currentValue.toString()
                            // The picker also offers a feet and inches form; currentValue is split
                            // with toFeetInches and both parts truncated to whole numbers for its
                            // preset.
                            val feetInches = toFeetInches(ctx.currentValue)
                            val ftFeetValue = feetInches.first.toInt()
                            val inFeetValue = feetInches.second.toInt()
                            chooseFtValue = ftFeetValue.toString()
                            chooseInValue = inFeetValue.toString()
                            // Read from the same HeightUnit key as ctx.heightUnit.
                            heightUnit = pagerData.params.optInt("HeightUnit")
                        }
                        event {
                            onConfirmClick {
                                // A null value returns early, so checkHeight is not called and
                                // showDeskIndex keeps its value.
                                ctx.checkHeight(it ?: return@onConfirmClick)
                                KLog.i("close", it.toString())
                            }
                            onConfirmImClick { selectedFtValue, selectedInValue ->
                                ctx.checkHeight(feetInchesToCentimeters(selectedFtValue ?: 0, selectedInValue ?: 0))
                                KLog.i("close", "$selectedFtValue $selectedInValue")
                            }
                            onCancelClick {
                                // Cancel only hides the sheet; nothing is sent.
                                ctx.showDeskIndex = -1
                            }
                        }
                    }
                }
            }
            // Rename sheet, present while showNameIndex points at a row.
            vif({ ctx.showNameIndex != -1 }) {
                Modal {
                    DeviceNameActionSheetEvent {
                        attr {
                            // If the stored name is null, neither the current name nor the tag
                            // label is set on the sheet.
                            ctx.deskModeList[ctx.showNameIndex].name?.also {
                                deviceName = it
                                nameTag = ctx.getLanguage("desk_mode_name", "模式名")
                            }
                        }
                        event {
                            onCancelClick {
                                logDeskAction(ctx, "EditModeNameCancelClick")
                                ctx.showNameIndex = -1
                            }
                            onConfirmClick {
                                logDeskAction(ctx, "EditModeNameConfirmClick")
                                // The name is written into the item, and the item is then put back
                                // at the same index through the observable list's setter so the
                                // list reports a change there; showNameIndex is reset only after
                                // both, because it is the index they use.
                                ctx.deskModeList[ctx.showNameIndex].name = it
                                ctx.deskModeList[ctx.showNameIndex] = ctx.deskModeList[ctx.showNameIndex]
                                ctx.showNameIndex = -1
                                // Sends the whole list including the new name.
                                ctx.updateDeskMode()
                                KLog.i("deviceName", it.toString())
                            }
                        }
                    }
                }
            }
            // Add button pinned 44 above the bottom edge, over the list.
            Button {
                attr {
                    size(ctx.pagerData.pageViewWidth - 48f, getNewFloatPx(48f))
                    backgroundColor(Color.parseString16ToLong("0xffFF3D00"))
                    highlightBackgroundColor(Color(Color.parseString16ToLong("0xccFF3D00")))
                    titleAttr {
                        text(getLanguage("desk_add_mode", "新增"))
                        color(Color.WHITE)
                        useDpFontSizeDim(true)
                    }
                    positionAbsolute()
                    borderRadius(getNewFloatPx(24f))
                    left(24f)
                    right(24f)
                    bottom(44f)
                    highlightBackgroundColor(Color(Color.parseString16ToLong("0x644B4C4D")))
                }
                event {
                    click {
                        logDeskAction(ctx, "AddModeClick")
                        ctx.addDeskMode()
                    }
                }

                // Progress modal shown while an update and its follow-up query are in flight.
                vif({ ctx.showProgressDialog }) {
                    Modal {
                        ProgressDialog {}
                    }
                }
                // Prompt and error dialog showing toastMsg.
                vif({ ctx.showMsgDialog }) {
                    Modal {
                        ToastDialog {
                            attr {
                                msg = ctx.toastMsg
                            }
                            event {
                                onDissMiss {
                                    ctx.showMsgDialog = false
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Applies a height chosen in the sheet to the mode at showDeskPosition, keeping the sitting
     * height from exceeding the standing height, and always closes the sheet. Example: with stand
     * 110, choosing sit 115 shows prompt1 and changes nothing, while 110 or 100 is written and
     * sent. A valid value is written into the item in deskModeList before updateDeskMode sends
     * that list.
     */
    fun checkHeight(height: Int) {
        when (this.showDeskIndex) {
            0 -> {
                if (deskModeList[showDeskPosition].stand!! < height) {
                    toastMsg = getLanguage("desk_mode_set_prompt1", "设置的坐高不可超过站高")
                    showMsgDialog = true
                } else {
                    deskModeList[showDeskPosition].sit = height
                    updateDeskMode()
                }
            }

            1 -> {
                // Mirror of the sitting rule: with sit 70, a standing value of 65 is refused and
                // 70 or more is kept.
                if (deskModeList[showDeskPosition].sit!! > height) {
                    toastMsg = getLanguage("desk_mode_set_prompt2", "设置的站高不可小于坐高")
                    showMsgDialog = true
                } else {
                    deskModeList[showDeskPosition].stand = height
                    updateDeskMode()
                }
            }

            2 -> {
                deskModeList[showDeskPosition].custom = height
                updateDeskMode()
            }
        }
        // Reached after every branch, including refusals, so a refused value closes the sheet and
        // leaves only the prompt.
        this.showDeskIndex = -1
    }

    /**
     * Builds the orange banner for auto cards; the vif on item.isAuto adds nothing for other
     * modes.
     */
    fun tipsView(item: CustomDeskModeJson): ViewBuilder {
        return {
            vif({ item.isAuto }) {
                View {
                    attr {
                        minHeight(48f)
                        width(220f)
                        backgroundColor(Color.parseString16ToLong("0xffFF3D00"))
                        borderRadius(20f, 0f, 0f, 20f)
                    }
                    Text {
                        attr {
                            text(getLanguage("desk_auto_mode_tips", "示例品牌根据人体工程学数据为您推荐的专属高度"))
                            margin(8f, 12f, 8f, 8f)
                            fontSize(getNewFloatPx(15f))
                            useDpFontSizeDim(true)
                            color(Color.WHITE)
                        }
                    }
                }
            }
        }
    }

    /**
     * Order matters: titleArray must exist before any sheet opens, the cached list is shown before
     * the network reply, and heightUnit is set before the rows re-render with the server's data.
     */
    override fun created() {
        super.created()
        setLogPageName("ModeSetting")
        titleArray = arrayOf(
            getLanguage("desk_set_sitting_height", "设置坐姿高度"),
            getLanguage("desk_set_standing_height", "设置站姿高度"),
            getLanguage("desk_set_diy_height", "设置自定义高度")
        )
        // 先展示缓存的模式列表
        val cache = (acquireModule<SharedPreferencesModule>(SharedPreferencesModule.MODULE_NAME))
            .getObject("DeskModeList")
        // Without a cache the list stays empty until the query returns.
        if (cache != null) {
            deskModeList.clear()
            deskModeList.addAll(cache.getDeskModeList())
        }
        // Localized default names, read later by addDeskMode.
        defalutModeName = arrayOf(getLanguage("desk_mode1", "模式一"), getLanguage("desk_mode2", "模式二"), getLanguage("desk_mode3", "模式三"), getLanguage("desk_mode4", "模式四"))
        heightUnit = pagerData.params.optInt("HeightUnit")
        // Always queried, so the server's reply replaces the cached rows when it succeeds.
        queryDeskModeList()
    }

    /**
     * Fetches the equipment info using the token, userId and equipmentId page parameters. When the
     * server code is 0 and a content object is present, it replaces deskModeList with the parsed
     * modes and forwards the whole response under DeskModeList through HRBridgeModule. It also
     * ends any progress dialog left by updateDeskMode, whatever the outcome. Nothing is requested
     * when params is null.
     */
    fun queryDeskModeList(needLoading: Boolean = false) {
        pagerData.params?.also {
            val token: String = it.optString("token")
            val userID: Int = it.optInt("userId")
            val equipmentId: Int = it.optInt("equipmentId")
            val reqParam = JSONObject()
            reqParam.put("equipmentId", equipmentId)
            reqParam.put("token", token)
            reqParam.put("userId", userID)
            val header = JSONObject()
            header.put("Content-Type", "application/json")
            (acquireModule<NetworkModule>(NetworkModule.MODULE_NAME)).httpRequest(Api.baseUrl + "app/equipment/info/query", true, reqParam, header) { it, responseCode, errReason, resp ->
                val content = it.optJSONObject("content")
                val code = it.optInt("code", -1)
                val netCode = resp.statusCode
                // Cleared before any branch, so failed and successful replies both dismiss it.
                showProgressDialog = false
                // A non-200 HTTP status shows the network error text; a null status falls through
                // to the code check, and a non-zero code changes nothing but the log.
                if (netCode != null && netCode != 200) {
                    toastMsg = getNetErrorText(this)
                    showMsgDialog = true
                } else if (code == 0) {
                    if (content != null) {
                        KLog.i("模式设置页content", "queryDeskModeList:" + content + " ")
                        // If the module lookup returns null, the notify is skipped and the list is
                        // still replaced.
                        val bridge = PagerManager.getCurrentPager().getModule<BridgeModule>("HRBridgeModule")
                        bridge?.sendNotify("DeskModeList",it)
                        // Clear then addAll replaces the whole list, so every row re-renders from
                        // the server's copy.
                        deskModeList.clear()
                        deskModeList.addAll(content.getDeskModeList())
                    }
                }
                KLog.i("ss", "$it $responseCode $errReason $resp")
            }
        }
    }

    /**
     * Builds the list without the entry at position and sends it; deskModeList keeps the entry
     * until the follow-up query replaces it. The deleted mode's name is passed on so
     * updateDeskMode can report that the auto mode was picked. Example: with modes [auto, A, B]
     * and A selected, deleting position 1 sends [auto, B] with none selected, so auto is sent as
     * selected and the prompt names A.
     */
    fun deleteDeskMode(position: Int) {
        val remainingModes = ArrayList<CustomDeskModeJson?>()
        deskModeList.filterIndexed { index, _ ->
            index != position
        }.forEach {
            remainingModes.add(it)
        }
        // deskModeList still holds the deleted item here, so its name can be read.
        updateDeskMode(remainingModes, deskModeList[position].name)
    }

    /**
     * Appends a new unselected, non-auto mode that copies the first mode's three heights, and
     * sends the longer list. The limit of 5 counts every entry, the auto one included. The name
     * comes from defalutModeName at size - 1: with 2 modes the new one gets index 1, the second
     * default name. An empty list adds nothing and shows nothing.
     */
    fun addDeskMode() {
        if (deskModeList.size >= 5) {
            toastMsg = getLanguage("desk_mode_length_limit", "支持添加4个自定义模式，当前已达上限")
            showMsgDialog = true
            return
        }
        // The size check above keeps size - 1 within 0..3, and an empty list never reaches the
        // index because getOrNull returns null.
        deskModeList.getOrNull(0)?.also {
            val item = CustomDeskModeJson()
            item.custom = it.custom
            item.sit = it.sit
            item.stand = it.stand
            item.isAuto = false
            item.isSelected = false
            item.name = defalutModeName[deskModeList.size - 1]
            val array = ArrayList<CustomDeskModeJson?>()
            deskModeList.forEach { it ->
                array.add(it)
            }
            array.add(item)
            updateDeskMode(array)
        }
    }

    /**
     * Posts the given list, or deskModeList when none is given, as customDeskModeJson along with
     * the user and equipment ids. The progress dialog goes up first. After a success
     * queryDeskModeList reloads the list and hides it; a non-zero code hides it here. deleteMode
     * is set only by deleteDeskMode.
     */
    fun updateDeskMode(arrModeList: ArrayList<CustomDeskModeJson?>? = null, deleteMode: String? = null) {
        showProgressDialog = true
        pagerData.params?.also {
            val token: String = it.optString("token")
            val userID: Int = it.optInt("userId")
            val equipmentId: Int = it.optInt("equipmentId")
            val reqParam = JSONObject()
            reqParam.put("equipmentId", equipmentId)
            reqParam.put("token", token)
            reqParam.put("userId", userID)
            val modeList = arrModeList ?: deskModeList
            // 列表中没有已选中的模式时，改为选中智能模式
            val slecetModel = modeList.filter {
                it?.isSelected == true
            }
            val jArraylist: JSONArray = JSONArray()
            modeList.forEach { json ->
                val jsonobj: JSONObject = JSONObject()
                jsonobj.put("custom", json?.custom)
                jsonobj.put("isAuto", json?.isAuto)
                // Example: if no entry has isSelected true, each entry's isAuto is sent as its
                // isSelected, so auto modes become selected and the rest unselected; otherwise the
                // flags are sent unchanged.
                jsonobj.put("isSelected", if (slecetModel.isNullOrEmpty()) json?.isAuto else json?.isSelected)
                jsonobj.put("name", json?.name)
                jsonobj.put("sit", json?.sit)
                jsonobj.put("stand", json?.stand)
                jArraylist.put(jsonobj)
            }
            reqParam.put("customDeskModeJson", jArraylist)
            val header = JSONObject()
            header.put("Content-Type", "application/json")
            (acquireModule<NetworkModule>(NetworkModule.MODULE_NAME)).httpRequest(Api.baseUrl + "app/equipment/electricDesk/updateConfig", true, reqParam, header) { data, responseCode, errReason, resp ->
                val content = data.optJSONObject("content")
                val netCode = resp.statusCode
                // HTTP failure: progress is closed here because no query follows.
                if (netCode != null && netCode != 200) {
                    showProgressDialog = false
                    toastMsg = getNetErrorText(this)
                    showMsgDialog = true
                } else if (data.optInt("code", -1) == 0) {
                    // The auto-selection prompt appears only for a delete that left no selected
                    // mode; getFormatLanguage inserts the deleted name, and a null result shows
                    // nothing.
                    if (slecetModel.isNullOrEmpty() && deleteMode != null) {
                        getFormatLanguage("desk_mode_delete_auto", deleteMode)?.also { msg ->
                            toastMsg = msg
                            showMsgDialog = true
                        }
                    }
                    // Reloads from the server; that reply also clears the progress dialog.
                    queryDeskModeList()
                } else {
                    showProgressDialog = false
                }
                KLog.i("content", "updateDeskMode: $errReason $resp")
            }
        }
    }

}
