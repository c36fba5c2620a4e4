package com.jalralor.JalralorSmart.entiy

/**
 * heFeng may be null, so check it before iterating the list.
 */
data class WeatherResultBean(
    val heFeng: List<HeFeng>?
) {
    // Not part of the constructor, so equals/hashCode/toString ignore it
    var general: WeatherGeneral? = null
}
