/*
 * Converts HealthPlanBean to and from JSON objects under the keys date, name and isFinish, so
 * encode output decodes back to an equal bean.
 */
package com.example.sihookuiklydemo.bean

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class HealthPlanBeanEncode {
    fun encode(healthPlanBean: HealthPlanBean): JSONObject{
        val jsonObject = JSONObject()
        jsonObject.put("date", healthPlanBean.date)
        jsonObject.put("name", healthPlanBean.name)
        jsonObject.put("isFinish", healthPlanBean.isFinish)
        return jsonObject
    }

    /**
     * Missing keys give the opt defaults instead of throwing.
     */
    fun decode(itemJSONObject: JSONObject): HealthPlanBean {
        val isFinish = itemJSONObject.optBoolean("isFinish")
        val date = itemJSONObject.optString("date")
        val name = itemJSONObject.optString("name")
        return HealthPlanBean(date,name,isFinish)
    }
}
