/*
 * Reports a device property change to the server as a JSON request, taking token and userId from
 * the page parameters. reportThingPropertyChangedFromParams finds the equipment id in the page
 * parameters, first at the top level and then under bindDeviceInfo. It then forwards to
 * reportThingPropertyChanged, which builds the body, fills in a timestamp if none was given, and
 * turns the network result into a success flag plus the response content.
 */
package com.example.sihookuiklydemo.common

import com.example.sihookuiklydemo.net.Api
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.CalendarModule
import com.tencent.kuikly.core.module.NetworkModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.IPager

/**
 * 上报物模型属性变更服务端
 * @param equipmentId 设备码
 * @param siid 服务原生Id
 * @param piid 属性原生Id
 * @param value 属性值
 * @param time 属性变化的时间戳 13位 毫秒级
 * @param onComplete 回调
 */
fun IPager.reportThingPropertyChanged(equipmentId:Int,siid:Int,piid: Int,value:Any,time:Long?,onComplete: (Boolean, JSONObject?) -> Unit){
    pageData.params?.let {
        val token = it.optString("token")
        val userId = it.optInt("userId")
        // A null time falls back to the current clock in milliseconds from CalendarModule, so the
        // body always carries a time value.
        val timestamp = time ?: acquireModule<CalendarModule>(
            CalendarModule.MODULE_NAME
        ).newCalendarInstance().timeInMillis()
        val params = JSONObject().apply {
            put("token", token)
            put("userId", userId)
        }
        val singleParam = JSONObject().apply {
            put("equipmentId", equipmentId)
            put("siid", siid)
            put("piid", piid)
            put("value", value)
            put("time", timestamp)
        }
        KLog.i("reportThingPropertyChanged"," 上报属性变更入参 url=\$${Api.baseUrl+ Api.THING_PROPERTY_CHANGED} equipmentId=${equipmentId} siid=${siid} piid=$piid value=$value time=$time")
        // The single change is nested in an array under params, e.g. {token, userId,
        // params:[{equipmentId:5, siid:2, piid:1, value:true, time:1700000000000}]}.
        val list = JSONArray()
        list.put(singleParam)
        params.put("params",list)
        var headers=JSONObject()
        headers.put("Content-Type","application/json")
        acquireModule<NetworkModule>(NetworkModule.MODULE_NAME).httpRequest(Api.baseUrl + Api.THING_PROPERTY_CHANGED,true,params, headers){ result, isSuccess, error, response ->
            if (isSuccess && error.isEmpty()){
                val content=result.optJSONObject("content")
                val code=result.optInt("code",-1)
                onComplete(code==0,content)
                KLog.i("reportThingPropertyChanged",result.toString() + " ${isSuccess} ${error} ${response}")
            }else{
                onComplete( false,null)
                KLog.i("reportThingPropertyChanged",result.toString() + " ${isSuccess} ${error} ${response}")
            }
        }

    }

}

fun IPager.reportThingPropertyChangedFromParams(siid: Int, piid: Int, value: Any, time:Long? = null, onComplete: (Boolean, JSONObject?)->Unit = { _, _ ->}){
	KLog.i("reportThingPropertyChanged","从页面参数上报属性变更入参 siid=${siid} piid=$piid value=$value time=$time")
	// optInt yields 0 for a missing key, and takeIf turns 0 or negatives into null so the
	// bindDeviceInfo fallback is tried.
	val equipmentId = pageData.params?.optInt("equipmentId")?.takeIf { it > 0 }
	// E.g. params {equipmentId:0, bindDeviceInfo:{equipmentId:12}} resolve to 12; with neither
	// present the id becomes 0.
	val resolvedEquipmentId = equipmentId ?: (pageData.params?.optJSONObject("bindDeviceInfo")?.optInt("equipmentId", 0) ?: 0)
	// An id that is still not positive is reported as failure at once, and no request is sent.
	if (resolvedEquipmentId <= 0){
		onComplete(false, null)
		KLog.i("reportThingPropertyChanged","equipmentId is empty, skip report siid=${siid} piid=$piid")
		return
	}
	reportThingPropertyChanged(resolvedEquipmentId, siid, piid, value, time, onComplete)
}
