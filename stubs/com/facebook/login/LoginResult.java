// Stand-in for Facebook Login (com.facebook.login), which is not in the build: a successful login's result; none happens here.
package com.facebook.login;

import com.facebook.AccessToken;

public abstract class LoginResult {
    public abstract AccessToken getAccessToken();
}
