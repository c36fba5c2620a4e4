/*
 * Gets the location permission, takes one location fix, fetches weather for it over the network
 * and caches results in MMKV. init should run first because it stores the application context and
 * the activity that later steps check. Either preLoc asks for permission and then calls startLoc.
 * startLoc's first fix drives both getWeatherInfo and queryRealLocWeather. getWeatherInfo prefers
 * a location saved under KEY_LastWeatherLoc over the fix, keeps older data for the same city area
 * from replacing KEY_LastWeatherData, and calls back only while the activity is alive;
 * queryRealLocWeather stores the fix's own weather under a separate key.
 */
package com.jalralor.weather.iml

import android.Manifest
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.permissionx.guolindev.callback.RequestCallback
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.LastWeatherInfo
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.QueryWeatherBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.entiy.WeatherResultBean
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.service.WeatherService
import com.jalralor.JalralorSmart.utils.getLangCode
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.requestScanPermission
import com.jalralor.JalralorSmart.utils.showMsgDialog
import com.jalralor.common.R
import com.tencent.mmkv.MMKV

import java.lang.ref.WeakReference
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The Route annotation registers this implementation under the given path in ARouter.
 */
@Route(path = "/moudle_weather/WeatherServiceIml")
class WeatherServiceIml : WeatherService {
    private val TAG = "WeatherServiceIml"

    /**
     * Held weakly so the service does not keep an activity alive. It starts empty, so the
     * two-argument preLoc does nothing until init finds a BaseActivity.
     */
    private var activityRef: WeakReference<BaseActivity<*>?> = WeakReference<BaseActivity<*>?>(null)
    /**
     * Application context rather than an activity. While it is null, getWeatherInfo returns
     * without a request and getWeatherBean builds a bean with no token, user id or language.
     */
    private var appContext: Context? = null

    override fun init(context: Context?) {
        this.appContext = context?.applicationContext
        // If the context neither is nor wraps a BaseActivity, the reference holds null.
        activityRef = WeakReference<BaseActivity<*>?>(findBaseActivity(context))
    }

    override fun preLoc(
        isForceRefresh: Boolean, method: (LastWeatherInfo) -> Unit
    ) {
        val baseActivity = activityRef.get()
        // With no activity from init, or one already collected, this returns silently and method
        // is never called.
        if (baseActivity == null) return
        val permissions = ArrayList<String>()
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        // startLoc runs only when every requested permission is granted; on denial nothing further
        // happens.
        requestScanPermission(baseActivity, permissions as List<String>, RequestCallback { allGranted, grantedList, deniedList ->
            if (allGranted) {
                startLoc(baseActivity, isForceRefresh, method)
            }
        })
    }

    override fun preLoc(
        isForceRefresh: Boolean, fragment: Fragment, method: (LastWeatherInfo) -> Unit
    ) {
        val hostActivity = fragment.activity
        val activity: BaseActivity<*>? =
            if (hostActivity is BaseActivity<*>) hostActivity else null
        if (activity == null) return
        // Replaces the activity found by init, so the liveness check in getWeatherInfo now refers
        // to this fragment's host.
        activityRef = WeakReference<BaseActivity<*>?>(activity)
        val permissions = ArrayList<String>()
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        requestScanPermission(fragment, permissions, RequestCallback { allGranted, grantedList, deniedList ->
            if (allGranted) {
                startLoc(activity, isForceRefresh, method)
            }
        })
    }


    fun startLoc(
        activity: BaseActivity<*>, isForceRefresh: Boolean, method: (LastWeatherInfo) -> Unit
    ) {
        // With location services off, the dialog's confirm button opens the system location
        // settings, and no listener is registered.
        if (!activity.isLocServiceEnable()) {
            activity.showMsgDialog(
                "需要开启定位服务才能扫描设备",
                activity.getString(R.string.cancel),
                activity.getString(R.string.confirm)
            ) {
                activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            return
        }
        val locationManager =
            activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The network provider is preferred; GPS is chosen only when the network provider is
        // disabled.
        var locationProviderName = LocationManager.NETWORK_PROVIDER
        // 检查权限
        val hasFinePermission = (ContextCompat.checkSelfPermission(
            activity, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED)

        val hasCoarsePermission = (ContextCompat.checkSelfPermission(
            activity, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED)
        // Either permission is enough to continue; with neither, there is no fix and no callback.
        if (!hasFinePermission && !hasCoarsePermission) {
            return
        }
        if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationProviderName = LocationManager.GPS_PROVIDER
        }
        try {
            // 注册位置更新监听器
            locationManager.requestLocationUpdates(
                locationProviderName, 1000, 1f,  // 最小时间间隔(ms)和最小距离(m)
                object : LocationListener {
                    override fun onLocationChanged(location: Location) {
                        info(TAG, "onLocationChanged: ${location.latitude} ${location.longitude}")
                        // Longitude comes first: a fix at latitude 31.2, longitude 121.4 gives
                        // "121.4,31.2".
                        val locCode = "${location.longitude},${location.latitude}"
                        // getWeatherInfo may swap this code for a saved location and is the only
                        // path that calls method; queryRealLocWeather always queries this exact
                        // fix.
                        getWeatherInfo(locCode, "", isForceRefresh, method)
                        queryRealLocWeather(locCode, isForceRefresh)
                        // 获取一次位置后停止定位
                        locationManager.removeUpdates(this)
                    }

                    // Batched fixes go through super, which hands each location to the single-fix
                    // handler above, and are then logged.
                    override fun onLocationChanged(locations: MutableList<Location?>) {
                        super.onLocationChanged(locations)
                        info(TAG, "onLocationChanged: $locations")
                    }

                    override fun onFlushComplete(requestCode: Int) {
                        super.onFlushComplete(requestCode)
                        info(TAG, "onFlushComplete: $requestCode")
                    }

                    @Deprecated("Deprecated in Java")
                    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
                        super.onStatusChanged(provider, status, extras)
                        info(TAG, "onStatusChanged: $locationProviderName $status")
                    }

                    override fun onProviderEnabled(provider: String) {
                        super.onProviderEnabled(provider)
                        info(TAG, "onProviderEnabled: $provider")
                    }

                    override fun onProviderDisabled(provider: String) {
                        super.onProviderDisabled(provider)
                        info(TAG, "onProviderDisabled: $provider")
                    }
                })
        } catch (e: Exception) {
            info(TAG, "startLoc: ${e.printStackTrace()}")
        }
    }

    private fun findBaseActivity(context: Context?): BaseActivity<*>? {
        var baseContext = context
        // Walks outward through each wrapper's base context until a BaseActivity turns up.
        while (baseContext is ContextWrapper) {
            if (baseContext is BaseActivity<*>) return baseContext
            val parentContext = baseContext.baseContext
            // A wrapper whose base is itself would make the walk loop forever, so the search ends
            // with null.
            if (parentContext == baseContext) {
                return null
            }
            baseContext = parentContext
        }
        // Covers a null context or a plain non-wrapper context.
        return if (baseContext is BaseActivity<*>) baseContext else null
    }

    override fun getWeatherInfo(
        locCode: String, areaName: String, isForceRefresh: Boolean,
        method: (LastWeatherInfo) -> Unit
    ) {
        val userToken: UserTokenBean? =
            MMKV.defaultMMKV()
                .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)

        var queryLocCode = locCode
        val lastWeatherLoc: String? =
            MMKV.defaultMMKV().decodeString("KEY_LastWeatherLoc")
        info(TAG, "getWeatherInfo: $lastWeatherLoc")
        // A saved location overrides locCode. With none saved, the selected city and area names
        // are reset to empty strings.
        if (!TextUtils.isEmpty(lastWeatherLoc)) {
            queryLocCode = lastWeatherLoc!!
        } else {
            MMKV.defaultMMKV().encode("KEY_SelectedCityName", "")
            MMKV.defaultMMKV().encode("KEY_SelectedAreaName", "")
        }

        // Without init's context, no request is made and method is not called.
        val appContext = appContext ?: return

        val langCode = appContext.getLangCode()
        // Runs on the main dispatcher. Each early return below drops the result without touching
        // the cache or calling method.
        GlobalScope.launch(Dispatchers.Main) {
            val data = BaseRepository().executeHttp {
                RetrofitUtils.api.getWeather(getWeatherBean(queryLocCode, isForceRefresh))
            } ?: return@launch

            // Any code other than 0 is treated as a failed response.
            if (data.code != 0) return@launch
            val weatherResultBean: WeatherResultBean =
                data.content ?: return@launch

            // 新数据的更新时间早于缓存时不覆盖缓存
            if (isCacheWeatherTime(weatherResultBean)) return@launch

            // areaName is stored as passed, even when queryLocCode came from the saved location.
            val weatherInfo =
                LastWeatherInfo(queryLocCode, areaName)
            weatherInfo.weatherInfo = weatherResultBean

            // The cache is written before the activity check, so the data is kept even when no
            // screen is left to receive it.
            MMKV.defaultMMKV()
                .encode("KEY_LastWeatherData", Gson().toJson(weatherInfo))

            info(TAG, "getWeatherInfo: ${Gson().toJson(weatherInfo)}")
            val baseActivity = activityRef.get()
            // Skips the callback when the activity was collected, is finishing or is destroyed.
            if (baseActivity == null || baseActivity.isFinishing || baseActivity.isDestroyed) return@launch
            info(TAG, "getWeatherInfo: ")
            method.invoke(weatherInfo)
        }
    }

    val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    /**
     * Returns true only when the cache holds the same city area and the new updateTime is earlier
     * than the cached one. With no cache, or a different area, it returns false and the caller
     * overwrites.
     */
    fun isCacheWeatherTime(weatherResultBean: WeatherResultBean): Boolean {
        val mmkv = MMKV.defaultMMKV()
        val lastWeatherData: String? = mmkv.decodeString("KEY_LastWeatherData", null)
        var isCache = false
        if (lastWeatherData != null) {
            // Reads the cached JSON back with the project's gson(true) instance into
            // LastWeatherInfo.
            val oldLocWeatherResultBean: LastWeatherInfo? = gson(true).fromJson(
                lastWeatherData,
                object : TypeToken<LastWeatherInfo?>() {
                }.getType()
            )
            // Only the cache of the same place is compared; another place's data replaces it.
            if (oldLocWeatherResultBean != null &&
                oldLocWeatherResultBean.weatherInfo?.general?.cityArea == weatherResultBean.general?.cityArea) {
                val cacheWeatherInfo = oldLocWeatherResultBean.weatherInfo
                val oldTime = cacheWeatherInfo?.general?.now?.updateTime
                val newTime = weatherResultBean.general?.now?.updateTime
                // Example on the same day: cached 10:30:00 and new 10:00:00 give a duration of
                // minus 30 minutes, which is negative, so this returns true. Equal times give
                // zero, which is not negative, so the new data replaces the cache.
                isCache = try {
                    Duration.between(
                        LocalDateTime.parse(oldTime, formatter),
                        LocalDateTime.parse(newTime, formatter)
                    ).isNegative
                } catch (e: Exception) {
                    // A missing or malformed time makes parse throw, so the new data counts as
                    // newer.
                    false
                }
            }
        }
        return isCache
    }

    fun getWeatherBean(queryLocCode: String, isForceRefresh: Boolean): QueryWeatherBean {
        // Without a context, the bean has only the location code, with no token, user id or
        // language.
        val appContext = appContext ?: return QueryWeatherBean(queryLocCode, null, null)
        var raw = appContext.getLangCode()
        // Keeps the part before the first hyphen, so "zh-CN" becomes "zh" and "en" stays "en".
        val lang = if (raw?.contains("-") == true) raw.split("-")[0] else raw
        val userTokenBean: UserTokenBean? =
            MMKV.defaultMMKV()
                .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        val queryWeatherBean =
            QueryWeatherBean(queryLocCode, userTokenBean?.token, userTokenBean?.userId)
        info(TAG, "getWeatherBean: ${queryLocCode}")
        // Falls back to "zh" when no language code is available.
        queryWeatherBean.lang = lang ?: "zh"
        queryWeatherBean.isForceRefresh = isForceRefresh
        return queryWeatherBean
    }

    /**
     * Fetches weather for the fix itself, no matter what location is saved. Unlike getWeatherInfo,
     * it skips the cache-time check and never calls a callback.
     */
    fun queryRealLocWeather(
        queryLocCode: String, isForceRefresh: Boolean
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            val data = BaseRepository().executeHttp {
                RetrofitUtils.api.getWeather(getWeatherBean(queryLocCode, isForceRefresh))
            } ?: return@launch

            if (data.code != 0) return@launch
            // content may be null here; the entry is still written, with an empty weatherInfo.
            val weatherResultBean: WeatherResultBean? =
                data.content

            val weatherInfo = LastWeatherInfo(queryLocCode, "")
            weatherInfo.weatherInfo = weatherResultBean

            // Written under its own key, so KEY_LastWeatherData, which getWeatherInfo compares and
            // updates, is left untouched.
            MMKV.defaultMMKV()
                .encode("KEY_LastWeatherRealLoc", Gson().toJson(weatherInfo))
        }
    }
}
