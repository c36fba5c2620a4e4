// Stand-in for Firebase Authentication (com.google.firebase.auth), which is not in the build: a signed-in user.
package com.google.firebase.auth;

import android.net.Uri;

public abstract class FirebaseUser {
    public abstract String getDisplayName();

    public abstract Uri getPhotoUrl();
}
