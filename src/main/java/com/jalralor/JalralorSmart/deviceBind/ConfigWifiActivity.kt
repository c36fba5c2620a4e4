/*
 * Runs the Wi-Fi setup screen for a device. It reads the device type, address and bind flag from
 * the intent. It then sends the SSID and password to that device and plays a Lottie animation
 * while it waits. A stage-4 report on the "Notify_Data" bus for the same address shows the success
 * view. If no such report comes within 30 seconds, a timer shows the failure view. Both outcomes
 * log page start and end through AppLogAgent, and the activity also acts as Lottie's network
 * fetcher.
 */
package com.jalralor.JalralorSmart.deviceBind

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.airbnb.lottie.Lottie
import com.airbnb.lottie.LottieConfig
import com.airbnb.lottie.network.DefaultLottieFetchResult
import com.airbnb.lottie.network.LottieFetchResult
import com.airbnb.lottie.network.LottieNetworkFetcher
import com.google.gson.Gson
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.deviceManager.DmActivity
import com.jalralor.JalralorSmart.deviceManager.MDMActivity
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.getDataType
import com.jalralor.JalralorSmart.utils.getIntValue
import com.jalralor.JalralorSmart.utils.setWifiInfo
import com.jalralor.JalralorSmart.utils.getDeviceModelTagBySpu
import com.jalralor.JalralorSmart.utils.getSearchPageName
import com.jalralor.JalralorSmart.utils.getAddTag
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getDevicePicture
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.equipment.databinding.ActivityConfigWifiBinding
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

class ConfigWifiActivity : BaseActivity<ActivityConfigWifiBinding>(ActivityConfigWifiBinding::inflate),
    LottieNetworkFetcher {
    private val TAG = "ConfigWifiActivity"

    /**
     * Device address taken from the intent; it filters incoming notifications and is the target
     * for sendDataToDevice and the database lookup in toMainPage.
     */
    private var address: String? = null

    fun initAnim() {
    }


    private var deviceWifiTimer: Disposable? = null
    /**
     * Default type, replaced in init by the value at index 2 of the intent array; it picks page
     * names, tags, the device picture and the page opened in toMainPage.
     */
    private var deviceType = "T6"
    private var isInConfig = true
    private var isBind = true
    private var deviceNameTag = ""
    /**
     * One-shot guard so that repeated stage-4 notifications show the success view and schedule
     * toMainPage only once.
     */
    private var isToActivity = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        init()
    }

    fun init() {
        binding.ivCancel.setSafeListener() {
            finish()
        }
        // Expects an array with the type at index 2, the address at 3 and the bind flag at 4. A
        // short array or a wrong element type yields null through getOrNull and the safe casts,
        // and then all setup below is skipped.
        val wifiInfo = intent.extras?.get("KEY_WifiInfo") as? Array<*>
        val deviceTypeCache = wifiInfo?.getOrNull(2) as? String
        val jalralorAddressCache = wifiInfo?.getOrNull(3) as? String
        val isBind = wifiInfo?.getOrNull(4) as? Boolean
        if (deviceTypeCache!=null && jalralorAddressCache!=null && isBind!=null){
            deviceType = deviceTypeCache
            address = jalralorAddressCache
            toCheckDeviceBindState(address!!)
            this.isBind = isBind
            deviceNameTag = deviceType.getDeviceModelTagBySpu()
            getSearchPageName(
                deviceType,
                deviceNameTag + "ConnectionSuccess_"+
                        deviceNameTag + "ConnectingWifi_"+
                        deviceNameTag
            ).apply { diyPageName = this }

            // Registers this activity as Lottie's fetcher, so animations that Lottie loads by URL
            // go through fetchSync.
            Lottie.initialize(
                LottieConfig.Builder()
                    .setNetworkFetcher(this)
                    .build()
            )
            initAnim()
            // The order matters: setWifiInfo starts the timeout before any data is sent, and
            // iniListener is attached afterwards to catch the device's stage reports.
            showConnect()
            setWifiInfo()
            binding.layoutWifiFailed.btWifiFailedRetry.setSafeListener() {
                finish()
            }
            binding.ivCancel.setSafeListener {
                toMainPage()
            }
            binding.layoutWifiFailed.btConfigCancel.setSafeListener{
                toMainPage()
            }
            getDevicePicture(deviceType)
            iniListener()
            binding.layoutWifiFailed.btWifiFailedRetry.tag = getAddTag(deviceType,"ConnectingWifiAgainClick")
            binding.layoutWifiFailed.btConfigCancel.tag = getAddTag(deviceType,"ConnectingWifiCancelClick")
        }else{
            info(TAG,"init: missing wifi config data")

        }
    }
    override fun initLanguage() {
        super.initLanguage()
        binding.tvTitle.apply {
            getShowText("device_wifi_config", context)?.let { setText(it) }
        }
        binding.layoutWifiFailed.tvWifiFailedTopTitle.apply {
            getShowText("device_wifi_failed", context)?.let { setText(it) }
        }
        "device_wifi_failed_prompt".getShowText(this)?.replace("\\n\\n","")
        binding.layoutWifiFailed.tvWifiFailedReason.apply {
            getShowText("device_wifi_failed_prompt", context)?.let {
                info("setLanguageLine", "setLanguageLine: $it")
                // Escaped line breaks become real ones; doubled breaks are collapsed unless the text asks for them
                setText(
                    if (it.contains("\\n\\n")) it.replace("\\n", "\n")
                    else it.replace("\\n", "\n").replace("\n\n", "\n")
                )
            }
        }
        binding.layoutWifiFailed.btWifiFailedRetry.apply {
            getShowText("device_scan_not_find_retry", context)?.let { setText(it) }
        }
        binding.tvConnectDeviceTitle.apply {
            getShowText("device_wifi_connect_loading", context)?.let { setText(it) }
        }
        binding.tvConnectDeviceName.apply {
            getShowText("device_wifi_route_prompt", context)?.let { setText(it) }
        }
    }
    /**
     * Handles only notifications whose data type is 0x1046 and whose address equals this screen's
     * address. It reads the stage from index 13, and only stage 4 does anything.
     */
    fun iniListener() {
        LiveDataBus.get().with("Notify_Data", ActionData::class.java).observe(this) {
            val dataType = it.value.getDataType()
            if (dataType == 0x1046){
                val stage = it.value.getIntValue(13)
                if (it.address != address)  return@observe
                when(stage){
                    4->{
                        if (isToActivity) {
                            isToActivity = false
                            // The timer is unsubscribed before the success view is shown, so the
                            // 30-second timeout does not also show the failure view afterwards.
                            unSubscribe(deviceWifiTimer)
                            showConnectedSuccess()
                        }
                    }

                }
            }
        }
    }

    /**
     * Starts a new timer only when none exists or the current one is disposed, so a repeated call
     * does not restart the 30-second countdown.
     */
    fun startDeviceConnectWifiTimer() {
        deviceWifiTimer?.apply {
            if (!isDisposed) {
                return
            }
        }

        // Fires once after 30000 ms and switches to the main thread, because showConnectedFailed
        // changes views.
        deviceWifiTimer = Observable.timer(30000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
               showConnectedFailed()
            }
    }

    fun showConnect() {
        binding.lottieAnimationViewConfigWifi.playAnimation()
    }

    fun showConnectedSuccess() {
        val pageTag = getSearchPageName(
            deviceType,
            deviceNameTag + "ConnectionSuccess_"+
                    deviceNameTag + "ConnectingWifiSuccess_"+
                    deviceNameTag
        )
        AppLogAgent.onPageStart(pageTag)
        isInConfig = false
        binding.ivCancel.visibility = View.GONE
        // Localized text is used when it exists; otherwise the hardcoded fallback strings are
        // shown.
        binding.tvConnectDeviceTitle.text = "device_wifi_success_prompt0".getShowText(this)?:"太棒了！"
        binding.tvConnectDeviceName.text = "device_wifi_success_prompt1".getShowText(this)?:"感谢您的耐心等待，您已完成所有配置。"
        binding.lottieAnimationViewConfigWifi.visibility = View.GONE
        binding.ivConnectFinish.visibility = View.VISIBLE
        // Waits 2000 ms on the success view, then leaves through toMainPage and closes the page
        // log opened above.
        binding.ivCancel.postDelayed({
            toMainPage()
            AppLogAgent.onPageEnd(pageTag)
        }, 2000)

    }

    fun showConnectedFailed() {
        val pageTag = getSearchPageName(
            deviceType,
            deviceNameTag + "ConnectionSuccess_"+
                    deviceNameTag + "ConnectingWifiFailed_"+
                    deviceNameTag
        )
        AppLogAgent.onPageStart(pageTag)
        // The failure layout stays on screen; only the page-end log is delayed by 1000 ms.
        isInConfig = false

        binding.layoutWifiFailed.rlWifiFailed.visibility = View.VISIBLE
        binding.lottieAnimationViewConfigWifi.visibility = View.GONE
        binding.tvConnectDeviceTitle.visibility = View.GONE
        binding.tvConnectDeviceName.visibility = View.GONE
        binding.layoutWifiFailed.rlWifiFailed.postDelayed({
            AppLogAgent.onPageEnd(pageTag)
        }, 1000)
    }

    /**
     * The timeout starts even when the "KEY_WIFI_INFO" extra is missing, in which case nothing is
     * sent and the failure view appears after 30 seconds.
     */
    fun setWifiInfo() {
        startDeviceConnectWifiTimer()
        val wifiArray = intent.getStringArrayExtra("KEY_WIFI_INFO")
        wifiArray?.let {
            // Index 0 is taken as the SSID and index 1 as the password. The helper
            // setWifiInfo(ssid, password) builds the byte payload that is sent to the device at
            // address.
            val ssid = wifiArray[0]
            val password = wifiArray[1]
            val wifiInfo = setWifiInfo(ssid, password)
            info(TAG,"setWifiInfo: ${wifiInfo.size} bytes")
            sendDataToDevice(wifiInfo,address!!)
        }

    }


    /**
     * Lottie calls this for URL-based animations. It opens a GET connection with a fixed Referer
     * header and hands the connected HttpURLConnection to DefaultLottieFetchResult, which reads
     * the response.
     */
    override fun fetchSync(url: String): LottieFetchResult {
        val connection: HttpURLConnection = URL(url).openConnection() as HttpURLConnection
        connection.setRequestProperty("Referer", "jalralor-app")
        connection.requestMethod = "GET"
        connection.connect()
        return DefaultLottieFetchResult(connection)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is unsubscribed on destroy so that it cannot reach showConnectedFailed after
        // the activity is gone.
        unSubscribe(deviceWifiTimer)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is routed to toMainPage, and super is not called for that key, so the default back
        // handling is skipped.
        return if (keyCode == KeyEvent.KEYCODE_BACK){
            toMainPage()
            false
        } else
            super.onKeyDown(keyCode, event)
    }

    /**
     * The success event is always posted. A device page opens only when bound and the type is "C05A01A01"
     * or "M+".
     */
    fun toMainPage() {
        val postData = ActionData().apply {
            action = "LOG_Wifi_Success"
        }
        // The "LOG_Wifi_Success" action is posted on RxBus before any navigation, whether or not a
        // device page follows.
        RxBus.getInstance().post(postData)
        if (isBind){
            // Relies on address having been set in init. The DAO is nullable, so deviceInfo can be
            // null, and Gson then serializes it as the string "null".
            val deviceInfo = DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(address!!)
            val deviceBean = Gson().toJson(deviceInfo)
            when(deviceType){
                "C05A01A01" -> startActivity(DmActivity::class.java, "KEY_DEVICE",deviceBean)
                "M+" -> startActivity(MDMActivity::class.java, "KEY_DEVICE",deviceBean)
            }
        }
    }

    companion object
}
