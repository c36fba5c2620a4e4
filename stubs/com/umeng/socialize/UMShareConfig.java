// Stand-in for UMeng share (com.umeng.socialize), which is not in the build: share settings.
package com.umeng.socialize;

public class UMShareConfig {
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        return this;
    }
}
