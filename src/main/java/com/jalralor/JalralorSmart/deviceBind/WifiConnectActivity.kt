/*
 * Runs the last step of binding a Bluetooth device. It shows three spinning progress icons, sends
 * the device a bind-info request, and then reacts to device replies arriving on the "Notify_Data"
 * LiveDataBus channel. A 4168 reply carries the device MAC, which is bonded with the phone; if a
 * bond already exists, it is removed first and bondReceiver waits for BOND_NONE before bonding
 * again. A 2048 reply starts a Wi-Fi state query, and a later 4166 reply reporting 4 marks the
 * network step done and opens the home page 200 ms later. Results on the view model's
 * bindDeviceData either update the stored devices or switch the screen to its failure layout,
 * whose retry button reconnects over Bluetooth.
 */
package com.jalralor.JalralorSmart.deviceBind

import android.Manifest
import android.animation.ObjectAnimator
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.content.ContextCompat

import com.ralravan.common.router.CommonRouterManger
import com.bumptech.glide.Glide
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.netWork.NetWorkConast
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.checkWifiState
import com.jalralor.JalralorSmart.utils.getBindDeviceInfo
import com.jalralor.JalralorSmart.utils.getDataType
import com.jalralor.JalralorSmart.utils.getIntValue
import com.jalralor.JalralorSmart.utils.showMsgDialog
import com.jalralor.equipment.R
import com.jalralor.equipment.databinding.ActivityWifiConnectBinding
import com.tencent.mmkv.MMKV

import io.reactivex.disposables.Disposable

class WifiConnectActivity : BaseActivity<ActivityWifiConnectBinding>(ActivityWifiConnectBinding::inflate) {

    val viewModel by viewModels<WifiConnectViewModel>()

    /**
     * Mirrors the last state passed to showNetworkState.
     */
    private var isDeviceWifiConnect = false

    /**
     * Set only after the reflective removeBond call returns without throwing. bondReceiver clears
     * it on the first matching BOND_NONE, so a later unrelated unbond does not start a second
     * createBond.
     */
    private var isRemoveBond = false

    /**
     * Gate for 4166 replies. It is set when a 2048 reply sends the Wi-Fi query and cleared on the
     * first report of 4, so repeated replies call showNetworkState(true) at most once per query.
     */
    private var isStartCheckWifiState = false

    private val TAG = "WifiConnectActivity"

    /**
     * address comes from the KEY_Address extra and is used for connect and unpair, while
     * realAddress is the MAC decoded from the 4168 reply and is used for bonding.
     */
    private var address: String? = null
    private var realAddress: String? = null

    private var loginResult: UserTokenBean? = null

    private var deviceType: Int = 101010101

    /**
     * Keeps each running spinner by its view so stopAnim and onDestroy can cancel it.
     */
    private val map = HashMap<ImageView, ObjectAnimator>()

    private var deviceWifiTimer: Disposable? = null


    private var deviceStateDisposable: Disposable? = null

    /**
     * Once the bond removed for the device address reply is gone, the device is bonded again.
     */
    private val bondReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val device = intent?.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            // ACTION_BOND_STATE_CHANGED is delivered for every device, so both the pending flag
            // and an exact MAC match are required before rebonding.
            if (isRemoveBond && device?.address == realAddress
                && intent?.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1) == BluetoothDevice.BOND_NONE
            ) {
                isRemoveBond = false
                toBindDevice()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        init()

    }

    fun initListener() {
        Log.i(TAG, "initListener: $address")
        // Only code 0 with non-null content updates the database. Code 20032 changes nothing, and
        // any other code shows the failure layout plus a toast built from the code.
        viewModel.bindDeviceData.observe(this) {
            Log.i(TAG, "initListener: ${it.msg}")
            when (it.code) {
                0 -> {
                    if (it.content != null) {
                        updateDevice()
                    }
                }
                20032 -> {

                }
                else -> {
                    // The observer can fire while the activity is finishing, so the UI is left
                    // untouched once it is destroyed.
                    if (isDestroyed) {
                        return@observe
                    }
                    runOnUiThread {
                        showWifiConnectFailed()
                    }
                    showTopToast(NetWorkConast.getResult(it.code!!, this)!!)
                }
            }
        }
        // Registered once, because init runs only from onCreate; the matching unregister is in
        // onDestroy.
        registerReceiver(bondReceiver, IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED))
        LiveDataBus.get().with("Notify_Data", ActionData::class.java)
            .observe(this) {
                val dataType = getDataType(it.value)
                when (dataType) {

                    // wifi state reply; 4 means the device is online
                    4166 -> {
                        if (isStartCheckWifiState) {
                            // Reads the state value at offset 13 of the reply payload.
                            val i = getIntValue(it.value, 13)
                            Log.i(TAG, "initListener: $i")
                            if (i == 4) {
                                isStartCheckWifiState = false
                                showNetworkState(true)
                            }
                        }
                    }
                    2048 -> {
                        // The flag is raised before the query goes out, so a quick 4166 reply is
                        // not ignored.
                        isStartCheckWifiState = true
                        sendDataToDevice(checkWifiState())
                    }
                    // device address reply, the MAC starts at byte 13
                    4168 -> {
                        // Each of the six bytes at offsets 13 to 18 becomes two uppercase hex
                        // digits plus a colon. For example, 0A 1B 2C 3D 4E 5F gives
                        // "0A:1B:2C:3D:4E:5F:", and the substring then drops the trailing colon.
                        var deviceAddress = ""
                        for (i in 0 until 6) {
                            deviceAddress += String.format(
                                "%02X", it.value[i + 13]
                            ) + ":"
                        }

                        val extra = deviceAddress.substring(0, deviceAddress.length - 1)
                        realAddress = extra

                        Log.i(TAG, "initListener: $extra")
                        // The string comparison is exact, so the MAC built above must match the
                        // uppercase, colon-separated form the adapter reports for bonded devices.
                        val bindDevice = isBindDevice(extra)
                        if (bindDevice) {
                            //配对状态 先取消配对
                            removeBond(extra)
                        } else {
                            //未配对 直接去绑定设备
                            toBindDevice()

                        }
                    }
                    else -> {}
                }
            }


    }

    /**
     * Calls BluetoothDevice.removeBond by reflection because it is not public API. Unbonding
     * finishes asynchronously, so rebonding waits for bondReceiver. Any failure is rethrown to the
     * observer that called this method.
     */
    fun removeBond(address: String) {

        try {
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            val device = bluetoothAdapter.getRemoteDevice(address)
            val removeBondMethod = BluetoothDevice::class.java.getMethod("removeBond")
            removeBondMethod.invoke(device)
            isRemoveBond = true
        } catch (e: Exception) {
            throw e
        }
    }

    fun toBindDevice() {
        // realAddress must already be set by a 4168 reply before this runs.
        val remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(realAddress)

        // On Android 12 and later, the bond is only requested when BLUETOOTH_CONNECT is granted;
        // without it, this method does nothing. On older versions, createBond is posted to the
        // device icon's message queue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                Log.i(TAG, "BLUETOOTH_CONNECT: createBond")

                remoteDevice.createBond()
            }
        } else {
            Log.i(TAG, "initListener:createBond ")
            runOnUiThread {
                binding.ivDevice.post {
                    remoteDevice.createBond()
                }
            }
        }
    }


    /**
     * Posts a LOG_OUT action on RxBus before routing to the home page by its path.
     */
    fun toMainPage() {
        Log.i(TAG, "toMainPage: ")

        val actionData = ActionData()
        actionData.action = "LOG_OUT"
        RxBus.getInstance().post(actionData)

        CommonRouterManger.getInstance().navigationActivity("/app/HomePageActivity")

    }

    /**
     * Clears isCurrentDevice on every stored bound device and writes the whole list back. Nothing
     * here sets any device as current, and a null DAO skips the update.
     */
    fun updateDevice() {

        val bindEquipmentInfoDao = DbHelper.getInstance().getBindEquipmentInfoDao()

        if (bindEquipmentInfoDao != null) {
            val allBindDev = bindEquipmentInfoDao.loadAllBindDevices()
            allBindDev.forEach {
                it.isCurrentDevice = false
            }
            bindEquipmentInfoDao.updateDevice(
                allBindDev
            )
        }
    }

    /**
     * One full turn per second at constant speed, repeating until cancelled. Calling this twice on
     * one view replaces its map entry.
     */
    fun startAnim(imageView: ImageView) {
        val rotation = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f)
            .setDuration(1000)
        rotation.interpolator = LinearInterpolator()
        rotation.repeatCount = ObjectAnimator.INFINITE
        rotation.repeatMode = ObjectAnimator.RESTART
        rotation.start()
        map[imageView] = rotation
    }

    /**
     * Resets rotation to 0 so the replacement icon shows upright. Does nothing if no spinner was
     * started for the view.
     */
    fun stopAnim(imageView: ImageView) {
        val objectAnimator = map[imageView]
        if (objectAnimator != null) {
            objectAnimator.cancel()
            imageView.rotation = 0F
        }

    }

    fun init() {
        intent.getBundleExtra("KEY_Device_INFO")
        address = intent.getStringExtra("KEY_Address")
        deviceType = intent.getIntExtra("KEY_DeviceType", 101010101)
        // All three steps start spinning, then showDeviceState(true) immediately stops the device
        // spinner and marks that step successful.
        startAnim(binding.ivDevice)
        startAnim(binding.ivRegister)
        startAnim(binding.ivNet)
        showDeviceState(true)
        loginResult = MMKV.defaultMMKV().decodeParcelable(
            "KEY_LoginResult_Bean",
            UserTokenBean::class.java
        )
        initListener()
        Glide.with(this).asGif().load(R.drawable.shebeilianj).into(binding.imageViewWifiConnect)
        //退出
        binding.ivCancel.setOnClickListener {
            showExistDialog()
        }

        binding.layoutWifiFailed.btWifiFailedRetry.setOnClickListener {
            retryConnect()
        }
        intent.getStringArrayExtra("KEY_WIFI_INFO")
        Log.i(TAG, "init: $deviceType")

    }

    /**
     * Stops the step's spinner, then sets the icon and the label. For example, info "Device" with
     * state true gives "Device" followed by the success string.
     */
    fun changeState(state: Boolean, imageView: ImageView, textView: TextView, info: String) {

        stopAnim(imageView)
        val img: Int
        val text: String
        if (state) {
            img = R.drawable.ic_wifi_confirm
            text = info + getString(R.string.wifiConnectSuccess)
        } else {
            img = R.drawable.iv_wifi_failed
            text = info + getString(R.string.wifiConnectFailed)
        }
        textView.text = text
        imageView.setImageResource(img)
    }

    /**
     * On true, reveals the second progress row and sends the bind-info request. On false, unpairs
     * by address, which must be non-null here.
     */
    fun showDeviceState(state: Boolean) {

        if (state) {
            binding.llWifiConnectOp2.visibility = View.VISIBLE
            sendDataToDevice(getBindDeviceInfo())
        } else {
            BleDeviceOperation.getInstance().unPairDevice(address!!)
        }
        changeState(
            state, binding.ivDevice, binding.tvDevice, getString(R.string.wifiConnect_device)
        )
    }

    /**
     * The home page opens 200 ms after this call whatever the state. The Wi-Fi timer is only
     * disposed on success.
     */
    fun showNetworkState(state: Boolean) {
        isDeviceWifiConnect = state
        changeState(state, binding.ivNet, binding.tvNet, getString(R.string.wifiConnect_setWifi))
        if (state) {
            unSubscribe(deviceWifiTimer)
        }

        binding.ivNet.postDelayed({
            //配对后直接进主页
            toMainPage()
        }, 200L)

    }

    /**
     * Only confirming the dialog unpairs the device by address and closes the screen; cancelling
     * leaves binding running.
     */
    fun showExistDialog() {
        showMsgDialog(this, getString(R.string.setWifiExistTips),
            getString(R.string.cancel),
            getString(R.string.setWifiExist)
        ) {
            BleDeviceOperation.getInstance().unPairDevice(address!!)
            finish()
        }
    }

    /**
     * Returns false on Android 12 and later when BLUETOOTH_CONNECT is missing, so the caller then
     * bonds without removing an existing bond first.
     */
    fun isBindDevice(address: String): Boolean {
        val bondedDevices: Set<BluetoothDevice> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                BluetoothAdapter.getDefaultAdapter().bondedDevices
            } else {
                return false
            }
        } else {
            BluetoothAdapter.getDefaultAdapter().bondedDevices
        }

        var bindState = false

        bondedDevices?.forEach {
            Log.i(TAG, "isBindDevice: ${it.bondState}")
            if (it.address == address) {
                bindState = true
            }
        }
        return bindState
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // super is skipped for back, so the exit dialog alone decides whether the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExistDialog()
            return false
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Hides every progress row and the animated image, leaving only the failure panel with its
     * retry button.
     */
    fun showWifiConnectFailed() {
        //wifi连接失败页面
        binding.tvWifiConnectStatus.text = getString(R.string.wifiConnectFailed)
        binding.layoutWifiFailed.rlWifiFailed.visibility = View.VISIBLE
        binding.tvWifiConnectTips.visibility = View.GONE
        binding.llWifiConnectOp1.visibility = View.GONE
        binding.llWifiConnectOp2.visibility = View.GONE
        binding.llWifiConnectOp3.visibility = View.GONE
        binding.imageViewWifiConnect.visibility = View.GONE
    }

    /**
     * Restores the connecting layout with only the first progress row visible, then asks
     * BleDeviceOperation to reconnect to the intent address.
     */
    fun retryConnect() {
        binding.tvWifiConnectStatus.text = getString(R.string.wifiConnecting)
        binding.layoutWifiFailed.rlWifiFailed.visibility = View.GONE
        binding.tvWifiConnectTips.visibility = View.VISIBLE
        binding.llWifiConnectOp1.visibility = View.VISIBLE
        binding.llWifiConnectOp2.visibility = View.GONE
        binding.llWifiConnectOp3.visibility = View.GONE
        binding.imageViewWifiConnect.visibility = View.VISIBLE

        BleDeviceOperation.getInstance().connectDevice(address)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every spinner still running and disposes both subscriptions. It also unregisters
        // bondReceiver so no bond broadcast reaches a destroyed activity.
        map.values.forEach { it.cancel() }
        map.clear()
        unSubscribe(deviceWifiTimer)
        unSubscribe(deviceStateDisposable)
        unregisterReceiver(bondReceiver)
    }

    companion object
}
