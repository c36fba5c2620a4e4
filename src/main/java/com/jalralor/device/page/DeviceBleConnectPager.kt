/*
 * Runs one Bluetooth connect-and-bind attempt for a device described by pageData.params and shows
 * it as connecting, connected or failed. created registers four NotifyModule listeners, then calls
 * startConnect, which resets the per-attempt flags, arms a timeout and asks DeviceBridgeModule to
 * connect. Once the BLE link is up and any private pairing the DeviceResStrategy requires has
 * succeeded, handlePostConnectActions posts strategy commands or calls bindRequest. A successful
 * bind response stores the result and replaces the page after a delay. updateConnectState keeps
 * analytics page names in step with the shown state.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.DeviceResStrategy.DeviceBindContext
import com.example.sihookuiklydemo.DeviceResStrategy.DeviceBindRequest
import com.example.sihookuiklydemo.DeviceResStrategy.DeviceListItem
import com.example.sihookuiklydemo.DeviceResStrategy.DeviceResContext
import com.example.sihookuiklydemo.DeviceResStrategy.DeviceResStrategy
import com.example.sihookuiklydemo.DeviceResStrategy.H300DeviceStrategy
import com.example.sihookuiklydemo.DeviceResStrategy.T6DeviceStrategy
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MsgDialog
import com.example.sihookuiklydemo.base.ToastDialog
import com.example.sihookuiklydemo.base.ToastGravity
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.toHexDString
import com.example.sihookuiklydemo.net.Api
import com.jalralor.device.DeviceBridgeModule
import com.jalralor.device.buildBleDisplayNameByAddress
import com.jalralor.device.logDeviceAction
import com.tencent.kuikly.core.base.BackPressCallback
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.CalendarModule
import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.module.NetworkModule
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.timer.setTimeout
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.PAG
import com.tencent.kuikly.core.views.PAGScaleMode
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

/**
 * 设备连接页
 */
class DeviceBleConnectPager : BasePager() {
    // 连接态
    private var connectState: Int by observable(2)
    // 业务态
    private var serviceCode: Int by observable(-1)
    // Toast弹窗
    private var showMsgDialog: Boolean by observable(false)
    // 取消连接弹窗
    private var showCancelConnectDialog: Boolean by observable(false)
    // 业务失败弹窗
    private var showFailedResultDialog: Boolean by observable(false)
    // 业务失败文案
    private var failedResultMsg: String by observable("")
    // Toast文案
    private var toastMsg: String by observable("")
    // 连接会话token
    private var connectSessionToken: Int = 0
    // 是否BLE链路已连接
    private var isBleConnected: Boolean = false
    // 是否原生私有配对已完成
    private var isPrivatePairingCompleted: Boolean = false
    // 原生连接态监听
    private var connectStateCallbackRef: String? = null
    // 原生私有配对完成监听
    private var privatePairStateCallbackRef: String? = null
    // 原生 BleData 监听
    private var bleDataCallbackRef: String? = null
    // H300 系统配对完成监听
    private var classicPairStateCallbackRef: String? = null
    // 是否已请求断开原生连接
    private var hasRequestedNativeDisconnect: Boolean = false
    // 成功后是否已发起页面跳转
    private var hasNavigatedAfterSuccess: Boolean = false
    // 当前连接结果埋点页名
    private var activeConnectionResultLogPageName: String? = null
    // 是否已处理连接后的后置动作
    private var hasHandledPostConnectActions: Boolean = false
    // bindRequest 请求token
    private var bindRequestToken: Boolean = false
    // 系统返回拦截
    private val backPressCallback = object : BackPressCallback() {
        // System back goes through the same handleBackRequest as the header back button, so an
        // attempt in progress asks for confirmation instead of leaving at once.
        override fun handleOnBackPressed() {
            handleBackRequest()
        }
    }

    /**
     * The three connect-state codes serve both as the page's connectState values and as the values
     * compared against the native connectState field in bindConnectState; the page starts at 2,
     * connecting.
     */
    companion object {
        private const val PAGE_ASSETS_PAGE_NAME = "DeviceScanPager"
        /**
         * 30 * 1000 = 30000 ms. startConnect arms the timer, and it is ignored once
         * cancelConnectTimeout or a newer startConnect has bumped connectSessionToken.
         */
        private const val CONNECT_TIMEOUT_MS: Int = 30 * 1000
        private const val ASSET_BACK_DEFAULT = "device_scan_back.png"
        private const val ASSET_BACK_DARK = "device_scan_back_dark.png"
        private const val ASSET_CONNECTING = "connecting.pag"
        private const val ASSET_CONNECT_SUCCESS = "connection_complete.pag"
        private const val ASSET_WARNING = "h300_warn_ic.webp"
        private const val CONNECT_STATE_CONNECTED: Int = 0
        private const val CONNECT_STATE_FAILED: Int = 1
        private const val CONNECT_STATE_CONNECTING: Int = 2
        private const val BLE_UNKNOWN_DISPLAY_NAME = "Unknown Device"
        /**
         * Delay between reaching the connected state and replacePage, so the one-shot success
         * animation has time to play.
         */
        private const val CONNECT_SUCCESS_NAVIGATE_DELAY_MS: Int = 1500
        /**
         * Base names for the result analytics page; startConnectionResultLogPage appends "_" and
         * the device id when one is known.
         */
        private const val PAGE_RESULT_CONNECT_SUCCESS = "ConnectionSuccess"
        private const val PAGE_RESULT_CONNECT_FAILED = "ConnectionFailed"
    }

    /**
     * Adds a DeviceBridgeModule under the key "HRBridgeModule", the key each
     * acquireModule<DeviceBridgeModule> call here uses. Because of the ?. chain, when the
     * superclass returns null the result stays null and nothing is added.
     */
    override fun createExternalModules(): Map<String, Module>? {
        return super.createExternalModules()?.toMutableMap()?.apply {
            this["HRBridgeModule"] = DeviceBridgeModule()
        }
    }

    override fun created() {
        super.created()
        logPageName = "Connecting"
        configureDeviceLogPageName()
        initBaseUrl()
        // Runs before startConnect because startConnect passes scanDisplayName to the native
        // connect call.
        ensureBleDisplayName()
        backPressHandler.addCallback(backPressCallback)
        // The listeners are registered before startConnect so they are already in place when the
        // connect request goes out; their refs are kept for removal in pageWillDestroy.
        bindConnectState()
        bindPrivatePairState()
        bindClassicPairState()
        bindBleDataNotify()
        startConnect()
    }

    /**
     * 初始化动态BaseUrl
     */
    fun initBaseUrl() {
        // A missing or empty BaseUrl leaves Api.baseUrl unchanged; otherwise this page's value
        // overwrites it.
        val baseUrl = pagerData.params?.optString("BaseUrl")
        if (baseUrl.isNullOrEmpty()) {
            return
        }
        Api.baseUrl = baseUrl
    }

    /**
     * 监听H300经典蓝牙系统配对完成
     */
    private fun bindClassicPairState() {
        val notifyModule = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
        // Listens for DEVICE_CLASSIC_BLUETOOTH_PAIR_STATE. A success reruns the post-connect
        // actions, but only for H300DeviceStrategy devices.
        classicPairStateCallbackRef = notifyModule.addNotify("DEVICE_CLASSIC_BLUETOOTH_PAIR_STATE") { data ->
            val address = pageData.params.optString("deviceAddress")
            val notifyAddress = data?.optString("address").orEmpty()
            KLog.i(pageName, "bindClassicPairState: ${address} ${notifyAddress}")
            // Only a mismatch between two non-blank addresses is filtered out. If either side is
            // blank, the notification is taken as being for this device.
            if (address.isNotBlank() && notifyAddress.isNotBlank() && notifyAddress != address) {
                return@addNotify
            }
            val deviceStrategy = resolveStrategy()
            // Only a strategy of type H300DeviceStrategy acts on this event; a null strategy or
            // any other type ignores it.
            if (deviceStrategy !is H300DeviceStrategy) {
                return@addNotify
            }
            // Counts as success only when data is non-null and the flag is true. A failure here is
            // ignored rather than shown.
            val isPairSuccess = data?.optBoolean("isPairSuccess") == true
            KLog.i(pageName, "bindClassicPairState: isPairSuccess ${isPairSuccess} ")
            if (!isPairSuccess) {
                return@addNotify
            }
            // Clearing the guard lets handlePostConnectActions run again even if the BLE connect
            // path already ran it, so the strategy commands or bindRequest are issued once more
            // after system pairing.
            hasHandledPostConnectActions = false
            handlePostConnectActions()
            KLog.i("DeviceBleConnectPager", "receivePrivatePairState: pair success")
        }
    }

    /**
     * 设备名为空时，按 MAC 生成蓝牙名。
     */
    private fun ensureBleDisplayName(){
        // scanDisplayName is the second line of the device card and is sent with the connect
        // request. It is rebuilt here only when it is blank or equals "Unknown Device".
        val currentBleName = pageData.params.optString("scanDisplayName")
        KLog.i(pageName, "ensureBleDisplayName: ${currentBleName}")
        if (currentBleName.isNotBlank() && currentBleName != BLE_UNKNOWN_DISPLAY_NAME) {
            return
        }
        val deviceAddress = pageData.params.optString("deviceAddress")
        // Without an address there is nothing to build the name from, so the blank or unknown name
        // is left as is.
        if (deviceAddress.isBlank()) {
            KLog.i(pageName, "ensureBleDisplayName 设备名为空时无法按MAC生成蓝牙名: 设备地址为空")
            return
        }
        // When spuCode matches no strategy, T6DeviceStrategy is used so that a bleNamePrefix and
        // default devices are still available.
        val strategy = resolveStrategy() ?: T6DeviceStrategy()
        val deviceListItem = resolveDeviceListItem(strategy)
        if(deviceListItem == null){
            KLog.i(pageName, "ensureBleDisplayName 设备名为空时无法按策略生成蓝牙名: address=${deviceAddress} strategy=$strategy item=$deviceListItem")
            return
        }
        // A non-blank deviceName param wins over the list item's name. The chosen name, the
        // address and the strategy prefix all go to buildBleDisplayNameByAddress.
        val name = pageData.params.optString("deviceName").ifBlank { deviceListItem.name }
        val displayName = buildBleDisplayNameByAddress(
            deviceAddress,
            deviceListItem,
            strategy.bleNamePrefix,
            name
        )
        // Written back into pageData.params so that startConnect and deviceDisplayCard read the
        // built name.
        pageData.params.put("scanDisplayName", displayName)
        KLog.i(pageName, "ensureBleDisplayName 设备名为空时按MAC补齐蓝牙名: address=${deviceAddress} displayName=${displayName}")
    }

    /**
     * 根据传参恢复设备列表项，否则按 spuCode 取策略默认设备。
     */
    private fun resolveDeviceListItem(strategy: DeviceResStrategy?): DeviceListItem? {
        // Lookup order: the deviceListItem JSON passed in params if it parses, then the strategy
        // default device whose spuCode matches, then the first default device. Otherwise it
        // returns null, which is also the result when the strategy is null.
        DeviceListItem.fromJsonObject(pageData.params.optJSONObject("deviceListItem"))?.let {
            return it
        }
        val spuCode = pageData.params.optString("spuCode")
        return strategy?.defaultDevices?.firstOrNull { it.spuCode == spuCode }
            ?: strategy?.defaultDevices?.firstOrNull()
    }

    override fun pageWillDestroy() {
        // The result analytics page is ended before super.pageWillDestroy; this is a no-op when
        // none is active.
        endConnectionResultLogPage()
        super.pageWillDestroy()
        // Bumping the session token makes a still-pending connect timeout return without changing
        // state or disconnecting after the page is gone.
        cancelConnectTimeout()
        backPressHandler.removeCallback(backPressCallback)
        // Each listener is removed by the ref saved when it was registered; a null ref is skipped.
        connectStateCallbackRef?.let {
            acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
                .removeNotify("DEVICE_CONNECT_STATE", it)
        }
        privatePairStateCallbackRef?.let {
            acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
                .removeNotify("DEVICE_PRIVATE_PAIR_STATE", it)
        }
        bleDataCallbackRef?.let {
            acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
                .removeNotify("BleData", it)
        }
        classicPairStateCallbackRef?.let {
            acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
                .removeNotify("DEVICE_CLASSIC_BLUETOOTH_PAIR_STATE", it)
        }
    }

    /**
     * Builds a header with the back button and title, then a column whose content is chosen by
     * connectState. The toast, exit and failure dialogs are placed after the flex filler.
     */
    override fun body(): ViewBuilder {
        return {
            attr {
                backgroundColor(theme.colors.background)
            }
            // 顶部导航
            View {
                attr {
                    marginTop(pagerData.statusBarHeight)
                    size(pagerData.pageViewWidth, 76f)
                    flexDirectionRow()
                    alignItemsCenter()
                }
                //返回按钮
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
                            KLog.i(pageName, "点击设备连接页返回按钮")
                            // Same path as the system back callback: confirm while an attempt is
                            // in progress, otherwise exit.
                            handleBackRequest()
                        }
                    }
                    Image {
                        attr {
                            size(48f, 48f)
                            val backIconAsset = if (isNightMode) {
                                ASSET_BACK_DARK
                            } else {
                                ASSET_BACK_DEFAULT
                            }
                            // The back icon is loaded from the DeviceScanPager page assets and
                            // switches with night mode.
                            src(ImageUri.pageAssets(backIconAsset).toUrl(PAGE_ASSETS_PAGE_NAME))
                            resizeContain()
                        }
                    }
                }
                //标题
                View {
                    attr {
                        marginLeft(18f)
                        height(76f)
                        flex(1f)
                        justifyContentCenter()
                    }
                    Text {
                        attr {
                            text(getLanguage("device_add_device", "添加设备"))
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
                // 连接中
                vif({ connectState == CONNECT_STATE_CONNECTING }) {
                    // 设备信息卡片
                    deviceDisplayCard().invoke(this)
                    // 连接动画
                    PAG {
                        // This branch shows only while connectState is CONNECTING. The same
                        // deviceDisplayCard is rebuilt in each of the three state branches.
                        attr {
                            size(getWdp(60), getWdp(60))
                            marginTop(getHdp(40))
                            alignSelfCenter()
                            src(ImageUri.pageAssets(ASSET_CONNECTING))
                            repeatCount(0)
                            autoPlay(true)
                            scaleMode(PAGScaleMode.LETTER_BOX)
                        }
                    }
                    Text {
                        attr {
                            marginTop(getHdp(24))
                            text(getLanguage("device_connecting_name_1", "正在连接中"))
                            alignSelfCenter()
                            fontSize(getWsp(20))
                            color(Color(0xFF3491FA))
                            textAlignCenter()
                            useDpFontSizeDim(true)
                        }
                    }
                    Text {
                        attr {
                            marginTop(getHdp(8))
                            text(getLanguage("device_connecting_tips1", "请勿退出"))
                            alignSelfCenter()
                            fontSize(getWsp(14))
                            color(theme.colors.grey_4)
                            textAlignCenter()
                            useDpFontSizeDim(true)
                        }
                    }
                }
                // 连接成功
                vif({ connectState == CONNECT_STATE_CONNECTED }) {
                    // 设备信息卡片
                    deviceDisplayCard().invoke(this)
                    // 连接动画
                    PAG {
                        attr {
                            size(getWdp(60), getWdp(60))
                            marginTop(getHdp(40))
                            alignSelfCenter()
                            src(ImageUri.pageAssets(ASSET_CONNECT_SUCCESS))
                            // Played once; navigateAfterConnectSuccess waits
                            // CONNECT_SUCCESS_NAVIGATE_DELAY_MS before leaving so the animation
                            // can finish.
                            repeatCount(1)
                            autoPlay(true)
                            scaleMode(PAGScaleMode.LETTER_BOX)
                        }
                    }
                    Text {
                        attr {
                            marginTop(getHdp(24))
                            text(getLanguage("device_connect_success", "连接成功"))
                            alignSelfCenter()
                            fontSize(getWsp(20))
                            color(Color(0xFF3491FA))
                            textAlignCenter()
                            useDpFontSizeDim(true)
                        }
                    }
                    Text {
                        attr {
                            marginTop(getHdp(8))
                            text(getLanguage("device_private_pair_success", "设备已成功配对"))
                            alignSelfCenter()
                            fontSize(getWsp(14))
                            color(theme.colors.grey_4)
                            textAlignCenter()
                            useDpFontSizeDim(true)
                        }
                    }
                }
                // 连接失败
                vif({ connectState == CONNECT_STATE_FAILED }) {
                    // 设备信息卡片
                    deviceDisplayCard().invoke(this)
                }
                // 填充区域
                View {
                    attr {
                        flex(1f)
                    }
                }
                //连接失败弹窗
                vif({ connectState == CONNECT_STATE_FAILED && showFailedResultDialog == false }) {
                    // The failure bottom sheet shows only in the failed state and only while the
                    // bind failure dialog is hidden. A dialog from getBindFailedInfo is therefore
                    // seen first, and the sheet appears after it is dismissed.
                    Modal {
                        connectionFailedBottomSheet().invoke(this)
                    }
                }
                //提示弹窗
                vif({ showMsgDialog }) {
                    Modal {
                        // One shared toast serves private pairing failure, network errors and
                        // generic bind errors. Each path sets toastMsg before showMsgDialog, so
                        // the toast opens with its text.
                        ToastDialog {
                            attr {
                                msg = toastMsg
                                toastGravity = ToastGravity.TOP
                            }
                            event {
                                onDissMiss {
                                    // Dismissal only hides the toast; it does not change
                                    // connectState.
                                    showMsgDialog = false
                                }
                            }
                        }
                    }
                }
                // 取消连接确认弹窗
                exitDialog().invoke(this)
                // 业务失败结果弹窗
                failedResultDialog().invoke(this)
            }
        }
    }

    /**
     * 设备信息卡片。
     */
    private fun deviceDisplayCard(): ViewBuilder {
        // Reads deviceName and scanDisplayName from pageData.params. It picks the image through
        // resolveDeviceListItem and resolveStrategy each time the builder runs.
        return {
            View {
                attr {
                    width(pagerData.pageViewWidth - getWdp(48))
                    height(getHdp(454))
                    marginTop(getHdp(48))
                    alignSelfCenter()
                    borderRadius(getWdp(28))
                    backgroundColor(theme.colors.grey_1a)
                    flexDirectionColumn()
                    alignItemsCenter()
                }
                Text {
                    attr {
                        marginTop(getHdp(28))
                        marginLeft(getWdp(20))
                        marginRight(getWdp(20))
                        text(pageData.params.optString("deviceName"))
                        fontSize(getWsp(22))
                        color(theme.colors.mainTextColor)
                        textAlignCenter()
                        useDpFontSizeDim(true)
                    }
                }
                Text {
                    attr {
                        marginTop(getHdp(6))
                        marginLeft(getWdp(20))
                        marginRight(getWdp(20))
                        // Holds the name set by ensureBleDisplayName or updateNativeBleName.
                        text(pageData.params.optString("scanDisplayName"))
                        fontSize(getWsp(16))
                        color(theme.colors.grey_4)
                        textAlignCenter()
                        useDpFontSizeDim(true)
                    }
                }
                // 设备图
                val url = resolveDeviceListItem(resolveStrategy())
                    ?.listImageUrl
                    ?.takeIf { it.isNotBlank() }
                // A missing or blank listImageUrl still reserves the same 300 by 330 box, so the
                // card layout does not change between devices with and without an image.
                if (url != null) {
                    Image {
                        attr {
                            width(getWdp(300))
                            height(getHdp(330))
                            resizeContain()
                            src(url)
                        }
                    }
                } else {
                    View {
                        attr {
                            width(getWdp(300))
                            height(getHdp(330))
                        }
                    }
                }
            }
        }
    }

    /**
     * 连接失败底部弹窗。
     */
    private fun connectionFailedBottomSheet(): ViewBuilder {
        return {
            View {
                attr {
                    // Full-screen dim backdrop that aligns the sheet to the bottom. Its empty
                    // click handler does nothing, so taps on the dimmed area leave the sheet open.
                    absolutePositionAllZero()
                    justifyContentFlexEnd()
                    backgroundColor(Color(0, 0, 0, 0.28f))
                }
                event {
                    click {
                    }
                }
                View {
                    attr {
                        width(pagerData.pageViewWidth)
                        height(getHdp(447))
                        backgroundColor(theme.colors.background)
                        borderRadius(getWdp(32), getWdp(32), 0f, 0f)
                        flexDirectionColumn()
                        alignItemsCenter()
                    }
                    event {
                        click {
                            // 消费内容区点击
                        }
                    }
                    Image {
                        attr {
                            size(getWdp(100), getWdp(100))
                            marginTop(getHdp(31))
                            src(ImageUri.commonAssets(ASSET_WARNING))
                            resizeContain()
                        }
                    }
                    Text {
                        attr {
                            marginTop(getHdp(18))
                            text(getLanguage("setting_third_connect_failed", "连接失败"))
                            fontSize(getWsp(24))
                            color(theme.colors.mainTextColor)
                            textAlignCenter()
                            useDpFontSizeDim(true)
                        }
                    }
                    //连接提示
                    Text {
                        attr {
                            marginTop(getHdp(31))
                            marginLeft(getWdp(24))
                            marginRight(getWdp(24))
                            text(
                                getLanguage(
                                    "device_ble_connect_failed_prompt",
                                    "请检查下面的选项\n" +
                                            "1.请确保你手机的蓝牙是打开的。\n" +
                                            "2.请确保你的手机与设备在10米距离范围内。\n" +
                                            "3.蓝牙设备一次只能连接一部手机，确保你的设备没有连接到其他手机。"
                                )
                            )
                            fontSize(getWsp(16))
                            lineHeight(getHdp(23))
                            color(theme.colors.fg_2)
                            useDpFontSizeDim(true)
                        }
                    }
                    //底部按钮
                    View {
                        attr {
                            positionAbsolute()
                            left(getWdp(24))
                            right(getWdp(24))
                            bottom(getHdp(40))
                            height(getHdp(60))
                            flexDirectionRow()
                        }
                        Button {
                            attr {
                                flex(1f)
                                height(getHdp(60))
                                borderRadius(getWdp(30))
                                backgroundColor(theme.colors.btnCancel_color)
                                highlightBackgroundColor(theme.colors.btnCancel_press_color)
                                titleAttr {
                                    text(getLanguage("device_wifi_exit", "退出"))
                                    fontSize(getWsp(20))
                                    color(theme.colors.mainTextColor)
                                    useDpFontSizeDim(true)
                                }
                            }
                            event {
                                click {
                                    KLog.i(pageName, "连接失败弹窗点击退出")
                                    // Exit drops the pending timeout and the bind guard,
                                    // disconnects, and finishes back to DeviceScanPager.
                                    cancelConnectAndExit()
                                }
                            }
                        }
                        Button {
                            attr {
                                flex(1f)
                                height(getHdp(60))
                                marginLeft(getWdp(12))
                                borderRadius(getWdp(30))
                                backgroundColor(theme.colors.jalralor_red)
                                highlightBackgroundColor(theme.colors.jalralor_red_press)
                                titleAttr {
                                    text(getLanguage("device_scan_not_find_retry", "重试"))
                                    fontSize(getWsp(20))
                                    color(Color.WHITE)
                                    useDpFontSizeDim(true)
                                }
                            }
                            event {
                                click {
                                    logDeviceAction("ConnectAgainButtonClick")
                                    KLog.i(pageName, "连接失败弹窗点击重试")
                                    // Retry restarts the whole attempt. startConnect moves
                                    // connectState back to CONNECTING, which removes this sheet
                                    // through its vif.
                                    startConnect()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 取消连接确认弹窗。
     */
    fun exitDialog(): ViewBuilder {
        return {
            MsgDialog {
                attr {
                    // Visibility follows showCancelConnectDialog, which only handleBackRequest
                    // sets to true, and only while an attempt is in progress.
                    showAlert(showCancelConnectDialog)
                    title(getLanguage("device_wifi_exit_warning", "正在连接设备中，确定退出吗？"))
                    actionButtonsCustomAttr(
                        {
                            text(getLanguage("common_cancel", "取消"))
                                .color(theme.colors.fg_3)
                        },
                        {
                            text(getLanguage("device_wifi_exit", "退出"))
                                .color(theme.colors.mainTextColor)
                        }
                    )
                }
                event {
                    clickActionButton {
                        showCancelConnectDialog = false
                        // Index 1 is the second, "exit" button. Index 0 (cancel) only hides the
                        // dialog, and the attempt keeps running.
                        if (it == 1) {
                            cancelConnectAndExit()
                        }
                    }
                    willDismiss {
                        showCancelConnectDialog = false
                    }

                }
            }
        }
    }

    /**
     * 业务失败结果弹窗。
     */
    fun failedResultDialog(): ViewBuilder {
        return {
            MsgDialog {
                attr {
                    // The title is failedResultMsg from getBindFailedInfo. Its single button and
                    // its dismissal both just hide it, which lets the failure bottom sheet show.
                    showAlert(showFailedResultDialog)
                    title(failedResultMsg)
                    actionButtonsCustomAttr({
                        text(getLanguage("common_got_it", "我知道了"))
                            .color(theme.colors.mainTextColor)
                    })
                }
                event {
                    clickActionButton {
                        showFailedResultDialog = false
                    }
                    willDismiss {
                        KLog.i(pageName, "willDismiss failedResultDialog: ")
                        showFailedResultDialog = false
                    }
                }
            }
        }
    }

    /**
     * 监听原生连接态
     */
    private fun bindConnectState() {
        val notifyModule = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
        // Maps native connect-state updates onto the page. A connected link waits for private
        // pairing, a failure before success ends the attempt, and any other value only marks the
        // link down. A null data object counts as failed.
        connectStateCallbackRef = notifyModule.addNotify("DEVICE_CONNECT_STATE") { data ->
            val nativeConnectState = data?.optInt("connectState") ?: CONNECT_STATE_FAILED
            // The BLE name is synced before the state is handled, for every state value.
            updateNativeBleName(data)
            KLog.i(pageName, "nativeConnectState ${nativeConnectState} isPrivatePairingCompleted ${isPrivatePairingCompleted}")
            when (nativeConnectState) {
                CONNECT_STATE_CONNECTED -> {
                    // isBleConnected lets a later private-pairing success start the post-connect
                    // actions. If pairing has already finished, or is not required per
                    // startConnect, they start right here.
                    isBleConnected = true
                    // 未进入成功态时保持连接中
                    if (connectState != CONNECT_STATE_CONNECTED) {
                        // A connected link alone does not show success; only handleBindSuccess
                        // moves the page to CONNECTED.
                        updateConnectState(CONNECT_STATE_CONNECTING)
                    }
                    // 私有配对已完成时处理后置动作
                    if (isPrivatePairingCompleted) {
                        // handlePostConnectActions has its own guard, so repeated connected
                        // callbacks do not send commands or bind twice.
                        handlePostConnectActions()
                    }
                }

                CONNECT_STATE_FAILED -> {
                    // 已进入成功态时忽略失败回调
                    if (connectState != CONNECT_STATE_CONNECTED) {
                        // Once the page shows success, a native failure no longer flips it back or
                        // cancels anything.
                        isBleConnected = false
                        cancelConnectTimeout()
                        updateConnectState(CONNECT_STATE_FAILED)
                    }
                }

                else -> {
                    // Other values only clear isBleConnected; a page already showing connected or
                    // failed is left alone.
                    isBleConnected = false
                    // 断开态
                    if (connectState != CONNECT_STATE_CONNECTED && connectState != CONNECT_STATE_FAILED) {
                        updateConnectState(CONNECT_STATE_CONNECTING)
                    }
                }
            }
        }
    }

    /**
     * 监听原生私有配对完成
     */
    private fun bindPrivatePairState() {
        val notifyModule = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
        // Handles the private pairing result. Success may start the post-connect actions; failure
        // ends the attempt with a toast and a native disconnect.
        privatePairStateCallbackRef = notifyModule.addNotify("DEVICE_PRIVATE_PAIR_STATE") { data ->
            KLog.i("DeviceBleConnectPager", "receivePrivatePairState: $data")
            val address = data?.optString("address").orEmpty()
            // Unlike the classic-pair listener, a blank address is rejected here too; only an
            // exact match with deviceAddress passes.
            if (address.isBlank() || address != pageData.params.optString("deviceAddress")) {
                // 仅处理当前页的设备
                return@addNotify
            }
            if (data?.optBoolean("isPairSuccess") == true) {
                // Recorded even if the BLE link is not reported yet; the connected branch of
                // DEVICE_CONNECT_STATE picks it up later.
                isPrivatePairingCompleted = true
                // BLE 已连接时处理后置动作
                if (isBleConnected) {
                    handlePostConnectActions()
                }
                KLog.i("DeviceBleConnectPager", "receivePrivatePairState: pair success")
            } else {
                // On failure it invalidates the timeout, clears both readiness flags, shows the
                // toast, moves to FAILED and requests a native disconnect.
                cancelConnectTimeout()
                isPrivatePairingCompleted = false
                isBleConnected = false
                toastMsg = getLanguage("device_private_pair_failed", "设备配对失败")
                KLog.i(pageName, "设备私有配对失败，展示提示：${toastMsg}")
                showMsgDialog = true
                updateConnectState(CONNECT_STATE_FAILED)
                // notifyNativeDisconnect sends at most one disconnect per attempt, since only
                // startConnect resets hasRequestedNativeDisconnect.
                notifyNativeDisconnect()
            }
        }
    }

    /**
     * 监听原生蓝牙数据，用来识别配对指令返回
     */
    private fun bindBleDataNotify() {
        val notifyModule = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
        // Watches raw device data for the response that completes pairing. The strategy decides
        // from the bytes, and a match starts the bind request.
        bleDataCallbackRef = notifyModule.addNotify("BleData") { data ->
            val deviceValue = data?.optJSONObject("deviceValue") ?: return@addNotify
            val macAddress = deviceValue.optString("macAddress")
            val notifyPageName = data.optString("pageName")
            KLog.i(pageName, "notifyAddress ${macAddress} targetAddress ${pageData.params.optString("deviceAddress")} notifyPageName ${notifyPageName}")
            // A blank macAddress passes the filter; only a different, non-blank address is
            // dropped. notifyPageName is logged but not used for filtering.
            if (macAddress.isNotBlank() && macAddress != pageData.params.optString("deviceAddress")) {
                // 过滤当前页非目标设备
                return@addNotify
            }
            val value = deviceValue.optString("value")

            if (value.isBlank()) {
                return@addNotify
            }
            // value is hex text that getHexData converts to bytes; an empty result means there is
            // nothing to inspect.
            val hexData = getHexData(value)
            if (hexData.isEmpty()){
                return@addNotify
            }
            // 根据当前策略判断收到的指令是否完成了配对响应，如果完成直接走绑定逻辑
            val deviceStrategy = resolveStrategy()
            // A null strategy counts as not handled.
            val handled = deviceStrategy?.dispatchPostBindCommands(pageData.params, hexData) ?: false
            // Binding starts only when the strategy handled the data and it either uses the thing
            // ble protocol or a bind request can already be built. resolveBindRequest here also
            // writes deviceVersion and productKey and calls prepareBindParams on pageData.params.
            if (handled && (isUseThingBleProtocol() || resolveBindRequest() != null)) {
                // 走标准绑定流程
                bindRequest()
            }
            KLog.i("DeviceBleConnectPager", "receiveBleData: $value")
        }
    }

    /**
     * 统一更新连接态，并维护埋点页面。
     */
    private fun updateConnectState(newState: Int) {
        // Setting the same state twice does nothing, so analytics pages switch only on real
        // transitions. For example, CONNECTING to FAILED ends the connecting page log and starts
        // the failed result page; a retry back to CONNECTING ends that page and restarts the
        // connecting log.
        if (connectState == newState) return
        connectState = newState
        when (newState) {
            CONNECT_STATE_CONNECTED -> {
                // 结束连接页埋点，开始连接成功结果页埋点
                endCurrentPageLog()
                startConnectionResultLogPage(PAGE_RESULT_CONNECT_SUCCESS)
            }

            CONNECT_STATE_FAILED -> {
                // 结束连接页埋点，开始连接失败结果页埋点
                endCurrentPageLog()
                startConnectionResultLogPage(PAGE_RESULT_CONNECT_FAILED)
            }

            else -> {
                // 回到连接中时结束结果页埋点并恢复连接页埋点
                endConnectionResultLogPage()
                startCurrentPageLog()
            }
        }
    }

    /**
     * 打开连接结果页埋点，页面名带设备型号。
     */
    private fun startConnectionResultLogPage(resultPageName: String) {
        // Ending the previous page first keeps at most one result page open at a time.
        endConnectionResultLogPage()
        // The device id comes from the deviceId param, else from the id of the passed
        // deviceListItem. With id "A1" a failure logs "ConnectionFailed_A1"; with no id it logs
        // just "ConnectionFailed".
        val deviceId = pageData.params.optString("deviceId")
            .ifBlank { DeviceListItem.fromJsonObject(pageData.params.optJSONObject("deviceListItem"))?.id.orEmpty() }
        val pageNameForLog = if (deviceId.isBlank()) {
            KLog.i(pageName, "连接结果页面缺少设备型号：resultPageName=$resultPageName")
            resultPageName
        } else {
            "${resultPageName}_${deviceId}"
        }
        // When buildSiblingLogPageName returns null, no result page is started and
        // activeConnectionResultLogPageName stays null.
        val logPageName = buildSiblingLogPageName(pageNameForLog) ?: return
        activeConnectionResultLogPageName = logPageName
        getAppLogModule()?.pageStart(logPageName)
        KLog.i(pageName, "连接结果页面开始：${logPageName}")
    }

    /**
     * 关闭连接结果页埋点。
     */
    private fun endConnectionResultLogPage() {
        // No-op when no result page is active, so several exit paths can call it.
        val resultLogPageName = activeConnectionResultLogPageName ?: return
        getAppLogModule()?.pageEnd(resultLogPageName)
        activeConnectionResultLogPageName = null
        KLog.i(pageName, "连接结果页面结束：${resultLogPageName}")
    }

    /**
     * 发起设备连接。
     */
    private fun startConnect() {
        // Serves both the first attempt and a retry. It resets the per-attempt state before arming
        // a new timeout and calling native connect.
        KLog.i(pageName, "startConnect")
        // -1 means no bind result yet; isConnectInProgress relies on this to keep asking for
        // confirmation before exit.
        serviceCode = -1
        cancelConnectTimeout()
        updateConnectState(CONNECT_STATE_CONNECTING)
        showMsgDialog = false
        toastMsg = ""
        hasNavigatedAfterSuccess = false
        hasHandledPostConnectActions = false
        // 标记连接流程状态
        isBleConnected = false
        hasRequestedNativeDisconnect = false
        // For strategies that need no private pairing the flag starts true, so the first connected
        // callback goes straight to handlePostConnectActions.
        isPrivatePairingCompleted = !requiresPrivatePairing()
        // cancelConnectTimeout above and this call each bump connectSessionToken, so only the
        // timer armed here can fire its failure.
        startConnectTimeout()
        // Lets executeBindRequest send again during this attempt.
        cancelBindRequest()
        val hrBridgeModule = acquireModule<DeviceBridgeModule>("HRBridgeModule")
        // Address, spuCode, display name, virtualAddress and uuidString are passed as read from
        // pageData.params. Results come back through the listeners registered in created.
        hrBridgeModule.connectBleDevice(pageData.params.optString("deviceAddress"),
            pageData.params.optString("spuCode"),
            pageData.params.optString("scanDisplayName"),
            pageData.params.optString("virtualAddress"),
            pageData.params.optString("uuidString"))
    }

    /**
     * 连接成功后按页面参数进行唯一跳转。
     */
    private fun navigateAfterConnectSuccess() {
        KLog.i(pageName, "navigateAfterConnectSuccess ${hasNavigatedAfterSuccess}")
        // Guarded so that only one replacePage is scheduled per attempt; startConnect clears the
        // flag.
        if (hasNavigatedAfterSuccess == true) return
        val successPageName = pageData.params.optString("connectSuccessPage")
        KLog.i(pageName, "navigateAfterConnectSuccess KEY_CONNECT_SUCCESS_PAGE ${successPageName}")
        // With no connectSuccessPage the page stays on the success view, and the flag is not set.
        if (successPageName.isBlank()) return
        hasNavigatedAfterSuccess = true
        // 记录当前结果页埋点名，随跳转一并传给目标页
        val resultLogPageName = activeConnectionResultLogPageName
        // apply returns pageData.params itself, so connectState 0 is written into this page's
        // params as well as passed to the target.
        val targetParams = pageData.params.apply {
            put("connectState", CONNECT_STATE_CONNECTED)
        }
        KLog.i(pageName, "连接成功动画延迟${CONNECT_SUCCESS_NAVIGATE_DELAY_MS}ms后跳转：targetPage=${successPageName}")
        // The result log name is captured above, before the timeout, because
        // endConnectionResultLogPage clears activeConnectionResultLogPageName; the saved name is
        // then handed to replacePage.
        setTimeout(CONNECT_SUCCESS_NAVIGATE_DELAY_MS) { // 等待连接成功页的PAG动画播放完毕。
            KLog.i(pageName, "navigateAfterConnectSuccess replacePage ${successPageName}")
            endConnectionResultLogPage()
            replacePage(successPageName, targetParams, pagerData.isOhOs, resultLogPageName)
        }
    }

    /**
     * 连接完成后继续处理后置动作。
     */
    private fun handlePostConnectActions() {
        KLog.i(pageName, "连接成功后处理后置动作，是否已处理：${hasHandledPostConnectActions}")
        // The guard means BLE-connected and private-pair callbacks, arriving in either order, run
        // the actions once per attempt. startConnect and the classic pair listener clear it.
        if (hasHandledPostConnectActions) return
        hasHandledPostConnectActions = true
        val deviceStrategy = resolveStrategy()
        // 根据策略构建连接成功后需要发送的蓝牙指令列表，找到有就直接发蓝牙指令，没找到就走绑定流程
        val commands = deviceStrategy?.buildConnectedBleCommands(pageData.params)
        KLog.i(pageName, "连接成功后待发送蓝牙指令(hex)：${toBleCommandHexLogString(commands)}")
        // A non-null list, even an empty one, replaces binding, and sendStrategyBleCommands drops
        // empty lists. Only a null list, or no strategy, falls through to bindRequest.
        if (commands != null) {
            sendStrategyBleCommands(commands)
            return
        }
        bindRequest()
    }

    /**
     * 将连接成功后待发送的蓝牙指令列表转成 hex 日志。
     */
    private fun toBleCommandHexLogString(commands: JSONArray?): String {
        // Used for logging only. Null and empty lists get fixed labels; otherwise each entry is
        // rendered as "[index]hex" and the entries are joined with "; ".
        if (commands == null) return "无指令"
        if (commands.length() == 0) return "空指令列表"

        val commandTexts = mutableListOf<String>()
        for (index in 0 until commands.length()) {
            commandTexts.add("[$index]${toBleCommandHexString(commands.opt(index))}")
        }
        return commandTexts.joinToString("; ")
    }

    /**
     * 兼容不同数组容器，统一转成 toHexDString 可消费的字节数组。
     */
    private fun toBleCommandHexString(command: Any?): String {
        // JSONArray, List, ByteArray, IntArray and Array entries are narrowed to bytes. Any other
        // type, or an empty container, yields the cannot-convert text.
        val commandBytes = when (command) {
            is JSONArray -> ByteArray(command.length()) { index -> command.optInt(index).toByte() }
            is List<*> -> ByteArray(command.size) { index -> toCommandByte(command[index]) }
            is ByteArray -> command
            is IntArray -> ByteArray(command.size) { index -> command[index].toByte() }
            is Array<*> -> ByteArray(command.size) { index -> toCommandByte(command[index]) }
            else -> ByteArray(0)
        }

        return if (commandBytes.isEmpty()) {
            "无法转换：$command"
        } else {
            commandBytes.toHexDString()
        }
    }

    /**
     * 将单个蓝牙指令字节转成 byte，兼容数字和十六进制字符串。
     */
    private fun toCommandByte(value: Any?): Byte {
        // Numbers are truncated to Int. Strings are trimmed, lose a 0x or 0X prefix and are parsed
        // as hex, so "0x1A" gives 26; unparseable strings and other types give 0.
        val intValue = when (value) {
            is Number -> value.toInt()
            is String -> value.trim().removePrefix("0x").removePrefix("0X").toIntOrNull(16) ?: 0
            else -> 0
        }
        // toByte keeps the low 8 bits, so 255 becomes -1 and 256 becomes 0.
        return intValue.toByte()
    }

    /**
     * 连接完成后发起绑定请求。
     */
    fun bindRequest() {
        // If no request can be built yet, the call just returns. The BleData listener and
        // handlePostConnectActions can call bindRequest again later.
        val bindRequest = resolveBindRequest()
        KLog.i(pageName, "bindRequest ${bindRequest}")
        if (bindRequest == null) {
            // thing ble 设备的版本号或 productKey 未就绪时继续等待
            if (isUseThingBleProtocol() && (pageData.params.optString("deviceVersion").isBlank() || pageData.params.optString("productKey").isBlank())) {
                return
            }
            KLog.i(pageName, "bindRequest is null, keep waiting for binding success")
            return
        }
        executeBindRequest(bindRequest)
    }

    /**
     * 发送策略输出的蓝牙指令。
     */
    private fun sendStrategyBleCommands(commands: JSONArray) {
        KLog.i(pageName, "发送策略蓝牙指令列表：${commands}")
        // An empty list is logged but not posted.
        if (commands.length() == 0) return
        val rnNotifyModule = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
        val param = JSONObject()
        param.put("sendValueArray", commands)
        // All commands go out in one BLE_OP_LIST notification, with the whole array under
        // sendValueArray.
        rnNotifyModule.postNotify("BLE_OP_LIST", param)
    }

    /**
     * 判断当前策略是否使用 thing ble 协议。
     */
    private fun isUseThingBleProtocol(): Boolean {
        // No strategy means the thing ble protocol is not used.
        return resolveStrategy()?.isUseThingBleProtocol() ?: false
    }

    private fun resolveBindRequest(): DeviceBindRequest? {
        val deviceVersion = pageData.params.optString("deviceVersion")
        val productKey = pageData.params.optString("productKey")
        KLog.i("DeviceBleConnectPager", "resolveBindRequest:${deviceVersion} ${productKey}")
        // For thing ble strategies, both deviceVersion and productKey must be non-blank before a
        // request is built. Other strategies build the request with whatever values are present.
        if (isUseThingBleProtocol() && (deviceVersion.isBlank() || productKey.isBlank())) {
            return null
        }
        // The values read are written back before prepareBindParams and buildBindRequest, which
        // both take pageData.params.
        pageData.params.put("deviceVersion", deviceVersion)
        pageData.params.put("productKey", productKey)
        val deviceStrategy = resolveStrategy()
        // The context packs deviceVersion, productKey, sn, checkCode, macAddressBtClassic and the
        // isNoBind and isNewDevice flags, and prepareBindParams receives it together with the
        // params.
        deviceStrategy?.prepareBindParams(
            pageData.params,
            DeviceBindContext(
                deviceVersion,
                productKey,
                pageData.params.optString("sn"),
                pageData.params.optString("checkCode"),
                pageData.params.optString("macAddressBtClassic"),
                pageData.params.optBoolean("isNoBind"),
                pageData.params.optBoolean("isNewDevice"),
            )
        )
        KLog.i("DeviceBleConnectPager", "resolveBindRequest: resolveStrategy ${deviceStrategy}")
        // A null from buildBindRequest, or no strategy, yields null, and bindRequest then returns
        // without sending.
        return deviceStrategy?.buildBindRequest(pageData.params)?.also { bindRequest ->
            // 日志中不输出 token
            val bodyLog = JSONObject(bindRequest.body.toString())
            // The body is copied through its string form, so masking the token changes only the
            // logged copy, not the request body.
            if (bodyLog.has("token")) {
                bodyLog.put("token", "***")
            }
            KLog.i("DeviceBleConnectPager", "resolveBindRequest: resolveStrategy ${resolveStrategy()} bindRequest${bodyLog}")
        }

    }

    /**
     * 根据设备型号上下文解析当前页持有的策略实例。
     */
    private fun resolveStrategy(): DeviceResStrategy? {
        // A new DeviceResContext is made on each call, and the strategy is looked up by spuCode.
        // Callers handle a null result each in their own way.
        val deviceStrategy = DeviceResContext().getDeviceStrategyBySpuCode(pageData.params.optString("spuCode"))
        KLog.i(pageName, "resolveStrategy pageData ${pageData.params} deviceResStrategy ${deviceStrategy}")
        return deviceStrategy
    }

    /**
     * No strategy means no private pairing is waited for.
     */
    private fun requiresPrivatePairing(): Boolean = resolveStrategy()?.requiresPrivatePairing ?: false

    /**
     * 按设备地址保存绑定结果。
     */
    private fun saveBindDeviceResult(deviceAddress: String, bindDeviceInfo: JSONObject) {
        // Blank addresses are not stored. Otherwise the bind info is stored as an object under the
        // address followed by "_bind_device_result".
        if (deviceAddress.isBlank()) return
        acquireModule<SharedPreferencesModule>(SharedPreferencesModule.MODULE_NAME)
            .setObject(bindDeviceStorageKey(deviceAddress), bindDeviceInfo)
    }

    /**
     * 将绑定接口返回交给原生模块。
     */
    private fun notifyNativeKeepBindDeviceInfo(bindDeviceInfo: JSONObject) {
        // Hands the bind content to the native side through the same bridge module used for
        // connect and disconnect.
        acquireModule<DeviceBridgeModule>("HRBridgeModule")
            .keepBindDeviceInfo(bindDeviceInfo)
    }

    /**
     * 获取设备绑定结果本地存储 key。
     */
    private fun bindDeviceStorageKey(deviceAddress: String): String = "${deviceAddress}_bind_device_result"

    /**
     * 请求绑定设备。
     */
    private fun executeBindRequest(bindRequest: DeviceBindRequest) {
        // bindRequestToken is set before the request and cleared only by cancelBindRequest, from
        // startConnect or exit. A second bindRequest in the same attempt is therefore dropped,
        // even after a failed response.
        if (bindRequestToken) return// 避免重复绑定
        // The endpoint path is appended directly to bindRequest.url, with no separator added.
        val url = bindRequest.url + "app/equipment/binding/bindingEquipment"
        bindRequestToken = true
        acquireModule<NetworkModule>(NetworkModule.MODULE_NAME)
            .httpRequest(url, true, bindRequest.body, bindRequest.headers) { data, _, _, result ->
                KLog.i(pageName, "executeBindRequestResult ${result.statusCode} ${data}")
                // A response without a code reads as -1, which handleBindFailure shows as a
                // network error. The code is kept in serviceCode, and any value other than -1 ends
                // the awaiting-bind case in isConnectInProgress.
                val code = data.optInt("code", -1)
                serviceCode = code
                when (serviceCode) {
                    // Code 0 means success, with the bind details under content.
                    0 -> {
                        val bindDeviceInfo = data.optJSONObject("content")
                        handleBindSuccess(bindDeviceInfo)
                    }

                    // 20067 and 20032 do not fail directly; queryEquipmentInfo fetches the
                    // equipment, and its result decides success or failure.
                    20067,
                    20032 -> {
                        queryEquipmentInfo(bindRequest)
                    }

                    else -> {
                        // Every other code, including -1, goes to handleBindFailure.
                        handleBindFailure(data, code)
                    }
                }
            }
    }

    /**
     * 查询已绑定设备详情。
     */
    private fun queryEquipmentInfo(bindRequest: DeviceBindRequest) {
        // The query body reuses userId, token, productKey and macAddress from the bind body; sn is
        // added only when it is non-blank.
        val body = JSONObject()
        body.put("userId", bindRequest.body.optInt("userId"))
        body.put("token", bindRequest.body.optString("token"))
        body.put("productKey", bindRequest.body.optString("productKey"))
        body.put("macAddress", bindRequest.body.optString("macAddress"))
        val sn = bindRequest.body.optString("sn")
        if (sn.isNotBlank()) {
            body.put("sn", sn)
        }

        val url = bindRequest.url + "app/equipment/binding/queryEquipment"
        // 日志中不输出 token
        val bodyLog = JSONObject(body.toString())
        // A copy with the token masked, used only for the log line.
        bodyLog.put("token", "***")
        KLog.i(pageName, "绑定状态已确认，查询设备信息：${bodyLog}")
        acquireModule<NetworkModule>(NetworkModule.MODULE_NAME)
            .httpRequest(url, true, body, bindRequest.headers) { data, _, _, result ->
                KLog.i(pageName, "queryEquipmentResult ${result.statusCode} ${data}")
                val code = data.optInt("code", -1)
                serviceCode = code
                // Code 0 succeeds the same way as a direct bind; any other code, including a
                // missing one read as -1, fails.
                if (code == 0) {
                    handleBindSuccess(data.optJSONObject("content"))
                } else {
                    // 绑定失败展示提示
                    handleBindFailure(data, code)
                }
            }
    }

    /**
     * 绑定成功时写入当前流程缓存。
     */
    private fun handleBindSuccess(bindDeviceInfo: JSONObject?) {
        // The timeout is invalidated first so that it cannot turn this success into a failure.
        cancelConnectTimeout()
        // This switch ends the connecting analytics page and starts the success result page, whose
        // name navigateAfterConnectSuccess later passes on.
        updateConnectState(CONNECT_STATE_CONNECTED)
        // With null content, only the state change, page closing and navigation run; nothing is
        // stored or sent.
        bindDeviceInfo?.let {
            // 绑定成功后把后续页面需要的设备参数写回当前 page data。
            pageData.params.put("bindDeviceInfo", it)
            if (it.has("equipmentId")) {
                // equipmentId is copied only when present.
                pageData.params.put("equipmentId", it.optInt("equipmentId"))
            }
            val bindAddress = it.optString("macAddress")
            // Stored under the address from the response, or under deviceAddress when that is
            // blank.
            saveBindDeviceResult(bindAddress.ifBlank { pageData.params.optString("deviceAddress") }, it)
            // 把绑定结果交给原生模块
            notifyNativeKeepBindDeviceInfo(it)
            val calendarInstance = acquireModule<CalendarModule>(CalendarModule.MODULE_NAME).newCalendarInstance()
            // Stored in seconds, not milliseconds: 12,345 ms gives 12.
            pageData.params.put("bindTime", calendarInstance.timeInMillis() / 1000)
            //根据策略构建绑定成功后需要发送的蓝牙指令列表
            resolveStrategy()?.buildPostBindBleCommands(pageData.params, it)?.let { commands ->
                sendStrategyBleCommands(commands)
            }
            // 允许策略对绑定成功后的页面跳转和参数做进一步处理
            resolveStrategy()?.applyPostBindNavigation(pageData.params, it)
        }
        if (pageData.isIOS == false) {
            // 非 iOS 端通知关闭之前的页面
            notifyClosePreviousPages()
        }
        // Runs last, after applyPostBindNavigation has had a chance to change the params, so
        // connectSuccessPage and the forwarded params include any changes it made.
        navigateAfterConnectSuccess()
    }

    /**
     * 绑定失败时写入当前流程缓存。
     */
    private fun handleBindFailure(data: JSONObject, code: Int) {
        cancelConnectTimeout()
        // -1 means the response had no code, which is shown as the network error toast.
        if (code == -1) {
            toastMsg = getLanguage("common_net_error_tips", "网络异常,请检查网络")
            showMsgDialog = toastMsg.isNotBlank()
        } else {
            // For other codes, getBindFailedInfo chooses between the result dialog and a "code
            // msg" toast.
            getBindFailedInfo(data)
        }
        // Moving to FAILED also starts the failure result analytics page. The bottom sheet shows
        // once no result dialog is up.
        updateConnectState(CONNECT_STATE_FAILED)
        // Disconnects at most once per attempt.
        notifyNativeDisconnect()
    }

    /**
     * 根据绑定失败返回码展示提示。
     */
    fun getBindFailedInfo(resultData: JSONObject) {
        // Within this class it is reached through handleBindFailure. Since executeBindRequest
        // routes 20067 to the query, that code arrives here only from the queryEquipmentInfo
        // response.
        val code = resultData.optInt("code")
        val content = resultData.optJSONObject("content")
        val msg = resultData.optString("msg")
        when (code) {
            20067 -> {
                // 设备已被其他用户绑定
                val extraInfo = content?.optJSONObject("extraInfo")
                val maskPhone = extraInfo?.optString("maskPhone") ?: ""
                showFailedResultDialog = true
                // The fallback text contains the literal "${maskPhone}", written with ${'$'} to
                // avoid interpolation. replace swaps it for the masked phone from
                // content.extraInfo, or for an empty string when that is absent.
                failedResultMsg = getLanguage(
                    "device_bind_bound_by_other_user_prompt",
                    "当前设备已被用户${'$'}{maskPhone}绑定，请在设备端解绑或恢复出厂设置后再尝试"
                ).replace("\${maskPhone}", maskPhone)
                KLog.i(pageName, "设备已被其他用户绑定，展示脱敏手机号提示")
            }
            // 不在销售区域
            30207 -> {
                // 30207 uses the result dialog instead of the toast.
                showFailedResultDialog = true
                failedResultMsg = getLanguage(
                    "device_not_sale_area",
                    "您不在该座椅的销售地区，不支持绑定App及使用智能控制功能"
                )
                return
            }
            else -> {
                // Any other code is shown as "code msg": code 500 with msg "x" gives "500 x". The
                // number is always in the text, so it is never blank and the toast always shows.
                toastMsg = "${code} ${msg}"
                showMsgDialog = toastMsg.isNotBlank()
                return
            }
        }
    }

    /**
     * 连接超时控制
     */
    private fun startConnectTimeout() {
        // Pre-increment means the timer keeps the new token value. For example, token 4 becomes 5
        // and the timer holds 5; cancelConnectTimeout then makes it 6, so on firing 6 != 5 and the
        // callback returns.
        val sessionToken = ++connectSessionToken
        KLog.i(pageName, "startConnectTimeout timeStart")
        setTimeout(CONNECT_TIMEOUT_MS) {
            KLog.i(pageName, "startConnectTimeout timeOut ${connectSessionToken} ${sessionToken}")
            // Any cancel, or a newer startConnect, since this timer was armed makes it stale.
            if (connectSessionToken != sessionToken) return@setTimeout
            // A live timeout fails the attempt, invalidates itself and asks native to disconnect.
            updateConnectState(CONNECT_STATE_FAILED)
            cancelConnectTimeout()
            notifyNativeDisconnect()
        }
    }

    /**
     * 使当前连接超时失效。
     */
    private fun cancelConnectTimeout() {
        // This only invalidates the timer. The scheduled timer still fires, but returns at the
        // token check.
        connectSessionToken++
    }

    /**
     * 重置绑定请求标记。
     */
    private fun cancelBindRequest() {
        // Clears the guard in executeBindRequest so that a bind can be sent again.
        bindRequestToken = false
    }

    /**
     * 用户主动返回时，连接中先确认退出。
     */
    private fun handleBackRequest() {
        KLog.i(pageName, "handleBackRequest")
        // Asks for confirmation while connecting, or while connected without a bind result. After
        // a bind result or a failure, back leaves at once.
        if (isConnectInProgress()) {
            KLog.i(pageName, "isConnectInProgress")
            showCancelConnectDialog = true
            return
        }
        KLog.i(pageName, "closePage")
        cancelConnectAndExit()
    }

    /**
     * 判断当前是否属于连接流程中：连接中，或已连接但绑定结果尚未返回。
     */
    private fun isConnectInProgress(): Boolean {
        // && binds tighter than ||, so this is true when connecting, or when connected with
        // serviceCode still -1. For example, connected with serviceCode 0 gives false.
        return connectState == CONNECT_STATE_CONNECTING ||
                connectState == CONNECT_STATE_CONNECTED && serviceCode == -1
    }

    /**
     * 取消连接链路并关闭页面。
     */
    private fun cancelConnectAndExit() {
        // Order: invalidate the timer, clear the bind guard, end the result analytics page,
        // disconnect once, then finish.
        cancelConnectTimeout()
        cancelBindRequest()
        endConnectionResultLogPage()
        notifyNativeDisconnect()
        // Returns to DeviceScanPager with the current params, including any names or bind info
        // written during the attempt.
        finishPage("DeviceScanPager", pageData.params)
    }

    /**
     * 断开原生连接，避免连接流程退出后蓝牙链路继续挂着。
     */
    private fun notifyNativeDisconnect() {
        // Per-attempt guard; startConnect resets it.
        if (hasRequestedNativeDisconnect) return
        hasRequestedNativeDisconnect = true
        val hrBridgeModule = acquireModule<DeviceBridgeModule>("HRBridgeModule")
        hrBridgeModule.disconnectBleDevice(pageData.params.optString("deviceAddress"))
    }

    /**
     * 通知关闭之前的设备页面。
     */
    private fun notifyClosePreviousPages() {
        // Sent with an empty payload; receivers react to the event name alone.
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
            .postNotify("DEVICE_CLOSE_PREVIOUS_PAGES", JSONObject())
    }

    /**
     * 连接流程中用原生回传的蓝牙广播名同步页面状态。
     */
    private fun updateNativeBleName(data: JSONObject?) {
        // Called for every DEVICE_CONNECT_STATE update; null data changes nothing.
        if (data == null) return
        // The address may arrive as "address" or "deviceAddress". A blank one is accepted, while a
        // different non-blank one is ignored.
        val nativeAddress = data.optString("address").ifBlank { data.optString("deviceAddress") }
        val pageAddress = pageData.params.optString("deviceAddress")
        if (nativeAddress.isNotBlank() && nativeAddress != pageAddress) return

        // Takes the first value that is non-blank and not "Unknown Device", checked in the order
        // bleName, name, scanDisplayName. If none qualifies, the current name stays.
        val nativeDisplayName = sequenceOf(
            data.optString("bleName"),
            data.optString("name"),
            data.optString("scanDisplayName")
        ).firstOrNull { it.isNotBlank() && it != BLE_UNKNOWN_DISPLAY_NAME } ?: return

        pageData.params.put("scanDisplayName", nativeDisplayName)
    }
}
