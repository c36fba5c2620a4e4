package com.jalralor.JalralorSmart.iml

import android.content.Context
import com.ralravan.common.service.MedalQueryService
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.MedalListBean
import com.jalralor.JalralorSmart.entiy.QueryMemberInfoDataBean
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.info
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * ARouter looks this service up by this path string.
 */
@Route(path = "/module_medal/MedalQueryServiceIml")
class MedalQueryServiceIml : MedalQueryService {
    private val TAG = "MedalQueryServiceIml"
    var context: Context? = null
    override fun queryMedalData() {

        var user: User?=  DbHelper.getInstance().mainUser
        // Returns before any request when the stored main user has no token.
        if (user != null && user.token == null) {
            return
        }

        info(TAG,"queryMedal: ")

        // The code after the request resumes on the main thread, so the RxBus post happens there.
        GlobalScope.launch(Dispatchers.Main) {

            val executeResp = BaseRepository().executeHttp {
                RetrofitUtils.api.queryMedal(
                    QueryMemberInfoDataBean(
                        user!!.userId!!,
                        user!!.token!!,
                        user!!.mainUserId!!
                    )
                )
            }
            if (executeResp != null) {
                if (executeResp.code == 0) {
                    val medalListBean = executeResp.content as MedalListBean?
                    val medalList = medalListBean?.medalList
                    if (medalList != null) {
                        // Sorting in place by createTime makes the posted medal the oldest unread
                        // one. Entries with a null createTime sort first.
                        medalList.sortBy { it.createTime }
                        // take(1) posts at most one Notify_MedalFinish event per query, even when
                        // several medals are unread. A null isRead counts as unread.
                        val list = medalList!!.filter { it.isRead != true }.take(1)
                        for (medal in list) {
                            if (medal.isRead != true) {
                                val actionData = ActionData()
                                actionData.action = "Notify_MedalFinish"
                                actionData.data = Gson().toJson(medal)
                                RxBus.getInstance().post(actionData)
                            }
                        }
                    }

                }
            }
        }
    }

    override fun queryMedal(queryMemberInfoDataBean: QueryMemberInfoDataBean, method: ((Int) -> Unit)?) {
        info(TAG,"queryMedal:method ")

        GlobalScope.launch(Dispatchers.Main) {

            val executeResp = BaseRepository().executeHttp {
                RetrofitUtils.api.queryMedal(
                        queryMemberInfoDataBean
                )
            }
            if (executeResp != null) {
                if (executeResp.code == 0) {
                    val medalListBean = executeResp.content as MedalListBean?
                    val medalList = medalListBean?.medalList

                    // Counts only medals that have a createTime. For example, 5 medals with 2
                    // lacking createTime gives 3. A missing list gives 0.
                    val size = medalList?.count {
                        it.createTime != null
                    }?:0


                    if (medalList != null) {
                        medalList.sortBy { it.createTime }
                        val list = medalList!!.filter { it.isRead != true }.take(1)
                        for (medal in list) {
                            if (medal.isRead != true) {
                                val actionData = ActionData()
                                actionData.action = "Notify_MedalFinish"
                                actionData.data = Gson().toJson(medal)
                                RxBus.getInstance().post(actionData)
                            }
                        }
                    }
                    // Called only when the response code is 0. A null response or a non-zero code
                    // never invokes method.
                    method?.invoke(size)
                }
            }
        }
    }

    override fun init(context: Context?) {
        this.context = context
    }
}
