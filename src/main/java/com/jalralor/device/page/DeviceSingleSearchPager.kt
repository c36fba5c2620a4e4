/*
 * Runs a Bluetooth LE search for one kind of device chosen by the page params, lists the matching
 * results and hands the chosen one to the connect page. created registers native notify listeners
 * for scan results, scan state and page-close requests, then starts a scan. Each result flows
 * through appendFoundDevice, which filters by name keywords, resolves a MAC address (on iOS
 * possibly from the advertising packet), drops bound devices and applies the packet filter before
 * updating the observable list that body renders. A session token shared by startTargetScan,
 * openConnectPage, the Bluetooth-off branch and the close paths disarms the 30-second not-found
 * timer whenever a scan is abandoned, and pageWillDestroy removes the listeners.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.DeviceResStrategy.DeviceListItem
import com.example.sihookuiklydemo.DeviceResStrategy.DeviceResContext
import com.example.sihookuiklydemo.DeviceResStrategy.DeviceResStrategy
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.ble.getHexData
import com.jalralor.device.DeviceBridgeModule
import com.jalralor.device.FoundBleDevice
import com.jalralor.device.isBoundDeviceMacAddress
import com.jalralor.device.logDeviceAction
import com.jalralor.device.view.NotFoundDeviceDialog
import com.tencent.kuikly.core.base.Border
import com.tencent.kuikly.core.base.BorderStyle
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vfor
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.timer.setTimeout
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.List
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.PAG
import com.tencent.kuikly.core.views.PAGScaleMode
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

// 识别 "AA:BB:CC:DD:EE:FF" 或 "AA-BB-CC-DD-EE-FF" 形式的 mac 地址
internal val MAC_ADDRESS_REGEX = Regex("(?:[0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}")

/**
 * 单设备搜索页。
 */
internal class DeviceSingleSearchPager : BasePager() {
    // Handles returned by addNotify in bindScanEvents; pageWillDestroy passes each back to
    // removeNotify, and a null one means nothing was registered under that event.
    private var scanResultCallbackRef: String? = null
    private var scanStateCallbackRef: String? = null
    private var closePageCallbackRef: String? = null
    // Set only on OhOs when a close-previous-pages notify arrives; pageDidAppear then calls
    // closeSelf, which clears it again so the page closes once.
    private var closeWhenAppear: Boolean = false
    // Scan generation counter. startTargetScan captures the incremented value for its 30-second
    // timer, and every path that abandons a scan increments it again so that timer's comparison
    // fails. Example: a scan starts with token 3, the user taps connect at 12 s making it 4, and
    // when the timer fires 4 != 3, so no dialog is shown.
    private var scanSessionToken: Int = 0
    // Drives the vif around the Modal in body; set true only by the scan timer when nothing was
    // found, and cleared whenever a scan starts or stops or the dialog is dismissed.
    internal var showNotFoundDialog: Boolean by observable(false)
    // Updated from the native DEVICE_SCAN_STATE notify and from the local stop paths;
    // pageWillDestroy reads it to decide whether stopBleScan is still needed.
    private var isScanning: Boolean by observable(false)
    // Devices shown in the list, deduplicated by non-blank address in appendFoundDevice; its
    // emptiness switches body between the searching texts and the result list, and the scan timer
    // checks it before showing the dialog.
    internal val foundDevices: ObservableList<FoundBleDevice> by observableList()

    // Registers the bridge module under the name every acquireModule call here uses; if the base
    // class returns null, the whole result stays null and nothing is added.
    override fun createExternalModules(): Map<String, Module>? = super.createExternalModules()?.toMutableMap()?.apply {
        put("HRBridgeModule", DeviceBridgeModule())
    }

    // Order matters: the log page name is set before super.created, and the notify listeners are
    // registered before startTargetScan so that events posted once the native scan begins already
    // have a handler.
    override fun created() {
        setLogPageName("SearchChair")
        super.created()
        // 打印当前平台是不是平板
        KLog.i("DeviceSingleSearchPager", "搜索动画尺寸适配：isTablet=${UIAdapter.isTablet()}，isFold=${UIAdapter.isFold()}，isLargeScreen=${UIAdapter.isLargeScreen()}")
        configureDeviceLogPageName()
        bindScanEvents()
        startTargetScan()
    }

    // stopBleScan is sent only while a scan is believed active; each listener is removed with the
    // reference stored when it was added, skipping any that was never registered.
    override fun pageWillDestroy() {
        super.pageWillDestroy()
        if (isScanning) acquireModule<DeviceBridgeModule>("HRBridgeModule").stopBleScan()
        scanResultCallbackRef?.let { acquireModule<NotifyModule>("KRNotifyModule").removeNotify("DEVICE_SCAN_RESULT", it) }
        scanStateCallbackRef?.let { acquireModule<NotifyModule>("KRNotifyModule").removeNotify("DEVICE_SCAN_STATE", it) }
        closePageCallbackRef?.let { acquireModule<NotifyModule>("KRNotifyModule").removeNotify("DEVICE_CLOSE_PREVIOUS_PAGES", it) }
    }

    // The title, tips and widths are computed once when the builder is made, so they reflect the
    // params and screen at that moment; only the observable fields read inside vif and vfor
    // lambdas update the tree later.
    override fun body(): ViewBuilder {
        val ctx = this
        // 国际化 页面标题: 添加设备
        val pageTitle = getLanguage("device_add_device", "添加设备")
        // 国际化 搜索提示文案
        val tips = getTipsText()
        // Caps the content width at 402 wdp on wide screens; the hint text and the list below both
        // use this value minus 72 wdp.
        val panelWidth = pagerData.pageViewWidth.coerceAtMost(getWdp(402))
        // Square size for the PAG animation: foldables size it in height units, while tablets and
        // other devices use width units with different values.
        val searchPanelWidth = when {
            UIAdapter.isFold() -> getHdp(220)
            UIAdapter.isTablet() -> getWdp(220)
            else -> getWdp(316)
        }
        // ctx is captured because inside the builder lambdas this refers to the view being built,
        // not the pager.
        return {
            attr {
                backgroundColor(if (ctx.isNightMode) Color.BLACK else Color.WHITE)
            }
            View {
                // 标题栏
                attr {
                    marginTop(ctx.pagerData.statusBarHeight)
                    size(ctx.pagerData.pageViewWidth, 76f)
                    flexDirectionRow()
                    alignItemsCenter()
                }
                View {
                    // 结束当前页面View
                    attr {
                        marginLeft(24f)
                        size(50f, 50f)
                        allCenter()
                    }
                    event {
                        click {
                            ctx.logGlobalAction("Global_BackButtonClick")
                            KLog.i(ctx.pageName, "点击单品设备搜索页返回按钮")
                            ctx.finishPage("DeviceScanPager", ctx.pageData.params)
                        }
                    }

                    // 结束当前页面的图片
                    Image {
                        attr {
                            size(48f, 48f)
                            val backImageName = if (ctx.isNightMode) {
                                "device_scan_back_dark.png"
                            } else {
                                "device_scan_back.png"
                            }
                            src(ImageUri.pageAssets(backImageName).toUrl("DeviceScanPager"))
                            resizeContain()
                        }
                    }
                }
                Text {
                    // 结束当前页面的 标题Text
                    attr {
                        marginLeft(18f)
                        text(pageTitle)
                        fontSize(getWsp(24))
                        fontWeightSemiBold()
                        color(ctx.theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
                        lines(1)
                    }
                }
            }
            View {
                // 正中间内容panel
                attr {
                    flex(1f)
                    flexDirectionColumn()
                    alignItemsCenter()
                }
                PAG {
                    attr {
                        marginTop(getHdp(40))
                        size(searchPanelWidth, searchPanelWidth)

                        // 搜索中的PAG动画
                        src(ImageUri.pageAssets("searching_max.pag").toUrl("DeviceScanPager"))
                        // A repeat count of 0 is used together with autoPlay, and the
                        // animationStart log below treats the animation as looping.
                        repeatCount(0)
                        autoPlay(true)
                        scaleMode(PAGScaleMode.LETTER_BOX)
                    }
                    event {
                        animationStart {
                            KLog.i("DeviceSingleSearchPager动画", "单设备扫描PAG开始循环播放")
                        }
                        loadFailure {
                            KLog.i("DeviceSingleSearchPager动画", "单设备扫描PAG加载失败：DeviceScanPager/searching_max.pag")
                        }
                    }
                }
                // Shown while the list is empty, which covers the start of every scan because
                // startTargetScan clears the list.
                vif({ ctx.foundDevices.isEmpty() }) {
                    Text {
                        // 图下面的标题Text
                        attr {
                            marginTop(getHdp(136))
                            text(ctx.getLanguage("device_single_search_searching", "搜寻设备中..."))
                            fontSize(getWsp(22))
                            color(Color(0xFF1688F8))
                            useDpFontSizeDim(true)
                            lines(1)
                        }
                    }
                    Text {
                        // 搜索提示Text
                        attr {
                            marginTop(getHdp(18))
                            width(panelWidth - getWdp(72))
                            text(tips)
                            fontSize(getWsp(16))
                            lineHeight(getHdp(22))
                            color(ctx.theme.colors.mainTextColor)
                            textAlignCenter()
                            useDpFontSizeDim(true)
                        }
                    }
                }
                // Once any device passes appendFoundDevice's filters, this branch replaces the
                // searching texts; nothing here stops the scan, so results keep arriving.
                vif({ ctx.foundDevices.isNotEmpty() }) {
                    Text {
                        // 图下面的标题Text
                        attr {
                            marginTop(getHdp(32))
                            text(ctx.getLanguage("device_single_search_continuing", "持续搜寻中..."))
                            fontSize(getWsp(22))
                            color(Color(0xFF1688F8))
                            useDpFontSizeDim(true)
                            lines(1)
                        }
                    }
                    Text {
                        // 已找到设备的标题Text
                        attr {
                            marginTop(getHdp(10))
                            text(ctx.getLanguage("device_single_search_found_title", "已找到以下设备"))
                            fontSize(getWsp(18))
                            color(ctx.theme.colors.mainTextColor)
                            useDpFontSizeDim(true)
                            lines(1)
                        }
                    }
                    List {
                        attr {
                            width(panelWidth - getWdp(72))
                            flex(1f)
                            marginTop(getHdp(10))
                            marginLeft(getHdp(0))
                            marginRight(getHdp(-24))
                            flexDirectionColumn()
                        }
                        // One card per found device. Every card shows the same name and image,
                        // taken from the page params or the strategy, while the tapped card's own
                        // device is what gets passed to openConnectPage.
                        vfor({ ctx.foundDevices }) { device ->
                            View {
                                attr {
                                    height(getHdp(120))
                                    marginTop(getHdp(8))
                                    borderRadius(getHdp(24))
                                    overflow(true)
                                    backgroundColor(Color(0xfffef0f0))
                                    border(Border(2f, BorderStyle.SOLID, Color(0xfff99680)))
                                    flexDirectionRow()
                                    alignItemsCenter()
                                    paddingLeft(getHdp(12))
                                }
                                Image {
                                    // 设备列表图
                                    attr {
                                        size(getHdp(96), getHdp(96))
                                        // resolveStrategyListImageUrl may return null, in which
                                        // case an empty source is used.
                                        src(ctx.resolveStrategyListImageUrl().orEmpty())
                                        resizeContain()
                                    }
                                }
                                View {
                                    attr {
                                        flex(1f)
                                        flexDirectionColumn()
                                    }
                                    Text {
                                        // 标题
                                        attr {
                                            height(getHdp(24))
                                            lineHeight(getWsp(24))
                                            text(ctx.resolveDisplayDeviceName())
                                            fontSize(getWsp(16))
                                            fontWeightSemiBold()
                                            color(Color(0xff1f2129))
                                            useDpFontSizeDim(true)
                                            lines(1)
                                        }
                                    }
                                    Image {
                                        // 连接按钮
                                        attr {
                                            marginTop(getHdp(20))
                                            size(getWdp(260), getHdp(56))
                                            alignSelfCenter()
                                            src(ImageUri.pageAssets("next_step.png").toUrl("DeviceScanPager"))
                                        }
                                        event {
                                            click {
                                                KLog.i(ctx.pageName, "点击单设备搜索连接按钮：名称=${device.name}；地址=${device.address}")
                                                ctx.openConnectPage(device)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The Modal exists only while showNotFoundDialog is true; the dialog clears that flag
            // itself on dismiss or confirm.
            vif({ ctx.showNotFoundDialog }) {
                Modal {
                    ctx.notFoundDeviceDialogView().invoke(this)
                }
            }
        }
    }

    // Builds the not-found dialog content. The message key falls back to an empty string, and
    // confirming restarts the search through startTargetScan, which clears the list and arms a
    // fresh 30-second timer.
    private fun notFoundDeviceDialogView(): ViewBuilder {
        val ctx = this
        return {
            val message = ctx.getLanguage("device_scan_not_find_prompt", "")
            val title = ctx.getLanguage("device_scan_not_find_title", "找不到您的设备？")
            NotFoundDeviceDialog {
                attr {
                    dialogHeight = getHdp(469)
                    KLog.i("NotFoundDeviceDialog", message)
                    titleName = title
                    this.message = message
                }
                event {
                    onDismiss { ctx.showNotFoundDialog = false }
                    onConfirm {
                        ctx.logDeviceAction("SearchAgainButtonClick")
                        ctx.showNotFoundDialog = false
                        ctx.startTargetScan()
                    }
                }
            }
        }
    }

    // Registers three notify listeners and stores their references for pageWillDestroy. Result
    // events with null data are ignored, and a null state event is read as not scanning.
    private fun bindScanEvents() {
        scanResultCallbackRef = acquireModule<NotifyModule>("KRNotifyModule").addNotify("DEVICE_SCAN_RESULT") { eventData ->
            val json = eventData ?: return@addNotify
            appendFoundDevice(json)
        }
        scanStateCallbackRef = acquireModule<NotifyModule>("KRNotifyModule").addNotify("DEVICE_SCAN_STATE") { eventData ->
            val json = eventData
            isScanning = json?.optBoolean("isScanning") ?: false
            val reason = json?.optString("reason").orEmpty()
            // When the native side reports the scan stopped because Bluetooth is off, the token is
            // bumped so the pending timer cannot show the not-found dialog, and enabling Bluetooth
            // is requested; no new scan is started here.
            if (!isScanning && reason == "bluetoothDisabled") {
                scanSessionToken += 1
                showNotFoundDialog = false
                acquireModule<DeviceBridgeModule>("HRBridgeModule").requestEnableBluetooth()
            }
        }
        closePageCallbackRef = acquireModule<NotifyModule>("KRNotifyModule").addNotify("DEVICE_CLOSE_PREVIOUS_PAGES") { _ ->
            handleClosePreviousPageNotify()
        }
    }

    // Resets every scan flag, bumps the token to cancel the pending timer, stops the native scan
    // and closes the page through the router. Clearing closeWhenAppear first keeps pageDidAppear
    // from closing the page a second time.
    private fun closeSelf() {
        closeWhenAppear = false
        scanSessionToken += 1
        isScanning = false
        showNotFoundDialog = false
        acquireModule<DeviceBridgeModule>("HRBridgeModule").stopBleScan()
        acquireModule<RouterModule>("KRRouterModule").closePage()
    }

    // On OhOs the scan is stopped at once, but closing waits until the page next appears and
    // pageDidAppear runs; on other platforms the page closes immediately.
    private fun handleClosePreviousPageNotify() {
        if (pagerData.isOhOs) {
            closeWhenAppear = true
            scanSessionToken += 1
            isScanning = false
            showNotFoundDialog = false
            acquireModule<DeviceBridgeModule>("HRBridgeModule").stopBleScan()
        } else {
            closeSelf()
        }
    }

    // Completes a close deferred by handleClosePreviousPageNotify.
    override fun pageDidAppear() {
        super.pageDidAppear()
        if (closeWhenAppear) {
            closeSelf()
        }
    }

    // Chooses the hint text from the categoryCode param; any unmatched or missing code uses the
    // same key and text as the first case.
    fun getTipsText(): String {
        return when (pageData.params.optString("categoryCode")) {
            "C05A01" -> getLanguage(
                "device_scan_chair_prompt",
                "请确保智能人体工学座椅靠近手机，电量充足，并且没有被其他的手机连接"
            )

            "C05A02" -> getLanguage(
                "device_scan_desk_prompt",
                "请确保智能电动桌靠近手机，接通电源，并且没有被其他的手机连接"
            )

            "C05A08" -> getLanguage(
                "device_scan_lamp_prompt",
                "请确保智能落地灯靠近手机，电量充足，并且没有被其他的手机连接"
            )

            else -> getLanguage(
                "device_scan_chair_prompt",
                "请确保智能人体工学座椅靠近手机，电量充足，并且没有被其他的手机连接"
            )
        }
    }

    // Starts a new scan session: the incremented token is captured, the list and dialog are reset,
    // and the bridge scan receives the keywords along with a 30000 ms value. The timer shows the
    // not-found dialog only if no other action has changed the token and the list is still empty
    // after 30 seconds.
    private fun startTargetScan() {
        val token = scanSessionToken + 1
        scanSessionToken = token
        foundDevices.clear()
        showNotFoundDialog = false
        isScanning = true
        acquireModule<DeviceBridgeModule>("HRBridgeModule").startBleScan(targetKeywords(), 30000)
        // 定时器计时30s后，如果没有扫描到，展示未找到设备弹窗
        setTimeout(30000) {
            if (scanSessionToken == token && foundDevices.isEmpty()) {
                isScanning = false
                showNotFoundDialog = true
            }
        }
    }

    // Handles one scan result. The steps run in order: drop names that match no keyword, normalize
    // the packet, resolve the address, drop bound devices, then build the device and apply the
    // packet filter. A device with the same non-blank address replaces the existing entry only
    // when name, address or packet differ, so repeated identical results leave the observable list
    // untouched. Results with a blank address never match an entry and are always appended.
    private fun appendFoundDevice(json: JSONObject) {
        val name = json.optString("name")
        if (!matchesTarget(name)) return
        val rawAddress = json.optString("address")
        val advertisePacket = normalizeScanAdvertisePacket(json.optString("advertisePacket"))
        // Falls back to the raw address if resolution yields a blank value.
        val address = resolveScanDeviceAddress(name, rawAddress, advertisePacket).ifBlank { rawAddress }
        if (isBoundDeviceMacAddress(pageData.params, address)) {
            KLog.i("DeviceSingleSearchPager", "ignore bound scan device: $address")
            return
        }
        val virtualAddress = json.optString("virtualAddress")
        // On iOS a missing uuidString is filled from the raw address; on other platforms it stays
        // blank.
        val uuidString = json.optString("uuidString").ifBlank { if (pagerData.isIOS) rawAddress else "" }
        val index = foundDevices.indexOfFirst { it.address.isNotBlank() && it.address == address }
        val device = FoundBleDevice(
            name = name,
            address = address,
            advertisePacket = advertisePacket,
            virtualAddress = virtualAddress,
            uuidString = uuidString
        )
        if (!passesAdvertisePacketFilter(device)) return
        if (index >= 0) {
            val existing = foundDevices[index]
            if (
                existing.name != device.name ||
                existing.address != device.address ||
                existing.advertisePacket != device.advertisePacket
            ) {
                foundDevices[index] = device
            }
        } else {
            foundDevices.add(device)
        }
    }

    // Applies only on iOS and only to a non-blank packet: spaces are removed and five zero bytes
    // (ten hex digits) are prefixed, so a 20-digit packet becomes 30 digits. Other platforms get
    // the string back unchanged, spaces included.
    private fun normalizeScanAdvertisePacket(advertisePacket: String): String {
        if (!pagerData.isIOS || advertisePacket.isBlank()) return advertisePacket
        val originalHex = advertisePacket.replace(" ", "")
        // iOS 广播包头部补齐 5 字节空数据
        val normalizedHex = "0000000000$originalHex"
        KLog.i(
            "DeviceSingleSearchPager",
            "iOS单设备搜索广播包已补齐5字节空数据：原始长度=${originalHex.length / 2} 补齐后长度=${normalizedHex.length / 2} 原始=$advertisePacket 补齐=$normalizedHex"
        )
        return normalizedHex
    }

    // A MAC found anywhere in the identifier wins on any platform. Otherwise non-iOS platforms
    // return the identifier unchanged, while iOS tries the advertising packet and falls back to
    // the identifier if parsing yields nothing.
    private fun resolveScanDeviceAddress(name: String, identifier: String, advertisePacket: String): String {
        normalizeMacAddress(identifier)?.let { return it }
        if (!pagerData.isIOS) return identifier
        val parsedAddress = parseMacAddressFromAdvertisePacket(advertisePacket)
        if (parsedAddress.isBlank()) {
            KLog.i(
                "DeviceSingleSearchPager",
                "iOS单设备搜索未能从广播包解析mac地址：设备名=$name identifier=$identifier advertisePacket=$advertisePacket"
            )
            return identifier
        }
        KLog.i(
            "DeviceSingleSearchPager",
            "iOS单设备搜索从广播包解析mac地址成功：设备名=$name identifier=$identifier mac地址=$parsedAddress advertisePacket=$advertisePacket"
        )
        return parsedAddress
    }

    // Tries three sources in order and takes the first non-blank one: service data segments,
    // manufacturer data segments, then bytes 7 to 12. Because iOS packets arrive here with five
    // zero bytes prefixed, the first length byte is zero, so both segment walks return blank and
    // the fixed offset decides. Returns blank when the packet can't be turned into bytes.
    private fun parseMacAddressFromAdvertisePacket(advertisePacket: String): String {
        val advertiseBytes = parseAdvertisePacketBytes(advertisePacket) ?: return ""
        return parseMacAddressFromServiceData(advertiseBytes)
            .ifBlank { parseMacAddressFromManufacturerData(advertiseBytes) }
            .ifBlank { parseMacAddressFromFixedOffset(advertiseBytes) }
    }

    // Rejects blank input, fewer than 12 hex digits or an odd digit count; conversion failures
    // from getHexData are caught and logged, yielding null.
    private fun parseAdvertisePacketBytes(advertisePacket: String): ByteArray? {
        if (advertisePacket.isBlank()) return null
        val normalizedHex = advertisePacket.replace(" ", "")
        if (normalizedHex.length < 12 || normalizedHex.length % 2 != 0) {
            KLog.i("DeviceSingleSearchPager", "广播包解析mac失败：十六进制长度非法 advertisePacket=$advertisePacket")
            return null
        }
        return runCatching {
            normalizedHex.getHexData()
        }.onFailure {
            KLog.i("DeviceSingleSearchPager", "广播包解析mac失败：十六进制内容非法 advertisePacket=$advertisePacket")
        }.getOrNull()
    }

    // Takes the last six data bytes of the first service data segment (AD type 0x16, 0x20 or 0x21)
    // that has at least six data bytes.
    private fun parseMacAddressFromServiceData(advertiseBytes: ByteArray): String {
        return parseAdvertiseSegments(advertiseBytes) { type, dataStart, dataLength ->
            if (!isServiceDataType(type) || dataLength < 6) return@parseAdvertiseSegments ""
            val macStart = dataStart + dataLength - 6
            advertiseBytes.toBluetoothMacAddress(macStart)
        }
    }

    // Applies the same rule to manufacturer specific data (AD type 0xFF): the last six data bytes
    // of the first such segment with at least six.
    private fun parseMacAddressFromManufacturerData(advertiseBytes: ByteArray): String {
        return parseAdvertiseSegments(advertiseBytes) { type, dataStart, dataLength ->
            if (type != 0xff || dataLength < 6) return@parseAdvertiseSegments ""
            advertiseBytes.toBluetoothMacAddress(dataStart + dataLength - 6)
        }
    }

    // Reads bytes at indices 7 to 12; the result is blank if the packet is shorter than 13 bytes.
    private fun parseMacAddressFromFixedOffset(advertiseBytes: ByteArray): String {
        return advertiseBytes.toBluetoothMacAddress(7)
    }

    // Walks the packet as length-prefixed segments: one length byte, then that many bytes, the
    // first of which is the type. resolveMac gets the type, the index after the type byte and the
    // remaining length, and the first non-blank answer ends the walk. A zero length byte, or a
    // segment running past the end, stops the walk with blank. Example: 07 16 11 22 33 44 55 66
    // gives length 7, type 0x16, start 2 and length 6, so the service data rule reads from 2 + 6 -
    // 6 = 2 and returns 11:22:33:44:55:66.
    private fun parseAdvertiseSegments(
        advertiseBytes: ByteArray,
        resolveMac: (type: Int, dataStart: Int, dataLength: Int) -> String
    ): String {
        var index = 0
        while (index < advertiseBytes.size) {
            val segmentLength = advertiseBytes[index].toInt() and 0xff
            if (segmentLength == 0) return ""
            val segmentStart = index + 1
            val segmentEnd = segmentStart + segmentLength
            if (segmentEnd > advertiseBytes.size || segmentLength < 1) {
                KLog.i("DeviceSingleSearchPager", "广播包解析mac停止：广播段长度越界 index=$index length=$segmentLength")
                return ""
            }
            val type = advertiseBytes[segmentStart].toInt() and 0xff
            val versionStart = segmentStart + 1
            val versionLength = segmentLength - 1
            val mac = resolveMac(type, versionStart, versionLength)
            if (mac.isNotBlank()) return mac
            index = segmentEnd
        }
        return ""
    }

    // Formats six bytes from startIndex as colon-separated uppercase hex, or returns blank when
    // the range falls outside the array. Example: byte 0x0A masks to 10, plus 0x100 gives 266, hex
    // "10a", and dropping the first digit leaves "0a", later uppercased to "0A".
    private fun ByteArray.toBluetoothMacAddress(startIndex: Int): String {
        val endIndex = startIndex + 6
        if (startIndex < 0 || endIndex > size) return ""
        return (startIndex until endIndex).joinToString(":") { index ->
            // 加 0x100 后去掉首位，保证每个字节输出两位十六进制
            ((this[index].toInt() and 0xff) + 0x100).toString(16).substring(1)
        }.uppercase()
    }

    // Returns the first MAC-shaped run inside the identifier with dashes turned to colons and
    // letters uppercased, so "id aa-bb-cc-dd-ee-ff" gives "AA:BB:CC:DD:EE:FF"; returns null when
    // none is found.
    private fun normalizeMacAddress(identifier: String): String? {
        return MAC_ADDRESS_REGEX.find(identifier)?.value?.replace("-", ":")?.uppercase()
    }

    // These are the BLE AD types for service data with 16-, 32- and 128-bit UUIDs.
    private fun isServiceDataType(type: Int): Boolean {
        return type == 0x16 || type == 0x20 || type == 0x21
    }

    // Abandons the search before navigating: bumps the token so the pending timer does nothing,
    // clears the flags and stops the scan. The connect params copy identity, session and display
    // fields from this page's params and add the chosen device's name and address. virtualAddress,
    // uuidString, deviceListItem and connectSuccessPage are added only when present or non-blank.
    // The page is then left through replacePage.
    internal fun openConnectPage(device: FoundBleDevice) {
        scanSessionToken += 1
        isScanning = false
        showNotFoundDialog = false
        acquireModule<DeviceBridgeModule>("HRBridgeModule").stopBleScan()
        val params = JSONObject().apply {
            put("deviceId", pageData.params.optString("deviceId"))
            put("deviceName", pageData.params.optString("deviceName"))
            put("needListenDeviceState", false)
            pageData.params.optJSONObject("deviceListItem")?.let {
                put("deviceListItem", it)
            }
            put("spuCode", pageData.params.optString("spuCode"))
            put("scanDisplayName", device.name)
            put("deviceAddress", device.address)
            device.virtualAddress.takeIf { it.isNotBlank() }?.let { put("virtualAddress", it) }
            device.uuidString.takeIf { it.isNotBlank() }?.let { put("uuidString", it) }
            put("token", pageData.params.optString("token"))
            put("userId", pageData.params.optInt("userId"))
            put("isNightMode", pageData.params.optBoolean("isNightMode"))
            put("isPad", pageData.params.optBoolean("isPad"))
            DeviceResContext().getConnectedSuccessPageBySpuCode(pageData.params.optString("spuCode"))?.let {
                put("connectSuccessPage", it)
            }
        }
        KLog.i(pageName, "进入设备连接页，原生平板标识：${params.optBoolean("isPad")}")
        prepareLogPageParams(params)
        replacePage("DeviceBleConnectPager", params)
    }

    // A device passes when no strategy exists for the spuCode or the strategy doesn't require the
    // check; otherwise isAdvertisePacketBit6Enabled decides.
    private fun passesAdvertisePacketFilter(device: FoundBleDevice): Boolean {
        val strategy = DeviceResContext().getDeviceStrategyBySpuCode(pageData.params.optString("spuCode")) ?: return true
        if (!strategy.requiresBroadcastBit6Check()) return true
        return isAdvertisePacketBit6Enabled(device.advertisePacket)
    }

    // Needs at least 14 hex digits, i.e. 7 bytes, and returns true only when the byte at index 6
    // equals zero; blank or short packets fail. On iOS the packet here already carries the five
    // prefixed zero bytes, so index 6 is the second byte of the packet as received.
    private fun isAdvertisePacketBit6Enabled(advertisePacket: String?): Boolean {
        if (advertisePacket.isNullOrBlank()) return false
        val normalizedHex = advertisePacket.replace(" ", "")
        if (normalizedHex.length < 14) {
            KLog.i("DeviceSingleSearchPager", "广播包长度不足，无法判断绑定状态：$advertisePacket")
            return false
        }
        val byte7 = normalizedHex.getHexData()[6]
        KLog.i(
            "DeviceSingleSearchPager",
            "单设备搜索广播包状态位：byte=${byte7.toInt()} advertisePacket=$normalizedHex"
        )
        return byte7.toInt() == 0
    }
    // A new DeviceResContext is created for every lookup; the result is null when the spuCode has
    // no strategy.
    private fun resolveStrategy(): DeviceResStrategy? {
        return DeviceResContext().getDeviceStrategyBySpuCode(pageData.params.optString("spuCode"))
    }

    // The item comes from the deviceListItem param, or else from the strategy's default device
    // with the same spuCode. If that item has a non-blank nameKey, the localized text is used with
    // the item's name as fallback; otherwise, including when no item is found, the deviceName
    // param is returned.
    internal fun resolveDisplayDeviceName(): String {
        val listItem = DeviceListItem.fromJsonObject(pageData.params.optJSONObject("deviceListItem"))
            ?: resolveStrategy()?.defaultDevices?.firstOrNull { it.spuCode == pageData.params.optString("spuCode") }
        val nameFromLocalizedKey = listItem?.nameKey?.takeIf { it.isNotBlank() }?.let {
            getLanguage(it, listItem.name)
        }
        return nameFromLocalizedKey ?: pageData.params.optString("deviceName")
    }

    // The list image from the deviceListItem param wins whenever it is non-null, even if empty;
    // otherwise the matching default device's image is used, or null.
    internal fun resolveStrategyListImageUrl(): String? {
        val itemFromParams = DeviceListItem.fromJsonObject(pageData.params.optJSONObject("deviceListItem"))?.listImageUrl
        if (itemFromParams != null) return itemFromParams
        return resolveStrategy()?.defaultDevices
            ?.firstOrNull { it.spuCode == pageData.params.optString("spuCode") }
            ?.listImageUrl
    }

    // Uses the non-blank scanKeywords from the deviceListItem param. If there are none, or the
    // item or its list is missing, the non-blank deviceName param serves as a single keyword;
    // failing that, the list is empty, and matchesTarget then rejects every name.
    private fun targetKeywords(): List<String> {
        val item = DeviceListItem.fromJsonObject(pageData.params.optJSONObject("deviceListItem"))
        return item?.scanKeywords?.filter { it.isNotBlank() }?.ifEmpty {
            pageData.params.optString("deviceName").takeIf { it.isNotBlank() }?.let(::listOf) ?: emptyList()
        } ?: pageData.params.optString("deviceName").takeIf { it.isNotBlank() }?.let(::listOf) ?: emptyList()
    }

    private fun matchesTarget(name: String): Boolean {
        // Matching is a case-insensitive substring test. Example: "chair" matches
        // "JALRALOR-CHAIR-01".
        val current = name.uppercase()
        // Keywords are rebuilt from the params on every call, so each scan result triggers a fresh
        // parse of deviceListItem.
        return targetKeywords().any { current.contains(it.uppercase()) }
    }

    companion object {
        private val ASSET_PATH_REGEX = Regex(
            """([A-Za-z0-9_]+)/([^/?#]+\.(?:png|webp|jpg|jpeg))""",
            RegexOption.IGNORE_CASE
        )
    }
}
