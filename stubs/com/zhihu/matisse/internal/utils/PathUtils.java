// Stand-in for Matisse (com.zhihu.matisse), which is not served here: the file path behind a media URI.
package com.zhihu.matisse.internal.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class PathUtils {
    /** file: URIs give their path, content: URIs the media store's data column; null when there is none. */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        if (!"content".equals(uri.getScheme())) return null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (IllegalArgumentException e) {
            // The provider has no data column.
        }
        return null;
    }
}
