/*
 * Builds the list of massage modes shown by a page. Image names and localized labels sit in three
 * parallel arrays, and the same index combines them into one bean each. The receiver must be a
 * BasePager, since labels come from its getLanguage.
 */
package com.example.sihookuiklydemo.utils

import com.example.sihookuiklydemo.base.BasePager
import com.tencent.kuikly.core.pager.IPager

fun IPager.getMassageModeResArray(): ArrayList<MassageModeBean> {
    var resPathOn =
        arrayOf(
            "control_catwalk_on_img.png",
            "control_extension_on_img.png",
            "control_serpentine_on_img.png",
            "control_butterfly_on_img.png",
            "control_wavy_on_img.png"
        )
    var offResPath = arrayOf(
        "control_catwalk_off_img.png",
        "control_extension_off_img.png",
        "control_serpentine_off_img.png",
        "control_butterfly_off_img.png",
        "control_wavy_off_img.png"
    )
    val basePager = this as BasePager
    // Each label falls back to its Chinese text when the key has no translation.
    var massageModeName =
        arrayOf(
            basePager.getLanguage("device_c300i_massage_mode_1","猫步"),
            basePager.getLanguage("device_c300i_massage_mode_2","犀奔"),
            basePager.getLanguage("device_c300i_massage_mode_3","蛇行"),
            basePager.getLanguage("device_c300i_massage_mode_4","蝶舞"),
            basePager.getLanguage("device_c300i_massage_mode_5","海浪")
        )
    var array = ArrayList<MassageModeBean>()
    // The loop follows offResPath's indices, so the three arrays must keep the same length and
    // order, or a bean gets the wrong name or indexing throws.
    for (i in offResPath.indices) {
        array.add(MassageModeBean(resPathOn[i], offResPath[i], massageModeName[i]))
    }
    return array
}
