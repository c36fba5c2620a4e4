package com.jalralor.music.music

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import com.jalralor.JalralorSmart.utils.info

/**
 * On a profile proxy callback, connects bluetoothDevice when enable is true and disconnects it
 * otherwise.
 */
class DisconnectProfileServiceListener(
    private val bluetoothDevice: BluetoothDevice?,
    private val enable: Boolean,
    private val activity: MusicPlayActivity
) : BluetoothProfile.ServiceListener {
    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
        // A null device makes this callback do nothing.
        bluetoothDevice?.let { bluetoothDevice ->
            // connect/disconnect are hidden profile methods, reached through reflection
            val method = if (enable) "connect" else "disconnect"
            // Only HEADSET and A2DP proxies are handled. The casts rely on profile naming the profile
            // that proxy belongs to, and other profiles are ignored.
            if (profile == BluetoothProfile.HEADSET) {
                val headset: BluetoothHeadset = proxy as BluetoothHeadset
                val connect = headset.javaClass.getDeclaredMethod(method, BluetoothDevice::class.java)
                connect.isAccessible = true
                activity.invokeBluetoothProfileMethod(connect, headset, bluetoothDevice)
            }
            if (profile == BluetoothProfile.A2DP) {
                val a2dp = proxy as BluetoothA2dp
                val connect = a2dp.javaClass.getDeclaredMethod(method, BluetoothDevice::class.java)
                connect.isAccessible = true
                activity.invokeBluetoothProfileMethod(connect, a2dp, bluetoothDevice)
            }
        }
    }

    override fun onServiceDisconnected(profile: Int) {
        info(activity.TAG, "onServiceDisconnected: ")
    }
}
