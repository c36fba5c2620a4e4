// Stand-in for uCrop's util.FileUtils (com.yalantis.ucrop), which is not served here: the file path of a file: or content: Uri.
package com.yalantis.ucrop.util

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object FileUtils {
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        if ("file".equals(uri.scheme, true)) return uri.path
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            if (it.moveToFirst()) return it.getString(0)
        }
        return uri.path
    }
}
