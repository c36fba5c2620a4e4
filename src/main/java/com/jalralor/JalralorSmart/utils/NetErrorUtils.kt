/*
 * Turns the result of a verification-code request into screen feedback on a BaseActivity, and
 * posts OTA error reports to the crash reporter. Both showGetVerifyCodeResult overloads branch on
 * the response code and show a top toast for rate limiting and failures. The first overload runs
 * its callback only on success and stays silent on 20071. The second also hands the result to its
 * callback on 20071 and 20072, and logs a tracking event after every outcome.
 */
package com.jalralor.JalralorSmart.utils

import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.SmsAuthResult
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.netWork.NetWorkConast
import com.jalralor.common.R
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun BaseActivity<*>.showGetVerifyCodeResult(
    netResultData: NetResultData<*>,
    action: () -> Unit
) {
    // A null code becomes -1, which falls through to the else branch.
    when (netResultData.code ?: -1) {
        0 -> {
            action()
        }

        /** 服务错误 过于频繁 */
        20063 -> {
            (netResultData.content as SmsAuthResult?)?.extraInfo?.let { randomTime ->
                showTopToast(getFormatLanguage(this, "service_error_count_limit", randomTime)
                    ?: "发送限流，请${randomTime}稍后再试")
            }
        }

        20071 ->{
            return
        }

        else->{
            // When no message is mapped for the code, the method returns and shows nothing.
            val result = NetWorkConast.getResult(netResultData.code ?: -1, this) ?: return
            showTopToast(result)
        }
    }
}

fun BaseActivity<*>.showGetVerifyCodeResult(
    netResultData: NetResultData<*>,
    action: (NetResultData<*>) -> Unit
) {
    val triggerMap = HashMap<String, String>()
    triggerMap["SendCodeTracking"] = "0"
    // The event key is chosen before branching so that every outcome reports under the same key.
    val uploadKey = if (isEmailAccount()) getLoginOSControlTag("GetCodeClick") else getLoginCNControlTag("GetCodeClick")
    when (netResultData.code ?: -1) {
        0 -> {
            action(netResultData)
            // The flag becomes "1" only on code 0, so 20071 and 20072 still run the callback but
            // are tracked as "0".
            triggerMap["SendCodeTracking"] = "1"
        }
        20071, 20072 -> {
            action(netResultData)
        }
        /** 服务错误 过于频繁 */
        20063 -> {
            (netResultData.content as SmsAuthResult?)?.extraInfo?.let { randomTime ->
                showTopToast(getFormatLanguage(this, "service_error_count_limit", randomTime)
                    ?: "发送限流，请${randomTime}稍后再试")
            }
        }
        else ->{
            showTopToast(getString(R.string.get_vercode_failed))
        }
    }
    // This runs after every branch, including the failure toasts.
    pushEvent(this, uploadKey, triggerMap)
}

fun reportOtaThrowable(info: String?, errodCode: Int) {
    info?.let {
        // A null info skips reporting entirely; the database read and upload run on the IO
        // dispatcher.
        GlobalScope.launch(Dispatchers.IO) {
            val throwableInfo = OtaThrowableInfo(info, errodCode)
            val mainUser = DbHelper.getInstance().mainUser
            mainUser?.let {
                CrashReport.setUserId(it.userId.toString())
                throwableInfo.userId = it.userId
            }
            // The message is the JSON of OtaThrowableInfo, where userId stays null when there is
            // no main user.
            CrashReport.postCatchedException(OtaThrowable(throwableInfo.toJson()))
        }
    }
}
