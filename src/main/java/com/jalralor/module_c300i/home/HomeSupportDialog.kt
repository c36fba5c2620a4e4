/*
 * Bottom popup with one switch for lumbar airbag support on the device named by macAddress.
 * Creation sets the texts with built-in fallbacks, wires the switch, subscribes to notifications
 * and queues a read of the current support state. A tap writes the new state at once; a PIID 4
 * notification on the airbag-waist service sets the switch. onDismiss disposes the subscription
 * and clears it, and onShow subscribes again, so the dialog keeps listening across repeated shows.
 */
package com.jalralor.module_c300i.home

import android.content.Context

import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.setRxBusListener
import com.jalralor.devicec300i.R
import com.jalralor.devicec300i.databinding.HomeSupportDialogBinding
import com.jalralor.module_c300i.ble.GetAirbagWaistSupport
import com.jalralor.module_c300i.ble.enableAirbagWaistSupport
import com.jalralor.module_c300i.ble.C300ISIID

import io.reactivex.disposables.Disposable

class HomeSupportDialog(context: Context) : BottomPopupView(context) {
    private val TAG = "HomeHeatingDialog"
    lateinit var binding: HomeSupportDialogBinding
    var macAddress: String? = null
    var dataDispoable: Disposable? = null
    override fun onCreate() {
        super.onCreate()
        binding = HomeSupportDialogBinding.bind(popupImplView)
        initView()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.home_support_dialog
    }

    override fun onShow() {
        super.onShow()
        // initView has already subscribed on first creation; the null-or-disposed guard in
        // initListener stops a second subscription here.
        initListener()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Setting the field to null lets initListener subscribe again on the next onShow.
        dataDispoable?.dispose()
        dataDispoable = null
    }


    fun initView() {
        var showText = getShowText("device_c300i_lumbar_support_title", context)
        // The fallback text is used whenever getShowText returns null.
        binding.tvAppUpdateTitle.text = showText ?: "仰卧腰部支撑"
        showText = getShowText("device_c300i_lumbar_support_title", context)
        binding.layoutSupport.tvTitle.text = showText ?: "仰卧腰部支撑"
        showText = getShowText("device_c300i_lumbar_support_subtitle", context)
        binding.layoutSupport.tvSub.text = showText ?: "开启后仰卧时自动支撑腰"
        binding.layoutSupport.checkboxSysNotify.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            // Written straight away with writeData rather than queued. Only taps reach this point,
            // because programmatic changes from showAirBagData are not pressed.
            BleDeviceOperation.getInstance().writeData(
                enableAirbagWaistSupport(isChecked),
                macAddress
            )
        }
        initListener()
        // Queues a read of the support state; the reply reaches showAirBagData and sets the
        // switch.
        val byteArray = ArrayList<ByteArray>()
        byteArray.add(GetAirbagWaistSupport())
        BleDeviceOperation.getInstance().offerValue(
            byteArray,
            macAddress
        )
    }

    fun initListener() {
        if (dataDispoable == null || dataDispoable!!.isDisposed) {
            macAddress?.let {
                dataDispoable = setRxBusListener(it, ::showNotifyData)
            }
        }
    }

    fun showNotifyData(notifyData: C300_NOTIFY_DATA) {
        when (notifyData.SIID) {
            C300ISIID.SIID_Airbag_Waist.siidValue -> {
                showAirBagData(notifyData)
            }

            else -> {}
        }
    }

    fun showAirBagData(data: C300_NOTIFY_DATA) {
        val piid = data.PIID
        val value = data.data
        if (value == null) return
        if (piid == 4) {
            // This change is made in code, so the switch listener returns at its isPressed check
            // and no write is echoed back. A non-Boolean value would throw here.
            binding.layoutSupport.checkboxSysNotify.isChecked = (value as Boolean)
        }
    }
}
