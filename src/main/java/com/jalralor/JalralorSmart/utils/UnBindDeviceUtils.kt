/*
 * Unbinds a bound device from the user account, from the device itself and from local storage.
 * showUnBindDeviceDialog picks a warning by the device's spu and asks for confirmation. A
 * connected C05A01A01 device first gets an unbind command over BLE and is then unbound on the
 * server; any other device goes straight to the server. unBindDeviceToService reports the result
 * through the optional callback, and on success calls unbindToDevice, which sends the device
 * command where one applies and then, after a delay, calls clearDeviceInfo to drop the bond, the
 * pairing and the database row.
 */
package com.jalralor.JalralorSmart.utils

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.UnBindDeviceBean
import com.jalralor.JalralorSmart.entiy.UnBindDeviceInfo
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.equipment.R
import com.jalralor.module_c300i.ble.unbindDevice
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val TAG = "UnBindDeviceUtils"
/**
 * Only checks that bean is non-null before showing the dialog; when bean is null nothing happens
 * and the callback is never invoked.
 */
fun checkBleState(
    baseActivity: BaseActivity<*>,
    bean: BindDeviceResultBean?,
    function: ((boolean: Boolean) -> Unit)? = null
) {
    if (bean != null) {
        showUnBindDeviceDialog(baseActivity, bean, function)
    }
}

fun showUnBindDeviceDialog(
    baseActivity: BaseActivity<*>,
    bindDeviceResultBean: BindDeviceResultBean,
    function: ((boolean: Boolean) -> Unit)?
) {

    val spu = bindDeviceResultBean.spu

    // This default is overwritten by the when below; its else branch and the C05A01A01 branch look
    // up the same key with the same fallback.
    var desc = getShowText(
        "device_chair_unbind_warning",
        baseActivity,
    ) ?: baseActivity.getString(R.string.unBindTips)
    desc = when (spu) {
        "C05A07A01",
        "C05A07A02",
        "C05A07A03" -> {
            getShowText(
                "device_floorLamp_unbind_warning",
                baseActivity,
            ) ?: "解除绑定后将无法继续使用app控制智能落地灯，确定解绑？"

        }

        "C05A02A02" -> {
            getShowText(
                "device_desk_unbind_warning",
                baseActivity,
            ) ?: baseActivity.getString(R.string.unBindDeskTips)
        }

        "C05A01A01" -> {
            getShowText(
                "device_chair_unbind_warning",
                baseActivity,
            ) ?: baseActivity.getString(R.string.unBindTips)
        }

        else -> {
            getShowText(
                "device_chair_unbind_warning",
                baseActivity,
            ) ?: baseActivity.getString(R.string.unBindTips)
        }
    }
    var logPagePath: String? = null
    // The page opened here is closed by whichever button is pressed, so both handlers call
    // onPageEnd before doing anything else.
    logPagePath = getDeviceControlPageName(bindDeviceResultBean, "MoreSettingsPage_UnBindDevice")
    AppLogAgent.onPageStart(logPagePath)
    showMsgDialog(
        baseActivity,
        desc,
        getCancelText(baseActivity),
        getConfirmText(baseActivity),
        {
            AppLogAgent.onPageEnd(logPagePath)
            pushEvent(baseActivity, getDeviceControlTag(bindDeviceResultBean, "UnBindDeviceCancelClick"))
            function?.invoke(false)
        },
        {
            AppLogAgent.onPageEnd(logPagePath)
            pushEvent(baseActivity, getDeviceControlTag(bindDeviceResultBean, "UnBindDeviceConfirmClick"))
            // Only C05A01A01 checks the BLE link. When connected, the device is told first and the
            // server is called after the device step. When not connected, the server is called
            // directly.
            if (bindDeviceResultBean.spu == "C05A01A01") {
                if (!BleDeviceOperation.getInstance().isConnected(bindDeviceResultBean.macAddress)) {
                    info(TAG, "unbind: wifi")
                    unBindDeviceToService(baseActivity, bindDeviceResultBean, false, function)
                } else {
                    info(TAG, "unbind: ble")
                    baseActivity.showProgressDialog("")
                    // handlerUnBind true makes unbindToDevice check the device's bind flag after
                    // the delay, and call the server only if the device step succeeded.
                    unbindToDevice(baseActivity, bindDeviceResultBean, true, function)
                }
            } else {
                unBindDeviceToService(baseActivity, bindDeviceResultBean, false, function)
            }
        })
}

fun unBindDeviceToService(
    activity: BaseActivity<*>?,
    bindDeviceResultBean: BindDeviceResultBean,
    likeDeviceIsDelete:Boolean,
    function: ((boolean: Boolean) -> Unit)? = null
) {
    activity?.showProgressDialog("")
    // Read once per call; each 300107 retry reads it again because it re-enters this function.
    var loginResultBean = MMKV.defaultMMKV().decodeParcelable(
        "KEY_LoginResult_Bean",
        UserTokenBean::class.java
    )
    // The request runs in the activity's lifecycleScope, so it is cancelled when the activity is
    // destroyed; with a null activity nothing is launched.
    activity?.lifecycleScope?.launch(Dispatchers.Main) {
        //调用ui
        val requestResultBean = BaseRepository().executeHttp {
            val unBindDeviceBean =
                UnBindDeviceBean(
                    bindDeviceResultBean.equipmentId,
                    true,
                    loginResultBean!!.token!!,
                    loginResultBean!!.userId
                )
            unBindDeviceBean.isPull = likeDeviceIsDelete
            RetrofitUtils.api.unBindEquipment(unBindDeviceBean)
        }
        //请求结果处理
        if (requestResultBean != null) {
            // The callback gets true for 0 and 20033, false for 300108, for other codes and for a
            // null result; 300107 defers it to the retry.
            when (requestResultBean.code) {
                0 -> {
                    activity.disMissProgressDialog()
                    activity.showTopToast(
                        getShowText("device_unbind_success", activity)?: "解绑成功"
                    )
                    // Removes the pending record that unbindToDevice inserts before calling the
                    // server.
                    DbHelper.getInstance().unBindDeviceInfoDao?.deleteUnBindInfo(
                        bindDeviceResultBean.equipmentId
                    )
                    function?.invoke(true)
                    if (likeDeviceIsDelete || bindDeviceResultBean.spu != "C05A01A01") {
                        // handlerUnBind false skips the flag check, so this only resends the
                        // device command where one applies and clears local data.
                        unbindToDevice(activity, bindDeviceResultBean, false)
                    } else {
                        unbindToDevice(activity, bindDeviceResultBean, false)
                        //解绑到设备
                    }
                }

                // Handled as success: the pending record is removed, success is shown and the
                // device is cleared locally, as for 0.
                20033 -> {
                    activity.disMissProgressDialog()
                    DbHelper.getInstance().unBindDeviceInfoDao?.deleteUnBindInfo(
                        bindDeviceResultBean.equipmentId
                    )
                    activity.showTopToast(
                        getShowText("device_unbind_success", activity)?: "解绑成功"
                    )
                    function?.invoke(true)
                    //解绑到设备
                    unbindToDevice(activity, bindDeviceResultBean, false)
                }

                // Waits 2000 ms and repeats the request with the same arguments. The progress
                // dialog stays up and the callback is held back for as long as the server keeps
                // answering 300107.
                300107 -> {
                    delay(2000)
                    unBindDeviceToService(activity, bindDeviceResultBean,likeDeviceIsDelete, function)
                }

                300108 -> {
                    activity.disMissProgressDialog()
                    activity.showTopToast(
                        getShowText("device_unbind_failed", activity)?: "解绑失败,请稍后重试！"
                    )
                    function?.invoke(false)
                }

                else -> {
                    activity.disMissProgressDialog()
                    function?.invoke(false)
                }
            }
        } else {
            activity.disMissProgressDialog()
            function?.invoke(false)
        }

    }
}

/**
 * When called directly from the dialog, handlerUnBind is true: the device must confirm before the
 * server is called. When called after server success, it is false and the device data is simply
 * cleared.
 */
fun unbindToDevice(
    baseActivity: BaseActivity<*>,
    currentDevice: BindDeviceResultBean,
    handlerUnBind: Boolean,
    function: ((boolean: Boolean) -> Unit)? = null
) {

    val loginResultBean = MMKV.defaultMMKV().decodeParcelable(
        "KEY_LoginResult_Bean",
        UserTokenBean::class.java
    )

    val bindEquipmentInfoDao = DbHelper.getInstance().bindEquipmentInfoDao
    var jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(currentDevice.macAddress!!)
    // Reset before the command is sent; after the delay the check reads this flag, and if nothing
    // has set it back to true by then the unbind counts as failed.
    jalralorDevice?.isBindSuccess = false
    // With no DAO nothing is sent or cleared and the callback is never invoked.
    if (bindEquipmentInfoDao != null) {
        // Delay before the result check or local clearing. A connected C05A01A01 waits 4000 ms, a
        // disconnected one 0. A thing-model device waits 1000 ms, and any other device waits 0.
        var millisInFuture: Long = 0
        if (currentDevice.spu == "C05A01A01") {
            if (BleDeviceOperation.getInstance().isConnected(currentDevice.macAddress)) {
                millisInFuture = 4000
            }
            if (loginResultBean != null) {
                if (loginResultBean!!.userId != null) {
                    val sendData: ByteArray =
                        unBindUser(loginResultBean!!.userId!!)
                    baseActivity.sendDataToDevice(sendData, currentDevice.macAddress!!)
                } else {
                    // Returning here skips the delay and the local clearing, and leaves the
                    // callback uninvoked.
                    return
                }
            } else {
                return
            }
        } else {
            val localSpuList = getLocalSpuList()
            val type = localSpuList.firstOrNull { it.spuCode == currentDevice.spu }
            if (type?.isThingModelProtocol == true) {
                millisInFuture=1000
                val unbindDevice = unbindDevice()
                baseActivity.sendDataToDevice(unbindDevice, currentDevice.macAddress!!)
            }
        }
        // The delay runs on the IO dispatcher. UI work is moved back with runOnUiThread, while the
        // else branch clears device info on the IO thread.
        baseActivity.lifecycleScope.launch(Dispatchers.IO) {
            delay(millisInFuture)
            if (handlerUnBind) {
                baseActivity.runOnUiThread {
                    if (jalralorDevice != null) {
                        info(TAG, "unbindToDevice: ${jalralorDevice.isBindSuccess}")
                        if (!jalralorDevice.isBindSuccess) {
                            baseActivity.disMissProgressDialog()
                            baseActivity.showCenterToast(
                                getShowText("device_unbind_failed", baseActivity)?: "解绑失败,请稍后重试！"
                            )
                            function?.invoke(false)
                            return@runOnUiThread
                        }
                    }
                    // Recorded before the server call so that a failed server unbind leaves a
                    // pending entry; success codes delete it again.
                    DbHelper.getInstance().unBindDeviceInfoDao?.insert(
                        UnBindDeviceInfo(
                            currentDevice.equipmentId
                        )
                    )
                    unBindDeviceToService(baseActivity, currentDevice,false, function)
                    // Runs right after the request is launched, not after its result, so local
                    // data is cleared even if the server call later fails.
                    clearDeviceInfo(currentDevice)
                }
            } else {
                clearDeviceInfo(currentDevice)
            }
        }
    }
}


fun clearDeviceInfo(currentDevice: BindDeviceResultBean) {
    val bindEquipmentInfoDao = DbHelper.getInstance().bindEquipmentInfoDao
    // sockectAddress is used for the system Bluetooth bond and macAddress for the app's own
    // pairing, so both are released.
    removeBond(currentDevice.sockectAddress)
    currentDevice.macAddress?.let { BleDeviceOperation.getInstance().unPairDevice(it) }
    bindEquipmentInfoDao?.deleteDevice(currentDevice.equipmentId)
    // If the removed device was the current one, the first remaining device becomes current. For
    // example, with A current and B, C left, B (if loaded first) is marked current and saved.
    if (currentDevice.isCurrentDevice) {
        val allBindDevices: List<BindDeviceResultBean>? =
            bindEquipmentInfoDao?.loadAllBindDevices()
        if (allBindDevices != null) {
            if (allBindDevices.isNotEmpty()) {
                val firstDevice: BindDeviceResultBean = allBindDevices[0]
                firstDevice.isCurrentDevice = true
                bindEquipmentInfoDao?.updateDevice(firstDevice)
            }
        }
    }
    // Posted after the database changes so that any subscriber reads the updated device list.
    RxBus.getInstance().post(ActionData().apply { action = "LOG_Wifi_Success" })
}


fun removeBond(bleAddress: String?) {
    // Null or empty addresses are skipped.
    if (!TextUtils.isEmpty(bleAddress)) {
        //注销
        val remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bleAddress)
        if (remoteDevice != null) {
            //注销
            val removeBond = BluetoothDevice::class.java.getMethod("removeBond")
            try {
                removeBond.invoke(remoteDevice)
            } catch (e: Exception) {
            }
        }
    }
}
