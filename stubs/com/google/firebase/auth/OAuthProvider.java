// Stand-in for Firebase Authentication (com.google.firebase.auth), which is not in the build: an OAuth sign-in provider.
package com.google.firebase.auth;

public class OAuthProvider {
    private OAuthProvider() {
    }

    public static Builder newBuilder(String providerId) {
        return new Builder();
    }

    public static class Builder {
        public OAuthProvider build() {
            return new OAuthProvider();
        }
    }
}
