/*
 * Fills in a health measurement with the bound device's equipment id, the logged-in user's id and
 * token read from MMKV, and fixed source flags, then posts it to the server on a coroutine. When
 * the reply carries code 0, it asks the routed history and account services to reload history data
 * and user info. Both get the context stored by init, which is null if init was never called.
 */
package com.jalralor.JalralorSmart.iml

import android.content.Context
import com.ralravan.common.service.AccountUserService
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.HealthDataUploadService
import com.alibaba.android.arouter.facade.annotation.Route
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.service.HistoryDataService
import com.jalralor.JalralorSmart.utils.info
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Route(path = "/module_equipment/HealthDataUploadServiceIml")
class HealthDataUploadServiceIml : HealthDataUploadService {
    var mContext : Context? = null
    private val TAG = "HealthDataUploadService"

    override fun uploadHealthData(healthMeasureBean: HealthMeasureBean, macAddress: String) {
        val bindEquipmentInfoDao = DbHelper.getInstance().bindEquipmentInfoDao
        // Looks up the bound device by MAC address; when none is found, equipmentId keeps whatever
        // value the caller set.
        val bean = bindEquipmentInfoDao!!.queryDevice(macAddress)
        bean?.let {
            healthMeasureBean.equipmentId = bean.equipmentId
        }
        val userTokenBean = MMKV.defaultMMKV().decodeParcelable(
            "KEY_LoginResult_Bean",
            UserTokenBean::class.java
        )
        // With no stored login result, userId and token both become null.
        healthMeasureBean.userId = userTokenBean?.userId
        healthMeasureBean.token = userTokenBean?.token
        healthMeasureBean.hardwareVersion = "010"
        healthMeasureBean.isFromEquipment = true
        //在app端上传数据的逻辑里，needReassign恒为false
        healthMeasureBean.isNeedReassign = false
        // Runs on the main dispatcher in GlobalScope, so this method returns before the upload
        // finishes and the caller gets no result.
        GlobalScope.launch (Dispatchers.Main){
            val data = BaseRepository().executeHttp {
                RetrofitUtils.getApi().addHealthData(healthMeasureBean)
            }
            // A null response, a null code or any non-zero code ends here silently, and no refresh
            // happens.
            if(data != null) {
                val code = data.code
                code?.let { code ->
                    if(code == 0) {
                        // The refresh relies on userId and token set above; history is reloaded
                        // first, then user info.
                        queryHistoryData(healthMeasureBean.token!!, healthMeasureBean.userId!!)
                        queryUserInfo()
                    }
                }
            }

        }

    }

    override fun init(context: Context?) {
        mContext = context
    }

    /**
 * 上传数据成功，再重新拉取历史数据
 * */
fun queryHistoryData(userToken: String, userId : Int) {
    val historyService = CommonRouteServiceManager.provide(HistoryDataService::class.java)
    historyService?.init(mContext)
    historyService?.queryHistoryData(userToken, userId)
}

/**
 * 重新查询用户信息
 * */
fun queryUserInfo() {
    info(TAG, "queryUserInfo: ")
    val accountUserService =
        CommonRouteServiceManager.provide(AccountUserService::class.java)
    accountUserService?.init(mContext)
    accountUserService?.queryUserInfo()
}
}
