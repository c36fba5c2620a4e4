// Stand-in for Google Sign-In's sign-in screen (com.google.android.gms.auth.api.signin), which is not in the build: Play services are missing, so it closes at once as cancelled.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Bundle;

public class GoogleSignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
