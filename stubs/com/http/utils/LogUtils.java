// Stand-in for the log helper com.http.utils.LogUtils that SslManager uses, which is not in the tree.
package com.http.utils;

import android.util.Log;

public class LogUtils {
    public static void print(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
