package com.example.sihookuiklydemo.series_B.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.common.ChairDurationPendingStore
import com.example.sihookuiklydemo.common.ChairDurationSelectionStore
import com.example.sihookuiklydemo.common.ChairDurationType
import com.example.sihookuiklydemo.common.MassageComfortPendingStore
import com.jalralor.module_c300i.ble.ParsedResult
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.SharedPreferencesModule

/**
 * Applies parsed device replies to page state. A pending field that is non-null holds a value the
 * page asked the device for. Replies that differ from it are dropped as stale until a matching
 * reply arrives and clears the field.
 */
class B300iMainControlPage : BasePager() {
    private var deviceMacAddress: String = ""
    private var pendingHeatingSwitchState: Boolean? = null
    private var pendingHeatDuration: Int? = null
    private var pendingMassageMode: Int? = null

    private var pendingMassageSwitchState: Boolean? = null
    private var pendingMassageDuration: Int? = null
    /**
     * While true, comfort replies that differ from the latest value in the store are treated as
     * old snapshots and dropped.
     */
    private var parsingInitialBleData = false

    /**
     * Routes massage replies by piid. Each dataValue cast throws if the reply carries a different
     * type than the branch expects.
     */
    fun showMassageInfo(parsedResult: ParsedResult) {
        when (parsedResult.piid) {
            1 -> {
                val massageOn = parsedResult.dataValue as Boolean
                val expectedMassageOn = pendingMassageSwitchState
                // A reply that disagrees with the requested switch state is dropped, so an older
                // reply cannot flip the toggle back.
                if (expectedMassageOn != null && massageOn != expectedMassageOn) {
                    KLog.i(
                        "B300iMainControlPage",
                        "忽略过期按摩开关回包：设备状态=$massageOn，期望状态=$expectedMassageOn，funCode=${parsedResult.funCode}"
                    )
                    return
                }
                massageEnable = massageOn
                if (expectedMassageOn != null) {
                    pendingMassageSwitchState = null
                    KLog.i("B300iMainControlPage", "按摩开关状态确认完成：massageEnable=$massageEnable")
                }
                // Only funCode 9 replies resend the scene, built from the current massage and
                // heating states.
                if (parsedResult.funCode == 9) {
                    val sendData =
                        addSceneArray(massageEnable, isOpenHot, false).toTypedArray()
                    sendDataToDevice(*sendData)
                }
                KLog.i("设备信息", "按摩开关 ${massageEnable} ${parsedResult.funCode}")
            }
            5 -> {
                // Only funCode 4 replies change the duration. Other replies just log the current
                // value.
                if (parsedResult.funCode == 4) {
                    val duration = parsedResult.dataValue as Int
                    if (duration <= 0) {
                        KLog.i(
                            "B300iMainControlPage",
                            "忽略无效按摩时长回包：设备=$duration，选择=$modeMassageMaxTime"
                        )
                        return
                    }
                    // Zero and negative values have already returned, so this only caps the top.
                    // For example, 45 becomes 30.
                    val normalizedDuration = duration.coerceIn(1, 30)

                    val rawPrefs = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
                    val savedDuration = ChairDurationSelectionStore.get(
                        rawPrefs,
                        deviceMacAddress,
                        ChairDurationType.MASSAGE
                    )
                    // With massage off, a saved selection is kept over what the device reports.
                    // Because this check returns before the pending check, a pending duration is
                    // never confirmed while massage is off.
                    if (!massageEnable && savedDuration != null) {
                        KLog.i(
                            "B300iMainControlPage",
                            "保留关闭按摩的选择时长：选择=$modeMassageMaxTime，设备=$normalizedDuration"
                        )
                        return
                    }

                    val expectedDuration = ChairDurationPendingStore.get(
                        deviceMacAddress,
                        ChairDurationType.MASSAGE
                    )
                    // A mismatching reply leaves the pending value in place for a later reply to
                    // confirm.
                    if (expectedDuration != null && normalizedDuration != expectedDuration) {
                        KLog.i(
                            "B300iMainControlPage",
                            "忽略过期按摩时长回包：设备=$normalizedDuration，期望=$expectedDuration"
                        )
                        return
                    }

                    // Page state, the saved selection and the pending confirmation all take the
                    // same clamped value.
                    modeMassageMaxTime = normalizedDuration
                    ChairDurationSelectionStore.save(
                        module = rawPrefs,
                        deviceMacAddress = deviceMacAddress,
                        type = ChairDurationType.MASSAGE,
                        minutes = normalizedDuration
                    )
                    if (expectedDuration != null) {
                        pendingMassageDuration = null
                        ChairDurationPendingStore.confirm(
                            deviceMacAddress,
                            ChairDurationType.MASSAGE,
                            normalizedDuration
                        )
                        KLog.i(
                            "B300iMainControlPage",
                            "按摩时长确认完成：duration=$normalizedDuration"
                        )
                    }
                }
                KLog.i("设备信息", "设备信息获取: 按摩时间 ${parsedResult.funCode} $modeMassageMaxTime")
            }
            4 -> {
                // Modes are clamped to 10..14 before comparing, so the pending check sees the
                // clamped value.
                val mode = (parsedResult.dataValue as Int).coerceIn(10, 14)
                val expectedMode = pendingMassageMode
                if (expectedMode != null && mode != expectedMode) {
                    KLog.i(
                        "B300iMainControlPage",
                        "忽略过期按摩模式回包：设备模式=$mode，期望模式=$expectedMode，funCode=${parsedResult.funCode}"
                    )
                    return
                }
                massageModeBtnSelectedPosition = mode
                if (expectedMode != null) {
                    pendingMassageMode = null
                    KLog.i("B300iMainControlPage", "按摩模式状态确认完成：mode=$mode")
                }
                KLog.i("设备信息", "按摩模式 $massageModeBtnSelectedPosition")
            }
            2 -> {
                // The device level is 1-based and the button index is 0-based. For example, level
                // 3 selects index 2, and level 0 is clamped to index 0.
                massageLevelBtnSelectedPosition = (parsedResult.dataValue as Int) - 1
                massageLevelBtnSelectedPosition = massageLevelBtnSelectedPosition.coerceAtLeast(0)
                KLog.i("设备信息", "按摩强度 $massageLevelBtnSelectedPosition")
            }
            7 -> {
                massageTimeToday = parsedResult.dataValue as Int
                // The cap is 23 * 60 + 59 = 1439 minutes.
                massageTimeToday = massageTimeToday.coerceIn(0, 23 * 60 + 59)
                KLog.i("设备信息", "设备信息获取:今日按摩 $massageTimeToday")
            }
            14 -> {
                // Comfort is clamped to 0..1 before it is compared with the pending and latest
                // store values.
                val level = (parsedResult.dataValue as Int).coerceIn(0, 1)
                val expectedLevel = MassageComfortPendingStore.get(deviceMacAddress)
                if (expectedLevel != null && level != expectedLevel) {
                    KLog.i(
                        "B300iMainControlPage",
                        "忽略主页面过期舒适度回包：设备=$level，期望=$expectedLevel"
                    )
                    return
                }
                val latestSnapshot = MassageComfortPendingStore.getLatest(deviceMacAddress)
                // This applies only during initial parsing. A later live reply that differs from
                // the latest value is still applied.
                if (parsingInitialBleData && latestSnapshot != null && level != latestSnapshot) {
                    KLog.i(
                        "B300iMainControlPage",
                        "忽略初始化旧舒适度快照：快照=$level，最近值=$latestSnapshot"
                    )
                    return
                }
                currentMassageAdjustSelectedIndex = level
                // Called for every applied value, not only when a pending level matched.
                MassageComfortPendingStore.confirm(deviceMacAddress, level)
                KLog.i("设备信息", "按摩舒适度 $currentMassageAdjustSelectedIndex")
            }
        }
    }

    fun showHeatingInfo(parsedResult: ParsedResult) {
        when (parsedResult.piid) {
            1 -> {
                val heatingOn = parsedResult.dataValue as Boolean
                val expectedHeatingOn = pendingHeatingSwitchState
                // As with massage, a reply that disagrees with the requested heating state is
                // dropped.
                if (expectedHeatingOn != null && heatingOn != expectedHeatingOn) {
                    KLog.i(
                        "B300iMainControlPage",
                        "忽略过期热敷开关回包：设备状态=$heatingOn，期望状态=$expectedHeatingOn，funCode=${parsedResult.funCode}"
                    )
                    return
                }
                isOpenHot = heatingOn
                if (expectedHeatingOn != null) {
                    pendingHeatingSwitchState = null
                    KLog.i("B300iMainControlPage", "热敷开关状态确认完成：isOpenHot=$isOpenHot")
                }
                if (parsedResult.funCode == 9) {
                    val sendData =
                        addSceneArray(massageEnable, isOpenHot, false).toTypedArray()
                    sendDataToDevice(*sendData)
                }
                KLog.i("设备信息", "加热开关 ${parsedResult.dataValue} ${parsedResult.funCode}")
            }
            2 -> {
                if (parsedResult.funCode == 4) {
                    val duration = parsedResult.dataValue as Int
                    if (duration <= 0) {
                        KLog.i(
                            "B300iMainControlPage",
                            "忽略无效热敷时长回包：设备=$duration，选择=$modeHeatMaxTime"
                        )
                        return
                    }
                    // The heat duration is capped at 20. For example, 25 becomes 20.
                    val normalizedDuration = duration.coerceIn(1, 20)

                    val rawPrefs = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
                    val savedDuration = ChairDurationSelectionStore.get(
                        rawPrefs,
                        deviceMacAddress,
                        ChairDurationType.HEAT
                    )
                    // With heating off, a saved selection is kept and the pending heat duration
                    // stays unconfirmed.
                    if (!isOpenHot && savedDuration != null) {
                        KLog.i(
                            "B300iMainControlPage",
                            "保留关闭热敷的选择时长：选择=$modeHeatMaxTime，设备=$normalizedDuration"
                        )
                        return
                    }

                    val expectedDuration = ChairDurationPendingStore.get(
                        deviceMacAddress,
                        ChairDurationType.HEAT
                    )
                    if (expectedDuration != null && normalizedDuration != expectedDuration) {
                        KLog.i(
                            "B300iMainControlPage",
                            "忽略过期热敷时长回包：设备=$normalizedDuration，期望=$expectedDuration"
                        )
                        return
                    }

                    modeHeatMaxTime = normalizedDuration
                    ChairDurationSelectionStore.save(
                        module = rawPrefs,
                        deviceMacAddress = deviceMacAddress,
                        type = ChairDurationType.HEAT,
                        minutes = normalizedDuration
                    )
                    if (expectedDuration != null) {
                        pendingHeatDuration = null
                        ChairDurationPendingStore.confirm(
                            deviceMacAddress,
                            ChairDurationType.HEAT,
                            normalizedDuration
                        )
                        KLog.i(
                            "B300iMainControlPage",
                            "热敷时长确认完成：duration=$normalizedDuration"
                        )
                    }
                }
                KLog.i("设备信息", "设备信息获取:加热时间 ${parsedResult.funCode} $modeHeatMaxTime ")
            }
            4 -> {
                // Converts the 1-based level to a 0-based index, so level 2 selects index 1.
                // Unlike the massage level, this value is not clamped.
                hotLevelBtnSelectedPosition = (parsedResult.dataValue as Int) - 1
                KLog.i("设备信息", "加热强度 ${parsedResult.dataValue}")
            }
            6 -> {
                hotTimeToday = parsedResult.dataValue as Int
                // The cap is 1439 minutes, the same as the massage total.
                hotTimeToday = hotTimeToday.coerceIn(0, 23 * 60 + 59)
                KLog.i("设备信息", "设备信息获取:今日热敷 $hotTimeToday")
            }
        }
    }
}
