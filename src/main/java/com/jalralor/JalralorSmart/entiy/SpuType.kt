/*
 * Describes one product model: its BLE name prefixes, picture, product, series, manual and FAQ
 * keys, and flags for scan, protocol, debug and online-key use. Only spuCode is a constructor
 * property, so the generated equals, hashCode, copy and toString use spuCode alone.
 */
package com.jalralor.JalralorSmart.entiy

import android.content.Context
import android.text.TextUtils
import androidx.annotation.DrawableRes
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getShowText

data class SpuType(
    val spuCode: String?
) {
    var blePrefix: MutableList<String>? = null
    val spuPic:String? = null
    var productKey:String? = null
    @DrawableRes
    var productPicResId:Int? =null
    var spuKey :String? = null
    var productSpu :String?= null
    var seriesName :String?= null
    var spuName :String?= null
    val appShowStatus: Boolean? = null
    val minAppVersion: String? = null

    var manualPdfKey: String? = null
    var categoryType : CategoryType? = null
    var seriesKey :String? = null
    //是否需要识别指示脚
    var isCommonScanShow : Boolean? = false
    /**
     * sihoo相关产品协议需要转换成标准化的物之模型协议
     */
    var isThingModelProtocol:Boolean? = true

    // The same two flags as DeviceConfigUtils names them.
    var commonScanShow: Boolean?
        get() = isCommonScanShow
        /**
         * Both alias properties share the is-prefixed fields, and their setters are renamed
         * because each would otherwise compile to the same setter name as its is-prefixed twin.
         */
        @JvmName("setCommonScanShowAlias") set(value) { isCommonScanShow = value }
    var thingModelProtocol: Boolean?
        get() = isThingModelProtocol
        @JvmName("setThingModelProtocolAlias") set(value) { isThingModelProtocol = value }

    //是否是debug模式
    var isDebugMode:Boolean? = false
    //是否使用在线key
    var useOnlineKey:Boolean? = false


    var faqLinkKey:String? = null

    /**
     * The name falls back from the localized text to spuName when the text is null, then to spuKey
     * when still null or empty. For example, no text, spuName "" and spuKey "k1" give "k1". An
     * empty localized text skips spuName.
     */
    fun getShowName(context: Context):String?{
        var showText = getShowText(getLanguageKey(key = spuKey), context)
        if (showText ==null){
            showText = spuName
        }
        if (TextUtils.isEmpty(showText)){
            if (spuKey!=null){
                showText  = spuKey
            }
        }
        return showText
    }
}
