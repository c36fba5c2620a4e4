/*
 * Sends body measurements to Health Connect and to a FitBit web API, converting weight and body
 * fat from tenths into kilograms and percent. Health Connect uploads go through createHealthClient
 * and isGoogleAuthed before the list overload builds Weight, BodyFat and HeartRate records and
 * inserts them in an activity's lifecycleScope. FitBit uploads take a bearer token, read from MMKV
 * or passed in, and post weight and body fat one measurement at a time. Both paths end by
 * dismissing the activity's progress dialog, so callers that show it rely on these functions to
 * close it.
 */
package com.jalralor.JalralorSmart.utils

import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.BodyFatRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.HeightRecord
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.units.Mass
import androidx.health.connect.client.units.Percentage
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.reflect.TypeToken
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean
import com.jalralor.JalralorSmart.entiy.gson
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.Date

private const val TAG = "ThirdDataUpload"
fun  toUpLoadFitBitData(context: BaseActivity<*>, healthData: HealthMeasureBean){
    val fitBitDatas: List<HealthMeasureBean> = ArrayList<HealthMeasureBean>().apply {
        add(healthData)
    }
    // The stored value is a JSON FitBitAccessToken; a missing key skips the upload without error.
    MMKV.defaultMMKV().decodeString("KEY_FITBIT_ACCESTOKEN")?.let {
        val fitBitAccessToken = gson(true).fromJson(
            it,
            object : TypeToken<FitBitAccessToken>() {}.type
        ) as FitBitAccessToken
        // expirationDate is compared in seconds, so the current milliseconds are divided by 1000;
        // a token expiring at second 1000 still uploads at second 999 or 1000 and is skipped at
        // 1001.
        if (!TextUtils.isEmpty(it) && fitBitAccessToken.expirationDate >= (System.currentTimeMillis() / 1000)) {
            val token = fitBitAccessToken.accessToken
            uploadFitBitData(token,context, fitBitDatas)
        }
    }
}

fun createHealthClient(context: Context): HealthConnectClient? {
    // Without Google Play services no client is created, even before Health Connect itself is
    // queried.
    val availanble =  GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
    if (availanble!= ConnectionResult.SUCCESS){
        return null
    }

    var statusCode = HealthConnectClient.SDK_UNAVAILABLE
    // If getSdkStatus throws, the status stays SDK_UNAVAILABLE and the function returns null.
    try {
         statusCode = HealthConnectClient.getSdkStatus(context)
    }catch (e:Exception){

    }
    if (statusCode == HealthConnectClient.SDK_UNAVAILABLE) {
        return null
    }
    // A provider that needs an update is treated like an absent SDK, so callers see null in both
    // cases.
    if (statusCode == HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED) {
        return null
    }
    var healthClient:HealthConnectClient?=null
    try {
        // getOrCreate failures are swallowed, so the result is null rather than an exception.
        healthClient = HealthConnectClient.getOrCreate(context)
    }catch (e:Exception){

    }
    return healthClient
}

suspend fun isGoogleAuthed(healthConnectClient: HealthConnectClient?):Boolean{
    var granted:Set<String>?= null
    try {
        granted =
            healthConnectClient?.permissionController?.getGrantedPermissions()
    }catch (e:Exception){

    }

    // A null client or a failed permission query both end here as not authorised.
    if (granted==null){
        return false
    }

    // All eight read and write permissions must be granted; missing any one of them means no
    // upload.
    val requestPermissions = setOf(
        HealthPermission.getReadPermission(HeartRateRecord::class),
        HealthPermission.getWritePermission(HeartRateRecord::class),
        HealthPermission.getReadPermission(HeightRecord::class),
        HealthPermission.getWritePermission(HeightRecord::class),
        HealthPermission.getReadPermission(WeightRecord::class),
        HealthPermission.getWritePermission(WeightRecord::class),
        HealthPermission.getReadPermission(BodyFatRecord::class),
        HealthPermission.getWritePermission(BodyFatRecord::class),
    )
    // On API 33 and above a stored flag can also force false even when every permission is
    // granted.
    if (Build.VERSION.SDK_INT >= 33){
        if (MMKV.defaultMMKV().decodeBool("KEY_Health_RemovePermissions", false)
            || !granted.containsAll(requestPermissions)) {
            return false
        } else {
            return true
        }
    }else{
        var containsAll = false
        try {
            containsAll = granted.containsAll(requestPermissions)
        }catch (e:Exception){

        }
        return containsAll
    }
}

/**
 * Wraps one measurement in a list and only writes it when a client exists and every permission in
 * isGoogleAuthed is held.
 */
suspend fun uploadHealthConnect(bean:HealthMeasureBean,context: Context){
    val list: List<HealthMeasureBean> = ArrayList<HealthMeasureBean>().apply {
        add(bean)
    }
    val healthConnectClient:HealthConnectClient? = createHealthClient(context)
    if (healthConnectClient==null){
        return
    }
    if (isGoogleAuthed(healthConnectClient)){
        uploadHealthConnect(list,context,healthConnectClient)
    }
}



fun uploadHealthConnect(
    healthDataList: List<HealthMeasureBean>,
    context: Context,
    healthClient: HealthConnectClient?
) {
    // The three record lists are filled in one pass and inserted together at the end.
    if (healthClient==null){
        return
    }
    val listData: MutableList<WeightRecord> = ArrayList()
    val bmrData: MutableList<BodyFatRecord> = ArrayList()
    val heartRateDataList: MutableList<HeartRateRecord> = ArrayList()
    for (bean in healthDataList) {
        val weight = bean.weight
        val heartRate = bean.heartRate
        info(TAG, "sycDataToGoogle: " + heartRate)
        val bmr = bean.bmr
        val bfr = bean.bfr
        val zonedDateTime = getSycDataZonedDate(bean.generateTime)
        zonedDateTime?.let {
            val instant = zonedDateTime.toInstant()
            // 添加权重讯息，单位为kg
            val weight1 =
                WeightRecord(instant, zonedDateTime.offset, Mass.kilograms((weight / 10.0f).toDouble()))
            // 添加体脂率讯息，单位为百分比
            val bmr2 =
                BodyFatRecord(instant, zonedDateTime.offset, Percentage((bfr / 10.0f).toDouble()))

            // 心跳有指定开始和结束时间，这里结束时间较开始时间加上1分钟
            val g = zonedDateTime.plusMinutes(1)

            val toInstant = g.toInstant()

            // 添加心跳，单位次/分钟
            if (heartRate > 1) {
                // Only heart rates above 1 produce a record; its single sample sits at the start
                // of the one-minute span.
                val heartRateRecord: HeartRateRecord = HeartRateRecord(
                    startTime = instant,
                    startZoneOffset = zonedDateTime.offset,
                    endTime = toInstant,
                    endZoneOffset = g.offset,
                    samples = listOf(
                        HeartRateRecord.Sample(
                            time = instant,
                            beatsPerMinute = heartRate.toLong()
                        )
                    ),
                )

                heartRateDataList.add(heartRateRecord)
            }
            listData.add(weight1)
            bmrData.add(bmr2)
        }
    }
    (context as BaseActivity<*>).lifecycleScope.launch {
        // 身体数据上传到healthconnect
        try {
            // Inserts run in order inside one try, so a failure on weight skips the body fat and
            // heart rate inserts too, and the error is only logged.
            healthClient.insertRecords(listData)
            healthClient.insertRecords(bmrData)
            healthClient.insertRecords(heartRateDataList)
        } catch (e: Exception) {
            info(TAG, "insertRecords failed: " + e.message)
        }
        // The dialog is dismissed whether or not the inserts succeeded.
        context.runOnUiThread { context.disMissProgressDialog() }
    }
}

fun getSycDataZonedDate(generateTime: String): ZonedDateTime? {
    // The parse result is forced non-null; the string must match the default date format.
    val date: Date = getDateFormatDefault().parse(generateTime)!!
    val instance = Calendar.getInstance()
    instance.time = date
    // Calendar months start at 0 while ZonedDateTime months start at 1, hence the +1; nanoseconds
    // are zeroed and the device zone is used.
    val zonedDateTime = ZonedDateTime.of(
        instance[Calendar.YEAR],
        instance[Calendar.MONTH] + 1,
        instance[Calendar.DAY_OF_MONTH],
        instance[Calendar.HOUR_OF_DAY],
        instance[Calendar.MINUTE],
        instance[Calendar.SECOND],
        0,
        ZoneId.systemDefault()
    )
    return zonedDateTime
}



fun  uploadAllFitBitData(token:String, baseActivity: BaseActivity<*>){
    // The dialog shown here is closed by uploadFitBitData once all uploads finish.
    baseActivity.showProgressDialog("")
    val user = DbHelper.getInstance().mainUser
    val dao = DbHelper.getInstance().healthHistoryDao
    // user!! requires a main user to exist; a null dao skips the upload.
    val dataList: List<HealthMeasureBean>? = dao?.loadAllMeasureData(user!!.userId)
    dataList?.let {
        uploadFitBitData(token,baseActivity, it)
    }
}

fun uploadFitBitData(
    token: String,
    baseActivity: BaseActivity<*>,
    healthDataList: List<HealthMeasureBean>
) {
    baseActivity.lifecycleScope.launch {
        // An empty list still dismisses the dialog so it does not stay on screen.
        if (healthDataList.isEmpty()) {
            baseActivity.disMissProgressDialog()
            return@launch
        }
        for (item in healthDataList) {
            val weight = item.weight
            val weightKg = weight / 10.0f
            val bfr = item.bfr
            val bfrValue = bfr / 10.0f
            // generateTime must contain a space: the part before it becomes the date and the part
            // after it the time; a value without one throws on index 1.
            val date = item.generateTime.split(" ")[0]
            val time = item.generateTime.split(" ")[1]
            // Each call suspends until done, so items go out one at a time, weight before body
            // fat.
            uploadFitBitWeight(activity =baseActivity, token = token, data = weightKg, date = date, time = time);
            uploadFitBitBfr(activity = baseActivity, token = token, data = bfrValue, date = date, time = time)
        }
        baseActivity.disMissProgressDialog()
    }
}

suspend fun uploadFitBitWeight(
    activity: BaseActivity<*>,
    token: String,
    data: Float,
    date: String?,
    time: String?
) {
    val repository = BaseRepository()
    val result = repository.executeHttp {
        // The token is sent as a Bearer authorization header along with the kilogram value, date
        // and time.
        RetrofitUtils.getApi().uploadFitBitWeight("Bearer $token", data, date, time)
    }
}
suspend fun uploadFitBitBfr(
    activity: BaseActivity<*>,
    token: String,
    data: Float,
    date: String?,
    time: String?
) {
    // Only body fat between 5 and 75 percent inclusive is sent: 23.5 is posted, 4.9 and 80.0 are
    // dropped silently.
    if (data >= 5.0 && data <= 75.0) {
        val repository = BaseRepository()
        val result = repository.executeHttp {
            RetrofitUtils.getApi().uploadFitBitBfr("Bearer $token", data, date, time)
        }
    }
}
