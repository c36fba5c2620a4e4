/*
 * Shows the settings screen for one bound desk, which arrives as JSON in the "KEY_DEVICE" intent
 * extra. init parses that JSON into currentDevice and equipmentId, shows the stored display name
 * and wires each button, and the other methods then look up the stored record by equipmentId.
 * Unbinding asks the server first and only on success unpairs the device over BLE, deletes it from
 * the database and promotes another device to current. Renaming updates the label and record
 * straight away, then sends the new name to the server and saves the record only when the server
 * accepts.
 */
package com.jalralor.JalralorSmart.deviceManager.desk

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.ralravan.common.service.BleDataSendService
import com.ralravan.common.service.CommonRouteServiceManager
import com.google.gson.Gson
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.lxj.xpopup.XPopup
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.deviceManager.DeskInfoActivity
import com.jalralor.JalralorSmart.deviceManager.DeskIssusActivity
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.UnBindDeviceBean
import com.jalralor.JalralorSmart.entiy.UpdateDeviceBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.firmwareUpdate.DeskFirmwareUpdateActivity
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.getDeviceShowName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.showMsgDialog
import com.jalralor.JalralorSmart.utils.upLoadDialogPageName
import com.jalralor.JalralorSmart.view.DeviceNameDialog
import com.jalralor.desk.databinding.ActivityDeskSettingBinding
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DeskSettingActivity : BaseActivity<ActivityDeskSettingBinding>(ActivityDeskSettingBinding::inflate) {
    /**
     * Parsed from the "KEY_DEVICE" extra; stays null when the extra is missing, because Gson
     * returns null for null input.
     */
    var currentDevice: BindDeviceResultBean? = null
        private set
    /**
     * Stays 0 when no device was parsed, so every later DAO lookup then queries id 0.
     */
    private var equipmentId =0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Also used as the prefix for the page names reported when the unbind and rename dialogs
        // open.
        diyPageName = "DeskControlMainPage_D07_MoreSettingsPage"
        init()
    }

    override  fun initLanguage() {
        super.initLanguage()
        // Each label keeps its layout text when getShowText returns null for the key.
        getShowText("desk_mode_setting", binding.btDeskModeSet.context)?.let { binding.btDeskModeSet.text = it }
        getShowText("desk_issue", binding.btIssus.context)?.let { binding.btIssus.text = it }
        getShowText("device_device_name", binding.btDeskDeviceName.context)?.let { binding.btDeskDeviceName.text = it }
        getShowText("device_about_devices", binding.btDeskDeviceInfo.context)?.let { binding.btDeskDeviceInfo.text = it }
        getShowText("device_unbind", binding.btDeskUnBind.context)?.let { binding.btDeskUnBind.text = it }
        getShowText("device_more_setting", binding.tvHistoryTitle.context)?.let { binding.tvHistoryTitle.text = it }
    }

    // Ignores clicks within 400 ms of the previous one and reports views tagged "T6" before running block
    private fun View.setSafeListener(block: (View) -> Unit) {
        // Captured per call, so each view gets its own timer and a tap on one button never blocks
        // another.
        var lastClick = 0L
        setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, for example after the clock moved back, counts as 400 and lets the
            // click through; a gap of 250 ms is dropped.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            // Only accepted clicks reset the timer: taps at 0, 300 and 500 ms run the first and
            // third and drop the second.
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            block(view)
        }
    }

    fun init(){
        val deviceStr =  intent?.getStringExtra("KEY_DEVICE")
        // The parsed device and the raw deviceStr are both kept; the listeners below forward
        // deviceStr unchanged to the next screens.
        currentDevice = Gson().fromJson(deviceStr, BindDeviceResultBean::class.java)
        if(currentDevice!=null){
            equipmentId = currentDevice!!.equipmentId
            toCheckDeviceBindState(currentDevice!!.macAddress)
            val deviceInfo = DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(equipmentId)
            // Requires a stored record for equipmentId, since the !! throws when the DAO or the
            // record is null.
            getDeviceShowName(deviceInfo!!,this)?.let {
                binding.tvDeskNameValue.text = it }
        }

        binding.ivCancel.setSafeListener(block = object :(View)->Unit{
            override fun invoke(view: View) {
                finish()
            }
        })
        binding.btDeskModeSet.setSafeListener (block = object :(View)->Unit{
            override fun invoke(view: View) {
                startActivity(DeskModeListActivity::class.java, "KEY_DEVICE",deviceStr)
            }
        })

        binding.btDeskFirmwareUpdate.setSafeListener (block = object :(View)->Unit{
            override fun invoke(view: View) {
                pushEvent(this@DeskSettingActivity,getDeviceControlTag(currentDevice,"MoreSettingClick"))
                startActivity(DeskFirmwareUpdateActivity::class.java, "KEY_DEVICE", deviceStr)
            }
        })

        binding.btDeskDeviceInfo.setSafeListener(block = object :(View)->Unit{
            override fun invoke(view: View) {
                pushEvent(this@DeskSettingActivity,getDeviceControlTag(currentDevice,"DeviceDetailClick"))
                startActivity(DeskInfoActivity::class.java, "KEY_DEVICE",deviceStr)
            }
        })

        binding.btIssus.setSafeListener(block = object :(View)->Unit{
            override fun invoke(view: View) {
                pushEvent(this@DeskSettingActivity,getDeviceControlTag(currentDevice,"FaultDescriptionClick"))
                // Unlike the other screens, this one gets no device extra.
                startActivity(DeskIssusActivity::class.java)
            }
        })

        binding.btDeskUnBind.setSafeListener(block = object :(View)->Unit{
            override fun invoke(view: View) {
                showUnBind()
            }
        })

        binding.rlDeviceName.setSafeListener(block = object :(View)->Unit{
            override fun invoke(view: View) {
                // The rename dialog opens only when a device was parsed, which is what makes the
                // later currentDevice!! in showEditDeviceNameDialog hold.
                currentDevice?.let {
                    showEditDeviceNameDialog()
                }
            }
        })

    }


    /**
     * The page name and the analytics event are sent first; the confirm dialog appears only if the
     * stored record exists. Otherwise the tap does nothing visible.
     */
    fun showUnBind(){
        upLoadDialogPageName(diyPageName,diyPageName+"_UnBindDevice")
        pushEvent(this,getDeviceControlTag(currentDevice,"UnBindDeviceClick"))

        val btnOkDialogStr = getConfirmText(this)
        val btnCancelDialogStr = getCancelText(this)
        val msgDialogStr = getShowText("device_desk_unbind_warning")
        val device = DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(equipmentId)
        if (device!=null){
            showMsgDialog(this, msgDialogStr,  btnCancelDialogStr,btnOkDialogStr, {
                pushEvent(this,getDeviceControlTag(currentDevice,"UnBindDeviceCancelClick"))
            }, {
                // Passes the stored record, not the parsed currentDevice, so the unbind works on
                // the database copy.
                unBindDevice(device)
            })
        }
    }

    /**
     * The parameter shadows the property, so events and the request use the record passed in. Runs
     * in GlobalScope, so the request and the local delete continue even after the activity is
     * finished.
     */
    fun unBindDevice(currentDevice: BindDeviceResultBean) {
        pushEvent(this,getDeviceControlTag(currentDevice,"UnBindDeviceConfirmClick"))
        showProgressDialog("")
        val loginResult =
            MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        GlobalScope.launch ( Dispatchers.Main) {
            val baseResponse= BaseRepository().executeHttp{
                RetrofitUtils.getApi().unBindEquipment(
                    UnBindDeviceBean(
                        currentDevice.equipmentId, true, loginResult!!.token!!, loginResult!!.userId
                    )
                )
            }
            // The progress dialog is dismissed in every case. The device is removed locally
            // only when the server answers code 0.
            disMissProgressDialog()
            baseResponse?.let {
                if (it.code == 0) {
                    deleteDevice(currentDevice)
                }
            }
        }
    }
    /**
     * Unpairs over BLE first, then updates the database; both BLE calls are skipped when no
     * service is provided.
     */
    fun deleteDevice(currentDevice: BindDeviceResultBean) {
        val service = CommonRouteServiceManager.provide(BleDataSendService::class.java)
        service?.run {
            init(this@DeskSettingActivity)
        }
        service?.run {
            unPairDevice(currentDevice.macAddress!!)
        }
        val dao = DbHelper.getInstance().bindEquipmentInfoDao
        if (dao != null) {
            // Read before the delete, because the record is gone afterwards.
            val isCurrentDevice = dao.queryDevice(currentDevice.equipmentId).isCurrentDevice
            dao.deleteDevice(currentDevice.equipmentId)
            // If the removed device was current, the first remaining device becomes current:
            // deleting current A from A, B, C leaves B current. Nothing changes when the list is
            // empty.
            if(isCurrentDevice){
                val all = dao.loadAllBindDevices()
                if (all != null && all.isNotEmpty()) {
                    all[0].isCurrentDevice = true
                    dao.updateDevice(all[0])
                }
            }
            // Posted whenever the DAO exists, whether or not a device was promoted.
            val action = ActionData().apply {
                setAction("LOG_Wifi_Success")
            }
            RxBus.getInstance().post(action)
        }
    }

    /**
     * The stored record and the login token are read once when the dialog opens and reused by the
     * confirm callback.
     */
    fun showEditDeviceNameDialog() {
        upLoadDialogPageName(diyPageName,diyPageName+"_EditDeviceName")
        pushEvent(this,getDeviceControlTag(currentDevice,"EditDeviceNameClick"))
        val bindDeviceInfo = DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(equipmentId)
        val loginResult = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean",UserTokenBean::class.java)

        val deviceNameDialog = DeviceNameDialog(this)
        deviceNameDialog.setOnclickListener(object : DeviceNameDialog.onClickListener {
            override fun onCancelClick() {
                pushEvent(this@DeskSettingActivity,getDeviceControlTag(currentDevice,"EditDeviceNameCancelClick"))
            }

            override fun onConfirmClick(info: String) {
                pushEvent(this@DeskSettingActivity,getDeviceControlTag(currentDevice,"EditDeviceNameConfirmClick"))
                // An empty name is dropped after the confirm event is sent, so no request is made.
                if(info.isEmpty()){
                    return
                }
                // Optimistic update: the in-memory name and the label change before the request,
                // and oldName is kept so the label can be reset.
                val oldName = binding.tvDeskNameValue.text
                bindDeviceInfo?.name = info
                binding.tvDeskNameValue.text = info
                showProgressDialog("")
                // Tied to the activity lifecycle, so the request is cancelled if the screen is
                // destroyed.
                lifecycleScope.launch(Dispatchers.Main) {
                    val response = BaseRepository().executeHttp {
                        RetrofitUtils.getApi().updateEquipment(
                            UpdateDeviceBean(
                                bindDeviceInfo!!.equipmentId, bindDeviceInfo!!.name!!, loginResult!!.token, loginResult!!.userId
                            ).apply {
                                // The new name is sent both in the constructor field and in
                                // nameV2.
                                nameV2 = info
                            }
                        )
                    }
                    disMissProgressDialog()
                    // The label reverts only when no response came back; the database is written
                    // only when the server answers code 0.
                    if (response == null) {
                        binding.tvDeskNameValue.text = oldName
                    }
                    response?.apply {
                        if (code == 0) {
                            DbHelper.getInstance().bindEquipmentInfoDao?.updateDevice(bindDeviceInfo!!)
                        }
                    }
                }

            }
        })
        // Prefilled with the name currently shown for the device.
        deviceNameDialog.setName(getDeviceShowName(currentDevice!!,this))
        //弹出对话框
        XPopup.Builder(this)
            .autoOpenSoftInput(true)
            .isViewMode(true)
            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
            .asCustom(deviceNameDialog)
            .show().show()
    }
}
