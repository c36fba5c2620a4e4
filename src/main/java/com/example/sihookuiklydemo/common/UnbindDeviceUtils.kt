/*
 * Unbinds the page's device on the server and then broadcasts a notification naming the page.
 * unBindDevice reads token, userId and equipmentId from the page parameters and sends the unbind
 * request. On code 0 it reports success, then launches a coroutine on the page's lifecycle scope
 * that waits 1000 ms (withDelay) or 0 ms before sendCloseNotify posts a DeviceUnbind event
 * carrying the page name.
 */
package com.example.sihookuiklydemo.common

import com.example.sihookuiklydemo.net.Api
import com.tencent.kuikly.core.coroutines.delay
import com.tencent.kuikly.core.coroutines.launch
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NetworkModule
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.IPager

/**
 * 解绑设备
 */
fun unBindDevice(pager: IPager, withDelay: Boolean = false, onComplete: (Boolean, String?) -> Unit = { _, _ ->}) {

	pager.pageData.params?.let {
		val token = it.optString("token")
		val userId = it.optInt("userId")
		val equipmentId = it.optInt("equipmentId")
		val params = JSONObject().apply {
			put("equipmentId", equipmentId)
			put("token", token)
			put("userId", userId)
			put("isNeedPush", true)
			put("isPull", false)
		}
		val headers = JSONObject().apply {
			put("Content-Type", "application/json")
		}
		pager.acquireModule<NetworkModule>(NetworkModule.MODULE_NAME).httpRequest(Api.baseUrl + "app/equipment/binding/unbindEquipment", true, params, headers) { result, isSuccess, error, response ->
			val content = result.optJSONObject("content")
			val code = result.optInt("code", -1)
			// Success is judged by the body's code alone; onComplete runs before the close
			// notification, which follows after the delay.
			if (code==0) {
				onComplete(true, null)
				val delayTime = if (withDelay) 1000 else 0
				pager.lifecycleScope.launch {
					delay(delayTime)
					sendCloseNotify(pager)
				}
			}else{
				// Failure passes an empty string as the message, not null.
				onComplete(false, "")
			}
			KLog.i("ss",result.toString() + " ${isSuccess} ${error} ${response}")
		}
	}
}

fun sendCloseNotify(pager: IPager) {
	// Listeners of DeviceUnbind receive {pageName: ...} identifying the page that posted it.
	pager.acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).postNotify("DeviceUnbind", JSONObject().apply {
		put("pageName", pager.pageName.toString())
	})
}
