/*
 * Opens the device management screen for the selected device, or the bind-device flow when no
 * device is selected, after a 400 ms tap debounce. The selected device is read from the fragment
 * when the tap arrives, so the choice follows the current selection.
 */
package com.jalralor.module_c300i.home

import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.module_c300i.C300IManagerActivity
import kotlin.jvm.internal.Ref

internal class OpenDeviceClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
    private val fragment: HomeC300iFragment,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap 400")
        if ((if (gap < 0) 400L else gap) >= 400L) {
            lastClick.element = System.currentTimeMillis()
            view.tag?.let { tag ->
                if (tag.toString().contains("T6")) {
                    pushEvent(view.context, tag.toString())
                }
            }
            val currentDevice = fragment.getSelectedDevice()
            if (currentDevice == null) {
                // With no selected device there is nothing to manage, so the user is sent to bind
                // one.
                fragment.showToBindDevice()
            } else {
                // The device goes to C300IManagerActivity as JSON, and the result returns through
                // launcherDevice.
                val json = Gson().toJson(fragment.getSelectedDevice())
                // requireContext throws if the fragment is detached when the tap arrives.
                val intent = Intent(fragment.requireContext(), C300IManagerActivity::class.java)
                intent.putExtra("KEY_DEVICE", json)
                fragment.launcherDevice.launch(intent)
            }
        }
    }
}
