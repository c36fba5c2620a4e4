/*
 * Runs the base application's startup first, then sets the activity code route.
 */
package com.jalralor.recommend.app;

import com.jalralor.JalralorSmart.app.CommonApp;

public final class RecommendApp extends CommonApp {
    @Override
    public void onCreate() {
        super.onCreate();
        setActivityCode("/app/HomePageActivity");
    }
}
