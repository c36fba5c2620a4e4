/*
 * Connects the device to an IoT MQTT broker through LinkKit, subscribes to a topic built from the
 * main user's stored credentials, and replies to each pushed message. initIot tears down any
 * earlier LinkKit session, builds init parameters from the user's product key, device name, secret
 * and host, and subscribes once onInitDone fires. Failed subscriptions go through
 * scheduleSubscribeRetry, which backs off exponentially on a shared coroutine scope. registerMqtt
 * installs the push listener that passes each message to mqttMsgReslove and responseMqtt, then
 * logs it. The caller's isCurrentOperation callback is checked before each step and in each
 * callback, so a superseded init stops doing work.
 */
package com.jalralor.JalralorSmart.mqtt

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.aliyun.alink.dm.api.DeviceInfo
import com.aliyun.alink.dm.api.IoTApiClientConfig
import com.aliyun.alink.linkkit.api.ILinkKitConnectListener
import com.aliyun.alink.linkkit.api.IoTDMConfig
import com.aliyun.alink.linkkit.api.IoTMqttClientConfig
import com.aliyun.alink.linkkit.api.LinkKit
import com.aliyun.alink.linkkit.api.LinkKitInitParams
import com.aliyun.alink.linksdk.cmp.connect.channel.MqttPublishRequest
import com.aliyun.alink.linksdk.cmp.connect.channel.MqttSubscribeRequest
import com.aliyun.alink.linksdk.cmp.core.base.AMessage
import com.aliyun.alink.linksdk.cmp.core.base.ARequest
import com.aliyun.alink.linksdk.cmp.core.base.AResponse
import com.aliyun.alink.linksdk.cmp.core.base.ConnectState
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectNotifyListener
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectSendListener
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectSubscribeListener
import com.aliyun.alink.linksdk.tools.AError
import com.google.gson.Gson
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.MedalMqttBean
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.info
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.HashMap

class MqttUtils {
    private val TAG = "MqttUtils"

    /**
     * Builds the reply with createMqttResponse, serializes it with Gson, and publishes it on the
     * main user's publish topic after filling in the ${productKey} and ${deviceName} placeholders.
     * For example, "/${productKey}/${deviceName}/up" with key "a1" and name "d1" becomes
     * "/a1/d1/up".
     */
    fun responseMqtt(medalMqttBean: MedalMqttBean<*>) {
        val publishApply = createMqttResponse(medalMqttBean)
        // 设置topic和payload
        val publishRequest = MqttPublishRequest()
        // createMqttResponse has already run at this point, but nothing is published when there is
        // no main user.
        val mainUser = DbHelper.getInstance().mainUser ?: return

        publishRequest.payloadObj = Gson().toJson(publishApply)

        val publishTopic = mainUser.mqttPubTopic?.replace("\${productKey}", mainUser.mqttProductKey.toString())
            ?.replace("\${deviceName}", mainUser.mqttDeviceName.toString())
        // A missing mqttPubTopic yields null here, so the reply is dropped with only a log line.
        if (publishTopic.isNullOrBlank()) {
            info(TAG, "responseMqtt: publish topic is null or blank")
            return
        }
        publishRequest.topic = publishTopic

        // Both outcomes are only logged; a failed publish is not retried.
        LinkKit.getInstance().publish(publishRequest, object : IConnectSendListener {
            override fun onResponse(aRequest: ARequest?, aResponse: AResponse?) {
                info(TAG, "onResponse: ")
            }

            override fun onFailure(aRequest: ARequest?, aError: AError?) {
                info(TAG, "onFailure: ")
            }
        })

    }
    //———————————————————————————————————————————新云平台Mqtt服务事件订阅相关————————————————————————————————————————————————————————————————————————————————————————————————

    companion object {
        /**
         * The lock guards subscriptionRetryJob, so at most one delayed resubscribe is pending
         * across all MqttUtils instances. SupervisorJob keeps one failed retry coroutine from
         * cancelling the scope for later ones.
         */
        private val subscriptionLock = Any()
        private val subscriptionScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        private var subscriptionRetryJob: Job? = null
        private var Method_OTA = "server.ota.status"
        private var Method_Medal = "server.changed.medal"
        private var Method_OnOffLine = "server.changed.onOffLine"
        private var Method_Health = "server.changed.health"
        private var Method_HealthClaim = "server.changed.healthClaim"
        private var Method_EquipmentBinding = "server.changed.equipmentBinding"
        private var Method_ObjectStatus = "server.changed.objectStatus"
        /**
         * Getters expose the server method names to other classes.
         */
        fun getMethod_Medal() = Method_Medal
        fun getMethod_OnOffLine() = Method_OnOffLine
        fun getMethod_Health() = Method_Health
        fun getMethod_HealthClaim() = Method_HealthClaim
        fun getMethod_EquipmentBinding() = Method_EquipmentBinding
        fun getMethod_ObjectStatus() = Method_ObjectStatus
    }

    /**
     * Every listener method accepts all connection ids and topics; none of them filters by topic.
     */
    fun registerMqtt() {
        LinkKit.getInstance().registerOnPushListener(object : IConnectNotifyListener {
            // 长连接通道数据通知
            override fun onNotify(connectId: String, topic: String, aMessage: AMessage) {
                try {
                    // The payload must arrive as a ByteArray. It is decoded with the platform
                    // default charset.
                    val payload = aMessage.data as? ByteArray
                        ?: throw IllegalArgumentException("MQTT payload is not a byte array")
                    val msg = String(payload)
                    info(
                        TAG,
                        "onNotify: channel=$connectId topic=$topic size=${payload.size}"
                    )
                    // The reply is published before the raw text is logged, so if parsing or
                    // publishing throws, saveMqttInfo is skipped. The catch below stops the
                    // exception from reaching LinkKit's callback thread.
                    val medalMqttBean = mqttMsgReslove(msg)
                    responseMqtt(medalMqttBean)
                    saveMqttInfo(msg)
                } catch (exception: Exception) {
                    info(
                        TAG,
                        "onNotify: ignore invalid MQTT message ${exception.javaClass.simpleName}: ${exception.message}"
                    )
                }
            }

            override fun shouldHandle(connectId: String, topic: String): Boolean {
                info(TAG, "shouldHandle: $connectId $topic")
                return true
            }

            // MQTT 连接状态回调
            override fun onConnectStateChange(connectId: String, connectState: ConnectState) {
                info(TAG, "onConnectStateChange: $connectId $connectState")
                // Connection state changes go into the same saved log as message bodies.
                saveMqttInfo("$connectId $connectState")
            }
        })
    }

    fun saveMqttInfo(data: String) {
        ScreenUtils.saveLogData(data)
    }


    //连接新云服务器；
    fun initIot(user: User?, context: Context, isCurrentOperation: () -> Boolean) {
        // Drops any retry left over from an earlier init, so it cannot resubscribe against the
        // session being built here.
        cancelSubscribeRetry()
        if (!isCurrentOperation()) {
            return
        }
        LinkKit.getInstance().deinit()
        // Checked again after deinit so a caller that has been superseded in the meantime does not
        // start a fresh init.
        if (!isCurrentOperation()) {
            return
        }
        // Falls back to the stored main user when the caller passes null.
        val resolvedUser = user ?: DbHelper.getInstance().userDao?.mainUser
        if (resolvedUser == null) {
            info(TAG, "initIot: skip because main user is unavailable")
            return
        }

        val initParams = LinkKitInitParams()
        var mPk = resolvedUser.mqttProductKey
        var mDn = resolvedUser.mqttDeviceName
        var mTp = resolvedUser.mqttDeviceSecret


        // Returns without logging when any of key, name or secret is null or empty, unlike the
        // missing-user case above.
        if (TextUtils.isEmpty(mPk) || TextUtils.isEmpty(mDn) || TextUtils.isEmpty(mTp)) {// 确保Mqtt数据存在
            return
        }
        //Mqtt服务必要参数初始化
        val info = DeviceInfo()
        info.productKey = mPk
        info.deviceName = mDn
        info.deviceSecret = mTp
        info.productSecret = ""
        initParams.deviceInfo = info
        info(
            TAG,
            "initIot: ${resolvedUser.userId} ${resolvedUser.mqttHostUrl}:${resolvedUser.mqttHostPort}"
        )
        initParams.connectConfig = IoTApiClientConfig()
        initParams.propertyValues = HashMap()

        //Mqtt服务直连必要参数配置
        val config = IoTMqttClientConfig(mPk, mDn, mTp);
        // Messages queued while the device was offline are not requested.
        config.receiveOfflineMsg = false;
        // Host and port are joined as "host:port", for example "broker.local" and 1883 become
        // "broker.local:1883".
        config.channelHost = "${resolvedUser.mqttHostUrl}:${resolvedUser.mqttHostPort}";
        initParams.mqttClientConfig = config;

        // 设置默认值
        val ioTDMConfig = IoTDMConfig();
        ioTDMConfig.enableThingModel = true;
        ioTDMConfig.enableGateway = false;
        ioTDMConfig.enableLogPush = false;
        initParams.ioTDMConfig = ioTDMConfig;

        //初始化Mqtt
        info(TAG,"initIot: " )
        // Both callbacks bail out when this init is no longer current, so a stale session never
        // subscribes.
        LinkKit.getInstance().init(context, initParams, object : ILinkKitConnectListener {
            override fun onError(aError: AError?) {
                if (!isCurrentOperation()) {
                    return
                }
                info(
                    TAG,
                    "onError() called with: data = [" + JSON.toJSONString(aError) + "]"
                )
            }

            override fun onInitDone(data: Any) {
                if (!isCurrentOperation()) {
                    return
                }
                info(TAG, "onInitDone: ")

                //配置Mqtt消息订阅数据
                try {
                    // A missing or blank subscribe topic ends setup quietly, and no retry is
                    // scheduled for it.
                    val mqttSubTopic = getMqttSubTopic(resolvedUser) ?: return

                    subscribeRequest(mqttSubTopic, isCurrentOperation)

                } catch (exception: Exception) {
                    info(
                        TAG,
                        "onInitDone: subscribe failed ${exception.javaClass.simpleName}: ${exception.message}"
                    )
                }
            }
        })
    }


    /**
     * retryCount starts at 0 and grows by one on each failure. A success cancels any pending
     * retry. Both an async onFailure and a synchronous exception from subscribe lead to another
     * retry. Retries continue until a subscribe succeeds or isCurrentOperation returns false.
     */
    private fun subscribeRequest(
        mqttSubTopic: MqttSubscribeRequest,
        isCurrentOperation: () -> Boolean,
        retryCount: Int = 0
    ) {
        if (!isCurrentOperation()) {
            return
        }
        try {
            LinkKit.getInstance().subscribe(mqttSubTopic, object : IConnectSubscribeListener {
                override fun onSuccess() {
                    if (!isCurrentOperation()) {
                        return
                    }
                    cancelSubscribeRetry()
                    info(TAG, "onSuccess: subscribe")
                }

                override fun onFailure(aError: AError?) {
                    if (!isCurrentOperation()) {
                        return
                    }
                    info(TAG, "onFailure: ${aError?.msg} ${aError?.code}")
                    scheduleSubscribeRetry(mqttSubTopic, isCurrentOperation, retryCount + 1)
                }
            })
        } catch (error: Exception) {
            info(TAG, "subscribeRequest: ${error.javaClass.simpleName}: ${error.message}")
            scheduleSubscribeRetry(mqttSubTopic, isCurrentOperation, retryCount + 1)
        }
    }

    /**
     * Replaces any pending retry instead of stacking another one.
     */
    private fun scheduleSubscribeRetry(
        mqttSubTopic: MqttSubscribeRequest,
        isCurrentOperation: () -> Boolean,
        retryCount: Int
    ) {
        if (!isCurrentOperation()) {
            return
        }
        synchronized(subscriptionLock) {
            subscriptionRetryJob?.cancel()
            // 指数退避，最长 30 秒
            val delayMillis = minOf(30_000L, 1_000L shl retryCount.coerceAtMost(5))
            subscriptionRetryJob = subscriptionScope.launch {
                delay(delayMillis)
                // The reference is cleared before resubscribing, so a cancel that fires during the
                // new attempt does not target this finishing coroutine.
                synchronized(subscriptionLock) {
                    subscriptionRetryJob = null
                }
                subscribeRequest(mqttSubTopic, isCurrentOperation, retryCount)
            }
        }
    }

    /**
     * Safe to call repeatedly; with no pending job it just leaves the field null.
     */
    fun cancelSubscribeRetry() {
        synchronized(subscriptionLock) {
            subscriptionRetryJob?.cancel()
            subscriptionRetryJob = null
        }
    }


    /**
     * Fills the ${productKey} and ${deviceName} placeholders in the user's subscribe topic and
     * requests QoS 1. It returns null for a null user or a blank result. The log tags say
     * onInitDone because this is called from that callback.
     */
    fun getMqttSubTopic(user: User?): MqttSubscribeRequest? {
        val subscribeRequest = MqttSubscribeRequest()
        val mqttSubTopic = user?.mqttSubTopic


        info(TAG, "onInitDone: ${user?.mqttProductKey}")
        val replace = mqttSubTopic?.replace("\${productKey}", user?.mqttProductKey.toString())
        info(TAG, "onInitDone: $replace")
        val replace1 = replace?.replace("\${deviceName}", user?.mqttDeviceName.toString())
        info(TAG,"getMqttSubTopic: $replace1" )
        if (replace1.isNullOrBlank()) {
            info(TAG, "getMqttSubTopic: topic is null or blank")
            return null
        }

        subscribeRequest.topic = replace1
        subscribeRequest.isSubscribe = true
        subscribeRequest.qos = 1
        return subscribeRequest
    }

}
