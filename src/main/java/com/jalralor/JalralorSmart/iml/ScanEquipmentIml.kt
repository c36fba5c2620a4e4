/*
 * Implements the equipment-scan service. startScan requests connection permissions and, once all
 * are granted, opens the DefinedActivity route with the caller's request code. connected then
 * reads the HmsScan from the returned intent. A code starting with "JALRALOR" carries JSON parsed
 * into ScanInfo for a MAC. An already bound MAC only shows a toast; otherwise ScanConnect looks
 * for the device, and what it finds is packed into JSON and sent to a Kuikly page. init must be
 * called first with an activity, because connected and openKuiklyConnectPage use mContext for the
 * toast, for ScanConnect and for closing the page.
 */
package com.jalralor.JalralorSmart.iml

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.ralravan.common.router.CommonRouterManger
import com.ralravan.common.service.ScanEquipmentService
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.huawei.hms.ml.scan.HmsScan
import com.permissionx.guolindev.callback.RequestCallback
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.ScanInfo
import com.jalralor.JalralorSmart.scan.ScanConnect
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.preConnectDevice
import org.json.JSONArray
import org.json.JSONObject

@Route(path = "/module_equipment/ScanEquipmentIml")
class ScanEquipmentIml :ScanEquipmentService {
    var mContext:Context?=null

    private val TAG = "ScanEquipmentIml"
    override fun startScan(activity: FragmentActivity, requestCode: Int) {
//       如果不想在设备连接这个模块确认权限，也可以放在调用者模块确保权限然后直接调用跳转逻辑
        info(TAG, "startScan: "+activity)
        preConnectDevice(activity, true, object : RequestCallback{
            override fun onResult(
                allGranted: Boolean,
                grantedList: MutableList<String>,
                deniedList: MutableList<String>
            ) {
                // When any permission is denied, nothing further happens; navigation takes place
                // only when allGranted is true.
                info(TAG, "onResult: "+allGranted)
//                    跳转
                if (allGranted){
                    // The previous-page tracking name is set only when the calling activity's
                    // class name contains "HomePage"; from any other page, null is passed.
                    val firstPageName=
                        if (activity.localClassName.contains("HomePage")){
                            getPageViewName(
                                "HomePage",
                                "ScanQrCodePage"
                            )
                        }else{
                            null
                        }
                    CommonRouterManger.getInstance().navigationActivity(
                        "/module_equipment/DefinedActivity",
                        activity, requestCode,
                        "KEY_FirstPageName" to firstPageName // 上个页面埋点名称
                    )
                }
            }
        })
    }

    override fun connected(intent: Intent) {
        // The cast throws if the "scanResult" extra is missing or is not an HmsScan.
        val hmsScan = intent.getParcelableExtra<Parcelable>("scanResult") as HmsScan
        var scanCode = hmsScan.originalValue
        if (scanCode.isNullOrEmpty())return
        // Codes without the leading "JALRALOR" are ignored. substring(9) drops the eight prefix
        // letters plus one following character.
        if (scanCode.indexOf("JALRALOR")==0) {
            val index = 9
            scanCode=scanCode.substring(index)
            val fromJson = Gson().fromJson(scanCode, ScanInfo::class.java)
            Log.i(TAG, "onActivityResult: " + fromJson.MAC)
            // A null MAC falls back to an empty string before the bound check and the device
            // search.
            val macString = fromJson.MAC ?: ""
            // The toast path casts mContext to BaseActivity, so the context given to init must be
            // one.
            if (checkIsBind(macString)){
                (mContext as BaseActivity<*>).showTopToast("已绑定该设备")
            }else{
                // 引导gatt连接
                val connect = ScanConnect(macString, mContext!!)
                        // The listener is set before startScan so that a device found during the
                        // scan is delivered to it.
                        connect.setFindDeviceListener(object : ScanConnect.FindDeviceListener {
                    override fun findDevice(objects: Array<Any?>) {
                        //  连接页面在Kuikly项目。跳转至新页面，之后的搜索连接都在 Kuikly 项目
                        openKuiklyConnectPage(objects)
                    }
                })
                connect.startScan()
                info(TAG, "connected: ")
            }
        }

    }

    /**
     * 作用：把扫描到的设备信息，带着跳转到 Kuikly 连接页面
     * 参数：
     * - objects[0] → String：deviceName（原生扫描到的设备名）
     * - objects[1] → String：mac（原生扫描到的设备MAC地址）
     * - objects[2] → String：spuCode（设备类型编码）
     */
    private fun openKuiklyConnectPage(objects: Array<Any?>) {
        // 1️⃣ 从扫描回调数组中按下标,取出扫描到的设备名称
        val scanDeviceName = objects.getOrNull(0) as? String ?: ""
        // 2️⃣ 从数组中取出 MAC 地址（用于设备唯一标识）
        val deviceAddress = objects.getOrNull(1) as? String ?: return
        // 3️⃣ 从数组中取出设备类型编码（spuCode）
        val spuCode = objects.getOrNull(2) as? String ?: return

        // The early returns above leave the page open without navigating when the address or
        // spuCode is not a String at its index; a missing name only becomes an empty string.
        val json = JSONObject()

        // 把设备展示用的名称传给 Kuikly，从原生多语言工具取当前语言环境的名称
        mContext?.let { ctx ->
            val displayName = getShowText("device_name_t6", ctx)
            // If the localized text is null, "T6" is used; if mContext is null, the deviceName key
            // is left out of the JSON entirely.
            json.put("deviceName", displayName ?: "T6")
        }

        // 把扫描到的设备名传给 Kuikly
        json.put("scanDisplayName", scanDeviceName)

        json.put("deviceAddress", deviceAddress)
        json.put("spuCode", spuCode)

        // 品类key
        json.put("categoryKey", "C05A01")

        json.put("needListenDeviceState", false)

        // 设备列表项配置
        val listItem = JSONObject()
        listItem.put("id", "T6")
        listItem.put("name", "T6智能人体工学椅")

        listItem.put("nameKey", "device_name_t6")

        // The same spuCode is sent both at the top level and in the list item.
        listItem.put("spuCode", spuCode)

        listItem.put(
            "scanKeywords",
            JSONArray().put("JALRALOR CHAIR T6")
        )
        listItem.put("listImageUrl", "assets://device/device_a_plus.webp")

        json.put("deviceListItem", listItem)
// 连接成功后打开的页面
        if (spuCode == "C05A01A02") {
            // C300 连接成功后打开的页面
            json.put("connectSuccessPage", "native/c300_chair_manager")
        } else if (spuCode == "C05A01A01") {
            // For any spuCode other than these two, the connectSuccessPage key is left out of the
            // page data.
            json.put("connectSuccessPage", "native/t6_chair_manager")
        }

// 跳转 Kuikly
        CommonRouterManger.getInstance().navigationActivityParams(
            "/kuiklytest/KuiklyRenderActivity",
            "pageName" to "DeviceBleConnectPager",
            "pageData" to json.toString()
        )

        // 关闭当前页面
        (mContext as? Activity)?.finish()

    }

    override fun init(mContext: Context) {
        this.mContext=mContext
    }

    /**
     * 检测该设备是否绑定过
     */
    fun checkIsBind(address:String):Boolean{
        // A missing DAO or a null result yields false. Addresses must match exactly, so "AA:BB"
        // and "aa:bb" count as different devices.
        return DbHelper.getInstance().bindEquipmentInfoDao
            ?.loadAllBindDevices()
            ?.any { it.macAddress == address } ?: false
    }
}
