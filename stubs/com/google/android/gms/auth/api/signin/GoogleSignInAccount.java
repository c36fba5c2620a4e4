// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin), which is not in the build: a signed-in account; none is ever made here.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public abstract class GoogleSignInAccount {
    public abstract String getIdToken();

    public abstract String getDisplayName();

    public abstract Uri getPhotoUrl();
}
