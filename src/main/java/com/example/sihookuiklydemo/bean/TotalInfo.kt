/*
 * Decodes a summary object (config link, firmware version, md5, size, extra info) from JSON shaped
 * like the sample below. decode overwrites every field and returns this; toString is the only way
 * to read the fields.
 */
package com.example.sihookuiklydemo.bean

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/*
* {
  "configLink" : "",
  "extraInfo" : false,
  "firmwareVersion" : "",
  "md5" : "",
  "size" : 0
}
* */
class TotalInfo {
    private var configLink:String? = null
    private var extraInfo:Any? = null
    private var firmwareVersion: String? = null
    private var md5: String? = null
    private var size: Int? = null

    fun decode(itemJSONObject: JSONObject): TotalInfo{
        this.configLink = itemJSONObject.optString("configLink")
        // opt keeps whatever type the JSON holds here, such as the boolean in the sample, or null
        // when the key is absent.
        this.extraInfo = itemJSONObject.opt("extraInfo")
        this.firmwareVersion = itemJSONObject.optString("firmwareVersion")
        this.md5 = itemJSONObject.optString("md5")
        this.size = itemJSONObject.optInt("size")
        return this
    }

    override fun toString(): String {
        return "TotalInfo(configLink='$configLink', extraInfo=$extraInfo, firmwareVersion='$firmwareVersion', md5='$md5', size=$size)"
    }


}
