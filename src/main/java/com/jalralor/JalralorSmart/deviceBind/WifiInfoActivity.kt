/*
 * Collects the Wi-Fi name and password for a device and writes them to that device's address
 * through BleDeviceOperation. init reads the device's bind flag, address and model from the
 * intent, watches the bound-device table, asks for location and network-state permissions, then
 * updateWifiInfo fills the name from the current connection and the password from the MMKV cache.
 * Reading the name also registers a scan receiver and starts scans, whose results fill
 * mWifiScanResults; check5GWifi uses those band flags to decide whether to warn about a 5 GHz-only
 * network before toConnectWifi sends the credentials and opens ConfigWifiActivity. Cancel and back
 * both go through showExistDialog.
 */
package com.jalralor.JalralorSmart.deviceBind

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.KeyEvent
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.example.common.permission.PermissionTipsDialog
import com.google.gson.Gson
import com.permissionx.guolindev.PermissionX
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.deviceManager.DmActivity
import com.jalralor.JalralorSmart.deviceManager.MDMActivity
import com.jalralor.JalralorSmart.entiy.JalralorWifiInfo
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.setWifiInfo
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.showConfirmMsgDialog
import com.jalralor.JalralorSmart.utils.showMsgDialog
import com.jalralor.JalralorSmart.utils.getAddTag
import com.jalralor.JalralorSmart.utils.getDeviceModelTagBySpu
import com.jalralor.JalralorSmart.utils.getSearchPageName
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getDevicePicture
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.equipment.R
import com.jalralor.equipment.databinding.ActivityWifiInfoBinding
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.concurrent.TimeUnit
import me.jessyan.autosize.internal.CustomAdapt

@Route(path = "/module_equipment/WifiInfoActivity")
class WifiInfoActivity :
    BaseActivity<ActivityWifiInfoBinding>(ActivityWifiInfoBinding::inflate),
    CustomAdapt {

    private val TAG = "WifiInfoActivity"
    /**
     * Replaced in init by the intent's first element; when true, leaving this screen posts
     * LOG_Wifi_Success and routes to a device page instead of just finishing.
     */
    private var isBind = true
    /**
     * With isBaseOnWidth false, AutoSize scales this screen against a 667 dp height rather than
     * the width.
     */
    override fun getSizeInDp(): Float {
        return 667f
    }

    override fun isBaseOnWidth(): Boolean {
        return false
    }

    /**
     * Whatever the result code, returning from system Wi-Fi settings re-reads the current network
     * name and cached password.
     */
    val launcherWifi = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultCallback {
            updateWifiInfo()
        })
    private var address: String? = null
    /**
     * Defaults to "T6" until init copies the spu in; it picks the picture, the event tag and the
     * activity opened by showExistDialog.
     */
    private var deviceType = "T6"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCustomAdapter(true)
        init()
    }

    fun init() {
        // Must be set before onResume calls getWifiName, which dereferences wifiManager with !!.
        wifiManager = getSystemService(Context.WIFI_SERVICE) as WifiManager
        // If the intent data is incomplete, init returns below and this plain finish stays the
        // cancel action; otherwise it is replaced by showExistDialog.
        binding.ivCancel.setSafeListener {
            finish()
        }
        val bundle = intent.extras
        // Expects an array of [Boolean bind flag, String address, String spu]; a missing element
        // or a wrong type makes init stop before any other listener is set.
        val deviceInfo =
            bundle?.get("KEY_DeviceInfo") as? Array<*>

        val isBind = deviceInfo?.getOrNull(0) as? Boolean
        val macAddress = deviceInfo?.getOrNull(1) as? String
        val spu = deviceInfo?.getOrNull(2) as? String
        if (isBind == null || macAddress == null || spu == null) {
            info(TAG, "init: missing device info")
            return
        }
        this.isBind = isBind
        this.address = macAddress
        this.deviceType = spu
        val deviceTag = spu.getDeviceModelTagBySpu()
        // For a tag X, the argument is "XConnectionSuccess_XConnectWifiPwd_X".
        this.diyPageName =
            spu.getSearchPageName(
                "${deviceTag}ConnectionSuccess_${deviceTag}ConnectWifiPwd_${deviceTag}"
            )
        toCheckDeviceBindState(address)
        binding.ivCancel.setSafeListener {
            showExistDialog()

        }
        binding.btToWifiSetting.setSafeListener {
            //跳转系统wifi
            launcherWifi.launch(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
        binding.btWifiNext.setSafeListener {
            startSetWifi()
        }
        // The password starts visible; changing the transformation moves the cursor, so the
        // listener puts it back at the end of the text.
        binding.editWifiPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
        binding.checkboxShowPwd.setOnCheckedChangeListener { buttonView, isChecked ->
            binding.editWifiPwd.transformationMethod =
                if (isChecked) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
            binding.editWifiPwd.setSelection(binding.editWifiPwd.text.length)
        }

        // Only a full grant refreshes the name here; otherwise the fields stay empty until
        // onResume or a return from settings reads them again with permission.
        PermissionX.init(this)
            .permissions(
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList ->
                val dialog = PermissionTipsDialog(this, deniedList)
                scope.showRequestReasonDialog(dialog)
            }
            .onForwardToSettings { scope, deniedList ->
                val dialog = PermissionTipsDialog(this, deniedList)
                dialog.setRequestType(1)
                scope.showForwardToSettingsDialog(dialog)
            }
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    updateWifiInfo()
                }
            }
        getDevicePicture(deviceType)?.let {
            Glide.with(this).load(it).into(binding.ivWifiPrd)
        }
        checkGps()
    }

    /**
     * Each label is replaced only when getShowText returns a string; otherwise the layout's own
     * text is kept.
     */
    override fun initLanguage() {
        super.initLanguage()

        val tvTitle = binding.tvTitle
        getShowText("device_wifi_config", tvTitle.context)?.let {
            tvTitle.setText(it)
        }

        val tvWifiInfoTop = binding.tvWifiInfoTop
        getShowText("device_wifi_config_prompt", tvWifiInfoTop.context)?.let {
            tvWifiInfoTop.text = it
        }

        val editWifiPwd = binding.editWifiPwd
        getShowText("device_wifi_config_password", editWifiPwd.context)?.let {
            editWifiPwd.setHint(it)
        }

        val tvWifiTips = binding.tvWifiTips
        getShowText("device_wifi_config_type_prompt", tvWifiTips.context)?.let {
            tvWifiTips.setText(it)
        }

        val btWifiNext = binding.btWifiNext
        getShowText("device_wifi_config_next", btWifiNext.context)?.let {
            btWifiNext.setText(it)
        }

    }

    /**
     * The observer runs again on every change to the bound-device table while the page lives, so
     * the page closes as soon as this address is no longer bound, posting LOG_Wifi_Success first
     * when isBind is true.
     */
    override fun toCheckDeviceBindState(address: String?) {//查询设备是否已绑定，未绑定则关闭页面
        if (address == null) {
            return
        }
        DbHelper.instance.bindEquipmentInfoDao?.loadAllBindDevice()?.observe(this) {
            var isExist = false
            it?.forEach {
                if (address != null) {
                    if (it.macAddress == address) {
                        isExist = true
                    }
                }
            }
            info(TAG, "toCheckDeviceBindState: $isExist")
            if (!isExist) {
                if (isBind) {
                    val actionData = ActionData()
                    actionData.action = "LOG_Wifi_Success"
                    RxBus.getInstance().post(actionData)
                }
                finish()
            }
        }
    }

    /**
     * Posting to the password field delays the dialog until the view has been attached.
     */
    fun checkGps() {
        if (!isLocServiceEnable()) {
            binding.editWifiPwd.post {
                showMsgDialog(this, "需要开启定位服务才能获取WIFI名字", getString(R.string.cancel), getString(R.string.confirm)) {
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
            }
        }
    }

    private var wifiManager: WifiManager? = null
    private var wifiReceiver: BroadcastReceiver? = null
    /**
     * Keyed by SSID and never cleared, so a band seen in any earlier scan stays flagged for that
     * name.
     */
    private val mWifiScanResults = HashMap<String, WifiScanResult>()
    private var disposable: Disposable? = null
    private var connectWifiTimerDisable: Disposable? = null

    /**
     * Each resume re-reads the network, which also re-registers the scan receiver and starts a new
     * scan.
     */
    override fun onResume() {
        super.onResume()
        updateWifiInfo()
    }

    /**
     * Both fields are cleared first so an earlier network's values don't linger; the name shown on
     * btToWifiSetting is the SSID that startSetWifi reads back.
     */
    fun updateWifiInfo() {
        val ssid = getWifiName(this)
        Log.i(TAG, "init: $ssid")
        binding.editWifiPwd.setText("")
        binding.btToWifiSetting.text = ""
        if (!TextUtils.isEmpty(ssid)) {
            binding.btToWifiSetting.text = ssid
            // The cached entry is the one toConnectWifi saves under the same SSID key.
            val wifiInfo = MMKV.defaultMMKV().decodeParcelable(ssid, JalralorWifiInfo::class.java)
            wifiInfo?.let {
                val pwd = it.pwd
                if (TextUtils.isEmpty(pwd)) {
                    binding.editWifiPwd.setText("")
                } else {
                    binding.editWifiPwd.setText(pwd)
                }
            }
        }
    }

    /**
     * Worked cases: connected at 2412 MHz sends bandType "1" and connects; at 5180 MHz with no
     * scan entry for the name, or an entry flagged only 5G, it sends "0" and shows the warning; at
     * 5180 MHz with 2.4 GHz also seen for that name, it sends "0" and connects. The event is
     * pushed on every path before the dialog or the connection.
     */
    fun check5GWifi(wifiSsid: String, psd: String) {
        val tag = deviceType.getAddTag("ConnectingWifiClick")
        val map = HashMap<String, String>()
        val currentFrequency = wifiManager!!.connectionInfo.frequency
        Log.i(TAG, "startSetWifi: $currentFrequency")
        val currentFrequencyInfo = currentFrequency.is24G()
        var bandType = "0"
        if (!currentFrequencyInfo) {
            val wifiScanResult = mWifiScanResults[wifiSsid]
            if (wifiScanResult == null) {
                show5gWifiDialog(wifiSsid, psd)
                bandType = "0"
                map["ConnectWifiTracking"] = bandType
                pushEvent(this, tag, map)
                return
            } else {
                val is5G = wifiScanResult.is5G()
                val is24G = wifiScanResult.is24G()
                Log.i(TAG, "startSetWifi: $is24G $is5G")
                if (!is24G && is5G) {
                    bandType = "0"
                    map["ConnectWifiTracking"] = bandType
                    pushEvent(this, tag, map)
                    show5gWifiDialog(wifiSsid, psd)
                    return
                }
            }
        }
        // Reached when the link is already 2.4 GHz, or when a scan has seen this SSID on 2.4 GHz.
        bandType = if (currentFrequencyInfo) "1" else "0"
        map["ConnectWifiTracking"] = bandType
        pushEvent(this, tag, map)
        toConnectWifi(wifiSsid, psd)
    }

    /**
     * An empty name blocks with a confirm-only dialog; an empty password is allowed once the user
     * confirms the prompt; otherwise it goes straight to the band check.
     */
    fun startSetWifi() {
        val wifiSsid = binding.btToWifiSetting.text.toString()
        val psd = binding.editWifiPwd.text.toString()

        if (wifiSsid.isEmpty()) {
            val errorTips = "device_wifi_empty_name_prompt".getShowText(this)
                ?: getString(R.string.wifiSSIDEmpty)
            showConfirmMsgDialog(this, errorTips, getConfirmText(this)) {
            }
            return
        } else if (TextUtils.isEmpty(psd)) {
            val tips = "device_wifi_empty_password_prompt".getShowText(this)
                ?: getString(R.string.setWifiEmptyPsdTips)
            val cancelString = getCancelText(this)
            val confitString =
                "device_wifi_connect".getShowText(this) ?: getString(R.string.setWifiConnect)
            showMsgDialog(this, tips, cancelString, confitString) {
                check5GWifi(wifiSsid, psd)
            }
        } else {
            check5GWifi(wifiSsid, psd)
        }
    }

    /**
     * The range is inclusive and matches WifiScanResult.setFrequency: 2412 gives true, 5180 gives
     * false.
     */
    fun Int.is24G(): Boolean {
        return this in 2401..2499
    }

    /**
     * The credentials are cached under the SSID before the write; address!! needs init to have
     * succeeded. ConfigWifiActivity receives [ssid, password, deviceType, address, isBind] under
     * KEY_WifiInfo.
     */
    fun toConnectWifi(wifiSsid: String, psd: String) {
        val arr = arrayOf(wifiSsid, psd)
        MMKV.defaultMMKV().encode(wifiSsid, JalralorWifiInfo(wifiSsid, psd))
        info(TAG, "toConnectWifi: $wifiSsid")
        BleDeviceOperation.instance.writeData(
            setWifiInfo(arr[0], arr[1]),
            address!!
        )
        val arrData = arrayOf(wifiSsid, psd, deviceType, address, isBind)
        startActivity(
            ConfigWifiActivity::class.java,
            "KEY_WifiInfo",
            arrData
        )
    }

    /**
     * The first callback connects anyway with the entered credentials; the second opens system
     * Wi-Fi settings, and launcherWifi re-reads the network on return.
     */
    fun show5gWifiDialog(wifiSsid: String, psd: String) {
        showMsgDialog(
            this,
            "device_wifi_config_type_warning".getShowText(this)
                ?: getString(R.string.setWifi5gTips),
            "device_wifi_config_continue".getShowText(this)
                ?: getString(R.string.setWifi5gContinue),
            "device_wifi_change_wifi".getShowText(this)
                ?: getString(R.string.setWifi5gChange),
            {
                toConnectWifi(wifiSsid, psd)
            }, {
                launcherWifi.launch(Intent(Settings.ACTION_WIFI_SETTINGS))
            })
    }

    /**
     * Returns null when Wi-Fi is off, fine location is not granted, nothing is found, or the
     * platform reports "<unknown ssid>". On API 27 the name comes from the active network's
     * extraInfo, elsewhere from connectionInfo, with quotes stripped in both paths.
     */
    fun getWifiName(context: Context): String? {
        if (!wifiManager!!.isWifiEnabled) {
            return null
        }
        if (!PermissionX.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return null
        }
        var ssid: String? = null
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            val connManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connManager.activeNetworkInfo
            if (networkInfo != null && networkInfo.isConnected) {
                if (networkInfo.extraInfo != null) {
                    ssid = networkInfo.extraInfo.replace("\"", "")
                }
            }
        } else {
            ssid = wifiManager!!.connectionInfo.ssid.replace("\"", "")
            if (ssid == "<unknown ssid>") {
                ssid = null
            }
        }
        registerWifiListener()

        wifiManager?.startScan()

        // A running timer is left alone, so repeated calls don't stack timers. A new one ticks
        // every 3 s with counts 0, 1, 2; tick 2 disposes it but still scans, giving scans at about
        // 3, 6 and 9 s after the immediate one.
        disposable.run {
            if (this != null && !disposable!!.isDisposed) {
                return@run
            }
            disposable = Observable.interval(3000, TimeUnit.MILLISECONDS).subscribe {
                Log.i(TAG, "getWifiName: $it")
                if (it >= 2) {
                    disposable?.run {
                        dispose()
                    }
                }
                wifiManager?.startScan()
            }
        }
        return ssid
    }


    /**
     * The previous receiver is unregistered first so repeated calls from onResume keep only one
     * registered.
     */
    fun registerWifiListener() {
        wifiReceiver?.let {
            unregisterReceiver(it)
        }
        wifiReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION == intent?.action) {
                    val wifiManager = context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    val scanResults =
                        wifiManager.scanResults // 周围热点列表
                    handleScanResult(scanResults)
                }
            }
        }
        registerReceiver(wifiReceiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
    }




    /**
     * Merges into the map rather than replacing it. An SSID seen at 2437 and at 5745 MHz ends with
     * both flags true, which lets check5GWifi accept a dual-band network.
     */
    fun handleScanResult(scanResults: MutableList<ScanResult>) {
        scanResults.forEach {
            val ssid = it.SSID
            if (!mWifiScanResults.containsKey(ssid)) {
                mWifiScanResults[ssid] = WifiScanResult(ssid)
            }
            mWifiScanResults[ssid]?.setFrequency(it.frequency)
        }
    }


    /**
     * Band flags for one SSID; they are only ever set to true, so each describes whether that band
     * was seen at all.
     */
    class WifiScanResult(private val ssid: String) {
        private val TAG = "WifiInfoActivity"

        private var is24G = false

        fun is24G(): Boolean {
            return is24G
        }

        fun is5G(): Boolean {
            return is5G
        }

        private var is5G = false

        fun setFrequency(frequency: Int) {
            if (frequency in 2401..2499) {
                is24G = true
            }
            // 4901..5899 MHz counts as 5G, so 5180 sets is5G and leaves is24G unchanged.
            if (frequency in 4901..5899) {
                is5G = true
            }
        }
    }

    /**
     * Disposes both timers and unregisters the scan receiver registered by registerWifiListener.
     */
    override fun onDestroy() {
        super.onDestroy()
        unSubscribe(disposable)
        unSubscribe(connectWifiTimerDisable)
        wifiReceiver?.let {
            unregisterReceiver(it)
        }
    }

    /**
     * Back is routed to showExistDialog, and super is skipped for that key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExistDialog()
            return false;
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Shows no dialog itself. With isBind set, it posts LOG_Wifi_Success and loads the bound
     * device by address: if none is found, the page finishes; otherwise the record is sent as Gson
     * JSON to DmActivity for "T6" or MDMActivity for "M+". Any other type opens nothing, and this
     * page is not finished on those paths.
     */
    fun showExistDialog() {
        if (isBind) {
            val actionData = ActionData()
            actionData.action = "LOG_Wifi_Success"
            RxBus.getInstance().post(actionData)
            val deviceInfo = DbHelper.instance.bindEquipmentInfoDao?.queryDevice(address!!)
            if (deviceInfo == null) {
                finish()
                return
            }
            val json = Gson().toJson(deviceInfo)

            info(TAG, "showExistDialog: $deviceType")
            if (deviceType == "T6") {
                startActivity(
                    DmActivity::class.java,
                    "KEY_DEVICE",
                    json
                )
            } else if (deviceType == "M+") {
                startActivity(
                    MDMActivity::class.java,
                    "KEY_DEVICE",
                    json
                )
            }
        } else {
            finish()
        }
    }

    companion object
}
