/*
 * Runs the shared CommonApp startup, then sets the health-data show activity route as its activity
 * code.
 */
package com.jalralor.JalralorSmart.app;

/**
 * 健康App
 */
public final class HealthApp extends CommonApp {


    @Override
    public void onCreate() {
        super.onCreate();
        setActivityCode("/module_healthdata/HealthShowActivity");
    }
}
