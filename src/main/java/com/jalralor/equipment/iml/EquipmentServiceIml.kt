/*
 * Syncs the user's bound-device list from the server into the local database and the BLE device
 * map. It then retries unbinds that were stored locally and, after a login, moves to the next
 * screen. downLoadDeviceInfo rewrites the device tables in a main-thread coroutine and may call
 * sendFinishLoginAction. It then calls checkUnBindInfo, which calls unBindDevice once per stored
 * record. A successful unbind re-runs downLoadDeviceInfo with the context stored by init and a
 * null result, so that reload never navigates.
 */
package com.jalralor.equipment.iml

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.ralravan.common.router.CommonRouterManger
import com.ralravan.common.service.EquipmentService
import com.alibaba.android.arouter.facade.annotation.Route
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.EquipmentBean
import com.jalralor.JalralorSmart.entiy.LoginResult
import com.jalralor.JalralorSmart.entiy.UnBindDeviceBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.common.R
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Route(path = "/module_equipment/EquipmentServiceIml",name = "EquipmentServiceIml")
class EquipmentServiceIml : EquipmentService {

    var activityCode : String? = null
    /**
     * Set by init. unBindDevice passes it to downLoadDeviceInfo, so it stays null until init is
     * called.
     */
    var context : Context? =null

    private val TAG = "EquipmentServiceIml"

    override fun downLoadDeviceInfo(
        context: Context?,
        userResult: UserTokenBean,
        result: LoginResult?,
        method: () -> Unit
    ) {

        info(TAG, "downLoadDeviceInfo: ")

        // The request body is a fresh bean holding only the token and the user id.
        val userToken = UserTokenBean(userResult.token, userResult.userId)

        // The table rewrites, BLE map changes, navigation and the callback all run on the main
        // dispatcher.
        GlobalScope.launch(Dispatchers.Main) {
                val data = BaseRepository().executeHttp {
                    RetrofitUtils.api.userEquipmentQuery(userToken)
                }

                val dao = DbHelper.getInstance().bindEquipmentInfoDao

                // The local device table is wiped only when a response with content came back, so a failed
                // query keeps the last known list.
                if (data?.content != null) {
                    dao?.deleteAllDevice()
                }
                data?.let {
                    if (it.content != null) {

                        val content: EquipmentBean? = it.content
                        val equipmentArray = content?.equipmentArray
                        val equipmentBindingHistoryArray = content?.equipmentBindingHistoryArray

                        // The binding history is stored even when the device list itself is empty.
                        if (equipmentBindingHistoryArray != null) {
                            val equipmentBindingHistoryDao = DbHelper.getInstance().equipmentBindingHistoryDao
                            equipmentBindingHistoryDao?.insert(equipmentBindingHistoryArray)
                        }

                        if (equipmentArray != null && equipmentArray.isNotEmpty()) {

                            val deviceMap = BleDeviceOperation.getInstance().deviceMap

                            //当前设备列表的所有设备mac地址
                            val currentMacList = ArrayList<String>()
                            // Each server entry is expected to carry a MAC address, because a null
                            // one throws at the !! and ends the coroutine.
                            for (bindInfo in equipmentArray) {
                                val macAddress = bindInfo.macAddress!!
                                currentMacList.add(macAddress)
                                // Every flag is cleared first, so after the sort below exactly one
                                // entry is marked current.
                                bindInfo.isCurrentDevice = false
                            }

                            //找到从mac地址已存在的当前设备列表，但设备列表已没有的设备mac地址，并删除设备
                            val iterator = deviceMap.entries.iterator()
                            while (iterator.hasNext()) {
                                val map = iterator.next()
                                val key = map.key
                                if (!currentMacList.contains(key)){
                                    BleDeviceOperation.getInstance().refreshDisconnect(key)
                                    iterator.remove()
                                    dao?.deleteDevice(key)
                                }
                            }

                            // The sorted list holds the same objects as equipmentArray, so the
                            // flag set here is saved by the insert below. For example, bind times
                            // 100, 300 and 200 mark the 300 entry as current. The list is known to
                            // be non-empty because of the check above.
                            val sortedList = equipmentArray.sortedByDescending { it.bindTime }
                            sortedList[0].isCurrentDevice = true

                            val bindEquipmentInfoDao = DbHelper.getInstance().bindEquipmentInfoDao
                            bindEquipmentInfoDao?.insert(equipmentArray!!)
                        } else {
                            // An empty or missing device list from the server clears every BLE
                            // device and every stored row.
                            BleDeviceOperation.getInstance().clearAllDevice()
                            dao?.deleteAllDevice()
                        }
                    }
                }


                // Navigation needs both a context and a login result, and isChangeDc must not be
                // true.
                if (context != null && result != null && result.isChangeDc!=true){
                    sendFinishLoginAction(context!!,result!!)
                }

                // Pending unbinds are retried after every sync, whether or not the query returned
                // data.
                checkUnBindInfo(userResult)

                // The callback runs last, even when the query produced no data.
                method()
            }
    }

    /**
     * 对本地记录的解绑设备重新向服务器发起解绑
     */
    fun checkUnBindInfo(userResult: UserTokenBean) {
        info(TAG, "checkUnBindInfo: ")
        val unBindDeviceInfoDao = DbHelper.getInstance().unBindDeviceInfoDao

        val unBindInfos = unBindDeviceInfoDao?.loadAllUnBindInfo()
        // A null dao or an empty table leaves nothing to retry.
        if (unBindInfos?.isNotEmpty() == true) {
            for (info in unBindInfos) {
                info(TAG, "checkUnBindInfo:id ${info.equipmentId}")
                // Each record starts its own request, and each success triggers its own full
                // reload.
                unBindDevice(info.equipmentId,userResult)
            }
        }
    }

    fun unBindDevice(equipmentId: Int, userResult: UserTokenBean) {
        // The token and user id come from the login bean stored in MMKV. userResult is only
        // forwarded to the reload.
        val loginResult = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        GlobalScope.launch(Dispatchers.Main) {
            val data = BaseRepository().executeHttp{
                val token = loginResult!!.token!!
                val userId = loginResult!!.userId
                val unBindDeviceBean = UnBindDeviceBean(equipmentId, true, token, userId)
                unBindDeviceBean.isPull = false
                RetrofitUtils.api.unBindEquipment(unBindDeviceBean)
            }

            data?.let {
                // Codes 0 and 20033 both delete the local record and reload the list. Any other
                // code keeps the record for the next retry.
                if (data.code == 0 || data.code == 20033) {
                    if (data.code==20033){
                        val dao = DbHelper.getInstance().unBindDeviceInfoDao
                        dao?.deleteUnBindInfo(equipmentId)
                        downLoadDeviceInfo(context,userResult,null){}
                        return@let
                    }
                    val dao = DbHelper.getInstance().unBindDeviceInfoDao
                    dao?.deleteUnBindInfo(equipmentId)
                    downLoadDeviceInfo(context,userResult,null){}
                }
            }
        }
    }

    /**
     * This holds the time of the last navigation. It starts at 0 so the first call always passes.
     */
    var lastTime: Long = 0
    /**
     * 加载完设备列表并绑定后切换本项目Activity跳转到登陆设备页面
     * 判断条件是：连续调用该方法，但两次时间间隔不足3秒
     */
    fun sendFinishLoginAction(context: Context,loginResult: LoginResult) {
        info(TAG, "sendFinishLoginAction: ")
        // For example, if navigation happened at 10000 ms, a call at 12000 ms is dropped and a
        // call at 13500 ms goes through.
        if (System.currentTimeMillis() - lastTime < 3000) {
            return
        }
        val login_out = ActionData()
        login_out.action="LOG_OUT"
        RxBus.getInstance().post(login_out)
        (context as BaseActivity<*>).disMissProgressDialog()
        // A user with no birthday is sent to the first-info setup page instead.
        if (loginResult?.user?.birthday == null){
            CommonRouterManger.getInstance().navigationActivity("/module_account/FirstInfoSettingActivity")
        }else{
            var code = CommonApp.getIntance().activityCode
            // An empty or null app activity code falls back to the equipment page.
            if (TextUtils.isEmpty(code)){
                code = "/module_equipment/EquipmentShowActivity"
            }
            CommonRouterManger.getInstance()
                .navigationActivity(code!!)
            (context as? Activity)?.overridePendingTransition(R.anim.zoomin, R.anim.fade_out)
        }
        // Only calls that actually navigate update the time, so skipped calls do not extend the
        // window.
        lastTime = System.currentTimeMillis()
    }

    override fun init(context: Context?) {
        this.context = context
    }
}
