/*
 * Bottom popup with a brightness slider that writes each progress change to the device at
 * macAddress. It also mirrors brightness values reported back over LiveDataBus. onCreate binds the
 * layout, sets the localized title, attaches the slider listener, registers observers, requests
 * device info and starts a page span that onDismiss ends. The binding is assigned first because
 * the listener and both observers dereference it.
 */
package com.jalralor.JalralorSmart.dmDialog

import android.content.Context
import android.util.Log
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.entiy.DeviceNotifyData
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getDeviceControlTagBySpu
import com.jalralor.JalralorSmart.utils.getDeviceManagerInfo
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.setScreenLight
import com.jalralor.JalralorSmart.view.ScreenLightView
import com.jalralor.equipment.R
import com.jalralor.equipment.databinding.DialogDmScreenLightBinding

class DmScreenLightDialog constructor(context: Context) :
    BottomPopupView(context) {
    private val TAG = "DmAirDialog"

    var onclickListener: onClickListener?
        get() = null
        set(listener) {}
    var macAddress: String?= null
    interface onClickListener {
    }

    lateinit var binding: DialogDmScreenLightBinding

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_dm_screen_light
    }

    var diyPageName = ""
    override fun onCreate() {
        super.onCreate()
        binding = DialogDmScreenLightBinding.bind(popupImplView)
       // The title is replaced only when getShowText returns non-null; otherwise the layout's own
       // text stays.
       binding.tvAppUpdateTitle.let { title ->
           val showText = getShowText("device_brightness",title.context)
           showText?.let {string->
               title.text = string
           }
       }
        // Computed once and reused for every slide event.
        val name = getDeviceControlTagBySpu("C05A01A01","ScreenBrightnessSlide")
        binding.myLightView.setProgressChangedListener(object :
            ScreenLightView.onProgressChangedListener{
            override fun onProgressChanged(progress: Int) {
                // Runs on every progress callback, so one drag sends one write and one event per
                // callback.
                BleDeviceOperation.getInstance().writeData(
                    setScreenLight(progress),
                    macAddress
                )
                pushEvent(context,name)
            }
        })
        initListener()
        // macAddress must be set before the popup is created, because this write and the page name
        // both read it.
        BleDeviceOperation.getInstance().writeData(getDeviceManagerInfo(), macAddress)
        diyPageName = getDeviceControlPageName(macAddress, "MoreSettingsPage_ScreenBrightnessSetting");
        AppLogAgent.onPageStart(diyPageName);
    }

    override fun onDismiss() {
        super.onDismiss()
        AppLogAgent.onPageEnd(diyPageName);
    }


    fun initListener() {
        LiveDataBus.get().with("Notify_DeviceManagerInfo")
            .observe(this){
                val byteArray = it as IntArray
                // Element 11 is divided by 100 for setProgress, so 75 becomes 0.75f.
                val i = byteArray[11]
                Log.i(TAG, "initListener: $i")
                binding.myLightView.setProgress(i / 100f)
            }
        LiveDataBus.get()
            .with("Notify_DeviceNotifyData", DeviceNotifyData::class.java)
            .observe(this) {
                val dataType = it.dataType
                // A missing dataValue becomes 0, so dataType 4152 then sets the slider to 0f.
                val dataValue = it.dataValue ?:0
                if (dataType != null) {
                    if (dataType == 4152){
                        Log.i(TAG, "initListener: $dataValue")
                        binding.myLightView.setProgress(dataValue / 100f)
                    }
                }
            }
    }
}
