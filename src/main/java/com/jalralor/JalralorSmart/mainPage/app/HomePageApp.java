/*
 * Application subclass that runs the common setup and then sets the activity route to
 * "/app/HomePageActivity".
 */
package com.jalralor.JalralorSmart.mainPage.app;

import com.jalralor.JalralorSmart.app.CommonApp;

public final class HomePageApp extends CommonApp {

    @Override
    public void onCreate() {
        super.onCreate();
        setActivityCode("/app/HomePageActivity");
    }
}
