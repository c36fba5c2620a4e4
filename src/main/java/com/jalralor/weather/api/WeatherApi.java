/*
 * Declares Retrofit endpoints for current weather, 24-hour and 7-day forecasts, current air
 * quality and one-day indices. Each method has the Java shape of a Kotlin suspend function, with a
 * trailing Continuation and an Object return, so Java callers must drive it through a coroutine
 * continuation. Every call sends the key and location as query parameters.
 */
package com.jalralor.weather.api;

import com.jalralor.JalralorSmart.entiy.AirBean;
import com.jalralor.JalralorSmart.entiy.IndicesBean;
import com.jalralor.JalralorSmart.entiy.WeatherDaysBean;
import com.jalralor.JalralorSmart.entiy.WeatherHoursBean;
import com.jalralor.JalralorSmart.entiy.WeatherNowBean;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherApi {
    /**
     * The absolute URL in each annotation overrides any base URL configured on the Retrofit
     * instance.
     */
    @GET("https://devapi.qweather.com/v7/weather/now")
    Object getWeatherNow(@Query("key") String key,
                         @Query("location") String location, Continuation<? super WeatherNowBean> continuation);

    @GET("https://devapi.qweather.com/v7/weather/24h")
    Object getWeather24h(@Query("key") String key,
                         @Query("location") String location, Continuation<? super WeatherHoursBean> continuation);

    @GET("https://devapi.qweather.com/v7/weather/7d")
    Object getWeather7d(@Query("key") String key,
                        @Query("location") String location, Continuation<? super WeatherDaysBean> continuation);


    @GET("https://devapi.qweather.com/v7/air/now")
    Object getAirNow(@Query("key") String key,
                     @Query("location") String location, Continuation<? super AirBean> continuation);

    /**
     * Adds a type query parameter ahead of key and location, the only endpoint here with a third
     * query value.
     */
    @GET("https://devapi.qweather.com/v7/indices/1d")
    Object getIndicesNow(@Query("type") String type,
                         @Query("key") String key,
                         @Query("location") String location, Continuation<? super IndicesBean> continuation);

}
