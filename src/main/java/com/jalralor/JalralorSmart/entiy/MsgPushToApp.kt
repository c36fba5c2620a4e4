/*
 * Holds nullable flags telling the app which views need refreshing and whether production mode is
 * on.
 */
package com.jalralor.JalralorSmart.entiy

data class MsgPushToApp(
    //是否有新血压数据
    val isHealthNeedRefresh: Boolean?,
    val isHealthClaimNeedRefresh: Boolean?,
    //是否结束了配网绑定
    val isEquipmentBindingNeedRefresh: Boolean?,

    //生产模式标识
    val isProductionMode: Boolean?,
)
