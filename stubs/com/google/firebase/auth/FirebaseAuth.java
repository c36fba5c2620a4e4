// Stand-in for Firebase Authentication (com.google.firebase.auth), which is not in the build: no one is signed in and sign-in fails, so the code gets no identity.
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }

    /**
     * No sign-in is ever started, so none is pending.
     */
    public Task<AuthResult> getPendingAuthResult() {
        return null;
    }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        return Tasks.forException(new UnsupportedOperationException("Firebase sign-in is not available in this build"));
    }

    public void signOut() {
    }
}
