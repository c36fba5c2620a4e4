// Stand-in for Firebase Authentication (com.google.firebase.auth), which is not in the build: a sign-in credential.
package com.google.firebase.auth;

public abstract class AuthCredential {
}
