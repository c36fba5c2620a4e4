/*
 * Lets Room keep one SingleDayStatistics value in a single column as a JSON string, which Gson
 * writes in toString and parses back in toUser.
 */
package com.jalralor.JalralorSmart.database.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.entiy.SingleDayStatistics

class SingleDayStatisticConverter {
    private val gson = Gson()

    @TypeConverter
    fun toUser(data: String): SingleDayStatistics {
        // There are no generics here, so the token gives just the plain class type.
        val listType = object : TypeToken<SingleDayStatistics>() {}.type
        return gson.fromJson(data, listType)
    }
    @TypeConverter
    fun toString(singleDayStatistics: SingleDayStatistics): String {
        return gson.toJson(singleDayStatistics)
    }
}
