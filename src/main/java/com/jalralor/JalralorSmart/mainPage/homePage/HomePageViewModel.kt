/*
 * Feeds the home page with LiveData built from DAO queries obtained through DbHelper, plus the
 * results of two network calls. Most query methods pass a fresh DAO source to a
 * SingleSourceLiveData holder with setSource, so the UI observes one holder while the backing
 * query changes. getTodayActivityData first binds today's cached activity, then fetches it from
 * the server and inserts the reply through the activity DAO. deleteData runs in uiScope, which
 * onCleared cancels, and posts non-null replies to deleteObservable.
 */
package com.jalralor.JalralorSmart.mainPage.homePage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.database.dao.ActivityCalendarDao
import com.jalralor.JalralorSmart.database.dao.ActivityHistoryDao
import com.jalralor.JalralorSmart.database.dao.HealthHistoryDao
import com.jalralor.JalralorSmart.database.dao.MusicInfoDao
import com.jalralor.JalralorSmart.entiy.ActivityCalendar
import com.jalralor.JalralorSmart.entiy.ActivityDayBean
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.DeleteHistoryData
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.QueryActivityByDay
import com.jalralor.JalralorSmart.utils.SingleSourceLiveData

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class HomePageViewModel : ViewModel() {
    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the others started in
     * uiScope.
     */
    private val viewModelJob = SupervisorJob()
    /**
     * Coroutines here start on the main thread, so results can be assigned to LiveData with value
     * directly.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)
    private val appResultData = MutableLiveData<Any>()
    private val downIconData = MutableLiveData<Any>()
    val repository = BaseRepository()
    val currentUserLiveData = SingleSourceLiveData<User>()
    val currentDeviceLiveData = SingleSourceLiveData<BindDeviceResultBean>()
    val memberListObservable = MutableLiveData<NetResultData<*>>()
    val deleteObservable = MutableLiveData<NetResultData<*>?>()
    private val toolFragmentDragObservable = SingleSourceLiveData<Any>()
    val localCalendarLiveData = SingleSourceLiveData<List<ActivityCalendar>>()
    val musicInfoLiveData = SingleSourceLiveData<Any>()

    /**
     * The DAOs are read once when the ViewModel is built; if one is null, the ?. calls below skip
     * it and the matching LiveData keeps its previous source.
     */
    private var healthHistoryDao: HealthHistoryDao? =
        DbHelper.getInstance().healthHistoryDao
    private var acDao: ActivityHistoryDao? = DbHelper.getInstance().activityHistoryDao
    private var activityCalendarDao: ActivityCalendarDao? =
        DbHelper.getInstance().activityCalendarDao
    private var musicInfoDao: MusicInfoDao? = DbHelper.getInstance().musicListDao
    val healthHistoryData = SingleSourceLiveData<List<HealthMeasureBean>>()
    val acHistoryData = SingleSourceLiveData<ActivityDayBean>()
    private val TAG = "HomePageViewModel"

    fun getAllMusicInfo() {
        musicInfoLiveData.setSource(musicInfoDao?.loadAllMusicInfo())
    }

    fun queryCurrentUser(mainUserId: Int) {
        currentUserLiveData.setSource(DbHelper.getInstance().userDao?.getUserLiveData(mainUserId))
    }

    fun getLastHealthHistory(bindEquipmentId: Int) {
        healthHistoryDao?.apply {
            healthHistoryData.setSource(getLastSevenDayData(bindEquipmentId) as LiveData<List<HealthMeasureBean>>)
        }

    }

    /**
     * 联网获取今天的活动数据并且处理
     */
    fun getTodayActivityData(bindEquipmentId: Int) {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val currentTime: String = dateFormat.format(Date())
        // startTime is local midnight of today in the form yyyy-MM-dd 00:00:00, the same key
        // format getTodayAcCalendarData builds.
        val startTime = "$currentTime 00:00:00"
        val mainUser = DbHelper.getInstance().mainUser
        acDao?.apply {
            // The cached data is bound before the id check, so a negative id still shows local
            // data.
            acHistoryData.setSource(getActivityData(bindEquipmentId, startTime))
        }
        // A negative equipment id stops here with no network request.
        if (bindEquipmentId < 0) {
            return
        }
        // Requires a main user with a non-null token; otherwise the !! throws before any request
        // is made.
        val queryActivityByDay = QueryActivityByDay(startTime, mainUser?.token!!, mainUser.userId, bindEquipmentId)
        // GlobalScope is not tied to viewModelJob, so this request keeps running after onCleared.
        GlobalScope.launch(Dispatchers.Main){
            val netResultData = BaseRepository().executeHttp { RetrofitUtils.getApi().queryActivityByDay(queryActivityByDay) } as NetResultData<*>?
            if(netResultData!=null){
                // Only code 0 counts as success; any other code or a null reply leaves the
                // database untouched.
                if (netResultData.code == 0) {
                    val activityDayBean = netResultData.content as ActivityDayBean?
                    activityDayBean?.apply {
                        // The reply is stamped with the same equipment id and startTime that were
                        // passed to getActivityData above.
                        equipmentId = bindEquipmentId
                        this.startTime = startTime
                        DbHelper.getInstance().activityHistoryDao?.insert(activityDayBean)
                    }
                }
            }
        }
    }

    fun getTodayAcCalendarData() {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val currentTime: String = dateFormat.format(Date())
        val startTime = "$currentTime 00:00:00"
        activityCalendarDao?.apply {
            localCalendarLiveData.setSource(loadAllHealth(startTime))
        }
    }

    fun getCurrentDevice() {
        currentDeviceLiveData.setSource(DbHelper.getInstance().bindEquipmentInfoDao?.getCurrentDeviceLive())
    }

    fun deleteData(deleteHistoryData: DeleteHistoryData) {
        uiScope.launch(Dispatchers.Main) {
            // The reply is cast to a nullable NetResultData, so a null result simply skips the
            // update below.
            val netResultData =  repository.executeHttp { RetrofitUtils.getApi().deleteHistoryData(deleteHistoryData) } as NetResultData<*>?
            if(netResultData!=null){
                // Any non-null reply is posted, whatever its code, so observers must check the
                // code themselves.
                deleteObservable.value = netResultData
            }
        }

    }

    override fun onCleared() {
        super.onCleared()
        // Cancels coroutines started in uiScope, such as deleteData, but not the GlobalScope
        // request.
        viewModelJob.cancel()
    }
}
