/*
 * Fetches localized strings through the page's BasePager, with a fallback text for each key.
 * Top-level wrappers take an IPagerId explicitly and forward to the extension functions. Device
 * names written as placeholders are resolved to translation keys here.
 */
package com.example.sihookuiklydemo.utils

import com.example.sihookuiklydemo.base.BasePager
import com.tencent.kuikly.core.base.IPagerId

fun IPagerId.getLanguage(key: String, defaultValue: String): String {
    // Throws ClassCastException if the pager is not a BasePager, and every helper in this file
    // relies on this call.
    return (this.pager as BasePager).getLanguage(key, defaultValue)
}

@JvmName("getLanguageOf")
fun getLanguage(pagerId: IPagerId, key: String, defaultValue: String): String {
    return pagerId.getLanguage(key, defaultValue)
}

@JvmName("getCancelTextOf")
fun getCancelText(pagerId: IPagerId): String = pagerId.getCancelText()

@JvmName("getConfirmTextOf")
fun getConfirmText(pagerId: IPagerId): String = pagerId.getConfirmText()

fun IPagerId.getCancelText(): String {
    return getLanguage("common_cancel", "取消")
}
fun IPagerId.getConfirmText(): String {
    return getLanguage("common_confirm", "确定")
}

val IPagerId.confirmText: String
    @JvmName("confirmTextOf") get() = getConfirmText()

@JvmName("getNetErrorTextOf")
fun getNetErrorText(pagerId: IPagerId): String = pagerId.getNetErrorText()

fun IPagerId.getNetErrorText(): String {
    return getLanguage("common_net_error_tips", "网络不给力,请检查网络设置")
}

fun IPagerId.getDeviceShowName(name: String, nameV2: String): String? {
    // Only a "{#...}" or "{$...}" value is treated as a key, with name used as the fallback text.
    // Any other nameV2 is returned unchanged, even when it is empty.
    return if ((nameV2.startsWith("{#") && nameV2.endsWith("}")) || (nameV2.startsWith("{$") && nameV2.endsWith("}"))) {
        getLanguage(getLanguageKey(nameV2), name)
    } else {
        nameV2
    }
}

@JvmName("getDeviceShowNameOf")
fun getDeviceShowName(pagerId: IPagerId, name: String, nameV2: String): String? = pagerId.getDeviceShowName(name, nameV2)

fun getLanguageKey(placeholder: String?): String {
    // Strips the two-character prefix and the closing brace, so "{#abc}" gives "abc". A null
    // placeholder gives the text "null", because toString is applied to a null result.
    return placeholder?.subSequence(2, placeholder.length - 1).toString()
}
