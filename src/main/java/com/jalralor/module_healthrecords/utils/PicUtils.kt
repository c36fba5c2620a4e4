/*
 * Opens the Matisse image picker on the given activity, letting the user pick only the picture
 * slots still free, with the choice returned to that activity under the given request code.
 */
package com.jalralor.module_healthrecords.utils

import androidx.appcompat.app.AppCompatActivity
import com.jalralor.JalralorSmart.utils.GifSizeFilter
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine

/**
 * With maxCount 9 and currentCount 3, at most 6 more images can be picked, and the result arrives
 * in the activity's onActivityResult with requestCode.
 */
fun toChoosePicture(activity: AppCompatActivity, maxCount: Int, currentCount: Int, requestCode: Int) {
    Matisse.from(activity)
        .choose(MimeType.ofImage(), false)
        .countable(true)
        .maxSelectable(maxCount - currentCount)
        .addFilter(GifSizeFilter(10, 10, 50 * 1024 * 1024))
        .thumbnailScale(0.85f)
        .imageEngine(GlideEngine())
        .setOnSelectedListener { uriList, pathList ->
        }
        .showSingleMediaType(true)
        .originalEnable(true)
        .maxOriginalSize(10)
        .autoHideToolbarOnSingleTap(true)
        .setOnCheckedListener { isChecked ->
        }
        .forResult(requestCode)
}
