/*
 * Application class that runs CommonApp's onCreate first, then calls info with TAG and sets a
 * path-style music player activity code.
 */
package com.jalralor.music.app;

import com.jalralor.JalralorSmart.app.CommonApp;
import com.jalralor.JalralorSmart.utils.UploadIconUtilsKt;

public  final class MusicApp extends CommonApp {
    private final String TAG = "MusicApp";
    @Override
    public void onCreate() {
        super.onCreate();
        UploadIconUtilsKt.info(TAG, "onCreate: ");
        this.setActivityCode("/module_media_player/MusicPlayActivity");
    }
}
