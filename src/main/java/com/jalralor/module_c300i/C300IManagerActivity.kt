/*
 * Drives the device-management screen for one bound C300I seat accessory. The target device comes
 * in as JSON in the launching Intent. The screen draws its state from the cached C300IDevice and
 * from notify packets, and sends byte-array commands back over BLE. onCreate runs setLanguage,
 * initStateView, init and initDeviceInfo in that order, because later steps read the label lists,
 * mask targets and listeners that earlier steps set up. Fields such as hotTime, massageTime,
 * massageModeLevel, lightMode, isSceneEnable and modeSelectedPosition mirror device values.
 * Checkbox and radio listeners read them to decide which extra scene-enable or scene-disable
 * commands go in the same batch. When the connection drops, the feature panels get a
 * tap-swallowing mask overlay.
 */
package com.jalralor.module_c300i

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.core.view.forEachIndexed
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopupext.listener.CommonPickerListener
import com.polidea.rxandroidble2.RxBleConnection
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.ble.C300IDevice
import com.jalralor.JalralorSmart.ble.C300iDataSend
import com.jalralor.JalralorSmart.ble.JalralorDevice
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.deviceManager.DMServiceActivity
import com.jalralor.JalralorSmart.entiy.AppVersionResult
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.entiy.DeviceConnectAction
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.utils.*
import com.jalralor.JalralorSmart.view.ServiceFloatView
import com.jalralor.common.R as CommonR
import com.jalralor.devicec300i.R as C300iR
import com.jalralor.devicec300i.databinding.ActivityC300ImanagerBinding
import com.jalralor.equipment.R as EquipmentR
import com.jalralor.module_c300i.atmosphereLights.C300LightSettingDialog
import com.jalralor.module_c300i.ble.*
import com.jalralor.module_c300i.dialog.C300DmSitReminderDialog
import com.jalralor.module_c300i.dialog.C300ModeDialog
import com.jalralor.module_c300i.dialog.ForceUpdateDialog
import com.jalralor.module_c300i.dialog.MassageComfortLevelDialog
import com.jalralor.module_c300i.moreSetting.C300ModeDataBean
import com.tencent.mmkv.MMKV

import eightbitlab.com.blurview.RenderScriptBlur

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max

/**
 * Registered as an ARouter route, so other modules open this screen by path and pass the device as
 * the "KEY_DEVICE" JSON extra.
 */
@Route(path = "/module_c300i/C300IManagerActivity")
class C300IManagerActivity : BaseActivity<ActivityC300ImanagerBinding>(ActivityC300ImanagerBinding::inflate) {
    /**
     * Parsed once in initDeviceInfo. Almost every command and storage key depends on its
     * macAddress, so most handlers use it with !! and assume the extra was present.
     */
    var currentDevice: BindDeviceResultBean? = null
        private set
    /**
     * Built off the main thread in init. It stays null until the thirty frames have loaded, so
     * enableDeviceAnim and updateCountTime do nothing with it until then.
     */
    private var deviceAnimDrawable: Drawable? = null
    /**
     * Created once on the first update prompt and reused afterwards, so repeated OTA results
     * re-show the same dialog instead of stacking new ones.
     */
    private var forceDialog: ForceUpdateDialog? = null
    /**
     * Heating duration in minutes, as last reported by the device or chosen by the user.
     * getMaxTime and the custom-time picker read it.
     */
    private var hotTime = 0
    /**
     * Mirrors the device's scene on/off flag. It is set from the cached device in initDeviceInfo
     * and from scene notify piid 3, and it gates countdown updates and the query path in
     * sendModeQueryData.
     */
    var isSceneEnable: Boolean = false
    /**
     * Last seek-bar value that triggered a haptic tick. The waist seek-bar listener only vibrates
     * again after the value moves 30 or more away from it.
     */
    private var lastProgress: Int = 0
    /**
     * Connection state string last drawn. showConnectionStateView returns early when the new state
     * equals it, so repeated bus events do not re-add or remove masks.
     */
    private var lastState: String? = null
    /**
     * Ambient light mode reported by light notify piid 4. The value 4 makes the palette show no
     * selection, and the next colour tap first switches the light to mode 1.
     */
    private var lightMode = 0
    /**
     * Filled in setLanguage. It must be filled before changeMassageModeLevel runs, which indexes
     * it with 0..4.
     */
    private lateinit var massageLevelNameList: ArrayList<String>
    /**
     * Massage duration in minutes, updated from massage notify piid 5 and the custom-time picker.
     * getMaxTime and the picker's preset read it.
     */
    var massageTime: Int = 0
    lateinit var modeLightAdapter: LightColorAdapter
    /**
     * Replaced by localized names in setLanguage. It is indexed through modePositionArray, so
     * entry 0 is the label for internal position 4.
     */
    private var modeNames = arrayOf("自定义模式", "护腰模式", "午睡模式", "活力模式", "舒缓模式")
    /**
     * Internal mode position. It stays -1 until the first showModeView, and getMaxTime and the
     * seek-bar listener treat position 4 specially.
     */
    internal var modeSelectedPosition = -1
    /**
     * Lets sendModeQueryData write its query bundle to the device at most once per screen
     * instance.
     */
    private var isFirstGet: Boolean = true
    /**
     * Panels that receive a mask while the device is not connected. Filled by initStateView.
     */
    private var stateViewArray = ArrayList<View>()
    //加热时间
    private var heatingTimeArray = arrayOf(10, 15, 20)
    /**
     * Massage mode code, kept in 10..14. changeMassageModeLevel subtracts 10 to get the icon level
     * and the name index, then advances the field by one with wrap-around.
     */
    internal var massageModeLevel = 10
    private val TAG = "C300IManagerActivity"

    /**
     * The order matters. setLanguage fills massageLevelNameList before initDeviceInfo calls
     * showMassageMode, and initStateView fills the mask list before initDeviceInfo calls
     * showConnectionStateView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //状态栏文字图标着色
        setStatusBarDarkMode(!isDarkMode(),0)

        // Below the VANILLA_ICE_CREAM API level, the root is fitted edge-to-edge by hand. At that
        // level and above, this is skipped, matching the inset handling in init.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            fitEdgeToEdge(binding.root)
        }

        setLanguage()
        initStateView()
        init()
        initDeviceInfo()
        // The "BIND" argument is passed to updatePopup here. Scene notify piid 3 later calls the
        // same method with "INTELLIGENT_SCENE".
        updatePopup("BIND")
    }

    /**
     * Returns the per-device colour palette. It looks up the JSON int list under
     * "KEY_C300iLight_Data" plus the MAC in the user MMKV store. When there is no store, no entry,
     * or the JSON parses to null, it falls back to a mutable copy of getC300IDefaultColorArray.
     */
    fun getC300ColorArray(macAddress:String):MutableList<Int>{
        val defaultColorArray = getC300IDefaultColorArray()
        val arrayString =
            userDataMMkv?.decodeString("KEY_C300iLight_Data" + macAddress,null)
        val list: MutableList<Int>? = arrayString?.let {
            gson(true).fromJson<MutableList<Int>>(it, object : TypeToken<MutableList<Int>>() {}.type)
        }
        return list ?: defaultColorArray.toMutableList()
    }

    /**
     * Applies localized text from getShowText to every label. Where no translation exists it keeps
     * a built-in fallback string or leaves the layout's own text unchanged. It also rebuilds
     * modeNames and massageLevelNameList in the same order as the defaults.
     */
    fun setLanguage(){
        massageLevelNameList = ArrayList<String>().apply {
            add(getShowText("device_c300i_massage_mode_1") ?: "猫步")
            add(getShowText("device_c300i_massage_mode_2") ?: "犀奔")
            add(getShowText("device_c300i_massage_mode_3") ?: "蛇行")
            add(getShowText("device_c300i_massage_mode_4") ?: "蝶舞")
            add(getShowText("device_c300i_massage_mode_5") ?: "海浪")
        }
        modeNames = arrayListOf<String>().apply {
            add(getShowText("device_c300i_mode_diy") ?: "自定义模式")
            add(getShowText("device_c300i_mode_waist_support") ?: "护腰模式")
            add(getShowText("device_c300i_mode_siesta") ?: "午睡模式")
            add(getShowText("device_c300i_mode_vitality") ?: "活力模式")
            add(getShowText("device_c300i_mode_relaxing") ?: "舒缓模式")
        }.toTypedArray()
        binding.layoutFeedBack.tvTitle.text = getShowText("me_help_feedback") ?: "帮助与反馈"
        binding.layoutSupport.tvTitle.apply {
            getShowText("device_c300i_lumbar_support_title", context)?.let { text = it }
        }
        binding.layoutSupport.tvSub.apply {
            getShowText("device_c300i_lumbar_support_subtitle", context)?.let { text = it }
        }
        binding.layoutMassage.tvTitle.apply {
            getShowText("device_c300i_massage_comfor_level_title", context)?.let { text = it }
        }
        binding.layoutMassage.tvSub.apply {
            getShowText("device_c300i_massage_comfor_level_subtitle", context)?.let { text = it }
        }
        binding.layoutPlan.tvTitle.apply {
            getShowText("device_c300i_healthplan_title", context)?.let { text = it }
        }
        binding.layoutPlan.tvSub.apply {
            getShowText("device_c300i_healthplan_subtitle", context)?.let { text = it }
        }
        binding.layoutReminder.tvTitle.apply {
            getShowText("device_sedentary", context)?.let { text = it }
        }
        binding.layoutModeMassageTime.tvHotCompressTime.apply {
            getShowText("device_massage_time", context)?.let { text = it }
        }
        binding.layoutModeMassageTime.tvDiySitTime.apply {
            getShowText("device_sit_time_diy", context)?.let { text = it }
        }
        binding.layoutModeHotCompressTime.tvDiySitTime.apply {
            getShowText("device_sit_time_diy", context)?.let { text = it }
        }
        binding.layoutModeLight.tvHotCompress.apply {
            getShowText("device_c300i_light", context)?.let { text = it }
        }
        binding.layoutModeLight.tvDiySitTime.apply {
            getShowText("device_sit_time_diy", context)?.let { text = it }
        }
        // These three labels are fixed and must stay in step with the 15/20/30 massageTimes array
        // used by the massage-time radio listener and by showMassageTime.
        binding.layoutModeMassageTime.rbSitTime0.text = "15Min"
        binding.layoutModeMassageTime.rbSitTime1.text = "20Min"
        binding.layoutModeMassageTime.rbSitTime2.text = "30Min"

        binding.layoutModeMassage.tvMassageLevel.apply {
            getShowText("device_massage", context)?.let { text = it }
        }
        binding.layoutModeMassage.rbMassageShoulderLevel0.apply {
            getShowText("device_c300i_hot_compress_mode_1", context)?.let { text = it }
        }
        binding.layoutModeMassage.rbMassageLevel1.apply {
            getShowText("sitting_healthy_relax", context)?.let { text = it }
        }
        binding.layoutModeMassage.rbMassageLevel2.apply {
            getShowText("device_c300i_massage_mode_strong", context)?.let { text = it }
        }
        binding.layoutModeMassageTime.tvHotCompressTime.apply {
            getShowText("device_massage_time", context)?.let { text = it }
        }


        binding.layoutModeHot.tvHotCompress.apply {
            getShowText("device_c300i_hot_compress", context)?.let { text = it }
        }
        binding.layoutModeHot.rbMassageShoulderLevel0.apply {
            getShowText("device_c300i_hot_compress_mode_1", context)?.let { text = it }
        }
        binding.layoutModeHot.rbMassageLevel1.apply {
            getShowText("device_c300i_hot_compress_mode_2", context)?.let { text = it }
        }

        binding.layoutModeHotCompressTime.tvHotCompressTime.apply {
            getShowText("device_c300i_hot_compress_time", context)?.let { text = it }
        }
        binding.layoutModeWaist.tvWaistSupport.apply {
            getShowText("device_c300i_airbag", context)?.let { text = it }
        }
        // These labels match heatingTimeArray (10, 15, 20). The radio index picks the minutes sent
        // to the device.
        binding.layoutModeHotCompressTime.rbSitTime0.text = "10Min"
        binding.layoutModeHotCompressTime.rbSitTime1.text = "15Min"
        binding.layoutModeHotCompressTime.rbSitTime2.text = "20Min"

        binding.tvSitTitle.apply {
            getShowText("device_c300i_sit_time", context)?.let { text = it }
        }
        binding.tvMassageTime.apply {
            getShowText("device_massage_time", context)?.let { text = it }
        }
        binding.tvOffSitTitle.apply {
            getShowText("device_c300i_hot_compress_time", context)?.let { text = it }
        }
        binding.tvBatteryValue.apply {
            getShowText("device_battery", context)?.let { text = it }
        }
        binding.tvChangeName.apply {
            getShowText("desk_change_mode", context)?.let { text = it }
        }
        // Force-dark is turned off for the waist seek bar on Android Q and above, so the system
        // does not recolour the custom scale view in dark mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.layoutModeWaist.waistSupportSeekbar.isForceDarkAllowed = false
        }
    }

    /**
     * Formats a minute count as "H hour M minute" text with smaller, coloured units. For example,
     * 135 gives hour 2 and minute 15. When the hour is 0, only the minute part is shown.
     */
    fun setAcValue(acValueTv: TextView, time: Int) {
        val hour = time / 60
        val minute = time % 60

        var mHour = hour
        // An hour value over 23 is treated as bad data. A toast is shown and the display is capped
        // at 23 hours, while the minute part is kept.
        if (mHour > 23) {
            showCenterToast("数据异常")
            mHour = 23
        }
        val builder = SpannableStringBuilder()
        if (mHour > 0) {
            builder.append(mHour.toString())
            val size = ScreenUtils.dip2px(acValueTv.context, 13f)
            val sizeSpan = AbsoluteSizeSpan(size)
            // The span starts after the number, so the 13dp size and the fg_3 colour cover only
            // the spacer and the unit word, not the digits.
            val sizeStart = builder.length
            val greenSpan = ForegroundColorSpan(resources.getColor(CommonR.color.fg_3))
            val colorStart = builder.length
            builder.appendSpace(ScreenUtils.dip2px(acValueTv.context, 2f)).append(getShowText("common_hour") ?: "时")
            builder.setSpan(greenSpan, colorStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.setSpan(sizeSpan, sizeStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        // The minute part is always drawn, even when it is 0, so an empty count reads as 0
        // minutes.
        builder.appendSpace(ScreenUtils.dip2px(acValueTv.context, 2f)).append(minute.toString())
        val size = ScreenUtils.dip2px(acValueTv.context, 13f)
        val sizeSpan = AbsoluteSizeSpan(size)
        val sizeStart = builder.length
        val greenSpan = ForegroundColorSpan(resources.getColor(CommonR.color.fg_3))
        val colorStart = builder.length
        builder.appendSpace(ScreenUtils.dip2px(acValueTv.context, 2f)).append(getShowText("common_minute") ?: "分钟")
        builder.setSpan(greenSpan, colorStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(sizeSpan, sizeStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        acValueTv.text = SpannedString(builder)
    }

    /**
     * Wires every control on the screen. Each user-driven listener first checks isPressed or
     * isUserChecked, because initDeviceInfo and the notify handlers also set these checkboxes and
     * radios in code. Without those checks, every incoming packet would echo a command back to the
     * device.
     */
    fun init() {
        // Loading thirty animation frames is done on the IO dispatcher so that onCreate is not
        // blocked. The result is only assigned to the field when loading finishes.
        lifecycleScope.launch (Dispatchers.IO){
            info(TAG, "init: createDynamicAnimation start")
            deviceAnimDrawable = createDynamicAnimation()
            info(TAG, "init: createDynamicAnimation finish")
        }

        binding.rlDm.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            updateMargin()
            setViewTopMargin(binding.rlManTitle)
        }
        // The blur view is attached to the root with automatic updates but starts hidden. No code
        // here makes it visible.
        binding.blurView.setupWith(binding.rlDm, RenderScriptBlur(this)).setBlurAutoUpdate(true)
        binding.blurView.visibility = View.GONE

        // The status bar starts transparent and fades into this colour as the page scrolls.
        var endColor = Color.parseColor("#CED8E6")
        setStatusBarColor(Color.TRANSPARENT)
        binding.viewScoll.alpha = 0f
        binding.NestedScrollView.setOnScrollChangeListener(object :
            NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Maps scroll position to a fade fraction that is clamped to 0..1. Below 40px the
                // fade is 0 and at 80px or more it is 1. For example, scrollY 60 gives 0.5, which
                // is alpha 127 on both the status bar colour and the viewScoll overlay.
                var progress = (scrollY - 40) / 40f
                val red = Color.red(endColor)
                val green = Color.green(endColor)
                val blue = Color.blue(endColor)
                if (progress < 0) {
                    progress = 0f
                }
                if (progress > 1) {
                    progress = 1f
                }
                val currentColor = Color.argb((255 * progress).toInt(), red, green, blue)
                info(TAG, "init: $progress $scrollY")
                setStatusBarColor(currentColor)
                binding.viewScoll.alpha = progress
            }
        })

        binding.layoutFeedBack.root.setOnClickListener(HelpFeedbackClickListener(Ref.LongRef(), TAG, this))
        binding.ivToMore.setOnClickListener(MoreSettingClickListener(Ref.LongRef(), TAG, this))

        binding.layoutPlan.root.setOnClickListener(HealthPlanClickListener(Ref.LongRef(), TAG, this))

        binding.layoutReminder.root.setSafeListener {
            showSitReminderDialog()
        }

        binding.llDmMode.setSafeListener {
            showModeDialog()
        }

        binding.layoutMassage.root.setSafeListener {
            showMassageLevelDialog()
        }

        binding.layoutModeMassageTime.tvDiySitTime.setSafeListener {
            //自定义时间 按摩
            showDiyTimeDialog(0)
        }

        binding.layoutModeHotCompressTime.tvDiySitTime.setSafeListener {
            //自定义时间 加热
            showDiyTimeDialog(1)
        }

        binding.ivCancel.setSafeListener {
            finish()
        }

        // The health-plan switch sends a single-parameter command built for the current MAC. It
        // also keeps the choice under "KEY_PLAN_DATA_ENABLE" plus the MAC, which initDeviceInfo
        // reads back with a default of true.
        binding.layoutPlan. checkboxSysNotify.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                logControlEvent("HealthPlanSwitchClick_HealthPlanTracking","isOpen",if (isChecked) 1 else 0)
                getSingleParamWithAddress(currentDevice?.macAddress,12,1,isChecked)?.let {
                    sendDeviceProperty(it)
                }
                userDataMMkv?.encode("KEY_PLAN_DATA_ENABLE"+currentDevice!!.macAddress, isChecked)
            }
        }
        initSeekBar()
        initViewSrc()

        // Light on/off sends the enable command together with a light query, so the reply
        // refreshes the checkbox through showAmbientLightData.
        binding.layoutModeLight.checkboxLight. setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) return@setOnCheckedChangeListener
            logControlEvent("AmbientLightSwitchClick_AmbientLightTracking","isOpen",if (isChecked) 1 else 0)
            sendDataToDevice(currentDevice!!.macAddress, enableAmbientLight(isChecked,currentDevice?.macAddress), getAmbientLight()
            )
        }

        // showMassageEnableStatus runs before the isPressed check, so that changes made in code
        // also lock or unlock the massage time controls. Only a real press goes on to send
        // commands.
        binding.layoutModeMassage.checkboxMassage. setOnCheckedChangeListener { buttonView, isChecked ->
            showMassageEnableStatus(isChecked)
            if (!buttonView.isPressed) return@setOnCheckedChangeListener
            logControlEvent("MassageSwitchClick_MassageSwitchTracking","isOpen",if (isChecked) 1 else 0)
            // When turning on or off, the stored intensity of the current mode is added to the
            // batch if it exists. checkSceneEnable then decides whether to add scene on/off
            // commands.
            if (checkOpDevice(currentDevice?.macAddress,this)) {
                var sendValue:ByteArray?=null
                getModeBean(modeSelectedPosition,currentDevice?.macAddress)?.let { data ->
                    data.modeMassage?.massageLevel?.toInt()?.let {
                        sendValue =  setIntensityAdjustment(it)
                    }
                }
                checkSceneEnable(enableVibrationMassageWaist(isChecked) ,sendValue)
            } else {
                // When checkOpDevice refuses the operation, the switch is reset to off. Because
                // this change is not pressed, it does not reach the sending code again.
                buttonView.isChecked = false
            }
        }
        binding.layoutModeMassage.ivMassageControlMode.isSelected=true
        binding.layoutModeMassage.rgMassageLevel. setOnCheckedChangeListener { group, checkedId ->
            if (!group.isUserChecked(checkedId)) {
                return@setOnCheckedChangeListener
            }
            if (checkOpDevice(currentDevice?.macAddress,this)) {

                // The radio index is zero-based and the device levels start at 1. The second
                // button sends level 2, which matches showMassageStrength's index + 1 rule.
                val selectedPosition = group.selectedPosition + 1
                logControlEvent("MassageLevelClick_MassageLevelTracking","Level",selectedPosition)

                val sendValue = ArrayList<ByteArray>().apply {
                    add(setIntensityAdjustment(selectedPosition, currentDevice?.macAddress))

                    // Choosing a strength while massage is off also turns massage on. Setting the
                    // checkbox in code triggers its listener, but that listener stops at the
                    // isPressed check, so the enable command is added here instead.
                    if (!binding.layoutModeMassage.checkboxMassage.isChecked) {
                        binding.layoutModeMassage.checkboxMassage.isChecked = true
                        add(enableVibrationMassageWaist(true))
                    }
                    add(getIntensityAdjustment())
                }
                checkSceneEnable(sendValue)
            } else {
                group.clearCheck()
            }
        }

        // Each tap shows the current massageModeLevel and moves it on by one. See
        // changeMassageModeLevel.
        binding.layoutModeMassage.ivMassageControlMode.setSafeListener {
            changeMassageModeLevel(massageModeLevel)
        }
        //按摩时间
        var massageTimes = arrayOf(15, 20, 30)
        binding.layoutModeMassageTime.rgSitTime. setOnCheckedChangeListener { group, checkedId ->
            if (!group.isUserChecked(checkedId)) {
                return@setOnCheckedChangeListener
            }
            // The zero-based index selects 15, 20 or 30 minutes. For example, index 2 sends a
            // 30-minute massage time.
            val selectedPosition = group.selectedPosition
            logControlEvent("MassageDurationClick_MassageDurationTracking","Time",massageTimes[selectedPosition])

            setDeviceMassageTime(massageTimes[selectedPosition])
        }
        //加热
        binding.layoutModeHot.rgMassageLevel. setOnCheckedChangeListener { group, checkedId ->
            if (!group.isUserChecked(checkedId)) {
                return@setOnCheckedChangeListener
            }
            if (checkOpDevice(currentDevice?.macAddress,this)) {
                // Heating level works like massage strength. The index + 1 is sent as the
                // temperature level, and heating is turned on in the same batch when its switch is
                // off.
                val selectedPosition = group.selectedPosition + 1
                logControlEvent("HeatingLevelClick_HeatingLevelTracking","Level",selectedPosition)
                val sendValue = ArrayList<ByteArray>().apply {
                    add(
                        setTemperatureAdjustment(
                            selectedPosition,
                            currentDevice?.macAddress
                        )
                    )
                    if (!binding.layoutModeHot.checkboxSysNotify.isChecked) {
                        binding.layoutModeHot.checkboxSysNotify.isChecked = true
                        add(
                            enableHeatingWaist(
                                true,
                                currentDevice?.macAddress
                            )
                        )
                    }
                }
                checkSceneEnable(sendValue)
            } else {
                group.clearCheck()
            }
        }

        // Like the massage switch, the enable state of the heating controls is refreshed on every
        // change, but a command is only sent on a real press.
        binding.layoutModeHot.checkboxSysNotify. setOnCheckedChangeListener { buttonView, isChecked ->
            showHeatingEnableStatus(isChecked)
            if (buttonView.isPressed) {
                logControlEvent("HeatingSwitchClick_HeatingSwitchTracking","isOpen",if (isChecked) 1 else 0)
                if (checkOpDevice(currentDevice?.macAddress,this)) {
                    checkSceneEnable(
                        enableHeatingWaist(
                            isChecked,
                            currentDevice?.macAddress
                        )
                    )
                } else {
                    buttonView.isChecked = false
                }
            }
        }

        binding.layoutModeHotCompressTime.rgSitTime. setOnCheckedChangeListener { group, checkedId ->
            if (!group.isUserChecked(checkedId)) {
                return@setOnCheckedChangeListener
            }
            // Stores the chosen heating minutes in hotTime before sending, so getMaxTime and the
            // custom picker see the new value at once. A heating-time query follows the set
            // command.
            val selectedPosition = group.selectedPosition
            logControlEvent("HeatingDurationClick_HeatingDurationTracking","Time",heatingTimeArray[selectedPosition])
            hotTime=heatingTimeArray[selectedPosition]
            sendDataToDevice(currentDevice!!.macAddress, setHeatingTime(heatingTimeArray[selectedPosition],currentDevice?.macAddress), getHeatingTime()
            )
        }
        //护腰
        binding.layoutSupport.checkboxSysNotify. setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) return@setOnCheckedChangeListener
            logControlEvent("LumbarSupportSwitchClick_LumbarSupportTracking","isOpen",if (isChecked) 1 else 0)
            // The airbag support switch sends its command directly and does not go through the
            // scene-enable logic.
            sendDataToDevice(
                enableAirbagWaistSupport(isChecked, currentDevice?.macAddress),
                currentDevice!!.macAddress
            )
        }

        binding.layoutModeHotCompressTime.tvRecommend.apply {
            text = getShowText("region_select_recommend") ?: "推荐"
        }
        binding.rlModeSwitch.setSafeListener {
            showModeDialog()
        }
        binding.serviceFloatView.setOnFloatClickListener(object : ServiceFloatView.OnFloatClickListener {
            override fun onDismiss() {
                binding.serviceFloatView.isVisible=false
                clearServiceStatus()
            }
            override fun onClick(view: View) {
                startActivity(DMServiceActivity::class.java)
            }
        })
        // The "Recommend" labels are filled again here, after all listeners are set.
        // changeRecommendView later moves them beside their radio buttons.
        getWorkInfo()
        binding.layoutModeMassageTime.rbSitTime0.text = "15Min"
        binding.layoutModeMassageTime.rbSitTime1.text = "20Min"
        binding.layoutModeMassageTime.rbSitTime2.text = "30Min"

        binding.layoutModeMassageTime.tvRecommend.apply {
            text = getShowText("region_select_recommend") ?: "推荐"
        }
        binding.layoutModeHotCompressTime.tvRecommend.apply {
            text = getShowText("region_select_recommend") ?: "推荐"
        }
    }

    /**
     * Right-aligns the "Recommend" tag with the right edge of a radio button. The work is posted
     * so that both views have been laid out. For example, a radio right edge of 300 and a tag
     * width of 60 give a left margin of 240. The tag's parent must be a RelativeLayout.
     */
    fun changeRecommendView(rbSitTime0: RadioButton, tv: TextView) {
        rbSitTime0.post {
            val layoutParams = tv.layoutParams as RelativeLayout.LayoutParams
            info(
                TAG,
                "changeRecommendView: ${rbSitTime0.right} ${rbSitTime0.width} ${tv.width}"
            )
            layoutParams.leftMargin=rbSitTime0.right-tv.width
            tv.layoutParams=layoutParams
        }
    }

    /**
     * Refreshes the title from the local bound-device database on every resume, so a name changed
     * on another screen is shown when the user returns.
     */
    override fun onResume() {
        super.onResume()
        currentDevice?.let { device->
            DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(device.equipmentId)?.let { bean ->
                getDeviceShowName(bean,this)?.let {
                    binding.tvHistoryTitle.text = it
                }
            }
        }
    }

    /**
     * Sends a set-massage-time command followed by a massage-time query for the current device.
     */
    fun setDeviceMassageTime(time:Int){
        sendDataToDevice(currentDevice!!.macAddress, setMassageTime(time,currentDevice?.macAddress), getMassageTime()
        )
    }

    /**
     * Shows the localized on or off word on the sedentary reminder row. If no translation exists,
     * the text is left unchanged.
     */
    fun showEnableText(enable: Boolean) {
        binding.layoutReminder.btContent.apply {
            getShowText(if (enable) "common_open" else "common_closed", context)?.let {
                text = it
            }
        }
    }

    /**
     * Reads the original top margin once and adds the status bar inset to that fixed base.
     * Repeated inset passes therefore do not keep growing the margin.
     */
    fun updateMargin(){
        val statusHeight = binding.tvDisconnect.layoutParams as ConstraintLayout.LayoutParams
        val oldStatusHeight = statusHeight.topMargin
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.tvDisconnect
        ) { v, insets ->
            val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = oldStatusHeight + insets.systemWindowInsetTop
            insets
        }
    }

    /**
     * Restores the full screen from the cached device object before any notify data arrives. It
     * parses the Intent JSON, starts the bind check, the connection listener and the C300 notify
     * listener, and fills every control from the C300IDevice fields. When the cached device is
     * missing or of another type, only the connection view, the plan switch and the light palette
     * are set up.
     */
    fun initDeviceInfo() {
        val deviceString = intent?.getStringExtra("KEY_DEVICE")
        currentDevice = Gson().fromJson(deviceString, BindDeviceResultBean::class.java)
        diyPageName = getDeviceControlPageName(currentDevice)
        currentDevice?.let { data ->
            val macAddress = data.macAddress
            val jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(macAddress)
            val deviceState = BleDeviceOperation.getInstance().deviceState(macAddress)
            toCheckDeviceBindState(macAddress)
            listenerDeviceState(macAddress)
            getLocalPic(data,this)
            initC300DeviceListener(macAddress)
            var colorArray:ByteArray?=null
            if (jalralorDevice != null && jalralorDevice is C300IDevice) {
                setAcValue(binding.tvDmAcValue0, jalralorDevice.todaySitTime)
                setAcValue(binding.tvDmAcValue1, jalralorDevice.todayMassageTime)
                setAcValue(binding.tvDmAcValue3, jalralorDevice.todayHeatingTime)

                val lightEnable = jalralorDevice.lightEnable
                colorArray = jalralorDevice.hsvArray
                val waistSupportEnable = jalralorDevice.waistSupportEnable
                val waistSupportLevel = jalralorDevice.waistSupportLevel
                val scenMode = jalralorDevice.scenMode
                val massageComfortLevel = jalralorDevice.massageComfortLevel
                val massageEnable = jalralorDevice.massageEnable
                val massageModeMassageMaxTime = jalralorDevice.modeMassageMaxTime
                val massageStrength = jalralorDevice.massageStrength
                val sitReminderEnable = jalralorDevice.sitReminderEnable
                val heatingEnable = jalralorDevice.heatingEnable
                val heatingMode = jalralorDevice.heatingMode
                val sceneEnable = jalralorDevice.isSceneEnable

                val charging = jalralorDevice.isCharge
                isSceneEnable = sceneEnable
                val cutDownTime = jalralorDevice.cutDownTime
                val model = jalralorDevice.modeMaxTime
                massageModeLevel = jalralorDevice.massageModeLevel

                showComfortLevelText(massageComfortLevel)
                showEnableText(sitReminderEnable)
                binding.layoutModeMassage.checkboxMassage.isChecked = massageEnable
                binding.layoutModeHot.checkboxSysNotify.isChecked = heatingEnable
                binding.layoutModeLight.checkboxLight.isChecked = lightEnable
                binding.layoutSupport.checkboxSysNotify.isChecked = waistSupportEnable
                showHeatingMode(heatingMode)
                showMassageTime(massageModeMassageMaxTime)
                showMassageStrength(massageStrength)
                // The progress ring only gets a countdown when a scene is running. Its total is
                // modeMaxTime times 60, so a modeMaxTime of 15 gives a total of 900.
                with(binding) {
                    dmMassageProgressView.massageEnable = true
                    if (sceneEnable) {
                        dmMassageProgressView.drawProgress = sceneEnable
                        dmMassageProgressView.updateProgress(cutDownTime, model * 60)
                    }
                    dmMassageProgressView.postInvalidate()
                    info(TAG, "initDeviceInfo:倒计时 $cutDownTime ${model * 60}")
                    ivModePause.setImageResource(if (sceneEnable) EquipmentR.drawable.device_mode_pause else EquipmentR.drawable.device_mode_open)
                }
                enableDeviceAnim(sceneEnable)
                // Stored massage codes below 10 are raised to 10, so the icon index and the name
                // index stay within 0..4.
                if (massageModeLevel<10){
                    massageModeLevel=10
                }
                showMassageMode(massageModeLevel)


                // The device's scene value is one-based. For example, 3 becomes position 2, while
                // 0 or any value of 6 or more falls back to position 4.
                var newMode = scenMode - 1
                if(newMode<0){
                    newMode = 4
                }
                if (newMode>=5){
                    newMode=4
                }

                // Both flags are false, so restoring the view neither loads saved mode data nor
                // sends queries.
                showModeView(newMode, false, false)
                binding.ivBatteryCharge.isVisible = charging
                // The airbag level is stored as 0..10 steps and the seek bar uses ten times that
                // scale. Level 3 is drawn at 30.
                binding.layoutModeWaist.waistSupportSeekbar.setCurrentValue(
                    waistSupportLevel * 10
                )
                info(TAG, "initDeviceInfo: $scenMode ${modeNames[newMode]}")
            }
            showConnectionStateView(deviceState.toString())
            // The health-plan switch shows the locally saved choice and defaults to on when
            // nothing has been saved.
            userDataMMkv?.let { store ->
                store.decodeBool("KEY_PLAN_DATA_ENABLE"+macAddress, true).let {
                    binding.layoutPlan.checkboxSysNotify.isChecked=it
                }
            }
            initLightAdapter(jalralorDevice, colorArray)
        }
    }

    /**
     * Builds the ambient light palette in a six-column grid. The palette comes from
     * getC300ColorArray for the current MAC. The cached device is given to the adapter only when
     * it is a C300IDevice, and the current device colour is highlighted when one is known.
     */
    fun initLightAdapter(device: JalralorDevice?,colorArray: ByteArray?){
        modeLightAdapter = LightColorAdapter()
        device?.let {
            if (it is C300IDevice) {
                modeLightAdapter.jalralorDevice = it 
            }
        }
        val macAddress = currentDevice?.macAddress

        val colorList = getC300ColorArray(macAddress!!).toMutableList()
        modeLightAdapter.setList(
            colorList
        )
        val gridLayoutManager = GridLayoutManager(this, 6)
        binding.layoutModeLight.recyclerViewLight.adapter = modeLightAdapter
        binding.layoutModeLight.recyclerViewLight.layoutManager = gridLayoutManager

        modeLightAdapter.setListSafeListener { _, _, position ->
            onLightItemClick(position)
        }

        binding.layoutModeLight.tvDiySitTime.setSafeListener {
            //自定义灯光
            showC300LightDialog()
        }

        if (colorArray != null) {
            showCurrentLightColor(colorArray)
        }
    }

    /**
     * Handles device-info packets. piid 5 is the battery level, used as the battery icon level and
     * for the low-battery check. piid 14 is the charging flag. Packets with a null piid or null
     * data are ignored.
     */
    fun showDeviceInfo(data: C300_NOTIFY_DATA) {
        data.piid?.let { piid ->
                data.data?.let { value ->
                    when (piid) {
                        5 -> {
                            binding.ivDmBattery.setImageLevel(value as Int)
                            showLowBatteryDialog(value)
                            binding.ivDmBattery.isVisible = true
                        }
                        14 -> {
                            binding.ivBatteryCharge.isVisible = value as Boolean
                        }
                    }
                }

        }
    }

    /**
     * Switches the visible feature panels for an internal mode position. It hides all five panels
     * first and then shows the ones that mode uses. The else branch shows everything and places
     * both "Recommend" tags. When sendQueryData is true it goes on to sendModeQueryData.
     */
    fun showModeView(modeSelectedPosition: Int, initMode: Boolean, sendQueryData: Boolean) {
        info(TAG, "showModeView: $modeSelectedPosition")
        this.modeSelectedPosition = modeSelectedPosition
        // The position must be a valid C300ModeValue index. A value of -1 or out of range would
        // throw here.
        val deviceMode = C300ModeValue.values()[modeSelectedPosition]

        // modePositionArray maps list rows to internal positions, so the label comes from the row
        // that holds this position. For example, position 4 is row 0 and position 0 is row 1.
        binding.tvModeName.text = modeNames[modePositionArray.indexOf(modeSelectedPosition)]

        with(binding) {
            layoutModeMassage.root.isGone=true
            layoutModeMassageTime.root.isGone=true
            layoutModeWaist.root.isGone=true
            layoutModeHot.root.isGone=true
            layoutModeHotCompressTime.root.isGone=true
            when (deviceMode) {
                C300ModeValue.WAIST_SUPPORT -> {
                    layoutModeWaist.root.isVisible=true
                }
                C300ModeValue.SIESTA -> {
                    layoutModeWaist.root.isVisible=true
                    layoutModeMassage.root.isVisible=true
                }
                C300ModeValue.VITALITY -> {
                    layoutModeWaist.root.isVisible=true
                    layoutModeMassage.root.isVisible=true
                }
                C300ModeValue.RELAXING -> {
                    layoutModeMassage.root.isVisible=true
                    layoutModeHot.root.isVisible=true
                    layoutModeLight.root.isVisible=true
                }
                else -> {
                    layoutModeMassage.root.isVisible=true
                    layoutModeMassageTime.root.isVisible=true
                    layoutModeWaist.root.isVisible=true
                    layoutModeHot.root.isVisible=true
                    layoutModeLight.root.isVisible=true
                    layoutModeHotCompressTime.root.isVisible=true
                    // The massage-time tag is positioned after one more layout pass, since that
                    // panel has only just become visible.
                    layoutModeMassageTime.root.post {
                        changeRecommendView(layoutModeMassageTime.rbSitTime0,layoutModeMassageTime.tvRecommend)
                    }
                    changeRecommendView(layoutModeHotCompressTime.rbSitTime1,layoutModeHotCompressTime.tvRecommend)
                }
            }
        }
        if (sendQueryData) {
            sendModeQueryData(this.modeSelectedPosition, initMode)
        }
    }

    /**
     * Collects the panels that showConnectionStateView masks when disconnected and unmasks when
     * connected. Views added later must also go here to be covered.
     */
    fun initStateView() {
        stateViewArray.add(binding.layoutModeMassage.root)
        stateViewArray.add(binding.layoutModeMassageTime.root)
        stateViewArray.add(binding.layoutModeWaist.root)
        stateViewArray.add(binding.rlDmModeName)
        stateViewArray.add(binding.rlModeSwitch)
        stateViewArray.add(binding.layoutModeHot.root)
        stateViewArray.add(binding.layoutModeHotCompressTime.root)
        stateViewArray.add(binding.layoutModeLight.root)
        stateViewArray.add(binding.layoutSupport.root)
        stateViewArray.add(binding.layoutMassage.root)
        stateViewArray.add(binding.layoutPlan.root)
        stateViewArray.add(binding.layoutReminder.root)
    }

    /**
     * Listens on the shared connection bus for as long as this activity is alive. The event
     * payload is ignored, and the state for this screen's address is read again each time.
     */
    fun listenerDeviceState(address: String?) {
        LiveDataBus.get().with("Notify_ConnectedState", DeviceConnectAction::class.java)
            .observe(this, Observer {
                    val state = BleDeviceOperation.getInstance().deviceState(address).toString()
                    showConnectionStateView(state)
            })
    }



    /**
     * Redraws the connection row only when the state text changes. When connected, it removes the
     * masks, shows the battery icon and draws the battery level unless the level is -1. For any
     * other state, it masks the panels and hides the battery and charge icons. CONNECTING is shown
     * as "connecting" and every other state as "disconnected".
     */
    fun showConnectionStateView(state: String) {
        if (lastState != null && state == lastState) {
            return
        }
        this.lastState = state
        info(TAG, "showConnectionStateView: ${state == RxBleConnection.RxBleConnectionState.CONNECTED.toString()}")

        var result = Color.parseColor("#6A7178")
        var img = CommonR.drawable.tp_bluetooth_disconnect
        val stateText: String

        if ( state==RxBleConnection.RxBleConnectionState.CONNECTED.toString()){
            stateText = getShowText("device_connected") ?: "已连接"
            img = CommonR.drawable.tp_bluetooth_hover
            result = resources.getColor(CommonR.color.jalralor_blue)
            for (view in stateViewArray) {
                removeMask(view)
            }
            binding.ivDmBattery.isVisible = true

            val instance = BleDeviceOperation.getInstance()
            instance.getJalralorDevice(currentDevice?.macAddress)?.let {
                info(TAG, "showConnectionStateView: ${it.batteryLevel}")
                if (it.batteryLevel != -1) {
                    binding.ivDmBattery.setImageLevel(it.batteryLevel)
                }
            }
        }else{
            // Passing false to enableDeviceAnim returns at once, so the device animation is not
            // started while disconnected.
            enableDeviceAnim(false)
            stateText = if (state==RxBleConnection.RxBleConnectionState.CONNECTING.toString()) {
                getShowText("device_connecting") ?: "正在连接..."
            } else {
                getShowText("device_disconnected") ?: "未连接"
            }
            result = Color.parseColor("#6A7178")
            img = CommonR.drawable.tp_bluetooth_disconnect
            binding.ivDmBattery.visibility = View.INVISIBLE
            binding.ivBatteryCharge.isInvisible=true
            for (view in stateViewArray) {
                addMask(view)
            }
        }

        binding.tvDisconnect.text = stateText
        binding.ivConnectStates.setImageResource(img)
        binding.tvDisconnect.setTextColor(result)

    }

    /**
     * Lays a tap-absorbing overlay over a visible panel. Hidden or gone panels are skipped. The
     * work is posted so the view has a measured height, and a WRAP_CONTENT height is replaced by
     * that height. The overlay is added to the parent with the same layout params object, so it
     * takes the view's position and size.
     */
    fun addMask(view: View) {
        if (view.visibility != View.VISIBLE) {
            return
        }
        view.post {
            // The tag is built from the view id and marks the overlay. addMask uses it to skip a
            // second overlay, and removeMask uses it to find the overlay.
            val maskTag = "mask" + view.id
                val layoutParams = view.layoutParams
                if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    layoutParams.height = view.height
                }

                val maskView = View(this)
                info(TAG, "addMask: ${view.left} ${layoutParams.height}")
                maskView.left = view.left
                // An empty click listener makes the overlay consume taps, so the controls
                // underneath cannot be used while disconnected.
                maskView.setSafeListener {  }
                maskView.tag = maskTag
                maskView.setBackgroundResource(CommonR.drawable.bg_dm_mask)
                var isAdded = false
                for (i in (view.parent as ViewGroup).children) {
                    if (i.tag == maskTag) {
                        isAdded = true
                    }
                }
                if (!isAdded) {
                    (view.parent as ViewGroup).addView(maskView, layoutParams)
                }

        }
    }

    /**
     * Removes the overlay tagged for this view from the same parent. When there are several
     * matches the last one is taken.
     */
    fun removeMask(view: View) {
        val maskTag = "mask" + view.id
        var mask: View? = null
        for (i in (view.parent as ViewGroup).children) {
            if (i.tag == maskTag) {
                mask = i
            }
        }
        (view.parent as ViewGroup).removeView(mask)
    }

    /**
     * Disposes the data subscription and sends the scene-model bytes to the device on the way out.
     */
    override fun onDestroy() {
        super.onDestroy()
        unSubscribe(dataDispoable)
        BleDeviceOperation.getInstance().writeData(getSceneModel(), currentDevice?.macAddress)
    }

    /**
     * Routes each notify packet by its service id to the handler for that feature. Packets with
     * other service ids are ignored.
     */
    override fun showNotifyData(c300NotifyData: C300_NOTIFY_DATA) {
        info(TAG, "showNotifyData: $c300NotifyData")
        val siId = c300NotifyData.siid
        when (siId) {

            C300ISIID.SIID_Vibration_Massage_Waist.siidValue -> {
                //震动按摩腰部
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
                showDeviceInfo(c300NotifyData)
            }
            C300ISIID.SIID_LINK.siidValue -> {
                showSceneData(c300NotifyData)
            }
            C300ISIID.SIID_Sedentary_Reminder.siidValue -> {
                showSedentaryData(c300NotifyData)
            }

        }
    }

    /**
     * Sedentary packets: piid 1 is the reminder switch, piid 15 is today's sitting minutes shown
     * through setAcValue, and piid 16 is only logged.
     */
    private fun showSedentaryData(c300NotifyData: C300_NOTIFY_DATA) {
        c300NotifyData.let { data ->
            data.piid?.let { piid ->
                data.data?.let { value ->
                    when (piid) {
                        1 -> {
                            //开关
                            showEnableText(value as Boolean)
                        }
                        15->{
                            //今日久坐
                            info(TAG, "showSedentaryData:今日久坐 $value")
                            setAcValue(binding.tvDmAcValue0,value as Int )
                        }
                        16->{
                            //久坐总时长
                            info(TAG, "showSedentaryData:久坐总时长 $value")
                        }
                    }
                }
            }
        }
    }

    /**
     * Scene packets: piid 1 selects the mode, piid 2 is a countdown tick, and piid 3 is the scene
     * switch.
     */
    fun showSceneData(c300NotifyData: C300_NOTIFY_DATA) {
        c300NotifyData.let { data ->
            data.piid?.let { piid ->
                data.data?.let { value ->
                    when (piid) {
                        1 -> {
                            //场景模式
                            val mode=(value as Int).let {
                                // A reported scene of 0 is treated as scene 1, so position 0 is
                                // shown.
                                if(it==0){
                                    1
                                }else{
                                    it
                                }
                            }
                            info(TAG, "showSceneData:场景模式s $mode ${modePositionArray.indexOf(mode-1)}" )
                            showModeView(mode-1, false, false)
                        }
                        2 -> {
                            var totalTime = getMaxTime()
                            info(TAG, "showSceneData:模式倒计时$isSceneEnable $value $totalTime ")
                            // Countdown ticks only move the progress ring while a scene is marked
                            // as running.
                            if (isSceneEnable){
                                updateCountTime()
                            }
                        }
                        3->{
                            //场景开关
                            info(TAG, "showSceneData: 场景模式开关$value")
                            // The ring is reset here. drawProgress is set to false, and the
                            // countdown is only pushed again when the scene is on.
                            isSceneEnable=value as Boolean
                            with(binding) {
                                dmMassageProgressView.massageEnable = true
                                dmMassageProgressView.drawProgress = false
                                dmMassageProgressView.postInvalidate()
                                ivModePause.setImageResource(if (isSceneEnable) EquipmentR.drawable.device_mode_pause else EquipmentR.drawable.device_mode_open)
                            }
                            enableDeviceAnim(isSceneEnable)

                            if(isSceneEnable){
                                // The scene popup is only requested while the activity is not
                                // finishing.
                                if (!isFinishing){
                                    updatePopup("INTELLIGENT_SCENE")
                                }
                                currentDevice?.let {

                                    val jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(it.macAddress)
                                    if (jalralorDevice != null && jalralorDevice is C300IDevice) {
                                        var cutDownTime = jalralorDevice.cutDownTime
                                        val newTime = jalralorDevice.modeMaxTime * 60
                                        // A countdown of 0 when the scene starts is drawn as the
                                        // full duration. For example, a modeMaxTime of 20 gives
                                        // 1200 of 1200.
                                        if (cutDownTime==0){
                                            cutDownTime=newTime
                                        }
                                        info(TAG, "updateCountTime: $cutDownTime $newTime")
                                        binding.dmMassageProgressView.updateProgress(cutDownTime, newTime)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Pushes the cached countdown and total (modeMaxTime times 60) to the progress ring. It also
     * restarts the device animation when the scene is running and the frames are loaded but
     * stopped.
     */
    fun updateCountTime() {
        currentDevice?.let { data ->
            val jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(data.macAddress)
            if (jalralorDevice != null && jalralorDevice is C300IDevice) {
                val cutDownTime = jalralorDevice.cutDownTime
                if (jalralorDevice.isSceneEnable && deviceAnimDrawable != null &&
                        !(deviceAnimDrawable as AnimationDrawable).isRunning) {
                    enableDeviceAnim(true)
                }
                val newTime = jalralorDevice.modeMaxTime * 60
                info(TAG, "updateCountTime: $cutDownTime $newTime")
                binding.dmMassageProgressView.updateProgress(cutDownTime, newTime)
            }
        }
    }

    /**
     * At a battery level of 1 or lower, shows the shared low-battery dialog. The device's
     * isNeedShowCharge flag is cleared first, so the dialog appears once until something sets the
     * flag again.
     */
    fun showLowBatteryDialog(batteryLevel:Int){
        if (batteryLevel<=1){
            BleDeviceOperation.getInstance().getJalralorDevice(currentDevice!!.macAddress)?.let {
                if (it.isNeedShowCharge){
                    it.isNeedShowCharge=false
                    com.jalralor.JalralorSmart.utils.showLowBatteryDialog(this)
                }
            }
        }
    }

    /**
     * Airbag packets: piid 3 is the support level, scaled by 10 for the seek bar, and piid 4 is
     * the on/off switch.
     */
    fun showAirBagData(c300NotifyData: C300_NOTIFY_DATA) {
        c300NotifyData.let { data ->
            data.piid?.let { piid ->
                data.data?.let { value ->
                    when (piid) {
                        3 -> {
                            //气囊腰部
                            binding.layoutModeWaist.waistSupportSeekbar.setCurrentValue(
                                (value as Int) * 10
                            )
                            info(TAG, "showAirBagData: 气囊$value")
                        }
                        4 -> {
                            //气囊开关
                            binding.layoutSupport.checkboxSysNotify.isChecked=value as Boolean
                        }
                    }
                }
            }
        }
    }

    /**
     * Light packets: piid 1 is the switch, and it also redraws the palette. piid 3 carries the raw
     * colour, which needs at least 12 bytes. piid 4 is the light mode, and mode 4 clears the
     * palette selection.
     */
    fun showAmbientLightData(notifyData: C300_NOTIFY_DATA) {
        var value = notifyData.data
        var piid = notifyData.piid
        info(TAG, "showAmbientLightData: $piid $value")
        when (piid) {
            1 -> {
                value?.let {
                    binding.layoutModeLight.checkboxLight.isChecked = it as Boolean
                    modeLightAdapter.notifyDataSetChanged()
                }
            }
            3 -> {
                notifyData.dataValueArray?.let {
                    // 颜色数据位于第 8~11 字节
                    if (it.size>=12){
                        val colorArray = byteArrayOf(it[8],it[9],it[10],it[11])
                        showCurrentLightColor(colorArray)
                    }
                }
            }
            4 -> {
                value?.let {
                    lightMode = it as Int
                    if (lightMode==4){
                        modeLightAdapter.selectedPosition = -1
                        modeLightAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Finds the palette entry whose HSV bytes match the colour bytes from the device by comparing
     * hex strings. When several entries match, the last one wins. If nothing matches, or the light
     * is in mode 4, the adapter is left as it was, so an earlier highlight stays.
     */
    fun showCurrentLightColor(colorValueArray: ByteArray) {
        var colorArray = getC300ColorArray(currentDevice!!.macAddress!!)
        info(TAG, "showAmbientLightData: $colorArray")

        var selectedPosition = -1
        colorArray.forEachIndexed { index, i ->
            val colorHsvArray = getColorHsvArray(i)
            info(
                TAG,
                "showAmbientLightData:color $colorArray  ${colorHsvArray.toHex()} ${colorValueArray.toHex()} }"
            )
            if (colorHsvArray.toHex() == colorValueArray.toHex()) {
                selectedPosition = index
            }
        }
        info(TAG, "showAmbientLightData:mode $lightMode $selectedPosition")
        if (lightMode==4){
            selectedPosition=-1
        }
        if (selectedPosition != -1) {
            modeLightAdapter.selectedPosition = selectedPosition
            modeLightAdapter.setList(colorArray.toMutableList())
            modeLightAdapter.notifyDataSetChanged()
        }
    }

    fun getHeatingTimeArray(): Array<Int> {
        return heatingTimeArray
    }

    /**
     * Heating packets: piid 1 switch, 2 duration, 4 mode, 6 today's minutes, 7 total (logged
     * only). The duration is always stored in hotTime, but radio selection only follows it while
     * heating is on.
     */
    fun showHeatingData(c300NotifyData: C300_NOTIFY_DATA) {
        c300NotifyData.let { data ->
            data.piid?.let { piid ->
                data.data?.let { value ->
                    when (piid) {
                        1 -> {
                            //加热开关
                            info(TAG, "showHeatingData:热敷开关 $value")
                            binding.layoutModeHot.checkboxSysNotify.isChecked=value as Boolean
                        }
                        2 -> {
                            //加热时间
                            hotTime=value as Int
                            if (binding.layoutModeHot.checkboxSysNotify.isChecked){
                                setCheckTime(
                                    hotTime,
                                    heatingTimeArray,
                                    binding.layoutModeHotCompressTime.rgSitTime,
                                    binding.layoutModeHotCompressTime.tvDiySitTime
                                )
                            }else{
                                binding.layoutModeHotCompressTime.rgSitTime.clearCheck()
                            }
                        }
                        4 -> {
                            //热敷模式
                            info(TAG, "showHeatingData:热敷模式 $value")
                            showHeatingMode(value as Int)
                        }
                        6 -> {
                            //今日热敷
                            info(TAG, "showHeatingData:今日热敷 $value")
                            setAcValue(binding.tvDmAcValue3,value as Int )
                        }
                        7 -> {
                            //热敷总时长
                            info(TAG, "showHeatingData:热敷总时长 $value")
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks the radio whose index + 1 equals the mode, for example mode 2 checks the second
     * button. This only happens while heating is on. Otherwise the group is cleared.
     */
    fun showHeatingMode(mode:Int){
        if (binding.layoutModeHot.checkboxSysNotify.isChecked){
            binding.layoutModeHot.rgMassageLevel.forEachIndexed { index, view ->
                if (index + 1 == mode) {
                    (view as RadioButton).isChecked = true
                }
            }
        }else{
            binding.layoutModeHot.rgMassageLevel.clearCheck()
        }
    }



    /**
     * Convenience overload that drops null commands and passes the rest to the list version.
     */
    fun checkSceneEnable(sendValue1: ByteArray?, sendValue2: ByteArray? = null) {
        val arrayList = ArrayList<ByteArray>()
        if (sendValue1!=null){
            arrayList.add(sendValue1)
        }
        if (sendValue2!=null){
            arrayList.add(sendValue2)
        }
        checkSceneEnable(arrayList)
    }

    /**
     * Reads the scene flag from the cached device instead of the isSceneEnable field. It returns
     * false when the device is missing or not a C300IDevice.
     */
    fun getSceneEnable(): Boolean {
        val instance = BleDeviceOperation.getInstance()
        instance.getJalralorDevice(currentDevice?.macAddress).let {
            if (it is C300IDevice) {
                return it.isSceneEnable
            }
        }
        return false
    }

    /**
     * Adds scene control to a command batch and writes it as one long packet. A non-empty batch
     * while no scene is running also turns the scene on and queries scene, massage and heating
     * state. Otherwise, when both massage and heating are off, the scene is turned off. That
     * branch also runs for an empty list, so an empty call can still send a scene-off pair.
     * Nothing is written when the device is not a C300IDevice.
     */
    fun checkSceneEnable (sendValue: ArrayList<ByteArray> ) {
        if (!sendValue.isEmpty() && !getSceneEnable()) {
            sendValue.add(enableSceneModel(true))
            sendValue.add(getSceneSwitch())
            sendValue.add(getMassageTime())
            sendValue.add(getMassageModel())
            sendValue.add(getHeatingWaistEnable())
            sendValue.add(getHeatingTime())
            info(TAG, "checkSceneEnable: 开启场景模式" )
        }else{
            val massageEnable = binding.layoutModeMassage.checkboxMassage.isChecked
            val heatEnable = binding.layoutModeHot.checkboxSysNotify.isChecked
            if (!massageEnable && !heatEnable){
                sendValue.add(enableSceneModel(false))
                sendValue.add(getSceneSwitch())
            }
        }
        val instance = BleDeviceOperation.getInstance()
        var device: C300IDevice? = null
        // The batch is only written when the cached device is a C300IDevice. For any other type,
        // the device variable stays null and the commands are dropped.
        instance.getJalralorDevice(currentDevice!!.macAddress).let {
            if (it is C300IDevice) {
                device=it
                info(TAG, "checkSceneEnable: 场景模式 ${it.isSceneEnable}")
                info(TAG, "checkSceneEnable: 加热 ${it.heatingEnable} ${it.heatingMode} ${it.modeHeatMaxTime}")
                info(TAG, "checkSceneEnable: 按摩 ${it.massageEnable} ${it.massageStrength} ${it.modeMassageMaxTime}")
            }
        }
        if (sendValue.isNotEmpty()){
            device?.writeLongData(
                C300iDataSend.getInstance().sendData(sendValue)!!
            )
        }
    }


    /**
     * Massage packets: piid 1 switch, 2 strength, 4 mode code (raised to at least 10), 5 duration,
     * 7 today's minutes, 8 total (logged only), 14 comfort level.
     */
    fun showMassageData(c300NotifyData: C300_NOTIFY_DATA) {
        c300NotifyData.let { data ->
            data.piid?.let { piid ->
                data.data?.let { value ->
                    when (piid) {
                        1 -> {
                            info(TAG, "showMassageData: 按摩开关 $value ${data.funCode}")
                            binding.layoutModeMassage.checkboxMassage.isChecked = value as Boolean
                        }
                        2 -> {
                            info(TAG, "showMassageData: 按摩力度 $value")
                            showMassageStrength(value as Int)
                        }
                        4 -> {
                            massageModeLevel=value as Int
                            if (massageModeLevel<10){
                                massageModeLevel=10
                            }
                            info(TAG, "showMassageData: 按摩模式 $value")
                            showMassageMode(massageModeLevel)
                        }
                        5 -> {
                            info(TAG, "showMassageData: 按摩时间 $value")
                            massageTime=value as Int
                            showMassageTime(massageTime)
                        }
                        7 -> {
                            info(TAG, "showMassageData:今日按摩 $value")
                            setAcValue(binding.tvDmAcValue1,value as Int )
                        }
                        8 -> {
                            info(TAG, "showMassageData:按摩总时长 $value")
                        }

                        14->{
                            showComfortLevelText(value as Int)
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps a row in the mode list to an internal mode position: row 0 is position 4 and rows 1 to
     * 4 are positions 0 to 3. showModeView, showModeDialog and the mode dialog's preselection rely
     * on it.
     */
    private var modePositionArray = arrayOf(4,0, 1, 2, 3)

    /**
     * The control icon is selected when massage is off. The level shown comes from
     * massageModeLevel, which the callers have just set.
     */
    fun showMassageMode(mode:Int) {
        info(TAG, "showMassageData: 按摩模式 $mode")
        binding.layoutModeMassage.ivMassageControlMode.isSelected = !binding.layoutModeMassage.checkboxMassage.isChecked
        changeMassageModeLevel(mode)
    }
    /**
     * Checks the radio whose index + 1 equals the strength, only while massage is on. Otherwise
     * the group is cleared.
     */
    fun showMassageStrength(strength:Int){
        if (binding.layoutModeMassage.checkboxMassage.isChecked){
            binding.layoutModeMassage.rgMassageLevel.forEachIndexed { index, view ->
                if (index + 1 == strength) {
                    (view as RadioButton).isChecked = true
                }
            }
        }else{
            binding.layoutModeMassage.rgMassageLevel.clearCheck()
        }
    }
    /**
     * Matches the duration against 15, 20 and 30 minutes through setCheckTime while massage is on,
     * and clears the group when it is off.
     */
    fun showMassageTime(time:Int){
        if  (binding.layoutModeMassage.checkboxMassage.isChecked){
            val massageTimes = arrayOf(15, 20, 30)
            setCheckTime(
                time,
                massageTimes,
                binding.layoutModeMassageTime.rgSitTime,
                binding.layoutModeMassageTime.tvDiySitTime
            )
        }else{
            binding.layoutModeMassageTime.rgSitTime.clearCheck()
        }
    }

    /**
     * Level 0 shows the female comfort label. Any other value, including an unexpected one, shows
     * the male label.
     */
    fun showComfortLevelText(level: Int
) {
        binding.layoutMassage.btContent.text = when (level){
            0->getShowText("device_c300i_massage_comfor_level_female") ?: "女性体感"
            1->getShowText("device_c300i_massage_comfor_level_male") ?: "男性体感"
            else->getShowText("device_c300i_massage_comfor_level_male") ?: "男性体感"
        }
    }

    /**
     * Turning off clears strength and time and marks the control icon as selected. In both cases
     * the time radios and the custom-time entry follow the enable flag, so they cannot be tapped
     * while massage is off.
     */
    fun showMassageEnableStatus(enable:Boolean){
        if (!enable){
            binding.layoutModeMassage.rgMassageLevel.clearCheck()
            binding.layoutModeMassageTime.rgSitTime.clearCheck()
            binding.layoutModeMassage.ivMassageControlMode.isSelected=true
        }
        val radioGroup = binding.layoutModeMassageTime.rgSitTime
        for (i in 0  until radioGroup.childCount){
            radioGroup.getChildAt(i).isClickable=enable
        }
        binding.layoutModeMassageTime.tvDiySitTime.isEnabled=enable
    }

    /**
     * Same as the massage version, for the heating level and the heating-time controls.
     */
    fun showHeatingEnableStatus(enable:Boolean){
        if (!enable){
            binding.layoutModeHot.rgMassageLevel.clearCheck()
            binding.layoutModeHotCompressTime.rgSitTime.clearCheck()
        }
        val radioGroup = binding.layoutModeHotCompressTime.rgSitTime
        for (i in 0  until radioGroup.childCount){
            radioGroup.getChildAt(i).isClickable=enable
        }
        binding.layoutModeHotCompressTime.tvDiySitTime.isEnabled=enable
    }

    /**
     * Replaces the view's top margin with the status bar inset. Unlike updateMargin, the layout's
     * own margin is not kept. The view's parent must be a RelativeLayout.
     */
    fun setViewTopMargin(view: View){
        ViewCompat.setOnApplyWindowInsetsListener(
            view
        ) { v: View, insets: WindowInsetsCompat ->
            val layoutParams = v.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin=insets.systemWindowInsetTop
            insets
        }
    }

    /**
     * Shows the firmware update prompt when an update is needed and dismisses it otherwise. The
     * dialog is built once with the device's current version. For a forced update, dragging and
     * tapping outside do not close it. The back button always can.
     */
    override fun showOtaData(appVersionResult: AppVersionResult) {
        if (appVersionResult.isNeedUpdate == true) {
            info(
                TAG,
                "showOtaData: ${appVersionResult.upgradePackage}"
            )
            currentDevice?.let { data ->
                val jalralorDevice =
                    BleDeviceOperation.getInstance().getJalralorDevice(data.macAddress)
                jalralorDevice?.let { device ->
                    val lastVersion = device.deviceVersion
                    if (forceDialog == null) {
                        forceDialog = ForceUpdateDialog(this)
                        forceDialog!!.appVersionResult = appVersionResult
                        forceDialog!!.lastVersion = lastVersion
                        forceDialog!!.bindDeviceResultBean = currentDevice
                        val dialogView: BasePopupView? = XPopup.Builder(this)
                            .enableDrag(appVersionResult.isForceUpdate != true)
                            .isViewMode(true)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(appVersionResult.isForceUpdate != true)
                            .asCustom(forceDialog).show()
                        // If XPopup returns a view that is not showing yet, the phone vibrates and
                        // the dialog is shown again.
                        if (dialogView!=null && !dialogView.isShow){
                            startVib(this@C300IManagerActivity)
                            dialogView.show()
                        }

                    } else {
                        forceDialog?.let { dialog ->
                            if (!dialog.isShow) {
                                dialog.show()
                            }
                        }
                    }
                }
            }
        } else {
            forceDialog?.dismiss()
        }
    }

    override fun showOtaSuccess() {
        forceDialog?.let {
            it.dismiss()
        }
    }

    /**
     * Opens the sedentary reminder dialog and updates the on/off label from its result. Nothing
     * happens when no device is loaded.
     */
    fun showSitReminderDialog() {
        currentDevice?.let {
            showC300iDmSitReminderDialog(this , it.macAddress) {
                sitEnable -> showEnableText(sitEnable)
            }
        }
    }

    /**
     * The callback runs only when the dialog is dismissed and its sitEnable is non-null, so
     * closing without a choice leaves the label unchanged.
     */
    fun showC300iDmSitReminderDialog(
            context: Context,
            address: String?,
            method: (Boolean) -> Unit
    ) {
        val dialog = C300DmSitReminderDialog(context)
        dialog.macAddress = address
        dialog.dismissWith {
            dialog.sitEnable?.also {
                method.invoke(it)
            }
        }

        showDmDialog(context, dialog)
    }

    fun showMassageLevelDialog() {
        val massageLevelDialog = MassageComfortLevelDialog(this)
        massageLevelDialog.macAddress = currentDevice!!.macAddress
        showDragDialog(massageLevelDialog)
    }

    /**
     * Total running time of the current mode, in minutes. Positions below 4 always give 15.
     * Position 4 takes the longer of heating and massage, each with a floor of 10. For example,
     * heating on at 15 and massage on at 20 gives 20, heating off and massage on at 8 gives 10,
     * and both off gives 10.
     */
    fun getMaxTime():Int{
        if (modeSelectedPosition < 4) {
            return 15
        }else{
            val macAddress = currentDevice!!.macAddress
            val modeValue = getModeDataString(macAddress, modeSelectedPosition)
            if (TextUtils.isEmpty(modeValue)) {
                getDefaultModeData(modeSelectedPosition)
            } else if (modeValue != null) {
                gson(true).fromJson<C300ModeDataBean>(modeValue, object : TypeToken<C300ModeDataBean>() {}.type)
            }
            var myHotTime = 10
            var myMassageTime = 10
            if (binding.layoutModeHot.checkboxSysNotify.isChecked){
                myHotTime = max(10,hotTime)
            }else{
                myHotTime=10
            }
            if (binding.layoutModeMassage.checkboxMassage.isChecked){
                myMassageTime = max(myHotTime,massageTime)
            }else{
                myMassageTime=10
            }
            myMassageTime = max(myHotTime,myMassageTime)
            info(TAG, "getMaxTime: $hotTime $massageTime")
            return myMassageTime
        }
    }

    /**
     * Moves the waist seek bar to a mode's saved or default airbag level. Positions outside 0..4
     * use mode 0. With no airbag data the bar goes to 0. With initMode the saved level times 10 is
     * shown. Otherwise every mode except 4 resets the bar to 0 and mode 4 keeps its value.
     */
    fun setAirbagLevel(mode:Int,initMode: Boolean){
        val innerMode = if (mode < 0 || mode >= 5) 0 else mode
        var modeValue = getModeDataString(currentDevice?.macAddress, innerMode)
        var modeBean: C300ModeDataBean? = if (TextUtils.isEmpty(modeValue)) {
            getDefaultModeData(innerMode)
        } else {
            modeValue?.let {
                gson(true).fromJson<C300ModeDataBean>(it, object : TypeToken<C300ModeDataBean>() {}.type)
            }
        }
        if (modeBean?.modeSupportWaist==null){
            binding.layoutModeWaist.waistSupportSeekbar.setCurrentValue(0)
            return
        }
        var supportLevel = modeBean?.modeSupportWaist?.supportLevel

        if (initMode){
            binding.layoutModeWaist.waistSupportSeekbar.setCurrentValue(modeBean!!.modeSupportWaist!!.supportLevel*10)
        }else{
            if (mode!=4){
                binding.layoutModeWaist.waistSupportSeekbar.setCurrentValue(0)
            }
        }
        info(TAG, "setModeData:supportLevel $supportLevel")
    }

    fun getModePositionArray(): Array<Int> {
        return modePositionArray
    }

    /**
     * Opens the mode picker on the row that holds the current position. Picking a row sends the
     * scene value of modePositionArray[row] + 1. For example, row 0 sends 5. The panels are only
     * rebuilt, with loading and queries, when the position really changed.
     */
    fun showModeDialog() {
        val modeDialog = C300ModeDialog(this)
        modeDialog.macAddress = currentDevice!!.macAddress
        modeDialog.deviceInfoString = currentDevice!!.toJson()
        modeDialog.selectedPosition = modePositionArray.indexOf(modeSelectedPosition)
        modeDialog.setModeSelectListener(object : C300ModeDialog.ModeSelectListener {
            override fun onModeSelected(position: Int) {
                logControlEvent("ModeSelectClick_ModeTracking","Mode",modePositionArray[position]+1)
                sendDataToDevice(
                    setSceneModel(
                        modePositionArray[position] + 1,
                        currentDevice?.macAddress
                    ),
                    currentDevice?.macAddress
                )
                if (modeSelectedPosition != modePositionArray[position]) {
                    showModeView(modePositionArray[position], true, true)
                }
            }
        })
        showDragDialog(modeDialog)
    }


    fun getHotTime() = hotTime

    fun setHotTime(hotTime: Int) {
        this.hotTime = hotTime
    }

    fun getMassageModeLevel() = massageModeLevel

    /**
     * Shows the current code (massageModeLevel - 10, kept within 0..4) as the icon level and the
     * name, then moves the stored code to the next one, going from 14 back to 10. For example,
     * with 12 stored, index 2 is shown and 13 is kept, so the next tap shows index 3.
     */
    fun changeMassageModeLevel(mode: Int) {
        val level = massageModeLevel - 10
        info(TAG, "changeMassageModeLevel: $level")
        val index = level.coerceIn(0, 4)
        binding.layoutModeMassage.ivMassageControlMode.setImageLevel(index)
        binding.layoutModeMassage.tvMassageControlModeName.text = massageLevelNameList[index]
        // 切换到下一个按摩模式，超出后回到第一个
        massageModeLevel++
        if (massageModeLevel >= 15) {
            // The wrap keeps the stored code within 10..14, the range the index arithmetic above
            // expects.
            massageModeLevel = 10
        }
    }

    /**
     * Sets the icons on the shared row layouts, which have no screen-specific image of their own.
     */
    fun initViewSrc() {
        binding.layoutSupport.ivDmSwitch.setImageResource(C300iR.drawable.device_home_lumbar_support_icon)
        binding.layoutPlan.ivDmSwitch.setImageResource(C300iR.drawable.device_home_c300_plan)
        binding.layoutReminder.ivDmText.setImageResource(EquipmentR.drawable.device_home_sedentary)
    }

    /**
     * Analytics helpers. Each tags the event with the current device through getDeviceControlTag.
     * The overloads add an int or string parameter.
     */
    fun logControlEvent(original:String){
        pushEvent(this, getDeviceControlTag(currentDevice, original))
    }
    internal fun logControlEvent(original: String, tagName: String, value: Int) {
        pushEvent(
            this, getDeviceControlTag(currentDevice, original),
            getEventMap(tagName, value)
        )
    }
    internal fun logControlEvent(original: String, tagName: String, value: String) {
        pushEvent(
            this, getDeviceControlTag(currentDevice, original),
            mapOf(tagName to value)
        )
    }


    /**
     * Builds status queries for the features the given mode shows, then decides what to do. If a
     * scene is running and initMode is set, the saved mode data and the airbag level are applied
     * and the queries are not sent. If no scene is running and initMode is set, the massage and
     * heating switches are cleared. Without initMode, the queries are written once, guarded by
     * isFirstGet.
     */
    fun sendModeQueryData(mode: Int, initMode: Boolean) {
        val deviceMode = C300ModeValue.values()[mode]
        val sendValue: ArrayList<ByteArray> = ArrayList()
        when (deviceMode) {
            C300ModeValue.WAIST_SUPPORT -> {
                //护腰模式为 气囊数据
            }
            C300ModeValue.SIESTA -> {
                //午睡模式为 按摩数据
                sendValue.add(getVibrationMassageWaist())
                sendValue.add(getIntensityAdjustment())
                sendValue.add(getMassageModel())
            }
            C300ModeValue.VITALITY -> {
                //活力模式为 按摩数据
                sendValue.add(getVibrationMassageWaist())
                sendValue.add(getIntensityAdjustment())
                sendValue.add(getMassageModel())
            }
            C300ModeValue.RELAXING -> {
                //舒缓模式为 按摩 和 加热数据
                sendValue.add(getVibrationMassageWaist())
                sendValue.add(getIntensityAdjustment())
                sendValue.add(getMassageModel())

                sendValue.add(getHeatingWaistEnable())
                sendValue.add(getTemperatureAdjustment())
            }
            else -> {
                //自定义模式为 按摩 和 加热数据
                sendValue.add(getVibrationMassageWaist())
                sendValue.add(getIntensityAdjustment())
                sendValue.add(getMassageModel())
                sendValue.add(getMassageTime())

                sendValue.add(getHeatingWaistEnable())
                sendValue.add(getHeatingTime())
                sendValue.add(getTemperatureAdjustment())
            }
        }
        if (isSceneEnable) {
            if (initMode) {
                setModeData(modeSelectedPosition, true,currentDevice!!.macAddress)
                setAirbagLevel(modeSelectedPosition,true)
            } else if (isFirstGet) {
                BleDeviceOperation.getInstance().getJalralorDevice(currentDevice!!.macAddress).let {
                    if (it is C300IDevice) {
                        it.writeLongData(
                            C300iDataSend.getInstance().sendData(sendValue)!!
                        )
                        isFirstGet = false
                    }
                }
            }
        } else {
            val instance = BleDeviceOperation.getInstance()
            val device = instance.getJalralorDevice(currentDevice!!.macAddress)
            if (initMode) {
                clearCheck()
            } else if (device != null && device is C300IDevice && isFirstGet) {
                device.writeLongData(
                    C300iDataSend.getInstance().sendData(sendValue)!!
                )
                isFirstGet = false
            }
        }
    }

    /**
     * Turns both switches off in code and locks their sub-controls. No commands are sent, because
     * the listeners only send on a press.
     */
    fun clearCheck() {
        binding.layoutModeMassage.checkboxMassage.isChecked = false
        showMassageEnableStatus( false)
        binding.layoutModeHot.checkboxSysNotify.isChecked = false
        showHeatingEnableStatus( false)
    }


    fun getModeSelectedPosition() = modeSelectedPosition


    /**
     * Loads the drawables device_anim_1 to device_anim_30 by name into a looping animation of 100
     * ms per frame, 3 seconds per cycle. Every frame resource must exist, or the !! fails.
     */
    fun createDynamicAnimation(): Drawable {

        val animationDrawable = AnimationDrawable()

        var i = 1
        while (true){
            val frame = ContextCompat.getDrawable(
                this,
                resources.getIdentifier(
                    "device_anim_$i", "drawable",
                    packageName
                )
            )!!
            animationDrawable.addFrame(frame, 100)
            if (i == 30) break
            i++
        }

        animationDrawable.isOneShot = false

        return animationDrawable
    }

    /**
     * Only starts the animation. Passing false returns without stopping an animation that is
     * already running. Nothing happens until the frames have loaded.
     */
    fun enableDeviceAnim(enable: Boolean) {
        if (!enable){
            return
        }
        deviceAnimDrawable?.let {
            binding.ivPrd.setImageDrawable(it)
            (it as AnimationDrawable).start()
        }
    }

    fun getWorkInfo(){
    }

    fun setDeviceAnimDrawable(drawable: Drawable?){
        this.deviceAnimDrawable=drawable
    }

    /***
     * 清除设备服务气泡的显示状态
     */
    fun clearServiceStatus(){
        // Writes to the default MMKV store, not the user store used elsewhere, under
        // "KEY_Device_ServiceShow" plus the MAC.
        currentDevice?.let {
            MMKV.defaultMMKV().encode("KEY_Device_ServiceShow"+it.macAddress,false)
        }
    }

    fun getLastProgress(): Int {
        return lastProgress
    }

    fun setLastProgress(last:Int) {
         lastProgress=last
    }

    /**
     * Haptics and airbag commands for the waist seek bar. Values use ten times the level. While
     * dragging, the phone vibrates every 30 units. On release, a user drag sends position / 10 as
     * the level, for example 47 sends level 4, and the scene is turned on or off to match.
     */
    fun initSeekBar() {
        binding.layoutModeWaist.waistSupportSeekbar.setOnValueChangeListener(object : ScaleSelectView.OnValueChangeListener{
            // Shadows the callback parameter of the same name. It keeps the flag from the most
            // recent value change so that onStopTrackingTouch can tell whether the user dragged.
            private var isUserDragging: Boolean = false
            override fun onValueChange(value: Int, isUserDragging: Boolean) {
                this.isUserDragging=isUserDragging
                // Changes of less than 30 from the last recorded value are ignored entirely, so
                // the recorded value only moves in steps of about three levels.
                if ( abs(getLastProgress()-value)<30)return
                if (isUserDragging){
                    startVib(this@C300IManagerActivity)
                }
                setLastProgress(value)
            }

            override fun onStartTrackingTouch() {
                startRegionVib(this@C300IManagerActivity)
            }

            override fun onStopTrackingTouch(position: Int) {
                info(TAG, "onStopTrackingTouch: $position $isUserDragging")
                if (checkOpDevice(currentDevice?.macAddress,this@C300IManagerActivity)&& isUserDragging) {
                    startRegionVib(this@C300IManagerActivity)
                    var level = position/10
                    logControlEvent("LumbarSupportLevelSlide_LumbarSupportLevelTracking","Level",level)
                    info(TAG, "onStopTrackingTouch: $level")
                    var instance = BleDeviceOperation.getInstance()
                    val device = instance.getJalralorDevice(currentDevice!!.macAddress) as C300IDevice
                    val scenMode= device.scenMode
                    val sceneEnable= getSceneEnable()
                    val sendValue = ArrayList<ByteArray>().apply {
                        add(setAirbagWaistLevel(level))
                        info(TAG, "onStopTrackingTouch: $modeSelectedPosition $scenMode")
                        // A non-zero level outside mode 4 turns on a scene that is not running.
                        // Level 0 outside mode 4 turns the scene off only when massage and heating
                        // are both off as well. In mode 4 only the level is sent.
                        if (level!=0){
                            if (!sceneEnable && modeSelectedPosition!=4){
                                add(enableSceneModel(true))
                                add(getSceneSwitch())
                                add(getMassageTime())
                                add(getHeatingTime())
                            }
                        }else{
                            if (modeSelectedPosition!=4){
                                val heatEnable = binding.layoutModeHot.checkboxSysNotify.isChecked
                                val massageEnable = binding.layoutModeMassage.checkboxMassage.isChecked
                                if (!heatEnable && !massageEnable){
                                    add(enableSceneModel(false))
                                    add(getSceneSwitch())
                                }
                            }
                        }
                    }
                    device.writeLongData(
                        C300iDataSend.getInstance().sendData(sendValue)!!
                    )
                }
            }
        })
    }

    /**
     * Opens the custom light dialog for the current device. It is marked as opened from this
     * screen.
     */
    fun showC300LightDialog(){
        val lightSettingDialog = C300LightSettingDialog(this)
        lightSettingDialog.isFromDmPage=true
        currentDevice?.let { lightSettingDialog.macAddress = it.macAddress }
        showDragDialog(lightSettingDialog)
    }

    /**
     * Highlights the tapped palette entry at once, before the device replies, and sends that
     * colour.
     */
    fun onLightItemClick(position:Int){
        logControlEvent("AmbientLightColorClick_AmbientLightColorTracking","Color",modeLightAdapter.data[position].toString())
        modeLightAdapter.selectedPosition = position
        modeLightAdapter.notifyDataSetChanged()
        setLightColor(modeLightAdapter.data[position])
    }

    /**
     * Builds one batch: switch to single-colour mode 1 when the light is in mode 4, turn the light
     * on with a query when it is off, then set the colour. The batch goes through offerValue
     * instead of checkSceneEnable.
     */
    fun setLightColor(color:Int){
        info(TAG, "setLightColor: $color ${Color.RED}")
        val sendValue:ArrayList<ByteArray> = ArrayList()
        if (lightMode==4){
            sendValue.add(setAmbientLightModel(1,currentDevice?.macAddress))
            showCenterToast("氛围灯已切换为单色模式")
        }
        modeLightAdapter.jalralorDevice?.let {
            if (!it.lightEnable){
                sendValue.add(
                    enableAmbientLight(
                        true,
                        currentDevice?.macAddress
                    )
                )
                sendValue.add(getAmbientLight())
            }
        }
        sendValue.add(setColor(color,currentDevice?.macAddress))
        BleDeviceOperation.getInstance().offerValue(sendValue,currentDevice!!.macAddress)
    }

    /**
     * Custom duration picker. Mode 0 is massage and any other value is heating, and the current
     * minutes are preset. On confirm, the matching field is updated, the radio group is synced,
     * and the new time is sent. Cancelling only logs an event.
     */
    fun showDiyTimeDialog(mode:Int){
        var time:String=if (mode==0){
            massageTime.toString()
        } else hotTime.toString()
        showSitTimeDiyPicker(
            this,time,mode,null,{},object : CommonPickerListener {
                override fun onItemSelected(position: Int, item: String?) {
                    val s = item + (getShowText("common_minute", this@C300IManagerActivity) ?: "分钟")
                    if (mode==0){
                        logControlEvent("MassageCustomTimeConfirmClick_MassageDurationTracking","Time",item!!.toInt())

                        // massageTime is updated before setCheckTime and the send, so getMaxTime
                        // and the next picker see the custom value.
                        massageTime = item.toInt()
                        binding.layoutModeMassageTime.tvDiySitTime.text=s
                        val massageTimes = arrayOf(15, 20, 30)
                        setCheckTime(
                            massageTime,
                            massageTimes,
                            binding.layoutModeMassageTime.rgSitTime,
                            binding.layoutModeMassageTime.tvDiySitTime
                        )
                        setDeviceMassageTime(massageTime)
                    }else{
                        logControlEvent("HeatingCustomTimeConfirmClick_HeatingDurationTracking","Time",item!!.toInt())

                        setHotTime(item.toInt())
                        setCheckTime(
                            getHotTime(),
                            getHeatingTimeArray(),
                            binding.layoutModeHotCompressTime.rgSitTime,
                            binding.layoutModeHotCompressTime.tvDiySitTime
                        )
                        sendDataToDevice(
                            setHeatingTime(getHotTime(),currentDevice?.macAddress),
                            currentDevice!!.macAddress,
                        )
                    }
                }
                override fun onCancel(){
                    logControlEvent(if (mode==0) "MassageCustomTimeCancelClick" else "HeatingCustomTimeCancelClick")
                }
            }, 360
        )
    }



}
