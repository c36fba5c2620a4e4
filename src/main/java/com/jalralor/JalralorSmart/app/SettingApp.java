/*
 * Runs the shared CommonApp startup, then sets the settings show activity route as its activity
 * code.
 */
package com.jalralor.JalralorSmart.app;

/**
 * 设置App
 */
public final class SettingApp extends CommonApp {

    @Override
    public void onCreate() {
        super.onCreate();
        setActivityCode("/module_setting/SettingShowActivity");
    }
}
