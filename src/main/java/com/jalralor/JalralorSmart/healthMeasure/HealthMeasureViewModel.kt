/*
 * Creates a BaseRepository, two untyped LiveData holders, and the UserDao from the DbHelper
 * singleton when the ViewModel is constructed.
 */
package com.jalralor.JalralorSmart.healthMeasure

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.zallelin.jclife.NetWork.BaseRepository
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.database.dao.UserDao

class HealthMeasureViewModel(application: Application) : AndroidViewModel(application){
    private val repository: BaseRepository = BaseRepository()
    private val addHistoryLiveData = MutableLiveData<Any>()
    private val equipmentLiveData = MutableLiveData<Any>()
    /**
     * The !! throws at construction if DbHelper has no userDao.
     */
    private var userDao: UserDao = DbHelper.getInstance().userDao!!
}
