/*
 * Fills each row of a bound-device list with the device's name, a selected marker, its Bluetooth
 * connection state and a product picture. convert reads the row's bean and asks the injected BLE
 * service whether the device's MAC is connected. It passes the answer to changeViewState, which
 * restyles the row, and then picks a picture source from spu, assembleProductKey and realSpu.
 * While bleIml is null, changeViewState is not called, so the connection views keep whatever a
 * reused holder last showed.
 */
package com.jalralor.JalralorSmart.dmDialog

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralravan.common.service.BleDataSendService
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.utils.getDeviceShowName
import com.jalralor.JalralorSmart.utils.t6V2Spu
import com.jalralor.JalralorSmart.utils.getPlaceholder
import com.jalralor.JalralorSmart.utils.getLocalDevicePicWithRealSpu
import com.jalralor.JalralorSmart.utils.loadPicWithPlaceholder
import com.jalralor.JalralorSmart.utils.getLocalPic
import com.jalralor.JalralorSmart.utils.getDevicePicture
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.common.R.drawable
import com.jalralor.equipment.R

class DeviceSelectedAdapter :
    BaseQuickAdapter<BindDeviceResultBean, BaseViewHolder>(R.layout.item_home_select_device) {
    private val TAG = "HistoryDataAdapter"
    /**
     * Nullable service that the connection check in convert depends on; it is set through
     * setBleIml.
     */
    internal var bleIml: BleDataSendService? = null

    fun setBleIml(bleIml: BleDataSendService?) {
        this.bleIml = bleIml
    }

    override fun convert(holder: BaseViewHolder, item: BindDeviceResultBean) {
        item.let {
            val deviceName = it.getDeviceShowName(context)

            //刷新 名字和图片
            val mac = it.macAddress
            // Once bleIml is set, a null macAddress throws here, before any view is bound.
            val isConnect = bleIml?.isDeviceConnected(mac!!)
            isConnect?.let { it1 -> changeViewState(it1, holder) }
            val tvDeviceName = holder.getView<TextView>(R.id.tvDeviceName)
            val ivDeviceSelected = holder.getView<ImageView>(R.id.ivDeviceSelected)
            val ivSelectDevicePrd = holder.getView<View>(R.id.ivSelectDevicePrd)
            // Both branches set visibility because holders are reused; otherwise a marker from an
            // earlier row could stay visible.
            if (it.isCurrentDevice) {
                ivDeviceSelected.visibility = View.VISIBLE
            } else {
                ivDeviceSelected.visibility = View.GONE
            }
            tvDeviceName.text = deviceName
            val equipmentType = it.equipmentType
            val spu = it.spu
            // With a null spu no picture is loaded, so the image view keeps its previous content.
            if (spu != null) {
                val assembleProductKey = it.assembleProductKey

                // Assembled products load a local picture through Glide, with a placeholder chosen
                // from spu.
                if (assembleProductKey != null) {
                    val localPic = it.getLocalPic(context)
                    val options = RequestOptions()
                        .placeholder(it.spu.getPlaceholder())//占位图
                    Glide.with(ivSelectDevicePrd)
                        .load(localPic)
                        .apply(options)
                        .into(ivSelectDevicePrd as ImageView)
                } else {
                    val realSpu = it.realSpu
                    if (realSpu != null) {
                        val localDevicePic = it.getLocalDevicePicWithRealSpu(context)
                        // Clearing the pending Glide request stops an earlier asynchronous load
                        // from replacing the resource that is set directly below.
                        Glide.with(ivSelectDevicePrd).clear(ivSelectDevicePrd)
                        if (localDevicePic == null) {
                            (ivSelectDevicePrd as ImageView).setImageResource(realSpu.getPlaceholder())
                        } else {
                            (ivSelectDevicePrd as ImageView).setImageResource(localDevicePic)
                        }
                    } else {
                        //默认显示 如果动态图片还没下载或者设备不存在 会显示默认图片
                        val devicePicture = it.getDevicePicture()
                        // For this spu, a productKey that matches t6V2Spu loads that bundled
                        // resource, and the return ends convert early. Any other case falls
                        // through to the placeholder-only load with a null picture.
                        if (spu == "C05A01A01") {
                            if (it.productKey == t6V2Spu?.productKey) {
                                t6V2Spu?.productPicResId?.let { resId ->
                                    Glide.with(ivSelectDevicePrd)
                                        .load(resId)
                                        .into(ivSelectDevicePrd as ImageView)
                                    return
                                }
                            }
                            (ivSelectDevicePrd as ImageView).loadPicWithPlaceholder(
                                null,
                                spu
                            )
                        } else {
                            (ivSelectDevicePrd as ImageView).loadPicWithPlaceholder(devicePicture, spu)
                        }
                    }
                }
            }
        }
    }

    /**
     * Restyles one row for a connection state. Connected rows show blue status text, the hover
     * Bluetooth icon and full opacity. Disconnected rows show grey text, the disconnect icon and
     * half opacity on the name, picture and status.
     */
    fun changeViewState(conn: Boolean, holder: BaseViewHolder) {
        val tvDeviceName = holder.getView<TextView>(R.id.tvDeviceName)
        val ivSelectDevicePrd = holder.getView<ImageView>(R.id.ivSelectDevicePrd)
        val ivSelectDeviceBg = holder.getView<ImageView>(R.id.ivSelectDeviceBg)
        val ivSelectDeviceState = holder.getView<ImageView>(R.id.ivSelectDeviceState)
        val tvDeviceSn = holder.getView<TextView>(R.id.tvDeviceSn)
        if (conn) {
            // When no localized text is found for the key, the fixed fallback string is shown.
            tvDeviceSn.text = "device_connected".getShowText(context) ?: "已连接"
            ivSelectDeviceState.setImageResource(drawable.tp_bluetooth_hover)
            tvDeviceSn.setTextColor(Color.parseColor("#3599FF"))
            // The background's enabled state follows conn, so it is enabled only for connected
            // devices.
            ivSelectDeviceBg.isEnabled = conn
            tvDeviceName.alpha = 1f
            ivSelectDevicePrd.alpha = 1f
            tvDeviceSn.alpha = 1f
        } else {
            tvDeviceSn.text = "device_disconnected".getShowText(context) ?: "未连接"
            ivSelectDeviceState.setImageResource(drawable.tp_bluetooth_disconnect)
            tvDeviceSn.setTextColor(Color.parseColor("#6A7178"))
            ivSelectDeviceBg.isEnabled = conn
            tvDeviceName.alpha = 0.5f
            ivSelectDevicePrd.alpha = 0.5f
            tvDeviceSn.alpha = 0.5f
        }
    }
}
