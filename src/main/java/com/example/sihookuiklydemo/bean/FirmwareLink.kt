/*
 * Decodes one firmware download entry (link, md5, module, size, version) from a JSON object shaped
 * like the sample below. decode overwrites every field and returns this. The fields are private,
 * so they can be seen only through toString.
 */
package com.example.sihookuiklydemo.bean

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/*
* {
  "link" : "",
  "md5" : "",
  "module" : "",
  "size" : 0,
  "version" : ""
}
* */
class FirmwareLink {
    private var link: String? = null
    private var md5: String? = null
    private var module: String? = null
    private var size:Int? = null
    private var version: String? = null

    fun decode(itemJSONObject: JSONObject): FirmwareLink{
        this.link = itemJSONObject.optString("link")
        this.md5 = itemJSONObject.optString("md5")
        this.module = itemJSONObject.optString("module")
        this.size = itemJSONObject.optInt("size")
        this.version = itemJSONObject.optString("version")
        return this
    }

    override fun toString(): String {
        return "FirmwareLink(link='$link', md5='$md5', module='$module', size=$size, version='$version')"
    }


}
