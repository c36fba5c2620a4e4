// Stand-in for UMeng share (com.umeng.socialize), which is not in the build: platform keys, unused as no platform is reached.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setFileProvider(String authority) {
    }
}
