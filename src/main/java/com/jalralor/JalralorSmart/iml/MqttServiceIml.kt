/*
 * Routes a user's IoT connection to one of two back ends. If the host contains "aliyuncs.com",
 * PahoMqtt is disconnected and MqttUtils sets up the connection. Any other host clears the LinkKit
 * state and connects PahoMqtt directly. Each initIot, and the LinkKit part of deinit, runs through
 * launchLatestOperation. The counter, job and single-thread dispatcher it uses live in the
 * companion, so these operations run one at a time across all instances, and a newer call
 * supersedes an older one.
 */
package com.jalralor.JalralorSmart.iml

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.mqtt.MqttUtils
import com.jalralor.JalralorSmart.mqtt.PahoMqtt
import com.jalralor.JalralorSmart.service.MqttService
import com.jalralor.JalralorSmart.utils.info
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

@Route(path = "/mqtt/MqttServiceIml")
class MqttServiceIml :MqttService{
    val TAG = "MqttServiceIml"
    override fun init(context: Context) {

    }

    override fun registerMqtt() {
        MqttUtils().registerMqtt()
    }


    override fun initIot(user: User, context: Context) {
        launchLatestOperation { isLatest ->
            try {
                val mqttHostUrl = user.mqttHostUrl
                info(TAG,"initIot: "+mqttHostUrl)
                if (mqttHostUrl?.contains("aliyuncs.com") == true) {
                    PahoMqtt.instance.disconnect()
                    // The disconnect above may take a while; if another initIot or deinit was
                    // launched meanwhile, this run stops here instead of starting a connection
                    // over the newer one's.
                    if (!isLatest()) return@launchLatestOperation
                    val mqttUtils = MqttUtils()
                    // isLatest is handed on so that the staleness check stays available inside the
                    // MqttUtils setup.
                    mqttUtils.initIot(user, context.applicationContext, isLatest)
                } else {
                    // 非阿里体系，清理残留的阿里体系定时器
                    MqttUtils().cancelSubscribeRetry()
                    com.aliyun.alink.linkkit.api.LinkKit.getInstance().deinit()
                    if (!isLatest()) return@launchLatestOperation
                    PahoMqtt.instance.connect(user)
                }
            } catch (e: Exception) {
                info(TAG, "initIot: $e")
            }
        }
    }


    /**
     * The PahoMqtt disconnect and the retry cancel run at once on the caller's thread; only the
     * LinkKit deinit is queued, and it is skipped if a newer operation was launched after it.
     */
    override fun deinit() {
        // 取消旧 Job，并通过版本号校验保证旧操作不会执行
        PahoMqtt.instance.disconnect()
        MqttUtils().cancelSubscribeRetry()
        launchLatestOperation { isLatest ->
            if (isLatest()) {
                com.aliyun.alink.linkkit.api.LinkKit.getInstance().deinit()
            }
        }
    }

    // ==================== 竞态防护核心逻辑 ====================
    // 类级别单线程执行器 + SupervisorJob，操作串行执行
    companion object {
        private val operationLock = Any()

        private val operationDispatcher = Executors
            .newSingleThreadExecutor()
            .asCoroutineDispatcher()

        private val operationScope =
            CoroutineScope(SupervisorJob() + operationDispatcher)

        private var operationJob: Job? = null
        private var operationVersion = 0L
    }

    /**
     * 竞态防护封装函数
     * 每次调用都会取消上一次未完成的Job，
     * 并通过版本号校验提前跳过过期任务的操作
     * @param block 挂起函数体，接收isLatest校验函数，内部操作前调用校验
     */
    private fun launchLatestOperation(
        block: suspend (isLatest: () -> Boolean) -> Unit
    ) {
        synchronized(operationLock) {
            // For example, if the version was 3, this call captures 4, and from now on any older
            // block holding 3 gets false from isLatest().
            operationVersion++
            val currentVersion = operationVersion
            // Cancellation only takes effect when the old block suspends, so the version check is
            // what stops a block that runs blocking steps.
            operationJob?.cancel()

            // LAZY start means operationJob is assigned before the block can begin, and the
            // block's isLatest check waits on this same lock until launching finishes.
            operationJob = operationScope.launch(
                start = CoroutineStart.LAZY
            ) {
                block {
                    // The version is read under the shared lock so that increments made by calls
                    // on other threads are seen.
                    synchronized(operationLock) {
                        operationVersion == currentVersion
                    }
                }
            }

            operationJob?.start()
        }
    }
}
