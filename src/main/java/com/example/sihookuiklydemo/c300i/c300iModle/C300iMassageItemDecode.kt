/*
 * Converts a C300iMassageItem to and from a Kuikly JSONObject using the same nine keys in both
 * directions. Decode reads each key with an opt getter, so a missing key gives that getter's
 * default instead of failing. Encode writes every field, so encoding and then decoding gives back
 * an equal item.
 */
package com.example.sihookuiklydemo.c300i.c300iModle

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/**
 * C300i按摩Item的JSON编解码
 */

class C300iMassageItemDecode {
    fun decode(itemJSONObject: JSONObject):C300iMassageItem{
        val isMassageOpen = itemJSONObject.optBoolean("isMassageOpen")
        val massageLevel = itemJSONObject.optInt("massageLevel")
        val isHeatOpen = itemJSONObject.optBoolean("isHeatOpen")
        val massageMode = itemJSONObject.optInt("massageMode")
        val massageTime = itemJSONObject.optInt("massageTime")
        val airLevel = itemJSONObject.optInt("airLevel")
        val heatMode = itemJSONObject.optInt("heatMode")
        val heatTime = itemJSONObject.optInt("heatTime")
        val wheelIndex = itemJSONObject.optInt("wheelIndex")
        // The arguments are positional and follow the constructor: massageMode, massageTime and
        // airLevel come before isHeatOpen, which is not the order the keys are read above.
        // Reordering the constructor parameters means changing this call too.
        return C300iMassageItem(isMassageOpen, massageLevel, massageMode, massageTime,airLevel,isHeatOpen, heatMode, heatTime, wheelIndex)
    }

    /**
     * The key names must stay identical to those decode reads. A renamed key would silently decode
     * as the default.
     */
    fun encode(c300iMassageItem: C300iMassageItem): JSONObject {
        val json = JSONObject()
        json.put("isMassageOpen", c300iMassageItem.isMassageOpen)
        json.put("massageLevel", c300iMassageItem.massageLevel)
        json.put("isHeatOpen", c300iMassageItem.isHeatOpen)
        json.put("massageMode", c300iMassageItem.massageMode)
        json.put("massageTime", c300iMassageItem.massageTime)
        json.put("airLevel", c300iMassageItem.airLevel)
        json.put("heatMode", c300iMassageItem.heatMode)
        json.put("heatTime", c300iMassageItem.heatTime)
        json.put("wheelIndex", c300iMassageItem.wheelIndex)
        return json
    }
}
