/*
 * Runs a control screen for one bound Bluetooth device with massage, heating, ambient light and
 * scene-mode features. It reads the device from the intent and copies the cached C300IDevice state
 * into the panels. User taps become command byte arrays, sent either through checkSceneEnable,
 * which adds scene on/off commands and packs the list into one long write, or through
 * sendDataToDevice and offerValue. Device notifications arrive in showNotifyData, which dispatches
 * on siid and then piid to the show* methods that refresh the views. Connection events cover the
 * controls with overlay masks while the link is down. onCreate must call setLanguage,
 * initStateView, init and initDeviceInfo in that order, because each later step uses lists,
 * listeners or views set up by the earlier ones.
 */
package com.jalralor.b100i

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.lxj.xpopupext.listener.CommonPickerListener
import com.polidea.rxandroidble2.RxBleConnection
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.ble.C300IDevice
import com.jalralor.JalralorSmart.ble.C300iDataSend
import com.jalralor.JalralorSmart.ble.JalralorDevice
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.AppVersionResult
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.entiy.DeviceConnectAction
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.entiy.toJson
import com.ralravan.common.router.CommonRouterManger
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.checkOpDevice
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.getDeviceShowName
import com.jalralor.JalralorSmart.utils.getEventMap
import com.jalralor.JalralorSmart.utils.getSelectedPosition
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getUserDataMMkv
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.isUserChecked
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.setCheckTime
import com.jalralor.JalralorSmart.utils.setListSafeListener
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.showDragDialog
import com.jalralor.JalralorSmart.utils.showLowBatteryDialog as showDmLowBatteryDialog
import com.jalralor.JalralorSmart.utils.showSitTimeDiyPicker
import com.jalralor.JalralorSmart.utils.startVib
import com.jalralor.JalralorSmart.utils.toHex
import com.jalralor.deviceb100i.R
import com.jalralor.deviceb100i.databinding.ActivityB100iManagerBinding
import com.jalralor.module_c300i.C300ModeValue
import com.jalralor.module_c300i.LightColorAdapter
import com.jalralor.module_c300i.atmosphereLights.C300LightSettingDialog
import com.jalralor.module_c300i.ble.C300ISIID
import com.jalralor.module_c300i.ble.enableAmbientLight
import com.jalralor.module_c300i.ble.enableHeatingWaist
import com.jalralor.module_c300i.ble.enableSceneModel
import com.jalralor.module_c300i.ble.enableVibrationMassageWaist
import com.jalralor.module_c300i.ble.getAmbientLight
import com.jalralor.module_c300i.ble.getC300IDefaultColorArray
import com.jalralor.module_c300i.ble.getColorHsvArray
import com.jalralor.module_c300i.ble.getFirmareVersion
import com.jalralor.module_c300i.ble.getHeatingTime
import com.jalralor.module_c300i.ble.getHeatingWaistEnable
import com.jalralor.module_c300i.ble.getIntensityAdjustment
import com.jalralor.module_c300i.ble.getMassageModel
import com.jalralor.module_c300i.ble.getMassageTime
import com.jalralor.module_c300i.ble.getSceneModel
import com.jalralor.module_c300i.ble.getSceneSwitch
import com.jalralor.module_c300i.ble.getTemperatureAdjustment
import com.jalralor.module_c300i.ble.getVibrationMassageWaist
import com.jalralor.module_c300i.ble.setAmbientLightModel
import com.jalralor.module_c300i.ble.setColor
import com.jalralor.module_c300i.ble.setHeatingTime
import com.jalralor.module_c300i.ble.setIntensityAdjustment
import com.jalralor.module_c300i.ble.setMassageTime
import com.jalralor.module_c300i.ble.setSceneModel
import com.jalralor.module_c300i.ble.setTemperatureAdjustment
import com.jalralor.module_c300i.dialog.C300ModeDialog
import com.jalralor.module_c300i.dialog.ForceUpdateDialog
import com.jalralor.module_c300i.dialog.MassageComfortLevelDialog
import com.jalralor.module_c300i.getDefaultModeData
import com.jalralor.module_c300i.getModeBean
import com.jalralor.module_c300i.getModeDataString
import com.jalralor.module_c300i.moreSetting.C300ModeDataBean
import com.jalralor.module_c300i.setBseriModeData
import eightbitlab.com.blurview.RenderScriptBlur
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.max
import com.jalralor.common.R as CommonR
import com.jalralor.equipment.R as EquipmentR

/**
 * Registered under this route path so other modules can open the screen by string. initDeviceInfo
 * expects the bound device as JSON in the "KEY_DEVICE" extra.
 */
@Route(path = "/module_B100i/B100IManagerActivity")
class B100IManagerActivity : BaseActivity<ActivityB100iManagerBinding>(ActivityB100iManagerBinding::inflate) {

    /**
     * Massage duration in minutes for the current mode. It is seeded from modeMassageMaxTime,
     * updated by massage notifications (piid 5) and the custom picker, and reset to 15 when
     * massage is switched off. maxTime reads it, and it is the picker's starting value.
     */
    var massageTime = 0
    /**
     * Heating duration in minutes. It is seeded from modeHeatMaxTime, updated by heating
     * notifications (piid 2), the preset radio group and the custom picker, and reset to 15 when
     * heating is switched off.
     */
    var hotTime = 0
    /**
     * Bound device parsed from the intent in initDeviceInfo. Many handlers dereference it with !!,
     * so they assume the "KEY_DEVICE" extra was present and parsed.
     */
    var currentDevice: BindDeviceResultBean? = null
        private set
    /**
     * UI mode value, from 1 to 4 once showModeView has run and -1 before that. showModeView only
     * receives values from modePositionArray or a value clamped with coerceIn(1, 4).
     */
    var modeSelectedPosition = -1
        private set
    /**
     * Created in initLightAdapter. showAmbientLightData, showCurrentLightColor and
     * onLightItemClick all use it, so they must not run before that call.
     */
    lateinit var modeLightAdapter: LightColorAdapter
    /**
     * Filled by setLanguage with five names. changeMassageModeLevel indexes it with a value
     * clamped to 0..4, so the list must keep exactly this length.
     */
    private lateinit var massageLevelNameList: ArrayList<String>
    /**
     * Built on an IO coroutine in init and stays null until that finishes. enableDeviceAnim does
     * nothing while it is null.
     */
    private var deviceAnimDrawable: Drawable? = null
    /**
     * Created on the first update result in showOtaData, then reused: later calls only show it
     * again, and showOtaSuccess or a no-update result dismisses it.
     */
    private var forceDialog: ForceUpdateDialog? = null
    /**
     * Last state string handled by showConnectionStateView, so repeated events with the same state
     * skip all the view work.
     */
    private var lastState: String? = null
    /**
     * Last ambient light mode reported by the device (piid 4) or cached on it. Value 4 is the mode
     * in which no color cell is highlighted and that setLightColor leaves, switching to mode 1
     * before it sends a color.
     */
    private var lightMode: Int = 0
    /**
     * One-shot flag. sendModeQueryData sends the initial query list only while it is true and then
     * clears it, so each activity instance sends that query at most once.
     */
    private var isFirstGet = true
    /**
     * Views that get a tap-blocking mask while disconnected. They are added in initStateView.
     */
    private val stateViewArray = ArrayList<View>()
    /**
     * Heating presets in minutes. Index i matches radio button i, labelled 10/15/20 Min in
     * setLanguage.
     */
    val heatingTimeArray = arrayOf(10, 15, 20)
    /**
     * Mode names, in the same order as modePositionArray. setLanguage replaces them with localized
     * text.
     */
    private var modeNames: Array<String> = arrayOf(
        "自定义模式",
        "午睡模式",
        "活力模式",
        "舒缓模式"
    )

    private val TAG = "C300IManagerActivity"
    /**
     * Maps dialog or name index to UI mode value: index 0 is mode 4, which pairs with the
     * custom-mode name, and indexes 1 to 3 are modes 1 to 3. The device-side scene value is the UI
     * mode plus 1, as in showModeDialog.
     */
    val modePositionArray = arrayOf(4, 1, 2, 3)

    /**
     * Returns the color palette for one device. It reads the JSON list saved in MMKV under
     * "KEY_C300iLight_Data" plus the MAC and falls back to the default colors. initLightAdapter
     * and showCurrentLightColor both call it, so the adapter and color matching use the same list.
     */
    fun getC300ColorArray(macAddress: String): List<Int> {
        val c300IlightDefaultColorArray = getC300IDefaultColorArray()
        val kv = getUserDataMMkv()?.decodeString("KEY_C300iLight_Data" + macAddress, null)
        var colorArray: List<Int>? =
            kv?.let { gson(true).fromJson<MutableList<Int>>(it, object : TypeToken<MutableList<Int>>() {}.type) }
        // colorArray is null when nothing is saved or the stored JSON parses to null, so callers
        // always get a non-null list.
        if (colorArray == null) {
            colorArray = c300IlightDefaultColorArray.toMutableList()
        }

        return colorArray
    }

    /**
     * Longest run time for the current mode. Any mode below 4 returns a fixed 15. Otherwise it
     * starts at 10 and is raised to the larger of the active durations. Example: heating checked
     * with hotTime 20 and massage checked with massageTime 30 gives max(10,20)=20, then
     * max(20,30)=30. Only showSceneData reads it, for logging.
     */
    val maxTime: Int
        get() {
            if (modeSelectedPosition < 4) {
                return 15
            }
            kotlin.run {
                val json = getModeDataString(currentDevice!!.macAddress, modeSelectedPosition)
                if (TextUtils.isEmpty(json)) getDefaultModeData(modeSelectedPosition)
                else json?.let {
                    gson(true).fromJson<ArrayList<C300ModeDataBean?>>(
                        it,
                        object : TypeToken<ArrayList<C300ModeDataBean?>>() {}.type
                    )
                }
            }
            //模式时间
            //加热时间
            var modeTime = 10
            // Each duration only counts while its checkbox is checked. If both are off, the result
            // stays at 10.
            if (binding.layoutModeHot.checkboxSysNotify.isChecked) {
                modeTime = max(10, hotTime)
            }
            if (binding.layoutModeMassage.checkboxMassage.isChecked) {
                modeTime = max(modeTime, massageTime)
            }
            info(
                TAG,
                "getMaxTime: $hotTime $massageTime"
            )
            return modeTime
        }

    /**
     * Sets every user-visible text from getShowText and keeps the built-in Chinese text, or the
     * layout text, when a lookup returns null. It must run before initDeviceInfo, because
     * changeMassageModeLevel indexes massageLevelNameList.
     */
    fun setLanguage() {
        massageLevelNameList = ArrayList()
        massageLevelNameList.add(getShowText("device_c300i_massage_mode_1") ?: "猫步")
        massageLevelNameList.add(getShowText("device_c300i_massage_mode_2") ?: "犀奔")
        massageLevelNameList.add(getShowText("device_c300i_massage_mode_3") ?: "蛇行")
        massageLevelNameList.add(getShowText("device_c300i_massage_mode_4") ?: "蝶舞")
        massageLevelNameList.add(getShowText("device_c300i_massage_mode_5") ?: "海浪")
        // Rebuilt in the same order as the default modeNames, so modePositionArray.indexOf(mode)
        // still picks the right name.
        modeNames = arrayListOf(
            getShowText("device_c300i_mode_diy") ?: "自定义模式",
            getShowText("device_c300i_mode_siesta") ?: "午睡模式",
            getShowText("device_c300i_mode_vitality") ?: "活力模式",
            getShowText("device_c300i_mode_relaxing") ?: "舒缓模式",
        ).toTypedArray()

        binding.layoutFeedBack.tvTitle.text = getShowText("me_help_feedback") ?: "帮助与反馈"
        "device_c300i_massage_comfor_level_title".getShowText(
            binding.layoutMassage.tvTitle.context
        )?.let { binding.layoutMassage.tvTitle.text = it }
        "device_c300i_massage_comfor_level_subtitle".getShowText(
            binding.layoutMassage.tvSub.context
        )?.let { binding.layoutMassage.tvSub.text = it }

        "device_massage_time".getShowText(
            binding.layoutModeMassageTime.tvHotCompressTime.context
        )?.let { binding.layoutModeMassageTime.tvHotCompressTime.text = it }
        "device_sit_time_diy".getShowText(
            binding.layoutModeMassageTime.tvDiySitTime.context
        )?.let { binding.layoutModeMassageTime.tvDiySitTime.text = it }

        "device_sit_time_diy".getShowText(
            binding.layoutModeHotCompressTime.tvDiySitTime.context
        )?.let { binding.layoutModeHotCompressTime.tvDiySitTime.text = it }

        "device_c300i_light".getShowText(
            binding.layoutModeLight.tvHotCompress.context
        )?.let { binding.layoutModeLight.tvHotCompress.text = it }

        "device_sit_time_diy".getShowText(
            binding.layoutModeLight.tvDiySitTime.context
        )?.let { binding.layoutModeLight.tvDiySitTime.text = it }

        // Fixed labels that must match the massage presets 15/20/30 used by init's massageTimes
        // and by showMassageTime.
        binding.layoutModeMassageTime.rbSitTime0.text = "15Min"
        binding.layoutModeMassageTime.rbSitTime1.text = "20Min"
        binding.layoutModeMassageTime.rbSitTime2.text = "30Min"

        //按摩
        "device_massage".getShowText(
            binding.layoutModeMassage.tvMassageLevel.context
        )?.let { binding.layoutModeMassage.tvMassageLevel.text = it }
        "device_c300i_hot_compress_mode_1".getShowText(
            binding.layoutModeMassage.rbMassageShoulderLevel0.context
        )?.let { binding.layoutModeMassage.rbMassageShoulderLevel0.text = it }
        "sitting_healthy_relax".getShowText(
            binding.layoutModeMassage.rbMassageLevel1.context
        )?.let { binding.layoutModeMassage.rbMassageLevel1.text = it }
        "device_c300i_massage_mode_strong".getShowText(
            binding.layoutModeMassage.rbMassageLevel2.context
        )?.let { binding.layoutModeMassage.rbMassageLevel2.text = it }
        "device_massage_time".getShowText(
            binding.layoutModeMassageTime.tvHotCompressTime.context
        )?.let { binding.layoutModeMassageTime.tvHotCompressTime.text = it }
        //heat
        "device_c300i_hot_compress".getShowText(
            binding.layoutModeHot.tvHotCompress.context
        )?.let { binding.layoutModeHot.tvHotCompress.text = it }
        "device_c300i_hot_compress_mode_1".getShowText(
            binding.layoutModeHot.rbMassageShoulderLevel0.context
        )?.let { binding.layoutModeHot.rbMassageShoulderLevel0.text = it }
        "device_c300i_hot_compress_mode_2".getShowText(
            binding.layoutModeHot.rbMassageLevel1.context
        )?.let { binding.layoutModeHot.rbMassageLevel1.text = it }
        "device_c300i_hot_compress_mode_3".getShowText(
            binding.layoutModeHot.rbMassageLevel2.context
        )?.let { binding.layoutModeHot.rbMassageLevel2.text = it }

        "device_c300i_hot_compress_time".getShowText(
            binding.layoutModeHotCompressTime.tvHotCompressTime.context
        )?.let { binding.layoutModeHotCompressTime.tvHotCompressTime.text = it }
        // Fixed labels that must match heatingTimeArray (10, 15, 20).
        binding.layoutModeHotCompressTime.rbSitTime0.text = "10Min"
        binding.layoutModeHotCompressTime.rbSitTime1.text = "15Min"
        binding.layoutModeHotCompressTime.rbSitTime2.text = "20Min"


        "device_battery".getShowText(
            binding.tvBatteryValue.context
        )?.let { binding.tvBatteryValue.text = it }
        "desk_change_mode".getShowText(
            binding.tvChangeName.context
        )?.let { binding.tvChangeName.text = it }
    }


    /**
     * Sets up everything that does not depend on the device: the background animation build,
     * window insets, the scroll-driven header fade, click handlers, and the listeners on
     * checkboxes and radio groups. Those listeners must exist before initDeviceInfo sets
     * checkboxes, because showMassageEnableStatus and showHeatingEnableStatus run from them.
     */
    fun init() {
        // The 30-frame AnimationDrawable is built off the main thread. Until it is ready,
        // deviceAnimDrawable stays null and enableDeviceAnim skips playing.
        lifecycleScope.launch(Dispatchers.IO) {
            info(TAG, "init: createDynamicAnimation start")
            deviceAnimDrawable = createDynamicAnimation()
            info(TAG, "init: createDynamicAnimation finish")
        }
        // Lets the root layout draw under the status bar. The inset helpers below then push the
        // title and the connection text down.
        binding.rlDm.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // Below VANILLA_ICE_CREAM, insets are applied by hand here. onCreate checks the same
        // condition before calling fitEdgeToEdge.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            updateMargin()
            setViewTopMargin(binding.rlManTitle)
        }


        // The blur is wired to the root layout but hidden right after, so it has no visible effect
        // unless something sets it visible.
        binding.blurView
            .setupWith(binding.rlDm, RenderScriptBlur(this)) // or RenderEffectBlur
            .setBlurAutoUpdate(true)

        binding.blurView.visibility = View.GONE

        // Only the RGB channels of this color are used. The scroll listener supplies the alpha.
        var headerColor = "#CED8E6".toColorInt()
        setStatusBarColor(android.graphics.Color.TRANSPARENT)
        binding.viewScoll.alpha = 0f

        // Fades the status bar and viewScoll in over a 40 px band that starts after 40 px of
        // scroll. progress = (scrollY − 40) / 40, clamped to 0..1. Example: scrollY 60 gives 0.5
        // and alpha (0.5 × 255).toInt() = 127. At 40 px or less the bar is transparent; at 80 px
        // or more it is fully opaque.
        binding.NestedScrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->

            val max = 40f
            // 归一化透明度
            var progress = (scrollY - max) / max
            //变色
            val r = android.graphics.Color.red(headerColor)
            val g = android.graphics.Color.green(headerColor)
            val b = android.graphics.Color.blue(headerColor)

            if (progress < 0f) progress = 0f
            if (progress > 1f) progress = 1f

            // 根据透明度进行渐变
            val alpha = (progress * 255).toInt()
            val endColor = android.graphics.Color.argb(alpha, r, g, b)
            info(TAG, "init: $progress $scrollY")

            setStatusBarColor(endColor)

            // 应用透明色
            binding.viewScoll.alpha = progress
        }


        // Each tap records a tracking event before it navigates. Help receives the device JSON, so
        // this handler needs currentDevice to be set.
        binding.layoutFeedBack.root.setSafeListener {
            logControlEvent(getString(R.string.TrackingID_Device_123))
            CommonRouterManger.getInstance().navigationActivityParams("/module_setting/HelpActivity",
                "KEY_DEVICE" to currentDevice!!.toJson())
        }

        binding.ivToMore.setSafeListener {
            logControlEvent(getString(R.string.TrackingID_Device_124))

            currentDevice?.let {
                startActivity(Intent(this@B100IManagerActivity, B100ISettingActivity::class.java).putExtra("KEY_DEVICE", it.toJson()))
            }
        }
        // Both the mode row and rlModeSwitch open the same mode picker.
        binding.llDmMode.setSafeListener {
            logControlEvent(getString(R.string.TrackingID_Device_126))
            showModeDialog()
        }
        binding.layoutMassage.root.setSafeListener {
            logControlEvent(getString(R.string.TrackingID_Device_125))
            showMassageLevelDialog()
        }
        // The picker mode argument is 0 for massage time and 1 for heating time. showDiyTimeDialog
        // branches on it.
        binding.layoutModeMassageTime.tvDiySitTime.setSafeListener {
            logControlEvent(getString(R.string.TrackingID_Device_133))
            showDiyTimeDialog(0)
        }
        binding.layoutModeHotCompressTime.tvDiySitTime.setSafeListener {
            logControlEvent(getString(R.string.TrackingID_Device_130))
            showDiyTimeDialog(1)
        }
        binding.ivCancel.setSafeListener {
            finish()
        }

        //------------------------------环境光------------------------------
        binding.layoutModeLight.checkboxLight.setOnCheckedChangeListener { it, isChecked ->
            //监听拖拽
            if (!it.isPressed) {
                // Programmatic isChecked changes, such as those from showAmbientLightData or
                // initDeviceInfo, are not pressed and stop here, so mirroring device state never
                // sends a command back.
                return@setOnCheckedChangeListener
            }
            logControlEvent(
                "AmbientLightSwitchClick_AmbientLightTracking",
                "isOpen",
                if (isChecked) 1 else 0
            )
            // Sends the on/off command followed by an ambient-light query, so the device reports
            // its new state back through showAmbientLightData.
            sendDataToDevice(
                currentDevice!!.macAddress,
                enableAmbientLight(isChecked, currentDevice?.macAddress),
                getAmbientLight()
            )
        }

        // showMassageEnableStatus runs on every change, programmatic or not, so clickability
        // always follows the checkbox. Only real presses send commands.
        binding.layoutModeMassage.checkboxMassage.setOnCheckedChangeListener { it, isChecked ->
            //监听拖拽
            showMassageEnableStatus(isChecked)

            if (!it.isPressed) {
                return@setOnCheckedChangeListener
            }
            logControlEvent(
                "MassageSwitchClick_MassageSwitchTracking",
                "isOpen",
                if (isChecked) 1 else 0
            )
            // When checkOpDevice returns false, nothing is sent and the checkbox is turned back
            // off.
            val isEnoughBattery = checkOpDevice(currentDevice?.macAddress, this@B100IManagerActivity)
            if (isEnoughBattery) {
                //----------------------数据下发 start----------------------
                val c300ModeBean: C300ModeDataBean? =
                    getModeBean(modeSelectedPosition, currentDevice?.macAddress)
                // The single-byte placeholder is dropped by the vararg checkSceneEnable, which
                // keeps only arrays longer than 1 byte. If the stored mode has no massage level,
                // no level command is sent.
                var modeMassageBytes = byteArrayOf(0)
                c300ModeBean?.modeMassage?.massageLevel?.let {
                    modeMassageBytes = setIntensityAdjustment(it.toInt())
                }

                // Turning massage on sends no time command (the placeholder is dropped). Turning
                // it off also resets the device massage time to 15.
                val modeMassageTimeBytes = if (isChecked) {
                    //开启
                    byteArrayOf(0)
                } else {
                    setMassageTime(15, currentDevice?.macAddress)
                }


                // Updates the cached device first, so showMassageInfo, which reads that cache,
                // shows the new state at once.
                c300IDevice?.let { device ->
                    device.massageEnable = isChecked
                    if (!isChecked) {
                        device.modeMassageMaxTime = 15
                        massageTime = 15
                    }
                }

                // Commands go out in this order: enable or disable, level, time. checkSceneEnable
                // then adds scene on/off commands based on the scene state and both checkboxes.
                checkSceneEnable(
                    enableVibrationMassageWaist(isChecked),
                    modeMassageBytes,
                    modeMassageTimeBytes
                )


                //----------------------数据下发 end----------------------
                showMassageInfo()
            } else {
                it.isChecked = false
            }
        }

        // Starts the mode icon selected, which showMassageMode treats as the look for massage off.
        binding.layoutModeMassage.ivMassageControlMode.isSelected = true
        // The isUserChecked guard ignores checks made by showMassageStrength and showHeatingInfo,
        // so refreshing the views does not send commands again.
        binding.layoutModeMassage.rgMassageLevel.setOnCheckedChangeListener { group, checkedId ->
            //确保是用户点击高亮的
            if (!group.isUserChecked(checkedId)) {
                return@setOnCheckedChangeListener
            }
            //修改按摩手动等级
            val isEnoughBattery = checkOpDevice(currentDevice?.macAddress, this@B100IManagerActivity)
            // With low battery, the user's selection is removed and nothing is sent.
            if (!isEnoughBattery) {
                group.clearCheck()
                return@setOnCheckedChangeListener
            }
            // Radio position 0..2 becomes level 1..3. Example: the third button sends level 3.
            val massageLevel = group.getSelectedPosition() + 1
            logControlEvent(
                "MassageLevelClick_MassageLevelTracking",
                "Level",
                massageLevel
            )

            val list = ArrayList<ByteArray>()
            //按摩程度
            val massageLevelBytes =
                setIntensityAdjustment(massageLevel, currentDevice?.macAddress)
            list.add(massageLevelBytes)
            // Choosing a level while massage is off turns it on. The programmatic check is not
            // pressed, so the checkbox listener only updates clickability, and the enable command
            // is added to this list instead.
            if (!binding.layoutModeMassage.checkboxMassage.isChecked) {
                binding.layoutModeMassage.checkboxMassage.isChecked = true
                //开启按摩
                list.add(enableVibrationMassageWaist(true))
                c300IDevice?.massageEnable = true
            }

            c300IDevice?.massageStrength = massageLevel
            checkSceneEnable(list)
            showMassageInfo()
        }
        // Tapping the mode icon re-sends the massage level saved for the current mode, with scene
        // handling from checkSceneEnable. No level saved means level 0.
        binding.layoutModeMassage.ivMassageControlMode.setSafeListener {

            val modeBean: C300ModeDataBean? =
                getModeBean(modeSelectedPosition, currentDevice?.macAddress)
            //按摩档次
            modeBean?.modeMassage?.let {
                checkSceneEnable(setIntensityAdjustment(it.massageLevel?.toInt() ?: 0).apply {
                    // it.massageLevel = 0 - ModeMassage has no setter, and "it" is the fresh copy getModeBean parsed, dropped after this block
                })
            }
            showMassageInfo()
        }
        //按摩时间(15，20，30分钟)
        val massageTimes = intArrayOf(15, 20, 30)
        binding.layoutModeMassageTime.rgSitTime.setOnCheckedChangeListener { group, checkedId ->
            //确保是用户点击高亮的
            if (!group.isUserChecked(checkedId)) {
                return@setOnCheckedChangeListener
            }
            //修改按摩时间
            val time = group.getSelectedPosition()
            logControlEvent(
                "MassageDurationClick_MassageDurationTracking",
                "Time",
                massageTimes[time]
            )
            // Position maps to minutes through massageTimes. Example: position 2 gives 30.
            // setDeviceMassageTime sends the value plus a time query. massageTime itself is
            // updated later, when the device reports back.
            setDeviceMassageTime(massageTimes[time])
        }

        //------------------------------加热------------------------------
        binding.layoutModeHot.rgMassageLevel.setOnCheckedChangeListener { group, checkId ->
            //确保是用户点击高亮的
            if (!group.isUserChecked(checkId)) {
                return@setOnCheckedChangeListener
            }
            //修改加热手动等级
            val isEnoughBattery = checkOpDevice(currentDevice?.macAddress, this@B100IManagerActivity)
            if (!isEnoughBattery) {
                group.clearCheck()
                return@setOnCheckedChangeListener
            }
            // Same flow as the massage level group: position 0..2 becomes heating level 1..3, and
            // heating is turned on automatically if it was off.
            val level = group.getSelectedPosition() + 1
            logControlEvent(
                "HeatingLevelClick_HeatingLevelTracking",
                "Level",
                level
            )
            val list = ArrayList<ByteArray>()
            //加热度
            val modeHotBytes = setTemperatureAdjustment(level, currentDevice?.macAddress)
            list.add(modeHotBytes)

            // Setting the checkbox here fires its listener without a press, so only
            // showHeatingEnableStatus runs. The enable command travels in this list.
            if (!binding.layoutModeHot.checkboxSysNotify.isChecked) {
                binding.layoutModeHot.checkboxSysNotify.isChecked = true
                list.add(enableHeatingWaist(true, currentDevice?.macAddress))
                c300IDevice?.heatingEnable = true
            }

            c300IDevice?.heatingMode = level
            checkSceneEnable(list)
            showHeatingInfo()
        }
        // Enable status is refreshed for every change. Tracking and commands only follow real
        // presses.
        binding.layoutModeHot.checkboxSysNotify.setOnCheckedChangeListener { it, isChecked ->
            //监听拖拽
            showHeatingEnableStatus(isChecked)
            if (!it.isPressed) {
                return@setOnCheckedChangeListener
            } else {
                logControlEvent(
                    "HeatingSwitchClick_HeatingSwitchTracking",
                    "isOpen",
                    if (isChecked) 1 else 0
                )
            }

            val isEnoughBattery = checkOpDevice(currentDevice?.macAddress, this@B100IManagerActivity)
            if (isEnoughBattery) {
                //----------------------数据下发 start----------------------

                //加热暂停
                val sendTime = if (isChecked) {
                    byteArrayOf(0)
                } else {
                    setHeatingTime(15, currentDevice?.macAddress)
                }
                //开启/关闭加热
                val sendValue = enableHeatingWaist(isChecked, currentDevice?.macAddress)
                // The enable or disable command comes first. The time placeholder sent when
                // turning on is dropped, and turning off also resets the heating time to 15.
                checkSceneEnable(sendValue, sendTime)


                // Turning off also resets the cached maximum and hotTime to 15, so showHeatingInfo
                // and maxTime see the reset at once.
                c300IDevice?.let { device ->
                    device.heatingEnable = isChecked
                    if (!isChecked) {
                        device.modeHeatMaxTime = 15
                        hotTime = 15
                    }
                }
                //----------------------数据下发 end----------------------
            } else {
                it.isChecked = false
            }
            showHeatingInfo()
        }

        binding.layoutModeHotCompressTime.rgSitTime.setOnCheckedChangeListener { group, checkId ->
            //确保是用户点击高亮的
            if (!group.isUserChecked(checkId)) {
                return@setOnCheckedChangeListener
            }
            //修改加热时间
            val i = group.getSelectedPosition()
            logControlEvent(
                "HeatingDurationClick_HeatingDurationTracking",
                "Time",
                heatingTimeArray[i]
            )
            // hotTime is set before sending so maxTime and the custom picker use the new value.
            // The set command is followed by a heating-time query so the device confirms it.
            hotTime = heatingTimeArray[i]
            sendDataToDevice(
                currentDevice!!.macAddress,
                setHeatingTime(heatingTimeArray[i], currentDevice?.macAddress),
                getHeatingTime()
            )
        }

        // The "recommended" badge text for both time groups. showModeView places the badges.
        binding.layoutModeHotCompressTime.tvRecommend.text = getShowText("region_select_recommend") ?: "推荐"
        binding.rlModeSwitch.setSafeListener { showModeDialog() }
        binding.layoutModeMassageTime.rbSitTime0.text = "15Min"
        binding.layoutModeMassageTime.rbSitTime1.text = "20Min"
        binding.layoutModeMassageTime.rbSitTime2.text = "30Min"
        binding.layoutModeMassageTime.tvRecommend.text = getShowText("region_select_recommend") ?: "推荐"
        binding.layoutModeHotCompressTime.tvRecommend.text = getShowText("region_select_recommend") ?: "推荐"
    }

    /**
     * Fills the 6-column color grid from the saved or default palette. A C300IDevice is attached
     * to the adapter, which lets setLightColor check whether the light is enabled. If the device
     * gave an HSV value, the matching cell is highlighted.
     */
    fun initLightAdapter(device: JalralorDevice?, hsvArray: ByteArray?) {
        modeLightAdapter = LightColorAdapter()
        if (device is C300IDevice) {
            modeLightAdapter.jalralorDevice = device
        }
        // The caller must have set currentDevice. initDeviceInfo calls this only inside its
        // currentDevice block.
        val macAddress = this.currentDevice?.macAddress!!
        val c300ColorArray = getC300ColorArray(macAddress)
        modeLightAdapter.setList(c300ColorArray.toMutableList())
        val gridLayoutManager = GridLayoutManager(this@B100IManagerActivity, 6)
        binding.layoutModeLight.recyclerViewLight.adapter = modeLightAdapter
        binding.layoutModeLight.recyclerViewLight.layoutManager = gridLayoutManager
        // A cell tap highlights the cell and sends its color through onLightItemClick.
        modeLightAdapter.setListSafeListener { _, _, position -> onLightItemClick(position) }
        binding.layoutModeLight.tvDiySitTime.setSafeListener {
            showC300LightDialog()
        }
        hsvArray?.let {
            showCurrentLightColor(it)
        }
    }

    /**
     * Replaces the drawable that enableDeviceAnim starts. updateCountTime casts it to
     * AnimationDrawable, so any value set here must be one.
     */
    fun setDeviceAnimDrawable(deviceAnimDrawable: Drawable?) {
        this.deviceAnimDrawable = deviceAnimDrawable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dark status bar icons in light theme and light icons in dark theme.
        setStatusBarDarkMode(!isDarkMode(), 0)


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            fitEdgeToEdge(binding.root)
        }
        // Order matters. setLanguage fills massageLevelNameList, initStateView fills
        // stateViewArray, and init attaches listeners, all before initDeviceInfo sets checkboxes,
        // masks views and shows the mode name.
        setLanguage()
        initStateView()
        init()
        initDeviceInfo()
        updatePopup("BIND")
    }

    /**
     * Runs on each return to the screen, including from B100ISettingActivity. It re-reads the
     * stored bind record and shows its display name, so a name changed elsewhere is shown here.
     */
    override fun onResume() {
        super.onResume()
        //初始化修改设备名称
        currentDevice?.let {
            DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(it.equipmentId)?.let {
                getDeviceShowName(it, this)?.let {
                    binding.tvHistoryTitle.text = it
                }
            }
        }
    }

    /**
     * 根据状态栏高度调整 tvDisconnect 的顶部边距
     */
    fun updateMargin() {
        // 获取布局参数
        val layoutParams = binding.tvDisconnect.layoutParams as ConstraintLayout.LayoutParams
        // The layout's own margin is captured once. Each inset pass then sets layout margin plus
        // inset, so repeated passes do not add up.
        val topMargin = layoutParams.topMargin

        // 设置 WindowInsets 监听器
        ViewCompat.setOnApplyWindowInsetsListener(binding.tvDisconnect) { v, insets ->
            val params = v.layoutParams as ViewGroup.MarginLayoutParams
            // Sets the top margin to the captured layout margin plus the system window top inset
            // each time insets are applied.
            params.topMargin = topMargin + insets.systemWindowInsetTop
            insets
        }
    }

    /**
     * Parses the bound device, starts the bind check and the state and notification listeners,
     * then copies the cached device state into the UI. Finally it requests the firmware version,
     * applies the connection state and builds the light grid. A missing "KEY_DEVICE" extra leaves
     * currentDevice null, and everything after the first two lines is skipped.
     */
    fun initDeviceInfo() {
        currentDevice = Gson().fromJson(intent?.getStringExtra("KEY_DEVICE"), BindDeviceResultBean::class.java)

        diyPageName = getDeviceControlPageName(currentDevice)
        currentDevice?.let {
            val macAddress = it.macAddress
            // This local currentDevice is the live BLE device object and shadows the bound-device
            // field for the rest of the block.
            val currentDevice = BleDeviceOperation.getInstance().getJalralorDevice(macAddress)
            val state = BleDeviceOperation.getInstance().deviceState(macAddress)

            toCheckDeviceBindState(macAddress)

            listenerDeviceState(macAddress)

            // The light section starts hidden. showModeView shows it only for modes that include
            // light, and only when isHasLight is true.
            binding.layoutModeLight.root.visibility = View.GONE

            initC300DeviceListener(macAddress)
            var hsvArray: ByteArray? = null
            currentDevice?.let {
                if (it is C300IDevice) {
                    val lightEnable = it.lightEnable
                    hsvArray = it.hsvArray
                    lightMode = it.lightMode
                    val massageComfortLevel = it.massageComfortLevel
                    val massageEnable = it.massageEnable
                    massageTime = it.modeMassageMaxTime
                    val massageStrength = it.massageStrength
                    val heatingEnable = it.heatingEnable
                    val heatingMode = it.heatingMode
                    hotTime = it.modeHeatMaxTime
                    val sceneEnable = it.isSceneEnable
                    val isCharge = currentDevice.isCharge
                    val countDownTime = it.cutDownTime
                    // The mode maximum is scaled by 60 to match the units of cutDownTime, which
                    // updateProgress receives with it.
                    val modeMaxTime = it.modeMaxTime * 60
                    showComfortLevelText(massageComfortLevel)
                    binding.layoutModeMassage.checkboxMassage.isChecked = massageEnable
                    binding.layoutModeLight.checkboxLight.isChecked = lightEnable
                    showHeatingInfo()
                    showMassageTime(massageTime)
                    showMassageStrength(massageStrength)
                    // The progress ring is drawn only when the scene is running. Otherwise only
                    // its enabled flag is set.
                    binding.dmMassageProgressView.massageEnable = true
                    if (sceneEnable) {
                        binding.dmMassageProgressView.drawProgress = sceneEnable
                        binding.dmMassageProgressView.updateProgress(countDownTime, modeMaxTime)
                    }
                    binding.dmMassageProgressView.postInvalidate()
                    info(
                        TAG,
                        "initDeviceInfo:倒计时 $countDownTime $modeMaxTime"
                    )
                    binding.ivModePause.setImageResource(
                        if (sceneEnable) EquipmentR.drawable.device_mode_pause
                        else EquipmentR.drawable.device_mode_open
                    )
                    enableDeviceAnim(sceneEnable)
                    // max(…, 10) keeps the level at 10 or more, so changeMassageModeLevel's index
                    // (level − 10) is never negative. Example: 12 shows the third massage name.
                    showMassageMode(
                        max(it.massageModeLevel, 10),
                        false
                    )
                    // Asks the device for its firmware version; the reply is handled outside this
                    // class.
                    it.writeData(getFirmareVersion())
                    val modeFromDevice = it.scenMode
                    // The device scene value minus 1 is clamped to 1..4. Examples: 5 gives UI mode
                    // 4 (custom), and 0, 1 or 2 all give 1. No commands are sent because
                    // isSendAllData is false.
                    showModeView(
                        (modeFromDevice - 1).coerceIn(
                            1,
                            4
                        ),
                        false,
                        false
                    )
                    binding.ivBatteryCharge.visibility =
                        if (isCharge) View.VISIBLE else View.GONE
                }
            }
            // Compared against the RxBleConnectionState string in showConnectionStateView. It also
            // applies masks if the device is not connected.
            showConnectionStateView(state.toString())
            initLightAdapter(currentDevice, hsvArray)
        }
    }

    /**
     * Handles device-info notifications: piid 5 carries the battery level as an Int, which sets
     * the icon level and may show the low-battery dialog, and piid 14 carries the charging flag as
     * a Boolean. The casts rely on the payload type for each piid.
     */
    fun showDeviceInfo(c300NotifyData: C300_NOTIFY_DATA) {
        val piid = c300NotifyData.piid
        c300NotifyData.data?.let {
            when (piid) {
                5 -> {
                    //电量
                    binding.ivDmBattery.setImageLevel(it as Int)
                    showLowBatteryDialog(it)
                    binding.ivDmBattery.visibility = View.VISIBLE
                }

                14 -> {
                    //充电状态
                    binding.ivBatteryCharge.visibility =
                        if (it as Boolean) View.VISIBLE else View.GONE
                }
            }
        }
    }


    /**
     * Shows the sections that belong to a UI mode (1..4) and optionally sends that mode's data.
     * mode is both an index into modePositionArray for the name and an ordinal into C300ModeValue,
     * so both must cover the same range.
     */
    fun showModeView(mode: Int, modeChange: Boolean, isSendAllData: Boolean) {
        info(TAG, "showModeView: $mode")
        modeSelectedPosition = mode
        // The enum constant is picked by ordinal, so the order of C300ModeValue decides which set
        // of sections a mode value shows.
        val c300ModeValue = C300ModeValue.values()[mode]
        // Example: mode 4 is at index 0 of modePositionArray, so the custom-mode name is shown.
        binding.tvModeName.text = modeNames[modePositionArray.indexOf(mode)]
        // All sections are hidden first, then each mode shows its own set.
        binding.layoutModeMassage.root.visibility = View.GONE
        binding.layoutModeLight.root.visibility = View.GONE
        binding.layoutModeMassageTime.root.visibility = View.GONE
        binding.layoutModeHot.root.visibility = View.GONE
        binding.layoutModeHotCompressTime.root.visibility = View.GONE
        when (c300ModeValue) {
            C300ModeValue.WAIST_SUPPORT -> {
                //腰托模式
            }
            C300ModeValue.SIESTA -> {
                //午睡模式
                binding.layoutModeMassage.root.visibility = View.VISIBLE
            }
            C300ModeValue.VITALITY -> {
                //活力模式
                binding.layoutModeMassage.root.visibility = View.VISIBLE
            }
            C300ModeValue.RELAXING -> {
                //舒缓模式
                binding.layoutModeMassage.root.visibility = View.VISIBLE
                binding.layoutModeHot.root.visibility = View.VISIBLE
                if (isHasLight()) {
                    binding.layoutModeLight.root.visibility = View.VISIBLE
                }
            }
            else -> {
                //自定义等模式，只有这里显示推荐
                binding.layoutModeMassage.root.visibility = View.VISIBLE
                binding.layoutModeMassageTime.root.visibility = View.VISIBLE
                binding.layoutModeHot.root.visibility = View.VISIBLE
                if (isHasLight()) {
                    binding.layoutModeLight.root.visibility = View.VISIBLE
                }
                binding.layoutModeHotCompressTime.root.visibility = View.VISIBLE

                // Posted so the radio buttons have been laid out before the badge is placed.
                // changeRecommendView posts again on the button itself.
                binding.layoutModeMassageTime.root.post {
                    //显示推荐时间
                    changeRecommendView(
                        binding.layoutModeMassageTime.rbSitTime0,
                        binding.layoutModeMassageTime.tvRecommend
                    )
                }

                //显示推荐时间
                changeRecommendView(
                    binding.layoutModeHotCompressTime.rbSitTime1,
                    binding.layoutModeHotCompressTime.tvRecommend
                )

            }
        }


        // Only user-driven changes from showModeDialog pass true here. Notification and init calls
        // pass false, so no commands are sent.
        if (isSendAllData) {
            //模式发生变化，发送各模式的完整数据给设备
            sendModeQueryData(modeSelectedPosition, modeChange)
        }
    }

    /**
     * Lists the sections that addMask and removeMask cover when connection changes. A section
     * added to the layout needs adding here to be masked.
     */
    fun initStateView() {
        stateViewArray.add(binding.layoutModeMassage.root)
        stateViewArray.add(binding.layoutModeMassageTime.root)
        stateViewArray.add(binding.rlDmModeName)
        stateViewArray.add(binding.rlModeSwitch)
        stateViewArray.add(binding.layoutModeHot.root)
        stateViewArray.add(binding.layoutModeHotCompressTime.root)
        stateViewArray.add(binding.layoutModeLight.root)
        stateViewArray.add(binding.layoutMassage.root)
    }

    /**
     * True when no device is bound or the device spu differs from "C05A01A13". For that spu,
     * showModeView never shows the light section.
     */
    fun isHasLight(): Boolean {
        return currentDevice?.let { it.spu != "C05A01A13" } ?: true
    }

    /**
     * 监听设备连接状态
     */
    fun listenerDeviceState(macAddress: String?) {
        // Any connection event on the bus re-reads the state for this device's MAC and ignores the
        // event payload. The observer is bound to this activity's lifecycle.
        LiveDataBus.get()
            .with(
                "Notify_ConnectedState",
                DeviceConnectAction::class.java
            )
            .observe(
                this@B100IManagerActivity,
                { bleDeviceAction ->
                    //设备连接状态监听
                    val state = BleDeviceOperation.getInstance().deviceState(macAddress)
                    showConnectionStateView(state.toString())
                }
            )
    }

    /**
     * Connected: removes masks, shows the battery icon and uses the blue Bluetooth style.
     * Connecting or disconnected: stops showing the progress ring, clears massage and heating
     * selections, hides battery icons, masks every section and uses the grey style.
     */
    fun showConnectionStateView(state: String) {
        // lastState starts null, so the first call always runs.
        if (lastState != null && state == lastState) return
        lastState = state
        val connected = state == RxBleConnection.RxBleConnectionState.CONNECTED.toString()
        info(
            TAG,
            "showConnectionStateView: $connected"
        )
        val alphaBgColor = "#6A7178".toColorInt()
        val text: String
        @DrawableRes
        val drawableRes: Int
        @ColorInt
        val color: Int
        if (connected) {
            text = getShowText("device_connected") ?: "已连接"
            drawableRes = CommonR.drawable.tp_bluetooth_hover
            color = resources.getColor(CommonR.color.jalralor_blue)
            // Removing happens at once, while addMask posts its work, so masks are only added
            // after layout has run.
            stateViewArray.forEach {
                removeMask(it)
            }
            binding.ivDmBattery.visibility = View.VISIBLE

            val currentDevice = BleDeviceOperation.getInstance().getJalralorDevice(currentDevice?.macAddress)
            currentDevice?.let {
                info(TAG, "showConnectionStateView: ${it.batteryLevel}")
                // A battery level of -1 leaves the icon as it was.
                if (it.batteryLevel != -1) {
                    binding.ivDmBattery.setImageLevel(it.batteryLevel)
                }
            }

        } else {
            // Passing false leaves the animation as it is. Only the progress ring and checkboxes
            // are reset.
            enableDeviceAnim(false)
            clearCheck()
            binding.dmMassageProgressView.massageEnable = false
            binding.dmMassageProgressView.drawProgress = false
            binding.dmMassageProgressView.postInvalidate()
            text = if (state == RxBleConnection.RxBleConnectionState.CONNECTING.toString()) {
                getShowText("device_connecting") ?: "正在连接..."
            } else {
                getShowText("device_disconnected") ?: "未连接"
            }
            drawableRes = CommonR.drawable.tp_bluetooth_disconnect
            color = alphaBgColor
            binding.ivDmBattery.visibility = View.INVISIBLE
            binding.ivBatteryCharge.visibility = View.INVISIBLE
            stateViewArray.forEach {
                addMask(it)
            }


        }
        binding.tvDisconnect.text = text
        binding.ivConnectStates.setImageResource(drawableRes)
        binding.tvDisconnect.setTextColor(color)
    }


    /**
     * Puts a tap-swallowing overlay over a visible section. Sections that are gone or invisible
     * get no mask, even if they become visible while still disconnected.
     */
    fun addMask(view: View) {
        if (view.visibility == View.VISIBLE) {
            // Posted so view.height and view.left reflect a finished layout.
            view.post {
                val maskTag = "mask" + view.id
                val layoutParams = view.layoutParams
                // A wrap_content height is replaced by the measured height. The overlay is added
                // with these same layout params so it covers the section's area.
                if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    layoutParams.height = view.height
                }
                val mask = View(this).apply {
                    info(
                        TAG,
                        "addMask: ${view.left} ${layoutParams.height}"
                    )
                    left = view.left
                    // The empty click handler takes taps on the overlay, so the controls under it
                    // cannot be used.
                    setSafeListener {

                    }
                    tag = maskTag
                    setBackgroundResource(CommonR.drawable.bg_dm_mask)
                }
                // The tag "mask" plus the view id keeps each section to one mask, even when
                // connection events repeat.
                val addView = (view.parent as ViewGroup).children.none { it.tag == maskTag }
                if (addView) {
                    (view.parent as ViewGroup).addView(mask, layoutParams)
                }
            }

        }
    }

    /**
     * Removes the last child tagged for this view. Matching is by view id, so sections sharing an
     * id would share a mask tag.
     */
    fun removeMask(view: View) {
        val maskTag = "mask" + view.id
        val parent = view.parent
        (parent as ViewGroup).removeView(parent.children.filter { it.tag == maskTag }.lastOrNull())
    }


    /**
     * Disposes the data subscription, then writes the getSceneModel packet to the device before
     * the screen closes.
     */
    override fun onDestroy() {
        super.onDestroy()
        unSubscribe(dataDispoable)
        BleDeviceOperation.getInstance().writeData(getSceneModel(), currentDevice?.macAddress)
    }

    /**
     * Dispatches each notification by service id to the matching handler. siid values not listed
     * here are only logged.
     */
    override fun showNotifyData(c300NotifyData: C300_NOTIFY_DATA) {
        info(
            TAG,
            "showNotifyData: $c300NotifyData"
        )
        val siid = c300NotifyData.siid
        //根据数据类型，显示监听到到数据
        when (siid) {
            C300ISIID.SIID_Vibration_Massage_Waist.siidValue -> {
                showMassageData(c300NotifyData)
            }
            C300ISIID.SIID_Heating_Waist.siidValue -> {
                //加热腰部
                showHeatingData(c300NotifyData)
            }
            C300ISIID.SIID_Airbag_Waist.siidValue -> {
                //气囊腰部
                showAirBagData(c300NotifyData)
            }
            C300ISIID.SIID_Ambient_Light.siidValue -> {
                //氛围灯
                showAmbientLightData(c300NotifyData)
            }
            C300ISIID.SIID_DEVICE_INFO.siidValue -> {
                //设备信息 --> 电量 状态 时时查询
                showDeviceInfo(c300NotifyData)
            }
            C300ISIID.SIID_LINK.siidValue -> {
                //模式切换
                showSceneData(c300NotifyData)
            }
            C300ISIID.SIID_Sedentary_Reminder.siidValue -> {
                //久坐提醒
                showSedentaryData(c300NotifyData)
            }
        }
    }

    /**
     * Only logs today's and total values (piid 15 and 16). No view changes.
     */
    private fun showSedentaryData(c300NotifyData: C300_NOTIFY_DATA) {
        val piid = c300NotifyData.piid
        c300NotifyData.data?.let {
            when (piid) {
                1 -> {
                    it as Boolean
                }
                15 -> {
                    info(
                        TAG,
                        "showSedentaryData:今日久坐 $it"
                    )
                }
                16 -> {
                    info(
                        TAG,
                        "showSedentaryData:久坐总时长 $it"
                    )
                }
            }
        }
    }

    fun showSceneData(c300NotifyData: C300_NOTIFY_DATA) {
        val piid = c300NotifyData.piid

        c300NotifyData.data?.let {
            when (piid) {
                // Same mapping as initDeviceInfo: device value − 1 clamped to 1..4. Example: 3
                // becomes UI mode 2. The log line shows the raw mode with 0 treated as 1.
                1 ->
                {
                    //设备模式
                    val mode = it as Int
                    info(
                        TAG,
                        "showSceneData:场景模式s " + (if (mode == 0) 1 else mode) + " " + modePositionArray.indexOf(
                            (if (mode == 0) 1 else mode) - 1
                        )
                    )
                    showModeView(
                        (mode - 1).coerceIn(1, 4), false, false
                    )
                }
                // Countdown tick. The progress ring is only updated while the cached device
                // reports the scene running.
                2 -> {
                    val maxTime = maxTime
                    info(
                        TAG,
                        "showSceneData:模式倒计时" + (c300IDevice?.isSceneEnable == true) + " " + it + " " + maxTime + " "
                    )
                    //模式倒计时
                    if (c300IDevice?.isSceneEnable == true) {
                        updateCountTime()
                    }
                }
                // Scene switch. The ring is reset to not drawing, the play or pause icon and
                // animation follow the switch, and on start the ring is drawn from the device's
                // countdown.
                3 -> {
                    info(
                        TAG,
                        "showSceneData: 场景模式开关$it"
                    )
                    val isSceneEnable = it as Boolean
                    binding.dmMassageProgressView.massageEnable = true
                    binding.dmMassageProgressView.drawProgress = false
                    binding.dmMassageProgressView.postInvalidate()
                    binding.ivModePause.setImageResource(
                        if (isSceneEnable) EquipmentR.drawable.device_mode_pause
                        else EquipmentR.drawable.device_mode_open
                    )

                    enableDeviceAnim(isSceneEnable)
                    if (isSceneEnable) {
                        updatePopup("INTELLIGENT_SCENE")
                        currentDevice?.let {
                            val jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(it.macAddress)
                            if (jalralorDevice is C300IDevice) {
                                var progress = jalralorDevice.cutDownTime
                                val maxTime = jalralorDevice.modeMaxTime * 60
                                // A zero countdown is drawn as full. Example: modeMaxTime 15 gives
                                // maxTime 900, and progress 0 becomes 900.
                                if (progress == 0) progress = maxTime
                                info(
                                    TAG,
                                    "updateCountTime: $progress $maxTime"
                                )
                                binding.dmMassageProgressView.updateProgress(progress, maxTime)
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Pushes the cached countdown into the progress ring. If the scene is running but the
     * animation has stopped, it restarts the animation, assuming deviceAnimDrawable is the
     * AnimationDrawable built in init.
     */
    fun updateCountTime() {
        currentDevice?.let {
            val jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(it.macAddress)
            if (jalralorDevice is C300IDevice) {
                val cutDownTime = jalralorDevice.cutDownTime
                if (jalralorDevice.isSceneEnable) {
                    if (deviceAnimDrawable != null && !(deviceAnimDrawable as AnimationDrawable).isRunning) {
                        //倒计时走，动画没有播放
                        enableDeviceAnim(true)
                    }
                }
                val maxTime = jalralorDevice.modeMaxTime * 60
                info(TAG, "updateCountTime: $cutDownTime $maxTime")

                binding.dmMassageProgressView.updateProgress(cutDownTime, maxTime)
            }
        }
    }

    /**
     * Shows the low-battery dialog once for levels 1 and below. isNeedShowCharge is cleared first,
     * so later notifications do not show it again until something sets the flag back.
     */
    fun showLowBatteryDialog(value: Int) {
        if (value <= 1) {
            val jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(currentDevice!!.macAddress)
            if (jalralorDevice != null && jalralorDevice.isNeedShowCharge) {
                jalralorDevice.isNeedShowCharge = false
                showDmLowBatteryDialog(this)
            }
        }
    }

    /**
     * Only logs airbag piid 3. No view changes.
     */
    fun showAirBagData(c300NotifyData: C300_NOTIFY_DATA) {

        val piid = c300NotifyData.piid
        c300NotifyData.data?.let {
            when (piid) {
                3 -> {
                    info(
                        TAG,
                        "showAirBagData: 气囊$it"
                    )
                }
            }
        }
    }

    /**
     * piid 1 mirrors the on/off switch without sending anything, because its listener ignores
     * unpressed changes. piid 4 stores the light mode and clears the highlight in mode 4. piid 3
     * matches the reported color against the palette.
     */
    fun showAmbientLightData(c300NotifyData: C300_NOTIFY_DATA) {
        val piid = c300NotifyData.piid
        val data = c300NotifyData.data
        info(
            TAG,
            "showAmbientLightData: $piid $data"
        )
        when (piid) {
            1 -> {
                //开关
                data?.let {
                    binding.layoutModeLight.checkboxLight.isChecked = data as Boolean
                    modeLightAdapter.notifyDataSetChanged()
                }
            }
            4 -> {
                data?.let {
                    lightMode = it as Int
                    if (lightMode == 4) {
                        modeLightAdapter.selectedPosition = -1
                        modeLightAdapter.notifyDataSetChanged()
                    }
                }
            }
            // Bytes 8 to 11 of the raw payload are compared with each palette color's HSV bytes.
            // Payloads shorter than 12 bytes are ignored.
            3 -> {
                //手动设置
                val dataValueArray = c300NotifyData.dataValueArray
                if (dataValueArray != null && dataValueArray.size >= 12) {
                    showCurrentLightColor(
                        byteArrayOf(
                            dataValueArray[8],
                            dataValueArray[9],
                            dataValueArray[10],
                            dataValueArray[11]
                        )
                    )
                }
            }
        }
    }

    /**
     * Highlights the palette cell whose HSV bytes equal the given 4 bytes. It compares hex
     * strings, so the arrays must match in length and order. With no match, or in light mode 4,
     * the adapter is left as it was.
     */
    fun showCurrentLightColor(colorValueArray: ByteArray) {
        val macAddress = currentDevice!!.macAddress!!
        val colorArray = getC300ColorArray(macAddress)
        info(
            TAG,
            "showAmbientLightData: $colorArray"
        )
        //颜色和HSV相等
        colorArray?.let {
            var position = -1
            run {
                colorArray.forEachIndexed { index, color ->
                    val colorHsvArray = getColorHsvArray(color)
                    info(
                        TAG, "showAmbientLightData:" +
                                "color $colorArray  ${colorHsvArray.toHex()} " +
                                colorValueArray.toHex() + " }"
                    )
                    // The loop does not stop at a match, so when colors repeat the last matching
                    // index wins.
                    if (colorHsvArray.toHex() == colorValueArray.toHex()) {
                        position = index
                    }
                }
            }
            info(
                TAG,
                "showAmbientLightData:mode $lightMode $position"
            )
            if (lightMode == 4) {
                position = -1
            }
            if (position != -1) {
                modeLightAdapter.selectedPosition = position
                modeLightAdapter.setList(colorArray.toMutableList())
                modeLightAdapter.notifyDataSetChanged()
            }
        }
    }

    fun showHeatingData(c300NotifyData: C300_NOTIFY_DATA) {
        val piid = c300NotifyData.piid
        c300NotifyData.data?.let {
            when (piid) {
                1 -> {
                    info(
                        TAG,
                        "showHeatingData:热敷开关 $it"
                    )
                    showHeatingInfo()
                }
                // hotTime is updated after the refresh; showHeatingInfo reads the cached device,
                // not hotTime.
                2 -> {
                    showHeatingInfo()
                    hotTime = it as Int
                    info(
                        TAG,
                        "showHeatingData:热敷时间 $it"
                    )
                }
                4 -> {
                    info(
                        TAG,
                        "showHeatingData:热敷模式 $it"
                    )
                    showHeatingInfo()
                }
                6 -> {
                    info(
                        TAG,
                        "showHeatingData:今日热敷 $it"
                    )
                }
                7 -> {
                    info(
                        TAG,
                        "showHeatingData:热敷总时长 $it"
                    )
                }
            }
        }
    }

    /**
     * Shows massage state from the cached device, not from the notification payload, so callers
     * must let the device cache update first.
     */
    fun showMassageInfo() {
        c300IDevice?.run {
            val enable =
                massageEnable
            val time = modeMassageMaxTime
            val level = massageStrength
            val mode =
                massageModeLevel
            // The checkbox is set first because showMassageStrength, showMassageMode and
            // showMassageTime all branch on it.
            binding.layoutModeMassage.checkboxMassage.isChecked = enable
            showMassageStrength(level)
            showMassageMode(mode, false)
            showMassageTime(time)
        }
    }

    fun showHeatingInfo() {
        c300IDevice?.run {
            val enable = heatingEnable
            val mode = heatingMode
            val time = modeHeatMaxTime
            binding.layoutModeHot.checkboxSysNotify.isChecked = enable
            // When enabled, the time group and the level radio (mode 1..3 matched to index + 1)
            // follow the cache. When disabled, the time shows 15 and then both groups are cleared.
            if (enable) {
                setCheckTime(
                    time,
                    heatingTimeArray,
                    binding.layoutModeHotCompressTime.rgSitTime,
                    binding.layoutModeHotCompressTime.tvDiySitTime
                )
                binding.layoutModeHot.rgMassageLevel.children.forEachIndexed { index, view ->
                    if (index + 1 == mode) {
                        (view as RadioButton).isChecked = true
                    }
                }
            } else {
                setCheckTime(
                    15, heatingTimeArray,
                    binding.layoutModeHotCompressTime.rgSitTime,
                    binding.layoutModeHotCompressTime.tvDiySitTime
                )
                binding.layoutModeHot.rgMassageLevel.clearCheck()
                binding.layoutModeHotCompressTime.rgSitTime.clearCheck()
            }
        }
    }

    /**
     * Drops every array of 1 byte or less, which removes the byteArrayOf(0) placeholders, then
     * sends the rest through the list version.
     */
    fun checkSceneEnable(vararg sendValue: ByteArray) {
        val arrayList = ArrayList<ByteArray>()
        arrayList.addAll(sendValue.filter { it.size > 1 })
        checkSceneEnable(arrayList)
    }

    /**
     * Looked up each time it is read, so it follows the current connection object. It returns null
     * when the device is missing or is not a C300IDevice.
     */
    val c300IDevice: C300IDevice?
        get() {
            val jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(currentDevice?.macAddress)
            return jalralorDevice as? C300IDevice
        }

    fun getSceneEnable(): Boolean {
        val jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(currentDevice?.macAddress)
        if (jalralorDevice is C300IDevice)
            return jalralorDevice.isSceneEnable == true
        return false
    }

    /**
     * When there are commands and the scene is off, it appends a scene-on command and a
     * scene-switch query. Otherwise, if both checkboxes are off, it appends scene-off and the
     * query; this also runs for an empty list. The list is packed into one long write only when it
     * is non-empty and the device is a C300IDevice.
     */
    fun checkSceneEnable(sendValue: ArrayList<ByteArray>) {
        if (sendValue.isNotEmpty() && !getSceneEnable()) {
            //增加模式
            sendValue.add(enableSceneModel(true))
            sendValue.add(getSceneSwitch())
            info(TAG, "checkSceneEnable: 开启场景模式")
        } else {
            val massageEnable = binding.layoutModeMassage.checkboxMassage.isChecked
            val heatEnable = binding.layoutModeHot.checkboxSysNotify.isChecked
            if (!massageEnable && !heatEnable) {
                //关闭模式
                sendValue.add(enableSceneModel(false))
                sendValue.add(getSceneSwitch())
            }
        }

        val jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(currentDevice!!.macAddress)
        if (jalralorDevice is C300IDevice) {
            info(
                TAG,
                "checkSceneEnable: 场景模式 " + jalralorDevice.isSceneEnable
            )

            info(
                TAG,
                "checkSceneEnable: 加热 " + jalralorDevice.heatingEnable +
                        " " + jalralorDevice.heatingMode +
                        " " + jalralorDevice.modeHeatMaxTime
            )
            info(
                TAG,
                "checkSceneEnable: 按摩 " + jalralorDevice.massageEnable +
                        " " + jalralorDevice.massageStrength +
                        " " + jalralorDevice.modeMassageMaxTime
            )

            if (sendValue.isNotEmpty()) {
                val longSend = C300iDataSend.getInstance().sendData(sendValue)
                jalralorDevice.writeLongData(longSend!!)

            }
        }

    }

    /**
     * Each massage notification re-renders from the cached device. piid 5 also copies the time
     * into massageTime, and piid 14 updates the comfort-level text.
     */
    fun showMassageData(c300NotifyData: C300_NOTIFY_DATA) {
        val piid = c300NotifyData.piid
        c300NotifyData.data?.let {
            when (piid) {
                1 -> {
                    info(
                        TAG,
                        "showMassageData: 按摩开关 " + it + " " + c300NotifyData.funCode
                    )
                    showMassageInfo()
                }

                2 -> {
                    info(
                        TAG,
                        "showMassageData: 按摩力度 $it"
                    )
                    showMassageInfo()
                }

                4 -> {
                    info(
                        TAG,
                        "showMassageData: 按摩模式 $it"
                    )
                    showMassageInfo()
                }

                5 -> {
                    info(
                        TAG,
                        "showMassageData: 按摩时间 $it"
                    )
                    massageTime = it as Int
                    showMassageInfo()
                }

                7 -> {
                    info(
                        TAG,
                        "showMassageData:今日按摩 $it"
                    )
                }

                8 -> {
                    info(
                        TAG,
                        "showMassageData:按摩总时长 $it"
                    )
                }

                14 -> {
                    showComfortLevelText(it as Int)
                }
            }
        }
    }

    /**
     * autoChange is passed to changeMassageModeLevel, which does not use it.
     */
    fun showMassageMode(mode: Int, autoChange: Boolean) {
        info(
            TAG,
            "showMassageData: 按摩模式 $mode"
        )
        //未开启显示为就灰色
        binding.layoutModeMassage.ivMassageControlMode.isSelected = !binding.layoutModeMassage.checkboxMassage.isChecked
        //修改按摩模式 - 按摩图标
        changeMassageModeLevel(mode, autoChange)
    }

    /**
     * Checks the radio at index level − 1 only while massage is on. Example: level 2 checks the
     * second button. Otherwise the group is cleared.
     */
    fun showMassageStrength(level: Int) {
        if (binding.layoutModeMassage.checkboxMassage.isChecked) {
            binding.layoutModeMassage.rgMassageLevel.children.forEachIndexed { index, view ->
                if (index + 1 == level) {
                    (view as RadioButton).isChecked = true
                }
            }
        } else {
            binding.layoutModeMassage.rgMassageLevel.clearCheck()
        }
    }

    /**
     * With massage off, the default 15 is applied and then the group is cleared.
     */
    fun showMassageTime(time: Int) {
        val checked = binding.layoutModeMassage.checkboxMassage.isChecked
        if (checked) {
            setCheckTime(
                time, arrayOf(15, 20, 30),
                binding.layoutModeMassageTime.rgSitTime,
                binding.layoutModeMassageTime.tvDiySitTime
            )
        } else {
            setCheckTime(
                15, arrayOf(15, 20, 30),
                binding.layoutModeMassageTime.rgSitTime,
                binding.layoutModeMassageTime.tvDiySitTime
            )
            binding.layoutModeMassageTime.rgSitTime.clearCheck()
        }
    }

    /**
     * Level 0 shows the female comfort label, and every other value shows the male one.
     */
    fun showComfortLevelText(level: Int) {
        binding.layoutMassage.btContent.text = if (level == 0) {
            getShowText("device_c300i_massage_comfor_level_female") ?: "女性体感"
        } else {
            getShowText("device_c300i_massage_comfor_level_male") ?: "男性体感"
        }
    }

    /**
     * Blocks or allows taps on the time presets and the custom-time label. Level radios stay
     * clickable, and the battery and auto-enable logic in their listener handles them.
     */
    fun showMassageEnableStatus(enable: Boolean) {
        if (!enable) {
            binding.layoutModeMassage.rgMassageLevel.clearCheck()
            binding.layoutModeMassageTime.rgSitTime.clearCheck()
            binding.layoutModeMassage.ivMassageControlMode.isSelected = true
        }
        binding.layoutModeMassageTime.rgSitTime.children.forEach {
            it.isClickable = enable
        }

        binding.layoutModeMassageTime.tvDiySitTime.isEnabled = enable
    }

    fun showHeatingEnableStatus(enable: Boolean) {
        if (!enable) {
            binding.layoutModeHot.rgMassageLevel.clearCheck()
            binding.layoutModeHotCompressTime.rgSitTime.clearCheck()
        }
        binding.layoutModeHotCompressTime.rgSitTime.children.forEach {
            it.isClickable = enable
        }
        binding.layoutModeHotCompressTime.tvDiySitTime.isEnabled = enable
    }

    /**
     * Unlike updateMargin, this sets the top margin to the inset alone. The view's parent must be
     * a RelativeLayout.
     */
    fun setViewTopMargin(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(
            view
        ) { v, insets ->
            val params = v.layoutParams as RelativeLayout.LayoutParams
            params.topMargin = insets.systemWindowInsetTop
            insets
        }
    }

    /**
     * Sends the new massage time followed by a time query, so the device echoes the value back
     * through showMassageData piid 5.
     */
    fun setDeviceMassageTime(time: Int) {
        sendDataToDevice(
            currentDevice!!.macAddress,
            setMassageTime(time, currentDevice?.macAddress),
            getMassageTime()
        )
    }

    /**
     * Aligns the badge's right edge with the radio button's right edge after layout: leftMargin =
     * button.right − badge.width. Example: right 300 and width 60 give leftMargin 240. The badge's
     * parent must be a RelativeLayout.
     */
    fun changeRecommendView(
        scrollTextView: RadioButton,
        tvRecommend: TextView
    ) {
        scrollTextView.post {
            //获取"推荐"的显示参数
            val layoutParams = tvRecommend.layoutParams as RelativeLayout.LayoutParams
            info(
                TAG,
                "changeRecommendView: " + scrollTextView.right + " " + scrollTextView.width + " " + tvRecommend.width
            )

            //设置显示参数的左边距，使"推荐"右侧与RadioButton右侧对齐
            layoutParams.leftMargin = scrollTextView.right - tvRecommend.width
            //设置"推荐"位置
            tvRecommend.layoutParams = layoutParams
        }
    }

    fun changeMassageModeLevel(level: Int, fromUser: Boolean = true) {
        var massageModeIndex = level - 10
        info(
            TAG,
            "changeMassageModeLevel: $massageModeIndex"
        )
        //显示按摩模式 切换动画
        massageModeIndex = massageModeIndex.coerceIn(0, 4)
        // level − 10 is clamped to 0..4, so out-of-range values show the first or last name.
        // Example: 16 becomes 4, the fifth name. The same index sets the icon level.
        binding.layoutModeMassage.ivMassageControlMode.setImageLevel(massageModeIndex)
        binding.layoutModeMassage.tvMassageControlModeName.text = massageLevelNameList[massageModeIndex]
    }

    fun showC300LightDialog() {
        val dialog = C300LightSettingDialog(this).apply {
            setFromDmPage(true)
            this@B100IManagerActivity.currentDevice?.let { macAddress = it.macAddress }
        }
        showDragDialog(dialog)
    }


    /**
     * The adapter highlight is updated before sending, so the cell shows the choice even before
     * the device confirms it.
     */
    fun onLightItemClick(position: Int) {
        modeLightAdapter.selectedPosition = position
        modeLightAdapter.notifyDataSetChanged()
        setLightColor(modeLightAdapter.data[position])
    }


    /**
     * Builds one batch: switch away from light mode 4 if needed, turn the light on and query it if
     * the adapter's device reports it off, then set the color. The batch is queued through
     * offerValue, not checkSceneEnable, so no scene commands are added.
     */
    fun setLightColor(color: Int) {
        info(
            TAG,
            "setLightColor: $color " + Color.RED
        )
        val setLightList = ArrayList<ByteArray>()
        if (lightMode == 4) {
            //幻彩模式下先切换为单色模式
            setLightList.add(setAmbientLightModel(1, currentDevice?.macAddress))
            showCenterToast("氛围灯已切换为单色模式")
        }
        val jalralorDevice = modeLightAdapter.jalralorDevice
        if (jalralorDevice != null && !jalralorDevice.lightEnable) {
            setLightList.add(enableAmbientLight(true, currentDevice?.macAddress))
            setLightList.add(getAmbientLight())
        }
        setLightList.add(setColor(color, currentDevice?.macAddress))
        BleDeviceOperation.getInstance().offerValue(setLightList, this.currentDevice!!.macAddress)
    }

    /**
     * Opens the custom-minutes picker with the current massageTime or hotTime. mode 0 is massage
     * and any other value is heating. The chosen value is stored, shown and sent.
     */
    fun showDiyTimeDialog(mode: Int) {
        showSitTimeDiyPicker(this,
            (if (mode == 0) massageTime else hotTime).toString(),
            mode,
            null,

            {
            }, object : CommonPickerListener {
                override fun onItemSelected(position: Int, item: String?) {
                    // The label text is the raw item plus the localized minute suffix.
                    var timeString = item
                    timeString += "common_minute".getShowText(this@B100IManagerActivity)
                    if (mode == 0) {
                        //按摩
                        logControlEvent(
                            "MassageCustomTimeConfirmClick_MassageDurationTracking",
                            "Time",
                            item!!.toInt()
                        )
                        // item must be a whole number string, or toInt throws.
                        massageTime = item.toInt()
                        binding.layoutModeMassageTime.tvDiySitTime.text = timeString


                        // setCheckTime receives the presets, the radio group and the custom label,
                        // so a value that matches a preset and one that does not can be shown
                        // differently.
                        setCheckTime(
                            massageTime,
                            arrayOf(15, 20, 30),
                            binding.layoutModeMassageTime.rgSitTime,
                            binding.layoutModeMassageTime.tvDiySitTime
                        )
                        setDeviceMassageTime(massageTime)
                    } else {
                        //加热
                        logControlEvent(
                            "HeatingCustomTimeConfirmClick_HeatingDurationTracking",
                            "Time",
                            item!!.toInt()
                        )
                        hotTime = item.toInt()

                        // Same steps as the massage branch: update hotTime, refresh the heating
                        // time views, then send the time with a query.
                        setCheckTime(
                            hotTime, heatingTimeArray,
                            binding.layoutModeHotCompressTime.rgSitTime,
                            binding.layoutModeHotCompressTime.tvDiySitTime
                        )
                        sendDataToDevice(
                            currentDevice!!.macAddress,
                            setHeatingTime(hotTime, currentDevice?.macAddress),
                            getHeatingTime()
                        )

                    }

                }

                override fun onCancel() {
                    logControlEvent(
                        if (mode == 0) "MassageCustomTimeCancelClick"
                        else "HeatingCustomTimeCancelClick"
                    )
                }


            }, 360)

    }

    /**
     * The dialog gets the MAC of the bound device and handles the comfort level itself;
     * showMassageData piid 14 refreshes the text.
     */
    fun showMassageLevelDialog() {
        val dialog = MassageComfortLevelDialog(this)
        dialog.macAddress = currentDevice!!.macAddress
        showDragDialog(dialog)
    }

    /**
     * The selected dialog position is turned back into a UI mode through modePositionArray. The
     * device receives that mode plus 1. Example: position 0 sends scene 5 and shows UI mode 4.
     */
    fun showModeDialog() {
        // Copied to a local first because inside apply the name modeNames refers to the dialog's
        // own property.
        var modeNames = modeNames
        val dialog = C300ModeDialog(this).apply {
            macAddress = currentDevice!!.macAddress
            setShowModeSet(false)
            this.modePositionArray = this@B100IManagerActivity.modePositionArray
            this@apply.modeNames = modeNames
            deviceInfoString = currentDevice!!.toJson()
            // Highlights the current mode. Before any mode is shown, indexOf(-1) gives -1.
            selectedPosition = modePositionArray.indexOf(modeSelectedPosition)
            setModeSelectListener(object : C300ModeDialog.ModeSelectListener {
                override fun onModeSelected(position: Int) {
                    logControlEvent(
                        "ModeSelectClick_ModeTracking", "Mode",
                        modePositionArray[position] + 1
                    )
                    //切换不一样的，更新模式
                    if (modeSelectedPosition == modePositionArray[position]) {
                        // Picking the current mode sends nothing.
                        return
                    }
                    //切换场景
                    val sendValue =
                        setSceneModel(modePositionArray[position] + 1, currentDevice?.macAddress)
                    sendDataToDevice(sendValue, currentDevice?.macAddress)
                    // Passes true for both flags, so sendModeQueryData either sends the stored
                    // settings for a running scene or clears the checkboxes. The cache refresh
                    // comes after that.
                    showModeView(modePositionArray[position], true, true)
                    showHeatingInfo()
                    showMassageInfo()
                }
            })
        }
        showDragDialog(dialog)
    }

    /**
     * Records a tracking event whose tag getDeviceControlTag builds from the device and the given
     * name.
     */
    internal fun logControlEvent(tag: String) {
        pushEvent(this, getDeviceControlTag(currentDevice, tag))
    }


    /**
     * Same as the one-argument version, with one integer parameter attached through getEventMap.
     */
    internal fun logControlEvent(tag: String, key: String, value: Int) {
        pushEvent(this, getDeviceControlTag(currentDevice, tag), getEventMap(key, value))
    }

    /**
     * Builds the query list for the sections the mode shows. If the scene is running, a user
     * change sends the mode's stored settings and the first automatic call sends the queries. If
     * the scene is off, a user change clears both checkboxes and the first automatic call sends
     * the queries. Later automatic calls send nothing.
     */
    fun sendModeQueryData(mode: Int, deviceUser: Boolean) {
        val c300ModeValue = C300ModeValue.values()[mode]
        val queryList = ArrayList<ByteArray>()

        when (c300ModeValue) {
            C300ModeValue.WAIST_SUPPORT -> {
                //腰托模式
            }
            C300ModeValue.SIESTA -> {
                //午睡模式
                queryList.add(getVibrationMassageWaist())
                queryList.add(getIntensityAdjustment())
                queryList.add(getMassageModel())
            }
            C300ModeValue.VITALITY -> {
                //活力模式
                queryList.add(getVibrationMassageWaist())
                queryList.add(getIntensityAdjustment())
                queryList.add(getMassageModel())
            }
            C300ModeValue.RELAXING -> {
                //舒缓模式
                queryList.add(getVibrationMassageWaist())
                queryList.add(getIntensityAdjustment())
                queryList.add(getMassageModel())
                queryList.add(getHeatingWaistEnable())
                queryList.add(getTemperatureAdjustment())
            }
            else -> {
                queryList.add(getVibrationMassageWaist())
                queryList.add(getIntensityAdjustment())
                queryList.add(getMassageModel())
                queryList.add(getMassageTime())
                queryList.add(getHeatingWaistEnable())
                queryList.add(getHeatingTime())
                queryList.add(getTemperatureAdjustment())
            }
        }

        val mDevice = c300IDevice

        // The cached scene flag decides the branch, so a stale cache picks the wrong one.
        if (mDevice?.isSceneEnable == true) {
            //已打开模式，直接更新
            if (deviceUser) {
                //根据所设置的下发
                setBseriModeData(modeSelectedPosition, true, currentDevice!!.macAddress)
            } else {
                //初始化
                if (isFirstGet) {
                    val jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(currentDevice!!.macAddress)
                    if (jalralorDevice is C300IDevice) {
                        val longSend = C300iDataSend.getInstance().sendData(queryList)
                        jalralorDevice.writeLongData(longSend!!)
                        isFirstGet = false
                    }
                }
            }

        }else{
            //未打开
            val jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(currentDevice!!.macAddress)
            // A mode change while the scene is off sends nothing; it only clears the UI.
            if (deviceUser) {
                //清空
                clearCheck()
            } else {
                if (jalralorDevice is C300IDevice) {
                //初始化
                if (isFirstGet) {
                        val longSend = C300iDataSend.getInstance().sendData(queryList)
                        jalralorDevice.writeLongData(longSend!!)
                        isFirstGet = false
                    }
            }
            }
        }
    }

    /**
     * Setting the checkboxes directly fires their listeners without a press, so only the
     * enable-status views change. The explicit status calls cover a checkbox that was already
     * unchecked, which fires no listener.
     */
    fun clearCheck() {
        binding.layoutModeMassage.checkboxMassage.isChecked = false
        showMassageEnableStatus(false)
        binding.layoutModeHot.checkboxSysNotify.isChecked = false
        showHeatingEnableStatus(false)
    }


    /**
     * Shows the update dialog when an update is needed and closes it otherwise. The dialog is
     * built once with the device's current version. A forced update cannot be dragged or closed by
     * tapping outside, but it still closes on back.
     */
    override fun showOtaData(appVersionResult: AppVersionResult) {
        if (appVersionResult.isNeedUpdate == true) {
            info(
                TAG,
                "showOtaData: " + appVersionResult.upgradePackage
            )
            currentDevice?.run {
                val jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(macAddress)
                jalralorDevice?.run {
                    val lastVersion = deviceVersion
                    // The first creation returns right after showing. Later results only re-show
                    // the existing dialog if it is hidden.
                    if (forceDialog == null) {
                        forceDialog = ForceUpdateDialog(this@B100IManagerActivity).apply {
                            targetActivityClass = BSeriesOtaActivity::class.java
                            this.appVersionResult = appVersionResult
                            this.lastVersion = lastVersion
                            bindDeviceResultBean = currentDevice
                        }
                        forceDialog?.run {

                            val basePopupView =
                                XPopup.Builder(this@B100IManagerActivity).enableDrag(appVersionResult.isForceUpdate != true)
                                    .isViewMode(true)
                                    .dismissOnBackPressed(true)
                                    .dismissOnTouchOutside(appVersionResult.isForceUpdate != true)
                                    .asCustom(forceDialog).show()
                            // If the popup is not showing after show(), it vibrates and shows it
                            // again.
                            if (basePopupView != null && !basePopupView.isShow) {
                                startVib(this@B100IManagerActivity)
                                basePopupView.show()
                            }
                        }
                        return
                    } else if (!forceDialog!!.isShow) {
                        forceDialog!!.show()
                    }
                }
            }
        } else {
            //该版本不需要更新
            forceDialog?.dismiss()
        }

    }

    /**
     * Closes any open update dialog once the update succeeds.
     */
    override fun showOtaSuccess() {
        forceDialog?.dismiss()
    }

    /**
     * Loads frames device_anim_1 to device_anim_30 by resource name, 100 ms each, looping (a 3 s
     * cycle). Each frame must exist, because a missing one fails the !! on its drawable.
     */
    fun createDynamicAnimation(): Drawable {
        val drawable = AnimationDrawable()
        (1..30).forEach {
            val imgResource = ContextCompat.getDrawable(
                this,
                resources.getIdentifier(
                    "device_anim_$it",
                    "drawable",
                    packageName
                )
            )
            drawable.addFrame(imgResource!!, 100)
        }
        drawable.isOneShot = false

        return drawable
    }

    /**
     * Only starts. Passing false, or calling before the drawable is built, leaves the image as it
     * is.
     */
    fun enableDeviceAnim(enable: Boolean) {
        if (enable && deviceAnimDrawable != null) {
            binding.ivPrd.setImageDrawable(deviceAnimDrawable)
            (deviceAnimDrawable as AnimationDrawable).start()
        }
    }
}
