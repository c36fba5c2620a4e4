/*
 * Lets Room keep a list of TodayActivity entries in one column as a JSON array string, using Gson
 * in both directions.
 */
package com.jalralor.JalralorSmart.database.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.entiy.TodayActivity

class TodayActivityConverter {
    private val gson = Gson()

    @TypeConverter
    fun toUser(data: String): ArrayList<TodayActivity> {
        // The token names TodayActivity as the element type, so Gson builds those objects rather
        // than generic maps.
        val listType = object : TypeToken<ArrayList<TodayActivity>>() {}.type
        return gson.fromJson(data, listType)
    }
    @TypeConverter
    fun toString(list: ArrayList<TodayActivity>): String {
        return gson.toJson(list)
    }
}
