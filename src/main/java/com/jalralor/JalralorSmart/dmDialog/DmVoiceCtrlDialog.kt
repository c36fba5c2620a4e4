/*
 * Shows a bottom popup that turns a device's voice wake-up on or off over BLE and lists example
 * voice commands. On creation it asks the device for its state, then listens on LiveDataBus for
 * the reply and for later notifications, and sets the checkbox from them. The isInitDeviceInfo
 * flag tells those device-driven updates apart from user taps, so only taps write a command and
 * push a tracking event. Page start and end are logged under a name built from macAddress, which
 * must be set before the popup is created.
 */
package com.jalralor.JalralorSmart.dmDialog

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.entiy.DeviceNotifyData
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.getDeviceManagerInfo
import com.jalralor.JalralorSmart.utils.setVoiceState
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.startVib
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getDeviceModelTagByMac
import com.jalralor.JalralorSmart.utils.getEventMap
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.getLanguageWithDefault
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.equipment.R
import com.jalralor.equipment.databinding.DialogDmVoiceCtrlBinding

class DmVoiceCtrlDialog(context: Context) : BottomPopupView(context) {

    private val TAG = "DmAirDialog"
    lateinit var binding: DialogDmVoiceCtrlBinding
    var macAddress: String? = null
    /**
     * True only while changeDeviceStatus sets the checkbox, so the change listener sends nothing
     * for a state that came from the device.
     */
    private var isInitDeviceInfo = false
    /**
     * Default text for tvVoiceSub; onCreate replaces it with the "device_voice_wake_up_tips" text
     * when one is found.
     */
    var subTitle = "关闭后无法用“小昊小昊”唤醒座椅"
    var    showTextArray = arrayOf(
        "打开按摩|关闭按摩|加大力度|减小力度",
        "打开风扇|关闭风扇|大点风|小点风",
        "上一首|下一首|暂停播放|继续播放")

    var diyPageName = ""
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_dm_voice_ctrl
    }

    override fun onCreate() {
        super.onCreate()
        binding = DialogDmVoiceCtrlBinding.bind(popupImplView)
        binding.checkboxSitTime.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isInitDeviceInfo) {
                context.startVib()
                // Builds the command from the new checked state and sends it to the device at
                // macAddress.
                val order = setVoiceState(isChecked)
                BleDeviceOperation.getInstance().writeData(order, macAddress)
                context.pushEvent(
                    "WakeupSwitchClick_WakeupSwitchTracking",
                    getEventMap("isOpen", if (isChecked) 1 else 0)
                )
            }
        }
        binding.tvVoiceSub.setText(subTitle)
        // Requests the device's current state; the reply is handled by the
        // "Notify_DeviceManagerInfo" observer set up in initListener.
        BleDeviceOperation.getInstance().writeData(getDeviceManagerInfo(), macAddress)
        initListener()
        intRecycleView()
        "device_voice_function".getShowText(binding.tvAppUpdateTitle.context)?.let {
            binding.tvAppUpdateTitle.text = it
        }
        "device_voice_wake_up".getShowText(binding.tvVoiceSwitchTitle.context)?.let {
            binding.tvVoiceSwitchTitle.text = it
        }
        "device_voice_wake_up_tips".getShowText(binding.tvVoiceSub.context)?.let {
            binding.tvVoiceSub.text = it
        }
        "device_voice_wake_up_text".getShowText(binding.tvVoiceWord.context)?.let {
            binding.tvVoiceWord.text = it
        }
        "device_voice_xiaohao".getShowText(binding.tvWordTips.context)?.let {
            binding.tvWordTips.text = it
        }
        "device_voice_example".getShowText(binding.tvVoiceTemp.context)?.let {
            binding.tvVoiceTemp.text = it
        }
        // The page name holds the model tag of macAddress, and onDismiss ends the same name.
        diyPageName=macAddress.getDeviceControlPageName("VoiceFunctionPage_${macAddress.getDeviceModelTagByMac()}")
        AppLogAgent.onPageStart(diyPageName)
    }

    override fun onDismiss() {
        super.onDismiss()
        AppLogAgent.onPageEnd(diyPageName)
    }
    fun intRecycleView() {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        val dataAdapter = VoiceCtrlTextDataAdapter()
        val textArrays = resources.getStringArray(R.array.voiceCtrlArrays)
        val textArrayKeys = resources.getStringArray(R.array.voiceCtrlArraysKeys)
        val textShowArrays = arrayListOf<String>()
        for (i in textArrayKeys) {
            info(TAG,"intRecycleView: ${i}")
            // Each key looks up a localized text and falls back to the entry at the same index in
            // voiceCtrlArrays. indexOf returns the first match, so if a key repeats, each copy
            // gets the first copy's fallback, and textArrays needs at least as many entries as
            // there are keys.
            textShowArrays.add(context.getLanguageWithDefault(i.toString(),textArrays[textArrayKeys.indexOf(i)]))
        }
        for (i in textArrays){
        }
        dataAdapter.setList(textShowArrays)
        binding.recyclerViewVoice.adapter = dataAdapter
        binding.recyclerViewVoice.layoutManager = linearLayoutManager
    }

    fun initListener() {
        LiveDataBus.get().with("Notify_DeviceManagerInfo").observe(this, {
            val array = it as IntArray
            // Index 9 of the reply carries the wake-up state.
            val voiceState = array[9]
            changeDeviceStatus(voiceState)
        })
        LiveDataBus.get().with("Notify_DeviceNotifyData", DeviceNotifyData::class.java).observe(this, {
            // Only notifications of this data type change the switch; a null dataValue counts as 0
            // and unchecks it.
            if (it.dataType == 0x1034) {
                changeDeviceStatus(it.dataValue ?: 0)
            }
        })
    }


    /**
     * Sets the checkbox without sending a command: the flag is raised around the change, and the
     * listener checks it. Only 1 means checked, so 0 or 2 both leave it unchecked.
     */
    fun changeDeviceStatus(voiceState: Int) {
        isInitDeviceInfo = true
        binding.checkboxSitTime.isChecked = voiceState == 1
        isInitDeviceInfo = false
    }
}
