/*
 * Hosts the H300HomeDialog Kuikly page and links it to native BLE and device storage. onCreate
 * reads the pageData JSON extra, takes the MAC address from it, builds the page's start data with
 * createPageData, opens the page in the frame layout and then registers kuiklyReceiver. Events
 * that the page broadcasts reach kuiklyReceiver, which picks a branch by event name: BLE writes,
 * the device DAO, the app's bound-device refresh or the massage-mode store. The lifecycle
 * overrides pass resume, pause and detach on to the render delegator, and onDestroy unregisters
 * the receiver.
 */
package com.jalralor.JalralorSmart

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.ralravan.common.service.BleDataSendService
import com.ralravan.common.service.CommonRouteServiceManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.reflect.TypeToken
import com.polidea.rxandroidble2.RxBleConnection
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.LangType
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.saveC300MassageModesToNative
import com.jalralor.JalralorSmart.utils.toHex
import com.jalralor.kuikly.databinding.ActivityKuiklyDialogBinding
import com.tencent.kuikly.core.render.android.css.ktx.toList
import com.tencent.kuikly.core.render.android.css.ktx.toMap
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import com.tencent.kuikly.core.render.android.expand.module.getKuiklyEventName
import com.tencent.kuikly.core.render.android.expand.module.getKuiklyEventParams
import com.tencent.mmkv.MMKV
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

/**
 * 打开 H300HomeDialog 页面的Activity
 */
@Route(path = "/kuiklytest/KuiklyDialogActivity")
class KuiklyDialogActivity :
    BaseActivity<ActivityKuiklyDialogBinding>(ActivityKuiklyDialogBinding::inflate) {

    companion object

    /**
     * Created through contextCodeHandler in onCreate and used by onResume, onPause and onDestroy,
     * so it has to be set before any of those calls.
     */
    private lateinit var kuiklyRenderViewDelegator: KuiklyRenderViewBaseDelegator

    private lateinit var contextCodeHandler: ContextCodeHandler
    /**
     * Set from the "mac" field of the pageData extra in onCreate before createPageData runs,
     * because that method reads it for the connection state. Each receiver branch that targets a
     * device uses it.
     */
    var macAddress: String? = null
        private set
    private val TAG = "KuiklyDialogActivity"


    /**
     * Handles the Kuikly notify broadcasts. Each event carries a name that picks a branch below
     * and a JSON params object, and names that match no branch are ignored.
     */
    private val kuiklyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val receiverEventName = intent.getKuiklyEventName()
            val receiverEventParams = intent.getKuiklyEventParams()
            Log.i(TAG, "BLE_OP_LIST: ${receiverEventName} ${receiverEventParams}")
            BleDeviceOperation.instance.getJalralorDevice(macAddress)
            when (receiverEventName) {
                "BLE_OP" -> {
                    // sendValue holds a JSON array as a string, for example "[1,2]", which becomes
                    // the bytes 0x01 0x02 and is written once to this device.
                    val sendValue = receiverEventParams.opt("sendValue")
                    if (sendValue != null) {
                        val dataList = jsonConvertStringListToByteArray(sendValue as String)
                        dataList?.let {
                            BleDeviceOperation.instance.writeData(it, macAddress)
                            info(TAG, "onReceive: ${it.toHex()}")
                        }
                    }
                    info(TAG, "onReceive: $macAddress")

                }
                "BLE_OP_LIST" -> {
                    // Each array element is itself a byte-list string. All of them are converted
                    // first and then queued together, but only when the device is connected;
                    // otherwise the batch is not sent.
                    val sendValueArray = receiverEventParams.optJSONArray("sendValueArray")
                    sendValueArray?.let {
                        val dataList = mutableListOf<ByteArray>()
                        sendValueArray.toList().forEach {
                            dataList.add(jsonConvertStringListToByteArray(it.toString()))
                            Log.i("BLE_OP_LIST", jsonConvertStringListToByteArray(it.toString()).toHex().toString())
                        }
                        if (BleDeviceOperation.instance.isConnected(macAddress)) {
                            BleDeviceOperation.instance.offerValue(
                                dataList,
                                macAddress
                            )
                        }
                    }
                }
                "DeskModeList" -> {
                    // The content object is parsed into a bound-device record. If the stored
                    // record for this MAC is marked as the current device, the flag is set true on
                    // the parsed record so the update keeps it.
                    val contentString = receiverEventParams?.optJSONObject("content").toString()
                    val fromJson = gson(true).fromJson<BindDeviceResultBean>(
                        contentString,
                        object :
                            TypeToken<BindDeviceResultBean>() {}.type
                    )
                    val deviceInfo = DbHelper.instance.bindEquipmentInfoDao?.queryDevice(macAddress!!)
                    if (deviceInfo != null && deviceInfo.isCurrentDevice == true) {
                        fromJson.isCurrentDevice = true
                    }
                    DbHelper.instance.bindEquipmentInfoDao?.updateDevice(fromJson)
                }
                "DeviceUnbind" -> {
                    CommonApp.intance.refreshBindEquipmentInfo(null, null)
                }

                "saveC300MassageModeName" -> {
                    val sendValueArray = receiverEventParams.optJSONArray("massageMode")
                    saveC300MassageModesToNative(macAddress,sendValueArray)
                }

                "UpdateDeviceInfo" -> {
                    // Looks up the record by equipmentId (optInt gives 0 when the key is absent),
                    // replaces its nameV2 and writes it back through insert. Nothing is written
                    // when no record matches.
                    val nameV2 = receiverEventParams.optString("nameV2")
                    val equipmentId = receiverEventParams.optInt("equipmentId")
                    val bindEquipmentInfoDao = DbHelper.instance.bindEquipmentInfoDao
                    val deviceInfo = bindEquipmentInfoDao?.queryDevice(equipmentId)
                    if (deviceInfo != null && nameV2 != null) {
                        deviceInfo.nameV2 = nameV2
                        bindEquipmentInfoDao?.insert(deviceInfo)
                    }
                }
            }
        }

    }


    /**
     * Builds the start data for the Kuikly page. It begins with the pageData extra's fields and
     * adds app settings on top, so these keys overwrite any with the same name in the extra.
     * HeightUnit is the stored unit setting, or 0 when it is unset.
     */
    private fun createPageData(): MutableMap<String, Any> {
        val decodeInt = MMKV.defaultMMKV().decodeInt("KEY_UNIT_MEASURE", 0)
        val map = argsToMap()
        map["appId"] = 1
        map["HeightUnit"] = decodeInt
        map["isNightMode"] = isDarkMode()
        map["isPad"] = isPad(this)
        map["isFoldDevice"] = isFoldDevice
        val language = Locale.getDefault().language
        val decodeString = MMKV.defaultMMKV().decodeString("KEY_LanguageType")
        var langArray: MutableList<LangType>? = null
        if (decodeString != null) {
            langArray =
                gson(true).fromJson<MutableList<LangType>>(decodeString, object : TypeToken<MutableList<LangType>>() {}.type)
        }
        // Picks the entry whose sysAndroidName contains the system language code, ignoring case.
        // The loop does not stop at the first match, so with system language "en" and two entries
        // containing "en", the later entry wins.
        langArray?.let {
            for (langType in it) {
                if ((langType.sysAndroidName ?: "").lowercase().contains(language.lowercase())) {
                    map["LANGUAGE_NAME"] = langType.langTypeKeyName?:""
                }
            }

        }

        macAddress?.let {
            val service = CommonRouteServiceManager.provide(BleDataSendService::class.java)
            service?.init(this)
            val state = service?.getDeviceState(it) ?.toString()

            // Maps the BLE state to a number for the page: CONNECTED gives 0, CONNECTING gives 2,
            // and any other result, including a missing service or state, gives 1.
            val finalState = if(state != RxBleConnection.RxBleConnectionState.CONNECTED.toString()){
                if (state == RxBleConnection.RxBleConnectionState.CONNECTING.toString())2 else 1
            }else{
                0
            }
            map["connectState"] = finalState
        }
        info(TAG, "createPageData: ${Locale.getDefault().language} $map")
        return map
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The handler must exist and hand over its delegator before openPage. macAddress must also
        // be set before createPageData is evaluated as openPage's argument.
        contextCodeHandler = ContextCodeHandler(this, "H300HomeDialog")
        kuiklyRenderViewDelegator = contextCodeHandler.initContextHandler()
        val stringExtra = intent.getStringExtra("pageData") ?: "{}"
        val json = JSONObject(stringExtra)
        macAddress = json.optString("mac")
        contextCodeHandler.openPage(
            binding.frameLayout,
            "H300HomeDialog",
            createPageData()
        )
        setStatusBarDarkMode(true, 0)
        fitEdgeToEdge(binding.root)
        registerReceiver()
    }

    /**
     * Returns an empty map when there is no pageData extra. Otherwise it returns the extra's JSON
     * fields as a mutable map, which createPageData then extends.
     */
    private fun argsToMap(): MutableMap<String, Any> {
        val stringExtra = intent.getStringExtra("pageData")?:return mutableMapOf()
        val json = JSONObject(stringExtra)
        return json.toMap()
    }

    override fun onResume() {
        super.onResume()
        kuiklyRenderViewDelegator.onResume()
    }

    override fun onPause() {
        super.onPause()
        kuiklyRenderViewDelegator.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        kuiklyRenderViewDelegator.onDetach()
        // Matches the single registration made in onCreate.
        unregisterReceiver(kuiklyReceiver)
    }

    /**
     * 注册广播接收器
     */
    fun registerReceiver() {
        // Only senders that hold this app-specific permission can deliver to the receiver.
        val permissionName = "${applicationContext.packageName}.permission.KUIKLY_NOTIFY"
        val filter =
            IntentFilter("com.tencent.kuikly.broadcast.hr.notify")
        // From API 34, a receiver registered at runtime must declare whether it is exported. Here
        // it is exported, and the permission limits who can send to it.
        if (Build.VERSION.SDK_INT >= 34) {

            registerReceiver(kuiklyReceiver, filter, permissionName, null, RECEIVER_EXPORTED)
        } else {
            registerReceiver(kuiklyReceiver, filter, permissionName, null)
        }
    }

    /**
     * Turns a JSON array string of numbers, given as ints or numeric strings, into bytes, keeping
     * only the low 8 bits of each: "[1,\"255\",300]" gives 0x01, 0xFF (-1) and 0x2C. A non-numeric
     * string throws NumberFormatException, any other element type such as 1.5 throws
     * IllegalArgumentException, and malformed JSON is rethrown as IllegalArgumentException.
     */
    fun jsonConvertStringListToByteArray(input: String): ByteArray {
        try {
            // 解析JSON数组为JSONArray对象
            val jsonArray = JSONArray(input)
            val bytes = ByteArray(jsonArray.length())
            // 逐个元素转换，自动处理Int/String混合类型
            for (i in 0 until jsonArray.length()) {
                val value = jsonArray.get(i)
                val intValue = when (value) {
                    is Int -> value
                    is String -> value.toInt()
                    else -> throw IllegalArgumentException("无效元素类型: $value")
                }
                bytes[i] = intValue.toByte()
            }

            return bytes
        } catch (e: JSONException) {
            throw IllegalArgumentException("无效的JSON格式", e)
        }
    }


}
