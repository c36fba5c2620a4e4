/*
 * Exposes BLE device operations as an ARouter-routed service, with almost every method forwarding
 * a MAC address to the BleDeviceOperation singleton. Command bytes come from utility builders;
 * some go out through writeData and others through offerValue, which also accepts a list of
 * packets. Reads return either a device field or JSON built from the device's state.
 * updateUserListInfo walks every entry of the device map and sends each one its user binding data.
 */
package com.jalralor.equipment.iml

import android.content.Context
import com.ralravan.common.service.BleDataSendService
import com.alibaba.android.arouter.facade.annotation.Route
import com.polidea.rxandroidble2.RxBleConnection
import com.jalralor.JalralorSmart.ble.C300IDevice
import com.jalralor.JalralorSmart.ble.C300iDataSend
import com.jalralor.JalralorSmart.ble.JalralorLampDevice
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.getSocketMacAddress
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.setBindInfo
import com.jalralor.JalralorSmart.utils.setCurrentUser
import com.jalralor.JalralorSmart.utils.setDeviceLanguage
import com.jalralor.JalralorSmart.utils.setMassageData
import com.jalralor.JalralorSmart.utils.setShoulderMassage
import com.jalralor.JalralorSmart.utils.setTempUnit
import com.jalralor.JalralorSmart.utils.setWaistMassage
import com.jalralor.JalralorSmart.utils.setWeightUnit
import com.jalralor.JalralorSmart.utils.toHex

@Route(path = "/module_equipment/BleDataSendServiceIml", name = "BleDataSendServiceIml")
class BleDataSendServiceIml : BleDataSendService {
    var context: Context? = null

    private val TAG = "BleDataSendServiceIml"
    override fun init(context: Context) {
        this.context = context
    }

    override fun sendDataToDevice(deviceAddress: String,sendValue:ByteArray) {
        info(TAG, "sendDataToDevice: $deviceAddress")
        BleDeviceOperation.getInstance().writeData(sendValue, deviceAddress)
    }

    /**
     * Only C300IDevice devices accept long data; an unknown address or any other device type makes
     * this a silent no-op.
     */
    override fun sendLongDataToDevice(deviceAddress: String,sendValue:ArrayList<ByteArray>) {
        BleDeviceOperation.getInstance().getJalralorDevice(deviceAddress)?.let {
            if (it is C300IDevice){
                // The packet list is packaged by C300iDataSend before writing; a null result from
                // it throws at the !! below.
                val sendContent = C300iDataSend.getInstance().sendData(sendValue)
                it.writeLongData(sendContent!!)
            }
        }
    }

    override fun clearAllDevice() {
        BleDeviceOperation.getInstance().clearAllDevice()
    }

    override fun logOutUnbind(type: Int) {
        BleDeviceOperation.getInstance().logOutUnbind(type)
    }

    override fun isDeviceConnected(macAddress: String): Boolean {
        return BleDeviceOperation.getInstance().isConnected(macAddress)
    }

    override fun unPairDevice(macAddress: String) {
        BleDeviceOperation.getInstance().unPairDevice(macAddress)
    }

    override fun isCouldOp(macAddress: String): Boolean {
        return BleDeviceOperation.getInstance().isCouldOp(macAddress)
    }

    override fun getSocketMacAddress(macAddress: String) {
        BleDeviceOperation.getInstance().writeData(getSocketMacAddress(), macAddress)
    }

    override fun startMassageMode(mode: Int, macAddress: String) {
        BleDeviceOperation.getInstance().offerValue(setMassageData(mode), macAddress)
    }

    /**
     * Stopping massage is expressed as two commands, waist and shoulder each set to 0, sent
     * together as one list.
     */
    override fun stopMassage(macAddress: String) {
        val listData = arrayListOf<ByteArray>()
        listData.add(setWaistMassage(0))
        listData.add(setShoulderMassage(0))
        BleDeviceOperation.getInstance().offerValue(listData, macAddress)
    }

    override fun verDevice() {
        BleDeviceOperation.getInstance().deviceMap?.forEach { _, _ ->
        }
    }

    override fun changeDeviceLanguage(macAddress: String, langCode: String) {
        BleDeviceOperation.getInstance().offerValue(setDeviceLanguage(langCode), macAddress)
    }

    override fun setTempUnit(macAddress: String, unit: Int) {
        BleDeviceOperation.getInstance().writeData(setTempUnit(unit), macAddress)
    }

    override fun setWeightUnit(macAddress: String, unit: Int) {
        BleDeviceOperation.getInstance().writeData(setWeightUnit(unit), macAddress)
    }

    override fun getBleDeviceDataJson(macAddress: String): String? {
        // Lamp devices report their parsed bean as JSON, and a lamp with no bean yet returns null
        // rather than falling back to the raw cache; every other device reports its cached raw
        // packets.
        BleDeviceOperation.getInstance().getJalralorDevice(macAddress)?.let { device ->
            when (device) {
                is JalralorLampDevice ->{
                    device.lampDeviceBean?.let {
                        return@getBleDeviceDataJson it.toJson()
                    }
                    return null
                }
                else -> {
                    // The cache is copied with toList() while holding the device's monitor, so the
                    // mapping below works on a snapshot that later additions to the cache do not
                    // change.
                    val data = synchronized(device) { device.receivedDataCache.toList() }
                    // Each packet becomes its toHex string with spaces removed, and the strings
                    // are serialized as a JSON array, one element per cached packet.
                    return data.map { toHex(it).replace(" ", "") }.toJson()
                }
            }
        }

        return null
    }

    /**
     * Returns null only when no device is known for the address; otherwise it returns the device's
     * modeSetHeight as is.
     */
    override fun getBleDeviceDeskSetHeight(macAddress: String): Int? {
        BleDeviceOperation.getInstance().getJalralorDevice(macAddress)?.let {device ->
            return device.modeSetHeight
        }

        return null
    }

    override fun connectDevice(macAddress: String, userId: String?) {
        BleDeviceOperation.getInstance().connectDevice(macAddress, userId)
    }

    override fun getDeviceState(macAddress: String): RxBleConnection.RxBleConnectionState {
        return BleDeviceOperation.getInstance().deviceState(macAddress)
    }

    override fun updateUserListInfo() {
        // The main user, the user list, the current user and the binding record are queried again
        // from the database for each device in the map.
        BleDeviceOperation.getInstance().deviceMap?.forEach { deviceMap ->
            val macAddress = deviceMap.key
            val mainUser = DbHelper.getInstance().userDao?.mainUser
            val users = DbHelper.getInstance().userDao?.loadAllUser()
            val currentUser = DbHelper.getInstance().currentUser
            val device = DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(macAddress)
            // The current-user payload is built before the null check below, but it is only sent
            // when the user list and main user exist.
            val currentUserData = if (currentUser != null) {
                setCurrentUser(currentUser)
            } else {
                null
            }
            // A device is skipped when the user list or main user is missing; the remaining
            // devices are still updated.
            if (users == null || mainUser == null) return@forEach
            // The bind time comes from this device's stored binding record and is null when no
            // record is found for the address.
            val dataListBs = setBindInfo(false,users, mainUser.userId, device?.bindTime)
            // The current-user packet is appended after the bind-info packets, so it goes last in
            // the same batch handed to offerValue.
            currentUserData?.let { data -> dataListBs.add(data) }
            BleDeviceOperation.getInstance().offerValue(dataListBs, macAddress)
        }
    }
}
