/*
 * Fills a list of bound Bluetooth devices with three row kinds: a title row, a device row and an
 * empty-list row that invites adding a device. For a device row, bindContent picks the device
 * picture, reads the live connection state and battery from BleDeviceOperation by MAC address, and
 * sets the disconnected look before the connecting or connected look is applied. The row's button
 * either opens a connected device or asks preConnectDevice for permissions, then tells
 * clickListener and starts the connecting animation. That animation is a one-second Rx ticker
 * owned by the status TextView through its tag, which holds the device MAC while the ticker runs.
 * updateChargeStatue keeps charge flags per MAC and redraws the whole list.
 */
package com.jalralor.JalralorSmart.mainPage.devicePage

import android.annotation.SuppressLint
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.permissionx.guolindev.callback.RequestCallback
import com.polidea.rxandroidble2.RxBleConnection
import com.jalralor.JalralorSmart.ble.JalralorDevice
import com.jalralor.JalralorSmart.entiy.BindDeviceInfoItemEntity
import com.jalralor.JalralorSmart.entiy.DeviceListShowData
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.getDeviceShowName
import com.jalralor.JalralorSmart.utils.getShowTempString
import com.jalralor.JalralorSmart.utils.getProductPicId
import com.jalralor.JalralorSmart.utils.getT6V2Spu
import com.jalralor.JalralorSmart.utils.getLocalDevicePicWithRealSpu
import com.jalralor.JalralorSmart.utils.getPlaceholder
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getLocalPic
import com.jalralor.JalralorSmart.utils.getDevicePicture
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.preConnectDevice
import com.jalralor.equipment.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

@SuppressLint("NotifyDataSetChanged")
class BindDeviceAdapter :
    BaseMultiItemQuickAdapter<BindDeviceInfoItemEntity, BaseViewHolder>(null) {
    val TAG = "BindDeviceAdapter"
    /**
     * Receives onReconnect only after preConnectDevice reports that all permissions were granted
     * from a device row's button.
     */
    var clickListener: OnItemClickListener? = null
    /**
     * Keyed by MAC address and filled only by updateChargeStatue, which adds a new entry or
     * changes the charge flag of an existing one.
     */
    private val deviceInfo = HashMap<String, DeviceListShowData>()
    private val selectedPositionList = ArrayList<Any>()

    init {
        // 0: 历史标题, 1: 已绑定设备, 2: 空数据
        addItemType(0, R.layout.item_history_title)
        addItemType(1, R.layout.item_bind_device)
        addItemType(2, R.layout.layout_device_empty)
    }

    override fun convert(holder: BaseViewHolder, item: BindDeviceInfoItemEntity) {
        // Type 0 rows get no binding, type 1 rows go to bindContent, and any other type is bound
        // as the empty-list row.
        when (holder.itemViewType) {
            0 -> {

            }

            1 -> {
                bindContent(holder, item)
            }

            else -> {
                val tvAdd: TextView = holder.getView(R.id.btAddEmpty) //添加设备
                getShowText("device_add_device_tips", tvAdd.context)?.let {
                    tvAdd.text = it
                }
                val ivDeviceItem = holder.getView<ImageView>(R.id.ivDeviceItem)
                Glide.with(ivDeviceItem)
                    .load(R.drawable.device_list_item_bg)
                    .into(ivDeviceItem)
            }
        }
    }

    fun bindContent(holder: BaseViewHolder, item: BindDeviceInfoItemEntity) {
        val deviceName = holder.getView<TextView>(R.id.tvAddDeviceName)//设备名称
        val tvBleStatue = holder.getView<TextView>(R.id.tvConnectStatus)//连接状态
        val tvDisconnect: TextView = holder.getView(R.id.tvDisconnect)//已断开
        val ivMore: ImageView = holder.getView(R.id.ivDeviceMore)//更多
        val tvDeviceTemp = holder.getView<TextView>(R.id.tvDeviceTemp)//温度
        val ivDevicePrd: ImageView = holder.getView(R.id.ivAddDevicePrd)//设备图片
        val viewConnectBg: View = holder.getView(R.id.viewConnectBg)
        val btReconnect: TextView = holder.getView(R.id.btReconnect)//重新连接
        // Cancels any image request left on a recycled row so a late load for another device
        // cannot land in this view.
        ivDevicePrd.let { Glide.with(it).clear(it) }
        getShowText("device_re_connected", btReconnect.context)?.let { btReconnect.text = it } //重新连接

        item.bindDeviceInfo?.let { bindDeviceInfo ->
            info(
                TAG,
                "bindContent:realSpu ${bindDeviceInfo.realSpu} assembleProductKey${bindDeviceInfo.assembleProductKey}"
            )
            val spu = bindDeviceInfo.spu
            val realSpu = bindDeviceInfo.realSpu
            var deviceRes: Any? = null
            // The picture source is chosen in a fixed order: assembleProductKey first, then
            // realSpu, then spu. If none gives a result, Glide loads the spu placeholder.
            if (bindDeviceInfo.assembleProductKey != null) {
                deviceRes = getLocalPic(bindDeviceInfo, context)//量产固件key比较来拿图片
            } else if (realSpu != null) {
                info(TAG, "bindContent: realSpu$realSpu")
                // A realSpu with no product picture id falls back to the local lookup on the whole
                // device info.
                deviceRes = getProductPicId(realSpu)
                if (deviceRes == null) {
                    deviceRes = getLocalDevicePicWithRealSpu(bindDeviceInfo, context)
                }
            } else if (spu != null) {
                info(TAG, "bindContent: $spu")
                deviceRes = getDevicePicture(bindDeviceInfo)
                // getDevicePicture's result is kept only when getProductPicId(spu) is null and spu
                // matches none of the listed codes. For example, "C05A07A02" with no product id
                // gives getPlaceholder("C05A07A02").
                deviceRes = getProductPicId(spu) ?: when (spu) {
                    "C05A07A01", "C05A07A02", "C05A07A03" -> {
                        getPlaceholder(spu)
                    }

                    "C05A01A01" -> {
                        // For "C05A01A01", the picture from getT6V2Spu is used only when the
                        // productKey matches. Any other productKey gets the plain placeholder.
                        if (bindDeviceInfo.productKey == getT6V2Spu()?.productKey) {
                            getT6V2Spu()?.productPicResId
                        } else {
                            getPlaceholder(spu)
                        }
                    }

                    else -> {
                        deviceRes
                    }
                }
            }
            // The same placeholder is shown while loading, on error and whenever no picture was
            // found.
            val placeholder = getPlaceholder(spu)
            Glide.with(ivDevicePrd)
                .load(deviceRes ?: placeholder)
                .apply(
                    RequestOptions()
                        .placeholder(placeholder)
                        .error(placeholder)
                        .transform(TrimTransparentPaddingTransformation())
                )
                .into(ivDevicePrd)
        }


        val ivBattery = holder.getView<ImageView>(R.id.iv_battery)  //电量
        // Device rows require bindDeviceInfo and its macAddress to be non-null. Both are
        // dereferenced with !!, so a null throws here.
        val address = item.bindDeviceInfo!!.macAddress
        val deviceShowName = getDeviceShowName(item.bindDeviceInfo, context)
        info(TAG, "bindContent: $deviceShowName")
        val deviceData: DeviceListShowData? = deviceInfo[address!!]
        var battery: Int
        var temperature = 0
        var isCharge = false
        // A null result means the device is not known to BleDeviceOperation. The row then keeps
        // the disconnected look set just below.
        val jalralorDevice: JalralorDevice? = BleDeviceOperation.getInstance().getJalralorDevice(address)  //设备的连接状态
        if (jalralorDevice != null) {
            info(TAG, "bindContent: battery " + jalralorDevice.batteryLevel)
            battery = jalralorDevice.batteryLevel
            isCharge = jalralorDevice.isCharge
            temperature = jalralorDevice.envTemperature
            jalralorDevice.wifiState // wifi状态
        } else {
            battery = 3
        }
        // These resets run on every bind because the connected branch changes the name color and
        // the status texts.
        tvDisconnect.text = getShowText("device_disconnected", context) //断开连接
        deviceName.setTextColor(ContextCompat.getColor(context, R.color.device_list_secondary_text))
        // Rows are recycled, so the disconnected look is applied first. The connecting and
        // connected branches then override it. A connecting animation left by another device
        // stops once the row no longer names it.
        if (tvBleStatue.tag != address) tvBleStatue.tag = null
        showDisconnected(holder)

        // A known device with a null connection state is treated as DISCONNECTED and falls to the
        // else branch.
        if (jalralorDevice != null) when (jalralorDevice.connectionStateOrNull()
            ?: RxBleConnection.RxBleConnectionState.DISCONNECTED) {
            RxBleConnection.RxBleConnectionState.CONNECTING -> {
                showConnecting(holder, tvBleStatue, jalralorDevice)
            }

            RxBleConnection.RxBleConnectionState.CONNECTED -> {
                // 65535 或负值视为无效电量
                ivBattery.isInvisible = !(battery != 65535 && battery >= 0)
                //设置电量
                val bf: Int = if (battery > 5 || battery < 0) 5 else battery
                val batteryRes = if (isCharge) R.drawable.battery_charging_level else R.drawable.battery_level
                ivBattery.setImageResource(batteryRes)
                ivBattery.setImageLevel(bf)
                // The localized text comes first, with the app string resource as the fallback.
                val s = getShowText("device_connected", context) ?: context.getString(R.string.deviceConnected)
                tvBleStatue.text = s
                deviceName.setTextColor(ContextCompat.getColor(context, R.color.device_list_primary_text))
                tvBleStatue.setTextColor(ContextCompat.getColor(context, R.color.device_list_connected))
                tvBleStatue.isVisible = true
                tvBleStatue.alpha = 1F
                tvDisconnect.isVisible = false
                // While connected, the button's text is changed to the "common_enter" text, if
                // there is one. Pressing it then opens the device instead of reconnecting.
                val s1 = getShowText("common_enter", btReconnect.context)
                if (s1 != null) btReconnect.text = s1
                btReconnect.isVisible = true
                ivDevicePrd.clearColorFilter()
                ivDevicePrd.imageAlpha = 255
                // The temperature row is shown only for spu "C05A01A01", even when connected.
                tvDeviceTemp.isVisible = item.bindDeviceInfo?.spu == "C05A01A01"
                showTempValue(tvDeviceTemp, temperature)
            }

            else -> {
                tvDeviceTemp.isVisible = false
                showDisconnected(holder)
            }
        }
        // Runs after the state branch, so equipmentType 101020101 hides temperature and battery
        // whatever the connection state.
        when (item.bindDeviceInfo?.equipmentType) {
            101020101 -> {
                tvDeviceTemp.isGone = true
                ivBattery.isGone = true
            }

            else -> {}
        }


        // A new listener and timestamp are made on each bind, so the 400 ms debounce covers only
        // clicks between two binds of this row.
        var lastclickTime: Long = 0
        btReconnect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val gap = System.currentTimeMillis() - lastclickTime
                info(
                    "FragmentUtils", "setSafeListener:" + "gapss " + gap + " " + 400
                )
                // A negative gap, from the clock going backwards, is set to 400 so the click still
                // goes through. A gap of 250 ms returns early, and a gap of 400 ms or more
                // proceeds.
                val safeClickDelay = if (gap < 0) {
                    400L
                } else gap.toLong()
                if (safeClickDelay < 400) {
                    return
                }
                lastclickTime = System.currentTimeMillis()
                // Kotlin's toString on a null tag gives the text "null", so a button without a tag
                // does not throw here.
                if (btReconnect.tag.toString().contains("T6")) {
                    pushEvent(btReconnect.context, btReconnect.tag.toString())
                }
                Log.i(TAG, "btReconnect: $address")
                //已连接
                if (jalralorDevice?.connectionStateOrNull() ?: RxBleConnection.RxBleConnectionState.DISCONNECTED == RxBleConnection.RxBleConnectionState.CONNECTED) {
                    holder.itemView.performClick()
                } else {
                    // Requires the adapter's context to be a FragmentActivity, or the cast throws.
                    preConnectDevice(context as FragmentActivity, object : RequestCallback {
                        override fun onResult(
                            allGranted: Boolean,
                            grantedList: List<String>,
                            deniedList: List<String>
                        ) {
                            if (allGranted) {
                                //重新连接某个设备的回调
                                clickListener?.onReconnect(
                                    address, item.bindDeviceInfo!!.spu, holder.layoutPosition
                                )
                                if (jalralorDevice != null) {
                                    info(TAG, "onResult: " + item.bindDeviceInfo?.spu)
                                    // For the C11Pro_SPU device, a new reconnect attempt resets
                                    // isShowH300ConnectFailed.
                                    if (item.bindDeviceInfo?.spu == C11Pro_SPU) {
                                        jalralorDevice.isShowH300ConnectFailed = false
                                    }
                                    //点击重新连接某个设备
                                    showConnecting(holder, tvBleStatue, jalralorDevice)
                                }

                            }
                        }
                    })
                }
            }
        })

        deviceName.text = deviceShowName.toString()
    }

    /**
     * Used both as the default look at the start of bindContent and for any state other than
     * connecting or connected.
     */
    fun showDisconnected(holder: BaseViewHolder) {
        val tvBleStatue = holder.getView<TextView>(R.id.tvConnectStatus)//连接状态
        val tvDisconnect: TextView = holder.getView(R.id.tvDisconnect)//已断开
        val btReconnect: Button = holder.getView(R.id.btReconnect)//重新连接
        val ivDevicePrd: ImageView = holder.getView(R.id.ivAddDevicePrd)//设备图片
        val ivBattery = holder.getView<ImageView>(R.id.iv_battery)  //电量
        val connectingView = holder.getView<CircularProgressIndicator>(R.id.progressConnecting) //连接进度
        getShowText("device_disconnected", tvDisconnect.context)?.let { tvDisconnect.text = it } //断开连接

        ivBattery.isInvisible = true
        tvBleStatue.isGone = true
        connectingView.isVisible = false
        tvDisconnect.isVisible = true
        getShowText("device_re_connected", btReconnect.context)?.let { btReconnect.text = it } //重新连接

        btReconnect.isVisible = true //未连接时再次显示重新连接
        // A zero-saturation filter with image alpha 90 out of 255 shows the picture as faded gray.
        ivDevicePrd.colorFilter = disconnectedImageColorFilter()
        ivDevicePrd.imageAlpha = 90
    }

    /**
     * 重连/处理连接中 状态时 连接动画的刷新
     */
    fun showConnecting(holder: BaseViewHolder, tvBleStatue: TextView, jalralorDevice: JalralorDevice) {
        // Sets the static connecting look on every call, and starts the dot animation only if
        // tvBleStatue has no ticker yet.
        val tvConnectStatus: TextView = holder.getView(R.id.tvConnectStatus)//连接状态
        val tvDisconnect: TextView = holder.getView(R.id.tvDisconnect)//已断开
        val btReconnect: Button = holder.getView(R.id.btReconnect)//重新连接
        val forgeBg: View = holder.getView(R.id.viewConnectBg) //连接状态展示
        val ivDevicePrd: ImageView = holder.getView(R.id.ivAddDevicePrd)//设备图片
        val ivBattery = holder.getView<ImageView>(R.id.iv_battery)  //电量
        val connectingView = holder.getView<CircularProgressIndicator>(R.id.progressConnecting) //连接进度
        ivBattery.visibility = View.INVISIBLE

        tvConnectStatus.visibility = View.GONE
        tvConnectStatus.alpha = 0.6F
        tvConnectStatus.text = getShowText("device_connect_loading", context) ?: "正在连接..." // 正在连接...
        forgeBg.isInvisible = true
        btReconnect.visibility = View.GONE
        tvDisconnect.visibility = View.GONE
        connectingView.isVisible = true

        ivDevicePrd.colorFilter = disconnectedImageColorFilter()
        ivDevicePrd.imageAlpha = 90

        var index = 0
        //正在连接中
        if (tvBleStatue.tag != null) {
            // A non-null tag means a ticker already drives this TextView, so a repeated call
            // updates only the static views.
            return
        }
        // The tag records which device owns the ticker. The ticker checks it on each tick, and
        // bindContent clears it when the row is rebound to another address.
        tvBleStatue.tag = jalralorDevice.macAddress
        var observerSubscribe: Disposable? = null
        // Ticks once a second for at most 30 ticks, about 30 seconds, and runs on the main thread.
        // Normal completion clears the tag and redraws the list with the current state.
        observerSubscribe =
            Observable.interval(1, TimeUnit.SECONDS).take(30)
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ aLong ->
                    if (tvBleStatue.tag != jalralorDevice.macAddress) {
                        // The row was rebound to another device, so this ticker stops. Disposing
                        // skips the completion callback, so no list refresh happens.
                        observerSubscribe?.dispose()
                        return@subscribe
                    }
                    // The animation ends as soon as the device is neither restarting Bluetooth nor
                    // connecting. It clears the tag but does not redraw the row itself.
                    if (!jalralorDevice.isBleReStart && jalralorDevice.connectionStateOrNull() != RxBleConnection.RxBleConnectionState.CONNECTING) {
                        val disposable = observerSubscribe
                        if (disposable != null && !disposable.isDisposed) {
                            disposable.dispose()
                        }
                        tvBleStatue.tag = null
                        return@subscribe
                    }
                    index += 1
                    // The index cycles 1, 2, 3, 1 and so on. For example, the fourth tick goes
                    // from 4 back to 1 and shows one dot.
                    if (index > 3) index = 1
                    val dot = when (index) {
                        1 -> "."
                        2 -> ".."
                        else -> "..."
                    }
                    // The localized text loses its "..." so that the animated dots can be appended
                    // one to three at a time.
                    var connecting = getShowText("device_connect_loading", context)?.replace("...", "")
                        ?: "正在连接..."  //正在连接...
                    connecting += dot
                    tvBleStatue.setText(connecting)
                }, { }, {
                    tvBleStatue.tag = null
                    notifyDataSetChanged()
                })
    }

    @SuppressLint("SetTextI18n")
    fun showTempValue(tvDeviceTemp: TextView, temp: Int) {
        // A value of 2000 is shown as "--" instead of a number.
        if (temp == 2000) {
            tvDeviceTemp.text = getShowText("device_list_temp", context) + ":" + "--" //温度
            return
        }
        // The value is in tenths of a degree. For example, 235 becomes "23.5" before
        // getShowTempString formats it.
        tvDeviceTemp.text =
            getShowText("device_list_temp", context) + ":" + getShowTempString((temp / 10.0F).toString())
    }

    /**
     * A new filter is built on each call. Setting saturation to 0 turns the picture gray.
     */
    private fun disconnectedImageColorFilter(): ColorMatrixColorFilter {
        val cm = ColorMatrix()
        cm.setSaturation(0F)
        return ColorMatrixColorFilter(cm)
    }

    /**
     * Makes an entry with default values for a MAC that has none yet, then redraws every row
     * rather than only the matching one.
     */
    fun updateChargeStatue(charge: Boolean, macAddress: String) {
        var data = deviceInfo[macAddress]
        if (data == null) {
            data = DeviceListShowData(3, false, charge)
            deviceInfo[macAddress] = data
        } else {
            data.isCharge = charge
        }
        notifyDataSetChanged()
    }


    /**
     * The position passed is the holder's layout position at the moment the permission callback
     * runs.
     */
    interface OnItemClickListener {
        fun onReconnect(address: String?, spu: String?, position: Int)
    }

    companion object {
        private const val C11Pro_SPU = "C05A01A11"
    }
}
