/*
 * Wraps calls from Kuikly pages to the native host behind one module: each public method packs its
 * arguments into a JSONObject, turns it into a string and hands it to toNative under a fixed
 * method name. Most calls go through callNativeMethod with the sync flag false, while
 * readAssetFile uses syncCallNativeMethod with it true. replacePage, popToKuiklyPage and
 * updatePopup call toNative directly. Methods that need the current page look it up through
 * PagerManager with this module's pagerId.
 */
package com.example.sihookuiklydemo.base

import com.tencent.kuikly.core.manager.PagerManager
import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

open class BridgeModule : Module() {

    companion object {}

    override fun moduleName() = "HRBridgeModule"

    /**
     * 替换页面
     */
    fun replacePage(pageName: String, pageData: JSONObject?, clearHistory: Boolean) {
        val params = JSONObject()
        params.put("pageName", pageName)
        params.put("clearHistory", clearHistory)
        // When pageData is null the key is left out entirely, so native sees no pageData field
        // rather than a null value.
        if (null != pageData) {
            params.put("pageData", pageData)
        }
        toNative(false, "replacePage", params.toString(), null)
    }

    /**
     * 页面跳转
     */
    fun popToKuiklyPage(pageName: String, pageData: JSONObject?=null, clearHistory: Boolean =false) {
        val params = JSONObject()
        params.put("pageName", pageName)
        if (null != pageData) {
            params.put("pageData", pageData)
        }
        params.put("clearHistory", clearHistory)
        toNative(false, "popToKuiklyPage", params.toString(), null)
    }

    /**
     * 通知native关闭当前页面，附带一个布尔参数
     */
    fun closePage(name:String, value:Boolean) {
        // The caller picks the single key, e.g. closePage("refresh", true) sends {"refresh":true}.
        val params = JSONObject()
        params.put(name, value)
        callNativeMethod("closePage", params)
    }
    fun closePage() {
        callNativeMethod("closePage", null)
    }


    /**
     * 发送BLE数据
     */
    fun sendBleData(jsData: JSONObject){
        // Writes into the caller's own object, so a JSONObject passed in again already carries
        // pageName.
        jsData.put("pageName", PagerManager.getPager(pagerId).pageName) //必须补充当前pageName当作id,不同界面获取结果
        callNativeMethod("BLE_DATA", jsData)
    }

    /**
     * 发送BLE数据
     */
    fun sendBleDataArray(jsData: JSONObject){
        jsData.put("pageName", PagerManager.getPager(pagerId).pageName) //必须补充当前pageName当作id,不同界面获取结果
        callNativeMethod("BLE_DATA_ARRAY", jsData)
    }


    /**
     * 发送通知：Android交给native处理，其他平台走NotifyModule
     */
    fun sendNotify(name: String, params:JSONObject) {
        val hrModule:NotifyModule
        // A null pageData takes the non-Android branch. On Android the payload is nested under
        // name, e.g. name "a" sends {"a":{...}} to native "notify".
        if(pageData?.isAndroid == true){
            val callbackParams = JSONObject()
            callbackParams.put(name, params)
            callNativeMethod("notify", callbackParams)
        }else {
            hrModule = PagerManager.getPager(pagerId).acquireModule<NotifyModule>("KRNotifyModule")
            hrModule.postNotify( name, params)
        }
    }

    /**
     * 保存绑定的设备信息
     */
    fun keepBindDeviceInfo(bindDeviceInfo: JSONObject?){
        // A null device info sends nothing to native.
        bindDeviceInfo ?: return
        val params = JSONObject()
        params.put("bindDeviceInfo", bindDeviceInfo)
        callNativeMethod("keepBindDeviceInfo", params)
    }


    /**
     *
     * Toast
     */
    fun  toast(content: String){
        val params = JSONObject()
        params.put("content", content)
        callNativeMethod("toast", params)
    }

    /**
     *
     * vibrate
     */
    fun  vibrate(){
        callNativeMethod("vibrate", null)
    }

    /**
     * 同步读取assets里的文件
     */
    fun readAssetFile(assetPath: String, callBack:((JSONObject?) -> Unit)?) {
        val params = JSONObject()
        params.put("assetPath", assetPath)
        // callBack is forwarded as given, so passing null means no result handler is registered.
        syncCallNativeMethod("readAssetFile", params, callBack)
    }


    /**
     * 调用Native方法
     * @param method Native侧方法名称
     * @param params 调用Native侧方法的入参，可以为null
     * @param callback 调用Native侧方法后的回调，可以为null
     */
    private fun callNativeMethod(method: String, params: JSONObject?, callback:((JSONObject?) -> Unit)? = null) {
        // Null params stay a null string here, not "{}".
        toNative(false, method, params?.toString(), callback, false)
    }

    /**
     * Same as callNativeMethod but with the sync flag true, returning toNative's result converted
     * with toString().
     */
    private fun syncCallNativeMethod(method: String, params: JSONObject?, callback:((JSONObject?) -> Unit)? = null): String {
        return toNative(false, method, params?.toString(), callback, true).toString()
    }

    /**
     * 通知Native更新弹窗
     * @param triggerSource 触发来源
     */
    fun updatePopup(triggerSource: String){
        // triggerSource goes out as the raw parameter string, not wrapped in JSON, and no callback
        // is supplied.
        toNative(false, "UPDATE_POPUP", triggerSource)
    }


}
