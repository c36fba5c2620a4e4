/*
 * City keyed by locId; its names default to empty strings and stay outside equals.
 */
package com.jalralor.JalralorSmart.entiy

data class WeatherCityBean(
    val locId: String?
){
    var privacyName: String? =""
    var cityName: String? =""
    var areaName: String? =""
}
