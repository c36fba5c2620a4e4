/*
 * Shows two device switches, one for a reminder sound and one for discoverability, for the device
 * whose MAC address comes in as a fragment argument. When the view is created, it sets the label
 * texts, subscribes to device notifications, wires the switch listeners, then asks the device for
 * the current state of both switches. Notifications of type 4430 and 4490 set the switches. Taps
 * by the user send a command and push an event.
 */
package com.jalralor.JalralorSmart.deviceManager.voiceCtrl

import android.os.Bundle
import android.view.View
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.entiy.DeviceNotifyData
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.setEdrDiscoverAble
import com.jalralor.JalralorSmart.utils.setVoiceAlert
import com.jalralor.JalralorSmart.utils.getVoiceAlert
import com.jalralor.JalralorSmart.utils.getEdrDiscoverAble
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.getEventMap
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.equipment.databinding.FragmentBluetoothSettingBinding

/**
 * Bundle key for the MAC address; it is file-private, so each fragment file keeps its own copy.
 */
private const val ARG_PARAM1 = "param1"


class BluetoothSettingFragment : BaseFragment<FragmentBluetoothSettingBinding>(
    FragmentBluetoothSettingBinding::inflate
) {

    /**
     * Stays null when no argument was given; then no command is sent, but the event at the tap
     * still is.
     */
    private var macAddress: String? = null

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param macAddress: macAddress.
         * @return A new instance of fragment BluetoothSettingFragment.
         */
        fun newInstance(macAddress: String?) =
            BluetoothSettingFragment().apply {
                // The MAC address is kept in the arguments bundle so that onCreate can read it
                // back after the fragment is recreated.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, macAddress)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            macAddress = it.getString(ARG_PARAM1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }


    fun init(){
        // Each label is replaced only when getShowText returns non-null; otherwise the layout's
        // own text stays.
        binding.tvVoiceBluetoothNotify
            .apply {
                ("device_disconnect_sound".getShowText(context))?.run {
                    text = this
                }
            }

        binding.tvVoiceBluetoothFound
            .apply {
                ("device_audio_discovered".getShowText(context))?.run {
                    text = this
                }
            }
        binding.tvSitTimeValue
            .apply {
                ("device_audio_discovered_tips".getShowText(context))?.run {
                    text = this
                }
            }

        // The observer is registered before getVoiceData sends its query, so the replies to that
        // query reach these switches.
        initListener()

        binding.checkBoxVoiceBluetoothFound.setOnCheckedChangeListener { compoundButton, isCheck ->
            if (!compoundButton.isPressed) {
                return@setOnCheckedChangeListener
            }

            macAddress?.let {
                sendDataToDevice(setEdrDiscoverAble(isCheck),it)
            }

            // Pushed even when macAddress is null; isOpen is 1 for on and 0 for off.
            requireContext().pushEvent(macAddress.getDeviceControlTag("AudioBTBroadcastSwitchClick_BTBroadcastTracking"),
                getEventMap("isOpen", if (isCheck) 1 else 0))
        }

        binding.checkBoxVoiceBluetoothNotify.setOnCheckedChangeListener { compoundButton, isCheck ->
            if (!compoundButton.isPressed) {
                return@setOnCheckedChangeListener
            }

            macAddress?.let {
                sendDataToDevice(setVoiceAlert(isCheck),it)
            }

            requireContext().pushEvent(macAddress.getDeviceControlTag("AudioBTReminderSoundSwitchClick_ReminderSoundTracking"),
                getEventMap("isOpen", if (isCheck) 1 else 0))
        }

        getVoiceData()
    }

    /**
     * 开启进入设置界面后，获取各开关状态
     */
    fun getVoiceData() {
        // Both state queries go out in one list; the answers arrive later through the notification
        // bus, not as a return value.
        val list = arrayListOf<ByteArray>().apply {
            add(getVoiceAlert())
            add(getEdrDiscoverAble())
        }
        BleDeviceOperation.instance.offerValue(list,macAddress)
    }


    fun initListener(){
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and start again
        // with the next view.
        LiveDataBus.get().with("Notify_DeviceNotifyData", DeviceNotifyData::class.java)
            .observe(viewLifecycleOwner){data->

                val type = data.dataType
                val value = data.dataValue
                //上报当前状态
                when(type){
                    4430 -> {
                        // Only a value of 1 checks the switch; 0, 2 or null all leave it
                        // unchecked.
                        binding.checkBoxVoiceBluetoothNotify.isChecked = value?.run { this == 1 } ?: false
                    }
                    4490 ->{
                        binding.checkBoxVoiceBluetoothFound.isChecked = value?.run { this == 1 } ?: false
                    }
                }
            }
    }
}
