// Stand-in for Firebase Authentication (com.google.firebase.auth), which is not in the build: the result of a sign-in.
package com.google.firebase.auth;

public interface AuthResult {
    AuthCredential getCredential();

    FirebaseUser getUser();
}
