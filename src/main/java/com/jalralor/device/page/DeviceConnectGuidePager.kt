/*
 * Shows a pairing guide screen for the device passed in the page params as JSON: a title whose
 * {$n} placeholders become highlighted key names, a guide image, a confirmation checkbox and a
 * Next button. body() reads deviceListItem, resolves language keys through resolveGuideLanguage,
 * splits text with buildGuideTitleSegments and then builds the view tree. The observable confirmed
 * flag drives both the checkbox and the Next button, and Next replaces this page with
 * DeviceSingleSearchPager only after the user has confirmed. created() subscribes to the
 * DEVICE_CLOSE_PREVIOUS_PAGES notification, pageWillDestroy() removes that subscription with the
 * stored reference, and on OHOS the close waits until pageDidAppear().
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.DeviceResStrategy.DeviceListItem
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MySwitch
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.jalralor.device.logDeviceAction
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.RichText
import com.tencent.kuikly.core.views.Span
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button
import kotlin.math.min

/**
 * 设备连接按键指引页
 */
class DeviceConnectGuidePager : BasePager() {
    /**
     * Reference returned by addNotify in bindClosePageNotify. removeNotify needs it in
     * pageWillDestroy to unregister the same callback, and it stays null until created() runs.
     */
    private var closePageCallbackRef: String? = null
    /**
     * Set when the close notification arrives on OHOS. pageDidAppear reads it to close the page,
     * and closeSelf clears it again.
     */
    private var closeWhenAppear = false

    /**
     * Reactive flag created with ObservableThreadSafetyMode.NONE. The attr blocks that read it,
     * the switch isOn and the Next button background, follow its changes. It starts false, so Next
     * does nothing until the user confirms.
     */
    private var confirmed by observable(ObservableThreadSafetyMode.NONE, false)

    override fun created() {
        super.created()
        setLogPageName("ConnectGuide")
        configureDeviceLogPageName()
        // Subscribing in created gives pageWillDestroy a callback reference to remove.
        bindClosePageNotify()
    }

    override fun pageWillDestroy() {
        super.pageWillDestroy()
        // Unregisters only when a subscription was made. A null reference skips removal.
        closePageCallbackRef?.let { callbackRef ->
            acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify("DEVICE_CLOSE_PREVIOUS_PAGES", callbackRef)
        }
    }

    override fun body(): ViewBuilder {
        // optJSONObject may yield nothing and deviceItem may be null. In that case every guide
        // field below falls back to an empty string, and the title falls back to the prepare
        // prompt in buildGuideTitleSegments.
        val deviceItem = DeviceListItem.fromJsonObject(pageData.params.optJSONObject("deviceListItem"))
        val guideInfo = deviceItem?.guideInfo
        val guideTitle = guideInfo?.title ?: ""
        val guideConfirm = guideInfo?.confirmContent ?: ""
        val guideImageUrl = guideInfo?.imageUrl ?: ""
        val guideImageBgColor = guideInfo?.guideImageBgColor
        // These three spuCode flags choose the height of the image box and the image resize mode
        // below.
        val showH300PromptImage = deviceItem?.spuCode == "C05A01A11"
        val isCtX = deviceItem?.spuCode == "C05A01A13"
        val isway = deviceItem?.spuCode == "C05A01A14"
        KLog.i("guideBgColor", "$guideImageBgColor")
        KLog.i(pageName.toString(), "H300配对图内提示是否展示：$showH300PromptImage spuCode=${deviceItem?.spuCode}")
        val btnText = getLanguage("device_wifi_config_next", "Next")
        // When keyInfoColor is null, highlighted spans use this fixed ARGB value.
        val guideKeyInfoColor = Color(guideInfo?.keyInfoColor ?: 4294924854L)
        val keyInfoTexts = mutableListOf<String>()
        // Blank entries are dropped before indexing, so the placeholder numbers follow the
        // filtered list. For example, keyInfoList ["", "A", "B"] maps {$1} to "A" and {$2} to "B".
        guideInfo?.keyInfoList?.forEach { keyInfo ->
            if (keyInfo.isNotBlank()) {
                keyInfoTexts.add(resolveGuideLanguage(keyInfo))
            }
        }
        val resolvedGuideTitle = resolveGuideLanguage(guideTitle)
        val guideConfirmContent = resolveGuideLanguage(guideConfirm)
        KLog.i(pageName.toString(), "keyInfoList $keyInfoTexts \nresolvedGuideTitle $resolvedGuideTitle")
        val guideTitleSegments = buildGuideTitleSegments(resolvedGuideTitle, keyInfoTexts)
        KLog.i(pageName.toString(), "guideTitleSegments $guideTitleSegments \nresolvedConfirmContent $guideConfirmContent")
        // The image prompt has one placeholder, filled with " 2s". So {$1} renders as a
        // highlighted " 2s".
        val imagePromptSegments = buildGuideTitleSegments(
            getLanguage("h300_pair_guide_image_prompt", "同时按住图示按钮{$1}"),
            listOf(" 2s")
        )
        KLog.i(pageName.toString(), "H300图内多语言提示：$imagePromptSegments")
        // The narrower of the page width and getWdp(402), minus getWdp(48). Every centred block
        // below uses it, so text, image and button share one column width.
        val contentWidth = min(pagerData.pageViewWidth, getWdp(402)) - getWdp(48)
        return {
            attr {
                flexDirectionColumn()
                backgroundColor(theme.colors.deviceScanBackground)
            }
            View {
                attr {
                    // Pushes the header below the status bar.
                    marginTop(pagerData.statusBarHeight)
                    size(pagerData.pageViewWidth, 76f)
                    flexDirectionRow()
                    alignItemsCenter()
                    backgroundColor(Color.TRANSPARENT)

                }
                // 返回按钮
                View {
                    attr {
                        marginLeft(24f)
                        size(48f, 48f)
                        backgroundColor(Color.TRANSPARENT)
                        allCenter()
                    }
                    event {
                        click {
                            logGlobalAction("Global_BackButtonClick")
                            KLog.i(pageName.toString(), "点击蓝牙配对引导页返回按钮")
                            // Closes only this page after logging the global back action. No
                            // device action is logged here.
                            acquireModule<RouterModule>(RouterModule.MODULE_NAME).closePage()
                        }
                    }
                    Image {
                        attr {
                            size(48f, 48f)
                            val imgName = if (isNightMode) "device_scan_back_dark.png" else "device_scan_back.png"
                            src(ImageUri.pageAssets(imgName).toUrl("DeviceScanPager"))
                            resizeContain()
                        }
                    }
                }

                View {
                    attr {
                        marginLeft(18f)
                        height(76f)
                        flex(1f)
                        justifyContentCenter()
                    }
                    Text {
                        attr {
                            text(getLanguage("device_c300i_pair_guide_title", "蓝牙配对引导"))
                            fontSize(getWsp(24))
                            fontWeightSemiBold()
                            color(theme.colors.mainTextColor)
                            useDpFontSizeDim(true)
                            lines(1)
                        }
                    }
                }
            }
            View {
                attr {
                    flex(1f)
                    flexDirectionColumn()
                }
                RichText {
                    // Each segment becomes a Span. Segments filled from keyInfoTexts take the key
                    // colour, and everything else takes the main text colour.
                    guideTitleSegments.forEach { segment ->
                        Span {
                            fontSize(getWsp(16))
                            lineHeight(getHdp(22))
                            useDpFontSizeDim(true)
                            color(if (segment.highlighted) guideKeyInfoColor else theme.colors.mainTextColor)

                            text(segment.text)
                        }
                    }
                    attr {
                        alignSelfCenter()
                        width(contentWidth)
                        marginTop(getHdp(54))
                        textAlignCenter()
                        fontSize(getWsp(16))
                        lineHeight(getHdp(22))
                        useDpFontSizeDim(true)
                    }
                }

                View {
                    attr {
                        autoDarkEnable(false)
                        width(contentWidth)
                        // The first matching flag in this when order picks the height. The Image
                        // below repeats the same expression so that it fills the box exactly.
                        height(
                            when {
                                showH300PromptImage -> getHdp(336)
                                isCtX -> getHdp(300)
                                isway -> getHdp(196)
                                else -> getHdp(196)
                            }
                        )
                        alignSelfCenter()
                        marginTop(getHdp(40))
                        borderRadius(getWdp(30))
                        overflow(true)
                        justifyContentCenter()
                        alignItemsCenter()
                        backgroundColor(theme.colors.btnCancel_color)
                        // Set after the theme colour, so a guide-specific background takes its
                        // place when one is present.
                        guideImageBgColor?.let { backgroundColor(Color(it)) }
                    }
                    // guideImageUrl is a local val, so this condition is fixed for the life of the
                    // view. A blank URL leaves only the coloured box.
                    vif({ guideImageUrl.isNotBlank() }) {
                        Image {
                            attr {
                                borderRadius(getWdp(30))
                                src(guideImageUrl)
                                height(
                                    when {
                                        showH300PromptImage -> getHdp(336)
                                        isCtX -> getHdp(300)
                                        isway -> getHdp(196)
                                        else -> getHdp(196)
                                    }
                                )
                                width(contentWidth)

                                // resizeContain keeps the whole image inside the box under the
                                // prompt overlay. resizeCover fills the box and may crop the
                                // image.
                                if(showH300PromptImage) resizeContain() else resizeCover()
                            }
                        }
                    }

                    vif({ showH300PromptImage }) {
                        RichText {
                            imagePromptSegments.forEach { segment ->
                                Span {
                                    fontSize(getWsp(16))
                                    lineHeight(getHdp(22))
                                    useDpFontSizeDim(true)
                                    color(if (segment.highlighted) guideKeyInfoColor else Color(4282732118L))
                                    text(segment.text)
                                }
                            }

                            attr {
                                // Pins the prompt to the bottom of the image box across its full
                                // width, drawn over the image.
                                absolutePosition(left = 0f, bottom = getHdp(24), right = 0f)
                                textAlignCenter()
                                fontSize(getWsp(16))
                                lineHeight(getHdp(22))
                                useDpFontSizeDim(true)
                            }
                        }
                    }
                }

                View {
                    attr {
                        flex(1f)
                        width(contentWidth)
                        alignSelfCenter()
                        marginBottom(getHdp(40))
                        // This block takes the remaining height, and justifyContentFlexEnd pushes
                        // the checkbox row and the button to the bottom of the screen.
                        justifyContentFlexEnd()
                    }
                    // 确认选项
                    View {
                        attr {
                            flexDirectionRow()
                            alignItemsCenter()
                        }
                        event {
                            click {
                                // Tapping anywhere on the row toggles the flag. The switch's own
                                // event below also reports through updateConfirmed.
                                val checked = !confirmed
                                updateConfirmed(checked)
                            }
                        }
                        MySwitch {
                            attr {
                                isOn(confirmed)
                                val switchSize = getWdp(30)
                                size(switchSize, switchSize)
                                size = switchSize
                                onImgPath = ImageUri.commonAssets("device_home_checkbox_fill_icon.png").toUrl("common")
                                offImgPath = ImageUri.commonAssets("device_connect_guide_checkbox_unchecked.png")
                                    .toUrl("common")
                            }
                            event {
                                switchOnChanged { isOn ->
                                    updateConfirmed(isOn)
                                }
                            }
                        }

                        Text {
                            attr {
                                marginLeft(getWdp(8))
                                flex(1f)
                                text(guideConfirmContent)
                                fontSize(getWsp(16))
                                color(theme.colors.mainTextColor)
                                useDpFontSizeDim(true)
                            }
                        }
                    }

                    // 下一步按钮
                    Button {
                        attr {
                            marginTop(getHdp(32))
                            height(getHdp(60))
                            borderRadius(getWdp(30))
                            // Uses the theme red once confirmed and a fixed colour while
                            // unconfirmed, so the button looks disabled without being hidden.
                            backgroundColor(if (confirmed) theme.colors.jalralor_red else Color(4294948516L))
                            titleAttr {
                                fontSize(getWsp(20))
                                fontWeightBold()
                                text(btnText.ifEmpty { "Next" })
                                color(Color.WHITE)
                                useDpFontSizeDim(true)
                            }
                        }
                        event {
                            click {
                                // Taps are ignored until the user confirms. This check is the only
                                // gate on navigation.
                                if(!confirmed) return@click
                                // 用户确认后进入设备搜索
                                logDeviceAction("ConnectGuideNextClick")
                                // Forwards the same params unchanged, so the search page receives
                                // the same deviceListItem.
                                replacePage("DeviceSingleSearchPager", pageData.params)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Ignores a value equal to the current one. A repeated report of the same state therefore
     * neither triggers a reactive update nor logs ConnectGuideConfirmClick.
     */
    private fun updateConfirmed(checked: Boolean) {
        if (confirmed == checked) {
            return
        }
        confirmed = checked
        logDeviceAction("ConnectGuideConfirmClick")
    }

    /**
     * Null or blank input gives "". Four known keys carry built-in Chinese defaults. The two
     * button names are trimmed and padded with one space on each side, so a highlighted name
     * stands apart from the text around it. Any other text is passed to getLanguage as both the
     * key and the default.
     */
    private fun resolveGuideLanguage(text: String?): String {
        if (text.isNullOrBlank()) return ""
        return when (text) {
            "device_b_pair_guide_subtitle" -> getLanguage(
                "device_b_pair_guide_subtitle",
                "开机状态下,同时长按{$1}和{$2}后,开关键绿灯快速闪烁,进入蓝牙配对模式。"
            )
            "device_b_pair_guide_confirm" -> getLanguage(
                "device_b_pair_guide_confirm",
                "已按图示操作，开/关机键绿灯快速闪烁。"
            )
            "device_b_pair_guide_power_button" -> " ${getLanguage("device_b_pair_guide_power_button", " 开关键 ").trim()} "
            "device_b_pair_guide_heat_button" -> " ${getLanguage("device_b_pair_guide_heat_button", " 热敷键3秒 ").trim()} "
            else -> getLanguage(text, text)
        }
    }

    /**
     * On OHOS the notification only sets closeWhenAppear, and the close happens in pageDidAppear.
     * On other platforms the page closes at once.
     */
    private fun bindClosePageNotify() {
        val notifyModule = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
        closePageCallbackRef = notifyModule.addNotify("DEVICE_CLOSE_PREVIOUS_PAGES") { _: JSONObject ->
            if (pagerData.isOhOs) {
                closeWhenAppear = true
            } else {
                closeSelf()
            }
        }
    }

    /**
     * The flag is cleared before closing, so a later pageDidAppear does not try to close the page
     * a second time.
     */
    private fun closeSelf() {
        closeWhenAppear = false
        KLog.i(pageName.toString(),"closePage")
        acquireModule<RouterModule>(RouterModule.MODULE_NAME).closePage()
    }

    override fun pageDidAppear() {
        super.pageDidAppear()
        if (closeWhenAppear) {
            closeSelf()
        }
    }

    /**
     * Splits title at each {$n} into plain and highlighted segments. For example, "Hold {$1} and
     * {$2}" with ["Power", "Heat"] gives "Hold ", "Power" (highlighted), " and ", "Heat"
     * (highlighted). A blank title returns the single prepare prompt instead.
     */
    private fun buildGuideTitleSegments(
        title: String,
        keyInfoTexts: List<String>
    ): List<GuideTitleSegment> {
        if (title.isBlank()) {
            return listOf(
                GuideTitleSegment(
                    text = getLanguage("device_pair_guide_prepare_prompt", "请先完成设备配对准备"),
                    highlighted = false
                )
            )
        }
        // Matches a literal "{$", one or more digits and "}". The digits are captured in group 1.
        val regex = Regex("""\{\$(\d+)\}""")
        val segments = mutableListOf<GuideTitleSegment>()
        var lastIndex = 0

        regex.findAll(title).forEach { match ->
            if (match.range.first > lastIndex) {
                segments.add(
                    GuideTitleSegment(
                        text = title.substring(lastIndex, match.range.first),
                        highlighted = false
                    )
                )
            }

            // Placeholders are 1-based. {$0} becomes -1, and digits too large for Int become null
            // and then -1. Both miss in getOrNull, so the literal placeholder text is kept and not
            // highlighted. {$3} with only two keys also stays literal.
            val keyIndex = match.groupValues[1].toIntOrNull()?.minus(1)
            val keyText = keyInfoTexts.getOrNull(keyIndex ?: -1)
            segments.add(
                GuideTitleSegment(
                    text = keyText ?: match.value,
                    highlighted = keyText != null
                )
            )
            // range.last is inclusive, so scanning resumes at the character after the closing
            // brace.
            lastIndex = match.range.last + 1
        }

        // Appends any text after the last placeholder. A title with no placeholders becomes one
        // plain segment here.
        if (lastIndex < title.length) {
            segments.add(
                GuideTitleSegment(
                    text = title.substring(lastIndex),
                    highlighted = false
                )
            )
        }

        return segments.ifEmpty {
            listOf(GuideTitleSegment(text = title, highlighted = false))
        }
    }

    /**
     * One piece of a rendered title. highlighted marks text taken from the key list, which is
     * painted in the key colour.
     */
    private data class GuideTitleSegment(
        val text: String,
        val highlighted: Boolean
    )
}
