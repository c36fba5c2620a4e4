// Stand-in for Aliyun number auth (com.mobile.auth.gatewayauth), which is not in the build: the hook that customises the login page's views.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

/**
 * The login page is never shown by the stand-in helper, so no view is attached and
 * onViewCreated is not called.
 */
public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }
}
