/*
 * Application class whose onCreate runs CommonApp's setup first, then passes TAG to info and sets
 * a path-style activity code.
 */
package com.jalralor.music.app;

import com.jalralor.JalralorSmart.app.CommonApp;
import com.jalralor.JalralorSmart.utils.UploadIconUtilsKt;

public  final class HealthRecordApp extends CommonApp {
    private final String TAG = "MusicApp";
    @Override
    public void onCreate() {
        super.onCreate();
        UploadIconUtilsKt.info(TAG, "onCreate: ");
        this.setActivityCode("/module_healthrecords/HealthRecordsActivity");
    }
}
