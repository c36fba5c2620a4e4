/*
 * Gson type token capturing the nullable TotalInfo type for JSON parsing.
 */
package com.jalralor.module_c300i.deviceOta

import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.entiy.TotalInfo

class TotalInfoTypeToken : TypeToken<TotalInfo?>() {
}
