/*
 * Requests the country location from the shared API, sending a fixed query value.
 */
package com.jalralor.JalralorSmart.language

import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.QueryLocation

suspend fun getLocationCodeResult() =
    RetrofitUtils.getApi().getCountryLocation(
        QueryLocation("NXx23vme")
    )
