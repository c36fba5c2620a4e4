/*
 * Sends member and weight-goal updates to the server and publishes each non-null reply through
 * LiveData. Each update method launches a coroutine on a scope owned by this ViewModel and runs
 * the request through BaseRepository.executeHttp. It returns its LiveData at once, before the
 * reply arrives. onCleared cancels the scope.
 */
package com.jalralor.JalralorSmart.goal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.SetWeightGoalBean
import com.jalralor.JalralorSmart.entiy.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class GoalViewModel : ViewModel() {

    val weightGoalValue = MutableLiveData<Float>()
    val bodyFatGoalValue = MutableLiveData<Float>()

    val updateMember = MutableLiveData<NetResultData<*>>()
    val setGoalResult = MutableLiveData<NetResultData<*>>()

    private val repository: BaseRepository = BaseRepository()
    /**
     * SupervisorJob keeps one failed request from cancelling the scope or the other request.
     * Dispatchers.Main lets the launched code assign LiveData.value, which must happen on the main
     * thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    fun updateGoal(user: User): LiveData<NetResultData<*>> {
        scope.launch (Dispatchers.Main){
            // A null result is skipped, so observers keep the previous value.
            val netResult = repository.executeHttp {
                RetrofitUtils.api.updateMember(user)
            } as NetResultData<*>?
            netResult?.apply {
                updateMember.value = this
            }
        }
        // The same LiveData instance is returned on every call, so repeated calls share one
        // stream, and the reply that arrives last wins.
        return updateMember
    }

    fun updateWeightGoal(setWightGoalBean: SetWeightGoalBean): MutableLiveData<NetResultData<*>> {
        scope.launch (Dispatchers.Main){
            val netResult = repository.executeHttp {
                RetrofitUtils.api.setWeightGoal(setWightGoalBean)
            } as NetResultData<*>?
            netResult?.apply {
                setGoalResult.value = this
            }
        }
        return setGoalResult
    }

    override fun onCleared() {
        // This cancels any coroutines still running, so no reply is posted after the ViewModel is
        // cleared.
        scope.cancel()
        super.onCleared()
    }
}
