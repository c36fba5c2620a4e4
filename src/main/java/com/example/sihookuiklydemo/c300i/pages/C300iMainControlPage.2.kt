package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.common.ChairDurationPendingStore
import com.example.sihookuiklydemo.common.ChairDurationSelectionStore
import com.example.sihookuiklydemo.common.ChairDurationType
import com.example.sihookuiklydemo.common.MassageComfortPendingStore
import com.jalralor.module_c300i.ble.ParsedResult
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.SharedPreferencesModule

// This file is one part of the class C300iMainControlPage, which handles device reports
// for heating and massage settings. This part covers the handlers showHeatingInfo and
// showMassageInfo. Members declared in other parts that this part uses:
//   var massageLevelBtnSelectedPosition: Int
//   var massageEnable: Boolean
//   var massageModeBtnSelectedPosition: Int
//   var massageTimeToday: Int
//   var modeMassageMaxTime: Int
//   var hotLevelBtnSelectedPosition: Int
//   var hotTimeToday: Int
//   var isOpenHot: Boolean
//   var modeHeatMaxTime: Int
//   var currentMassageAdjustSelectedIndex: Int
//   fun addSceneArray(massageOn: Boolean, hotOn: Boolean, flag: Boolean): ArrayList<ByteArray>
class C300iMainControlPage : BasePager() {

    /**
     * While set, comfort snapshots that disagree with the last recorded value are treated as old
     * data.
     */
    private var parsingInitialBleData = false
    private var pendingHeatDuration: Int? = null
    private var pendingMassageDuration: Int? = null
    private var pendingMassageMode: Int? = null
    private var pendingMassageSwitchState: Boolean? = null
    private var deviceMacAddress: String = ""

    fun showHeatingInfo(parsedResult: ParsedResult) {
        when (parsedResult.piid) {
            // 加热开关
            1 -> {
                isOpenHot = parsedResult.dataValue as Boolean
                // The cast throws if the payload is not a Boolean.
                if (parsedResult.funCode == 9) {
                    val data = addSceneArray(massageEnable, isOpenHot, false).toTypedArray()
                    sendDataToDevice(this, *data)
                }
                KLog.i("设备信息","加热开关 ${parsedResult.dataValue} ${parsedResult.funCode}")
            }
            // 加热时长
            2 -> {
                // Only function code 4 updates the duration; other codes just log the current
                // value.
                if (parsedResult.funCode == 4) {
                    val reportedValue = parsedResult.dataValue as Int
                    // Zero or negative durations leave the selection untouched, and they skip the
                    // closing log.
                    if (reportedValue <= 0) {
                        KLog.i(
                            "C300iMainControlPage",
                            "忽略无效热敷时长回包：设备=${reportedValue}，选择=${modeHeatMaxTime}",
                        )
                        return
                    }
                    // Keeps the value in 1..20, so a report of 25 becomes 20.
                    val duration = reportedValue.coerceIn(1, 20)
                    val module = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
                    val selectionStore = ChairDurationSelectionStore
                    val savedDuration = selectionStore.get(module, deviceMacAddress, ChairDurationType.HEAT)
                    // While heating is off, a duration the user already saved for this device wins
                    // over the device's report, so the choice survives until heating is switched
                    // on again.
                    if (!isOpenHot && savedDuration != null) {
                        KLog.i(
                            "C300iMainControlPage",
                            "保留关闭热敷的选择时长：选择=${modeHeatMaxTime}，设备=${duration}",
                        )
                        return
                    }
                    val pendingStore = ChairDurationPendingStore
                    val pendingDuration = pendingStore.get(deviceMacAddress, ChairDurationType.HEAT)
                    // A confirmed duration is awaited for this device; any other value is an older
                    // reply and must not overwrite the selection or the pending entry.
                    if (pendingDuration != null && duration != pendingDuration) {
                        KLog.i(
                            "C300iMainControlPage",
                            "忽略过期热敷时长回包：设备=${duration}，期望=${pendingDuration}",
                        )
                        return
                    }
                    // The UI value, the saved selection and the pending confirmation all change
                    // together, and only after every check has passed.
                    modeHeatMaxTime = duration
                    selectionStore.save(module, deviceMacAddress, ChairDurationType.HEAT, duration)
                    if (pendingDuration != null) {
                        pendingHeatDuration = null
                        pendingStore.confirm(deviceMacAddress, ChairDurationType.HEAT, duration)
                        KLog.i("C300iMainControlPage", "热敷时长确认完成：duration=${duration}")
                    }
                }
                KLog.i("设备信息","设备信息获取:加热时间 ${parsedResult.funCode} $modeHeatMaxTime ")
            }
            // 加热强度
            4 -> {
                // The device level starts at 1, and the button position starts at 0.
                hotLevelBtnSelectedPosition = (parsedResult.dataValue as Int) - 1
                KLog.i("设备信息","加热强度 ${parsedResult.dataValue}")
            }
            // 今日热敷时长
            6 -> {
                hotTimeToday = parsedResult.dataValue as Int
                // Keeps the total within one day in minutes, 0..1439; a report of 1500 becomes
                // 1439.
                hotTimeToday = hotTimeToday.coerceIn(0, 24 * 60 - 1)
                KLog.i("设备信息","设备信息获取:今日热敷 $hotTimeToday")
            }
        }
    }

    fun showMassageInfo(parsedResult: ParsedResult) {
        when (parsedResult.piid) {
            // 按摩开关
            1 -> {
                val receivedEnabled = parsedResult.dataValue as Boolean
                val expectedEnabled = pendingMassageSwitchState
                // Until the device echoes the switch state that was sent, replies with the other
                // state are ignored; a matching reply clears the wait.
                if (expectedEnabled != null && receivedEnabled != expectedEnabled) {
                    KLog.i(
                        "C300iMainControlPage",
                        "忽略过期按摩开关回包：设备状态=${receivedEnabled}，期望状态=${expectedEnabled}，funCode=${parsedResult.funCode}",
                    )
                    return
                }

                massageEnable = receivedEnabled
                if (expectedEnabled != null) {
                    pendingMassageSwitchState = null
                    KLog.i("C300iMainControlPage", "按摩开关状态确认完成：massageEnable=$massageEnable")
                }
                // Function code 9 makes the page send the scene commands built from the current
                // massage and heating states; heating's piid 1 does the same.
                if (parsedResult.funCode == 9) {
                    val data = addSceneArray(massageEnable, isOpenHot, false).toTypedArray()
                    sendDataToDevice(this, *data)
                }
                KLog.i("设备信息","按摩开关 ${massageEnable} ${parsedResult.funCode}")
            }
            // 按摩强度
            2 -> {
                massageLevelBtnSelectedPosition = (parsedResult.dataValue as Int) - 1
                // Level 0 from the device would give -1, so it is raised to position 0.
                massageLevelBtnSelectedPosition =
                    massageLevelBtnSelectedPosition.coerceAtLeast(0)
                KLog.i("设备信息","按摩强度 $massageLevelBtnSelectedPosition")
            }
            // 按摩模式
            4 -> {
                // Modes outside 10..14 are pulled to the nearest end; 9 becomes 10 and 20 becomes
                // 14. The stored position is the mode value itself.
                val reportedValue = (parsedResult.dataValue as Int).coerceIn(10, 14)
                val expectedMode = pendingMassageMode
                if (expectedMode != null && reportedValue != expectedMode) {
                    KLog.i(
                        "C300iMainControlPage",
                        "忽略过期按摩模式回包：设备模式=${reportedValue}，期望模式=${expectedMode}，funCode=${parsedResult.funCode}",
                    )
                    return
                }
                massageModeBtnSelectedPosition = reportedValue
                if (expectedMode != null) {
                    pendingMassageMode = null
                    KLog.i("C300iMainControlPage", "按摩模式状态确认完成：mode=$reportedValue")
                }
                KLog.i("设备信息","按摩模式 $massageModeBtnSelectedPosition")
            }
            // 按摩时长
            5 -> {
                if (parsedResult.funCode == 4) {
                    val reportedValue = parsedResult.dataValue as Int
                    if (reportedValue <= 0) {
                        KLog.i(
                            "C300iMainControlPage",
                            "忽略无效按摩时长回包：设备=${reportedValue}，选择=${modeMassageMaxTime}",
                        )
                        return
                    }
                    // Massage durations are kept in 1..30, so a report of 45 becomes 30.
                    val duration = reportedValue.coerceIn(1, 30)
                    val module = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
                    val selectionStore = ChairDurationSelectionStore
                    val savedDuration = selectionStore.get(module, deviceMacAddress, ChairDurationType.MASSAGE)
                    // While massage is off, a saved duration is kept over the device's report; see
                    // the matching heating rule.
                    if (!massageEnable && savedDuration != null) {
                        KLog.i(
                            "C300iMainControlPage",
                            "保留关闭按摩的选择时长：选择=${modeMassageMaxTime}，设备=${duration}",
                        )
                        return
                    }
                    val pendingStore = ChairDurationPendingStore
                    val pendingDuration = pendingStore.get(deviceMacAddress, ChairDurationType.MASSAGE)
                    // Reports that differ from the pending duration are stale replies and leave
                    // the pending entry open.
                    if (pendingDuration != null && duration != pendingDuration) {
                        KLog.i(
                            "C300iMainControlPage",
                            "忽略过期按摩时长回包：设备=${duration}，期望=${pendingDuration}",
                        )
                        return
                    }
                    modeMassageMaxTime = duration
                    selectionStore.save(module, deviceMacAddress, ChairDurationType.MASSAGE, duration)
                    if (pendingDuration != null) {
                        pendingMassageDuration = null
                        pendingStore.confirm(deviceMacAddress, ChairDurationType.MASSAGE, duration)
                        KLog.i("C300iMainControlPage", "按摩时长确认完成：duration=${duration}")
                    }
                }
                KLog.i("设备信息","设备信息获取: 按摩时间 ${parsedResult.funCode} $modeMassageMaxTime")
            }
            // 今日按摩
            7 -> {
                massageTimeToday = parsedResult.dataValue as Int
                massageTimeToday = massageTimeToday.coerceIn(0, 24 * 60 - 1)
                KLog.i("设备信息","设备信息获取:今日按摩 $massageTimeToday")
            }
            // 按摩舒适度
            14 -> {
                // Comfort has two states; any other value is pulled to 0 or 1.
                val reportedComfort = (parsedResult.dataValue as Int).coerceIn(0, 1)
                val adjustStore = MassageComfortPendingStore
                val pendingComfort = adjustStore.get(deviceMacAddress)
                if (pendingComfort != null && reportedComfort != pendingComfort) {
                    KLog.i(
                        "C300iMainControlPage",
                        "忽略主页面过期舒适度回包：设备=${reportedComfort}，期望=${pendingComfort}",
                    )
                    return
                }

                // 初始化解析期间，快照与最近记录值不一致时视为旧数据
                val latestReported = adjustStore.getLatest(deviceMacAddress)
                // This check runs after the pending check, so a pending value takes priority;
                // without either, the report is accepted.
                if (parsingInitialBleData && latestReported != null && reportedComfort != latestReported) {
                    KLog.i(
                        "C300iMainControlPage",
                        "忽略初始化旧舒适度快照：快照=${reportedComfort}，最近值=${latestReported}",
                    )
                    return
                }

                currentMassageAdjustSelectedIndex = reportedComfort
                // Every accepted report is recorded as the newest value, which later initial
                // snapshots are compared against.
                adjustStore.confirm(deviceMacAddress, reportedComfort)
                KLog.i("设备信息","按摩舒适度 $currentMassageAdjustSelectedIndex")
            }
        }
    }

}
