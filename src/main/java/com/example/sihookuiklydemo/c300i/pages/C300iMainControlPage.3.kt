package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.BridgeModule
import com.example.sihookuiklydemo.base.setTimeout
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.log.configureChairLogPageName
import com.example.sihookuiklydemo.theme.ThemeManager
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.jalralor.module_c300i.ble.enableAmbientLight
import com.jalralor.module_c300i.ble.getHealthPlanEnable
import com.jalralor.module_c300i.ble.setAmbientLightModel
import com.jalralor.module_c300i.ble.setColor
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.layout.FlexAlign
import com.tencent.kuikly.core.layout.FlexDirection
import com.tencent.kuikly.core.layout.FlexJustifyContent
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class C300iMainControlPage : BasePager() {
    companion object {
        private const val TAG = "C300iMainControlPage"
        private const val KEY_DEVICE_MAC_ADDRESS = "macAddress"
        private const val SCENE_DARK_ASSET_DIR = "dark"
    }

    private var parsingInitialBleData = false
    private var controlPanelDeviceColor: String? = null
    private var controlPanelDeviceSpu: String? = null
    private var controlPanelDeviceSku: String? = null
    private var controlPanelDeviceName: String? = null

    private var deskTopHeight: Float = 0f
    private var deskBmWidth = 0f
    private var deskBmHeight = 0f
    private var buttonAllHeight = 0f
    private var buttonAllWidth = 0f
    private var buttonWidth = 0f

    // 按摩模式名称
    lateinit var massageModeNameArray: Array<String>

    // 按摩模式对应的动画图片
    lateinit var massageImgArrays: Array<String>

    // 按摩模式对应的关闭时的动画图片
    lateinit var massageOffImgArrays: Array<String>

    // 按摩的时长和强度调节弹窗
    var showMassageAdjustDialog by observable(false)

    // 按摩设置弹窗
    var showMassageSettingsDialog by observable(false)

    // 当前选中的调节项
    var currentMassageAdjustSelectedIndex by observable(0)

    var showLongSitRemindDialog by observable(false)

    var isOpenLongSitRemind by observable(false)

    var sitReminderTime by observable(30)

    var sitReminderMode by observable(0)

    var sitRemindTimeToday by observable(0)

    var showSwitchModeDialog by observable(false)
    var currentSwitchModeSelectedIndex by observable(0)
    private val sceneBackgroundCacheKeys by observableList<String>()

    // 气泡当前的值
    var currentAirBagLevel by observable(0)

    // 气泡值列表
    val airBagLevelList by observableList<Int>()
    private val currentPosition by observable(0)

    // 腰托
    var waistSupportEnable by observable(false)

    // 是否开启模式
    var isOpenMode by observable(false)

    // 最大加热时间
    var modeHeatMaxTime by observable(3)


    var batteryLevel by observable(-1)

    // 是否充电
    var isCharge by observable(false)

    var lightEnable by observable(false)

    // 灯光模式
    var lightMode by observable(1)

    private var ambientLightColor by observable(Color(0xFF3566CF))

    private val ambientLightRecentColors by observableList<Color>()

    var sceneCountTime by observable(0)

    var currentVersion by observable("1.0.0")

    var latestVersion by observable("1.1.0")

    var updateContent by observable("")

    private var deviceMacAddress: String? = null

    private val batteryIcons = arrayOf(
        "ghpu_battery_0.webp",
        "ghpu_battery_1.webp",
        "ghpu_battery_2.webp",
        "ghpu_battery_3.webp",
        "ghpu_battery_4.webp"
    )

    private val chargeIcons = arrayOf(
        "ghpu_battery_charge_0.webp",
        "ghpu_battery_charge_1.webp",
        "ghpu_battery_charge_2.webp",
        "ghpu_battery_charge_3.webp",
        "ghpu_battery_charge_4.webp"
    )

    private fun batteryIconAsset(level: Int, charging: Boolean): ImageUri {
        // Clamps to the five icon slots, 0..4. The initial batteryLevel of -1 shows icon 0, and a
        // level of 7 shows icon 4.
        val safeLevel = level.coerceIn(batteryIcons.indices)
        // The dark-theme asset is used only when not charging. Charging icons always come from the
        // common assets, whatever the theme.
        if (!charging && isNightMode()) {
            return ThemeManager.getAssetUri(SCENE_DARK_ASSET_DIR, "battery_$safeLevel.webp")
        }
        return ImageUri.commonAssets(
            if (charging) chargeIcons[safeLevel] else batteryIcons[safeLevel]
        )
    }

    override fun created() {
        super.created()
        restoreCachedControlState()
        // 初始化场景背景缓存键
        for (i in 0 until 5) {
            sceneBackgroundCacheKeys.add("")
        }
        setTimeout(500) {
            preloadSceneBackgrounds()
        }
        configureChairLogPageName(this)
        KLog.i("onCreate", "")
        val bridgeModule = acquireModule("HRBridgeModule") as BridgeModule
        bridgeModule.updatePopup("BIND")
        // 监听蓝牙回调切回主线程处理更新UI
        setEventCallbackRef(
            (acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).addNotify(
                "BleData",
            ) { obj ->
                val json = obj as JSONObject
                runOnMainThreadDelay(0) {
                    this.showBleData(getHexData(json.optString("msg")))
                }
                null
            },
        )

        setDevcieUnbindbackRef((acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).addNotify("DeviceUnbind") {
            val iRBridgeModule = this.acquireModule("HRBridgeModule") as BridgeModule
            iRBridgeModule.updatePopup(RebindBizType.REMOVE)
            null
        })
        setDevcieConnectStatebackRef((acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).addNotify("DEVICE_CONNECT_STATE") { obj ->
            val json = obj as JSONObject
            runOnMainThreadDelay(100) {
                // The "state" field must hold an integer string. toInt throws on an empty or
                // non-numeric value.
                val state = json.optString("state").toInt()
                // Only 2 and -2 count as connected here. Every other state is ignored by this
                // callback.
                if (state == 2 || state == -2) {
                    setConnectState(DEVICESTATE.CONNECTED)
                    // On connect, a spare packet is sent after 100 ms, device info is requested,
                    // and the ambient light queue is cleared.
                    this.sendByteArrayToOtherDeviceDelay(100, spare(1, byteArrayOf()))
                    toGetDeviceInfo()
                    clearAmbientLightQueue()
                }
            }
            null
        })
        queryDeskModeList()
        // This flag is true only while the packets passed in the page params are replayed through
        // showBleData. It is reset right after, so later packets from the "BleData" notify see it
        // as false.
        parsingInitialBleData = true
        val bleDeviceData = pagerData.params.optJSONArray("bleDeviceData")
        bleDeviceData?.toList()?.forEach {
            this.showBleData(getHexData(it as String))
        }
        parsingInitialBleData = false
        val screenWidth = this.pageData.pageViewWidth
        val screenHeight = this.pagerData.pageViewHeight
        KLog.i("Width", screenHeight.toString())
        val isPad = this.pagerData.params.optBoolean("isPad")
        val bindDeviceInfo =
            pagerData.params?.optJSONObject("bindDeviceInfo")
        val bleDeviceStr = pagerData.params.optInt("connectState")
        // optInt gives 0 when "connectState" is absent, which selects the first DEVICESTATE
        // constant. A value outside the enum's range throws.
        setConnectState(DEVICESTATE.values()[bleDeviceStr])
        bindDeviceInfo?.let { info ->
            val realSpu = info.optString("spu")
            val aliSpu = info.optString("realSpu")
            // The "realSpu" value wins, and "spu" is used only when it is blank.
            controlPanelDeviceSpu = aliSpu.ifBlank { realSpu }
            controlPanelDeviceColor = info.optString("color")
            // Non-blank sku and spu are joined by "|". For example, "A1" and "C300" give
            // "A1|C300", one blank gives just the other, and both blank give "".
            controlPanelDeviceSku = listOf(
                info.optString("sku"),
                realSpu,
            ).filter { value -> value.isNotBlank() }.joinToString("|")
            // This is the first non-blank of productName, deviceName and name, or null when all
            // three are blank.
            controlPanelDeviceName = listOf(
                info.optString("productName"),
                info.optString("deviceName"),
                info.optString("name"),
            ).firstOrNull { value -> value.isNotBlank() }
            KLog.i(
                TAG,
                "解析C系列控制面板图片：spu=$controlPanelDeviceSpu color=$controlPanelDeviceColor sku=$controlPanelDeviceSku image=${resolveControlPanelImageName()}",
            )
            info.optString("nameV2")?.let { deviceName ->
                val showName = getDeviceShowName(info.optString("name"), deviceName)
                // A null name is neither shown nor saved. An empty name is saved but leaves the
                // title unchanged.
                if (showName != null) {
                    if (showName.isNotEmpty()) {
                        setTitleDeviceName(showName)
                    }
                    saveDeviceName(showName)
                }
            }
            info.optString(KEY_DEVICE_MAC_ADDRESS)?.let {
                deviceMacAddress = it
            }
            KLog.i("deviceinfoJson", "$info")
            info.optString("firmwareVersion1")?.let {
                currentVersion = it
                KLog.i("设备版本号", "设备版本号: $currentVersion")
            }
        }

        initColorInfo()
        resetAmbientLightRecentColors()
        initMassageMode()
        initSceneMode()

        // Airbag levels run 0..10, eleven entries in ascending order.
        for (i in 0 until 11) {
            airBagLevelList.add(i)
        }

        // Sizes scale from a 375-wide layout, and only on iOS pads. For example, width 750 gives
        // uiScale 2, deskBmHeight 513.58, deskBmWidth 483.58 and deskTopHeight 533.58. Everywhere
        // else these fields stay 0.
        if (isPad && this.pagerData.isIOS) {
            val uiScale = screenWidth / 375f

            deskBmHeight = 256.79f * uiScale
            deskBmWidth = deskBmHeight - 30f
            deskTopHeight = deskBmHeight + 20f
            buttonAllHeight = 140f * uiScale
            buttonWidth = 50f * uiScale
            buttonAllWidth = 54f * uiScale
        }
        // The stored health plan flag is restored first and then broadcast as 1 or 0 to other
        // listeners.
        setHealthPlanOpen(getHealthPlanEnable(this))

        val healthParams =
            JSONObject().apply {
                put("HealthPlanEnable", if (isHealthPlanOpen()) 1 else 0)
            }

        (acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).postNotify(
            "HealthPlanEnable",
            healthParams,
        )

        // Covers a device that is already connected when the page opens, since the connect-state
        // callback fires only on a later change.
        if (getConnectState() == DEVICESTATE.CONNECTED) {
            toGetDeviceInfo()
        }
        startAnim()
    }

    override fun body(): ViewBuilder = {
        attr {
            backgroundColor(rcColor(ThemeManager.BG_PRIMARY))
        }

        // C 系列控制面板背景图。
        Image {
            attr {
                absolutePosition(0f, 0f, 0f, 0f)
                src(
                    ThemeManager.getAssetUri(
                        if (isNightMode()) "dark" else "light",
                        "c300i_device_home_bg.png",
                    ),
                )
                // On tab 4 the backgrounds are hidden through opacity 0 rather than removed, so
                // they keep their layout.
                opacity(if (controlPanelTab != 4) 1f else 0f)
            }
        }
        Image {
            attr {
                // 控制面板设备图片
                src(reactiveImageResource(resolveControlPanelImageName()))
                absolutePosition(0f, 0f, 0f, 0f)
                backgroundColor(Color.TRANSPARENT)
                opacity(
                    if (controlPanelTab != 4) {
                        1f
                    } else {
                        0f
                    },
                )
            }
        }
        c300ControlTopBar()()
        View {
            attr {
                padding(
                    top = 8f,
                    left = 12f,
                    right = 12f,
                    bottom = 33f,
                )
                // The alpha byte 0x1A gives roughly a 10% tint over the page background.
                backgroundColor(
                    if (isNightMode()) {
                        Color(0x1AFFFFFF)
                    } else {
                        Color(0x1A2168FF)
                    },
                )
            }

            View {
                attr {
                    flexDirection(FlexDirection.ROW)
                    justifyContent(FlexJustifyContent.FLEX_START)
                    alignItems(FlexAlign.CENTER)
                }

                // 模式列表
                for (i in 0 until 8) {
                    val currentIndex = i
                    val item = massageModeNameArray.getOrNull(currentIndex) ?: ""
                    val isSelected = currentIndex == currentPosition
                    val isEnableTest = isEnableTest(item)
                    View {
                        attr {
                            flexDirection(FlexDirection.COLUMN)
                            alignItems(FlexAlign.CENTER)
                            justifyContent(FlexJustifyContent.CENTER)
                        }

                        Image {
                            attr {
                                resizeCover()
                                opacity(
                                    if (isEnableTest) {
                                        1f
                                    } else {
                                        0.4f
                                    },
                                )
                                src(
                                    ImageUri.commonAssets(getModeImg(i, isSelected)),
                                )
                                width(48f)
                                height(40f)
                                borderRadius(8f)
                            }
                        }

                        Text {
                            attr {
                                text(item)
                                color(rcColor(ThemeManager.TXT_PRIMARY))
                                opacity(
                                    if (isEnableTest) {
                                        1f
                                    } else {
                                        0.4f
                                    },
                                )
                                fontSize(14f)
                                fontWeight400()
                                lineHeight(20f)
                                textOverFlowTail()
                                textAlignCenter()
                            }
                        }

                        event {
                            click {

                                if (!isEnableTest) {
                                    return@click
                                }

                                // Mode changes are blocked while a scene countdown is running.
                                if (sceneCountTime > 0) {
                                    return@click
                                }

                                if (item != "") {
                                    KLog.i("场景:", item)
                                    // Tapping the already selected mode does not restart its
                                    // scene.
                                    if (currentPosition == currentIndex) {
                                        return@click
                                    }

                                    // The latte panel is dismissed before the new position and
                                    // mode are applied and the scene data is started.
                                    dismissLattePanel()
                                    setModeSelectedPosition(currentIndex)

                                    currentMode = item
                                    startSceneData()

                                }
                            }
                        }
                    }
                }
            }
        }
        // 低电量弹窗
        lowBatteryDialog()()
    }

    /**
     * Picking a color forces the light on in mode 1 and moves the selection to position 0 before
     * the color is stored.
     */
    private fun applyC300AmbientLightColor(color: Color) {
        lightEnable = true
        lightMode = 1
        setModeSelectedPosition(0)
        ambientLightColor = color
        rememberAmbientLightColor(color)
        // Duplicates are matched on RGB only, so 0xFF3566CF and 0x803566CF count as the same
        // color.
        val existingIndex = diyColorArray.indexOfFirst { item ->
            (item.hexColor and 0xFFFFFFL) == (color.hexColor and 0xFFFFFFL)
        }
        if (existingIndex >= 0) {
            diyColorArray.removeAt(existingIndex)
        }
        // The recent list keeps the newest color first and holds at most six. Re-picking an
        // existing color moves it to the front instead of adding it twice.
        diyColorArray.add(0, color)
        while (diyColorArray.size > 6) {
            diyColorArray.removeAt(diyColorArray.lastIndex)
        }
        setColorSelectedPosition(0)
        KLog.i(TAG, "用户设置C300I氛围灯颜色：color=${color.hexColor}")
        // Enable, mode and color go out in one send, after the local state already reflects the
        // choice.
        sendDataToDevice(
            this,
            enableAmbientLight(true),
            setAmbientLightModel(lightMode),
            setColor(color),
        )
    }

}
