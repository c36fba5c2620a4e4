/*
 * Exposes the locally stored bound-device list as LiveData. The init block takes the DAO from the
 * DbHelper singleton, and getBindDeviceList points a SingleSourceLiveData at the DAO's query
 * result. The unbind and update results are plain public MutableLiveData fields that can be posted
 * to and observed.
 */
package com.jalralor.JalralorSmart.mainPage.devicePage

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zallelin.jclife.NetWork.BaseRepository
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.database.dao.BindEquipmentInfoDao
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.utils.SingleSourceLiveData

/**
 ** description : 设备列表ViewModel
 */
class DeviceListViewModel(application: Application) : AndroidViewModel(application) {

    // 查询绑定的设备
    private val bindDeviceListObservable: SingleSourceLiveData<List<BindDeviceResultBean>> = SingleSourceLiveData()

    // 解绑设备的Observable
    val unBindDeviceObservable = MutableLiveData<NetResultData<*>>()

    // 更新设备信息的Observable
    val updateDeviceObservable = MutableLiveData<NetResultData<*>>()

    private val repository = BaseRepository()

    // 数据库
    private var deviceInfoDao: BindEquipmentInfoDao? = null

    ////////////////////////////////////////////////////////////////////////////////////////////////

    init {
        deviceInfoDao = DbHelper.getInstance().bindEquipmentInfoDao!!
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取设备列表
     */
    fun getBindDeviceList(): LiveData<List<BindDeviceResultBean>> {
        // Every call returns the same wrapper object with its source set to a new query result.
        // Observers therefore hold the wrapper rather than the DAO's LiveData. A null DAO passes
        // null as the source.
        bindDeviceListObservable.setSource(deviceInfoDao?.loadAllBindDevice())
        return bindDeviceListObservable
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////


}
