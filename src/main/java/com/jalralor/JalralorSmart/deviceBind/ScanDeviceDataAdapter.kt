/*
 * Binds each BLE scan result to a list row that shows the device name, a type label, images for
 * the currently set equipment type, and a connect button. setEquipmentType must be called with a
 * non-null type before rows are bound, because binding dereferences it with !!. A tap on the
 * connect button is accepted at most once every 400 ms. Each accepted tap forwards the device's
 * MAC address and advertised name to the listener set with setDeviceSelectedListener.
 */
package com.jalralor.JalralorSmart.deviceBind

import android.text.TextUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.polidea.rxandroidble2.scan.ScanResult
import com.jalralor.JalralorSmart.entiy.SpuType
import com.jalralor.JalralorSmart.utils.ResolveData
import com.jalralor.JalralorSmart.utils.getDeviceCirclePic
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getPlaceholder
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.loadPic
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.equipment.R

class ScanDeviceDataAdapter : BaseQuickAdapter<ScanResult, BaseViewHolder>(R.layout.scan_device_item) {
    private val TAG = "ScanDeviceDataAdapter"
    private var equipmentType: SpuType? = null
    private var deviceSelectedListener: DeviceSelectedListener? = null

    fun setDeviceSelectedListener(listener: DeviceSelectedListener?) {
        deviceSelectedListener = listener
    }

    fun setEquipmentType(equipmentType: SpuType?) {
        this.equipmentType = equipmentType
    }

    override fun convert(holder: BaseViewHolder, item: ScanResult) {
        bindContent(holder, item)
    }

    fun bindContent(holder: BaseViewHolder, item: ScanResult) {
        val tvDeviceType = holder.getView<TextView>(R.id.tvDeviceType)
        val tvDeviceName = holder.getView<TextView>(R.id.tvDeviceName)
        val ivScanPrdCircle = holder.getView<ImageView>(R.id.ivScanPrdCircle)
        val ivScanPrd = holder.getView<ImageView>(R.id.ivScanPrd)
        val btScanConnect = holder.getView<Button>(R.id.btScanConnect)
        val bindDevi = btScanConnect.context
        val deviceBindKey = "device_wifi_connect"
        getShowText(deviceBindKey, bindDevi)?.let { btScanConnect.text = it }
        val languageKey = equipmentType?.spuKey.getLanguageKey()
        tvDeviceType.text = getShowText(languageKey, context) ?: ""
        info(TAG, "bindContent: ${item.bleDevice.name}")
        // When the advertised name is null or empty, the name shown is decoded from the raw scan
        // record bytes.
        tvDeviceName.text = if (TextUtils.isEmpty(item.bleDevice.name)) ResolveData.decodeDeviceName(item.scanRecord.bytes)
        else item.bleDevice.name
        equipmentType!!.spuPic
        ivScanPrdCircle.loadPic(getDeviceCirclePic())
        // Uses the type's product image resource when one is set, otherwise a placeholder chosen
        // by its spuCode.
        equipmentType!!.productPicResId?.let {
            ivScanPrd.setImageResource(it)
        } ?: kotlin.run {
            ivScanPrd.setImageResource(equipmentType!!.spuCode.getPlaceholder())
        }
        // Each bind creates a new listener with its own lastTime starting at 0, so the first tap
        // after binding always passes. For example, after a tap accepted at 1000 ms, a tap at 1300
        // ms has a gap of 300 and is dropped.
        var lastTime = 0L
        btScanConnect.setOnClickListener { view ->
            var gap = System.currentTimeMillis() - lastTime
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap means the clock went backwards; it is treated as 400 so the tap is
            // accepted.
            if (gap < 0) {
                gap = 400L
            }
            // Ignore clicks that come within 400 ms of the last accepted one
            if (gap >= 400L) {
                lastTime = System.currentTimeMillis()
                view.tag?.let {
                    if (it.toString().contains("T6")) {
                        view.context.pushEvent(view.tag.toString())
                    }
                }
                // Passes the advertised name, which may be null, rather than the decoded name
                // shown in the row.
                deviceSelectedListener?.OnDeviceSelected(item.bleDevice.macAddress, item.bleDevice.name)
            }
        }
    }

    interface DeviceSelectedListener {
        fun OnDeviceSelected(deviceMac: String, deviceName: String?)
    }
}
