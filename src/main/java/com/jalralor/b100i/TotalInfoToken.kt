/*
 * Captures the TotalInfo type so Gson can deserialize JSON into it.
 */
package com.jalralor.b100i

class TotalInfoToken :
    com.google.gson.reflect.TypeToken<com.jalralor.JalralorSmart.entiy.TotalInfo>()
