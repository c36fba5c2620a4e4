package com.jalralor.JalralorSmart.utils

import com.zhihu.matisse.filter.Filter

/**
 * Picker limits for GIFs: at least minWidth x minHeight pixels and at most maxSize bytes.
 */
class GifSizeFilter(val minWidth: Int, val minHeight: Int, val maxSize: Int) : Filter()

/**
 * Picker limit for videos: at most maxDurationMillis long; errorTextRes names the message shown
 * for a longer one (0 for the picker's own).
 */
class VideoSizeFilter(val maxDurationMillis: Int, val errorTextRes: Int = 0) : Filter()
