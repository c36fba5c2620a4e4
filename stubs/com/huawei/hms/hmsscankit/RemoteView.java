// Stand-in for Huawei ScanKit's camera view (com.huawei.hms.hmsscankit), which is not in the build: a plain frame that reads what ScanUtil.offerScanValue was given.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends FrameLayout {
    private OnResultCallback resultCallback;
    private boolean lightOn;

    private RemoteView(Activity activity) {
        super(activity);
    }

    public void setOnResultCallback(OnResultCallback callback) {
        resultCallback = callback;
    }

    /**
     * The callback is dropped, so it is never called; ScanKit calls it when the light level
     * changes.
     */
    public void setOnLightVisibleCallback(OnLightVisibleCallBack callback) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Starting the "camera" delivers an offered value once, posted so the caller finishes its
     * own set-up first.
     */
    public void onStart() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (resultCallback == null) return;
            HmsScan[] result = ScanUtil.takeOffered();
            if (result.length > 0) resultCallback.onResult(result);
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public boolean getLightStatus() {
        return lightOn;
    }

    public void switchLight() {
        // Only a flag flips here; ScanKit switches the camera's flashlight.
        lightOn = !lightOn;
    }

    public interface OnResultCallback {
        void onResult(HmsScan[] result);
    }

    public interface OnLightVisibleCallBack {
        void onVisibleChanged(boolean visible);
    }

    public static class Builder {
        private Activity activity;

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setBoundingBox(Rect rect) {
            return this;
        }

        public Builder setContinuouslyScan(boolean continuously) {
            return this;
        }

        public Builder setFormat(int format, int... formats) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(activity);
        }
    }
}
