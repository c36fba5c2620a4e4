/*
 * ARouter provider for weather. preLoc and getWeatherInfo hand a LastWeatherInfo to a Kotlin
 * callback rather than returning it, and getWeatherInfo takes an explicit location code and area
 * name.
 */
package com.jalralor.JalralorSmart.service;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

import com.jalralor.JalralorSmart.entiy.LastWeatherInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface WeatherService extends IProvider {
    /**
     * The two overloads differ only by the Fragment. callback receives the weather found.
     */
    public void preLoc(boolean isLocation, Fragment fragment, Function1<? super LastWeatherInfo, Unit> callback);

    public void preLoc(boolean isLocation, Function1<? super LastWeatherInfo, Unit> callback);
    public void getWeatherInfo(String locCode, String areaName, boolean isLocation, Function1<? super LastWeatherInfo, Unit> getData);

}
