/*
 * Hosts a Kuikly-rendered page for a bound BLE device inside a fragment and relays data both ways
 * between that page and the device. On view creation it installs the render adapters, builds the
 * page's prop map from the BIND_DEVICE argument (or from the activity's pageData extra), opens the
 * page in hr_container, then starts watching connection-state changes and page broadcasts. Page
 * events arrive as broadcasts on the hr.notify action and become byte arrays written to the device
 * at deviceAddress. Device notifications and connection states go back to the page as broadcasts
 * on the same action, guarded by the package's KUIKLY_NOTIFY permission. deviceAddress is only
 * filled in by createPageData, so that call must come before the listeners are started.
 */
package com.jalralor.JalralorSmart

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.ralravan.common.service.BleDataSendService
import com.ralravan.common.service.CommonRouteServiceManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.reflect.TypeToken
import com.polidea.rxandroidble2.RxBleConnection
import com.jalralor.JalralorSmart.adapter.KRAPNGViewAdapter
import com.jalralor.JalralorSmart.adapter.KRFontAdapter
import com.jalralor.JalralorSmart.adapter.KRImageAdapter
import com.jalralor.JalralorSmart.adapter.KRLogAdapter
import com.jalralor.JalralorSmart.adapter.KRRouterAdapter
import com.jalralor.JalralorSmart.adapter.KRTextPostProcessorAdapter
import com.jalralor.JalralorSmart.adapter.KRThreadAdapter
import com.jalralor.JalralorSmart.adapter.KRUncaughtExceptionHandlerAdapter
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.deviceRouter.DeviceRouteContext
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.entiy.DeviceConnectAction
import com.jalralor.JalralorSmart.entiy.LangType
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.utils.toHex
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.kuikly.R
import com.jalralor.kuikly.databinding.H300HomepageBinding
import com.tencent.kuikly.core.render.android.adapter.KuiklyRenderAdapterManager
import com.tencent.kuikly.core.render.android.css.ktx.toList
import com.tencent.kuikly.core.render.android.css.ktx.toMap
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegatorDelegate
import com.tencent.kuikly.core.render.android.expand.module.getKuiklyEventName
import com.tencent.kuikly.core.render.android.expand.module.getKuiklyEventParams
import com.tencent.mmkv.MMKV
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Route(path = "/kuiklytest/H300HomePageFragment")
class H300HomePageFragment : BaseFragment<H300HomepageBinding>(
    H300HomepageBinding::inflate
), KuiklyRenderViewBaseDelegatorDelegate {
    private val TAG = "H300HomePageFragment"
    private val KEY_PAGE_DATA = "pageData"
    /**
     * Assigned in onViewCreated; onResume, onPause and onDestroyView all call into it, so they
     * depend on onViewCreated having run first.
     */
    private lateinit var kuiklyRenderViewDelegator: KuiklyRenderViewBaseDelegator
    private lateinit var hrContainerView: ViewGroup
    /**
     * Starts empty and is overwritten by createPageData with the page props' "mac" entry. It
     * becomes null when that key is absent, and the receiver and observers compare against it.
     */
    var deviceAddress: String ?= ""
        private set
    /**
     * Filled in onViewCreated and read by the two-argument sendIKREvent.
     */
    private var BROADCAST_PERMISSION = ""

    var mPageName = "H300HomePage"
        private set

    private lateinit var contextCodeHandler: ContextCodeHandler

    private val kuiklyReceiver = object: BroadcastReceiver(){

        override fun onReceive(context: Context, intent: Intent) {
            val eventName = intent.getKuiklyEventName()
            val eventParams = intent.getKuiklyEventParams()
            Log.i(TAG, "BLE_OP_LIST: $eventName $eventParams")
            BleDeviceOperation.getInstance().getJalralorDevice(deviceAddress)
            // Page commands that arrive while the host activity is not in the foreground are
            // dropped, not queued.
            if ((requireActivity() as BaseActivity<*>).isForeground() == false) {
                return
            }
            when(eventName) {
                "BLE_OP_LIST" -> {
                    // sendValueArray holds one entry per command, and each entry's text is itself
                    // a JSON array of byte values. For example, ["[1,2]","[3]"] gives two
                    // commands, {1,2} and {3}.
                    val array = eventParams.optJSONArray("sendValueArray")
                    val commands = array?.toList()?.map {
                        jsonConvertStringListToByteArray(it.toString()).apply {
                            Log.i(TAG + "BLE_OP_LIST", toHex(jsonConvertStringListToByteArray(it.toString())))
                        }
                    }
                    // The batch goes to the device only while it is connected; otherwise it is
                    // discarded with no reply to the page.
                    if (commands != null) {
                        if (BleDeviceOperation.getInstance().isConnected(deviceAddress)) {
                            BleDeviceOperation.getInstance().offerValue(commands, deviceAddress)
                        }
                    }
                }

                "BLE_OP" -> {
                    // sendValue must be a JSON string such as "[16,32]"; any other type fails the
                    // cast and throws inside onReceive.
                    val sendValue = eventParams.opt("sendValue")
                    if (sendValue != null) {
                        val byteArray = jsonConvertStringListToByteArray(sendValue as String)
                        if (byteArray != null) {
                            BleDeviceOperation.getInstance().writeData(byteArray, deviceAddress)
                            info(TAG, "onReceive: ${toHex(byteArray)}")
                        }
                    }
                    info(TAG, "onReceive: $deviceAddress")
                }
            }
        }
    }

    /**
     * Parses a JSON array of numbers into bytes, one byte per element. An empty array gives an
     * empty ByteArray.
     */
    fun jsonConvertStringListToByteArray(input: String): ByteArray {
        return try {
            // 解析JSON字符串为JSONArray
            val jsonArray = JSONArray(input)
            val byteArray = ByteArray(jsonArray.length())

            // 遍历转换每个元素
            for (i in 0 until jsonArray.length()) {
                val element = jsonArray.get(i)
                // Ints and numeric strings are truncated to their low 8 bits: "255" gives -1 and
                // 256 gives 0. A non-numeric string throws NumberFormatException, and any other
                // element type (for example 1.5, or a value too large for Int) throws
                // IllegalArgumentException.
                byteArray[i] = when (element) {
                    is Int -> element.toByte()
                    is String -> element.toInt().toByte()
                    else -> throw IllegalArgumentException("无效元素类型: $element")
                }
            }
            byteArray
        } catch (e: JSONException) {
            // Only malformed JSON is wrapped here; the element errors above propagate unchanged.
            throw IllegalArgumentException("无效的JSON格式", e)
        }
    }

    // 1. 业务需要数据序列化 提供给 Kuikly 页面
    private fun createPageData(): MutableMap<String, Any> {
        // Height unit preference, with 0 when it was never stored.
        val unitMeasure = MMKV.defaultMMKV().decodeInt("KEY_UNIT_MEASURE", 0)
        // When arguments or the key are missing, this yields the text "null", which Gson parses to
        // a null bean.
        val device = arguments?.get("BIND_DEVICE").toString()
        val bindDevice = gson(true).fromJson<BindDeviceResultBean>(device, object : TypeToken<BindDeviceResultBean>() {}.type)
        val deviceRouteContext = DeviceRouteContext()
        val kuiklyData = deviceRouteContext.getKuiklyData(bindDevice)
        // Falls back to the activity's pageData extra when the device route yields no Kuikly data.
        val propMap = kuiklyData?.toMap() ?: argsToMap()

        deviceAddress = propMap["mac"]?.toString()

        propMap.put("appId", 1)
        propMap.put("HeightUnit", unitMeasure)
        propMap.put("isNightMode", (requireActivity() as BaseActivity<*>).isDarkMode())
        propMap.put("isPad", (requireActivity() as BaseActivity<*>).isPad(requireContext()))
        propMap.put("isFoldDevice", BaseActivity.isFoldDevice)

        val language = Locale.getDefault().language
        var langName = ""
        // A missing KEY_LanguageType string makes Gson return null, so the loop is skipped and
        // LANGUAGE_NAME is not set. Every entry whose sysAndroidName contains the system language
        // matches, and the last match wins. With language "zh", entries "zh-CN" then "zh-TW" leave
        // the name from "zh-TW".
        gson(true).fromJson<ArrayList<LangType>>(
            MMKV.defaultMMKV().decodeString("KEY_LanguageType"),
            object :TypeToken<ArrayList<LangType>>(){}.type)?.forEach {
                if (it.sysAndroidName.orEmpty().lowercase().contains(language.lowercase())) {
                    langName = it.langTypeKeyName ?: ""
                    propMap.put("LANGUAGE_NAME", langName)
                }
        }
        info(TAG, "createPageData: ${deviceAddress}")
        val address = deviceAddress
        if (address != null) {
            val service = CommonRouteServiceManager.provide<BleDataSendService>(BleDataSendService::class.java)
            service?.init(requireContext())
            val deviceState = service?.getDeviceState(address)
            val connectState = deviceState?.toString()
            // The page's state codes are CONNECTED → 0, CONNECTING → 2, and anything else,
            // including a null state, → 1. sendConnectState uses the same mapping, so the two must
            // change together.
            val state = when (connectState) {
                RxBleConnection.RxBleConnectionState.CONNECTED.toString() -> 0
                RxBleConnection.RxBleConnectionState.CONNECTING.toString() -> 2
                else -> 1
            }
            propMap.put("connectState", state)
        }
        info(TAG, "createPageData: ${Locale.getDefault().language} ${propMap}")

        return propMap
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        info(TAG, "onViewCreated: ")
        // 2. 初始化所需 KuiklyAdapter
        setupAdapterManager()
        BROADCAST_PERMISSION = requireActivity().applicationContext?.packageName + ".permission.KUIKLY_NOTIFY"
        contextCodeHandler = ContextCodeHandler(requireContext(), mPageName)
        // 3. 创建 Kuikly 页面
        kuiklyRenderViewDelegator = contextCodeHandler.initContextHandler()
        hrContainerView = view.findViewById(R.id.hr_container)
        // createPageData runs here and sets deviceAddress, which is why the listeners are started
        // only after this line.
        contextCodeHandler.openPage(hrContainerView, mPageName, createPageData())
        KRRouterAdapter.addPage(mPageName)

        // 注册广播接收器
        listenDeviceData()
        registerReceiver()

        // Starts the device listener only when the page props supplied a MAC address.
        deviceAddress?.let {
            initC300DeviceListener(it)
        }
    }

    override fun showNotifyData(it: C300_NOTIFY_DATA) {
        super.showNotifyData(it)
        // Forwards the raw notification bytes to the page off the main thread; a null source array
        // sends nothing.
        lifecycleScope.launch(Dispatchers.IO) {
            it.soucreValueArrar?.apply {
                info(TAG, "showNotifyData: ${toHex(this)}")
                sendBleDataToKuikly(this)
            }
        }
    }

    /**
     * Registers against the activity; onDestroyView unregisters it, so each view creation must be
     * matched by exactly one registration.
     */
    fun registerReceiver() {
        val packageName = requireActivity().applicationContext?.packageName

        val BROADCAST_PERMISSION = "$packageName.permission.KUIKLY_NOTIFY"

        val intentFilter = IntentFilter("com.tencent.kuikly.broadcast.hr.notify")

        // From API 34, receivers registered at runtime must declare an export flag. The permission
        // argument still limits senders to apps holding KUIKLY_NOTIFY.
        if (Build.VERSION.SDK_INT >= 34) {
            requireActivity().registerReceiver(kuiklyReceiver, intentFilter, BROADCAST_PERMISSION, null, Context.RECEIVER_EXPORTED)
        } else {
            requireActivity().registerReceiver(kuiklyReceiver, intentFilter, BROADCAST_PERMISSION, null)
        }
    }


    fun sendBleDataToKuikly(byteArray: ByteArray) {
        //当需要发送时，去判断页面是否Resume了，若Resume了，则向KR页面发送数据
        info(TAG, "sendBleDataToKuikly: ${KRRouterAdapter.lastKuiklyPageName}")
        // Data is delivered only while this fragment is resumed or while the H300HomeDialog page
        // is on top; otherwise it is dropped.
        if (this.isResumed || KRRouterAdapter.lastKuiklyPageName == "H300HomeDialog") {
            lifecycleScope.launch(Dispatchers.IO) {
                info(TAG,"sendBleDataToKuikly: ${toHex(byteArray)}")
                // Spaces are removed from the hex text before it is sent. deviceAddress!! throws
                // if the page props had no MAC.
                val kuiklyData = KuiklyRenderActivity.KuiklyData(deviceAddress!!, toHex(byteArray).replace(" ", ""))
                sendIKREvent("BleData",
                    JSONObject().apply {
                        put("deviceValue", kuiklyData.toJson())
                        put("pageName", mPageName)
                    }.toString()
                )
            }
        }
    }

    /**
     * 发送 Kuikly 事件
     * eventName String 事件名
     * data String 数据
     * */
    private fun sendIKREvent(eventName: String, data: String) {
        val context = requireActivity()
        // setPackage limits delivery to this app, and the permission argument means only receivers
        // holding KUIKLY_NOTIFY get the event.
        val intent = Intent("com.tencent.kuikly.broadcast.hr.notify").apply {
            setPackage(context.packageName)
            putExtra("eventName", eventName)
            putExtra("data", data)
        }
        context.sendBroadcast(intent, BROADCAST_PERMISSION)
    }

    /**
     * argsToMap Activity 中提取数据扔给 Kuikly 页面
     * */
    private fun argsToMap(): MutableMap<String, Any> {

        info(TAG, "argsToMap: ${requireActivity().intent?.getStringExtra(KEY_PAGE_DATA)}")

        // With no pageData extra, the page gets an empty prop map; an extra that is not valid JSON
        // throws JSONException.
        val json = requireActivity().intent?.getStringExtra(KEY_PAGE_DATA)?.let { JSONObject(it) } ?: return mutableMapOf()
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

    /**
     * Config Kuikly KuiklyRenderAdapterManager Adapter
     * */
    private fun setupAdapterManager() {
        if (KuiklyRenderAdapterManager.krImageAdapter == null) {
            KuiklyRenderAdapterManager.krImageAdapter =
                KRImageAdapter(requireActivity().applicationContext)
        }
        if (KuiklyRenderAdapterManager.krLogAdapter == null) {
            KuiklyRenderAdapterManager.krLogAdapter = KRLogAdapter
        }
        if (KuiklyRenderAdapterManager.krUncaughtExceptionHandlerAdapter == null) {
            KuiklyRenderAdapterManager.krUncaughtExceptionHandlerAdapter =
                KRUncaughtExceptionHandlerAdapter
        }
        if (KuiklyRenderAdapterManager.krFontAdapter == null) {
            KuiklyRenderAdapterManager.krFontAdapter = KRFontAdapter
        }
        if (KuiklyRenderAdapterManager.krRouterAdapter == null) {
            KuiklyRenderAdapterManager.krRouterAdapter = KRRouterAdapter()
        }
        if (KuiklyRenderAdapterManager.krThreadAdapter == null) {
            KuiklyRenderAdapterManager.krThreadAdapter = KRThreadAdapter()
        }
        if (KuiklyRenderAdapterManager.krAPNGViewAdapter == null) {
            KuiklyRenderAdapterManager.krAPNGViewAdapter = KRAPNGViewAdapter()
        }
        if (KuiklyRenderAdapterManager.krTextPostProcessorAdapter == null) {
            KuiklyRenderAdapterManager.krTextPostProcessorAdapter = KRTextPostProcessorAdapter()
        }
    }

    fun listenDeviceData() {
        val data = LiveDataBus.get().with("Notify_ConnectedState", DeviceConnectAction::class.java)
        // Bound to viewLifecycleOwner, so the observer is removed with the view and cannot fire
        // into a destroyed page.
        data.observe(viewLifecycleOwner) {
            Log.i(TAG, "listenerDeviceState: ${it.state}")
            // Events for other devices, or events without a MAC, are ignored.
            if (it.macAddress == null || it.macAddress != deviceAddress) {
                return@observe
            }
            //连接状态所对应的数据
            sendConnectState(it.state)

        }
    }

    fun sendConnectState(s: String?) {
        val context = requireActivity()
        val data = JSONObject().apply {
            put("connectState", when (s) {
                RxBleConnection.RxBleConnectionState.CONNECTED.toString() -> 0
                RxBleConnection.RxBleConnectionState.CONNECTING.toString() -> 2
                else -> 1
            })
            put("macAddress", deviceAddress)
        }.toString()
        sendIKREvent(context, "DEVICE_CONNECT_STATE",data)
    }

    private fun sendIKREvent(context: Context, eventName: String, data: String) {
        // Builds the same permission string from the given context instead of reading the field,
        // so it works even if the field was never filled.
        val BROADCAST_PERMISSION = context.applicationContext.packageName + ".permission.KUIKLY_NOTIFY"

        val intent = Intent("com.tencent.kuikly.broadcast.hr.notify").setPackage(context.packageName)
        intent.putExtra("eventName", eventName)
        intent.putExtra("data", data)
        context.sendBroadcast(intent, BROADCAST_PERMISSION)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the Kuikly view and unregisters the receiver, mirroring the setup in
        // onViewCreated; calling this twice would make the unregister throw.
        kuiklyRenderViewDelegator.onDetach()
        requireActivity().unregisterReceiver(kuiklyReceiver)
    }
}
