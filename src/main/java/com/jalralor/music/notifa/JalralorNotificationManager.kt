/*
 * Shared Glide options: show date_add on error or a null model, and cache only the original source
 * data on disk.
 */
package com.jalralor.music.notifa

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.jalralor.common.R

val glideOptions: RequestOptions = RequestOptions()
        .error(R.drawable.date_add)
        .fallback(R.drawable.date_add)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
