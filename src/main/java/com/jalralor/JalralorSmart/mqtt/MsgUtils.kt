/*
 * Turns incoming MQTT text into a MedalMqttBean, runs a side effect chosen by its method, then
 * rebroadcasts the raw text on RxBus. A companion helper builds a reply that echoes the request's
 * id, method, params and version. Parsing must succeed before any branch runs. The final broadcast
 * follows the branch, so every successfully parsed message reaches RxBus subscribers whichever
 * branch matched.
 */
package com.jalralor.JalralorSmart.mqtt

import com.ralravan.common.service.AccountUserService
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.MedalQueryService
import com.google.gson.Gson
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.MedalMqttBean
import com.jalralor.JalralorSmart.entiy.MqttResponse
import com.jalralor.JalralorSmart.entiy.QueryMemberInfoDataBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.service.HistoryDataService
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.info
import com.tencent.mmkv.MMKV

private const val TAG="MsgUtils"
/**
 * Copies id, method, params and version from the incoming message into a new MqttResponse whose
 * first argument is fixed at 0.
 */
fun createMqttResponse(message: MedalMqttBean<*>):MqttResponse<Any?>{
    return MqttResponse<Any?>(0,message.id,message.method,message.params,message.version)
}
/**
 * If Gson yields null, as it does for empty input, this throws IllegalArgumentException before any
 * branch or broadcast happens.
 */
fun mqttMsgReslove(mqttInfo:String): MedalMqttBean<*> {
    val medalMqttBean = Gson().fromJson(mqttInfo, MedalMqttBean::class.java)
        ?: throw IllegalArgumentException("MQTT message parsed to null")
    // Each case compares against a method name from MqttUtils; an unmatched method falls to the
    // empty else and only gets the broadcast below.
    when (medalMqttBean.method) {
        MqttUtils.getMethod_Health() -> {
            //MMKV存储数据
            val bundle = MMKV.defaultMMKV().decodeParcelable(
                "KEY_LoginResult_Bean",
                UserTokenBean::class.java
            )
            // Without a stored login bean the history query is skipped, and the query also needs
            // both a token and a userId.
            if (bundle != null) {
                val historyDataService = CommonRouteServiceManager.provide(HistoryDataService::class.java)
                historyDataService?.init(CommonApp.intance)
                bundle.token?.let {
                    val userId = bundle.userId
                    if (userId != null) {
                        historyDataService?.queryHistoryData(
                            it,
                            userId
                        )
                    }
                }
            }
        }
        MqttUtils.getMethod_EquipmentBinding() -> {
            //刷新设备信息
            CommonApp.intance.refreshBindEquipmentInfo(null,null)
        }
        MqttUtils.getMethod_HealthClaim() -> {//健康数据声明
            val actionData = ActionData()
            actionData.action = "Notify_HealthClaimNeedRefresh"
            RxBus.getInstance().post(actionData)
        }
        MqttUtils.getMethod_Medal() -> {
            val user = DbHelper.getInstance().currentUser
            if (user != null) {
                val medalQueryService = CommonRouteServiceManager.provide(MedalQueryService::class.java)
                medalQueryService?.init(CommonApp.intance)
                if (medalQueryService != null) {
                    val queryMemberInfoDataBean =
                        QueryMemberInfoDataBean(user.userId, user.token!!, user.mainUserId!!)
                    medalQueryService.queryMedal(queryMemberInfoDataBean, null)
                }
            }
        }
        MqttUtils.getMethod_OnOffLine() -> {
            CommonApp.intance.refreshBindEquipmentInfo(null,null)
            info(TAG,"mqttMsgReslove: Method_OnOffLine")
        }
        MqttUtils.getMethod_ObjectStatus() -> {
            val user = CommonRouteServiceManager.provide(AccountUserService::class.java)
            user?.init(CommonApp.intance)
            user?.queryUserInfo()
        }
        else -> {

        }
    }
    // Posted after the when block for every parsed message, carrying the original JSON string
    // rather than the parsed bean.
    val actionData = ActionData()
    actionData.action = "MqttRecevice"
    actionData.data = mqttInfo
    RxBus.getInstance().post(actionData)
    return medalMqttBean
}
