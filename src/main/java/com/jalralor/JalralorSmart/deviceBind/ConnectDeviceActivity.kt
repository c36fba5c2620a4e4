/*
 * Runs the pairing screen for one BLE device. It reads the device's name, address and type from
 * the launching intent, asks for Bluetooth permissions and connects. It then carries out a
 * byte-message handshake whose replies arrive on the "Notify_Data" bus, and once enough data is
 * gathered it calls the view model's bind request. The bind result, observed in initListener,
 * chooses a failure screen, a dialog or a type-specific success path. For chairs a second, classic
 * Bluetooth audio link is then offered, tracked by a BroadcastReceiver and a 20-second fallback
 * timer, and either outcome leads to startGetDeviceInfoTimer, which asks the device for its Wi-Fi
 * state and moves on to another page. Progress is shared through flags such as isToBind,
 * isBindSuccess and isConnecting and through three Rx timer disposables that onDestroy releases.
 */
package com.jalralor.JalralorSmart.deviceBind

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.ralravan.common.router.CommonRouterManger
import com.airbnb.lottie.network.DefaultLottieFetchResult
import com.jalralor.JalralorSmart.ble.updateTokenToServiceRequest
import com.airbnb.lottie.network.LottieFetchResult
import com.airbnb.lottie.network.LottieNetworkFetcher
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.permissionx.guolindev.callback.RequestCallback
import com.polidea.rxandroidble2.RxBleConnection
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.ble.JalralorDevice
import com.jalralor.JalralorSmart.ble.JalralorLampDevice
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.deviceManager.DmActivity
import com.jalralor.JalralorSmart.deviceManager.MDMActivity
import com.jalralor.JalralorSmart.deviceRouter.DeviceRouteContext
import com.jalralor.JalralorSmart.entiy.BindDeviceBean
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.entiy.DeviceConnectAction
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.netWork.NetWorkConast
import com.jalralor.JalralorSmart.utils.ADDRESS_CER_HTTP
import com.jalralor.JalralorSmart.utils.ADDRESS_CER_ROOT
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.DeviceLifecycleLogger
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.cerPackageData
import com.jalralor.JalralorSmart.utils.cerPackageEnd
import com.jalralor.JalralorSmart.utils.cerPackageStart
import com.jalralor.JalralorSmart.utils.checkWifiState
import com.jalralor.JalralorSmart.utils.disconnectSockect
import com.jalralor.JalralorSmart.utils.getBindDeviceInfo
import com.jalralor.JalralorSmart.utils.getCaRootPath
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getDataType
import com.jalralor.JalralorSmart.utils.getDeviceModelTagBySpu
import com.jalralor.JalralorSmart.utils.getDevicePicture
import com.jalralor.JalralorSmart.utils.getDeviceVersion
import com.jalralor.JalralorSmart.utils.getIntValue
import com.jalralor.JalralorSmart.utils.getLocalSpuList
import com.jalralor.JalralorSmart.utils.getProductKey
import com.jalralor.JalralorSmart.utils.getSearchPageName
import com.jalralor.JalralorSmart.utils.getSelectRegion
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getSocketMacAddress
import com.jalralor.JalralorSmart.utils.getUserDataMMkv
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.loadPicWithPlaceholder
import com.jalralor.JalralorSmart.utils.preConnectDevice
import com.jalralor.JalralorSmart.utils.reportOtaThrowable
import com.jalralor.JalralorSmart.utils.setBindInfo
import com.jalralor.JalralorSmart.utils.setCurrentUser
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.showConfirmMsgDialog
import com.jalralor.JalralorSmart.utils.showConfirmWithTitleMsgDialog
import com.jalralor.JalralorSmart.utils.showMsgDialog
import com.jalralor.JalralorSmart.utils.startVib
import com.jalralor.JalralorSmart.utils.toHex
import com.jalralor.JalralorSmart.utils.writeMqttInfo
import com.jalralor.equipment.R
import com.jalralor.equipment.databinding.ActivityConnectDeviceBinding
import com.jalralor.module_c300i.ble.C300ISIID
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Opened through this router path. Because it implements LottieNetworkFetcher, fetchSync below can
 * serve animation downloads.
 */
@Route(path = "/module_equipment/ConnectDeviceActivity")
class ConnectDeviceActivity : BaseActivity<ActivityConnectDeviceBinding>(ActivityConnectDeviceBinding::inflate),
    LottieNetworkFetcher {
    private val TAG = "ConnectDeviceActivity"

    /**
     * Holds this default until initDeviceInfo reads the real type from the intent. Many branches
     * compare against it, so the default selects the chair paths.
     */
    var deviceType = "C05A01A01"
        private set
    private var productKey: String? = null
    /**
     * BLE MAC address of the device being bound. It is set in initDeviceInfo and again in
     * toConnectedDevice, and every bus reply is filtered against it. Several calls use it with !!,
     * so they expect it to be set.
     */
    var address: String? = null
        private set
    /**
     * Set by startBindDevice from the 0x01D8 reply. isNeedWriteMqtt reads it.
     */
    private var deviceVersion: String? = null

    /**
     * Classic Bluetooth MAC address built from the 0x1048 reply as colon-separated uppercase hex.
     * It stays "" until that reply arrives, and it is sent to the server as macAddressBtClassic.
     */
    var addressClass: String? = ""
        private set
    /**
     * Taken from byte 0x3F of the device info in resloveDeviceInfo and passed on to the bind
     * request.
     */
    private var isNoBind = false
    private var bindInfoValue: ByteArray? = null
    /**
     * Makes startBindDevice submit only once per connect attempt. startConnect sets it back to
     * false so that a retry can bind again.
     */
    private var isToBind = false
    /**
     * 5-second wait for the Wi-Fi state reply (0x1046). If no reply comes, the timer opens the
     * Wi-Fi info page.
     */
    private var getDeviceInfoDisable: Disposable? = null
    /**
     * True only when the intent carried three strings. It decides whether listeners are wired, and
     * whether the receiver is registered in onCreate and unregistered in onDestroy, so both sides
     * must see the same value.
     */
    private var hasValidDeviceInfo = false
    private var deviceName: String? = null

    /**
     * isStartCheckWifiState becomes true once a Wi-Fi state request has been sent. isInCheckStatus
     * then lets only the first 0x1046 reply be handled.
     */
    private var isStartCheckWifiState = false
    private var isInCheckStatus = false
    /**
     * Saved login read from MMKV. Every bind builder dereferences it with !!, so a saved login
     * must exist before any bind starts.
     */
    private var loginResult: UserTokenBean? = null
    /**
     * Set once showConnectedSuccess runs. It stops bindC300i from binding again and changes what
     * the exit dialog's confirm button does.
     */
    private var isBindSuccess = false
    /**
     * 20-second connect-and-bind timeout. While it is still running, the disconnect listener
     * treats the bind as in progress and retries the connection.
     */
    private var bindTimerDisable: Disposable? = null
    /**
     * 20-second fallback for the classic audio connection. It is cancelled when the receiver sees
     * an A2DP connect or an unbond.
     */
    var classicTimer: Disposable? = null
        private set
    /**
     * Must run after the binding exists, since it wires click listeners. Without valid device info
     * only the cancel button works, and it simply finishes.
     */
    fun init() {
        loginResult = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        initDeviceInfo()
        if (!hasValidDeviceInfo) {
            binding.ivCancel.setSafeListener {
                finish()
            }
        } else {
            // Normal path: the cancel button asks for confirmation, and retry re-runs the
            // permission and connect flow.
            initAnim()
            binding.ivCancel.setSafeListener {
                showExistDialog()
            }
            binding.layoutBleFailed.btBleFailedRetry.setSafeListener {
                preScan()
            }
            // Posted through the view, so the observers are registered and the first scan starts
            // only after onCreate has returned and the view is attached.
            binding.layoutBleFailed.btBleFailedRetry.post {
                initListener()
                preScan()
            }
            binding.rlConnectClassic.btConnectClassic.setSafeListener {
                // addressClass starts as "", not null, so this cannot throw. An empty value fails
                // the address check in toBindClassicDevice, which then falls back to the Wi-Fi
                // check after 1.5 s.
                toBindClassicDevice(addressClass!!)
            }
            binding.rlConnectClassic.btSkipClassic.setSafeListener {
                // Skipping the audio link goes straight to the Wi-Fi state check.
                binding.ivCancel.post {
                    startGetDeviceInfoTimer()
                }
            }
        }

    }

    /**
     * True while the connecting screen is shown, and cleared by showConnectedFailed.
     * showExistDialog uses it to choose between a confirm dialog and a plain finish.
     */
    private var isConnecting = true
    /**
     * Registered only when hasValidDeviceInfo is true. Only bond-state and A2DP connection changes
     * are acted on; the ACL actions in the filter reach neither branch.
     */
    private val bindReceiver:BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action=intent?.action
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED == action) {
                    // A bond-state broadcast is expected to carry EXTRA_DEVICE; the !! throws if
                    // it does not.
                    val device=intent!!.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)!!
                    val address=device.address
                    when (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)) {
                        BluetoothDevice.BOND_BONDING -> {
                            Log.d("bind", "BOND_BONDING 正在配对")
                        }

                        BluetoothDevice.BOND_BONDED -> {
                            Log.d("bind", "BOND_BONDED 配对成功" + device.address)
                        }

                        // Pairing ended without a bond. The progress dialog is always dismissed,
                        // but the toast, the classic timer cancel and the delayed Wi-Fi check run
                        // only when the unbonded device's address differs from the BLE address
                        // stored in the activity.
                        BluetoothDevice.BOND_NONE -> {
                            disMissProgressDialog()
                            if (device.address != this@ConnectDeviceActivity.address) {
                                showCenterToast(getShowText("device_connect_classic_failed") ?: "蓝牙音响连接失败")
                                unSubscribe(classicTimer)
                                binding.ivCancel.postDelayed({
                                    startGetDeviceInfoTimer()
                                }, 1500)
                            }
                            Log.d("bind", "BOND_BONDED 配对失败  " + address)
                        }

                        else -> {

                        }
                    }
            } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED == action) {
                info(TAG, "onReceive: ACTION_CONNECTION_STATE_CHANGED")
                val preState = intent!!.getIntExtra(BluetoothA2dp.EXTRA_PREVIOUS_STATE, 0)
                val state = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, 0)
                val device=intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)!!
                // Acts only on a transition into the connected state, so a repeated connected
                // broadcast whose previous state was already connected is ignored.
                if (preState != BluetoothA2dp.STATE_CONNECTED && state == BluetoothA2dp.STATE_CONNECTED) {
                    info(TAG, "onReceive: 已连接 "+device.address)
                    showCenterToast(getShowText("device_connect_classic_success") ?: "蓝牙音响连接成功")
                    disMissProgressDialog()
                    // Cancelling classicTimer here keeps its failure toast from also firing 20 s
                    // after a success.
                    unSubscribe(classicTimer)
                    binding.ivCancel.postDelayed({
                        startGetDeviceInfoTimer()
                    }, 1500)
                } else if (preState != BluetoothA2dp.STATE_DISCONNECTED && state == BluetoothA2dp.STATE_DISCONNECTED) {
                    info(TAG, "onReceive: 已断开"+device.address)
                }
            }
        }
    }

    /**
     * bindDevice on this model posts its result to bindDeviceData, which initListener observes.
     */
    val viewModel by viewModels<WifiConnectViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init has to run first because it computes hasValidDeviceInfo, which decides whether the
        // receiver is registered.
        init()
        if (hasValidDeviceInfo) {
            registerReceiver()
        }

    }

    /**
     * Each label is replaced only when a localized text exists; otherwise the layout's own text
     * stays.
     */
    override fun initLanguage() {
        super.initLanguage()
        getShowText("device_add_device", binding.tvTitle.context)?.let {
            binding.tvTitle.text = it
        }
        getShowText("device_connect_classic_title", binding.rlConnectClassic.tvConnectClassicTitle.context)?.let {
            binding.rlConnectClassic.tvConnectClassicTitle.text = it
        }
        getShowText("device_connect_classic_sub", binding.rlConnectClassic.tvConnectClassicSub.context)?.let {
            binding.rlConnectClassic.tvConnectClassicSub.text = it
        }
        getShowText("device_connect_classic_now", binding.rlConnectClassic.btConnectClassic.context)?.let {
            binding.rlConnectClassic.btConnectClassic.text = it
        }
        getShowText("device_connect_classic_skip", binding.rlConnectClassic.btSkipClassic.context)?.let {
            binding.rlConnectClassic.btSkipClassic.text = it
        }
    }

    /**
     * Reached from the bind timeout, from timeOut and from failed bind codes. It unpairs the BLE
     * device, switches to the failure layout, and clears isConnecting so that cancel and back
     * finish at once. The analytics page is opened and closed immediately, and diyPageName starts
     * 2 s later.
     */
    fun showConnectedFailed() {
        DeviceLifecycleLogger.record("搜索绑定模块", "连接设备失败", address, mapOf("deviceName" to deviceName))
        val pageName = getSearchPageName(deviceType, "${deviceNameTag}_ConnectionFailed_${deviceNameTag}")
        AppLogAgent.onPageStart(pageName)
        info(TAG, "showConnectedFailed: ${diyPageName} $pageName")
        AppLogAgent.onPageEnd(pageName)
        address?.let {
            BleDeviceOperation.getInstance().unPairDevice(it)
        }
        isConnecting = false
        binding.apply {
            layoutBleFailed.rlWifiFailed.visibility = View.VISIBLE
            lottieViewConDevice.visibility = View.GONE
            tvConnectDeviceTitle.visibility = View.GONE
            tvConnectDeviceName.visibility = View.GONE

            getShowText("device_scan_not_find_retry", layoutBleFailed.btBleFailedRetry.context)?.let {
                layoutBleFailed.btBleFailedRetry.text = it
            }
            if (null != getShowText("device_scan_not_find_prompt")) {
                getShowText("device_scan_not_find_prompt", layoutBleFailed.tvWifiFailedReason.context)?.let { prompt ->
                    info("setLanguageLine", "setLanguageLine: $prompt")
                    // Escaped line breaks become real ones; single-spaced unless the text asks for blank lines
                    layoutBleFailed.tvWifiFailedReason.text = if (prompt.contains("\\n\\n")) {
                        prompt.replace("\\n", "\n")
                    } else {
                        // Example: the text "a\\nb" becomes two lines. "a\\n\\nb" takes the first
                        // branch and keeps its blank line.
                        prompt.replace("\\n", "\n").replace("\n\n", "\n")
                    }
                }
            }

            getShowText("setting_third_connect_failed", layoutBleFailed.tvWifiFailedTopTitle.context)?.let {
                layoutBleFailed.tvWifiFailedTopTitle.text = it
            }
            layoutBleFailed.tvWifiFailedTopTitle.postDelayed({
                AppLogAgent.onPageStart(diyPageName)
            }, 2000L)
        }
        // The timer fires only once, but when failure comes from another path, disposing it here
        // stops a second showConnectedFailed 20 s later.
        unSubscribe(bindTimerDisable)
    }

    /**
     * Used when the user asks to connect the audio link. Already-bonded devices get a profile
     * connect, and unbonded ones go to toConnectClassic for pairing. The address is trimmed and
     * uppercased first, since checkBluetoothAddress accepts only uppercase hex; for example "
     * aa:bb:cc:dd:ee:ff" becomes "AA:BB:CC:DD:EE:FF".
     */
    fun toBindClassicDevice(addressClass: String) {
        val classicAddress = addressClass.trim().uppercase()
        if (!BluetoothAdapter.checkBluetoothAddress(classicAddress)) {
            info(TAG, "toBindDevice: invalid classic address=$addressClass")
            reportMacError("toBindDevice: invalid classic address=$addressClass")
            showTopToast(getShowText("device_connect_classic_failed") ?: "蓝牙音响连接失败")
            binding.ivCancel.postDelayed({
                startGetDeviceInfoTimer()
            }, 1500)
            return
        }
        val systemService = getSystemService(Context.BLUETOOTH_SERVICE)
        val adapter = (systemService as BluetoothManager).adapter
        // On API 31 and later without BLUETOOTH_CONNECT the set is null. isContains then stays
        // false and the flow takes the pairing path.
        val haveDevice = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                adapter.bondedDevices
            } else null
        } else adapter.bondedDevices
        var isContains = false
        var targetDevice: BluetoothDevice? = null
        haveDevice?.forEach {
            if (it.address == classicAddress) {
                isContains = true
                targetDevice = it
            }
        }
        info(TAG, "toBindClassicDevice: ${isContains}")
        if (isContains) {
            showProgressDialog("")
            targetDevice?.let {
                // isConnected is looked up by reflection on BluetoothDevice, and its result is
                // cast to Boolean.
                val isConnectMethod = BluetoothDevice::class.java.getMethod("isConnected")
                isConnectMethod.setAccessible(true)
                val result = isConnectMethod.invoke(it)
                val isConnect = result as Boolean
                info(TAG, "toBindClassicDevice: ${isConnect}")
                // Already connected as audio: no new link is needed, so the flow waits 1.5 s and
                // goes on to the Wi-Fi check.
                if (isConnect) {
                    binding.ivCancel.postDelayed({
                        startGetDeviceInfoTimer()
                    }, 1500)
                } else {
                    // The disconnect-socket command goes over BLE before the profile connect, and
                    // the classic timer starts before connect so that a silent failure still ends
                    // after 20 s.
                    address?.let { address ->
                        sendDataToDevice(disconnectSockect(), address)
                    }
                    startClassicTimer()
                    connect(it)
                }
            }
        } else {
            toConnectClassic(classicAddress)
        }
    }

    /**
     * Asks for both the HEADSET and the A2DP proxy with one listener. Each callback calls that
     * profile's connect method by reflection. Success shows up only as an A2DP broadcast in
     * bindReceiver; otherwise classicTimer ends the attempt.
     */
    fun connect(bluetoothDevice: BluetoothDevice?) {
        val defaultAdapter = BluetoothAdapter.getDefaultAdapter()
        val serviceListener = object : BluetoothProfile.ServiceListener {
            override fun onServiceConnected(i: Int, bluetoothProfile: BluetoothProfile?) {
                info(TAG, "onServiceConnected: ")
                if (bluetoothDevice != null) {
                    if (i == BluetoothProfile.HEADSET) {
                        val headset = bluetoothProfile as BluetoothHeadset
                        val createBondMethod =
                            headset.javaClass.getDeclaredMethod(
                                "connect",
                                BluetoothDevice::class.java
                            )
                        createBondMethod.isAccessible = true
                        invokeBluetoothProfileConnect(
                            createBondMethod,
                            headset,
                            bluetoothDevice
                        )
                    }
                    if (i == BluetoothProfile.A2DP) {
                        val a2dp = bluetoothProfile as BluetoothA2dp
                        val createBondMethod =
                            a2dp.javaClass.getDeclaredMethod(
                                "connect",
                                BluetoothDevice::class.java
                            )
                        createBondMethod.isAccessible = true
                        invokeBluetoothProfileConnect(
                            createBondMethod,
                            a2dp,
                            bluetoothDevice
                        )
                    }
                }
                // The proxy is closed right after the connect call in every callback, including
                // when bluetoothDevice is null.
                bluetoothProfile?.let { defaultAdapter.closeProfileProxy(i, it) }
            }

            override fun onServiceDisconnected(i: Int) {
                info(TAG, "onServiceDisconnected: ")
            }
        }
        defaultAdapter.getProfileProxy(this, serviceListener, BluetoothProfile.HEADSET)
        defaultAdapter.getProfileProxy(this, serviceListener, BluetoothProfile.A2DP)
    }

    /**
     * Failures are only logged. No UI changes here, so after a failed invoke the classic timer is
     * the only way forward.
     */
    private fun invokeBluetoothProfileConnect(
        connectMethod: Method,
        bluetoothProfile: Any,
        bluetoothDevice: BluetoothDevice
    ) {
        try {
            connectMethod.invoke(bluetoothProfile, bluetoothDevice)
        } catch (e: InvocationTargetException) {
            val cause = e.targetException
            info(TAG, "invokeBluetoothProfileConnect failed: ${cause?.javaClass?.name} ${cause?.message}")
        } catch (e: ReflectiveOperationException) {
            info(TAG, "invokeBluetoothProfileConnect failed: ${e.javaClass.name} ${e.message}")
        } catch (e: SecurityException) {
            info(TAG, "invokeBluetoothProfileConnect security failed: ${e.message}")
        }
    }

    /**
     * Used for devices not yet bonded. It repeats the address check, disconnects the socket,
     * starts the classic timer and then starts bonding in toBindDevice, which checks the address
     * once more.
     */
    fun toConnectClassic(realAddress: String) {
        val classicAddress = realAddress.trim().uppercase()
        if (!BluetoothAdapter.checkBluetoothAddress(classicAddress)) {
            info(TAG, "toConnectClassic: invalid classic address=$realAddress")
            showTopToast(getShowText("device_connect_classic_failed") ?: "蓝牙音响连接失败")
            binding.ivCancel.postDelayed({
                startGetDeviceInfoTimer()
            }, 1500)
            return
        }
        address?.let {
            sendDataToDevice(disconnectSockect(), it)
        }
        startClassicTimer()
        toBindDevice(classicAddress)
    }

    /**
     * Restarts the timer: an earlier one is disposed, so the 20 s always count from the latest
     * call. When it fires, the progress dialog closes, a failure toast shows, and the Wi-Fi check
     * follows 1.5 s later.
     */
    fun startClassicTimer() {
        if (null != classicTimer && !classicTimer!!.isDisposed) {
            classicTimer!!.dispose()
        }
        classicTimer= Observable.timer(20, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                disMissProgressDialog()
                showTopToast(getShowText("device_connect_classic_failed")?:"蓝牙音响连接失败")
                binding.ivCancel.postDelayed({
                    startGetDeviceInfoTimer()
                }, 1500)
            }
    }
    override fun onResume() {
        super.onResume()
        info(TAG, "onResume: ")
    }

    /**
     * BaseActivity timeout hook. It ends the attempt with the failure screen.
     */
    override fun timeOut() {
        super.timeOut()
        showConnectedFailed()
    }

    /**
     * Entry point for the first attempt and for retry. If any permission is denied, the result is
     * only logged and no connection starts.
     */
    fun preScan() {
        DeviceLifecycleLogger.record("搜索绑定模块", "蓝牙权限请求", address)
        preConnectDevice(this, false, object : RequestCallback {
            override fun onResult(
                allGranted: Boolean,
                grantedList: MutableList<String>,
                deniedList: MutableList<String>
            ) {
                DeviceLifecycleLogger.record(
                    "搜索绑定模块",
                    "蓝牙权限",
                    address,
                    mapOf("granted" to allGranted, "deniedPermissions" to deniedList.joinToString())
                )
                if (allGranted) {
                    startConnect()
                }
            }
        })
    }

    /**
     * If BLE is already connected, it needs network access, asks the device for bind info directly
     * and starts the timeout. Otherwise it starts the BLE connection, and the handshake follows
     * from the device's notifications. In both cases isToBind is reset so that this attempt can
     * submit a bind.
     */
    fun startConnect() {
        DeviceLifecycleLogger.record("搜索绑定模块", "连接设备", address, mapOf("deviceName" to deviceName))
        isToBind = false
        val state = BleDeviceOperation.getInstance().deviceState(address)
        if (RxBleConnection.RxBleConnectionState.CONNECTED == state) {
            if (isNetworkConnected()) {
                showConnect()
                sendDataToDevice(getBindDeviceInfo(), address!!)
                startBindTimer()
            } else {
                // With no network only a toast appears: no timer starts and the screen stays as it
                // was.
                showTopToast("网络不给力,请检查网络设置")
            }
        } else {
            showConnect()
            runOnUiThread { toConnectedDevice(address) }
            startBindTimer()
        }
    }

    /**
     * A running timer is left alone, so retries from the disconnect listener do not extend the 20
     * s counted from the first start.
     */
    fun startBindTimer() {
        if (null != bindTimerDisable && !bindTimerDisable!!.isDisposed) {
            return
        }
        bindTimerDisable = Observable.timer(20, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Log.i(TAG, "startBindTimer: showConnectedFailed")
                DeviceLifecycleLogger.record("搜索绑定模块", "连接超时导致连接失败", address)
                showConnectedFailed()
            }
    }

    /**
     * The receiver is unregistered under the same condition under which onCreate registered it, so
     * unregisterReceiver never sees an unregistered receiver.
     */
    override fun onDestroy() {
        super.onDestroy()
        unSubscribe(getDeviceInfoDisable)
        unSubscribe(bindTimerDisable)
        if (hasValidDeviceInfo) {
            unregisterReceiver(bindReceiver)
        }
        unSubscribe(classicTimer)
    }

    /**
     * Registers lifecycle-bound observers for bind results, device notifications, connection state
     * and C300 notify data. It is called once, from the posted block in init.
     */
    fun initListener() {
        viewModel.bindDeviceData.observe(this) { data ->
            Log.i(TAG, "initListener: ${data.msg}")
            disMissProgressDialog()
            // Any null or non-zero code is logged and reported before the code-specific handling
            // below.
            if (data.code == null || data.code != 0) {
                DeviceLifecycleLogger.record(
                    "搜索绑定模块", "私有配对模式设备配对失败", address,
                    mapOf("code" to data.code, "message" to data.msg)
                )
                reportOtaThrowable("绑定设备失败${data.code} ${data.msg}", 1002)
            }
            when (data.code) {
                // Code 20067: the BLE pairing is removed, the failure screen shows, and a dialog
                // names the masked phone taken from the result content.
                20067 -> {
                    //c300绑定其余用户
                    BleDeviceOperation.getInstance().unPairDevice(address!!)
                    runOnUiThread {
                        showConnectedFailed()
                        val resultBean = data.content?.let {
                            gson(true).fromJson<BindDeviceResultBean>(
                                it,
                                object : TypeToken<BindDeviceResultBean>() {}.type
                            )
                        }
                        resultBean?.let {
                            showConfirmWithTitleMsgDialog(
                                this,
                                "绑定受限",
                                "当前设备已被用户" + it.extraInfo?.maskPhone + "绑定，请在设备端解绑或恢复出厂设置后再尝试",
                                getShowText("common_got_it") ?: getString(R.string.memberList_dialog_confirm)
                            ) {

                            }
                        }
                    }
                }
                // Code 0, a successful bind. The result is parsed, stored as the current device,
                // its bind state is checked, and any saved pair token is uploaded; the UI path
                // then depends on deviceType.
                0 -> {
                    DeviceLifecycleLogger.record(
                        "搜索绑定模块", "私有配对模式设备配对成功", address,
                        mapOf("deviceName" to deviceName)
                    )
                    val bean = data.content?.let {
                        gson(true).fromJson<BindDeviceResultBean>(
                            it,
                            object : TypeToken<BindDeviceResultBean>() {}.type
                        )
                    }
                    bean?.let { bean ->
                        updateDevice()
                        bean.isCurrentDevice = true
                        val dB = DbHelper.getInstance().bindEquipmentInfoDao
                        dB?.insert(bean)
                        address?.let {
                            toCheckDeviceBindState(it)
                        }
                        getUserDataMMkv()?.decodeBytes("KEY_C300I_PAIR_TOKEN$address")?.let {
                            updateTokenToService(
                                bean.equipmentId,
                                it.toHex().replace(" ", "")
                            )
                        }
                    }
                    if (address != null) {
                        MMKV.defaultMMKV().encode("KEY_Device_ServiceShow$address", true)
                    }
                    runOnUiThread {
                        when (deviceType) {
                            "C05A01A01" -> {
                                // When isNeedWriteMqtt is true, setBindInfo also queues MQTT and
                                // certificate packets, so the wait before chairBindSuccess is 3 s
                                // instead of 1 s.
                                val time = if (isNeedWriteMqtt()) {
                                    3000L
                                } else 1000L
                                bean?.let {
                                    setBindInfo(it.bindTime, bean)
                                }
                                showProgressDialog("")
                                binding.ivBleConnectFinish.postDelayed({
                                    chairBindSuccess()
                                }, time)
                            }
                            else -> {
                                // Other types are handled according to the product route.
                                // Multi-platform routes run showBindSuccessRoute in a coroutine,
                                // and the rest use c300BindSuccess.
                                val handler = DeviceRouteContext()
                                val manager = handler.getProductRoute(deviceType)
                                info(TAG, "initListener: $manager $deviceType")
                                if (manager.isMulitmPlatform()) {
                                    lifecycleScope.launch {
                                        bean?.let { showBindSuccessRoute(handler, it) }
                                    }
                                } else {
                                    c300BindSuccess(bean, deviceType)
                                }

                            }
                        }
                        // Runs for every type, right after the type-specific step is started. It
                        // stops the bind timer and sets isBindSuccess.
                        showConnectedSuccess()
                    }
                }
                // Code 20032: the device is already bound. Bind info is refreshed and written
                // without MQTT data, because the bean passed is null, and the success UI is shown.
                20032 -> {
                    //设备绑定其余账户
                    CommonApp.getIntance().refreshBindEquipmentInfo(null, null)
                    setBindInfo(null, null)
                    runOnUiThread {
                        showTopToast("设备已经绑定")
                        if (deviceType == "C05A02A02") {
                            deskBindSuccess(null)
                        } else {
                            chairBindSuccess()
                        }
                        showConnectedSuccess()
                    }
                }
                // Code 30207: the pairing is removed and a dialog explains that binding is not
                // available in this sales region.
                30207 -> {
                    BleDeviceOperation.getInstance().unPairDevice(address!!)
                    runOnUiThread {
                        showConnectedFailed()
                        showConfirmMsgDialog(
                            this,
                            getShowText("device_not_sale_area") ?: "您不在该座椅的销售地区，不支持绑定App及使用智能控制功能",
                            getShowText("common_got_it") ?: getString(R.string.memberList_dialog_confirm)
                        ){

                        }
                    }
                }
                else -> {
                    // The observer is lifecycle-bound, yet it still checks isDestroyed before
                    // showing any UI. Known codes are turned into a message by
                    // NetWorkConast.getResult, and the failure screen follows.
                    if (isDestroyed) {
                        return@observe
                    }
                    data.code?.let {
                        NetWorkConast.getResult(it, this)?.let { msg ->
                            showTopToast(msg)
                        }
                    }
                    showConnectedFailed()
                }

            }
        }
        // Device replies on this bus drive the bind handshake. 0x1048 leads to bind-info and
        // product-key requests, 0x0328 to a version request, and 0x01D8 to resolveDeviceInfo and
        // the bind call. Replies from any other address are ignored.
        LiveDataBus.get().with("Notify_Data", ActionData::class.java).observe(this) { data ->
            val action = getDataType(data.value)
            val dataAddress = data.address
            if (dataAddress != address) {
                return@observe
            }
            when (action) {
                0x0130 -> {
                    info(TAG, "bindInfoValue: ")
                }
                0x01D8 -> {
                    // Reads ASCII bytes from 0x0d up to 0x24 and stops at the first zero. For
                    // example, '3','.','4',0 gives "3.4". This local variable shadows the field,
                    // which startBindDevice sets later.
                    var deviceVersion = ""
                    var i = 0x0d
                    while (i < 0x25 && ScreenUtils.getValue(data.value[i], 0x00) != 0x00) {
                        deviceVersion += ScreenUtils.getValue(data.value[i], 0x00).toChar()
                        i++
                    }
                    info(TAG, "initListener: bindInfoValue " + bindInfoValue)
                    val jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(dataAddress)
                    // The raw device info comes from the device object, not from this activity's
                    // field. If it is null, no bind is submitted and the 20 s timer ends the
                    // attempt.
                    jalralorDevice?.bindInfoValue?.let {
                        resloveDeviceInfo(it, deviceVersion)
                    }
                }
                0x0328 -> {
                    // Parsed the same way as the version. If the first byte is zero the key stays
                    // "", and startBindDevice then leaves it out of the request. The version
                    // request sent next produces the 0x01D8 reply.
                    productKey = ""
                    var i = 0x0d
                    while (i < 0x25 && ScreenUtils.getValue(data.value[i], 0x00) != 0x00) {
                        productKey += ScreenUtils.getValue(data.value[i], 0x00).toChar()
                        i++
                    }
                    info(TAG, "initListener:key $productKey")
                    BleDeviceOperation.getInstance().writeData(getDeviceVersion(), dataAddress)
                }
                0x0800 -> {
                    Log.i(TAG, "initListener: ADDRESS_SetCurrentUser")
                }
                0x1046 -> {
                    // Handled only after startGetDeviceInfoTimer has sent the request, and only
                    // for the first reply; the 5 s fallback is cancelled.
                    if (isStartCheckWifiState && !isInCheckStatus) {
                        val dataType = getIntValue(data.value, 0x0d)
                        Log.i(TAG, "initListener: $dataType")
                        unSubscribe(getDeviceInfoDisable)
                        isInCheckStatus = true
                        // State 0x04 opens a device management page, but only for the two types
                        // checked below; for other types with this state nothing further happens.
                        // Any other state opens the Wi-Fi info page and finishes this activity.
                        if (dataType == 0x04) {
                            binding.ivCancel.postDelayed({
                                val actionData = ActionData()
                                actionData.action = "LOG_Wifi_Success"
                                RxBus.getInstance().post(actionData)
                                val equipmentInfoDao = DbHelper.getInstance().bindEquipmentInfoDao
                                val deviceInfo = equipmentInfoDao?.queryDevice(address!!)
                                val toJson = Gson().toJson(deviceInfo)
                                if (deviceType == "C05A01A01") {
                                    startActivity(DmActivity::class.java, "KEY_DEVICE", toJson)
                                } else if (deviceType == "M+") {
                                    startActivity(MDMActivity::class.java, "KEY_DEVICE", toJson)
                                }
                            }, 0L)

                        } else {
                            binding.ivCancel.postDelayed({
                                startActivity(
                                    WifiInfoActivity::class.java,
                                    "KEY_DeviceInfo",
                                    arrayOf(true, address, deviceType)
                                )
                                finish()
                            }, 0L)
                        }
                    }
                }
                0x1048 -> {
                    // Six bytes from 0x0d, each written as two uppercase hex digits followed by
                    // ':'. Bytes 11 22 33 AA BB CC give "11:22:33:AA:BB:CC:", and the substring
                    // below removes the trailing colon.
                    addressClass = ""
                    for (i in 0 until 6) {
                        addressClass += String.format("%02X", data.value[0x0d + i]) + ":"
                    }

                    addressClass =
                        addressClass!!.substring(0, addressClass!!.length - 1).uppercase()

                    BleDeviceOperation.getInstance().writeData(getBindDeviceInfo(), dataAddress)
                    BleDeviceOperation.getInstance().writeData(getProductKey(), dataAddress)
                }
                0x1148 -> {
                    // This reply only triggers sending the socket MAC address command back to the
                    // same device.
                    BleDeviceOperation.getInstance().writeData(getSocketMacAddress(), dataAddress)
                }
            }

        }
        // Connection-state and C300 listeners are registered as part of the same single setup.
        initDeviceStateListener()
        initC300DeviceListener(address)
    }

    /**
     * C300 notify data: in the device info service, property 3 triggers bindC300i unless its
     * function code is 9. Property 13 has no effect.
     */
    override fun showNotifyData(it: C300_NOTIFY_DATA) {
        when (it.siid) {
            C300ISIID.SIID_DEVICE_INFO.siidValue -> {
                when (it.piid) {
                    13 -> {
                        it.data
                    }
                    3 -> {
                        if (it.funCode == 9) {
                            return
                        }
                        bindC300i()
                    }
                }
            }
        }
    }

    /**
     * Lamp types bind directly, without the byte handshake. The product key comes from the first
     * local SPU whose code matches deviceType; if none matches, the key is left unset.
     */
    fun bindLamp() {
        info(TAG, "bindLamp: ")
        address?.let {
            val bindDeviceBean = BindDeviceBean(
                null, true, it, null, loginResult!!.token,
                loginResult!!.userId, deviceName
            )
            getLocalSpuList().filter { spu -> spu.spuCode == deviceType }.getOrNull(0)?.productKey?.let { key ->
                bindDeviceBean.productKey = key
            }
            bindDeviceBean.isPreCheck = false
            bindDeviceBean.isNoBind = true
            viewModel.bindDevice(bindDeviceBean)
        }

    }

    /**
     * Each connection-state event re-reads this device's state. A disconnect retries startConnect
     * after 1 s, but only while the bind timer is still running, so there are no retries after a
     * timeout or after success. A connect binds desk and lamp types at once.
     */
    fun initDeviceStateListener() {
        LiveDataBus.get().with("Notify_ConnectedState", DeviceConnectAction::class.java)
            .observe(this) {
                val deviceState = BleDeviceOperation.getInstance().deviceConnectState(address)
                info(TAG, "initDeviceStateListener: $deviceState")
                if (RxBleConnection.RxBleConnectionState.DISCONNECTED == deviceState) {
                    binding.ivCancel.postDelayed({
                        if (bindTimerDisable != null && !bindTimerDisable!!.isDisposed) {
                            runOnUiThread {
                                startConnect()
                            }
                        }

                    }, 1000L)
                } else if (RxBleConnection.RxBleConnectionState.CONNECTED == deviceState) {
                    info(TAG, "initDeviceStateListener:$deviceType ")
                    when (deviceType) {
                        "C05A02A02" -> {
                            bindDesk()
                        }
                        "C05A07A01", "C05A07A02", "C05A07A03" -> {
                            bindLamp()
                        }
                    }
                }
            }
    }

    /**
     * Does nothing once a bind has succeeded. Product key and firmware version come from the
     * device object and may be null if it is missing.
     */
    fun bindC300i() {
        info(TAG, "bindC300i: $productKey")
        if (!isBindSuccess) {
            address?.let {
                val jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(it)
                val productKey = jalralorDevice?.productKey
                val version = jalralorDevice?.deviceVersion
                val bindDeviceBean = BindDeviceBean(
                    null, true, it, null, loginResult!!.token,
                    loginResult!!.userId, deviceName
                )
                bindDeviceBean.realSpu = deviceType
                bindDeviceBean.productKey = productKey
                bindDeviceBean.isPreCheck = false
                bindDeviceBean.isNoBind = true
                bindDeviceBean.firmwareVersion1 = version
                viewModel.bindDevice(bindDeviceBean)
            }

        }


    }

    /**
     * Desk types bind directly with a fixed product key instead of the handshake values.
     */
    fun bindDesk() {
        address?.let {
            val bindDeviceBean = BindDeviceBean(
                null, true, it, null, loginResult!!.token,
                loginResult!!.userId, deviceName
            )
            bindDeviceBean.realSpu = deviceType
            bindDeviceBean.productKey = "YOUR_PRODUCT_KEY"
            bindDeviceBean.isPreCheck = false
            bindDeviceBean.isNoBind = true
            viewModel.bindDevice(bindDeviceBean)
        }

    }

    /**
     * Clears the current flag on all stored devices and writes them back in one update; the new
     * device is inserted afterwards as the current one.
     */
    fun updateDevice() {
        val equipmentInfoDao = DbHelper.getInstance().bindEquipmentInfoDao
        if (equipmentInfoDao != null) {
            val deviceList = equipmentInfoDao.loadAllBindDevices()
            for (device in deviceList) {
                device.isCurrentDevice = false
            }
            equipmentInfoDao.updateDevice(deviceList)
        }

    }

    /**
     * Sends the Wi-Fi state request on every call, but the 5 s timer starts only once, so a second
     * call does not push back the move to the Wi-Fi page. address must be set.
     */
    fun startGetDeviceInfoTimer() {
        val checkWifiState = checkWifiState()
        sendDataToDevice(checkWifiState, address!!)
        isStartCheckWifiState = true
        if (getDeviceInfoDisable != null && !getDeviceInfoDisable!!.isDisposed) {
            return
        }
        getDeviceInfoDisable = Observable.timer(5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Log.i(TAG, "startGetDeviceInfoTimer: 蓝牙数据未返回")
                toWifiInfo()
            }
    }

    /**
     * Passes [true, address, deviceType] under the same key name that this activity reads, but in
     * a different layout from the one initDeviceInfo expects.
     */
    fun toWifiInfo() {
        startActivity(WifiInfoActivity::class.java, "KEY_DeviceInfo", arrayOf(true, address, deviceType))
        finish()
    }

    /**
     * Expects at least 0x40 bytes. Serial bytes 0x0d..0x24 are turned into characters with zero
     * bytes skipped, not treated as an end marker. The eight check-code bytes become 16 hex
     * digits; for example, 0x12 followed by 0xAB gives "12AB".
     */
    fun resloveDeviceInfo(value: ByteArray, deviceVersion: String) {
        var sn = ""
        var str = ""
        // Bytes 0x0d..0x24 hold the serial number, 0x25..0x2C the check code
        var j = 0x0d
        do {
            if (ScreenUtils.getValue(value[j], 0x00) != 0x00) {
                sn += ScreenUtils.getValue(value[j], 0x00).toChar()
            }
            j++
        } while (j <= 0x24)
        var i = 0x25
        do {
            str += String.format("%02X", value[i].toInt() and 0xFF)
            i++
        } while (i <= 0x2C)

        // An all-zero check code is replaced with a fixed value before it is lowercased and sent.
        if (str == "0000000000000000") {
            str = "55517461eb89f8f9"
        }

        // Byte 0x3D equal to 1 marks a new device; any other value is sent as false.
        val iBindType = getIntValue(value, 0x3D)

        isNoBind = getIntValue(value, 0x3F) == 1

        startBindDevice(str.lowercase(), iBindType == 0x01, sn, deviceVersion)
        Log.i(TAG, "resloveDeviceInfo: $sn $str $iBindType $deviceVersion")
    }

    /**
     * Runs once per attempt because of isToBind. An empty serial number is sent as null and an
     * empty product key is left out. The classic address is sent even when still "", and the
     * version is stored for isNeedWriteMqtt.
     */
    fun startBindDevice(checkCode: String, isNewDevice: Boolean, snCode: String, deviceVersion: String) {
        info(TAG, "startBindDevice: $isToBind $address")
        if (isToBind) {
            return
        }
        isToBind = true
        address?.let {
            this.deviceVersion = deviceVersion
            val bindDeviceBean = BindDeviceBean(
                checkCode,
                isNewDevice,
                it,
                if (TextUtils.isEmpty(snCode)) null else snCode,
                loginResult!!.token,
                loginResult!!.userId,
                deviceName
            )
            if (!TextUtils.isEmpty(productKey)) {
                bindDeviceBean.productKey = productKey
            }
            bindDeviceBean.macAddressBtClassic=addressClass
            bindDeviceBean.firmwareVersion1 = deviceVersion
            bindDeviceBean.isNoBind = isNoBind
            viewModel.bindDevice(bindDeviceBean)
        }

    }

    fun isNeedWriteMqtt(): Boolean {
        deviceVersion?.let {
            val replace = it.replace(".", "")
            info(TAG, "setBindInfo: $deviceVersion $replace")
            if (replace.toInt() > 3300) {
                return true
            }
        }
        return false
    }

    /**
     * Builds the packet list in order: user bind info, then the current-user packet, then, only
     * when the MQTT condition holds and a bean is given, the MQTT info and the root and HTTP
     * certificates. offerValue queues everything for address. The setBindInfo call inside is the
     * four-argument top-level function, not this method, and the user list and main user must
     * exist.
     */
    fun setBindInfo(s: String?, bean: BindDeviceResultBean?) {
        val defaultUser = DbHelper.getInstance().userDao?.mainUser
        val data = DbHelper.getInstance().userDao?.loadAllUser()
        val currentInfo = DbHelper.getInstance().currentUser
        var currentArrayList: ByteArray? = null
        currentInfo?.let {
            currentArrayList = setCurrentUser(it)
        }
        val setBindInfo = setBindInfo(true, data!!, defaultUser!!.userId, s)
        if (null != currentArrayList) {
            setBindInfo.add(currentArrayList!!)
        }

        val offerValue = ArrayList<ByteArray>()
        offerValue.addAll(setBindInfo)

        if (isNeedWriteMqtt() && bean != null) {

            offerValue.addAll(writeMqttInfo(this, bean))
            offerValue.addAll(getSendCerValue(0))
            offerValue.addAll(getSendCerValue(1))
        }

        BleDeviceOperation.getInstance().offerValue(offerValue, address)
    }

    /**
     * Type 0 selects mqtt.cer with the MQTT MD5 at the root address; any other type selects
     * oss.cer with the OSS MD5. The file is sent as a start packet, data packets and an end packet
     * carrying the MD5. A missing file or region gives an empty list, so that certificate is
     * skipped.
     */
    fun getSendCerValue(caType: Int): ArrayList<ByteArray> {
        val sendValue = ArrayList<ByteArray>()
        var areaModel = getSelectRegion(this)
        if (null == areaModel) {
            // With no selected region, the lookup is retried with "86".
            areaModel = getSelectRegion("86", this)
        }
        areaModel?.let {
            val address: Int?
            val md5: String?
            val fileName: String

            if (caType == 0) {
                address = ADDRESS_CER_ROOT
                md5 = it.mqttCaMd5
                fileName = "mqtt.cer"
            } else {
                address = ADDRESS_CER_HTTP
                md5 = it.ossCaMd5
                fileName = "oss.cer"
            }
            val file = File(getCaRootPath(this, it.areaCode ?: ""), fileName)
            if (file.exists()) {
                val fileInputStream = FileInputStream(file)
                val i = fileInputStream.use { it.readBytes() }
                val startPackageArray = cerPackageStart(i, address)
                val contentLists = cerPackageData(i, address)
                val endPackageArray = cerPackageEnd(i, md5 ?: "", address)
                sendValue.add(startPackageArray)
                sendValue.addAll(contentLists)
                sendValue.add(endPackageArray)
            } else {
                info(TAG, "getSendCerValue: file not found")
            }
        }
        return sendValue
    }

    fun initDeviceInfo() {
        // Expects an array of [name, address, type], all strings. hasValidDeviceInfo is set before
        // the fields are read, and each field assignment stops the block early if the element is
        // null.
        val deviceInfoArray = intent.extras?.get("KEY_DeviceInfo") as? Array<*>
        if (deviceInfoArray != null && deviceInfoArray.getOrNull(0) is String
            && deviceInfoArray.getOrNull(1) is String && deviceInfoArray.getOrNull(2) is String
        ) {
            hasValidDeviceInfo = true
            intent.extras?.get("KEY_DeviceInfo")?.let {
                val deviceInfo = it as Array<*>
                deviceType = deviceInfo[2] as String? ?: return@let
                deviceName = deviceInfo[0] as String? ?: return@let
                address = deviceInfo[1] as String? ?: return@let
                deviceNameTag = getDeviceModelTagBySpu(deviceType)
                val searchPageName = getSearchPageName(
                    deviceType,
                    "${deviceNameTag}_Connecting_${deviceNameTag}"
                )
                AppLogAgent.onPageStart(searchPageName)
                AppLogAgent.onPageEnd(searchPageName)
                info(TAG, "initDeviceInfo: $deviceType")
            }

        } else {
            info(TAG, "initDeviceInfo: missing device info")
        }
    }

    /**
     * Model tag used to build analytics page names. It stays "" when the intent had no valid
     * device info.
     */
    private var deviceNameTag: String = ""

    /**
     * Starts the BLE connection and tags the cached device object with deviceType, so later
     * handlers can tell which product it is.
     */
    private fun toConnectedDevice(address: String?) {
        address?.let {
            this.address = it
            BleDeviceOperation.getInstance().connectDevice(it, deviceType)
            val device = BleDeviceOperation.getInstance().deviceMap[address] as JalralorDevice?
            device?.deviceType = deviceType
        }

    }

    /**
     * The product picture loads only when a link config is stored and a picture URL exists for
     * this type.
     */
    fun initAnim() {
        val linkConfigBean = DbHelper.getInstance().linkConfigBean
        if (linkConfigBean != null) {
            val picUrl = getDevicePicture(deviceType)
            if (null != picUrl) {
                loadPicWithPlaceholder(binding.ivConnectPrd, picUrl, deviceType)
            }
        }
    }

    /**
     * Marks the attempt as in progress and shows the animation with the connecting texts, hiding
     * the failure layout left by any earlier attempt.
     */
    fun showConnect() {
        isConnecting = true
        binding.apply {
            layoutBleFailed.rlWifiFailed.visibility = View.GONE
            lottieViewConDevice.visibility = View.VISIBLE
            tvConnectDeviceTitle.text = getShowText("device_connecting_tips1") ?: "请勿退出"
            tvConnectDeviceName.text = "${getShowText("device_connecting_name_1") ?: "正在连接"} $deviceName"
            tvConnectDeviceTitle.visibility = View.VISIBLE
            tvConnectDeviceName.visibility = View.VISIBLE
        }
    }

    /**
     * With a null result nothing happens. Otherwise, after 1 s it posts the Wi-Fi success event
     * and opens the render page.
     */
    fun deskBindSuccess(bindDeviceData: BindDeviceResultBean?) {
        bindDeviceData?.let { bindDeviceData ->
            lifecycleScope.launch {
                delay(1000)
                val actionData = ActionData()
                actionData.action = "LOG_Wifi_Success"
                RxBus.getInstance().post(actionData)
                toKuiklyActivity(bindDeviceData)
            }
        }


    }

    /**
     * The page name stays "test" except for lamp SPUs, where the device object is cast to
     * JalralorLampDevice. Token, user id and base URL are added only when a main user exists.
     */
    fun toKuiklyActivity(bean: BindDeviceResultBean?) {
        // Without a MAC address in the result no page opens. The JSON carries the MAC, equipment
        // id and the full bind result, plus session data and device extras when they exist.
        bean?.macAddress?.let { macAddress ->
            val mainUser = DbHelper.getInstance().mainUser
            val pageData = JSONObject()
            pageData.put("mac", macAddress)
            pageData.put("equipmentId", bean.equipmentId)
            pageData.put("bindDeviceInfo", bean.toJson())
            if (mainUser != null) {
                pageData.put("token", mainUser.token)
                pageData.put("userId", mainUser.userId)
                pageData.put("baseUrl", RetrofitUtils.getBaseApiUrl())
            }
            val jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(macAddress)
            var pageName = "test"
            when (bean.spu) {
                "C05A07A01", "C05A07A02", "C05A07A03" -> {
                    if (jalralorDevice != null) {
                        (jalralorDevice as JalralorLampDevice).lampDeviceBean?.let {
                            pageData.put("bleDeviceData", it.toJson())
                        }
                    }
                    pageName = "LampMananger"
                }
            }
            if (jalralorDevice != null) {
                pageData.put("modeSetHeight", jalralorDevice.modeSetHeight)
            }
            CommonRouterManger.getInstance().navigationActivityParams(
                "/kuiklytest/KuiklyRenderActivity",
                "pageName" to pageName,
                "pageData" to pageData.toString()
            )
        }
    }

    /**
     * A null result is ignored. The success route runs in a coroutine tied to this activity's
     * lifecycle.
     */
    fun c300BindSuccess(bindDeviceData: BindDeviceResultBean?, deviceType: String) {

        if (bindDeviceData == null) {
            return
        }
        lifecycleScope.launch {
            c300BindSuccessCoroutine(deviceType, bindDeviceData)
        }

    }

    /**
     * After 1.5 s the classic audio panel appears, and the user's connect or skip choice continues
     * the flow.
     */
    fun chairBindSuccess() {
        disMissProgressDialog()
        val pageName = getSearchPageName(deviceType, "${deviceNameTag}_ConnectionSuccess_${deviceNameTag}_ConnectBTSound_${deviceNameTag}")
        AppLogAgent.onPageStart(pageName)
        binding.ivBleConnectFinish.postDelayed({
            binding.rlConnectClassic.root.visibility=View.VISIBLE
            AppLogAgent.onPageEnd(pageName)
        }, 1500L)

    }

    /**
     * Marks the bind as done: the timeout stops, the phone vibrates, and the animation is replaced
     * by the finished image. isBindSuccess changes what the exit dialog does later.
     */
    fun showConnectedSuccess() {
        DeviceLifecycleLogger.record(
            "搜索绑定模块", "连接设备成功", address,
            mapOf("deviceName" to deviceName)
        )
        val pageName = getSearchPageName(deviceType, "${deviceNameTag}_ConnectionSuccess_${deviceNameTag}")
        AppLogAgent.onPageStart(pageName)
        isBindSuccess = true
        unSubscribe(bindTimerDisable)
        startVib(this)
        binding.apply {
            tvConnectDeviceTitle.text = getShowText("device_connect_tips") ?: "恭喜你！"
            tvConnectDeviceName.text = "$deviceName ${getShowText("device_connect_success") ?: "连接成功"}"
            ivBleConnectFinish.visibility = View.VISIBLE
            lottieViewConDevice.visibility = View.GONE
            ivBleConnectFinish.postDelayed({
                AppLogAgent.onPageEnd(pageName)
            }, 100L)
        }

    }

    /**
     * Lottie calls this for network animations. The connection goes out as a GET with a Referer
     * header, and the result object reads the open connection.
     */
    @Throws(IOException::class)
    override fun fetchSync(url: String): LottieFetchResult {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.setRequestProperty("Referer", "jalralor-app")
        connection.requestMethod = "GET"
        connection.connect()
        return DefaultLottieFetchResult(connection)
    }

    /**
     * While connecting, exiting needs confirmation. If the bind has already succeeded, confirming
     * goes on to the Wi-Fi check; otherwise it unpairs the BLE device and finishes. When no
     * attempt is active, the screen just closes.
     */
    fun showExistDialog() {
        if (isConnecting) {
            showMsgDialog(this,
                getShowText("device_wifi_exit_warning") ?: getString(R.string.setWifiExistTips),
                getCancelText(this) ?: getString(R.string.cancel),
                getShowText("device_wifi_exit") ?: getString(R.string.setWifiExist)
            ) {
                if (isBindSuccess) {
                    binding.ivCancel.postDelayed({
                        startGetDeviceInfoTimer()
                    }, 0L)
                } else {
                    BleDeviceOperation.getInstance().unPairDevice(address!!)
                    finish()
                }
            }
        } else {
            finish()
        }

    }

    /**
     * The back key never reaches super.onKeyDown; it closes any progress dialog and routes through
     * the same exit dialog as the cancel button.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            disMissProgressDialog()
            showExistDialog()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Runs on the IO dispatcher in the lifecycle scope, so the report is cancelled if the activity
     * is destroyed.
     */
    fun reportMacError(message: String) {
        lifecycleScope.launch(Dispatchers.IO){
            reportMacErrorCoroutine(message)
        }
    }

    /**
     * Starts bonding with the classic device, and bindReceiver sees the result as bond-state
     * changes. On API 31 and later without BLUETOOTH_CONNECT no bond starts, so only the progress
     * dialog and the 20 s classic timer remain.
     */
    fun toBindDevice(realAddress: String) {
        val classicAddress = realAddress.trim().uppercase()
        if (!BluetoothAdapter.checkBluetoothAddress(classicAddress)) {
            info(TAG, "toBindDevice: invalid classic address=$realAddress")
            reportMacError("toBindDevice: invalid classic address=$realAddress")
            disMissProgressDialog()
            showTopToast(getShowText("device_connect_classic_failed") ?: "蓝牙音响连接失败")
            binding.ivCancel.postDelayed({
                startGetDeviceInfoTimer()
            }, 1500)
            return
        }
        showProgressDialog("")
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        //根据蓝牙地址，获取一个蓝牙设备对象
        val bluetoothDevice = mBluetoothAdapter.getRemoteDevice(classicAddress)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if(ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "BLUETOOTH_CONNECT: createBond")
                bluetoothDevice.createBond()
            }
        }else{
            Log.i(TAG, "initListener:createBond ")
            runOnUiThread {
                bluetoothDevice.createBond()
            }
        }
    }
    /**
     * Filters for bond, ACL and A2DP connection changes, and registers bindReceiver through the
     * Context method of the same name.
     */
    private fun registerReceiver(){
        val filter = IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
            addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
            addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
        }
        registerReceiver(bindReceiver, filter)
    }


    /**
     * Requires a stored main user. The upload runs in GlobalScope, so it is not tied to this
     * activity and keeps going after it is destroyed.
     */
    fun updateTokenToService(equipmentId:Int,tokenValue:String){
        val userInfo = DbHelper.getInstance().mainUser!!
        val token=userInfo.token
        val userId = userInfo.userId
     GlobalScope.launch{
            updateTokenToServiceRequest(token, userId,equipmentId, tokenValue)
        }
    }

    companion object
}
