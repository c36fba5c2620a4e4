/*
 * Shows a bottom sheet with two device switches, the main one (checkboxBln) and a do-not-disturb
 * one, and keeps them in step with the BLE device at macAddress. onCreate registers a LiveDataBus
 * observer, then asks the device for its current settings with getBlnInfo(). Each matching
 * notification sets both checkboxes. A user toggle goes through onCheckedChanged, which pushes a
 * tracking event and writes the new value back to the device. macAddress and equipmentType are
 * read in onCreate, so they must be set before the popup is shown.
 */
package com.jalralor.JalralorSmart.dmDialog

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.entiy.DeviceNotifyDataArray
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.getBlnInfo
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getDeviceControlTagBySpu
import com.jalralor.JalralorSmart.utils.loadPicWithPlaceholder
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.getDevicePicture
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.setBlnInfo
import com.jalralor.JalralorSmart.utils.setBlnNotBreak
import com.jalralor.equipment.R
import com.jalralor.equipment.databinding.DialogDmBlnBinding

class DmBlnDialog(context: Context) : BottomPopupView(context), CompoundButton.OnCheckedChangeListener {

    private val TAG = "DmBlnDialog"
    lateinit var binding: DialogDmBlnBinding
    /**
     * Mirrors checkboxBln's checked state. It stays null until the device reports its state or the
     * user toggles the switch.
     */
    var sitEnable: Boolean? = null
    var macAddress: String? = null
    /**
     * Used to pick the device picture and to build the tracking event tags, so a caller showing
     * another device type must replace this default.
     */
    var equipmentType: String = "C05A01A01"
    /**
     * Computed once in onCreate and reused in onDismiss, so the page start and page end are logged
     * under the same name.
     */
    var diyPageName = ""

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_dm_bln
    }

    override fun onCreate() {
        super.onCreate()
        binding = DialogDmBlnBinding.bind(popupImplView)
        getShowText("device_bln", binding.tvAppUpdateTitle.context)?.let { binding.tvAppUpdateTitle.text = it }
        getShowText("device_bln", binding.tvBlnTitle.context)?.let { binding.tvBlnTitle.text = it }
        getShowText("device_bln_prompt", binding.tvSitTimeValue.context)?.let { binding.tvSitTimeValue.text = it }
        getShowText("device_ble_no_disturbance", binding.tvNoonBreak.context)?.let { binding.tvNoonBreak.text = it }
        getShowText("device_ble_no_disturbance_prompt", binding.tvNoonSub.context)?.let { binding.tvNoonSub.text = it }
        // The listeners are attached before the device state arrives. The observer detaches them
        // while it applies a reported state, so that state is neither written back nor logged as
        // a click.
        binding.checkboxBln.setOnCheckedChangeListener(this)
        binding.checkBoxBlnNoonBreak.setOnCheckedChangeListener(this)
        // The observer is registered before the request on the next line is written, so a
        // notification answering that request can reach it.
        initListener()
        BleDeviceOperation.getInstance().writeData(getBlnInfo(), macAddress)
        // The picture is loaded only when getDevicePicture finds one for equipmentType; otherwise
        // ivDevice keeps whatever the layout gives it.
        getDevicePicture(equipmentType)?.let { resourceId ->
            binding.ivDevice.loadPicWithPlaceholder(resourceId, equipmentType)
        }
        diyPageName = getDeviceControlPageName(macAddress, "MoreSettingsPage_BreathingLightSetting")
        AppLogAgent.onPageStart(diyPageName)
    }

    override fun onDismiss() {
        super.onDismiss()
        AppLogAgent.onPageEnd(diyPageName)
    }

    fun initListener() {
        LiveDataBus.get()
            .with("Notify_DeviceNotifyDataArray", DeviceNotifyDataArray::class.java)
            .observe(this) { t ->
                val dataType = t.dataType
                // Notifications of any other dataType are ignored.
                if (dataType == 0x1154) {
                    val array = t.dataArray
                    // Shorter arrays are dropped. For [0x01, 0x00], the main switch is checked and
                    // the mask is hidden, while do-not-disturb is unchecked. Any value other than
                    // 0x01, such as 0x02, counts as off.
                    if (array != null && array.size >= 2) {
                        val data1 = array[0]
                        val data2 = array[1]
                        binding.checkboxBln.setOnCheckedChangeListener(null)
                        binding.checkBoxBlnNoonBreak.setOnCheckedChangeListener(null)
                        binding.checkboxBln.isChecked = data1 == 0x01
                        binding.checkBoxBlnNoonBreak.isChecked = data2 == 0x01
                        sitEnable = binding.checkboxBln.isChecked
                        binding.maskDmTop.visibility = if (binding.checkboxBln.isChecked) View.GONE else View.VISIBLE
                        binding.checkboxBln.setOnCheckedChangeListener(this)
                        binding.checkBoxBlnNoonBreak.setOnCheckedChangeListener(this)
                    }
                }
            }
    }

    /**
     * Dispatches on which checkbox fired. Each branch logs its own event and writes only its own
     * setting to the device.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        info(TAG, "onCheckedChanged: $buttonView $isChecked")
        val map = hashMapOf(
            "LightTracking" to (if (isChecked) "1" else "0")
        )
        when (buttonView) {
            binding.checkboxBln -> {
                context.pushEvent(
                    getDeviceControlTagBySpu(equipmentType, "BreathingLightSwitchClick"),
                    map
                )
                // The state and the mask change at once, without waiting for the device to confirm
                // the write.
                sitEnable = isChecked
                binding.maskDmTop.visibility = if (isChecked) View.GONE else View.VISIBLE
                BleDeviceOperation.getInstance()
                    .writeData(setBlnInfo(isChecked), macAddress)
            }
            binding.checkBoxBlnNoonBreak -> {
                // Shadows the outer map, so this event carries only the do-not-disturb key.
                val map = hashMapOf(
                    "LightDonotDisturbTracking" to (if (isChecked) "1" else "0")
                )
                context.pushEvent(
                    getDeviceControlTagBySpu(equipmentType, "BreathingLightDonotDisturbClick"),
                    map
                )
                BleDeviceOperation.getInstance()
                    .writeData(setBlnNotBreak(isChecked), macAddress)
            }
        }
    }
}
