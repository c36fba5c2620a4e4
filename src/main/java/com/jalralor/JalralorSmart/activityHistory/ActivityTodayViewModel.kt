/*
 * Backs the activity history screens with LiveData fed by two paths: local DAO queries handed to
 * SingleSourceLiveData holders, and Retrofit requests launched on the main dispatcher whose
 * non-null results are assigned to MutableLiveData or SingleSourceLiveData fields. DbHelper
 * supplies the DAOs once in init, and every later use goes through a null-safe call. Diary data
 * moves both ways: getDiary stores a fetched diary through diaryDao, and getDiaryData loads one by
 * date from that same DAO. Apart from getLocalActivityData, the query methods return nothing, so
 * callers read results by observing the fields.
 */
package com.jalralor.JalralorSmart.activityHistory

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.database.dao.ActivityCalendarDao
import com.jalralor.JalralorSmart.database.dao.ActivityHistoryDao
import com.jalralor.JalralorSmart.database.dao.DiaryDao
import com.jalralor.JalralorSmart.entiy.ActivityAllDataBean
import com.jalralor.JalralorSmart.entiy.ActivityCalendar
import com.jalralor.JalralorSmart.entiy.ActivityCalendarList
import com.jalralor.JalralorSmart.entiy.ActivityDayBean
import com.jalralor.JalralorSmart.entiy.ActivityWeekResultBean
import com.jalralor.JalralorSmart.entiy.DiaryResponse
import com.jalralor.JalralorSmart.entiy.DiaryUpdateBean
import com.jalralor.JalralorSmart.entiy.HistoryEquipmentInfo
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.QueryActivityByDay
import com.jalralor.JalralorSmart.entiy.QueryActivityByTime
import com.jalralor.JalralorSmart.entiy.QueryActivityByWeek
import com.jalralor.JalralorSmart.entiy.QueryCalByTime
import com.jalralor.JalralorSmart.utils.SingleSourceLiveData
import com.jalralor.JalralorSmart.utils.info

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ActivityTodayViewModel : ViewModel() {


    /**
     * The setter is private, so outside code can observe this holder but cannot swap in another
     * instance.
     */
    var trendDateType = SingleSourceLiveData<String>()
        private set
    val localActivityByDayLiveData = SingleSourceLiveData<ActivityDayBean>()//本地单天活动数据
    val localCalendarLiveData = SingleSourceLiveData<List<ActivityCalendar>>()//本地日历数据
    private val localAllActivityLiveData = SingleSourceLiveData<List<ActivityDayBean>>() //所有本地活动数据
    /**
     * Unlike the week and month fields, this keeps the whole NetResultData wrapper, so observers
     * see the response code as well as the content.
     */
    val queryActivityAllDataLiveData = MutableLiveData<NetResultData<ActivityAllDataBean>>()//是否有设备多天的全部数据
    val equipmentSelectedToday = MutableLiveData<HistoryEquipmentInfo?>()  //选择设备今日
    val equipmentSelectedTrend = MutableLiveData<HistoryEquipmentInfo?>()  //选择设备trend
    val equipmentList = MutableLiveData<Any>()   //设备列表
    val diaryLiveData = SingleSourceLiveData<DiaryResponse>()   //日记

    val activityWeekResultBean = SingleSourceLiveData<ActivityWeekResultBean?>()
    val activityMonthResultBean = SingleSourceLiveData<ActivityWeekResultBean?>()
    val activityCalendarList= MutableLiveData<NetResultData<ActivityCalendarList>>()
    private var activityHistoryDao: ActivityHistoryDao? = null
    private var activityCalendarDao: ActivityCalendarDao? = null
    var diaryDao: DiaryDao? = null
        private set

    private val TAG = "ActivityTodayViewModel"

    /**
     * Each DAO is read from the DbHelper singleton once; if one is null, the methods pass a null
     * source to setSource instead of throwing.
     */
    init {
        activityHistoryDao = DbHelper.getInstance().activityHistoryDao
        activityCalendarDao = DbHelper.getInstance().activityCalendarDao
        diaryDao = DbHelper.getInstance().diaryResponseDao
    }

    fun getDiaryData(date:String) {
        diaryLiveData.setSource(diaryDao?.loadDiary(date))
    }

    //获取本地单天数据
    fun getLocalActivityData(equipmentId: Int, startTime: String): SingleSourceLiveData<ActivityDayBean> {
        info(TAG,"getLocalActivityData:ActivityHistory $equipmentId $startTime")
        
        // The same holder receives each new source and is also returned, so a caller can observe
        // the result straight from this call.
        localActivityByDayLiveData.setSource(activityHistoryDao?.getActivityData(equipmentId, startTime))
        return localActivityByDayLiveData
    }

    //获取本地今日和日历数据
    fun getAllCalendarData(startTime: String, endTime: String) {
        info(TAG,"getAllCalendarData: $startTime $endTime")
        localCalendarLiveData.setSource(activityCalendarDao?.loadAllHealth(startTime, endTime))
    }

    //获取本地所有活动数据
    fun getAllLocalActivityData() {
        // The DAO query takes this fixed JSON literal as its only argument.
        localAllActivityLiveData.setSource(activityHistoryDao?.loadAllHealth("{\"massageSum\":0,\"massageTimes\":0,\"musicMax\":0,\"musicSum\":0,\"musicTimes\":0,\"offSeatSum\":0,\"offSeatTimes\":0,\"onSeatMax\":0,\"onSeatSum\":0,\"onSeatTimes\":0,\"waistSupportMax\":0,\"waistSupportSum\":0}"))
    }

    //请求日历数据
    fun queryCalendarByTime(queryActivityByTime: QueryCalByTime){
        // Running on Dispatchers.Main lets the result be assigned through value, which LiveData
        // requires on the main thread; a null result from executeHttp leaves the field unchanged.
        GlobalScope.launch(Dispatchers.Main) {
            BaseRepository().executeHttp {
                RetrofitUtils.api.queryCalendarByTime(queryActivityByTime)
            }?.let { result ->
                activityCalendarList.value = result
            }
        }
    }

    //更新日记
    fun updateDiary(diaryUpdateBean: DiaryUpdateBean){
        GlobalScope.launch(Dispatchers.Main) {
            // The response is ignored, so neither diaryDao nor diaryLiveData changes here.
            BaseRepository().executeHttp {
                RetrofitUtils.api.updateDiary(diaryUpdateBean)
            }
        }
    }

    //获取某一天的日记
    fun getDiary(diaryUpdateBean: QueryActivityByDay){
        GlobalScope.launch(Dispatchers.Main) {
            BaseRepository().executeHttp {
                RetrofitUtils.api.getDiary(diaryUpdateBean)
            }?.let {
                // Only code 0 is stored; any other code, or null content, leaves the local diary
                // table untouched.
                if (it.code == 0) {
                    val diaryResponse = it.content as DiaryResponse?
                    diaryResponse?.let {
                        diaryDao?.insert(diaryResponse)
                    }
                }
            }
        }
    }

    //设备id为0时不请求
    fun queryActivityRecently(queryActivityByTime: QueryActivityByTime) {
        // An equipmentId of 0 returns before any request is made, so queryActivityAllDataLiveData
        // keeps its previous value.
        if (queryActivityByTime.equipmentId==0 ){
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            BaseRepository().executeHttp {
                RetrofitUtils.api.queryActivityRecently(queryActivityByTime)
            }?.let { result ->
                queryActivityAllDataLiveData.value = result
            }
        }
    }

    //月数据
    fun queryByMonth(queryActivityByWeek: QueryActivityByWeek){
        GlobalScope.launch(Dispatchers.Main) {
            BaseRepository().executeHttp {
                // Week and month use the same endpoint; the QueryActivityByWeek argument decides
                // the period, and only the target field differs.
                RetrofitUtils.api.queryByWeekMonth(queryActivityByWeek)
            }?.let { result ->
                activityMonthResultBean.value =result.content
            }
        }
    }

    //周数据
    fun queryByWeek(queryActivityByWeek: QueryActivityByWeek){
        GlobalScope.launch(Dispatchers.Main) {
            BaseRepository().executeHttp {
                // Only result.content is kept, so a failed response with null content sets this
                // field to null.
                RetrofitUtils.api.queryByWeekMonth(queryActivityByWeek)
            }?.let { result ->
                activityWeekResultBean.value =result.content
            }
        }
    }

}
