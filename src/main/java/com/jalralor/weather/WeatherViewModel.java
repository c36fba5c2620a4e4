/*
 * Keeps the hourly and daily forecast lists as two SingleSourceLiveData fields that are created
 * with the ViewModel and returned unchanged by the getters, so observers share the same instances
 * for as long as the ViewModel lives.
 */
package com.jalralor.weather;

import androidx.lifecycle.ViewModel;

import com.jalralor.JalralorSmart.entiy.Daily;
import com.jalralor.JalralorSmart.entiy.Hourly;
import com.jalralor.JalralorSmart.utils.SingleSourceLiveData;

import java.util.List;

public final class WeatherViewModel extends ViewModel {
    private SingleSourceLiveData<List<Hourly>> weather24h = new SingleSourceLiveData<>();

    private SingleSourceLiveData<List<Daily>> weather7d = new SingleSourceLiveData<>();

    public final SingleSourceLiveData<List<Hourly>> getWeather24h() {
        return weather24h;
    }

    public final SingleSourceLiveData<List<Daily>> getWeather7d() {
        return weather7d;
    }
}
