/*
 * Serves push messages to the UI through three LiveData streams: items stored locally via the DAO,
 * the remote push list, and the result of a status update. Remote calls go through the
 * repository's executeHttp and publish only non-null results. updatePushInfo requires a login bean
 * already saved in MMKV, because it reads the token and user id from it.
 */
package com.jalralor.JalralorSmart.notifyInfo.PushInfo

import androidx.lifecycle.ViewModel
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.database.dao.PushInfoDao
import com.jalralor.JalralorSmart.entiy.MsgUpdate
import com.jalralor.JalralorSmart.entiy.MsgUpdateBean
import com.jalralor.JalralorSmart.entiy.PushInfoData
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.utils.SingleSourceLiveData
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class PushInfoViewModel : ViewModel() {
    private val repository: BaseRepository = BaseRepository()
    private var pushInfoDao: PushInfoDao? = null
    val pushInfoObservable = SingleSourceLiveData<NetResultData<*>>()
    val pushUpdateObservable = SingleSourceLiveData<NetResultData<*>>()
    val localPushInfoObservable = SingleSourceLiveData<List<PushInfoData>>()
    /**
     * The Main dispatcher lets coroutines assign LiveData.value directly, and SupervisorJob keeps
     * one failed request from cancelling the others; onCleared cancels them all.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    init {
        pushInfoDao = DbHelper.getInstance().pushInfoDao
    }

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }

    fun queryLocalData() {
        localPushInfoObservable.setSource(pushInfoDao?.loadAllPushInfoLive())
    }

    fun updateLocalData(pushInfoData: PushInfoData) {
        pushInfoDao?.updatePushInfo(pushInfoData)
    }


    fun queryPushInfoList(loginResult: UserTokenBean) {
        scope.launch {
            val data = repository.executeHttp {
                RetrofitUtils.api.queryPushList(loginResult)
            }
            // A null result from executeHttp is not published, so observers keep the previous
            // value.
            data?.let {
                pushInfoObservable.value = it
            }
        }
    }

    fun updatePushInfo(pushInfoData: PushInfoData) {
        val mmkv = MMKV.defaultMMKV()
        // The non-null assertion throws if no bean is stored under this key.
        val bean = mmkv.decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)!!
        val list: MutableList<MsgUpdate> = ArrayList()
        // The request always carries a one-element list holding this item's ids and flags.
        val msgUpdate = MsgUpdate(
            pushInfoData.announcementId,
            pushInfoData.isAnnouncement,
            pushInfoData.isRead,
            pushInfoData.isUserDeleted,
            pushInfoData.msgCenterUnicastId
        )
        list.add(msgUpdate)
        // Without a user id nothing is sent
        val userId = bean.userId
        if (userId != null) {
            val msgUpdateBean = MsgUpdateBean(list, bean.token, userId.toLong())
            // This job is outside scope, so onCleared does not cancel it.
            GlobalScope.launch(Dispatchers.Main) {
                val data = repository.executeHttp {
                    RetrofitUtils.api.updatePushStatus(msgUpdateBean)
                }
                data?.let {
                    pushUpdateObservable.value = it
                }
            }
        }
    }

}
