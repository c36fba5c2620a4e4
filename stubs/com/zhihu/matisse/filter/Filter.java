// Stand-in for Matisse (com.zhihu.matisse), which is not served here: base of the app's media filters.
package com.zhihu.matisse.filter;

public abstract class Filter {
    /** Bytes per kilobyte. */
    public static final int K = 1024;
}
