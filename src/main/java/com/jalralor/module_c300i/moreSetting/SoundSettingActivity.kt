/*
 * A screen for turning a device's key tone on or off and choosing its level. The device comes from
 * the intent as JSON, and BLE listeners are registered for its address. Local user changes to the
 * switch or the radio group are sent to the device as a button sound level. Level 0 means off, and
 * levels 1 and up match the radio buttons in order. Device reports with piid 16 are shown through
 * showSoundLevel.
 */
package com.jalralor.module_c300i.moreSetting

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import androidx.core.view.children
import com.google.gson.Gson
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.getSelectedPosition
import com.jalralor.JalralorSmart.utils.isUserChecked
import com.jalralor.JalralorSmart.utils.getSingleParamWithAddress
import com.jalralor.JalralorSmart.utils.sendDeviceProperty
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.getEventMap
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.devicec300i.databinding.ActivitySoundSettingBinding
import com.jalralor.module_c300i.ble.C300ISIID
import com.jalralor.module_c300i.ble.buttonSoundLevel
import com.jalralor.module_c300i.ble.setButtonSoundLevel
import kotlin.jvm.internal.Ref

class SoundSettingActivity :
    BaseActivity<ActivitySoundSettingBinding>(ActivitySoundSettingBinding::inflate) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    /**
     * If KEY_DEVICE is missing or its JSON is null, currentDevice stays null and the bind check,
     * listener and offerValue call are skipped. diyPageName is still computed.
     */
    fun initDeviceInfo() {
        val device = intent?.getStringExtra("KEY_DEVICE")
        currentDevice = Gson().fromJson(device, BindDeviceResultBean::class.java)
        diyPageName = getDeviceControlPageName(currentDevice, "MoreSettingsPage_SoundSetting")
        currentDevice?.run {
            toCheckDeviceBindState(macAddress)
            initC300DeviceListener(macAddress)
            BleDeviceOperation.getInstance().offerValue(arrayListOf(buttonSoundLevel), currentDevice!!.macAddress)
        }
    }

    fun init() {
        binding.run {
            // Each label is replaced only when getShowText returns non-null; otherwise the
            // layout's text remains.
            binding.tvTitle.context?.let {
                getShowText(
                    "device_c300i_voice_setting",
                    it
                )
            }?.let {
                tvTitle.text = it

            }
            binding.tvSound.context?.let {
                getShowText(
                    "device_c300i_key_tone",
                    it
                )
            }?.let {
                tvSound.text = it

            }
            binding.rbSoundLow.context?.let {
                getShowText(
                    "device_c300i_voice_low",
                    it
                )
            }?.let {
                rbSoundLow.text = it

            }
            binding.rbSoundMiddle.context?.let {
                getShowText(
                    "device_c300i_voice_middle",
                    it
                )
            }?.let {
                rbSoundMiddle.text = it

            }
            binding.rbSoundHigh.context?.let {
                getShowText(
                    "device_c300i_voice_high",
                    it
                )
            }?.let {
                rbSoundHigh.text = it

            }

            // This runs before the listeners below are attached, so currentDevice is set by the
            // time any user click reads it.
            initDeviceInfo()
            ivCancel.setOnClickListener(
                SafeClickListener(Ref.LongRef(), "FragmentUtils", this@SoundSettingActivity)
            )
            checkboxSound.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) {
                    pushEvent(
                        this@SoundSettingActivity,
                        getDeviceControlTag(currentDevice, "KeyToneSwitchClick_KeyToneTracking"),
                        getEventMap( "isOpen", if (isChecked) 1 else 0)
                    )
                    // The mask is shown whenever the key tone is off.
                    maskDmTop.visibility = if (!isChecked) View.VISIBLE else View.GONE
                    var sliderValue = rgAcTrend.getSelectedPosition()
                    // The level is the 1-based radio position when on, or 0 when off. For example,
                    // switching on with the second radio selected gives position 1, which becomes
                    // level 2.
                    val soundLevel = setButtonSoundLevel(
                        if (isChecked) {
                            sliderValue + 1
                        } else {
                            0
                        }
                    )

                    sendDataToDevice(soundLevel, currentDevice?.macAddress)
                    // The same value is also sent as property 16 of SIID_DEVICE_INFO, which is the
                    // pair showNotifyData reads back. It is sent only if getSingleParamWithAddress
                    // returns non-null.
                    getSingleParamWithAddress(
                        currentDevice?.macAddress,
                        C300ISIID.SIID_DEVICE_INFO.siidValue,
                        16,
                        if (isChecked) sliderValue + 1 else 0
                    )?.let { sendDeviceProperty(it) }
                }
            }
            binding.rgAcTrend.setOnCheckedChangeListener { group, checkedId ->
                group.isUserChecked(checkedId).also {
                    // Checks that isUserChecked rejects return early, so nothing is tracked or
                    // sent for them.
                    if (!it) return@setOnCheckedChangeListener
                }
                val selectedPosition = group.getSelectedPosition()
                pushEvent(
                    this@SoundSettingActivity,
                    getDeviceControlTag(currentDevice, "KeyToneLevelClick_KeyToneLevelTracking"),
                    getEventMap("Level", (selectedPosition + 1))
                )
                // This path sends only through sendDataToDevice. Unlike the switch path, no
                // property is sent.
                val tempData =
                    setButtonSoundLevel(selectedPosition + 1, currentDevice?.macAddress)
                sendDataToDevice(tempData, currentDevice?.macAddress)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // dataDispoable is a base-class field; it is unsubscribed when the screen is destroyed.
        unSubscribe(dataDispoable)
    }

    private var currentDevice: BindDeviceResultBean? = null
    /**
     * Only SIID_DEVICE_INFO with piid 16 is handled, and every other report is ignored. If the
     * data is not an Int, the cast throws.
     */
    override fun showNotifyData(bleData: C300_NOTIFY_DATA) {
        bleData.siid?.let { siid ->
            when (siid) {
                C300ISIID.SIID_DEVICE_INFO.siidValue -> {
                    when (bleData.piid) {
                        16 -> {
                            bleData.data?.let { data ->
                                val result = data as Int
                                showSoundLevel(result)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For a level n other than 0, the radio at index n-1 is checked; for example, level 3 checks
     * the third button. A level above the child count checks no button and leaves the earlier
     * selection.
     */
    fun showSoundLevel(soundPosition: Int) {
        if (soundPosition == 0) {
            binding.checkboxSound.isChecked = false
            binding.maskDmTop.visibility = View.VISIBLE
        } else {
            binding.checkboxSound.isChecked = true
            binding.maskDmTop.visibility = View.GONE
            binding.rgAcTrend.children.forEachIndexed { index, view ->
                if (index + 1 == soundPosition) {
                    (view as RadioButton).isChecked = true
                }
            }
        }
    }
}
