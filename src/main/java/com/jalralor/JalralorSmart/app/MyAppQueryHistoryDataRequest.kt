/*
 * Sends the health-data query held in a Ref wrapper to the Retrofit API and returns its response.
 */
package com.jalralor.JalralorSmart.app

import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.QueryHealthBean
import kotlin.jvm.internal.Ref

private suspend fun queryHistoryDataRequest(queryHealthBean: Ref.ObjectRef<QueryHealthBean>) = RetrofitUtils.api.queryHealthData(queryHealthBean.element)
