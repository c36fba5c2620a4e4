/*
 * Keeps the app's region and time zone in MMKV and lines cloud calls up with them. initRegionData
 * stores a default region code and applies the selected region's server, and updateZone reports
 * the time zone for the stored login.
 */
package com.jalralor.JalralorSmart.utils

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.jalralor.JalralorSmart.entiy.AreaBean
import com.jalralor.JalralorSmart.entiy.UpdateZoneBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.tencent.mmkv.MMKV
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import java.util.TimeZone
import kotlinx.coroutines.launch

private const val TAG = "RegionSync"

/**
 * On first start the region defaults to mainland China ("86").
 */
fun initRegionData(context: Context) {
    val mmkv = MMKV.defaultMMKV()
    if (TextUtils.isEmpty(mmkv.decodeString("KEY_Region"))) {
        mmkv.encode("KEY_Region", "86")
    }
    // Without a selected region, the base URL stays as it is.
    context.getSelectRegion()?.let { changeRegionData(it) }
}

/**
 * Points the cloud calls at the region's server.
 */
fun changeRegionData(areaBean: AreaBean) {
    info(TAG, "changeRegionData: ${areaBean.areaCode} ${areaBean.urlPrefix}")
    // A null or empty prefix leaves the current base URL unchanged.
    areaBean.urlPrefix?.takeIf { it.isNotEmpty() }?.let { RetrofitUtils().setBaseUrl(it) }
}

/**
 * Sends the phone's time zone to the cloud once per change, for a signed-in user.
 */
fun LifecycleOwner.updateZone() {
    val bean = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java) ?: return
    val timeZone = TimeZone.getDefault().id
    // Only the last zone that was sent successfully is stored, so a failed send is tried again on
    // the next call.
    if (timeZone == MMKV.defaultMMKV().decodeString("KEY_TimeZone")) return
    // lifecycleScope cancels the request when the owner is destroyed.
    lifecycleScope.launch {
        val result = BaseRepository().executeHttp {
            RetrofitUtils.api.updateTimeZone(UpdateZoneBean(timeZone).apply {
                token = bean.token
                userId = bean.userId
            })
        }
        if (result != null && result.isSuccess()) {
            MMKV.defaultMMKV().encode("KEY_TimeZone", timeZone)
        }
    }
}
