/*
 * Suspending call that fetches country location from the shared Retrofit API with a fixed query.
 */
package com.jalralor.JalralorSmart.login.onekeylogin

import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.QueryLocation

internal suspend fun requestCountryLocation() = RetrofitUtils.api
    .getCountryLocation(QueryLocation("NXx23vme"))
