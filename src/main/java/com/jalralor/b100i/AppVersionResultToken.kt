/*
 * Captures the AppVersionResult type so Gson can deserialize JSON into it.
 */
package com.jalralor.b100i

class AppVersionResultToken :
    com.google.gson.reflect.TypeToken<com.jalralor.JalralorSmart.entiy.AppVersionResult>()
