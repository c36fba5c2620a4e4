/*
 * Builds the app's built-in product catalogue. Each builder returns a new SpuType holding
 * Bluetooth name prefixes, display and document keys, and a CategoryType from one of three
 * category builders. getLocalSpuList gathers these entries, drops most of them for email accounts,
 * sorts by category code and removes entries whose isDebugMode is true. getProductPicId looks up
 * an image resource by SPU code through that list, so it rebuilds the whole catalogue on every
 * call. getEffectiveSpuCode chooses between the two SPU fields of a bind result.
 */
package com.jalralor.JalralorSmart.utils

import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.CategoryType
import com.jalralor.JalralorSmart.entiy.SpuType
import com.jalralor.common.R

/**
 * realSpu is used only when it is non-null and not blank. For example, realSpu "  " falls back to
 * spu, which may itself be null.
 */
fun BindDeviceResultBean.getEffectiveSpuCode(): String? {
    return realSpu?.takeIf { it.isNotBlank() } ?: spu
}


/**
 * 获取本地配置的设备信息
 */
fun getLocalSpuList(): ArrayList<SpuType> {
    val localList = ArrayList<SpuType>()
    localList.add(getT6Spu())
    localList.add(getT6V2Spu())
    localList.add(getD07Spu())
    // isEmailAccount is checked on every build. Email accounts get only T6, T6 V2 and D07 before
    // filtering, which leaves 2 entries.
    if (!isEmailAccount()) {
        localList.add(getC100ISpu())
        localList.add(getC300ISpu())
        localList.add(getC500ISpu())
        localList.add(getC100S2Spu())
        localList.add(getC300S2Spu())
        localList.add(getC500S2Spu())
        localList.add(getTC01Spu())
        localList.add(getB100I())
        localList.add(getB300I())
        localList.add(getH300())
    }
    // sortBy is stable, so entries with the same category code keep the order they were added in,
    // and null codes sort first. Chairs (C05A01) come first, then D07 (C05A02), then TC01
    // (C05A04).
    if (localList.size > 1) {
        localList.sortBy { it.categoryType?.categoryCode }
    }
    val dataList = ArrayList<SpuType>()
    for (item in localList) {
        // Only an explicit true excludes an entry; null or false keeps it. T6 V2 and B300I are
        // dropped while H300 (set to false) stays, so a non-email account gets 11 entries: nine
        // chairs, D07 and TC01.
        if (item.isDebugMode == true && item.isDebugMode != false) {
            // 调试配置的设备不展示
            continue
        }
        dataList.add(item)
    }

    return dataList
}

/**
 * T6
 */
fun getT6Spu(): SpuType {
    // Properties not set in a builder keep the SpuType defaults. The C-series and TC01 builders
    // leave commonScanShow and thingModelProtocol unset.
    val blePrefix = ArrayList<String>()
    blePrefix.add("JALRALOR A+ CHAIR")
    blePrefix.add("JALRALOR CHAIR T6")

    return SpuType("C05A01A01").apply {
        this.blePrefix = blePrefix
        this.seriesKey = "{#device_bind_series_t}"
        this.spuKey = "{#device_name_t6}"
        this.categoryType = getChairCategory()
        this.faqLinkKey = "{#faq_t6_diy}"
        this.manualPdfKey = "{#pdf_t6}"
        this.commonScanShow = true
        this.thingModelProtocol = false
    }
}

fun getT6V2Spu(): SpuType {
    val blePrefix = ArrayList<String>()
    blePrefix.add("JALRALOR CHAIR T6Pro")

    // Reuses the T6 SPU code, but this entry never reaches getLocalSpuList's result, so code
    // lookups find only the T6 entry.
    return SpuType("C05A01A01").apply {
        this.isDebugMode = true
        this.blePrefix = blePrefix
        this.seriesKey = "{#device_bind_series_t}"
        this.spuKey = "{#device_name_t6_hm_pro}"
        this.categoryType = getChairCategory()
        this.faqLinkKey = "{#faq_t6_diy}"
        this.manualPdfKey = "{#pdf_t6}"
        this.commonScanShow = true
        this.thingModelProtocol = false
        this.productKey = "PRODUCT_KEY_PLACEHOLDER"
        this.productPicResId = R.drawable.device_t6_v2
    }
}

/**
 * D07
 */
fun getD07Spu(): SpuType {
    val blePrefix = ArrayList<String>()
    blePrefix.add("JALRALOR D07 DESK")

    return SpuType("C05A02A02").apply {
        this.blePrefix = blePrefix
        this.seriesKey = "{#device_bind_series_d}"
        this.spuKey = "{#device_name_d07}"
        this.categoryType = getDeskCategory()
        this.faqLinkKey = "{#faq_d07_diy}"
        this.manualPdfKey = "{#pdf_d07}"
        this.commonScanShow = true
        this.thingModelProtocol = false
    }
}

/**
 * C300I
 */
fun getC300ISpu(): SpuType {
    val blePrefix = ArrayList<String>()
    // The lumbar TC01 prefix also appears in every C-series entry and in TC01 itself, so a device
    // advertising that name matches several entries.
    blePrefix.add("JALRALOR CHAIR C300I")
    blePrefix.add("JALRALOR LUMBAR TC01")

    return SpuType("C05A01A02").apply {
        this.blePrefix = blePrefix
        this.seriesKey = "{#device_bind_series_c}"
        this.spuKey = "{#device_name_c300i}"
        this.categoryType = getChairCategory()
        this.faqLinkKey = "{#faq_c300i_diy}"
        this.manualPdfKey = "{#pdf_c300i}"
    }
}

/**
 * C500I
 */
fun getC500ISpu(): SpuType {
    val blePrefix = ArrayList<String>()
    blePrefix.add("JALRALOR CHAIR C500I")
    blePrefix.add("JALRALOR LUMBAR TC01")

    return SpuType("C05A01A03").apply {
        this.blePrefix = blePrefix
        this.seriesKey = "{#device_bind_series_c}"
        this.spuKey = "{#device_name_c500i}"
        this.categoryType = getChairCategory()
        // The C-series, TC01 and B300I entries all share the c300i FAQ key.
        this.faqLinkKey = "{#faq_c300i_diy}"
        this.manualPdfKey = "{#pdf_c500i}"
    }
}

/**
 * C100I
 */
fun getC100ISpu(): SpuType {
    val blePrefix = ArrayList<String>()
    blePrefix.add("JALRALOR CHAIR C100I")
    blePrefix.add("JALRALOR LUMBAR TC01")

    return SpuType("C05A01A05").apply {
        this.blePrefix = blePrefix
        this.seriesKey = "{#device_bind_series_c}"
        this.spuKey = "{#device_name_c100i}"
        this.categoryType = getChairCategory()
        this.faqLinkKey = "{#faq_c300i_diy}"
        this.manualPdfKey = "{#pdf_c100i}"
    }
}

/**
 * 腰托 TC01
 */
fun getTC01Spu(): SpuType {
    val blePrefix = ArrayList<String>()
    blePrefix.add("JALRALOR LUMBAR TC01")

    return SpuType("C05A04A01").apply {
        this.blePrefix = blePrefix
        this.seriesKey = "{#device_bind_spu_lumbar_support}"
        this.spuKey = "{#device_name_tc01}"
        this.categoryType = getLumbarCategory()
        this.faqLinkKey = "{#faq_c300i_diy}"
        this.manualPdfKey = "{#pdf_tc01}"
    }
}

/**
 * C500I-V2 Ultra
 */
fun getC500S2Spu(): SpuType {
    val blePrefix = ArrayList<String>()
    // The three S2 entries list only the lumbar prefix and, unlike the original C-series, set
    // spuName.
    blePrefix.add("JALRALOR LUMBAR TC01")

    return SpuType("C05A01A10").apply {
        this.blePrefix = blePrefix
        this.seriesKey = "{#device_bind_series_c}"
        this.spuKey = "{#device_name_c300i_ultra_v2}"
        this.spuName = "C500i-V2智能人体工学椅"
        this.categoryType = getChairCategory()
        this.faqLinkKey = "{#faq_c300i_diy}"
        this.manualPdfKey = "{#pdf_c300i_ultra_v2}"
    }
}

/**
 * C300I-V2 PRO
 */
fun getC300S2Spu(): SpuType {
    val blePrefix = ArrayList<String>()
    blePrefix.add("JALRALOR LUMBAR TC01")

    return SpuType("C05A01A06").apply {
        this.blePrefix = blePrefix
        this.seriesKey = "{#device_bind_series_c}"
        this.spuKey = "{#device_name_c300i_pro_v2}"
        this.spuName = "C300i-Pro智能人体工学椅"
        this.categoryType = getChairCategory()
        this.faqLinkKey = "{#faq_c300i_diy}"
        this.manualPdfKey = "{#pdf_c300i_pro_v2}"
    }
}

/**
 * C100I-V2 Lite
 */
fun getC100S2Spu(): SpuType {
    val blePrefix = ArrayList<String>()
    blePrefix.add("JALRALOR LUMBAR TC01")

    return SpuType("C05A01A09").apply {
        this.blePrefix = blePrefix
        this.seriesKey = "{#device_bind_series_c}"
        this.spuKey = "{#device_name_c300i_lite_v2}"
        this.spuName = "C300i-Lite智能人体工学椅"
        this.categoryType = getChairCategory()
        this.faqLinkKey = "{#faq_c300i_diy}"
        this.manualPdfKey = "{#pdf_c300i_lite_v2}"
    }
}

/** B100I 智能人体工学椅 */
fun getB100I(): SpuType {
    val blePrefix = ArrayList<String>()
    blePrefix.add("JALRALOR B100I")

    // Sets productPicResId, so getProductPicId returns an image for code C05A01A13.
    return SpuType("C05A01A13").apply {
        this.blePrefix = blePrefix
        this.seriesKey = "{#device_bind_series_b}"
        this.spuKey = "{#device_name_b100i}"
        this.spuName = "B100I智能人体工学椅"
        this.categoryType = getChairCategory()
        this.faqLinkKey = "{#faq_b100i}"
        this.manualPdfKey = "{#pdf_b100i}"
        this.commonScanShow = true
        this.productPicResId = R.drawable.device_b100i
        this.productSpu = "B100I"
    }
}

/** B300I 智能人体工学椅 */
fun getB300I(): SpuType {
    val blePrefix = ArrayList<String>()
    blePrefix.add("JALRALOR B300I")

    return SpuType("C05A01A14").apply {
        // Flagged as debug, so this entry is filtered out of getLocalSpuList and cannot be found
        // by getProductPicId.
        this.isDebugMode = true
        this.blePrefix = blePrefix
        this.seriesKey = "{#device_bind_series_b}"
        this.spuKey = "{#device_name_b300i}"
        this.spuName = "B300I智能人体工学椅"
        this.categoryType = getChairCategory()
        this.faqLinkKey = "{#faq_c300i_diy}"
        this.manualPdfKey = "{#pdf_c300i_lite_v2}"
        this.commonScanShow = true
        this.productPicResId = R.drawable.device_b300i
        this.productSpu = "B300I"
    }
}

/**
 * 设备类型
 * @return CategoryType 产品分类
 */
fun getChairCategory(): CategoryType {
    // A new instance is created on each call. Each category code is the first six characters of
    // its products' SPU codes, for example C05A01 in C05A01A05.
    return CategoryType("C05A01", "{#device_bind_spu_chair}")
}

fun getDeskCategory(): CategoryType {
    return CategoryType("C05A02", "{#device_bind_spu_desk}")
}

fun getLumbarCategory(): CategoryType {
    return CategoryType("C05A04", "{#device_bind_spu_lumbar_support}")
}

fun getProductPicId(spu: String?): Int? {
    // find returns the first surviving entry with an equal code. The result is null when spu is
    // null or unmatched, or when the matched entry has no productPicResId.
    return getLocalSpuList().find { it.spuCode == spu }?.productPicResId
}

fun getProductPicId(bindDevice: BindDeviceResultBean?): Int? {
    // Looks up by the bind result's spu field only; realSpu is not consulted. A null bean or null
    // spu gives null.
    return bindDevice?.spu?.let { getProductPicId(it) }
}

/**
 * H300
 */
fun getH300(): SpuType {
    val blePrefix = ArrayList<String>()
    blePrefix.add("JALRALOR CHAIR H300")

    return SpuType("C05A01A11").apply {
        // The explicit false keeps H300 in the list. useOnlineKey is set only on this entry.
        this.isDebugMode = false
        this.blePrefix = blePrefix
        this.seriesKey = "{#device_bind_series_h}"
        this.spuKey = "{#device_name_h300lite}"
        this.spuName = "H300 Pro智能人体工学椅"
        this.categoryType = getChairCategory()
        this.faqLinkKey = "{#faq_h300i}"
        this.manualPdfKey = "{#pdf_h300i}"
        this.commonScanShow = true
        this.productPicResId = R.drawable.h300_dm_device
        this.productSpu = "H300"
        this.useOnlineKey = true
    }
}
