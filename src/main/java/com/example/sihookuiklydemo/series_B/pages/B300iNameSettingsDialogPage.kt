/*
 * Shows a modal sheet for renaming a bound device and keeps that name in step with the server and
 * local storage. created() takes the display name from the bindDeviceInfo page parameter, passes
 * template names to getLanguage, and stores the result under DEVICE_NAME in shared preferences.
 * When the user confirms, the new name is sent to the equipment update endpoint. Only after a
 * successful reply is the name broadcast as UpdateDeviceInfo and saved again.
 */
package com.example.sihookuiklydemo.series_B.pages

import com.example.myapplication.base.DeviceNameActionSheetEvent
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.net.Api
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NetworkModule
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Modal

/**
 * B系列设备名称设置弹窗
 *
 */
@Page("B300iNameSettingsDialogPage")
internal class B300iNameSettingsDialogPage : BasePager() {
    /**
     * Observable, so the sheet's attr block reads the current value; it stays empty until
     * created() finds a non-empty display name.
     */
    var deviceName by observable("")

    override fun created() {
        super.created()
        val bindDeviceInfo = pagerData.params?.optJSONObject("bindDeviceInfo")
        val nameV2 = bindDeviceInfo?.optString("nameV2")
        if (nameV2 != null) {
            val deviceShowName = getDeviceShowName(bindDeviceInfo.optString("name"), nameV2)
            if (deviceShowName != null) {
                // An empty resolved name leaves the field blank, but it is still written to
                // preferences below.
                if (deviceShowName.isNotEmpty()) {
                    deviceName = deviceShowName
                }
                saveDeviceName(deviceShowName)
            }
        }
    }

    /**
     * 获取需要显示的设备名称 需要处理模板名称
     */
    fun getDeviceShowName(name: String, nameV2: String): String? {
        // A template name is wrapped as {#key} or {$key}: nameV2 "{#dev_a}" with name "B300"
        // resolves through getLanguage("dev_a", "B300"), while a plain "Kitchen" is returned as it
        // is.
        return if ((nameV2.startsWith("{#") && nameV2.endsWith("}")) || (nameV2.startsWith("{$") && nameV2.endsWith("}"))) {
            getLanguage(getLanguageKey(nameV2), name)
        } else {
            nameV2
        }
    }

    fun getLanguageKey(languageKey: String?): String {
        // Drops the two-character opener and the closing brace: "{#dev_a}" has length 8, so
        // subSequence(2, 7) gives "dev_a".
        return languageKey?.subSequence(2, languageKey.length - 1).toString()
    }


    override fun body(): ViewBuilder {
        val ctx = this
        return {
            attr {
                backgroundColor(Color.TRANSPARENT)
                flexDirectionColumn()
                justifyContentCenter()
            }
            Modal {
                DeviceNameActionSheetEvent {
                    attr {
                        deviceName = ctx.deviceName
                        nameTag = ctx.getLanguage("device_device_name", "设备名称")
                        marginBottom(50f)
                    }
                    event {
                        onCancelClick {
                            // Cancel only posts OPEN_DIALOG with an empty dialogName, so no name
                            // is changed or sent.
                            var notifyModule = ctx.acquireModule<NotifyModule>("KRNotifyModule")
                            notifyModule.postNotify("OPEN_DIALOG",JSONObject().apply {
                                put("dialogName","")
                            })
                        }
                        onConfirmClick {
                            var notifyModule = ctx.acquireModule<NotifyModule>("KRNotifyModule")
                            notifyModule.postNotify("OPEN_DIALOG",JSONObject().apply {
                                put("dialogName","")
                            })

                            // A second OPEN_DIALOG post carries changeName "1" and follows the
                            // post that closes the dialog.
                            var notifyModule1 = ctx.acquireModule<NotifyModule>("KRNotifyModule")
                            notifyModule1.postNotify("OPEN_DIALOG",JSONObject().apply {
                                put("changeName","1")
                            })
                            // The local name changes at once, before the server replies, while
                            // saving to preferences waits for success in updateDeviceName.
                            ctx.deviceName = it
                            ctx.updateDeviceName(it)
                            KLog.i("deviceName",it.toString())
                        }
                    }
                }
            }
        }
    }



    fun updateDeviceName(deviceName: String) {
        // Without page params, no request is made.
        pagerData.params?.let { data ->
            val token = data.optString("token")
            val userId = data.optInt("userId")
            val equipmentId = data.optInt("equipmentId")
            var params = JSONObject().apply {
                put("equipmentId", equipmentId)
                put("token", token)
                put("userId", userId)
                put("name", deviceName)
                // The new name goes into both name and nameV2, so later reads of nameV2 get a
                // plain string rather than a template.
                put("nameV2", deviceName)
            }
            val headers = JSONObject().apply { put("Content-Type", "application/json") }
            val networkModule = acquireModule<NetworkModule>("KRNetworkModule")
            networkModule.httpRequest(Api.baseUrl + "app/equipment/info/update",
                true,
                params,
                headers
            ) { resp, success, msg, response ->
                val content = resp.optJSONObject("content")
                // A reply without a code defaults to -1 and counts as a failure, so neither the
                // broadcast nor the save takes place.
                if (success && resp.optInt("code", -1) == 0) {
                    sendUpdateDeviceInfo(JSONObject().apply {
                        put("equipmentId",equipmentId)
                        put("nameV2",deviceName)
                    })
                    saveDeviceName(deviceName)
                }
                KLog.i("ss","$resp $success $msg $response")
            }
        }
    }

    fun sendUpdateDeviceInfo(jsonObject: JSONObject) {
        val module = acquireModule<NotifyModule>("KRNotifyModule")
        module.postNotify("UpdateDeviceInfo",jsonObject)
    }

    fun saveDeviceName(name: String) {
        var kRSharedPreferencesModule = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
        // Overwrites the single DEVICE_NAME key, so the last name saved wins.
        kRSharedPreferencesModule.setString("DEVICE_NAME",name)
    }

}
