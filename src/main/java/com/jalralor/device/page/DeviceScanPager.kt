/*
 * Shows a two-pane add-device screen: a left list of device categories and a right list of series
 * headers and device rows. Alongside it, a Bluetooth scan runs through the bridge module, and
 * matched devices are offered in a found-device dialog. Category configuration is loaded into
 * strategies, leftStrategies and devices, then flattened into rightListEntryList; the left
 * highlight follows right-list scrolling by row position or by computed heights. Scan results pass
 * address resolution, keyword matching, dismissal and advertise-packet filters before becoming
 * dialog candidates, while QR results go straight to the connect page. The ownsScanSession and
 * isScanning flags gate the scan callbacks, and native listeners are registered in created and
 * removed in pageWillDestroy.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.DeviceResStrategy.DeviceCategoryType
import com.example.sihookuiklydemo.DeviceResStrategy.DeviceListItem
import com.example.sihookuiklydemo.DeviceResStrategy.DeviceResContext
import com.example.sihookuiklydemo.DeviceResStrategy.DeviceResStrategy
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MsgDialog
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.toHexDString
import com.example.sihookuiklydemo.net.Api
import com.jalralor.device.DeviceBridgeModule
import com.jalralor.device.FoundBleDevice
import com.jalralor.device.bean.RightListEntry
import com.jalralor.device.bean.RightListEntryType
import com.jalralor.device.bean.SeriesGroup
import com.jalralor.device.buildBleDisplayNameByAddress
import com.jalralor.device.buildDeviceFlowParams
import com.jalralor.device.copyBoundDeviceMacAddressParams
import com.jalralor.device.isBoundDeviceMacAddress
import com.jalralor.device.logAddDeviceAction
import com.jalralor.device.logDeviceListClick
import com.jalralor.device.logFoundDeviceAction
import com.jalralor.device.view.FoundDeviceDialog
import com.jalralor.device.view.FoundDeviceDialogItem
import com.jalralor.device.view.FoundDeviceDialogView
import com.jalralor.device.view.NotFoundDeviceDialog
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.layoutFrameDidChange
import com.tencent.kuikly.core.directives.getFirstVisiblePosition
import com.tencent.kuikly.core.directives.scrollToPosition
import com.tencent.kuikly.core.directives.vfor
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.List
import com.tencent.kuikly.core.views.ListView
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.PAG
import com.tencent.kuikly.core.views.PAGScaleMode
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import java.util.Locale
import kotlin.math.abs

/**
 * Fields declared with observable or observableList re-render the views that read them, so flags
 * such as showFoundDeviceDialog directly switch the vif blocks in body. The plain vars further
 * down hold view refs, callback tokens and lifecycle flags that no view reads.
 */
class DeviceScanPager : BasePager() {
    /**
     * Every loaded strategy with at least one list-visible default device; several entries may
     * share one categoryKey and are then shown under a single left tab.
     */
    private val strategies by observableList<DeviceResStrategy>()
    /**
     * One strategy per distinct categoryKey, keeping the first occurrence in strategies order; a
     * position in this list is the categoryIndex stored on right-list entries and held in
     * selectedCategoryIndex.
     */
    internal val leftStrategies by observableList<DeviceResStrategy>()
    /**
     * Flattened right-list rows, built by refreshRightListEntries: a HEADER then its DEVICE rows
     * for each series group, category by category, ending with exactly one SPACER.
     * categoryHeaderPosition depends on this exact order.
     */
    private val rightListEntryList by observableList<RightListEntry>()
    /**
     * Index into leftStrategies of the highlighted tab; written by tab taps and by scroll syncing.
     */
    internal var selectedCategoryIndex by observable(0)
        private set
    /**
     * Mirrors the native scan state while this page owns the session; it also switches the search
     * bar between the stopped icon and the PAG animation.
     */
    private var isScanning by observable(false)
    private var statusText by observable("")
    /**
     * Number of dialog candidates gathered in the current scan round; startScan resets it to 0,
     * and a scan that ends while it is still 0 opens the not-found dialog.
     */
    private var scanFoundCount by observable(0)
    private var showFoundDeviceDialog by observable(false)
    private var showNotFoundDeviceDialog by observable(false)
    private var showBlePermissionDialog by observable(false)
    private var showCameraPermissionDialog by observable(false)
    private var showQrScanFailedDialog by observable(false)
    private var qrScanFailedMessage by observable("")
    /**
     * Gate for native callbacks: scan results and scan-state notifications are dropped while this
     * is false. startScan sets it; leaving the page, navigating on, or a permission or Bluetooth
     * failure clears it.
     */
    private var ownsScanSession by observable(false)
    /**
     * True from pageDidDisappear until pageDidAppear; while set, presentFoundDeviceDialog does
     * nothing and a cancelled dialog does not restart the scan.
     */
    private var isClosePage by observable(false)
    /**
     * With dialogDeviceItem, the candidate currently selected in the found dialog; the dialog's
     * vif needs both to be non-null.
     */
    private var dialogFoundDevice by observable<FoundBleDevice?>(null)
    private var dialogDeviceItem by observable<DeviceListItem?>(null)
    /**
     * At most one entry per foundDeviceKey, in discovery order; its positions match the rows of
     * the found dialog.
     */
    private val foundDialogCandidates by observableList<FoundDialogCandidate>()
    /**
     * Measured height of the right list; 0 means not yet measured, and resolvedRightViewportHeight
     * then falls back to an estimate.
     */
    private var rightListViewportHeight by observable(0f)
    private var leftListRef: ViewRef<ListView<*, *>>? = null
    private var rightListRef: ViewRef<ListView<*, *>>? = null
    private var foundDeviceDialogRef: ViewRef<FoundDeviceDialogView>? = null
    /**
     * Tokens returned when the native listeners are registered in bindNativeEvents;
     * pageWillDestroy hands each non-null one back to remove its listener.
     */
    private var scanStateCallbackRef: String? = null
    private var scanResultCallbackRef: String? = null
    private var scanResultBridgeCallbackRef: String? = null
    private var closePageCallbackRef: String? = null
    private var blePermissionCallbackRef: String? = null
    private var qrScanResultCallbackRef: String? = null
    /**
     * Set just before the QR scanner opens so that a scan ending in the background does not raise
     * the not-found dialog; startScan clears it.
     */
    private var isToScanQrCode: Boolean = false
    /**
     * Set on HarmonyOS when a close-previous-pages notification arrives; the close is performed by
     * the next pageDidAppear.
     */
    private var closeWhenAppear: Boolean = false
    /**
     * Whether pageDidAppear should restart scanning; computed in pageDidDisappear from the
     * ownership and scanning flags.
     */
    private var resumeScanWhenReappear: Boolean = false
    /**
     * Name returned by startDialogLog for the open found dialog, or null when no dialog log is
     * open.
     */
    private var foundDialogLogPageName: String? = null
    private val strategyResManager = DeviceResContext()
    /**
     * Device lists keyed by strategyStoreKey; visibleDevices reads from here, not from the
     * strategy objects.
     */
    private val devices = linkedMapOf<String, MutableList<DeviceListItem>>()
    /**
     * Keys of candidates the user cancelled; nothing in this class removes entries, so a dismissed
     * device stays suppressed for the rest of the page's life.
     */
    private val dismissedFoundDeviceKeys = linkedSetOf<String>()
    /**
     * Tab index pinned by a tab tap so that the scroll events caused by the programmatic scroll
     * cannot move the highlight; dragBegin clears it.
     */
    internal var rightListLockedCategoryIndex: Int? = null

    /**
     * Adds the bridge under the name "HRBridgeModule", which every acquireModule call for
     * DeviceBridgeModule uses. When super returns null, the safe-call chain yields null and no
     * bridge module is added.
     */
    override fun createExternalModules(): Map<String, Module>? {
        return super.createExternalModules()?.toMutableMap()?.apply {
            this["HRBridgeModule"] = DeviceBridgeModule()
        }
    }

    /**
     * Order matters here: initializeDeviceConfig must fill strategies and devices before
     * refreshRightListEntries flattens them. bindNativeEvents must register the result and state
     * listeners before startScan asks the bridge to scan, or early callbacks would be missed.
     */
    override fun created() {
        logPageName = "AddDevicePage"
        super.created()
        statusText = getLanguage("device_scan_device_btn", "点击搜索设备")
        initBaseUrl()
        initializeDeviceConfig()
        bindNativeEvents()
        refreshRightListEntries()
        startScan()
        KLog.i(TAG, "created")
    }

    /**
     * Replaces the global Api.baseUrl only when the page params carry a non-empty BaseUrl; the
     * value then also decides whether the top bar shows its badge.
     */
    fun initBaseUrl() {
        pagerData.params?.optString(KEY_BASEURL)?.takeIf { it.isNotEmpty() }?.let { Api.baseUrl = it }
    }

    /**
     * Records whether scanning should resume on return, then drops ownership so that late native
     * callbacks are ignored while the page is hidden.
     */
    override fun pageDidDisappear() {
        super.pageDidDisappear()
        // After openDeviceFlow or openConnectPage both flags are already false here, so returning
        // from those pages does not auto-restart the scan.
        resumeScanWhenReappear = ownsScanSession || isScanning
        ownsScanSession = false
        isClosePage = true
        if (isScanning) {
            acquireModule<DeviceBridgeModule>("HRBridgeModule").stopBleScan()
        }
        KLog.i(pageName, "pageDidDisappear")
    }

    /**
     * Ends any open dialog log first, then removes each listener registered in bindNativeEvents;
     * refs still null because registration never ran are skipped by the safe calls.
     */
    override fun pageWillDestroy() {
        endFoundDeviceDialogLog()
        foundDeviceDialogRef = null
        super.pageWillDestroy()
        KLog.i(pageName, "pageWillDestroy")
        // On Android the results come through a bridge callback rather than a notification, so
        // that registration is undone through the bridge instead of the notify module.
        scanResultBridgeCallbackRef?.let { callbackRef ->
            acquireModule<DeviceBridgeModule>("HRBridgeModule").unregisterScanResultCallback(callbackRef)
        }
        scanResultBridgeCallbackRef = null
        scanResultCallbackRef?.let { callbackRef ->
            acquireModule<NotifyModule>("KRNotifyModule").removeNotify("DEVICE_SCAN_RESULT", callbackRef)
        }
        scanStateCallbackRef?.let { callbackRef ->
            acquireModule<NotifyModule>("KRNotifyModule").removeNotify("DEVICE_SCAN_STATE", callbackRef)
        }
        closePageCallbackRef?.let { callbackRef ->
            acquireModule<NotifyModule>("KRNotifyModule").removeNotify("DEVICE_CLOSE_PREVIOUS_PAGES", callbackRef)
        }
        blePermissionCallbackRef?.let { callbackRef ->
            acquireModule<NotifyModule>("KRNotifyModule").removeNotify("DEVICE_BLE_PERMISSION_GRANED", callbackRef)
        }
        qrScanResultCallbackRef?.let { callbackRef ->
            acquireModule<NotifyModule>("KRNotifyModule").removeNotify("DEVICE_QR_SCAN_RESULT", callbackRef)
        }
    }

    /**
     * Children are laid out in order: top bar, search bar, left categories, right devices. The
     * found and not-found dialogs are mounted only while their flags allow; the three MsgDialog
     * views are always present and toggle through showAlert.
     */
    override fun body(): ViewBuilder {
        val ctx = this
        return {
            attr {
                size(ctx.pagerData.pageViewWidth, ctx.pagerData.pageViewHeight)
            }
            ctx.scanTopBarView()()
            ctx.searchBarView()()
            ctx.leftCategoryView()()
            ctx.rightDeviceView()()
            // All three conditions are needed because the dialog reads the selected candidate;
            // clearing any one of them unmounts the Modal.
            vif({ ctx.showFoundDeviceDialog && ctx.dialogFoundDevice != null && ctx.dialogDeviceItem != null }) {
                Modal {
                    ctx.foundScanDeviceDialogView()()
                }
            }
            vif({ ctx.showNotFoundDeviceDialog }) {
                Modal {
                    ctx.notFoundDeviceDialogView()()
                }
            }
            ctx.blePermissionDialogView()()
            ctx.cameraPermissionDialogView()()
            ctx.qrScanFailedDialogView()()
        }
    }

    /**
     * The absolute top offset adds the status bar, the 88-unit top bar, the 108-hdp search bar and
     * a 16-hdp gap, so the left list starts where the right list does.
     */
    private fun leftCategoryView(): ViewBuilder {
        val ctx = this
        return {
            List {
                ref {
                    ctx.leftListRef = it
                }
                attr {
                    positionAbsolute()
                    top(ctx.pagerData.statusBarHeight + 88f + getHdp(108) + getHdp(16))
                    left(0f)
                    bottom(0f)
                    width(getWdp(200))
                }
                vfor({ ctx.leftStrategies }) { strategy ->
                    View {
                        attr {
                            height(getHdp(100))
                            allCenter()
                            backgroundColor(
                                if (ctx.leftStrategies.indexOf(strategy) == ctx.selectedCategoryIndex) {
                                    ctx.theme.colors.grey_1a
                                } else {
                                    Color.TRANSPARENT
                                },
                            )
                        }
                        event {
                            click {
                                // A tab tap scrolls the right list to that category's first header
                                // and pins the highlight until the user drags.
                                ctx.scrollToCategory(ctx.leftStrategies.indexOf(strategy))
                            }
                        }
                        Text {
                            attr {
                                text(ctx.localizedCategoryTabTitle(strategy))
                                fontSize(getWsp(16))
                                color(ctx.theme.colors.mainTextColor)
                                useDpFontSizeDim(true)
                                lines(1)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The 200-wdp left margin equals the left list's width, so the two lists sit side by side.
     */
    private fun rightDeviceView(): ViewBuilder {
        val ctx = this
        return {
            List {
                ref {
                    ctx.rightListRef = it
                }
                attr {
                    flex(1f)
                    marginLeft(getWdp(200))
                    marginTop(getHdp(16))
                }
                event {
                    // Each scroll event re-derives the highlighted category; this does nothing
                    // while rightListLockedCategoryIndex is set.
                    scroll { params ->
                        ctx.syncCategoryWithOffset(params.offsetY)
                    }
                    // A user drag hands control of the highlight back to scroll syncing.
                    dragBegin {
                        ctx.rightListLockedCategoryIndex = null
                    }
                    // Layout changes feed the measured height into the bottom spacer, so the last
                    // category can still scroll its header to the top.
                    layoutFrameDidChange { frame ->
                        ctx.updateRightListViewportHeight(frame.height)
                    }
                }
                vfor({ ctx.rightListEntryList }) { entry ->
                    when (entry.type) {
                        RightListEntryType.HEADER -> {
                            View {
                                attr {
                                    height(getHdp(48f))
                                    justifyContentCenter()
                                    // Each category's first header, except the very first one in
                                    // the list, gets a 16-hdp top margin; categoryTopOffset adds
                                    // the same 16 hdp per earlier category.
                                    if (ctx.isFirstHeaderInCategory(entry) && !entry.isFirstVisibleHeader) {
                                        marginTop(getHdp(16f))
                                    }
                                }
                                Text {
                                    attr {
                                        text(ctx.localizedDisplayHeaderTitle(entry))
                                        fontSize(getWsp(16))
                                        fontWeightSemiBold()
                                        color(ctx.theme.colors.mainTextColor)
                                        useDpFontSizeDim(true)
                                        lines(1)
                                    }
                                }
                            }
                        }
                        RightListEntryType.DEVICE -> {
                            entry.deviceItem?.let { item ->
                                View {
                                    attr {
                                        height(getHdp(90f))
                                        flexDirectionRow()
                                        alignItemsCenter()
                                    }
                                    event {
                                        click {
                                            ctx.openDeviceFlow(item)
                                        }
                                    }
                                    Image {
                                        attr {
                                            size(getWdp(80), getHdp(80))
                                            // A small per-product horizontal nudge from
                                            // resolveDeviceListImageHorizontalOffset, 0 for
                                            // unlisted products.
                                            marginLeft(ctx.resolveDeviceListImageHorizontalOffset(item))
                                            src(item.listImageUrl.orEmpty())
                                            resizeContain()
                                        }
                                    }
                                    Text {
                                        attr {
                                            marginLeft(getWdp(16))
                                            flex(1f)
                                            text(ctx.localizedDeviceName(item))
                                            fontSize(getWsp(16))
                                            color(ctx.theme.colors.mainTextColor)
                                            useDpFontSizeDim(true)
                                            lines(1)
                                        }
                                    }
                                    // Adds a hairline only between consecutive device rows of the
                                    // same category and strategy; see shouldShowDeviceDivider.
                                    if (ctx.shouldShowDeviceDivider(entry)) {
                                        View {
                                            attr {
                                                positionAbsolute()
                                                left(0f)
                                                right(0f)
                                                bottom(0f)
                                                height(0.5f)
                                                backgroundColor(ctx.theme.colors.grey_1a)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        RightListEntryType.SPACER -> {
                            View {
                                attr {
                                    // Height comes from bottomSpacerHeight and is replaced in
                                    // place by updateRightListSpacerEntry when the viewport size
                                    // changes.
                                    height(entry.spacerHeight)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans backward from the entry, skipping spacers. With rows [H c0, D c0, D c0, H c1], the c1
     * header finds D c0 in another category and returns true; a second series header inside c0
     * finds a c0 device and returns false. An entry absent from the list or at index 0 also counts
     * as first.
     */
    internal fun isFirstHeaderInCategory(entry: RightListEntry): Boolean {
        if (entry.type != RightListEntryType.HEADER) {
            return false
        }
        val index = rightListEntryList.indexOf(entry)
        if (index <= 0) {
            return true
        }
        val previous = rightListEntryList.subList(0, index).findLast { it.type != RightListEntryType.SPACER }
        return previous == null || previous.categoryIndex != entry.categoryIndex
    }

    /**
     * Mirror of isFirstHeaderInCategory looking forward: the next non-spacer row decides. The
     * trailing spacer is skipped, so the final device in the list counts as last; an entry not
     * found in the list returns false.
     */
    internal fun isLastDeviceInCategory(entry: RightListEntry): Boolean {
        if (entry.type != RightListEntryType.DEVICE) {
            return false
        }
        val index = rightListEntryList.indexOf(entry)
        if (index < 0) {
            return false
        }
        val next = rightListEntryList.drop(index + 1).firstOrNull { it.type != RightListEntryType.SPACER }
        return next == null || next.categoryIndex != entry.categoryIndex
    }

    /**
     * Maps a product spuCode to a left margin for its list image; unknown or null codes get 0.
     */
    internal fun resolveDeviceListImageHorizontalOffset(item: DeviceListItem): Float {
        return when (item.spuCode) {
            "C05A01A01" -> 0.1f
            "C05A01A02" -> -0.3f
            "C05A01A03" -> -0.6f
            "C05A01A05" -> -0.1f
            "C05A01A09", "C05A01A10", "C05A01A06" -> 1.9f
            "C05A01A11" -> -0.1f
            "C05A01A13" -> -0.2f
            "C05A01A14" -> -0.3f
            "C05A02A02" -> 2.4f
            "C05A04A02" -> -0.4f
            else -> 0f
        }
    }

    private fun scanTopBarView(): ViewBuilder {
        val ctx = this
        return {
            // Evaluated each time this builder runs: the badge appears when the current base URL
            // contains "test", ignoring case.
            val showCrossPlatformBadge = Api.baseUrl.contains("test", ignoreCase = true)
            KLog.i(
                "DeviceScanPager",
                "导航栏跨平台标识显示判断：show=$showCrossPlatformBadge baseUrl=${Api.baseUrl}",
            )
            View {
                attr {
                    marginTop(ctx.pagerData.statusBarHeight)
                    size(ctx.pagerData.pageViewWidth, 88f)
                    flexDirectionRow()
                    alignItemsCenter()
                }
                View {
                    attr {
                        marginLeft(24f)
                        size(50f, 50f)
                        allCenter()
                    }
                    event {
                        click {
                            ctx.logGlobalAction("Global_BackButtonClick")
                            KLog.i("DeviceScanPager", "点击添加设备页返回按钮")
                            // Closes only this page; scan cleanup happens through pageDidDisappear
                            // and pageWillDestroy.
                            ctx.acquireModule<RouterModule>("KRRouterModule").closePage()
                        }
                    }
                    Image {
                        attr {
                            size(48f, 48f)
                            src(
                                ImageUri.pageAssets(if (ctx.isNightMode) DEVICE_SCAN_BACK_DARK_PNG else DEVICE_SCAN_BACK_PNG)
                                    .toUrl("DeviceScanPager"),
                            )
                            resizeContain()
                        }
                    }
                }
                View {
                    attr {
                        marginLeft(18f)
                        height(88f)
                        flex(1f)
                        justifyContentCenter()
                    }
                    Text {
                        attr {
                            text(ctx.getLanguage("device_add_device", "添加设备"))
                            fontSize(getWsp(24))
                            fontWeightSemiBold()
                            color(ctx.theme.colors.mainTextColor)
                            useDpFontSizeDim(true)
                            lines(1)
                        }
                    }
                    if (showCrossPlatformBadge) {
                        Text {
                            attr {
                                marginTop(1f)
                                text("Kuikly跨平台")
                                fontSize(getWsp(10))
                                color(ctx.theme.colors.jalralor_red)
                                useDpFontSizeDim(true)
                                lines(1)
                            }
                        }
                    }
                }
                View {
                    attr {
                        marginRight(24f)
                        size(50f, 50f)
                        allCenter()
                    }
                    event {
                        click {
                            // Marked before the scanner opens, so a scan that ends while the
                            // scanner page is in front does not raise the not-found dialog.
                            ctx.isToScanQrCode = true
                            KLog.i("DeviceScanPager", "点击添加设备页扫码按钮")
                            ctx.acquireModule<DeviceBridgeModule>("HRBridgeModule").openQrScanPage()
                        }
                    }
                    Image {
                        attr {
                            size(48f, 48f)
                            src(
                                ImageUri.pageAssets(if (ctx.isNightMode) DEVICE_SCAN_QR_DARK_PNG else DEVICE_SCAN_QR_PNG)
                                    .toUrl("DeviceScanPager"),
                            )
                            resizeContain()
                        }
                    }
                }
            }
        }
    }

    /**
     * The whole bar is one tap target for startScan; while a session is already owned and
     * scanning, startScan only hides the not-found and permission dialogs.
     */
    private fun searchBarView(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    marginLeft(getWdp(24))
                    marginRight(getWdp(24))
                    height(getHdp(108))
                    borderRadius(getWdp(15))
                    backgroundColor(ctx.theme.colors.grey_1a)
                    flexDirectionRow()
                    alignItemsCenter()
                    padding(left = getWdp(11), right = getWdp(20))
                }
                event {
                    click {
                        ctx.logAddDeviceAction("AutoBTButtonClick")
                        ctx.startScan()
                    }
                }
                View {
                    attr {
                        // On foldable screens the icon height uses the height-based dp scale
                        // instead of the width-based one.
                        size(getWdp(78), if (UIAdapter.isFold()) getHdp(78) else getWdp(78))
                        borderRadius(getWdp(39))
                        allCenter()
                    }
                    // Exactly one of the stopped icon and the searching animation is mounted,
                    // chosen by isScanning.
                    vif({ !ctx.isScanning }) {
                        Image {
                            attr {
                                size(getWdp(78), if (UIAdapter.isFold()) getHdp(78) else getWdp(78))
                                src(ImageUri.pageAssets(DEVICE_SCAN_STOP_PNG))
                                resizeContain()
                            }
                        }
                    }
                    vif({ ctx.isScanning }) {
                        PAG {
                            attr {
                                size(getWdp(78), if (UIAdapter.isFold()) getHdp(78) else getWdp(78))
                                src(ImageUri.pageAssets("searching_min.pag"))
                                repeatCount(0)
                                autoPlay(true)
                                scaleMode(PAGScaleMode.LETTER_BOX)
                            }
                            event {
                                animationStart {
                                    KLog.i("DeviceScanPager动画", "附近设备搜索PAG开始循环播放")
                                }
                                loadFailure {
                                    KLog.i("DeviceScanPager动画", "附近设备搜索PAG加载失败：searching_min.pag")
                                }
                            }
                        }
                    }
                }
                View {
                    attr {
                        marginLeft(getWdp(11))
                        flex(1f)
                        justifyContentCenter()
                    }
                    vif({ ctx.isScanning }) {
                        Text {
                            attr {
                                text(ctx.getLanguage("device_scan_nearby_title", "扫描附近设备"))
                                fontSize(getWsp(16))
                                color(ctx.theme.colors.mainTextColor)
                                useDpFontSizeDim(true)
                                lines(1)
                            }
                        }
                    }
                    vif({ !ctx.isScanning }) {
                        View {
                            attr {
                                flexDirectionRow()
                                alignItemsCenter()
                            }
                            Text {
                                attr {
                                    text(ctx.getLanguage("device_scan_enable_bluetooth", "启动蓝牙"))
                                    fontSize(getWsp(16))
                                    color(Color(0xFF1688F8))
                                    useDpFontSizeDim(true)
                                    lines(1)
                                }
                            }
                            Text {
                                attr {
                                    text(ctx.getLanguage("device_scan_enable_bluetooth_suffix", "来搜索设备"))
                                    fontSize(getWsp(16))
                                    color(ctx.theme.colors.mainTextColor)
                                    useDpFontSizeDim(true)
                                    lines(1)
                                }
                            }
                        }
                    }
                    Text {
                        attr {
                            marginTop(getHdp(5))
                            // The subtitle follows the same isScanning switch as the icon and
                            // heading above it.
                            text(if (ctx.isScanning) ctx.getLanguage("device_scan_auto_searching", "自动搜索中...") else ctx.getLanguage("device_scan_bluetooth_disabled", "蓝牙未开启"))
                            fontSize(getWsp(14))
                            color(ctx.theme.colors.grey_4)
                            useDpFontSizeDim(true)
                            lines(1)
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the category state from strategyResManager; the clears make it safe to call again
     * without duplicating entries.
     */
    private fun initializeDeviceConfig() {
        strategies.clear()
        leftStrategies.clear()
        devices.clear()

        // 过滤掉对用户不可见的分类
        val visibleStrategies = strategyResManager.getAllStrategies().filter { strategy ->
            strategy.defaultDevices.any { device -> device.visibleInList }
        }
        strategies.addAll(visibleStrategies)

        // distinctBy keeps the first strategy for each categoryKey in order. For strategies
        // A(desk), B(chair), C(desk), leftStrategies becomes [A, B], and category 0 later collects
        // the devices of both A and C.
        leftStrategies.addAll(strategies.distinctBy { it.categoryKey })
        // Each strategy gets its own mutable copy of its defaults, keyed by strategyStoreKey.
        strategies.forEach { strategy ->
            devices[strategyStoreKey(strategy)] = strategy.defaultDevices.toMutableList()
        }
    }

    /**
     * Wires every native input of the page. Scan results arrive through a bridge callback on
     * Android and through a notification elsewhere; scan state, close requests, BLE permission
     * grants and QR results all come through the notify module.
     */
    private fun bindNativeEvents() {
        if (pagerData.isAndroid) {
            scanResultBridgeCallbackRef = acquireModule<DeviceBridgeModule>("HRBridgeModule")
                .registerScanResultCallback { data -> handleScanResult(data) }
            KLog.i("DeviceScanPager", "Android扫描结果已切换为Bridge回调接收")
        } else {
            scanResultCallbackRef = acquireModule<NotifyModule>("KRNotifyModule")
                .addNotify("DEVICE_SCAN_RESULT") { data -> handleScanResult(data) }
        }
        scanStateCallbackRef = acquireModule<NotifyModule>("KRNotifyModule").addNotify("DEVICE_SCAN_STATE") { data ->
            if (!ownsScanSession) {
                return@addNotify
            }
            val scanning = data?.optBoolean("isScanning") ?: false
            val reason = data?.optString("reason") ?: ""
            isScanning = scanning
            // A permission failure just ends ownership; the DEVICE_BLE_PERMISSION_GRANED
            // notification later starts a fresh scan.
            if (!scanning && reason == "blePermissionDenied") {
                ownsScanSession = false
                return@addNotify
            }
            // With Bluetooth off, ownership and the scanning flag are cleared before asking the
            // bridge to enable Bluetooth, so the next startScan does not take its early-return
            // path.
            if (!scanning && reason == "bluetoothDisabled") {
                ownsScanSession = false
                isScanning = false
                acquireModule<DeviceBridgeModule>("HRBridgeModule").requestEnableBluetooth()
                return@addNotify
            }
            // The not-found dialog appears only when a normal scan ended with zero candidates, no
            // found dialog is showing, and the QR scanner was not opened.
            if (!scanning && scanFoundCount == 0 && !showFoundDeviceDialog && !isToScanQrCode) {
                showNotFoundDeviceDialog = true
            }
        }
        closePageCallbackRef = acquireModule<NotifyModule>("KRNotifyModule").addNotify("DEVICE_CLOSE_PREVIOUS_PAGES") {
            handleClosePreviousPageNotify()
        }
        // Reached after a permission denial has cleared ownership, so startScan performs a full
        // restart.
        blePermissionCallbackRef = acquireModule<NotifyModule>("KRNotifyModule").addNotify("DEVICE_BLE_PERMISSION_GRANED") {
            startScan()
        }
        qrScanResultCallbackRef = acquireModule<NotifyModule>("KRNotifyModule").addNotify("DEVICE_QR_SCAN_RESULT") { data ->
            val result = data?.optString("result") ?: ""
            if (result.isBlank()) {
                return@addNotify
            }
            KLog.i("DeviceScanPager", "receiveQrScanResult: $result")
            handleQrScanResult(result)
        }
    }

    /**
     * Splits a strategy's visible devices into header groups. Without any series metadata,
     * everything falls under one group titled with the localized category. Otherwise only adjacent
     * devices with the same key merge: keys a(S1), b(S1), c(none, name X), d(S1) give groups S1[a,
     * b], X[c], S1[d].
     */
    private fun buildSeriesGroups(
        strategy: DeviceResStrategy,
        items: List<DeviceListItem>,
    ): List<SeriesGroup> {
        if (items.isEmpty()) {
            return emptyList()
        }
        val categoryTitle = localizedCategoryTitle(strategy)
        val hasAnySeriesMeta = items.any { item ->
            !item.seriesKey.isNullOrBlank() || !item.seriesTitle.isNullOrBlank()
        }
        if (!hasAnySeriesMeta) {
            return listOf(
                SeriesGroup(
                    headerTitle = categoryTitle,
                    items = items,
                ),
            )
        }

        // 相邻且系列相同的设备归入同一分组
        val groups = mutableListOf<SeriesGroup>()
        var currentKey: String? = null
        var currentTitle: String? = null
        var currentItems = mutableListOf<DeviceListItem>()
        items.forEach { item ->
            val seriesKey = item.seriesKey ?: item.seriesTitle ?: item.name
            val seriesTitle = localizedSeriesTitle(item, categoryTitle)
            if (currentKey != null && currentKey == seriesKey) {
                currentItems.add(item)
            } else {
                if (currentItems.isNotEmpty()) {
                    groups.add(SeriesGroup(headerTitle = currentTitle ?: categoryTitle, items = currentItems))
                }
                currentKey = seriesKey
                currentTitle = seriesTitle
                currentItems = mutableListOf(item)
            }
        }
        if (currentItems.isNotEmpty()) {
            groups.add(SeriesGroup(headerTitle = currentTitle ?: categoryTitle, items = currentItems))
        }
        return groups
    }

    /**
     * Composite identity of a strategy: categoryKey, categoryTitle and the first default device id
     * joined by '|', for example "desk|Desks|d1", or "desk|Desks|" with no defaults. Two
     * strategies sharing all three parts share one devices slot.
     */
    private fun strategyStoreKey(strategy: DeviceResStrategy): String {
        return buildString {
            append(strategy.categoryKey)
            append('|')
            append(strategy.categoryTitle)
            append('|')
            append(strategy.defaultDevices.firstOrNull()?.id ?: "")
        }
    }

    /**
     * Reads the stored list rather than strategy.defaultDevices and keeps only rows marked visible
     * in the list; an unknown key gives an empty list.
     */
    private fun visibleDevices(strategy: DeviceResStrategy): List<DeviceListItem> {
        return devices[strategyStoreKey(strategy)].orEmpty().filter { it.visibleInList }
    }

    /**
     * Rebuilds the right list from scratch. For each left category it walks every strategy sharing
     * that categoryKey, emitting a header and then the device rows for each series group. Only the
     * first header of the whole list is flagged isFirstVisibleHeader, which suppresses its top
     * margin.
     */
    private fun refreshRightListEntries() {
        rightListEntryList.clear()
        leftStrategies.forEachIndexed { categoryIndex, category ->
            val strategy = strategies.filter { it.categoryKey == category.categoryKey }
            strategy.forEachIndexed { strategyIndex, subStrategy ->
                val groups = buildSeriesGroups(subStrategy, visibleDevices(subStrategy))
                groups.forEachIndexed { groupIndex, group ->
                    rightListEntryList.add(
                        RightListEntry(
                            type = RightListEntryType.HEADER,
                            categoryIndex = categoryIndex,
                            strategy = subStrategy,
                            headerTitle = group.headerTitle,
                            headerSourceItem = group.items.firstOrNull(),
                            isFirstVisibleHeader = categoryIndex == 0 && strategyIndex == 0 && groupIndex == 0,
                        ),
                    )
                    group.items.forEach { item ->
                        rightListEntryList.add(
                            RightListEntry(
                                type = RightListEntryType.DEVICE,
                                categoryIndex = categoryIndex,
                                strategy = subStrategy,
                                deviceItem = item,
                            ),
                        )
                    }
                }
            }
        }
        // A single trailing spacer, tagged with the last category, pads the list so the last
        // category's header can be scrolled to the top; it is added only when at least one
        // category exists.
        if (leftStrategies.isNotEmpty()) {
            rightListEntryList.add(
                RightListEntry(
                    type = RightListEntryType.SPACER,
                    categoryIndex = leftStrategies.lastIndex,
                    spacerHeight = bottomSpacerHeight(),
                ),
            )
        }
        KLog.i(
            TAG,
            "刷新右侧设备分组完成：" +
                "分类数=${leftStrategies.size} " +
                "分组数=${rightListEntryList.count { it.type == RightListEntryType.HEADER }} " +
                "条目数=${rightListEntryList.size}",
        )
    }

    private fun logScanDevicePopupDecision(
        name: String,
        mac: String,
        canShow: Boolean,
        reason: String,
    ) {
        KLog.i(
            TAG,
            "扫描到设备：设备名=$name mac地址=$mac 可以弹窗=$canShow 原因=$reason",
        )
    }

    /**
     * A missing payload, or a result arriving while this page does not own the scan, is logged and
     * dropped; only owned results reach appendScanDevice.
     */
    private fun handleScanResult(data: JSONObject?) {
        if (data == null) {
            KLog.i(TAG, "扫描到设备：设备数据为空 可以弹窗=false 原因=原生扫描回调未携带设备数据")
            return
        }
        if (!ownsScanSession) {
            val name = data.optString("name").ifEmpty { "Unknown Device" }
            val mac = data.optString("address")
            logScanDevicePopupDecision(name, mac, false, "当前页面没有持有扫描会话，可能页面已退出或已有设备弹窗正在处理")
            return
        }
        appendScanDevice(data)
    }

    /**
     * Clears closeWhenAppear, the session flags and the three dialog flags, then stops the native
     * scan before closing, so nothing reopens during teardown.
     */
    private fun closeSelf() {
        closeWhenAppear = false
        ownsScanSession = false
        isScanning = false
        showFoundDeviceDialog = false
        showNotFoundDeviceDialog = false
        showBlePermissionDialog = false
        acquireModule<DeviceBridgeModule>("HRBridgeModule").stopBleScan()
        acquireModule<RouterModule>("KRRouterModule").closePage()
    }

    /**
     * On HarmonyOS, scanning stops and the dialogs hide at once but the close waits for
     * pageDidAppear; other platforms close immediately through closeSelf.
     */
    private fun handleClosePreviousPageNotify() {
        // 鸿蒙端延迟到页面重新显示时再关闭
        if (pagerData.isOhOs) {
            closeWhenAppear = true
            ownsScanSession = false
            isScanning = false
            showFoundDeviceDialog = false
            showNotFoundDeviceDialog = false
            showBlePermissionDialog = false
            acquireModule<DeviceBridgeModule>("HRBridgeModule").stopBleScan()
            return
        }
        closeSelf()
    }

    /**
     * A pending close takes priority over resuming. The scan resumes only when the page was
     * scanning as it left and no found dialog is up; resumeScanWhenReappear is then reset so a
     * later appear does not restart again.
     */
    override fun pageDidAppear() {
        super.pageDidAppear()
        isClosePage = false
        if (closeWhenAppear) {
            closeSelf()
            return
        }
        if (resumeScanWhenReappear && !showFoundDeviceDialog) {
            resumeScanWhenReappear = false
            startScan()
            return
        }
        resumeScanWhenReappear = false
    }

    /**
     * When a session is already owned and running, it only hides the not-found and permission
     * dialogs. Otherwise it discards the previous round's candidates and selection, and sets
     * ownsScanSession and isScanning before calling the bridge, so state and result callbacks
     * arriving right after are accepted.
     */
    private fun startScan() {
        if (ownsScanSession && isScanning) {
            showNotFoundDeviceDialog = false
            showBlePermissionDialog = false
            return
        }
        isToScanQrCode = false
        ownsScanSession = true
        showFoundDeviceDialog = false
        showNotFoundDeviceDialog = false
        showBlePermissionDialog = false
        dialogFoundDevice = null
        dialogDeviceItem = null
        foundDeviceDialogRef = null
        foundDialogCandidates.clear()
        isScanning = true
        scanFoundCount = 0
        acquireModule<DeviceBridgeModule>("HRBridgeModule").startBleScan()
    }

    /**
     * Turns one raw scan result into a dialog candidate. It resolves the address, skips bound
     * addresses, matches scan keywords, skips dismissed devices, applies the advertise-packet
     * filter and removes duplicates. The first surviving candidate of a round opens the dialog;
     * later ones are only added to it.
     */
    private fun appendScanDevice(data: JSONObject) {
        val name = data.optString("name").ifEmpty { "Unknown Device" }
        val address = data.optString("address")
        val advertisePacket = normalizeScanAdvertisePacket(data.optString("advertisePacket"))
        val resolvedAddress = resolveScanDeviceAddress(name, address, advertisePacket)
        // If address resolution yields a blank string, the raw platform address is kept.
        val safeAddress = resolvedAddress.ifBlank { address }
        val virtualAddress = resolveScanDeviceVirtualAddress(address, data)
        val uuidString = resolveScanDeviceUuidString(address, data)
        // Skipped when isBoundDeviceMacAddress reports this address for the current page params.
        if (isBoundDeviceMacAddress(pageData.params, safeAddress)) {
            logScanDevicePopupDecision(name, safeAddress, false, "该 mac 已在当前账号或页面参数中标记为已绑定设备")
            return
        }
        val matchedDevice = matchDeviceItem(name)
        if (matchedDevice == null) {
            logScanDevicePopupDecision(name, safeAddress, false, "设备名未命中当前可展示设备的扫描关键字")
            return
        }
        val device = FoundBleDevice(
            name = name,
            address = safeAddress,
            advertisePacket = advertisePacket,
            virtualAddress = virtualAddress,
            uuidString = uuidString,
        )
        // The decoded bytes are used only in the log line when the packet filter rejects the
        // device.
        val byteArray = getHexData(device.advertisePacket.replace(" ", ""))
        if (shouldIgnoreFoundDevice(matchedDevice, device)) {
            logScanDevicePopupDecision(name, safeAddress, false, "用户已关闭过该设备的发现弹窗，本轮扫描不再重复展示")
            return
        }
        if (!passesAdvertisePacketFilter(matchedDevice, device)) {
            logScanDevicePopupDecision(name, safeAddress, false, "设备广播包不满足弹窗过滤条件 ${byteArray.toHexDString()}")
            return
        }
        val key = foundDeviceKey(matchedDevice, device)
        // Repeated advertisements of the same device within a round are dropped, because
        // foundDeviceKey ties an item id to one address.
        if (foundDialogCandidates.any { it.key == key }) {
            return
        }
        foundDialogCandidates.add(
            FoundDialogCandidate(
                key = key,
                item = matchedDevice,
                device = device,
            ),
        )
        scanFoundCount = foundDialogCandidates.size
        ownsScanSession = true
        // Pushes the updated candidate list into an already mounted dialog; if the dialog is not
        // mounted yet, its ref callback performs the same sync.
        syncFoundDialogDeviceItems()

        if (!showFoundDeviceDialog) {
            presentFoundDeviceDialog("发现首台有效设备")
        } else {
            KLog.i(TAG, "发现设备弹层新增候选设备：name=$name mac=$safeAddress count=${foundDialogCandidates.size}")
        }
    }

    /**
     * Does nothing while the dialog is already shown or the page is off screen. Otherwise it
     * selects candidate 0, which fills the dialog fields the vif needs, opens the dialog's log
     * page, and then raises the flag.
     */
    private fun presentFoundDeviceDialog(reason: String) {
        if (showFoundDeviceDialog || isClosePage) {
            return
        }
        val candidate = selectFoundDialogCandidate(0) ?: return
        logScanDevicePopupDecision(
            candidate.device.name,
            candidate.device.address,
            true,
            "$reason，展示发现设备弹层，候选数=${foundDialogCandidates.size}",
        )
        startFoundDeviceDialogLog(candidate.item)
        showFoundDeviceDialog = true
        KLog.i(TAG, "展示发现设备弹层：count=${foundDialogCandidates.size} reason=$reason")
    }

    private fun normalizeScanAdvertisePacket(advertisePacket: String): String {
        // iOS 回调的广播包比其它平台少前 5 个字节，补齐后按统一偏移解析
        if (pagerData.isIOS && advertisePacket.isNotBlank()) {
            val plainPacket = advertisePacket.replace(" ", "")
            val paddedPacket = "0000000000$plainPacket"
            KLog.i("DeviceScanPager", "iOS扫描广播包已补齐5字节空数据：原始长度=${plainPacket.length / 2} 补齐后长度=${paddedPacket.length / 2} 原始=$advertisePacket 补齐=$paddedPacket")
            return paddedPacket
        }
        return advertisePacket
    }

    /**
     * A MAC found in the raw address wins; non-iOS platforms otherwise keep the raw value. On iOS,
     * where the raw value may be an identifier, the MAC is read from the packet, falling back to
     * the raw value when parsing fails.
     */
    private fun resolveScanDeviceAddress(name: String, rawAddress: String, advertisePacket: String): String {
        val normalizedMac = normalizeMacAddress(rawAddress)
        if (normalizedMac != null) {
            return normalizedMac
        }
        if (!pagerData.isIOS) {
            return rawAddress
        }
        val parsedMac = parseMacAddressFromAdvertisePacket(advertisePacket)
        if (parsedMac.isBlank()) {
            KLog.i("DeviceScanPager", "iOS扫描设备未能从广播包解析mac地址：$name identifier=$rawAddress advertisePacket=$advertisePacket")
            return rawAddress
        }
        KLog.i("DeviceScanPager", "iOS扫描设备从广播包解析mac地址成功：：$name identifier=$rawAddress mac地址=$parsedMac advertisePacket=$advertisePacket")
        return parsedMac
    }

    /**
     * Returns the payload's virtualAddress when it is non-blank, otherwise an empty string.
     */
    private fun resolveScanDeviceVirtualAddress(rawAddress: String, data: JSONObject): String {
        val virtualAddress = data.optString("virtualAddress")
        if (virtualAddress.isNotBlank()) {
            return virtualAddress
        }
        return ""
    }

    /**
     * Prefers the payload's uuidString. On iOS, a raw address that contains no MAC is used as the
     * uuid, since that value is then an identifier rather than a MAC; otherwise the result is
     * empty.
     */
    private fun resolveScanDeviceUuidString(rawAddress: String, data: JSONObject): String {
        val uuidString = data.optString("uuidString")
        if (uuidString.isNotBlank()) {
            return uuidString
        }
        if (pagerData.isIOS && normalizeMacAddress(rawAddress) == null) {
            return rawAddress
        }
        return ""
    }

    /**
     * Tries service-data segments first, then manufacturer-specific segments, and last six bytes
     * at a fixed offset; an unparsable packet gives an empty string.
     */
    private fun parseMacAddressFromAdvertisePacket(advertisePacket: String): String {
        val bytes = parseAdvertisePacketBytes(advertisePacket) ?: return ""
        val serviceDataMac = parseMacAddressFromServiceData(bytes)
        if (serviceDataMac.isNotBlank()) {
            return serviceDataMac
        }
        val manufacturerMac = parseMacAddressFromManufacturerData(bytes)
        if (manufacturerMac.isNotBlank()) {
            return manufacturerMac
        }
        return parseMacAddressFromFixedOffset(bytes)
    }

    /**
     * Needs an even count of hex digits and at least 12 of them, that is six bytes. A hex decoding
     * failure is logged and turned into null instead of propagating.
     */
    private fun parseAdvertisePacketBytes(advertisePacket: String): ByteArray? {
        if (advertisePacket.isBlank()) {
            return null
        }
        val packet = advertisePacket.replace(" ", "")
        if (packet.length < 12 || packet.length % 2 != 0) {
            KLog.i("DeviceScanPager", "广播包解析mac失败：十六进制长度非法 advertisePacket=$advertisePacket")
            return null
        }
        return runCatching {
            getHexData(packet)
        }.onFailure {
            KLog.i("DeviceScanPager", "广播包解析mac失败：十六进制内容非法 advertisePacket=$advertisePacket")
        }.getOrNull()
    }

    /**
     * For service-data segments at least six bytes long, the MAC is the last six payload bytes.
     * Example: length byte 0x09 and type 0x16 give an 8-byte payload starting at index + 2, so the
     * MAC spans payload bytes 2 to 7.
     */
    private fun parseMacAddressFromServiceData(bytes: ByteArray): String {
        return parseAdvertiseSegments(bytes) { type, payloadStart, payloadLength ->
            if (isServiceDataType(type) && payloadLength >= 6) {
                toBluetoothMacAddress(bytes, payloadStart + payloadLength - 6)
            } else {
                ""
            }
        }
    }

    private fun parseMacAddressFromManufacturerData(bytes: ByteArray): String {
        return parseAdvertiseSegments(bytes) { type, payloadStart, payloadLength ->
            if (type == 0xFF && payloadLength >= 6) {
                toBluetoothMacAddress(bytes, payloadStart + payloadLength - 6)
            } else {
                ""
            }
        }
    }

    private fun parseMacAddressFromFixedOffset(bytes: ByteArray): String {
        // Reads the six bytes starting at index 7; packets shorter than 13 bytes give an empty
        // string.
        return toBluetoothMacAddress(bytes, 7)
    }

    // 按 [长度][类型][数据] 的广播段结构依次交给 parser 解析
    private fun parseAdvertiseSegments(
        bytes: ByteArray,
        parser: (type: Int, payloadStart: Int, payloadLength: Int) -> String,
    ): String {
        var index = 0
        while (index < bytes.size) {
            // The length byte counts the type byte plus the payload, so a segment occupies
            // segmentLength + 1 bytes, and a zero length marks the end of the significant data.
            val segmentLength = bytes[index].toInt() and 0xFF
            if (segmentLength == 0) {
                break
            }
            val nextIndex = index + segmentLength + 1
            // Stopping on overrun guarantees index + 1 is in range when the type byte is read.
            // Example: bytes 02 01 06 give type 0x01, a 1-byte payload at index 2, and the next
            // segment at index 3.
            if (nextIndex > bytes.size || segmentLength < 1) {
                KLog.i("DeviceScanPager", "广播包解析mac停止：广播段长度越界 index=$index length=$segmentLength")
                break
            }
            val type = bytes[index + 1].toInt() and 0xFF
            val payloadStart = index + 2
            val payloadLength = segmentLength - 1
            val mac = parser(type, payloadStart, payloadLength)
            // The first segment for which the parser returns a non-blank string decides the
            // result; later segments are not examined.
            if (mac.isNotBlank()) {
                return mac
            }
            index = nextIndex
        }
        return ""
    }

    private fun isServiceDataType(type: Int): Boolean {
        // These are the standard advertising data types for service data with 16-bit, 32-bit and
        // 128-bit UUIDs.
        return type == 0x16 || type == 0x20 || type == 0x21
    }

    /**
     * Formats six bytes as upper-case, colon-separated hex, each byte padded to two digits, so
     * 0x0a then 0x1b start "0A:1B". A negative start or too few bytes gives an empty string.
     */
    private fun toBluetoothMacAddress(bytes: ByteArray, start: Int): String {
        if (start < 0 || bytes.size < start + 6) {
            return ""
        }
        return (start until start + 6).joinToString(":") { index ->
            (bytes[index].toInt() and 0xFF).toString(16).padStart(2, '0')
        }.uppercase(Locale.ROOT)
    }

    /**
     * Devices without a resolvable strategy, or whose strategy does not ask for the check, always
     * pass; only the remaining ones are checked against the packet byte.
     */
    private fun passesAdvertisePacketFilter(item: DeviceListItem, device: FoundBleDevice): Boolean {
        val strategy = strategyResManager.getDeviceStrategyBySpuCode(item.spuCode) ?: return true
        if (!strategy.requiresBroadcastBit6Check()) {
            return true
        }
        return isAdvertisePacketBit6Enabled(device.advertisePacket)
    }

    /**
     * Works on the packet after iOS padding, so byte positions count the five padding bytes on
     * iOS. It needs at least 14 hex digits, that is seven bytes, and accepts only when the byte at
     * index 6 equals 0.
     */
    private fun isAdvertisePacketBit6Enabled(advertisePacket: String?): Boolean {
        if (advertisePacket.isNullOrBlank()) return false
        val str = advertisePacket.replace(" ", "")
        if (str.length < 14) {
            KLog.i("isAdvertisePacketBit6Enabled", "广播包长度不足：$advertisePacket")
            return false
        }
        val byteArray = getHexData(str)
        KLog.i("isAdvertisePacketBit6Enabled", "byteArray: ${byteArray.contentToString()}")
        val value = byteArray[6].toInt()
        return value == 0
    }

    /**
     * Uses the same key as candidate de-duplication, so a cancelled device stays hidden in later
     * scan rounds too.
     */
    private fun shouldIgnoreFoundDevice(item: DeviceListItem, device: FoundBleDevice): Boolean {
        return dismissedFoundDeviceKeys.contains(foundDeviceKey(item, device))
    }

    /**
     * Records every current candidate as dismissed before clearing the list, then pushes the
     * now-empty list to the dialog if it is still mounted.
     */
    private fun dismissAllFoundDevices() {
        foundDialogCandidates.forEach { candidate ->
            dismissedFoundDeviceKeys.add(candidate.key)
        }
        val dismissedCount = foundDialogCandidates.size
        foundDialogCandidates.clear()
        syncFoundDialogDeviceItems()
        KLog.i(TAG, "取消当前弹层全部发现设备：count=$dismissedCount")
    }

    /**
     * Builds the same row data as the dialog's attr block and pushes it into the mounted view. The
     * badge is the upper-cased first character of the item name, or "D" for an empty name.
     */
    private fun syncFoundDialogDeviceItems() {
        val displayItems = foundDialogCandidates.map { candidate ->
            FoundDeviceDialogItem(
                deviceName = foundDialogDisplayName(candidate.item),
                scanName = candidate.device.name,
                imageUrl = candidate.item.listImageUrl,
                fallbackBadge = candidate.item.name.firstOrNull()?.toString()?.uppercase() ?: "D",
            )
        }
        foundDeviceDialogRef?.view?.syncDeviceItems(displayItems)
        KLog.i(TAG, "同步发现设备候选：count=${displayItems.size} dialogReady=${foundDeviceDialogRef != null}")
    }

    /**
     * An out-of-range index returns null and leaves the current selection unchanged; otherwise the
     * dialog fields follow the chosen candidate.
     */
    private fun selectFoundDialogCandidate(index: Int): FoundDialogCandidate? {
        val candidate = foundDialogCandidates.getOrNull(index) ?: return null
        dialogDeviceItem = candidate.item
        dialogFoundDevice = candidate.device
        return candidate
    }

    /**
     * Combines the list item id with the device address, or with the scan name when the address is
     * blank; item id 7 with address 01:02:03:04:05:06 gives "7|01:02:03:04:05:06".
     */
    private fun foundDeviceKey(item: DeviceListItem, device: FoundBleDevice): String {
        val address = device.address
        val identity = if (address.isBlank()) device.name else address
        return "${item.id}|$identity"
    }

    private fun extractQrDeviceAddress(rawResult: String, qrPayload: JSONObject?): String {
        // Only the payload's MAC field is consulted here; if it holds a recognisable MAC, that MAC
        // is used in normalized form.
        val payloadAddress = listOf(qrPayload?.optString("MAC") ?: "").firstOrNull { it.isNotBlank() }
        payloadAddress?.let { normalizeMacAddress(it) }?.let { return it }
        // Otherwise any MAC appearing anywhere in the raw result, prefix included, is used; the
        // result is an empty string when none is found.
        return normalizeMacAddress(rawResult) ?: ""
    }

    private fun extractQrDisplayName(qrPayload: JSONObject?, matchedItem: DeviceListItem): String {
        // The first non-blank of the payload's deviceName, name and bleName fields wins, and the
        // localized list name is the last resort.
        return listOf(
            qrPayload?.optString("deviceName") ?: "",
            qrPayload?.optString("name") ?: "",
            qrPayload?.optString("bleName") ?: "",
        ).firstOrNull { it.isNotBlank() } ?: localizedDeviceName(matchedItem)
    }

    // 字母或数字后紧跟中日韩字符时插入空格
    private fun foundDialogDisplayName(item: DeviceListItem): String {
        var displayName = localizedDeviceName(item)
        // Only the first letter-or-digit to CJK transition gets a space, so "K5椅子" becomes "K5
        // 椅子", and names starting with a CJK character stay unchanged.
        val splitIndex = displayName.indices.firstOrNull { index ->
            index > 0 && isCjkCharacter(displayName[index]) && displayName[index - 1].isLetterOrDigit()
        }
        if (splitIndex != null) {
            displayName = displayName.substring(0, splitIndex) + " " + displayName.substring(splitIndex)
        }
        return displayName
    }

    // 中日韩文字（汉字、假名、谚文）
    private fun isCjkCharacter(c: Char): Boolean {
        // The decision uses the Unicode script of the character, so CJK punctuation, which belongs
        // to the common script, does not count.
        return when (Character.UnicodeScript.of(c.code)) {
            Character.UnicodeScript.HAN,
            Character.UnicodeScript.HIRAGANA,
            Character.UnicodeScript.KATAKANA,
            Character.UnicodeScript.HANGUL -> true
            else -> false
        }
    }

    /**
     * Case-insensitive substring match of the scan name against the keywords of visible devices
     * from strategies that allow general scanning; the first match in strategy order wins. An
     * empty keyword would match every name.
     */
    private fun matchDeviceItem(name: String): DeviceListItem? {
        val upperName = name.uppercase()
        return strategies
            .filter { it.supportsGeneralScan }
            .flatMap { visibleDevices(it) }
            .firstOrNull { item ->
                item.scanKeywords.any { keyword -> upperName.contains(keyword.uppercase()) }
            }
    }

    /**
     * Searches the defaultDevices of every loaded strategy, hidden ones included, for spuCode
     * "C05A01A01"; a null result makes handleQrScanResult show the unsupported-model message.
     */
    private fun matchQrDeviceItem(rawResult: String, qrPayload: JSONObject?): DeviceListItem? {
        return strategies
            .flatMap { it.defaultDevices }
            .firstOrNull { it.spuCode == "C05A01A01" }
    }

    /**
     * Prefers the category of the first visible right-list row. If that row is the spacer, an
     * offset within 24 units of the maximum scroll selects the last category. Otherwise computed
     * heights decide: with category heights 300 and 500 and a 16 gap, offset 310 fails 310 < 300
     * but passes 310 < 816, giving index 1.
     */
    private fun resolveCategoryIndexFromVisibleEntry(offset: Float): Int {
        val lastIndex = leftStrategies.lastIndex
        if (lastIndex < 0) {
            return 0
        }
        val listView = rightListRef?.view
        if (listView != null && rightListEntryList.isNotEmpty()) {
            val (firstVisiblePosition, _) = listView.getFirstVisiblePosition()
            // The reported position is clamped so that a stale value after a rebuild cannot index
            // past the list.
            val position = firstVisiblePosition.coerceIn(0, rightListEntryList.lastIndex)
            val visibleEntry = rightListEntryList.getOrNull(position)
            if (visibleEntry != null && visibleEntry.type != RightListEntryType.SPACER) {
                return visibleEntry.categoryIndex.coerceIn(0, lastIndex)
            }
            if (offset >= (totalCategoryContentHeight() - resolvedRightViewportHeight()).coerceAtLeast(0f) - 24f) {
                return lastIndex
            }
        }
        // Offsets beyond every category's range fall back to the last category.
        return leftStrategies.indices.firstOrNull { index ->
            offset < categoryTopOffset(index) + categoryContentHeight(leftStrategies[index].categoryKey)
        } ?: lastIndex
    }

    /**
     * Highlights the tab, pins it when scrollImmediately is true, and scrolls the right list so
     * the category's first header is at the top; that scroll is animated exactly when the
     * highlight is pinned.
     */
    private fun scrollToCategory(
        index: Int,
        scrollImmediately: Boolean = true,
    ) {
        if (leftStrategies.isEmpty()) {
            KLog.i(pageName, "点击分类滚动右侧列表失败：分类列表为空")
            return
        }

        val targetIndex = index.coerceIn(0, leftStrategies.lastIndex)

        // The viewport is re-read from the current frame so the bottom spacer is sized before the
        // target position is used.
        syncRightListViewportHeightFromLayout()
        selectedCategoryIndex = targetIndex
        rightListLockedCategoryIndex = if (scrollImmediately) targetIndex else null
        ensureLeftCategoryVisible(targetIndex)
        val targetPosition = categoryHeaderPosition(targetIndex)

        syncRightListViewportHeightFromLayout()
        KLog.i(
            pageName,
            "点击分类滚动右侧列表：" +
                "index=$targetIndex " +
                "position=$targetPosition " +
                "viewport=$rightListViewportHeight " +
                "entries=${rightListEntryList.size}",
        )
        rightListRef?.view?.scrollToPosition(targetPosition, animate = scrollImmediately)
    }

    /**
     * Stops scanning and hands off to the guide page when the item has guideInfo, otherwise to the
     * single-device search page. Clearing both session flags first means pageDidDisappear will not
     * schedule a scan restart on return.
     */
    internal fun openDeviceFlow(item: DeviceListItem) {
        logDeviceListClick(item)
        ownsScanSession = false
        isScanning = false
        showFoundDeviceDialog = false
        showNotFoundDeviceDialog = false
        showBlePermissionDialog = false
        acquireModule<DeviceBridgeModule>("HRBridgeModule").stopBleScan()
        KLog.i(pageName, "stopBleScan")
        val targetPage = if (item.guideInfo == null) "DeviceSingleSearchPager" else "DeviceConnectGuidePager"
        // Starts from buildDeviceFlowParams and then adds the localized name, the category key
        // when the spuCode resolves to a strategy, and session values copied from this page's
        // params.
        val params = buildDeviceFlowParams(item).apply {
            put("deviceName", localizedDeviceName(item))
            put("needListenDeviceState", false)
            strategyResManager.getDeviceStrategyBySpuCode(item.spuCode)?.let { strategy ->
                put("categoryCode", strategy.categoryKey)
            }
            put("token", pageData.params.optString("token"))
            put("userId", pageData.params.optInt("userId"))
            put("isNightMode", pageData.params.optBoolean("isNightMode"))
            put("isPad", pageData.params.optBoolean("isPad"))
            put("deviceAddress", pageData.params.optString("deviceAddress"))
            put("LANGUAGE_NAME", currentLanguage)
        }
        // Runs after the params are built, so the copied bound-device MAC values sit alongside
        // everything set above.
        copyBoundDeviceMacAddressParams(pageData.params, params)
        KLog.i(targetPage, "进入设备引导流程，原生平板标识：${params.optBoolean("isPad")}")
        prepareLogPageParams(params)
        acquireModule<RouterModule>("KRRouterModule").openPage(targetPage, params)
    }

    /**
     * Shared exit for a confirmed dialog candidate and for a QR result. It stops scanning, clears
     * ownership so no auto-resume happens on return, and passes the item, the scan name, the
     * address and any non-blank virtual address or uuid to the connect page.
     */
    private fun openConnectPage(
        item: DeviceListItem,
        device: FoundBleDevice,
        discoveredDeviceLogName: String? = null,
    ) {
        ownsScanSession = false
        isScanning = false
        acquireModule<DeviceBridgeModule>("HRBridgeModule").stopBleScan()
        val params = JSONObject().apply {
            put("deviceId", item.id)
            put("deviceName", localizedDeviceName(item))
            put("deviceListItem", item.toJsonObject())
            item.spuCode?.let { put("spuCode", it) }
            put("scanDisplayName", device.name)
            put("deviceAddress", device.address)
            device.virtualAddress.takeIf { it.isNotBlank() }?.let {
                put("virtualAddress", it)
            }
            device.uuidString.takeIf { it.isNotBlank() }?.let {
                put("uuidString", it)
            }
            put("needListenDeviceState", false)
            put("token", pageData.params.optString("token"))
            put("userId", pageData.params.optInt("userId"))
            put("isNightMode", pageData.params.optBoolean("isNightMode"))
            put("isPad", pageData.params.optBoolean("isPad"))
            put("LANGUAGE_NAME", currentLanguage)
        }
        // A success page is added only when one resolves for the item's spuCode.
        DeviceResContext().getConnectedSuccessPageBySpuCode(item.spuCode)?.let { successPage ->
            params.put("connectSuccessPage", successPage)
        }
        KLog.i(pageName, "进入设备连接页，已传递当前语言：$currentLanguage，原生平板标识：${params.optBoolean("isPad")}")
        prepareLogPageParams(params, discoveredDeviceLogName)
        acquireModule<RouterModule>("KRRouterModule").openPage("DeviceBleConnectPager", params)
    }

    private fun handleQrScanResult(rawResult: String) {
        // The payload is parsed after stripping the prefix, but it is only used once the prefix
        // check below has passed; a non-JSON body leaves qrPayload null, and only the raw text can
        // then supply the address.
        val qrPayload = parseQrPayload(rawResult.removePrefix("JALRALOR:"))
        KLog.i("DeviceScanPager", "Parsed QR payload: $rawResult")
        if (!rawResult.startsWith("JALRALOR:")) {
            showQrScanFailure(getLanguage("device_scan_qr_unsupported_device", "暂不支持非示例设备"))
            return
        }
        // Failures are reported in order: missing prefix, no address, no matching product; each
        // shows the failure dialog and stops.
        val qrAddress = extractQrDeviceAddress(rawResult, qrPayload)
        if (qrAddress.isBlank()) {
            showQrScanFailure(getLanguage("device_scan_qr_missing_ble_address", "未识别到设备蓝牙地址，请扫描正确的设备二维码。"))
            return
        }
        val matchedItem = matchQrDeviceItem(rawResult, qrPayload)
        if (matchedItem == null) {
            showQrScanFailure(getLanguage("device_scan_qr_unsupported_model", "未匹配到对应设备，请确认二维码是否属于当前支持的设备。"))
            return
        }
        val deviceDisplayName = buildQrBleDisplayName(
            qrAddress = qrAddress,
            qrPayload = qrPayload,
            matchedItem = matchedItem,
        )
        KLog.i("DeviceScanPager", "二维码绑定按MAC生成蓝牙名称: address=$qrAddress displayName=$deviceDisplayName")
        val matchedDevice = FoundBleDevice(
            name = deviceDisplayName,
            address = qrAddress,
        )
        openConnectPage(matchedItem, matchedDevice)
    }

    /**
     * Any text that does not parse as a JSON object yields null instead of an exception.
     */
    private fun parseQrPayload(rawResult: String): JSONObject? {
        return runCatching { JSONObject(rawResult) }.getOrNull()
    }

    /**
     * When the product's strategy has a non-blank BLE name prefix, the name is built from the QR
     * address with the QR-derived name as fallback; otherwise the QR-derived name is used
     * directly.
     */
    private fun buildQrBleDisplayName(
        qrAddress: String,
        qrPayload: JSONObject?,
        matchedItem: DeviceListItem,
    ): String {
        val namePrefix = strategyResManager.getDeviceStrategyBySpuCode(matchedItem.spuCode)?.bleNamePrefix.orEmpty()
        if (namePrefix.isBlank()) {
            return extractQrDisplayName(qrPayload, matchedItem)
        }
        return buildBleDisplayNameByAddress(
            deviceAddress = qrAddress,
            item = matchedItem,
            bleNamePrefix = namePrefix,
            fallbackName = extractQrDisplayName(qrPayload, matchedItem),
        )
    }

    /**
     * Takes the first MAC_ADDRESS_REGEX match anywhere in the value, turns dashes into colons and
     * upper-cases it; null means no match.
     */
    private fun normalizeMacAddress(value: String): String? {
        val match = MAC_ADDRESS_REGEX.find(value) ?: return null
        return match.value.replace("-", ":").uppercase()
    }

    /**
     * The message is set before the flag, so the dialog shows the new text the moment it opens.
     */
    private fun showQrScanFailure(message: String) {
        qrScanFailedMessage = message
        showQrScanFailedDialog = true
    }

    /**
     * While a tab tap holds the lock, only that tab stays highlighted. Otherwise the left list
     * scrolls only when the derived index actually changes, which avoids a scroll request on every
     * scroll event.
     */
    internal fun syncCategoryWithOffset(offset: Float) {
        rightListLockedCategoryIndex?.let { lockedIndex ->
            if (selectedCategoryIndex != lockedIndex) {
                selectedCategoryIndex = lockedIndex
            }
            return
        }

        val nextIndex = resolveCategoryIndexFromVisibleEntry(offset)
        if (selectedCategoryIndex == nextIndex) {
            return
        }
        selectedCategoryIndex = nextIndex
        ensureLeftCategoryVisible(nextIndex)
    }

    /**
     * True only when the very next row is a device of the same category and strategy, so the last
     * row before a header, the spacer, or a row from another strategy in the same category gets no
     * divider.
     */
    internal fun shouldShowDeviceDivider(entry: RightListEntry): Boolean {
        if (entry.type != RightListEntryType.DEVICE) {
            return false
        }
        val index = rightListEntryList.indexOf(entry)
        val nextEntry = rightListEntryList.getOrNull(index + 1) ?: return false
        return nextEntry.type == RightListEntryType.DEVICE &&
            nextEntry.categoryIndex == entry.categoryIndex &&
            nextEntry.strategy == entry.strategy
    }

    /**
     * Mirrors the row heights used in rightDeviceView, 48 hdp per header and 90 hdp per device;
     * one group of three devices gives 48 + 270 = 318 hdp. The 16-hdp gap between categories is
     * added separately by categoryTopOffset.
     */
    private fun categoryContentHeight(categoryKey: String): Float {
        var height = 0f
        strategies
            .filter { it.categoryKey == categoryKey }
            .forEach { strategy ->
                buildSeriesGroups(strategy, visibleDevices(strategy)).forEach { group ->
                    height = height + getHdp(48f) + group.items.size * getHdp(90f)
                }
            }
        return height
    }

    /**
     * Sums the heights of all earlier categories plus one 16-hdp gap after each; index 0 gives 0.
     */
    private fun categoryTopOffset(categoryIndex: Int): Float {
        var offset = 0f
        for (index in 0 until categoryIndex) {
            offset = offset + categoryContentHeight(leftStrategies[index].categoryKey) + getHdp(16f)
        }
        return offset
    }

    /**
     * Counts the rows of every earlier category in the same order refreshRightListEntries emits
     * them, one header per group plus its devices. Two groups of 2 and 3 devices give 7, so
     * category 1's header sits at position 7; the trailing spacer is never counted.
     */
    private fun categoryHeaderPosition(categoryIndex: Int): Int {
        var position = 0
        for (index in 0 until categoryIndex) {
            val categoryKey = leftStrategies[index].categoryKey
            position += strategies
                .filter { it.categoryKey == categoryKey }
                .sumOf { strategy ->
                    val groups = buildSeriesGroups(strategy, visibleDevices(strategy))
                    groups.size + groups.sumOf { group -> group.items.size }
                }
        }
        return position
    }

    /**
     * Adds one 16-hdp gap between each pair of adjacent categories, none for a single category,
     * and returns 0 for an empty list.
     */
    private fun totalCategoryContentHeight(): Float {
        val totalHeight = leftStrategies.sumOf { strategy ->
            categoryContentHeight(strategy.categoryKey).toDouble()
        }
        return totalHeight.toFloat() + (leftStrategies.size - 1).coerceAtLeast(0) * getHdp(16f)
    }

    /**
     * Pads the list so the last category's header can reach the top: a 600 viewport and a 318-tall
     * last category give a 282 spacer. Categories taller than the viewport need no padding, so the
     * result is clamped at 0.
     */
    private fun bottomSpacerHeight(): Float {
        val lastStrategy = leftStrategies.lastOrNull() ?: return 0f
        val lastCategoryHeight = categoryContentHeight(lastStrategy.categoryKey)
        return (resolvedRightViewportHeight() - lastCategoryHeight).coerceAtLeast(0f)
    }

    /**
     * Ignores unmeasured or non-positive heights and changes of at most 0.5, so layout jitter does
     * not keep rewriting the spacer entry.
     */
    internal fun updateRightListViewportHeight(height: Float) {
        if (height <= 0f) {
            return
        }
        if (abs(rightListViewportHeight - height) <= 0.5f) {
            return
        }
        rightListViewportHeight = height
        updateRightListSpacerEntry()
    }

    /**
     * Normally replaces the trailing spacer in place with a freshly sized copy; if the list is
     * empty or does not end with a spacer, it is rebuilt completely instead.
     */
    private fun updateRightListSpacerEntry() {
        val spacerIndex = rightListEntryList.lastIndex
        if (spacerIndex < 0) {
            refreshRightListEntries()
            return
        }
        val spacerEntry = rightListEntryList[spacerIndex]
        if (spacerEntry.type != RightListEntryType.SPACER) {
            refreshRightListEntries()
            return
        }
        rightListEntryList[spacerIndex] = spacerEntry.copy(spacerHeight = bottomSpacerHeight())
    }

    /**
     * An unmounted list reads as 0, which updateRightListViewportHeight ignores.
     */
    private fun syncRightListViewportHeightFromLayout() {
        val measuredHeight = rightListRef?.view?.frame?.height ?: 0f
        updateRightListViewportHeight(measuredHeight)
    }

    /**
     * Until a real measurement arrives, the height is estimated as the page height minus the
     * status bar, the top bar, the search bar and the fixed hdp margins, never below 0; the zero
     * terms subtract nothing.
     */
    private fun resolvedRightViewportHeight(): Float {
        if (rightListViewportHeight > 0f) {
            return rightListViewportHeight
        }
        return (
            pagerData.pageViewHeight -
                pagerData.statusBarHeight -
                0f -
                88f -
                getHdp(0f) -
                getHdp(108f) -
                getHdp(16f) -
                getHdp(40f) -
                getHdp(16f)
            ).coerceAtLeast(0f)
    }

    private fun ensureLeftCategoryVisible(categoryIndex: Int) {
        // Scrolls without animation, putting the tab at the given position of the left list.
        leftListRef?.view?.scrollToPosition(categoryIndex, animate = false)
    }

    /**
     * Uses the strategy's localized category title, or the stored headerTitle when the entry has
     * no strategy. If the group's first device carries series metadata, its localized series title
     * replaces that default.
     */
    private fun localizedRightHeaderTitle(entry: RightListEntry): String {
        val defaultTitle = entry.strategy?.let { localizedCategoryTitle(it) } ?: entry.headerTitle
        val sourceItem = entry.headerSourceItem ?: return defaultTitle
        if (sourceItem.seriesKey.isNullOrBlank() && sourceItem.seriesTitle.isNullOrBlank()) {
            return defaultTitle
        }
        return localizedSeriesTitle(sourceItem, defaultTitle)
    }

    internal fun localizedDisplayHeaderTitle(entry: RightListEntry): String {
        val title = localizedRightHeaderTitle(entry)
        // In category C05A02, a header whose localized title equals the D-series string shows the
        // desk category title instead.
        if (entry.strategy?.categoryKey == "C05A02" && title == getLanguage("device_bind_series_d", "D系列")) {
            return getLanguage("device_scan_desk_category_title", "智能升降桌")
        }
        return title
    }

    /**
     * A non-blank nameKey is looked up with the raw name as fallback; without one, the raw name is
     * used.
     */
    internal fun localizedDeviceName(item: DeviceListItem): String {
        return item.nameKey
            ?.takeUnless { it.isBlank() }
            ?.let { getLanguage(it, item.name) }
            ?: item.name
    }

    /**
     * A blank or "default" language key means the raw categoryTitle is shown without any lookup.
     */
    private fun localizedCategoryTitle(strategy: DeviceResStrategy): String {
        val languageKey = strategy.categoryLanguageKey
            ?.takeUnless { it.isBlank() || it == "default" }
        if (languageKey == null) {
            return strategy.categoryTitle
        }
        return getLanguage(languageKey, strategy.categoryTitle)
    }

    internal fun localizedCategoryTabTitle(strategy: DeviceResStrategy): String {
        // Matching runs on the localized title, so these shorter tab labels apply only when the
        // lookup returns one of the listed strings; any other title passes through.
        return when (val title = localizedCategoryTitle(strategy)) {
            "智能电动桌", "智能电动升降桌" -> "升降桌"
            "智能人体工学椅", "智能人体工学" -> "人体工学椅"
            "智能腰靠" -> "智能腰枕"
            else -> title
        }
    }

    /**
     * The fallback is the device's seriesTitle, or the given default when that is null; a
     * non-blank seriesKey is then looked up with that fallback.
     */
    private fun localizedSeriesTitle(item: DeviceListItem, defaultTitle: String): String {
        val sourceTitle = item.seriesTitle ?: defaultTitle
        val languageKey = item.seriesKey?.takeUnless { it.isBlank() }
        if (languageKey == null) {
            return sourceTitle
        }
        return getLanguage(languageKey, sourceTitle)
    }

    /**
     * Closes any previous dialog log first, so at most one is open. The child log name is built
     * from the product's category type and item id; when buildChildLogPageName returns null, no
     * log is started.
     */
    private fun startFoundDeviceDialogLog(item: DeviceListItem) {
        endFoundDeviceDialogLog()
        val pageKind = when (strategyResManager.getDeviceCategoryType(item.spuCode)) {
            DeviceCategoryType.CHAIR -> "FindChair_"
            DeviceCategoryType.DESK -> "FindDesk_"
            DeviceCategoryType.OTHER -> "FindOther_"
        }
        val pageName = buildChildLogPageName("$pageKind${item.id}") ?: return
        foundDialogLogPageName = startDialogLog(pageName)
        KLog.i(this.pageName, "发现设备弹窗页面开始：$pageName")
    }

    /**
     * Returns the closed log name so onConfirm can hand it to the connect page; it returns null
     * when nothing was open.
     */
    private fun endFoundDeviceDialogLog(): String? {
        val pageName = foundDialogLogPageName ?: return null
        endDialogLog(pageName)
        foundDialogLogPageName = null
        KLog.i(this.pageName, "发现设备弹窗页面结束：$pageName")
        return pageName
    }

    /**
     * The ref callback re-syncs the candidates, because candidates may be added between mounting
     * and ref assignment. The attr block seeds the same rows at build time, and the dialog may be
     * dismissed by touch, by cancel or by panning.
     */
    private fun foundScanDeviceDialogView(): ViewBuilder {
        val ctx = this
        return {
            FoundDeviceDialog {
                ref {
                    ctx.foundDeviceDialogRef = it
                    ctx.syncFoundDialogDeviceItems()
                }
                attr {
                    dialogHeight = getHdp(661)
                    titleName = ""
                    showLine = false
                    topCornerRadius = getWdp(32)
                    deviceItems.clear()
                    deviceItems.addAll(
                        ctx.foundDialogCandidates.map { candidate ->
                            FoundDeviceDialogItem(
                                deviceName = ctx.foundDialogDisplayName(candidate.item),
                                scanName = candidate.device.name,
                                imageUrl = candidate.item.listImageUrl,
                                fallbackBadge = candidate.item.name.firstOrNull()?.toString()?.uppercase() ?: "D",
                            )
                        },
                    )
                    isTouchCancel = true
                    isCouldCancel = true
                    isCouldPanDismiss = true
                    centerOnLargeScreen = true
                }
                event {
                    // Moving the selection in the dialog updates dialogFoundDevice and
                    // dialogDeviceItem, which the dismiss handler reads for logging.
                    onSelectionChanged { index ->
                        ctx.selectFoundDialogCandidate(index)
                    }
                    // onConfirm clears showFoundDeviceDialog before navigating, so a dismiss
                    // arriving afterwards is not treated as a cancellation. On a cancellation every
                    // current candidate is marked dismissed, and the scan restarts unless the page
                    // is off screen or already scanning.
                    onDismiss {
                        val cancelled = ctx.showFoundDeviceDialog
                        if (cancelled) {
                            ctx.dialogDeviceItem?.let { target ->
                                ctx.logFoundDeviceAction(target, isAdd = false)
                            }
                            ctx.dismissAllFoundDevices()
                        }
                        ctx.endFoundDeviceDialogLog()
                        ctx.showFoundDeviceDialog = false
                        ctx.dialogFoundDevice = null
                        ctx.dialogDeviceItem = null
                        ctx.foundDeviceDialogRef = null
                        KLog.i(ctx.pageName, "关闭发现设备弹层，已取消当前全部候选")
                        if (cancelled && !ctx.isClosePage && (!ctx.ownsScanSession || !ctx.isScanning)) {
                            ctx.startScan()
                        }
                    }
                    onConfirm { index ->
                        val target = ctx.selectFoundDialogCandidate(index as? Int ?: 0) ?: return@onConfirm
                        ctx.logFoundDeviceAction(target.item, isAdd = true)
                        val discoveredDeviceLogName = ctx.endFoundDeviceDialogLog()
                        ctx.showFoundDeviceDialog = false
                        ctx.foundDeviceDialogRef = null
                        ctx.openConnectPage(target.item, target.device, discoveredDeviceLogName)
                    }
                }
            }
        }
    }

    private fun notFoundDeviceDialogView(): ViewBuilder {
        val ctx = this
        return {
            // The prompt defaults to an empty string, which the log line records as length 0.
            val prompt = ctx.getLanguage(
                "device_scan_not_find_prompt",
                "",
            )
            val title = ctx.getLanguage(
                "device_scan_not_find_title",
                "找不到您的设备？",
            )
            NotFoundDeviceDialog {
                attr {
                    dialogHeight = getHdp(469)
                    KLog.i(
                        "NotFoundDeviceDialog",
                        "展示未找到设备提示：文案长度=${prompt.length}，最小高度=$dialogHeight",
                    )
                    titleName = title
                    message = prompt
                }
                event {
                    onDismiss {
                        ctx.showNotFoundDeviceDialog = false
                    }
                    // Confirming hides the dialog and starts a fresh scan round; a plain dismiss
                    // only hides it.
                    onConfirm {
                        ctx.showNotFoundDeviceDialog = false
                        ctx.startScan()
                    }
                }
            }
        }
    }

    private fun blePermissionDialogView(): ViewBuilder {
        val ctx = this
        return {
            MsgDialog {
                attr {
                    showAlert(ctx.showBlePermissionDialog)
                    title(ctx.getLanguage("device_ble_permission_title", "需要蓝牙权限"))
                    message(ctx.getLanguage("device_ble_permission_prompt", "搜索附近设备需要蓝牙权限。"))
                    actionButtons(ctx.getLanguage("common_cancel", "取消"), ctx.getLanguage("common_confirm", "确定"))
                }
                event {
                    clickActionButton { which ->
                        ctx.showBlePermissionDialog = false
                        // Buttons are listed as cancel then confirm, so index 1 is the confirm
                        // button, and only it asks the bridge for BLE permission; either button
                        // hides the dialog.
                        if (which == 1) {
                            ctx.acquireModule<DeviceBridgeModule>("HRBridgeModule").requestBlePermission()
                        }
                    }
                    willDismiss {
                        ctx.showBlePermissionDialog = false
                    }
                }
            }
        }
    }

    private fun cameraPermissionDialogView(): ViewBuilder {
        val ctx = this
        return {
            MsgDialog {
                attr {
                    showAlert(ctx.showCameraPermissionDialog)
                    title(ctx.getLanguage("device_camera_permission_title", "相机权限说明"))
                    message(ctx.getLanguage("device_camera_permission_prompt", "为了扫描设备二维码，需要使用相机权限。"))
                    actionButtons(ctx.getLanguage("common_cancel", "取消"), ctx.getLanguage("common_confirm", "确定"))
                }
                event {
                    clickActionButton { which ->
                        ctx.showCameraPermissionDialog = false
                        // As with the BLE dialog, only the second button, confirm, requests camera
                        // permission.
                        if (which == 1) {
                            ctx.acquireModule<DeviceBridgeModule>("HRBridgeModule").requestCameraPermission()
                        }
                    }
                    willDismiss {
                        ctx.showCameraPermissionDialog = false
                    }
                }
            }
        }
    }

    private fun qrScanFailedDialogView(): ViewBuilder {
        val ctx = this
        return {
            MsgDialog {
                attr {
                    showAlert(ctx.showQrScanFailedDialog)
                    title(ctx.getLanguage("device_scan_qr_failed_title", "扫码失败"))
                    message(ctx.qrScanFailedMessage)
                    actionButtonsCustomAttr({
                        text(ctx.getLanguage("common_confirm", "确定"))
                            .color(ctx.theme.colors.mainTextColor)
                    })
                }
                event {
                    // The single confirm button and any other dismissal just hide the dialog; the
                    // stored message stays until the next failure overwrites it.
                    clickActionButton {
                        ctx.showQrScanFailedDialog = false
                    }
                    willDismiss {
                        ctx.showQrScanFailedDialog = false
                    }
                }
            }
        }
    }

    /**
     * Page asset names for the top-bar and search icons, the params key read by initBaseUrl, and
     * the log tag.
     */
    companion object {
        private const val DEVICE_SCAN_BACK_PNG = "device_scan_back.png"
        private const val DEVICE_SCAN_BACK_DARK_PNG = "device_scan_back_dark.png"
        private const val DEVICE_SCAN_QR_PNG = "device_scan_qr.png"
        private const val DEVICE_SCAN_QR_DARK_PNG = "device_scan_qr_dark.png"
        private const val DEVICE_SCAN_STOP_PNG = "device_scan_stopped.png"
        private const val KEY_BASEURL = "BaseUrl"
        private const val TAG = "DeviceScanPager"
    }
}
