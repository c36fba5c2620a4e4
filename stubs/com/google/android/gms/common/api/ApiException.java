// Stand-in for Play services base (com.google.android.gms.common.api), which is not in the build: a failed Play services call.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(int statusCode) {
        super("Play services call failed with status " + statusCode);
    }
}
