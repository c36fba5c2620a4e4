/*
 * Shows a bottom sheet of desk modes over a dimmed backdrop and reports which mode the user picks.
 * On creation it fills deskModeList from a cached JSON object in shared preferences, then requests
 * fresh data from the server and replaces both the list and the cache when the reply has code 0.
 * The observable animated flag drives both the backdrop fade and the panel slide. Every dismissal
 * path sets it to false, and the cancel handler runs only when that closing animation completes.
 * tipsView, getViewLine and getModeItem build the parts of each mode row.
 */
package com.example.myapplication

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.setTimeout
import com.example.sihookuiklydemo.bean.CustomDeskModeJson
import com.example.sihookuiklydemo.bean.getDeskModeList
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.log.logDeskAction
import com.example.sihookuiklydemo.net.Api
import com.example.sihookuiklydemo.theme.Theme
import com.example.sihookuiklydemo.utils.getLanguage
import com.example.sihookuiklydemo.utils.getShowHeightString
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.Border
import com.tencent.kuikly.core.base.BorderStyle
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NetworkModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.List
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class DeskModeActionSheetView : ComposeView<DeskModeSheetViewAttr, DeskModeActionSheetViewEvent>() {
    /**
     * Starts false and is set true in viewDidLayout so the sheet animates in after its first
     * layout; setting it false from anywhere starts the close animation and, once that finishes,
     * the cancel callback.
     */
    var animated: Boolean by observable(false)
    /**
     * Index into deskModeList of the highlighted row, taken from attr.currentMode; it is not
     * checked against the list size, so an index past the end highlights no row.
     */
    private var chooseIdx: Int by observable(0)
    private var list by observableList<Any>()
    /**
     * Rendered by vforIndex in body; each source (cache or network) replaces its whole contents
     * with clear followed by addAll.
     */
    val deskModeList by observableList<CustomDeskModeJson>()
    /**
     * Assigned in created; row attributes read self.theme.colors.grey_1a, so it must be set before
     * any row is built.
     */
    lateinit var theme: Theme

    override fun created() {
        super.created()
        // getObject yields null when nothing was cached, and the list then stays empty until the
        // request succeeds; loading the cache first lets rows appear before the network replies.
        val dataList = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
            .getObject("DeskModeList")
        if (dataList != null) {
            deskModeList.clear()
            deskModeList.addAll(dataList.getDeskModeList())
        }
        this.chooseIdx = this.attr.currentMode
        this.theme = (this.pager as BasePager).theme
        queryDeskModeList()
    }

    /**
     * Does nothing when the page has no params; missing token, userId or equipmentId keys fall
     * back to the opt defaults and are still sent.
     */
    fun queryDeskModeList() {
        this.pagerData.params?.let { pageParams ->
            val token = pageParams.optString("token")
            val userId = pageParams.optInt("userId")
            val equipmentId = pageParams.optInt("equipmentId")
            val params = JSONObject().apply {
                put("equipmentId", equipmentId)
                put("token", token)
                put("userId", userId)
            }
            val heads = JSONObject().apply {
                put("Content-Type", "application/json")
            }
            acquireModule<NetworkModule>("KRNetworkModule").httpRequest(Api.baseUrl + "app/equipment/info/query", true, params, heads) { data, isSuccess, error, response ->
                val content = data.optJSONObject("content")
                // A reply without a code reads as -1 and is ignored, as is any nonzero code, so a
                // failed request leaves the cached list on screen.
                if (data.optInt("code", -1) == 0) {
                    // The clear happens only when content is present, so a code 0 reply without
                    // content keeps the current rows.
                    content?.let {
                        deskModeList.clear()
                        KLog.i("content","queryDeskModeList:$content ")
                        // The raw content object is cached under the same key that created reads
                        // back through getDeskModeList, so the next opening starts from this
                        // reply.
                        acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
                            .setObject("DeskModeList", it)
                        deskModeList.addAll(it.getDeskModeList())
                    }
                }
                KLog.i("ss", "$data $isSuccess $error $response")
            }
        }
    }

    override fun viewDidLayout() {
        super.viewDidLayout()
        // Flipping the flag after layout moves the backdrop and panel from their hidden values to
        // their shown values through the animations set in body.
        animated = true
    }

    override fun createEvent(): DeskModeActionSheetViewEvent {
        return DeskModeActionSheetViewEvent()
    }

    override fun createAttr(): DeskModeSheetViewAttr {
        return DeskModeSheetViewAttr()
    }

    override fun body(): ViewBuilder {
        val self = this
        return {
            attr {
                // The sheet covers the whole page; flex-end justification keeps the panel at the
                // bottom edge.
                absolutePosition(0f, 0f, 0f, 0f)
                justifyContentFlexEnd()
                // Backdrop alpha goes from 0 to 0.5 while open.
                if (self.animated) {
                    backgroundColor(Color(0, 0, 0, 0.5f))
                } else {
                    backgroundColor(Color(0, 0, 0, 0f))
                }
                // The animation is keyed on animated, so each change of the flag animates the
                // backdrop colour.
                animation(Animation.springEaseIn(0.5f, 0.92f, 1f), self.animated)
            }
            event {
                click {
                    // Tapping the backdrop only starts the close; the cancel callback waits for
                    // animationCompletion.
                    self.animated = false
                }
                animationCompletion {
                    // Completion fires after opening as well as closing; this check limits the
                    // cancel callback to closing. A row tap also sets animated false, so it leads
                    // to confirmClickHandler and later to cancelClickHandler.
                    if (!self.animated) {
                        KLog.i("ActionSheetView", "animationCompletion $it")
                        self.event.cancelClickHandler?.invoke()
                    }
                }
            }

            View {
                View {
                    attr {
                        alignSelfCenter()
                        backgroundColor(0xFFE0E2E7)
                        size(40f, 3f)
                        marginTop(6f)
                        borderRadius(3f)
                    }
                }
                event {
                    // Gives the panel its own click handler so that taps inside it are not treated
                    // as backdrop taps that would close the sheet.
                    click { }
                }
                attr {
                    height(520f)
                    backgroundColor((this.pager as BasePager).theme.colors.background)
                    paddingBottom(30f)
                    borderRadius(16f, 16f, 0f, 0f)
                    // Translate values here are fractions of the view's own size: 0 shows the
                    // panel in place, 1 pushes it down by its full height, off the bottom.
                    if (self.animated) {
                        transform(Translate(0f, 0f))
                    } else {
                        transform(Translate(0f, 1f))
                    }
                    animation(Animation.springEaseIn(0.5f, 0.92f, 1f), self.animated)
                }
                Text {
                    attr {
                        text(
                            getLanguage(
                                "desk_change_mode",
                                "切换模式"
                            )
                        )
                        fontSize(getNewFloatPx(16f))
                        marginTop(getNewFloatPx(16f))
                        alignSelfCenter()
                        color((this.pager as BasePager).theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
                    }
                }

                List {
                    attr {
                        flex(1f)
                    }
                    vforIndex({ self.deskModeList }) { item, index, _ ->
                        View {
                            attr {
                                marginLeft(24f)
                                marginRight(24f)
                                marginTop(18f)
                                // Page width minus the 24 + 24 side margins, so the row fills the
                                // space between them.
                                width(self.pagerData.pageViewWidth - 48f)
                            }
                            Text {
                                attr {
                                    color((this.pager as BasePager).theme.colors.mainTextColor)
                                    // Auto modes show a localized label in place of their name; a
                                    // null name shows as empty text.
                                    text(if (item.isAuto == true) getLanguage(
                                        "desk_auto_mode",
                                        "智能模式"
                                    ) else (item.name ?: ""))
                                    fontSize(17f)
                                    useDpFontSizeDim(true)
                                }
                            }
                            event {
                                click {
                                    // Marks the row, starts the close and reports the tapped item
                                    // and its index to the caller.
                                    self.chooseIdx = index
                                    self.animated = false
                                    self.event.confirmClickHandler?.invoke(item, index)
                                }
                            }
                            View {
                                // The check image appears only on the chosen row; the orange
                                // border below uses the same test.
                                vif({ self.chooseIdx == index }) {
                                    Image {
                                        attr {
                                            src(ImageUri.commonAssets("home_choice.png"))
                                            size(72f, 72f)
                                            resizeStretch()
                                            positionAbsolute()
                                            right(4f)
                                            top(4f)
                                        }
                                    }
                                }
                                attr {
                                    marginTop(4f)
                                    flexDirectionColumn()
                                    width(self.pagerData.pageViewWidth - 48f)
                                    backgroundColor(self.theme.colors.grey_1a)
                                    borderRadius(20f)
                                    if (self.chooseIdx == index) {
                                        border(Border(1f, BorderStyle.SOLID, Color(0xFFFF3D00)))
                                    }
                                }
                                // Builders return lambdas that are invoked with the current
                                // container, so their views become children of this row.
                                self.tipsView(item).invoke(this)
                                View {
                                    attr {
                                        flexDirectionRow()
                                        justifyContentSpaceEvenly()
                                    }
                                    // Three columns show the mode's sit, stand and custom heights,
                                    // separated by the dividers from getViewLine.
                                    self.getModeItem(
                                        ImageUri.commonAssets("sittingposture_1_nobg.png"),
                                        item.isAuto!!,
                                        item.sit!!
                                    ).invoke(this)
                                    self.getViewLine(item).invoke(this)
                                    self.getModeItem(
                                        ImageUri.commonAssets("sittingposture_2_nobg.png"),
                                        item.isAuto!!,
                                        item.stand!!
                                    ).invoke(this)
                                    self.getViewLine(item).invoke(this)
                                    self.getModeItem(
                                        ImageUri.commonAssets("sittingposture_3_nobg.png"),
                                        item.isAuto!!,
                                        item.custom!!
                                    ).invoke(this)

                                }
                            }
                        }
                    }

                }
                // Settings icon in the panel's top-right corner.
                Image {
                    attr {
                        size(36f, 36f)
                        src(ImageUri.commonAssets("desk_home_set.png"))
                        positionAbsolute()
                        right(24f)
                        top(12f)
                    }
                    event {
                        click {
                            val pager = self.pager as BasePager
                            pager.logDeskAction("SettingClick")
                            // These puts modify the page's own params object, so both keys stay on
                            // it after it is passed to the router.
                            self.pagerData.params.put("TITLE_NAME", getLanguage("desk_mode_setting", "模式设置"))
                            self.pagerData.params.put("parentLogPageName", "DeskControlMainPage_SwithModePage")
                            self.acquireModule<RouterModule>("KRRouterModule").openPage("ModeSetting", self.pagerData.params)
                            // The sheet starts closing 800 ms after the settings page is
                            // requested, not at once; its cancel callback follows when that
                            // animation ends.
                            this.setTimeout(800) {
                                self.animated = false
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Builds the orange recommendation banner, added only for modes whose isAuto is true; other
     * rows get no banner.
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
                            text(
                                getLanguage(
                                    "desk_auto_mode_tips",
                                    "云杉根据人体工程学数据为您推荐的专属高度"
                                )
                            )
                            fontSize(getNewFloatPx(15f))
                            margin(8f, 12f, 8f, 8f)
                            useDpFontSizeDim(true)
                            color(Color.WHITE)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a 1-unit-wide vertical divider. Without the banner, non-auto rows push content lower:
     * the divider sits 56 from the top against 16, and items use 48 against 0 in getModeItem.
     */
    fun getViewLine(item: CustomDeskModeJson): ViewBuilder {
        return {
            View {
                attr {
                    marginTop(if (item.isAuto == true) 16f else 56f)
                    backgroundColor((this.pager as BasePager).theme.colors.grey_2)
                    size(1f, getNewFloatPx(60f))
                }
            }
        }
    }

    /**
     * Builds one column with an icon and a height label; isAuto changes only the top margin.
     */
    fun getModeItem(
        uri: ImageUri,
        isAuto: Boolean,
        height: Int
    ): ViewBuilder {
        return {
            View {
                attr {
                    marginTop(if (isAuto) 0f else 48f)
                    allCenter()
                }
                Image {
                    attr {
                        size(getNewFloatPx(60f), getNewFloatPx(60f))
                        src(uri)
                    }
                }
                Text {
                    attr {
                        useDpFontSizeDim(true)
                        color(0xFF98A2AC)
                        marginTop(8f)
                        marginBottom(16f)
                        fontSize(13f)
                        textAlignCenter()
                        maxWidth(100f)
                        // The height is formatted by getShowHeightString with the page's
                        // HeightUnit param, which reads as 0 when the key is missing.
                        text(
                            getShowHeightString(
                                this,
                                height,
                                pagerData.params.optInt("HeightUnit")
                            ).toString()
                        )
                        alignSelfCenter()
                    }
                }
            }
        }
    }

    companion object {
        private var topMargin = 30f

    }
}

/**
 * DSL entry point: adds a new DeskModeActionSheetView as a child of this container and applies
 * init to it, where callers set attr and event.
 */
fun ViewContainer<*, *>.DeskModeActionSheetViewEvent(init: DeskModeActionSheetView.() -> Unit) {
    addChild(DeskModeActionSheetView(), init)
}
