/*
 * Fetches health history, activity-calendar and claim records from the network, then stores them
 * or shows them for a routed health-data service. Each query launches a coroutine on the main
 * dispatcher and sends its request through BaseRepository().executeHttp. It acts only when the
 * result casts to NetResultData with code 0. History and calendar records go into DbHelper DAOs.
 * Claim results feed a dialog: discarding sends a delete request, and confirming opens the
 * offline-data screen.
 */
package com.jalralor.JalralorSmart.iml

import android.app.Application
import android.content.Context
import com.ralravan.common.router.CommonRouterManger
import com.alibaba.android.arouter.facade.annotation.Route
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.lxj.xpopup.impl.ConfirmPopupView
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.Claim
import com.jalralor.JalralorSmart.entiy.ClaimResultBean
import com.jalralor.JalralorSmart.entiy.DeleteHistoryData
import com.jalralor.JalralorSmart.entiy.ActivityCalendarList
import com.jalralor.JalralorSmart.entiy.HealthHistoryBean
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.QueryCalByTime
import com.jalralor.JalralorSmart.entiy.QueryHealthBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.service.HistoryDataService
import com.jalralor.JalralorSmart.utils.getHomeControlTag
import com.jalralor.JalralorSmart.utils.getFormatLanguage
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.showTitleDialogNotViewMode
import com.tencent.mmkv.MMKV
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Route(path = "/module_healthdata/HistoryDataServiceIml")
class HistoryDataServiceIml : HistoryDataService {

    private val TAG = "HistoryDataServiceIml"
    /**
     * Set by init and used to build the claim dialog, so no dialog appears while it is null or an
     * Application.
     */
    var context: Context? = null
    override fun queryHistoryData(token: String, mainId: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            val mmkv = MMKV.defaultMMKV()
            // Uses the stored current user id, falling back to mainId when the key is absent.
            val userId = mmkv.decodeInt(
                "KEY_Current_USERID",
                mainId
            )
            val healthBean = QueryHealthBean(1, userId, 20, token,mainId)
            val result = BaseRepository().executeHttp {
                RetrofitUtils.getApi().queryHealthData(healthBean)
            } as? NetResultData
            result?.let {
                if (it.code == 0) {
                    val healthHistoryBean = it.content as? HealthHistoryBean
                    // Missing content or pages ends the coroutine without touching the database,
                    // and an empty list is skipped below.
                    val healthHistoryList = healthHistoryBean?.pages ?: return@launch
                    if (healthHistoryList.isNotEmpty()){
                        val healthDao = DbHelper.getInstance().healthHistoryDao
                        healthDao?.insertAll(healthHistoryList)
                    }
                }
            }
        }
    }


    override fun queryTodayActivityData() {
        val mainUser = DbHelper.getInstance().mainUser
        if (mainUser!=null &&mainUser.token==null){
            return
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // endTime is formatted once here, before the coroutine starts. The start is
        // 100*24*60*60*1000 = 8,640,000,000 ms earlier, which needs the Long literal because it
        // exceeds Int.MAX_VALUE.
        val endTime = sdf.format(Date())
        // start of the query range: 100 days back
        val startTime = System.currentTimeMillis()-100L*24*60*60*1000
        GlobalScope.launch(Dispatchers.Main) {
            val result = BaseRepository().executeHttp {
                RetrofitUtils.getApi().queryCalendarByTime(
                    QueryCalByTime(
                        sdf.format(Date(startTime)),
                        endTime,
                        mainUser?.token!!,
                    mainUser!!.userId)
                )
            } as? NetResultData
            result?.let {
                if (it.code == 0) {
                    val activityCalendarData = it.content as? ActivityCalendarList
                    if (activityCalendarData != null) {
                        // A null inner list still reaches the DAO, as an empty list.
                        DbHelper.getInstance().activityCalendarDao?.insertAll(activityCalendarData.activityCalendarList?: emptyList())
                    }
                }
            }
        }
    }

    override fun queryClaimData() {
        val mmkv = MMKV.defaultMMKV()
        // The saved login bean is read once, outside the coroutine, and sent as the whole claim
        // request body.
        val backUserLoginResult = mmkv.decodeParcelable(
            "KEY_LoginResult_Bean",
            UserTokenBean::class.java
        )
        GlobalScope.launch(Dispatchers.Main) {
            val result = BaseRepository().executeHttp {
                RetrofitUtils.getApi().queryClaim(backUserLoginResult!!)
            } as? NetResultData
            result?.let {
                if (it.code == 0) {
                    val claimData = it.content as? ClaimResultBean
                    if (claimData != null) {
                        showClaimDataDialog(claimData)
                    }
                }
            }
        }
    }
    /**
     * Keeps the last shown dialog so that a newer claim result replaces it instead of stacking.
     */
    private var offlineDataDialog: ConfirmPopupView? = null
    fun showClaimDataDialog(result: ClaimResultBean){
        val claimList = result.claimHealthList
        if (claimList.isNullOrEmpty()){
            return
        }
        val claimSize = claimList.size
        // Dismissal comes before the Application check, so an old dialog closes even when no new
        // one is shown.
        offlineDataDialog?.dismiss()
        if (context is Application)return
        info(TAG, "showClaimDataDialog: ")
        // Fills the localized template with the count, for example "3" for three claims. The
        // literal text is used only when the lookup returns null.
        val str = getFormatLanguage(context!!, "health_measure_weight_last", claimSize.toString())?:"您有"+claimSize+"条体重数据与上次测量的体重相差较大，需要认领，请前往确认"
        // The first callback discards every listed claim. The second logs a confirm event and
        // opens the offline-data activity.
        offlineDataDialog = showTitleDialogNotViewMode(context!!, getShowText("health_offlinedata_check", context!!) ?: "健康数据认领",
            str,
            getShowText("health_offlinedata_discard", context!!)?:"舍弃",
            getShowText("health_offlinedata_check_confirm", context!!)?:
            "去确认", {
            deleteData(claimList as ArrayList<Claim>)
            }, {
                context?.let { it1 ->
                    pushEvent(
                        it1, getHomeControlTag(
                            "OfflineDataConfirmClick"
                        )
                    )
                }
            CommonRouterManger.getInstance().navigationActivity("/module_healthdata/OffLineDataActivity")
            })
    }

    /**
     * Logs the discard event, then collects the non-null health ids. For example, ids 5, null and
     * 8 become [5, 8], which are sent with the saved token and user id in one request.
     */
    fun deleteData(dataList:ArrayList<Claim>){
        context?.let { pushEvent(it, getHomeControlTag("OfflineDataAbandonClick")) }
        val mmkv = MMKV.defaultMMKV()
        val userTokenBean = mmkv.decodeParcelable(
            "KEY_LoginResult_Bean",
            UserTokenBean::class.java
        )
        val userId = userTokenBean?.userId
        val token = userTokenBean?.token
        val healthIds  = ArrayList<Int>()
        for (claim in dataList) {
            claim.healthId?.let { healthIds.add(it) }
        }
        deleteData(DeleteHistoryData(healthIds, token!!,userId!!))
    }

    /**
     * The response is not inspected, and no local rows are removed here.
     */
    fun deleteData(deleteHistoryData: DeleteHistoryData){
        GlobalScope.launch(Dispatchers.Main) {
            BaseRepository().executeHttp {
                RetrofitUtils.getApi().deleteHistoryData(deleteHistoryData)
            }
        }
    }

    /**
     * Must run before a claim result arrives, since showClaimDataDialog reads this context.
     */
    override fun init(context: Context) {
        this.context = context
    }


}
