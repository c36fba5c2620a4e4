/*
 * Bottom picker popup for choosing one of six lock-screen times and writing the choice to the
 * device at macAddress. onCreate sends a device-info request, registers click handlers and bus
 * observers, and starts a page span that onDismiss ends. Values arriving on the bus move the wheel
 * through setSelected. Confirm maps currentItem back into lockTimeArray and writes that value.
 */
package com.jalralor.JalralorSmart.dmDialog

import android.content.Context
import android.view.View
import com.lxj.xpopupext.popup.DmDialogPickerPopup
import com.jalralor.JalralorSmart.entiy.DeviceNotifyData
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getDeviceControlTagBySpu
import com.jalralor.JalralorSmart.utils.getDeviceManagerInfo
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.setLockTime

/**
 * Click listener that ignores clicks within 400 ms of the previous one
 * and reports tags containing "T6" as events.
 */
private inline fun View.setSafeListener(crossinline onClick: (View) -> Unit) {
    // Each view keeps its own timestamp in this closure. Starting at 0 makes the first gap the
    // whole clock value, so the first click passes.
    var lastClick = 0L
    setOnClickListener { view ->
        val gap = System.currentTimeMillis() - lastClick
        info("FragmentUtils", "setSafeListener:gapss $gap 400")
        // Gaps under 400 ms are dropped without updating lastClick, and a negative gap counts as
        // 400 and passes. For example, clicks at 1000 and 1300 give a gap of 300, so the second is
        // dropped; a click at 1450 gives 450 and runs.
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

class DmLockTimeDialog(context: Context) :
    DmDialogPickerPopup(context) {
    private val TAG = "DmLockTimeDialog"
    var macAddress: String?= null
    //15s，30s，1分钟，2分钟，5分钟，10分钟
    var lockTimeArray = arrayOf(15,30,60,120,300,600)
    var diyPageName = ""
    override fun onCreate() {
        super.onCreate()
        //同步设备锁屏时间
        BleDeviceOperation.getInstance().writeData(getDeviceManagerInfo(), macAddress)
        initListener()
        // Stored so that onDismiss ends the same page span that starts here.
        diyPageName = getDeviceControlPageName(macAddress,"MoreSettingsPage_LockScreenTimeSetting")
        AppLogAgent.onPageStart(diyPageName);
    }
    override fun onDismiss() {
        super.onDismiss()
        AppLogAgent.onPageEnd(diyPageName);
    }
    fun initListener() {
        btnConfirm.setSafeListener {
            val name = getDeviceControlTagBySpu("C05A01A01","LockScreenTimeConfirmClick_LockScreenTimeTracking")
            val map = HashMap<String,String>()
            // Indexing lockTimeArray by currentItem assumes the wheel list has the same six
            // entries in the same order.
            map["Time"] = lockTimeArray[currentItem].toString()
            pushEvent(context,name,map)
            val index = currentItem

            // macAddress must be set before the popup is shown, since every write reads it.
            BleDeviceOperation.getInstance().writeData(setLockTime(this.lockTimeArray[index]),macAddress)
            if (commonPickerListener !=null){

                // A list item that is not a String throws ClassCastException here.
                commonPickerListener.onItemSelected(index,list[index] as String)
            }
            dismiss()
        }
        btnCancel.setSafeListener {
            val name = getDeviceControlTagBySpu("C05A01A01","LockScreenTimeCancelClick")
            pushEvent(context,name)
            dismiss()
        }
        LiveDataBus.get().with("Notify_DeviceManagerInfo").observe(this) {
            it as IntArray
            // Element 10 of the bus array is matched against lockTimeArray.
            setSelected(it[10])
        }
        LiveDataBus.get()
            .with("Notify_DeviceNotifyData", DeviceNotifyData::class.java)
            .observe(this) {
                val dataType = it.dataType
                val dataValue = it.dataValue ?:0
                if (dataType != null) {
                    if (dataType == 4150) {
                        setSelected(dataValue)
                    }
                }
            }
    }
    /**
     * 设置选中
     */
    fun setSelected(value1: Int) {
        // Only exact matches count: 60 gives index 2 and moves the wheel, while 45 gives -1 and is
        // ignored.
        val indexOf = lockTimeArray.indexOf(value1)
        if (indexOf!=-1){
            currentItem = indexOf
            initWheelData()
        }
    }

    override fun getPopupHeight(): Int {
        return ScreenUtils.dip2px(context,434f)
    }
}
