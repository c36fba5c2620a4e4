/*
 * Default arguments are evaluated at each construction, so url takes the current Api.baseUrl and
 * headers get a fresh JSON content-type object.
 */
package com.example.sihookuiklydemo.DeviceResStrategy

import com.example.sihookuiklydemo.net.Api
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

data class DeviceBindRequest(
    val url: String = Api.baseUrl,
    val body: JSONObject,
    val headers: JSONObject = JSONObject().apply { put("Content-Type", "application/json") },
)
