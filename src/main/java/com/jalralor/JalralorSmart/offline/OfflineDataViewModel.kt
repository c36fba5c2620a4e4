/*
 * Runs the network calls for claims, claim assignment, history deletion and adding health
 * measurements, and reads offline health history from the local database. Each network method
 * launches a coroutine on the main dispatcher, runs its request through repository.executeHttp,
 * and stores a non-null result in its own MutableLiveData for observers. Work launched in uiScope
 * is cancelled when the ViewModel is cleared, but addHealthHistory launches in GlobalScope
 * instead.
 */
package com.jalralor.JalralorSmart.offline

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.database.dao.HealthHistoryDao
import com.jalralor.JalralorSmart.entiy.AssignDataBean
import com.jalralor.JalralorSmart.entiy.ClaimResultBean
import com.jalralor.JalralorSmart.entiy.DeleteHistoryData
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class OfflineDataViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the other launches in
     * uiScope.
     */
    private val viewModelJob = SupervisorJob()

    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    override fun onCleared() {
        super.onCleared()
        // After this cancel, coroutines launched on uiScope are cancelled and later launches on it
        // do not run.
        viewModelJob.cancel()
    }
    private val repository = BaseRepository()
    val memberListObservable= MutableLiveData<NetResultData<ClaimResultBean>>()
    val assignObservable= MutableLiveData<NetResultData<String>>()
    val deleteObservable= MutableLiveData<NetResultData<String>>()

    val addHistoryLiveData= MutableLiveData<NetResultData<HealthMeasureBean>>()

    /**
     * The !! throws a NullPointerException when the ViewModel is built if DbHelper returns no DAO.
     */
    private var healthHistoryDao: HealthHistoryDao =
        DbHelper.getInstance().healthHistoryDao!!

    fun queryClaim(loginResult:UserTokenBean ) {
          uiScope.launch(Dispatchers.Main) {

              val data = repository.executeHttp {
                  val api = RetrofitUtils.getApi()
                  api.queryClaim(loginResult)
              }
              // A null result skips the update, so observers keep whatever value was posted
              // before.
              if(data!=null){
                  memberListObservable.value=data
              }

        }
    }
    /**
     * Returns the shared assignObservable straight away, before the request finishes, and returns
     * the same object on every call.
     */
    fun assignClaim(assignDataBean: AssignDataBean):LiveData<NetResultData<String>>{
        uiScope.launch(Dispatchers.Main) {

            val data = repository.executeHttp {
                val api = RetrofitUtils.getApi()
                api.batchAssignClaim(assignDataBean)
            }
            if(data!=null){
                assignObservable.value=data
            }

        }
return assignObservable
    }
    fun deleteData(deleteHistoryData: DeleteHistoryData){
        uiScope.launch(Dispatchers.Main) {

            val data = repository.executeHttp {
                val api = RetrofitUtils.getApi()
                api.deleteHistoryData(deleteHistoryData)
            }
            if(data!=null){
                deleteObservable.value=data
            }

        }
    }
    /**
     * Passes straight through to the DAO, with no network call or LiveData update.
     */
    fun getLocalHealthHistory() = healthHistoryDao.loadAllOffLineHealth()
    fun addHealthHistory(healthMeasureBean: HealthMeasureBean){
        // GlobalScope is not tied to viewModelJob, so onCleared does not cancel this request.
        GlobalScope.launch(Dispatchers.Main) {
            val addHealthData = repository.executeHttp {
                val api = RetrofitUtils.getApi()
                api.addHealthData(healthMeasureBean)
            }
            if(addHealthData!=null){
                addHistoryLiveData.value=addHealthData
            }
        }
    }
}
