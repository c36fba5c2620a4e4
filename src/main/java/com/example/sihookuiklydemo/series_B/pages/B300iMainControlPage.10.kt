package com.example.sihookuiklydemo.series_B.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.BridgeModule
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.setTimeout
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.common.ChairSceneDuration
import com.example.sihookuiklydemo.log.configureChairLogPageName
import com.example.sihookuiklydemo.log.logChairAction
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.View

/**
 * Main control page for the B300i chair; created() restores cached state, registers native
 * listeners, replays the initial BLE data and sizes the layout.
 */
class B300iMainControlPage : BasePager() {
    // True while the BLE data passed in with the page parameters is being replayed.
    private var parsingInitialBleData = false

    // Layout sizes, rescaled on iPad from the 375pt reference width.
    private var deskBmHeight = 256.79f
    private var deskBmWidth = 226.79f
    private var deskTopHeight = 276.79f
    private var buttonWidth = 50f
    private var buttonAllWidth = 54f
    private var buttonAllHeight = 140f

    private var deviceMacAddress = ""

    companion object

    /**
     * Indexes outside 0..4 give an empty name.
     */
    private fun bSeriesSceneDisplayName(index: Int): String {
        return when (index) {
            0 -> "15分钟护腰"
            1 -> "15分钟养神"
            2 -> "15分钟放松"
            3 -> "15分钟舒缓"
            4 -> "DIY按摩"
            else -> ""
        }
    }

    private fun selectBSeriesSceneMode(index: Int) {
        // An index with no entry in sceneModeArray leaves every state unchanged.
        val sceneName = sceneModeArray.getOrNull(index) ?: return
        val isSameMode = currentSwitchModeSelectedIndex == index
        // Tapping the scene that is already running turns it off; any other tap turns the chosen scene on.
        val shouldOpen = !(isSameMode && isOpenMode)
        if (shouldOpen) {
            // The native popup is updated only when a scene is being turned on, and before the BLE
            // operation runs.
            updateNativePopupForSCENE()
        }
        performBleOperationSafely {
            // The selected index and its tracking event change only when a different scene is
            // tapped; turning the same scene off keeps its index.
            if (!isSameMode) {
                currentSwitchModeSelectedIndex = index
                logChairAction("ModeSelectClick_ModeTracking", mapOf("Mode" to index.toString()))
            }
            isOpenMode = shouldOpen
            sceneCountTime = -1
            logChairAction("ModeSwitchClick_ModeSwitchTracking", mapOf("isOpen" to if (shouldOpen) "1" else "0"))
            setDeviceSceneModeData()
            KLog.i(
                "B300iMainControlPage",
                "${if (shouldOpen) "开启" else "关闭"}B系列场景模式：index=$index，name=$sceneName，背景=${index + 1}",
            )
        }
    }

    private fun bSeriesSceneDurationMinutes(): Int {
        // The countdown length depends on whether massage and heat are enabled and on each one's
        // maximum time.
        val minutes = ChairSceneDuration.minutes(massageEnable, modeMassageMaxTime, isOpenHot, modeHeatMaxTime)
        KLog.i("B300iMainControlPage", "计算场景倒计时：按摩=$massageEnable，热敷=$isOpenHot，时长=$minutes 分钟")
        return minutes
    }

    private fun bSeriesFunctionTabBar(): ViewBuilder {
        // Inactive and active icon for each tab: massage, heat, more.
        val tabIcons = listOf(
            "tab_massage.png" to "tab_massage_active.png",
            "tab_heat.png" to "tab_heat_active.png",
            "tab_more.png" to "tab_more_active.png",
        )
        return {
            View {
                attr {
                    width(bSeriesBackgroundPanelWidth())
                    height(getHdp(66))
                    marginTop(getHdp(12))
                    alignSelfCenter()
                    padding(getWdp(4))
                    flexDirectionRow()
                    borderRadius(getWdp(33))
                    backgroundColor(theme.colors.bg_2a)
                }
                tabIcons.forEachIndexed { index, icons ->
                    View {
                        attr {
                            flex(1f)
                            height(getHdp(58))
                            borderRadius(getWdp(29))
                            allCenter()
                            if (index == controlPanelTab) {
                                backgroundColor(theme.colors.grey_1a)
                            } else {
                                backgroundColor(Color.TRANSPARENT)
                            }
                        }

                        event {
                            click {
                                val previousTab = controlPanelTab
                                controlPanelTab = index
                                // Index 2 is the third tab; entering it starts the mode-selection
                                // page log and leaving it ends that log, while moving between tabs
                                // 0 and 1 logs nothing.
                                if (index == 2) {
                                    logChairAction("ModeClick")
                                    startModeSelectionPageLog()
                                } else if (previousTab == 2) {
                                    endModeSelectionPageLog()
                                }
                                KLog.i(
                                    "B300iMainControlPage",
                                    "切换B系列控制面板：index=$index，${if (index == 2) "进入场景模式" else "进入基础控制"}",
                                )
                            }
                        }

                        Image {
                            attr {
                                size(getWdp(36), getHdp(36))
                                resizeContain()
                                src(bSeriesAsset(if (index == controlPanelTab) icons.second else icons.first))
                                // The active tab's icon is fully opaque and the others are dimmed
                                // to 0.45.
                                opacity(if (index == controlPanelTab) 1f else 0.45f)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun created() {
        super.created()
        // Restore the control state cached from the previous visit.
        restoreCachedControlState()

        // Reserve one background cache slot per scene.
        repeat(5) { sceneBackgroundCacheKeys.add("") }
        // Preload the scene backgrounds after a short delay.
        setTimeout(500) {
            preloadSceneBackgrounds()
        }

        configureChairLogPageName()
        KLog.i("onCreate", "")

        val hrBridgeModule = acquireModule<BridgeModule>("HRBridgeModule")
        hrBridgeModule.updatePopup("BIND")
        // Register the native push listeners.
        eventCallbackRef = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
            .addNotify("BleData") { data ->
                val jsonObject = data as JSONObject
                showBleData(getHexData(jsonObject.optString("data")))
            }
        devcieUnbindbackRef = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
            .addNotify("DeviceUnbind") { }
        devcieConnectStatebackRef = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
            .addNotify("DEVICE_CONNECT_STATE") { data ->
                KLog.i(
                    "DEVICE_CONNECT_STATE",
                    "设备端onCreate的回调：data = $data",
                )
            }
        queryDeskModeList()

        // The flag stays true only while the loop below replays the page parameters, so
        // showBleData can tell this replay from live "BleData" pushes.
        parsingInitialBleData = true
        pagerData.params.optJSONArray("bleDeviceData")
            ?.toList()
            ?.forEach { data ->
                val item = data as String
                val hexData = getHexData(item)
                showBleData(hexData)
            }
        parsingInitialBleData = false

        val pageW = pageData.pageViewWidth
        val pageH = pagerData.pageViewHeight
        KLog.i("Width", pageH.toString())

        val isPad = pagerData.params.optBoolean("isPad")
        val bindDeviceInfo = pagerData.params?.optJSONObject("bindDeviceInfo")
        val deviceSTATE = pagerData.params.optInt("connectState")
        // The connectState parameter is used as an ordinal of DEVICESTATE, so it must fall inside
        // the enum's range or the lookup throws.
        connectState = DEVICESTATE.values()[deviceSTATE]
        bindDeviceInfo?.let {
            it.optString("nameV2")?.let { nameV2 ->
                val deviceShowName = getDeviceShowName(it.optString("name"), nameV2)

                deviceShowName?.let {
                    // The title changes only for a non-empty name, but the name is saved even when
                    // empty.
                    if (it.isNotEmpty()) {
                        setTitleDeviceName(it)
                    }
                    saveDeviceName(it)
                }
            }
            it.optString("macAddress")?.let {
                deviceMacAddress = it
            }
            KLog.i("deviceinfoJson", bindDeviceInfo.toString())
            it.optString("firmwareVersion1")?.let {
                currentVersion = it
                KLog.i("设备版本号", "设备版本号: $currentVersion")
            }
        }
        initColorInfo()
        initMassageMode()
        initSceneMode()

        // On iPad under iOS, scale the layout sizes from the 375pt reference width.
        if (isPad && pagerData.isIOS) {
            // Example: pageW 750 gives scale 2, so deskBmHeight 513.58, deskBmWidth 483.58,
            // deskTopHeight 533.58 and buttons 100, 108 and 280.
            val scale = pageW / 375f
            val height = 256.79f * scale
            this@B300iMainControlPage.deskBmHeight = height
            // The 30 and 20 offsets are not scaled; at scale 1 these give the defaults, since
            // 256.79 - 30 = 226.79 and 256.79 + 20 = 276.79.
            this@B300iMainControlPage.deskBmWidth = height - 30f
            this@B300iMainControlPage.deskTopHeight = height + 20f

            this@B300iMainControlPage.buttonWidth = 50f * scale
            this@B300iMainControlPage.buttonAllWidth = 54f * scale
            this@B300iMainControlPage.buttonAllHeight = scale * 140f
        }

        // Sync the control panel state right away when the device is already connected.
        if (connectState == DEVICESTATE.CONNECTED) {
            KLog.i("B300iMainControlPage", "设备已连接，立即同步控制面板状态")
            toGetDeviceInfo()
        }

        startAnim()
    }

}
