/*
 * Keeps one shared registry of BLE device objects keyed by address and routes connect, write,
 * queue and state calls to the matching device. Every model-aware connect request goes through
 * connectDeviceInternal. It creates a device object the first time an address is seen, stores it
 * in deviceMap, and then asks it to connect unless it already reports connection work in progress.
 * A synchronized set of blocked addresses separates manual connects from automatic ones:
 * unPairDevice adds an address, explicit connects remove it, and autoConnectDevice refuses blocked
 * ones. deviceMap itself is a plain HashMap with no locking of its own.
 */
package com.jalralor.JalralorSmart.utils

import android.text.TextUtils
import android.util.Log
import com.polidea.rxandroidble2.RxBleConnection
import com.jalralor.JalralorSmart.ble.C300IDevice
import com.jalralor.JalralorSmart.ble.JalralorDeskDevice
import com.jalralor.JalralorSmart.ble.JalralorDevice
import com.jalralor.JalralorSmart.ble.JalralorLampDevice
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.Collections
import java.util.UUID

/**
 * @Desc 蓝牙数据处理
 */
class BleDeviceOperation {

    private var characteristicUuidNotify = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb")
    private var characteristicUuidData = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb")
    private val disconnectTriggerSubject = PublishSubject.create<Any>()
    private val connectionDisposable = CompositeDisposable()
    /**
     * Entries are added only by the connect paths, removed by unPairDevice and disConnect, and
     * emptied by clearAllDevice; calls for an address with no entry quietly do nothing.
     */
    val deviceMap = HashMap<String, JalralorDevice>()
    // 已解绑的设备地址，不再自动连接
    private val autoConnectBlockedAddresses: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    /**
     * Holder-class singleton: the JVM builds the instance on first access to Holder, and class
     * initialization is thread-safe.
     */
    private object Holder{
        val instance: BleDeviceOperation = BleDeviceOperation()
    }

    /**
     * No entry is ever stored under a null or blank key, so such addresses always give null here.
     */
    fun getJalralorDevice(address:String?) = deviceMap[address]

    companion object{
        val instance: BleDeviceOperation
            get() = Holder.instance

        /**
         * Java callers reach the same singleton through the name obtain.
         */
        @JvmName("obtain")
        fun getInstance(): BleDeviceOperation = Holder.instance
    }

    private val TAG = "CharacteristicOperation"
    /**
     * 连接设备
     * @param address String
     */
    fun connectDevice(address: String?){
        Log.i(TAG, "connectDevice: $address")
        // The Boolean false selects the (String?, Boolean) overload rather than the model
        // overload, so a new entry becomes a plain JalralorDevice.
        connectDevice(address,false)
    }

    fun connectDevice(address: String?, model: String?) {
        connectDevice(address, model, false)
    }

    fun connectDevice(address: String?, model:String?, force: Boolean, crossPlatform: Boolean = false) {
        connectDeviceInternal(address, model, force, crossPlatform, autoConnect = false)
    }

    fun autoConnectDevice(address: String?, model: String?, force: Boolean) {
        // Blocked or blank addresses are filtered here and logged; connectDeviceInternal repeats
        // both checks, so it stays the single gate for every path.
        if (address.isNullOrBlank() || autoConnectBlockedAddresses.contains(address)) {
            info(TAG, "autoConnectDevice: ignored unbound device $address")
            return
        }
        connectDeviceInternal(address, model, force, crossPlatform = false, autoConnect = true)
    }

    private fun connectDeviceInternal(
        address: String?,
        model: String?,
        force: Boolean,
        crossPlatform: Boolean,
        autoConnect: Boolean
    ) {
        if (address.isNullOrBlank()) return
        // An automatic attempt honours the block, while any manual connect lifts it so that later
        // auto-connects for the address work again.
        if (autoConnect) {
            if (autoConnectBlockedAddresses.contains(address)) return
        } else {
            autoConnectBlockedAddresses.remove(address)
        }
        info(TAG, "connectDevice: $address")
        var jalralorDevice = deviceMap[address]
        if (jalralorDevice == null){
            // The model only chooses the device class when the address is first seen. A null or
            // unknown model falls back to JalralorDevice, and later calls keep the existing object
            // whatever model they pass.
            jalralorDevice = when (model) {
                "C05A01A01" ->{
                    JalralorDevice(address)
                }
                "C05A02A02" -> {
                    JalralorDeskDevice(address)
                }
                "C05A05A03",
                "C05A01A02",
                "C05A01A03",
                "C05A01A05",
                "C05A01A06",
                "C05A01A09",
                "C05A01A10",
                "C05A01A11",
                "C05A01A13",
                "C05A01A14",
                "C05A04A01",
                "C05A06A01" -> {
                    C300IDevice(address,model)
                }
                "C05A07A01",
                "C05A07A02",
                "C05A07A03" -> {
                    JalralorLampDevice(address)
                }
                else -> {
                    JalralorDevice(address)
                }
            }
            deviceMap[address] = jalralorDevice
        }else{
            // The cross-platform flag is stored even when the request is dropped just below.
            jalralorDevice.crossPlatformConnect = crossPlatform
            // The in-progress check is told whether this is an auto-connect, and if it reports
            // work in progress no second connect is started.
            if (jalralorDevice.isConnectionWorkInProgress(autoConnect)) {
                return
            }
        }
        // Repeated so a freshly created device also gets the flag before connectDevice(force)
        // runs.
        jalralorDevice.crossPlatformConnect = crossPlatform
        jalralorDevice.connectDevice(force)
    }

    /**
     * This overload always creates a plain JalralorDevice and leaves crossPlatformConnect untouched.
     */
    fun connectDevice(address: String?,force: Boolean){
        if (address.isNullOrBlank()) return
        autoConnectBlockedAddresses.remove(address)
        info(TAG, "connectDevice: $address")
        var jalralorDevice = deviceMap[address]
        if (jalralorDevice == null){
            jalralorDevice = JalralorDevice(address)
            deviceMap[address] = jalralorDevice
        }else if (jalralorDevice.isConnectionWorkInProgress(false)) {
            return
        }
        jalralorDevice.connectDevice(force)
    }

    fun onAppForegrounded() {
        info(TAG, "onAppForegrounded: ")
        // Iterates a copy of the values, so callbacks that change deviceMap do not disturb the
        // loop.
        deviceMap.values.toList().forEach { it.resumeAutoReconnect() }
    }

    fun onBluetoothUnavailable() {
        info(TAG, "onBluetoothUnavailable: ")
        deviceMap.values.toList().forEach { it.onBluetoothUnavailable() }
    }

    /**
     * 设备是否已连接
     * @param address String
     * @return Boolean
     */
    fun isConnected(address: String?):Boolean{
        return deviceMap[address]?.isConnected?:false
    }

    fun clearAllDevice(){
        deviceMap.entries.forEach {
            // Each device is cleared before the registry is emptied; the blocked-address set is
            // left as it is.
            deviceMap[it.key]?.clearDevice()
        }
        deviceMap.clear()
    }
    fun logOutUnbind(userId:Int){
        deviceMap.entries.forEach {
            // Sends the unBindUser(userId) packet to every registered device, connected or not,
            // through its own writeData.
            it.value.writeData(unBindUser(userId))
        }
    }
    /**
     * 获取设备连接状态
     * @param address String
     * @return RxBleConnection.RxBleConnectionState
     */
    fun deviceState(address:String?):RxBleConnection.RxBleConnectionState{
        // A missing device or a null state both map to DISCONNECTED; deviceConnectState keeps the
        // null so callers can tell an unknown state apart.
        return deviceMap[address]?.connectionStateOrNull()?: RxBleConnection.RxBleConnectionState.DISCONNECTED
    }

    fun deviceConnectState(address: String?): RxBleConnection.RxBleConnectionState? {
        return deviceMap[address]?.connectionStateOrNull()
    }

    fun unPairDevice(address:String?){
        if (!TextUtils.isEmpty(address)){
            // The address is blocked before removal, so an auto-connect arriving afterwards cannot
            // recreate the device; stopAfterUnbind runs only if an entry existed.
            autoConnectBlockedAddresses.add(address!!)
            deviceMap.remove(address)?.stopAfterUnbind()
        }
    }
    fun refreshDisconnect(macAddress:String){
        // Unlike disConnect, the device stays in deviceMap and is reused by the next connect.
        deviceMap[macAddress]?.clearDevice()
    }

    /**
     * 断开连接
     */
    fun disConnect(address: String?){
        deviceMap[address]?.disConnect()
        // Removal does not block the address, so a later autoConnectDevice call creates a fresh
        // device object.
        deviceMap.remove(address)
    }

    /**
     * 写入数据
     */
    fun writeData(value: ByteArray,address: String?){
        deviceMap[address]?.writeData(value)
    }

    fun offerValue(value:ByteArray,address: String?){
        deviceMap[address]?.offerValue(value)
    }

    fun offerValue(list: List<ByteArray>,address: String?){
        deviceMap[address]?.offerValue(list)
    }

    fun nextQueue(address: String?){
        deviceMap[address]?.nextQueue()
    }
    fun isCouldOp(address:String?):Boolean{
        val jalralorDevice = deviceMap[address]
        if (jalralorDevice!=null){
            val couldChargeOp = jalralorDevice.isCouldChargeOp
            val charge = jalralorDevice.isCharge
            // Allowed while charging if the device permits operating on charge; otherwise the
            // battery level must exceed 1. For example, level 1 and not charging gives false, and
            // level 2 gives true.
            val couldOp = if (couldChargeOp && charge){
                true
            }else{
                jalralorDevice.batteryLevel > 1
            }
            Log.i(TAG,"isCouldOp: ${jalralorDevice.batteryLevel}")
            return couldOp
        }
        return false
    }

}
