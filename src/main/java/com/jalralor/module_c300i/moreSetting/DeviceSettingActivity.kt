/*
 * Shows the "more settings" list for one bound device and routes each row to a sub-screen, a
 * dialog or a device command. initDeviceInfo parses the "KEY_DEVICE" JSON extra, reloads the
 * stored record by equipment id, builds the rows and starts listening for connection changes. init
 * then attaches that adapter and the debounced click handlers, so onCreate must call the two in
 * that order. Rows 2 to 6 need a live BLE connection and start a reconnect first when there is
 * none. Connection events, device notifications and firmware-version results all update the same
 * adapter rows.
 */
package com.jalralor.module_c300i.moreSetting

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.permissionx.guolindev.callback.RequestCallback
import com.polidea.rxandroidble2.RxBleConnection
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.deviceManager.DMServiceActivity
import com.jalralor.JalralorSmart.deviceManager.DeviceInfoActivity
import com.jalralor.JalralorSmart.deviceManager.MoreSettingItemDecoration
import com.jalralor.JalralorSmart.entiy.AppVersionResult
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.entiy.DeviceConnectAction
import com.jalralor.JalralorSmart.entiy.MoreSettingBean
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
import com.jalralor.devicec300i.databinding.ActivityDeviceSettingBinding
import com.jalralor.module_c300i.ble.C300ISIID
import com.jalralor.module_c300i.ble.getFirmareVersion
import com.jalralor.module_c300i.deviceOta.C300IOtaActivity
import com.jalralor.module_c300i.dialog.C300IResetDialog
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DeviceSettingActivity : BaseActivity<ActivityDeviceSettingBinding>(ActivityDeviceSettingBinding::inflate) {
    /**
     * Database copy of the device; stays null when the extra is missing, unparsable or not found,
     * and several methods dereference it with !!.
     */
    var bindDeviceResultBean: BindDeviceResultBean? = null
    private lateinit var moreSettingAdapter: C300SettingAdapter
    /**
     * Last connection state pushed to the adapter, kept so repeated identical states do not redraw
     * the list.
     */
    private var lastState: String? = null
    /**
     * Set only when checkBleConnect starts a connection, so the failure toast appears only for a
     * reconnect this screen asked for.
     */
    var isReConnect = false
    /**
     * Whatever result the OTA screen returns, the firmware version is queried again so the update
     * row reflects the new firmware.
     */
    private val lanucherOta =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            getDeviceVersion()
        }
    private val TAG = "DeviceSettingActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDeviceInfo()
        init()
    }

    /**
     * Called only from initDeviceInfo after bindDeviceResultBean is set. It requests the firmware
     * version, shows the current state at once and then follows later connection broadcasts for as
     * long as the activity's lifecycle allows.
     */
    fun listenerDeviceState() {
        val macAddress = bindDeviceResultBean!!.macAddress
        toCheckDeviceBindState(macAddress)
        val deviceState = BleDeviceOperation.instance.deviceState(macAddress)
        getDeviceVersion()
        showConnectionStateView(deviceState.toString())
        LiveDataBus.get()
            .with("Notify_ConnectedState", DeviceConnectAction::class.java)
            .observe(this) {
                // The event payload is ignored; the state is re-read from BleDeviceOperation for
                // this device's MAC address.
                val deviceState =
                    BleDeviceOperation.instance.deviceState(bindDeviceResultBean?.macAddress)
                // Only a final state ends the wait: CONNECTED or DISCONNECTED dismisses the
                // progress dialog, while any other state only refreshes the list.
                if (deviceState == RxBleConnection.RxBleConnectionState.CONNECTED || deviceState == RxBleConnection.RxBleConnectionState.DISCONNECTED) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        if (deviceState == RxBleConnection.RxBleConnectionState.DISCONNECTED) {
                            // Clearing the flag here means a second DISCONNECTED broadcast for the
                            // same attempt shows no second toast.
                            if (isReConnect) {
                                isReConnect = false
                                val showText = getShowText("setting_third_connect_failed")
                                showCenterToast(showText ?: "连接失败")
                            }
                        }
                        disMissProgressDialog()

                    }
                }
                info(TAG, "listenerDeviceState: $deviceState")
                showConnectionStateView(deviceState.toString())
            }
    }

    fun init() {
        binding.tvTitle.apply {
            val showText = getShowText("device_more_setting", context)
            showText?.let {
                text = it
            }
        }
        val linearLayoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // The timestamp lives in this closure, giving a 300 ms debounce. For example, clicks at
        // 1000 and 1200 ms: the second has gap 200 and is dropped without moving lastClick, so a
        // click at 1310 ms is accepted.
        var lastClick = 0L
        moreSettingAdapter.setOnItemClickListener { adapter, view, position ->
            val curTime = System.currentTimeMillis()
            var gap = curTime - lastClick

            info("setListSafeListener", "setListSafeListener: $gap")
            // A negative gap, meaning the clock went backwards, is treated as 300 so the click
            // goes through and lastClick is reset.
            if (gap < 0) {
                gap = 300L
            }
            if (gap < 300L) {
                return@setOnItemClickListener
            } else {
                lastClick = System.currentTimeMillis()
            }
            // A row view that carries a tag logs that tag as an event before the position-based
            // handling in onItemClick.
            view.apply {
                if (tag != null) {
                    pushEvent(view.context, tag.toString())
                }
            }
            onItemClick(position)
        }
        binding.recyclerViewMoreSetting.addItemDecoration(MoreSettingItemDecoration(this))
        binding.recyclerViewMoreSetting.layoutManager = linearLayoutManager
        binding.recyclerViewMoreSetting.adapter = moreSettingAdapter
        // The close button has its own 400 ms debounce window and logs its tag only when the tag
        // contains "T6".
        var lastCancelClick = 0L
        binding.ivCancel.setOnClickListener { v ->
            val curTime = System.currentTimeMillis()
            var gap = curTime - lastCancelClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if (gap < 0) {
                gap = 400L
            }
            if (gap < 400L) {
                return@setOnClickListener
            } else {
                lastCancelClick = System.currentTimeMillis()
            }
            v.apply {
                if (tag != null && tag.toString().contains("T6")) {
                    pushEvent(v.context, tag.toString())
                }
            }
            finish()
        }
    }

    /**
     * States are compared as enum strings. The adapter gets the new state and a full redraw only
     * when it differs from the previous one.
     */
    private fun showConnectionStateView(deviceConnectState: String) {
        if (lastState == null || deviceConnectState != lastState) {
            lastState = deviceConnectState
            val isConnected =
                (deviceConnectState == RxBleConnection.RxBleConnectionState.CONNECTED.toString())
            //刷新 SettingAdapter 里 disconnect 的 状态判断
            moreSettingAdapter.setState(deviceConnectState)
            moreSettingAdapter.notifyDataSetChanged()

        }
    }


    /**
     * An empty adapter is created first so init can still attach one when any early return below
     * leaves the list empty.
     */
    fun initDeviceInfo() {
        moreSettingAdapter = C300SettingAdapter(arrayListOf())
        val deviceId = intent.getStringExtra("KEY_DEVICE")
        if (deviceId.isNullOrEmpty()) {
            return
        }
        var deviceResultBean: BindDeviceResultBean? = null
        try {
            deviceResultBean = Gson().fromJson(deviceId, BindDeviceResultBean::class.java)
        } catch (e: Exception) {
            // A parse failure leaves deviceResultBean null and is then handled like a missing
            // extra.
            info(TAG, "initDeviceInfo: failed to parse device info")
        }

        if (deviceResultBean == null) {
            return
        } else {
            val deviceService = DbHelper.getInstance().bindEquipmentInfoDao
            // The intent JSON supplies only the equipment id; the rows and later calls use the
            // database record, and nothing else happens if the DAO or the row is null.
            bindDeviceResultBean = deviceService?.queryDevice(deviceResultBean.equipmentId)
            bindDeviceResultBean?.let {
                val deviceControlPageName = getDeviceControlPageName(it, "MoreSettingsPage")
                diyPageName = deviceControlPageName
                // This replaces the empty adapter before init runs, so init wires up the filled
                // one.
                moreSettingAdapter = C300SettingAdapter(getSettingData())
                initC300DeviceListener(bindDeviceResultBean?.macAddress)
                listenerDeviceState()
            }
        }
    }

    /**
     * Builds nine rows in a fixed order that onItemClick's positions depend on. Each label falls
     * back to built-in Chinese text when getShowText returns null.
     */
    fun getSettingData(): ArrayList<MoreSettingBean> {
        val moreSettingBeans = ArrayList<MoreSettingBean>()
        val details = ArrayList<String>()
        details.add(getShowText("device_device_detail") ?: "设备详情")
        details.add(getShowText("device_device_name") ?: "设备名称")
        details.add(getShowText("desk_mode_setting") ?: "模式设置")
        details.add(getShowText("device_c300i_voice_setting") ?: "声音设置")
        details.add(getShowText("gyroscope_crc_title") ?: "陀螺仪校准")
        details.add(getShowText("device_firmware_update") ?: "固件更新")
        details.add(getShowText("device_c300i_resetfactory") ?: "恢复出厂设置")
        details.add(getShowText("device_exclusive") ?: "专属顾问")
        details.add(getShowText("device_unbind") ?: "解除绑定")
        for (index in details.indices) {
            // The when checks its branches in order; with nine labels, index 8 (unbind) gets type
            // 1, index 7 (consultant) gets 3, index 5 (firmware) gets 2, and all other rows get 0.
            val bean = MoreSettingBean(
                when (index) {
                    details.size - 1 -> {
                        1
                    }

                    details.size - 2 -> {
                        3
                    }

                    5 -> {
                        2
                    }

                    else -> 0
                },
                details[index]
            )
            // Row 1, the name row, shows the device's display name as its value.
            if (index == 1) {
                bean.data = getDeviceShowName(bindDeviceResultBean!!, this)
            }
            moreSettingBeans.add(bean)
        }
        return moreSettingBeans
    }


    /**
     * Function code 0x6 is read as a command reply: byte 3 is the status and bytes 4 and 5 give
     * siid and piid, so the array must hold at least six bytes. A zero status for the device-info
     * siid with piid 1 confirms the factory reset and unbinds the device.
     */
    override fun showNotifyData(c300NotifyData: C300_NOTIFY_DATA) {
        if (c300NotifyData.funCode == 0x6) {
            val modelCode = c300NotifyData.dataValueArray
            modelCode?.let {
                val success = modelCode?.get(3)
                val siid = ScreenUtils.getValue(modelCode[4], 0)
                val piid = ScreenUtils.getValue(modelCode[5], 0)
                info(TAG,"showNotifyData: $siid $piid ${modelCode.toHex()}")
                if (success == 0x00.toByte() && siid == C300ISIID.SIID_DEVICE_INFO.siidValue && piid == 1) {
                    info(TAG, "showNotifyData: 恢复出厂成功")
                    unBindDevice()
                }
            }

        } else {
            // Any other function code is passed on only when its parsed siid is the device-info
            // service.
            val siid = c300NotifyData.siid
            val siidValue = C300ISIID.SIID_DEVICE_INFO.siidValue
            if (siid != null && siid == siidValue) {
                showDeviceInfo(c300NotifyData)
            }
        }
        info(TAG, "showNotifyData: ${c300NotifyData.funCode} ")
    }


    /**
     * Only piid 3 with non-null data matters here: it ends the progress dialog, and its data is
     * only logged.
     */
    fun showDeviceInfo(data: C300_NOTIFY_DATA) {
        val piid = data.piid
        data.data?.let {
            piid?.let { piidValue ->
                if (piidValue == 0x3) {
                    disMissProgressDialog()
                    info(TAG, "showDeviceInfo: $it")
                }
            }

        }
    }

    /**
     * Needs bindDeviceResultBean to be set; it sends the firmware-version query to the bound MAC
     * address.
     */
    fun getDeviceVersion() {
        val cmd = getFirmareVersion()
        sendDataToDevice(cmd, bindDeviceResultBean!!.macAddress)
    }

    /**
     * Like the sound and gyroscope screens, this forwards the raw "KEY_DEVICE" extra unchanged
     * rather than the database copy.
     */
    fun toModeSetting() {
        startActivity(
            ModeSettingActivity::class.java,
            "KEY_DEVICE",
            intent.getStringExtra("KEY_DEVICE")
        )
    }

    fun toSoundSetting() {
        startActivity(
            SoundSettingActivity::class.java,
            "KEY_DEVICE",
            intent.getStringExtra("KEY_DEVICE")
        )
    }

    fun toGyroscopeCrc() {
        startActivity(
            GyroscopeCrcActivity::class.java,
            "KEY_DEVICE",
            intent.getStringExtra("KEY_DEVICE")
        )
    }

    /**
     * Started through lanucherOta rather than startActivity, so the version refresh runs when the
     * OTA screen closes.
     */
    fun toOta() {
            val intent = Intent(this, C300IOtaActivity::class.java)
            intent.putExtra("KEY_DEVICE", getIntent().getStringExtra("KEY_DEVICE"))
            lanucherOta.launch(intent)

    }

    /**
     * Positions match the row order built in getSettingData, and the event names are indexed the
     * same way.
     */
    fun onItemClick(position: Int) {
        val testItems =
            arrayOf(
                "DeviceDetailClick",
                "DeviceNameClick",
                "ModeSettingClick",
                "SoundSettingClick",
                "GyroscopeCorrectionClick",
                "FirmwareUpdateClick",
                "FactoryResetClick",
                "ExclusiveConsultantClick",
                "UnBindDeviceClick"
            )
        // getOrNull means a position outside the nine names pushes no event but is still handled
        // by the when below.
        val eventName = testItems.getOrNull(position)
        eventName?.let {
            pushEvent(this, getTag(eventName))
        }
        when (position) {
            0 -> {
                toDeviceInfo()
            }

            1 -> {
                showEditDeviceNameDialog(bindDeviceResultBean!!)
            }

            2 -> {
                checkBleConnect(position, this::toModeSetting)
            }

            3 -> {
                checkBleConnect(position, this::toSoundSetting)
            }

            4 -> {
                checkBleConnect(position, this::toGyroscopeCrc)
            }

            5 -> {
                checkBleConnect(position, this::toOta)
            }

            6 -> {
                checkBleConnect(position, this::showResetDialog)
            }

            7 -> {
                startActivity(DMServiceActivity::class.java)
            }

            // The last row is matched by size - 1, which is position 8 for nine rows. Because when
            // takes the first match, this only works while the list has more than eight rows.
            moreSettingAdapter.data.size - 1 -> {
                checkBleState(this, bindDeviceResultBean)
            }

        }
    }

    /**
     * Reached after showNotifyData sees a successful factory-reset reply.
     */
    fun unBindDevice() {
        bindDeviceResultBean?.let {
            unBindDeviceToService(this, it, false)
        }
    }

    /**
     * The dialog receives the MAC address and display name; the device's confirmation then comes
     * back through showNotifyData.
     */
    fun showResetDialog() {
        val dialog = C300IResetDialog(this)
        dialog.macAddress = bindDeviceResultBean?.macAddress
        dialog.name = getDeviceShowName(bindDeviceResultBean!!, this)
        showDragDialog(dialog)

    }

    /**
     * Unlike the other sub-screens, this one gets the database copy serialised back to JSON.
     */
    fun toDeviceInfo() {
        val json = Gson().toJson(bindDeviceResultBean)
        startActivity(DeviceInfoActivity::class.java, "KEY_DEVICE", json)

    }

    fun getTag(eventName: String): String {
        return getDeviceControlTag(bindDeviceResultBean, eventName)
    }

    /**
     * Reads the login record from MMKV, and the confirm path dereferences it with !!, so a
     * logged-in user is assumed. Confirming an empty name does nothing.
     */
    fun showEditDeviceNameDialog(bindDeviceInfo: BindDeviceResultBean) {
        var loginResult: UserTokenBean? =
            MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        val dialog = DeviceNameDialog(this)
        bindDeviceResultBean?.let {
            it.macAddress?.let { macAddress ->
                dialog.setMacAddress(macAddress)
            }
        }
        dialog.setOnclickListener(object : DeviceNameDialog.onClickListener {
            override fun onConfirmClick(info: String) {
                if (info.isEmpty()) {
                    return
                }

                pushEvent(this@DeviceSettingActivity, getTag("DeviceNameConfirmClick"))
                bindDeviceInfo?.let {
                    it.name = info

                }

                // Row 1 and the in-memory bean change before the server responds, and they are not
                // rolled back if the update fails.
                moreSettingAdapter.data.get(1).data = info
                moreSettingAdapter.notifyDataSetChanged()
                val updateDeviceBean = UpdateDeviceBean(bindDeviceInfo.equipmentId, info, loginResult!!.token, loginResult!!.userId)
                updateDeviceBean.nameV2 = info
                updateDeviceName(updateDeviceBean)
            }

            override fun onCancelClick() {
                pushEvent(this@DeviceSettingActivity, getTag("DeviceNameCancelClick"))
            }
        })
        dialog.setName(getDeviceShowName(bindDeviceResultBean!!, this@DeviceSettingActivity))
        XPopup.Builder(this).apply {
            this.autoOpenSoftInput(true)
            isViewMode(true)
            isDestroyOnDismiss(true)
        }.asCustom(dialog).show().show()
    }

    /**
     * Runs on the Main dispatcher in GlobalScope, so it continues after the activity closes. Only
     * code 0 with non-null content is written to the database; any other response leaves the
     * stored record unchanged.
     */
    fun updateDeviceName(updateDeviceBean: UpdateDeviceBean) {
        GlobalScope.launch(Dispatchers.Main) {
            val data = BaseRepository().executeHttp {
                RetrofitUtils.api.updateEquipment(updateDeviceBean)
            }
            data?.let {
                it.code?.let { code ->
                    if (code == 0) {
                        val bean = it?.content
                        if (bean != null) {
                            // Before the returned record is stored, the local isCurrentDevice flag
                            // is copied onto it when that flag is true.
                            if (bindDeviceResultBean?.isCurrentDevice == true) {
                                bean.isCurrentDevice = true

                            }
                            val deviceService = DbHelper.getInstance().bindEquipmentInfoDao
                            deviceService?.updateDevice(bean)
                        }
                    }
                }
            }

        }
    }

    /**
     * Row 5 is enabled only when an update is needed; otherwise it shows the "already latest"
     * text. The adapter change is posted with runOnUiThread.
     */
    override fun showOtaData(appVersionResult: AppVersionResult) {
        val isNeedUpdate = appVersionResult.isNeedUpdate == true
        val showText = getShowText("me_about_last_version_already") ?: "已是最新版本"
        val showTextShow = if (isNeedUpdate) "" else showText

        runOnUiThread {
            disMissProgressDialog()
            moreSettingAdapter.data.get(5).isEnable = isNeedUpdate
            moreSettingAdapter.data.get(5).data = showTextShow
            moreSettingAdapter.notifyDataSetChanged()
        }

    }

    /**
     * Only types 2 to 6 need a connection; any other type, such as 7, runs the action at once. If
     * the device lookup returns null, nothing happens at all.
     */
    fun checkBleConnect(
        type: Int,
        method: () -> Unit
    ) {
        if (!arrayOf(2, 3, 4, 5, 6).contains(type)) {
            method.invoke()
            return
        }
        BleDeviceOperation.instance.getJalralorDevice(bindDeviceResultBean?.macAddress)?.let {
            if (!it.isConnected) {
                // When the device is disconnected, the action is not queued: after permissions are
                // granted, the screen connects with a progress dialog and the user must tap the
                // row again.
                preConnectDevice(this, object : RequestCallback {
                    override fun onResult(
                        allGranted: Boolean,
                        grantedList: List<String>,
                        deniedList: List<String>
                    ) {
                        if (allGranted) {
                            val showText = getShowText("device_connect_loading")
                            showProgressDialog(showText ?: "正在连接设备")
                            isReConnect = true
                            it?.connectDevice()
                        }
                    }
                })
            } else {
                method.invoke()
            }
        }
    }
}
