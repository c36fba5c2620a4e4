// Stand-in for AndroidAutoSize (me.jessyan.autosize), which is not served here: screens of other libraries that keep the system density.
package me.jessyan.autosize.external;

public class ExternalAdaptManager {
    /** The stand-in adapts no activity by itself (only through AutoSizeCompat), so there is nothing to exclude. */
    public ExternalAdaptManager addCancelAdaptOfActivity(Class<?> activityClass) {
        return this;
    }
}
