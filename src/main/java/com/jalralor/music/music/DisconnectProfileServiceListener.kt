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
    override fun onServiceConnected(p1: Int, p2: BluetoothProfile?) {
        // A null device makes this callback do nothing.
        bluetoothDevice?.let { bluetoothDevice ->
            // connect/disconnect are hidden profile methods, reached through reflection
            val method = if (enable) "connect" else "disconnect"
            // Only HEADSET and A2DP proxies are handled. The casts rely on p1 naming the profile
            // that p2 belongs to, and other profiles are ignored.
            if (p1 == BluetoothProfile.HEADSET) {
                val headset: BluetoothHeadset = p2 as BluetoothHeadset
                val connect = headset.javaClass.getDeclaredMethod(method, BluetoothDevice::class.java)
                connect.isAccessible = true
                activity.invokeBluetoothProfileMethod(connect, headset, bluetoothDevice)
            }
            if (p1 == BluetoothProfile.A2DP) {
                val a2dp = p2 as BluetoothA2dp
                val connect = a2dp.javaClass.getDeclaredMethod(method, BluetoothDevice::class.java)
                connect.isAccessible = true
                activity.invokeBluetoothProfileMethod(connect, a2dp, bluetoothDevice)
            }
        }
    }

    override fun onServiceDisconnected(p0: Int) {
        info(activity.TAG, "onServiceDisconnected: ")
    }
}
