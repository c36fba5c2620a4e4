/*
 * Debounces clicks, then opens the device detail screen: with no selected device it calls
 * showToBindDevice instead, otherwise it serializes the device and launches DmActivity through the
 * fragment's launcher.
 */
package com.jalralor.b100i

import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.jalralor.JalralorSmart.deviceManager.DmActivity
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class DeviceDetailClickListener(
    val lastClick: Ref.LongRef,
    private val TAG: String,
    private val fragment: HomeB100iFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        //阻止400毫秒内重复点击
        var gap: Long = System.currentTimeMillis() - lastClick.element
        info(TAG, "setSafeListener:gapss $gap 400")
        // Negative gaps are treated as 400 so a backward clock change never blocks clicks.
        gap = if (gap < 0) 400 else gap
        if (gap < 400) {
            return
        }
        lastClick.element = System.currentTimeMillis()

        v.tag?.let {
            if (it.toString().contains("T6")) {
                pushEvent(context = v.context, name = v.tag.toString())
            }
        }


        if (fragment.getSelectedDevice() == null) {
            fragment.showToBindDevice()
            return
        }
        // The device travels as JSON in the KEY_DEVICE extra, so the receiving activity must parse
        // it back.
        val selectedDevice = Gson().toJson(fragment.getSelectedDevice())
        val intent = Intent(fragment.requireContext(), DmActivity::class.java)
        intent.putExtra("KEY_DEVICE", selectedDevice)
        fragment.launcherDevice.launch(intent)
    }
}
