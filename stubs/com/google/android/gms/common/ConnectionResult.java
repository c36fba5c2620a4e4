// Stand-in for Play services base (com.google.android.gms.common), which is not in the build: the codes GoogleApiAvailability reports.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
