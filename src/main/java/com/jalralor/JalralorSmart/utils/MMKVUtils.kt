/*
 * Resolves device picture links or local drawable ids from JSON configuration stored in MMKV. Each
 * lookup reads a stored string ("KEY_Link" or "PRODUCT"), parses it with Gson into LinkConfigBean
 * or DeviceCategoryBean, and filters the entries by type value, SPU code, product key or color.
 * Nothing is cached between calls, so every call re-reads and re-parses the JSON, and a missing
 * stored string gives null.
 */
package com.jalralor.JalralorSmart.utils

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.DeviceCategoryBean
import com.jalralor.JalralorSmart.entiy.LinkConfigBean
import com.jalralor.JalralorSmart.entiy.ProductType
import com.jalralor.JalralorSmart.entiy.SpuType
import com.tencent.mmkv.MMKV
import java.util.ArrayList
import java.util.Locale

private const val TAG = "MMKVUtils"

/**
 * 根据设备的类型获取图片
 */
fun getDevicePicture(productCodeFilter: Int): String? {
    val mmkv = MMKV.defaultMMKV()
    val s1 = mmkv.decodeString("KEY_Link")
    var picLink: String? = null

    s1?.let {
        val fromJson = Gson().fromJson(it, LinkConfigBean::class.java)
        // The loop never breaks, so the last equipmentType whose value equals productCodeFilter
        // wins. A null equipmentType list leaves picLink null.
        picLink = fromJson.equipmentType?.let {
            for (equipmentType in it) {
                if (equipmentType.value == productCodeFilter) {
                    picLink = equipmentType.picture
                }
            }
            picLink
        }
    }

    return picLink
}

/**
 * 根据SPU获取设备图片
 */
fun getDevicePicture(spuFilter: String): String? {
    val mmkv = MMKV.defaultMMKV()
    val s1 = mmkv.decodeString("PRODUCT")
    var picLink: String? = null

    s1?.let {
        val fromJson = Gson().fromJson(it, DeviceCategoryBean::class.java)
        fromJson.let { deviceCategoryBean->
            val spuType = deviceCategoryBean.spuType?:return@let
            val spuTypeFilter = ArrayList<SpuType>()
            for (type in spuType) {
                if (type.appShowStatus==true) spuTypeFilter.add(type)
            }
            for (spuTypeItem in spuTypeFilter){
                if (spuTypeItem.spuCode == spuFilter && !TextUtils.isEmpty(spuTypeItem.spuPic)){
                    picLink = spuTypeItem.spuPic
                }
            }
        }
    }
    info(TAG, "getDevicePicture:spu $picLink")
    return picLink
}


/**
 * 按产品Key与颜色获取设备图片
 */
fun getDevicePicture(bindDevice: BindDeviceResultBean): String? {
    val mmkv = MMKV.defaultMMKV()
    val product = mmkv.decodeString("PRODUCT")
    // When assembleProductKey is present, it takes precedence over productKey for matching.
    val productKey = bindDevice.assembleProductKey?:bindDevice.productKey
    val spuCode = bindDevice.realSpu
    val color = bindDevice.color
    var picLink: String? = null

    product?.let {
        val fromJson = Gson().fromJson(it, DeviceCategoryBean::class.java)
        val productType = fromJson.productType?.let {
            val productFilter = ArrayList<ProductType>()
            for (producType in it) {
                if (producType.productKey == productKey) {
                    productFilter.add(producType)
                }
            }
            productFilter
        }
        // Products whose appShowStatus is not true are dropped only when there is no
        // assembleProductKey; with one, every product matching the key is kept.
        val productTypeFilter = if (TextUtils.isEmpty(bindDevice.assembleProductKey)) {
            productType?.let {
                val filter = ArrayList<ProductType>()
                for (type in it) {
                    if (type.appShowStatus==true) filter.add(type)
                }
                filter
            }
        } else {
            productType
        }
        // Across all kept products, the last multiColor entry whose color equals the device color
        // supplies the link. For example, two products that each list "red" give the second
        // product's link.
        productTypeFilter?.let {
            for (type in it) {
                type.multiColor?.let {
                    for (multiColor in it) {
                        info(TAG, "getDevicePicture: ${multiColor.picLink}")
                        if (multiColor.color == color) {
                            picLink = multiColor.picLink
                        }
                    }
                }
            }
        }
    }
    info(TAG, "getDevicePictureWithColor:$productKey $color $picLink")
    return picLink
}

/**
 * 按产品Key与颜色获取本地设备图片资源
 */
fun getDevicePicture(productKeyFilter: String?, colorFilter: String?, context: Context): Int? {
    val mmkv = MMKV.defaultMMKV()
    val product = mmkv.decodeString("PRODUCT")
    var spuCodeFilter: String? = null
    product?.let {
        val deviceCategoryBean = Gson().fromJson(it, DeviceCategoryBean::class.java)
        val productType = deviceCategoryBean.productType
        info(TAG, "getDevicePicture: $productType $productKeyFilter")
        deviceCategoryBean.spuType?.forEach {
            info(TAG, "getDevicePicture:spuType ${it.spuCode} ${it.spuKey}")
        }
        val productFilter = productType?.let {
            val filter = ArrayList<ProductType>()
            for (producType in it) {
                if (producType.productKey == productKeyFilter) {
                    filter.add(producType)
                }
            }
            filter
        }
        info(TAG, "getDevicePicture:productFilter1 $productFilter ")
        // Only the spuCode of the first product whose productKey matches is used. It is passed
        // with colorFilter to getLocalDevicePic, whose result is returned; null comes back when no
        // product matched or nothing is stored.
        spuCodeFilter = productFilter?.getOrNull(0)?.spuCode
    }
    val picName : Int? = spuCodeFilter?.let { getLocalDevicePic(it,colorFilter,context) }
    info(TAG, "getDevicePictureWithColor:$productKeyFilter $colorFilter $picName")
    return picName
}

/**
 * 获取圆形设备预览图
 */
fun getDeviceCirclePic():String?{
    val mmkv = MMKV.defaultMMKV()
    val tempLink = mmkv.decodeString("KEY_Link")
    tempLink?.let {
        // Returns equipmentCircle from the parsed link configuration, or null when nothing is
        // stored under "KEY_Link".
        return@getDeviceCirclePic Gson().fromJson(tempLink, LinkConfigBean::class.java).equipmentCircle
    }
    return null
}

/**
 * Maps assembleProductKey to a device prefix by its position in the two parallel arrays and builds
 * a drawable name as prefix_color in lower case. For example, color "Black" with the second key
 * gives "c300i_black". getIdentifier returns 0 when no such drawable exists, and null comes back
 * when the key is unknown or color is null.
 */
fun getLocalPic(bindDevice: BindDeviceResultBean, context: Context): Int? {
    val assembleProductKey = bindDevice.assembleProductKey
    val color = bindDevice.color
    val productKeys = arrayOf("PUoLU8wNnCE","WFjbpC1jfNi","JTKR8ieDvkQ")
    val devices = arrayOf("c100i","c300i","c500i")
    val index = productKeys.indexOf(assembleProductKey)
    color?.let {
        info(TAG, "getLocalPic: $color")
        if (index != -1){
            val deviceDrawableName = "${devices[index]}_${color.lowercase(Locale.ROOT)}"
            return context.resources.getIdentifier(deviceDrawableName,"drawable",context.packageName)
        }
    }
    return null
}
