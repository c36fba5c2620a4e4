/*
 * Handles a choice from the speaker dialog by switching the activity's audio output to no device,
 * a listed socket device, or a bonded Bluetooth device resolved from a BLE item. It reads and
 * writes the activity's selectedAudioDevice and pairedAddress. It reads the bonded set through a
 * Ref, so each call sees whatever set the caller currently holds. When the target is already
 * connected, connected bonded devices get connect with false, pairedAddress is updated and
 * playback restarts 400 ms later; otherwise the change timer starts.
 */
package com.jalralor.music.music

import android.bluetooth.BluetoothDevice

import com.jalralor.JalralorSmart.utils.disconnectSockect
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.getSocketMacAddress
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.music.dialog.SpeakerSelectedDialog
import com.jalralor.music.entity.DeviceBean
import com.jalralor.music.utils.JalralorMusicPlay
import com.tencent.mmkv.MMKV

import kotlin.jvm.internal.Ref

class DeviceSelectedListener(private val activity: MusicPlayActivity,private val bondDeviceList: Ref.ObjectRef<Set<BluetoothDevice>?>):SpeakerSelectedDialog.onClickListener {

    /**
     * itemType 0 clears any pairing, 2 uses the bean's socketDevice directly, and every other
     * value resolves a bonded device from the bean's item.
     */
    override fun onDeviceSelected(bean: DeviceBean) {
        activity.selectedAudioDevice = bean
        when (bean?.itemType) {
            0 -> {
                bondDeviceList.element?.forEach { activity.connect(it,false,null)}
                // Clears the remembered last address, together with pairedAddress below.
                MMKV.defaultMMKV().encode("KEY_Music_LastAudioAddress", "")
                activity.pairedAddress = null
                activity.showAudioDeviceName()
                // Playback is posted on the button's handler 400 ms later rather than started at
                // once.
                activity.binding.btPlayDevice.postDelayed({JalralorMusicPlay.instance.playMusic()},400)

            }
            2 -> {
                bean.socketDevice?.let {
                    // Reselecting the address already in pairedAddress only closes the dialog.
                    if (activity.pairedAddress == null || activity.pairedAddress != it.address) {
                        if (!activity.isConnected(it)) {
                            // If the device is not yet connected, the change timer starts and
                            // other devices are left alone before the connect call below.
                            activity.startChangeDeviceTimer()
                        }else {
                            //先断开然后连接
                            bondDeviceList.element?.forEach { device ->
                                if (activity.isConnected(device)) {
                                    activity.connect(device, false, null)
                                }
                            }
                            activity.showProgressDialog("")
                            activity.pairedAddress = it.address
                            activity.binding.btPlayDevice.postDelayed({ JalralorMusicPlay.instance.playMusic() },400)
                        }
                        // Runs after either branch, so the chosen socket device always gets
                        // connect with true.
                        activity.connect(it,true,null)
                    }else{
                        activity.speakerDialog?.dismiss()
                    }
                }
            }
            else -> {
                info(activity.TAG, "onDeviceSelected: ${activity.pairedAddress}")
                val item = bean!!.item
                // A null item or macAddress throws here, before any device work starts.
                val macAddress = item?.macAddress!!
                val sockectAddress = item?.sockectAddress
                var selectDevice: BluetoothDevice? = null
                if (sockectAddress != null) {
                    // Matches by exact address; lastOrNull keeps the last match if several exist.
                    selectDevice = bondDeviceList.element?.lastOrNull { device ->
                        device.address ==sockectAddress
                    }
                    // Socket address is known but the device is not bonded yet: bind it first
                    if (selectDevice == null) {
                        activity.sendDataToDevice(disconnectSockect(),macAddress)
                        activity.toBindDevice(sockectAddress)
                        return
                    }
                }
                if (selectDevice ==null){
                    // Falls back to matching by name, e.g. "Speaker [LE]" becomes "Speaker". A
                    // null deviceBleName throws.
                    val s = item!!.deviceBleName!!.replace("[LE]", "").trim()
                   selectDevice = bondDeviceList.element?.lastOrNull { device ->
                        device.name == s
                    }
                }
                info(activity.TAG,"onDeviceSelected:sss $selectDevice")
                // With no bonded match, the speaker gets the disconnect command and then the
                // getSocketMacAddress command over BLE, and nothing is connected here.
                if (selectDevice == null) {
                    activity.sendDataToDevice(disconnectSockect(),macAddress)
                    BleDeviceOperation.getInstance().writeData(getSocketMacAddress(), macAddress)
                }else {
                    // As in the socket branch, reselecting the paired device only closes the
                    // dialog.
                    if (activity.pairedAddress !=null && activity.pairedAddress==selectDevice.address){
                        activity.speakerDialog?.dismiss()
                        return
                    }
                    if (!activity.isConnected(selectDevice)){
                        activity.sendDataToDevice(disconnectSockect(),macAddress)
                        activity.startChangeDeviceTimer()
                    }else{
                        bondDeviceList.element?.forEach { device ->
                            if (activity.isConnected(device)) {
                                activity.connect(device, false, null)
                            }
                        }
                        activity.showProgressDialog("")
                        activity.pairedAddress = selectDevice.address
                        activity.binding.btPlayDevice.postDelayed({ JalralorMusicPlay.instance.playMusic() },400)
                    }
                    // Unlike the socket branch, this passes the BLE macAddress along with the
                    // device.
                    activity.connect(selectDevice,true,macAddress)
                }
            }
        }
    }

}
