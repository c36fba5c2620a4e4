// Stand-in for Firebase Authentication (com.google.firebase.auth), which is not in the build: an OAuth provider's credential.
package com.google.firebase.auth;

public abstract class OAuthCredential extends AuthCredential {
    public abstract String getAccessToken();

    public abstract String getSecret();
}
