/*
 * Holds the device firmware and OTA calls, which share one pattern: read token, userId and
 * equipmentId from the page parameters, send them as a JSON body, and judge the outcome by the
 * response's code field. checkUpdate decodes the content into AppVersionResult and reports whether
 * an update is needed, together with the raw content. updateServiceOtaProgress reports an upgrade
 * percentage. The top-level checkUpdate lets callers without an IPager receiver run the same
 * check.
 */
package com.example.sihookuiklydemo.common

import com.example.sihookuiklydemo.bean.AppVersionResult
import com.example.sihookuiklydemo.net.Api
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NetworkModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.IPager

/**
 * 检查更新
 */
fun IPager.checkUpdate(onComplete: (Boolean, JSONObject?) -> Unit) {

	pageData.params?.let {
		val token = it.optString("token")
		val userId = it.optInt("userId")
		val equipmentId = it.optInt("equipmentId")
		val params = JSONObject().apply {
			put("equipmentId", equipmentId)
			put("token", token)
			put("userId", userId)
		}
		KLog.i("checkUpdate","***"+" "+equipmentId+" "+userId+" ");
		val headers = JSONObject().apply {
			put("Content-Type", "application/json")
		}
		acquireModule<NetworkModule>(NetworkModule.MODULE_NAME).httpRequest(Api.baseUrl + "app/equipment/firmwareUpdate/check", true, params, headers) { result, isSuccess, error, response ->
			//code == 0 时 content 里有升级所需的信息，是否需要升级由 isNeedUpdate 决定
			if (error.isNotEmpty()) {
				onComplete( false,null)
			} else {
				val content = result.optJSONObject("content")
				val code = result.optInt("code", -1)
				if (code==0) {
					content?.let {
						val versionData = AppVersionResult().decode(it)
						// Comparing with true treats any other result, including null, as no
						// update needed; the content is still handed back so callers can read the
						// version details.
						onComplete(versionData.isNeedUpdate() == true, it)
					}
				}else{
					onComplete(false,null)
				}
				val httpCode = response.statusCode
				KLog.i("checkUpdate",result.toString() + " ${isSuccess} ${error} ${response}")
			}
		}
	}
}

fun IPager.updateServiceOtaProgress(percent: Int, onComplete: (Boolean, JSONObject?) -> Unit = { _, _ ->}) {
	pageData.params?.let {
		val token = it.optString("token")
		val userId = it.optInt("userId")
		val equipmentId = it.optInt("equipmentId")
		val params = JSONObject().apply {
			put("equipmentId", equipmentId)
			put("token", token)
			put("userId", userId)
			put("percent", percent)
		}
		val headers = JSONObject().apply {
			put("Content-Type", "application/json")
		}
		acquireModule<NetworkModule>(NetworkModule.MODULE_NAME).httpRequest(Api.baseUrl + "app/ota/reportUpgradePercent", true, params, headers) { result, isSuccess, error, response ->
			val content = result.optJSONObject("content")
			val code = result.optInt("code", -1)
			// A non-zero or missing code (default -1) reports false with no content.
			if (code!=0) {
				onComplete(false, null)
			}
			KLog.i("updateOtaProgress",result.toString() + " ${isSuccess} ${error} ${response}")
		}
	}
}

/**
 * JvmName gives this function a distinct JVM name. The extension checkUpdate compiles to a static
 * method with the same IPager-first signature, so without it the two would clash.
 */
@JvmName("checkUpdateOf")
fun checkUpdate(pager: IPager, onComplete: (Boolean, JSONObject?) -> Unit) = pager.checkUpdate(onComplete)
