package com.jalralor.JalralorSmart.entiy

/**
 * The weather warnings in force; the first is shown.
 */
class WeatherWarning : ArrayList<WeatherWarningItem>()
