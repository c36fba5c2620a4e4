/*
 * Bottom picker popup that reports the chosen wheel entry to commonPickerListener and then closes.
 * onCreate writes a device-info request to macAddress and registers a debounced Confirm handler.
 * It also registers two bus observers whose values go to setSelected.
 */
package com.jalralor.JalralorSmart.dmDialog

import android.content.Context
import android.view.View
import com.lxj.xpopupext.popup.DmDialogPickerPopup
import com.jalralor.JalralorSmart.entiy.DeviceNotifyData
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.getDeviceManagerInfo
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent

/**
 * Click listener that ignores clicks within 400 ms of the previous one
 * and reports tags containing "T6" as events.
 */
private inline fun View.setSafeListener(crossinline onClick: (View) -> Unit) {
    // Each view has one timestamp shared by all of its clicks. Because it starts at 0, the first
    // click always passes.
    var lastClick = 0L
    setOnClickListener { view ->
        val gap = System.currentTimeMillis() - lastClick
        info("FragmentUtils", "setSafeListener:gapss $gap 400")
        // Gaps under 400 ms are dropped, and a negative gap counts as 400 and passes.
        if ((if (gap < 0L) 400L else gap) < 400L) {
            return@setOnClickListener
        }
        lastClick = System.currentTimeMillis()
        val tag = view.tag
        if (tag != null && tag.toString().contains("T6")) {
            pushEvent(view.context, view.tag.toString())
        }
        onClick(view)
    }
}

class DmMassageTimeDialog(context: Context) :
    DmDialogPickerPopup(context) {
    private val TAG = "DmLockTimeDialog"
    var macAddress: String? = null

    override fun onCreate() {
        super.onCreate()
        //同步设备锁屏时间
        BleDeviceOperation.getInstance().writeData(getDeviceManagerInfo(), macAddress)
        initListener()
    }

    fun initListener() {
        btnConfirm.setSafeListener {
            val index = currentItem
            if (commonPickerListener != null) {

                // index is the wheel's current position. A list item that is not a String throws
                // ClassCastException.
                commonPickerListener.onItemSelected(index, list[index] as String)
            }
            dismiss()
        }
        LiveDataBus.get().with("Notify_DeviceManagerInfo").observe(this) {
            it as IntArray
            // The bus value is cast to IntArray and element 10 is passed on. An array of 10 or
            // fewer elements throws ArrayIndexOutOfBoundsException.
            setSelected(it[10])
        }
        LiveDataBus.get()
            .with("Notify_DeviceNotifyData", DeviceNotifyData::class.java)
            .observe(this) {
                val dataType = it.dataType
                // A missing dataValue becomes 0, and only dataType 4150 is forwarded.
                val dataValue = it.dataValue ?: 0
                if (dataType != null) {
                    if (dataType == 4150) {
                        setSelected(dataValue)
                    }
                }
            }
    }

    fun setSelected(value1: Int) {
    }
}
