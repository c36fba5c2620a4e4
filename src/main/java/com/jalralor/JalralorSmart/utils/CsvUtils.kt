/*
 * Reads the bundled ChinaCityList.csv asset line by line into WeatherCityBean objects. Each row is
 * split on commas, and fixed column positions fill the id, privacyName, cityName and areaName
 * fields.
 */
package com.jalralor.JalralorSmart.utils

import android.content.Context
import com.jalralor.JalralorSmart.entiy.WeatherCityBean
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * 读取城市列表数据
 */
fun readCityCsvFile(context: Context):ArrayList<WeatherCityBean>{
    val cityList = ArrayList<WeatherCityBean>()
    try {
        val assetManager = context.assets
        val bf: BufferedReader = BufferedReader(InputStreamReader(assetManager.open("ChinaCityList.csv")))
        bf.use {
            var line: String?
            bf.readLine()
            while (bf.readLine().also { line = it } != null) {
                line ?: continue
                // Removes every "Taiwan," text from the line before splitting; rows that contain
                // it lose one field, and the indices below apply to the result.
                val strings = line.replace("Taiwan,","").split(",")
                cityList.add(WeatherCityBean(strings[0]).apply {
                    privacyName = strings[7]
                    cityName = strings[9]
                    areaName = strings[2]
                })
            }
        }
    } catch (e: IOException) {
        // Read errors are only printed, so the caller gets whatever rows were parsed before the
        // failure, possibly an empty list.
        e.printStackTrace()
    }
    return cityList
}
