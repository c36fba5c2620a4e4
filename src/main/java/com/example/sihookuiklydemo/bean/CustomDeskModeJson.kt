/*
 * One desk mode preset, shaped like an element of the customDeskModeJson array shown below. decode
 * overwrites all six fields from same-named keys and returns this. The fields are null only before
 * decode; afterwards, missing keys yield the JSON library's opt defaults.
 */
package com.example.sihookuiklydemo.bean

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

//{
//  "customDeskModeJson" : [
//    {
//      "custom" : 2,
//      "isAuto" : false,
//      "isSelected" : false,
//      "name" : "自定义2",
//      "sit" : 13,
//      "stand" : 90
//    },
//    {
//      "custom" : 3,
//      "isAuto" : false,
//      "isSelected" : false,
//      "name" : "自定义3",
//      "sit" : 13,
//      "stand" : 90
//    }
//  ]
//}
class CustomDeskModeJson  {
    var custom: Int? = null
    var isAuto: Boolean? = null
    var isSelected: Boolean? = null
    var name: String? = null
    var sit: Int? = null
    var stand: Int? = null


    /**
     * Returns this so that callers such as getDeskModeList can add
     * CustomDeskModeJson().decode(...) directly.
     */
    fun decode(itemJSONObject: JSONObject): CustomDeskModeJson {
        this.custom = itemJSONObject.optInt("custom")
        this.isAuto = itemJSONObject.optBoolean("isAuto")
        this.isSelected = itemJSONObject.optBoolean("isSelected")
        this.name = itemJSONObject.optString("name")
        this.sit = itemJSONObject.optInt("sit")
        this.stand = itemJSONObject.optInt("stand")
        return this
    }

}
