/*
 * Manages health records for a screen. It binds local dao queries to single-source live data,
 * pages through the remote record list and stores the result locally, deletes records remotely and
 * then locally, and writes reminder events to the phone calendar. Network calls run through
 * BaseRepository().executeHttp in viewModelScope, and their results are posted to live data for
 * observers. Paging keeps its progress in currentPage and recordList, which carry over from one
 * recursive request to the next.
 */
package com.jalralor.module_healthrecords

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.database.dao.HealthRecordDao
import com.jalralor.JalralorSmart.entiy.DeleteHealthRecords
import com.jalralor.JalralorSmart.entiy.HealthRecordListBean
import com.jalralor.JalralorSmart.entiy.HealthRecords
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.QueryHealthRecordList
import com.jalralor.JalralorSmart.utils.SingleSourceLiveData
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.module_healthrecords.utils.CalendarReminderUtils
import com.jalralor.music.netWork.HealthRecordsApi
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HealthRecordsViewModel : ViewModel() {
    /*网络请求数据*/
    private val healthRecordsApi: HealthRecordsApi =
        RetrofitUtils.retrofit.create(HealthRecordsApi::class.java)

    /*监听删除数据*/
    private val deleteLiveData = SingleSourceLiveData<Int?>()

    /*监听查询数据*/
    private val queryHealthRecordLiveData = SingleSourceLiveData<HealthRecords>()

    /*监听查询数据*/
    private val singleSourceLiveData = SingleSourceLiveData<NetResultData<*>>()

    /*本地数据库查询数据*/
    private val localHealthRecordLiveData = SingleSourceLiveData<List<HealthRecords>>()

    private val healthRecordDao: HealthRecordDao

    init {
        // The dao comes from the DbHelper singleton, and the !! throws during construction if the
        // instance or its dao is null.
        healthRecordDao = DbHelper.getInstance()?.healthRecordsDao!!
    }

    val TAG = "HealthRecordsViewModel"

    fun getSingleSourceLiveData(): SingleSourceLiveData<NetResultData<*>>? {
        return singleSourceLiveData
    }

    fun getDeleteLiveData(): SingleSourceLiveData<Int?>? {
        return deleteLiveData
    }

    fun getLocalHealthRecordLiveData(): SingleSourceLiveData<List<HealthRecords>>? {
        return localHealthRecordLiveData
    }

    fun getHealthRecordsApi(): HealthRecordsApi {
        return healthRecordsApi
    }

    fun getHealthRecordDao(): HealthRecordDao {
        return healthRecordDao
    }

    /**
     * 从本地获取数据
     */
    fun loadLocalHealthRecords(): SingleSourceLiveData<List<HealthRecords>>? {
        // Each call hands the dao's current query to setSource and returns the same live data
        // object, so observers can be attached once and stay attached.
        localHealthRecordLiveData.setSource(healthRecordDao!!.loadAllHealthRecords())
        return localHealthRecordLiveData
    }

    /**
     * 查询本地健康档案
     * @param id
     * @return
     */
    fun loadLocalHealthRecord(id: Int): SingleSourceLiveData<HealthRecords>? {
        // Works the same way as loadLocalHealthRecords, but for the single record with the given
        // id.
        queryHealthRecordLiveData.setSource(healthRecordDao!!.loadHealthRecords(id))
        return queryHealthRecordLiveData
    }

    /*定义当前请求页数*/
    private var currentPage = 1

    fun getCurrentPage(): Int {
        return currentPage
    }

    fun setCurrentPage(currentPage: Int) {
        this.currentPage = currentPage
    }

    /*请求的Data数据*/
    private val recordList =
        ArrayList<HealthRecords>()

    fun getRecordList(): ArrayList<HealthRecords> {
        return recordList
    }

    //查询健康档案列表
    fun queryAllHealthRecords(queryHealthRecordList: QueryHealthRecordList) {
        viewModelScope.launch(Dispatchers.Main) {
            val data = BaseRepository().executeHttp {
                // currentPage is written into the request inside the block, so each recursive call
                // asks for the page that the previous response moved to.
                queryHealthRecordList.currentPage = currentPage
                healthRecordsApi.healthRecordList(queryHealthRecordList)
            }
            (data as NetResultData<*>?)?.let { resultData ->
                resultData.code?.let {
                    if (it == 0) {
                        (resultData.content as HealthRecordListBean?)?.let { content ->
                            info(TAG, "queryAllHealthRecords: " + content.totalPages + " " + content.currentPage)
                            // For example, with totalPages 3 and currentPage 1 and some records,
                            // the page becomes 2, the records are kept and the query runs again.
                            // At page 3 the totals match and the else branch saves everything. An
                            // empty or null records list also ends paging early.
                            if (!content.records.isNullOrEmpty() && content.totalPages != content.currentPage) {
                                currentPage++
                                content.records?.let { recordList.addAll(it) }
                                queryAllHealthRecords(queryHealthRecordList)
                            } else {
                                // After the last page, currentPage is set back to 1, so the next
                                // query starts from the first page.
                                currentPage = 1
                                content.records?.let { recordList.addAll(it) }
                                // Every page is written to the database in one insert, only after
                                // the last page arrives. A failed or nonzero response partway
                                // through discards the rows gathered so far, unsaved.
                                healthRecordDao!!.insert(recordList)
                                recordList.clear()
                            }
                        }
                        // This is posted for every successful page, not only the last one, so
                        // observers see each page's response in turn.
                        singleSourceLiveData?.postValue(data)
                    }
                }
            }
            // A null result, a null code or any nonzero code all reset the paging state.
            if ((data as NetResultData<*>?)?.code != 0) {
                currentPage = 1
                recordList.clear()
            }
        }
    }

    /**
     * 删除健康档案
     * @param deleteHealthRecords
     */
    fun deleteHealthRecords(deleteHealthRecords: DeleteHealthRecords) {
        viewModelScope.launch(Dispatchers.Main) {
            val data = BaseRepository().executeHttp {
                healthRecordsApi.deleteHealthRecord(deleteHealthRecords)
            }
            (data as NetResultData<*>?)?.let {
                it.code?.let { code ->
                    if (code == 0) {
                        // Local rows are removed only after the server reports code 0. A null id
                        // list leaves the database unchanged.
                        deleteHealthRecords.hospitalReportIds?.forEach{
                            hospitalReportId->healthRecordDao?.deleteHealthRecords(hospitalReportId)
                        }
                    }
                }
                // The code is posted whatever it is, null included. When the whole result is null,
                // nothing is posted.
                deleteLiveData?.postValue(it.code)
            }
        }
    }
    //手机日历记事新增
    fun editCalendar(context: Context, recordList: List<HealthRecords>) {
        // Records are handled one after another on the IO dispatcher, off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            recordList.forEach{
                addCalender(context,it)
            }
        }
    }
    //手机日历记事新增（删除）
    //更新日历事件
    fun addCalender(context: Context, records: HealthRecords?) {
        // A record with a null or empty remindTime is skipped entirely, including the delete step
        // below.
        if (!TextUtils.isEmpty(records?.remindTime)) {
            val format: DateFormat = SimpleDateFormat("yyyy-MM-dd")
            val c = Calendar.getInstance()
            // remindTime must match yyyy-MM-dd. Otherwise parse throws and the loop in
            // editCalendar stops at this record.
            c.time = format.parse(records?.remindTime)
            records?.type?.let {
                // Any type other than PHYSICAL_REPORT gets the second description.
                val description: String = if (it == "PHYSICAL_REPORT") {
                    "今天你有一个体检待办事项，请及时安排前往"
                } else {
                    "今天你有一个复诊待办事项，请及时安排前往"
                }
                // An event is added whenever type is non-null, even when isRemind is false. A null
                // hospitalReportId throws here.
                CalendarReminderUtils.addCalendarEvent(
                        context, description, "西昊智能",
                        c, 1, records?.hospitalReportId!!)
            }
            // Only an explicit false deletes the event with this hospitalReportId. A null isRemind
            // leaves the event in place.
            if (records?.isRemind == false) {
                CalendarReminderUtils.deleteCalendarEvent(context, records.hospitalReportId!!.toLong())
            }
        }
    }
}
