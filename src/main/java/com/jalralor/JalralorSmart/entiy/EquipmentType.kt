/*
 * Holds one equipment type's names, manual links, picture, BLE prefixes and colour options; every
 * field is nullable, and only childType, a raw Gson JSON tree, is reassignable.
 */
package com.jalralor.JalralorSmart.entiy

import com.google.gson.JsonElement

data class EquipmentType (
    val enabled: Boolean?,
    val manualLink: String?,
    val manualLinkKey: String?,
    val manualPdfKey: String?,
    val manualPdf: String?,
    val name: String?,
    val nameKey: String?,
    val picture: String?,
    val value: Int?,
    val minAppVersion: String?,
    val blePrefix: ArrayList<String>?,
    val colorType: ArrayList<ColorTypeItem>?,
    var childType: JsonElement?,
    val color: String?,
    val spu: String?,
    val spuName: String?,
    val seriesKey: String?,
    val categoryKey: String?
)
