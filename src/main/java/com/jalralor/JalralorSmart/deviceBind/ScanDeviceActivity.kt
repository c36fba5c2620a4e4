/*
 * Finds nearby Bluetooth LE devices of one product type and lets the user pick one to connect.
 * init reads the product type and name filters from the intent, records the MAC addresses of
 * devices already bound, builds the list and asks for permissions before a low-latency scan
 * starts. Each advertisement passes filterDevice, which drops bound MACs and keeps names
 * containing a filter, then addDeviceToScreen, which may check an advertisement flag and drops
 * duplicate MACs before adding it to the adapter's list. Every scan also starts a 20-second timer
 * that shows a not-found dialog if the list is still empty. Picking a row stops scanning and opens
 * ConnectDeviceActivity with the device's name, MAC and product code.
 */
package com.jalralor.JalralorSmart.deviceBind

import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.permissionx.guolindev.callback.RequestCallback
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.SpuType
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getAddTag
import com.jalralor.JalralorSmart.utils.getDeviceModelTagBySpu
import com.jalralor.JalralorSmart.utils.getSearchPageName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.preConnectDevice
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.showDeviceNotFindDialog
import com.jalralor.JalralorSmart.utils.toHex
import com.jalralor.JalralorSmart.view.DeviceNotFindDialog
import com.jalralor.equipment.databinding.ActivityScanDeviceBinding
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ScanDeviceActivity : BaseActivity<ActivityScanDeviceBinding>(
    ActivityScanDeviceBinding::inflate
) {
    private val TAG = "ScanDeviceActivity"
    private lateinit var scanDeviceAdapter: ScanDeviceDataAdapter
    // 这些型号不校验广播中的设备名称标记位
    private var noflagArrays = arrayOf(
        "C05A02A02",
        "C05A07A01",
        "C05A07A03",
        "C05A07A02"
    )
    lateinit var rxBleClient: RxBleClient
    private var scanSubscription: Disposable? = null
    private var deviceNotFindTimer: Disposable? = null
    /**
     * Name substrings from the previous screen; a device is kept only if its name contains one of
     * them.
     */
    private var deviceFilterName: ArrayList<String> = ArrayList()
    /**
     * MAC addresses of devices already bound to the account, filled in init; filterDevice skips
     * them.
     */
    private var ignoreDeviceList: ArrayList<String> = ArrayList()
    private var deviceType: SpuType? = null
    /**
     * Starts as an empty string and is replaced in init by the tag derived from the product's spu
     * code.
     */
    private var deviceNameTag: String? = ""
    private var address: String? = null
    /**
     * Cleared each time scanning stops.
     */
    private var showScalePosition = ArrayList<Any>()
    /**
     * Filled by initRandom with twelve grid points.
     */
    private var randomArray = ArrayList<FloatArray>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    /**
     * The title text is replaced only when a translation is found; otherwise the layout's own text
     * stays.
     */
    override fun initLanguage() {
        super.initLanguage()
        val tvTitle = binding.tvTitle
        getShowText("device_add_device", tvTitle.context)?.let {
            tvTitle.text = it
        }
    }


    @Suppress("UNCHECKED_CAST")
    fun init() {
        val client = RxBleClient.create(this)
        rxBleClient = client
        binding.ivCancel.setOnClickListener { this.finish() }
        // 从上个页面接受数据
        val value = intent.extras?.get("DEVICETYPE") as? Array<*>
        val deviceString = value?.getOrNull(0) as? String
        val deviceNameFilter = value?.getOrNull(1) as? ArrayList<String>
        val deviceType = if (deviceString != null) {
            try {
                Gson().fromJson(deviceString, SpuType::class.java)
            } catch (e: Exception) {
                info(TAG, "init: failed to parse device info")
                null
            }
        } else {
            null
        }
        // Both values are required; if either is missing, the method only logs, and no list, scan
        // or animation is started.
        if (deviceType != null && deviceNameFilter != null){
            this.deviceType = deviceType
            deviceNameTag = deviceType.spuCode.getDeviceModelTagBySpu()
            deviceFilterName = deviceNameFilter
            // Sets the base class's page name from the spu code and the derived tag.
            diyPageName = this.deviceType?.spuCode.getSearchPageName(deviceNameTag.toString())
            // The category code picks the tip text; any code other than the two listed falls into
            // the last branch.
            when(deviceType.categoryType?.categoryCode){
                "C05A02" ->{
                    // 桌面
                    this.getShowText("device_scan_desk_prompt")?.let {
                        binding.tvScanDeviceTips.text = it
                    }?:run {
                        binding.tvScanDeviceTips.text =  "请确保智能电动桌靠近手机，接通电源，并且没有被其他的手机连接"
                    }
                }
                "C05A08" -> {
                    // 台灯
                    this.getShowText("device_scan_lamp_prompt")?.let {
                        binding.tvScanDeviceTips.text = it
                    }?:run {
                        binding.tvScanDeviceTips.text =  "请确保智能落地灯靠近手机，电量充足，并且没有被其他的手机连接"
                    }
                }
                else ->{
                    // 椅子
                    this.getShowText("device_scan_chair_prompt")?.let {
                        binding.tvScanDeviceTips.text = it
                    }?:run {
                        binding.tvScanDeviceTips.text =  "请确保智能人体工学座椅靠近手机，电量充足，并且没有被其他的手机连接"
                    }
                }
            }
            // 获取该账号下所有绑定的设备
            DbHelper.instance.bindEquipmentInfoDao?.apply {
                val loadAllWithSpu = loadAllBindDevices()
                loadAllWithSpu?.forEach { item->
                    ignoreDeviceList.add(item.macAddress.toString())
                }
            }
            // The adapter must exist before scanning, because startScanDevices and the timer read
            // its list.
            initRecyceleView()
            // 初始化
            initRandom()
            // 准备好正式开始
            prepareStartScan()
            binding.lottieAnimationViewScan.playAnimation()
            return
        }
        info(TAG, "init: missing device info")

    }

    override fun onResume() {
        super.onResume()
    }


    fun prepareStartScan() {
        // 在这里正式发送请求权限
        binding.ivCancel.postDelayed({
            preConnectDevice(this, object : RequestCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: MutableList<String>,
                    deniedList: MutableList<String>
                ) {
                    // Scanning starts only when every permission is granted; a denial leaves the
                    // screen idle with nothing started.
                    if (allGranted){
                        this@ScanDeviceActivity.startScanDevices()
                    }
                }
            })
        },0)
    }



    fun startScanDevices() {
        // Returns early while a scan subscription is still live, so a second tap or a retry cannot
        // open a parallel scan.
        if (scanSubscription != null && !scanSubscription!!.isDisposed){
            return
        }
        // Empties the list before each new scan, so the timer's empty check only sees results from
        // this scan.
        scanDeviceAdapter.data.clear()
        scanDeviceAdapter.notifyDataSetChanged()
        startScanDeviceTime()
        val scanSettings =  ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .build()
        scanSubscription = rxBleClient.scanBleDevices(scanSettings)
            .filter { scanResult: ScanResult ->
                filterDevice(scanResult)
            }
            .subscribe({ scanResult: ScanResult ->
                addDeviceToScreen(scanResult)
                Log.i(TAG, "startScanDevices: ${scanResult.bleDevice.name} ${scanResult.scanRecord.bytes.toHex()}")
            }) { t: Throwable ->
                Log.i(TAG, "startScanDevices: $t")
            }
    }

    fun startScanDeviceTime(){
        Log.i(TAG, "startScanDeviceTime: ")
        if (deviceNotFindTimer != null && !deviceNotFindTimer!!.isDisposed){
            deviceNotFindTimer!!.dispose()
        }
        val activity = this
        // Any earlier timer is disposed first, so only the latest scan's deadline can fire.
        deviceNotFindTimer = Observable.timer(20,TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { time ->
                info(TAG, "startScanDeviceTime: $time")
                // If any device was found by the deadline, nothing happens and the scan keeps
                // running.
                if (scanDeviceAdapter.data.size == 0){
                    binding.lottieAnimationViewScan.pauseAnimation()
                    // 展示未扫描到设备的弹窗
                    showDeviceNotFindDialog(activity,object : DeviceNotFindDialog.onClickListener{
                        // Retry resumes the animation and runs the full start path again, which
                        // clears the list and starts a fresh timer.
                        override fun retry() {
                            binding.lottieAnimationViewScan.playAnimation()
                            startScanDevices()
                        }
                    },deviceType!!.spuCode)
                    stopScanDevice()
                    unSubscribe(deviceNotFindTimer)
                }
            }
        Log.i(TAG, "startScanDeviceTime: it")
    }

    /**
     * Shared by device selection, the timeout and onDestroy; it passes both the scan and the timer
     * to unSubscribe.
     */
    fun stopScanDevice(){
        showScalePosition.clear()
        unSubscribe(scanSubscription)
        unSubscribe(deviceNotFindTimer)
    }

    fun filterDevice(scanResult: ScanResult): Boolean {
        val name = scanResult.bleDevice.name
        info(TAG, "filterDevice: $name ${ScreenUtils.decodeDeviceName(scanResult.scanRecord.bytes)}")
        // Bound MACs are compared case-insensitively against the advertised MAC.
        if (ignoreDeviceList.any { it.equals(scanResult.bleDevice.macAddress, ignoreCase = true) }) {
            return false
        }
        // The match is case-insensitive: a device named "ABC-01" passes a filter "abc". A null
        // name or an empty filter list leaves flag false, so the device is dropped.
        var flag = false
        deviceFilterName.forEach {
            if (name?.lowercase()?.contains(it.lowercase()) == true){
                flag = true
            }
        }
        return flag
    }

    /**
     * Builds a 4-by-3 grid row by row: x gives 0, 0.33, 0.66 and 0.99, and y gives 0, 0.5 and 1.0,
     * so the first point is (0, 0) and the last is (0.99, 1.0).
     */
    fun initRandom(){
        for (y in 0 until 3){
            for (x in 0 until 4){
                val floatArrayOf = floatArrayOf(0.33f * x, 0.5f * y)
                randomArray.add(floatArrayOf)
            }
        }
    }


    fun initRecyceleView(){
        scanDeviceAdapter = ScanDeviceDataAdapter().apply {
            setEquipmentType(this@ScanDeviceActivity.deviceType)
            // Choosing a row reports the tap event and stops the scan, which also cancels the
            // timer so the not-found dialog cannot appear, then hands off to toConnectedDevice.
            setDeviceSelectedListener(object: ScanDeviceDataAdapter.DeviceSelectedListener{
                override fun OnDeviceSelected(deviceMac: String, deviceName: String?) {
                    pushEvent(this@ScanDeviceActivity,this@ScanDeviceActivity.getDeviceType()!!.spuCode!!.getAddTag("ConnectButtonClick"))
                    this@ScanDeviceActivity.stopScanDevice()
                    this@ScanDeviceActivity.toConnectedDevice(deviceMac,deviceName)
                }
            })
        }

        val linearLayoutManager = LinearLayoutManager(this)
        // 设置垂直方向的线性布局
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL;
        // 设置适配器
        binding.recyclerViewScanDevice.adapter = scanDeviceAdapter

        // 显示在视图中，还有线性布局
        binding.recyclerViewScanDevice.layoutManager = linearLayoutManager

    }

    /**
     * Only called for results that already passed filterDevice.
     */
    fun addDeviceToScreen(scanResult: ScanResult) {
        val scanRecord = scanResult.scanRecord
        val bytes = scanRecord.bytes
        // A null spu code never matches the array, so such devices go through the flag check.
        if (noflagArrays.contains(deviceType?.spuCode)){
            val findDevice =
                scanDeviceAdapter.data.filter { it.bleDevice.macAddress == scanResult.bleDevice.macAddress }
            if (findDevice.isEmpty()) {
                scanDeviceAdapter.data.add(scanResult)
                // 添加完成后刷新列表
                scanDeviceAdapter.notifyDataSetChanged()
            }
        } else {
            // 获取真想设备名称标记位
            val value = ScreenUtils.getValue(bytes[6], 0)
            if (
                value == 0
            ) {
                val findDevice =
                    scanDeviceAdapter.data.filter { it.bleDevice.macAddress == scanResult.bleDevice.macAddress }
                if (findDevice.isEmpty()) {
                    scanDeviceAdapter.data.add(scanResult)
                    // 添加完成后刷新列表
                    scanDeviceAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 存储当前选择设备mac地址
     */
    fun setAddress(address: String?){
        this.address = address
    }

    fun getDeviceType() : SpuType?{
        return deviceType
    }

    /**
     * Checks permissions again before leaving. Only when all are granted does it store the MAC,
     * start ConnectDeviceActivity and close this screen.
     */
    private fun toConnectedDevice(deciceMac:String,deviceName:String?) {
        preConnectDevice(this, object : RequestCallback {
            override fun onResult(
                allGranted: Boolean,
                grantedList: MutableList<String>,
                deniedList: MutableList<String>
            ) {
                if (allGranted){
                    setAddress(deciceMac)
                    val spuType = getDeviceType()
                    val deviceCode = spuType!!.spuCode
                    // The payload is name, MAC and spu code in that order; a null name is sent as
                    // the text "null", because toString is called on a nullable value.
                    startActivity(
                        ConnectDeviceActivity::class.java,
                        "KEY_DeviceInfo", arrayOf(deviceName.toString(), deciceMac, deviceCode)
                    )
                    this@ScanDeviceActivity.finish()
                }
            }
        })
    }

    /**
     * Stops the scan and the timer with the screen, so neither keeps running after the activity is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopScanDevice()
    }

    companion object

}
