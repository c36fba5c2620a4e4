/*
 * Page helpers: one runs a supplied operation, and the others load the stored massage mode list
 * through the pager's shared-preferences module, falling back to a built-in default list when
 * nothing is stored.
 */
package com.example.sihookuiklydemo.ble

import com.example.sihookuiklydemo.c300i.c300iModle.C300iMassageItem
import com.example.sihookuiklydemo.c300i.c300iModle.C300iMassageItemDecode
import com.jalralor.module_c300i.ble.getSaveName
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.pager.IPager

/**
 *
 *  描述 ：安全操作封装处理
 */
fun IPager.performBleOperationSafely(
    isShowPair: Boolean = false,//true:配对点击事件执行此方法/false:除配对其他点击事件执行此方法
    pairFailedCount: Int = 0,//配对失败次数
    operation: (() -> Unit)?,//调用操作
    onError: (() -> Unit)? = null,//错误时回调
    onSuccess: (() -> Unit)? = null//成功时回调
) {
    // The operation runs directly on the caller's thread; a null operation makes the call do
    // nothing.
    if (operation != null) {
        operation.invoke()
    }
}


/**
 * The extension below compiles to the same JVM signature, a static method taking an IPager, so
 * this plain wrapper needs its own JVM name.
 */
@JvmName("getMassageModeDataOf")
fun getMassageModeData(pager: IPager): ArrayList<C300iMassageItem>? = pager.getMassageModeData()

fun IPager.getMassageModeData():ArrayList<C300iMassageItem>?{
    val data = (acquireModule("KRSharedPreferencesModule") as SharedPreferencesModule).getObject(
        getSaveName(
            "massageMode"
        )
    )
    KLog.i("getMassageModeData","$data")
    // No stored object gives the defaults, while a stored object without the array gives null.
    if (data == null){
        return getDefaultModeData()

    }
    val massageModeJsonArray = data.optJSONArray("massageMode")
    massageModeJsonArray?.let {
        val list = it.length()
        // An empty array gives an empty list, not null; elements that are not objects are skipped.
        val c300iMassageItemList = arrayListOf<C300iMassageItem>()
        (0..list-1).forEach {index ->
            val item = massageModeJsonArray.optJSONObject(index)
            item?.let {
                KLog.i("getMassageModeData"," ${C300iMassageItemDecode().decode(it)} ")
                c300iMassageItemList.add(C300iMassageItemDecode().decode(it))
            }
        }
        return c300iMassageItemList
    }
    return null
}

/**
 * Builds a new list of five fixed items on each call, so callers may change it without affecting
 * later calls.
 */
fun getDefaultModeData():ArrayList<C300iMassageItem>{
    val list = arrayListOf<C300iMassageItem>()
    list.add(C300iMassageItem(false,0,0,15,8,false,0,15))
    list.add(C300iMassageItem(true,1,10,15,8,false,0,0))
    list.add(C300iMassageItem(true,3,11,15,8,false,0,0))
    list.add(C300iMassageItem(true,1,12,15,0,true,1,15))
    list.add(C300iMassageItem(true,1,14,15,8,false,1,15))
    return list
}
