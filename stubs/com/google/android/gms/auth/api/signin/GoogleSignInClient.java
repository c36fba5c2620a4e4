// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin), which is not in the build: its sign-in screen closes as cancelled, and there is no account to sign out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(context, GoogleSignInActivity.class);
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
