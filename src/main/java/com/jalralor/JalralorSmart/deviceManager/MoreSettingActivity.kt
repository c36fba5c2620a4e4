/*
 * Builds the device "more settings" screen: loads the bound device record named by the launch
 * intent, fills a ten-row list, and sends the device a batch of BLE queries whose answers come
 * back through LiveDataBus observers and update rows. Row taps in onItemClick open dialogs,
 * sub-screens, a firmware version check, or the unbind flow. The rename and unbind flows send HTTP
 * requests on GlobalScope and write the results into the local device table. bindDeviceResultBean
 * and moreSettingAdapter are shared by almost every method, so init must create them before any
 * observer fires or any query is sent.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.ScoreDialogService
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopupext.listener.CommonPickerListener
import com.polidea.rxandroidble2.RxBleConnection
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.dmDialog.DeviceUpdateDialog
import com.jalralor.JalralorSmart.entiy.AppVersionResult
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.DeviceConnectAction
import com.jalralor.JalralorSmart.entiy.DeviceNotifyData
import com.jalralor.JalralorSmart.entiy.DeviceNotifyDataArray
import com.jalralor.JalralorSmart.entiy.DeviceVersionQuery
import com.jalralor.JalralorSmart.entiy.MoreSettingBean
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.UnBindDeviceBean
import com.jalralor.JalralorSmart.entiy.UpdateDeviceBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.AppLogUploader
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.DeviceConnectStateNotifier
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.startVib
import com.jalralor.JalralorSmart.utils.showMsgDialog
import com.jalralor.JalralorSmart.utils.getDeviceShowName
import com.jalralor.JalralorSmart.utils.showDmBlnDialog
import com.jalralor.JalralorSmart.utils.showScreenLightDialog
import com.jalralor.JalralorSmart.utils.showLockTimePicker
import com.jalralor.JalralorSmart.utils.getLockTimeList
import com.jalralor.JalralorSmart.utils.showDeviceUpdateDialog
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.checkBleState
import com.jalralor.JalralorSmart.utils.getDeviceManagerInfo
import com.jalralor.JalralorSmart.utils.getVoiceAlert
import com.jalralor.JalralorSmart.utils.getBlnInfo
import com.jalralor.JalralorSmart.utils.getDeviceVersion
import com.jalralor.JalralorSmart.utils.checkWifiState
import com.jalralor.JalralorSmart.utils.setVoiceAlert
import com.jalralor.JalralorSmart.utils.unBindUser
import com.jalralor.JalralorSmart.utils.getDataType
import com.jalralor.JalralorSmart.utils.getIntValue
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.setListSafeListener
import com.jalralor.JalralorSmart.view.DeviceNameDialog
import com.jalralor.equipment.R
import com.jalralor.equipment.databinding.ActivityMoreSettingBinding
import com.tencent.mmkv.MMKV
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.lang.reflect.Method

/**
 * 更多设置页
 */
@Route(path = "/module_equipment/MoreSettingActivity")
public class MoreSettingActivity : BaseActivity<ActivityMoreSettingBinding>(ActivityMoreSettingBinding::inflate) {
    /**
     * Holds the stored record of the device this screen manages, loaded from the database by
     * initDeviceInfo. It stays null when the intent has no device extra. Other classes can read
     * it, but only this class assigns it.
     */
    var bindDeviceResultBean: BindDeviceResultBean? = null
        private set
    /**
     * Set only when the user taps the firmware row. It decides whether a version result opens the
     * update dialog or only refreshes the row's badge. Nothing in this class resets it, so it
     * stays true for the rest of the activity.
     */
    private var isNeedShowUpdateDialog: Boolean = false
    private var deviceOtaDialog: DeviceUpdateDialog? = null
    /**
     * Disposed in onDestroy together with bindTimerDisable.
     */
    private var upgradingDisposable: Disposable? = null
    lateinit var moreSettingAdapter: MoreSettingAdapter
    val moreSettingViewModel: MoreSettingViewModel by viewModels()
    /**
     * Last connection state shown by the adapter. It starts as null, so the first call to
     * showConnectionStateView always applies its state.
     */
    private var lastState: String? = null
    /**
     * Analytics event names indexed by list position, so the order must match the rows built in
     * getSettingData (ten entries). Position 8, the exclusive-advisor row, has an empty name.
     */
    private val eventNames = arrayOf(
        "DeviceDetailClick",
        "DeviceNameClick",
        "BreathingLightClick",
        "ScreenBrightnessClick",
        "LockScreenTimeClick",
        "WeightCorrectionClick",
        "AudioSettingClick",
        "FirmwareUpdateClick",
        "",
        "UnBindDeviceClick"
    )
    val TAG = "MoreSettingActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs all setup in one place, after super.onCreate, so the view binding is available.
        init()
    }

    fun init() {
        binding.ivCancel.setSafeListener {
            finish()
        }
        // Must run first, because getSettingData and initRecycleView read bindDeviceResultBean for
        // the name row and the adapter's MAC address.
        initDeviceInfo()
        initRecycleView()
        initListener()
        // The connection-state listener and the page name for analytics need a loaded device, so
        // both are skipped when none was found.
        bindDeviceResultBean?.let {
            listenerDeviceState()
            diyPageName = getDeviceControlPageName(it,"MoreSettingsPage")
        }
        // Sent last, so the adapter and every observer already exist when the device's answers
        // arrive.
        getDeviceInfo()
    }

    fun initRecycleView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        // The adapter owns the row list that onItemClick, updateData, showEnableText and
        // updateOtaStatue index into by position.
        moreSettingAdapter = MoreSettingAdapter(getSettingData())
        // The fixed bottom button reuses the title of the last row, which is the unbind row, and
        // acts as a tap on that row.
        binding.btUnbindFixed.text = moreSettingAdapter.data.last().title
        binding.btUnbindFixed.setSafeListener {
            info(
                TAG,
                "点击更多设置底部解除绑定入口"
            )
            onItemClick(moreSettingAdapter.data.lastIndex)
        }
       // The adapter gets the MAC address only when both the device and its address are present.
       // Otherwise the adapter keeps its default.
       bindDeviceResultBean?.macAddress?.let {
           moreSettingAdapter.macAddress = it
       }
        // A list tap passes only its position on. onItemClick then picks the action from that
        // index.
        moreSettingAdapter.setListSafeListener { _, _, position ->
            onItemClick(position)
        }
        binding.recyclerViewMoreSetting.layoutManager = layoutManager
        binding.recyclerViewMoreSetting.adapter = moreSettingAdapter
    }

    override fun initLanguage() {
        super.initLanguage()
        // Keeps the existing title when no translated text is found.
        getShowText("device_more_setting",binding.tvTitle.context)?.let {
            binding.tvTitle.text = it
        }
    }
    /**
     * Queues five BLE requests in order (manager info, voice alert, breathing light, firmware
     * version, Wi-Fi state) in a single offerValue call for the bound device's MAC. The answers
     * come back on the LiveDataBus channels observed in initListener.
     */
    fun getDeviceInfo() {
        val list = ArrayList<ByteArray>()
        list.add(getDeviceManagerInfo())
        list.add(getVoiceAlert())
        list.add(getBlnInfo())
        list.add(getDeviceVersion())
        list.add(checkWifiState())

        BleDeviceOperation.getInstance().offerValue(list,bindDeviceResultBean?.macAddress)
    }


    /**
     * The intent JSON is used only for its equipmentId. The full record is re-read from the
     * database, so it reflects the stored state rather than what the caller passed. A missing
     * extra, or a device missing from the table, leaves the field null.
     */
    fun initDeviceInfo() {
        val deviceData = intent.getStringExtra("KEY_DEVICE")
        if (!deviceData.isNullOrEmpty()) {
            val bean = Gson().fromJson(deviceData, BindDeviceResultBean::class.java)
            bindDeviceResultBean =
                DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(bean.equipmentId)
        }
    }


    /**
     * Opens a rename dialog prefilled with the device's display name. On confirm, it updates the
     * local record, the list row and then the server. The login token is read from MMKV once, when
     * the dialog opens.
     */
    fun showEditDeviceNameDialog(bindDeviceInfo: BindDeviceResultBean) {
        val loginResult =
            MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        XPopup.Builder(this)
            .autoOpenSoftInput(true)
            .isViewMode(true)
            .isDestroyOnDismiss(true)
            .asCustom(
                DeviceNameDialog(this).apply {
                    bindDeviceResultBean?.macAddress?.let {
                        setMacAddress(it)
                    }
                    setOnclickListener(object : DeviceNameDialog.onClickListener {
                        override fun onConfirmClick(info: String) {
                            // An empty name is ignored: no event, no change and no request.
                            if (info.isEmpty()) return
                            pushEvent(
                                this@MoreSettingActivity,
                                this@MoreSettingActivity.getTag("DeviceNameConfirmClick")
                            )
                            bindDeviceInfo.name = info
                            bindDeviceInfo.nameV2 = info
                            // Row 1 is the device-name row. The list shows the new name before the
                            // request is sent, and the response path only writes to the database
                            // and broadcasts.
                            moreSettingAdapter.data[1].data = info
                            moreSettingAdapter.notifyDataSetChanged()
                            val equipmentId = bindDeviceInfo.equipmentId
                            // Expects a stored login result: the token is unwrapped with !!.
                            // nameV2 is then taken from bindDeviceInfo.name, which was just set to
                            // the new name, so both fields carry the same text.
                            val updateDeviceBean = UpdateDeviceBean(equipmentId, info, loginResult!!.token, loginResult.userId)
                            bindDeviceInfo.name?.let {
                                updateDeviceBean.nameV2 = it
                            }

                            updateDeviceName(updateDeviceBean)
                        }

                        override fun onCancelClick() {
                            pushEvent(
                                this@MoreSettingActivity,
                                this@MoreSettingActivity.getTag("DeviceNameCancelClick")
                            )
                        }

                    })
                    setName(bindDeviceInfo.getDeviceShowName(this@MoreSettingActivity))
                }
            ).show().show()

    }

    /**
     * Returns the device-specific analytics tag for an event name, or an empty string when no
     * device is loaded. Callers such as onItemClick treat the empty string as "do not report".
     */
    fun getTag(eventName:String): String{
        bindDeviceResultBean?.let {
            return getDeviceControlTag(it,eventName)
        }
        return ""
    }

    /**
     * Sends the rename on the main dispatcher through BaseRepository.executeHttp. Only a result
     * with code 0 and BindDeviceResultBean content is acted on. A null result, or any other code,
     * leaves the database untouched.
     */
    fun updateDeviceName(updateDeviceBean: UpdateDeviceBean) {
        GlobalScope.launch(Dispatchers.Main) {
            when(val data= BaseRepository().executeHttp {
                RetrofitUtils.api.updateEquipment(updateDeviceBean)
            } as? NetResultData){
                null->{

                }
                else->{
                    if(data.code == 0){
                        (data.content as? BindDeviceResultBean)?.let { updateResult ->
                            val currentDevice = bindDeviceResultBean
                            // Copies the current-device flag from the local record onto the
                            // server's copy, so the database update does not clear which device is
                            // current.
                            if (currentDevice?.isCurrentDevice == true) {
                                updateResult.isCurrentDevice = true
                            }
                            DbHelper.getInstance().bindEquipmentInfoDao?.updateDevice(updateResult)
                            notifyKuiklyDeviceNameChanged(updateResult, updateDeviceBean)
                        }
                    }
                }
            }
        }
    }

    /**
     * Broadcasts the new name to the cross-platform pages inside this app, as a JSON payload with
     * equipmentId and nameV2.
     */
    private fun notifyKuiklyDeviceNameChanged(
        updatedDevice: BindDeviceResultBean,
        requestBody: UpdateDeviceBean,
    ) {
        // Fallback order: the response's nameV2 if it is not blank, then the request's nameV2,
        // then the request's name, then an empty string. For example, a blank nameV2 in the
        // response with request nameV2 "Chair" sends "Chair".
        val nameForKuikly = updatedDevice.nameV2?.takeIf { it.isNotBlank() }
            ?: requestBody.nameV2
            ?: requestBody.name
            ?: ""
        val payload = JSONObject().apply {
            put("equipmentId", updatedDevice.equipmentId)
            put("nameV2", nameForKuikly)
        }.toString()

        // setPackage limits delivery to this app's own package. The permission argument further
        // limits it to receivers that hold the app-specific notify permission.
        val intent = Intent("com.tencent.kuikly.broadcast.hr.notify").apply {
            setPackage(packageName)
            putExtra("eventName", "UpdateDeviceInfo")
            putExtra("data", payload)
        }
        val permission = "${applicationContext.packageName}.permission.KUIKLY_NOTIFY"
        info(
            TAG,
            "设备名称更新成功，通知跨平台刷新：equipmentId=${updatedDevice.equipmentId}, nameV2=$nameForKuikly"
        )
        sendBroadcast(intent, permission)
    }

    /**
     * Maps a row position to its action. Positions 0 to 6 are fixed. The last three rows are
     * matched by size: with the ten rows from getSettingData, 7 is the firmware check, 8 opens the
     * service screen and 9 starts unbinding.
     */
    fun onItemClick(position: Int) {
        // The position must be within eventNames. The event is pushed only when a device is loaded
        // and the tag is not empty.
        val tag = getTag(eventNames[position])
        if(!TextUtils.isEmpty(tag)){
            pushEvent(this, tag)
        }
        when (position) {
            0 -> {
                toDeviceInfo()
            }
            1 -> {
                showEditDeviceNameDialog(bindDeviceResultBean!!)
            }
            2 -> {
                showBlnDialog()
            }
            3 -> {
                showScreenLightDialog()
            }
            4 -> {
                showLockTimeDialog()
            }
            5 -> {
                toWeightCrc()
            }
            6 -> {
                toVoiceCtrl()
            }
            // Branches are tested in order, so these size-based cases only apply to positions
            // above 6.
            moreSettingAdapter.data.size - 2 -> {
                startActivity(DMServiceActivity::class.java)
            }
            moreSettingAdapter.data.size - 3 -> {
                bindDeviceResultBean?.deviceVersion?.let {
                    // Marks the check as user-started, so showDeviceOtaDialog shows a dialog or
                    // toast instead of only updating the badge. Nothing happens if no firmware
                    // version has been read yet.
                    isNeedShowUpdateDialog = true
                    toCheckDeviceVersion(it)
                }
            }
            // Unbinding starts with checkBleState. The confirm dialog and unBindDevice follow from
            // there or from the connection observer.
            moreSettingAdapter.data.size - 1 -> {
                checkBleState(this, bindDeviceResultBean)
            }
            else -> {
                //开启,关闭语音报警
                moreSettingAdapter.data[position].isEnable =
                    moreSettingAdapter.data[position].isEnable != true
                moreSettingAdapter.notifyDataSetChanged()
                changeVoiceAlert(moreSettingAdapter.data[position].isEnable == true)
            }
        }

    }

    /**
     * Vibrates for feedback, then sends the voice-alert on/off command. The device must have a MAC
     * address, which is unwrapped with !!.
     */
    fun changeVoiceAlert(enable: Boolean){
        startVib(this)
        val voiceAlertData: ByteArray = setVoiceAlert(enable)
        sendDataToDevice(voiceAlertData,bindDeviceResultBean?.macAddress!!)
    }

    /**
     * The warning text uses the translated string when there is one, and otherwise the bundled
     * unBindTips resource. unBindDevice runs only on confirm.
     */
    fun showUnBindDialog(currentDeviceInfo: BindDeviceResultBean?) {
        showMsgDialog(this, getShowText("device_chair_unbind_warning") ?: this@MoreSettingActivity.getString(R.string.unBindTips) , getCancelText(this), getConfirmText(this)) {
            unBindDevice(currentDeviceInfo)
        }
    }

    /**
     * Starts a server check of the given firmware version. A progress dialog is shown here and
     * dismissed in the appResultData observer. The version and the loaded device must be non-null.
     * The user id and token are added only if a login result is stored.
     */
    private fun toCheckDeviceVersion(version: String?) {
        AppLogUploader.recordLog(TAG,"toCheckDeviceVersion", "检查固件是否需要更新 ${bindDeviceResultBean?.macAddress} $version")
        showProgressDialog("")
        val query = DeviceVersionQuery(version!!, bindDeviceResultBean!!.equipmentId)
        MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)?.let {
            query.userId = it.userId
            query.token = it.token
        }
        moreSettingViewModel.queryDeviceVersion(query)
    }

    //解绑设备
    fun unBindDevice(currentDeviceInfo: BindDeviceResultBean?) {
        // Does nothing for a null device. The login token is unwrapped inside the request block,
        // so a missing login result fails there.
        currentDeviceInfo ?: return
        showProgressDialog("")
        val loginResult =MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        GlobalScope.launch(Dispatchers.Main) {
            when(val data = BaseRepository().executeHttp {
                val unBindDeviceBean = UnBindDeviceBean(currentDeviceInfo.equipmentId, true, loginResult?.token!!, loginResult.userId)
                RetrofitUtils.api.unBindEquipment(unBindDeviceBean)
            } as? NetResultData){
                null -> {
                }
                else->{
                    disMissProgressDialog()
                    // Codes 0 and 20033 both lead to local removal through deleteDevice. Any other
                    // code only dismisses the progress dialog and keeps the binding.
                    when(data.code){
                        0 ->{
                            deleteDevice(currentDeviceInfo)
                        }
                        20033->{
                            deleteDevice(currentDeviceInfo)
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes a device on the phone side, in order: send the unbind-user command, unpair it in
     * BleDeviceOperation 200 ms later, remove the system bond, delete the database row, hand the
     * current-device flag to another device, then close with RESULT_OK. It returns early, with no
     * change, if the DAO or the stored user id is missing.
     */
    fun deleteDevice(currentDeviceInfo: BindDeviceResultBean) {
        val loginResult =
            MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        val bindEquipmentInfoDao =
            DbHelper.getInstance().bindEquipmentInfoDao ?: return
        val userId = loginResult?.userId ?: return
        val unbindData: ByteArray = unBindUser(userId)
        sendDataToDevice(unbindData,currentDeviceInfo.macAddress!!)
        // The delay means the unbind command is queued before BleDeviceOperation unpairs the same
        // MAC.
        binding.ivCancel.postDelayed({
            BleDeviceOperation.getInstance().unPairDevice(currentDeviceInfo.macAddress!!)
        },200)
        // Uses sockectAddress, not macAddress, for the system bond removal.
        removeBond(currentDeviceInfo.sockectAddress)
        bindEquipmentInfoDao.deleteDevice(currentDeviceInfo.equipmentId)
        // Removing the current device promotes the first remaining bound device, as returned by
        // loadAllBindDevices. With no devices left, none becomes current.
        if(currentDeviceInfo.isCurrentDevice){
            val devices = bindEquipmentInfoDao.loadAllBindDevices()
            if(!devices.isNullOrEmpty()){
                devices[0].apply {
                    isCurrentDevice = true
                }.let {
                    bindEquipmentInfoDao.updateDevice(it)
                }
            }
        }
        setResult(RESULT_OK)
        finish()
    }


    /**
     * Skips empty addresses. It calls BluetoothDevice's hidden removeBond method by reflection,
     * because the public SDK does not expose it. Reflection or invocation exceptions are not
     * caught here.
     */
    fun removeBond(address :String?){
        if(!TextUtils.isEmpty(address)){
            val device: BluetoothDevice? = BluetoothAdapter.getDefaultAdapter()
                .getRemoteDevice(address)
            device?.let {
                val m: Method = BluetoothDevice::class.java.getMethod("removeBond")
                m.invoke(device)
            }

        }
    }


    /**
     * Registers the lifecycle-bound observers for device notifications, the version-check result
     * and the breathing-light array. The per-device channels drop messages whose MAC differs from
     * the loaded device.
     */
    fun initListener(){
        LiveDataBus.get().with("Notify_DeviceNotifyData", DeviceNotifyData::class.java).observe(this,{ deviceNotifyData->
            val dataType = deviceNotifyData.dataType
            val intValue = deviceNotifyData.dataValue ?: 0
            val mac = deviceNotifyData.macAddress ?: ""
            // A notification with no MAC becomes an empty string and is dropped unless the loaded
            // device's MAC is also empty.
            if(bindDeviceResultBean?.macAddress != mac){
                return@observe
            }
            when(dataType){
                4430->{
                }
                4150->{
                    // Sets the lock-time row from the device's reported value, which falls back to
                    // 0 when null.
                    showLockTime(intValue)
                }
            }
        })

        // The payload is cast to IntArray without a check, and showDeviceInfo expects at least 14
        // entries.
        LiveDataBus.get().with("Notify_DeviceManagerInfo").observe(this,{deviceManagerInfo->
            showDeviceInfo(deviceManagerInfo as IntArray)
        })
        LiveDataBus.get().with("Notify_Data", ActionData::class.java).observe(this,{ actionData->
            val dataType = actionData.value.let { getDataType(it) }

            if(bindDeviceResultBean?.macAddress != actionData.address){
                return@observe
            }
            when(dataType){
                // Reads the firmware version as characters from byte 13 up to byte 36 inclusive,
                // stopping at the first zero, so it holds at most 24 characters. For example, if
                // values 49, 46, 50 are followed by 0, the result is "1.2".
                472->{
                    var deviceSn = ""
                    var index = 13
                    while (true){
                        if(index < 37 && ScreenUtils.getValue(actionData.value[index],0) != 0){
                           deviceSn += ScreenUtils.getValue(actionData.value[index],0).toChar()
                           index ++
                        }else{
                            break
                        }
                    }
                    //获取设备固件版本号
                    bindDeviceResultBean?.deviceVersion = deviceSn
                    // Stores the version on the in-memory record and starts a silent check.
                    // isNeedShowUpdateDialog is still false unless the firmware row was tapped, so
                    // only the badge changes.
                    toCheckDeviceVersion(deviceSn)
                }
                4166->{
                    actionData.address
                    // Reads an int starting at offset 13. Status values 2, 3 and 4 count as
                    // connected, and any other value counts as disconnected.
                    var wifiStatus = getIntValue(actionData.value,13)
                    isWifiConnected = wifiStatus == 2 || wifiStatus == 3 || wifiStatus == 4
                }
            }
        })

        // Handles every version-check result from the view model, both silent and user-started.
        // The progress dialog is always dismissed first.
        moreSettingViewModel.appResultData.observe(this){ data ->
            val state = data?.code
            val message = bindDeviceResultBean?.macAddress
            AppLogUploader.recordLog(TAG,"initListener","版本检查请求结果 $message code $state, messag ${data?.msg}")
            disMissProgressDialog()
            // Code 0 with AppVersionResult content goes on to showDeviceOtaDialog. Code 20094
            // shows the offline toast. Other codes show nothing beyond the log.
            when (state) {
                0 -> {
                    (data?.content as? AppVersionResult)?.let {
                        showDeviceOtaDialog(it, bindDeviceResultBean?.deviceVersion)
                    }
                }

                20094->{
                    showCenterToast("设备不在线")
                }

            }

        }

        LiveDataBus.get().with("Notify_DeviceNotifyDataArray", DeviceNotifyDataArray::class.java).observe(this,{deviceNotifyDataArray->
            val dataType = deviceNotifyDataArray.dataType
            when(dataType){
                4436->{
                    val dataArray = deviceNotifyDataArray.dataArray
                    dataArray?.let{
                        // Arrays shorter than two entries are ignored. Only the first entry is
                        // used: a value of 1 shows the breathing-light row as on, and anything
                        // else shows it as off.
                        if(it.size >= 2){
                            val nitrogenBalance = it[0]
                            val dynamicBalance = it[1]
                            showEnableText(nitrogenBalance == 1)
                        }
                    }
                }
            }
        })
    }

    /**
     * Always refreshes the firmware row's badge from isNeedUpdate, which counts as true only when
     * it is exactly true. A dialog or toast appears only after the user has tapped the firmware
     * row.
     */
    fun showDeviceOtaDialog(appVersionResult: AppVersionResult, version:String?) {
        val message = if (appVersionResult.isNeedUpdate == true) "版本检查结果：存在新版本" else "版本检查结果：已是最新版本"
        AppLogUploader.recordLog(TAG,"showDeviceOtaDialog", "${bindDeviceResultBean?.macAddress} ${message}")
        updateOtaStatue(appVersionResult.isNeedUpdate == true)
        if (isNeedShowUpdateDialog) {
            if (appVersionResult.isNeedUpdate != true) {
                showCenterToast(getShowText("me_about_last_version_already") ?: "已经是最新固件版本")
            } else {
                // The update dialog needs the loaded device and its serial number, both unwrapped
                // with !!.
                deviceOtaDialog = showDeviceUpdateDialog(appVersionResult, version, bindDeviceResultBean?.sn!!,bindDeviceResultBean!!,this)
                deviceOtaDialog?.setOtaListener(
                    object : DeviceUpdateDialog.OtaListener{
                        // Any status reported by the dialog is handled as success: a toast, the
                        // rating popup request and clearing the badge.
                        override fun otaStatus(status: String) {
                            showCenterToast("固件升级成功，当前已是最新版本")
                            uploadPopup()
                            updateOtaStatue(false)
                        }
                })

            }
        }

    }

    /**
     * Does nothing if no ScoreDialogService is registered. Otherwise it initialises the service
     * and asks for a popup under the "OTA" key.
     */
    fun uploadPopup() {
        val serviceDialog = CommonRouteServiceManager.provide(ScoreDialogService::class.java)
        serviceDialog?.init(this)
        serviceDialog?.queryScoreDialog(this,"OTA")
    }

    /**
     * Reports the tracking flag ("1" or "0") and sets isEnable on the third-from-last row, which
     * is the firmware row (index 7 with ten rows).
     */
    fun updateOtaStatue(open: Boolean){
        pushEvent(this, getTag("FirmwareUpdateClick"),HashMap<String, String>().apply {
            put("FirmwareUpdateTracking", if (open) "1" else "0")
        })
        moreSettingAdapter.data.let{
            it[moreSettingAdapter.data.size - 3].isEnable = open
        }
        moreSettingAdapter.notifyDataSetChanged()
    }

    private var isWifiConnected = false
    private var bindTimerDisable: Disposable? = null
    /**
     * Passes showEnableText as the callback, so the dialog's result updates row 2 the same way the
     * device notification does.
     */
    fun showBlnDialog() {
        showDmBlnDialog(this,bindDeviceResultBean,this@MoreSettingActivity::showEnableText)
    }

    /**
     * Row 2 is the breathing-light row. It shows the translated "open" or "closed" text, falling
     * back to the built-in characters.
     */
    fun showEnableText(enable: Boolean){
        var textTip: String = getShowText("common_closed") ?: "关"
        if(enable){
            textTip = getShowText("common_open") ?: "开"
        }
        moreSettingAdapter.data[2].data = textTip
        moreSettingAdapter.notifyDataSetChanged()
    }

    /**
     * Skipped with no loaded device. The device's MAC address must be non-null.
     */
    fun showScreenLightDialog() {
        bindDeviceResultBean?.let {
            showScreenLightDialog(this, it.macAddress!!)
        }
    }

    /**
     * Index into the lock-time list shown by the picker. It is set both by the user's pick and by
     * showLockTime from the device's report.
     */
    private var selectedLockIndex :Int = 0
    fun showLockTimeDialog() {
        showLockTimePicker(this, selectedLockIndex, bindDeviceResultBean?.macAddress!!, object : CommonPickerListener {
            override fun onItemSelected(position: Int, text: String?) {

                selectedLockIndex = position
                // Row 4 is the lock-time row. It takes the picker's text directly, which is
                // expected to be non-null.
                updateData(4,text!!)
            }

            override fun onCancel() {
            }
        })
    }

    /**
     * Passes the whole record as JSON under the same key that initDeviceInfo reads.
     */
    fun toDeviceInfo() {
        val deviceData = Gson().toJson(bindDeviceResultBean)
        startActivity(DeviceInfoActivity::class.java,"KEY_DEVICE",deviceData)
    }

    fun toWeightCrc() {
        startActivity(WeightCrcActivity::class.java, "KEY_Address", bindDeviceResultBean!!.macAddress!!)
    }

    /**
     * With no MAC address it only logs and stays on this screen.
     */
    private  fun toVoiceCtrl() {
        val macAddress = bindDeviceResultBean?.macAddress
        if(!macAddress.isNullOrEmpty()){
            info(TAG, "跳转音响设置：macAddress=$macAddress")
            startActivity(VoiceCtrlActivity::class.java,"KEY_Address", macAddress)
        }else{
            info(TAG, "跳转音响设置失败：设备地址为空")
        }

    }

    /**
     * Builds one row per title. The last row gets type 2, the second-last type 4, the third-last
     * type 3, and all others type 0. A title missing from the translations falls back to the
     * string array resource at the same index, so that array must have at least ten entries.
     */
    fun getSettingData(): ArrayList<MoreSettingBean> {
        val list = ArrayList<MoreSettingBean>()
        val dataList = resources.getStringArray(R.array.moreSettingArray)

        val textList = arrayListOf<String?>()
        textList.add(getShowText("device_device_detail"))
        textList.add(getShowText("device_device_name"))
        textList.add(getShowText("device_bln"))
        textList.add(getShowText("device_brightness"))
        textList.add(getShowText("device_lock"))
        textList.add(getShowText("device_weight_crc"))
        textList.add(getShowText("device_audio_settings"))
        textList.add(getShowText("device_firmware_update"))
        // Only this row has a hardcoded fallback ahead of the resource array.
        textList.add(getShowText("device_exclusive") ?: "专属顾问")
        textList.add(getShowText("device_unbind"))

        for (i in 0 until  textList.size){
            // item type: unbind, exclusive advisor and firmware update are the last three rows
            val type = when(i) {
                textList.size - 1 -> {
                    2
                }
                textList.size - 2 -> {
                    4
                }
                textList.size - 3 -> {
                    3
                }
                else->{
                    0
                }
            }
            // Row 1 also shows the device's display name as its value when a device is loaded.
            MoreSettingBean(type, textList[i] ?: dataList[i]).apply {
                if(i == 1){
                    bindDeviceResultBean?.let{
                        data = it.getDeviceShowName(this@MoreSettingActivity)
                    }
                }
            }.let {
                list.add(it)
            }
        }
        return list
    }

    /**
     * Shows the current connection state at once, then follows changes on the MAC-specific
     * LiveDataBus channel. It expects a loaded device, whose record is unwrapped with !!.
     */
    fun listenerDeviceState(){
        // Defaults to DISCONNECTED when the device has no entry in deviceMap or no known state.
        var connectionState: RxBleConnection.RxBleConnectionState? =
            RxBleConnection.RxBleConnectionState.DISCONNECTED
        val deviceMap = BleDeviceOperation.getInstance().deviceMap
        val currentMac = bindDeviceResultBean!!.macAddress
        toCheckDeviceBindState(currentMac)
        deviceMap?.get(currentMac)?.connectionStateOrNull()?.let { state->
            connectionState = state
        }
        showConnectionStateView(connectionState.toString())
        val deviceConnectionStateListenerMac = currentMac
        // Without a MAC there is no channel to observe, so only the initial state is shown.
        if (deviceConnectionStateListenerMac.isNullOrEmpty()) {
            info(TAG, "监听设备连接状态失败：设备地址为空")
            return
        }

        LiveDataBus.get().with(
            DeviceConnectStateNotifier.channelKey(deviceConnectionStateListenerMac),
            DeviceConnectAction::class.java
        ).observe(this) { action ->
            val state = action.state ?: RxBleConnection.RxBleConnectionState.DISCONNECTED.toString()
            info(TAG, "收到设备连接状态：mac=$deviceConnectionStateListenerMac, state=$state")
            // A CONNECTED event opens the unbind confirmation only while bindTimerDisable holds an
            // undisposed subscription, and then disposes it.
            if(state == RxBleConnection.RxBleConnectionState.CONNECTED.toString()){
                if(bindTimerDisable != null && bindTimerDisable?.isDisposed == false){
                    disMissProgressDialog()
                    this.showUnBindDialog(bindDeviceResultBean)
                    unSubscribe(bindTimerDisable)
                }
            }
            showConnectionStateView(state)
        }
    }

    /**
     * Compares states as strings, as produced by RxBleConnectionState.toString or sent by the
     * notifier.
     */
    private fun showConnectionStateView(state: String){
        // Ignores repeats, so the adapter is not redrawn when the same state arrives twice.
        if (lastState != null && state == lastState) return
        lastState = state
        info(TAG, "刷新更多设置连接遮罩：state=$state")
        moreSettingAdapter.state = state
        moreSettingAdapter.notifyDataSetChanged()
    }

    /**
     * Only entry 10, the lock time, changes the screen. The other entries are read into locals but
     * not used.
     */
    fun showDeviceInfo(deviceManagerInfo: IntArray){
        val showTemper1 = deviceManagerInfo[0]
        val showSeconds = deviceManagerInfo[1]
        val screenulg1 = deviceManagerInfo[2]
        val screenBlg = deviceManagerInfo[3]
        val voicePlay = deviceManagerInfo[4]
        val unitSys = deviceManagerInfo[5]
        val ambientLight = deviceManagerInfo[6]
        val autoHeat = deviceManagerInfo[7]
        val useTime = deviceManagerInfo[8]
        val familNumber = deviceManagerInfo[9]
        val lockTime = deviceManagerInfo[10]
        val ambientLightAdjustSpeed = deviceManagerInfo[11]
        val ambientLightAdjustEnableStatus = deviceManagerInfo[12]
        val familyGroupStatus = deviceManagerInfo[13]
        showLockTime(lockTime)
    }


    override fun onDestroy() {
        super.onDestroy()

        unSubscribe(upgradingDisposable)
        unSubscribe(bindTimerDisable)
    }

    /**
     * Maps a lock time to its picker entry: 15, 30, 60, 120, 300 and 600 map to indices 0 to 5.
     * For example, 60 selects index 2 and shows result[2]. A value not in the list, such as 45,
     * keeps index 0. getLockTimeList must return at least six entries.
     */
    fun showLockTime(time:Int){
        val timeText = arrayListOf(15, 30, 60 , 120,  300, 600)
        val result = getLockTimeList(this)
        info(TAG, "showLockTime: $time")
        selectedLockIndex = 0
        var textResult = result[selectedLockIndex]
        val selectIndex = ArrayList<Int>()
        // The values in timeText are distinct, so at most one match is collected, and the loop
        // below selects its index.
        for (j in 0 until  timeText.size){
            if(timeText[j] == time){
                selectIndex.add(timeText[j])
            }
        }
        selectIndex.forEach {
            selectedLockIndex = timeText.indexOf(it)
            textResult = result[selectedLockIndex]
        }

        updateData(4,textResult)
    }

    /**
     * Sets the value text of the row at index and redraws the whole list.
     */
    fun updateData(index: Int, text: String){
        moreSettingAdapter.data[index].data = text
        moreSettingAdapter.notifyDataSetChanged()
    }



}
