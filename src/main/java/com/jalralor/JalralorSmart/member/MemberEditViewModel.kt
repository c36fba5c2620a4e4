/*
 * Sends add, update and delete member requests on a main-thread coroutine scope and stores each
 * non-null result in that action's own LiveData. Each request method returns that LiveData
 * straight away so the caller can observe it. Reading mainUser loads the main user from the local
 * user DAO. The scope's shared job is cancelled in onCleared, which ends any request still
 * running.
 */
package com.jalralor.JalralorSmart.member

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zallelin.jclife.NetWork.BaseRepository
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.database.dao.UserDao
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.QueryMemberInfoDataBean
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.utils.SingleSourceLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class MemberEditViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * With a SupervisorJob, one failed request does not cancel the other requests running in
     * uiScope.
     */
    private val viewModelJob = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)
    private val repository = BaseRepository()

    val addMember = MutableLiveData<NetResultData<*>>()
    val updateMember = MutableLiveData<NetResultData<*>>()
    val deleteMemberData = MutableLiveData<NetResultData<*>>()

    val editUser = SingleSourceLiveData<User?>()

    private val mainUserDataObservable = SingleSourceLiveData<User?>()

    private val userDataObservable = SingleSourceLiveData<User?>()

    private val userDao: UserDao? = DbHelper.getInstance().userDao

    /**
     * The getter queries the DAO again on every read. If the DAO is null, the source is set to
     * null.
     */
    val mainUser: LiveData<User?>
        get() = mainUserDataObservable.apply {
            val local = userDao?.loadMainUser()
            setSource(local)
        }

    /**
     * The LiveData is returned before the request finishes. Its value is set later, on the main
     * thread.
     */
    fun addMember(user: User): LiveData<NetResultData<*>> = uiScope.launch(Dispatchers.Main) {

        val data = repository.executeHttp { com.zallelin.jclife.NetWork.RetrofitUtils.api.addMember(user) }
        // A null result leaves the earlier value in place, so observers get no new emission.
        if (data != null) {
            addMember.value = data
        }
    }.let {
        return@let addMember
    }

    fun deleteMember(user: QueryMemberInfoDataBean): LiveData<NetResultData<*>> = uiScope.launch(Dispatchers.Main) {
        val data = repository.executeHttp { com.zallelin.jclife.NetWork.RetrofitUtils.api.deleteMember(user) }

        if (data != null) {
            deleteMemberData.value = data
        }
    }.let {
        return@let deleteMemberData
    }

    fun updateMember(user: User): LiveData<NetResultData<*>> = uiScope.launch(Dispatchers.Main) {
        val data = repository.executeHttp { com.zallelin.jclife.NetWork.RetrofitUtils.api.updateMember(user) }
        if (data != null) {
            updateMember.value = data
        }
    }.let {
        return@let updateMember
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the parent job cancels every coroutine launched in uiScope.
        viewModelJob.cancel()
    }

}
