/*
 * Lets Room store an ArrayList<String> column as JSON text through Gson, writing it with toString
 * and reading it back with toUser.
 */
package com.jalralor.JalralorSmart.database.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ArrayListConverter {
    private val gson = Gson()

    @TypeConverter
    fun toUser(data: String): ArrayList<String> {
        // The TypeToken keeps the String element type, which erasure would otherwise drop.
        val listType = object : TypeToken<ArrayList<String>>() {}.type
        return gson.fromJson(data, listType)
    }
    @TypeConverter
    fun toString(list: ArrayList<String>): String {
        return gson.toJson(list)
    }
}
