// Stand-in for UMeng analytics (com.umeng.analytics), which is not in the build: no statistics are collected or sent.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode {
        MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignOff() {
    }

    public static void userProfile(String key, String value) {
    }

    public static void userProfileEMail(String email) {
    }

    public static void userProfileMobile(String mobile) {
    }
}
