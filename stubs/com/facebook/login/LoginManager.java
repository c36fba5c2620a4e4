// Stand-in for Facebook Login (com.facebook.login), which is not in the build: there is no Facebook app or site to log in with, so each login reports an error to the registered callback.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
    }

    public void logIn(Activity activity, Collection<String> permissions) {
        reportFailure();
    }

    public void logIn(Fragment fragment, Collection<String> permissions) {
        reportFailure();
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Posted, as a login's outcome arrives after logIn returns: the caller registers its callback
     * after calling logIn.
     */
    private void reportFailure() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onError(new FacebookException("Facebook login is not available here"));
            }
        });
    }
}
