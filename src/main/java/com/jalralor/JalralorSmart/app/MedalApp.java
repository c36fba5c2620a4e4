/*
 * Only runs the shared CommonApp startup and sets no activity code of its own.
 */
package com.jalralor.JalralorSmart.app;

/**
 * 奖章App
 */
public final class MedalApp extends CommonApp{

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
