/*
 * Runs the shared CommonApp startup, then sets the desk module route as its activity code.
 */
package com.jalralor.JalralorSmart.app;

public final class DeskApp extends CommonApp {


    @Override
    public void onCreate() {
        super.onCreate();
        setActivityCode("/moudle_desk/DeskDmActivity");
    }
}
