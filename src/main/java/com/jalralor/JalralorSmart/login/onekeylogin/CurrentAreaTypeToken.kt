/*
 * Captures the CurrentArea type so Gson can deserialize into it.
 */
package com.jalralor.JalralorSmart.login.onekeylogin

import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.entiy.CurrentArea

class CurrentAreaTypeToken : TypeToken<CurrentArea>()
