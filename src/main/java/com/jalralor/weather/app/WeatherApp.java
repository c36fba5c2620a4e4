/*
 * Extends CommonApp and adds no work to onCreate beyond the superclass call.
 */
package com.jalralor.weather.app;

import com.jalralor.JalralorSmart.app.CommonApp;

public final class WeatherApp extends CommonApp {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
