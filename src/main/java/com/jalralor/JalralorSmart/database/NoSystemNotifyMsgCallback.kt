package com.jalralor.JalralorSmart.database

import com.jalralor.JalralorSmart.utils.info
import com.umeng.message.api.UPushTagCallback
import com.umeng.message.common.inter.ITagManager

/**
 * Logs the outcome of adding the "NoSystemNotifyMsg" push tag (DbHelper.addNoSystemNotifyMsg).
 */
class AddNoSystemNotifyMsgCallback : UPushTagCallback<ITagManager.Result> {
    override fun onMessage(isSuccess: Boolean, result: ITagManager.Result?) {
        info("DbHelper", "addNoSystemNotifyMsg: $isSuccess $result")
    }
}

/**
 * Logs the outcome of removing the "NoSystemNotifyMsg" push tag (DbHelper.deleteNoSystemNotifyMsg).
 */
class DeleteNoSystemNotifyMsgCallback : UPushTagCallback<ITagManager.Result> {
    override fun onMessage(isSuccess: Boolean, result: ITagManager.Result?) {
        info("DbHelper", "deleteNoSystemNotifyMsg: $isSuccess $result")
    }
}
