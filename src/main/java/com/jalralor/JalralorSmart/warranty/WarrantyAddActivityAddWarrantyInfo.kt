/*
 * Sends a new warranty record to the server and acts on the reply. The fields arrive in Ref
 * wrappers and are cast while the AddWarranty body is built, inside the block given to
 * executeHttp. A non-zero code dismisses the progress dialog and shows an error toast, while code
 * 0 reloads the list through queryList.
 */
package com.jalralor.JalralorSmart.warranty

import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.AddWarranty
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.getServiceErrorText

import kotlin.jvm.internal.Ref

internal suspend fun WarrantyAddActivity.addWarrantyInfo(
    telNumber: Ref.ObjectRef<Any?>,
    areaCode: Ref.ObjectRef<Any?>,
    orderNumber: Ref.ObjectRef<Any?>,
    channel: Ref.ObjectRef<Any?>,
    pathList: ArrayList<String>,
    sn: Ref.ObjectRef<Any?>,
    userTokenBean: Ref.ObjectRef<Any?>,
    buyDate: Ref.ObjectRef<Any?>
) {
    val netResultData = BaseRepository().executeHttp {
        RetrofitUtils.api.addWarranty(AddWarranty(
            telNumber.element as String?,
            areaCode.element as String?,
            orderNumber.element as String?,
            channel.element as String?,
            pathList,
            sn.element as String?,
            (userTokenBean.element as UserTokenBean).token!!,
            (userTokenBean.element as UserTokenBean).userId
        ).apply {
            (buyDate.element as String?)?.let {
                // purchaseDate is set only when buyDate is non-null; otherwise the AddWarranty
                // default stays.
                purchaseDate = it
            }
        })
    }
    netResultData?.let {
        if (it.code != 0) {
            disMissProgressDialog()
            // A null code is looked up as -1, and when the local text is null or empty the
            // server's msg is shown instead.
            var showMessage:String? = getServiceErrorText(it.code ?: -1, this)
            if (showMessage.isNullOrEmpty()){
                showMessage=it.msg
            }

            showMessage?.let { showString ->
                runOnUiThread {
                    showCenterToast(showString)
                }
            }
        }else{
            // On success the progress dialog is not dismissed here.
            queryList(userTokenBean.element as UserTokenBean?)
        }
    }
}
