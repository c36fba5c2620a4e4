/*
 * Shows one lamp device and controls it over BLE through native notify events. created() reads the
 * page params (bound device info, cached device state, connect state), builds the mode labels and
 * the two rows of LampOpBean items, and registers three listeners. Incoming BleData hex goes
 * through getHexData into resloveData, which updates observable fields by type code. body() and
 * its builder functions render from those fields, and click handlers send command bytes through
 * sendNotify. pageWillDestroy removes the listeners using the refs stored in created(), so
 * created() must have run first.
 */
package com.example.sihookuiklydemo.lamp

import com.example.myapplication.base.NavBar
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.BridgeModule
import com.example.sihookuiklydemo.bean.LampDeviceBeanJson
import com.example.sihookuiklydemo.bean.LampOpBean
import com.example.sihookuiklydemo.bean.LampOpEnum
import com.example.sihookuiklydemo.ble.getDataType
import com.example.sihookuiklydemo.ble.getValue
import com.example.sihookuiklydemo.ble.byteToIntValue
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.readData
import com.example.sihookuiklydemo.ble.sendNotifyList
import com.example.sihookuiklydemo.ble.toHexDString
import com.example.sihookuiklydemo.ble.getDataValue
import com.example.sihookuiklydemo.ble.enableLampTotal
import com.example.sihookuiklydemo.ble.enableLampUp
import com.example.sihookuiklydemo.ble.enableLampDown
import com.example.sihookuiklydemo.ble.enableLampBack
import com.example.sihookuiklydemo.ble.enableLampRhyLight
import com.example.sihookuiklydemo.ble.enableLampRadar
import com.example.sihookuiklydemo.ble.setLampMode
import com.example.sihookuiklydemo.ble.setLampBrightValue
import com.example.sihookuiklydemo.ble.setLampColorTempValue
import com.example.sihookuiklydemo.net.Api
import com.example.sihookuiklydemo.theme.ThemeManager
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.Border
import com.tencent.kuikly.core.base.BorderStyle
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ColorStop
import com.tencent.kuikly.core.base.Direction
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.Scroller
import com.tencent.kuikly.core.views.Text
import java.util.Locale
import kotlin.math.round

//台灯
@Page("LampManangerPager")
class LampManangerPager : BasePager() {
    /**
     * Position of the highlighted mode, where -1 highlights nothing. It is set from the cached
     * state, from type code 61708 and from mode clicks. modeViewItem compares it with its own
     * index, so any value outside the shown positions leaves every border transparent.
     */
    var modeSelectedIndex: Int by observable(-1) //模式选中
    /**
     * Passed to LampColorDialog as its selected mode. It is only filled from type code 61712.
     */
    var rgbModeSelectedPosition: Int by observable(-1) //rgb后台选中模式

    /**
     * ARGB colour as a Long, built in resloveData with a fixed ff alpha. It stays -1L until the
     * device reports type code 61714.
     */
    var currentRgbColor: Long by observable(-1L)

    /**
     * Gates the three light overlay images in lampStateView and the on/off label. A click flips it
     * locally before the command is sent, and later device reports overwrite it.
     */
    var totalSwitch: Boolean by observable(false)
    /**
     * Default title shown until created() resolves a device name or pageDidAppear reads
     * DEVICE_NAME from shared preferences.
     */
    var titleDeviceName: String by observable("智能落地灯")
    /**
     * Prefix of the preference key under which resloveData stores the firmware version string for
     * type code 61728.
     */
    private var deviceMacAddress: String? = null

    /**
     * Set first from the connectState param and then by DEVICE_CONNECT_STATE notifications. Any
     * value other than CONNECTED puts the half-white click-blocking masks over the mode row, the
     * total switch and every op item.
     */
    var connectState: DEVICESTATE by observable(DEVICESTATE.DISCONNECTED)

    /**
     * Receives all eight op titles in their fixed order during created().
     */
    val opTitleArrays: ObservableList<String> by observableList() //操作Arrays
    /**
     * Mode labels: four for Pro/Ultra and three for Lite. modeView renders one modeViewItem per
     * entry, and each item indexes modeSrcArrays with that position, so this list must never be
     * longer than modeSrcArrays.
     */
    val opModeArrays: ObservableList<String> by observableList() //模式Arrays

    /**
     * Mode icons indexed by mode position, parallel to the mode label array built in created().
     */
    private var modeSrcArrays =
        arrayOf(
            "home_lamp_read.png",
            "home_lamp_game.png",
            "home_lamp_leisure.png",
            "home_lamp_think.png",
        )

    /**
     * Normal op icons. Position i pairs with title i, LampOpEnum.values()[i] and
     * opSelectedSrcArray[i], so all four sequences must keep the same length (eight) and order.
     */
    private var opSrcArray = arrayOf(
        "home_lamp_uplamp.png",
        "home_lamp_folamp.png",
        "home_lamp_bglamp.png",
        "home_lamp_sc.png",
        "home_lamp_sw.png",
        "home_lamp_bright.png",
        "home_lamp_jlg.png",
        "home_lamp_ld.png"
    )
    /**
     * Icons used while an op isEnable. Only the first three positions use distinct hover images;
     * the rest repeat the normal icon.
     */
    private var opSelectedSrcArray =
        arrayOf(
            "home_lamp_uplamp_hover.png",
            "home_lamp_folamp_hover.png",
            "home_lamp_bglamp_hover.png",
            "home_lamp_sc.png",
            "home_lamp_sw.png",
            "home_lamp_bright.png",
            "home_lamp_jlg.png",
            "home_lamp_ld.png"
        )
    /**
     * Shows the brightness slider. Every click path that sets it or colorTempProgressShow also
     * clears the other, so at most one slider is visible.
     */
    var brightProgressShow: Boolean by observable(false)

    var colorTempProgressShow: Boolean by observable(false)

    /**
     * One-based product index that decides the layout. The default 3 is kept when no product name
     * matches. created() sets it to index+1 of the last matching name in lampProductNames. Values
     * above 1 give four ops per top row, and lampMode-1 indexes lampOffArray.
     */
    var lampMode: Int by observable(3)
    /**
     * Asset name of the lamp-off image. It is null when lampMode-1 is outside lampOffArray, in
     * which case lampStateView leaves the base image without a source.
     */
    private var lampModeSrc: String? = null

    /**
     * Controls whether the Modal holding LampColorDialog is built. The COLOR_MODE op sets it, and
     * the dialog's onDismiss clears it.
     */
    var showLampColorDialog: Boolean by observable(false) //彩光

    /**
     * Message for toast dialog index 1, shown when the radar op is switched on.
     */
    private var ldMsg: String = "入座雷达开启,离开8分钟自动熄灯"
    /**
     * Message for toast dialog index 0, shown when the rhythm light op is switched on.
     */
    private var lightMsg: String = "节律光开启后会过滤特殊光波保护用眼"
    /**
     * The two toast flags are kept exclusive by the click handlers: turning one on clears the
     * other.
     */
    var showLdToastDialog: Boolean by observable(false)
    var showLightToastDialog: Boolean by observable(false)

    /**
     * Each bottom item takes (deviceWidth - 56) / 4. For example, a 400 width gives 86: four items
     * plus three 8 gaps plus the 16 side margins fill the row.
     */
    private var bottomOpViewWidth: Float = 0f //底部一排功能View宽度
    /**
     * Either the same quarter width (Pro/Ultra) or (deviceWidth - 48) / 3 for the three-item Lite
     * row. For example, 375 gives 109.
     */
    private var topOpViewWidth: Float = 0f //顶部一排功能View宽度

    /**
     * Colour temperature in kelvin. Device values are clamped to 2700..5000, and the slider
     * produces 5000 minus 100 times the truncated 23*progress.
     */
    var colorTempValue: Int by observable(0)
    /**
     * Brightness percentage. Values sent to the device are clamped to 8..100, but the stored value
     * itself can drop below 8 from the slider.
     */
    var brightValue: Int by observable(0)

    /**
     * Brightness slider position, equal to (100 - brightValue) / 100. For example, brightness 100
     * maps to 0 and 8 maps to 0.92.
     */
    var lightProgress: Float by observable(0f)
    /**
     * Colour temperature slider position, equal to (5000 - kelvin) / 2300. For example, 5000 maps
     * to 0 and 2700 maps to 1.
     */
    var tempProgress: Float by observable(0f)

    override fun created() {
        super.created()
        // Eight op titles. Their positions match LampOpEnum.values(), opSrcArray and the flag list
        // from initBleDeviceData. Positions 0-3 feed the top row and 4-7 the bottom row.
        val opTitleArraysPro: Array<String> = arrayOf(
            "上光源",
            "下光源",
            "背光源",
            "色彩",
            "色温",
            "亮度",
            "节律光",
            "入座雷达"
        )
        // Mode labels, parallel to modeSrcArrays. Lite uses only the first three.
        val opTitleArraysPro1 =
            arrayOf("读写", "娱乐", "休闲", "冥想")

        // When bindDeviceInfo is absent, the MAC stays null, the title keeps its default and
        // lampMode stays 3.
        val bleDeviceObject = pagerData.params?.optJSONObject("bindDeviceInfo")
        bleDeviceObject?.let {
            deviceMacAddress = bleDeviceObject.optString("macAddress")
            val nameV2 = bleDeviceObject.optString("nameV2")
            // A display name found here is shown at once and written to DEVICE_NAME, which
            // pageDidAppear later reads back into the title.
            if (nameV2 != null) {
                val deviceShowName: String? = getDeviceShowName(
                    bleDeviceObject.optString("name"),
                    nameV2
                )
                deviceShowName?.let {
                    titleDeviceName = deviceShowName
                    saveDeviceName(deviceShowName)
                }
            }

            // Each product name is tested as a case-insensitive substring, and later matches
            // overwrite earlier ones. For example, "wl03-ultra-01" only contains the third name,
            // giving lampMode 3.
            val deviceName = bleDeviceObject.optString("name")
            deviceName?.let {
                lampProductNames.forEachIndexed { index, pName ->
                    if (deviceName.lowercase(Locale.ROOT).contains(pName.lowercase(Locale.ROOT))) {
                        lampMode = index + 1
                    }
                }
            }

            KLog.i("deviceinfoJson", bleDeviceObject.toString())
        }


        //根据设备类型设置数据
        val opList: ArrayList<LampOpBean> = ArrayList()
        // Returns eight cached flags in op order, or null. When it is null, every item keeps
        // LampOpBean's own isEnable default.
        val blelist: ArrayList<Boolean>? = initBleDeviceData()
        opTitleArraysPro.forEachIndexed { index, s ->
            val element = LampOpBean(
                title = s,
                srcId = opSrcArray[index],
                selectedId = opSelectedSrcArray[index],
                lampOpEnum = LampOpEnum.values()[index]
            )
            // getOrNull keeps a shorter flag list from throwing; missing positions keep the
            // default.
            blelist?.getOrNull(index)?.let {
                element.isEnable = it
            }
            opList.add(element)
        }

        // Pro/Ultra top row: ops 0-3, four per row, with the quarter width shared with the bottom
        // row.
        if (lampMode > 1) {
            //大于1说明是pro，PROUltra，是四个一排
            topOpViewWidth = (pagerData.deviceWidth - 56f) / 4f
            opModeArrays.addAll(opTitleArraysPro1)
            lampOpListTop.addAll(opList.take(4)) //进行部分截取
        } else {
            // Lite layout: three items per row, with 16 side margin and 8 gap counted twice.
            topOpViewWidth = (pagerData.deviceWidth - (16f + 8f) * 2f) / 3f
            opModeArrays.addAll(opTitleArraysPro1.take(3))

            // 使用 filterIndexed 过滤掉 index == 2 的元素
            val result = opTitleArraysPro.filterIndexed { index, element -> index != 2 }.take(3)

            // Dropping position 2 and taking three keeps ops 0, 1 and 3, so Lite shows no back
            // light item.
            lampOpListTop.addAll(opList
                .filterIndexed { index, element -> index != 2 }
                .take(3)) //进行部分截取
            KLog.i("titleArrays", result.toString())
        }
        // Picks the lamp-off image for the product. It is null when lampMode is outside 1..3.
        lampModeSrc = lampOffArray.getOrNull(lampMode - 1)


        opTitleArrays.addAll(opTitleArraysPro)
        // The bottom row always holds ops 4-7 for every product, so all three products get the
        // same bottom items.
        lampOpListBottom.addAll(opList.subList(4, 8))
        //4，5，6，7
        bottomOpViewWidth = (pagerData.deviceWidth - 56f) / 4f


        // The integer is used directly as an ordinal of DEVICESTATE, so it must be inside that
        // enum's range.
        val optInt = pagerData.params.optInt("connectState")
        connectState = DEVICESTATE.values()[optInt]


        // Only frames for this page's device pass the filter. The "value" string under deviceValue
        // is converted to bytes by getHexData and parsed by resloveData. The returned ref is kept
        // for removeNotify in pageWillDestroy.
        eventCallbackRef = acquireModule<NotifyModule>("KRNotifyModule").addNotify(
            "BleData"
        ) { params ->
            //过滤是当前设备的数据
            if (!isCurrentPageBleDataNotify(params)) {
                return@addNotify
            }
            //设备返回数据
            val data = params?.optJSONObject("deviceValue")?.opt("value")
            KLog.i(pageName.toString(), params.toString())
            data?.let {
                resloveData(getHexData(it as String))
            }
        }

        // Any DeviceUnbind notification closes this page; its params are not checked.
        devcieUnbindbackRef =
            acquireModule<NotifyModule>("KRNotifyModule").addNotify("DeviceUnbind") { params ->
                acquireModule<RouterModule>("KRRouterModule").closePage()
            }

        // Reports for other devices are dropped. A present connectState becomes the new state by
        // ordinal, which re-renders every mask bound to connectState.
        devcieConnectStatebackRef =
            acquireModule<NotifyModule>("KRNotifyModule").addNotify("DEVICE_CONNECT_STATE") { params ->
                //过滤是当前设备的数据
                if (!isCurrentDeviceConnectStateNotify(params)) {
                    return@addNotify
                }
                val optInt: Int? = params?.optInt("connectState")
                KLog.i("设备链接状态", optInt.toString())
                optInt?.let {
                    connectState = DEVICESTATE.values()[it]
                }
            }
        // The state query is only sent when the device is already connected when the page is
        // created.
        if (connectState == DEVICESTATE.CONNECTED) {
            getLampInfo()
        }
        initBaseUrl()
    }

    /**
     * Replaces the shared Api.baseUrl only with a non-empty BaseUrl param; otherwise the existing
     * value stays.
     */
    fun initBaseUrl() {
        pagerData.params?.let {
            it.optString("BaseUrl")?.let { baseUrl ->
                if (baseUrl.isNotEmpty()) {
                    Api.baseUrl = baseUrl
                }
            }
        }
    }

    /**
     * Decodes the cached device state from bleDeviceData and copies the total switch, mode,
     * brightness and colour temperature into the observables. It returns a flag list in op order.
     * Positions 4 and 5 (the slider ops) are fixed to false, so they always start off. It returns
     * null when the param is missing or decoding yields null.
     */
    fun initBleDeviceData(): ArrayList<Boolean>? {
        var list: ArrayList<Boolean>? = null
        val bleDeviceJSONObject = pagerData.params.optJSONObject("bleDeviceData")
        bleDeviceJSONObject?.let {
            val lampDeviceBean = LampDeviceBeanJson().decode(bleDeviceJSONObject)
            lampDeviceBean?.let {
                list = ArrayList<Boolean>()
                totalSwitch = it.totalSwitch
                modeSelectedIndex = it.lampMode
                brightValue = it.lampBrightnessValue
                colorTempValue = it.lampColorTempValue
                list?.add(it.upSwitch)
                list?.add(it.downSwitch)
                list?.add(it.backSwitch)
                list?.add(it.rgbModeSwitch)
                list?.add(false)
                list?.add(false)
                list?.add(it.rhySwitch)
                list?.add(it.radarSwitch)
            }
            KLog.i("initBleDeviceData", "bleDeviceJSONObject:${lampDeviceBean} ")
        }
        return list
    }


    /**
     * A nameV2 wrapped as "{#...}" or "{$...}" is treated as a language key, looked up with name
     * as the fallback. Any other nameV2 is returned unchanged. For example, "{#lamp}" looks up
     * "lamp".
     */
    fun getDeviceShowName(name: String, nameV2: String): String? {
        if ((nameV2.startsWith("{#") && nameV2.endsWith("}")) || (nameV2.startsWith("{\$") && nameV2.endsWith(
                "}"
            ))
        ) {
            val languageKey = getLanguageKey(nameV2)
            return getLanguage(languageKey, name)
        }
        return nameV2
    }

    /**
     * Removes the two-character prefix and the closing brace. For example, "{#abc}" (length 6)
     * gives subSequence(2, 5) = "abc", and "{#}" gives an empty key.
     */
    fun getLanguageKey(languageKey: String?): String {
        return languageKey?.subSequence(2, languageKey.length - 1).toString()
    }

    //保存设备名称
    fun saveDeviceName(name: String) {
        acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule").setString(
            "DEVICE_NAME", name
        )

    }


    /**
     * Top row ops. Items are mutated and then reassigned at their own index so observers re-render
     * that item.
     */
    val lampOpListTop: ObservableList<LampOpBean> by observableList() //上面操作
    /**
     * Bottom row ops. Their isCoudleOp follows whether any top-row light is on.
     */
    val lampOpListBottom: ObservableList<LampOpBean> by observableList() //底部操作
    private var colorTempOpState: Boolean by observable(true)

    /**
     * Sets isEnable on the first item in oplist with the given enum; nothing changes if that enum
     * is not in this list. Reassigning the same object into the list is what triggers a re-render.
     * Afterwards it recomputes, from lampOpListTop alone, whether the up, down or back light is
     * on, and writes that to isCoudleOp on every bottom item. With all three lights off, every
     * bottom item shows the blocking mask.
     */
    fun updateOpState(
        oplist: ObservableList<LampOpBean>,
        lampOpEnum: LampOpEnum,
        enable: Boolean
    ) {
        val index = oplist.indexOfFirst { it.lampOpEnum == lampOpEnum }
        oplist.getOrNull(index)?.let {
            it.isEnable = enable
            oplist[index] = it
        }
        //说明有开启的光源
        val hasOpenlight: Boolean = lampOpListTop.count {
            (it.lampOpEnum == LampOpEnum.UP_LIGHT || it.lampOpEnum == LampOpEnum.DOWN_LIGHT || it.lampOpEnum == LampOpEnum.BACK_LIGHT) && it.isEnable
        } != 0

        val colorTempOp: LampOpBean? =
            lampOpListBottom.find { it.lampOpEnum == LampOpEnum.COLOR_TEMP }
        val brightLamp: LampOpBean? =
            lampOpListBottom.find { it.lampOpEnum == LampOpEnum.BRIGHTLNESS }
        // Every bottom item is reassigned, not only changed ones, so the whole bottom row
        // re-renders on each call.
        lampOpListBottom.forEachIndexed { index, item ->
            item?.isCoudleOp = hasOpenlight
            lampOpListBottom[index] = item
        }
    }

    /**
     * Parses one device frame. getDataType gives the type code, and byteToIntValue reads the value
     * at offset 13. The frame must have at least ten bytes for the index-9 read, and the colour
     * branch reads up to index 18. Unknown type codes are ignored, apart from the testInfo line.
     */
    fun resloveData(resloveData: ByteArray?) {
        resloveData?.let {
            val dataType = getDataType(resloveData)
            val valueLenght = getValue(resloveData[9], 0)
            val dataValue = byteToIntValue(resloveData, 13)
            KLog.i("resloveData", "$dataValue $dataType")

            // Appends the received frame as hex to testInfo on every call.
            testInfo += " 设备返回: ${toHexDString(resloveData)} \n"

            // The type codes here include those requested in getLampInfo, so replies to that query
            // land in these branches.
            when (dataType) {
                61696 -> {
                    // Only a value of exactly 1 counts as on; any other value turns the switch
                    // off.
                    totalSwitch = dataValue == 1
                    KLog.i("总开关", "${dataValue == 1} ")
                }

                61698 -> {
                    // The device-side state goes through updateOpState, so bottom-row operability
                    // is recomputed the same way as for a click.
                    updateOpState(lampOpListTop, LampOpEnum.UP_LIGHT, dataValue == 1)
                    KLog.i("上光源", "${dataValue == 1} ")
                }

                61700 -> {
                    updateOpState(lampOpListTop, LampOpEnum.DOWN_LIGHT, dataValue == 1)
                    KLog.i("下光源", "${dataValue == 1} ")
                }

                61702 -> {
                    updateOpState(lampOpListTop, LampOpEnum.BACK_LIGHT, dataValue == 1)
                    KLog.i("背光源", "${dataValue == 1} ")
                }

                61704 -> {
                    updateOpState(lampOpListBottom, LampOpEnum.RHY_LIGHT, dataValue == 1)
                    KLog.i("节律光", "${dataValue == 1} ")
                }

                61706 -> {
                    updateOpState(lampOpListBottom, LampOpEnum.RADAR_SWITCH, dataValue == 1)
                    KLog.i("雷达", "${dataValue == 1} ")
                }

                61708 -> {
                    // The raw value becomes the highlighted mode position, with no range check.
                    modeSelectedIndex = dataValue
                }

                61710 -> {
                    updateOpState(lampOpListTop, LampOpEnum.COLOR_MODE, dataValue == 1)
                }

                61712 -> {
                    rgbModeSelectedPosition = dataValue
                    KLog.i("TAG", "resloveData:rgbModeSelectedPosition ${rgbModeSelectedPosition}")
                }

                // Bytes 14, 16 and 18 are masked to 0..255 and each is formatted as two hex digits
                // behind "ff". For example, r=0x12, g=0x34, b=0x05 gives "ff123405", which parses
                // as a base-16 Long.
                61714 -> { //"#FFFFB7F0"
                    val r = resloveData[14].toInt() and 0xFF
                    val g = resloveData[16].toInt() and 0xFF
                    val b = resloveData[18].toInt() and 0xFF

                    val rs = toColorHexString(255) + toColorHexString(r) + toColorHexString(g) + toColorHexString(b)

                    currentRgbColor = rs.toLong(16)
                    KLog.i("", "diyColorListView:currentLampColor 解析 ${currentRgbColor}")
                }

                61720 -> {
                    brightValue = dataValue
                    // For example, a brightness of 60 gives a slider position of 0.4.
                    lightProgress = (100 - brightValue) / 100f
                    KLog.i("亮度", "$dataValue ${lightProgress}")
                }

                61722 -> {
                    // Three bytes from offset 13 are rounded to the nearest hundred and clamped.
                    // For example, 4260 becomes 4300, and the slider position is (5000-4300)/2300
                    // ≈ 0.304. For 2650, round(26.5) gives 26 (half to even), so the value becomes
                    // 2600 and is then clamped to 2700.
                    colorTempValue = getDataValue(resloveData, 13, 3)
                    colorTempValue = roundToNearestHundred(colorTempValue).coerceIn (2700,5000)
                    tempProgress = (5000 - colorTempValue) / 2300f
                    KLog.i(
                        "色温",
                        "${toHexDString(resloveData)} ${colorTempValue} "
                    )

                }

                61728 -> {
                    // Bytes 13..18 (six bytes) are read as ASCII and stored under the MAC followed
                    // by DEVICE_VERSION.
                    acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule").setString(
                        "$deviceMacAddress" + "DEVICE_VERSION",
                        byteArrayToAsciiVersion(resloveData.copyOfRange(13, 19))
                    )

                    KLog.i(
                        "版本号",
                        "${
                            toHexDString(
                                resloveData
                            )
                        } ${byteArrayToAsciiVersion(resloveData.copyOfRange(13, 19))}"
                    )
                }
            }
        }
    }

    // ASCII Byte Array -> String
    fun byteArrayToAsciiVersion(data: ByteArray): String {
        // Reads printable ASCII (0x20..0x7E) from the start and stops at the first zero byte or
        // any other byte; the result is trimmed. For example, 0x31 0x2E 0x32 0x00 gives "1.2", and
        // an empty array gives an empty string.
        if (data.isEmpty()) return ""
        val sb = StringBuilder()
        for (b in data) {
            val v = b.toInt() and 0xFF
            if (v == 0) break
            if (v in 0x20..0x7E) sb.append(v.toChar()) else break
        }
        return sb.toString().trim()
    }

    /**
     * Formats a value in lowercase base 16 and pads single digits with one zero. For example, 5
     * gives "05" and 255 gives "ff". Callers pass 255 or bytes masked to 0..255, so the result is
     * always two characters.
     */
    fun toColorHexString(r: Int): String {
        var colorHex = r.toLong().toString(16)
        if (colorHex.length == 1) {
            colorHex = "0$colorHex"
        }
        return colorHex
    }

    /**
     * kotlin.math.round rounds halves to the even neighbour, so 250 becomes 200 while 350 becomes
     * 400.
     */
    fun roundToNearestHundred(value: Int): Int {
        // 将 value 除以 100，取最近的整数
        val roundedValue = round(value / 100.0).toInt()
        // 将结果乘以 100，得到最终的结果
        return roundedValue * 100
    }

    /**
     * The three listener refs are assigned in created() and read in pageWillDestroy. Reading a
     * lateinit ref before it is assigned throws.
     */
    lateinit var devcieUnbindbackRef: String
    lateinit var devcieConnectStatebackRef: String
    lateinit var eventCallbackRef: String
    /**
     * Each listener is removed by its event name plus the ref returned when it was added, so the
     * names must match those used in created().
     */
    override fun pageWillDestroy() {
        super.pageWillDestroy()
        acquireModule<NotifyModule>("KRNotifyModule").removeNotify(
            "BleData", eventCallbackRef
        )
        acquireModule<NotifyModule>("KRNotifyModule").removeNotify(
            "DeviceUnbind", devcieUnbindbackRef
        )
        acquireModule<NotifyModule>("KRNotifyModule").removeNotify(
            "DEVICE_CONNECT_STATE", devcieConnectStatebackRef
        )
    }

    /**
     * Builds one read frame per type code and sends them together as sendValueArray. The device
     * answers through BleData, and resloveData applies each reply. Only type codes listed here get
     * refreshed when the page opens.
     */
    fun getLampInfo() {
        val intList = JSONArray()
        intList.put(readData(61696).toList())
        intList.put(readData(61698).toList())
        intList.put(readData(61700).toList())
        intList.put(readData(61702).toList())
        intList.put(readData(61704).toList())
        intList.put(readData(61706).toList())
        intList.put(readData(61708).toList())
        intList.put(readData(61720).toList())
        intList.put(readData(61722).toList())
        intList.put(readData(61712).toList())
        intList.put(readData(61728).toList())
        KLog.i("获取设备信息", intList.toString())
        sendNotifyList("sendValueArray", intList)
    }

    override fun body(): ViewBuilder {
        val ctx = this
        // The page builds, back to front: the themed background, the nav bar, the scrollable
        // content, the colour dialog and the two toast dialogs. Later children draw on top.
        return {
            attr {
                backgroundColor(Color.WHITE)
            }
            //背景图
            Image {
                attr {
                    absolutePosition(0f, 0f, 0f, 0f)
                    // The background asset folder is chosen from isNightMode() each time this attr
                    // block runs.
                    src(ThemeManager.getAssetUri(if(ctx.isNightMode()) "dark" else "light","device_home_bg.png"))

                }
            }
            NavBar {
                attr {
                    title = ctx.titleDeviceName
                    isDarkMode = ctx.isNightMode()
                }
                event {
                    onClick {
                        // Closing passes the incoming isBind param back through the bridge module
                        // under the same key.
                        val backType = ctx.pagerData.params.optBoolean("isBind")
                        ctx.acquireModule<BridgeModule>("HRBridgeModule").closePage(
                            "isBind", backType
                        )
                    }
                    onRightClick {
                        // Opens the LampSetting page with a localized title, falling back to the
                        // Chinese text.
                        ctx.openNameWithTitle("LampSetting",
                            ctx.getLanguage("device_more_setting", "更多设置"))
                    }
                }
            }
            Scroller {
                attr {
                    flexDirectionColumn()
                    marginBottom(20.0f)
                }
                event {
                    // Starting a scroll hides any open slider and clears both slider ops.
                    dragBegin {
                        ctx.dissMissTempAndBright()
                    }
                }
                connectStateView()()
                //台灯状态
                View {
                    attr {
                        marginTop(20f)
                        flexDirectionRow()
                        alignItemsCenter()
                        height(350f)
                    }
                    lampStateView()()
                    //调光亮度
                    lightBrightView()()
                    //色温
                    colorTemperature()()
                }
                // The mode panel plus the total switch. Their widths add up to the full row; see
                // modeView.
                View {
                    attr {
                        flexDirectionRow()
                        marginRight(16f)
                        marginLeft(16f)
                    }
                    modeView()()
                    totalSwitchView()()
                }
                View {
                    attr {
                        flexDirectionRow()
                        flex(1f)
                        marginLeft(16f)
                        marginRight(16f)
                    }
                    // Top items receive their own index, 0 to 3 (or 0 to 2 on Lite), which decides
                    // their right margin.
                    vforIndex({ ctx.lampOpListTop }) { item, index, count ->
                        lampOpViewItem(index, ctx.topOpViewWidth, item)()
                    }

                }
                View {
                    attr {
                        flexDirectionRow()
                        flexWrapWrap()
                        flex(1f)
                        marginLeft(16f)
                        marginRight(16f)
                    }
                    // Bottom indices are offset by 4, so the fourth item gets index 7 and
                    // therefore no right margin.
                    vforIndex({ ctx.lampOpListBottom }) { item, index, count ->
                        lampOpViewItem(index + 4, ctx.bottomOpViewWidth, item)()
                    }

                }
            }
            vif({
                this@LampManangerPager.showLampColorDialog
            }) {
                Modal {
                    LampColorDialog {
                        attr {
                            currentLampColor = this@LampManangerPager.currentRgbColor
                            modeSelectedPosition = this@LampManangerPager.rgbModeSelectedPosition

                            // colorLightEnable is only assigned when the top row contains a
                            // COLOR_MODE item; otherwise the dialog keeps its own value.
                            val enable = ctx.lampOpListTop.find { it.lampOpEnum == LampOpEnum.COLOR_MODE }?.isEnable

                            enable?.let {
                                colorLightEnable = it
                            }
                        }

                        event {
                            onDismiss {
                                ctx.showLampColorDialog = false
                            }
                        }
                    }
                }
            }

            //提示
            getLampToastDialog(0)()
            // Index 0 builds the rhythm light toast and index 1 the radar toast; each is
            // controlled by its own flag.
            getLampToastDialog(1)()
        }
    }


    /**
     * Stacks the product's lamp-off image, then one glow image per light that is on, then a
     * full-page overlay image. Each glow appears only while totalSwitch is on and the matching
     * top-row item isEnable.
     */
    fun lampStateView(): ViewBuilder {
        val ctx = this
        return {
            //台灯状态
            //添加台灯开关控制，台灯三种不同台灯配图/开关打开关闭
            //台灯图片
            Image {
                attr {
                    // With no src set, the base image stays empty.
                    ctx.lampModeSrc?.let {
                        src(ImageUri.pageAssets(it))
                    }
                    size(400f, 700f)
                    marginTop(270f)
                    resizeContain()
                }
            }

            // 上光源
            vif({
                // A missing UP_LIGHT item counts as off through the ?: false fallback.
                this@LampManangerPager.totalSwitch && (lampOpListTop.find { it.lampOpEnum == LampOpEnum.UP_LIGHT }?.isEnable
                    ?: false)
            }) {
                Image {
                    attr {
                        absolutePositionAllZero()
                        src(ImageUri.pageAssets("device_lite_up_on.webp"))
                        size(300f, 460f)
                        marginLeft(60f)
                        resizeStretch()
                        top(26f)
                    }
                }
            }
            //底灯
            vif({
                this@LampManangerPager.totalSwitch && (lampOpListTop.find { it.lampOpEnum == LampOpEnum.DOWN_LIGHT }?.isEnable
                    ?: false)
            }) {
                Image {
                    attr {
                        positionAbsolute()
                        top(30f)
                        src(ImageUri.pageAssets("device_lite_foot_on.webp"))
                        size(300f, 460f)
                        marginLeft(60f)
                        resizeStretch()
                    }
                }
            }
            //背光源
            vif({
                // This is the back light item, which the Lite top row never contains, so this glow
                // never shows for Lite.
                this@LampManangerPager.totalSwitch && (lampOpListTop.find { it.lampOpEnum == LampOpEnum.BACK_LIGHT }?.isEnable
                    ?: false)
            }) {
                Image {
                    attr {
                        positionAbsolute()
                        src(ImageUri.pageAssets("device_lite_bg_on.webp"))
                        size(300f, 460f)
                        left(36f)
                        marginTop(40f)
                        resizeContain()
                    }
                }
            }
            // Full-page image drawn last in this group, so it covers the lamp and glow images.
            Image {
                attr {
                    src(ImageUri.pageAssets("lamp_home_mb.webp"))
                    size(pagerData.pageViewWidth, pagerData.pageViewHeight)
                    positionAbsolute()
                }
            }
        }
    }



    /**
     * Debug text holding every received frame as hex, one appended line per resloveData call.
     */
    var testInfo by observable("")

    /**
     * Index 0 selects the rhythm light message, image and flag; any other index selects the radar
     * ones. Dismissing clears only the flag that showed the dialog.
     */
    fun getLampToastDialog(index: Int): ViewBuilder {
        val ctx = this
        return {
            vif({
                if (index == 0) {
                    ctx.showLightToastDialog
                } else {
                    ctx.showLdToastDialog
                }
            }) {
                Modal {
                    LampToastDialog {
                        attr {
                            msg = if (index == 0) ctx.lightMsg else ctx.ldMsg
                            imgSrc = if (index == 0) "tp_lamp_jlg.png" else "tp_lamp_ld.png"
                        }
                        event {
                            onDissMiss {
                                if (index == 0) ctx.showLightToastDialog = false
                                else ctx.showLdToastDialog = false
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Icon, label and colour all depend on connectState. Any state other than CONNECTED or
     * DISCONNECTED uses the disconnected icon and grey colour with the "connecting" label.
     */
    fun connectStateView(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    allCenter()
                    flexDirectionRow()
                    absolutePosition(top = 0.0f, left = 0.0f, right = 0.0f)
                }
                Image {
                    attr {
                        src(
                            when (ctx.connectState) {
                                DEVICESTATE.CONNECTED -> ImageUri.commonAssets("tp_bluetooth_hover.png")
                                DEVICESTATE.DISCONNECTED -> ImageUri.commonAssets("tp_bluetooth_disconnect.png")
                                else -> {
                                    ImageUri.commonAssets("tp_bluetooth_disconnect.png")
                                }
                            }
                        )
                        size(16f,16f)
                    }
                }
                Text{
                    attr {
                        Color("ff3599FF")
                        text(
                            when (ctx.connectState) {
                                DEVICESTATE.CONNECTED -> getLanguage("device_connected","已连接")
                                DEVICESTATE.DISCONNECTED -> {
                                    getLanguage("device_disconnected","未连接")
                                }
                                else -> {
                                    getLanguage("device_connecting","正在连接...")
                                }
                            }
                        )
                        useDpFontSizeDim(true)
                        fontSize(12f)
                        color(
                            when (ctx.connectState) {
                                DEVICESTATE.CONNECTED -> Color(0xff3599FF)
                                DEVICESTATE.DISCONNECTED -> {
                                    Color(0xff6A7178)
                                }
                                else -> {
                                    Color(0xff6A7178)
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * The width (W-56)/4*3+16, plus the 8 right margin and the total switch width (W-56)/4, plus
     * the 32 side margins, adds up to W. For example, W=400 gives 274+8+86+32.
     */
    fun modeView(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    flexDirectionRow()
                    justifyContentSpaceEvenly()
                    borderRadius(20f)
                    backgroundColor(ctx.theme.colors.bg_2a)
                    height(100f)
                    marginRight(8f)
                    width((ctx.pagerData.deviceWidth - 56f) / 4 * 3f + 16f)
                }
                //遍历模式操作
                vforIndex({ ctx.opModeArrays }) { item, index, count ->
                    ctx.modeViewItem(index)()
                }
                // Added last so the disconnected mask covers the mode items and blocks their
                // clicks.
                ctx.maskView()()
            }
        }
    }

    /**
     * Tile for the total switch. Its width matches one op item, so it lines up with the rows
     * below.
     */
    fun totalSwitchView(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    flexDirectionColumn()
                    borderRadius(20f)
                    backgroundColor(ctx.theme.colors.bg_2a)
                    height(100f)
                    width((ctx.pagerData.deviceWidth - 56f) / 4f)
                    alignItemsCenter()
                }
                event {
                    click {
                        // The local state flips before the command is sent. The command carries
                        // the new value, and a later device report can overwrite it.
                        ctx.totalSwitch = !ctx.totalSwitch
                        ctx.dissMissTempAndBright()
                        ctx.sendNotify("sendValue",enableLampTotal(ctx.totalSwitch))
                    }
                }
                View {
                    attr {
                        marginTop(18f)
                        backgroundColor(
                            if(ctx.totalSwitch) ctx.theme.colors.switchOnColor else ctx.theme.colors.switchOffColor
                        )
                        size(48f,48f)
                        borderRadius(24f)
                        autoDarkEnable(false)
                        allCenter()
                    }
                    Image {
                        attr {
                            alignSelfCenter()
                            src(ImageUri.pageAssets("de_home_offn.png"))
                            autoDarkEnable(false)
                            size(30f,30f)
                            resizeStretch()
                        }
                    }
                }
                Text {
                    attr {
                        fontSize(12f)
                        marginTop(8f)
                        color(ctx.theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
                        text(if (ctx.totalSwitch) "开" else "关")
                    }
                }
                ctx.maskView()()
            }
        }
    }

    /**
     * Posts a BLE_OP notification whose JSON maps opName to the command bytes as a list.
     */
    fun sendNotify(opName: String, value: ByteArray) {
        acquireModule<NotifyModule>("KRNotifyModule").postNotify(
            "BLE_OP", JSONObject().apply {
                put(opName,value.toList())
            }
        )
    }

    /**
     * Renders one mode at position index, with a gold border when it is selected. A click stores
     * the 0-based position, closes the sliders and sends setLampMode with that position.
     */
    fun modeViewItem(index: Int): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    flexDirectionColumn()
                    marginTop(20f)
                }
                //选中边框
                View {
                    attr {
                        positionAbsolute()
                        marginTop(-2.5f)
                        marginLeft(-2.5f)
                        size(52f, 52f)
                        borderRadius(14f)
                        border(
                            Border(
                                1f, BorderStyle.SOLID,
                                if (ctx.modeSelectedIndex == index) {
                                    Color(Color.parseString16ToLong("ffF6C57F"))
                                } else {
                                    Color.TRANSPARENT
                                }
                            )
                        )
                    }
                }

                event {
                    click {
                        ctx.modeSelectedIndex = index
                        ctx.dissMissTempAndBright()
                        ctx.sendNotify("sendValue",setLampMode((ctx.modeSelectedIndex)))
                    }
                }
                Image {
                    attr {
                        borderRadius(12f)
                        src(ImageUri.pageAssets(ctx.modeSrcArrays[index]))
                        size(48f, 48f)
                    }
                }
                Text {
                    attr {
                        fontSize(12f)
                        marginTop(6f)
                        color(ctx.theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
                        alignSelfCenter()
                        text(ctx.opModeArrays[index])
                    }
                }
            }
        }
    }


    /**
     * index is the position across both rows (bottom items are offset by 4) and drives only the
     * right-margin rule. The highlight image, background, icon and blocking mask all follow
     * lampOpBean.isEnable, isCoudleOp and connectState.
     */
    fun lampOpViewItem(index: Int,itemWidth:Float, lampOpBean: LampOpBean): ViewBuilder {
        val ctx = this
        return {
            View {
                // The highlight image fills the tile only while the op is enabled.
                vif({
                    lampOpBean.isEnable
                }) {
                    Image {
                        attr {
                            src(ImageUri.pageAssets("home_lamp_btnbg_hover.png"))
                            absolutePositionAllZero()
                            height(81f)
                            width(itemWidth)
                        }
                    }
                }
                attr {
                    flexDirectionColumn()
                    borderRadius(20f)

                    // Every position whose index+1 is not a multiple of 4 gets an 8 gap. For
                    // example, indices 0, 1, 2, 4, 5 and 6 get one, while 3 and 7 end their rows.
                    if(index == 0 || (index + 1) % 4 != 0) marginRight(8f)
                    // A transparent background lets the highlight image show through while the op
                    // is enabled.
                    if(lampOpBean.isEnable) backgroundColor(Color.TRANSPARENT)
                    else backgroundColor(ctx.theme.colors.bg_2a)
                    height(81f)
                    width(itemWidth)
                    marginTop(8f)
                }
                event {
                    click {
                         // COLOR_MODE is not flipped here; it opens the dialog, and its state only
                         // changes through updateOpState, for example from type code 61710.
                         if(lampOpBean.lampOpEnum != LampOpEnum.COLOR_MODE) lampOpBean.isEnable = !lampOpBean.isEnable
                        // Both lists are updated because each enum lives in only one of them; the
                        // call on the other list leaves its items unchanged. Both calls also
                        // recompute bottom-row operability.
                        ctx.updateOpState(ctx.lampOpListTop, lampOpBean.lampOpEnum, lampOpBean.isEnable)
                        ctx.updateOpState(ctx.lampOpListBottom, lampOpBean.lampOpEnum, lampOpBean.isEnable)


                        when (lampOpBean.lampOpEnum){
                            LampOpEnum.UP_LIGHT -> {
                                //上光源
                                ctx.dissMissTempAndBright()
                                sendNotify("sendValue",enableLampUp(lampOpBean.isEnable))
                            }
                            LampOpEnum.DOWN_LIGHT -> {
                                //下光源
                                ctx.dissMissTempAndBright()
                                sendNotify("sendValue",enableLampDown(lampOpBean.isEnable))
                            }
                            LampOpEnum.BACK_LIGHT -> {
                                //背光源
                                ctx.dissMissTempAndBright()
                                sendNotify("sendValue",enableLampBack(lampOpBean.isEnable))
                            }
                            LampOpEnum.COLOR_MODE -> {
                                //彩光模式
                                ctx.dissMissTempAndBright()
                                ctx.showLampColorDialog = true
                            }
                            // The colour temperature and brightness ops only toggle their sliders
                            // and switch each other off; their values are sent from the slider
                            // events.
                            LampOpEnum.COLOR_TEMP -> {
                                //色温
                                ctx.updateOpState(ctx.lampOpListBottom, LampOpEnum.BRIGHTLNESS,false)
                                ctx.brightProgressShow = false

                                ctx.colorTempProgressShow = lampOpBean.isEnable
                            }
                            LampOpEnum.BRIGHTLNESS -> {
                                ctx.updateOpState(ctx.lampOpListBottom, LampOpEnum.COLOR_TEMP,false)
                                //亮度
                                ctx.colorTempProgressShow = false
                                ctx.brightProgressShow = lampOpBean.isEnable
                            }
                            LampOpEnum.RHY_LIGHT -> {
                                //节律光
                                ctx.dissMissTempAndBright()
                                // The toast opens only when the op turns on, and opening it closes
                                // the radar toast.
                                ctx.showLightToastDialog = lampOpBean.isEnable
                                if(ctx.showLightToastDialog){
                                  ctx.showLdToastDialog = false
                                }

                                sendNotify("sendValue",enableLampRhyLight(lampOpBean.isEnable))
                            }
                            LampOpEnum.RADAR_SWITCH -> {
                                //雷达
                                ctx.dissMissTempAndBright()
                                ctx.showLdToastDialog = lampOpBean.isEnable
                                if(ctx.showLdToastDialog){
                                    ctx.showLightToastDialog = false
                                }
                                sendNotify("sendValue",enableLampRadar(lampOpBean.isEnable))
                            }
                            else -> {}
                        }
                    }
                }
                Image {
                    attr {
                        autoDarkEnable(false)
                        // The icon switches to the selected asset while the op isEnable.
                        src(
                            ImageUri.pageAssets(
                                if (lampOpBean.isEnable) lampOpBean.selectedId
                                else lampOpBean.srcId
                            )
                        )
                        marginTop(12f)
                        alignSelfCenter()
                        size(40f, 40f)
                    }
                }
                Text {
                    attr {
                        fontSize(12f)
                        marginTop(1f)
                        alignSelfCenter()
                        useDpFontSizeDim(true)
                        color(ctx.theme.colors.mainTextColor)
                        text(lampOpBean.title.toString())

                    }
                }
                vif({
                    // A half-white overlay with an empty click handler blocks the item while the
                    // device is disconnected or no top-row light is on.
                    ctx.connectState != DEVICESTATE.CONNECTED || !lampOpBean.isCoudleOp
                }) {
                    View {
                        event {
                            click {
                                //不可操作时拦截点击事件
                            }
                        }
                        attr {
                            absolutePositionAllZero()
                            backgroundColor(Color(0xFFFFFFFF))
                            opacity(0.5f)
                        }
                    }
                }

            }
        }
    }


    /**
     * The same blocking overlay as on op items, but it depends on connectState alone.
     */
    fun maskView(): ViewBuilder {
        val ctx = this
        return {
            vif({
                ctx.connectState != DEVICESTATE.CONNECTED
            }) {
                View {
                    event {
                        click {
                            //未连接无点击事件
                        }
                    }
                    attr {
                        absolutePositionAllZero()
                        backgroundColor(Color(0xFFFFFFFF))
                        opacity(0.5f)
                    }
                }
            }
        }
    }

    /**
     * Vertical brightness slider, shown while brightProgressShow is on. progressDidChanged only
     * updates brightValue locally. A command is sent only on drag end or tap, clamped to 8..100.
     */
    fun lightBrightView(): ViewBuilder {
        val ctx = this
        return {
            vif({
                this@LampManangerPager.brightProgressShow
            }) {
                View {
                    attr {
                        flexDirectionRow()
                        width(30f)
                        positionAbsolute()
                        right(40f)
                    }
                    event {
                        click {
                        }
                    }

                    View {
                        attr {
                            flexDirectionColumn()
                            width(40f)
                        }

                        JalralorSliderView {
                            attr {
                                autoDarkEnable(false)
                                alignSelfCenter()
                                currentProgress(ctx.lightProgress)
                                marginTop(30f)
                                paddingTop(20f)
                                paddingBottom(20f)
                                width(16f)
                                height(280f)
                                trackColor(Color.BLACK)
                                thumbColor(Color.GREEN)
                                progressColor(Color.TRANSPARENT)
                                sliderDirection(false)

                                thumbViewCreator {
                                    Image {
                                        attr {
                                            alignSelfCenter()
                                            src(ImageUri.pageAssets("lamp_g_jd.png"))
                                            size(30f, 30f)
                                        }
                                    }
                                }

                                trackViewCreator {
                                    View {
                                        attr {
                                            width(16f)
                                            backgroundLinearGradient(
                                                Direction.TO_BOTTOM,
                                                ColorStop(Color(0xFFFFFFFF), 0f),
                                                ColorStop(Color(0xFFFFFF), 1f)
                                            )
                                            borderRadius(16f)
                                        }
                                    }
                                }
                            }
                            event {
                                progressDidChanged {
                                    ctx.updateBrightValue(it)
                                    KLog.i("2", "progressDidChanged" + it.toString())
                                }
                                beginDragSlider {
                                    KLog.i("2", "beginDragSlider")
                                }
                                endDragSlider {
                                    //亮度 8~100
                                    val coerceIn = ctx.brightValue.coerceIn(8,100)
                                    sendNotify("sendValue",setLampBrightValue(coerceIn))
                                    KLog.i("2", "endDragSlider")
                                }
                                click {
                                    val x = it.x
                                    val y = it.y


                                    //更新进度

                                    val minValue: Float = 0f
                                    // A tap sets progress to y/300 clamped to 0..1. For example,
                                    // y=120 gives 0.4 and a brightness of 60; y=330 gives 1 and
                                    // brightness 0, which is sent as 8.
                                    val maxValue = maxOf(minValue, minOf(y / 300f, 1f))
                                    ctx.lightProgress = maxValue
                                    ctx.updateBrightValue(maxValue)
                                    //亮度 8~100
                                    val coerceIn = ctx.brightValue.coerceIn(8,100)
                                    sendNotify("sendValue",setLampBrightValue(coerceIn))
                                    KLog.i("2", "click $x $y")
                                }
                            }
                        }
                        //底部范围
                        Text {
                            attr {
                                alignSelfCenter()
                                marginTop(8f)
                                useDpFontSizeDim(true)
                                fontSize(12f)
                                color(ctx.theme.colors.mainTextColor)
                                // Shows at least 8%, matching the value that is actually sent.
                                text("${if(ctx.brightValue > 8) ctx.brightValue else 8}%")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Colour temperature slider, built the same way as the brightness slider. Drag end and tap
     * send colorTempValue, which updateColorTempValue already keeps inside 2700..5000 for progress
     * 0..1.
     */
    fun colorTemperature(): ViewBuilder {
        val ctx = this
        return {
            vif({
                this@LampManangerPager.colorTempProgressShow
            }) {
                View {
                    attr {
                        flexDirectionRow()
                        width(30f)
                        positionAbsolute()
                        right(40f)
                    }
                    event {
                        click {
                        }
                    }

                    View {
                        attr {
                            flexDirectionColumn()
                            width(40f)

                        }
                        event {
                            click {
                            }
                        }
                        JalralorSliderView {
                            attr {
                                autoDarkEnable(false)
                                currentProgress(ctx.tempProgress)
                                marginTop(30f)
                                alignSelfCenter()
                                width(16f)
                                height(280f)
                                trackColor(Color.BLACK)
                                thumbColor(Color.GREEN)

                                thumbViewCreator {
                                    Image {
                                        attr {
                                            alignSelfCenter()
                                            src(ImageUri.pageAssets("lamp_g_sw.png"))
                                            size(30f, 30f)
                                        }
                                    }
                                }

                                progressColor(Color.TRANSPARENT)
                                sliderDirection(false)

                                trackViewCreator {
                                    View {
                                        attr {
                                            width(16f)
                                            backgroundLinearGradient(
                                                Direction.TO_BOTTOM,
                                                ColorStop(Color(0xFFFFFFFF), 0f),
                                                ColorStop(Color(0xFFFFB000), 1f)
                                            )
                                            borderRadius(16f)
                                        }
                                    }
                                }
                            }
                            event {
                                progressDidChanged {
                                    ctx.updateColorTempValue(it)
                                    KLog.i("2", "progressDidChanged" + it.toString())
                                }
                                beginDragSlider {
                                    KLog.i("2", "beginDragSlider")
                                }
                                endDragSlider {
                                    KLog.i("2", "endDragSlider")
                                    sendNotify("sendValue", setLampColorTempValue(ctx.colorTempValue))
                                }
                                click {
                                    val x = it.x
                                    val y = it.y
                                    //更新进度
                                    val minValue: Float = 0f
                                    // For example, y=150 gives progress 0.5, and 23*0.5 truncates
                                    // to 11, so 3900 K is sent.
                                    val maxValue = maxOf(minValue, minOf(y / 300f, 1f))
                                    ctx.tempProgress = maxValue
                                    ctx.updateColorTempValue(maxValue)
                                    sendNotify("sendValue", setLampColorTempValue(ctx.colorTempValue))
                                    KLog.i("2", "click $x $y")

                                }
                            }
                        }
                        Text {
                            attr {
                                marginTop(16f)
                                useDpFontSizeDim(true)
                                color(ctx.theme.colors.mainTextColor)
                                fontSize(12f)
                                alignSelfCenter()
                                text("${colorTempValue}k")
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Truncation steps the value in hundreds. For example, progress 0.3 gives 23*0.3 = 6.9,
     * truncated to 6, so 4400; progress 1 gives 2700.
     */
    fun updateColorTempValue(value: Float) {
        //色温 2700~5000
        colorTempValue = (5000 - (23 * value).toInt() * 100 )
    }

    /**
     * For example, progress 0.255 gives 25.5, truncated to 25, so a brightness of 75; progress
     * 0.95 gives 5, below the sent minimum of 8.
     */
    fun updateBrightValue(value: Float) {
        //亮度 8~100
        brightValue = 100 - (value * 100).toInt()
    }

    /**
     * Clears both slider ops, which also recomputes bottom-row operability through updateOpState,
     * then hides both sliders. Every other action calls this first, so a slider never stays open
     * behind another action.
     */
    fun dissMissTempAndBright() {
        updateOpState(lampOpListBottom, LampOpEnum.COLOR_TEMP, false)
        updateOpState(lampOpListBottom, LampOpEnum.BRIGHTLNESS, false)
        brightProgressShow = false
        colorTempProgressShow = false
    }

    /**
     * The order sets lampMode as index+1 and must stay parallel to lampOffArray.
     */
    private var lampProductNames: Array<String> = arrayOf(
        "WL03-Lite",
        "WL03-Pro",
        "WL03-Ultra"
    )

    /**
     * Lamp-off images for lampMode 1, 2 and 3, in that order.
     */
    private var lampOffArray = arrayOf(
        "device_lite_101_off.webp",
        "device_pro_101_off.webp",
        "device_ulrta_off.webp"
    )

    /**
     * The title is re-read from DEVICE_NAME each time the page appears, so whatever name is stored
     * there replaces the one resolved in created().
     */
    override fun pageDidAppear() {
        super.pageDidAppear()
        titleDeviceName = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule").getString("DEVICE_NAME")
    }
}
