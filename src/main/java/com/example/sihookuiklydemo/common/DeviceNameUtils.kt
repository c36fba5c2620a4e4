/*
 * Renames a device on the server and then passes the new name on locally. updateDeviceName posts
 * the name together with the token, user id and equipment id from the page params. On response
 * code 0 it broadcasts an UpdateDeviceInfo notification, saves the name and reports success;
 * otherwise it reports the server message. The other functions provide the same operations in both
 * extension and plain-function form.
 */
package com.example.sihookuiklydemo.common

import com.example.sihookuiklydemo.net.Api
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NetworkModule
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.IPager

fun updateDeviceName(pager: IPager, deviceName: String, onComplete: (Boolean, String?) -> Unit) {
    // Without page params nothing is sent and onComplete is not called.
    pager.pageData.params?.let { params ->
        val token = params.optString("token")
        val userId = params.optInt("userId")
        val equipmentId = params.optInt("equipmentId")
        val json = JSONObject().apply {
            put("equipmentId", equipmentId)
            put("token", token)
            put("userId", userId)
            put("name", deviceName)
            put("nameV2", deviceName)
        }
        val headers = JSONObject().apply {
            put("Content-Type", "application/json")
        }
        val networkModule = pager.acquireModule<NetworkModule>("KRNetworkModule")
        networkModule.httpRequest(Api.baseUrl + "app/equipment/info/update", true, json, headers) { data, success, error, networkResponse ->
            data.optJSONObject("content")
            // A response with no code counts as failure, via the -1 default.
            val code = data.optInt("code", -1)
            val msg = data.optString("msg")
            if (code == 0) {
                val notifyJson = JSONObject().apply {
                    put("equipmentId", equipmentId)
                    put("nameV2", deviceName)
                }
                sendUpdateDeviceInfo(pager, notifyJson)
                pager.saveDeviceName(deviceName)
                onComplete(true, null)
            } else {
                onComplete(false, msg)
            }
            KLog.i("ss", "$data $success $error $networkResponse")
        }
    }
}

/**
 * Adds pageName to the passed object in place, then posts it.
 */
fun sendUpdateDeviceInfo(pager: IPager, jsonObject: JSONObject) {
    jsonObject.apply {
        put("pageName", pager.pageName.toString())
    }
    pager.acquireModule<NotifyModule>("KRNotifyModule").postNotify("UpdateDeviceInfo", jsonObject)
}

/**
 * Stored under one fixed key, so it holds a single name whatever the device.
 */
fun IPager.saveDeviceName(name: String) {
    val sp = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
    sp.setString("DEVICE_NAME", name)
}

/**
 * The explicit JVM names stop these top-level functions from clashing with their extension twins,
 * which compile to the same static signature.
 */
@JvmName("saveDeviceNameOf")
fun saveDeviceName(pager: IPager, name: String) = pager.saveDeviceName(name)

@JvmName("updateDeviceNameOf")
fun IPager.updateDeviceName(deviceName: String, onComplete: (Boolean, String?) -> Unit) =
    updateDeviceName(this, deviceName, onComplete)
