/*
 * Wraps a suspend network call so that a thrown failure becomes null and is turned into a UI event
 * on the shared RxBus. Each successful result is logged and checked for the token-invalid code.
 * toast and sendTimeOutAction each build an ActionData and post it on the same bus; they differ
 * only in the action name and payload.
 */
package com.zallelin.jclife.NetWork

import android.util.Log

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.AppLogUploader
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.SensitiveDataRedactor
import com.jalralor.JalralorSmart.utils.info

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job

import retrofit2.HttpException

open class BaseRepository {
    private val TAG = "BaseRepository"



    /**
     * Returns null on any Throwable, so callers must treat null as a failed request. A non-null
     * result can still carry a server error code, such as 20016.
     */
    suspend fun <T> executeHttp(function: suspend () -> NetResultData<T>): NetResultData<T>? {
        val result = try {
            function()
        }catch(e: Throwable){
            Log.i(TAG, "executeHttp: onFailure ${e.javaClass}${e.message}")
            // 404 and 429 responses are not reported to the user
            if(e.message?.trim()!="HTTP 404"&&e.message?.trim()!="HTTP 429"){
                handlingExceptions(e)
            }
            return null
        }
        result.let {
            // Logging runs before the token check, so token-failure responses are recorded too,
            // unless they are app-log upload responses.
            recordResponseLog(it)
            // 20016: the token is no longer valid
            if (it.code == 20016) {
                val actionData= ActionData()
                actionData.action = "Notify_Token_Failed"
                // The reason is serialized to JSON so that subscribers receive a String payload.
                actionData.data = Gson().toJson(it.tokenInvalidReason)
                RxBus.getInstance().post(actionData)
            }

        }
        return result
    }

    private fun recordResponseLog(result: NetResultData<*>) {
        if (isAppLogUploadResponse(result)) return
        AppLogUploader.recordLog(TAG, "executeHttp", SensitiveDataRedactor.redact(result.toString()))
    }

    /**
     * Recognizes app-log upload responses by the suffix of the content's class name or by a fixed
     * message prefix, so that their results are not recorded again.
     */
    private fun isAppLogUploadResponse(result: NetResultData<*>): Boolean {
        val contentClassName = result.content?.javaClass?.name.orEmpty()
        if (contentClassName.endsWith("AppLogReportContent")) return true
        val msg = result.msg.orEmpty()
        return msg.startsWith("app日志")
    }

    fun toast(msg: String){
        val actionData= ActionData()
        actionData.action = "ERROR"
        actionData.data = msg
        RxBus.getInstance().post(actionData)
    }
    fun sendTimeOutAction(){
        val actionData= ActionData()
        actionData.action = "TimeOut"
        RxBus.getInstance().post(actionData)
    }
    /**
     * Timeouts and unknown hosts post TimeOut, and parse and connect failures post fixed messages.
     * HTTP and other exceptions post their own message only when it is non-null, and cancellations
     * post nothing.
     */
    internal fun handlingExceptions(e: Throwable): Unit? {

        return when (e) {
            is HttpException -> {
                e.message?.let { toast(it) }

            }
            is CancellationException ->{

            }
            is Job ->{
                info(TAG, "handlingExceptions: ")
            }
            is SocketTimeoutException -> sendTimeOutAction()
            is JsonParseException -> toast("数据解析错误")
            is UnknownHostException -> sendTimeOutAction()
            is ConnectException -> toast("服务器异常")
            else -> e.message?.let { toast(it) }
        }
    }

    companion object

}
