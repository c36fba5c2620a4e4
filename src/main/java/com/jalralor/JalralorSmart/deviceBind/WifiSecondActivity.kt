/*
 * Runs the screen shown while a device joins Wi‑Fi. It spins three icons, sends the SSID and
 * password from the intent to the device, and starts a 20-second timeout. A "Notify_Data" event of
 * type 0x1046 whose value at offset 13 is 2, 3 or 4 counts as success: it stops the timeout and
 * posts "LOG_Wifi_Success" on RxBus 200 ms later. If the timer fires first, the failure panel
 * replaces the progress views. The back key and the cancel button both ask for confirmation before
 * finishing, and onDestroy disposes the timer and cancels the animators.
 */
package com.jalralor.JalralorSmart.deviceBind

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.getDataType
import com.jalralor.JalralorSmart.utils.getIntValue
import com.jalralor.JalralorSmart.utils.setWifiInfo
import com.jalralor.JalralorSmart.utils.showMsgDialog
import com.jalralor.equipment.R
import com.jalralor.equipment.databinding.ActivityWifiSecondBinding
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class WifiSecondActivity  : BaseActivity<ActivityWifiSecondBinding>(ActivityWifiSecondBinding::inflate){

    private val viewModel: WifiConnectViewModel by viewModels()

    /**
     * This default is kept when the intent carries no KEY_DeviceType.
     */
    private var deviceType = 101010101
    private var address: String? = null

    private var deviceWifiTimer: Disposable? = null

    private val TAG = "WifiConnectActivity"

    private var isDeviceWifiConnect = false//设备wifi是否连接成功（配网）

    lateinit var loginResult: UserTokenBean

    /**
     * Holds each infinite animator by its view so onDestroy can cancel it.
     */
    private var map: HashMap<ImageView, ObjectAnimator> = HashMap()

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        init()
    }


    fun init() {
        intent.getBundleExtra("KEY_Device_INFO")
        address = intent.getStringExtra("KEY_Address")
        deviceType = intent.getIntExtra("KEY_DeviceType", 101010101)
        startAnim(binding.ivDevice)
        startAnim(binding.ivRegister)
        startAnim(binding.ivNet)

        // The login bean must already be stored, because the !! throws and onCreate fails if it is
        // missing.
        loginResult = MMKV.defaultMMKV()
            .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)!!
       // The listener is registered before setWifiInfo sends the credentials, so a reply that
       // arrives afterwards is observed. It is tied to this activity's lifecycle.
       initListener()
        Glide.with(this).asGif().load(R.drawable.shebeilianj).into(binding.imageViewWifiConnect)
        binding.ivCancel.setOnClickListener {
            showExistDialog()
        }

        binding.layoutWifiFailed.btWifiFailedRetry.setOnClickListener {
            retryConnect()
        }

        setWifiInfo()
    }

    fun setWifiInfo() {
        // The timer starts before the credentials are checked, so if SSID or password is missing,
        // nothing is sent and failure still shows after 20 s.
        startDeviceConnectWifiTimer()
        //发送wifi信息到设备
        val wifiInfo = intent.getStringArrayExtra("KEY_WIFI_INFO")
        val ssid = wifiInfo?.getOrNull(0)
        val password = wifiInfo?.getOrNull(1)
        ssid?.let {
            password?.let {
                // The member setWifiInfo takes no arguments, so this two-argument call resolves to
                // the imported top-level function.
                val data = setWifiInfo(ssid, password)
                sendDataToDevice(data)
            }
        }
    }


    fun startDeviceConnectWifiTimer() {
        // A running timer is left alone, so repeated calls do not push the timeout back.
        if (deviceWifiTimer != null && !deviceWifiTimer!!.isDisposed) {
            return
        }
        deviceWifiTimer =
            Observable.timer(20000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    showNetworkState(false)
            }
    }

    fun initListener() {
        LiveDataBus.get().with("Notify_Data", ActionData::class.java).observe(this) {
            val value = it.value
            // Other types and statuses are ignored and the timeout keeps running; for example,
            // status 0x01 keeps waiting, while 0x02 succeeds.
            if (getDataType(value) == 0x1046) {
                val value = it.value
                val wifiStatus = getIntValue(value, 13)
                when(wifiStatus){
                    0x02, 0x03 ,0x04 ->{
                        showNetworkState(true)
                    }
                }
            }
        }
    }

    fun showNetworkState(isConnect: Boolean) {
        isDeviceWifiConnect = isConnect
        if (isConnect) {
            //设备已联网
            unSubscribe(deviceWifiTimer)
            binding.ivNet.postDelayed({
                toMainPage()
            }, 200L)
        } else {
            //设备未联网
            showWifiConnectFailed()
        }
    }

    fun showWifiConnectFailed() {
        binding.tvWifiConnectStatus.text = "配网失败"
        binding.layoutWifiFailed.tvWifiFailedReason.setText(R.string.wifi_second_failed)
        binding.layoutWifiFailed.rlWifiFailed.visibility = View.VISIBLE
        binding.tvWifiConnectTips.visibility = View.GONE
        binding.llWifiConnectOp1.visibility = View.GONE
        binding.llWifiConnectOp2.visibility = View.GONE
        binding.llWifiConnectOp3.visibility = View.GONE
        binding.imageViewWifiConnect.visibility = View.GONE
    }

    /**
     * 退出弹窗
     */
    fun showExistDialog(){
        showMsgDialog(this, "正在为设备配网，确定退出？", getString(R.string.cancel), "退出"
        ) {
            finish()
        }
    }

    /**
     * Returning false without calling super suppresses the default back action, so the screen
     * closes only through the dialog.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExistDialog()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Retry only closes this screen.
     */
    fun retryConnect() {
        finish()
    }
    fun toMainPage(){
        val actionData = ActionData()
        actionData.action = "LOG_Wifi_Success"
        RxBus.getInstance().post(actionData)
    }
    fun startAnim(imageView: ImageView) {
        // 0 to 360 degrees over 1000 ms with a linear interpolator gives one steady turn per
        // second, repeated without end.
        val animator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f).setDuration(1000).apply {
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            start()
        }
        map[imageView] = animator
    }
    override fun onDestroy() {
        super.onDestroy()
        unSubscribe(deviceWifiTimer)
        // The animators repeat without end, so they must be cancelled here.
        map.values.forEach { it.cancel() }
        map.clear()
    }
}
