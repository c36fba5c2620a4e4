/*
 * Shows a bottom sheet that lists the user's bound devices and connected Bluetooth audio devices,
 * then reports which one the user taps. When the sheet is created it builds one row list: a fixed
 * first row, one row per bound database device of a single product code, and at most one row for a
 * paired, connected audio/video Bluetooth device that is not already bound. Taps are passed to an
 * external listener. A link to the add-device screen appears only when there are no bound devices.
 * Page-view tracking switches to a sub-page on create and back to the host page on dismiss.
 */
package com.jalralor.music.dialog

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralravan.common.router.CommonRouterManger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.music.R
import com.jalralor.music.databinding.SpeakerDiaolgBinding
import com.jalralor.music.entity.DeviceBean
import io.reactivex.disposables.Disposable

/**
 * The host sets the public fields before the popup is shown, because onCreate reads them only
 * once.
 */
class SpeakerSelectedDialog(context: Context) : BottomPopupView(context) {
    private val TAG = "MusicListDialog"

    /**
     * Receives the DeviceBean of the tapped row. If it is null, taps do nothing.
     */
    var onclickListener:onClickListener? = null

    var loginResult: UserTokenBean? = null
    var activity: BaseActivity<*>? = null
    /**
     * This is the host page's tracking name. When it is null, both onCreate and onDismiss skip
     * page tracking.
     */
    var firstPageName: String? = null
    var changeDeviceAddress: String? = null
    /**
     * Passed to the adapter to mark the current device. Changing it after onCreate does not update
     * the list.
     */
    var pairedAddress: String? = null
    var changeDeviceDisposable: Disposable? = null

    lateinit var binding: SpeakerDiaolgBinding

    override fun getImplLayoutId(): Int {
        return R.layout.speaker_diaolg
    }

    /**
     * Runs once per popup creation. The list and click handlers are built here from current
     * database and Bluetooth state, not refreshed later.
     */
    override fun onCreate() {
        super.onCreate()
        if (firstPageName != null) {
            AppLogAgent.onPageEnd(firstPageName!!)
            AppLogAgent.onPageStart(getPageViewName(firstPageName!!, "SwitchDevicePage"))
        }
        binding = SpeakerDiaolgBinding.bind(popupImplView)
        getShowText("media_select_device", binding.tvMusicListTitle.context)?.let {
            binding.tvMusicListTitle.text = it
        }
        val deviceList = DbHelper.getInstance().bindEquipmentInfoDao?.loadAllBindDevices()?.filter { it.spu == "C05A01A01" }
        // The dialog must be built with a BaseActivity context, or this cast throws.
        activity = context as BaseActivity<*>
        val adapter = DeviceAdapter()
        adapter.setSelectedDevice(pairedAddress)
        //显示设备列表
        val dataList = ArrayList<DeviceBean>()
        // The type-0 row is always at position 0, even when no devices exist.
        val deviceBeanFirst = DeviceBean(0)
        dataList.add(deviceBeanFirst)
        deviceList?.let { list ->
            list.forEach {
                val deviceBean = DeviceBean(1)
                deviceBean.setItem(it)
                dataList.add(deviceBean)
            }
        }
        //非连接过，且是Socket设备显示
        val deviceListBind = getBondDevices(deviceList)
        deviceListBind?.let {
            // Several connected devices collapse into one flagged row for the first device. For
            // example, 3 devices give one row with setOtherDevice(true), 1 device gives one plain
            // row, and 0 devices give none.
            if (deviceListBind.size > 1){
                val deviceSophBean = DeviceBean(2)
                deviceSophBean.setSocketDevice(deviceListBind[0])
                deviceSophBean.setOtherDevice(true)
                dataList.add(deviceSophBean)
            } else if (deviceListBind.size == 1) {
                deviceListBind.forEach {
                    val deviceSopdBean = DeviceBean(2)
                    deviceSopdBean.setSocketDevice(it)
                    dataList.add(deviceSopdBean)
                }
            }

        }
        adapter.setList(dataList)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerViewMusic.layoutManager = layoutManager
        binding.recyclerViewMusic.adapter = adapter
        adapter.setOnItemClickListener( object : OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Positions map straight into dataList because the adapter was given this same
                // list.
                val deviceBean = dataList[position]
                onclickListener?.onDeviceSelected(deviceBean)
            }
        })
        //跳转到添加设备页面
        binding.tvToBindDevice.visibility = if (deviceList?.isNotEmpty() == true) View.INVISIBLE else View.VISIBLE
        binding.tvToBindDevice.setOnClickListener(object : View.OnClickListener {
            private val SAFE_CLICK_INTERVAL = 400L;
            private var lastClickTime = 0L;
            private val safeListenerTag = "FragmentUtils"
            override fun onClick(v: View?) {
                // Throttles clicks to one per 400 ms. The first click always passes because
                // lastClickTime starts at 0. After a click at 1000 ms, a click at 1300 ms (gap
                // 300) is dropped, and one at 1450 ms passes.
                var gap = System.currentTimeMillis() - lastClickTime
                info(safeListenerTag, "setSafeListener:gapss $gap $SAFE_CLICK_INTERVAL")
                // A negative gap is set to the interval so the click is allowed.
                if (gap < 0) { //正常情况gap最小也是0，小于0 操作系统时间可能异常了
                    gap = SAFE_CLICK_INTERVAL;
                }
                if (gap < SAFE_CLICK_INTERVAL) return  // 小于设定间隔，拦截点击事件
                lastClickTime = System.currentTimeMillis();
                // Only tags whose text contains "T6" are sent as events. Navigation happens either
                // way.
                if(v?.tag != null && v?.tag.toString().contains("T6")) {
                    v?.context?.pushEvent(v?.tag.toString())
                }
                CommonRouterManger.getInstance().navigationActivity("/module_equipment/AddDeviceActivity")
            }
        })
        getShowText("media_empty_device", context)?.let {
            // Normalizes several script-specific commas and the first literal period to "," so the
            // text splits into a lead part and a link part. Pieces after the second are dropped.
            val array = it.replace("、", ",")
                .replace("،", ",")
                .replace("，", ",")
                .replace("ๆ", ",")
                .replaceFirst(".", ",")
                .split(",")
            info(TAG,"onCreate: $it")
            // For example, "No device, tap to add" becomes "No device," as plain text plus " tap
            // to add" underlined and colored. Text with no separator is shown unchanged.
            if (array.size>1){
                val builder = SpannableStringBuilder()
                builder.append(array[0] + ",")
                val span = ForegroundColorSpan(Color.parseColor("#E64B38"))
                val start = builder.length
                val underlineSpan = UnderlineSpan()
                val underlineStart = builder.length
                builder.append(array[1])
                builder.setSpan(underlineSpan, underlineStart, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                // Both spans cover the same range, from the end of the lead part to the end of the
                // text.
                builder.setSpan(span, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                binding.tvToBindDevice.text = SpannedString(builder)
            }else{
                binding.tvToBindDevice.text = it
            }
        }

    }

    /**
     * Reverses the tracking switch made in onCreate.
     */
    override fun onDismiss() {
        super.onDismiss()
        if (firstPageName != null) {
            AppLogAgent.onPageEnd(getPageViewName(firstPageName!!, "SwitchDevicePage"))
            AppLogAgent.onPageStart(firstPageName!!)
        }
    }



    /**
     * Calls BluetoothDevice's isConnected by reflection. Any lookup or invocation exception goes
     * to the caller.
     */
    fun isConnected(bluetoothDevice: BluetoothDevice): Boolean {
        val connectMethod = BluetoothDevice::class.java.getMethod("isConnected")
        connectMethod.isAccessible = true
        return connectMethod.invoke(bluetoothDevice) as Boolean
    }

    /**
     * Returns null when Bluetooth connect permission is missing on Android 12+. Otherwise it
     * returns a possibly empty list of bonded audio/video devices that are currently connected.
     */
    fun getBondDevices(bindDevices: List<BindDeviceResultBean>?): List<BluetoothDevice>? {
        val devices = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                BluetoothAdapter.getDefaultAdapter().getBondedDevices()
            }else{
                null
            }
        } else {
            BluetoothAdapter.getDefaultAdapter().getBondedDevices()
        }
        // connected audio/video devices that are not already bound as a socket device
        return devices?.filter { it.bluetoothClass.majorDeviceClass == BluetoothClass.Device.Major.AUDIO_VIDEO }?.let { deviceList ->
            deviceList.filterTo(ArrayList()) { device ->
                var isBindSocket = false
                // Marks the device as already bound if any bound record's socket address equals
                // its MAC address. The loop does not stop at the first match.
                bindDevices?.forEach {
                    if (it.sockectAddress == device.address){
                        isBindSocket = true
                    }
                }
                // isConnected is reflective and runs for every audio/video device, including ones
                // already marked as bound.
                isConnected(device) && !isBindSocket
            }
        }

    }

    interface onClickListener {
        fun onDeviceSelected(deviceBean: DeviceBean)
    }
}
