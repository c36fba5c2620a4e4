/*
 * Shows the settings list for one bound B100I device and runs the action behind each row: device
 * details, renaming, firmware update, factory reset and unbinding. onCreate first loads the device
 * from the local database, using the JSON passed under "KEY_DEVICE". It then builds the five rows
 * and starts watching the BLE connection state, and only after that does init attach the click
 * handlers to that adapter. Connection changes arrive through LiveDataBus, and device replies
 * arrive through the showNotifyData and showOtaData overrides; each of these updates the rows and
 * redraws the adapter. The isReConnect flag ties a connect attempt started from a row tap to the
 * failure toast shown when the device then reports DISCONNECTED.
 */
package com.jalralor.b100i

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.lxj.xpopup.XPopup
import com.permissionx.guolindev.callback.RequestCallback
import com.polidea.rxandroidble2.RxBleConnection
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.deviceManager.DeviceInfoActivity
import com.jalralor.JalralorSmart.deviceManager.MoreSettingItemDecoration
import com.jalralor.JalralorSmart.entiy.AppVersionResult
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.entiy.DeviceConnectAction
import com.jalralor.JalralorSmart.entiy.UpdateDeviceBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.checkBleState
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.getDeviceShowName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.preConnectDevice
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.showDragDialog
import com.jalralor.JalralorSmart.utils.toHex
import com.jalralor.JalralorSmart.utils.unBindDeviceToService
import com.jalralor.JalralorSmart.view.DeviceNameDialog
import com.jalralor.deviceb100i.databinding.ActivityB100IsettingBinding
import com.jalralor.module_c300i.ble.C300ISIID
import com.jalralor.module_c300i.ble.getFirmareVersion
import com.jalralor.module_c300i.dialog.C300IResetDialog
import com.tencent.mmkv.MMKV
import com.cynolix.xd1pro.bean.B100ISettingItem
import com.cynolix.xd1pro.bean.SettingEnumItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class B100ISettingActivity : BaseActivity<ActivityB100IsettingBinding>(ActivityB100IsettingBinding::inflate) {

    private val TAG = "DeviceSettingActivity"
    /**
     * Assigned twice in initDeviceInfo: first to an empty list, so init can always attach its
     * listener, then to the real rows once the device is found.
     */
    private lateinit var moreSettingAdapter: B100iSettingAdapter
    /**
     * Last connection state string handled by showConnectionStateView; receiving the same value
     * again skips the adapter refresh.
     */
    private var lastState: String? = null

    /**
     * Database copy of the device, looked up by the equipmentId from the intent JSON. It stays
     * null when the extra is missing, cannot be parsed or is not in the database, and several
     * methods below dereference it with !!.
     */
    private var bindDeviceResultBean: BindDeviceResultBean? = null
    /**
     * Set only when checkBleConnect starts a connection after permissions are granted. The state
     * observer clears it on the next DISCONNECTED and shows the connection-failed toast, so a
     * disconnect with no pending attempt shows nothing.
     */
    var isReConnect = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before init. init attaches the click listener to moreSettingAdapter and
        // initDeviceInfo replaces that adapter, so the opposite order would leave the final
        // adapter without a listener.
        initDeviceInfo()
        init()
    }

    override fun showOtaData(appVersionResult: AppVersionResult) {
        // A null isNeedUpdate counts as no update.
        val hasNew = appVersionResult.isNeedUpdate == true

        // When an update exists the row subtitle is empty; otherwise it shows the localized
        // already-latest text.
        val hasNewTitle = if (hasNew) {""} else {getShowText("me_about_last_version_already") ?: "已是最新版本"}
        runOnUiThread {
            disMissProgressDialog()
            // Relies on the DEVICE_OTA row built by getSettingData. For example,
            // isNeedUpdate=false calls setEnable(false) and sets the already-latest text.
            moreSettingAdapter.data.filter {
                it.settingEnumItem == SettingEnumItem.DEVICE_OTA
            }.get(0).apply {
                this.setEnable(hasNew)
                setData(hasNewTitle)
            }
            moreSettingAdapter.notifyDataSetChanged()
        }

    }
    /**
     * Opens the OTA screen with the same KEY_DEVICE JSON this activity received. It launches
     * through lanucherOta, so coming back sends a new firmware-version request.
     */
    fun toOta(){
        val intent = Intent(this, BSeriesOtaActivity::class.java)
        intent.putExtra("KEY_DEVICE", getIntent().getStringExtra("KEY_DEVICE"))
        lanucherOta.launch(intent)
    }
    @SuppressLint("NotifyDataSetChanged")
    fun listenerDeviceState() {
        // Requires the bound device; this is reached only after initDeviceInfo has found it in the
        // database.
        val macAddress = bindDeviceResultBean!!.macAddress
        toCheckDeviceBindState(macAddress)
        // The current state is read once and drawn right away, so the rows are correct before the
        // first bus event arrives.
        val state = BleDeviceOperation.getInstance().deviceState(macAddress)
        getDeviceVersion()
        showConnectionStateView(state.toString())
        LiveDataBus.get()
            .with("Notify_ConnectedState", DeviceConnectAction::class.java)
            .observe(this) {
                // The event payload is ignored. Every event causes the state to be read again from
                // BleDeviceOperation for this device's address.
                val state = BleDeviceOperation.getInstance().deviceState(bindDeviceResultBean?.macAddress)
                // Intermediate states leave the progress dialog open; only a settled CONNECTED or
                // DISCONNECTED closes it.
                if (state == RxBleConnection.RxBleConnectionState.CONNECTED || state == RxBleConnection.RxBleConnectionState.DISCONNECTED) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        if (state == RxBleConnection.RxBleConnectionState.DISCONNECTED) {
                            //如果是重连时连接失败提示
                            if (isReConnect) {
                                isReConnect = false
                                showCenterToast(getShowText("setting_third_connect_failed") ?: "连接失败")
                            }
                        }
                        disMissProgressDialog()
                    }
                }
                info(TAG, "listenerDeviceState: $state")
                // Runs for every state, intermediate ones included; showConnectionStateView drops
                // repeated values.
                showConnectionStateView(state.toString())
            }
    }

    fun init() {
        binding.tvTitle.apply {
            getShowText("device_more_setting", context)?.let { text = it }
        }
        val gridLayoutManager = LinearLayoutManager(this)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        // Time of the last accepted row click, captured by the listener below; the starting value
        // of 0 lets the first click through.
        var lastItemClick = 0L
        moreSettingAdapter.setOnItemClickListener { _, view, position ->
            val gap = System.currentTimeMillis() - lastItemClick
            info("setListSafeListener", "setListSafeListener: $gap")
            // 忽略300毫秒内的重复点击
            if ((if (gap < 0L) 300L else gap) < 300L) {
                return@setOnItemClickListener
            }
            lastItemClick = System.currentTimeMillis()
            // If the row view has a tag, it is pushed as its own event before onItemClick pushes
            // the row's event.
            if (view.tag != null){
                pushEvent(view.context,view.tag.toString())
            }
            onItemClick(position)
        }
        binding.recyclerViewMoreSetting.addItemDecoration(MoreSettingItemDecoration(this))
        binding.recyclerViewMoreSetting.layoutManager = gridLayoutManager
        binding.recyclerViewMoreSetting.adapter = moreSettingAdapter

        var lastCancelClick = 0L
        binding.ivCancel.setOnClickListener {
            val gap = System.currentTimeMillis() - lastCancelClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // 忽略400毫秒内的重复点击
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastCancelClick = System.currentTimeMillis()
            if (it.tag != null){
                // Only tags containing "T6" are pushed; the screen closes in every case.
                if (it.tag.toString().contains("T6")){
                    pushEvent(it.context, it.tag.toString())
                }
            }
            finish()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showConnectionStateView(state: String) {
        // Compares strings; lastState starts as null, so the first call always updates.
        if (lastState == state) {
            return
        }
        lastState = state
        val isConnected = state == RxBleConnection.RxBleConnectionState.CONNECTED.toString()
        moreSettingAdapter.setState(state)
        moreSettingAdapter.notifyDataSetChanged()
    }

    /**
     * 获設置頁面列表數據
     */
    @SuppressLint("NotifyDataSetChanged")
    fun initDeviceInfo() {
        // Creates an empty adapter first so moreSettingAdapter is set even when an early return
        // below is taken; in that case the screen shows no rows.
        moreSettingAdapter = B100iSettingAdapter(mutableListOf())
        val deviceInfo = intent.getStringExtra("KEY_DEVICE")
        // Every early return leaves bindDeviceResultBean null and skips listenerDeviceState.
        if (deviceInfo == null || deviceInfo.isEmpty()) {
            return
        }

        // Only equipmentId is used from the parsed JSON. A malformed string is logged and treated
        // like a missing extra.
        val deviceBean = try {
            Gson().fromJson(deviceInfo, BindDeviceResultBean::class.java)
        } catch (e: Exception) {
            //反序列化錯誤
            info(TAG, "initDeviceInfo: failed to parse device info")
            null
        }
        if (deviceBean == null) {
            return
        }

        // 使用数据库中的设备数据
        bindDeviceResultBean =
            DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(deviceBean.equipmentId)
        if (bindDeviceResultBean == null) {
            return
        }
        diyPageName = getDeviceControlPageName(bindDeviceResultBean!!,"MoreSettingsPage")
        // Built only after bindDeviceResultBean is set, because getSettingData reads the device
        // name from it.
        moreSettingAdapter = B100iSettingAdapter(getSettingData())
        initC300DeviceListener(bindDeviceResultBean?.macAddress)
        // Also sends the first firmware-version request through getDeviceVersion.
        listenerDeviceState()
    }

    /**
     * Builds the five rows in display order: details, name, firmware update, factory reset,
     * unbind. checkBleConnect tests these positions, and the name row is found by index 1.
     */
    fun getSettingData(): ArrayList<B100ISettingItem> {
        val settingItemArray = arrayOf(
            SettingEnumItem.DEVICE_INFO,
            SettingEnumItem.DEVICE_NAME,
            SettingEnumItem.DEVICE_OTA,
            SettingEnumItem.DEVICE_REST,
            SettingEnumItem.DEVICE_UNBIND
        )
        val models: ArrayList<B100ISettingItem> = arrayListOf()
        // Titles must be added in the same order as settingItemArray. The loop pairs them by index
        // and runs over titles.size, so an extra title with no matching enum entry would run past
        // the end of the array.
        val titles: MutableList<String> = mutableListOf()
        titles.add(getShowText("device_device_detail")
            ?: "设备详情")
        titles.add(getShowText("device_device_name")
            ?: "设备名称")
        titles.add(getShowText("device_firmware_update")
            ?: "固件更新")
        titles.add(
            getShowText("device_c300i_resetfactory")
                ?: "恢复出厂设置"
        )
        titles.add(getShowText("device_unbind")
            ?: "解除绑定")
        for (i in 0 until titles.size) {
            // View type for the adapter: 2 for the firmware row, 1 for unbind, 0 for the rest.
            val itemType = when(settingItemArray[i]){
                SettingEnumItem.DEVICE_OTA -> 2
                SettingEnumItem.DEVICE_UNBIND -> 1
                else -> 0
            }
            val bean = B100ISettingItem(itemType,titles[i], settingItemArray[i])
            //目前 只有名称项有数据
            if (i == 1) {
                bean.setData(getDeviceShowName(bindDeviceResultBean!!, this))
            }
            models.add(bean)
        }
        return models
    }

    override fun showNotifyData(c300NotifyData: C300_NOTIFY_DATA) {
        // funCode 6 frames carry a raw byte array; other frames arrive already split into siid,
        // piid and data.
        if (c300NotifyData.funCode == 6) {
            val dataValueArray = c300NotifyData.dataValueArray
            if (dataValueArray != null) {
                // Reads entries 3 to 5, so the array must hold at least six. Entry 3 is the type,
                // and entries 4 and 5 are converted by ScreenUtils.getValue.
                val type = dataValueArray[3]
                val siId = ScreenUtils.getValue(dataValueArray[4], 0)
                val piId = ScreenUtils.getValue(dataValueArray[5], 0)
                info(TAG, "showNotifyData: $siId $piId ${toHex(dataValueArray)}")
                // Type 0 with the device-info siid and piid 1 is logged as a successful factory
                // reset, and the device is then unbound through unBindDevice.
                if (type.toInt() == 0) {
                    if (siId == C300ISIID.SIID_DEVICE_INFO.siidValue) {
                        if (piId == 1) {
                            info(TAG, "showNotifyData: 恢复出厂成功")
                            unBindDevice()
                        }
                    }
                }
            }
        } else {
            val siId = c300NotifyData.siid
            // siid can be null; only device-info frames are passed on, and all others are only
            // logged.
            if (siId != null && siId == C300ISIID.SIID_DEVICE_INFO.siidValue) {
                //设备信息
                showDeviceInfo(c300NotifyData)
            }
        }
        info(TAG, "showNotifyData: " + c300NotifyData.funCode + " ")
    }

    /**
     * 显示设备信息
     */
    fun showDeviceInfo(data: C300_NOTIFY_DATA) {
        // Acts only on piid 3 with data present, closing any open progress dialog and logging the
        // value; other piids are ignored.
        val piId = data.piid
        val notifyData = data.data
        if (notifyData != null && piId != null) {
            if (piId == 3) {
                disMissProgressDialog()
                info(TAG, "showDeviceInfo: $notifyData")
            }
        }
    }

    /**
     * Registered in the initializer because registerForActivityResult must be called before the
     * activity reaches STARTED; registering later, for example from a click, throws.
     */
    private val lanucherOta: ActivityResultLauncher<Intent>

    init {
        lanucherOta =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                //从升级页面返回后重新获取固件版本
                getDeviceVersion()
            }
    }

    /**
     * Sends the request built by getFirmareVersion to the bound address; requires
     * bindDeviceResultBean to be set.
     */
    fun getDeviceVersion() {
        sendDataToDevice(getFirmareVersion(), bindDeviceResultBean!!.macAddress)
    }

    fun onItemClick(position: Int) {
        val item = moreSettingAdapter.data.get(position)
         // Each known row maps to an event name, which getTag turns into a device-specific tag
         // before pushEvent. An unknown item returns with no action.
         val tag = when (item.settingEnumItem) {
            SettingEnumItem.DEVICE_INFO -> "DeviceDetailClick"
            SettingEnumItem.DEVICE_NAME -> "DeviceNameClick"
            SettingEnumItem.DEVICE_REST -> "FactoryResetClick"
            SettingEnumItem.DEVICE_OTA -> "FirmwareUpdateClick"
            SettingEnumItem.DEVICE_UNBIND -> "UnBindDeviceClick"
            else -> null
        }
        tag ?: return
        pushEvent(this,getTag(tag))
        when (item.settingEnumItem) {
            SettingEnumItem.DEVICE_INFO -> {
                toDeviceInfo()
            }

            SettingEnumItem.DEVICE_NAME -> {
                //更改設備名稱
                showEditDeviceNameDialog(bindDeviceResultBean!!)
            }

            // Firmware update and reset need a live connection. checkBleConnect runs the action at
            // once when connected; otherwise it starts connecting.
            SettingEnumItem.DEVICE_OTA -> {
                //检查蓝牙连接
                checkBleConnect(position) {
                    toOta()
                }
            }
            SettingEnumItem.DEVICE_REST -> {
                // 检查连接
                checkBleConnect(position) {
                    showResetDialog()
                }

            }
            SettingEnumItem.DEVICE_UNBIND -> {
                checkBleState(this, bindDeviceResultBean) {
                }
            }
            else -> {}
        }
    }

    /**
     * 解绑设备
     */
    fun unBindDevice() {
        // Does nothing when no device was loaded.
        bindDeviceResultBean?.let { unBindDeviceToService(this, it, false) }
    }

    fun showResetDialog() {
        // The dialog gets the bound device's address and display name; a later reset confirmation
        // frame in showNotifyData leads to unBindDevice.
        val r = C300IResetDialog(this)
        r.macAddress = bindDeviceResultBean?.macAddress
        r.name = getDeviceShowName(bindDeviceResultBean!!, this)
        showDragDialog(r)
    }

    /**
     * 跳转到设备信息详情页
     */
    fun toDeviceInfo() {
        // Serializes the working database copy, so the details screen receives it under the same
        // KEY_DEVICE key this activity reads.
        val bean = Gson().toJson(bindDeviceResultBean)
        startActivity(DeviceInfoActivity::class.java, "KEY_DEVICE", bean)
    }

    fun getTag(eventName: String): String {
        return getDeviceControlTag(bindDeviceResultBean, eventName)
    }

    /**
     * 编辑设备名字的dialog
     */
    fun showEditDeviceNameDialog(bindDeviceInfo: BindDeviceResultBean) {
        // The stored login bean supplies the token and user id for the rename request, so the
        // confirm handler needs it to be present.
        val loginResult = MMKV.defaultMMKV().decodeParcelable(
            "KEY_LoginResult_Bean",
            UserTokenBean::class.java
        )
        val inputeDialog = DeviceNameDialog(this)
        bindDeviceResultBean?.let {
            it.macAddress?.let { macAddress ->
                inputeDialog.setMacAddress(macAddress)
            }
        }
        inputeDialog.setOnclickListener(object : DeviceNameDialog.onClickListener {
            override fun onConfirmClick(info: String) {
                // An empty name is ignored and no event is pushed.
                if (info.isEmpty()) {
                    return
                }
                pushEvent(this@B100ISettingActivity,getTag("DeviceNameConfirmClick"))
                // The in-memory device, the name row and the request are all updated before the
                // server replies; nothing here reverts them if the request fails.
                bindDeviceInfo.name = info
                moreSettingAdapter.data.filter {
                    it.settingEnumItem == SettingEnumItem.DEVICE_NAME
                }.get(0).apply {
                    setData(info)
                }
                moreSettingAdapter.notifyDataSetChanged()
                val updateDeviceBean = UpdateDeviceBean(
                    bindDeviceInfo.equipmentId,
                    info, loginResult!!.token, loginResult.userId
                )
                // The same name is also sent in nameV2.
                updateDeviceBean.nameV2 = info
                updateDeviceName(updateDeviceBean)
            }

            override fun onCancelClick() {
                pushEvent(this@B100ISettingActivity,getTag("DeviceNameCancelClick"))
            }
        })
        inputeDialog.setName(getDeviceShowName(bindDeviceResultBean!!, this))
        XPopup.Builder(this)
            .autoOpenSoftInput(true)
            .isViewMode(true)
            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
            .asCustom(inputeDialog)
            .show()
            .show()
    }

    /**
     * 网络请求更改设备名字
     */
    fun updateDeviceName(updateDeviceBean: UpdateDeviceBean) {
        // Runs on the main dispatcher in GlobalScope, so the request is not tied to this
        // activity's lifecycle and can complete after the screen closes.
        GlobalScope.launch(Dispatchers.Main) {
            val repository = BaseRepository()
            val netResultData =
                repository.executeHttp { RetrofitUtils.getApi().updateEquipment(updateDeviceBean) }
            if (netResultData != null) {
                // Only code 0 with content updates the database; any other result is dropped
                // without a message.
                if (netResultData.code != null && netResultData.code == 0) {
                    // This local hides the field of the same name, which is why the field is
                    // reached through this@ below.
                    val bindDeviceResultBean = netResultData.content
                    if (bindDeviceResultBean != null) {
                        // The server copy takes the current-device flag from the local copy before
                        // it replaces the database row, so the stored row keeps that flag.
                        if (this@B100ISettingActivity.bindDeviceResultBean?.isCurrentDevice == true) {
                            bindDeviceResultBean.isCurrentDevice = true
                        }
                        DbHelper.getInstance().bindEquipmentInfoDao?.updateDevice(
                            bindDeviceResultBean
                        )
                    }
                }
            }
        }
    }
    fun checkBleConnect(position: Int,method: () -> Unit) {
        // Positions 2 and 3 are the firmware and reset rows from getSettingData, 4 is unbind, and
        // 5 and 6 have no row in the five-item list. Any other position runs method at once.
        if (position in arrayOf(2,3,4,5,6)) {
            val withDeviceAddress = BleDeviceOperation.getInstance().getJalralorDevice(bindDeviceResultBean?.macAddress)
            // If no device object exists for the address, nothing happens.
            withDeviceAddress?.also { jalralorDevice ->
                if (jalralorDevice.isConnected) {
                    method()
                } else {
                    // When the device is not connected, method is not called. Once all permissions
                    // are granted, a connect starts with a progress dialog and isReConnect set,
                    // and the row must be tapped again after connecting. If any permission is
                    // denied, nothing is shown.
                    preConnectDevice(this, object : RequestCallback {
                        override fun onResult(
                            allGranted: Boolean,
                            grantedList: List<String?>,
                            deniedList: List<String?>
                        ) {
                            if (allGranted) {
                                showProgressDialog(
                                    getShowText("device_connect_loading")
                                        ?: "正在连接设备"
                                )
                                isReConnect = true
                                jalralorDevice.connectDevice()
                            }
                        }
                    })
                }

            }
        } else {
            method()
        }
    }
}
