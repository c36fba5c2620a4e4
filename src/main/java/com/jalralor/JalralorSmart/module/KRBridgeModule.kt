/*
 * Handles calls from Kuikly pages by method name. The params are parsed as JSON and either acted
 * on here (page routing, toast, vibration, asset reads, permission requests) or forwarded to the
 * host through sendKuiklyEvent, which is a package-scoped broadcast guarded by a permission. The
 * device methods keep state across calls: the running scan, the page's scan callback, the
 * addresses already being followed, pairing listeners, and one classic-Bluetooth receiver.
 * onDestroy releases all of these.
 */
package com.jalralor.JalralorSmart.module

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Vibrator
import android.provider.Settings
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.jalralor.JalralorSmart.KuiklyRenderActivity
import com.jalralor.JalralorSmart.app.MyApp
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.DeviceConnectAction
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.DeviceConnectStateNotifier
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.enableBle
import com.jalralor.JalralorSmart.utils.getBleRequestList
import com.jalralor.JalralorSmart.utils.isBleEnable
import com.jalralor.JalralorSmart.utils.requestScanPermission
import com.jalralor.JalralorSmart.utils.setRxBusListener
import com.jalralor.JalralorSmart.utils.toHex
import com.jalralor.JalralorSmart.utils.writeMqttInfo
import com.jalralor.module_c300i.ble.C300ISIID
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import com.tencent.kuikly.core.render.android.adapter.KuiklyRenderAdapterManager
import com.tencent.kuikly.core.render.android.export.KuiklyRenderBaseModule
import com.tencent.kuikly.core.render.android.export.KuiklyRenderCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

/**
 * The native side of the pages' HRBridgeModule.
 */
class KRBridgeModule : KuiklyRenderBaseModule() {
    /**
     * The running scan. It is replaced by each startBleScan and disposed by stopBleScan and
     * onDestroy.
     */
    private var scanDisposable: Disposable? = null
    /** The scan page's kept callback; without one, results go out as the DEVICE_SCAN_RESULT event. */
    private var scanResultCallback: KuiklyRenderCallback? = null
    /** The devices whose connection and pairing this page follows. */
    private val connectingAddresses = HashSet<String>()
    /**
     * Holds one pairing-reply listener per followed address. All of them are disposed together in
     * onDestroy.
     */
    private val pairDisposables = CompositeDisposable()
    /**
     * The normalized address the classic receiver matches against. Only the most recent call's
     * device is followed.
     */
    private var classicAddress: String? = null
    /**
     * The address exactly as the page sent it, echoed back in pair-state events so the page can
     * match them.
     */
    private var classicPageAddress = ""
    /**
     * Created and registered on the first classic pairing call, and unregistered in onDestroy.
     */
    private var classicReceiver: BroadcastReceiver? = null

    /**
     * Returns null for every method except readAssetFile, which returns its text. With no context,
     * nothing runs.
     */
    override fun call(method: String, params: String?, callback: KuiklyRenderCallback?): Any? {
        val ctx = context ?: return null
        // Null or malformed params become an empty object, so every opt call below falls back to
        // its default.
        val data = runCatching { JSONObject(params ?: "{}") }.getOrDefault(JSONObject())
        when (method) {
            "closePage" -> closePage(ctx, data)
            "replacePage", "popToKuiklyPage" -> {
                val pageName = data.optString("pageName")
                val router = KuiklyRenderAdapterManager.krRouterAdapter ?: return null
                router.openPage(ctx, pageName, data.optJSONObject("pageData") ?: JSONObject())
                // popToKuiklyPage only opens the page; replacePage also closes the current one
                // after opening.
                if (method == "replacePage") router.closePage(ctx)
            }
            // The pages' device frames, sent the way the host's broadcast receiver writes them.
            "BLE_DATA" -> sendKuiklyEvent(ctx, "BLE_OP", data)
            "BLE_DATA_ARRAY" -> sendKuiklyEvent(ctx, "BLE_OP_LIST", data)
            // {name: params} goes to the host as the event name with its params.
            "notify" -> data.keys().forEach { name ->
                sendKuiklyEvent(ctx, name, data.optJSONObject(name) ?: JSONObject())
            }
            "keepBindDeviceInfo" -> sendKuiklyEvent(ctx, "keepBindDeviceInfo", data)
            "toast" -> Toast.makeText(ctx, data.optString("content"), Toast.LENGTH_SHORT).show()
            "vibrate" -> (ctx.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(50)
            "readAssetFile" -> {
                // A missing asset or an empty path gives null, which goes to both the callback and
                // the return value.
                val text = runCatching {
                    ctx.assets.open(data.optString("assetPath")).bufferedReader().use { it.readText() }
                }.getOrNull()
                callback?.invoke(text)
                return text
            }
            "UPDATE_POPUP" -> sendKuiklyEvent(ctx, "UPDATE_POPUP", JSONObject().put("triggerSource", params))
            // The device pages' scan, connect, pairing and Wi-Fi steps (DeviceBridgeModule).
            "startBleScan" -> startBleScan(ctx as? FragmentActivity ?: return null, data)
            "stopBleScan" -> scanDisposable?.dispose()
            "registerScanResultCallback" -> scanResultCallback = callback
            "unregisterScanResultCallback" -> scanResultCallback = null
            "connectBleDevice" -> connectBleDevice(ctx as? FragmentActivity ?: return null, data)
            "disconnectBleDevice" -> BleDeviceOperation.getInstance().disConnect(data.optString("address"))
            "openQrScanPage", "requestCameraPermission" -> requestPermissions(ctx, listOf(Manifest.permission.CAMERA)) {
                (ctx as? KuiklyRenderActivity)?.launchQrScanPage { _, _ -> null }
            }
            "requestBlePermission" -> requestPermissions(ctx, getBleRequestList()) {
                sendKuiklyEvent(ctx, "DEVICE_BLE_PERMISSION_GRANED", JSONObject())
            }
            "requestEnableBluetooth" -> enableBle(ctx as? FragmentActivity ?: return null)
            "connectClassicBluetoothDevice" -> connectClassicBluetoothDevice(ctx, data.optString("address"))
            "requestCurrentWifiSsid" -> sendWifiSsid(ctx)
            "openSystemWifiSettings" -> ctx.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            "requestWifiLocationPermission" -> requestPermissions(ctx, listOf(Manifest.permission.ACCESS_FINE_LOCATION)) {
                sendWifiSsid(ctx)
            }
            "requestWifiInfoCommands" -> {
                // The device's MQTT settings, as the native bind writes them after a bind (writeMqttInfo).
                val bean = gson(true).fromJson(data.optJSONObject("bindDeviceInfo")?.toString(), BindDeviceResultBean::class.java)
                val commands = JSONArray()
                // Each byte is sent as 0..255, so -1 becomes 255. A bean that fails to parse gives
                // an empty array.
                bean?.let { writeMqttInfo(ctx, it) }?.forEach { command -> commands.put(JSONArray(command.map { it.toInt() and 0xFF })) }
                callback?.invoke(JSONObject().put("sendValueArray", commands))
            }
        }
        return null
    }

    /**
     * Scans for durationMs with the app's client, for names holding one of targetKeywords (any name when there are
     * none). Bluetooth off or a missing permission ends the scan at once with its reason; a granted request then
     * tells the page to scan again.
     */
    private fun startBleScan(activity: FragmentActivity, data: JSONObject) {
        // Disposing first keeps at most one scan subscription alive.
        scanDisposable?.dispose()
        if (!isBleEnable(activity)) {
            sendScanState(activity, false, "bluetoothDisabled")
            return
        }
        // The permission grant only tells the page; it does not restart the scan, so the page must
        // call startBleScan again.
        if (!getBleRequestList().all { PermissionX.isGranted(activity, it) }) {
            sendScanState(activity, false, "blePermissionDenied")
            requestPermissions(activity, getBleRequestList()) {
                sendKuiklyEvent(activity, "DEVICE_BLE_PERMISSION_GRANED", JSONObject())
            }
            return
        }
        // With no BLE client, the scan ends with an empty reason.
        if (!MyApp.isClientInitialized) {
            sendScanState(activity, false, "")
            return
        }
        // Keywords and names are both uppercased, so "abc" matches "xABCy". A device with no name
        // counts as "", so it matches only when there are no keywords or one keyword is empty.
        val keywords = data.optJSONArray("targetKeywords")?.let { list -> List(list.length()) { list.optString(it).uppercase() } }.orEmpty()
        val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
        // Results are not deduplicated, so each matching advertisement is sent. The scan stops
        // after durationMs (default 30000), and either completion or an error reports not
        // scanning.
        scanDisposable = MyApp.rxBleClient.scanBleDevices(settings)
            .filter { result -> keywords.isEmpty() || keywords.any { (result.bleDevice.name ?: "").uppercase().contains(it) } }
            .take(data.optLong("durationMs", 30000), TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result -> sendScanResult(activity, result) },
                { sendScanState(activity, false, "") },
                { sendScanState(activity, false, "") })
        // Sent after subscribing. Results are observed on the main thread, so they reach the page
        // after this event.
        sendScanState(activity, true, "")
    }

    private fun sendScanResult(ctx: Context, result: ScanResult) {
        val device = JSONObject()
            .put("name", result.bleDevice.name ?: "")
            .put("address", result.bleDevice.macAddress)
            .put("advertisePacket", result.scanRecord.bytes.toHex().replace(" ", ""))
        val callback = scanResultCallback
        // A registered callback takes every result instead of the broadcast event.
        if (callback != null) callback(device) else sendKuiklyEvent(ctx, "DEVICE_SCAN_RESULT", device)
    }

    private fun sendScanState(ctx: Context, isScanning: Boolean, reason: String) {
        sendKuiklyEvent(ctx, "DEVICE_SCAN_STATE", JSONObject().put("isScanning", isScanning).put("reason", reason))
    }

    /**
     * Connects as a page of another platform does (crossPlatform), and hands the page the link's state and the
     * device's private pairing answer, which a bind page (needListenDeviceState false) gets from nowhere else.
     * The page writes as soon as it hears "connected", and the device drops what is written before its
     * notifications are set up, so the link counts as connected once they are (Notify_ENABLE).
     */
    private fun connectBleDevice(activity: FragmentActivity, data: JSONObject) {
        // A blank address returns without an event.
        val address = data.optString("address").takeIf { it.isNotBlank() } ?: return
        val host = activity as? KuiklyRenderActivity
        val connected = RxBleConnection.RxBleConnectionState.CONNECTED.toString()
        // add is false for an address already followed, so observers and the pairing listener are
        // added only once. connectDevice still runs on every call.
        if (connectingAddresses.add(address)) {
            LiveDataBus.get().with(DeviceConnectStateNotifier.channelKey(address), DeviceConnectAction::class.java)
                .observe(activity, Observer { action -> if (action.state != connected) host?.sendConnectState(action.state, address) })
            LiveDataBus.get().with("Notify_ENABLE").observe(activity, Observer { mac -> if (mac == address) host?.sendConnectState(connected, address) })
            pairDisposables.add(address.setRxBusListener { reply ->
                if (reply.siid == C300ISIID.SIID_PAIR.siidValue && (reply.funCode == 2 || reply.funCode == 6)) {
                    sendKuiklyEvent(activity, "DEVICE_PRIVATE_PAIR_STATE", JSONObject().put("address", address)
                        .put("isPairSuccess", reply.dataValueArray?.getOrNull(3)?.toInt() == 0))
                }
            })
        }
        // A blank spuCode is passed as null.
        BleDeviceOperation.getInstance().connectDevice(address, data.optString("spuCode").ifBlank { null }, false, crossPlatform = true)
        // A link that is already up reports no change.
        if (BleDeviceOperation.getInstance().getJalralorDevice(address)?.isNotifyEnable == true) {
            host?.sendConnectState(connected, address)
        }
    }

    /**
     * Bonds the device's classic Bluetooth (its speaker), as ConnectDeviceActivity.toBindDevice does: the pairing
     * succeeds when its audio link connects and fails when the bond is dropped.
     */
    private fun connectClassicBluetoothDevice(ctx: Context, address: String) {
        // checkBluetoothAddress needs uppercase hex, so " aa:bb:cc:dd:ee:ff" becomes
        // "AA:BB:CC:DD:EE:FF" before the check.
        val realAddress = address.trim().uppercase()
        if (!BluetoothAdapter.checkBluetoothAddress(realAddress)) {
            // A rejected address is reported with the page's raw string.
            sendClassicPairState(ctx, address, false)
            return
        }
        classicAddress = realAddress
        classicPageAddress = address
        if (classicReceiver == null) {
            classicReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // Events for any other device are ignored.
                    val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
                    if (device.address != classicAddress) return
                    if (intent.action == BluetoothDevice.ACTION_BOND_STATE_CHANGED) {
                        // A bond falling to BOND_NONE reports failure. Other bond states send
                        // nothing.
                        if (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1) == BluetoothDevice.BOND_NONE) {
                            sendClassicPairState(context, classicPageAddress, false)
                        }
                    } else if (intent.getIntExtra(BluetoothA2dp.EXTRA_PREVIOUS_STATE, 0) != BluetoothA2dp.STATE_CONNECTED
                        && intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, 0) == BluetoothA2dp.STATE_CONNECTED
                    ) {
                        sendClassicPairState(context, classicPageAddress, true)
                    }
                }
            }.also {
                ctx.registerReceiver(it, IntentFilter().apply {
                    addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                    addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                })
            }
        }
        // Without the BLE permissions, no bond is attempted and no event is sent.
        if (getBleRequestList().all { PermissionX.isGranted(ctx, it) }) {
            BluetoothAdapter.getDefaultAdapter().getRemoteDevice(realAddress).createBond()
        }
    }

    private fun sendClassicPairState(ctx: Context, address: String, isPairSuccess: Boolean) {
        sendKuiklyEvent(ctx, "DEVICE_CLASSIC_BLUETOOTH_PAIR_STATE", JSONObject().put("address", address).put("isPairSuccess", isPairSuccess))
    }

    /** The phone's Wi-Fi, as WifiInfoActivity reads it: its name needs the location permission. */
    private fun sendWifiSsid(ctx: Context) {
        val hasLocationPermission = PermissionX.isGranted(ctx, Manifest.permission.ACCESS_FINE_LOCATION)
        val wifiManager = ctx.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The name is empty without the location permission, with Wi-Fi off, or when the system
        // reports "<unknown ssid>". Quotes around it are removed.
        val ssid = (if (hasLocationPermission && wifiManager.isWifiEnabled) wifiManager.connectionInfo.ssid.replace("\"", "") else "")
            .let { if (it == "<unknown ssid>") "" else it }
        // is24GHz comes from the frequency alone, so it is read even when the name is hidden.
        sendKuiklyEvent(ctx, "DEVICE_WIFI_SSID_NOTIFY", JSONObject().put("ssid", ssid)
            .put("is24GHz", wifiManager.connectionInfo.frequency in 2401..2499).put("hasLocationPermission", hasLocationPermission))
    }

    /** Asks with the app's permission tips for what is missing, and runs [granted] once all of [permissions] are held. */
    private fun requestPermissions(ctx: Context, permissions: List<String>, granted: () -> Unit) {
        // A context that is not a FragmentActivity requests nothing, and granted never runs.
        val activity = ctx as? FragmentActivity ?: return
        requestScanPermission(activity, permissions, RequestCallback { allGranted, _, _ -> if (allGranted) granted() })
    }

    override fun onDestroy() {
        scanDisposable?.dispose()
        // Disposing stops all pairing listeners, including any added after this point.
        pairDisposables.dispose()
        classicReceiver?.let { context?.unregisterReceiver(it) }
        classicReceiver = null
    }

    /**
     * Each key of the params ({"isBind": true}) is handed back to the opener as a result extra.
     */
    private fun closePage(ctx: Context, data: JSONObject) {
        val activity = ctx as? Activity ?: return
        // Empty params finish the page without setting a result.
        if (data.length() > 0) {
            val result = Intent()
            // Boolean and Int keep their types. Anything else, such as a Long, a Double or a
            // nested object, is put as its string, so {"count":2,"name":"x"} gives an Int extra
            // and a String extra.
            data.keys().forEach { key ->
                when (val value = data.opt(key)) {
                    is Boolean -> result.putExtra(key, value)
                    is Int -> result.putExtra(key, value)
                    else -> result.putExtra(key, value.toString())
                }
            }
            activity.setResult(Activity.RESULT_OK, result)
        }
        activity.finish()
    }

    private fun sendKuiklyEvent(ctx: Context, eventName: String, data: JSONObject) {
        // Limited to this package and to receivers holding the KUIKLY_NOTIFY permission; eventName
        // and data travel as strings.
        ctx.sendBroadcast(
            Intent(BROADCAST_ACTION).setPackage(ctx.packageName)
                .putExtra("eventName", eventName)
                .putExtra("data", data.toString()),
            ctx.packageName + ".permission.KUIKLY_NOTIFY"
        )
    }

    companion object {
        private const val BROADCAST_ACTION = "com.tencent.kuikly.broadcast.hr.notify"
    }
}
