/*
 * Lamp state snapshot made of seven on/off switches, mode and RGB position indices, and brightness
 * and colour temperature values. decode fills all of them in place from same-named keys and
 * returns this.
 */
package com.example.sihookuiklydemo.bean

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class LampDeviceBeanJson {
    var totalSwitch = false
    var upSwitch = false
    var downSwitch = false
    var backSwitch = false
    var rhySwitch = false
    var radarSwitch = false
    var rgbModeSwitch = false

    /**
     * The -1 and 6 values are only initial: decode overwrites them with whatever optInt returns,
     * even when a key is missing.
     */
    var lampMode = -1
    var rgbModePosition = -1

    var lampBrightnessValue = 6
    var lampColorTempValue = 0


    fun decode(itemJSONObject: JSONObject): LampDeviceBeanJson{
        this.totalSwitch = itemJSONObject.optBoolean("totalSwitch")
        this.upSwitch = itemJSONObject.optBoolean("upSwitch")
        this.downSwitch = itemJSONObject.optBoolean("downSwitch")
        this.backSwitch = itemJSONObject.optBoolean("backSwitch")
        this.rhySwitch = itemJSONObject.optBoolean("rhySwitch")
        this.radarSwitch = itemJSONObject.optBoolean("radarSwitch")
        this.rgbModeSwitch = itemJSONObject.optBoolean("rgbModeSwitch")

        this.lampMode = itemJSONObject.optInt("lampMode")
        this.rgbModePosition = itemJSONObject.optInt("rgbModePosition")

        this.lampBrightnessValue = itemJSONObject.optInt("lampBrightnessValue")
        this.lampColorTempValue = itemJSONObject.optInt("lampColorTempValue")
        return this
    }
}
