/*
 * Shows one bound smart-seat device, lets the user drive it over Bluetooth, and keeps the page in
 * step with what the device reports. On start the page resolves the device from the intent extra
 * or the database, builds the grid of massage scenes, and queues a batch of query commands.
 * Replies come back on LiveDataBus channels and are filtered by MAC address before they touch the
 * shared fields (levels, times, battery, charge) and the views. Connection changes drive masks
 * that block the controls while the device is not connected. Clicks report tracking events and
 * open settings pages, dialogs or routed pages.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager

import com.ralravan.common.router.CommonRouterManger
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.ScoreDialogService
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.polidea.rxandroidble2.RxBleConnection
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.ble.JalralorDevice
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.deviceGuide.DeviceGuideDialog
import com.jalralor.JalralorSmart.deviceRouter.DeviceRouteContext
import com.jalralor.JalralorSmart.dmDialog.DeviceUpdateDialog
import com.jalralor.JalralorSmart.entiy.AppVersionResult
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.DeviceConnectAction
import com.jalralor.JalralorSmart.entiy.DeviceNotifyData
import com.jalralor.JalralorSmart.entiy.DeviceVersionQuery
import com.jalralor.JalralorSmart.entiy.MassageModeBean
import com.jalralor.JalralorSmart.entiy.QueryActivityByDay
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.ScoreDialogTriggerStore
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getDataType
import com.jalralor.JalralorSmart.utils.getIntValue
import com.jalralor.JalralorSmart.utils.getCurrentMassageMode
import com.jalralor.JalralorSmart.utils.toHex
import com.jalralor.JalralorSmart.utils.getMassageInfo
import com.jalralor.JalralorSmart.utils.getSitTime
import com.jalralor.JalralorSmart.utils.getChargeState
import com.jalralor.JalralorSmart.utils.getMassageModeLevel
import com.jalralor.JalralorSmart.utils.getDeviceVersion
import com.jalralor.JalralorSmart.utils.checkWifiState
import com.jalralor.JalralorSmart.utils.getHardVersion
import com.jalralor.JalralorSmart.utils.getShoudlerTotalTime
import com.jalralor.JalralorSmart.utils.getWaistTotalTime
import com.jalralor.JalralorSmart.utils.getShoudlerMassageCountTime
import com.jalralor.JalralorSmart.utils.getWaistMassageCountTime
import com.jalralor.JalralorSmart.utils.stopAllMassage
import com.jalralor.JalralorSmart.utils.getSelectRegion
import com.jalralor.JalralorSmart.utils.getDeviceShowName
import com.jalralor.JalralorSmart.utils.getT6V2Spu
import com.jalralor.JalralorSmart.utils.checkOpDevice
import com.jalralor.JalralorSmart.utils.preConnectDevice
import com.jalralor.JalralorSmart.utils.showDeviceUpdateDialog
import com.jalralor.JalralorSmart.utils.showDmAirDialog
import com.jalralor.JalralorSmart.utils.showDmShoudlerDialog
import com.jalralor.JalralorSmart.utils.showDmSitReminderDialog
import com.jalralor.JalralorSmart.utils.showVoiceCtrlDialog
import com.jalralor.JalralorSmart.utils.showLowBatteryDialog
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getMassageModeArray
import com.jalralor.JalralorSmart.utils.getDevicePicture
import com.jalralor.JalralorSmart.utils.appendSpace
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.setListSafeListener
import com.jalralor.JalralorSmart.view.ServiceFloatView
import com.jalralor.common.R
import com.jalralor.equipment.databinding.ActivityDmBinding
import com.tencent.mmkv.MMKV

import eightbitlab.com.blurview.RenderScriptBlur

import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Date

import kotlin.math.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Registered under this route path so other modules can open the page by path; the device arrives
 * as JSON in the "KEY_DEVICE" extra, or the database supplies the current device when the extra is
 * empty.
 */
@Route(path = "/module_equipment/DmActivity")
class DmActivity : BaseActivity<ActivityDmBinding>(ActivityDmBinding::inflate) {

    private val TAG = "DmActivity"
    /**
     * Last connection state drawn by showConnectionStateView; it stays null until the first call,
     * so the first state is always drawn and later repeats of the same state are skipped.
     */
    private var lastState: String? = null

    /**
     * Tracking event names indexed by scene position in the massage grid; the seven entries line
     * up with the seven durations in selectedModeTime and in onMassageClick, so a position must
     * stay below seven.
     */
    private var massageEventName = arrayOf(
        "OfficeSceneClick_OfficeSceneTracking", "NapSceneClick_NapSceneTracking",
        "ShoulderRelaxationSceneClick_ShoulderRelaxationTracking",
        "WaistSoothingSceneClick_WaistSoothingTracking", "SportsRecoverySceneClick_SportsRecoveryTracking",
        "WakeUpSceneClick_WakeUpTracking", "BedtimeSoothingSceneClick_BedtimeSoothingTracking"
    )

    companion object

    /**
     * The device this page controls, set once by initDeviceInfo during init; most handlers read
     * its macAddress to address commands and to drop notifications from other devices.
     */
    var currentDevice: BindDeviceResultBean? = null
        private set
    private var deviceStateDisposable: Disposable? = null

    /**
     * Writes a minute count as hours and minutes with the unit words drawn smaller and in the
     * secondary colour. For 135 the hour part is 2 and the minute part 15, so the text reads "2",
     * spacer, hour word, spacer, "15", spacer, minute word. For 45 the hour part is skipped and
     * only the minute part is written, and 0 still shows a 0 with the minute word.
     */
    fun setAcValue(textView: TextView, value: Int) {
        val hours = value / 60
        val minutes = value % 60
        val builder = SpannableStringBuilder()
        if (hours > 0) {
            builder.append(hours.toString())
            val sizeSpan = AbsoluteSizeSpan(ScreenUtils.dip2px(textView.context, 13.0f))
            // Both span starts are taken before the spacer is appended, so the smaller size and
            // the secondary colour cover the spacer as well as the unit word; the numbers keep the
            // TextView's own style.
            val sizeStart = builder.length
            val colorSpan = ForegroundColorSpan(resources.getColor(R.color.fg_3))
            val colorStart = builder.length
            // Falls back to the built-in literal when getShowText has no text for the key.
            val hourText = getShowText("common_hour") ?: "时"
            builder.appendSpace(ScreenUtils.dip2px(textView.context, 2.0f)).append(hourText)
            builder.setSpan(colorSpan, colorStart, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.setSpan(sizeSpan, sizeStart, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // The minute part is written even when it is 0 and hours are shown, so 120 becomes "2 hour
        // 0 minute" rather than dropping the minutes.
        builder.appendSpace(ScreenUtils.dip2px(textView.context, 2.0f)).append(minutes.toString())
        val sizeSpan = AbsoluteSizeSpan(ScreenUtils.dip2px(textView.context, 13.0f))
        val sizeStart = builder.length
        val colorSpan = ForegroundColorSpan(resources.getColor(R.color.fg_3))
        val colorStart = builder.length
        val minuteBuilder = builder.appendSpace(ScreenUtils.dip2px(textView.context, 2.0f))
        minuteBuilder.append(getShowText("common_minute") ?: "分钟")
        builder.setSpan(colorSpan, colorStart, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(sizeSpan, sizeStart, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // A SpannedString copy is set so the view holds a fixed snapshot and not the builder that
        // was used.
        textView.text = SpannedString(builder)
    }

    // 未连接时在最上层盖一层遮罩，连接后移除
    fun addMask(state: String, viewGroup: ViewGroup, z: Boolean) {
        // Only the topmost child is checked for the "mask" tag, so at most one mask sits on a
        // group and repeated calls with the same state change nothing. The group needs at least
        // one child, because the last child's tag is read without a null check.
        if (state == RxBleConnection.RxBleConnectionState.CONNECTED.toString()) {
            val lastIndex = viewGroup.childCount - 1
            if ("mask" == viewGroup.getChildAt(lastIndex).tag) {
                viewGroup.removeViewAt(lastIndex)
            }
        } else {
            val childCount = viewGroup.childCount
            if ("mask" != viewGroup.getChildAt(childCount - 1).tag) {
                val maskView = View(this)
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
                maskView.setBackgroundResource(R.drawable.bg_dm_mask)
                // An empty handler is registered on the mask, so clicks on it run no action of
                // their own.
                maskView.setSafeListener { }
                maskView.layoutParams = params
                maskView.tag = "mask"
                // Adding at index childCount puts the mask above every existing child, which is
                // also where the connected branch looks for it when removing it.
                viewGroup.addView(maskView, childCount)
            }
        }
    }

    /**
     * The order matters: init sets currentDevice through initDeviceInfo, and getDeviceInfo,
     * showGuideDialog, initTag, the page name and writeMqttInfo all read that device, so they must
     * run after init. initMassageMode runs before init so the adapter exists when init first draws
     * the connection state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarDarkMode(!isDarkMode(), 0)
        isWifiSuccessFinish = false
        binding.rlDm.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        updateMargin()
        initMassageMode()
        init()
        getDeviceInfo()
        showGuideDialog()
        initTag()
        diyPageName = currentDevice.getDeviceControlPageName()
        currentDevice?.let {
            writeMqttInfo(it)
        }
        fitEdgeToEdge(binding.root)
        updatePopup()
    }

    /**
     * Builds a three-column grid of scene cards. The number of cards comes from the length of
     * deviceMassageModeArray; titles and subtitles come from rows 0 and 1 of getMassageModeArray
     * at the same index, so both rows must be at least that long.
     */
    fun initMassageMode() {
        val deviceMassageModeArray = resources.getStringArray(R.array.deviceMassageModeArray)
        val layoutManager = object : GridLayoutManager(this@DmActivity, 3) {
            // Vertical scrolling is switched off so the grid lays out at full height and the outer
            // NestedScrollView does all the scrolling.
            override fun canScrollVertically() = false
        }
        massageAdapter = MassageAdapter()
        val list = ArrayList<MassageModeBean>()
        val massageModeArray = getMassageModeArray(this)
        deviceMassageModeArray.forEachIndexed { index, _ ->
            val massageModeBean = MassageModeBean(0)
            massageModeBean.title = massageModeArray[0]!![index]
            massageModeBean.subTitle = massageModeArray[1]!![index]
            list.add(massageModeBean)
        }
        massageAdapter.setList(list)
        massageAdapter.setListSafeListener { _, _, position ->
            onMassageClick(position)
        }
        binding.recyclerViewMassageMode.adapter = massageAdapter
        binding.recyclerViewMassageMode.layoutManager = layoutManager
    }

    /**
     * Replaces each static label with its localized text; a label whose key returns null keeps the
     * text it already has.
     */
    override fun initLanguage() {
        super.initLanguage()
        getShowText("device_sit_time", binding.tvSitTitle.context)?.let {
            binding.tvSitTitle.text = it
        }
        getShowText("device_massage_time", binding.tvMassageTime.context)?.let {
            binding.tvMassageTime.text = it
        }
        getShowText("device_offset_time", binding.tvOffSitTitle.context)?.let {
            binding.tvOffSitTitle.text = it
        }
        getShowText("device_battery", binding.tvBatteryValue.context)?.let {
            binding.tvBatteryValue.text = it
        }
        getShowText("device_massage", binding.tvMassage.context)?.let {
            binding.tvMassage.text = it
        }
        getShowText("device_ventilation", binding.tvAirTitle.context)?.let {
            binding.tvAirTitle.text = it
        }
        getShowText("device_lumbar_adjustment", binding.tvDmWrist.context)?.let {
            binding.tvDmWrist.text = it
        }
        getShowText("device_sedentary", binding.tvDmAlert.context)?.let {
            binding.tvDmAlert.text = it
        }
        getShowText("device_voice_function", binding.tvDmVoice.context)?.let {
            binding.tvDmVoice.text = it
        }
        getShowText("device_health_measure", binding.tvHealthTitle.context)?.let {
            binding.tvHealthTitle.text = it
        }
        getShowText("device_audio_settings", binding.tvAudioTitle.context)?.let {
            binding.tvAudioTitle.text = it
        }
        getShowText("device_wifi_disconnected_tips", binding.tvWifiDiscTips.context)?.let {
            binding.tvWifiDiscTips.text = it
        }
        getShowText("device_massage_type_title", binding.tvMassageTitle.context)?.let {
            binding.tvMassageTitle.text = it
        }
    }


    /**
     * Redraws the controls for a connection state string. Only the CONNECTED string enables them;
     * every other state greys the massage button to 0.6 alpha, shows the blocking overlays and
     * masks the audio, health and massage cards. CONNECTING gets its own label, and every other
     * non-connected state shows the disconnected label.
     */
    fun showConnectionStateView(it: String) {
        if (lastState == null || it != lastState) {
            lastState = it
        } else {
            return
        }
        val canClick = it == RxBleConnection.RxBleConnectionState.CONNECTED.toString()
        val alpha = if (canClick)
            1.0f
        else
            0.6f


        if (canClick) {
            binding.viewMaskDmOp1.visibility = View.GONE
            binding.viewMaskDmOpMassage.visibility = View.GONE
            // On connect the battery icon is not forced visible; showBattery decides, and it hides
            // the icon while the device's level is still unknown.
            showBattery()
            binding.tvDisconnect.text = getShowText("device_connected") ?: "已连接"
            binding.ivConnectStates.setImageResource(R.drawable.tp_bluetooth_hover)
            binding.tvDisconnect.setTextColor(Color.parseColor("#3599FF"))
        } else {
            binding.tvDisconnect.setTextColor(Color.parseColor("#6A7178"))
            // The battery icon is hidden while disconnected because the last known level may be
            // stale.
            binding.ivDmBattery.visibility = View.INVISIBLE
            binding.viewMaskDmOp1.visibility = View.VISIBLE
            binding.viewMaskDmOpMassage.visibility = View.VISIBLE
            binding.tvDisconnect.text = if (it == RxBleConnection.RxBleConnectionState.CONNECTING.toString()) getShowText("device_connecting")
                ?: "正在连接..." else getShowText("device_disconnected") ?: "未连接"
            binding.ivConnectStates.setImageResource(R.drawable.tp_bluetooth_disconnect)
        }
        getShowText("device_massage", binding.btToMassage.context)?.let { text ->
            binding.btToMassage.text = text
        }
        binding.btToMassage.isClickable = canClick
        binding.btToMassage.alpha = alpha
        addMask(it, binding.rlDMAudio, true)
        addMask(it, binding.rlDmHealth, true)
        addMask(it, binding.rlDmMassage, true)
        // The guard stops a call that comes before initMassageMode from touching an adapter that
        // has not been created yet.
        if (this::massageAdapter.isInitialized) {
            massageAdapter.isConnected = it == RxBleConnection.RxBleConnectionState.CONNECTED.toString()
            massageAdapter.notifyDataSetChanged()
        }

    }

    /**
     * Opens the Wi-Fi configuration page through the router. The page data is built from the
     * current device, or is an empty JSON object when there is none, and the "spuCode" key is
     * always set to the fixed code, replacing any value the device data held.
     */
    fun toKuiklyWifiPage() {
        var jsonData = JSONObject()
        currentDevice?.let {
            jsonData = DeviceRouteContext().getKuiklyData(it)
        }
        jsonData.put("spuCode", "C05A01A01")
        CommonRouterManger.getInstance().navigationActivityParams("/kuiklytest/KuiklyRenderActivity", "pageName" to "DeviceWifiConfigPager", "pageData" to jsonData.toString())
        this.overridePendingTransition(R.anim.zoomin, R.anim.fade_out)
    }

    /**
     * Reads the MQTT endpoint, port and TLS flag of the selected region and only logs them
     * together with the device name and product key; nothing is sent to the device here. Without a
     * selected region nothing happens.
     */
    fun writeMqttInfo(bindDevice: BindDeviceResultBean) {
        val deviceName = bindDevice.deviceName
        val productKey = bindDevice.productKey
        getSelectRegion(this)?.let { selectRegion ->
            val mqttEndpoint = selectRegion.mqttEndpoint
            val mqttPort = selectRegion.mqttPort
            val enabledMqttTls = selectRegion.isEnabledMqttTls

            info(
                TAG,
                "writeMqttInfo: $deviceName $productKey $mqttEndpoint $mqttPort $enabledMqttTls"
            )
        }

    }

    /**
     * Sets each card's tag to the device-specific tracking name for its click event. These tags
     * are on the cards themselves, so they do not collide with the "mask" tag that addMask looks
     * for on the children of those cards.
     */
    fun initTag() {
        binding.llDmSit.tag = getTag("DepartureActivityClick")
        binding.rlDmMassage.tag = getTag("MassageCardClick")
        binding.ivDmNextMassage.tag = getTag("MassageSettingClick")
        binding.rlDmShoulder.tag = getTag("LumbarAdjustmentClick")
        binding.rlDmSitAlert.tag = getTag("SedentaryRemindersClick")
        binding.rlDmAir.tag = getTag("SeatVentilationClick")
        binding.rlDMVoice.tag = getTag("VoiceFuctionClick")
        binding.rlDmHealth.tag = getTag("HealthDetectionClick")
        binding.rlDMAudio.tag = getTag("AudioSettingClick")

    }

    /**
     * Returns the device-specific tag for an event, or an empty string when no device is loaded.
     */
    fun getTag(eventName: String): String {
        currentDevice?.let {
            return it.getDeviceControlTag(eventName)
        }
        return ""
    }

    /**
     * Handles a tap on scene card position it. Tapping the highlighted card runs stopMassage and
     * reports "isOpen" 0. Otherwise, only when BleDeviceOperation allows operating the device, it
     * reports "isOpen" 1, highlights the card, starts that scene on the device and fills the
     * progress view; when operation is not allowed a low-battery toast is shown and nothing is
     * sent.
     */
    fun onMassageClick(it: Int) {
        val map = HashMap<String, String>()
        val event = massageEventName[it]
        if (massageAdapter.selectedItem == it) {
            stopMassage()
            map["isOpen"] = "0"
            pushEvent(this, currentDevice.getDeviceControlTag(event), map)
            return
        }
        if (BleDeviceOperation.getInstance().isCouldOp(currentDevice?.macAddress!!)) {
            map["isOpen"] = "1"
            pushEvent(this, currentDevice.getDeviceControlTag(event), map)
            // Both body areas start enabled; position 2 clears the waist flag and position 3
            // clears the shoulder flag, so each of those two scenes drives one area only.
            waistEnable = true
            shoudlerEnable = true
            if (it == 2) {
                waistEnable = false
            }
            if (it == 3) {
                shoudlerEnable = false
            }
            massageAdapter.selectedItem = it
            massageAdapter.notifyDataSetChanged()
            updatePopup("INTELLIGENT_SCENE")
            BleDeviceOperation.getInstance().getJalralorDevice(currentDevice?.macAddress)?.startMassage(it)
            val deviceMassageModeArray = resources.getStringArray(R.array.deviceMassageModeArray)
            val massageModeArray = getMassageModeArray(this)
            val title = massageModeArray[0]!![massageAdapter.selectedItem]
            val secondText = getShowText("common_minute") ?: "分钟"
            // Per-scene durations in minutes, indexed like selectedModeTime. For position 4 the
            // label becomes the first line of the scene title, a space, then 20 and the minute
            // word.
            val time = intArrayOf(10, 15, 15, 5, 20, 10, 5)
            binding.tvDmMassageTime.text = "${title.split("\n")[0]} ${time[massageAdapter.selectedItem]}$secondText"
            binding.dmMassageProgressView.massageEnable = true
            binding.dmMassageProgressView.drawProgress = true
            // Passing the full duration as both current and total draws the ring as full when a
            // scene has just started; later time notifications lower the current value through
            // showMassageTime.
            binding.dmMassageProgressView.updateProgress(selectedModeTime[it], selectedModeTime[it])
        } else {
            showTopToast(getShowText("device_low_battery_warning") ?: "电量过低，请接入电源或充电后再使用此功能")
        }
    }


    /**
     * Leaves the page once the base activity has cleared the device.
     */
    override fun clearDevice() {
        super.clearDevice()
        finish()
    }

    /**
     * Pushes the connection label below the status bar. The margin from the layout is captured
     * once, and every inset pass sets it to that base plus the inset, so repeated passes do not
     * pile up: a base of 12 px with an 80 px inset always gives 92 px.
     */
    fun updateMargin() {
        info(TAG, "updateMargin: ")
        val params = binding.tvDisconnect.layoutParams as ConstraintLayout.LayoutParams
        var top = params.topMargin


        ViewCompat.setOnApplyWindowInsetsListener(binding.tvDisconnect) { v, insets ->
            val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
            info(
                TAG,
                "updateMargin: ${v.toString()} ${layoutParams.topMargin} ${insets.systemWindowInsetTop}"
            )
            layoutParams.topMargin = top + insets.systemWindowInsetTop
            insets
        }
    }

    /**
     * Queues seven query commands in one batch for the current MAC. The answers do not come back
     * here; they arrive later on the LiveDataBus channels watched in initListener, which update
     * the views.
     */
    fun getDeviceInfo() {
        val commandList = ArrayList<ByteArray>()
        commandList.add(getSitTime())
        commandList.add(getChargeState())
        commandList.add(getMassageModeLevel())
        commandList.add(getDeviceVersion())
        commandList.add(checkWifiState())
        commandList.add(getMassageInfo())
        commandList.add(getHardVersion())
        BleDeviceOperation.getInstance().offerValue(commandList, currentDevice?.macAddress)
    }

    override fun onResume() {
        super.onResume()
        // A pending score-dialog key, when consume returns one, is used to query the rating dialog
        // each time the page comes back to the front.
        val key = ScoreDialogTriggerStore.consume()
        if (key != null) {
            val service = CommonRouteServiceManager.provide(ScoreDialogService::class.java) as ScoreDialogService?
            service?.init(this)
            service?.queryScoreDialog(this, key)
        }
        // The display name is reloaded from the database on every resume, so a name changed on
        // another page shows when the user returns.
        currentDevice?.let {
            DbHelper.getInstance().bindEquipmentInfoDao?.
                queryDevice(it.equipmentId)?.let { device ->
                device.getDeviceShowName(this)?.let {
                    binding.tvHistoryTitle.text = it
                }
            }
        }
    }

    /**
     * Wires the page once the views exist: layout tweaks for small or tablet screens, resolving
     * the device, listeners for every card, the blur header, the first connection check and the
     * data observers. The connection section reads currentDevice with a non-null assertion, so a
     * device must have been resolved by initDeviceInfo.
     */
    fun init() {
        binding.viewMaskDmOp1.setSafeListener { }
        // Closing the floating service button hides it and stores, per device, that it should stay
        // hidden; getServiceStatus reads that flag at the end of init.
        binding.serviceFloatView.setOnFloatClickListener(object : ServiceFloatView.OnFloatClickListener {
            override fun onDismiss() {
                binding.serviceFloatView.visibility = View.GONE
                clearServiceStatus()
            }

            override fun onClick(view: View) {
                startActivity(DMServiceActivity::class.java)
            }
        })
        val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        val density = metrics.density
        // Height in dp decides the compact layout: 1920 px at density 3.0 is 640 dp, which is
        // under the 675 threshold, while 2340 px at 3.0 is 780 dp, which is not.
        val heightDp = (height / density).toInt()
        info(
            TAG,
            "init: " + heightDp + " " + (width / density).toInt() + " 放大模式" + isDisplayScaled(this)
        )
        val layoutParams = binding.llDmAc.layoutParams as RelativeLayout.LayoutParams
        // The tablet margin is set first, and a compact screen then overwrites it with 8 dp,
        // because the height check runs after this one.
        if (isPad(this)) {
            layoutParams.bottomMargin = ScreenUtils.dip2px(this, 30.0f)
        }
        // 动态调整高度和宽度或者 margin
        if (heightDp < 675) {
            layoutParams.bottomMargin = ScreenUtils.dip2px(this, 8.0f)

            val lp = binding.ivPrd.layoutParams
            // The product image is shrunk only when the display is not zoomed, since a zoomed
            // display already changes the dp size.
            if (!isDisplayScaled(this))
            {
                lp.height = ScreenUtils.dip2px(this, 120.0f)
                lp.width = ScreenUtils.dip2px(this, 78.0f)
            }
        }

        val device = intent?.getStringExtra("KEY_DEVICE")
        // Must run before anything below that reads currentDevice, including the MAC captured for
        // the card listeners.
        initDeviceInfo(device)
        binding.ivDmBattery.setImageLevel(5)
        setViewTopMargin(binding.rlManTitle)
        initListener()
        binding.ivToMore.setSafeListener {
            // 跳转详情页
            val intent = Intent(this@DmActivity, MoreSettingActivity::class.java)
            // The settings page gets the device as JSON and is started through launcherSetting,
            // which closes this page when that page returns RESULT_OK.
            intent.putExtra("KEY_DEVICE", Gson().toJson(currentDevice))
            launcherSetting.launch(intent)
        }

        val deviceMac = currentDevice?.macAddress
        toCheckDeviceBindState(deviceMac)
        binding.ivCancel.setSafeListener {
            finish()
        }
        binding.rlDMAudio.setSafeListener {
            toAudioSetActivity(deviceMac)
        }
        binding.ivDmNextMassage.setSafeListener {
            toMassageActivity()
        }
        binding.rlDmHealth.setSafeListener {
            // A device extra of exactly "{}" blocks the health page.
            if (device == "{}") {
                return@setSafeListener
            }
            toHealthActivity(currentDevice?.equipmentType.toString())
        }
        binding.rlDmAir.setSafeListener {
            showAirDialog(deviceMac)
        }

        binding.rlDmShoulder.setSafeListener {
            toLumbarAdjustmentActivity(deviceMac)
        }
        binding.rlDmSitAlert.setSafeListener {
            toSedentary(deviceMac)
        }
        //语音功能
        binding.rlDMVoice.setSafeListener {
            toVoiceActivity(deviceMac)
        }

        binding.rlWifiDmTips.setSafeListener {
            toKuiklyWifiPage()
        }

        binding.blurView.setupWith(binding.rlDm, RenderScriptBlur(this))
            .setBlurAutoUpdate(true)
        binding.blurView.visibility = View.GONE
        // The blurred header is shown only after the content has scrolled more than 40 dp and is
        // hidden again above that point.
        binding.NestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY > ScreenUtils.dip2px(this, 40.0f)) {
                binding.blurView.visibility = View.VISIBLE
            } else {
                binding.blurView.visibility = View.GONE
            }
        })


        val macAddress = currentDevice!!.macAddress

        val deviceOperation = BleDeviceOperation.getInstance()
        val deviceMap =  deviceOperation.deviceMap

        // The state defaults to DISCONNECTED when the device map is null or holds no entry for
        // this MAC, or when the device reports no state.
        var deviceState = RxBleConnection.RxBleConnectionState.DISCONNECTED
        var device1: JalralorDevice? = null
        if (deviceMap != null) {
            device1 = deviceMap[macAddress]
            deviceState = device1?.connectionStateOrNull() ?: RxBleConnection.RxBleConnectionState.DISCONNECTED
        }

        // CONNECTED copies the device's cached battery and charge into this page; DISCONNECTED
        // starts a pre-connect; any other state, such as connecting, is left to run and is
        // followed through listenerDeviceState.
        when(deviceState)
        {
            RxBleConnection.RxBleConnectionState.CONNECTED -> {
                val jalralorDevice1 = device1
                jalralorDevice1?.let {
                    batteryLevel = jalralorDevice1.batteryLevel
                    showCharge(jalralorDevice1.isCharge)
                }
            }
            RxBleConnection.RxBleConnectionState.DISCONNECTED -> {
                toConnectDevice(macAddress!!)
            }
            else -> {

            }
        }

        // Draws the starting state once here; later changes arrive through the connection-state
        // channel registered next.
        showConnectionStateView(deviceState.toString())
        listenerDeviceState()

        binding.llDmAc.setSafeListener {
            toTagPager(device, "AVRDetailsClick")
        }
        // Both statistic cards report their own tracking event and then open the same history page
        // with the device extra.
        binding.tvDmAcValue0.setSafeListener {
            toWaistStatisticsActivity()
            toTagPager(device, currentDevice?.getDeviceControlTag("CapturedAmountClick"))
        }
        binding.tvDmAcValue1.setSafeListener {
            toMassageStatisticsActivity()
            toTagPager(device, currentDevice?.getDeviceControlTag("MassageAmountClick"))
        }
        binding.llDmSit.setSafeListener {
            toTagPager(device, "DepartureCardClick")
        }
        showActivityData()
        binding.dmMassageProgressView.setSafeListener {
            toMassageActivity()
        }
        // The floating service button shows unless it was closed for this device before.
        binding.serviceFloatView.visibility = if (getServiceStatus()) View.VISIBLE else View.GONE

    }

    /**
     * Unpacks the device-manager report, which must hold at least 14 ints at fixed positions. Of
     * these, only the temperature mode, the auto-lock time and the sedentary-alert state are acted
     * on; the alert shows as on only when its value is exactly 1.
     */
    fun showDeviceInfo(it: IntArray) {
        val time = it[0]
        val sitOffsetState = it[1]
        val adsorpt = it[2]
        val sitOffsetTimeSet = it[3]
        val deviceState = it[4]
        val keepWarmTimeSet = it[5]
        val keepWarmTime = it[6]
        val shoulderLevel = it[7]
        val shoulderTime = it[8]
        val waistLevel = it[9]
        val autoLockTime = it[10]
        val waistTime = it[11]
        val tempMode = it[12]
        val tempState = it[13]
        showTempData(tempMode)
        showLockTime(autoLockTime)
        val sitOffsetStateShow = sitOffsetState == 1
        showEnableText(sitOffsetStateShow, binding.tvDmAlertEnable)
    }

    /**
     * Cleared when a 4430 notification arrives.
     */
    private var isInitDeviceInfo = false

    fun showTempData(it: Int) {
    }

    /**
     * Position of the last reported auto-lock time in the preset list; showLockTime sets it.
     */
    private var selectedLockIndex = 0

    lateinit var massageAdapter: MassageAdapter
    /**
     * Closes this page when the settings page finishes with RESULT_OK.
     */
    val launcherSetting = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            finish()
        }
    }
    /**
     * When the massage page returns RESULT_OK the massage info is queried again, so the scene card
     * and the progress view catch up with what was changed there.
     */
    private val launchMassage = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            val commandList = ArrayList<ByteArray>()
            commandList.add(getMassageInfo())
            BleDeviceOperation.getInstance().offerValue(commandList, currentDevice?.macAddress)
        }
    }

    /**
     * Any event on the connection channel triggers a fresh read of this MAC's state from
     * BleDeviceOperation; the event payload is not used. The observer is tied to this activity's
     * lifecycle, and showConnectionStateView skips states that have not changed.
     */
    fun listenerDeviceState() {
        LiveDataBus.get().with("Notify_ConnectedState", DeviceConnectAction::class.java)
            .observe(this) {
                val deviceState = BleDeviceOperation.getInstance().deviceState(currentDevice?.macAddress)
                showConnectionStateView(deviceState.toString())
            }
    }

    /**
     * Stores the hidden flag under a key made of the prefix and the MAC, so each device remembers
     * its own choice.
     */
    fun clearServiceStatus() {
        currentDevice?.let {
            MMKV.defaultMMKV().encode("KEY_Device_ServiceShow" + it.macAddress, false)
        }
    }

    /**
     * Defaults to true, so the service button shows until it is closed once; with no device it
     * also returns true.
     */
    fun getServiceStatus(): Boolean {
        currentDevice?.let {
            return MMKV.defaultMMKV().decodeBool("KEY_Device_ServiceShow" + it.macAddress, true)
        }
        return true
    }

    /**
     * The dialog opens only when checkOpDevice accepts the MAC. After a level is chosen, and only
     * while the page is in the foreground, the level is reported under "Hand_Button": 1 low, 2
     * mid, 3 high, 0 off, and any other level as an empty string.
     */
    fun showAirDialog(macAdd: String?) {
        val activity = if (checkOpDevice(macAdd, this)) this else null
        activity?.let {
            showDmAirDialog(
                it,
                macAdd!!,
                binding.tvDmAirEnable,
                object : DmAirDialogCallback(it) {
                    override fun callback(level: Int) {
                        if (!isForeground()) return
                        toTagPager(currentDevice?.getDeviceControlTag("SeatVentilationClick"), mutableMapOf<String, String>().apply {
                            val levelStr = when(level) {
                                1 -> "LowGear"
                                2 -> "MidGear"
                                3 -> "HighGear"
                                0 -> "off"
                                else -> ""
                            }
                            put("Hand_Button", levelStr)
                        })
                    }
                }
            )
        }
    }

    /**
     * Treats the display as zoomed when the current system density is above the device's stable
     * density: 480 dpi against a stable 420 dpi gives about 1.14, which is over 1, so it counts as
     * zoomed.
     */
    fun isDisplayScaled(context: Context): Boolean {
        val displayMetrics = Resources.getSystem().displayMetrics
        context.resources.configuration
        return displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEVICE_STABLE > 1.0f
    }

    /**
     * Acts as a toggle with three cases. If a scene card is selected, it stops all massage and
     * clears the selection. Else, if the progress view marks a massage as running, it stops that
     * massage. Otherwise it starts the device's default massage and shows the relaxing label with
     * no progress ring.
     */
    fun stopMassage() {
        val selectedItem = massageAdapter.selectedItem
        if (selectedItem != -1) {
            binding.tvMassage.visibility = View.VISIBLE
            val commandList = ArrayList<ByteArray>()
            commandList.add(stopAllMassage())
            BleDeviceOperation.getInstance().offerValue(commandList, currentDevice?.macAddress)
            waistEnable = false
            shoudlerEnable = false
            binding.dmMassageProgressView.drawProgress = false
            binding.dmMassageProgressView.massageEnable = false
            binding.dmMassageProgressView.postInvalidate()
            // Setting the selection to -1 is what the next tap on any card compares against, so
            // the same card can start again afterwards.
            massageAdapter.selectedItem = -1
            massageAdapter.notifyDataSetChanged()
            return
        }
        if (binding.dmMassageProgressView.massageEnable) {
            binding.tvMassage.visibility = View.VISIBLE
            waistEnable = false
            shoudlerEnable = false
            binding.dmMassageProgressView.drawProgress = false
            binding.dmMassageProgressView.massageEnable = false
            binding.dmMassageProgressView.postInvalidate()
            val commandList = ArrayList<ByteArray>()
            commandList.add(stopAllMassage())
            BleDeviceOperation.getInstance().offerValue(commandList, currentDevice?.macAddress)
            return
        }
        // 当前未在按摩，开启默认按摩
        BleDeviceOperation.getInstance().getJalralorDevice(currentDevice?.macAddress)?.startDefaultMassage()
        binding.tvMassage.visibility = View.GONE
        binding.tvDmMassageTime.text = getShowText("device_massage_diy") ?: "放松按摩中"
        binding.dmMassageProgressView.massageEnable = true
        binding.dmMassageProgressView.drawProgress = false
        binding.dmMassageProgressView.postInvalidate()
    }

    /**
     * Quietly does nothing while disconnected. When connected but the device cannot be operated,
     * it shows the low-battery toast instead of opening the massage page.
     */
    fun toMassageActivity() {
        if (!BleDeviceOperation.getInstance().isConnected(currentDevice?.macAddress!!)) {
            return
        }
        if (BleDeviceOperation.getInstance().isCouldOp(currentDevice?.macAddress!!)) {
            val intent = Intent(this, MassageActivity::class.java)
            intent.putExtra("KEY_Address", currentDevice?.macAddress!!)
            launchMassage.launch(intent)
        } else {
            showTopToast(getShowText("device_low_battery_warning") ?: "电量过低，请接入电源或充电后再使用此功能")
        }
    }

    // 音频设置页
    fun toAudioSetActivity(macAddress: String?) {
        // Needs a non-null MAC because of the assertion; the card reaching here is masked while
        // disconnected.
        startActivity(VoiceCtrlActivity::class.java, "KEY_Address", macAddress!!)
    }

    // 健康检测页，设备以 JSON 传入
    fun toHealthActivity(equipmentType: String) {
        CommonRouterManger.getInstance().navigationActivityParams(
            "/module_equipment/HealthMeasureActivity", "KEY_DEVICE" to Gson().toJson(currentDevice)
        )
    }

    // 腰托调节弹框
    fun toLumbarAdjustmentActivity(macAddress: String?) {
        if (checkOpDevice(macAddress, this)) {
            showDmShoudlerDialog(this, macAddress!!)
        }
    }

    // 久坐提醒弹框
    fun toSedentary(macAddress: String?) {
        // showEnableText is passed as the callback, so the dialog can update the sedentary-alert
        // label with the same on and off styling.
        showDmSitReminderDialog(this, macAddress!!, binding.tvDmAlertEnable, ::showEnableText)
    }

    // 语音功能弹框
    fun toVoiceActivity(macAddress: String?) {
        showVoiceCtrlDialog(this, macAddress!!)
    }

    /**
     * Only reports the tracking event; the history page itself is opened by the toTagPager call in
     * the same click handler.
     */
    fun toWaistStatisticsActivity() {
        pushEvent(getTag("SeatingDurationClick"))
    }

    fun toMassageStatisticsActivity() {
        pushEvent(getTag("MassageDurationClick"))
    }

    /**
     * Reports tag (when there is one) and opens the activity history of this device.
     */
    fun toTagPager(device: String?, tag: String?) {
        if (!tag.isNullOrEmpty()) pushEvent(tag)
        CommonRouterManger.getInstance()
            .navigationActivityParams("/module_healthdata/ActivityHistoryActivity", "CurDevice" to device)
    }

    /**
     * Reporting-only overload: sends the tag with its extra fields and opens no page; a null or
     * empty tag sends nothing.
     */
    fun toTagPager(tag: String?, map: Map<String, String>) {
        if (!tag.isNullOrEmpty()) pushEvent(tag, map)
    }

    fun toConnectDevice(address: String) {
        // The connection is started with the device's spu, so currentDevice must be set.
        preConnectDevice(this, address, currentDevice!!.spu)
    }

    /**
     * Registers the four LiveDataBus observers that turn device replies into page state. Every
     * payload is checked against currentDevice's MAC first, so events from other bound devices are
     * ignored. All of them are tied to this activity's lifecycle.
     */
    fun initListener() {
        LiveDataBus.get().with("Notify_ENABLE")
            .observe(this) {
                val macAddress = it as String
                if (currentDevice?.macAddress != macAddress) return@observe
                showBattery()

                getDeviceInfo()
            }
        LiveDataBus.get().with("Notify_DeviceManagerInfo")
            .observe(this) {
                showDeviceInfo(it as IntArray)
            }
        LiveDataBus.get().with("Notify_DeviceMassageInfo")
            .observe(this) {
                // Index 0 is the air state, index 1 the waist level and index 2 the shoulder
                // level; when either level is non-zero the four time values are requested, and
                // only while the page is in the foreground.
                val data = it as IntArray
                showEnableText(data[0] != 0, binding.tvDmAirEnable)
                waistLevel = data[1]
                shoulderLevel = data[2]
                if (shoulderLevel != 0 || waistLevel != 0) {
                    val commandList = ArrayList<ByteArray>()
                    commandList.add(getShoudlerTotalTime())
                    commandList.add(getWaistTotalTime())
                    commandList.add(getShoudlerMassageCountTime())
                    commandList.add(getWaistMassageCountTime())
                    if (isForeground())
                    BleDeviceOperation.getInstance().offerValue(commandList, currentDevice?.macAddress)
                }
            }
        LiveDataBus.get().with("Notify_DeviceNotifyData", DeviceNotifyData::class.java)
            .observe(this) {
                // Posting to the UI thread makes the later view updates safe even when the event
                // is delivered from another thread.
                runOnUiThread {
                    val type = it.dataType
                    // A missing value counts as 0, and a missing address becomes an empty string,
                    // which never matches a real MAC, so the event is dropped.
                    val value = it.dataValue ?: 0
                    val address = it.macAddress ?: ""
                    info(TAG, "initListener: $address $type")
                    if (currentDevice?.macAddress != address) return@runOnUiThread
                    // 充电状态
                    if (type != null && type == 4158) {
                        Log.i(TAG, "initListener: chagre$value")
                        // The charge flag is saved in a field so that later battery notifications
                        // can redraw the charge icon without a charge event of their own.
                        isCharge = value == 1
                        showCharge(value == 1)
                        showLowBatteryDialog(address)
                        return@runOnUiThread
                    }
                    if (type != null && type == 4132) {
                        showEnableText(value == 1, binding.tvDmAlertEnable)
                        return@runOnUiThread
                    }
                    if (type != null && type == 4430) {
                        isInitDeviceInfo = false
                        return@runOnUiThread
                    }
                    if (type != null && type == 40960) {
                        return@runOnUiThread
                    }
                    if (type != null && type == 4150) {
                        showLockTime(value)
                        return@runOnUiThread
                    }
                    if (type != null && type == 4108) {
                        showEnableText(value != 0, binding.tvDmAirEnable)
                        return@runOnUiThread
                    }
                    if (type != null && type == 4154) {
                        showTempData(value)
                        return@runOnUiThread
                    }
                    if (type != null && type == 4156) {
                        return@runOnUiThread
                    }
                    // 电量
                    if (type != null && type == 4424) {
                        Log.i(TAG, "initListener:ADDRESS_BatteryLevel $value")
                        // Levels above 6 are stored as 0, because the battery drawable only has
                        // levels 0 to 6: a value of 7 shows the empty icon.
                        batteryLevel = if (value <= 6) value else 0
                        showCharge(isCharge)
                        showLowBatteryDialog(address)
                        return@runOnUiThread
                    }
                    if (type != null && type == 4434) {
                        // The time from this notification is not shown while scene 3 is selected;
                        // the one for 4456 is not shown while scene 2 is selected, so each
                        // single-area scene only takes the time of its own area.
                        if (massageAdapter.selectedItem != 3) {
                            showMassageTime(value)
                        }
                        return@runOnUiThread
                    }
                    if (type != null && type == 4432) {
                        shoulderTime = value
                        return@runOnUiThread
                    }
                    if (type != null && type == 4456) {
                        if (massageAdapter.selectedItem != 2) {
                            showMassageTime(value)
                        }
                        return@runOnUiThread
                    }
                    if (type != null && type == 4454) {
                        waistTime = value
                        info(TAG, "initListener: $shoulderLevel $waistLevel $shoulderTime $value")
                        // Once the waist time arrives, the stored levels and times are matched to
                        // a scene position, and that card is highlighted; -1 highlights none.
                        val currentMassageMode = getCurrentMassageMode(shoulderLevel, waistLevel, shoulderTime, waistTime)
                        massageAdapter.selectedItem = currentMassageMode
                        massageAdapter.notifyDataSetChanged()
                        return@runOnUiThread
                    }
                    if (type != null && type == 4110) {
                        waistEnable = value != 0
                        waistLevel = value
                        getCurrentMassageMode(shoulderLevel, value, shoulderTime, waistTime)
                        info(TAG, "initListener:1 $value")
                        return@runOnUiThread
                    }
                    if (type != null && type == 4112) {
                        shoudlerEnable = value != 0
                        shoulderLevel = value
                        getCurrentMassageMode(value, waistLevel, shoulderTime, waistTime)
                        info(TAG, "initListener:2 $value")
                    }

                }
            }
        LiveDataBus.get().with("Notify_Data", ActionData::class.java)
            .observe(this) {
                val dataType = getDataType(it.value)
                // Byte 9 of the raw frame is read as a sub-type; a value of 32 makes the two
                // massage cases below ignore the frame.
                val type = ScreenUtils.getValue(it.value[9], 0)
                val address = it.address
                if (currentDevice?.macAddress != address) return@observe
                when (dataType) {
                    // 腰部按摩
                    4110 -> {
                        if (type == 32) {
                            return@observe
                        }
                        // The level is read starting at byte 13, and the area counts as enabled
                        // only when the level is exactly 1.
                        val waistLevel = it.value.getIntValue(13)
                        waistEnable = waistLevel == 1
                        this.waistLevel = waistLevel
                        getCurrentMassageMode(shoulderLevel, waistLevel, shoulderTime, waistTime)
                        info(TAG, "initListener:1 ${waistLevel} ${it.value.toHex()} $type")
                    }
                    // 肩颈按摩
                    4112 -> {
                        if (type == 32) {
                            return@observe
                        }
                        val shoudlerLevel = it.value.getIntValue(13)
                        shoudlerEnable = shoudlerLevel == 1
                        this.shoulderLevel = shoudlerLevel
                        getCurrentMassageMode(shoudlerLevel, waistLevel, shoulderTime, waistTime)
                        info(TAG, "initListener:2 ${shoudlerLevel} ${it.value.toHex()}")
                    }
                    // 设备版本号
                    472 -> {
                        var id = ""
                        // Reads the version as characters from bytes 13 to 36, stopping at the
                        // first zero byte, so it is at most 24 characters; a frame shorter than 37
                        // bytes with no zero byte before its end would run past its bounds.
                        for (i in 13..36) {
                            if (ScreenUtils.getValue(it.value[i], 0) == 0) break
                            id += ScreenUtils.getValue(it.value[i], 0).toChar()
                        }
                        // The version check, which may open the update dialog, runs only while the
                        // page is in the foreground.
                        if (!isForeground())
                        {
                            return@observe
                        }
                        toCheckDeviceVersion(id)
                    }
                    // WiFi 状态
                    4166 -> {
                        it.address
                        val connectState = it.value.getIntValue(13)
                        // A state value of 4 hides the Wi-Fi tip bar; any other value shows it.
                        binding.rlWifiDmTips.visibility = if (connectState == 4) View.GONE else View.VISIBLE
                    }
                }
            }
    }

    /**
     * Per-area enable flags set by scene taps, stopMassage and device notifications.
     */
    private var shoudlerEnable = true
    private var waistEnable = true
    /**
     * Scene durations in minutes by card position, used as the total for the progress ring.
     */
    private var selectedModeTime: Array<Int> = arrayOf(10, 15, 15, 5, 20, 10, 5)

    /**
     * Last values reported by the device, used together as the input to getCurrentMassageMode.
     */
    private var shoulderTime = 0
    private var waistTime = 0
    private var shoulderLevel = 0
    private var waistLevel = 0

    /**
     * -1 until a level is known; showCharge clamps it to the drawable range 0 to 6.
     */
    private var batteryLevel: Int = -1

    private var isCharge: Boolean = false;

    /**
     * Asks the score-dialog service, when one is provided, whether to show the rating dialog for
     * the "BIND" key.
     */
    fun updatePopup() {
        val service = CommonRouteServiceManager.provide(ScoreDialogService::class.java) as ScoreDialogService?
        service?.init(this)
        service?.queryScoreDialog(this, "BIND")
    }


    /**
     * Redraws the massage card from the device object's own levels and times, not from this page's
     * fields. When no scene matches, it shows either the idle label or a custom-massage label;
     * when a scene matches, it shows the scene title with massageTime. Nothing happens if the
     * device object is missing.
     */
    fun showMassageTime(massageTime: Int) {
        val jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(currentDevice!!.macAddress) ?: return
        val shoulderEnable = jalralorDevice.shoudlerLevel != 0
        val waistEnable = jalralorDevice.waistLevel != 0
        info(
            TAG,
            "showMassageTime:device ${jalralorDevice.shoudlerLevel} ${jalralorDevice.waistLevel} ${jalralorDevice.shoulderTime} ${jalralorDevice.waistTime}"
        )
        val pos = getCurrentMassageMode(
            jalralorDevice.shoudlerLevel,
            jalralorDevice.waistLevel,
            jalralorDevice.shoulderTime,
            jalralorDevice.waistTime
        )
        massageAdapter.selectedItem = pos
        massageAdapter.notifyDataSetChanged()
        info(TAG, "showMassageTime: $pos")
        if (pos == -1) {
            // Both areas off means nothing is running, so the idle label comes back and the ring
            // is turned off.
            if (!shoulderEnable && !waistEnable) {
                binding.tvMassage.visibility = View.VISIBLE
                binding.dmMassageProgressView.massageEnable = false
                binding.dmMassageProgressView.drawProgress = false

            } else {

                binding.tvMassage.visibility = View.GONE
                binding.dmMassageProgressView.massageEnable = true
                binding.dmMassageProgressView.drawProgress = true
                val waistCountTime = if (waistEnable) jalralorDevice.waistCountTime else 0
                val waistTime = if (waistEnable) jalralorDevice.waistTime else 0
                val shoulderCountTime = if (shoulderEnable) jalralorDevice.shoulderCountTime else 0
                val shoulderTime = if (shoulderEnable) jalralorDevice.shoulderTime else 0
                // For a custom massage the larger area wins: with the waist on at 6 of 15 and the
                // shoulder off, the label shows 6 minutes and the ring is drawn at 6 of 15.
                val countTime = max(waistCountTime, shoulderCountTime)
                val maxTime = max(waistTime, shoulderTime)
                binding.tvDmMassageTime.text = "${getShowText("device_massage_diy") ?: "放松按摩中"} $countTime ${getShowText("common_minute") ?: "分钟"}"
                binding.dmMassageProgressView.updateProgress(countTime, maxTime)
            }

            binding.dmMassageProgressView.postInvalidate()

            return
        }

        // A matched scene while both levels are 0 only restores the idle label and leaves the
        // progress view as it was.
        if (!shoulderEnable && !waistEnable) {
            binding.tvMassage.visibility = View.VISIBLE

            return
        }

        binding.tvMassage.visibility = View.GONE
        val deviceMassageModeArray = resources.getStringArray(R.array.deviceMassageModeArray)
        val massageModeArray = getMassageModeArray(this)
        val title = massageModeArray[0]!![massageAdapter.selectedItem]
        val secondText = getShowText("common_minute") ?: "分钟"
        binding.tvDmMassageTime.text = "${title.split("\n")[0]} $massageTime$secondText"
        binding.dmMassageProgressView.massageEnable = true
        binding.dmMassageProgressView.drawProgress = true
        // The ring is drawn against the scene's fixed duration: at position 1 with massageTime 7
        // it shows 7 of 15.
        binding.dmMassageProgressView.updateProgress(massageTime, selectedModeTime[pos])


    }

    /**
     * Builds the version query for this device and adds the user id and token when a stored login
     * exists; the request runs in a coroutine on the main dispatcher that is not bound to this
     * activity's lifecycle.
     */
    fun toCheckDeviceVersion(version: String) {
        val deviceVersionQuery = DeviceVersionQuery(version, currentDevice!!.equipmentId)
        MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)?.let {
            deviceVersionQuery.userId = it.userId
            deviceVersionQuery.token = it.token
        }
        GlobalScope.launch(Dispatchers.Main) {
            toCheckDeviceVersionRequest(deviceVersionQuery, this@DmActivity)
        }
    }

    /**
     * Opens the update dialog only when isNeedUpdate is exactly true (null counts as false) and
     * the page is in the foreground. Any status from the OTA listener triggers the "OTA"
     * score-dialog query and the success toast; the status string itself is not checked.
     */
    fun showDeviceOtaDialog(appVersionResult: AppVersionResult, currentVersion: String?) {
        if (appVersionResult.isNeedUpdate != true) return
        if (!isForeground()) {
            return
        }
        showDeviceUpdateDialog(appVersionResult, currentVersion, currentDevice?.sn!!, currentDevice!!, this)?.let {
            it.setOtaListener(object : DeviceUpdateDialog.OtaListener {
                override fun otaStatus(status: String) {
                    uploadPopup()
                    showCenterToast(getShowText("device_ota_success") ?: "固件升级成功，当前已是最新版本")
                }
            })
        }
    }

    /**
     * Same score-dialog query as updatePopup, but with the "OTA" key.
     */
    fun uploadPopup() {
        val service = CommonRouteServiceManager.provide(ScoreDialogService::class.java) as ScoreDialogService?
        service?.init(this)
        service?.queryScoreDialog(this, "OTA")
    }

    /**
     * Observes today's activity record in the local database, keyed by equipment id and the day
     * string "yyyy-MM-dd 00:00:00". Null records or statistics leave the cards unchanged, and null
     * sums count as 0. The remote query follows, presumably to fill the same record.
     */
    fun showActivityData() {
        DbHelper.getInstance().activityHistoryDao?.let {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            val date = dateFormat.format(Date()) + " 00:00:00"
            // The query is keyed by a date string, so these cards show the day the page was opened
            // on even when it is kept open past midnight.
            val data = it.getActivityData(currentDevice!!.equipmentId, date)
            data.observe(this) {
                if (it == null) return@observe
                val singleDayStatistics = it.singleDayStatistics
                if (singleDayStatistics == null) return@observe
                val count1 = singleDayStatistics.waistSupportSum ?: 0
                //离座时间
                val count4 = singleDayStatistics.offSeatSum ?: 0
                val count3 = singleDayStatistics.massageSum ?: 0
                setAcValue(binding.tvDmAcValue0, count1)
                setAcValue(binding.tvDmAcValue3, count4)
                setAcValue(binding.tvDmAcValue1, count3)
            }
        }
        queryActivityService()
    }

    /**
     * Needs a stored login with a token; both the token and the user id are asserted non-null. The
     * request runs in a main-dispatcher coroutine on GlobalScope.
     */
    fun queryActivityService() {
        val userTokenBean: UserTokenBean? = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val equipmentId = currentDevice!!.equipmentId
        val time = dateFormat.format(Date()) + " 00:00:00"
        val sendData: QueryActivityByDay =
            QueryActivityByDay(time, userTokenBean?.token!!, userTokenBean!!.userId, equipmentId)

        GlobalScope.launch(Dispatchers.Main) {
            queryActivityServiceBlock(sendData, equipmentId, time)
        }
    }

    fun showBattery() {
        this.currentDevice?.let {
            BleDeviceOperation.getInstance().getJalralorDevice(it.macAddress)?.let {
                // 0xFFFF or a negative level means the device has no level to report, so the icon
                // is hidden; otherwise it is visible.
                binding.ivDmBattery.visibility = if (it.batteryLevel == 0xFFFF || it.batteryLevel < 0) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    /**
     * Draws the battery icon from the page's batteryLevel, clamping anything outside 0 to 6 to 0
     * (so -1 and 9 both draw 0), and shows the charging mark when the flag is true.
     */
    fun showCharge(it: Boolean) {
        info(TAG, "showCharge: $batteryLevel")
        showBattery()
        if (batteryLevel < 0) {
            batteryLevel = 0
        }
        if (batteryLevel > 6) {
            batteryLevel = 0
        }
        binding.ivDmBattery.setImageLevel(batteryLevel)
        if (it) {
            binding.ivBatteryCharge.visibility = View.VISIBLE
        } else {
            binding.ivBatteryCharge.visibility = View.GONE
        }
    }


    /**
     * Parses the JSON extra into the device, or takes the database's current device when the extra
     * is null or empty. It then sets the title, asks the device for its info, and adjusts the
     * picture and the health card.
     */
    fun initDeviceInfo(device: String?) {
        currentDevice = if (device.isNullOrEmpty()) {
            DbHelper.getInstance().bindEquipmentInfoDao?.getCurrentDevice()
        } else {
            Gson().fromJson(device, BindDeviceResultBean::class.java)
        }

        currentDevice?.let {
            it.getDeviceShowName(this)?.let { name ->
                binding.tvHistoryTitle.text = name
            }
            BleDeviceOperation.getInstance().getJalralorDevice(it.macAddress)?.getT6DeviceInfo()
            val equipmentType = it.equipmentType
            // This equipment type hides the bottom section of the page.
            if (equipmentType == 101010201) {
                binding.llDmBottom.visibility = View.GONE

            }
            getDevicePicture(equipmentType)
            // A product key equal to the one from getT6V2Spu swaps in that product's picture and
            // hides the health card; all other devices keep the health card visible.
            val isT6Code = it.productKey == getT6V2Spu()?.productKey
            if (isT6Code) {
                getT6V2Spu()?.productPicResId?.let { resId ->
                    binding.ivPrd.setImageResource(resId)
                }
            }
            binding.rlDmHealth.visibility = if (isT6Code) View.GONE else View.VISIBLE
        }


    }

    /**
     * Shows the guide only the first time a device is opened after a new bind. The flag is cleared
     * and saved to the database before the dialog opens, so it is not shown again even if the page
     * closes early.
     */
    fun showGuideDialog() {
        if (binding.rlDm != null)
            currentDevice?.let {
                if (it.isNewUserBind == true) {
                    it.isNewUserBind = false
                    DbHelper.getInstance().bindEquipmentInfoDao?.updateDevice(it)
                    val deviceGuideDialog = DeviceGuideDialog(this)
                    deviceGuideDialog.viewGroup = binding.rlDm
                    // The guide cannot be dragged or closed by tapping outside, and it is
                    // destroyed when dismissed.
                    XPopup
                        .Builder(this)
                        .enableDrag(false)
                        .isViewMode(true)
                        .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                        .dismissOnTouchOutside(false)
                        .isDestroyOnDismiss(true)
                        .asCustom(deviceGuideDialog)
                    deviceGuideDialog.show()
                }
            }
    }

    /**
     * Shared on/off label style: off text is drawn at 0.4 alpha, on text at full alpha.
     */
    fun showEnableText(enable: Boolean, textView: TextView) {
        textView.text = if (enable) "已开启" else "未开启"
        textView.alpha = if (enable) {
            1f
        } else {
            0.4f
        }
    }

    /**
     * Maps the lock time to its preset index: 15 gives 0, 60 gives 2. A value not in the list,
     * such as 45, runs the whole loop and leaves the index at 6, one past the last preset.
     */
    fun showLockTime(autoLockTime: Int) {
        val lockTimeSet = intArrayOf(15, 30, 60, 120, 300, 600)
        selectedLockIndex = 0
        for (i in lockTimeSet.indices) {
            if (autoLockTime == lockTimeSet[i]) {
                break
            }
            selectedLockIndex = i + 1
        }
    }

    /**
     * Sets the view's top margin to exactly the status-bar inset, replacing its layout margin; the
     * view must sit in a RelativeLayout for the cast to hold.
     */
    fun setViewTopMargin(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val params = v.layoutParams as RelativeLayout.LayoutParams
            params.topMargin = insets.systemWindowInsetTop
            insets
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Disposes the device-state subscription when the activity is destroyed.
        unSubscribe(deviceStateDisposable)
    }

    /**
     * Checks the device object in the map, not this page's fields. The dialog shows only when the
     * level is known (not -1), is 1 or lower, the device is not charging and isNeedShowCharge is
     * set; that flag is then cleared so the dialog is not shown again for this device until the
     * flag is set again.
     */
    fun showLowBatteryDialog(macAddress: String) {
        Log.i(TAG, "showLowBatteryDialog: $batteryLevel")
        val jalralorDevice = BleDeviceOperation.getInstance().deviceMap[macAddress]
        jalralorDevice?.let {
            val isCharge = it.isCharge
            val batteryLevel = it.batteryLevel
            Log.i(TAG, "showLowBatteryDialog: $batteryLevel $isCharge ${it.isNeedShowCharge}")
            if (batteryLevel != -1) {
                if (batteryLevel <= 1 && !isCharge && it.isNeedShowCharge) {
                    it.isNeedShowCharge = false
                    showLowBatteryDialog(this)
                }
            }
        }

    }

}
