/*
 * Runs the settings screen's server requests and local user lookup. getSmsCode and
 * thirdPlatformBind each launch a main-thread coroutine that calls the API through the repository
 * and posts a non-null result to its own LiveData. userInfo points its LiveData at the DAO's user
 * query. All coroutines share one SupervisorJob, so a failing request does not cancel its
 * siblings, and clearing the view model cancels that job.
 */
package com.jalralor.JalralorSmart.setttingActivity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.database.dao.UserDao
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.SmsAuthBean
import com.jalralor.JalralorSmart.entiy.ThirdPartyAddBindBean
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.utils.SingleSourceLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class SettingViewModel(application: Application) : AndroidViewModel(application) {

    private val viewModelJob = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    override fun onCleared() {
        super.onCleared()
        // Cancelling here stops pending requests, so none of them sets a LiveData after the screen
        // owner is gone.
        viewModelJob.cancel()
    }

    private val repository = BaseRepository()

   val codeData=MutableLiveData<NetResultData<*>>()
    private var userDataObservable = SingleSourceLiveData<List<User>>()
    private var logoutDataObservable = SingleSourceLiveData<Any>()
    val thirdPlatformObservable = SingleSourceLiveData<NetResultData<User>>()
    private var thirdPlatformUnbindObservable = SingleSourceLiveData<Any>()

    private var userDao: UserDao? = DbHelper.getInstance().userDao
   /**
    * Each read calls setSource again with a fresh loadAllUsers query but returns the same LiveData
    * object, so observers attached earlier keep working.
    */
   val userInfo: SingleSourceLiveData<List<User>> get() {
        userDataObservable.setSource(userDao?.loadAllUsers())
        return userDataObservable
    }
   fun getSmsCode(smsAuthBean: SmsAuthBean) {
        uiScope.launch(Dispatchers.Main) {
            val result = repository.executeHttp { RetrofitUtils.api.getSmsCode(smsAuthBean) }
            // A null result is dropped, so observers keep whatever value codeData held before.
            if(result !=null){
                codeData.value=result
            }
        }
    }
    fun thirdPlatformBind(thirdPartyAddBindBean: ThirdPartyAddBindBean){
        uiScope.launch(Dispatchers.Main){
            val result=repository.executeHttp { RetrofitUtils.api.thirdPartyAddBind(thirdPartyAddBindBean)}
            // As with the SMS code, only a non-null result reaches observers of
            // thirdPlatformObservable.
            if(result!=null){
                thirdPlatformObservable.value=result
            }
        }

    }

}
