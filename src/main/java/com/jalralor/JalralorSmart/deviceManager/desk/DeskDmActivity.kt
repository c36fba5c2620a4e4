/*
 * Runs the control screen for one bound desk over Bluetooth. It resolves the device from the
 * launch extra or the database, queues reads of the language, height, lock, mode and alarm state,
 * and redraws the screen as replies arrive on the LiveDataBus "Notify_Data" channel. User actions
 * on the mode buttons, up/down buttons, lock switch, language picker and alarm dialog become byte
 * commands sent through sendDataToDevice to the device's MAC address. Mode definitions are stored
 * as JSON in the equipment row, and a LiveData observer on that row sets currentDeskMode, which
 * the height display uses to pick the sit, stand or custom button to highlight. Connection states
 * from "Notify_ConnectedState" add or remove overlay masks that block the controls while the desk
 * is not connected.
 */
package com.jalralor.JalralorSmart.deviceManager.desk

import android.Manifest
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope

import com.ralravan.common.service.BleDataSendService
import com.ralravan.common.service.CommonRouteServiceManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.lxj.xpopupext.listener.CommonPickerListener
import com.lxj.xpopupext.popup.DmDialogPickerPopup
import com.polidea.rxandroidble2.RxBleConnection
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.ble.JalralorDevice
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.dialog.DmDeskClockDialog
import com.jalralor.JalralorSmart.dialog.DmDeskModeDialog
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.DeskMode
import com.jalralor.JalralorSmart.entiy.DeskModeBean
import com.jalralor.JalralorSmart.entiy.DeskModeList
import com.jalralor.JalralorSmart.entiy.DeviceConnectAction
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.getDeviceControlTagBySpu
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.showDragDialog
import com.jalralor.JalralorSmart.utils.showDmDialog
import com.jalralor.JalralorSmart.utils.showTitleDialog
import com.jalralor.JalralorSmart.utils.requestScanPermission
import com.jalralor.JalralorSmart.utils.startVib
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.getShowHeightArray
import com.jalralor.JalralorSmart.utils.getDeviceShowName
import com.jalralor.JalralorSmart.utils.changeLanguage
import com.jalralor.JalralorSmart.utils.enableLock
import com.jalralor.JalralorSmart.utils.changeModeHeight0
import com.jalralor.JalralorSmart.utils.changeModeHeight1
import com.jalralor.JalralorSmart.utils.changeModeHeight2
import com.jalralor.JalralorSmart.utils.readData
import com.jalralor.JalralorSmart.utils.setHeightMode
import com.jalralor.JalralorSmart.utils.checkLimitHeight
import com.jalralor.JalralorSmart.utils.getModeList
import com.jalralor.JalralorSmart.utils.getSelectedPosition
import com.jalralor.JalralorSmart.utils.getDataType
import com.jalralor.JalralorSmart.utils.getIntValue
import com.jalralor.JalralorSmart.utils.getDevicePicture
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.isConnect
import com.jalralor.JalralorSmart.utils.deviceStop
import com.jalralor.common.R as CommonR
import com.jalralor.desk.R
import com.jalralor.desk.databinding.ActivityDeskDmBinding
import com.tencent.mmkv.MMKV

import io.reactivex.disposables.Disposable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Registered with ARouter under this path. The activity is itself the long-click and touch
 * listener, so the up and down buttons share one long-press handler and one release handler.
 */
@Route(path = "/moudle_desk/DeskDmActivity")
class DeskDmActivity :
    BaseActivity<ActivityDeskDmBinding>(ActivityDeskDmBinding::inflate),
    View.OnLongClickListener, View.OnTouchListener {
        private val TAG = "DeskDmActivity"

    private var heightDisposable: Disposable? = null
    private var currentDevice: BindDeviceResultBean? = null
    private var connectingDisposable: Disposable? = null

    //桌面图片初始的顶部边距
    private var deskTopMargin = 0

    /**
     * Language index as last reported by the device or chosen in the picker. It is the picker's
     * starting item and the index used to look up the name for analytics.
     */
    var currentLanuage = 0
    /**
     * Receives the mode-list uploads built in updateModeData.
     */
    val deskModeListViewModel: DeskModeListViewModel by viewModels()

    /**
     * Highlight drawables in the same order as viewList (0 sit, 1 stand, 2 custom); changeHeight
     * and showHeightInMode use one position to index both arrays.
     */
    private val arraylist = arrayOf(R.drawable.desk_selected0, R.drawable.desk_selected1, R.drawable.desk_selected2)
    /**
     * Mode currently shown, set only by showModeName. Its sit, stand and custom heights drive the
     * button highlight and the values sent by changeHeight; while it is null, the mode buttons
     * change only the highlight.
     */
    private var currentDeskMode: DeskMode? = null
    private var viewList: Array<ImageView>? = null

    /**
     * Built-in language names, replaced by the localized list whenever showLanguagePicker finds
     * one.
     */
    var lanuageArray = arrayOf("中文", "英语", "法语", "德语", "荷兰语", "意大利语", "西班牙语", "波兰语")
        private set
    /**
     * Set by onLongClick and cleared by onTouch on release, so the release command follows only a
     * long press and never a plain tap.
     */
    private var isLongClick: Boolean = false
    /**
     * Last state passed to addMask, shared by all masked groups; a pending mask insertion reads it
     * again to skip adding a mask once the device has connected.
     */
    private var maskState: String? = null
    /**
     * Last reported desk height: the raw value divided by 10 and shown with a cm suffix. The 72
     * default is also the height at which showDeskHeight leaves the desk top at its initial
     * margin.
     */
    var currentHeight = 72
        private set

    /**
     * getDeskInfo must run after init, because init resolves currentDevice and the reads are
     * addressed to its MAC.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarDarkMode(true, 0)
        diyPageName = "DeskControlMainPage_D07"
        // Lets content draw under the status bar; the insets listener in init then pushes the
        // title bar down by the inset height.
        binding.rlDm.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        init()
        getDeskInfo()
        fitEdgeToEdge(binding.root)
    }

    /**
     * Collects the three mode buttons into viewList, wires all click, long-click and touch
     * handlers, then resolves the device and subscribes to device, connection and mode updates.
     */
    fun init() {
        viewList = arrayOf(binding.ivDmModeSit, binding.ivDmModeStand, binding.ivDmModeCustom)
        val deviceInfo = intent?.getStringExtra("KEY_DEVICE")
        // Returns the insets unconsumed, so other views in the hierarchy still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rlManTitle) { view, insets ->
            (view.layoutParams as RelativeLayout.LayoutParams).topMargin = insets.systemWindowInsetTop
            insets
        }
        binding.ivDmDeskMore.setSafeListener {
            startActivity(DeskSettingActivity::class.java, "KEY_DEVICE", Gson().toJson(currentDevice))
        }
        // Mode buttons act only while connected; changeHeight also refuses when the child lock is
        // on.
        binding.ivDmModeSit.setSafeListener {
            if (isConnect(currentDevice))
            changeHeight(0)
        }
        binding.ivDmModeStand.setSafeListener {
            if (isConnect(currentDevice))
            changeHeight(1)
        }
        binding.ivDmModeCustom.setSafeListener {
            if (isConnect(currentDevice))
            changeHeight(2)
        }
        binding.rlLanuage.setSafeListener {
            if (isConnect(currentDevice))
            showLanguagePicker()
        }
        // A tap on these buttons sends one rise or decline, a long press does the same through
        // startHeightTimer, and onTouch sends the release command afterwards. Because onLongClick
        // returns true, Android does not also fire the tap handler for that press.
        binding.ivHeightRise.setOnLongClickListener(this)
        binding.ivHeightRise.setOnTouchListener(this)
        binding.ivHeightDecline.setOnLongClickListener(this)
        binding.ivHeightDecline.setOnTouchListener(this)
        binding.ivHeightRise.setSafeListener {
            //上升
            pushEvent(this, getDeviceControlTag(currentDevice, "UpButtonClick"))
            rise()
        }
        binding.ivHeightDecline.setSafeListener {
            pushEvent(this, getDeviceControlTag(currentDevice, "DownButtonClick"))
            decline()
        }
        binding.ivCancel.setSafeListener {
            // Requires a resolved device: the !! throws when currentDevice or its MAC is null.
            // Sends the command built by deviceStop.
            sendDataToDevice(deviceStop(), currentDevice?.macAddress!!)
        }
        binding.rlChangeMode.setSafeListener { showModeDialog() }
        binding.rlDMClock.setSafeListener { showClockDialog() }
        // Fires both on user taps and when code sets isChecked (device reports, the unlock
        // dialog). Analytics and the modeSetHeight reset run in every case, but the lock command
        // is sent only while the switch is pressed, so a state pushed from the device is not
        // echoed back to it.
        binding.checkboxVChip.setOnCheckedChangeListener { buttonView, isChecked ->
            pushEvent(
                this,
                getDeviceControlTag(currentDevice, "ChildLockSwitchClick"),
                hashMapOf("ChildLockStateTracking" to if (isChecked) "1" else "0")
            )
            // Clearing the remembered target height stops showHeightInMode from lighting a mode
            // button by the last requested height.
            getJalralorDevice()?.modeSetHeight = 0
            if (buttonView.isPressed) {
                //手触代表手动选中
                val result = enableLock(isChecked)
                sendDataToDevice(result, currentDevice?.macAddress!!)
                showHeightInMode(currentHeight)
            }
        }
        // Must come before listenerDeviceState and listenModeData. With currentDevice still null,
        // listenModeData subscribes to nothing and listenerDeviceState skips its initial state
        // check.
        initDeviceInfo(deviceInfo)
        listenerDeviceState()
        // Baseline margin, captured before any height report moves the image; showDeskHeight
        // always offsets from this value.
        deskTopMargin = (binding.ivDeskTop.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        listenModeData()
        listenDeviceData()
        info(TAG, "init: $deskTopMargin")
    }

    /**
     * Each label takes its localized text when getShowText finds one; otherwise the layout's text
     * stays.
     */
    override fun initLanguage() {
        super.initLanguage()
        //桌子相关文案
        getShowText("desk_current_height", binding.tvCurrentHeightTitle.context)?.let { it ->
            binding.tvCurrentHeightTitle.text = it
        }
        getShowText("desk_change_mode", binding.tvChangMode.context)?.let { it ->
            binding.tvChangMode.text = it
        }
        //闹钟
        getShowText("desk_alarm_reminder", binding.tvDeskClockTitle.context)?.let { it ->
            binding.tvDeskClockTitle.text = it
        }
        //切换语言
        getShowText("desk_change_lanuage", binding.tvDeskLanuage.context)?.let { it ->
            binding.tvDeskLanuage.text = it
        }
        //切换语言副标题
        getShowText("desk_change_lanuage_sub", binding.tvDeskLanuageSub.context)?.let { it ->
            binding.tvDeskLanuageSub.text = it
        }
        //大桌子图标童锁
        getShowText("desk_lock", binding.tvDeskLockTitle.context)?.let { it ->
            binding.tvDeskLockTitle.text = it
        }
        //大桌子图标童锁子标题
        getShowText("desk_lock_sub", binding.tvDeskLockSub.context)?.let { it ->
            binding.tvDeskLockSub.text = it
        }
    }

    /**
     * Both subscriptions are tied to this activity's lifecycle. A Notify_ENABLE event naming this
     * device's MAC runs refreshDeviceData on the IO dispatcher; Notify_Data frames are decoded by
     * type.
     */
    fun listenDeviceData() {
        LiveDataBus.get().with("Notify_ENABLE")
            .observe(this) {
                info(TAG, "listenDeviceData: Notify_ENABLE ")
                // The payload is cast to String; events for any other MAC are ignored.
                if (currentDevice?.macAddress != it as String) return@observe
                lifecycleScope.launch(Dispatchers.IO) {
                    refreshDeviceData(this@DeskDmActivity)
                }
            }
        LiveDataBus.get().with("Notify_Data", ActionData::class.java)
            .observe(this) { actionData: ActionData? ->
                val dataType = actionData!!.value.getDataType()
                val deviceMode = ScreenUtils.getValue(actionData.value[9], 0)
                info(TAG, "listenDeviceData: ")
                // Drops frames from other devices, and frames whose byte at index 9 yields 32
                // through ScreenUtils.getValue, before any branch runs.
                if (actionData.address != currentDevice?.macAddress || deviceMode == 32) return@observe
                val value = actionData.value.getIntValue(13)
                info(TAG, "listenDeviceData: dataType")
                when (dataType) {
                    // Mode report: both ints are divided by 10, so raw 720 and 1100 become 72 and
                    // 110. The int at offset 15 becomes sitValue and the one at offset 13 becomes
                    // standValue.
                    54316 -> {
                        val modeIndex = actionData.value.getIntValue(15)
                        val height = actionData.value.getIntValue(13)
                        updateModeDataFromDevice(modeIndex / 10, height / 10)

                    }

                    // Height report: integer division by 10, so 1055 gives 105. That value then
                    // moves the desk image and refreshes the height text and the mode highlight.
                    54294 -> {
                        currentHeight = value / 10
                        showDeskHeight(currentHeight)

                    }


                    54272,
                    54274,
                    -> {
                        // Only exactly 1 checks the switch. Setting isChecked here triggers the
                        // switch listener, which skips sending because the switch is not pressed.
                        binding.checkboxVChip.isChecked = value == 1
                    }

                    54276,
                    54278,
                    -> {
                        // Stored only; it becomes the picker's preselected index.
                        currentLanuage = value

                    }

                    54284,
                    54286,
                    -> {
                        info(TAG, "listenDeviceData: ")
                        // Any non-zero value shows the "on" text and zero shows the "off" text,
                        // each falling back to a built-in string.
                        binding.tvDeskClock.text = if (value != 0) {
                            getShowText("common_open") ?: "已开启"
                        } else {
                            getShowText("common_closed") ?: "未开启"
                        }
                    }
                }
            }


    }

    /**
     * Queues one read per state in a single offerValue batch; the replies come back asynchronously
     * through Notify_Data and are handled in listenDeviceData. Nothing is sent while the device is
     * not connected.
     */
    fun getDeskInfo() {
        val list = ArrayList<ByteArray>()
        //语言
        list.add(readData(54278))
        //高度
        list.add(readData(54294))
        //童锁状态
        list.add(readData(54274))
        //模式
        list.add(readData(54316))
        //闹钟
        list.add(readData(54286))



        if (BleDeviceOperation.instance.isConnected(currentDevice?.macAddress)) {
            BleDeviceOperation.instance.offerValue(list, currentDevice?.macAddress)
        }
    }
    /**
     * Loads the stored mode list, overwrites sit and stand of every selected non-auto mode with
     * the device values, and passes the whole list to updateModeData. Does nothing if the row, its
     * JSON or the list is missing or empty; currentDevice must be non-null.
     */
    fun updateModeDataFromDevice(sitValue: Int, standValue: Int) {
        DbHelper.instance.bindEquipmentInfoDao?.queryDevice(currentDevice!!.equipmentId)?.let {
            it.customDeskModeJson?.let { json ->
                val deskModeList : DeskModeList? = Gson().fromJson(json, DeskModeList::class.java)
                if (!deskModeList.isNullOrEmpty()){
                    deskModeList.forEach {
                        // An isAuto of null counts as not auto; isSelected must be exactly true.
                        if (it.isAuto !=true && (it.isSelected == true)){
                            it.sit = sitValue
                            it.stand = standValue
                        }
                    }
                    updateModeData(deskModeList)
                }
            }
        }
    }

    /**
     * Observes the stored equipment row. Each emission re-parses the mode JSON, takes the entry at
     * getSelectedPosition and shows it, which also sets currentDeskMode.
     */
    fun listenModeData() {
        currentDevice?.let {
            DbHelper.instance.bindEquipmentInfoDao?.getDeviceLive(currentDevice!!.equipmentId)?.observe(this) {
                it?.customDeskModeJson?.let { json ->
                    val modeList = getModeList(json)
                    val deskMode = if (!modeList.isNullOrEmpty()) {
                        modeList[(getSelectedPosition(modeList))].deskMode
                    } else {
                        null
                    }
                    deskMode?.let { mode -> showModeName(mode) }
                    // The progress dialog is dismissed only for emissions whose row carries mode
                    // JSON.
                    disMissProgressDialog()
                }
            }
        }
    }

    fun getCurrentDevice(): BindDeviceResultBean? = currentDevice


    /**
     * Looks up the live BLE device object by MAC. Its modeSetHeight holds the last mode height
     * requested from this screen, or 0 after a reset.
     */
    fun getJalralorDevice(): JalralorDevice? {
        currentDevice?.let {
            return BleDeviceOperation.instance.getJalralorDevice(it.macAddress)
        }
        return null
    }

    /**
     * With the lock on, shows the unlock prompt and sends nothing. Otherwise it lights the chosen
     * button at once and sends the mode command with that mode's height. It records the height in
     * modeSetHeight so showHeightInMode keeps the button lit while the reported height has not yet
     * reached it. Position 0 is sit, 1 is stand, and any other value is custom.
     */
    fun changeHeight(position: Int) {
        if (binding.checkboxVChip.isChecked) {
            showLockTipsDialog()
            return
        }
        clearModeSelected()
        viewList!![position].setBackgroundResource(arraylist[position])
        val height = when (position) {
            0 -> {
                currentDeskMode?.sit?.let {
                    sendDataToDevice(changeModeHeight0(it), currentDevice?.macAddress!!)
                }
                currentDeskMode?.sit
            }
            1 -> {
                currentDeskMode?.stand?.let {
                    sendDataToDevice(changeModeHeight1(it), currentDevice?.macAddress!!)
                }
                currentDeskMode?.stand
            }
            else -> {
                currentDeskMode?.custom?.let {
                    sendDataToDevice(changeModeHeight2(it), currentDevice?.macAddress!!)
                }
                currentDeskMode?.custom
            }
        }
        height?.let {
            getJalralorDevice()?.modeSetHeight = it
        }

    }

    /**
     * After a choice, modeSetHeight is cleared and the chosen mode becomes currentDeskMode. The
     * highlight is then recomputed against the current height, and the full list is handed to
     * updateModeData.
     */
    fun showModeDialog() {
        pushEvent(this, getDeviceControlTag(currentDevice, "SwitchModeClick"))
        val dialog = DmDeskModeDialog(this)
        dialog.currentDevice = currentDevice
        dialog.setOnclickListener(object : DmDeskModeDialog.onClickListener {
            override fun onModeSelected(deskModeList: ArrayList<DeskMode>, selectedDeskMode: DeskMode) {
                val params = HashMap<String, String>()
                selectedDeskMode.name?.let { params["ModeTracking"] = it }
                pushEvent(
                    this@DeskDmActivity,
                    getDeviceControlTagBySpu("C05A02A02", "SelectModeClick"),
                    params
                )
                getJalralorDevice()?.modeSetHeight = 0
                showModeName(selectedDeskMode)
                showHeightInMode(currentHeight)
                updateModeData(deskModeList)
            }
        })
        showDmDialog(this, dialog)
    }

    /**
     * Runs only if the device row exists. The login bean read from MMKV and its token must both be
     * present, otherwise the !! throws.
     */
    fun updateModeData(deskModeList: ArrayList<DeskMode>) {
        DbHelper.instance.bindEquipmentInfoDao?.queryDevice(currentDevice!!.equipmentId)?.let {
            val userTokenBean = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
            deskModeListViewModel.updateDeskMode(
                DeskModeBean(
                    deskModeList,
                    it.equipmentId,
                    userTokenBean!!.token!!,
                    userTokenBean.userId
                )
            )
        }
    }

    /**
     * Sets currentDeskMode as a side effect. A stored name equal to "智能模式" is replaced by its
     * localized text, and an empty or null name falls back to that localized text or the literal.
     */
    fun showModeName(currentMode: DeskMode) {
        currentDeskMode = currentMode
        val name = currentMode.name
        binding.tvDeskModeName.text = if (!name.isNullOrEmpty()) {
            if (name == "智能模式") {
                getShowText("desk_auto_mode")
            } else {
                name
            }
        } else {
            getShowText("desk_auto_mode") ?: "智能模式"
        }
    }

    /**
     * On dismiss, re-reads the alarm state, so the Notify_Data handler updates the label with
     * whatever the dialog changed.
     */
    fun showClockDialog() {
        pushEvent(this, getDeviceControlTag(currentDevice, "AlarmReminderClick"))
        DmDeskClockDialog(this).apply {
            macAddress = currentDevice?.macAddress
            showDragDialog()
            popupInfo.xPopupCallback = object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView?) {
                    super.onDismiss(popupView)
                    sendDataToDevice(readData(54286), currentDevice?.macAddress!!)
                }
            }
        }
    }

    /**
     * A device given as JSON in the launch extra is used first; with no extra, the database's
     * current device is used. With neither, currentDevice stays null and the setup below is
     * skipped.
     */
    fun initDeviceInfo(deviceInfo: String?) {
        info(TAG, "initDeviceInfo: $deviceInfo")
        currentDevice = if (!deviceInfo.isNullOrEmpty()) {
            Gson().fromJson(deviceInfo, BindDeviceResultBean::class.java)
        } else {
            DbHelper.instance.bindEquipmentInfoDao?.getCurrentDevice()
        }
        currentDevice?.let { device ->
            toCheckDeviceBindState(device.macAddress)
            getDeviceShowName(device, this)?.let {
                binding.tvHistoryTitle.text = it
            }
            getDevicePicture(device.equipmentType)
        }

    }


    /**
     * The initial state comes from BleDataSendService, and a DISCONNECTED device triggers a
     * connect attempt. If the service is not provided, deviceState stays null and the string
     * "null" is passed on, which every state check treats as not connected. Later changes for this
     * MAC arrive through Notify_ConnectedState.
     */
    fun listenerDeviceState() {
        currentDevice?.macAddress?.let { macAddress ->
            var deviceState: RxBleConnection.RxBleConnectionState? = null

            CommonRouteServiceManager.provide(BleDataSendService::class.java)?.let {
                it.init(this)
                deviceState = it.getDeviceState(macAddress)
                if (deviceState == RxBleConnection.RxBleConnectionState.DISCONNECTED) toConnectDevice(macAddress, currentDevice!!.spu)
            }

            showConnectionStateView(deviceState.toString())
        }
        LiveDataBus.get().with("Notify_ConnectedState", DeviceConnectAction::class.java).observe(this) {
            Log.i(TAG, "listenerDeviceState: ${it.state}")
            if (it.macAddress != null && it.macAddress == currentDevice?.macAddress) {
                showConnectionStateView(it.state!!)
            }
        }
    }

    /**
     * Asks for scan and connect permissions from API level S onward, and fine location before
     * that. Nothing happens if any permission is denied. With all granted, it connects through the
     * service if Bluetooth is on, or asks to enable Bluetooth.
     */
    fun toConnectDevice(address: String, spu: String?) {
        val backgroundLocationList = mutableListOf<String>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            backgroundLocationList.add(Manifest.permission.BLUETOOTH_SCAN)
            backgroundLocationList.add(Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            backgroundLocationList.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        requestScanPermission(this, backgroundLocationList) { allGranted: Boolean, grantedList: List<String>, deniedList: List<String> ->
            if (allGranted) {
                if (isBleEnable()) {
                    CommonRouteServiceManager.provide(BleDataSendService::class.java)?.let {
                        it.init(this)
                        it.connectDevice(address, spu)
                    }
                } else {
                    enableBle()
                }
            }
        }
    }

    /**
     * States are compared as strings against the RxBleConnectionState names. Every state other
     * than CONNECTED, including CONNECTING, masks the four option rows, the bottom area and the
     * height buttons.
     */
    fun showConnectionStateView(state: String) {
        addMask(state, binding.rlDMClock)
        addMask(state, binding.rlChangeMode)
        addMask(state, binding.rlVChip)
        addMask(state, binding.rlLanuage)
        changeBottomState(state)
        updateConnectStatus(state)
        binding.btHeightMask.visibility = if (state != RxBleConnection.RxBleConnectionState.CONNECTED.toString()) View.VISIBLE else View.GONE

    }

    /**
     * Covers the bottom background with a 0.6-alpha copy of it, kept as the last child of rlDm and
     * tagged "mask"; its empty click listener swallows taps. Whether a mask exists is judged only
     * by the tag of the last child.
     */
    fun changeBottomState(state: String) {
        if (state == RxBleConnection.RxBleConnectionState.CONNECTED.toString()) {
            //连接上
            if ("mask" == binding.rlDm.getChildAt(binding.rlDm.childCount - 1).tag) {
                binding.rlDm.removeViewAt(binding.rlDm.childCount - 1)
            }
        } else {
            if ("mask" != binding.rlDm.getChildAt(binding.rlDm.childCount - 1).tag) {
                val maskView = View(this)
                maskView.background = binding.viewBottomBg.background
                maskView.alpha = 0.6f
                maskView.setSafeListener { }
                val params = RelativeLayout.LayoutParams(binding.viewBottomBg.width, binding.viewBottomBg.height)
                params.addRule(RelativeLayout.ALIGN_TOP, binding.viewBottomBg.id)
                params.addRule(RelativeLayout.ALIGN_BOTTOM, binding.viewBottomBg.id)
                params.addRule(RelativeLayout.ALIGN_START, binding.viewBottomBg.id)
                params.addRule(RelativeLayout.ALIGN_END, binding.viewBottomBg.id)
                maskView.layoutParams = params
                maskView.tag = "mask"
                binding.rlDm.addView(maskView, binding.rlDm.childCount)
            }
        }
    }

    /**
     * On CONNECTED, removes every child tagged "mask". Otherwise, if the last child is not a mask,
     * it posts the insertion of a full-width mask at the current child count, so the mask lands on
     * top. Posting defers reading viewGroup.height until the block runs on the UI thread.
     */
    fun addMask(state: String, viewGroup: ViewGroup) {
        Log.i(TAG, "addMask: $state")
        maskState = state
        if (state == RxBleConnection.RxBleConnectionState.CONNECTED.toString()) {
            //连接上
            val mask = viewGroup.getChildAt(viewGroup.childCount - 1)
            // Masks are gathered first and removed after the loop, so removals do not shift the
            // indices being walked.
            val filter = ArrayList<View>()
            for (index in 0 until viewGroup.childCount) {
                val view = viewGroup.getChildAt(index)
                if ("mask" == view.tag) {
                    filter.add(view)
                }
            }
            for (i in filter) {
                viewGroup.removeView(i)
            }
        } else {
            val childCount = viewGroup.childCount
            if ("mask" != viewGroup.getChildAt(childCount - 1).tag) {
                val maskView = View(this)
                maskView.setBackgroundResource(CommonR.drawable.bg_dm_mask)
                maskView.setSafeListener { }
                viewGroup.post {
                    // A CONNECTED state that arrives before this block runs cancels the insertion.
                    if (maskState == RxBleConnection.RxBleConnectionState.CONNECTED.toString()) return@post
                    val params = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        viewGroup.height
                    )
                    maskView.layoutParams = params
                    maskView.tag = "mask"
                    viewGroup.addView(maskView, childCount)
                }
            }
        }

    }

    /**
     * CONNECTED shows the localized "connected" text in blue and disposes connectingDisposable.
     * Every other state uses grey, with the "connecting" text for CONNECTING and the
     * "disconnected" text otherwise.
     */
    fun updateConnectStatus(state: String) {
        if (state == RxBleConnection.RxBleConnectionState.CONNECTED.toString()) {
            getShowText("device_connected", binding.tvDisconnect.context)?.let { it ->
                binding.tvDisconnect.text = it
            }
            binding.ivConnectStates.setImageResource(CommonR.drawable.tp_bluetooth_hover)
            binding.tvDisconnect.setTextColor(Color.parseColor("#3599FF"))
            unSubscribe(connectingDisposable)
        } else {
            binding.tvDisconnect.setTextColor(Color.parseColor("#6A7178"))
            binding.tvDisconnect.text = if (state == RxBleConnection.RxBleConnectionState.CONNECTING.toString()) getShowText("device_connecting") ?: "正在连接..." else (getShowText("device_disconnected") ?: "未连接")
            binding.ivConnectStates.setImageResource(CommonR.drawable.tp_bluetooth_disconnect)
        }

    }

    /**
     * checkLimitHeight receives direction 0 and the current height before setHeightMode(1) is
     * sent; decline passes 1 and sends setHeightMode(2).
     */
    fun rise() {
        info(TAG, "rise: ")
        checkLimitHeight(0, currentHeight, this)
        sendDataToDevice(setHeightMode(1), currentDevice?.macAddress!!)
    }

    fun decline() {
        info(TAG, "decline: ")
        checkLimitHeight(1, currentHeight, this)
        sendDataToDevice(setHeightMode(2), currentDevice?.macAddress!!)

    }

    /**
     * Moves the desk-top image up by up to 30dp in proportion to the height between 72 and 117:
     * per = (height - 72) / 45, clamped to 0..1. For example, 90 gives 0.4, so the margin is
     * deskTopMargin minus 12dp in pixels; 130 clamps to 1, giving the full 30dp.
     */
    fun showDeskHeight(height: Int) {
        info(TAG, "showDeskHeight: ${height}")
        showHeightInMode(height)
        updateHeight(height)
        var per = (height - 72) / 45f
        if (per > 1) per = 1f
        if (per < 0) per = 0f
        val px = ScreenUtils.dip2px(this, 30f)
        val layoutParams = binding.ivDeskTop.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = (deskTopMargin - px * per).toInt()
        binding.ivDeskTop.layoutParams = layoutParams
    }

    /**
     * When getShowHeightArray returns one element, the height is shown with " cm". Otherwise
     * elements 0 and 1 are shown with the foot and inch units, and each unit suffix gets an 18dp
     * size span.
     */
    fun updateHeight(height: Int) {
        info(TAG, "updateHeight: $height")
        height.getShowHeightArray(this).let {
            if (it.size == 1) {
                binding.tvDmHeight.text = SpannedString(SpannableStringBuilder().apply {
                    append(height.toString())
                    // The start argument is read before append runs, so the span covers exactly
                    // the appended suffix. For 72, "72" has length 2 and "72 cm" has length 5,
                    // giving a span of 2..5.
                    setSpan(AbsoluteSizeSpan(ScreenUtils.dip2px(this@DeskDmActivity, 18f)), this.length, append(" cm").length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                })


            } else {
                val ft = getShowText("common_unit_foot") ?: "ft"
                val inch = getShowText("common_unit_inch") ?: "in"
                binding.tvDmHeight.text = SpannedString(SpannableStringBuilder()
                    .apply { append(it[0].toString())
                            setSpan(AbsoluteSizeSpan(ScreenUtils.dip2px(this@DeskDmActivity, 18f)), this.length, append(" $ft ").length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            append(it[1].toString())
                        setSpan(AbsoluteSizeSpan(ScreenUtils.dip2px(this@DeskDmActivity, 18f)), this.length, append(" $inch").length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    })
            }
        }
    }

    /**
     * 语种
     */
    fun showLanguagePicker() {
        // The page-timing calls end the main page, record the start and end of the language page,
        // then start the main page again.
        pushEvent(this, getDeviceControlTag(currentDevice, "SwitchLanguageClick"))
        AppLogAgent.onPageEnd(diyPageName)
        AppLogAgent.onPageStart(diyPageName + "_SwitchLanguagePage")
        AppLogAgent.onPageEnd(diyPageName + "_SwitchLanguagePage")
        AppLogAgent.onPageStart(diyPageName.toString())
        DmDialogPickerPopup(this).apply {
            cancelString = getCancelText(this@DeskDmActivity)
            confirmString = getConfirmText(this@DeskDmActivity)
            setDiyHeight(ScreenUtils.dip2px(this@DeskDmActivity, 432f))
            getShowText("desk_language_list")?.let {
                // A localized list is split on commas, otherwise on "、", otherwise on spaces. The
                // picker position is passed as-is to changeLanguage, so the list order decides
                // which index each name sends.
                lanuageArray = it.split(if (it.contains(",")) "," else if (it.contains("、")) "、" else " ").toTypedArray()

            }
            setPickerData(lanuageArray.toMutableList())
                .setCurrentItem(currentLanuage)
                .isCyclic(false)
                .isCenterLabel(true)
                .setLineSpace(3f)
                .setTitle(getShowText("desk_change_lanuage") ?: "语言切换")
                .setFillCenterDividerType()
                .setLabel("")
            textColorCenter = resources.getColor(CommonR.color.mainTextColor)
            dividerColor = 0

            setCommonPickerListener(object : CommonPickerListener {
                override fun onItemSelected(
                    position: Int,
                    selectedItem: String
                ) {
                    // currentLanuage is updated locally as soon as the user confirms, before any
                    // report comes back from the device.
                    currentLanuage = position
                    sendDataToDevice(changeLanguage(position), currentDevice?.macAddress!!)
                    pushEvent(
                        this@DeskDmActivity,
                        getDeviceControlTagBySpu("C05A02A02", "SwitchLanguageConfirmClick"),
                        hashMapOf("DeskLanguageTracking" to lanuageArray[currentLanuage])
                    )
                }

                override fun onCancel() {
                    info(TAG, "onCancel: ${getDeviceControlTagBySpu("C05A02A02", "SwitchLanguageCancelClick")}")
                    pushEvent(this@DeskDmActivity,getDeviceControlTagBySpu("C05A02A02", "SwitchLanguageCancelClick"))
                }

            })
        }.showDragDialog()

    }

    /**
     * Marks the press as long so onTouch sends the release command, and returns true so the
     * ordinary click does not also fire.
     */
    override fun onLongClick(v: View?): Boolean {
        isLongClick = true
        when (v?.id) {
            binding.ivHeightDecline.id -> {
                pushEvent(this, getDeviceControlTag(currentDevice, "DownButtonLongPress"))
                startHeightTimer(1)
            }
            binding.ivHeightRise.id -> {
                pushEvent(this, getDeviceControlTag(currentDevice, "UpButtonLongPress"))
                startHeightTimer(0)
            }
        }
        return true
    }

    /**
     * Checks the lock, clears modeSetHeight, vibrates, then issues one rise or decline; action 0
     * is up and any other value is down.
     */
    fun startHeightTimer(action: Int) {
        if (binding.checkboxVChip.isChecked) {
            showLockTipsDialog()
            return
        }
        getJalralorDevice()?.modeSetHeight = 0
        this.startVib()
        when (action) {
            //up
            0 -> rise()
            // down
            else -> decline()
        }
    }

    /**
     * ACTION_UP or ACTION_CANCEL after a long press sends setHeightMode(0) and resets the flag.
     * Returning false leaves the event to the view, so click and long-click detection keep
     * working.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            (MotionEvent.ACTION_UP), (MotionEvent.ACTION_CANCEL) -> {
                if (isLongClick) {
                    sendDataToDevice(setHeightMode(0), currentDevice?.macAddress!!)
                    isLongClick = false
                }
            }
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        unSubscribe(heightDisposable)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the stored row for the same equipment ID, replacing currentDevice and redrawing
        // the title from it; the mode observer keeps its original subscription.
        currentDevice?.let {
            DbHelper.instance.bindEquipmentInfoDao?.queryDevice(it.equipmentId)?.let {
                currentDevice = it
                getDeviceShowName(it, this)?.let {
                    binding.tvHistoryTitle.text = it
                }
            }
        }
    }

    /**
     * Lights the mode whose stored height equals modeNumber, falling back to modeSetHeight when
     * none matches. With sit 72, stand 110 and custom 90: height 110 lights stand, and height 95
     * also lights stand while modeSetHeight is 110, but nothing is lit once modeSetHeight is 0.
     * With equal heights, the first in sit, stand, custom order wins.
     */
    fun showHeightInMode(modeNumber: Int) {
        currentDeskMode?.let { it ->
            val heightArray = arrayOf(it.sit, it.stand, it.custom)
            val index = heightArray.indexOf(modeNumber)
            clearModeSelected()
            if (index != -1) {
                viewList!![index].setBackgroundResource(arraylist[index])
            } else {
                val modeSetHeight = getJalralorDevice()?.modeSetHeight
                val modeSetIndex = heightArray.indexOf(modeSetHeight)
                if (modeSetIndex != -1) {
                    viewList!![modeSetIndex].setBackgroundResource(arraylist[modeSetIndex])
                }
            }
        }

    }

    /**
     * A button is shown as unselected by removing its background.
     */
    fun clearModeSelected() {
        viewList?.let {
            for (i in it) {
                i.background = null
            }
        }
    }

    /**
     * Cancel does nothing. Confirm sends the unlock command and unchecks the switch, whose
     * listener then skips resending because the switch was not pressed.
     */
    fun showLockTipsDialog() {
        showTitleDialog(this, getShowText("desk_lock") ?: "童锁", getShowText("desk_lock_prompt") ?: "智能电动升降桌童锁已锁定，当前不可控制，是否解锁?", getCancelText(this), getShowText("desk_lock_unlocked") ?: "解锁", {

        }) {
            sendDataToDevice(enableLock(false), currentDevice?.macAddress!!)
            binding.checkboxVChip.isChecked = false
        }
    }
}
