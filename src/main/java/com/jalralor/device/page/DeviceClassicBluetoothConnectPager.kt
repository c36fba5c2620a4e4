/*
 * A Kuikly page that guides the user through connecting a classic Bluetooth speaker and then moves
 * on to a follow-up page. body lays out a navigation bar, a card with a title, a platform-specific
 * illustration, and a subtitle whose {$} placeholders become text, icon or device-name pieces,
 * followed by action buttons. The primary button either navigates straight away or asks the bridge
 * module to pair. On platforms other than OHOS it also shows a progress modal while pairing. Pair
 * results arrive through a NotifyModule event registered in created and removed in
 * pageWillDestroy. Every exit goes through navigateToFinalPage, which the hasNavigated flag makes
 * one-shot.
 */
package com.jalralor.device.page

import com.tencent.kuikly.core.module.Module
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.ProgressDialog
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.jalralor.device.DeviceBridgeModule
import com.jalralor.device.logDeviceAction
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.timer.setTimeout
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.ImageSpan
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.RichText
import com.tencent.kuikly.core.views.Span
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

/** 经典蓝牙连接引导页。 */
class DeviceClassicBluetoothConnectPager : BasePager() {
    /**
     * Callback reference returned by addNotify, kept so pageWillDestroy can remove exactly this
     * listener; it stays null if registration never happened.
     */
    private var classicPairStateCallbackRef: String? = null
    /**
     * Set just before the delayed replacePage is scheduled, so later back, skip, connected or
     * pair-success triggers do nothing; it stays false when no destination could be resolved.
     */
    private var hasNavigated: Boolean = false

    /**
     * Observable so the vif around the progress Modal re-renders when it changes; it also makes
     * handlePrimaryAction ignore taps while a pairing request is pending.
     */
    private var isPairing by observable(ObservableThreadSafetyMode.NONE, false)

    override fun createExternalModules(): Map<String, Module>? {
        // The key must match the name handlePrimaryAction passes to acquireModule to reach
        // connectClassicBluetoothDevice.
        return super.createExternalModules()?.toMutableMap()?.apply {
            put("HRBridgeModule", DeviceBridgeModule())
        }
    }

    override fun created() {
        super.created()
        setLogPageName("ConnectBTSound")
        configureDeviceLogPageName()
        // Registering at creation means pair results sent after the connect tap are already being
        // listened for.
        bindClassicPairState()
        KLog.i(pageName, "经典蓝牙连接页使用统一连接流程布局")
    }

    override fun pageWillDestroy() {
        super.pageWillDestroy()
        // The event name must match the one used in bindClassicPairState, or the listener would
        // outlive the page.
        classicPairStateCallbackRef?.let { callback ->
            acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify(
                "DEVICE_CLASSIC_BLUETOOTH_PAIR_STATE",
                callback
            )
        }
    }

    override fun body(): ViewBuilder {
        val ctx = this
        // Total bar height is the status bar plus the fixed 83-unit row; for example, a 44 status
        // bar gives 127.
        val navBarHeight = pagerData.statusBarHeight + 83f
        KLog.i(pageName, "经典蓝牙连接页导航栏布局: platform=${pagerData.platform} navBarChromeHeight=$navBarHeight")
        return {
            attr {
                flexDirectionColumn()
                backgroundColor(ctx.theme.colors.deviceScanBackground)
            }

            View {
                attr {
                    width(ctx.pagerData.pageViewWidth)
                    height(navBarHeight)
                    backgroundColor(Color.TRANSPARENT)
                }
                View {
                    attr {
                        height(83f)
                        // Pushes the 83-unit row below the status bar, so the outer height
                        // computed above covers both.
                        marginTop(ctx.pagerData.statusBarHeight)
                    }
                    View {
                        attr {
                            size(50f, 50f)
                            absolutePosition(top = 12f, left = 24f)
                            allCenter()
                        }
                        event {
                            click {
                                ctx.logGlobalAction("Global_BackButtonClick")
                                KLog.i(ctx.pageName, "点击经典蓝牙连接页返回按钮")
                                // The back button does not pop the page. It goes through the same
                                // forward navigation as skip, so the hasNavigated guard and
                                // destination choice apply here too.
                                ctx.navigateToFinalPage()
                            }
                        }
                        Image {
                            attr {
                                size(48f, 48f)
                                val backIcon = if (ctx.isNightMode()) "device_scan_back_dark.png" else "device_scan_back.png"
                                src(ImageUri.pageAssets(backIcon).toUrl("DeviceScanPager"))
                                resizeContain()
                            }
                        }
                    }
                    Text {
                        attr {
                            text(ctx.navTitle())
                            absolutePosition(top = 21f, left = 92f)
                            fontSize(24f)
                            color(ctx.theme.colors.mainTextColor)
                            useDpFontSizeDim(true)
                        }
                    }
                }
            }

            View {
                attr {
                    flex(1f)
                    flexDirectionColumn()
                }

                View {
                    attr {
                        height(getHdp(378))
                        margin(top = getHdp(20), left = getWdp(24), right = getWdp(24))
                        borderRadius(getWdp(30))
                        backgroundColor(ctx.theme.colors.btnCancel_color)
                        flexDirectionColumn()
                        overflow(true)
                    }
                    Text {
                        attr {
                            text(ctx.heroTitle())
                            marginTop(getHdp(26))
                            fontSize(getWsp(20))
                            fontWeightBold()
                            alignSelfCenter()
                            color(ctx.theme.colors.mainTextColor)
                            useDpFontSizeDim(true)
                        }
                    }
                    RichText {
                        // Each part becomes an 18-unit square ImageSpan with a right margin when
                        // imageName is set, otherwise a Span styled like the container below.
                        ctx.heroSubtitleParts().forEach { part ->
                            val imageName = part.imageName
                            if (imageName != null) {
                                ImageSpan {
                                    size(getWdp(18), getWdp(18))
                                    val rightMargin = ctx.heroSubtitleImageRightMargin()
                                    if (rightMargin > 0f) {
                                        marginRight(getWdp(rightMargin))
                                    }
                                    src(ImageUri.pageAssets(imageName))
                                }
                            } else {
                                Span {
                                    // Parts built by heroSubtitleParts always carry either text or
                                    // imageName, so the empty fallback only guards the nullable
                                    // type.
                                    text(part.text ?: "")
                                    fontSize(getWsp(14))
                                    lineHeight(getHdp(22))
                                    color(ctx.theme.colors.fg_2)
                                }
                            }
                        }
                        attr {
                            margin(top = getHdp(14), left = getWdp(30), right = getWdp(30))
                            fontSize(getWsp(14))
                            lineHeight(getHdp(22))
                            textAlignCenter()
                            color(ctx.theme.colors.fg_2)
                            useDpFontSizeDim(true)
                        }
                    }

                    // Non-Android platforms show one illustration; the Android branch below picks
                    // its image by language.
                    vif({ !ctx.pagerData.isAndroid }) {
                        Image {
                            attr {
                                flex(1f)
                                alignSelfStretch()
                                marginTop(getHdp(8))
                                resizeContain()
                                src(ImageUri.pageAssets("cn_bluetooth_il.webp"))
                            }
                        }
                    }
                    vif({ ctx.pagerData.isAndroid }) {
                        Image {
                            attr {
                                flex(1f)
                                alignSelfStretch()
                                margin(top = getHdp(8), left = getWdp(10), right = getWdp(10))
                                resizeContain()
                                // 引导图只有中文与英文两套
                                val imageName = when (ctx.currentLanguage) {
                                    "zhCn" -> "add_device_connect_bluetooth_img.png"
                                    else -> "add_device_connect_bluetooth_img_en.png"
                                }
                                src(ImageUri.pageAssets(imageName))
                            }
                        }
                    }
                }

                // Flexible spacer that takes the leftover height, pushing the buttons to the
                // bottom of the page.
                View {
                    attr {
                        flex(1f)
                    }
                }

                Button {
                    attr {
                        margin(left = getWdp(24), right = getWdp(24))
                        height(getHdp(56))
                        borderRadius(getWdp(28))
                        backgroundColor(ctx.theme.colors.jalralor_red)
                        highlightBackgroundColor(ctx.theme.colors.jalralor_red_press)
                        titleAttr {
                            text(ctx.confirmText())
                            color(Color.WHITE)
                            fontSize(getWsp(20))
                            fontWeightBold()
                            useDpFontSizeDim(true)
                        }
                    }
                    event {
                        click {
                            ctx.logDeviceAction("ConnectBTSoundButtonClick")
                            ctx.handlePrimaryAction()
                        }
                    }
                }
                // OHOS starts pairing without a loading modal, so this extra button lets the user
                // proceed once the system shows the speaker as connected.
                vif({ ctx.pagerData.isOhOs }) {
                    Button {
                        attr {
                            margin(top = getHdp(14), left = getWdp(24), right = getWdp(24))
                            height(getHdp(56))
                            borderRadius(getWdp(28))
                            backgroundColor(ctx.theme.colors.jalralor_red)
                            highlightBackgroundColor(ctx.theme.colors.jalralor_red_press)
                            titleAttr {
                                text(ctx.ohosCompletedText())
                                color(Color.WHITE)
                                fontSize(getWsp(20))
                                fontWeightBold()
                                useDpFontSizeDim(true)
                            }
                        }
                        event {
                            click {
                                // Logs the same action name as the skip button.
                                ctx.logDeviceAction("SkipConnectBTSoundClick")
                                KLog.i(ctx.pageName, "鸿蒙端点击经典蓝牙已连接按钮，进入后续页面")
                                ctx.navigateToFinalPage()
                            }
                        }
                    }
                }
                Button {
                    attr {
                        height(getHdp(56))
                        borderRadius(getWdp(28))
                        // Positional order is top, left, bottom, right, giving this last button a
                        // 40-unit bottom gap.
                        margin(getHdp(14), getWdp(24), getHdp(40), getWdp(24))
                        backgroundColor(ctx.theme.colors.btnCancel_color)
                        highlightBackgroundColor(ctx.theme.colors.btnCancel_press_color)
                        titleAttr {
                            text(ctx.getLanguage("device_connect_classic_skip", "跳过"))
                            color(ctx.theme.colors.mainTextColor)
                            fontSize(getWsp(20))
                            fontWeightBold()
                            useDpFontSizeDim(true)
                        }
                    }
                    event {
                        click {
                            ctx.logDeviceAction("SkipConnectBTSoundClick")
                            ctx.navigateToFinalPage()
                        }
                    }
                }

                // Shown only while isPairing is true, which only handlePrimaryAction sets on
                // platforms other than iOS and OHOS.
                vif({ ctx.isPairing }) {
                    Modal {
                        ProgressDialog {
                        }
                    }
                }
            }
        }
    }

    /**
     * Events are filtered by MAC address. A true isPairSuccess clears the spinner and navigates. A
     * present but false value only clears the spinner so the user can retry. Events lacking the
     * key leave isPairing unchanged.
     */
    private fun bindClassicPairState() {
        classicPairStateCallbackRef = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).addNotify(
            "DEVICE_CLASSIC_BLUETOOTH_PAIR_STATE"
        ) { data ->
            val expectedMac = pageData.params.optString("macAddressBtClassic")
            val eventMac = data?.optString("address") ?: ""
            // The filter applies only when both addresses are non-blank; an event with no address,
            // or a page opened without an expected address, accepts every event.
            if (expectedMac.isNotBlank() && eventMac.isNotBlank() && eventMac != expectedMac) {
                return@addNotify
            }
            if (data?.optBoolean("isPairSuccess") == true) {
                isPairing = false
                navigateToFinalPage()
            } else if (data?.has("isPairSuccess") == true) {
                isPairing = false
            }
        }
    }

    /**
     * The checks run in a fixed order: iOS exits first, then taps during pairing are dropped, then
     * a blank address skips pairing altogether.
     */
    private fun handlePrimaryAction() {
        // iOS 需要用户回到系统设置里手动选中音响，应用层不主动发起配对。
        if (pagerData.isIOS) {
            navigateToFinalPage()
            return
        }
        if (isPairing) {
            return
        }
        val address = pageData.params.optString("macAddressBtClassic")
        // With no classic address there is nothing to pair, so the page moves on rather than
        // calling the bridge with an empty value.
        if (address.isBlank()) {
            navigateToFinalPage()
            return
        }
        // On OHOS isPairing stays false, so no modal appears and the primary button can be tapped
        // again.
        if (pagerData.isOhOs) {
            KLog.i(pageName, "鸿蒙端发起经典蓝牙连接，不展示loading: address=$address")
        } else {
            isPairing = true
        }
        acquireModule<DeviceBridgeModule>("HRBridgeModule").connectClassicBluetoothDevice(address)
    }

    /**
     * With wifiState 4 the target is finalSuccessPage, or connectSuccessPage when that is blank;
     * any other value, including a missing key read as -1, goes to DeviceWifiConfigPager.
     */
    private fun navigateToFinalPage() {
        if (hasNavigated) {
            return
        }
        val finalPage = if (pageData.params.optInt("wifiState", -1) == 4) {
            pageData.params.optString("finalSuccessPage").ifBlank {
                pageData.params.optString("connectSuccessPage")
            }
        } else {
            "DeviceWifiConfigPager"
        }
        // Returns without setting hasNavigated, so a later tap or pair event can try again.
        if (finalPage.isBlank()) {
            return
        }
        hasNavigated = true
        // The chosen page is written into the same params object that is handed to the next page.
        pageData.params.put("postWifiSuccessPage", finalPage)
        // hasNavigated is already true, so any trigger during the 100 ms delay is ignored and only
        // one replacePage runs.
        setTimeout(100) {
            replacePage(finalPage, pageData.params)
        }
    }

    private fun navTitle(): String {
        return getLanguage("device_add_device", "添加设备")
    }

    private fun heroTitle(): String {
        return getLanguage("device_connect_classic_title", "连接蓝牙音响")
    }

    /**
     * The iOS and OHOS default strings each contain three {$} placeholders; the Android default
     * contains none.
     */
    private fun heroSubtitle(): String {
        return if (pagerData.isIOS) {
            getLanguage(
                "device_ios_connect_classic",
                "前往iPhone手机{$}设置{$}蓝牙 中连接{$}，即可连接到智能人体工学椅蓝牙音响"
            )
        } else if (pagerData.isOhOs) {
            getLanguage(
                "device_ohos_connect_classic",
                "前往鸿蒙手机{$}设置{$}蓝牙 中连接{$}，即可连接到智能人体工学椅蓝牙音响"
            )
        } else {
            getLanguage(
                "device_connect_classic_sub",
                "点击立即连接，在弹出的系统弹窗中点击配对，即可连接到智能人体工学椅蓝牙音响"
            )
        }
    }

    /**
     * 将副标题按 {$} 占位拆分为文本片段与图片/设备名片段；Android 直接使用整句。
     */
    private fun heroSubtitleParts(): List<HeroSubtitlePart> {
        val subtitle = heroSubtitle()
        // Android is returned as one text part even if its translated string contains
        // placeholders.
        if (pagerData.isAndroid) {
            return listOf(HeroSubtitlePart(text = subtitle))
        }
        val matches = HERO_SUBTITLE_PLACEHOLDER_REGEX.findAll(subtitle).toList()
        if (matches.isEmpty()) {
            return listOf(HeroSubtitlePart(text = subtitle))
        }

        val parts = mutableListOf<HeroSubtitlePart>()
        var lastIndex = 0
        // For the iOS default this yields text, the settings icon, text, the Bluetooth icon, text,
        // the device name and the trailing text, in that order.
        matches.forEachIndexed { index, match ->
            if (match.range.first > lastIndex) {
                parts += HeroSubtitlePart(text = subtitle.substring(lastIndex, match.range.first))
            }
            parts += resolveHeroSubtitlePlaceholder(index, matches.size)
            // Each match covers the three characters {$}, so the next text starts right after its
            // closing brace.
            lastIndex = match.range.last + 1
        }
        if (lastIndex < subtitle.length) {
            parts += HeroSubtitlePart(text = subtitle.substring(lastIndex))
        }
        return parts
    }

    private fun resolveHeroSubtitlePlaceholder(index: Int, placeholderCount: Int): HeroSubtitlePart {
        // A lone placeholder is read as the device name, not an icon.
        if (placeholderCount < 2) {
            return HeroSubtitlePart(text = resolveBleDisplayName())
        }
        // The first two placeholders become icons and the third the device name; a fourth or later
        // one is kept as the literal {$} text.
        return when (index) {
            0 -> resolveHeroSubtitleImagePart(index, placeholderCount, "cn_bluetooth_set.png")
            1 -> resolveHeroSubtitleImagePart(index, placeholderCount, "cn_bluetooth.png")
            2 -> HeroSubtitlePart(text = resolveBleDisplayName())
            else -> HeroSubtitlePart(text = "{$}")
        }
    }

    /**
     * 鸿蒙端记录占位索引、占位总数和选用的图片，便于排查富文本展示。
     */
    private fun resolveHeroSubtitleImagePart(index: Int, placeholderCount: Int, imageName: String): HeroSubtitlePart {
        // On OHOS the index, count and image are logged; the 8.0 in the message is typed by hand
        // and must be kept equal to heroSubtitleImageRightMargin.
        val resolvedImageName = imageName
        if (pagerData.isOhOs) {
            KLog.i(
                pageName,
                "鸿蒙端经典蓝牙富文本图片占位: index=$index " +
                    "placeholderCount=$placeholderCount image=$resolvedImageName rightMargin=8.0"
            )
        }
        return HeroSubtitlePart(imageName = resolvedImageName)
    }

    /**
     * Takes the first non-blank of scanDisplayName, bleName and name, else a fixed default.
     */
    private fun resolveBleDisplayName(): String {
        val rawAppBleName = pageData.params.optString("scanDisplayName")
            .ifBlank { pageData.params.optString("bleName") }
            .ifBlank { pageData.params.optString("name") }
            .ifBlank { "JALRALOR CHAIR T6-XXXX" }
        // 展示时去掉 BLE 名称的 [LE] 后缀
        val bleDisplayName = rawAppBleName
            .removeSuffix("[LE]")
            .trimEnd()
        // Logs only when the suffix was actually removed. Because removeSuffix runs before
        // trimEnd, "Speaker [LE]" becomes "Speaker", but "Speaker [LE] " with a trailing space
        // keeps its suffix.
        if (bleDisplayName != rawAppBleName) {
            KLog.i(
                pageName,
                "经典蓝牙展示名移除BLE后缀: 原始名称=$rawAppBleName 展示名称=$bleDisplayName"
            )
        }
        return bleDisplayName
    }

    /**
     * iOS pairs from system settings, so its primary label says the speaker is already connected
     * instead of offering to connect now.
     */
    private fun confirmText(): String {
        return if (pagerData.isIOS) {
            getLanguage("device_classic_connected", "我已连接")
        } else {
            getLanguage("device_connect_classic_now", "立即连接")
        }
    }

    private fun ohosCompletedText(): String {
        return getLanguage("device_classic_connected", "我已连接")
    }

    /** 富文本中图片右侧的间距。 */
    private fun heroSubtitleImageRightMargin(): Float {
        // Applied through getWdp in the ImageSpan only when greater than zero; the OHOS log
        // message repeats this value as a literal.
        return 8f
    }

    /**
     * Each construction in this file sets exactly one of the two fields, and body picks the span
     * type by checking imageName.
     */
    private data class HeroSubtitlePart(val text: String? = null, val imageName: String? = null)

    companion object {
        // 匹配文案中的 {$} 占位符
        private val HERO_SUBTITLE_PLACEHOLDER_REGEX = Regex("""\{\$\}""")
    }
}
