// Stand-in for UMeng share (com.umeng.socialize), which is not in the build: an image to share.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    public enum CompressStyle {
        SCALE
    }

    public String title;
    public CompressStyle compressStyle;

    public UMImage(Context context, File file) {
    }

    public void setThumb(UMImage thumb) {
    }
}
