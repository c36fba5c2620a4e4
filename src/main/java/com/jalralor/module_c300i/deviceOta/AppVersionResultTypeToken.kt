/*
 * Gson type token that captures the nullable AppVersionResult type for JSON parsing.
 */
package com.jalralor.module_c300i.deviceOta

import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.entiy.AppVersionResult

class AppVersionResultTypeToken : TypeToken<AppVersionResult?>() {
}
