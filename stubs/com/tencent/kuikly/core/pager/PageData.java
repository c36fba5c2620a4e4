// Stand-in for Kuikly's PageData (com.tencent.kuikly.core.pager): what the native side tells a page about itself, in Java so that isAndroid and isAndroid() both read.
package com.tencent.kuikly.core.pager;

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject;

/**
 * This stub is built from a fixed constructor, and it makes the safe-area insets from the two bar
 * heights with left and right set to zero, whereas Kuikly's PageData takes the insets the native
 * side reports.
 */
public class PageData {
    private final JSONObject params;
    private final float pageViewWidth;
    private final float pageViewHeight;
    private final float statusBarHeight;
    private final float navigationBarHeight;
    private final float deviceWidth;
    private final float deviceHeight;
    private final String platform;
    private final EdgeInsets safeAreaInsets;

    public PageData(JSONObject params, float pageViewWidth, float pageViewHeight, float statusBarHeight,
                    float navigationBarHeight, float deviceWidth, float deviceHeight, String platform) {
        this.params = params;
        this.pageViewWidth = pageViewWidth;
        this.pageViewHeight = pageViewHeight;
        this.statusBarHeight = statusBarHeight;
        this.navigationBarHeight = navigationBarHeight;
        this.deviceWidth = deviceWidth;
        this.deviceHeight = deviceHeight;
        this.platform = platform;
        this.safeAreaInsets = new EdgeInsets(statusBarHeight, 0f, navigationBarHeight, 0f);
    }

    public JSONObject getParams() { return params; }
    public float getPageViewWidth() { return pageViewWidth; }
    public float getPageViewHeight() { return pageViewHeight; }
    public float getStatusBarHeight() { return statusBarHeight; }
    public float getNavigationBarHeight() { return navigationBarHeight; }
    public float getDeviceWidth() { return deviceWidth; }
    public float getDeviceHeight() { return deviceHeight; }
    public float getActivityWidth() { return pageViewWidth; }
    public float getActivityHeight() { return pageViewHeight; }
    public String getPlatform() { return platform; }
    public EdgeInsets getSafeAreaInsets() { return safeAreaInsets; }
    public boolean isAndroid() { return "android".equals(platform); }
    public boolean isIOS() { return "iOS".equals(platform); }
    public boolean isOhOs() { return "ohos".equals(platform); }
}
