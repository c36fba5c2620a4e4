// Stand-in for Matisse (com.zhihu.matisse), which is not served here: size helper.
package com.zhihu.matisse.internal.utils;

public final class PhotoMetadataUtils {
    /** Megabytes, to one decimal place. */
    public static float getSizeInMB(long sizeInBytes) {
        return Math.round(sizeInBytes / 1024f / 1024f * 10f) / 10f;
    }
}
