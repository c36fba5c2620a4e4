// Stand-in for AndroidAutoSize (me.jessyan.autosize), which is not served here: global switches; the design size is 0 (no global adaptation) as the app declares none.
package me.jessyan.autosize;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import me.jessyan.autosize.external.ExternalAdaptManager;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final ExternalAdaptManager externalAdaptManager = new ExternalAdaptManager();
    private boolean useDeviceSize, excludeFontScale, stopped;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public ExternalAdaptManager getExternalAdaptManager() {
        return externalAdaptManager;
    }

    public boolean isUseDeviceSize() {
        return useDeviceSize;
    }

    public void setUseDeviceSize(boolean useDeviceSize) {
        this.useDeviceSize = useDeviceSize;
    }

    public boolean isExcludeFontScale() {
        return excludeFontScale;
    }

    public void setExcludeFontScale(boolean excludeFontScale) {
        this.excludeFontScale = excludeFontScale;
    }

    /** The app's manifest gives no design size. */
    public float getDesignWidthInDp() {
        return 0f;
    }

    public float getDesignHeightInDp() {
        return 0f;
    }

    public boolean isStop() {
        return stopped;
    }

    /** Stops adapting and gives the activity the system density back. */
    public void stop(Activity activity) {
        stopped = true;
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = system.density;
        metrics.densityDpi = system.densityDpi;
        metrics.scaledDensity = system.scaledDensity;
    }

    public void restart() {
        stopped = false;
    }
}
