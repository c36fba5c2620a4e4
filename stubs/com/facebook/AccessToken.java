// Stand-in for the Facebook SDK (com.facebook), which is not in the build: an access token; no login makes one here, so there is no current one.
package com.facebook;

public abstract class AccessToken {
    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public abstract String getToken();
}
